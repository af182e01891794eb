/*
 * Opens a detail web page through SimpleWebActivity. getCallingIntent packs the Id and Title
 * extras into the intent, and the web view uses the full-screen chrome client.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.SimpleWebActivity;

public class BestLiveDetailActivity extends SimpleWebActivity {

    public static Intent getCallingIntent(Context context, String id, String title) {
        Intent intent = new Intent(context, BestLiveDetailActivity.class);
        intent.putExtra("Id", id);
        intent.putExtra("Title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_web_activity);
        // Called right after setContentView so the web view exists before its chrome client is
        // set.
        onViewCreated();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Uses the full-screen client, where the radio detail screen uses the progress client
        // instead.
        mWebView.setWebChromeClient(mFullScreenClient);
    }
}
