/*
 * Broadcast receiver that writes one log line per broadcast received and does nothing else with
 * the intent.
 */
package com.evnovik.bestwealth.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMsgReceiver extends BroadcastReceiver {
	/** 是否需要登录 */
	private boolean isNeedLogin;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.LOGE("UmengReceiver", "onReceive");
	}


}
