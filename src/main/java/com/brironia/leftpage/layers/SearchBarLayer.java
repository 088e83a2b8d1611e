/*
 * A tappable search bar that opens the platform global-search activity and colours its label,
 * icons and background with the wallpaper text colour from ThemeUtils. Inflation looks up the
 * children, installs the click handler and applies the colour once. While the bar is attached to a
 * window, a receiver for "action_theme_changed" re-applies the colour on each broadcast; detaching
 * unregisters and clears that receiver.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

public class SearchBarLayer extends RelativeLayout {

    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView  label;
    private ThemeReceiver themeReceiver;

    /* Constructor. */

    public SearchBarLayer(Context context) {
        super(context);
    }

    // Tints the icon unless the color is 0 or -1 (white), in which case the filter is cleared.
    private void tintIcon(ImageView icon, int color) {
        if (icon != null) {
            boolean deliberate = color != 0 && color != Color.WHITE;
            if (deliberate) {
                icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                icon.clearColorFilter();
            }
        }
    }

    /**
     * Reads the colour afresh on each call, so a theme broadcast picks up the new value. The label
     * takes the colour as is, while the icons follow tintIcon's white/zero rule.
     */
    private void applyTheme() {
        int color = ThemeUtils.getWallpaperTextColor(getContext());
        label.setTextColor(color);
        tintIcon(firstIcon, color);
        tintIcon(secondIcon, color);
        // Unlike the icons, the background is multiplied by the colour even when the colour is
        // white or 0.
        Drawable background = getResources().getDrawable(R.drawable.cu);
        background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        setBackgroundDrawable(background);
    }

    /* Broadcast receiver. */

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (themeReceiver == null) {
            themeReceiver = new ThemeReceiver();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 and later get the RECEIVER_EXPORTED flag; older versions use the
                    // two-argument form. A failed registration is swallowed and the field stays
                    // set, so detach still tries to unregister.
                    getContext().registerReceiver(themeReceiver, themeReceiver.filter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().registerReceiver(themeReceiver, themeReceiver.filter);
                }
            } catch (Exception ignored) {}
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (themeReceiver != null) {
            try {
                getContext().unregisterReceiver(themeReceiver);
            } catch (Exception ignored) {}
            // Cleared so that a later re-attach registers a fresh receiver.
            themeReceiver = null;
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        firstIcon = findViewById(R.id.kr);
        secondIcon = findViewById(R.id.km);
        label = findViewById(R.id.kg);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent searchIntent = new Intent("android.search.action.GLOBAL_SEARCH");
                // FLAG_ACTIVITY_NEW_TASK lets the search activity start from a context that is not
                // an Activity.
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ThemeUtils.startActivitySafely(getContext(), searchIntent);
            }
        });
        // Must follow the child lookups above, since applyTheme dereferences the label without a
        // null check.
        applyTheme();
    }

    public SearchBarLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class ThemeReceiver extends BroadcastReceiver {
        IntentFilter filter = new IntentFilter();

        public ThemeReceiver() {
            filter.addAction("action_theme_changed");
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_theme_changed")) {
                applyTheme();
            }
        }
    }
}
