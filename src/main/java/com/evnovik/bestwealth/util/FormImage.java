/*
 * Launches the gallery picker or the camera for a result and turns the returned data into a
 * Bitmap. Each launch method first sets path to rootPath plus a millisecond-timestamp file name.
 * finalShowPic, called with the request code from onActivityResult, then either loads the picked
 * image through its Uri and updates path to the resolved file, or decodes the camera output from
 * the stored path. Because path lives in this instance, the launch and finalShowPic must use the
 * same FormImage, and getPath returns the latest value.
 */
package com.evnovik.bestwealth.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 对图片处理
 * 
 */
public class FormImage {

	/** 手机相册 */
	public final static int UPLOAD_IMAGE = 20;

	/** 拍照获取图片 */
	public final static int TAKE_PHOTOS = 30;

	private Activity activity = null;
	private String path;// 保存图片路径
	private String filename;// 文件名

	public FormImage(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 从手机相册中选取照片
	 * 
	 */
	public void selectPhotosFromMobile(String rootPath) {
		// A null or empty rootPath silently does nothing. rootPath is joined straight to the file
		// name, so it needs a trailing separator: "dir/" gives "dir/<millis>.png".
		if (rootPath != null && !"".equals(rootPath)) {
			Intent imintent;
			try {
				// 照片名称的时间戳
				filename = String.valueOf(Calendar.getInstance()
						.getTimeInMillis())
						+ ".png";
				path = rootPath + filename;
				imintent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				imintent.setType("image/*");
				// The pick intent also carries the output Uri and format extras; path is replaced
				// by the real file path in finalShowPic when a bitmap loads.
				imintent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(path)));
				imintent.putExtra("outputFormat", "png");
				activity.startActivityForResult(imintent, UPLOAD_IMAGE);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.LOGE("selectPhotosFromMobile", "Exception  "
						+ e.getMessage());
			}
		}
	}

	/**
	 *  拍照获取图片 
	 * 
	 */
	public void takePhotos(String rootPath) {
		if (rootPath != null && !"".equals(rootPath)) {
			Intent imintent;
			try {
				// 照片名称的时间戳
				filename = String.valueOf(Calendar.getInstance()
						.getTimeInMillis())
						+ ".png";
				path = rootPath + filename;
				// The camera writes its image to path, which the TAKE_PHOTOS branch of
				// finalShowPic decodes afterwards.
				imintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				imintent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(path)));
				activity.startActivityForResult(imintent, TAKE_PHOTOS);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.LOGE("takePhotos", "Exception  " + e.getMessage());
			}
		}
	}

	/**
	 * 获取图片路径
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * 根据uri获取图片路径 filepath
	 * 
	 * @param uri
	 * @return
	 */
	private String getFilepath(Uri uri) {
		// Reads the DATA column first. If the cursor is null, the read fails or the value is null,
		// it falls back to PhotoUtil.getPath.
		String filepath = null;
		String[] actual_image_column = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = activity.getContentResolver().query(uri,
				actual_image_column, null, null, null);
		if (actualimagecursor != null) {
			try {
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// On an empty cursor moveToFirst fails and getString throws; the catch leaves
				// filepath null, so the PhotoUtil fallback runs.
				actualimagecursor.moveToFirst();
				filepath = actualimagecursor
						.getString(actual_image_column_index);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				actualimagecursor.close();
			}
			if (filepath != null)
				return filepath;

		}

		filepath = PhotoUtil.getPath(activity, uri);

		return filepath;
	}

	/**
	 * 最终展示的bitmap
	 */
	@SuppressWarnings("unused")
	public Bitmap finalShowPic(int requestCode, Intent data) {
		// Returns null for a null intent, for any request code other than the two constants, and
		// whenever no bitmap can be produced.
		if (requestCode == UPLOAD_IMAGE) {// 显示的是在手机相册中选取的照片
			if (data == null) {
				return null;
			}
			Uri orginalUri = data.getData();
			// Without a Uri, a bitmap in the "data" extra is returned as it is; path then keeps
			// the value set when the picker was launched.
			if (orginalUri == null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bmp = (Bitmap) extras.get("data");
					if (bmp != null) {
						return bmp;
					}
				}
			}

			else {
				Bitmap bmp = null;
				try {
					bmp = MediaStore.Images.Media.getBitmap(activity
							.getContentResolver(), orginalUri);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (bmp != null) {
					// path changes only after the bitmap has loaded, so a failed load keeps the
					// earlier path.
					path = getFilepath(orginalUri);
					LogUtils.LOGE("finalShowPic", "UPLOAD_IMAGE bmp" + path);
					return bmp;
				}

			}
		} else if (requestCode == TAKE_PHOTOS) {// 显示拍照出来的照片
			// Decodes the whole file at the path set by takePhotos; decodeFile yields null if
			// nothing readable was written there.
			Bitmap bmp =BitmapFactory.decodeFile(path);
			if (bmp == null) {
				
				return null;
			}
			LogUtils.LOGE("FormImage", "TAKE_PHOTOS  "+path);
			return bmp;

		}
		return null;
	}

	// 保存到本地
	private void savePicture(Bitmap bmp) {
		// Writes the bitmap as JPEG at quality 100 into app-private storage under the current
		// filename, replacing any existing file; errors are only printed.
		FileOutputStream fos = null;
		try {
			fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
