/*
 * List item for a local theme that inflates its own layout and exposes its child views and drawing
 * state as public fields. updateProgress reveals a background image from the bottom up as a
 * download advances. This works only after the caller has set backgroundBitmap, progressBitmap and
 * drawCanvas. Until progressBitmap is set, updateProgress records the percent but draws nothing.
 * The corner button is switched between a delete action, an apply icon with no action, and hidden.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.volley.custom.RecyclingImageView;

public class ThemeLocalItem extends RelativeLayout {

    private Context context;
    public RecyclingImageView themeImage;
    public TextView descriptionText;
    public ImageView progressBackground;
    public TextView progressText;
    private ImageView cornerButton;
    public Bitmap backgroundBitmap;
    public Bitmap progressBitmap;
    public Canvas drawCanvas;
    public int progressPercent;
    public int remainingPercent;

    public ThemeLocalItem(Context context) {
        super(context);

        this.context = context;
        View root = View.inflate(context, R.layout.theme_local_item, this);
        
        cornerButton = (ImageView) root.findViewById(R.id.right_corner);
        themeImage = (RecyclingImageView) root.findViewById(R.id.theme_image);
        progressBackground = (ImageView) root.findViewById(R.id.progress_round_bg);
        progressText = (TextView) root.findViewById(R.id.progress_text);
        descriptionText = (TextView)root.findViewById(R.id.theme_description);
    }
    
    public void updateProgress(long total, long progress) {

        if (total<=0) return;

        // Example: total 100 and progress 40 give 40.
        progressPercent = (int)(progress * 100 / total);

        if (progressBitmap!=null) {

            // Continuing the example, this gives 60. With a 200 px high background the clip then
            // runs from y 120 to 200, so only the bottom 40% of the background is drawn; each
            // later call draws a taller slice over the last.
            remainingPercent = (int)((total - progress) * 100 / total);

            // Saving and restoring keeps the clip from narrowing later draws on the same canvas.
            drawCanvas.save();
            drawCanvas.clipRect(0, backgroundBitmap.getHeight()*remainingPercent/100, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            drawCanvas.drawBitmap(backgroundBitmap,0,0,null);
            drawCanvas.restore();

            themeImage.setImageBitmap(progressBitmap);
            progressText.setText(progressPercent+"%");
        }
    }

    public void showDeleteButton(int tag, OnClickListener deleteListener) {
        cornerButton.setVisibility(View.VISIBLE);
        cornerButton.setImageResource(R.drawable.local_delete_btn);
        // The int tag is stored on the button so the listener, which receives that view, can read
        // it back.
        cornerButton.setTag(tag);
        cornerButton.setOnClickListener(deleteListener);
    }

    public void showApplyButton(){
        cornerButton.setVisibility(View.VISIBLE);
        cornerButton.setImageResource(R.drawable.apply_home_btn);
        // Clearing the listener means a click left over from delete mode has no effect.
        cornerButton.setOnClickListener(null);
    }

    public void hideCornerButton(){
        cornerButton.setVisibility(View.GONE);
        cornerButton.setOnClickListener(null);
    }
}
