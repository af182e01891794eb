/*
 * Turns a picked image Uri into a file path and writes a scaled copy into the app's photo folder.
 * The lookup first handles KitKat document Uris from the media and downloads providers, then
 * content Uris through the media DATA column, then file Uris directly; anything else gives null.
 * The Uri overload of scaleImage returns null when no path is found.
 */
package com.evnovik.bestwealth.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册/拍照图片的路径解析和压缩
 */
public class PhotoUtil {

    /**
     * 由相册返回的Uri得到图片文件路径，得不到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // The part after the colon is the row _ID; a docId without a colon makes split[1]
            // throw ArrayIndexOutOfBoundsException.
            if ("com.android.providers.media.documents".equals(authority)) {
                // docId 形如 "image:1234"
                String[] split = docId.split(":");
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Document Uris from any other provider give null, even when their scheme is content.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the DATA column is missing; that error and any
                // query failure are caught and end in null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also closes the cursor after the early return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 压缩相册中选取的图片，返回压缩后的文件
     */
    public static File scaleImage(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : scaleImage(new File(path));
    }

    /**
     * 压缩图片到图片目录，原图不变；原图无法解析时返回null
     */
    public static File scaleImage(File file) {
        return BitmapUtil.getBitmap(file.getAbsolutePath(), FileTypeUtil.getRootPhotoDirectory());
    }
}
