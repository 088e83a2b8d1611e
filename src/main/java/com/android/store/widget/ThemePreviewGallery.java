/*
 * Gallery that, unless flat mode is on, draws its children as a cover flow. Each child is shifted
 * sideways, pushed away from the viewer and faded according to how far its center lies from the
 * gallery's center. drawChild computes that offset, applyCoverflowTransform turns it into the
 * shared matrix, and the matrix is applied to the canvas around the normal child drawing, so the
 * matrix is overwritten for each child. Flings move exactly one item through key handling, and
 * larger scrolls are replaced by fixed 20 px steps.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;


public class ThemePreviewGallery extends Gallery {

    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private boolean flatMode = false;

    public ThemePreviewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemePreviewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePreviewGallery(Context context) {
        super(context);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        try {

            if (flatMode) {
                return super.drawChild(canvas, child, drawingTime);

            } else {
                int centerPoint = getXCenterPoint();
                float childCenter = child.getLeft() + (child.getWidth() >> 1);
                // d is the child's offset from center as a fraction of the center position,
                // clamped to -1..1: with center 540 and a child centered at 810, d is 0.5.
                float d = Math.max(Math.min((childCenter - centerPoint)/(centerPoint * 1f), 1.0f), -1.0f);
                applyCoverflowTransform(child, d);
                if (child instanceof ImageView) {
                    float alphaPercent = 1.0f - Math.abs(d);
                    // For d 0.5 the alpha is 0.5; children at the edges never drop below 0.4.
                    child.setAlpha(alphaPercent < 0.4f ? 0.4f : alphaPercent);
                }
                // Restoring to the saved count keeps the transform limited to this child.
                int saved = canvas.save();
                canvas.concat(matrix);
                boolean returned = super.drawChild(canvas, child, drawingTime);
                canvas.restoreToCount(saved);
                return returned;
            }

        } catch (Exception e) {
            // Any exception while drawing ends this child's draw and reports true.
            return true;
        }
    }
    
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {

        if (flatMode) {
            return super.getChildStaticTransformation(child, transformation);
        } else {
            // In cover flow mode no static transformation is reported, since the transform is
            // applied to the canvas in drawChild instead.
            return false;
        }
    }

    protected int getXCenterPoint() {

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Example: width 1000 with 40 px left and 60 px right padding gives 900, so the center is
        // 450 + 40 = 490.
        int effectWidth = width - paddingLeft - paddingRight;
        int effectCenterX = effectWidth >> 1;

        return effectCenterX + getPaddingLeft();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean left = false;
        // A finger moving right selects the previous item through DPAD_LEFT. Either way the
        // gallery moves one item, and false is returned.
        if (e2.getX() > e1.getX()) {
            left = true;
        }
        onKeyDown(left? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        float stepX;
        if (e1.getX() > e2.getX()) {
            stepX=20;
        } else {
            stepX=-20;
        }

        // Scrolls of 10 px or more per event become a fixed 20 px step in the finger's direction;
        // smaller ones pass through unchanged.
        return Math.abs(distanceX)<10 ? super.onScroll(e1, e2, distanceX, distanceY) : super.onScroll(e1, e2, stepX, distanceY);
    }
    
    // Shifts the child sideways and away from the viewer in proportion to its offset from the center
    void applyCoverflowTransform(View view, float d) {
        int centerX = view.getLeft() + (view.getMeasuredWidth() >> 1);
        int centerY = view.getMeasuredHeight() >> 1;
        
        camera.save();
        // With d 0.5 the child moves 25 units toward the center and 100 units away; at d of ±1
        // this reaches 50 and 200.
        camera.translate(-d * 50, 0, Math.abs(d) * 200);
        camera.getMatrix(matrix);
        camera.restore();
        // Translating to the child's center before the camera matrix and back after makes the
        // transform act about that point rather than the canvas origin.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public void setFlatMode(boolean flatMode) {
        this.flatMode = flatMode;
    }
}
