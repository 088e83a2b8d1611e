/*
 * Paints an analog clock: a background drawable with hour, minute and second hands whose angles
 * come from stored time fields. setBounds has to run before draw because it derives the center,
 * the hand lengths and the stroke widths from the given width and height. updateTime stores the
 * time that draw reads, and nothing here triggers a redraw, so a new time shows only at the next
 * draw. getInstance creates one shared instance on first use, so every caller shares its bounds
 * and time.
 */
package com.brironia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ioslauncher.free2.R;

import java.util.Calendar;

public class ClockDrawable extends Drawable {
    /**
     * Created on the first getInstance call; only that first context's resources supply the
     * background, and contexts passed later are ignored.
     */
    static private ClockDrawable instance;

    private static final int darkColor;
    private static final int accentColor;
    private static final int defaultColor;
    static {
        darkColor = Color.parseColor("#000020");
        accentColor = Color.parseColor("#DD4524");
        defaultColor = darkColor;
    }

    private int faceColor;
    private int hourColor;
    private int minuteColor;
    private int secondColor;

    private Paint facePaint;
    private Paint hourPaint;
    private Paint minutePaint;
    private Paint secondPaint;

    private float centerX;
    private float centerY;
    private float radius;
    private float centerRadius;
    private float hourLength;
    private float minuteLength;
    private float secondLength;
    private float unit;

    private Drawable background;

    private int hour;
    private int minute;
    private int second;

    /**
     * Kept at the origin with the size of the last bounds; the intrinsic sizes report it, and draw
     * stretches the background over it.
     */
    private Rect bounds = new Rect();

    static public ClockDrawable getInstance(Context context) {
        if (instance == null)
            instance = new ClockDrawable(context);
        return instance;
    }

    private ClockDrawable(Context context) {
        faceColor = defaultColor;
        hourColor = darkColor;
        minuteColor = hourColor;
        secondColor = accentColor;

        facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(faceColor);

        hourPaint = new Paint();
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setStrokeJoin(Paint.Join.ROUND);
        hourPaint.setAntiAlias(true);
        hourPaint.setColor(hourColor);

        minutePaint = new Paint();
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setStrokeJoin(Paint.Join.ROUND);
        minutePaint.setAntiAlias(true);
        minutePaint.setColor(minuteColor);

        secondPaint = new Paint();
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setStrokeJoin(Paint.Join.ROUND);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondColor);

        background = context.getResources().getDrawable(R.drawable.h5);
    }

    @Override
    public int getIntrinsicHeight() {
        // Zero until setBounds has been called.
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        background.setBounds(bounds);
        background.draw(canvas);

        // Each hour is pi/6 (30 degrees), plus a fraction for the minutes. Subtracting pi/2 makes
        // zero point up, because canvas y grows downward. At 3:30, 3.5 × 30 − 90 gives 15 degrees,
        // just below the rightward horizontal.
        float angle = (float) (hour % 12);
        angle += minute / 60.0f;
        angle *= Math.PI / 6;
        angle -= Math.PI / 2;
        float distanceX = (float) (hourLength * Math.cos(angle));
        float distanceY = (float) (hourLength * Math.sin(angle));
        float toX = centerX + distanceX;
        float toY = centerY + distanceY;
        canvas.drawLine(centerX, centerY, toX, toY, hourPaint);

        // Each minute is pi/30 (6 degrees) with no seconds fraction, so the hand moves in
        // whole-minute steps; minute 15 gives 0 radians, pointing right.
        angle = minute * (float) Math.PI / 30;
        angle -= Math.PI / 2;
        distanceX = (float) (minuteLength * Math.cos(angle));
        distanceY = (float) (minuteLength * Math.sin(angle));
        toX = centerX + distanceX;
        toY = centerY + distanceY;
        canvas.drawLine(centerX, centerY, toX, toY, minutePaint);

        // The hub circles are drawn after the hour and minute hands so they cover where those
        // hands meet; the second hand comes last and lies on top.
        canvas.drawCircle(centerX, centerY, centerRadius, facePaint);
        canvas.drawCircle(centerX, centerY, (float) (centerRadius / 1.7), secondPaint);

        angle = second * (float) Math.PI / 30;
        angle -= Math.PI / 2;
        distanceX = (float) (secondLength * Math.cos(angle));
        distanceY = (float) (secondLength * Math.sin(angle));
        toX = centerX + distanceX;
        toY = centerY + distanceY;
        // The tail extends past the center, opposite the tip, by one sixth of secondLength.
        float tailX = (float) (centerX - secondLength * Math.cos(angle) / 6);
        float tailY = (float) (centerY - secondLength * Math.sin(angle) / 6);
        canvas.drawLine(tailX, tailY, toX, toY, secondPaint);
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
        super.setBounds(left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;

        bounds.set(0, 0, width, height);

        // Integer division happens before the float conversion, so a width of 101 gives a center
        // of 50. The radius is a third of the smaller side. For 210 × 300: radius 70, unit 10,
        // hour and minute strokes 5, second stroke 2.5, hub about 5.88, and hand lengths 50, 65
        // and 70.
        centerX = width / 2;
        centerY = height / 2;
        radius = Math.min(width, height) / 3.0f;

        unit = radius / 7;

        hourPaint.setStrokeWidth(unit / 2);
        minutePaint.setStrokeWidth(hourPaint.getStrokeWidth());
        secondPaint.setStrokeWidth(hourPaint.getStrokeWidth() / 2);

        centerRadius = (float) (unit / 1.7);
        hourLength = (5 * radius) / 7;
        minuteLength = (float) ((6.5 * radius) / 7);
        secondLength = (7 * radius) / 7;
    }

    public void updateTime(Calendar calendar) {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        // These clamps hold hour to 0..24 and minute and second to 0..60 before draw turns them
        // into angles.
        if (hour < 0) hour = 0;
        if (hour > 24) hour = 24;
        if (minute < 0) minute = 0;
        if (minute > 60) minute = 60;
        if (second < 0) second = 0;
        if (second > 60) second = 60;
    }
}
