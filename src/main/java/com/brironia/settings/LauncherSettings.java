/*
 * Hosts the launcher's main settings screen: the activity sets up a title bar and back button and
 * places MainFragment in its content area, and the fragment turns each preference tap into a jump
 * to a sub-screen, a system settings page, a store page or a rate dialog. The default-home
 * checkbox follows the system's real home choice, which is read again on every resume. The
 * advanced screen is started for result 1000, and an OK result comes back to onActivityResult,
 * which shows a blocking progress dialog and starts ClearDataThread. onDestroy removes that
 * dialog.
 */
package com.brironia.settings;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.core.AdConfigManager;
import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.ThemeUtils;
import com.brironia.activity.AboutActivity;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.activity.EmptyActivity;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.shortcutedit.ApplyProgressDialog;
import com.brironia.util.NavigationBarUtils;

import java.util.Objects;

public class LauncherSettings extends BaseFragmentActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public static final int CLEAR_DATA_DIALOG = 1002;

    /**
     * Starts cls as an explicit activity of this app from the given settings activity. Callers
     * pass getActivity() cast to LauncherSettings, so a detached fragment passes null and
     * requireNonNull throws NullPointerException instead of starting anything.
     */
    static void launchActivity(LauncherSettings launcherSettings, Class cls) {
        Objects.requireNonNull(launcherSettings);
        Intent intent = new Intent();
        intent.setClass(launcherSettings, cls);
        launcherSettings.startActivity(intent);
    }

    /**
     * Each field is looked up by key in onCreate and later compared by identity in the click and
     * change callbacks, so any other entry whose key is absent from the XML stays null and never
     * matches a click.
     */
    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private CheckBoxPreference defaultDesktopPref;
        private Preference userGradePref;
        private Preference upgradeToProPref;
        private Preference appearancePref;
        private Preference upgradeToLatestPref;
        private Preference gridSettingsPref;
        private Preference advancedPref;
        private Preference iconSettingsPref;
        private Preference lockerSettingsPref;
        private Preference notificationCounterPref;
        private Preference systemSettingsPref;
        private Preference aboutPref;

        /**
         * Cached in onCreate; the uncheck branch of onPreferenceChange relies on it, while the
         * check branch uses its own local lookup.
         */
        private PackageManager pm;

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.s);
            PreferenceCategory generalSettingsPref = (PreferenceCategory) findPreference("general_settings");
            defaultDesktopPref = (CheckBoxPreference) findPreference("set_default_desktop");
            systemSettingsPref = findPreference("system_settings");
            notificationCounterPref = findPreference("notification_counter");
            iconSettingsPref = findPreference("icon_settings");
            lockerSettingsPref = findPreference("locker_settings");
            appearancePref = findPreference("appearance_settings");
            gridSettingsPref = findPreference("grid_settings");
            advancedPref = findPreference("advanced");
            defaultDesktopPref.setOnPreferenceChangeListener(this);
            // The checkbox starts from the actual system home choice, not from any stored value.
            boolean isDefaultLauncher = ThemeUtils.isDefaultHomeApp(getActivity());
            defaultDesktopPref.setChecked(isDefaultLauncher);
            upgradeToProPref = findPreference("upgrade_to_pro");
            upgradeToLatestPref = findPreference("upgrade_to_latest");
            userGradePref = findPreference("user_grade");
            aboutPref = findPreference("about_desktop");
            pm = getActivity().getPackageManager();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ax, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only the default-home checkbox is handled; a change to any other preference returns
            // false and is rejected.
            if (preference == defaultDesktopPref) {
                boolean isChecked = (Boolean) newValue;
                // Checking never marks the box itself, because this branch falls through to return
                // false. The box is corrected only by onResume, after the user comes back from the
                // system home settings, and then shows whatever they picked there.
                if (true == isChecked) {
                    Context context = getActivity();
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    intent.addCategory("android.intent.category.DEFAULT");
                    PackageManager pm = context.getPackageManager();
                    // Briefly enable a second home activity so the system drops the remembered default launcher
                    ComponentName component = new ComponentName(context.getPackageName(), EmptyActivity.class.getName());
                    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.resolveActivity(intent, 0);
                    // Disabled again with DONT_KILL_APP so the process keeps running.
                    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    try {
                        // Any exception while dropping this package's preferred-activity entries
                        // is printed and ignored, so the home settings page still opens.
                        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ThemeUtils.openDefaultHomeSettings(getActivity());
                } else if (!isChecked) {
                    // Unchecking clears this app's preferred-activity entries through the cached
                    // pm and returns true, so the box shows unchecked at once.
                    String packageName = getActivity().getPackageName();
                    try {
                        pm.clearPackagePreferredActivities(packageName);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return true;
                }
            }
            return false;
        }

        public void onResume() {
            // Re-syncs the checkbox with the real default home, since that choice is made outside
            // this screen. The appearance entry then refreshes its own display if it is a
            // SettingPreference.
            defaultDesktopPref.setChecked(ThemeUtils.isDefaultHomeApp(getActivity()));
            if (appearancePref instanceof SettingPreference) {
                ((SettingPreference) appearancePref).refresh();
            }
            super.onResume();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // When a navigation bar is visible, the list gets bottom padding equal to the bar's
            // height so its last rows can scroll clear of it. The list may be absent from the
            // layout, hence the null check.
            if (NavigationBarUtils.isNavigationBarShown(getActivity())) {
                View listView = view.findViewById(android.R.id.list);
                if (listView != null) {
                    listView.setPadding(0, 0, 0, NavigationBarUtils.getNavigationBarHeight(getActivity()));
                }
            }
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Entries are matched by identity against the fields set in onCreate. Whichever branch
            // runs, the click is still passed to super and its result is returned.
            if (preference == appearancePref) {
                Intent intent = new Intent();
                LauncherSettings launcherSettings = (LauncherSettings) getActivity();
                Objects.requireNonNull(launcherSettings);
                intent.setClass(launcherSettings, PersonalizationActivity.class);
                launcherSettings.startActivity(intent);
            } else if (preference == advancedPref) {
                Intent intent = new Intent();
                // Uses request code 1000, which this activity's onActivityResult checks for. The
                // extra puts 1002 under advanced_item for the advanced screen.
                intent.putExtra("advanced_item", 1002);
                ComponentActivity componentActivity = (LauncherSettings) getActivity();
                Objects.requireNonNull(componentActivity);
                intent.setClass(componentActivity, AdvancedActivity.class);
                componentActivity.startActivityForResult(intent, 1000);
            } else if (preference == userGradePref) {
                LauncherBackupHelper.showRateDialog(getActivity());
            } else if (preference == aboutPref) {
                launchActivity((LauncherSettings) getActivity(), AboutActivity.class);
            } else if (preference == notificationCounterPref) {
                launchActivity((LauncherSettings) getActivity(), NotificationActivity.class);
            } else if (preference == iconSettingsPref) {
                launchActivity((LauncherSettings) getActivity(), IconCustomActivity.class);
            } else if (preference == lockerSettingsPref) {
                launchActivity((LauncherSettings) getActivity(), LockerActivity.class);
            } else if (preference == systemSettingsPref) {
                Intent intent = new Intent("android.settings.SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK opens system settings in its own task, and the launch
                // goes through ThemeUtils.startActivitySafely rather than a direct startActivity
                // call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ThemeUtils.startActivitySafely(getActivity(), intent);
            } else if (preference == upgradeToLatestPref) {
                Context context = getActivity();
                String marketId = AdConfigManager.getInstance().getPkgName();
                if (TextUtils.isEmpty(marketId)) {
                    marketId = context.getPackageName();
                }
                String marketUri = "market://details?id=" + marketId;
                try {
                    // First tries the store app's asset browser, named by explicit class. If that
                    // throws, a plain VIEW intent lets any handler take the URI, and if that fails
                    // too a toast is shown with 2000 as its duration argument.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(marketUri));
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUri)));
                    } catch (Exception e2) {
                        LauncherBackupHelper.showToastResource(context, R.string.i1, 2000);
                        e2.printStackTrace();
                    }
                }
            } else if (preference == upgradeToProPref) {
                // Passes a fixed, URL-encoded referrer string to LauncherDbUtils.openMarketPage.
                LauncherDbUtils.openMarketPage(getActivity(), "channel_id%3DiLauncher%26utm_source%3DiLauncher%26utm_medium%3Dsetting%26utm_campaign%3Dsetting");
            } else if (preference == gridSettingsPref) {
                launchActivity((LauncherSettings) getActivity(), GridSettingActivity.class);
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }


        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button is the only view registered with this listener, so any click
        // ends the activity.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the managed dialog for CLEAR_DATA_DIALOG. It cannot be cancelled by back or by an
        // outside touch, so it stays up while the clear runs. Other ids go to the default
        // handling.
        switch (id) {
            case CLEAR_DATA_DIALOG:
                ApplyProgressDialog applyProgressDialog = new ApplyProgressDialog(this);
                applyProgressDialog.setCancelable(false);
                applyProgressDialog.setCanceledOnTouchOutside(false);
                applyProgressDialog.setMessageRes(R.string.ra);
                return applyProgressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the advanced screen (request 1000) starts the clear.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The dialog is shown before the thread starts, so the screen is blocked for the whole
            // clear. The thread gets this activity as its argument.
            showDialog(CLEAR_DATA_DIALOG);
            ClearDataThread clearDataThread = new ClearDataThread(this);
            clearDataThread.start();
        }
    }

    protected void onCreate(Bundle bundle) {
        // Uses the shared title-bar layout: the back button closes the activity through onClick,
        // view e6 is hidden and the title is set. MainFragment is placed with replace, so a
        // recreated activity swaps in a fresh fragment instead of adding a second one.
        // refreshIfStale is then called on the shared AdConfigManager, whose package name the
        // upgrade entry reads.
        super.onCreate(bundle);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.b9);
        ImageButton backButton = findViewById(R.id.cq);
        backButton.setOnClickListener(this);
        findViewById(R.id.e6).setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.ls);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MainFragment()).commit();
        AdConfigManager.getInstance().refreshIfStale();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes the managed clear-data dialog so the activity does not keep it after
        // destruction.
        removeDialog(CLEAR_DATA_DIALOG);
    }

    /**
     * Only the up button is handled here; it returns to BrironiaLauncher and reports the item as
     * consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar up button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, BrironiaLauncher.class);
        // An existing launcher instance is brought forward and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }
}
