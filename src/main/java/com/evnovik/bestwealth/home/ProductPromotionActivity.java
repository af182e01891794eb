/*
 * Registers itself with the application's resource holder before the base onCreate runs, and adds
 * no other behavior.
 */
package com.evnovik.bestwealth.home;

import android.os.Bundle;

import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.ui.BaseActivity;

public class ProductPromotionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppApplication.getResource().addActivity(this);
		super.onCreate(savedInstanceState);
	}
}
