/*
 * Shows the bundled privacy policy page in a WebView under a titled header. A close view finishes
 * the screen through CloseClickListener.
 */
package com.brironia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

public class PrivacyActivity extends BaseActivity
{

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		ThemeUtils.setStatusBarStyle(this, true, true, true ,true);
		setContentView(R.layout.b8);
		WebView webView = (WebView)findViewById(R.id.j7);
		// The page is loaded from the app's assets folder, so no network access is needed.
		webView.loadUrl("file:///android_asset/policy.htm");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		((TextView)findViewById(R.id.title)).setText("Privacy Policy");
		findViewById(R.id.cq).setOnClickListener(new CloseClickListener(this));
	}
}
