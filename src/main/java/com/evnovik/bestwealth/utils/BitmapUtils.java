package com.evnovik.bestwealth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows local image files.
 */
public class BitmapUtils {

	/**
	 * Decodes the file at path into the view; a missing or unreadable file leaves the view as it is.
	 */
	public static void showBitmapFromFile(ImageView view, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
