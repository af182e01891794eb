/*
 * Shrinks images in two ways. getBitmap decodes a file at a reduced sample size and writes it out
 * as a JPEG. resizeImage scales a Bitmap in memory to fit a box.
 */
package com.evnovik.bestwealth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩和缩放
 */
public class BitmapUtil {
    /** 压缩后图片的最长边(px) */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把图片缩小并压缩成jpg，保存到指定目录
     *
     * @param sourcePath 原图路径
     * @param directory  保存目录，以"/"结尾
     * @return 压缩后的文件，原图无法解析或保存失败时返回null
     */
    public static File getBitmap(String sourcePath, String directory) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size. The loop then doubles the sample size until
        // the longest side fits. Example: 4000x3000 gives 4000, 2000, then 1000 at sampleSize 4,
        // so the decoded image is about 1000x750.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            return null;
        }
        // Named after the current time in milliseconds, and joined to directory as given, so
        // directory needs its trailing slash.
        File file = new File(directory + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path once decoding has succeeded, including a failed compress, so the
            // bitmap is freed here.
            bitmap.recycle();
        }
        return file;
    }

    /**
     * 按原比例把图片缩放到能放进width*height的最大尺寸
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Taking the smaller ratio keeps the aspect. Example: 800x600 into 400x400 gives min(0.5,
        // 0.67) = 0.5, so the result is 400x300. A box larger than the image enlarges it.
        float scale = Math.min((float) width / bitmapWidth, (float) height / bitmapHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
}
