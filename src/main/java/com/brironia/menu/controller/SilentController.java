/*
 * Shows a silent-mode toggle whose icon and background reflect whether the ringer mode is silent.
 * A tap switches between silent and normal. On API 24 and later it first sends the user to grant
 * notification policy access if that is missing. A long press opens sound settings. A receiver,
 * registered only while the view is attached, keeps the view in step with ringer changes.
 */
package com.brironia.menu.controller;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.menu.view.AnimationRelativeLayout;

public class SilentController extends AnimationRelativeLayout {
    private RingerReceiver receiver;
    private ImageView icon;
    private Context context;

    public SilentController(Context context) {
        super(context);
        init(context);
    }

    public SilentController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SilentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    class RingerReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public RingerReceiver() {
            // refreshStatus runs on every ringer mode change, made here or elsewhere, and after a
            // tap.
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStatus();
        }

        public void register() {
            // The same API 33 export-flag rule applies as for the other controllers' receivers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SilentController.this.context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                SilentController.this.context.registerReceiver(this, filter);
            }
        }
    }

    /**
     * silent is true when the ringer mode is silent (see refreshStatus), which picks br/gp.
     */
    private void setStatus(boolean silent) {
        if (silent) {
            setBackgroundResource(R.drawable.br);
            icon.setImageResource(R.drawable.gp);
        } else {
            setBackgroundResource(R.drawable.bh);
            icon.setImageResource(R.drawable.go);
        }

    }

    private void init(Context context) {
        this.context = context;

        View v = inflate(context, R.layout.at, this);
        // Uses the same layout and icon id as the rotation toggle. icon must exist before
        // refreshStatus or setStatus runs.
        icon = (ImageView) v.findViewById(R.id.g_);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRinger();
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openSoundSettings();
                // Consuming the long press keeps the tap action from also running.
                return true;
            }
        });
    }

    private void openSoundSettings() {
        Intent soundSettingsIntent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        ThemeUtils.startActivitySafely(context, soundSettingsIntent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is reused across attaches; registration pairs with attach and detach.
        if (receiver == null)
            receiver = new RingerReceiver();
        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    public void toggleRinger() {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 24, a ringer change that turns Do Not Disturb on or off needs notification
        // policy access. Without it the user is sent to the access screen and the tap ends without
        // changing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !mNotificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            try {
                // If no activity handles that screen, the exception is swallowed and nothing
                // happens.
                context.startActivity(intent);
            } catch (Exception e) {
                //ignore
            }
            return;
        }

        // Any non-silent mode, including vibrate, goes to silent, and only silent goes back to
        // normal. A second tap therefore never restores vibrate.
        if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT)
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        else
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Repaints at once; the ringer broadcast refreshes again when it arrives.
        refreshStatus();
    }

    public void refreshStatus() {
        int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        // Vibrate counts as not silent here.
        setStatus(ringerMode == AudioManager.RINGER_MODE_SILENT);
    }
}
