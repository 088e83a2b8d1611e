/*
 * Runnable that uses the fragment's application context to ask the lock screen manager to hide the
 * lock screen; the fragment must be attached.
 */
package com.brironia.settings;

import app.lockscreen.ipc.LockScreenManager;

class LockerStartTask implements Runnable {
    final LockerActivity.MainFragment fragment;

    LockerStartTask(LockerActivity.MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void run() {
        LockScreenManager.getInstance(fragment.getActivity().getApplicationContext()).hideLockScreen();
    }
}
