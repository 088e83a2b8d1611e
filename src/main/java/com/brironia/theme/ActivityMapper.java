/*
 * Process-wide lookup tables held by a single enum constant and filled lazily. getKnownApps
 * builds, once, a map from package name to a ComponentTarget holding a display label and a launch
 * activity for a well-known app. initComponentNames fills a separate map from short keys such as
 * dial or camera to fixed identifier strings, which getComponentName returns. The two maps are
 * independent: getComponentName does not trigger initComponentNames, so it returns null until that
 * method has been called.
 */
package com.brironia.theme;

import com.brironia.shortcut.resolver.ComponentTarget;

import java.util.HashMap;
import java.util.Map;

public enum ActivityMapper
{
  INSTANCE;
  /**
   * Maps a short key to an identifier string; empty until initComponentNames runs.
   */
  private HashMap<String, String> componentNames = new HashMap();
  /**
   * Null until the first getKnownApps call, then reused by every later call.
   */
  private HashMap<String, ComponentTarget> knownApps;
  
  /**
   * Returns the internal map itself, so changes made by one caller are seen by every later caller.
   * The table holds 19 entries under distinct keys, so no put overwrites another.
   */
  public Map<String, ComponentTarget> getKnownApps()
  {
    // Once the table is built, it is never rebuilt or refreshed.
    if (this.knownApps != null) {
      return this.knownApps;
    }
    // An initial capacity of 19 matches the number of entries added below.
    this.knownApps = new HashMap(19);
    // Each entry is keyed by the same string stored in its packageName field. name holds a
    // display label and className an activity class name.
    ComponentTarget target = new ComponentTarget();
    target.name = "Youtube";
    target.packageName = "com.google.android.youtube";
    target.className = "com.google.android.youtube.app.honeycomb.Shell$HomeActivity";
    this.knownApps.put("com.google.android.youtube", target);
    target = new ComponentTarget();
    target.name = "Facebook";
    target.packageName = "com.facebook.katana";
    target.className = "com.facebook.katana.LoginActivity";
    this.knownApps.put("com.facebook.katana", target);
    target = new ComponentTarget();
    target.name = "Whatsapp";
    target.packageName = "com.whatsapp";
    target.className = "com.whatsapp.Main";
    this.knownApps.put("com.whatsapp", target);
    target = new ComponentTarget();
    target.name = "Messenger";
    target.packageName = "com.facebook.orca";
    target.className = "com.facebook.orca.auth.StartScreenActivity";
    this.knownApps.put("com.facebook.orca", target);
    target = new ComponentTarget();
    // className need not begin with packageName: Chrome, Google Maps and Google Play Games launch
    // activities under other prefixes, so neither value can be derived from the other.
    target.name = "Chrome";
    target.packageName = "com.android.chrome";
    target.className = "com.google.android.apps.chrome.Main";
    this.knownApps.put("com.android.chrome", target);
    target = new ComponentTarget();
    target.name = "Instagram";
    target.packageName = "com.instagram.android";
    target.className = "com.instagram.android.activity.MainTabActivity";
    this.knownApps.put("com.instagram.android", target);
    target = new ComponentTarget();
    target.name = "Gmail";
    target.packageName = "com.google.android.gm";
    target.className = "com.google.android.gm.ConversationListActivityGmail";
    this.knownApps.put("com.google.android.gm", target);
    target = new ComponentTarget();
    target.name = "Line";
    target.packageName = "jp.naver.line.android";
    target.className = "jp.naver.line.android.activity.SplashActivity";
    this.knownApps.put("jp.naver.line.android", target);
    target = new ComponentTarget();
    target.name = "Google";
    target.packageName = "com.google.android.googlequicksearchbox";
    target.className = "com.google.android.googlequicksearchbox.SearchActivity";
    this.knownApps.put("com.google.android.googlequicksearchbox", target);
    target = new ComponentTarget();
    target.name = "Google Maps";
    target.packageName = "com.google.android.apps.maps";
    target.className = "com.google.android.maps.MapsActivity";
    this.knownApps.put("com.google.android.apps.maps", target);
    target = new ComponentTarget();
    target.name = "Google Photos";
    target.packageName = "com.google.android.apps.photos";
    target.className = "com.google.android.apps.photos.home.HomeActivity";
    this.knownApps.put("com.google.android.apps.photos", target);
    target = new ComponentTarget();
    target.name = "Google Play";
    target.packageName = "com.android.vending";
    target.className = "com.android.vending.AssetBrowserActivity";
    this.knownApps.put("com.android.vending", target);
    target = new ComponentTarget();
    target.name = "Google Play Games";
    target.packageName = "com.google.android.play.games";
    target.className = "com.google.android.gms.games.ui.destination.main.MainActivity";
    this.knownApps.put("com.google.android.play.games", target);
    target = new ComponentTarget();
    target.name = "BBM";
    target.packageName = "com.bbm";
    target.className = "com.bbm.ui.activities.StartupActivity";
    this.knownApps.put("com.bbm", target);
    target = new ComponentTarget();
    target.name = "Viber";
    target.packageName = "com.viber.voip";
    target.className = "com.viber.voip.WelcomeActivity";
    this.knownApps.put("com.viber.voip", target);
    target = new ComponentTarget();
    target.name = "VK";
    target.packageName = "com.vkontakte.android";
    target.className = "com.vkontakte.android.MainActivity";
    this.knownApps.put("com.vkontakte.android", target);
    target = new ComponentTarget();
    target.name = "Twitter";
    target.packageName = "com.twitter.android";
    target.className = "com.twitter.android.StartActivity";
    this.knownApps.put("com.twitter.android", target);
    target = new ComponentTarget();
    target.name = "Snapchat";
    target.packageName = "com.snapchat.android";
    target.className = "com.snapchat.android.LandingPageActivity";
    this.knownApps.put("com.snapchat.android", target);
    target = new ComponentTarget();
    target.name = "Skype";
    target.packageName = "com.skype.raider";
    target.className = "com.skype.raider.Main";
    this.knownApps.put("com.skype.raider", target);
    return this.knownApps;
  }
  
