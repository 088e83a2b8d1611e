/*
 * Loads a theme's images from files under the installed theme directory and returns them through
 * the IconProvider methods. The constructor picks a density folder and reads mask_all and
 * smart_pallet from an info.prop or info file. Every bitmap lookup then goes through loadBitmap,
 * which finds a file with findIconFile and decodes it. Decode options are worked out once, from
 * the first icon decoded on a small screen, and reused for all later icons. Wallpapers use their
 * own folder mapping and a scaled decode from ThemeUtils, falling back to a plain decode of the
 * file.
 */
package com.brironia.icon;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher3.LauncherApplication;
import com.brironia.ThemeUtils;
import com.brironia.theme.ActivityMapper;
import com.brironia.theme.ThemeInstaller;
import com.brironia.shortcut.resolver.ComponentTarget;
import com.brironia.theme.resource.LauncherThemeResource;
import com.brironia.theme.resource.ThemeResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileIconProvider extends IconProvider
{
	private boolean maskAll = false;
	private boolean smartPallet = false;
	/**
	 * Cleared when the theme has no info file, so icons then decode with no density options; it
	 * stays true if the file exists but fails to load.
	 */
	private boolean scaleDensity = true;
	/**
	 * The screen's real dpi, used as the decode target; density from the base class only chooses
	 * folders and the default source density.
	 */
	private int densityDpi;
	private String densityFolder;
	private String baseDir;
	/**
	 * Null until the first small-screen load, then shared by every later load.
	 */
	private BitmapFactory.Options decodeOptions;
	/**
	 * Assigned only by setPallet and null until then.
	 */
	private ThemeResource pallet;

	public FileIconProvider(LauncherApplication context, int density)
	{
		super(density);
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// Maps the requested density to a folder: 160, 240 and 320 get mdpi, hdpi and xhdpi; any
		// other value above 320, such as 480, gets xxhdpi, and any other value below it, such as
		// 213, falls back to xhdpi.
		switch (density)
		{
			case DisplayMetrics.DENSITY_MEDIUM:
				densityFolder = "drawable-mdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				densityFolder = "drawable-hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				densityFolder = "drawable-xhdpi";
				break;
			default:
				if (density > DisplayMetrics.DENSITY_XHIGH)
				{
					densityFolder = "drawable-xxhdpi";
				}
				else
				{
					densityFolder = "drawable-xhdpi";
				}
				break;
		}

		baseDir = ThemeInstaller.getThemeDir(context);
		File infoProp = new File(baseDir, "info.prop");
		// info.prop is preferred; the bare info file is tried only when it is absent.
		if (!infoProp.exists())
		{
			infoProp = new File(baseDir, "info");
		}

		if (!infoProp.exists())
		{
			scaleDensity = false;
		}
		else
		{
			Properties prop = new Properties();
			try
			{
				prop.load(new FileInputStream(infoProp));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A file that fails to load leaves maskAll and smartPallet false and scaleDensity
				// true.
				return;
			}

			String maskAllProp = prop.getProperty("mask_all");
			if (maskAllProp == null)
			{
				maskAll = false;
			}
			else
			{
				try
				{
					// parseBoolean does not throw: anything other than a case-insensitive "true"
					// yields false.
					maskAll = Boolean.parseBoolean(maskAllProp);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			String smartPalletProp = prop.getProperty("smart_pallet");
			if(smartPalletProp==null)
			{
				this.smartPallet = false;
			}
			else
			{
				try
				{
					smartPallet = Boolean.parseBoolean(smartPalletProp);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	// Guesses the source density from the icon width
	private BitmapFactory.Options readBounds(InputStream is) throws Exception
	{
		// Only the header is read, so the caller must reopen the stream before a real decode.
		// Widths strictly inside a window pick that density; for example 72 matches none and keeps
		// the provider's own density, while 80 gives 240.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		int w = options.outWidth;
		options.inJustDecodeBounds = false;
		int sourceDensity = density;
		if(w>46 && w<66)
		{
			sourceDensity = DisplayMetrics.DENSITY_MEDIUM;
		}
		else if(w>74 && w<94)
		{
			sourceDensity = DisplayMetrics.DENSITY_HIGH;
		}
		else if(w>118 && w<138)
		{
			sourceDensity = DisplayMetrics.DENSITY_XHIGH;
		}
		// Setting inDensity against inTargetDensity makes BitmapFactory scale to the screen dpi: a
		// 48-pixel icon is taken as 160 and becomes 96 pixels on a 320-dpi screen.
		options.inDensity = sourceDensity;
		options.inTargetDensity = densityDpi;
		return options;
	}

	private Bitmap loadBitmap(File folder, String name)
	{
		// Null when no png or jpg of this name exists in the density folder or the plain drawable
		// folder.
		File iconFile = findIconFile(folder, densityFolder, name);
		if(iconFile==null)
		{
			return null;
		}

		Bitmap bitmap = null;
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(iconFile);
			// Large screens skip density handling and never create decodeOptions.
			if(LauncherApplication.isScreenLarge())
			{
				bitmap = BitmapFactory.decodeStream(is);
			}
			else
			{
				if (decodeOptions != null)
				{
					if(scaleDensity)
					{
						bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
					}
					else
					{
						bitmap = BitmapFactory.decodeStream(is);
					}
				}
				else
				{
					// The first icon read here fixes decodeOptions for the rest of this provider's
					// life, so its width decides the source density for all icons.
					decodeOptions = readBounds(is);
					// readBounds consumed the stream, hence the reopen.
					is.close();
					is = new FileInputStream(iconFile);
					if(scaleDensity)
					{
						bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
					}
					else
					{
						bitmap = BitmapFactory.decodeStream(is);
					}
				}
			}
		}
		catch (Exception e)
		{
			bitmap = null;
		}
		catch (Error e)
		{
			// An Error such as running out of memory during decode is also turned into a null
			// result.
			e.printStackTrace();
			bitmap = null;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	private File findIconFile(File folder, String density, String name)
	{
		// Lookup order is density folder png, density folder jpg, drawable png, drawable jpg; the
		// first that exists wins and null means none did.
		File file = new File(folder, density);
		File retFile = new File(file, name + ".png");
		if (!retFile.exists())
		{
			retFile = new File(file, name + ".jpg");
			if (retFile.exists())
			{
				return retFile;
			}

			file = new File(folder, "drawable");
			retFile = new File(file, name + ".png");
			if (!retFile.exists())
			{
				retFile = new File(file, name + ".jpg");
				if (retFile.exists())
				{
					return retFile;
				}
				retFile = null;
			}
		}
		return retFile;
	}

	private File findWallpaperFile(File folder, String name)
	{
		String density = null;
		// Wallpapers use a coarser mapping from the base density: 160 and 240 read drawable-hdpi,
		// 320 and 480 read drawable-xxhdpi, and any other value, such as 213 or 640, reads
		// drawable-mdpi.
		switch(this.density)
		{
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_HIGH:
				density = "drawable-hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
			case DisplayMetrics.DENSITY_XXHIGH:
				density = "drawable-xxhdpi";
				break;
			default:
				density = "drawable-mdpi";
				break;
		}
		return findIconFile(folder, density, name);
	}

	@Override
	public boolean setWallpaper(Context context)
	{
		// The theme directory is fetched from the given context, not taken from the stored
		// baseDir.
		String baseDir = ThemeInstaller.getThemeDir(context);
		File folder = new File(baseDir);
		File wallpaperFile = findWallpaperFile(new File(folder, "wallpaper"), "wallpaper");
		if(wallpaperFile==null)
		{
			return false;
		}
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		FileInputStream fin = null;
		try
		{
			Bitmap bitmap = ThemeUtils.decodeScaledBitmap(context, wallpaperFile);
			if(bitmap!=null)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// A scaled bitmap is re-encoded as JPEG at quality 100 because setStream takes a
				// stream, not a bitmap.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				wpm.setStream(new ByteArrayInputStream(bos.toByteArray()));
			}
			else
			{
				// When the scaled decode yields null, the file's raw bytes go to the wallpaper
				// manager unchanged.
				fin = new FileInputStream(wallpaperFile);
				wpm.setStream(fin);
				fin.close();
			}
			return true;
		}
		catch (Exception e)
		{
			// Any failure is logged and reported as false.
			Log.e("app", "load wallpaper error", e);
		}
		return false;
	}

	@Override
	public Bitmap getIcon(String name)
	{
		// The name passed in is mapped through ActivityMapper first; an unmapped name yields null
		// without touching the disk.
		name = ActivityMapper.INSTANCE.getComponentName(name);
		if(name==null)
		{
			return null;
		}
		File file = new File(baseDir);
		file = new File(file, "app_icon");
		return loadBitmap(file, name);
	}

	@Override
	public Bitmap getIconForComponent(String pkg, String cls)
	{
		// The file name is package and class, lower-cased, with dots and, in the class, dollar
		// signs turned into underscores: com.example.app and com.example.app.Main$Inner give
		// com_example_app_com_example_app_main_inner.
		StringBuilder sb = new StringBuilder();
		sb.append(pkg.toLowerCase().replace(".", "_"));
		sb.append("_");
		sb.append(cls.toLowerCase().replace(".", "_").replace("$", "_"));
		String name = sb.toString();
		File file = new File(baseDir);
		file = new File(file, "app_icon");
		Bitmap bitmap = loadBitmap(file, name);

		if (bitmap == null)
		{
			// The extra_icon fallback applies only to known packages whose className equals this
			// class; that file is named by the target's name.
			ComponentTarget target = ActivityMapper.INSTANCE.getKnownApps().get(pkg);
			// A package missing from the known apps ends the search with null.
			if(target==null)
			{
				return null;
			}
			if(TextUtils.equals(target.className, cls))
			{
				file = new File(baseDir);
				file = new File(file, "extra_icon");
				bitmap = loadBitmap(file, target.name);
			}
		}

		return bitmap;
	}
	
	@Override
	public Bitmap getCustomizeCover()
	{
		File file = new File(baseDir);
		file = new File(file, "customize_mat");
		// Shares the customize_mat folder with getCustomizeMat.
		return loadBitmap(file, "default_customize_cover");
	}
	
	@Override
	public Bitmap getDockIcon(String name)
	{
		File file = new File(baseDir);
		file = new File(file, "dock_icon");
		return loadBitmap(file, name);
	}
	
	@Override
	public boolean isMaskAll()
	{
		return maskAll;
	}

	@Override
	public Bitmap getCustomizeMat(int mask)
	{
		File file = new File(baseDir);
		file = new File(file, "customize_mat");
		String name = "default_customize_mat";
		// Only -2 selects the mask image; every other value, including 0, loads the mat.
		if(mask==-2)
		{
			name = "default_customize_mask";
		}
		return loadBitmap(file, name);
	}
	
	@Override
	public boolean isSmartPallet()
	{
		return smartPallet;
	}

	@Override
	public boolean isCustomPallet()
	{
		// False while pallet is null or is any other kind of ThemeResource.
		return pallet instanceof LauncherThemeResource;
	}

	public void setPallet(ThemeResource pallet)
	{
		this.pallet = pallet;
	}

	@Override
	public ThemeResource getPallet()
	{
		return pallet;
	}

	@Override
	public Bitmap getWallpaper(Context context)
	{
		String baseDir = ThemeInstaller.getThemeDir(context);
		File folder = new File(baseDir);
		File wallpaperFile = findWallpaperFile(new File(folder, "wallpaper"), "wallpaper");
		if(wallpaperFile==null)
		{
			return null;
		}
		FileInputStream fin = null;
		try
		{
			// Same file lookup as setWallpaper, but the bitmap is returned instead of installed,
			// and the fallback decodes the file without options.
			Bitmap bitmap = ThemeUtils.decodeScaledBitmap(context, wallpaperFile);
			if(bitmap!=null)
			{
				return bitmap;
			}
			else
			{
				fin = new FileInputStream(wallpaperFile);
				bitmap = BitmapFactory.decodeStream(fin);
				fin.close();
				return bitmap;
			}
		}
		catch (Exception e)
		{
			Log.e("app", "load wallpaper error", e);
		}
		return null;
	}

	@Override
	public boolean hasCalendarIcon()
	{
		// Uses the same app_icon lookup as getIcon for the mapped calendar name, but only inspects
		// the file.
		String name = ActivityMapper.INSTANCE.getComponentName("calendar");
		if(name==null)
		{
			return false;
		}
		File file = new File(baseDir);
		file = new File(file, "app_icon");
		File iconFile = findIconFile(file, densityFolder, name);
		if(iconFile==null)
		{
			return false;
		}
		FileInputStream fis = null;
		try
		{
			// available() on this freshly opened file stream is compared as the file's byte count.
			fis = new FileInputStream(iconFile);
			// only an icon file of exactly this size counts
			if(fis.available()==6736)
			{
				return true;
			}
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
		finally
		{
			if(fis!=null)
			{
				try
				{
					fis.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
