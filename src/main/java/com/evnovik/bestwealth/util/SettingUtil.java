/*
 * Stores two kinds of flags: a one-time boolean in the default SharedPreferences, and a set of
 * read IDs kept as true-valued keys in a private preferences file that is emptied once it holds
 * 100 entries.
 */
package com.evnovik.bestwealth.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingUtil {
	private static final String CLING_PRODUCT_DETAIL = "cling.product.detail.dismissed";
    private static final String FILE_RADIO_READ = "read.list.radio";

	public static boolean isClingProductDetail(Context paramContext) {
		// False until setClingProductDetail has run; nothing here resets it.
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(
				CLING_PRODUCT_DETAIL, false);
	}

	public static void setClingProductDetail(Context paramContext) {
		SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
		localSharedPreferences.edit().putBoolean(CLING_PRODUCT_DETAIL, true).apply();
	}

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void putReadRadioList(Context context, String id){
        SharedPreferences preferences = getPreferences(context, FILE_RADIO_READ);
        int count = preferences.getAll().size();
        SharedPreferences.Editor editor = preferences.edit();
        // Editor.clear() takes effect before the puts when applied, so at 100 or more stored IDs
        // all of them are dropped and only this id remains.
        if (count >= 100){
            editor.clear();
        }

        editor.putBoolean(id, true);
        editor.apply();
    }

    public static boolean isReadRadioList(Context context, String id){
        // Unknown IDs, including ones dropped by the clear, read as false.
        return getPreferences(context, FILE_RADIO_READ).getBoolean(id, false);
    }
}
