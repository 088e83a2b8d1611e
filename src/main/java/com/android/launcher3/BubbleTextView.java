package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brironia.ThemeUtils;

/**
 * An app icon with its title under it, in the text colour the settings and the wallpaper give.
 */
public class BubbleTextView extends TextView {
    private boolean titleVisible = true;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setShadowLayer(2f, 0f, 1f, 0x40000000);
        setFocusable(true);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, boolean promiseStateChanged) {
        applyIconAndTitle(info.iconBitmap, info.title);
        setTag(info);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        applyIconAndTitle(info.iconBitmap, info.title);
        setTag(info);
    }

    /**
     * The hotseat hides titles when its setting says so.
     */
    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        Object tag = getTag();
        if (tag instanceof ItemInfo) {
            setText(visible ? ((ItemInfo) tag).title : null);
        }
    }

    private void applyIconAndTitle(Bitmap icon, CharSequence title) {
        int size = Launcher.getLauncher(getContext()) != null
                ? Launcher.getLauncher(getContext()).getDeviceProfile().iconSizePx
                : LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                        .getDeviceProfile(getContext()).iconSizePx;
        FastBitmapDrawable drawable = new FastBitmapDrawable(icon);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
        setCompoundDrawablePadding(size / 10);
        setText(titleVisible ? title : null);
        setTextColor(ThemeUtils.getWallpaperTextColor(getContext()));
        setContentDescription(title);
    }
}
