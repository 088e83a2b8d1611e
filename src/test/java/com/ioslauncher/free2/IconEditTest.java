/*
 * Robolectric test of the icon editor opened by long-pressing a home icon, run on NoPlugin's
 * device. The editor dialog is driven through ShadowDialog, and the image picker and uCrop are
 * answered with results through ShadowActivity. After each OK, column reads the saved row back
 * from launcher.db. One ShortcutInfo is followed through all steps, so each step starts from the
 * state the previous one left.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ShortcutInfo;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A long press on a home-screen icon edits it: rename, a picked and cropped custom icon
 * (a cancelled crop changes nothing), saved to launcher.db and shown as previewed; reset brings back
 * the app's own title and icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.NoPlugin.class)
public class IconEditTest {

    @Test
    public void longPressRenamesAndSetsACroppedIcon() throws Exception {
        BrironiaLauncher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // Always runs a full second of looper time, which lets the launcher bind its icons before
        // findIcon searches.
        HostApps.waitFor(() -> false, 1);
        // The icon is found by content description, so "Notes" matches the icon of
        // com.example.notes.
        BubbleTextView icon = HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Notes");
        ShortcutInfo info = (ShortcutInfo) icon.getTag();

        // rename
        icon.performLongClick();
        // The latest dialog is the editor that this long press just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) findType(dialog.getWindow().getDecorView(), EditText.class)).setText("My Notes");
        // OK applies the new title. The database write happens asynchronously, hence the wait
        // before reading launcher.db.
        dialog.findViewById(R.id.ok).performClick();
        HostApps.waitFor(() -> false, 1);
        assertEquals("My Notes", icon.getContentDescription().toString());
        assertEquals("My Notes", column(launcher, info.id, "title"));

        // a picked image, cropped: cancelled first, then done
        icon.performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        // l8 is the editor's icon view. Clicking it starts the image picker for a result, which
        // the shadow records instead of launching.
        dialog.findViewById(R.id.l8).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // A 300 x 200 green PNG written to the cache dir is returned as the picked image's file
        // Uri.
        File picked = new File(launcher.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF00AA00);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick result makes the launcher start the crop activity for a result next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Kept so the check can be by identity: a cancelled crop must leave the very same Bitmap
        // object.
        Bitmap before = info.iconBitmap;
        // The cancellation arrives with no data intent at all.
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        dialog.findViewById(R.id.ok).performClick();
        HostApps.waitFor(() -> false, 1);
        assertSame("a cancelled crop keeps the icon", before, info.iconBitmap);

        icon.performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        // UCropActivity runs for real on the recorded crop intent. The result code and intent it
        // sets are handed back to the launcher as the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        HostApps.waitFor(() -> false, 1);
        // The preview bitmap is read before OK so it can be compared with the stored icon
        // afterwards.
        Bitmap preview = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.l8)).getDrawable()).getBitmap();
        dialog.findViewById(R.id.ok).performClick();
        // Waits up to 3 s until the ShortcutInfo holds a different Bitmap object, meaning the
        // custom icon has been applied.
        HostApps.waitFor(() -> info.iconBitmap != before, 3);
        assertNotSame(before, info.iconBitmap);
        assertEquals("1", column(launcher, info.id, "customIcon"));
        // shaped as the preview (whose source was drawn before launcher.db stored it as a PNG)
        assertEquals(shadowOf(preview).getDescription(), shadowOf(info.iconBitmap).getDescription()
                .replace(" compressed as PNG with quality 100", ""));

        // reset: the default title and icon, in the editor, on the home screen and in launcher.db
        Bitmap custom = info.iconBitmap;
        icon.performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        // la resets the icon. The title field is refilled with the app's label "Notes" before OK
        // is pressed.
        dialog.findViewById(R.id.la).performClick();
        assertEquals("Notes", ((EditText) findType(dialog.getWindow().getDecorView(), EditText.class)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        HostApps.waitFor(() -> false, 1);
        assertEquals("Notes", icon.getContentDescription().toString());
        assertNotSame(custom, info.iconBitmap);
        assertEquals("Notes", column(launcher, info.id, "title"));
        assertEquals("0", column(launcher, info.id, "customIcon"));
    }

    /**
     * Opens launcher.db read-only and returns one column of the favorites row with this _id, as
     * text. The flag column customIcon therefore reads "0" or "1". The column name is concatenated
     * into the SQL, while the id is bound as a parameter.
     */
    private static String column(Activity activity, long id, String column) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("launcher.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM favorites WHERE _id=?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            // The database is closed in finally, after try-with-resources has already closed the
            // cursor.
            db.close();
        }
    }

    /**
     * Depth-first search for the first view that isInstance of the type, subclasses included; it
     * returns null if none is found. Here it finds the dialog's title field.
     */
    private static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
