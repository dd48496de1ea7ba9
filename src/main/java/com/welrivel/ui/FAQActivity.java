/*
 * Shows an FAQ page in a WebView, loading the server base URL plus a fixed path, with a dimmed
 * custom progress dialog until the first page finishes. FAQWebViewClient shares hasLoadError with
 * the activity. onPageStarted clears it, the onReceivedError overloads set it for main-frame
 * failures, and onPageFinished reads it to show either the WebView or errorView with a network
 * error text. Every link is loaded inside the same WebView. The system back key is ignored, and
 * back_btn opens MainActivity and finishes this screen.
 */
package com.welrivel.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;
import unnamed.UrlHolder;

public class FAQActivity extends AppCompatActivity implements View.OnClickListener {
	public WebView webView;
	public ImageView backButton;
	public TextView titleView;
	public ProgressDialog progressDialog;
	/**
	 * Written by the client callbacks and read in onPageFinished. It is reset at each page start,
	 * so it only reflects the current load.
	 */
	public boolean hasLoadError = false;
	/**
	 * Captured once when the activity instance is created, and compared against API 23 in
	 * onPageFinished.
	 */
	public final int sdkVersion = Build.VERSION.SDK_INT;
	public TextView errorView;
	public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		try {
			backButton = (ImageView) findViewById(R.id.back_btn);
			titleView = (TextView) findViewById(R.id.service_title);
			errorView = (TextView) findViewById(R.id.webErrorMsg);
			titleView.setText(getResources().getString(R.string.faq_title));
			backButton.setOnClickListener(this);
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			progressDialog = new ProgressDialog(FAQActivity.this);
			// ProgressDialog.show displays the dialog at once. Its content is then swapped for
			// customprogress, so title_progress must exist in that layout for the text below to be
			// set.
			progressDialog = ProgressDialog.show(FAQActivity.this, null,
					StringDecryptor.decrypt(-79118771129880L), true);
			progressDialog.setContentView(R.layout.customprogress);
			WindowManager.LayoutParams params = progressDialog.getWindow()
					.getAttributes();
			// dimAmount runs from 0, no dimming, to 1, fully dark. At 0.7 the screen behind is
			// darkened to 70 percent.
			params.dimAmount = 0.7F;
			progressDialog.getWindow().setAttributes(params);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// A transparent window background lets only the custom layout show, without the
			// default dialog frame.
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TextView progressText = (TextView) progressDialog.findViewById(R.id.title_progress);
			progressText.setText(StringDecryptor.decrypt(-79123066097176L));
			webView.setWebViewClient(new FAQWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			// File and content access are all turned off, so the page cannot read local files or
			// content URIs.
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);

			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

			webView.getSettings().setAllowContentAccess(false);
			webView.getSettings().setDefaultTextEncodingName(StringDecryptor.decrypt(-79187490606616L));
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			// Refresh the cached base URL, falling back to the cached one on failure
			String baseUrl;
			try {
				baseUrl = AppUtils.serverUrl;
				UrlHolder.baseUrl = baseUrl;
			} catch (Exception e) {
				baseUrl = UrlHolder.baseUrl;
			}
			// Everything before this line sits in one try, so a failure in any earlier step skips
			// the load and leaves the progress dialog showing.
			webView.loadUrl(baseUrl + StringDecryptor.decrypt(-79213260410392L));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onClick(View v) {
		try {
			int id = v.getId();
			switch (id) {
			case R.id.back_btn:
				Intent movingAcc = new Intent(this, MainActivity.class);
				this.startActivity(movingAcc);
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onBackPressed() {

	}

	/**
	 * Inner, non-static class, so it reads and writes the activity's webView, errorView,
	 * progressDialog and hasLoadError directly.
	 */
	public final class FAQWebViewClient extends WebViewClient {
		@Override
		public final void onPageStarted(WebView view, final String url, Bitmap favicon) {
			hasLoadError = false;
			webView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			// History is cleared at every page start, so the WebView keeps no back stack between
			// pages.
			webView.clearHistory();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The dialog is shown only once, in onCreate, so only the first finished page
			// dismisses it. Later pages find it already hidden.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String internetErrorMsg = getResources().getString(
					R.string.netWork_Err);
			try {
				// Both branches apply the same rule. Once shown, errorView is hidden again when
				// the next page starts.
				if (sdkVersion >= Build.VERSION_CODES.M) {
					if (hasLoadError) {
						webView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						errorView.setText(internetErrorMsg);
					} else {
						webView.setVisibility(View.VISIBLE);
					}
				} else {
					if (!hasLoadError) {
						webView.setVisibility(View.VISIBLE);
					} else {
						webView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						errorView.setText(internetErrorMsg);
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, final String url) {

			// Every link is loaded in this WebView, and returning true tells it the load has been
			// handled, so no external browser opens.
			view.loadUrl(url);
			return true;
		}

		public final void handleSslError(WebView view, SslErrorHandler handler,
				final NavigationHelper helper) {
			StringDecryptor.decrypt(-78435871329816L);
			throw null;
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Below API 23 this is the only error callback. From API 23 the newer overload calls
			// it only for main-frame errors.
			hasLoadError = true;

		}

		/**
		 * From API 23 this overload is called, also for subresources. Only main-frame errors are
		 * forwarded to the older one, so a failed subresource does not hide the whole page.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
			if (request.isForMainFrame()) {
				onReceivedError(view, error.getErrorCode(), error
						.getDescription().toString(), request.getUrl().toString());
				hasLoadError = true;
			}
		}

	}
}
