/*
 * Paints a calendar-page tile: a background drawable, the weekday name near the top and a large
 * day of month below it, all sized from the width of the bounds. updateDate stores the weekday and
 * day from a Calendar and returns whether either changed, so callers can skip needless redraws.
 * setBounds records the size that draw lays text out in. getInstance shares one instance, and the
 * locale check runs once in its constructor, so the choice between built-in English names and
 * string resources is fixed at creation.
 */
package com.brironia.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

import java.util.Calendar;

public class DateDrawable extends Drawable {
    static private DateDrawable instance;
    private static final int accentColor;
    static {
        accentColor = Color.parseColor("#FF4137");
    }

    private Resources resources;

    /**
     * Set only in the constructor; when true, draw tries the hard-coded English weekday names
     * first.
     */
    private boolean useEnglish;

    private Paint dayPaint;
    private Paint datePaint;
    private Drawable background;

    private Rect bounds = new Rect();

    /**
     * Both are zero until the first updateDate. A weekday of zero matches no Calendar constant, so
     * draw falls back to the default resource key and prints the day as "0".
     */
    private int dayOfWeek;
    private int dayOfMonth;

    static public DateDrawable getInstance(Context context) {
        if (instance == null)
            instance = new DateDrawable(context);
        return instance;
    }

    private DateDrawable(Context context) {
        this.resources = context.getResources();
        useEnglish = ThemeUtils.isEnglishLocale(context);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setColor(accentColor);
        dayPaint.setFakeBoldText(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setColor(Color.BLACK);
        datePaint.setTextAlign(Paint.Align.CENTER);

        // Loading the font can throw if the asset cannot be read; the exception is caught so the
        // paints keep their default typeface.
        try {
            AssetManager assets = context.getAssets();
            Typeface face = Typeface.createFromAsset(assets, "LightFont.otf");
            dayPaint.setTypeface(face);
            datePaint.setTypeface(face);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        background = context.getResources().getDrawable(R.drawable.h4);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        background.setBounds(bounds);
        background.draw(canvas);

        int width = bounds.width();
        // With a width of 200, the weekday text size is 34 and its baseline sits at 54.4. Center
        // alignment places the text around x = 100.
        float size = width * 0.17F;

        dayPaint.setTextSize(size);
        float x = width / 2;
        float y = size * 1.6F;

        String szDayOfWeek = null;

        if (useEnglish) {
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    szDayOfWeek = "Monday";
                    break;

                case Calendar.TUESDAY:
                    szDayOfWeek = "Tuesday";
                    break;

                case Calendar.WEDNESDAY:
                    szDayOfWeek = "Wednesday";
                    break;

                case Calendar.THURSDAY:
                    szDayOfWeek = "Thursday";
                    break;

                case Calendar.FRIDAY:
                    szDayOfWeek = "Friday";
                    break;

                case Calendar.SATURDAY:
                    szDayOfWeek = "Saturday";
                    break;

                case Calendar.SUNDAY:
                    szDayOfWeek = "Sunday";
                    break;
            }
        }

        // Unknown day or non-English locale: use the localized resource
        if (szDayOfWeek == null) {
            // The default key is the same one used for Sunday, so any unmatched weekday shows that
            // text.
            int resKey = R.string.my;

            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    resKey = R.string.hy;
                    break;

                case Calendar.TUESDAY:
                    resKey = R.string.q_;
                    break;

                case Calendar.WEDNESDAY:
                    resKey = R.string.rs;
                    break;

                case Calendar.THURSDAY:
                    resKey = R.string.o8;
                    break;

                case Calendar.FRIDAY:
                    resKey = R.string.fh;
                    break;

                case Calendar.SATURDAY:
                    resKey = R.string.lb;
                    break;

                case Calendar.SUNDAY:
                    resKey = R.string.my;
                    break;
            }

            szDayOfWeek = resources.getString(resKey);
        }

        canvas.drawText(szDayOfWeek, x, y, dayPaint);

        // The day number is sized from the width. A width of 200 gives a text size of 120, a
        // baseline at 164 and an offset of 4.
        size = bounds.width();
        datePaint.setTextSize(0.6F * size);
        x = bounds.width() / 2;
        y = 0.82F * size;
        float offsetX = size * 0.02F;

        // A tens digit of 1 moves the text left by offsetX, and a units digit of 1 moves it right.
        // For 11 the two cancel out; 10 moves left by 4; 1 and 21 move right by 4.
        if (dayOfMonth / 10 == 1) {
            x -= offsetX;
        }

        if (dayOfMonth % 10 == 1) {
            x += offsetX;
        }

        String szDayOfMonth = Integer.toString(dayOfMonth);
        canvas.drawText(szDayOfMonth, x, y, datePaint);
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The superclass keeps the Drawable's own bounds, while the local copy is rebased to the
        // origin for draw and the intrinsic sizes.
        super.setBounds(left, top, right, bottom);

        bounds.set(0, 0, right-left, bottom-top);
    }

    public boolean updateDate(Calendar calendar) {
        int newDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int newDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // When neither value changed, no field is written and false tells the caller that no
        // redraw is needed.
        if (newDayOfWeek == dayOfWeek &&
            newDayOfMonth == dayOfMonth)
            return false;

        dayOfWeek = newDayOfWeek;
        dayOfMonth = newDayOfMonth;
        return true;
    }
}
