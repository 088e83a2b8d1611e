/*
 * Runs the first-start screen, where the user picks one of two wallpaper options and taps start.
 * onCreate sizes the two option tiles, reserves room for the navigation bar and tries to preview
 * the current system wallpaper. Each tap on start calls proceed, which goes through stages
 * controlled by two flags. First comes a privacy dialog that must be accepted, then a one-time
 * storage permission request. The last stage applies the choice, turns the splash flag off and
 * finishes. The back key is swallowed, so this flow is the only way out.
 */
package com.brironia.activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.LauncherPrefs;
import com.brironia.SdkVersion;
import com.brironia.ThemeUtils;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.theme.ThemeManager;
import com.brironia.util.NavigationBarUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionGroups;

public class SplashWallpaperActivity extends BaseActivity implements View.OnClickListener
{

    private TextView privacyLink;
    private TextView startButton;
    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private ImageView wallpaperPreview;
    private CheckedTextView option1Check;
    private CheckedTextView option2Check;
    private LinearLayout previewContainer;
    private TextView descriptionText;
    /**
     * Cleared once the permission request has been made, or in onCreate on Tiramisu and later, so
     * proceed asks for storage access at most once.
     */
    private boolean needsPermissionStep = true;
    /**
     * Becomes false only when the privacy dialog is accepted; while it is true, each tap on start
     * shows the dialog again.
     */
    private boolean showPrivacyDialog = true;

    /**
     * Without read-storage permission this does nothing and the placeholder container stays
     * visible. With permission it hides the placeholder. It then shows the static wallpaper
     * drawable when WallpaperInfo is null, or the live wallpaper's thumbnail otherwise. If no
     * drawable comes back, the image view keeps its earlier content.
     */
    private void loadWallpaperPreview()
    {
        if (AndPermission.hasPermissions(this, PermissionGroups.READ_STORAGE))
        {
            previewContainer.setVisibility(View.GONE);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            WallpaperInfo info = wallpaperManager.getWallpaperInfo();
            Drawable wallpaperDrawable = null;
            if (info == null)
            {
                try
                {
                    // A throwing getDrawable is ignored and leaves the preview unchanged.
                    wallpaperDrawable = wallpaperManager.getDrawable();
                }
                catch (Exception ignored)
                {

                }
            }
            else
            {
                wallpaperDrawable = info.loadThumbnail(getPackageManager());
            }
            if (wallpaperDrawable != null)
            {
                wallpaperPreview.setImageDrawable(wallpaperDrawable);
            }
        }
    }

