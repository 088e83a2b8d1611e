/*
 * Shows and hides a full-screen control center overlay above the launcher and acts on taps on its
 * buttons. toggleMenu opens it: it closes any open folder, uses the wallpaper as a backdrop when a
 * drawable is available, slides the content in, and without a backdrop fades the workspace and
 * hotseat to transparent. hideMenu closes it with or without animation, clearing the backdrop or
 * restoring workspace alpha to match how it opened. The animating flag, set and cleared by
 * ExpandAnimationListener, makes taps, opening and hiding do nothing while a show or hide view
 * animation runs.
 */
package com.brironia.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.SdkVersion;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.menu.layers.RefreshableLayer;
import com.brironia.util.NavigationBarUtils;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.LauncherSettings;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.wallpaper.WallpaperCache;

/**
 * Registered as the click listener of menuLayer and of actionLayout, so their taps arrive in
 * onClick.
 */
public class ControlCenterMenu implements View.OnClickListener {
    /**
     * Package-visible so the listener classes in this package can reach the launcher.
     */
    Launcher launcher;
    private RelativeLayout contentLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Used only for delayed hides; its duration is overwritten with the requested delay on each
     * use.
     */
    private Animation hideDelayedAnimation;
    /**
     * Fades the wallpaper backdrop in; built once with a 550 ms decelerating timing.
     */
    private Animation backgroundAnimation;
    /**
     * One instance serves the show animation and both hide animations; hideOnEnd tells it which
     * kind just ran.
     */
    private ExpandAnimationListener animationListener = new ExpandAnimationListener();

    private LinearLayout actionLayout;
    private View backgroundView;
    /**
     * True when the latest opening set a wallpaper backdrop; then the launcher was not faded, so
     * hiding need not restore its alpha.
     */
    private boolean hasBackgroundDrawable = false;

    public class ExpandAnimationListener implements Animation.AnimationListener {
        /**
         * Set false before the show animation starts and true before either hide animation starts.
         */
        boolean hideOnEnd;

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the flag through a 1 ms post keeps it raised until after this end callback
            // returns, so a tap handled in that gap is still ignored.
            container.postDelayed(new Runnable() {
                public void run() {
                    animating = false;
                }
            }, 1);

