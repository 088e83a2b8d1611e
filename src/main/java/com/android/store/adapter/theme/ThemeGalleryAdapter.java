/*
 * Gives a Gallery one image per preview of a single theme. Every image has the same portrait size,
 * worked out once in the constructor. In full mode the width is the screen width and the height
 * follows from it. Otherwise the height is what the screen leaves below a fixed top margin, and
 * the width follows from that height. getView hands each preview to ImageLoader with a target
 * file, and evictImages drops cached bitmaps at that same width and height.
 */
package com.android.store.adapter.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.io.File;

public class ThemeGalleryAdapter extends BaseAdapter {

	private Context context;
	private Gallery.LayoutParams layoutParams = null;
	private int height, width;
	
	private ThemeInfo theme = null;

	public ThemeGalleryAdapter(Activity context, ThemeInfo theme, boolean full) {
		this.context = context;
		this.theme = theme;
		if (full) {
			final int screenWidth = LauncherDbUtils.getScreenWidth(context);
			width = screenWidth;
			// Keeps a 424:756 aspect with integer math; a 1080 px wide screen gives 1080*756/424 =
			// 1925 px tall.
			height = width * 756 / 424;
			layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, height);
		} else {
			// The margin adds four dimension resources and 128*density/2; at density 3 the last
			// term alone is 192 px.
			float topMargin = context.getResources().getDimension(R.dimen.size_48dp) + 
					context.getResources().getDimension(R.dimen.size_62dp) + 
					context.getResources().getDimension(R.dimen.size_70dp) + 
					context.getResources().getDimension(R.dimen.size_10dp) + 
					128 * AppFileUtils.getDensity(context) / 2;
			final int screenHeight = LauncherDbUtils.getScreenHeight(context);
			height = screenHeight - (int) topMargin;
			// Width follows from height at the same aspect; a height of 1600 gives 1600*424/756 =
			// 897 px.
			width = height * 424 / 756;
			layoutParams = new Gallery.LayoutParams(width, height);
		}
	}

	@Override
	public int getCount() {
		// With no theme, or a theme without a preview list, the gallery is empty.
		if (theme != null && theme.mPreviews != null) {
			return theme.mPreviews.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used; every call builds a new image view with the shared layout
		// params.
		RecyclingImageView imageView = new RecyclingImageView(context);
		
		imageView.recycleImage();
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// A valid URL is shown from the theme's preview file when it is there, else downloaded.
		// Anything else is treated as a local path and shown only when the file exists.
		if (URLUtil.isValidUrl(getItem(position).mUrl)) {
			// The target file depends on the theme's _id and the preview URL, so each preview of
			// each theme has its own file.
			File savePath = AppFileUtils.getPreviewFile(context, theme._id, getItem(position).mUrl);
			ImageLoader.getInstance().displayImageToFile(getItem(position), imageView,
					R.drawable.common_icon_pic_loading, 0, width, height, savePath); 
		} else {
			File saveFile = new File(getItem(position).mUrl);
			// When the local file is missing, the view is returned with no image and no
			// placeholder.
			if (saveFile.exists()) {
				ImageLoader.getInstance().displayImageToFile(getItem(position), imageView,
						R.drawable.common_icon_pic_loading, 0, width, height, saveFile); 
			}
		}
		return imageView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ThemeInfo.Preview getItem(int position) {
		int size = theme.mPreviews.size();
		// An out-of-range position or an empty preview list yields a new Preview built with an
		// empty string, not an exception.
		if (size == 0 || position < 0 || position >= size) {
			return new ThemeInfo.Preview("");
		} else {
			return theme.mPreviews.get(position);
		}
	}
	
	public void evictImages() {
		// A null theme or preview list makes eviction a no-op, which matches getCount returning 0
		// in that case.
		if (theme != null && theme.mPreviews != null) {
			for (ThemeInfo.Preview preview : theme.mPreviews) {
				// Evicts at the same size that getView displays, width × height.
				ImageLoader.getInstance().evictBitmap(preview.getImageUrl(), width, height);
			}
			
		}
	}

}
