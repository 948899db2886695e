/*
 * Opens a page in a WebView with JavaScript enabled, using the "url" extra or, when that is
 * absent, the URL of the Post in "post". The window progress bar follows the page load.
 */
package com.obvenor.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvenor.news.models.Post;

public class BrowserActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(icicle);
		setContentView(R.layout.browser);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			Post post = (Post) getIntent().getSerializableExtra("post");
			url = post.getURL();
		}

		WebView wvBrowser = (WebView) findViewById(R.id.wvBrowser);
		wvBrowser.getSettings().setJavaScriptEnabled(true);
		wvBrowser.loadUrl(url);

		final Activity activity = this;
		wvBrowser.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				activity.setTitle("Loading...");
				// The window progress scale runs to 10000, so WebView's 0–100 is multiplied by
				// 100; for example, 45 becomes 4500.
				activity.setProgress(progress * 100);
				if (progress == 100)
					activity.setTitle("");
			}
		});

	}
}
