package com.brironia.theme;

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
   * Picks the icon provider from the spf_theme preferences. A missing or empty type name gives the
   * default provider. An unknown name, or a failure before the file provider is built, returns
   * null.
   */
  private static IconProvider createResource(LauncherApplication paramLauncherApplication, int paramInt)
  {
    SharedPreferences localSharedPreferences = paramLauncherApplication.getSharedPreferences("spf_theme", 0);
    FileIconProvider localFileIconProvider = null;
    String str = localSharedPreferences.getString("theme_resource_type_name", null);
    if (TextUtils.isEmpty(str)) {
      return new DefaultIconProvider(paramInt);
    }
    try
    {
      Class localClass;
      // Type names are matched case-insensitively.
      if (str.equalsIgnoreCase("LauncherActResource")) {
        localClass = LauncherThemeResource.class;
      } else if (str.equalsIgnoreCase("ExternalActResource")) {
        localClass = ExternalThemeResource.class;
      } else {
        throw new RuntimeException("invalid theme resource name");
      }
      ThemeResource localThemeResource = (ThemeResource)localClass.newInstance();
      localThemeResource.loadFromPrefs(localSharedPreferences);
      localFileIconProvider = new FileIconProvider(paramLauncherApplication, paramInt);
      localFileIconProvider.setPallet(localThemeResource);
      return localFileIconProvider;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localFileIconProvider;
  }
  
  public static ThemeManager getInstance()
  {
    return instance;
  }
  
  /**
   * Null until loadResource or reloadResource has run, and also whenever createResource returned
   * null.
   */
  public IconProvider getResource()
  {
    return instance.resource;
  }
  
  public IconProvider loadResource(LauncherApplication paramLauncherApplication)
  {
    int i = paramLauncherApplication.getIconCache().getIconDpi();
    this.resource = createResource(paramLauncherApplication, i);
    return instance.resource;
  }
  
  /**
   * Unlike loadResource, this falls back to the display density when the icon cache cannot supply
   * a dpi.
   */
  public IconProvider reloadResource(LauncherApplication paramLauncherApplication)
  {
    int i = paramLauncherApplication.getResources().getDisplayMetrics().densityDpi;
    try
    {
      i = paramLauncherApplication.getIconCache().getIconDpi();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    this.resource = createResource(paramLauncherApplication, i);
    return instance.resource;
  }
}
