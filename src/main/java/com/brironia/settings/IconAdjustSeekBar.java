/*
 * A SeekBar that is its own change listener and forwards every progress value to a single
 * ProgressListener.
 */
package com.brironia.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Five-step slider for the icon size factor: progress runs from 0 to 4. Every change is passed to
 * the ProgressListener so the preview can rescale live.
 */
public class IconAdjustSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the new step, 0 to 4.
     */
    public interface ProgressListener {
        void applyScaleProgress(int progress);
    }

    private ProgressListener progressListener;

    public IconAdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A maximum of 4 with the default minimum of 0 gives five positions; SeekBar clamps
        // setProgress values outside 0..4.
        setMax(4);
        setOnSeekBarChangeListener(this);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // User drags and programmatic setProgress calls both arrive here (fromUser is ignored), so
        // the preview also follows values set in code; with no listener set, changes are dropped.
        if (progressListener != null) {
            progressListener.applyScaleProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
