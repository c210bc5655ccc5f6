package app.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only holds the shared item-click listener type, with nothing to implement.
 */
public interface ClickableAdapter {

    /**
     * Told which row of an adapter was tapped.
     */
    interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
