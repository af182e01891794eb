package com.evnovik.bestwealth.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for Universal-Image-Loader.
 */
public class ImageLoaderUtil {

	/**
	 * placeholder is shown while loading, for an empty address and when loading fails.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
		return builder(placeholder).build();
	}

	/**
	 * As above, with the corners rounded by round pixels.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder, int round) {
		return builder(placeholder).displayer(new RoundedBitmapDisplayer(round)).build();
	}

	private static DisplayImageOptions.Builder builder(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true);
	}
}
