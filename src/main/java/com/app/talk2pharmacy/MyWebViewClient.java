/*
 * Ties a progress dialog to page loading in a WebView: the dialog is shown when a page starts
 * loading and cancelled when it finishes.
 */
package com.app.talk2pharmacy;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.custom.FRProgressDialog;

/**
 * Shows the loading dialog while a page of InformationViewActivity loads.
 */
public class MyWebViewClient extends WebViewClient {

	/**
	 * Both callbacks call this dialog directly, so the constructor must be given a non-null one.
	 */
	FRProgressDialog loading;

	public MyWebViewClient(FRProgressDialog loading) {
		this.loading = loading;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loading.showFRProgressDialog();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		loading.cancelFRProgressDialog();
	}
}
