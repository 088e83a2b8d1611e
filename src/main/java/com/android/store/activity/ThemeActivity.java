/*
 * Base for screens built from the theme_main_activity layout. After ObserverActivity.onCreate, and
 * only if the instance was not restarted from saved state, it sets the content view and calls the
 * initViews, initTabContent and initData hooks in that order; subclasses override these hooks.
 * Clicking the back image closes the screen.
 */
package com.android.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.brironia.util.StatusBarUtils;

public abstract class ThemeActivity extends ObserverActivity implements View.OnClickListener {

    public RelativeLayout tabContent;
    public ImageView backButton;
    public TextView titleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!restarted) {
            setContentView(R.layout.theme_main_activity);
            initViews();
            initTabContent();
            initData();
        }
    }

    public void initData() {
    }

    public void initTabContent() {
        tabContent =  findViewById(R.id.theme_tab_content);
    }

    public void initViews() {
        backButton =  findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView =  findViewById(R.id.tv_titlebar);
        RelativeLayout mainLayout =  findViewById(R.id.content_container);
        // The window is laid out behind the status bar, so the container's top padding is replaced
        // by the bar height to keep content below it. A height of 0 leaves the padding unchanged.
        int overlapHeight = StatusBarUtils.getStatusBarHeight(this);
        if(overlapHeight > 0)
            mainLayout.setPadding(mainLayout.getPaddingLeft(), overlapHeight, mainLayout.getPaddingRight(), mainLayout.getPaddingBottom());
    }


}
