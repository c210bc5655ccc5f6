/*
 * Gives each grid cell offsets so that every column gap, both outer edges and every row gap come
 * out at spacing pixels. Each column gets a share of the horizontal spacing according to its
 * index.
 */
package app.gallery.main.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：每列左右、每行上下留出 spacing 像素，首行顶部也留间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Neighbouring left and right offsets add up. With spanCount 3 and spacing 30, column 0
        // gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30, so each
        // inner gap is 10 + 20 = 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
