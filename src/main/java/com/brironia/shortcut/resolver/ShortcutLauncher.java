/*
 * Builds a fixed list of sixteen shortcut entries, resolves each one against the installed
 * packages, and records each resolved package and class name in ShortcutConfig under the entry's
 * name. Each entry carries one hard-coded component guess and an ordered list of intent URIs.
 * resolveEntry tries the component first and falls back to the URIs, and the first success is the
 * one saved. After the entries are resolved, initShortcuts runs a hash comparison whose only
 * effect is to set the static mismatched flag.
 */
package com.brironia.shortcut.resolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.ioslauncher.free2.R;
import com.brironia.Md5Hasher;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the components that the launcher's shortcut entries point to
 * and saves them to the shortcut config.
 *
 * @see ShortcutConfig
 */
public class ShortcutLauncher {
    /**
     * Starts false and is only ever set to true, by initShortcuts, when both compared strings are
     * non-empty and differ; no shown code resets it.
     */
    public static boolean mismatched = false;

    /**
     * Any exception stops the remaining entries and also skips the hash check, so mismatched stays
     * at its previous value; the exception is only printed.
     */
    public static void initShortcuts(final Context context) {
        try {
            final PackageManager pm = context.getPackageManager();

            for (ShortcutEntry entry : buildEntries(context)) {
                // The boolean result is ignored, so an entry that cannot be resolved simply saves
                // nothing and the loop moves on.
                resolveEntry(pm, entry);
            }
            // MD5 of the upper-cased package name, compared below with a string resource; if
            // either string is empty the flag is left unchanged.
            String realSignature = Md5Hasher.md5(context.getPackageName().toUpperCase());
            String r1String = context.getResources().getString(R.string.r1);
            if (!TextUtils.isEmpty(realSignature)
                    && !TextUtils.isEmpty(r1String)) {
                if (!TextUtils.equals(realSignature, r1String)) {
                    mismatched = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each entry's name is the key later passed to saveEntry, and its URIs are listed in
     * preference order; the capacity of 16 matches the sixteen entries added.
     */
    private static List<ShortcutEntry> buildEntries(Context context) {
        ArrayList<ShortcutEntry> entries = new ArrayList<ShortcutEntry>(16);

        // entry for the dialer
        ShortcutEntry entry = new ShortcutEntry();
        entry.name = "dial";
        ComponentTarget componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.contacts";
        componentTarget.className = "com.android.contacts.activities.DialtactsActivity";
        entry.components.add(componentTarget);
        // URIs use the Intent.parseUri format: a bare "#Intent;...;end" yields an intent with only
        // action, category or type, while a plain URI such as "tel:123" parses to an ACTION_VIEW
        // intent with that data.
        entry.intentUris.add("#Intent;action=android.intent.action.DIAL;end");
        entry.intentUris.add("tel:123");
        entry.intentUris.add("#Intent;action=android.intent.action.CALL_BUTTON;end");
        entry.intentUris.add("#Intent;action=android.intent.action.DIAL;category=android.intent.category.DEFAULT;end");
        entries.add(entry);

        // entry for the contact, called people
        entry = new ShortcutEntry();
        entry.name = "people";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.contacts";
        componentTarget.className = "com.android.contacts.activities.PeopleActivity";
        entry.components.add(componentTarget);
        entry.intentUris.add("content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;end");
        entries.add(entry);

        // entry for the mms
        entry = new ShortcutEntry();
        entry.name = "mms";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.mms";
        componentTarget.className = "com.android.mms.ui.ConversationList";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end");
        entry.intentUris.add("sms:");
        entry.intentUris.add("smsto:");
        entry.intentUris.add("mms:");
        entry.intentUris.add("mmsto:");
        entry.intentUris.add("#Intent;action=android.intent.action.MAIN;category=android.intent.category.DEFAULT;type=vnd.android-dir/mms-sms;end");
        entries.add(entry);

        // entry for the browser
        entry = new ShortcutEntry();
        entry.name = "browser";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.browser";
        componentTarget.className = "com.android.browser.BrowserActivity";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_BROWSER;end");
        // A concrete http URL makes the VIEW intent match installed browsers.
        entry.intentUris.add("http://www.example.com/");
        entry.intentUris.add("http://#Intent;action=android.intent.action.VIEW;category=android.intent.category.BROWSABLE;end");
        entries.add(entry);

        // entry for the camera
        entry = new ShortcutEntry();
        entry.name = "camera";
        // With infoFirst set, phase 2 saves the INFO or LAUNCHER activity of the package that
        // handled the intent rather than the matching activity itself; phase 1 ignores this flag.
        entry.infoFirst = true;
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.camera";
        componentTarget.className = "com.android.camera.Camera";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.media.action.STILL_IMAGE_CAMERA;end");
        entry.intentUris.add("#Intent;action=android.intent.action.CAMERA_BUTTON;end");
        entry.intentUris.add("#Intent;action=android.media.action.IMAGE_CAPTURE;category=android.intent.category.DEFAULT;end");
        entries.add(entry);

        // entry for the gallery
        entry = new ShortcutEntry();
        entry.name = "gallery";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.gallery3d";
        componentTarget.className = "com.android.gallery3d.app.Gallery";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_GALLERY;end");
        entry.intentUris.add("#Intent;type=image/*;end");
        entry.intentUris.add("#Intent;action=android.intent.action.VIEW;type=vnd.android.cursor.dir/image;end");
        entries.add(entry);

        // entry for the music
        entry = new ShortcutEntry();
        entry.name = "music";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.music";
        componentTarget.className = "com.android.music.MusicBrowserActivity";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.MUSIC_PLAYER;category=android.intent.category.DEFAULT;end");
        entries.add(entry);

        // entry for the settings
        entry = new ShortcutEntry();
        entry.name = "setting";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.settings";
        componentTarget.className = "com.android.settings.Settings";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.settings.SETTINGS;category=android.intent.category.LAUNCHER;category=android.intent.category.DEFAULT;end");
        entries.add(entry);

        // entry for the calculator
        entry = new ShortcutEntry();
        entry.name = "calculator";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.calculator2";
        componentTarget.className = "com.android.calculator2.Calculator";
        entry.components.add(componentTarget);
        // No intent URIs, so this entry resolves only when the listed component exists; the same
        // holds for download, beautify, wallpaper and allapp.
        entries.add(entry);

        // entry for the clock
        entry = new ShortcutEntry();
        entry.name = "clock";
        entry.infoFirst = true;
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.deskclock";
        componentTarget.className = "com.android.deskclock.DeskClock";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.SET_ALARM;category=android.intent.category.DEFAULT;end");
        entries.add(entry);

        // entry for the download
        entry = new ShortcutEntry();
        entry.name = "download";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.providers.downloads.ui";
        componentTarget.className = "com.android.providers.downloads.ui.DownloadList";
        entry.components.add(componentTarget);
        entries.add(entry);

        // entry for the calendar
        entry = new ShortcutEntry();
        entry.name = "calendar";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.android.calendar";
        componentTarget.className = "com.android.calendar.AllInOneActivity";
        entry.components.add(componentTarget);
        entry.intentUris.add("content://com.android.calendar#Intent;action=android.intent.action.VIEW;type=time/epoch;end");
        entries.add(entry);

        // entry for the gmail
        entry = new ShortcutEntry();
        entry.name = "email";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = "com.google.android.gm";
        componentTarget.className = "com.google.android.gm.ConversationListActivityGmail";
        entry.components.add(componentTarget);
        entry.intentUris.add("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_EMAIL;end");
        entry.intentUris.add("mailto:");
        entries.add(entry);

        // entry for beautify
        entry = new ShortcutEntry();
        entry.name = "beautify";
        componentTarget = new ComponentTarget();
        // The launcher's own package, so these entries resolve in phase 1 as long as the activity
        // is declared there.
        componentTarget.packageName = context.getPackageName();
        componentTarget.className = "com.brironia.activity.BeautyCenterEntrance";
        entry.components.add(componentTarget);
        entries.add(entry);

        // entry for wallpaper
        entry = new ShortcutEntry();
        entry.name = "wallpaper";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = context.getPackageName();
        componentTarget.className = "com.brironia.activity.WallpaperEntrance";
        entry.components.add(componentTarget);
        entries.add(entry);

        //entry for allAppsActivity
        entry = new ShortcutEntry();
        entry.name = "allapp";
        componentTarget = new ComponentTarget();
        componentTarget.packageName = context.getPackageName();
        componentTarget.className = "com.brironia.activity.AllAppsActivity";
        entry.components.add(componentTarget);
        entries.add(entry);

        return entries;
    }

    /**
     * Resolves the entry's component, trying the configured components first and the
     * intent uris second, and saves the result to the shortcut config.
     *
     * @return true if a component was resolved, false otherwise
     */
    private static boolean resolveEntry(PackageManager pm, ShortcutEntry entry) {
        // Stays null through phase 1 and is set in phase 2 only by the info lookup; otherwise the
        // fallback before saving fills it.
        ComponentName resolvedComponentName = null;
        ShortcutConfig config = ShortcutConfig.INSTANCE;
        // phase 1: try direct or canonical package name with the component
        for (ComponentTarget component : entry.components) {
            // Targets missing either name are skipped without a lookup.
            if (!TextUtils.isEmpty(component.packageName)
                    && !TextUtils.isEmpty(component.className)) {
                ActivityInfo ai = null;
                ComponentName cn = null;
                try {
                    cn = new ComponentName(component.packageName, component.className);
                    // A NameNotFoundException here just leaves ai null and triggers the
                    // canonical-name retry.
                    ai = pm.getActivityInfo(cn, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }
                if (ai == null) {
                    try {
                        // Maps a renamed package's current name to its canonical one; for a
                        // package that was not renamed the same name comes back and the second
                        // lookup fails again.
                        String[] packages = pm.currentToCanonicalPackageNames(
                                new String[]{component.packageName});
                        cn = new ComponentName(packages[0], component.className);
                        ai = pm.getActivityInfo(cn, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // ignore
                    }
                }
                // The first component that resolves wins, and it is saved under whichever name
                // (direct or canonical) succeeded.
                if (ai != null) {
                    resolvedComponentName = cn;
                    config.saveEntry(entry.name, resolvedComponentName.getPackageName(), resolvedComponentName.getClassName());
                    return true;
                }
            }
        }

        // phase 2: resolving through the intent
        //try reslove component which can handle info category first,if fail, then try reslove launcher component
        for (String intentUri : entry.intentUris) {
            Intent intent;

            try {
                // A URI that fails to parse is skipped rather than ending the search.
                intent = Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                continue;
            }

            // With MATCH_DEFAULT_ONLY, resolveActivity returns the single or preferred handler, or
            // the system chooser when several match and none is preferred; it returns null when
            // none match.
            ResolveInfo mainResolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean choicesAvailable = true;

            // find out whether there's a choice for the user
            for (int i = 0, N = resInfoList.size(); i < N; i++) {
                ResolveInfo ri = resInfoList.get(i);

                if (ri.activityInfo.name.equals(mainResolveInfo.activityInfo.name)
                        && ri.activityInfo.packageName.equals(mainResolveInfo.activityInfo.packageName)) {
                    choicesAvailable = false;
                    break;
                }
            }
            // An empty list also lands here, and then the system-app search below finds nothing
            // and moves on to the next URI.
            if (choicesAvailable) {
                ApplicationInfo ai;
                ResolveInfo systemResolveInfo = null;

                // pick the only system app among the choices, skipping non-system apps
                for (int i = 0, N = resInfoList.size(); i < N; i++) {
                    ResolveInfo ri = resInfoList.get(i);

                    try {
                        ai = pm.getApplicationInfo(ri.activityInfo.packageName, 0);
                        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            continue;
                        }
                        if (systemResolveInfo == null) {
                            systemResolveInfo = ri;
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // ignore
                    }
                    // more than one system app, or the app was not found
                    systemResolveInfo = null;
                    break;
                }
                // Replaces the chooser result, so the saved component is never the chooser itself.
                mainResolveInfo = systemResolveInfo;
                if (mainResolveInfo == null) {
                    // continue to the next intent
                    continue;
                }
            }
            if (mainResolveInfo != null && mainResolveInfo.activityInfo != null) {
                String packageName = mainResolveInfo.activityInfo.packageName;
                if (entry.infoFirst) {
                    // try to resolve the info activity of the package
                    String name = entry.name;
                    Intent infoIntent = new Intent(Intent.ACTION_MAIN);
                    List<ResolveInfo> infoActivites = null;

                    // This literal equals Intent.CATEGORY_INFO, which is why the removeCategory
                    // call below clears it.
                    infoIntent.addCategory("android.intent.category.INFO");
                    infoIntent.setPackage(packageName);
                    //try reslove category is 'CATEGORY_INFO' first
                    infoActivites = pm.queryIntentActivities(infoIntent, 0);
                    //if infoActivites is empty, try reslove category is 'CATEGORY_LAUNCHER'
                    if (infoActivites == null || infoActivites.size() <= 0) {
                        // Falls back to the package's LAUNCHER activities when it declares no INFO
                        // activity.
                        infoIntent.removeCategory(Intent.CATEGORY_INFO);
                        infoIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        infoIntent.setPackage(packageName);
                        infoActivites = pm.queryIntentActivities(infoIntent, 0);
                    }
                    if (infoActivites == null || infoActivites.size() <= 0) {
                        infoIntent = null;
                    } else {
                        ResolveInfo resolveInfo = null;
                        // For the camera entry, the first activity whose class name contains
                        // "camera" in any case is preferred; for example, [...Gallery,
                        // ...CameraLauncher] yields the second. If none matches, the first
                        // activity is used.
                        if (name.equals("camera")) {
                            for (ResolveInfo info : infoActivites) {
                                if (info.activityInfo.name.toLowerCase().contains("camera")) {
                                    resolveInfo = info;
                                    break;
                                }
                            }
                        }
                        if (null == resolveInfo) {
                            resolveInfo = infoActivites.get(0);
                        }
                        // Only getComponent of this intent is used afterwards, so the NEW_TASK
                        // flag never reaches the saved config.
                        infoIntent = new Intent(infoIntent);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        infoIntent.setClassName(
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                    }
                    if (infoIntent != null) {
                        resolvedComponentName = infoIntent.getComponent();
                    }
                }
                // Covers entries without infoFirst and those whose package has no INFO or LAUNCHER
                // activity.
                if (null == resolvedComponentName) {
                    resolvedComponentName = new ComponentName(mainResolveInfo.activityInfo.packageName, mainResolveInfo.activityInfo.name);
                }

                // The first URI that yields a component ends the search; later URIs are not tried.
                config.saveEntry(entry.name, resolvedComponentName.getPackageName(), resolvedComponentName.getClassName());
                return true;
            }
        }
        // Neither phase found a component, so nothing is saved for this entry.
        return false;
    }

    /**
     * One shortcut definition, used only while building and resolving the list.
     */
    private static class ShortcutEntry {
        /**
         * Key passed to saveEntry; "n/a" is only the default before buildEntries assigns a real
         * name.
         */
        String name;
        boolean infoFirst;
        /**
         * Phase 1 candidates, tried in list order.
         */
        List<ComponentTarget> components;
        /**
         * Phase 2 candidates in Intent.parseUri syntax, tried in list order.
         */
        List<String> intentUris;

        private ShortcutEntry() {
            name = "n/a";
            infoFirst = false;
            components = new ArrayList<ComponentTarget>();
            intentUris = new ArrayList<String>();
        }
    }

    /**
     * Package and class pair tried in phase 1; both must be non-empty for it to be looked up.
     */
    private static class ComponentTarget {
        public String packageName;
        public String className;
    }
}