  /**
   * Returns null for an unknown key, and for every key before initComponentNames has run.
   */
  public String getComponentName(String key)
  {
    return this.componentNames.get(key);
  }
  
  /**
   * Fills the table only while it is empty, so repeated calls neither duplicate nor reset entries.
   */
  public void initComponentNames()
  {
    if (!this.componentNames.isEmpty()) {
      return;
    }
    // Each value except wallpaper's joins a package name and an activity class, lowercased, with
    // dots turned into underscores. For example, camera's value is com.android.camera followed by
    // its camera class, written that way.
    this.componentNames.put("dial", "com_android_contacts_com_android_contacts_activities_dialtactsactivity");
    this.componentNames.put("people", "com_android_contacts_com_android_contacts_activities_peopleactivity");
    this.componentNames.put("mms", "com_android_mms_com_android_mms_ui_conversationlist");
    this.componentNames.put("browser", "com_android_browser_com_android_browser_browseractivity");
    this.componentNames.put("camera", "com_android_camera_com_android_camera_camera");
    this.componentNames.put("gallery", "com_android_gallery3d_com_android_gallery3d_app_gallery");
    this.componentNames.put("music", "com_android_music_com_android_music_musicbrowseractivity");
    this.componentNames.put("setting", "com_android_settings_com_android_settings_settings");
    this.componentNames.put("calculator", "com_android_calculator2_com_android_calculator2_calculator");
    this.componentNames.put("clock", "com_android_deskclock_com_android_deskclock_deskclock");
    this.componentNames.put("download", "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist");
    this.componentNames.put("calendar", "com_android_calendar_com_android_calendar_allinoneactivity");
    this.componentNames.put("email", "com_android_email_com_android_email_activity_welcome");
    this.componentNames.put("search", "com_android_quicksearchbox_com_android_quicksearchbox_searchactivity");
    // The video entry shares the music package with the music entry and differs only in the
    // activity part.
    this.componentNames.put("video", "com_android_music_com_android_music_videobrowseractivity");
    this.componentNames.put("beautify", "com_zenlanor_cma_clauncher_com_zenlanor_cma_beauty_center_beautycenterentrance");
    // The wallpaper entry breaks that pattern and maps to a plain word.
    this.componentNames.put("wallpaper", "Wallpaper");
  }
}
