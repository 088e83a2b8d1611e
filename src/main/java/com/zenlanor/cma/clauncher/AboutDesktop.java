/*
 * An about screen that shows the app name, appends the installed version name to the title,
 * applies a header background, and links to a privacy-policy screen and an external web page. All
 * three clickable views share one listener, and onClick dispatches by view id. The header
 * background is applied both in onCreate and whenever a new intent reaches an existing instance.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.DisplayUtils;
import com.zenlanor.cma.clauncher.util.FeatureFlags;

public class AboutDesktop extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	private TextView privacyText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.setupWindow(this);
		setContentView(R.layout.activity_about_desktop);

		getIntent();
		applyHeaderBackground();
		backButton = (ImageView) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.title);
		privacyText = (TextView) findViewById(R.id.desktop_privacy_policy);

		TextView versionTitle = (TextView) findViewById(R.id.app_version);
		versionTitle.setText(R.string.app_name);
		findViewById(R.id.weibo_btn).setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The privacy string is parsed as HTML, so markup in the resource is shown styled rather
		// than as raw tags.
		privacyText.setText(Html.fromHtml(getResources().getString(R.string.desktop_privacy_policy)));
		privacyText.setOnClickListener(this);

		String title = titleText.getText().toString();
		// If the version lookup failed, string concatenation appends the text null after the
		// space.
		title = title + " " + getVersionName();
		titleText.setText(title);

		// Only in translucent mode with a navigation bar, the scroll container's bottom padding
		// grows by the bar height, so its last content is not drawn under the bar. Its left, top
		// and right padding are set to 0.
		if (FeatureFlags.isTranslucentMode() && DisplayUtils.hasNavigationBar(this)) {
			View settingsContainer = findViewById(R.id.about_content_scroll);
			settingsContainer.setPadding(0, 0, 0, settingsContainer.getPaddingBottom()
					+ DisplayUtils.getNavigationBarHeight(this));
		}
	}

	private void applyHeaderBackground() {
		View headerView = findViewById(R.id.header);
		Drawable headerBackground = BackgroundUtils.getHeaderBackground(this);
		headerView.setBackgroundDrawable(headerBackground);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance receiving a new intent fetches the header background again instead of
		// keeping the one chosen in onCreate.
		applyHeaderBackground();
	}

	private String getVersionName() {
		String version = null;
		// Any exception, such as the package not being found, is printed, and the method returns
		// null.
		try {
			PackageManager pm = getPackageManager();
			String pkgName = getPackageName();
			PackageInfo packageInfo;
			packageInfo = pm.getPackageInfo(pkgName, 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// This button opens a fixed web address through ACTION_VIEW, so whichever installed app
		// handles web links shows it.
		case R.id.weibo_btn:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp")));
			break;
		case R.id.desktop_privacy_policy: {
			// An explicit intent opens the in-app privacy screen instead of a web page.
			Intent intent = new Intent();
			intent.setClass(AboutDesktop.this, LauncherPrivacy.class);
			startActivity(intent);
			break;
		}
		}
	}
}
