/*
 * Horizontal LinearLayout of equal-width TextView tabs that registers itself as its ViewPager's
 * page-change listener and draws an underline in dispatchDraw. scrollPage and scrollOffset are the
 * shared state: onPageScrolled moves them continuously, selectTab resets the offset and updates
 * the selection, and dispatchDraw reads them to place the underline. Tab i stands for page i, so
 * tabs are added in page order.
 */
package com.brironia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brironia.R;

/**
 * Row of text tabs over a ViewPager. The current tab is selected (its title takes the selected
 * colour of the title colour selector) and underlined; the underline follows the pager while it
 * scrolls. A tap on a tab shows its page. Page changes go on to the listener given to
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator, View.OnClickListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private ColorStateList titleColors;
    /**
     * Paints the underline; it starts with the default title colour and setPaintColor can change
     * it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels; e.g. density 2.0 gives 6 px, and density 1.5 gives 4.5, which rounds to 5
     * px.
     */
    private final int underlineHeight;

    /**
     * The page the underline starts at and how far it has moved towards the next one (0..1).
     */
    private int scrollPage = 0;
    private float scrollOffset = 0f;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        titleColors = ColorStateList.valueOf(getResources().getColor(R.color.tabPageIndicator_color));
        paint.setColor(titleColors.getDefaultColor());
        underlineHeight = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    public void setTitleColorSelector(int colorRes) {
        // Existing tabs take the new selector here; tabs added later take it in addTab.
        titleColors = getResources().getColorStateList(colorRes);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(titleColors);
        }
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void addTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextColor(titleColors);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.tabPageIndicator_text_size));
        tab.setOnClickListener(this);
        // The new tab's index equals the child count before it is added, so with the current page
        // at 1 the second tab starts selected.
        tab.setSelected(getChildCount() == scrollPage);
        // Width 0 with weight 1 splits the row evenly; e.g. three tabs on a 900 px row get 300 px
        // each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * The indicator becomes the pager's page-change listener and passes the calls on.
     */
    @SuppressWarnings("deprecation")
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already set on the pager; the one given to
        // setOnPageChangeListener still receives every call.
        pager.setOnPageChangeListener(this);
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (viewPager != null) {
            // The child index is the page index; setCurrentItem then leads to onPageSelected,
            // which updates the selection.
            viewPager.setCurrentItem(indexOfChild(v));
        }
    }

    private void selectTab(int position) {
        scrollPage = position;
        scrollOffset = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPage = position;
        // positionOffset grows from 0 towards 1 while moving to position + 1; the selected tab
        // does not change until onPageSelected.
        scrollOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn before the first tab exists, or when the current page has no tab.
        if (scrollPage < 0 || scrollPage >= getChildCount()) {
            return;
        }
        // Between two pages the underline sits between their tabs, in proportion to the offset.
        View tab = getChildAt(scrollPage);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0f && scrollPage + 1 < getChildCount()) {
            View next = getChildAt(scrollPage + 1);
            // Example: tab 0 spans 0 to 300 and tab 1 spans 300 to 600; an offset of 0.5 gives an
            // underline from 150 to 450.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The rectangle sits at the bottom edge and is underlineHeight pixels tall.
        canvas.drawRect(left, getHeight() - underlineHeight, right, getHeight(), paint);
    }
}
