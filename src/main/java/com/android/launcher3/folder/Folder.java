/*
 * Defines the floating folder view. It also finds the folder currently open in a launcher window
 * by searching that window's view tree, and when closed it removes itself from its parent.
 */
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;

/**
 * An open folder floating over the home screen.
 */
public class Folder extends AbstractFloatingView {

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The folder open in the launcher's window, or null.
     */
    public static Folder getOpen(Launcher launcher) {
        return findOpen(launcher.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order. The first open folder found wins, even if others are
     * open.
     */
    private static Folder findOpen(View view) {
        // A folder that is present but closed is skipped, and its children are still searched.
        if (view instanceof Folder && ((Folder) view).isOpen()) {
            return (Folder) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Folder folder = findOpen(group.getChildAt(i));
                if (folder != null) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    protected void handleClose(boolean animate) {
        // Without a ViewGroup parent, closing leaves the view where it is.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
