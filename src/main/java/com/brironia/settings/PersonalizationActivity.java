/*
 * Settings screen for appearance and home-screen toggles. The activity sets up the status bar,
 * title, back button and navigation-bar padding, then hosts MainFragment in R.id.content. The
 * fragment loads its preferences from XML and fills them from LauncherPrefs. For each checkbox
 * change it writes the new value back to LauncherPrefs and, for most toggles, sends a local
 * broadcast. The swipe-down row only opens AdvancedActivity, and the fragment reloads its state in
 * onResume so a mode chosen there shows up on return.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BuildConfig;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.util.NavigationBarUtils;

public class PersonalizationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.b9);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(R.string.ey);

        View backView = findViewById(R.id.cq);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When a navigation bar is drawn over the content, its height is added to the bottom
        // padding, so the last rows are not hidden behind it.
        if (NavigationBarUtils.isNavigationBarShown(this)) {
            View root = findViewById(R.id.content);
            root.setPadding(0, 0, 0, root.getPaddingBottom() + NavigationBarUtils.getNavigationBarHeight(this));
        }

        MainFragment mainFragment = new MainFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replacing by the content container means there is at most one MainFragment here, tagged
        // with its class name.
        transaction.replace(R.id.content, mainFragment, MainFragment.class.getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each checkbox to one LauncherPrefs value. The fields are set in onCreate and are
     * compared by identity in onPreferenceChange to decide which setting changed.
     */
    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {

        private CheckBoxPreference leftScreenPref;
        private CheckBoxPreference wallpaperScrollPref;
        private CheckBoxPreference hotseatTitlePref;
        private CheckBoxPreference hotseatBgPref;
        private CheckBoxPreference transparentNavPref;
        private CheckBoxPreference newAppPref;
        private PreferenceCategory appearanceCategory;
        private SettingPreference swipeDownPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The casts below expect the XML to declare these keys with these preference types; a
            // missing key yields null and fails at the listener calls.
            addPreferencesFromResource(R.xml.v);
            appearanceCategory = (PreferenceCategory) findPreference("appearance");
            leftScreenPref = (CheckBoxPreference) findPreference("left_screen");
            wallpaperScrollPref = (CheckBoxPreference) findPreference("wallpaper_scroll");
            hotseatTitlePref = (CheckBoxPreference) findPreference("hotseat_show_title");
            hotseatBgPref = (CheckBoxPreference) findPreference("hotseat_show_bg");
            transparentNavPref = (CheckBoxPreference) findPreference("transparent_navigation");
            newAppPref = (CheckBoxPreference) findPreference("new_app_to_home");
            swipeDownPref = (SettingPreference) findPreference("swipe_down");
            // State is loaded before the listeners are attached. setChecked here only mirrors
            // stored values and does not go through onPreferenceChange.
            refreshPreferenceStates();
            leftScreenPref.setOnPreferenceChangeListener(this);
            wallpaperScrollPref.setOnPreferenceChangeListener(this);
            hotseatTitlePref.setOnPreferenceChangeListener(this);
            hotseatBgPref.setOnPreferenceChangeListener(this);
            transparentNavPref.setOnPreferenceChangeListener(this);
            newAppPref.setOnPreferenceChangeListener(this);
            // The transparent-navigation toggle is dropped from the category on devices that show
            // no navigation bar, since it would have no effect there.
            if (!NavigationBarUtils.isNavigationBarShown(getActivity())) {
                appearanceCategory.removePreference(transparentNavPref);
            }
            int buildFlags = BuildConfig.BUILD_FLAGS;
            // The left screen option is always hidden.
            appearanceCategory.removePreference(leftScreenPref);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ax, container, false);
        }


        /**
         * Copies every stored value into its widget. It runs from onCreate and again from
         * onResume, so changes made on other screens are picked up.
         */
        private void refreshPreferenceStates() {
            boolean leftScreen = LauncherPrefs.getInstance().getShowLeftScreen();
            leftScreenPref.setChecked(leftScreen);
            boolean scrollWallpaper = LauncherPrefs.getInstance().getWallpaperScrollEnable();
            wallpaperScrollPref.setChecked(scrollWallpaper);
            boolean hotseatTitle = LauncherPrefs.getInstance().getShowHotseatTitle();
            hotseatTitlePref.setChecked(hotseatTitle);
            boolean hotseatBg = LauncherPrefs.getInstance().getShowHotseatBg();
            hotseatBgPref.setChecked(hotseatBg);
            boolean transparentNav = LauncherPrefs.getInstance().getTransparentNavigationBar();
            transparentNavPref.setChecked(transparentNav);
            boolean newApp = LauncherPrefs.getInstance().getAddNewAppToHome();
            newAppPref.setChecked(newApp);

            String[] swipeOptions = getResources().getStringArray(R.array.d);
            int swipeOption = LauncherPrefs.getInstance().getSwipeDownMode();
            // Only modes 0 to 2 index the summary array. For example, a stored mode of 1 shows
            // swipeOptions[1], while a mode of 3 or -1 falls back to the R.string.ik summary.
            if (swipeOption < 0 || swipeOption > 2) {
                swipeDownPref.setSummary(R.string.ik);
            } else {
                swipeDownPref.setSummary(swipeOptions[swipeOption]);
            }
        }

        /**
         * The listener is registered only on the six checkboxes, so the new value o is always a
         * Boolean. Each branch stores the value in LauncherPrefs; all but the new-app toggle then
         * announce the change with a local broadcast named for it.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            Boolean checked = (Boolean) o;
            if (preference == leftScreenPref) {
                leftScreenPref.setChecked(checked);
                LauncherPrefs.getInstance().setShowLeftScreen(checked);
                Intent intent = new Intent("left_screen_changed");
                // A failure to broadcast is logged and swallowed, so the preference is still saved
                // and the toggle still accepted.
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (preference == wallpaperScrollPref) {
                wallpaperScrollPref.setChecked(checked);
                LauncherPrefs.getInstance().setWallpaperScrollEnable(checked);
                Intent intent = new Intent("wallpaper_scroll_changed");
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (preference == hotseatTitlePref) {
                hotseatTitlePref.setChecked(checked);
                LauncherPrefs.getInstance().setShowHotseatTitle(checked);
                Intent intent = new Intent("hotseat_title_changed");
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (preference == hotseatBgPref) {
                hotseatBgPref.setChecked(checked);
                LauncherPrefs.getInstance().setShowHotseatBg(checked);
                Intent intent = new Intent("hotseat_bg_changed");
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (preference == transparentNavPref) {
                transparentNavPref.setChecked(checked);
                LauncherPrefs.getInstance().setTransparentNavigationBar(checked);
                Intent intent = new Intent("navigation_bar_transparent_changed");
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (preference == newAppPref) {
                newAppPref.setChecked(checked);
                LauncherPrefs.getInstance().setAddNewAppToHome(checked);
            }
            // Returning true lets CheckBoxPreference accept the new value for every preference,
            // including any that matches no branch.
            return true;
        }

        @Override
        public void onResume() {
            super.onResume();
            refreshPreferenceStates();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
            String key = preference.getKey();
            Intent intent = new Intent();
            if ("swipe_down".equals(key)) {
                intent.putExtra("advanced_item", 1006);
                intent.setClass(getActivity(), AdvancedActivity.class);
                ThemeUtils.startActivitySafely(getActivity(), intent);
            }
            return true;
        }
    }
}
