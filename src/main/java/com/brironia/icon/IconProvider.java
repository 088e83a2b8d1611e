/*
 * Defines the theme lookups with defaults meaning no themed image: getters return null,
 * setWallpaper and isCustomPallet return false, hasCalendarIcon returns true. Subclasses must
 * answer isMaskAll, isSmartPallet and getPallet.
 */
package com.brironia.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.brironia.theme.resource.ThemeResource;

public abstract class IconProvider
{
	public boolean setWallpaper(Context context)
	{
		return false;
	}
	
	public Bitmap getIcon(String name)
	{
		return null;
	}
	
	public Bitmap getIconForComponent(String pkg, String cls)
	{
		return null;
	}
	
	public Bitmap getCustomizeCover()
	{
		return null;
	}
	
	public abstract boolean isMaskAll();

	public Bitmap getDockIcon(String name)
	{
		return null;
	}
	
	public Bitmap getCustomizeMat(int index)
	{
		return null;
	}

	public boolean isCustomPallet()
	{
		return false;
	}

	public abstract boolean isSmartPallet();
	public abstract ThemeResource getPallet();

	public Bitmap getWallpaper(Context context)
	{
		return null;
	}

	public boolean hasCalendarIcon()
	{
		return true;
	}
	
	/**
	 * Set once by the package-private constructor, so only subclasses in this package can be
	 * built.
	 */
	int density;
	IconProvider (int density)
	{
		this.density = density;
	}
}
