/*
 * CheckBoxPreference that can hide its widget frame, the R.id.e6 view in its row, based on the
 * first DesktopSetting attribute read at construction. The flag defaults to false, so the checkbox
 * stays visible unless the XML sets it.
 */
package com.brironia.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.ioslauncher.free2.R;

public class SettingCheckBoxPreference extends CheckBoxPreference {

    private boolean hideWidget = false;

    public SettingCheckBoxPreference(Context context) {
        this(context, null);
    }

    public SettingCheckBoxPreference(Context context, AttributeSet attrs) {
        // Falls back to the platform checkBoxPreferenceStyle, so the default checkbox styling
        // applies when no style is given.
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public SettingCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.launcher3.R.styleable.DesktopSetting, defStyle, 0);
        // Index 0 of the DesktopSetting styleable is read as the hide flag. It defaults to false
        // when the attribute is absent.
        hideWidget = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widgetFrame = view.findViewById(R.id.e6);
        // Rows whose layout has no R.id.e6 frame are left as they are.
        if (widgetFrame != null) {
            widgetFrame.setVisibility(hideWidget ? View.GONE : View.VISIBLE);
        }
    }

}
