/*
 * Reuses the theme main screen for wallpapers. It sets the wallpaper title, hides the search icon,
 * builds two WallpaperFragment tabs plus a category tab, and sends the local-themes button to
 * WallpaperLocalActivity. It watches the URI built by ImageLoader, and on each change it
 * re-queries all stored wallpapers through ThemeDao and passes that list to every
 * WallpaperFragment tab so they can refresh their item states.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.store.R;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.database.ThemeDao;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.wallpaper.WallpaperCategoryFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.ImageLoader;

import java.util.ArrayList;

public class WallpaperMainActivity extends ThemeMainActivity {

    @Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the local-themes button is handled here; every other click goes to the theme
		// screen's handler.
		if(id == R.id.iv_local_themes){
			startActivity(new Intent(this, WallpaperLocalActivity.class));
		}else{
			super.onClick(view);
		}
	}
	
	@Override
	public Uri getObservedUri() {
		// Built with the same arguments the download callback uses when it writes a finished
		// wallpaper row, so those writes target this observed URI.
		return ImageLoader.getInstance().buildUri(this, true, 2);
	}
	
	@Override
	public void onUriChanged(boolean selfChange) {
		// fragments is only set in initFragments. A change notification that arrives earlier
		// has nothing to update.
		if (fragments == null) {
			return;
		}
		
		// Null selection and arguments fetch every stored wallpaper, not just the changed one.
		ArrayList<WallpaperInfo> localWallpaperInfos = ThemeDao.queryWallpapers(this, null, null);
		for (BaseFragment<?> fg : fragments) {
			if (fg instanceof WallpaperFragment) {
				((WallpaperFragment) fg).updateData(localWallpaperInfos);
			}
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView.setText(R.string.wallpaper);
		
		ImageView searchView = (ImageView) findViewById(R.id.iv_search);
		searchView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void initFragments() {
		tabTitles = new int[]{R.string.view_tab_main_tab_1 ,R.string.view_tab_main_tab_2, R.string.view_tab_main_tab_3};
		// One fragment per entry in tabTitles, in the same order.
		fragments = new BaseFragment[]{WallpaperFragment.newInstance(1), WallpaperFragment.newInstance(2), 
				new WallpaperCategoryFragment()};
	}
}
