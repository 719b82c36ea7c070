/*
 * Hosts a JavaScript-enabled web view that loads the page named by the fragment's "url" argument;
 * a progress bar stays visible until the view's client reports the page finished.
 */
package com.draravio.myscn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the page at the "url" argument in a web view, with a progress bar until it has loaded.
 */
public class WebViewFragment extends Fragment {

	private ProgressBar mProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
		// Kept in a field because the client callback below runs later and hides this bar.
		mProgress = (ProgressBar) rootView.findViewById(R.id.progress);
		WebView webView = (WebView) rootView.findViewById(R.id.web_view);
		// Pages that build their content with scripts stay blank without this.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// This hides the bar on every finished load, including a failed one or a later
				// navigation inside the view.
				mProgress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// getArguments() returns null when no arguments were set, so the fragment must be given a
		// bundle holding "url".
		webView.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
