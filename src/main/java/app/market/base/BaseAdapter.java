/*
 * Base for RecyclerView adapters whose holders inflate their own row layout and bind themselves by
 * position. The adapter keeps the RecyclerView it is attached to, so that its inner holders can
 * inflate against it as parent and report it in click events. Holders read the adapter's context
 * and listener because ViewHolder is an inner class.
 */
package app.market.base;

import app.common.adapter.ClickableAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind themselves; a tap on a row
 * goes to itemClickListener.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final Context context;
    /**
     * The RecyclerView this adapter is attached to, null while it is not attached.
     */
    public RecyclerView recyclerView;
    public ClickableAdapter.OnItemClickListener itemClickListener;

    public BaseAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int resId) {
            // Inflated with the attached RecyclerView as parent but not added to it, so the row
            // takes layout params from that parent; a holder created while detached gets a null
            // parent.
            super(LayoutInflater.from(context).inflate(resId, recyclerView, false));
            itemView.setOnClickListener(this);
        }

        public final View findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public abstract void onBindView(int position);

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getLayoutPosition is the position as currently laid out, which can differ from
                // the adapter position while updates are pending.
                itemClickListener.onItemClick(recyclerView, view, getLayoutPosition());
            }
        }
    }
}
