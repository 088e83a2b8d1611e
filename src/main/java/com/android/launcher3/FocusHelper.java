/*
 * Maps a key code to one of four navigation sounds and plays it on the given view; the class has
 * only static members.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Feedback of key navigation between launcher icons.
 */
public final class FocusHelper {

    /**
     * Private, so the helper is used only through its static method.
     */
    private FocusHelper() {
    }

    /**
     * Plays the navigation sound of the key's direction on the view.
     */
    public static void playSoundEffect(int keyCode, View v) {
        // Page Up/Down and Home/End share the up and down sounds; any other key code plays
        // nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_END:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MOVE_HOME:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                break;
        }
    }
}
