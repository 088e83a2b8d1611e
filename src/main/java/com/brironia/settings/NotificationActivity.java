/*
 * Provides the settings screen for the app icon notification counter. The checkbox is on only when
 * both the stored LauncherPrefs flag and the system's notification-listener access are on, and it
 * is read again on every resume. Turning it on without access sends the user to the listener
 * settings and refuses the change. An accepted change saves the flag and sends the local broadcast
 * app_icon_bubble_changed. When the activity is destroyed, it asks ThemeUtils to rebind the
 * notification listener.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ioslauncher.free2.R;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.ThemeUtils;

public class NotificationActivity extends BaseFragmentActivity {
    private TextView titleView;

    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {
        private CheckBoxPreference notificationCounterPref;

        private void refreshCounterState() {
            // Example: with the flag true but access revoked, the box shows unchecked while the
            // stored flag stays true. With the flag false, the box shows unchecked whatever the
            // access.
            boolean bIsShowNotify = com.brironia.LauncherPrefs.getInstance().getShowAppBubbleNotification();
            if (bIsShowNotify) {
                bIsShowNotify = ThemeUtils.isNotificationListenerEnabled(getActivity());
            }
            notificationCounterPref.setChecked(bIsShowNotify);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.u);
            notificationCounterPref = (CheckBoxPreference) findPreference("notification_counter");
            refreshCounterState();
            notificationCounterPref.setOnPreferenceChangeListener(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
            return inflater.inflate(R.layout.ax, viewGroup, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
            if (preference != notificationCounterPref) {
                return false;
            }
            // Enabling without access returns false before the flag is saved. So after granting
            // access and returning, the box still shows off until the user checks it again.
            if (((Boolean) obj).booleanValue()) {
                // The counter needs notification access; send the user to grant it first
                if (!ThemeUtils.isNotificationListenerEnabled(getActivity())) {
                    ThemeUtils.startActivitySafely(getActivity(), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    Toast toast = Toast.makeText(getActivity(), R.string.ir, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                }
                notificationCounterPref.setChecked(true);
                com.brironia.LauncherPrefs.getInstance().setShowAppBubbleNotification(true);
            } else {
                notificationCounterPref.setChecked(false);
                com.brironia.LauncherPrefs.getInstance().setShowAppBubbleNotification(false);
            }

            // Sent after either accepted change, so receivers registered locally for
            // app_icon_bubble_changed learn of the new setting. A send failure is printed and the
            // change is still accepted.
            Intent intent = new Intent("app_icon_bubble_changed");
            try {
                LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return true;
        }

        @Override
        public void onResume() {
            super.onResume();
            refreshCounterState();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // The notification_not_work entry reopens the listener settings. This method returns
            // true for every click, so super is never called for any entry.
            if ("notification_not_work".equals(preference.getKey())) {
                ThemeUtils.startActivitySafely(getActivity(), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.b9);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.g5);
        findViewById(R.id.cq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationActivity.this.finish();
            }
        });
        MainFragment mainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mainFragment, MainFragment.class.getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, handing this activity to
        // ThemeUtils.rebindNotificationListener each time the screen is destroyed.
        ThemeUtils.rebindNotificationListener(this);
    }
}
