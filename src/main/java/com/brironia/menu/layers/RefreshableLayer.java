/*
 * Contract for control-center layers that refresh state and forward clicks.
 */
package com.brironia.menu.layers;

import com.brironia.controlcenter.ControlCenterMenu;

public interface RefreshableLayer {
	public void refresh();
	public void setClickListener(ControlCenterMenu listener);
}
