/*
 * Bottom download control for an item that shows one of six states and a progress bar that slides
 * in from the left as a download advances. bindViews must be called once after the layout is
 * inflated, since it looks up the child views and computes the slide distance. Every show method
 * and updateProgress use those fields, so calling them earlier fails on null fields. Each show
 * method sets the text, button visibility and clickability for its state and records the state in
 * status, which getStatus reports.
 */
package com.android.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.R;


public class DownloadButton extends RelativeLayout
{
    /**
     * Starts as DOWNLOAD; only the show methods change it.
     */
    DownloadStatus status = DownloadStatus.DOWNLOAD;
    View progressBar;
    TextView statusText;
    ImageView shareButton;
    ImageView deleteButton;
    Context context;
    /**
     * This is five ninths of the screen width, set by bindViews, and is the bar's offset at 0%
     * progress.
     */
    int slideDistance; // width
    boolean showProgress;

    public enum DownloadStatus
    {
        DOWNLOAD, CONNECTING, DOWNLOADING, APPLY, INUSE, TRYAGAIN
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public DownloadButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DownloadButton(Context context)
    {
        super(context);
    }

    public DownloadStatus getStatus()
    {
        return status;
    }

    public void bindViews(Context context, boolean showProgress, OnClickListener statusTextClickListener,
            OnClickListener deleteButtonClickListener, OnClickListener shareButtonClickListener)
    {
        this.context = context;
        this.showProgress = showProgress;
        progressBar = this.findViewById(R.id.pb_item_download_bottom);
        statusText = (TextView)this.findViewById(R.id.tv_item_download_bottom);
        deleteButton = (ImageView)this.findViewById(R.id.iv_btn_item_download_bottom_delete);
        deleteButton.setOnClickListener(deleteButtonClickListener);
        // The share button is optional in the layout, so every use of it is guarded by a null
        // check, whereas the delete button is used directly.
        shareButton = (ImageView)findViewById(R.id.iv_btn_item_download_bottom_share);
        if (shareButton != null)
        {
            shareButton.setOnClickListener(shareButtonClickListener);
        }
        statusText.setOnClickListener(statusTextClickListener);
        // Example: a 1080 px wide screen gives 1080 * 5 / 9 = 600 px.
        slideDistance = LauncherDbUtils.getScreenWidth(this.context) * 5 / 9;
    }

    public void updateProgress(long total, long progress)
    {
        // A zero or negative total would divide by zero or give a meaningless percent, so the call
        // is ignored and the display stays as it was.
        if(total <= 0)
        {
            return;
        }
        // Multiplying before dividing keeps integer precision: total 200 and progress 50 give 25.
        // Progress past total is capped to 100 below.
        int percent = (int)(progress * 100 / total);
        if (percent >100)
        {
            percent =100;
        }
        if (showProgress)
        {
            progressBar.setVisibility(View.VISIBLE);
            // The bar is shifted left by the unfinished share of slideDistance: with 600 px and
            // 25% it sits at -450 px, reaching 0 at 100%.
            progressBar.setTranslationX(-slideDistance * (100 - percent) / 100);
        }
        statusText.setText(percent+"%");
    }

    public void showApplyState()
    {
        if (shareButton!=null) shareButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
        // This is the same offset updateProgress gives at 0%, and the bar's visibility is not
        // changed here.
        progressBar.setTranslationX(-slideDistance);
        statusText.setText(context.getString(R.string.txt_item_download_bottom_apply));
        setClickable(true);
        status = DownloadStatus.APPLY;
    }

    public void showConnectingState()
    {
        // The connecting and downloading states change only the text and status (downloading also
        // clickability), leaving the buttons and progress bar as they were.
        statusText.setText(R.string.txt_item_download_bottom_connecting);
        status = DownloadStatus.CONNECTING;
    }

    public void showDownloadState()
    {
        if (shareButton!=null) shareButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        statusText.setText(context.getString(R.string.txt_item_download_bottom_download));
        setClickable(true);
        status = DownloadStatus.DOWNLOAD;
    }

    public void showDownloadingState()
    {
        statusText.setText(R.string.txt_item_download_bottom_downloading);
        // The button itself stays unclickable until another show method sets it clickable again.
        setClickable(false);
        status = DownloadStatus.DOWNLOADING;
    }

    public void showInUseState()
    {
        if (shareButton!=null) shareButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        statusText.setText(context.getString(R.string.txt_item_download_bottom_inUse));
        setClickable(true);
        status = DownloadStatus.INUSE;
    }

    public void showTryAgainState()
    {
        if (shareButton!=null) shareButton.setVisibility(GONE);
        statusText.setText(R.string.txt_item_download_bottom_try_again);
        setClickable(true);
        deleteButton.setVisibility(VISIBLE);
        status = DownloadStatus.TRYAGAIN;
    }
}
