/*
 * Declares no members; all behaviour comes from BaseActivity.
 */
package com.evnovik.bestwealth.welcome;

import com.evnovik.bestwealth.ui.BaseActivity;

public class WelcomeActivity extends BaseActivity {
}
