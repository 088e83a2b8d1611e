/*
 * Shows a titleless dialog on a transparent window, with a message and an icon that bobs up and
 * down. The message can be set before the dialog is built: it is kept in a field and copied into
 * the view in onCreate. onCreate looks up the views and starts the icon animation, onStart starts
 * it again, and onStop or dismissal clears it. The shown flag tracks whether the dialog is
 * started, so setMessage only writes to messageView while the views are on screen.
 */
package com.brironia.shortcutedit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.R;

import java.text.NumberFormat;

public class ApplyProgressDialog extends AlertDialog {

    private TextView messageView;
    private TextView valueView;
    private ImageView progressIcon;

    private Context context;
    private Handler handler;

    private CharSequence message;
    private String format;
    private boolean shown;
    private NumberFormat percentFormat;

    private int max = 100;
    private int progress = -1;
    private boolean showValue = false;

    public ApplyProgressDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content view is set, and content is
        // only set later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        format = "%1d%";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Static so the dismiss lambda in onCreate can call it. It needs onCreate to have run first,
     * because progressIcon stays null until then.
     */
    static void stopIconAnimation(ApplyProgressDialog dialog) {
        dialog.progressIcon.clearAnimation();
    }

    private void startIconAnimation(){
        int[] location = new int[2];

        progressIcon.getLocationOnScreen(location);

        // 创建一个TranslationAnimation动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -0.25F);

        // The icon moves from its place up by a quarter of its own height. Each leg takes 600 ms
        // and slows near its end. With REVERSE and INFINITE it rises for 600 ms, falls back for
        // 600 ms, and repeats until clearAnimation is called.
        translateAnimation.setDuration(600L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);

        progressIcon.startAnimation(translateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.apply_progress_dialog);

        // Clamps the size of progress to max, then fills valueView from format. With no format it
        // shows an empty string.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int i = Math.abs(progress);
                if (i >= max) {
                    i = max;
                }
                int j = max;
                if (format != null) {
                    valueView.setText(String.format(format, Integer.valueOf(i / j)));
                } else {
                    valueView.setText("");
                }
            }
        };

        // 获取对话框中的视图
        progressIcon = (ImageView)window
                .findViewById(R.id.custom_progress_icon);

        messageView = (TextView)window
                .findViewById(R.id.custom_progress_message);

        valueView = (TextView) window
                .findViewById(R.id.custome_progress_value);

        // A message passed to setMessage before the dialog was built was only stored, so it is
        // applied here.
        messageView.setText(message);

        // INVISIBLE rather than GONE, so the value area keeps its space in the layout even while
        // hidden.
        int visibility = showValue ? View.VISIBLE : View.INVISIBLE;

        valueView.setVisibility(visibility);

        setOnDismissListener((dialogInterface) -> {
            ApplyProgressDialog.stopIconAnimation(this);
        });

        // onStart runs after onCreate on every show and starts the animation again. Because onStop
        // clears it, the icon moves again each time the dialog comes back.
        startIconAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

        startIconAnimation();

        shown = true;
        // Queues a refresh of the value text only if the handler exists, none is already pending,
        // and progress is positive.
        if (handler != null && !handler.hasMessages(0) && progress > 0)
            handler.sendEmptyMessage(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
        progressIcon.clearAnimation();
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        // Until onStart sets shown, messageView may not exist yet, so the text is only stored
        // here.
        if (shown)
            messageView.setText(message);
    }

    public void setMessageRes(int resId){
        setMessage(context.getText(resId));
    }
}
