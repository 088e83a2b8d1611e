/*
 * Shows a dialog built on the running Launcher and then finishes itself at once. The dialog is
 * created with the launcher as its context. The positive button opens a market page with a fixed
 * URL-encoded query string, and the negative callback is empty.
 */
package com.brironia.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.launcher3.Launcher;
import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.shortcutedit.IosAlertDialog;

public final class ProGuideActivity extends Activity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no running launcher there is no context to build the dialog on, so the activity
        // just finishes.
        final Launcher launcher = Launcher.getLauncher();
        if (launcher == null)
        {
            finish();
            return;
        }
        IosAlertDialog iosAlertDialog = new IosAlertDialog(launcher);
        iosAlertDialog.setTitleHtml(R.string.gn);
        iosAlertDialog.setMessageRes(R.string.gl);
        iosAlertDialog.setOkButtonText(R.string.gm);
        iosAlertDialog
                .setListener(new IosAlertDialog.ButtonClickListener()
                {
                    public void onNegativeButtonClick()
                    {
                        // empty
                    }

                    @Override
                    public void onPositiveButtonClick()
                    {
                        // The query string is already percent-encoded, so it is passed through as
                        // it stands.
                        LauncherDbUtils.openMarketPage(launcher, "channel_id%3DiLauncher%26utm_source%3DiLauncher%26utm_medium%3Dhome_icon%26utm_campaign%3Dhome_icon");
                    }
                });
        iosAlertDialog.show();
        // The dialog was built on the launcher, so finishing here leaves the dialog up.
        finish();
    }

}
