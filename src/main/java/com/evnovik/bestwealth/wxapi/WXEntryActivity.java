/*
 * Declares no members; all behaviour comes from WXCallbackActivity.
 */
package com.evnovik.bestwealth.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
