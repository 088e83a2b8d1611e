/*
 * PIN screen that checks, sets or changes a four-digit privacy password. Typed digits collect in
 * input, and four dot images mirror its length. When the fourth digit arrives, appendDigit acts
 * according to mode: VERIFY_MODULE compares with the stored password, STEP1 records a first entry
 * and moves to STEP2, STEP2 saves only if both entries match, and MODIFY_MODULE checks the old
 * password before moving to STEP1. onCreate picks the start mode from the intent and the stored
 * password; a CREATE_SHORTCUT launch instead returns a shortcut result and closes at once.
 */
package com.brironia.privacy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.wallpaper.WallpaperCache;

import app.animation.Animator2;
import app.animation.AnimatorSet2;
import app.compat.animation.ObjectAnimator2;

/*
 * 类名	：PrivacyPasswordActivity
 * 描述	：私密空间密码界面
 */
public class PrivacyPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of mode; the intent's "mode" extra is expected to carry one of these.
     */
    private static final int STEP1 = 2001;          //输入密码
    private static final int STEP2 = 2003;          //确认密码
    private static final int VERIFY_MODULE = 2004;  //校验密码
    private static final int MODIFY_MODULE = 2005;  //修改密码

    private View backgroundView;
    private View mainPanel;
    private View pinContainer;
    private View setupPanel;
    private TextView titleText;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private TextView errorText;
    private TextView hintText;

    /**
     * Shared LauncherPrefs instance, which holds the stored password and the first-open flag.
     */
    private LauncherPrefs passwordStore;
    private int mode;
    /**
     * Digits typed so far; appendDigit never lets it grow past four.
     */
    private StringBuilder input = new StringBuilder();
    /**
     * The value the next entry is compared with: the stored password in verify and modify modes,
     * or the first entry while confirming in STEP2.
     */
    private String pendingPassword;
    /**
     * Set only when started in MODIFY_MODULE. It decides what a successful STEP2 does and which
     * hint follows a mismatch.
     */
    private boolean changingPassword = false;

    /**
     * Empties the buffer and blanks all four dots. When the buffer is already empty it returns at
     * once and leaves the dots as they are.
     */
    private void clearInput() {
        synchronized (input) {
            int length = input.length();
            if (length == 0) { //已经是空了
                return;
            }
            input.delete(0, length);
        }
        dot1.setImageResource(0);
        dot2.setImageResource(0);
        dot3.setImageResource(0);
        dot4.setImageResource(0);
    }

    /**
     * The panel slides out on "X", the dots are cleared at the end of that, and it slides back in
     * empty.
     */
    private void animatePinSwap() {
        // For example, with a width of 1080 the container moves from 0 to -1080, then jumps to
        // 1080 and slides back to 0, so the new empty entry enters from the right.
        int width = pinContainer.getWidth();
        AnimatorSet2 animatorSet = new AnimatorSet2();
        ObjectAnimator2 animator1 = ObjectAnimator2.ofFloat(pinContainer, "X", 0, -width);
        ObjectAnimator2 animator2 = ObjectAnimator2.ofFloat(pinContainer, "X", width, 0);
        animator1.addListener(new Animator2.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator2 animation) {
            }

            @Override
            public void onAnimationCancel(Animator2 animation) {
            }

            @Override
            public void onAnimationEnd(Animator2 animation) {
                // Clearing happens while the container is off screen, so the dots are already
                // empty when it slides back in.
                clearInput();
            }
        });
        // Each runs 300 ms, one after the other, so the container ends at X = 0.
        animator1.setDuration(300);
        animatorSet.play(animator1).before(animator2);
        animator2.setDuration(300);
        animatorSet.start();
    }

    private void shakeContainer() {
        // Offsets are fractions of the container's width: at 400 px it moves between +10 and -10
        // px.
        TranslateAnimation shake = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.025f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.025f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing waits for the shake to end, so the wrong code stays visible while it
                // shakes.
                clearInput();
            }
        });
        // A 50 ms pass repeated twice in reverse gives three passes, 150 ms in all.
        shake.setDuration(50);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setRepeatCount(2);
        pinContainer.startAnimation(shake);
    }

    /**
     * length holds the count before the append, so length + 1 picks the dot to fill; for example,
     * two digits already typed fill dot3. A fifth digit is ignored.
     */
    private void appendDigit(String digit) {
        int length;
        synchronized (input) {
            length = input.length();
            if (length >= 4) {
                return;
            }
            synchronized (input) {
                input.append(digit);
            }
        }
        switch (length + 1) {
            case 1:
                dot1.setImageResource(R.drawable.hc);
                break;
            case 2:
                dot2.setImageResource(R.drawable.hc);
                break;
            case 3:
                dot3.setImageResource(R.drawable.hc);
                break;
            case 4:
                dot4.setImageResource(R.drawable.hc);
                String pwdStr = input.toString();
                switch (mode) {
                    // First entry of a new password: it is kept in pendingPassword and mode
                    // becomes STEP2. animatePinSwap clears the input once the container has slid
                    // out.
                    case STEP1:
                        pendingPassword = pwdStr;
                        hintText.setText(R.string.k2);
                        showError(null);
                        animatePinSwap();
                        mode = STEP2; //确认密码
                        break;
                    // Only matching entries are saved. When changing, a toast is shown and the
                    // screen closes; otherwise the app list opens.
                    case STEP2:
                        if (pwdStr.equals(pendingPassword)) {
                            passwordStore.setPrivacyPassword(pwdStr);
                            showError(null);
                            if (changingPassword) {
                                Toast.makeText(this, R.string.k1, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ThemeUtils.startActivitySafely(this, new Intent(this, PrivacyAppListActivity.class));
                                finish();
                            }
                        } else {
                            // A mismatch drops the first entry and returns to STEP1, so both
                            // entries must be typed again.
                            pendingPassword = null;
                            shakeContainer();
                            showError(getResources().getString(R.string.k8));
                            mode = STEP1;
                            if (!changingPassword) {
                                hintText.setText(R.string.k3);
                            } else {
                                hintText.setText(R.string.jw);
                            }
                        }
                        break;
                    // A wrong code only shakes and shows an error; mode stays VERIFY_MODULE, so
                    // the user can try again.
                    case VERIFY_MODULE:
                        if (pwdStr.equals(pendingPassword)) {
                            ThemeUtils.startActivitySafely(this, new Intent(this, PrivacyAppListActivity.class));
                            finish();
                        } else {
                            shakeContainer();
                            showError(getResources().getString(R.string.jx));
                        }
                        break;
                    // Once the old password matches, the flow continues like a new setup from
                    // STEP1. changingPassword stays true, so STEP2 ends with the toast.
                    case MODIFY_MODULE:
                        if (pwdStr.equals(pendingPassword)) {
                            mode = STEP1;
                            animatePinSwap();
                            showError(null);
                            hintText.setText(R.string.jw);
                        } else {
                            shakeContainer();
                            showError(getResources().getString(R.string.jx));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A null or empty message hides the error with INVISIBLE, which keeps its space in the layout.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            errorText.setVisibility(View.INVISIBLE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the first-open flag, then swaps panels over 400 ms: the main panel fades and
            // shrinks to 20% around its centre while the setup panel fades in and shrinks from
            // 180% to full size.
            case R.id.l4:
                passwordStore.disablePrivacyFirstOpen();
                View hidePanel = mainPanel;
                View showPanel = setupPanel;
                AnimationSet set = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                set.addAnimation(alphaAnimation);
                set.addAnimation(scaleAnimation);
                set.setDuration(400);
                set.setFillAfter(false);
                set.setAnimationListener(new HideAnimationListener(PrivacyPasswordActivity.this, hidePanel));
                hidePanel.startAnimation(set);

                AnimationSet set1 = new AnimationSet(true);
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f , 1.0f);
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                set1.addAnimation(alphaAnimation1);
                set1.setFillAfter(false);
                set1.addAnimation(scaleAnimation1);
                set1.setAnimationListener(new ShowAnimationListener(PrivacyPasswordActivity.this, showPanel));
                set1.setDuration(400);
                // This later call overrides the false set above, so the setup panel keeps the end
                // state of its animation.
                set1.setFillAfter(true);
                showPanel.startAnimation(set1);
                break;
            case R.id.ig:
                clearInput();
                break;
            // Deletes the last digit. length is the count before the delete, so it picks the dot
            // to blank; for example, three digits blank dot3.
            case R.id.ih:
                int length;
                synchronized (input) {
                    length = input.length();
                    if (length == 0) {
                        return;
                    }
                    input.delete(length - 1, length);
                }
                switch (length) {
                    case 1:
                        dot1.setImageResource(0);
                        break;
                    case 2:
                        dot2.setImageResource(0);
                        break;
                    case 3:
                        dot3.setImageResource(0);
                        break;
                    case 4:
                        dot4.setImageResource(0);
                        break;
                }
                break;
            case R.id.im:
                appendDigit("1");
                break;
            case R.id.iq:
                appendDigit("2");
                break;
            case R.id.ip:
                appendDigit("3");
                break;
            case R.id.ik:
                appendDigit("4");
                break;
            case R.id.ij:
                appendDigit("5");
                break;
            case R.id.io:
                appendDigit("6");
                break;
            case R.id.in:
                appendDigit("7");
                break;
            case R.id.ii:
                appendDigit("8");
                break;
            case R.id.il:
                appendDigit("9");
                break;
            case R.id.ir:
                appendDigit("0");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Shortcut request: returns the name, the icon resource and an explicit intent for this
        // activity, plus the "launcher_keycode" extra, then finishes without building any UI.
        if (TextUtils.equals(action, "android.intent.action.CREATE_SHORTCUT")){
            Intent result = new Intent();

            Intent.ShortcutIconResource sharedIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_home_hideapps);
            result.putExtra("android.intent.extra.shortcut.NAME", getResources().getString(R.string.fs));
            result.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", sharedIcon);
            Intent intents = new Intent();
            intents.setClassName("com.ioslauncher.free2", PrivacyPasswordActivity.class.getName());
            result.putExtra("android.intent.extra.shortcut.INTENT", intents);

            result.putExtra("launcher_keycode", "hideapps");
            setResult(RESULT_OK, result);
            finish();
            return;
        }

        setContentView(R.layout.cc);
        ThemeUtils.setStatusBarStyle(this, true, true, false, false);

        backgroundView = findViewById(R.id.cb);
        mainPanel = findViewById(R.id.j6);
        pinContainer = findViewById(R.id.is);
        setupPanel = findViewById(R.id.j3);
        titleText = (TextView) findViewById(R.id.j5);
        dot1 = (ImageView) findViewById(R.id.ie);
        dot2 = (ImageView) findViewById(R.id.it);
        dot3 = (ImageView) findViewById(R.id.iu);
        dot4 = (ImageView) findViewById(R.id.lo);
        errorText = (TextView) findViewById(R.id.p8);
        hintText = (TextView) findViewById(R.id.dy);

        findViewById(R.id.l4).setOnClickListener(this);
        findViewById(R.id.im).setOnClickListener(this);
        findViewById(R.id.iq).setOnClickListener(this);
        findViewById(R.id.ip).setOnClickListener(this);
        findViewById(R.id.ik).setOnClickListener(this);
        findViewById(R.id.ij).setOnClickListener(this);
        findViewById(R.id.io).setOnClickListener(this);
        findViewById(R.id.in).setOnClickListener(this);
        findViewById(R.id.ii).setOnClickListener(this);
        findViewById(R.id.il).setOnClickListener(this);
        findViewById(R.id.ig).setOnClickListener(this);
        findViewById(R.id.ir).setOnClickListener(this);
        findViewById(R.id.ih).setOnClickListener(this);

        // The wallpaper, or its fallback drawable, serves as the screen's background.
        Drawable drawable = WallpaperCache.getWallpaperDrawableWithFallback(this , true);
        backgroundView.setBackgroundDrawable(drawable);

        passwordStore = LauncherPrefs.getInstance();
        // With no "mode" extra the screen starts in VERIFY_MODULE.
        mode = getIntent().getIntExtra("mode", VERIFY_MODULE);
        switch (mode) {
            // Hides the main panel. The setup panel is shown only when a password is already
            // stored, and that password is kept for the MODIFY_MODULE check.
            case MODIFY_MODULE:
                changingPassword = true;
                mainPanel.setVisibility(View.GONE);
                showError(null);
                pendingPassword = passwordStore.getPrivacyPassword();
                if (!TextUtils.isEmpty(pendingPassword)) {
                    setupPanel.setAnimation(null);
                    setupPanel.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.k6);
                    hintText.setText(R.string.jv);
                }
                clearInput();
                break;
            case VERIFY_MODULE:
                showError(null);
                // Resets the setup panel's alpha and scale if they are not at their normal values,
                // so it appears at full size.
                if (setupPanel.getAlpha() != 1f) {
                    setupPanel.setAlpha(1f);
                    setupPanel.setScaleX(1f);
                    setupPanel.setScaleY(1f);
                }
                // On first open the main panel is shown first, and tapping l4 moves on to the
                // setup panel; later opens go straight to the setup panel.
                if (passwordStore.getPrivacyFirstOpen()) {
                    mainPanel.setVisibility(View.VISIBLE);
                    setupPanel.setAnimation(null);
                    setupPanel.setVisibility(View.GONE);
                } else {
                    mainPanel.setVisibility(View.GONE);
                    setupPanel.setAnimation(null);
                    setupPanel.setVisibility(View.VISIBLE);
                }
                pendingPassword = passwordStore.getPrivacyPassword();
                hintText.setText(R.string.k3);
                // With no stored password the mode switches to STEP1 so a new one is set;
                // otherwise entries are checked against the stored one.
                if (TextUtils.isEmpty(pendingPassword)) {
                    mode = STEP1;
                    titleText.setText(R.string.k7);
                } else {
                    mode = VERIFY_MODULE;
                    titleText.setText(R.string.jz);
                }
                clearInput();
                break;
        }
    }
}
