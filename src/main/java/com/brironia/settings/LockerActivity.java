/*
 * Provides a one-switch settings screen for double-tap locking, backed by LockScreenManager. The
 * fragment's checkbox mirrors whether the manager reports the lock screen as showing, and it is
 * read at creation and on every resume. Any change first requires the lock plugin to be installed;
 * if it is not, an alert is shown and the change is refused. When the manager's service is not
 * connected, the change binds the service and hands the action to a task posted 1000 ms later.
 * When it is connected, the manager is called at once.
 */
package com.brironia.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lockscreen.ipc.LockScreenManager;
import com.ioslauncher.free2.R;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.ThemeUtils;
import com.brironia.shortcutedit.IosAlertDialog;

public class LockerActivity extends BaseFragmentActivity {

    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {

        public static final int DEFAULT_VALUE = 0;
        private CheckBoxPreference doubleClickPref;

        /**
         * Reads the state from the manager each time rather than from a stored preference, so the
         * box reflects changes made outside this screen.
         */
        private void refreshDoubleClickState() {
            doubleClickPref.setChecked(LockScreenManager.getInstance(this.getActivity().getApplicationContext()).isLockScreenShowing());
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.t);
            this.doubleClickPref = (CheckBoxPreference) findPreference("double_click_lock");
            refreshDoubleClickState();
            this.doubleClickPref.setOnPreferenceChangeListener(this);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return layoutInflater.inflate(R.layout.ax, viewGroup, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
            // Only the double-tap checkbox is handled; other preferences get false.
            if (preference != this.doubleClickPref) {
                return false;
            }
            // Returning false after showing the alert leaves the box unchanged.
            // DialogConfirmListener receives this fragment and the dialog.
            if (!LockScreenManager.getInstance(getActivity()).isPluginInstalled()) {
                IosAlertDialog iosAlertDialog = new IosAlertDialog(getActivity());
                iosAlertDialog.setTitle(R.string.sh);
                iosAlertDialog.setMessageRes(R.string.gg);
                iosAlertDialog.getMessageView().setGravity(Gravity.LEFT);
                iosAlertDialog.setListener(new DialogConfirmListener(this, iosAlertDialog));
                iosAlertDialog.show();
                return false;
            } else if (((Boolean) obj).booleanValue()) {
                // Both branches set the box themselves before returning true. The checked branch
                // calls hideLockScreen when connected, or defers to LockerStartTask.
                this.doubleClickPref.setChecked(true);
                // The service must be bound before the lock screen can be driven
                if (!LockScreenManager.getInstance(getActivity().getApplicationContext()).isConnected()) {
                    LockScreenManager.getInstance(getActivity().getApplicationContext()).bindLockScreenService();
                    // When not yet connected, binding is requested and the start is passed to
                    // LockerStartTask. When already connected, the manager is called directly.
                    // The manager binds 500 ms after the request, so the task runs after that.
                    new Handler(Looper.getMainLooper()).postDelayed(new LockerStartTask(this), 1000);
                } else {
                    LockScreenManager.getInstance(getActivity().getApplicationContext()).hideLockScreen();
                }
                return true;
            } else {
                // Unchecking follows the checked path in reverse. When not connected it binds and
                // posts LockerStopTask after 1000 ms; when connected it calls finishLockScreen at
                // once.
                this.doubleClickPref.setChecked(false);
                if (!LockScreenManager.getInstance(getActivity().getApplicationContext()).isConnected()) {
                    LockScreenManager.getInstance(getActivity().getApplicationContext()).bindLockScreenService();
                    new Handler(Looper.getMainLooper()).postDelayed(new LockerStopTask(this), 1000);
                } else {
                    LockScreenManager.getInstance(getActivity().getApplicationContext()).finishLockScreen();
                }
                return true;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-reads the state after super.onResume, so the box matches the manager when the
            // user returns.
            refreshDoubleClickState();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Uses the shared title-bar layout. The back button finishes the activity, and the
        // fragment is added with its simple class name as its tag.
        super.onCreate(bundle);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.b9);
        ((TextView) findViewById(R.id.title)).setText(R.string.h7);
        findViewById(R.id.cq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockerActivity.this.finish();
            }
        });
        MainFragment mainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mainFragment, MainFragment.class.getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
