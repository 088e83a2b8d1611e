/*
 * Theme-less provider: it keeps every IconProvider default and reports no mask-all, no smart
 * pallet and a null pallet.
 */
package com.brironia.icon;

import com.brironia.theme.resource.ThemeResource;

public class DefaultIconProvider extends IconProvider
{
	public DefaultIconProvider(int density)
	{
		super(density);
	}

	@Override
	public boolean isMaskAll()
	{
		return false;
	}

	@Override
	public boolean isSmartPallet()
	{
		return false;
	}

	@Override
	public ThemeResource getPallet()
	{
		return null;
	}
}
