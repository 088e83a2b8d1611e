/*
 * Runnable that uses the fragment's application context to ask the lock screen manager to finish
 * the lock screen; the fragment must be attached.
 */
package com.brironia.settings;

import app.lockscreen.ipc.LockScreenManager;

class LockerStopTask implements Runnable {
    final LockerActivity.MainFragment fragment;

    LockerStopTask(LockerActivity.MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void run() {
        LockScreenManager.getInstance(fragment.getActivity().getApplicationContext()).finishLockScreen();
    }
}
