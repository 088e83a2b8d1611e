/*
 * Plain Preference that can hide its widget frame, R.id.e6, when the first DesktopSetting
 * attribute is set. It also adds a public refresh() so callers can force the row to rebind after
 * its data changes.
 */
package com.brironia.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.ioslauncher.free2.R;

public class SettingPreference extends Preference {

    private boolean hideWidget = false;

    public SettingPreference(Context context) {
        // This constructor reads no attributes, so hideWidget stays false and the widget frame is
        // always shown.
        super(context);
    }

    public SettingPreference(Context context, AttributeSet attrs) {
        // Uses a default style of 0, so only attributes given directly in the XML feed the hide
        // flag.
        this(context, attrs, 0);
    }

    public SettingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.launcher3.R.styleable.DesktopSetting, defStyle, 0);
        hideWidget = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widgetFrame = view.findViewById(R.id.e6);
        // Rows whose layout has no R.id.e6 frame are left unchanged.
        if (widgetFrame != null) {
            widgetFrame.setVisibility(hideWidget ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * notifyChanged is protected in Preference; this exposes it so that outside code can make the
     * row rebind and show a new summary or state.
     */
    public void refresh() {
        notifyChanged();
    }

}
