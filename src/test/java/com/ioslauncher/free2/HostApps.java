/*
 * Helpers shared by the tests and the HostApplication variants; they shape the Robolectric package
 * manager and inspect the launcher's views. install registers a labelled activity with a
 * MAIN/LAUNCHER filter so launcher queries list it. installLockPlugin adds the plugin package and
 * routes bindService for its component to a running LockScreenService. waitFor alternates
 * main-looper time with real sleeps so background work and its posted results both complete.
 * TestNativeAd supplies fixed text assets, and findIcon searches a view tree for a titled icon.
 */
package com.ioslauncher.free2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.android.launcher3.BubbleTextView;
import com.ioslauncher.plugin.locker.LockScreenService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: apps installed on the "device" (launchable activities with
 * labels) and the lock-screen plugin app, as Android would have them.
 */
public final class HostApps {
    /**
     * Package name and label pairs; installAll turns each into the activity "<package>.Main" with
     * that label.
     */
    public static final String[][] APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.music", "Music"},
            {"com.example.notes", "Notes"}, {"com.example.photos", "Photos"}, {"com.example.phone", "Phone"},
    };

    private HostApps() {
    }

    /**
     * Installs a launchable app whose launcher activity is <package>.Main (or the one given).
     */
    public static ComponentName install(Context context, String packageName, String label) {
        // For example, ("com.example.maps", "Maps") yields com.example.maps/com.example.maps.Main,
        // the component that NoPlugin hides.
        return install(context, packageName, label, packageName + ".Main");
    }

    public static ComponentName install(Context context, String packageName, String label, String activity) {
        ComponentName cn = new ComponentName(packageName, activity);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // The label is set on both the activity and its application info, so loadLabel returns it
        // whichever of the two is asked.
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only activities matching a MAIN + LAUNCHER intent show up in a launcher query, so this
        // filter is what makes the app appear on the home screen.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    public static void installAll(Context context) {
        for (String[] app : APPS) {
            install(context, app[0], app[1]);
        }
    }

    /**
     * The lock-screen plugin app (stand-in in stubs/): installed, its service bound on request.
     */
    public static LockScreenService installLockPlugin(Context context) {
        // Only a bare package is installed, with no launchable activity, so the plugin adds no
        // home-screen icon.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ioslauncher.plugin.locker";
        shadowOf(context.getPackageManager()).installPackage(info);
        // setupService creates the service and runs its onCreate. The binder from its onBind is
        // then what bindService returns for "<plugin package>/LockScreenService", through the
        // shadow application. The service is returned so a test can drive it.
        LockScreenService service = Robolectric.setupService(LockScreenService.class);
        shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(info.packageName, LockScreenService.class.getName()), service.onBind(new Intent()));
        return service;
    }

    /**
     * Runs the main looper (and lets the app's own threads work) until the condition holds; false
     * after the given seconds.
     */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The loop runs seconds * 20 rounds, each idling the looper for 50 ms and then sleeping 50
        // ms. With 1 second that is 20 rounds, about 1 s of looper time plus 1 s of wall time. A
        // condition of () -> false simply runs the full time.
        for (int i = 0; i < seconds * 20; i++) {
            // idleFor advances the main looper's clock and runs the tasks that fall due in that
            // window, so delayed posts fire as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives the app's own threads time to finish work whose results they
            // post back to the main looper.
            Thread.sleep(50);
        }
        // A last check after the final sleep, so work that finished during that sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /**
     * An AdMob native ad as the network would deliver it (for AdLoader.setTestFill): text assets
     * only; remembers whether the app destroyed it.
     */
    public static class TestNativeAd extends NativeAd {
        public final String headline;
        public final String callToAction;
        public boolean destroyed;

        public TestNativeAd(String headline, String callToAction) {
            this.headline = headline;
            this.callToAction = callToAction;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public String getBody() {
            // The body is derived from the headline, e.g. "Sponsored headline body".
            return headline + " body";
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public Image getIcon() {
            // The ad carries only text: icon, images and media content all return null.
            return null;
        }

        @Override
        public List<Image> getImages() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return null;
        }

        @Override
        public void destroy() {
            // Only records the call, so a test can check afterwards that the app released this ad.
            destroyed = true;
        }
    }

    /**
     * The home-screen icon with this title under root, or null.
     */
    public static BubbleTextView findIcon(View root, String title) {
        // Matches on the content description, not the visible text. String.valueOf turns a null
        // description into "null", which matches no real title.
        if (root instanceof BubbleTextView && title.equals(String.valueOf(root.getContentDescription()))) {
            return (BubbleTextView) root;
        }
        // Depth-first in child order: the first matching icon in that order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BubbleTextView found = findIcon(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
