/*
 * Lays out locally stored wallpapers as a grid of three per list row, each cell sized from the
 * screen width to a portrait ratio. getCount reports rows, and getView turns a row index into item
 * indexes and binds up to three cells through bindItem and loadImage, which hand each image to the
 * shared ImageLoader. Each cell's corner shows the in-use badge, a delete button while edit mode
 * is on, or nothing. Taps on cells and on delete buttons go to the owning activity.
 */
package com.android.store.wallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.activity.wallpaper.WallpaperLocalActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.io.File;
import java.util.List;

import app.file.FileUtils;

public class LocalWallpaperAdapter extends ItemListAdapter<WallpaperInfo> {
    private static final int MAX_COLUMN = 3;
    private int itemWidth;
    private int itemHeight;
    private WallpaperLocalActivity activity;
    private boolean editMode = false;
    /**
     * Read only in the constructor, so the in-use badge follows the wallpaper that was applied
     * when this adapter was built.
     */
    private String inuseWallpaperId;

    public LocalWallpaperAdapter(WallpaperLocalActivity act) {
        activity = act;
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.size_6dp);
        // Three columns share the screen width after one gap per column is subtracted; a 1080 px
        // screen with an 18 px gap gives (1080 - 54) / 3 = 342 px per cell.
        itemWidth = (LauncherDbUtils.getScreenWidth(activity) - MAX_COLUMN * gap) / MAX_COLUMN;
        // 9:16 portrait aspect ratio
        itemHeight = (int) (itemWidth / 0.5625f);
        inuseWallpaperId = LauncherDbUtils.getInuseWallpaperId(activity);
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by three, rounded up: 7 items give 2 full rows plus 1
        // for the remainder, so 3 rows, and 1 to 3 items give a single row.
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cell heights are fixed only when a row is inflated; recycled rows get the holder back
        // from their tag and keep those heights.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.wallpaper_local_item, null);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
            holder.leftImage = (RecyclingImageView) convertView.findViewById(R.id.left_image);
            holder.leftCorner = (ImageView) convertView.findViewById(R.id.left_corner);
            holder.centerLayout = (RelativeLayout) convertView.findViewById(R.id.center_layout);
            holder.centerImage = (RecyclingImageView) convertView.findViewById(R.id.center_image);
            holder.centerCorner = (ImageView) convertView.findViewById(R.id.center_corner);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
            holder.rightImage = (RecyclingImageView) convertView.findViewById(R.id.right_image);
            holder.rightCorner = (ImageView) convertView.findViewById(R.id.right_corner);
            LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
            pl.height = itemHeight;
            holder.leftLayout.setLayoutParams(pl);
            pl = (LinearLayout.LayoutParams) holder.centerLayout.getLayoutParams();
            pl.height = itemHeight;
            holder.centerLayout.setLayoutParams(pl);
            pl = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
            pl.height = itemHeight;
            holder.rightLayout.setLayoutParams(pl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount never counts a row past the last item, so the row's first item always exists
        // and the left cell needs no bounds check.
        int index = position * MAX_COLUMN;
        bindItem(holder.leftImage, holder.leftCorner, index);
        int nextIndex = index + 1;
        if (nextIndex < items.size()) {
            holder.centerLayout.setVisibility(View.VISIBLE);
            bindItem(holder.centerImage, holder.centerCorner, nextIndex);
        } else {
            // INVISIBLE keeps the empty cell's space in the row layout.
            holder.centerLayout.setVisibility(View.INVISIBLE);
        }
        nextIndex = index + 2;
        if (nextIndex < items.size()) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            bindItem(holder.rightImage, holder.rightCorner, nextIndex);
        } else {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void bindItem(RecyclingImageView image, ImageView corner, int position) {
        try {
            // An item counts as in use when its save path contains the stored id or the MD5 of its
            // path equals it; the badge then replaces any delete listener left on a recycled
            // corner.
            WallpaperInfo item = items.get(position);
            // the wallpaper currently in use gets the "applied" badge instead of a delete button
            if (inuseWallpaperId != null && ((item.mSavePath != null && item.mSavePath.contains(inuseWallpaperId)) || FileUtils.md5(item.path)
                    .equals(inuseWallpaperId))) {
                corner.setImageResource(R.drawable.apply_home_btn);
                corner.setVisibility(View.VISIBLE);
                corner.setOnClickListener(null);
            } else {
                if (editMode) {
                    corner.setImageResource(R.drawable.local_delete_btn);
                    corner.setVisibility(View.VISIBLE);
                    // The tag holds the absolute item index (row * 3 + column), the same kind of
                    // index removeItem takes.
                    corner.setTag(position);
                    corner.setOnClickListener(activity);
                } else {
                    corner.setVisibility(View.INVISIBLE);
                }
            }
            image.setOnClickListener(activity);
            image.setOnLongClickListener(activity);
            loadImage(image, position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class ViewHolder {
        RelativeLayout leftLayout;
        RecyclingImageView leftImage;
        ImageView leftCorner;
        RelativeLayout centerLayout;
        RecyclingImageView centerImage;
        ImageView centerCorner;
        RelativeLayout rightLayout;
        RecyclingImageView rightImage;
        ImageView rightCorner;
    }

    private void loadImage(RecyclingImageView view, int position) {
        WallpaperInfo item = items.get(position);
        view.setTag(item);
        File file = new File(item.mSavePath);
        // The request uses the cell size computed in the constructor, not the view's measured
        // size.
        ImageLoadInfo loadInfo = new ImageLoadInfo(view, item.path, itemWidth, itemHeight,
                R.drawable.common_icon_pic_loading, 0);
        ImageLoader.getInstance().loadImage(loadInfo, file, 16);
    }

    @Override
    public void appendItems(List<WallpaperInfo> wallpapers) {
        // The list is cleared first, so each call replaces the whole content, and a null list
        // leaves the grid empty.
        items.clear();
        if (wallpapers != null)
            items.addAll(wallpapers);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored; the index counts items, not rows.
        if (items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean mode) {
        // Rebinding the visible rows makes delete buttons appear or disappear at once.
        editMode = mode;
        notifyDataSetChanged();
    }
}
