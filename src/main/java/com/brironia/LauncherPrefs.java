/*
 * Singleton wrapper around one SharedPreferences file named after the package plus _preferences,
 * with a typed getter and setter and a default for each key. init must run once before
 * getInstance, which otherwise returns null; later init calls are ignored. Most setters use apply,
 * which writes to disk in the background. Grid size, icon size, text color, hotseat count,
 * all-apps title, shortcut background and privacy policy state use commit, which writes before
 * returning. getShowSplashPage reads notify_rate_event_count and may rewrite show_splash_page.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

public class LauncherPrefs {
    /**
     * Set only by the first init call and never replaced.
     */
    private static LauncherPrefs instance;
    private SharedPreferences prefs;

    private LauncherPrefs(Context context) {
        // Uses the default preferences file name. LauncherBackupHelper copies a file of this shape
        // under a fixed package name, so backups hold these settings only when that name matches
        // the running package.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static LauncherPrefs getInstance() {
        return instance;
    }

    /**
     * Only the context from the first call is used.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LauncherPrefs(context);
        }
    }

    /**
     * Removes every key, so each getter returns its default afterwards; for example,
     * getNotifyUserRate goes back to true.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * After this, getNotifyUserRate returns false; only clear brings back the default of true.
     */
    public void disableRateNotify() {
        prefs.edit().putBoolean("notify_user_rate", false).apply();
    }

    public boolean getEnable3dTouch() {
        return prefs.getBoolean("enable_3d_touch", true);
    }

    public void setEnable3dTouch(boolean enable) {
        prefs.edit().putBoolean("enable_3d_touch", enable).apply();
    }

    public boolean getAddNewAppToHome() {
        return prefs.getBoolean("add_new_app_to_home", true);
    }

    public void setAddNewAppToHome(boolean add) {
        prefs.edit().putBoolean("add_new_app_to_home", add).apply();
    }

    public boolean getAllAppAdsEnable() {
        return prefs.getBoolean("all_app_ads_enable", true);
    }

    public void setAllAppAdsEnable(boolean enable) {
        prefs.edit().putBoolean("all_app_ads_enable", enable).apply();
    }

    public boolean getShowAllAppsTitle() {
        return prefs.getBoolean("show_allapps_title", false);
    }

    public void setShowAllAppsTitle(boolean show) {
        prefs.edit().putBoolean("show_allapps_title", show).commit();
    }

    /**
     * Returns 0 until a count is stored, as do the workspace row and column getters.
     */
    public int getHotseatIconCount() {
        return prefs.getInt("hotseat_icon_count", 0);
    }

    public void setHotseatIconCount(int count) {
        prefs.edit().putInt("hotseat_icon_count", count).commit();
    }

    public int getAppIconSizeFactor() {
        return prefs.getInt("app_icon_size_factor", 2);
    }

    public void setAppIconSizeFactor(int appIconSizeFactor) {
        prefs.edit().putInt("app_icon_size_factor", appIconSizeFactor).commit();
    }

    public int getNotifyRateEventCount() {
        return prefs.getInt("notify_rate_event_count", 0);
    }

    public boolean getNotifyUserRate() {
        return prefs.getBoolean("notify_user_rate", true);
    }

    public String getPrivacyAppList() {
        return prefs.getString("privacy_app_list", null);
    }

    public void setPrivacyAppList(String value) {
        prefs.edit().putString("privacy_app_list", value).apply();
    }

    public String getPrivacyPassword() {
        return prefs.getString("privacy_password", null);
    }

    /**
     * Returns -1 until a state has been stored.
     */
    public int getPrivacyPolicyState() {
        return prefs.getInt("privacy_policy_state", -1);
    }

    public void setPrivacyPolicyState(int state) {
        prefs.edit().putInt("privacy_policy_state", state).commit();
    }

    public boolean getShowShortcutBackground() {
        return prefs.getBoolean("show_shortcut_background", false);
    }

    public void setShowShortcutBackground(boolean value) {
        prefs.edit().putBoolean("show_shortcut_background", value).commit();
    }

    public boolean getShowAppBubbleNotification() {
        return prefs.getBoolean("show_app_bubble_notification", true);
    }

    public void setShowAppBubbleNotification(boolean value) {
        prefs.edit().putBoolean("show_app_bubble_notification", value).apply();
    }

    public boolean getShowControlCenterTopGuide() {
        return prefs.getBoolean("show_control_center_top_guide", true);
    }

    public void setShowControlCenterTopGuide(boolean show) {
        prefs.edit().putBoolean("show_control_center_top_guide", show).apply();
    }

    public boolean getShowHotseatBg() {
        return prefs.getBoolean("show_hotseat_bg", true);
    }

    public void setShowHotseatBg(boolean show) {
        prefs.edit().putBoolean("show_hotseat_bg", show).apply();
    }

    public boolean getShowHotseatTitle() {
        return prefs.getBoolean("show_hotseat_title", false);
    }

    public void setShowHotseatTitle(boolean show) {
        prefs.edit().putBoolean("show_hotseat_title", show).apply();
    }

    public boolean getShowLeftScreen() {
        return prefs.getBoolean("show_left_screen", true);
    }

    public void setShowLeftScreen(boolean show) {
        prefs.edit().putBoolean("show_left_screen", show).apply();
    }

    /**
     * Returns true only while the stored flag is true and notify_rate_event_count is still 0. Once
     * the count is above 0, the flag is written false and stays false even if the count later
     * drops to 0. For example, a count of 3 makes this return false and store false.
     */
    public boolean getShowSplashPage() {
        boolean show = prefs.getBoolean("show_splash_page", true);
        if (show) {
            int eventCount = prefs.getInt("notify_rate_event_count", 0);
            if (eventCount > 0) {
                prefs.edit().putBoolean("show_splash_page", false).apply();
                show = false;
            }
        }

        return show;
    }

    public void setShowSplashPage(boolean show) {
        prefs.edit().putBoolean("show_splash_page", show).apply();
    }

    public int getSwipeDownMode() {
        return prefs.getInt("swipe_down_mode", 1);
    }

    public void setSwipeDownMode(int mode) {
        prefs.edit().putInt("swipe_down_mode", mode).apply();
    }

    public int getTextColorMode() {
        return prefs.getInt("text_color_mode", 0);
    }

    public void setTextColorMode(int textColorMode) {
        prefs.edit().putInt("text_color_mode", textColorMode).commit();
    }

    public boolean getTransparentNavigationBar() {
        return prefs.getBoolean("transparent_navigation_bar", true);
    }

    public void setTransparentNavigationBar(boolean transparent) {
        prefs.edit().putBoolean("transparent_navigation_bar", transparent).apply();
    }

    /**
     * Returns -1 until a color value has been stored.
     */
    public float getWallpaperColor() {
        return prefs.getFloat("wallpaper_color", -1);
    }

    public void setWallpaperColor(float wallpaperColor) {
        prefs.edit().putFloat("wallpaper_color", wallpaperColor).apply();
    }

    public boolean getWallpaperScrollEnable() {
        return prefs.getBoolean("wallpaper_scroll_enable", true);
    }

    public void setWallpaperScrollEnable(boolean enable) {
        prefs.edit().putBoolean("wallpaper_scroll_enable", enable).apply();
    }

    public int getTemperatureType() {
        return prefs.getInt("temperature_type", 1);
    }

    public void setTemperatureType(int temperatureType) {
        prefs.edit().putInt("temperature_type", temperatureType).apply();
    }

    public int getWorkspaceColumns() {
        return prefs.getInt("workspace_columns", 0);
    }

    public void setWorkspaceColumns(int workspaceColumns) {
        prefs.edit().putInt("workspace_columns", workspaceColumns).commit();
    }

    public int getWorkspaceRows() {
        return prefs.getInt("workspace_rows", 0);
    }

    public void setWorkspaceRows(int workspaceRows) {
        prefs.edit().putInt("workspace_rows", workspaceRows).commit();
    }

    /**
     * getShowAllAppsTitle returns false both when the key is unset and when false was stored; this
     * check tells the two cases apart.
     */
    public boolean hasAllAppsTitleSetting() {
        return prefs.contains("show_allapps_title");
    }

    /**
     * getShowSplashPage reads this count; any value above 0 turns the splash page off for good on
     * its next read.
     */
    public void setNotifyRateEventCount(int count) {
        prefs.edit().putInt("notify_rate_event_count", count).apply();
    }

    public void setPrivacyPassword(String password) {
        prefs.edit().putString("privacy_password", password).apply();
    }

    /**
     * Stays true until disablePrivacyFirstOpen runs or the file is cleared.
     */
    public boolean getPrivacyFirstOpen() {
        return prefs.getBoolean("privacy_first_open", true);
    }

    public void disablePrivacyFirstOpen() {
        prefs.edit().putBoolean("privacy_first_open", false).apply();
    }
}
