package com.evnovik.bestwealth.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens another screen of the app.
 */
public class ActivityTools {

	public static void goNextActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * extras arrive in the new screen's intent.
	 */
	public static void goNextActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Starts the screen as the root of a new task, clearing the task it replaces.
	 */
	public static void goNextActivityInNewTask(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
