/*
 * Shows wallpaper thumbnails three to a row and opens a detail screen when one is tapped. getCount
 * reports rows, getView maps a row to up to three items, and loadImage resolves each item's icon
 * path and hands the request to the shared ImageLoader. A tap sends the chosen item, the full
 * list, the list type and the optional category to WallpaperDetailActivity for a result.
 * appendItems adds items without duplicates, and updateItemStates copies mStatus from a fresh list
 * onto the items already shown.
 */
package com.android.store.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.io.File;
import java.util.List;

/**
 * Shows wallpapers as rows of three. The list position is a row index, and the row's items start
 * at position * MAX_COLUMN.
 */
public class WallpaperGridAdapter extends ItemListAdapter<WallpaperInfo> implements View.OnClickListener {
    private static final int MAX_COLUMN = 3;
    private Activity activity;
    private int type;
    private String categoryType;
    private int imageHeight;

    public WallpaperGridAdapter(Activity act, int type, String categoryType) {
        this.type = type;
        activity = act;
        if (categoryType != null) {
            this.categoryType = categoryType;
        }
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.size_6dp);
        // A 1080 px screen with 18 px gaps gives (1080 - 54) / 3 = 342 px wide, and the 9:16 ratio
        // below makes it 342 / 0.5625 = 608 px tall; only the height is kept.
        int imageWidth = (LauncherDbUtils.getScreenWidth(activity) - MAX_COLUMN * gap) / MAX_COLUMN;
        // 9:16 portrait aspect ratio
        imageHeight = (int) (imageWidth / 0.5625f);
    }

    @Override
    public int getCount() {
        // Row count is the item count divided by three, rounded up; 4 items give 1 + 1 = 2 rows.
        if (items.isEmpty()) {
            return 0;
        }
        int count = items.size();
        if (count <= MAX_COLUMN) {
            return 1;
        } else {
            boolean remainder = count % MAX_COLUMN > 0;
            return (count / MAX_COLUMN) + (remainder ? 1 : 0);
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Heights are set once per inflated row; recycled rows reuse them through the holder kept
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.wallpaper_three_item, null);
            holder.leftImage = (RecyclingImageView) convertView.findViewById(R.id.left_image);
            holder.centerImage = (RecyclingImageView) convertView.findViewById(R.id.center_image);
            holder.rightImage = (RecyclingImageView) convertView.findViewById(R.id.right_image);
            LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) holder.leftImage.getLayoutParams();
            pl.height = imageHeight;
            holder.leftImage.setLayoutParams(pl);
            pl = (LinearLayout.LayoutParams) holder.centerImage.getLayoutParams();
            pl.height = imageHeight;
            holder.centerImage.setLayoutParams(pl);
            pl = (LinearLayout.LayoutParams) holder.rightImage.getLayoutParams();
            pl.height = imageHeight;
            holder.rightImage.setLayoutParams(pl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 2 starts at item 6 and covers items 6 to 8; center and right cells past the end are
        // hidden with INVISIBLE, which keeps their space.
        int index = position * MAX_COLUMN;
        int nextIndex = index + 1;
        int rightIndex = index + 2;
        loadImage(holder.leftImage, index);
        if (nextIndex < items.size()) {
            holder.centerImage.setVisibility(View.VISIBLE);
            loadImage(holder.centerImage, nextIndex);
        } else {
            holder.centerImage.setVisibility(View.INVISIBLE);
        }
        if (rightIndex < items.size()) {
            holder.rightImage.setVisibility(View.VISIBLE);
            loadImage(holder.rightImage, rightIndex);
        } else {
            holder.rightImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        RecyclingImageView leftImage;
        RecyclingImageView centerImage;
        RecyclingImageView rightImage;
    }

    private void loadImage(RecyclingImageView view, int position) {
        WallpaperInfo item = items.get(position);
        view.setTag(item);
        // Each image view carries its item in the tag and uses this adapter as click listener,
        // which is how onClick finds the tapped wallpaper.
        view.setOnClickListener(this);
        // The computed icon path is stored on the item object itself and then used for both the
        // load request and the local resource file.
        item.iconPath = AppFileUtils.getIconPath(item);
        ImageLoadInfo loadInfo = new ImageLoadInfo(view, item.iconPath, view.getWidth(),
                view.getHeight(), R.drawable.common_icon_pic_loading, 0);
        File file = AppFileUtils.getResourceFile(activity, ".WallpaperResources", item.iconPath);
        ImageLoader.getInstance().loadImage(loadInfo, file, 32);
    }

    @Override
    public void onClick(View v) {
        WallpaperInfo wallpaper = (WallpaperInfo) v.getTag();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The detail screen gets the tapped wallpaper plus the whole list and is started with
        // request code 330 for a result.
        bundle.putParcelable("single", wallpaper);
        bundle.putParcelableArrayList("all", items);
        bundle.putInt("type", type);
        if (categoryType != null) {
            bundle.putString("categoryType", categoryType);
        }
        intent.setClass(activity, WallpaperDetailActivity.class);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 330);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendItems(List<WallpaperInfo> wallpapers) {
        // wallpapers must not be null. An empty batch does nothing.
        if (wallpapers.isEmpty()) {
            return;
        }
        // With nothing shown yet the batch is added whole without per-item contains scans, so
        // duplicates inside that first batch are kept.
        if (items.isEmpty()) {
            items.addAll(wallpapers);
            notifyDataSetChanged();
            return;
        }

        // Later batches add only items not equal to one already in the list.
        for (WallpaperInfo wallpaper : wallpapers) {
            if (!items.contains(wallpaper)) {
                items.add(wallpaper);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void updateItemStates(List<WallpaperInfo> wallpapers) {
        // A null list is ignored, and an empty adapter simply adopts the given list.
        if (wallpapers == null) {
            return;
        }
        if (items.isEmpty()) {
            items.addAll(wallpapers);
            notifyDataSetChanged();
            return;
        }
        boolean isEmpty = wallpapers.isEmpty();
        // Each shown item takes mStatus from the equal entry in the new list, or 0 when none
        // matches; if the new list holds only item B with status 2, B becomes 2 and every other
        // item 0, and an empty list resets all to 0.
        for (WallpaperInfo item : items) {
            int index = isEmpty ? -1 : wallpapers.indexOf(item);
            if (index != -1) {
                item.mStatus = wallpapers.get(index).mStatus;
            } else {
                item.mStatus = 0;
            }
        }
        notifyDataSetChanged();
    }
}
