/*
 * Builds the shortcut edit panel, which has a tappable icon that opens the image picker, a title
 * field and a reset button. setShortcutInfo loads the shortcut's current icon and title and
 * recycles any icon picked earlier. setNewIcon shows a shaped version of a picked bitmap. The
 * reset button shows the icon cache's default title and icon without changing the shortcut.
 * Callers read the result through getInput, getNewIcon and isReset.
 */
package com.brironia.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.BrironiaLauncher;
import com.ioslauncher.free2.R;
import com.brironia.IconShapeRenderer;

public class EditShortcutLayout extends LinearLayout implements View.OnClickListener {
	
	private Launcher launcher;
	private ImageView iconView;
	private EditText titleInput;
	/**
	 * newIcon is the picked bitmap returned by getNewIcon, and shapedIcon is the display copy made
	 * from it. clearIcons and setShortcutInfo recycle both.
	 */
	private Bitmap newIcon, shapedIcon;
	private TextView resetButton;
	private ShortcutInfo shortcutInfo;
	private LayoutInflater inflater;
	/**
	 * Set by the reset button, and cleared when a new icon is picked or a shortcut is loaded.
	 */
	private boolean reset = false;
	
	public EditShortcutLayout(Launcher context) {
		super(context);
		this.launcher = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.b0, this, true);
		iconView = (ImageView) findViewById(R.id.l8);
		iconView.setOnClickListener(this);
		resetButton = (TextView) findViewById(R.id.la);
		resetButton.setOnClickListener(this);
		titleInput = (EditText) findViewById(R.id.l9);
	}

	public EditText getInput() {
		return titleInput;
	}
	
	public Bitmap getNewIcon() {
		return newIcon;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.l8) {
			// The picker is reachable only when the host is a BrironiaLauncher; with any other
			// host the tap does nothing.
			if (launcher instanceof BrironiaLauncher) {
				try {
					((BrironiaLauncher)launcher).mCropImageManager.launchPicker();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.la) {
			reset = true;
			clearIcons();
			// show the default title and icon without keeping them on the shortcut
			CharSequence title = shortcutInfo.title;
			Bitmap iconBitmap = shortcutInfo.iconBitmap;
			LauncherAppState.getInstance(launcher).getIconCache().getTitleAndIcon(shortcutInfo, shortcutInfo.usingLowResIcon);			
			titleInput.setText(shortcutInfo.title);
			// The default icon is shown only if it exists and has not been recycled.
			if (shortcutInfo.iconBitmap != null && !shortcutInfo.iconBitmap.isRecycled())
				iconView.setImageBitmap(shortcutInfo.iconBitmap);
			shortcutInfo.title = title;
			shortcutInfo.iconBitmap = iconBitmap;
		}
	}
	
	public void setNewIcon(Bitmap newIcon) {
		
		try {
			this.newIcon = newIcon;
			try {
				// If shaping throws an Error, such as running out of memory, the raw picked bitmap
				// is shown instead.
				shapedIcon = IconShapeRenderer.createIconFromBitmap(newIcon, launcher, 1);
				iconView.setImageBitmap(shapedIcon);
			} catch (Error e) {
				
				iconView.setImageBitmap(this.newIcon);
			}
			// Picking an icon cancels an earlier reset.
			reset = false;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			
		}
	}
	
	public void setShortcutInfo(ShortcutInfo shortcutInfo) {
		this.shortcutInfo = shortcutInfo;
		
		// A shortcut without a bitmap gets one from the icon cache before it is displayed.
		if (shortcutInfo.iconBitmap == null) { 
			LauncherAppState.getInstance(launcher).getIconCache().getTitleAndIcon(shortcutInfo, shortcutInfo.usingLowResIcon);
		}

		if (shortcutInfo.iconBitmap != null) { 
			iconView.setImageBitmap(shortcutInfo.iconBitmap);
		}
		
		titleInput.setText(shortcutInfo.title);
		// Selecting all the text lets the user type over the old title.
		titleInput.selectAll();
		
		// Icons picked for a previous shortcut are recycled so they cannot carry over to this one.
		if (newIcon != null) {
			newIcon.recycle();
			newIcon = null;
		}
		
		if (shapedIcon != null) {
			shapedIcon.recycle();
			shapedIcon = null;
		}
		reset = false;
	}
	
	public boolean isReset() {
		return reset;
	}
	
	public void clearIcons() {
		// The view is emptied before recycling so it never holds a recycled bitmap.
		iconView.setImageBitmap(null);
		
		if (newIcon != null) {
			newIcon.recycle();
			newIcon = null;
		}
		
		if (shapedIcon != null) {
			shapedIcon.recycle();
			shapedIcon = null;
		}
	}

}
