package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.hjq.widget.layout.WrapRecyclerView (not served): the app only uses it as a
 * plain RecyclerView.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Plain RecyclerView; no header or footer views, unlike the library.
     */
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
