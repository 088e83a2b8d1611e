package com.brironia.theme;

import com.brironia.shortcut.resolver.ComponentTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance holder for two lookup tables, each filled on first use and kept for the life of
 * the process.
 */
public enum ActivityMapper
{
  INSTANCE;
  /**
   * Created eagerly but stays empty until initComponentNames runs.
   */
  private HashMap<String, String> componentNames = new HashMap();
  /**
   * Stays null until getKnownApps first runs.
   */
  private HashMap<String, ComponentTarget> knownApps;
  
  /**
   * Built on the first call and cached, so later calls return the same map and any changes a
   * caller makes persist.
   */
  public Map<String, ComponentTarget> getKnownApps()
  {
    if (this.knownApps != null) {
      return this.knownApps;
    }
    // There are 19 entries. A capacity of 19 rounds up to a 32-slot table with a resize threshold
    // of 24 at the default load factor, so filling it never resizes.
    this.knownApps = new HashMap(19);
    // Each entry is keyed by the same string stored in its className field. packageName holds a
    // display label and extraData an activity class name.
    ComponentTarget localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Youtube";
    ((ComponentTarget)localObject).className = "com.google.android.youtube";
    ((ComponentTarget)localObject).extraData = "com.google.android.youtube.app.honeycomb.Shell$HomeActivity";
    this.knownApps.put("com.google.android.youtube", localObject);
    // A new instance is made before each put, so no two keys share a target.
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Facebook";
    ((ComponentTarget)localObject).className = "com.facebook.katana";
    ((ComponentTarget)localObject).extraData = "com.facebook.katana.LoginActivity";
    this.knownApps.put("com.facebook.katana", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Whatsapp";
    ((ComponentTarget)localObject).className = "com.whatsapp";
    ((ComponentTarget)localObject).extraData = "com.whatsapp.Main";
    this.knownApps.put("com.whatsapp", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Messenger";
    ((ComponentTarget)localObject).className = "com.facebook.orca";
    ((ComponentTarget)localObject).extraData = "com.facebook.orca.auth.StartScreenActivity";
    this.knownApps.put("com.facebook.orca", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Chrome";
    ((ComponentTarget)localObject).className = "com.android.chrome";
    ((ComponentTarget)localObject).extraData = "com.google.android.apps.chrome.Main";
    this.knownApps.put("com.android.chrome", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Instagram";
    ((ComponentTarget)localObject).className = "com.instagram.android";
    ((ComponentTarget)localObject).extraData = "com.instagram.android.activity.MainTabActivity";
    this.knownApps.put("com.instagram.android", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Gmail";
    ((ComponentTarget)localObject).className = "com.google.android.gm";
    ((ComponentTarget)localObject).extraData = "com.google.android.gm.ConversationListActivityGmail";
    this.knownApps.put("com.google.android.gm", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Line";
    ((ComponentTarget)localObject).className = "jp.naver.line.android";
    ((ComponentTarget)localObject).extraData = "jp.naver.line.android.activity.SplashActivity";
    this.knownApps.put("jp.naver.line.android", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Google";
    ((ComponentTarget)localObject).className = "com.google.android.googlequicksearchbox";
    ((ComponentTarget)localObject).extraData = "com.google.android.googlequicksearchbox.SearchActivity";
    this.knownApps.put("com.google.android.googlequicksearchbox", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Google Maps";
    ((ComponentTarget)localObject).className = "com.google.android.apps.maps";
    ((ComponentTarget)localObject).extraData = "com.google.android.maps.MapsActivity";
    this.knownApps.put("com.google.android.apps.maps", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Google Photos";
    ((ComponentTarget)localObject).className = "com.google.android.apps.photos";
    ((ComponentTarget)localObject).extraData = "com.google.android.apps.photos.home.HomeActivity";
    this.knownApps.put("com.google.android.apps.photos", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Google Play";
    ((ComponentTarget)localObject).className = "com.android.vending";
    ((ComponentTarget)localObject).extraData = "com.android.vending.AssetBrowserActivity";
    this.knownApps.put("com.android.vending", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Google Play Games";
    ((ComponentTarget)localObject).className = "com.google.android.play.games";
    ((ComponentTarget)localObject).extraData = "com.google.android.gms.games.ui.destination.main.MainActivity";
    this.knownApps.put("com.google.android.play.games", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "BBM";
    ((ComponentTarget)localObject).className = "com.bbm";
    ((ComponentTarget)localObject).extraData = "com.bbm.ui.activities.StartupActivity";
    this.knownApps.put("com.bbm", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Viber";
    ((ComponentTarget)localObject).className = "com.viber.voip";
    ((ComponentTarget)localObject).extraData = "com.viber.voip.WelcomeActivity";
    this.knownApps.put("com.viber.voip", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "VK";
    ((ComponentTarget)localObject).className = "com.vkontakte.android";
    ((ComponentTarget)localObject).extraData = "com.vkontakte.android.MainActivity";
    this.knownApps.put("com.vkontakte.android", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Twitter";
    ((ComponentTarget)localObject).className = "com.twitter.android";
    ((ComponentTarget)localObject).extraData = "com.twitter.android.StartActivity";
    this.knownApps.put("com.twitter.android", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Snapchat";
    ((ComponentTarget)localObject).className = "com.snapchat.android";
    ((ComponentTarget)localObject).extraData = "com.snapchat.android.LandingPageActivity";
    this.knownApps.put("com.snapchat.android", localObject);
    localObject = new ComponentTarget();
    ((ComponentTarget)localObject).packageName = "Skype";
    ((ComponentTarget)localObject).className = "com.skype.raider";
    ((ComponentTarget)localObject).extraData = "com.skype.raider.Main";
    this.knownApps.put("com.skype.raider", localObject);
    return this.knownApps;
  }
  
  /**
   * Returns null for unregistered keys, and for every key until initComponentNames has run.
   */
  public String getComponentName(String paramString)
  {
    return (String)this.componentNames.get(paramString);
  }
  
  /**
   * Fills the table only when it is empty, so repeat calls do nothing. Values are package and
   * activity class joined, lowercased, with dots as underscores. Example: package
   * com.android.camera with class com.android.camera.Camera gives
   * com_android_camera_com_android_camera_camera.
   */
  public void initComponentNames()
  {
    if (!this.componentNames.isEmpty()) {
      return;
    }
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
    // Uses the same package as the music entry, with a different activity.
    this.componentNames.put("video", "com_android_music_com_android_music_videobrowseractivity");
    this.componentNames.put("beautify", "com_zenlanor_cma_clauncher_com_zenlanor_cma_beauty_center_beautycenterentrance");
    // This value does not follow the package-and-class pattern and keeps its capital letter.
    this.componentNames.put("wallpaper", "Wallpaper");
  }
}
