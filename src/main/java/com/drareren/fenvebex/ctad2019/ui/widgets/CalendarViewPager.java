/*
 * ViewPager that treats a child as scrollable only while the touch is in the middle band of that
 * child.
 */
package com.drareren.fenvebex.ctad2019.ui.widgets;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CalendarViewPager extends ViewPager {

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // For a child 1000 wide, x strictly between 200 and 800 returns true, so the child keeps
        // the drag. In the outer fifths on either side the pager swipes instead.
        return x > v.getWidth() * .2f && x < v.getWidth() * .8f;
    }
}
