package com.brironia;

import java.util.List;

/**
 * Runs callback with the permission list as input. A null callback makes this a no-op.
 */
class PermissionGrantedAction implements com.yanzhenjie.permission.u37f_2 {
    final Runnable callback;

    PermissionGrantedAction(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void Ϳ(Object data) {
        List object = (List) data;
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
