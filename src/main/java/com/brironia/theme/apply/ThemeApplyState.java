/*
 * Plain holder that bundles the change result, theme resource and icon cache handed to
 * ThemeApplyTask.applyTheme.
 */
package com.brironia.theme.apply;

import com.android.launcher3.IconCache;
import com.brironia.theme.resource.ThemeResource;

public class ThemeApplyState {
    public ThemeChangeResult changeResult;
    public ThemeResource themeResource;
    public IconCache iconCache;
}
