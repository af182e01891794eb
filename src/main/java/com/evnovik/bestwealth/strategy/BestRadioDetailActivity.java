/*
 * Opens a radio detail web page through SimpleWebActivity, using the progress chrome client.
 * getCallingIntent packs the Id and Title extras, with the same keys used by the live detail
 * screen.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.SimpleWebActivity;

public class BestRadioDetailActivity extends SimpleWebActivity implements View.OnClickListener {

    public static Intent getCallingIntent(Context context, String id, String title) {
        Intent intent = new Intent(context, BestRadioDetailActivity.class);
        intent.putExtra("Id", id);
        intent.putExtra("Title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_web_activity);
        // Called right after setContentView so mWebView is available before the chrome client is
        // set on it.
        onViewCreated();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The progress client is used here, while the live detail screen uses the full-screen
        // client.
        mWebView.setWebChromeClient(mProgressChromeClient);
    }
}
