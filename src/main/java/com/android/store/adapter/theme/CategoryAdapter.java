/*
 * Shows categories as list rows, each with a name and an icon loaded through ImageLoader, and
 * opens a details screen when a row is tapped. getView reuses inflated rows through a holder kept
 * in the row view's tag. It also stores the bound category in the row layout's tag, so the one
 * shared click handler can get back the category that was tapped. appendItems adds only categories
 * not already present, so loading a page again does not duplicate rows.
 */
package com.android.store.adapter.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.CategoryInfo;
import com.android.store.core.ImageLoader;
import com.android.volley.custom.RecyclingImageView;

import java.util.List;

public class CategoryAdapter extends ItemListAdapter<CategoryInfo> implements
        View.OnClickListener {

    private class CategoryHolder {
        RelativeLayout layout;
        RecyclingImageView icon;
        TextView name;
    }

    private Activity activity;

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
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
    public View getView(int position, View view, ViewGroup parent) {
        CategoryHolder holder = null;
        // A null view means nothing can be recycled, so the row is inflated and its child lookups
        // are cached once in the holder; recycled rows skip findViewById entirely.
        if (view == null) {
            holder = new CategoryHolder();

            view = View.inflate(activity, R.layout.theme_category_item, null);
            holder.layout = (RelativeLayout) view
                    .findViewById(R.id.category_layout);
            holder.icon = (RecyclingImageView) view
                    .findViewById(R.id.category_icon);
            holder.name = (TextView) view.findViewById(R.id.category_name);

            view.setTag(holder);
        } else {
            holder = (CategoryHolder) view.getTag();
        }

        RelativeLayout layout = holder.layout;
        RecyclingImageView icon = holder.icon;
        TextView name = holder.name;

        CategoryInfo category = items.get(position);
        layout.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled row always points at the category it
        // now shows and not at the one it showed before.
        layout.setTag(category);
        name.setText(category.mName);

        ImageLoader.getInstance().displayImage(category, icon,
                R.drawable.theme_category_default_icon, 0, icon.getWidth(),
                icon.getHeight());

        return view;
    }

    @Override
    public void appendItems(List<CategoryInfo> categories) {
        // An empty batch returns before notifyDataSetChanged, so the list is not redrawn for
        // nothing.
        if (categories.isEmpty()) {
            return;
        }

        for (CategoryInfo category : categories) {
            // contains relies on CategoryInfo.equals and scans the whole list for each new entry.
            // Because items added earlier in the same batch are checked too, duplicates inside one
            // batch are also dropped.
            if (!items.contains(category)) {
                items.add(category);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    	// open the item list of the clicked category
    	CategoryInfo category = (CategoryInfo) v.getTag();
    	// The tag is null on a view that was never bound, and then the tap is ignored.
    	if (category != null) {
			final Bundle bundle = new Bundle();
			bundle.putString("title", category.mName);
			// mType, not the name, is sent under the id key; the name only becomes the title.
			bundle.putString("id", category.mType);
			bundle.putInt("requestType", 4);
			bundle.putInt("fragment_type", 16);

			Intent intent = new Intent(activity,
					DetailsActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent,
					291);
		}
    }
}
