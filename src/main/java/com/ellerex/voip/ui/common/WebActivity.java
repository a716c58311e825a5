/*
 * Shows one web page, taken from the launching intent's data URI, in a JavaScript-enabled WebView
 * with a loading indicator over it. The intent can also set the screen title and turn off the
 * padding around the web view. Scripts on the page can reach an AndroidJs object under the name
 * "AndroidJs", and the action bar's home icon closes the screen.
 */
package com.ellerex.voip.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramelor.R;

public class WebActivity extends AppCompatActivity {

	
	/**
	 * Intent extra keys: a title string, and a boolean that removes the padding around the web
	 * view when it is false.
	 */
	public static final String WEB_ACTIVITY_TITLE_TAG = "WebActivityTitle";
	public static final String WEB_ACTIVITY_CUSTOM_BORDER = "WebActivityBorder";
	
	protected WebView mWebView;
	protected View mLoadingView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_web_view);
		
		// Without a title extra, the screen falls back to the fixed title "PayPal".
		String title = getIntent().getStringExtra(WEB_ACTIVITY_TITLE_TAG);
		if(title != null){
			setTitle(title);
		} else{
			setTitle("PayPal");
		}
		
		// A missing extra counts as true, so the padding stays unless a caller sends false.
		boolean customBorder = getIntent().getBooleanExtra(WEB_ACTIVITY_CUSTOM_BORDER, true);
		
		mLoadingView = findViewById(R.id.loadingView);
		mWebView = (WebView)findViewById(R.id.webview);
		
		if(!customBorder){
		    View container = findViewById(R.id.webViewContainer);
		    container.setPadding(0, 0, 0, 0);
		}
		
		String url = getIntent().getDataString();

		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		// The loading view is shown when each page starts. It is hidden when the page finishes or
		// when an SSL error is reported, so it does not stay on screen in that case either.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mLoadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mLoadingView.setVisibility(View.GONE);
			}
			
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				mLoadingView.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl(url);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
		
		// The up arrow is turned off and the previous icon is set as the home icon instead. Home
		// clicks still reach onOptionsItemSelected, which finishes the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
		getSupportActionBar().setHomeButtonEnabled(true);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	

}
