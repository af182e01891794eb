package com.evnovik.bestwealth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.FormImage;
import com.evnovik.bestwealth.utils.AppUtils;

import java.io.FileOutputStream;

/**
 * Base of the older version's screens. It fills the version and device globals that every request
 * header carries, and lets a screen take a photo or pick one from the album.
 */
public class BaseActivity extends FragmentActivity {

	private FormImage formImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			G.bbnumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		G.deviceNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Offers camera or album. The picture comes back to activity's onActivityResult, which hands it
	 * to showResult.
	 */
	public void showPhotoDialog(final Activity activity) {
		formImage = new FormImage(activity);
		ActionSheet.ChoosePicture(activity, new ActionSheet.OnchooseItemListener() {
			@Override
			public void onClickItem(int idx) {
				if (idx == 1) {
					formImage.selectPhotosFromMobile(AppUtils.getMyCacheDir(""));
				} else if (idx == 2) {
					formImage.takePhotos(AppUtils.getMyCacheDir(""));
				}
			}
		});
	}

	/**
	 * Turns the picture of a camera or album result into a bitmap cut to aspectX:aspectY around
	 * its centre, saves it as JPEG to AppUtils.getMyCacheDir("") + fileName (the file the caller
	 * uploads next) and returns it. A cancelled or unreadable result gives null and saves nothing.
	 */
	public Bitmap showResult(int requestCode, int resultCode, Intent data, int aspectX, int aspectY,
			String fileName) {
		if (resultCode != RESULT_OK || formImage == null) {
			return null;
		}
		Bitmap picture = formImage.finalShowPic(requestCode, data);
		if (picture == null) {
			return null;
		}
		int width = picture.getWidth();
		int height = picture.getHeight();
		if (width * aspectY > height * aspectX) {
			width = height * aspectX / aspectY;
		} else {
			height = width * aspectY / aspectX;
		}
		Bitmap bitmap = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
				(picture.getHeight() - height) / 2, width, height);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(AppUtils.getMyCacheDir("") + fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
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
		return bitmap;
	}
}
