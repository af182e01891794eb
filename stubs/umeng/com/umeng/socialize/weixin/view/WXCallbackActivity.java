// Stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves here: the screen WeChat returns to, with nothing to hand on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