            // Only a hide drops the wallpaper backdrop; after a show it must stay.
            if (hideOnEnd) {
                clearBackground(ControlCenterMenu.this);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * True from the start of a show or hide view animation until just after it ends; the alpha
     * animators never touch it.
     */
    private boolean animating;
    private Context context;

    public ControlCenterMenu(Context context) {
        this.context = context;
        launcher = (Launcher) context;
        backgroundView = launcher.findViewById(R.id.cb);
        container = (ViewGroup) launcher.findViewById(R.id.hg);
        // Raised so the overlay draws above its sibling views.
        container.bringToFront();
        contentLayout = (RelativeLayout) container.findViewById(R.id.hh);
        View menuView = LayoutInflater.from(this.context).inflate(R.layout.ar, contentLayout, false);
        // Any previous children are dropped, so the layout holds just this freshly inflated menu
        // view.
        contentLayout.removeAllViews();
        contentLayout.addView(menuView);

        // The inflated root must be a RefreshableLayer or this cast throws.
        menuLayer = (RefreshableLayer) menuView;
        menuLayer.setClickListener(this);
        // Reserves bottom space for the navigation bar before the menu is first shown.
        updateMargins();
        // A tap on the container itself closes the menu.
        container.setOnClickListener(new OverlayClickListener(this));
        actionLayout = container.findViewById(R.id.nr);
        actionLayout.setOnClickListener(this);
        // Tapping actionLayout stores false in this preference, so once dismissed it stays hidden
        // in menus built later.
        if (!LauncherPrefs.getInstance().getShowControlCenterTopGuide()) {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in the constructor before any use; isVisible reads its visibility as the menu's
     * shown state.
     */
    private ViewGroup container;

    /**
     * Called by ExpandAnimationListener when a hide animation ends, dropping the wallpaper
     * backdrop.
     */
    static void clearBackground(ControlCenterMenu menu) {
        menu.backgroundView.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // Taps during a view animation or while the overlay is hidden are dropped, so nothing
        // launches mid-transition.
        if (animating || !isVisible()) {
            return;
        }
        // Each launching case starts its activity through ThemeUtils.startActivitySafely and then
        // hides the overlay at once without animation; the delay 0 plays no part on that path.
        switch (view.getId()) {
            case R.id.gk:
                Intent intent = new Intent();
                intent.setClass(launcher, LauncherSettings.class);
                ThemeUtils.startActivitySafely(launcher,intent);
                hideMenu(false, 0);
                //app_setting
                break;
            case R.id.cx:
                intent = new Intent();
                intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
                ThemeUtils.startActivitySafely(launcher,intent);
                hideMenu(false, 0);
                //open_camera
                break;
            case R.id.eb:
                intent = new Intent(launcher, PrivacyPasswordActivity.class);
                intent.putExtra("mode", 2004);
                ThemeUtils.startActivitySafely(launcher,intent);
                hideMenu(false, 0);
                break;
            case R.id.lz:
                intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK together with RESET_TASK_IF_NEEDED opens the system settings screen in
                // its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ThemeUtils.startActivitySafely(launcher, intent);
                hideMenu(false, 0);
                //settings
                break;
            case R.id.mq:
                intent = new Intent();
                intent.setClass(launcher, BeautyCenterEntrance.class);
                ThemeUtils.startActivitySafely(launcher, intent);
                hideMenu(false, 0);
                break;
            // actionLayout is found by this id, so this case handles its taps: it shows a dialog
            // whose buttons go to DialogButtonListener, then hides the layout and clears the
            // preference.
            case R.id.nr:
                IosAlertDialog iosAlertDialog = new IosAlertDialog(launcher);
                iosAlertDialog.setTitleHtml(R.string.gn);
                iosAlertDialog.setMessageRes(R.string.gl);
                iosAlertDialog.setOkButtonText(R.string.gm);
                iosAlertDialog.setListener(new DialogButtonListener(this, iosAlertDialog));
                iosAlertDialog.show();

                actionLayout.setVisibility(View.GONE);
                LauncherPrefs.getInstance().setShowControlCenterTopGuide(false);
                break;
        }
    }

    public void toggleMenu() {
        if (!isVisible()) {
            // A show or hide still animating makes this open request a no-op.
            if (animating) {
                return;
            }

            // An open folder is closed at once, without animation, before the overlay appears.
            AbstractFloatingView folderView = Folder.getOpen(launcher);
            if (folderView != null) {
                folderView.close(false);
            }
            // The wallpaper becomes the overlay's backdrop when a drawable is available; otherwise
            // the launcher itself is faded out further below.
            Drawable drawable = WallpaperCache.getWallpaperDrawableWithFallback(launcher,false);
            if (drawable != null) {
                backgroundView.setBackgroundDrawable(drawable);
                hasBackgroundDrawable = true;
            } else {
                backgroundView.setBackgroundDrawable(null);
                hasBackgroundDrawable = false;
                // With no wallpaper drawable, on releases before Tiramisu where storage read
                // permission is already granted, a local broadcast announces the grant to
                // receivers in this process.
                if(!SdkVersion.isTiramisuOrLater() && com.yanzhenjie.permission.AndPermission.hasPermissions(context, com.yanzhenjie.permission.PermissionGroups.READ_STORAGE)){
                    Intent intent = new Intent("storage_permission_granted");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            // Loaded once and reused on later openings.
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.a4);
            }

            showAnimation.setAnimationListener(animationListener);
            // Marks the coming end as a show, so the backdrop is kept.
            animationListener.hideOnEnd = false;
            // Only the content slides in; the container itself appears at once below.
            contentLayout.startAnimation(showAnimation);

            // The backdrop fade-in runs only when a wallpaper drawable was set above.
            if (hasBackgroundDrawable) {
                if (backgroundAnimation == null) {
                    backgroundAnimation = AnimationUtils.loadAnimation(context, R.anim.a2);
                    backgroundAnimation.setInterpolator(new DecelerateInterpolator());
                    backgroundAnimation.setDuration(550);
                }
                backgroundView.startAnimation(backgroundAnimation);
            }

            // From here isVisible is true, even while the show animation is still running.
            container.setVisibility(View.VISIBLE);

            // Without a backdrop the workspace and hotseat fade from alpha 1 to 0 over 200 ms;
            // AlphaAnimatorListener pins 0 at end or cancel.
            if (!hasBackgroundDrawable) {
                // hide Launcher.
                ValueAnimator fadeOutAnimation = ValueAnimator.ofFloat(1f, 0f);
                fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
                fadeOutAnimation.setDuration(200);
                fadeOutAnimation.addUpdateListener(new AlphaUpdateListener(this));
                fadeOutAnimation.addListener(new AlphaAnimatorListener(this));
                fadeOutAnimation.start();
            }
        } else {
            closeMenu();
        }
    }

    /**
     * An animated hide with a non-positive delay, which selects the fixed-length hide animation,
     * followed by the launcher's rate-us check; the check runs whether or not hideMenu returned
     * early.
     */
    public void closeMenu() {
        hideMenu(true, -1);
        if (null != launcher) {
            launcher.notifyUserRateUsIfEventHappen();
        }
    }

    /**
     * withAnimation chooses between a view animation on the container and an immediate hide; delay
     * only matters when animating, where a positive value sets the delayed animation's length in
     * milliseconds. Example: hideMenu(true, 300) plays the delayed animation for 300 ms, while
     * hideMenu(true, -1) plays the fixed hide animation. Returns without effect while a show or
     * hide animation runs.
     */
    public void hideMenu(boolean withAnimation, final long delay) {
        if (animating) {
            return;
        }
        if (withAnimation) {
            if (delay > 0) {
                if (hideDelayedAnimation == null) {
                    hideDelayedAnimation = AnimationUtils.loadAnimation(context, R.anim.a3);
                }
                // hideOnEnd makes the shared listener clear the backdrop when this animation ends.
                animationListener.hideOnEnd = true;
                // The same Animation object is reused, so each call replaces the previous
                // duration.
                hideDelayedAnimation.setDuration(delay);
                hideDelayedAnimation.setAnimationListener(animationListener);
                container.startAnimation(hideDelayedAnimation);
            } else {
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(context, R.anim.a5);
                }
                animationListener.hideOnEnd = true;
                hideAnimation.setAnimationListener(animationListener);
                container.startAnimation(hideAnimation);
            }

        } else {
            // Immediate path: drops any pending view animation and the backdrop right away, since
            // no end callback will run to clear it.
            container.setAnimation(null);
            backgroundView.setBackgroundDrawable(null);
        }
        // Every path that gets past the animating check sets GONE here, so isVisible is false from
        // now on, even while a hide animation plays.
        container.setVisibility(View.GONE);
        // Only when opening faded the launcher is its alpha restored: over 200 ms from 0 to 1 with
        // end and cancel pinning 1, or at once when hiding without animation.
        if (!hasBackgroundDrawable) {
            if (withAnimation) {
                // show Launcher.
                ValueAnimator fadeInAnimation = ValueAnimator.ofFloat(0f, 1f);
                fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                fadeInAnimation.setDuration(200);
                fadeInAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        launcher.setWorkspaceAndHotseatAlpha(alpha);
                    }
                });
                fadeInAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        launcher.setWorkspaceAndHotseatAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        launcher.setWorkspaceAndHotseatAlpha(1.0f);
                    }
                });
                fadeInAnimation.start();
            } else {
                launcher.setWorkspaceAndHotseatAlpha(1.0f);
            }
        }
    }

    public boolean isVisible() {
        // Reads the container's visibility, so the menu counts as shown from the start of its show
        // animation until hideMenu sets GONE.
        return container.getVisibility() == View.VISIBLE ? true : false;
    }

    public boolean isAnimating() {
        return animating;
    }

    private RefreshableLayer menuLayer;

    /**
     * Asks the menu view to refresh its content; menuLayer is set once in the constructor.
     */
    public void refreshMenuLayer() {
        if (menuLayer != null) {
            menuLayer.refresh();
        }

    }

    /**
     * The bottom margin equals the navigation bar height when the bar is shown and reports a
     * nonzero height; otherwise it is 25 dp converted to pixels. Example: a shown 126 px bar gives
     * a 126 px margin, while a hidden bar gives the 25 dp value.
     */
    public void updateMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int navigationbarHeight = NavigationBarUtils.getNavigationBarHeight(launcher);
        if (!NavigationBarUtils.isNavigationBarShown(launcher) || navigationbarHeight == 0) {
            navigationbarHeight = LauncherDbUtils.dpToPx(launcher, 25.0f);
        }
        params.setMargins(0, 0, 0, navigationbarHeight);
        contentLayout.setLayoutParams(params);
    }
}
