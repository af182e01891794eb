/*
 * Keeps one process-wide Tracker and forwards screen views and events to it. prepareAnalytics must
 * run first; until a Tracker exists, both send methods do nothing.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;

import com.evnovik.bestwealth.analytics.HitBuilders;
import com.evnovik.bestwealth.analytics.Tracker;

/**
 * 统计分析类。
 * 
 */
public class AnalyticsHelper {
	private static Context sAppContext = null;

	private static Tracker mTracker;

	/**
	 * Public and mutable, but read only inside prepareAnalytics, so setting it false after a
	 * Tracker exists does not stop sending.
	 */
	public static boolean ANALYTICS_ENABLED = true;

	public static void prepareAnalytics(Context appContext) {
		sAppContext = appContext;
		if (ANALYTICS_ENABLED) {
			initializeAnalyticsTracker(sAppContext);
		}
	}

	private static synchronized void initializeAnalyticsTracker(Context context) {
		sAppContext = context;
		// Creates the Tracker once; if getInstance throws, mTracker stays null and sends are
		// skipped until a later attempt succeeds.
		if (mTracker == null) {
			try {
				mTracker = Tracker.getInstance(context);
			} catch (Exception e) {
				// 初始化失败时不发送统计
			}
		}
	}

	private static boolean isInitialized() {
		return sAppContext != null && mTracker != null;
	}

	public static void sendScreenView(String screenNameString) {
		if (isInitialized()) {
			mTracker.send(
					new HitBuilders.ScreenViewBuilder(screenNameString).build(),
					screenNameString);
		}
	}

	public static void sendEvent(String action, String label) {
		if (isInitialized()) {
			mTracker.send(new HitBuilders.EventBuilder(action, label).build(),
					action);
		}
	}

}