    /**
     * Calls itself again after a stage completes, so each call moves the flow on by one stage. For
     * example, a first tap with both flags true shows the dialog. Accepting it clears
     * showPrivacyDialog and calls proceed, which requests permission. If that request returns
     * true, proceed runs a third time and applies the choice.
     */
    private void proceed()
    {
        if (showPrivacyDialog)
        {
            final IosAlertDialog alertDialog = new IosAlertDialog(this);
            alertDialog.setTitle(R.string.fq);
            try
            {
                // If building the clickable links fails, the dialog falls back to the plain HTML
                // message.
                setupPrivacyLinks(alertDialog.getMessageView());
            }
            catch (Exception ignored)
            {
                alertDialog.setMessageHtml(R.string.fp);
            }
            alertDialog.getMessageView().setGravity(Gravity.LEFT);
            alertDialog.setOkButtonText(R.string.by);
            // Back presses and outside taps cannot close the dialog, so the user has to pick a
            // button.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setListener(new IosAlertDialog.ButtonClickListener()
            {
                // Declining records state 0 and closes the dialog but leaves the flag true, so the
                // next tap on start asks again.
                public void onNegativeButtonClick()
                {
                    alertDialog.dismiss();
                    LauncherPrefs.getInstance().setPrivacyPolicyState(0);
                }

                public void onPositiveButtonClick()
                {
                    alertDialog.dismiss();
                    showPrivacyDialog = false;
                    LauncherPrefs.getInstance().setPrivacyPolicyState(1);
                    proceed();
                }
            });
            alertDialog.show();
            return;
        }
        if (needsPermissionStep)
        {
            needsPermissionStep = false;
            // The flag is cleared before the request. If the request returns false, the next tap
            // on start skips this stage and goes straight to the final stage. The runnable
            // refreshes the preview.
            boolean granted = LauncherBackupHelper.requestStoragePermission(this, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            SplashWallpaperActivity.this.loadWallpaperPreview();
                        }
                    });
            if (granted)
            {
                proceed();
            }
            return;
        }

        // Only the first option sets the theme wallpaper; the second option just finishes.
        if (option1Check.isChecked())
        {
            ThemeManager.getInstance().getResource().setWallpaper(getApplication());
        }

        // The first-run screen is done, so the launcher stops opening it.
        LauncherPrefs.getInstance().setShowSplashPage(false);
        finish();
    }

    /**
     * Replaces each URLSpan in the HTML policy message with a ClickableSpan that opens
     * PrivacyActivity inside the app instead of following the URL. Each new span reuses the old
     * span's start, end and flags, so the link covers the same text. LinkMovementMethod is what
     * lets the spans receive taps. A message with no links is shown as formatted text only.
     */
    private void setupPrivacyLinks(final TextView contentTextView)
    {
        Spanned htmlSpan = Html.fromHtml(getResources().getString(R.string.fp));
        int spanLen = htmlSpan.length();
        SpannableStringBuilder builderSpan = new SpannableStringBuilder(htmlSpan);
        URLSpan[] spans = builderSpan.getSpans(0, spanLen, URLSpan.class);
        if (spans != null && spans.length > 0)
        {
            for (URLSpan urlSpan : spans)
            {
                int urlSpanStart = builderSpan.getSpanStart(urlSpan);
                int urlSpanEnd = builderSpan.getSpanEnd(urlSpan);
                int urlSpanFlag = builderSpan.getSpanFlags(urlSpan);
                ClickableSpan clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {
                        Intent intent = new Intent();
                        intent.setClass(SplashWallpaperActivity.this, PrivacyActivity.class);
                        ThemeUtils.startActivitySafely(SplashWallpaperActivity.this, intent);
                    }
                };
                // The URL span is removed first, so a tap fires only the new span and not the URL
                // as well.
                builderSpan.removeSpan(urlSpan);
                builderSpan.setSpan(clickableSpan, urlSpanStart, urlSpanEnd, urlSpanFlag);
            }
        }
        contentTextView.setClickable(true);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        contentTextView.setText(builderSpan);
    }

    @Override
    public void onClick(View v)
    {
        // Two separate checks run. The first handles the privacy link and the start button, the
        // second the option tiles and their check marks. A view matches at most one branch in each
        // check.
        int id = v.getId();

        if (id == R.id.iw)
        {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            ThemeUtils.startActivitySafely(this, intent);
        }
        else if (id ==  R.id.c2)
        {
            proceed();
        }

        // Tapping either the tile or the check mark of an option selects it and unchecks the
        // other, so exactly one stays checked after any option tap.
        if (id ==  R.id.p4 || id ==  R.id.p6)
        {
            option1Check.setChecked(true);
            option2Check.setChecked(false);
        }
        else if (id == R.id.oy || id == R.id.p0)
        {
            // Choosing option 2 also asks for storage access, so its wallpaper preview can load
            // once access is granted.
            LauncherBackupHelper.requestStoragePermission(this, new Runnable()
            {
                @Override
                public void run()
                {
                    SplashWallpaperActivity.this.loadWallpaperPreview();
                }
            });
            option1Check.setChecked(false);
            option2Check.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co);
        ThemeUtils.setStatusBarStyle(this, false, true, true, true);
        privacyLink = (TextView) findViewById(R.id.iw);
        startButton = (TextView) findViewById(R.id.c2);
        option1Layout = (RelativeLayout) findViewById(R.id.p4);
        option2Layout = (RelativeLayout) findViewById(R.id.oy);
        ImageView lockIcon1 = (ImageView) findViewById(R.id.p5);
        wallpaperPreview = (ImageView) findViewById(R.id.oz);
        option1Check = (CheckedTextView) findViewById(R.id.p6);
        option2Check = (CheckedTextView) findViewById(R.id.p0);
        previewContainer = (LinearLayout) findViewById(R.id.p1);
        descriptionText = (TextView) findViewById(R.id.p2);

        privacyLink.setText(Html.fromHtml(getResources().getString(R.string.k4)));
        privacyLink.setOnClickListener(this);
        startButton.setOnClickListener(this);
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        option1Check.setOnClickListener(this);
        option2Check.setOnClickListener(this);

        // On Tiramisu and later a different description string replaces the layout's text.
        if (SdkVersion.isTiramisuOrLater())
        {
            descriptionText.setText(R.string.mq);
        }
        // size the two options side by side with a 16:9 portrait ratio
        int screenWidth = LauncherDbUtils.getScreenWidth(this);
        int padding1 = getResources().getDimensionPixelSize(R.dimen.ig);
        int padding2 = padding1;
        int space = getResources().getDimensionPixelSize(R.dimen.ih);
        // Each tile gets half of what is left after both side paddings and the gap. For example, a
        // 1080 px screen with 48 px paddings and a 24 px gap gives (1080-48-48-24)/2 = 480 px wide
        // and (int)(480*1.7777778) = 853 px tall.
        int calW = (screenWidth - padding1 - padding2 - space) / 2;
        int calH = (int)(calW * 1.7777778f);

        ViewGroup.LayoutParams rl1Params = option1Layout.getLayoutParams();
        rl1Params.width = calW;
        rl1Params.height = calH;
        option1Layout.setLayoutParams(rl1Params);

        ViewGroup.LayoutParams rl2Params = option2Layout.getLayoutParams();
        rl2Params.width = calW;
        rl2Params.height = calH;
        option2Layout.setLayoutParams(rl2Params);

        // The bottom spacer takes the navigation bar height. If the standard check finds no bar,
        // the computed check is tried next. If neither finds one, the spacer keeps its layout
        // height.
        if (NavigationBarUtils.isNavigationBarShown(this))
        {
            View lnBottom = findViewById(R.id.hs);
            ViewGroup.LayoutParams lnParams = lnBottom.getLayoutParams();
            lnParams.height = NavigationBarUtils.getNavigationBarHeight(this);
            lnBottom.setLayoutParams(lnParams);
        }
        else if (NavigationBarUtils.computeNavigationBarShown(this))
        {
            View lnBottom = findViewById(R.id.hs);
            ViewGroup.LayoutParams lnParams = lnBottom.getLayoutParams();
            lnParams.height = NavigationBarUtils.computeNavigationBarHeight(this);
            lnBottom.setLayoutParams(lnParams);
        }

        // Without permission this leaves the placeholder shown; the permission callbacks call it
        // again later.
        loadWallpaperPreview();

        // the permission request step is skipped on this SDK level
        if (SdkVersion.isTiramisuOrLater())
        {
            needsPermissionStep = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and ignored; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
