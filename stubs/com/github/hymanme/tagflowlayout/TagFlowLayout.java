// Stand-in for the TagFlowLayout widget (not served): a title row and the adapter's tag views in wrapping
// rows. While folded only the first rows show; the "rl_show_more" button folds and unfolds.
package com.github.hymanme.tagflowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.tag.flow.TagAdapter;
import app.widget.tag.flow.TagClickListener;

public class TagFlowLayout extends LinearLayout {
    /** Rows shown while folded. */
    private static final int FOLDED_ROWS = 2;

    private final TextView titleView;
    private final TextView showMoreText;
    private final FlowView flowView;
    private TagAdapter<?> adapter;
    private TagClickListener tagListener;
    private boolean folded = true;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        RelativeLayout header = new RelativeLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor("#222222"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(titleView, titleParams);

        RelativeLayout showMore = new RelativeLayout(context);
        showMore.setId(com.talrator.novelremotecontrol.R.id.rl_show_more);
        showMoreText = new TextView(context);
        showMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        showMoreText.setTextColor(Color.parseColor("#666666"));
        showMoreText.setText("展开");
        showMore.addView(showMoreText);
        showMore.setPadding(pad, pad / 2, 0, pad / 2);
        showMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                showMoreText.setText(folded ? "展开" : "收起");
                flowView.requestLayout();
            }
        });
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(showMore, moreParams);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        flowView = new FlowView(context);
        LayoutParams flowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowParams.topMargin = pad;
        addView(flowView, flowParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTagAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    public void setTagListener(TagClickListener tagListener) {
        this.tagListener = tagListener;
    }

    /** True while folded with rows left out, i.e. unfolding would show more tags. */
    public boolean isCanScroll() {
        return folded && flowView.rowCount > FOLDED_ROWS;
    }

    private void reloadTags() {
        flowView.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, flowView);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagListener != null) {
                        tagListener.onTagClick(v, position);
                    }
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (tagListener != null) {
                        tagListener.onTagLongClick(v, position);
                    }
                    return true;
                }
            });
            flowView.addView(tag);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Lays its children out left to right, wrapping into rows. */
    private final class FlowView extends ViewGroup {
        int rowCount;

        FlowView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int gap = dp(8);
            int x = 0;
            int rowHeight = 0;
            int height = 0;
            int shownHeight = 0;
            rowCount = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (rowCount == 0 || (x > 0 && x + child.getMeasuredWidth() > width)) {
                    height += rowCount == 0 ? 0 : rowHeight + gap;
                    rowCount++;
                    x = 0;
                    rowHeight = 0;
                }
                x += child.getMeasuredWidth() + gap;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                if (rowCount <= FOLDED_ROWS) {
                    shownHeight = height + rowHeight;
                }
            }
            height += rowHeight;
            setMeasuredDimension(width, folded ? shownHeight : height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int gap = dp(8);
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x > 0 && x + child.getMeasuredWidth() > width) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + gap;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
    }
}
