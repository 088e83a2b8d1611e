/*
 * Shows the theme store as three swipeable tabs, two ThemeFragment pages and a category page, held
 * by a ViewPager and a TabPageIndicator built in initTabContent. initData checks storage and
 * either loads the theme list through ImageLoader or toasts and finishes, and onUriChanged later
 * pushes a fresh list to each ThemeFragment page. The search and local-themes buttons open their
 * screens with request code 291, and a result of 801 closes this screen as well. Ad configuration,
 * the interstitial manager and IronSource lifecycle calls run from onCreate, onPause and onResume.
 */
package com.android.store.activity.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.activity.ThemeActivity;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeCategoryFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.model.ThemeInfo;
import com.android.store.search.ThemeSearchActivity;
import com.android.store.core.AdConfigManager;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.ironsource.mediationsdk.IronSource;
import com.synovan.interstitial.AdManager;
import com.brironia.view.TabPageIndicator;

import java.util.ArrayList;

public class ThemeMainActivity extends ThemeActivity implements ViewPager.OnPageChangeListener {
    /**
     * Pages in tab order; null until initTabContent runs, which onUriChanged checks for.
     */
    public BaseFragment<?>[] fragments = null;
    /**
     * Title string ids parallel to fragments; tab i uses tabTitles[i], so both arrays must keep
     * the same length.
     */
    public int[] tabTitles = null;
    public TabPageIndicator tabIndicator;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 801 from either child screen, such as ThemeLocalActivity after applying the
        // default theme, finishes this screen too.
        if (requestCode == 291 && resultCode == 801) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            startActivityForResult(new Intent(this, ThemeSearchActivity.class), 291);
        } else if (v.getId() == R.id.iv_local_themes) {
            startActivityForResult(new Intent(this, ThemeLocalActivity.class), 291);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfigManager.getInstance().refreshIfStale();
        AdManager.getInstance().init(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment<?> fragment = fragments[position];
        // Pages not yet added to the activity are skipped.
        if (fragment.isAdded()) {
            fragment.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource needs these pause and resume calls to follow the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        AdManager.getInstance().tryShowAfterLimit();
    }

    @Override
    public Uri getObservedUri() {
        return ImageLoader.getInstance().buildUri(this, false, 1);
    }

    @Override
    public void onUriChanged(boolean selfChange) {
        if (null == fragments) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Reads the theme list once and hands the same list to every ThemeFragment page; the
        // category page gets nothing.
        ArrayList<ThemeInfo> themes = imageLoader.getThemes(this, true);
        for (BaseFragment<?> fragment : fragments) {
            if (fragment instanceof ThemeFragment) {
                ((ThemeFragment) fragment).updateData(themes);
            }
        }
    }

    @Override
    public void initTabContent() {
        tabContent = (RelativeLayout) findViewById(R.id.theme_tab_content);
        // Fragments and titles must exist before the pager adapter, offscreen limit and tab loop
        // below read them.
        initFragments();
        View.inflate(this, R.layout.theme_tab, tabContent);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_pager);
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // An offscreen limit equal to the page count keeps every page's fragment in memory while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setOnPageChangeListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.theme_tab_indicator);
        tabIndicator.setTitleColorSelector(R.color.tab_indicator_color_selector);
        tabIndicator.setPaintColor(getResources().getColor(android.R.color.holo_red_light));
        for (int i = 0; i < fragments.length; i++) {
            tabIndicator.addTab(getString(tabTitles[i]));
        }
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.GONE);
        ImageView localThemesButton = (ImageView) findViewById(R.id.iv_local_themes);
        localThemesButton.setOnClickListener(this);
        localThemesButton.setVisibility(View.VISIBLE);
        ImageView searchButton = (ImageView) findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        boolean isReady = AppFileUtils.isStorageReady();
        if (isReady) {
            // Comparing exact class names limits this preload to ThemeMainActivity itself, so
            // subclasses skip it.
            if (TextUtils.equals(getClass().getName(), ThemeMainActivity.class.getName())) {
                ImageLoader.getInstance().setAppContext(this);
                ImageLoader.getInstance().getThemes(this, true);
            }
        } else {
            // Without ready storage the activity shows a toast and finishes.
            ImageLoader.getInstance().showToast(this, R.string.SdCard_Notexisting);
            finish();
        }
    }

    protected void initFragments() {
        tabTitles = new int[]{
                R.string.view_tab_main_tab_1,
                R.string.view_tab_main_tab_2,
                R.string.view_tab_main_tab_3
        };
        fragments = new BaseFragment[]{
                ThemeFragment.newInstance(2, true, ""),
                ThemeFragment.newInstance(1, false, ""),
                new ThemeCategoryFragment()
        };
    }
}
