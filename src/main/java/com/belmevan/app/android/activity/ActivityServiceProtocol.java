/*
 * Shows a terms-of-use page in a WebView with JavaScript enabled, under a header that the activity
 * sets up. The WebViewClient keeps each followed link inside the same WebView and ties a progress
 * dialog to page loading. onPageStarted shows the dialog and onPageFinished dismisses it, and both
 * store the returned dialog back into the shared progDialog field. A static helper also reads a
 * text stream into one string.
 */
package com.belmevan.app.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ActivityServiceProtocol extends BaseActivity implements View.OnClickListener{
	private HeaderTitleView header_title;
	private WebView service_protocol;
	private TextView protocol_content;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILED = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_protocol);
		header_title = (HeaderTitleView)this.findViewById(R.id.head_title_view);
		header_title.setActivity(this);
		header_title.setTitle("服务条款");
		service_protocol = (WebView) this.findViewById(R.id.service_protocol);
		service_protocol.getSettings().setJavaScriptEnabled(true); //支持js
		service_protocol.loadUrl("http://www.app-site.example/about/TermOfUse.html");
		service_protocol.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps link navigation inside the
				// activity instead of passing it to another app.
				view.loadUrl(url);
				return true;	
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The returned dialog replaces the field, so the dismiss call in onPageFinished
				// acts on the same instance.
				progDialog = Utils_6am.showProgressDialog(progDialog, ActivityServiceProtocol.this, ActivityServiceProtocol.this);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityServiceProtocol.this);
			}
		});
	}
	/**
	 * Null until the first page starts loading.
	 */
	private CustomProgressDialog progDialog = null;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
    public static String readTextFile(InputStream inputStream, String encode) {
        // Each line gets a trailing "\r\n", so input "a\nb" yields "a\r\nb\r\n". If decoding or
        // reading throws, the text gathered so far is returned.
        StringBuffer sb = new StringBuffer();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encode);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
            br.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
