/*
 * An activity that ends itself in onCreate and never shows anything.
 */
package com.brironia.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Second HOME activity, disabled in the manifest. LauncherSettings enables it for a moment so the
 * system drops the remembered default home; if it is ever started it closes at once.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish() right after super.onCreate means no content view is set.
        finish();
    }
}
