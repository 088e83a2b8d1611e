/*
 * A cell layout used as an add-screen page. In launcher edit mode it draws a plus bitmap centred
 * in the view and records where each touch went down. Clicks go to an AddCellClickListener built
 * with this layout, and isOnPlusIcon tests a point against the centred plus bounds.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AddCellLayout extends CellLayout {

    /**
     * Decoded in every constructor; both drawing and the hit test rely on it being non-null.
     */
    Bitmap plusBitmap;
    /**
     * Updated only on ACTION_DOWN while in edit mode, so outside edit mode these keep the last
     * recorded values.
     */
    float lastTouchX;
    float lastTouchY;

    public AddCellLayout(Context context) {
        super(context);
        plusBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_screen_bubble_add);
    }

    public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        plusBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_screen_bubble_add);
    }

    public AddCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        plusBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_screen_bubble_add);
        // Only the XML constructor replaces the background with a filtered drawable and clears
        // cachedBackground.
        backgroundDrawable = context.getResources().getDrawable(R.drawable.add_cell_layout_bg);
        backgroundDrawable.setFilterBitmap(true);
        cachedBackground = null;
    }

    // Whether the point lies inside the add icon drawn in the centre of the layout
    boolean isOnPlusIcon(float x, float y) {
        // Bounds use integer division. For example, a 300px-wide view with a 60px bitmap accepts x
        // from 120 to 180 inclusive.
        return x >= getWidth() / 2 - plusBitmap.getWidth() / 2
                && x <= getWidth() / 2 + plusBitmap.getWidth() / 2
                && y >= getHeight() / 2 - plusBitmap.getHeight() / 2
                && y <= getHeight() / 2 + plusBitmap.getHeight() / 2;
    }

    @Override
    public final void setupClickListener() {
        setOnClickListener(new AddCellClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is only recorded; the event still goes to the superclass, so click handling
        // is unchanged.
        if (Launcher.editMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (Launcher.editMode) {
            // The bitmap width is used for both offsets. For example, in a 300x400 view a 60px
            // bitmap is drawn at (120, 170).
            int plusWH = plusBitmap.getWidth();
            paint.setAntiAlias(true);
            canvas.drawBitmap(plusBitmap,
                    (getWidth() - plusWH) / 2,
                    (getHeight() - plusWH) / 2, paint);
        }
    }
}
