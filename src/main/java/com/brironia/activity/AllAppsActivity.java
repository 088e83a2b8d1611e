/*
 * Has two roles, chosen by the launching intent. For a create-shortcut request it returns the
 * shortcut extras as its result. Otherwise it sends a local "click_all_apps_button" broadcast for
 * a receiver in the same process. In both cases it finishes at once and never sets a layout.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ioslauncher.free2.R;

public final class AllAppsActivity extends Activity
{

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Shortcut request: the result carries the name, the icon and an explicit intent back to
        // this class, tagged "allapp".
        if (TextUtils.equals(getIntent().getAction(), "android.intent.action.CREATE_SHORTCUT"))
        {
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", getResources().getString(R.string.mv));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                    this, R.drawable.ic_all_apps));
            Intent intent = new Intent();
            // The package name is written out as a literal rather than taken from the context.
            intent.setClassName("com.ioslauncher.free2", AllAppsActivity.class.getName());
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra("launcher_keycode", "allapp");
            setResult(RESULT_OK, shortcutIntent);
            finish();
            return;
        }
        // LocalBroadcastManager reaches only receivers registered inside this app's process; if
        // none listens for this action, nothing happens.
        Intent allAppsIntent = new Intent("click_all_apps_button");
        try {
            LocalBroadcastManager.getInstance(this).sendBroadcast(allAppsIntent);
        } catch (Exception e) {
            // A failed broadcast is only logged; the activity still finishes, so the user sees no
            // error.
            e.printStackTrace();
        }
        finish();
    }
}
