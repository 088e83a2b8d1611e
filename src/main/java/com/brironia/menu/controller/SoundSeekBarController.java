/*
 * Binds a vertical seek bar to the music stream volume and shows an icon for the level. init sizes
 * the bar to the stream's maximum and sets it to the current volume. After that, user drags write
 * the volume and show the system volume UI. While attached, a volume-change receiver copies the
 * stream volume back into the bar through syncVolume, and every progress change updates the icon.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ioslauncher.free2.R;

public class SoundSeekBarController extends RelativeLayout {
    private VerticalSeekBar seekBar;
    private ImageView icon;
    private int maxVolume;
    private Context context;
    private VolumeReceiver receiver;
    private AudioManager audioManager;

    class VolumeReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public VolumeReceiver() {
            // A string action rather than an SDK constant. It fires for volume changes on any
            // stream, while syncVolume reads only the music stream.
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            syncVolume(SoundSeekBarController.this);
        }

        public void register() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SoundSeekBarController.this.context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                SoundSeekBarController.this.context.registerReceiver(this, filter);
            }
        }
    }


    /**
     * Buckets progress/max: above 0.7 gives bp, above 0.5 bo, above 0.25 bn, above 0 bm, and
     * exactly 0 bq. With max 15 and progress 8, 8/15 ≈ 0.53 picks bo. A max of 0 leaves the icon
     * unchanged.
     */
    private void updateIcon() {
        float max = seekBar.getMax();
        float progress = seekBar.getProgress();
        if (max > 0) {
            float percent = progress / max;
            if (percent > 0.7f)
                icon.setImageResource(R.drawable.bp);
            else if (percent > 0.5f)
                icon.setImageResource(R.drawable.bo);
            else if (percent > 0.25f)
                icon.setImageResource(R.drawable.bn);
            else if (percent > 0)
                icon.setImageResource(R.drawable.bm);
            else
                icon.setImageResource(R.drawable.bq);
        }

    }

    private void init(Context context) {
        this.context = context;

        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        View v = inflate(this.context, R.layout.as, this);
        seekBar = (VerticalSeekBar) v.findViewById(R.id.ga);
        icon = (ImageView) v.findViewById(R.id.g_);
        int currVolume = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        seekBar.setMax(maxVolume);
        if (currVolume != seekBar.getProgress())
            seekBar.setProgress(currVolume);

        updateIcon();

        // The listener is attached after the initial progress is set, so the startup sync neither
        // writes the volume back nor shows the volume panel.
        seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.ProgressListener() {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar bar) {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar bar, int progress, boolean fromUser) {
                // Skips the write when the stream already has this value, as when syncVolume set
                // the progress from a volume broadcast. This keeps a broadcast from causing
                // another volume write.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != progress) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        // ADJUST_SAME keeps the level; the flags only show the system volume UI
                        // and play a feedback sound.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateIcon();
            }
        });
    }

    /**
     * setProgress fires the progress listener, which finds equal values and only refreshes the
     * icon.
     */
    static void syncVolume(SoundSeekBarController soundSeekBarController) {
        soundSeekBarController.seekBar.setProgress(soundSeekBarController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null)
            receiver = new VolumeReceiver();
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SoundSeekBarController(Context context) {
        super(context);
        init(context);
    }
}
