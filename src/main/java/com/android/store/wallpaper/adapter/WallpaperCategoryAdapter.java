/*
 * Shows wallpaper categories as a plain list, one category per row with its name and icon. getView
 * binds a row and stores the category in the row layout's tag, and onClick reads it back to open
 * the details screen for that category. appendItems only adds categories not already present, so
 * rows from earlier batches stay in place.
 */
package com.android.store.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.util.List;

public class WallpaperCategoryAdapter extends ItemListAdapter<WallpaperCategoryInfo> implements View.OnClickListener {

    private Activity activity;

    public WallpaperCategoryAdapter(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.theme_category_item, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.category_layout);
            holder.icon = (RecyclingImageView) convertView.findViewById(R.id.category_icon);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout layout = holder.layout;
        RecyclingImageView iconView = holder.icon;
        TextView nameView = holder.name;
        WallpaperCategoryInfo category = items.get(position);
        nameView.setText(category.mCategoryName);
        // The category is kept on the layout itself so this single click listener can tell which
        // row was tapped without a position lookup.
        layout.setTag(category);
        layout.setOnClickListener(this);
        // The icon is requested at the view's current size; a freshly inflated view that has not
        // been laid out yet reports 0 for both.
        ImageLoader.getInstance().displayImage(category, iconView, R.drawable.theme_category_default_icon, 0,
                iconView.getWidth(), iconView.getHeight());
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout;
        RecyclingImageView icon;
        TextView name;
    }

    @Override
    public void onClick(View v) {
        // Only layouts bound in getView carry a category tag; any other view is ignored.
        if (v.getTag() == null) {
            return;
        }
        WallpaperCategoryInfo category = (WallpaperCategoryInfo) v.getTag();
        Intent intent = new Intent();
        intent.setClass(activity, DetailsActivity.class);
        // The details screen receives the category type, the display name as its title, and
        // fragment type 32.
        intent.putExtra("CategoryChildName", category.mCategoryType);
        intent.putExtra("title", category.mCategoryName);
        intent.putExtra("fragment_type", 32);
        activity.startActivity(intent);
    }

    @Override
    public void appendItems(List<WallpaperCategoryInfo> categories) {
        // categories must not be null. The list is never cleared here: items equal to ones already
        // present are skipped, and every other item is appended.
        if (categories.isEmpty()) {
            return;
        }
        for (WallpaperCategoryInfo category : categories) {
            // contains relies on WallpaperCategoryInfo equality and scans the whole list each
            // time, so one batch costs its size times the current list size.
            if (!items.contains(category)) {
                items.add(category);
            }
        }
        notifyDataSetChanged();
    }

}
