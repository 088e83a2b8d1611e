/*
 * A seek bar drawn and driven vertically, with the minimum at the bottom and the maximum at the
 * top. onDraw rotates the canvas so the base class's horizontal track appears upright, and
 * onSizeChanged hands the base class swapped dimensions to match. Touch handling maps the finger's
 * y position to progress, and D-pad keys are remapped to the rotated axes. A single
 * ProgressListener receives start, stop and every progress change.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {
    private ProgressListener listener;
    private int measuredWidth;
    private int measuredHeight;
    private boolean initBrightValue = true;

    public static interface ProgressListener {
        void onStopTrackingTouch(VerticalSeekBar bar);

        void onStartTrackingTouch(VerticalSeekBar bar);

        void onProgressChanged(VerticalSeekBar bar, int progress, boolean fromTouch);
    }

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Takes whatever size the specs give, regardless of mode, and keeps the height for the
     * translation in onDraw.
     */
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped, so the base class lays out its track along the
        // view's height, the axis it covers after the rotation in onDraw.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEvent remappedEvent;
            // The base class treats left as decrease and right as increase. After rotation, up
            // means increase, so up maps to right and down to left, while left and right become
            // down and up.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    remappedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    remappedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    remappedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    remappedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                default:
                    remappedEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
            }

            return remappedEvent.dispatch(this);
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -measuredHeight maps the base class's x = 0 to the
        // bottom edge and x = measuredHeight to the top, so progress grows upward.
        c.rotate(-90);
        c.translate(-measuredHeight, 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                updateProgressFromTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                updateProgressFromTouch(event);

                if (listener != null) listener.onStopTrackingTouch(this);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                setPressed(false);
                break;
        }
        // Returns true for every action while enabled, so the view keeps receiving the whole
        // gesture. A cancel stops tracking without moving the progress.
        return true;
    }

    private void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();

        float trackLength = (float) (height - getPaddingBottom() - getPaddingTop());
        float normalizedPercent;
        int touchY = (int) event.getY();
        // Touches outside the padded track clamp to 0 or 1, then the value is inverted so the top
        // is the maximum. With height 200, no padding, max 15 and touch y 50: 50/200 = 0.25,
        // inverted to 0.75, and progress (int) 11.25 = 11.
        if (touchY > height - getPaddingBottom())
            normalizedPercent = 1;
        else if (touchY < getPaddingTop())
            normalizedPercent = 0;
        else
            normalizedPercent = touchY / trackLength;
        normalizedPercent = 1 - normalizedPercent;

        int progress = (int) (normalizedPercent * getMax());
        setProgress(progress);
        initBrightValue = false;
    }

    public void setOnSeekBarChangeListener(ProgressListener l) {
        listener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the size layout so the base class places the thumb and track again for the new
        // value. The listener's fromTouch is isPressed, which is true from touch down until after
        // the final update on release.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null)
            listener.onProgressChanged(this, progress, isPressed());
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }

    public boolean getInitBrightValue() {
        return initBrightValue;
    }

    public void setisInitBrightValue(boolean value) {
        initBrightValue = value;
    }
}
