/*
 * Flag that ThemeApplyTask reads to choose between reloading and re-preparing the theme.
 */
package com.brironia.theme.apply;

public class ThemeChangeResult {
    public boolean changed;
}
