/*
 * Wrapper that configures a given WebView and, from its constructor, loads the HTML string into it
 * as UTF-8.
 */
package com.calvivio.shuowan.view;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView
{
	private WebView mView;
	private String mContent;

	public MyWebView(WebView view, String content)
	{
		mView = view;
		mContent = content;
		init();
	}

	private void init()
	{
		mView.getSettings().setDefaultTextEncodingName("utf-8");
		// 排版适应屏幕
		mView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mView.getSettings().setSupportZoom(true);
		mView.getSettings().setLoadWithOverviewMode(true);

		mView.setWebChromeClient(new WebChromeClient());
		// With a null base URL, relative links and resources in the content have no site to
		// resolve against.
		mView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
	}
}
