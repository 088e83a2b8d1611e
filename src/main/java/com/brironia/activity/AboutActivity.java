/*
 * Shows the about screen. onCreate styles the status bar and loads the layout. It appends a
 * version string to the version label and turns an HTML string resource into a tappable privacy
 * link. onClick closes the screen from the back icon, or opens PrivacyActivity from the link.
 */
package com.brironia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.util.NavigationBarUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener 
{
    private TextView versionView;

    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        ThemeUtils.setStatusBarStyle(this, true, true, true, true);
        setContentView(R.layout.a2);
        ((ImageView) findViewById(R.id.cq)).setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.of);
        ((TextView) findViewById(R.id.title)).setText(R.string.ab);
        TextView textView = (TextView) findViewById(R.id.iw);
        textView.setText(Html.fromHtml(getResources().getString(R.string.k4)));
        textView.setOnClickListener(this);
        // The label keeps the text the layout gave it and gains a space and the version; a label
        // reading "V" would become "V 3.2.12".
        versionView.setText(versionView.getText().toString() + " " + "3.2.12");
        if (NavigationBarUtils.isNavigationBarShown(this)) 
        {
            View bottomView = findViewById(R.id.ch);
            // setPadding also sets the left, top and right padding to zero; only the bottom grows,
            // by the navigation bar height, so the bottom view is not hidden under the bar.
            bottomView.setPadding(0, 0, 0, bottomView.getPaddingBottom() + NavigationBarUtils.getNavigationBarHeight(this));
        }
    }

    public void onClick(View view) 
    {
        // Any other view id is ignored.
        switch (view.getId()) 
        {
            case R.id.cq:
                finish();
                return;
            case R.id.iw:
            {
                Intent intent = new Intent();
                intent.setClass(this, PrivacyActivity.class);
                startActivity(intent);
                return;
            }
            default:
                return;
        }
    }
}
