/*
 * Holds the launcher's current icon provider in an eagerly created singleton. loadResource and
 * reloadResource choose an icon density and call createResource. createResource reads the saved
 * theme type from the spf_theme preferences and builds either a default provider or a file-based
 * provider fed by a theme resource loaded from the same preferences. The result replaces the
 * shared field that getResource returns, which is null before the first load.
 */
package com.brironia.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.brironia.icon.DefaultIconProvider;
import com.brironia.icon.FileIconProvider;
import com.brironia.icon.IconProvider;
import com.brironia.theme.resource.ExternalThemeResource;
import com.brironia.theme.resource.LauncherThemeResource;
import com.brironia.theme.resource.ThemeResource;

public class ThemeManager
{
  private static ThemeManager instance = new ThemeManager();
  private IconProvider resource;
  
  private ThemeManager() {}
  
  /**
   * A missing or empty type name gives DefaultIconProvider. The two known names, matched
   * case-insensitively, select a ThemeResource class instantiated through its no-argument
   * constructor. An unknown name, or a failure in instantiation or loading, returns null. A
   * failure in setPallet returns the provider without a pallet.
   */
  private static IconProvider createResource(LauncherApplication app, int iconDpi)
  {
    SharedPreferences prefs = app.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
    FileIconProvider provider = null;
    String typeName = prefs.getString("theme_resource_type_name", null);
    if (TextUtils.isEmpty(typeName)) {
      return new DefaultIconProvider(iconDpi);
    }
    try
    {
      Class resourceClass;
      if (typeName.equalsIgnoreCase("LauncherActResource")) {
        resourceClass = LauncherThemeResource.class;
      } else if (typeName.equalsIgnoreCase("ExternalActResource")) {
        resourceClass = ExternalThemeResource.class;
      } else {
        throw new RuntimeException("invalid theme resource name");
      }
      ThemeResource themeResource = (ThemeResource)resourceClass.newInstance();
      themeResource.loadFromPrefs(prefs);
      provider = new FileIconProvider(app, iconDpi);
      provider.setPallet(themeResource);
      return provider;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return provider;
  }
  
  public static ThemeManager getInstance()
  {
    return instance;
  }
  
  public IconProvider getResource()
  {
    return instance.resource;
  }
  
  public IconProvider loadResource(LauncherApplication app)
  {
    int iconDpi = app.getIconCache().getIconDpi();
    this.resource = createResource(app, iconDpi);
    return instance.resource;
  }
  
  public IconProvider reloadResource(LauncherApplication app)
  {
    // Display density is the fallback when the icon cache cannot supply a dpi; loadResource has no
    // such fallback and lets that failure propagate.
    int iconDpi = app.getResources().getDisplayMetrics().densityDpi;
    try
    {
      iconDpi = app.getIconCache().getIconDpi();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    this.resource = createResource(app, iconDpi);
    return instance.resource;
  }
}
