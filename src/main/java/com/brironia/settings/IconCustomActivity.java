/*
 * Hosts icon-related settings in a preference fragment placed into the content container. The
 * fragment reads the text color mode, 3D touch and shortcut background values from LauncherPrefs,
 * once on create and again on each resume, so changes made in screens it opens are shown on
 * return. A 3D touch toggle is saved at once. A shortcut background toggle is saved only after a
 * confirmation dialog, followed by marking icons dirty and calling restartLauncher. Clicking the
 * text color mode or icon size entry opens AdvancedActivity or IconAdjustActivity.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.ActivityTracker;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.shortcutedit.IosAlertDialog;

/**
 * 图标设置
 */
public class IconCustomActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.b9);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.g6);
        findViewById(R.id.cq).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(
                            View v) {
                        finish();
                    }
                });


        MainFragment mainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mainFragment,
                        MainFragment.class.getSimpleName()).commit();
    }


    public static class MainFragment extends SettingPreferenceFragment implements
            Preference.OnPreferenceChangeListener {

        private SettingPreference textColorModePreference;
        private CheckBoxPreference threeDTouchPreference;
        private CheckBoxPreference shortcutBackgroundPreference;

        private void refreshPreferenceStates() {
            int textColorMode = LauncherPrefs.getInstance().getTextColorMode();
            // Mode 1 and mode 2 each get their own summary; any other stored value gets the third
            // summary.
            if (textColorMode == 1) {
                textColorModePreference.setSummary(getResources().getString(R.string.rt));
            } else if (textColorMode == 2) {
                textColorModePreference.setSummary(getResources().getString(R.string.bx));
            } else {
                textColorModePreference.setSummary(getResources().getString(R.string.bo));
            }

            //=====3d touch=====
            boolean enable3DTouch = LauncherPrefs.getInstance().getEnable3dTouch();
            threeDTouchPreference.setChecked(enable3DTouch);

            //shortcut background
            boolean enableShortcutBackground = LauncherPrefs.getInstance().getShowShortcutBackground();
            shortcutBackgroundPreference.setChecked(enableShortcutBackground);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below must exist in this XML as the cast types, since
            // refreshPreferenceStates and the listener calls dereference them directly.
            addPreferencesFromResource(R.xml.r);

            //=====3d touch=====
            threeDTouchPreference = (CheckBoxPreference) findPreference("enable_3d_touch");

            textColorModePreference = (SettingPreference) findPreference("text_color_mode");

            SettingPreference iconSizePreference = (SettingPreference) findPreference("icon_size");

            //shortcut background
            shortcutBackgroundPreference = (CheckBoxPreference) findPreference("enable_shortcut_background");

            // Runs only after all three fields are assigned, because it reads each of them.
            refreshPreferenceStates();

            threeDTouchPreference.setOnPreferenceChangeListener(this);

            shortcutBackgroundPreference.setOnPreferenceChangeListener(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ax, container, false);
        }


        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Both preferences with this listener are checkboxes, so newValue arrives as a
            // Boolean.
            final Boolean enabled = (Boolean) newValue;

            if (preference == shortcutBackgroundPreference) {
                final IosAlertDialog dialog = new IosAlertDialog(getContext());
                dialog.setTitle(R.string.kv);
                dialog.setMessageRes(R.string.kw);
                dialog.setOkButtonText(R.string.kv);
                dialog.setListener(new IosAlertDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        dialog.dismiss();

                        shortcutBackgroundPreference.setChecked(enabled);
                        LauncherPrefs.getInstance().setShowShortcutBackground(enabled);
                        // setAllIconsDirtyFlagForTheme is called after the new flag is stored and
                        // before the other activities are finished.
                        LauncherAppState.getInstance(getContext()).getIconCache()
                                .setAllIconsDirtyFlagForTheme();
                        ActivityTracker.finishAllExceptLauncher();
                        ThemeUtils.restartLauncher(getContext());
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The checkbox is only updated once the user confirms the restart
                return false;
            } else if (preference == threeDTouchPreference) {
                // Returning true below also lets the framework apply the new checked value.
                threeDTouchPreference.setChecked(enabled);
                LauncherPrefs.getInstance().setEnable3dTouch(enabled);
            } else {
                // A change from any other preference is rejected.
                return false;
            }
            return true;
        }


        @Override
        public void onResume() {
            super.onResume();
            // Re-reads the stored values so a text color mode chosen in AdvancedActivity is shown
            // when this screen resumes.
            refreshPreferenceStates();
        }

        @Override

        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                             Preference preference) {

            String key = preference.getKey();
            Intent intent = new Intent();
            if ("text_color_mode".equals(key)) {
                // AdvancedActivity receives 1005 under the extra key advanced_item.
                intent.putExtra("advanced_item", 1005);
                intent.setClass(getActivity(), AdvancedActivity.class);
                try {
                    // A failed launch is caught and printed instead of ending the settings screen.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("icon_size".equals(key)) {
                intent.setClass(getActivity(), IconAdjustActivity.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Every click is reported as handled, including preferences with no branch above.
            return true;
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
