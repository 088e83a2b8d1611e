/*
 * Hosts a single theme or wallpaper list screen, chosen by the "fragment_type" extra of the
 * launching intent. onCreate stores that type before calling the superclass, because
 * ObserverActivity and ThemeActivity then call back into getObservedUri and initTabContent, which
 * both read it. Type 16 adds a ThemeFragment and watches ImageLoader's theme Uri so that changes
 * reload its data. Type 32 adds a WallpaperFragment and passes the category name through to it.
 */
package com.android.store.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.store.R;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.core.ImageLoader;

public class DetailsActivity extends ThemeActivity {

    private Bundle extras;
    private int fragmentType;
    private BaseFragment<?> fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        extras = getIntent().getExtras();
        // With no extras the activity is finished, but super.onCreate must still be called.
        // fragmentType then stays 0, so no fragment is added and no Uri is observed.
        if (extras == null) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        fragmentType = extras.getInt("fragment_type");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Uri getObservedUri() {
        if (fragmentType == 16) {
            return ImageLoader.getInstance().buildUri(this, false, 1);
        }
        return null;
    }

    @Override
    public void onUriChanged(boolean selfChange) {
        BaseFragment<?> fragment = this.fragment;
        if (fragment == null)
            return;
        // Only a ThemeFragment is refreshed; for any other fragment nothing happens.
        if (fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).updateData(ImageLoader.getInstance().getThemes(this, true));
        }
    }

    @Override
    public void initTabContent() {
        switch (fragmentType) {
            case 16:
                ThemeFragment fragment = new ThemeFragment();
                // The intent's own extras Bundle, with loading set to true, becomes the fragment's
                // arguments.
                extras.putBoolean("loading", true);
                fragment.setArguments(extras);
                this.fragment = fragment;
                break;
            case 32:
                this.fragment = WallpaperFragment.newInstance(3);
                Bundle arguments = this.fragment.getArguments();
                if (arguments != null) {
                    arguments.putString("CategoryChildName", extras.getString("CategoryChildName"));
                }
                break;
        }

        if (this.fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.theme_tab_content, fragment);
            ft.commit();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        String title = getIntent().getStringExtra("title");
        // An empty or missing title leaves the title view's existing text as it is.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        View topBackground = findViewById(R.id.detail_top_bg);
        topBackground.setVisibility(View.VISIBLE);
    }
}
