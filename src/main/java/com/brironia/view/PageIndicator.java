/*
 * Marks page indicators as ViewPager page-change listeners and adds no methods.
 */
package com.brironia.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
}
