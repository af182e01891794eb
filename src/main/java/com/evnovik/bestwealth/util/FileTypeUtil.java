/*
 * Locates the app's photo and download folders under external storage and creates them on demand.
 * Deletes single files or whole folder trees, and maps file-name suffixes to the TYPE_ constants.
 * The directory getters return paths that end in a separator.
 */
package com.evnovik.bestwealth.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录及文件类型
 */
public class FileTypeUtil {
    private static final String ROOT_DIRECTORY = "bestwealth";

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_DOC = 1;
    public static final int TYPE_XLS = 2;
    public static final int TYPE_PDF = 3;

    /**
     * 图片目录，以"/"结尾（FormImage直接拼接文件名）
     */
    public static String getRootPhotoDirectory() {
        return getDirectory("photo");
    }

    /**
     * 下载文件目录，以"/"结尾
     */
    public static String getRootFileDirectory() {
        return getDirectory("file");
    }

    private static String getDirectory(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIRECTORY + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a bare file name, giving ".../photo/" +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * 删除目录下的所有文件和子目录
     *
     * @param filePath       目录或文件
     * @param deleteThisPath 是否连同该目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted with true, so every subfolder is emptied and
                    // removed; deleteThisPath applies only to the top path.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            // File.delete fails on a non-empty folder, so removal works here only because the
            // children were deleted first.
            file.delete();
        }
    }

    /**
     * 按文件名后缀区分类型：1 doc/docx，2 xls/xlsx，3 pdf，其他为0
     */
    public static int getType(String fileName) {
        if (fileName == null) {
            return TYPE_OTHER;
        }
        // Lower-casing makes the match case-insensitive, so "Report.DOCX" gives TYPE_DOC. A bare
        // "pdf" has no dot and gives TYPE_OTHER.
        String name = fileName.toLowerCase();
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return TYPE_DOC;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            return TYPE_XLS;
        } else if (name.endsWith(".pdf")) {
            return TYPE_PDF;
        }
        return TYPE_OTHER;
    }
}
