/*
 * Base for list adapters that keep their rows in one shared, mutable list; subclasses decide how
 * new items are merged, and a state update does nothing unless overridden.
 */
package com.android.store.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected final ArrayList<T> items = new ArrayList<T>();

    public ArrayList<T> getItems() {
        return items;
    }

    public void updateItemStates(List<T> newItems) {
    }

    public abstract void appendItems(List<T> newItems);
}
