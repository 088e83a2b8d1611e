/*
 * Container for the all-apps screen. Once inflated, it links the paged app view, the page-number
 * indicator, the bottom menu and an action panel with tool icons. The launcher drives it through
 * onShow and onHide, which set the opening flag, toggle a hardware layer and switch paged-view
 * interaction; showContent then re-enables interaction. Icon data changes are forwarded to the
 * paged view, and a two-finger spread gesture is intercepted to start the launcher's all-apps
 * transition. The action panel expands and collapses with 200ms animations, guarded by isExpanded;
 * both cancel the pending hideRunnable on the main-thread handler.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.cma.VisibilityCallback;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.clauncher.util.FeatureFlags;
import com.zenlanor.cma.icon.DataChangeListener;
import com.zenlanor.cma.icon.IconData;
import com.zenlanor.cma.icon.IconRequest;
import com.zenlanor.cma.transition.ScreenTransitions;
import com.zenlanor.cma.transition.TransitionController;

public class AppsCustomizeHost extends FrameLayout implements LauncherHost, DataChangeListener {

    private View contentView;
    AppsCustomizePagedView pagedView;
    public View topBar;
    AllAppBottomMenu bottomMenu;
    public View bottomView;
    public ScreenNumView screenNumView;

    /**
     * Set only by markPendingHide while opening is true, and cleared again by onShow.
     */
    private boolean pendingHide;
    private boolean opening;

    ValueAnimator fadeAnimator;
    ValueAnimator pivotAnimator;
    Handler handler = new Handler(Looper.getMainLooper());
    boolean hidden = false;
    Runnable hideRunnable = new HideRunnable(this);
    private PageChangeListener pageListener = new HostPageListener(this);
    Launcher launcher;
    /**
     * Holds -1 until a second finger goes down, so a move without a baseline never triggers the
     * transition.
     */
    private float lastPinchDistance;
    FrameLayout actionPanel;
    FrameLayout titlePanel;
    ImageView primaryIcon;
    ImageView secondaryIcon;
    FrameLayout footerPanel;
    private View closeButton;
    ImageView toolIconOne;
    ImageView toolIconTwo;
    ImageView toolIconThree;
    ImageView toolIconFour;
    ImageView toolIconFive;
    private View expandButton;
    
    private com.u2bb.u2bb.u2bb_2 pendingTask;

    public AppsCustomizeHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher)
            launcher = (Launcher) context;
    }

    public void setSa(float scale) {
        // The first two calls receive scale and the third receives its mirror about 1, so 0.8
        // gives 1.2.
        com.u2bb.u2bd.u2bb_2.ʿ(contentView, scale);
        com.u2bb.u2bd.u2bb_2.ˆ(contentView, scale);
        com.u2bb.u2bd.u2bb_2.ʻ(contentView, 2f - scale);
    }

    public final float getSa() {
        return com.u2bb.u2bd.u2bb_2.ʽ(contentView);
    }

    @Override
    protected void onFinishInflate() {

        pagedView = (AppsCustomizePagedView) findViewById(R.id.appspanel);
        topBar = findViewById(R.id.top_bar);
        bottomMenu = (AllAppBottomMenu) findViewById(R.id.all_apps_bottom_menu);
        contentView = findViewById(R.id.allapps_content);
        // The content view must be looked up before the bottom menu is attached to it.
        bottomMenu.attachTo(contentView);
        screenNumView = (ScreenNumView) findViewById(R.id.screen_num_view);
        // The paged view and the page indicator are linked both ways, so each can reach the other.
        pagedView.setScreenNumView(screenNumView);
        screenNumView.pagedView = pagedView;
        bottomView = findViewById(R.id.bottom_bar);
        closeButton = findViewById(R.id.allapp_close_button);
        closeButton.setOnClickListener(new BackClickListener(this));
        pagedView.setPageListener(pageListener);
        actionPanel = (FrameLayout) findViewById(R.id.actions_panel);
        // The panel's children are found inside actionPanel, while footerPanel is looked up from
        // the whole host.
        titlePanel = (FrameLayout) actionPanel.findViewById(R.id.page_title_panel);
        primaryIcon = (ImageView) actionPanel.findViewById(R.id.primary_icon);
        secondaryIcon = (ImageView) actionPanel.findViewById(R.id.secondary_icon);
        expandButton = (View) actionPanel.findViewById(R.id.expand_button);
        expandButton.setOnClickListener(new ExpandClickListener(this));
        footerPanel = (FrameLayout) findViewById(R.id.page_footer_panel);
        toolIconOne = (ImageView) actionPanel.findViewById(R.id.tool_icon_1);
        toolIconTwo = (ImageView) actionPanel.findViewById(R.id.tool_icon_2);
        toolIconThree = (ImageView) actionPanel.findViewById(R.id.tool_icon_3);
        toolIconFour = (ImageView) actionPanel.findViewById(R.id.tool_icon_4);
        toolIconFive = (ImageView) actionPanel.findViewById(R.id.tool_icon_5);
    }
    
    final void markPendingHide() {
        if (opening)
            pendingHide = true;
    }

    @Override
    public final boolean onShow(VisibilityCallback callback, boolean animated) {
        // Stays true until onHide, and allows markPendingHide to take effect.
        opening = true;
        pagedView.setPage(0);
        final boolean fvl = callback != null;
        pendingTask = null;
        contentView.setVisibility(View.VISIBLE);
        // Without animation, the bottom menu is hidden and marked animating, and paged-view input
        // stays off until showContent turns it back on.
        if (!animated) {
            if (bottomMenu.isShown())
                bottomMenu.setVisibleState(false);
            bottomMenu.animating = true;
            pagedView.setInteractive(false);
        }
        // The hardware layer is added only when a callback is supplied and layers are supported;
        // onHide removes it under the same conditions.
        if (fvl && isLayerSupported())
            setLayerType(LAYER_TYPE_HARDWARE, null);
        if (pendingHide)
            pendingHide = false;
        return false;
    }

    private static boolean isLayerSupported() {
        // Layers are disabled on the 4.0.4 release string and whenever the feature flag is off.
        return !"4.0.4".equals(android.os.Build.VERSION.RELEASE)
                && FeatureFlags.isLayerEnabled();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change acts: becoming visible toggles the panel with a 300ms delay, and any
        // other change clears the transition controller. The content view always mirrors the
        // host's visibility.
        if (getVisibility() != visibility)
            if (visibility == VISIBLE)
                togglePanel(300);
            else
                ScreenTransitions.setController((TransitionController) null);
        super.setVisibility(visibility);
        contentView.setVisibility(visibility);
    }

    @Override
    public final void onHide(VisibilityCallback callback, boolean animated) {
        opening = false;
        if (callback != null && isLayerSupported())
            setLayerType(LAYER_TYPE_NONE, null);
        if (!animated) {
            // The paged view is reset only when it reports it is not ready. The delayed hide runs
            // after 0x12c ms, which is 300, the same delay that setVisibility uses.
            if (!pagedView.isReady())
                pagedView.reset();
            pagedView.resetScroll();
            pagedView.setShowing(false);
            postDelayed(new DelayedHideRunnable(this), 0x12c);
        } else {
            // The animated path hands completion to the bottom menu and the paged view.
            bottomMenu.finishHide();
            pagedView.finishHide();
        }
    }

    public final AllAppBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public final boolean isBottomMenuShown() {
        return bottomMenu.isShown();
    }

    public final void showContent() {
        // Content is shown only if the host itself is visible, and the scroll is reset only while
        // all apps is on screen.
        if (getVisibility() == VISIBLE)
            contentView.setVisibility(View.VISIBLE);
        if (pagedView != null && launcher.isAllAppsVisible())
            pagedView.resetScroll();
        if (pagedView != null)
            pagedView.setInteractive(true);
    }

    public final void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    final boolean isOpening() {
        return opening;
    }

    @Override
    public final void onDataChanged(IconRequest request, IconData data) {
        if (pagedView != null)
            pagedView.onDataChanged(request, data);
    }

    /**
     * Every page is cast to PagedViewCellLayout. Each PagedViewIcon or FolderIcon in its grid gets
     * an updater posted to that grid, and other child types are skipped.
     */
    public final void refreshIcons(int avoidIndex) {
        if (pagedView != null) {
            final AppsCustomizePagedView pv = pagedView;
            final int pageCount = pv.getChildCount();
            if (pageCount > 0)
                for (int i = 0; i < pageCount; i++) {
                    final View page = pv.getPageAt(i);
                    final CellGridLayout gl = ((PagedViewCellLayout) page).getCellGrid();
                    int iconCount = gl.getChildCount();
                    for (int j = 0; j < iconCount; j++) {
                        final View icon = gl.getChildAt(j);
                        if (icon != null)
                            if (icon instanceof PagedViewIcon)
                                gl.post(new PagedIconAlphaUpdater(gl, icon, avoidIndex));
                            else if (icon instanceof FolderIcon)
                                gl.post(new FolderIconUpdater(gl, icon, avoidIndex));
                    }
                }
        }
    }

    public final void showLoadingBar() {
        // The loading bar is inflated as a child of this host and then located by its id.
        LayoutInflater.from(getContext()).inflate(R.layout.app_customize_loading_bar, this);
        CustomProgressBar progress = (CustomProgressBar) findViewById(R.id.loading_progress);
        progress.setIndeterminate(true);
        progress.setMessage(R.string.loading);
    }

    public final View getContentView() {
        return contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (launcher != null)
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the baseline.
                lastPinchDistance = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is the distance between the first two pointers; fingers at (0,0)
                // and (300,400) give 500.
                float dx = ev.getX(0) - ev.getX(1);
                float dy = ev.getY(0) - ev.getY(1);
                lastPinchDistance = (float) Math.sqrt((dx * dx) + (dy * dy));
                break;
            case MotionEvent.ACTION_MOVE:
                // A two-finger spread of more than 100px starts the launcher transition
                if (ev.getPointerCount() == 2) {
                    dx = ev.getX(0) - ev.getX(1);
                    dy = ev.getY(0) - ev.getY(1);
                    float pinchDistance = (float) Math.sqrt((dx * dx) + (dy * dy));
                    // For example, a baseline of 500 that grows to 620 exceeds 100. The gesture is
                    // intercepted only if the launcher is not already transitioning and accepts
                    // the transition.
                    if (lastPinchDistance > 0 && (pinchDistance - lastPinchDistance) > 100.0f
                            && !launcher.isTransitioning() && launcher.startAllAppsTransition(true))
                        return true;
                }
                break;
            }
        return super.onInterceptTouchEvent(ev);
    }

    public final void togglePanel(int delay) {
        // If the controller is idle, the panel is hidden and the controller starts, with
        // TransitionEndRunnable queued to run afterwards. Otherwise the panel is shown with a
        // transparent footer and revealed after the delay.
        if (!ScreenTransitions.getController(launcher).isAnimating()) {
            actionPanel.setVisibility(View.GONE);
            ScreenTransitions.runAfter(new TransitionEndRunnable(this, delay));
            ScreenTransitions.getController(launcher).start();
        } else {
            actionPanel.setVisibility(View.VISIBLE);
            resetPanelViews(true);
            postDelayed(new DelayedShowRunnable(this), delay);
        }
    }

    private void resetPanelViews(boolean animate) {
        // Running animators are cancelled first, so they cannot overwrite the reset values.
        if (fadeAnimator != null)
            fadeAnimator.cancel();
        if (pivotAnimator != null)
            pivotAnimator.cancel();
        primaryIcon.setTranslationY(0);
        primaryIcon.setScaleX(1);
        primaryIcon.setScaleY(1);
        titlePanel.setTranslationY(0);
        secondaryIcon.setScaleX(1);
        toolIconOne.setAlpha(1f);
        toolIconTwo.setAlpha(0.5f);
        toolIconThree.setAlpha(1.0f);
        toolIconFour.setAlpha(0.5f);
        toolIconFive.setAlpha(0.7f);
        // With animate, the footer starts transparent; otherwise it is opaque at once.
        if (animate)
            footerPanel.setAlpha(0.0f);
        else
            footerPanel.setAlpha(1.0f);
    }

    public final void expandPanel() {
        if (actionPanel.getVisibility() == View.VISIBLE && !isExpanded) {
            // The pending hide is removed, so the panel cannot disappear in the middle of
            // expanding.
            handler.removeCallbacks(hideRunnable);
            resetPanelViews(false);
            // The pivot sits at half the width and 70% of the height; a 400x200 panel pivots at
            // (200, 140).
            actionPanel.setPivotX(actionPanel.getWidth() * 0.5f);
            actionPanel.setPivotY(actionPanel.getHeight() * 0.7f);

            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.setDuration(200);
            anim.addUpdateListener(new ExpandUpdateListener(this));
            anim.start();
            // The flag is set when the animation starts, so further calls during its 200ms are
            // ignored.
            isExpanded = true;
        }
    }

    boolean isExpanded = false;

    /**
     * Mirrors expandPanel, animating from 1 to 0 and clearing isExpanded when it starts.
     */
    public final void collapsePanel() {
        if (actionPanel.getVisibility() == View.VISIBLE && isExpanded) {
            handler.removeCallbacks(hideRunnable);
            resetPanelViews(false);
            actionPanel.setPivotX(actionPanel.getWidth() * 0.5f);
            actionPanel.setPivotY(actionPanel.getHeight() * 0.7f);

            ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
            anim.setDuration(200);
            anim.addUpdateListener(new CollapseUpdateListener(this));
            anim.start();
            isExpanded = false;
        }
    }
}
