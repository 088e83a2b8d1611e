/*
 * Lays out home-screen pages in a horizontal strip, one view width each, and scrolls across them.
 * Touches pass through trackTouch from both onInterceptTouchEvent and onTouchEvent. The first
 * clear movement past the touch slop decides between a page drag and a swipe down. On release, a
 * drag either opens the left page or calls snapToPage, and a swipe down calls the launcher.
 * currentPage drives layout, dragging and the wallpaper offset, so every page change goes through
 * snapToPage.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.brironia.LauncherPrefs;

import app.lockscreen.ipc.LockScreenManager;

/**
 * The home-screen pages (CellLayouts) side by side, one screen wide each. A horizontal swipe
 * turns the page (past the first page it opens the left page), a swipe down hands over to the
 * launcher's swipe-down action. The wallpaper scrolls with the pages while the setting says so.
 */
public class Workspace extends ViewGroup {
    /**
     * Distance in pixels a finger must move before a gesture counts as a drag or a swipe.
     */
    private final int touchSlop;
    /**
     * Set by snapToPage as soon as a turn starts, not when its animation ends.
     */
    private int currentPage;
    private int nextPage;
    private float downX, downY;
    /**
     * At most one of these is set per gesture. Both are cleared on down and on release.
     */
    private boolean dragging, swipedDown;
    private ValueAnimator scroller;
    private final GestureDetector doubleTap;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // a double tap on an empty part locks the screen through the plugin while the locker is on
        doubleTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LockScreenManager locker = LockScreenManager.getInstance(getContext());
                if (locker.isConnected() && locker.isLockScreenShowing()) {
                    locker.showLockScreen();
                }
                return true;
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page a running page turn goes to, or the current page.
     */
    public int getNextPage() {
        return nextPage;
    }

    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public void snapToPage(int page) {
        // Clamps the target, so currentPage − 1 on the first page stays at 0 and currentPage + 1
        // on the last page stays on the last page.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        // Cancels any running scroll first, so two animators never move the strip at the same
        // time.
        if (scroller != null) {
            scroller.cancel();
        }
        // Starts from the current scroll, which may be part-way through a drag, and ends at the
        // page's left edge.
        scroller = ValueAnimator.ofInt(getScrollX(), page * getWidth());
        scroller.setDuration(250);
        scroller.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        scroller.start();
        // Set before the animation ends, so the wallpaper offset below already follows the target
        // page.
        currentPage = page;
        updateWallpaperOffset();
    }

    /**
     * The wallpaper follows the current page, or stays centred.
     */
    public void updateWallpaperOffset() {
        // Page index over (page count − 1): with 3 pages, page 1 gives 0.5 and page 2 gives 1.0.
        // With the setting off or only one page, the offset stays at 0.5.
        float offset = LauncherPrefs.getInstance().getWallpaperScrollEnable() && getChildCount() > 1
                ? currentPage / (float) (getChildCount() - 1) : 0.5f;
        // Without a window token the call is skipped, so an offset requested before the view is
        // attached is not applied.
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), offset, 0.5f);
        }
    }

    /**
     * The icon of the item with this id on any page, or null.
     */
    public View getHomescreenIconByItemId(long id) {
        // Scans the pages in order and returns the first matching view. Hotseat icons are not
        // searched.
        for (int p = 0; p < getChildCount(); p++) {
            ShortcutAndWidgetContainer icons = getPageAt(p).getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                View view = icons.getChildAt(i);
                if (view.getTag() instanceof ItemInfo && ((ItemInfo) view.getTag()).id == id) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        // Once a drag or swipe down is recognised, returning true takes the rest of the gesture
        // away from the icons underneath.
        return dragging || swipedDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The double-tap detector only sees events that reach the workspace itself, meaning taps
        // on empty parts or gestures it has intercepted.
        doubleTap.onTouchEvent(ev);
        trackTouch(ev);
        // Always claims the event, so later events of the gesture keep arriving here.
        return true;
    }

    private void trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = swipedDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (!dragging && !swipedDown) {
                    // A horizontal drag needs more than the slop and more sideways than vertical
                    // movement.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                    } else if (dy > touchSlop && dy > Math.abs(dx)) {
                        swipedDown = true;
                    }
                }
                if (dragging) {
                    // The strip follows the finger from the current page's edge. A rightward move
                    // (dx > 0) reveals the page before.
                    scrollTo((int) (currentPage * getWidth() - dx), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getX() - downX;
                if (dragging) {
                    Launcher launcher = Launcher.getLauncher(getContext());
                    // The threshold is a fifth of the width: 216 px on a 1080 px view. A longer
                    // rightward drag on page 0 opens the left page instead of snapping.
                    if (moved > getWidth() / 5f && currentPage == 0 && launcher.hasLeftPage()) {
                        scrollTo(0, 0);
                        launcher.showLeftPage(true);
                    } else {
                        // A rightward move past the threshold goes back a page, a leftward one
                        // goes forward, and a shorter move returns to the current page.
                        snapToPage(moved > getWidth() / 5f ? currentPage - 1
                                : moved < -getWidth() / 5f ? currentPage + 1 : currentPage);
                    }
                } else if (swipedDown && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    Launcher.getLauncher(getContext()).onSwipeDown();
                }
                dragging = swipedDown = false;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i covers x from i × width to (i + 1) × width, which is the position that
            // snapToPage and dragging scroll to.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Scrolls again after every layout, so a change in width keeps the current page aligned.
        scrollTo(currentPage * width, 0);
    }
}
