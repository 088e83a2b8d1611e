/*
 * A flip-clock panel that shows hours and minutes as digit images, plus a date line, all tinted
 * with the wallpaper text colour. Each digit has a front and a back ImageView. updateTime compares
 * the current time with the digits last drawn and passes only the changed ones to flipDigit, which
 * slides the visible image out, slides the other in and swaps their visibility. While the panel is
 * attached, a receiver refreshes time and date on clock broadcasts, but only between resume and
 * pause; it re-tints on the theme action at any time. Tapping the date tries to open a calendar
 * app, and tapping the time block opens the clock app.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;


import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

import java.util.Calendar;
import java.util.List;

public class TimeLayer extends LinearLayout implements View.OnClickListener {
    private ImageView hourTensFront;
    private ImageView hourTensBack;
    private ImageView hourOnesFront;
    private ImageView hourOnesBack;
    private ImageView minTensFront;
    private ImageView minTensBack;
    private ImageView minOnesFront;
    private ImageView minOnesBack;
    private TextView dateText;
    private ImageView separatorIcon;
    /**
     * The date line's left padding as inflated, read once so that updateTime adds its shift to a
     * fixed base instead of compounding it.
     */
    private int basePaddingLeft;

    // The current digit. Used for deciding what the next is for animations.
    private int lastHourTens = -1;
    private int lastHourOnes = -1;
    private int lastMinTens = -1;
    private int lastMinOnes = -1;

    // If the layer is active.
    private boolean active = false;
    /**
     * Non-null from attach until detach; the null check on attach keeps a second attach from
     * registering twice.
     */
    private TimeReceiver timeReceiver;

    public TimeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* Constructor. */
    public TimeLayer(Context context) {
        super(context);
    }

    /**
     * Overshoot curve: 2x up to 0.6 (reaching 1.2), then a linear drop to 0.85 at input 0.85 (1.2
     * - 1.4 * 0.25), then a linear rise back to 1 at input 1.
     */
    private class FlipInterpolator implements Interpolator {

        /**
         * The curve is continuous at both breakpoints (1.2 at 0.6, 0.85 at 0.85). On the in-slide
         * from -1 to 0 of the view's height, the 1.2 peak puts the digit 0.2 of its height below
         * its resting place before it settles back.
         */
        @Override public float getInterpolation(float input) {
            if (input <= 0.6f) {
                return 2f * input;
            } else if (input <= 0.85f) {
                return 1.2f - 1.4f * (input - 0.6f);
            } else {
                return 0.85f + 1f * (input - 0.85f);
            }
        }
    }

    /**
     * The visible view of the pair is the outgoing one. Without animation the visible view's image
     * is replaced in place and nothing swaps. startOffset is the start offset in ms for both
     * animations.
     */
    private void flipDigit(ImageView one, ImageView two, int resId, boolean animate, long startOffset) {
        // Whichever view is VISIBLE is outgoing; if neither is visible, the second view counts as
        // outgoing and the first one receives the new image.
        ImageView outView;
        ImageView inView;
        if (one.getVisibility() == VISIBLE) {
            outView = one;
            inView = two;
        } else {
            outView = two;
            inView = one;
        }

        if (!animate) {
            outView.setImageResource(resId);
        } else {
            try {
                // An OutOfMemoryError while decoding is swallowed, and the slide still runs with
                // whatever image the incoming view already held.
                inView.setImageResource(resId);
            } catch (OutOfMemoryError ignored) {}

            // Clearing first stops any flip still running on this pair, so a quick second change
            // starts from rest.
            inView.clearAnimation();
            outView.clearAnimation();

            // Out animation.
            final AnimationSet outAnimationSet = new AnimationSet(true);
            // The outgoing digit moves down by one full height of itself while fading from opaque
            // to clear, over 400 ms after the shared start offset.
            TranslateAnimation outDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            AlphaAnimation outAlpha1 = new AlphaAnimation(1, 0);
            outDown.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {} // Ignore.
                @Override public void onAnimationRepeat(Animation animation) {} // Ignore.

                @Override
                public void onAnimationEnd(Animation animation) {
                    outView.clearAnimation();
                }
            });

            outAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            outAnimationSet.addAnimation(outAlpha1);
            outAnimationSet.addAnimation(outDown);
            outAnimationSet.setStartOffset(startOffset);
            outAnimationSet.setFillAfter(false);
            outAnimationSet.setDuration(400);

            // In animation.
            TranslateAnimation inDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            inDown.setStartOffset(startOffset);
            inDown.setFillAfter(false);
            inDown.setDuration(400);
            inDown.setInterpolator(new FlipInterpolator());
            inDown.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {} // Ignore.
                @Override public void onAnimationRepeat(Animation animation) {} // Ignore.

                @Override
                public void onAnimationEnd(Animation animation) {
                    inView.clearAnimation();
                }
            });
            inView.startAnimation(inDown);
            outView.startAnimation(outAnimationSet);

            // Finish.
            outView.setVisibility(INVISIBLE);
            inView.setVisibility(VISIBLE);
        }
    }

    /**
     * Tints both the front and the back view of every pair, so whichever view is shown next
     * already matches. The date text takes the raw colour.
     */
    private void applyTheme() {
        int color = ThemeUtils.getWallpaperTextColor(getContext());
        dateText.setTextColor(color);
        tintIcon(hourTensFront, color);
        tintIcon(hourTensBack, color);
        tintIcon(hourOnesFront, color);
        tintIcon(hourOnesBack, color);
        tintIcon(minTensFront, color);
        tintIcon(minTensBack, color);
        tintIcon(minOnesFront, color);
        tintIcon(minOnesBack, color);
        tintIcon(separatorIcon, color);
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
     * In 12-hour mode hour 0 becomes 12 and hours 13 to 23 drop by 12, so 00:30 shows 12:30 and
     * 15:07 shows 03:07 with hour tens 0. animate only takes effect when delay is positive.
     * Changed digits start at 0, delay, 2×delay and so on, from left to right.
     */
    private void updateTime(boolean animate, int delay) {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        if (!DateFormat.is24HourFormat(getContext())) {
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour = hour - 12;
            }
        }

        // Digit extraction.
        int hourTens = hour / 10;
        int hourOnes = hour % 10;
        int minTens = min / 10;
        int minOnes = min % 10;

        // Start offset of the next digit's animation.
        long animOffset = 0L;

        // Animate and update digits.
        final boolean animAllowed = animate && delay > 0;

        // The -1 starting values match no digit, so the first call draws all four. From 09:59 to
        // 10:00 with delay 250, all four digits change and start at 0, 250, 500 and 750 ms. From
        // 10:00 to 10:01 only the minute ones digit changes, and it starts at 0.
        if (hourTens != lastHourTens) {
            lastHourTens = hourTens;
            flipDigit(hourTensFront, hourTensBack, LauncherDbUtils.getDigitRes(hourTens), animAllowed, 0L);
            animOffset += delay;
        }

        if (hourOnes != lastHourOnes) {
            lastHourOnes = hourOnes;
            if (!animAllowed) {
                flipDigit(hourOnesFront, hourOnesBack, LauncherDbUtils.getDigitRes(hourOnes), false, 0L);
            } else {
                flipDigit(hourOnesFront, hourOnesBack, LauncherDbUtils.getDigitRes(hourOnes), true, animOffset);
            }
            animOffset += delay;
        }

        if (minTens != lastMinTens) {
            lastMinTens = minTens;
            if (!animAllowed) {
                flipDigit(minTensFront, minTensBack, LauncherDbUtils.getDigitRes(minTens), false, 0L);
            } else {
                flipDigit(minTensFront, minTensBack, LauncherDbUtils.getDigitRes(minTens), true, animOffset);
            }
            animOffset += delay;
        }

        if (minOnes != lastMinOnes) {
            lastMinOnes = minOnes;
            if (!animAllowed) {
                flipDigit(minOnesFront, minOnesBack, LauncherDbUtils.getDigitRes(minOnes), false, 0L);
            } else {
                flipDigit(minOnesFront, minOnesBack, LauncherDbUtils.getDigitRes(minOnes), true, animOffset);
            }
        }

        // Move the date to follow the hour placement :)
        if (lastHourTens == 1) {
            dateText.setPadding(basePaddingLeft + 4, dateText.getPaddingTop(), dateText.getPaddingRight(), dateText.getPaddingBottom());
        } else {
            dateText.setPadding(basePaddingLeft, dateText.getPaddingTop(), dateText.getPaddingRight(), dateText.getPaddingBottom());
        }

        // Assign the correct separator drawable.
        if (lastHourOnes == 1) {
            if (lastMinTens == 1) {
                separatorIcon.setImageResource(R.drawable.hz);
            } else {
                separatorIcon.setImageResource(R.drawable.i0);
            }

        } else {
            if (lastMinTens == 1) {
                separatorIcon.setImageResource(R.drawable.i2);
            } else {
                separatorIcon.setImageResource(R.drawable.hz);
            }
        }
    }

    /* Broadcast receiver. */

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach: the clock actions keep time and date current, and the custom
        // action re-tints. API 33 and later pass RECEIVER_EXPORTED. A failed registration is
        // swallowed, with the field left set.
        if (timeReceiver == null) {
            timeReceiver = new TimeReceiver();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(timeReceiver, timeReceiver.filter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().registerReceiver(timeReceiver, timeReceiver.filter);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * The date line opens a calendar; the time block calls LauncherDbUtils.openClockApp.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dt) {
            openCalendar();
        } else if (id == R.id.time) {
            LauncherDbUtils.openClockApp(getContext());
        }
    }

    /**
     * Asks the package manager which activities can VIEW the content URI with type "time/epoch".
     * It then starts the launch intent of each matching package in turn and stops at the first
     * start that does not throw. The matched activity serves only to find its package; with no
     * match nothing happens.
     */
    private void openCalendar() {
        Context context = getContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.parse("content://com.android.calendar:9527");
        intent.setDataAndType(uri, "time/epoch");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(list.get(i).activityInfo.packageName);
                    context.startActivity(launchIntent);
                    return;
                } catch (Exception ignored) {}
            }
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeReceiver != null) {
            try {
                getContext().unregisterReceiver(timeReceiver);
            } catch (Exception ignored) {}
            // Cleared so that re-attaching registers a new receiver.
            timeReceiver = null;
        }
    }

    /**
     * The children are looked up first because everything after depends on them. The padding base
     * is read before updateTime can change it. The first updateTime runs without animation and
     * sets every digit, since the last* fields are still -1.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        dateText = findViewById(R.id.dt);
        hourTensFront = findViewById(R.id.er);
        hourTensBack = findViewById(R.id.eo);
        hourOnesFront = findViewById(R.id.kx);
        hourOnesBack = findViewById(R.id.ku);
        minTensFront = findViewById(R.id.n_);
        minTensBack = findViewById(R.id.n7);
        minOnesFront = findViewById(R.id.f_);
        minOnesBack = findViewById(R.id.f7);
        separatorIcon = findViewById(R.id.nc);
        basePaddingLeft = dateText.getPaddingLeft();
        updateTime(false, 0);
        updateDate();
        applyTheme();

        findViewById(R.id.time).setOnClickListener(this);
        dateText.setOnClickListener(this);
    }

    /**
     * Stops clock broadcasts from redrawing; theme broadcasts still apply while paused.
     */
    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
        // Catches up at once, flipping only the digits that changed while paused, 250 ms apart.
        updateTime(true, 250);
        updateDate();
    }

    /**
     * Builds the date line from the R.string.o_ format, with the weekday name, the month name and
     * the day of month as three string arguments.
     */
    public void updateDate() {
        Resources res = getResources();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String weekday;
        // Calendar reports DAY_OF_WEEK as 1 (Sunday) to 7 (Saturday); the default arm repeats the
        // case-1 string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday = res.getString(R.string.ot);
                break;
            case 2:
                weekday = res.getString(R.string.or);
                break;
            case 3:
                weekday = res.getString(R.string.ov);
                break;
            case 4:
                weekday = res.getString(R.string.ow);
                break;
            case 5:
                weekday = res.getString(R.string.ou);
                break;
            case 6:
                weekday = res.getString(R.string.oq);
                break;
            case 7:
                weekday = res.getString(R.string.os);
                break;
            default:
                weekday = res.getString(R.string.ot);
                break;
        }

        String monthName;
        // MONTH is zero-based, hence the +1 above, so the default arm covers 12.
        switch (month) {
            case 1:
                monthName = res.getString(R.string.og);
                break;
            case 2:
                monthName = res.getString(R.string.om);
                break;
            case 3:
                monthName = res.getString(R.string.ok);
                break;
            case 4:
                monthName = res.getString(R.string.oe);
                break;
            case 5:
                monthName = res.getString(R.string.od);
                break;
            case 6:
                monthName = res.getString(R.string.oi);
                break;
            case 7:
                monthName = res.getString(R.string.oh);
                break;
            case 8:
                monthName = res.getString(R.string.ob);
                break;
            case 9:
                monthName = res.getString(R.string.of);
                break;
            case 10:
                monthName = res.getString(R.string.oj);
                break;
            case 11:
                monthName = res.getString(R.string.oc);
                break;
            default:
                monthName = res.getString(R.string.ol);
                break;
        }

        dateText.setText(res.getString(R.string.o_, weekday, monthName, Integer.toString(day)));
    }

    private class TimeReceiver extends BroadcastReceiver {
        /**
         * Each instance builds its own filter, covering minute ticks, clock and time zone changes,
         * date changes and the custom theme action.
         */
        IntentFilter filter = new IntentFilter();

        public TimeReceiver() {
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction("action_theme_changed");
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                    || Intent.ACTION_DATE_CHANGED.equals(action)) {
                // Clock broadcasts are ignored while paused; resume redraws time and date itself.
                if (active) {
                    updateTime(true, 250);
                    updateDate();
                }
            }
            // Checked apart from the clock actions, so theme changes re-tint even while paused.
            if (action.equals("action_theme_changed")) {
                applyTheme();
            }
        }
    }
}
