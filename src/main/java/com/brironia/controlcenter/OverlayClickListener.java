/*
 * Closes the control center when its overlay container is tapped, doing nothing if the menu is
 * already hidden.
 */
package com.brironia.controlcenter;

import android.view.View;

class OverlayClickListener implements View.OnClickListener{
    final ControlCenterMenu menu;

    OverlayClickListener(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if(menu.isVisible()){
            menu.closeMenu();
        }
    }
}
