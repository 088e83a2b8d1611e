/*
 * Checkable list row that forwards its checked state to the child CheckedTextView R.id.ec. It
 * keeps its own flag, so the state can be set before inflation finishes and is applied once the
 * child exists.
 */
package com.brironia.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.ioslauncher.free2.R;

public class SettingItemView extends LinearLayout implements Checkable {

    private CheckedTextView checkedTextView;
    /**
     * This flag is the source of truth for isChecked; the child view only mirrors it.
     */
    private boolean checked = false;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkedTextView = (CheckedTextView) findViewById(R.id.ec);
        // Applies any state that was set before the child view was found.
        checkedTextView.setChecked(checked);
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        // setChecked can run before onFinishInflate, while the child is still null; in that case
        // only the flag is stored.
        if (checkedTextView != null) {
            checkedTextView.setChecked(isChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Empty body: toggle leaves the state unchanged, so only setChecked changes it.
     */
    @Override
    public void toggle() {

    }
}
