/*
 * A ViewPager with only the two standard constructors, one for code and one for XML inflation, and
 * no behaviour of its own added.
 */
package com.lib.picandroid;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The picture pager (activity_picture's viewpager). */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
