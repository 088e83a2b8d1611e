/*
 * Edits a home-screen shortcut's title and icon inside the alert dialog, using an
 * EditShortcutLayout as its content. While the dialog exists, a local broadcast receiver passes
 * cropped pictures into the layout as the new icon. Pressing OK leads to saveChanges, which
 * updates the shortcut info, writes it to the database, and redraws its icon and any folder that
 * holds it. A picked custom icon is themed later, through CustomIconApplier on the worker thread.
 */
package com.brironia.shortcutedit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.IconCache;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Workspace;
import com.android.launcher3.folder.FolderIcon;
import com.ioslauncher.free2.R;
import com.brironia.view.EditShortcutLayout;

public class ShortcutEditDialog extends IosAlertDialog {

	ShortcutInfo info;
	EditShortcutLayout layout;
	Launcher launcher;
	private EditText input;
	BubbleTextView iconView;
	/**
	 * Accepts only the crop-finished action. A Bitmap in the icon extra becomes the layout's
	 * pending new icon, and any other extra is ignored.
	 */
	private BroadcastReceiver cropReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(TextUtils.equals(intent.getAction(), "crop_picture_finish")) {
				Parcelable p = intent.getParcelableExtra("icon");
				if(p instanceof Bitmap) {
					layout.setNewIcon((Bitmap) p);
				}
			}
		}
	};

	public ShortcutEditDialog(final Launcher launcher, ShortcutInfo info, BubbleTextView iconView) {
		super(launcher);
		this.launcher = launcher;
		this.info = info;
		this.iconView = iconView;
		setTitle(R.string.kp);
		layout = new EditShortcutLayout(this.launcher);
		layout.setShortcutInfo(info);
		input = layout.getInput();
		setCustomView(layout);
		setListener(new ShortcutEditButtonListener(this));
		setOnDismissListener(new ShortcutEditDismissListener(this));
	}

	/**
	 * Does nothing if the title is empty or the info or icon view is null. A non-empty title is
	 * always stored before the icon branch is chosen.
	 */
	static void saveChanges(final ShortcutEditDialog dialog) {
		String title = dialog.input.getText().toString();
		if(!TextUtils.isEmpty(title) && dialog.info != null && dialog.iconView != null) {
			dialog.info.title = title;
			final IconCache iconCache = LauncherAppState.getInstance(dialog.launcher).getIconCache();
			// On reset, the title and icon are reloaded from the icon cache, the custom flag is
			// cleared, and the old source bitmap is recycled before it is dropped.
			if(dialog.layout.isReset()) {
				iconCache.getTitleAndIcon(dialog.info, dialog.info.usingLowResIcon);
				dialog.info.customIcon = false;
				if(dialog.info.sourceIcon != null) {
					dialog.info.sourceIcon.recycle();
					dialog.info.sourceIcon = null;
				}
				dialog.launcher.getModelWriter().updateItemInDatabase(dialog.info);
				dialog.iconView.applyFromShortcutInfo(dialog.info, false);
				dialog.refreshHomescreenFolder();
			} else {
				Bitmap newIcon = dialog.layout.getNewIcon();
				// If no usable new icon exists, only the title change is written and shown.
				if(newIcon == null || newIcon.isRecycled()) {
					dialog.launcher.getModelWriter().updateItemInDatabase(dialog.info);
					dialog.iconView.applyFromShortcutInfo(dialog.info, false);
				} else {
					dialog.info.customIcon = true;
					dialog.info.sourceIcon = newIcon;
					dialog.launcher.getModelWriter().updateItemInDatabase(dialog.info);
					// Theming the custom icon goes through the icon cache on the worker thread.
					// CustomIconApplier then returns to the main thread to redraw.
					dialog.launcher.getModelWriter().executeOnWorkerThread(new CustomIconApplier(dialog, iconCache));
				}
			}
		}
	}

	final void refreshHomescreenFolder() {
		// A non-negative container is looked up as a workspace item id, so the icon that holds
		// this shortcut can be found.
		if(info != null && info.container >= 0) {
			Workspace workspace  = launcher.getWorkspace();
			if(workspace == null) return;

			View view = workspace.getHomescreenIconByItemId(info.container);
			// Only a folder icon is told to redraw its contents. Any other view, or none, is left
			// alone.
			if(view != null && view instanceof FolderIcon) {
				((FolderIcon) view).onItemsChanged(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("crop_picture_finish");
		// Registered when the dialog is created, so that the receiver is unregistered when the
		// dialog is dismissed.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(cropReceiver, filter);
		// A Dialog keeps only one dismiss listener, so this one replaces the listener set in the
		// constructor.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cropReceiver);
			}
		});
	}
}
