/*
 * Starts one activity as Android would and records what it shows; it is run on its own rather than
 * as a test. The intent comes from -Dstart.activity, then -Dstart.action, then the package's own
 * HOME activity. The main looper and real time both advance for -Dstart.seconds (default 3). The
 * decor view is then laid out at the full display size, its visible tree is printed, and it is
 * drawn into target/screen.png.
 */
package com.ioslauncher.free2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android would (tools/start.sh runs this; it is not one of the tests):
 * the Application of the manifest has already run when this starts; it opens the HOME activity
 * (or the activity class in -Dstart.activity, or the intent action in -Dstart.action), lets the
 * main looper run a few seconds, prints the visible view tree and writes a PNG of the screen to
 * target/screen.png. It does the host's part and nothing more: HostApplication installs a few apps
 * and the lock-screen plugin before the app starts, as a device would have them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", application = HostApplication.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Intent intent;
        // An empty default means the property is unset; start.activity takes precedence over
        // start.action.
        String activity = System.getProperty("start.activity", "");
        String action = System.getProperty("start.action", "");
        if (!activity.isEmpty()) {
            // ComponentName(Context, String) takes the app's package and a class name, so
            // -Dstart.activity must be a fully qualified class name.
            intent = new Intent().setComponent(new ComponentName(app, activity));
        } else if (!action.isEmpty()) {
            intent = new Intent(action).setPackage(app.getPackageName());
            // resolveActivity must find a match inside the app's package; when nothing matches the
            // chained call throws.
            intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
            // setPackage limits HOME resolution to this app's own activities.
            intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        }
        // The class is loaded by name and checked with asSubclass, so a name that is not an
        // Activity fails here; setup runs create, start and resume.
        Activity started = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Default 3 seconds gives 30 rounds of 100 ms.
        long seconds = Long.getLong("start.seconds", 3);
        for (int i = 0; i < seconds * 10; i++) {
            // The looper clock is advanced for posted work, and the real sleep gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View root = started.getWindow().getDecorView();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The qualifiers w360dp-h760dp-xhdpi give a 720 × 1520 px display (2 px per dp), and the
        // root is measured exactly to that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        System.out.println("== " + started.getClass().getName());
        print(root, 0);

        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // An opaque fill first means areas the views leave transparent show up in the PNG as that
        // color.
        bitmap.eraseColor(0xFF3A5F8A);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
    }

    /**
     * Prints depth-first with two spaces per level: class name, resource entry name, quoted text,
     * size, and an invisible mark. A GONE view is skipped with its whole subtree.
     */
    private static void print(View view, int depth) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that have no resource entry, such as ones assigned at runtime, make the
                // lookup throw, so the number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Sizes come from the layout pass in start, e.g. [720x1520] for the root.
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
