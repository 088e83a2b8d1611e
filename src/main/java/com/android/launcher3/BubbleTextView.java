/*
 * applyFromShortcutInfo and applyFromApplicationInfo size the bitmap to the device profile and
 * store the item as the view's tag. That tag then feeds the badge count and setTitleVisible.
 * onDraw paints the badge over the icon's top-right on every draw, and press changes go to
 * PressEffectHelper.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.android.launcher3.notification.NotificationListener;
import com.brironia.ClockRefresher;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.controlcenter.PressEffectHelper;

/**
 * An app icon with its title under it, in the text colour the settings and the wallpaper give.
 * With notification badges on, it shows the app's notification count; with 3D touch on, a press
 * plays the press effect.
 */
public class BubbleTextView extends TextView {
    private boolean titleVisible = true;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PressEffectHelper pressEffect;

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
        badgePaint.setTextAlign(Paint.Align.CENTER);
        pressEffect = new PressEffectHelper(this);
    }

    /**
     * Shows a live drawable (clock, calendar) in place of the icon bitmap.
     */
    public void setIconDrawable(Drawable drawable) {
        setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The app's notification count, or 0 while badges are off.
     */
    public int getBadgeCount() {
        Object tag = getTag();
        // Only tags that expose a target component can have a badge; any other tag gives 0.
        ComponentName cn = tag instanceof ItemInfo ? ((ItemInfo) tag).getTargetComponent() : null;
        if (cn == null || !LauncherPrefs.getInstance().getShowAppBubbleNotification()) {
            return 0;
        }
        return NotificationListener.getCount(cn.getPackageName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed from both lists on every detach, so ClockRefresher holds no detached view.
        ClockRefresher.removeAlwaysView(this);
        ClockRefresher.removeConditionalView(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 3D touch is read at press time, so the setting takes effect on the running home screen
        if (pressEffect != null && (!isPressed() || LauncherPrefs.getInstance().getEnable3dTouch())) {
            pressEffect.onPressChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getBadgeCount();
        Drawable icon = getCompoundDrawables()[1];
        if (count > 0 && icon != null) {
            // Badge size follows the icon. For a 120 px icon the radius is 20 and the centre sits
            // 10 px left of the icon's right edge and 10 px below the top padding.
            float radius = icon.getBounds().width() / 6f;
            float x = (getWidth() + icon.getBounds().width()) / 2f - radius / 2;
            float y = getPaddingTop() + radius / 2;
            badgePaint.setColor(0xFFFF3B30);
            canvas.drawCircle(x, y, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(radius * 1.2f);
            // The text size is 1.2 × radius; the 0.4 × radius offset lowers the baseline so the
            // digits sit near the circle's centre.
            canvas.drawText(String.valueOf(count), x, y + radius * 0.4f, badgePaint);
        }
    }

    public void applyFromShortcutInfo(ShortcutInfo info, boolean promiseStateChanged) {
        applyIconAndTitle(info.iconBitmap, info.title);
        // The tag is what getBadgeCount and setTitleVisible read later.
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
        // Stored first, so a later applyIconAndTitle also honours it. With no ItemInfo tag yet,
        // only the flag changes.
        titleVisible = visible;
        Object tag = getTag();
        if (tag instanceof ItemInfo) {
            setText(visible ? ((ItemInfo) tag).title : null);
        }
    }

    private void applyIconAndTitle(Bitmap icon, CharSequence title) {
        int size = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                .getDeviceProfile(getContext()).iconSizePx;
        FastBitmapDrawable drawable = new FastBitmapDrawable(icon);
        // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's current bounds.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
        // The gap between icon and title is a tenth of the icon size, e.g. 12 px for a 120 px
        // icon.
        setCompoundDrawablePadding(size / 10);
        setText(titleVisible ? title : null);
        setTextColor(ThemeUtils.getWallpaperTextColor(getContext()));
        setContentDescription(title);
    }
}
