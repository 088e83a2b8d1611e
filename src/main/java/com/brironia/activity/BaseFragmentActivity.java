/*
 * Activity base whose only added behaviour is joining ActivityTracker for its lifetime.
 */
package com.brironia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the settings screens that host androidx fragments. Each instance is registered with
 * ActivityTracker while it lives, so finishAll and finishAllExceptLauncher reach it. The managed
 * dialogs (showDialog, removeDialog) are Activity's; each screen builds its own in onCreateDialog.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, so the activity is tracked only once the framework
        // has set it up; onDestroy unregisters after super.onDestroy.
        ActivityTracker.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
