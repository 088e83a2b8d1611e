/*
 * Runs a given callback when permissions are granted and ignores the granted list; a null callback
 * makes the action do nothing.
 */
package com.brironia;

import java.util.List;

class PermissionGrantedAction implements com.yanzhenjie.permission.Action<List<String>> {
    final Runnable callback;

    PermissionGrantedAction(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(List<String> data) {
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
