/*
 * Presents a RecyclerView adapter as ViewPager pages. The page count is the item count, and each
 * page's key object is a newly created and bound ViewHolder. Its itemView is added to the
 * container on instantiate and removed on destroy. Holders are not recycled between pages.
 */
package app.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Runs a RecyclerView adapter as a ViewPager adapter: each page is one holder, created and bound
 * by the wrapped adapter.
 */
public class WrapperAdapter extends PagerAdapter {

    public final RecyclerView.Adapter adapter;

    public WrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view type is looked up per position, so an adapter with mixed item types still
        // creates the matching holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((RecyclerView.ViewHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The holder is the page key, so a view matches only the itemView of its own holder.
        return ((RecyclerView.ViewHolder) object).itemView == view;
    }
}
