/*
 * Lays out themes three to a list row. getCount turns the flat item list into a row count, and
 * getView binds items position*3 to position*3+2, hiding the center and right cells when the last
 * row is short. The constructor works out one cell size from the screen width and density. The
 * same three layout params objects are shared by the previews and frames of every row. Each bound
 * frame carries its ThemeInfo as a tag and this adapter as its click listener, so onClick can open
 * that theme's detail screen. updateItemStates copies status fields from another list onto
 * matching items in place.
 */
package com.android.store.adapter.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;
import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.util.List;

public class ThemeGridAdapter extends ItemListAdapter<ThemeInfo> implements
        View.OnClickListener {

    private class ThemeGridHolder {
        LinearLayout row;
        View leftView;
        View centerView;
        View rightView;

        RecyclingImageView leftPreview;
        RecyclingImageView rightPreview;
        RecyclingImageView centerPreview;

        TextView leftName;
        TextView centerName;
        TextView rightName;

        View leftFrame;
        View centerFrame;
        View rightFrame;
    }

    private Activity activity;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout.LayoutParams centerParams;
    /**
     * Vertical row padding in pixels, read once from a dimension resource.
     */
    private int padding = 0;

    public ThemeGridAdapter(Activity activity) {
        this.activity = activity;

        padding = activity.getResources().getDimensionPixelSize(
                R.dimen.size_4dp);
        float density = AppFileUtils.getDensity(activity);
        int screenWidth = LauncherDbUtils.getScreenWidth(activity);

        // 3 in a row
        float width = (screenWidth - (20 * density)) / 3;
        // Height keeps a 224:384 aspect, adding 1 before truncation; for width 340 that is
        // (int)(582.86+1) = 583.
        int height = (int) ((384 * width) / 224 + 1);
        int leftMargin = Math.round(6 * density);

        leftParams = new RelativeLayout.LayoutParams((int) width, height);
        leftParams.setMargins(leftMargin, 0, 0, 0);

        rightParams = new RelativeLayout.LayoutParams((int) width, height);
        rightParams.setMargins(0, 0, leftMargin, 0);

        int centerMargin = Math.round(4 * density);
        centerParams = new RelativeLayout.LayoutParams((int) width, height);
        centerParams.setMargins(centerMargin, 0, centerMargin, 0);
    }

    /**
     * Binds one cell. The frame passed as parent gets the theme tag and the click listener, which
     * is exactly what onClick checks for.
     */
    private void bindItem(TextView name, final RecyclingImageView imageView,
            View parent, int index) {
        final ThemeInfo theme = items.get(index);
        parent.setOnClickListener(this);
        parent.setTag(theme);

        name.setText(theme.mTitle);
        // The placeholder is set first, so a recycled cell does not show the previous theme's
        // image while the new one loads.
        imageView.setImageResource(R.drawable.common_icon_pic_loading);
        // leftParams' size is used for all three cells; that is valid only because all three
        // params share one width and height.
        ImageLoader.getInstance().displayImage(theme, imageView,
                0, 0, leftParams.width, leftParams.height);
    }

    @Override
    public int getCount() {
        if (items.isEmpty()) {
            return 0;
        }
        int size = items.size();

        // A partial last row gets a row too. 7 items give 3 rows, 30 give 10 rows, and 31 give 11.
        return size%3 > 0 ? (size / 3 + 1) : (size / 3);
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself and not a ThemeInfo, since a row stands for up to three
        // themes.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ThemeGridHolder holder = null;
        if (view == null) {
            view = View.inflate(activity, R.layout.theme_three_item, null);
            holder = new ThemeGridHolder();
            holder.row = (LinearLayout) view.findViewById(R.id.theme_row);
            holder.leftView = view.findViewById(R.id.theme_left);
            holder.leftPreview = (RecyclingImageView) holder.leftView
                    .findViewById(R.id.theme_preview);
            holder.leftName = (TextView) holder.leftView
                    .findViewById(R.id.theme_name);
            holder.leftFrame = holder.leftView.findViewById(R.id.theme_frame);

            holder.centerView = view.findViewById(R.id.theme_center);
            holder.centerPreview = (RecyclingImageView) holder.centerView
                    .findViewById(R.id.theme_preview);
            holder.centerName = (TextView) holder.centerView
                    .findViewById(R.id.theme_name);
            holder.centerFrame = holder.centerView.findViewById(R.id.theme_frame);

            holder.rightView = view.findViewById(R.id.theme_right);
            holder.rightPreview = (RecyclingImageView) holder.rightView
                    .findViewById(R.id.theme_preview);
            holder.rightName = (TextView) holder.rightView
                    .findViewById(R.id.theme_name);
            holder.rightFrame = holder.rightView.findViewById(R.id.theme_frame);
            
            // Params are set only when a row is inflated; they never change, so recycled rows
            // already carry them.
            holder.leftPreview.setLayoutParams(leftParams);
            holder.centerPreview.setLayoutParams(centerParams);
            holder.rightPreview.setLayoutParams(rightParams);
            
            holder.leftFrame.setLayoutParams(leftParams);
            holder.centerFrame.setLayoutParams(centerParams);
            holder.rightFrame.setLayoutParams(rightParams);

            view.setTag(holder);
        } else {
            holder = (ThemeGridHolder) view.getTag();
        }

        // Only the first row lacks top padding. Between rows the gap is the bottom padding of one
        // plus the top padding of the next, twice the padding.
        if (position == 0) {
        	holder.row.setPadding(0, 0, 0, padding);
        } else {
        	holder.row.setPadding(0, padding, 0, padding);
        }

        // Row 2 binds items 6, 7 and 8. With 7 items, index 7 equals the size, so the center and
        // right cells are hidden and the row shows one theme.
        int index = position * 3;
        bindItem(holder.leftName, holder.leftPreview, holder.leftFrame, index);

        index += 1;
        if (index >= items.size()) {
            holder.centerView.setVisibility(View.INVISIBLE);
            holder.rightView.setVisibility(View.INVISIBLE);
            return view;
        }

        // Visibility has to be restored here because a recycled row may have been a short last row
        // with hidden cells.
        holder.centerView.setVisibility(View.VISIBLE);
        bindItem(holder.centerName, holder.centerPreview, holder.centerFrame,
                index);

        index += 1;
        if (index >= items.size()) {
            holder.rightView.setVisibility(View.INVISIBLE);
            return view;
        }

        holder.rightView.setVisibility(View.VISIBLE);
        bindItem(holder.rightName, holder.rightPreview, holder.rightFrame,
                index);

        return view;
    }

    @Override
    public void appendItems(List<ThemeInfo> themes) {
        if (themes.isEmpty()) {
            return;
        }
        // The first batch is added as is, with no duplicate check; later batches are filtered
        // through ThemeInfo.equals.
        if (items.isEmpty()) {
            items.addAll(themes);
            notifyDataSetChanged();
            return;
        }

        for (ThemeInfo theme : themes) {
            if (!items.contains(theme)) {
                items.add(theme);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void updateItemStates(List<ThemeInfo> themes) {
        // A null list changes nothing, while an empty list resets every item, because no index
        // lookup is done.
        if (themes == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }

        // useHash only says whether a lookup is worth doing; an empty list leaves every index at
        // -1.
        boolean useHash = !themes.isEmpty();

        for (ThemeInfo theme : items) {
            int index = -1;
            if (useHash) {
                // indexOf uses ThemeInfo.equals and takes the first match, so with duplicates in
                // themes only the earliest entry's state is copied.
                index = themes.indexOf(theme);
            }

            if (index == -1) {
                // Unmatched items get status 0 and resource source "AMR", but their mAmrDir is
                // left as it was.
                theme.mSatuts = 0;
                theme.mResourceFrom = "AMR";
            } else {
                ThemeInfo item = themes.get(index);
                theme.mSatuts = item.mSatuts;
                theme.mAmrDir = item.mAmrDir;
                theme.mResourceFrom = item.mResourceFrom;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only frames carry this id, and bindItem is what gives them the tag read below, so other
        // clicks are ignored.
        if (id == R.id.theme_frame) {
        	final Bundle bundle = new Bundle();
        	ThemeInfo theme = (ThemeInfo) v.getTag();
        	bundle.putParcelable("theme_info", theme);
        	bundle.putString("title", theme.mTitle);
        	Intent intent = new Intent(activity, ThemeDetailActivity.class);
        	intent.putExtras(bundle);
        	// With CLEAR_TOP, an instance of ThemeDetailActivity already in the task is brought
        	// forward and the activities above it are finished.
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	activity.startActivityForResult(intent, 291);
        }
    }
}
