/*
 * A launcher text button that shows the all-apps icon and opens the all-apps screen when tapped.
 * It takes the icon bitmap from the icon cache entry "ic_allapps" when the cache is ready, and
 * otherwise uses the bundled drawable. A view tag records which source was used, so that a
 * cache-derived bitmap can be recycled once a newer icon replaces it. Icon refreshes that arrive
 * through the listener callback are posted through the request, while the first load at inflation
 * is applied directly.
 */
package com.zenlanor.cma.allappwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.IconUpdateListener;
import com.zenlanor.cma.clauncher.IconUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.icon.IconCache;
import com.zenlanor.cma.icon.IconCacheManager;
import com.zenlanor.cma.icon.IconData;
import com.zenlanor.cma.icon.IconRequest;

public class AllAppsWidgetLayout extends BubbleTextView implements View.OnClickListener, IconUpdateListener {

	public AllAppsWidgetLayout(Context context) {
		super(context);
	}

	public AllAppsWidgetLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AllAppsWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first load passes no request, so the icon is applied at once during inflation rather
		// than posted.
		updateIcon(null);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast requires the view's context to be the Launcher activity. The hotseat is hidden
		// before the launcher handles the click.
		final Launcher launcher = (Launcher) getContext();
		launcher.getHotseatBar().setVisibility(View.GONE);
		launcher.onClickAllAppsButton(v);

	}

	@Override
	public final void refreshIcon(IconRequest request, IconData data) {
		// Cache refreshes pass their request along, so the drawable swap is posted through it
		// instead of being applied on the calling thread.
		updateIcon(request);
	}

	private void updateIcon(IconRequest request) {
		IconDrawable old = null;
		// The tag under this key records whether the default icon is currently shown
		Object tag = getTag(2130968589);
		// Only a false tag marks a cache-derived icon, and only its bitmap is kept as old for
		// recycling. On the first call the tag is null, so nothing is recycled.
		if (tag != null && tag instanceof Boolean) {
			boolean isDefaultIcon = (Boolean) tag;
			if (!isDefaultIcon) {
				old = (IconDrawable) getCompoundDrawables()[1];
			}
		}
		Bitmap bit = null;
		// The cache may be null or not yet ready after loading; in either case bit stays null and
		// the bundled drawable is used below.
		IconCacheManager.load();
		IconCache iconCache = IconCacheManager.getCache();
		if (iconCache != null && iconCache.isReady()) {
			Bitmap iconBitmap = iconCache.getIcon("ic_allapps");
			if (iconBitmap != null) {
				bit = IconUtils.createIcon(new BitmapDrawable(getResources(), iconBitmap), getContext(), 0);
			}
		}
		if (bit == null) {
			bit = IconUtils.createIcon(getResources().getDrawable(R.drawable.icon_allapps), getContext(), 2);
			setTag(2130968589, true);
		} else {
			setTag(2130968589, false);
		}
		// With a request, the new bitmap and the old drawable travel together in one runnable;
		// without one, the swap happens right away.
		if (request != null)
			request.post(new IconApplyRunnable(this, old, bit));
		else
			applyIcon(old, bit);

	}

	private void applyIcon(IconDrawable old, Bitmap bit) {
		// The new drawable is installed before the old bitmap is recycled, so the view never holds
		// a recycled bitmap while it is drawn.
		setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(bit), null, null);
		if (old != null && old.getBitmap() != null && !old.getBitmap().isRecycled())
			old.getBitmap().recycle();

	}

	/**
	 * Nothing needs preparing before an icon update here.
	 */
	@Override
	public final void onPrepare() {
	}

}
