package com.talrator.novelremotecontrol.lunzige.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview's pager of pictures (activity_image_preview); the app uses it as a plain ViewPager.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor. Both constructors only forward to
     * ViewPager.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
