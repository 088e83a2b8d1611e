/*
 * Declares no methods; ThemeApplyTask implements it without using anything from it.
 */
package com.brironia.theme.apply;

public interface ThemeApplyListener {
}
