package com.ioslauncher.plugin.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the lock-screen plugin's HideActivity (another app, see LockScreenService):
 * LockScreenManager starts it to bring the plugin up before it binds with flags 0, which reaches
 * only a running service. It starts LockScreenService and closes at once, showing nothing.
 */
public class HideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, LockScreenService.class));
        finish();
    }
}
