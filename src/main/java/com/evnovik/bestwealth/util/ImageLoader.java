/*
 * Calls the Universal-Image-Loader singleton with display options fixed per instance. Each
 * instance caches in memory and on disk, honours EXIF rotation, and can show one placeholder image
 * for the loading, empty-address and failed states. Local files take the same path as URLs once
 * they are wrapped as file-scheme URIs.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * 图片加载，基于Universal-Image-Loader（在AppApplication中初始化）
 */
public class ImageLoader {

    private DisplayImageOptions mOptions;

    public ImageLoader(Context context) {
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * @param defaultRes 加载中、地址为空或加载失败时显示的图片
     */
    public ImageLoader(Context context, int defaultRes) {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void loadImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    /**
     * 加载本地图片文件
     */
    public void loadImage(Context context, File file, ImageView imageView) {
        loadImage(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), imageView);
    }
}
