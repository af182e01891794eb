/*
 * Shows a fixed registration-terms web page in a WebView, with a back button that closes the
 * screen.
 */
package com.evnovik.bestwealth.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.evnovik.bestwealth.R;

public class TkwebActivity extends Activity {
private ImageButton back;
private WebView webView1;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_tkweb);
	webView1 = (WebView) findViewById(R.id.webView1);
	
	webView1.loadUrl("http://203.0.113.10/FD_weixin/registerItem?type=2&status=1");
	back = (ImageButton) findViewById(R.id.imageButton1);
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			// Called right after finish so the slide-right animation applies to this screen's
			// exit.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	});	
}

}
