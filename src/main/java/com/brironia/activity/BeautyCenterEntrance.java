/*
 * Serves either as a shortcut provider or as a jump into the theme store's main screen. A
 * create-shortcut request gets the shortcut extras back as its result. Any other launch starts
 * ThemeMainActivity through ThemeUtils.startActivitySafely. Either way the activity finishes right
 * away and never sets a layout of its own.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.store.activity.theme.ThemeMainActivity;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;

public final class BeautyCenterEntrance extends Activity
{

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Shortcut request: returns the name, the theme icon and an explicit intent back to this
        // class, tagged "beautify".
        if (TextUtils.equals(getIntent().getAction(), "android.intent.action.CREATE_SHORTCUT"))
        {
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", getResources().getString(R.string.hs));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.theme_icon));
            Intent intent = new Intent();
            // The shortcut intent names this class, so launching the shortcut comes back here and
            // takes the non-shortcut path.
            intent.setClassName("com.ioslauncher.free2", BeautyCenterEntrance.class.getName());
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra("launcher_keycode", "beautify");
            setResult(RESULT_OK, shortcutIntent);
            finish();
            return;
        }
        Intent intent = new Intent(this, ThemeMainActivity.class);
        // finish follows straight after the start request, so this entry activity does not stay
        // behind the theme screen.
        ThemeUtils.startActivitySafely(this, intent);
        finish();
    }
}
