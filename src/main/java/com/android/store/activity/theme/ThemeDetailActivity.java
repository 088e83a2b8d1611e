/*
 * Shows one theme's details: an inline preview gallery, a full-screen gallery toggled by tapping
 * the centred preview, a pager of related themes and one ad slot. initLayout reads the theme from
 * the launching intent, and onCreate closes the screen if none arrived. initContentViews then
 * wires the galleries, starts a POST request for related themes and fills the ad from cached
 * queues or a new ad chain. The two galleries share the selected position, which is copied across
 * on every switch between them. onDestroy evicts gallery images, cancels the pending request and
 * clears the ad.
 */
package com.android.store.activity.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.ApiUrls;
import com.android.store.R;
import com.android.store.adapter.theme.ThemeGalleryAdapter;
import com.android.store.database.ThemeDao;
import com.android.store.model.ThemeInfo;
import com.android.store.core.ActivityRegistry;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.store.widget.ThemePreviewGallery;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.synovan.adapter.AdChain;
import com.synovan.adapter.AdConfig;
import com.synovan.core.AdItem;
import com.synovan.cache.AdQueueManager;
import com.synovan.interstitial.AdManager;
import com.synovan.view.MediationAdView;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.util.StatusBarUtils;

import app.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends ThemeBaseDetailActivity
    implements AdapterView.OnItemClickListener {
  private ThemePreviewGallery themeGallery;
  private ScrollView previewScroll;
  private ThemePreviewGallery fullScreenGallery;
  private ThemeGalleryAdapter themeGalleryAdapter;
  private ThemeGalleryAdapter fullScreenAdapter;
  private JsonObjectRequest themeRequest;
  RelativeLayout recommendLayout;
  ThemePagerAdapter recommendAdapter;
  private MediationAdView adView;


  /**
   * Set once in onDestroy and never reset.
   */
  boolean isDestroyed = false;

  /**
   * Restores the normal layout in the reverse order of the switch made in onItemClick. The
   * full-screen window flag is cleared at once, but the views are swapped back 50 ms later, so
   * each view is null-checked inside the runnable.
   */
  private void exitFullScreen() {
    themeGallery.setEnabled(true);
    fullScreenGallery.setEnabled(false);
    WindowManager.LayoutParams attrs = getWindow().getAttributes();
    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setAttributes(attrs);
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (fullScreenGallery != null) {
          fullScreenGallery.setVisibility(View.GONE);
        }
        if (titleBar != null) {
          titleBar.setVisibility(View.VISIBLE);
        }
        if (previewScroll != null) {
          previewScroll.setVisibility(View.VISIBLE);
        }
        if (downloadButton != null) {
          downloadButton.setVisibility(View.VISIBLE);
        }

      }
    }, 50);
    // Runs before the delayed swap, so the inline gallery already shows the page that was last
    // viewed full screen.
    themeGallery.setSelection(fullScreenGallery.getSelectedItemPosition());
  }

  /**
   * A null item is ignored and the slot keeps its current visibility; the layout id must be set
   * before showAd so the ad is inflated into it.
   */
  final void showAd(AdItem adItem) {
    if (adItem == null) {
      return;
    }
    adView.setVisibility(View.VISIBLE);
    adView.setAdsLayoutId(R.layout.theme_detail_ad);
    adView.showAd(adItem, 9);
  }

  @Override
  public void onBackPressed() {
    // Leave full-screen preview first instead of closing the screen
    if (fullScreenGallery.getVisibility() != View.VISIBLE || fullScreenAdapter == null) {
      // A full-screen gallery with no adapter yet has never been filled, so back closes the screen
      // in that case too.
      super.onBackPressed();
    } else {
      exitFullScreen();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reaching here with no theme means the intent carried none, and nothing below can work
    // without it.
    if (themeInfo == null) {
      finish();
      return;
    }

    StatusBarUtils.enableCutoutMode(this);
    // The key is the MD5 of the theme URL, so each URL always maps to the same key.
    resourceKey = FileUtils.md5(themeInfo.mUrl);

    AdManager.getInstance().reInitIfNeeded();
  }

  /**
   * Adapters are evicted and dropped and the request is cancelled, so no image or response
   * callback is left pointing at this destroyed screen.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    isDestroyed = true;
    if (fullScreenAdapter != null) {
      fullScreenAdapter.evictImages();
      fullScreenAdapter = null;
    }
    if (themeGalleryAdapter != null) {
      themeGalleryAdapter.evictImages();
      themeGalleryAdapter = null;
    }
    if (recommendAdapter != null) {
      recommendAdapter = null;
    }
    if (themeRequest != null) {
      themeRequest.cancel();
      themeRequest = null;
    }
    if (adView != null) {
      adView.clearAd();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Tapping an item that is not the selected one only re-selects the current item, so side items
    // never open or close full-screen mode.
    int currentPosition = parent.getSelectedItemPosition();
    if (currentPosition != position) {
      parent.setSelection(currentPosition);
      return;
    }
    int parentId = parent.getId();
    if (parentId == R.id.full_screen_gallery) {
      exitFullScreen();
    } else if (parentId == R.id.theme_gallery) {
      themeGallery.setEnabled(false);
      fullScreenGallery.setEnabled(true);
      titleBar.setVisibility(View.INVISIBLE);
      previewScroll.setVisibility(View.INVISIBLE);
      downloadButton.setVisibility(View.INVISIBLE);

      fullScreenGallery.setVisibility(View.VISIBLE);
      // The full-screen adapter is built on first use and reused afterwards; it is rebuilt only if
      // it ended up empty.
      if (fullScreenAdapter == null || fullScreenAdapter.isEmpty()) {
        fullScreenAdapter = new ThemeGalleryAdapter(this, themeInfo, true);
        fullScreenGallery.setAdapter(fullScreenAdapter);
      }
      // Example: if the inline gallery shows preview 2, the full-screen gallery opens on preview 2
      // as well.
      int p = themeGallery.getSelectedItemPosition();
      fullScreenGallery.setSelection(p);

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  public Uri getObservedUri() {
    ImageLoader loader = ImageLoader.getInstance();
    return loader.buildUri(this, false, 1);
  }

  /**
   * Called when the observed URI changes. The state is refreshed unless mSatuts is 2 or 5.
   */
  @Override
  public void onUriChanged(boolean selfChange) {
    if (themeInfo.mSatuts != 2
        && themeInfo.mSatuts != 5) {
      refreshThemeState();
    }
  }

  @Override protected void onApply() {
    // The apply intent is sent only when the theme file is on disk. The result code and the finish
    // calls run even when the file is missing or startActivity throws, because the exception is
    // only printed.
    File file = AppFileUtils.getThemeFile(this, themeInfo._id, themeInfo.mUrl);
    if (file != null && file.exists()) {
      Intent i = AppFileUtils.getApplyIntent(this);
      i.putExtra("action", "com.brironia.theme.applytheme");
      i.putExtra("ThemePackage", file.getAbsolutePath());
      i.putExtra("only_id", themeInfo._id);
      i.putExtra("theme_id", themeInfo.mId);
      try {
        startActivity(i);
      } catch (Exception e) {
        e.printStackTrace();
      }
      LauncherDbUtils.clearInuseWallpaper(this);
    }
    setResult(801);
    finish();
    // Closes every activity held by the registry, not just this one.
    ActivityRegistry.finishAll();
  }

  @Override protected void onCancelDownload() {
    IosAlertDialog dialog = new IosAlertDialog(this);
    // Only the positive button acts: it removes the database row first, then the files, then
    // closes the screen. The negative button just dismisses the dialog.
    dialog.setListener(new IosAlertDialog.ButtonClickListener() {
      @Override public void onPositiveButtonClick() {
        Context baseContext = getApplicationContext();
        ThemeInfo theme = themeInfo;
        ThemeDao.deleteTheme(baseContext, theme._id);
        AppFileUtils.deleteThemeFiles(baseContext, theme);
        finish();
      }

      @Override public void onNegativeButtonClick() {

      }
    });
    dialog.setTitle(R.string.dialog_delete_title);
    dialog.setMessageRes(R.string.dialog_delete_message);
    dialog.show();
  }

  @Override protected void initContentViews() {
    titleText.setText(themeInfo.mTitle);
    themeGallery = (ThemePreviewGallery) findViewById(R.id.theme_gallery);
    themeGalleryAdapter = new ThemeGalleryAdapter(this, themeInfo, false);
    themeGallery.setAdapter(themeGalleryAdapter);
    themeGallery.setSpacing(64);
    themeGallery.setFlatMode(true);
    themeGallery.setOnItemClickListener(this);
    themeGallery.setSelection(0);

    fullScreenGallery = (ThemePreviewGallery) findViewById(R.id.full_screen_gallery);
    fullScreenGallery.setFlatMode(true);
    fullScreenGallery.setOnItemClickListener(this);
    fullScreenGallery.setBackgroundColor(Color.BLACK);

    recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
    ViewPager viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
    recommendAdapter = new ThemePagerAdapter(this);
    viewPager.setAdapter(recommendAdapter);
    String url = ApiUrls.getRelatedThemesUrl(this, themeInfo.mId);
    // The response handler receives the URL along with this activity; no error listener is passed.
    themeRequest =
        new JsonObjectRequest(Request.Method.POST, url, null,
            new ThemeListResponseHandler(this, url), null);
    // Off Wi-Fi, the related-themes load is flagged as delayed.
    boolean delayed = !AppFileUtils.isWifiConnected(this);
    ImageLoader.getInstance().loadJson(this, themeRequest, -1, delayed);
    previewScroll = (ScrollView) findViewById(R.id.preview_scroll_view);

    adView = (MediationAdView) findViewById(R.id.theme_detail_ad_mediation);
    // Cached ads are tried from three queues in a fixed order, and the first non-null item wins.
    // Only when all three are empty is a new single ad requested.
    AdItem adItem = AdQueueManager.getInstance().poll("left_screen");
    if (adItem == null) {
      adItem = AdQueueManager.getInstance().poll("weather");
    }
    if (adItem == null) {
      adItem = AdQueueManager.getInstance().poll("theme_detail");
    }
    if (adItem != null) {
      showAd(adItem);
    } else {
      // No cached ad available, request a new one
      AdConfig config = new AdConfig();
      config.adId = "6";
      config.admobId = "YOUR_ADMOB_AD_UNIT_ID";
      config.tpId = "YOUR_TEST_DEVICE_ID";
      config.adsNumber = 1;
      AdChain adChain =
          new AdChain(new ThemeDetailLoadListener(this), getApplicationContext(), config);
      adChain.start();
    }
  }

  @Override
  protected void initLayout() {
    // Runs before the null check in onCreate, which relies on this field.
    themeInfo = getIntent().getParcelableExtra("theme_info");
  }

  // Shows related themes, three per page
  class ThemePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Activity activity;
    private List<ThemeInfo> themes = new ArrayList<>();
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout.LayoutParams centerParams;

    /**
     * Each item width is a third of the screen minus 20dp, which equals the sum of the margins (6
     * + 4 + 4 + 6). Height keeps a 384:224 ratio. Example: 1080 px at density 3 gives width 340
     * px, height 582 px and margins of 18 and 12 px.
     */
    ThemePagerAdapter(Activity activity) {
      super();
      this.activity = activity;
      float density = AppFileUtils.getDensity(activity);
      int screenWidth = LauncherDbUtils.getScreenWidth(activity);
      float itemWidth = (screenWidth - 20 * density) / 3f;
      int width = (int) itemWidth;
      int height = (int) ((392 - 8) * itemWidth / (238 - 14));

      int leftMargin = Math.round(6 * density);

      leftParams = new RelativeLayout.LayoutParams(width, height);
      leftParams.setMargins(leftMargin, 0, 0, 0);

      rightParams = new RelativeLayout.LayoutParams(width, height);
      rightParams.setMargins(0, 0, leftMargin, 0);

      int centerMargin = Math.round(4 * density);
      centerParams = new RelativeLayout.LayoutParams(width, height);
      centerParams.setMargins(centerMargin, 0, centerMargin, 0);
    }

    /**
     * Any bitmap left in the view is released before a new one is loaded. The tag carries the
     * theme for onClick. All three slots share one size, so the left slot's size serves as the
     * decode size.
     */
    private void bindItem(View item, TextView nameView, RecyclingImageView previewView,
        int index) {
      previewView.recycleImage();
      ThemeInfo theme = themes.get(index);
      item.setTag(theme);
      item.setOnClickListener(this);
      nameView.setText(theme.mTitle);
      ImageLoader.getInstance()
          .displayImage(theme, previewView, R.drawable.common_icon_pic_loading, 0,
              leftParams.width, leftParams.height);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    /**
     * The page count is the ceiling of count / 3. Example: 7 themes give 3 pages and 3 themes give
     * 1 page.
     */
    @Override
    public int getCount() {
      int count = themes.size();
      if (count == 0) {
        return 0;
      } else if (count <= 3) {
        return 1;
      } else {
        if (count % 3 > 0) {
          return count / 3 + 1;
        } else {
          return count / 3;
        }
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Each page is freshly inflated and added to the container. The view itself is returned as
      // the page key, which isViewFromObject then compares by identity.
      View view = View.inflate(activity, R.layout.theme_three_item, null);
      container.addView(view);

      View leftItem = view.findViewById(R.id.theme_left);
      RecyclingImageView leftPreview = (RecyclingImageView) leftItem.findViewById(R.id.theme_preview);
      TextView leftName = (TextView) leftItem.findViewById(R.id.theme_name);
      leftPreview.setLayoutParams(leftParams);
      View leftFrame = leftItem.findViewById(R.id.theme_frame);
      leftFrame.setLayoutParams(leftParams);

      View centerItem = view.findViewById(R.id.theme_center);
      RecyclingImageView centerPreview = (RecyclingImageView) centerItem.findViewById(R.id.theme_preview);
      TextView centerName = (TextView) centerItem.findViewById(R.id.theme_name);
      centerPreview.setLayoutParams(centerParams);
      View centerFrame = centerItem.findViewById(R.id.theme_frame);
      centerFrame.setLayoutParams(centerParams);

      View rightItem = view.findViewById(R.id.theme_right);
      RecyclingImageView rightPreview = (RecyclingImageView) rightItem.findViewById(R.id.theme_preview);
      TextView rightName = (TextView) rightItem.findViewById(R.id.theme_name);
      rightPreview.setLayoutParams(rightParams);
      View rightFrame = rightItem.findViewById(R.id.theme_frame);
      rightFrame.setLayoutParams(rightParams);

      // Page p covers themes 3p to 3p+2. The left slot is always bound, and later slots are hidden
      // once the list runs out. Example: with 7 themes, page 2 binds index 6 and hides the center
      // and right slots.
      int index = position * 3;
      bindItem(leftFrame, leftName, leftPreview, index);
      index++;
      if (index >= themes.size()) {
        centerItem.setVisibility(View.INVISIBLE);
        rightItem.setVisibility(View.INVISIBLE);
        return view;
      }

      centerItem.setVisibility(View.VISIBLE);
      bindItem(centerFrame, centerName, centerPreview, index);
      index++;
      if (index >= themes.size()) {
        rightItem.setVisibility(View.INVISIBLE);
        return view;
      }

      rightItem.setVisibility(View.VISIBLE);
      bindItem(rightFrame, rightName, rightPreview, index);
      return view;
    }

    /**
     * Opens a fresh detail screen for the tapped theme and finishes this one, so browsing related
     * themes doesn't stack screens.
     */
    @Override public void onClick(View v) {
      Bundle b = new Bundle();
      ThemeInfo theme = (ThemeInfo) v.getTag();
      b.putParcelable("theme_info", theme);
      b.putString("title", theme.mTitle);
      Intent i = new Intent(activity, ThemeDetailActivity.class);
      i.putExtras(b);
      activity.startActivity(i);
      activity.finish();
    }

    /**
     * A null or empty list is ignored, so an earlier non-empty list stays on screen. The list is
     * kept by reference, not copied.
     */
    public void setData(List<ThemeInfo> themes) {
      if (themes == null || themes.isEmpty()) {
        return;
      }
      this.themes = themes;
      notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager discard and rebuild every page after
     * notifyDataSetChanged, so new data always replaces the old pages.
     */
    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return (view == object);
    }
  }
}
