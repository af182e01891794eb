/*
 * Shows a first-run guide: four full-screen picture pages in a ViewPager with a row of dot
 * indicators, plus an overlay image shown above them until it is tapped once. Page backgrounds and
 * the overlay are decoded through readBitMap, and each page uses setBackgroundDrawable or
 * setBackground depending on the API level recorded in osver. The "mt" preferences hold two flags.
 * "pager" is cleared when the overlay is tapped so it stays hidden later, and "isfirst" is cleared
 * by startbutton before it opens MainActivity and finishes this screen.
 */
package com.evnovik.bestwealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class NavigationActivity extends Activity{

	private ViewGroup viewPictures;
	private ViewPager viewPager;
	/**
	 * The four inflated pages, kept for the activity's life; the adapter adds and removes these
	 * same views rather than building new ones.
	 */
	private ArrayList<View> pageViews;
	/**
	 * image0 to image3 are the dots for pages 0 to 3 in the viewpagers layout.
	 */
	private ImageView image0, image1, image2, image3, image4, main_tab_frame;

	LayoutInflater mInflater;
	LinearLayout mLinearLayout;

	private Bundle bundle;

	private SharedPreferences sp;
	/**
	 * Set to 1 below API 16 and left at 0 otherwise; it chooses the background setter for each
	 * page.
	 */
	private int osver = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();

		bundle = getIntent().getExtras();
		sp = getSharedPreferences("mt", MODE_PRIVATE);

		/**API 16 以下使用 setBackgroundDrawable 设置背景图片*/
		// setBackground only exists from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			osver = 1;
		}

		pageViews = new ArrayList<View>();
		// Each page layout has a view (view1 to view4) whose background is the matching
		// new_viewpager picture.
		View view1 = inflater.inflate(R.layout.viewpager01, null);
		if (osver == 1) {
			view1.findViewById(R.id.view1).setBackgroundDrawable(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager1)));
		} else {
			view1.findViewById(R.id.view1).setBackground(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager1)));
		}
		pageViews.add(view1);

		View view2 = inflater.inflate(R.layout.viewpager02, null);
		if (osver == 1) {
			view2.findViewById(R.id.view2).setBackgroundDrawable(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager2)));
		} else {
			view2.findViewById(R.id.view2).setBackground(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager2)));
		}
		pageViews.add(view2);

		View view3 = inflater.inflate(R.layout.viewpager03, null);
		if (osver == 1) {
			view3.findViewById(R.id.view3).setBackgroundDrawable(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager3)));
		} else {
			view3.findViewById(R.id.view3).setBackground(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager3)));
		}
		pageViews.add(view3);

		View view4 = inflater.inflate(R.layout.viewpager04, null);
		if (osver == 1) {
			view4.findViewById(R.id.view4).setBackgroundDrawable(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager4)));
		} else {
			view4.findViewById(R.id.view4).setBackground(new BitmapDrawable(readBitMap(getApplicationContext(), R.drawable.new_viewpager4)));
		}
		pageViews.add(view4);

		// The viewpagers layout holds the pager, the dots and the overlay image, and becomes the
		// whole content view.
		viewPictures = (ViewGroup) inflater.inflate(R.layout.viewpagers, null);
		image0 = (ImageView) viewPictures.findViewById(R.id.page0);
		image1 = (ImageView) viewPictures.findViewById(R.id.page1);
		image2 = (ImageView) viewPictures.findViewById(R.id.page2);
		image3 = (ImageView) viewPictures.findViewById(R.id.page3);
		viewPager = (ViewPager) viewPictures.findViewById(R.id.guidePagers);
		setContentView(viewPictures);

		PagerAdapter mPagerAdapter = new NavigationPageAdapter();
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					image0.setImageResource(R.drawable.dian4);
					image1.setImageResource(R.drawable.dian3);
					image2.setImageResource(R.drawable.dian3);
					image3.setImageResource(R.drawable.dian3);
					break;

				case 1:
					image0.setImageResource(R.drawable.dian3);
					image1.setImageResource(R.drawable.dian4);
					image2.setImageResource(R.drawable.dian3);
					image3.setImageResource(R.drawable.dian3);
					break;

				case 2:
					image0.setImageResource(R.drawable.dian3);
					image1.setImageResource(R.drawable.dian3);
					image2.setImageResource(R.drawable.dian4);
					image3.setImageResource(R.drawable.dian3);
					break;

				case 3:
					image0.setImageResource(R.drawable.dian3);
					image1.setImageResource(R.drawable.dian3);
					image2.setImageResource(R.drawable.dian3);
					image3.setImageResource(R.drawable.dian4);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		main_tab_frame = (ImageView) viewPictures.findViewById(R.id.main_tab_frame);
		// Declared final so the click listener can recycle it.
		final Bitmap bit = readBitMap(this, R.drawable.pager_guider);
		main_tab_frame.setImageBitmap(bit);
		// "pager" defaults to true, so the overlay shows on the first launch and stays hidden once
		// a tap has stored false.
		if (sp.getBoolean("pager", true)) {
			main_tab_frame.setVisibility(View.VISIBLE);
		} else {
			main_tab_frame.setVisibility(View.GONE);
		}
		main_tab_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Frees the overlay's pixel memory; the view is hidden and the flag saved, so this
				// bitmap is not shown again.
				bit.recycle();
				main_tab_frame.setVisibility(View.GONE);
				sp.edit().putBoolean("pager", false).commit();
			}
		});

	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 720x1280 image takes
		// 1,843,200 bytes rather than 3,686,400. inPurgeable and inInputShareable let older
		// Android releases drop the decoded pixels under memory pressure and decode them again
		// from the kept input.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		InputStream is = context.getResources().openRawResource(resId);
		try {
			// decodeStream returns null when the resource can't be decoded; the stream is closed
			// in every case and close errors are ignored.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	class NavigationPageAdapter extends PagerAdapter {
		// 获得size
		@Override
		public int getCount() {
			// Always four, the number of pages added in onCreate.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view == object;
		}

		/**
		 * Adds the stored view for position to the pager and returns that view as the page's key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		/**
		 * Only detaches the view; it stays in pageViews and is added back when the page is needed
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

	}

	/**
	 * Takes a View, the signature Android needs for a handler named in a layout's onClick
	 * attribute. It opens MainActivity, saves "isfirst" as false and finishes, so back does not
	 * return here.
	 */
	public void startbutton(View v) {
		ActivityTools.goNextActivity(this, MainActivity.class);
		sp.edit().putBoolean("isfirst", false).commit();
		finish();
	}
	
	@Override
	public void onResume() {
        super.onResume();
        // Reports resume and pause to MobclickAgent so analytics can measure time on this screen.
        MobclickAgent.onResume(this);
    }

	@Override
	 public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
