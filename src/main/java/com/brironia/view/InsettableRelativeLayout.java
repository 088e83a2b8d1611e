/*
 * Provides a RelativeLayout that takes the launcher's inset callbacks through Insettable and
 * ignores them, so its children keep their own padding and margins.
 */
package com.brironia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.launcher3.Insettable;

public class InsettableRelativeLayout extends RelativeLayout implements Insettable {

	public InsettableRelativeLayout(Context context) {
		super(context);
	}

	public InsettableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsettableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Any Rect passed in, including null, has no effect.
	 */
	@Override
	public void setInsets(Rect insets) {
	}
}
