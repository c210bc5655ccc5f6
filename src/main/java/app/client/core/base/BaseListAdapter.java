/*
 * List-backed adapter on BaseAdapter where a null items list counts as empty, and clearItems
 * refreshes the view only when something was removed.
 */
package app.client.core.base;

import app.market.base.BaseAdapter;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {
    public boolean loaded;
    public List<T> items;

    public BaseListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No null or range check: a null list, or an index outside 0 to size minus 1, throws from the
     * List access.
     */
    public T getItem(@IntRange(from = 0) int position) {
        return items.get(position);
    }

    public void clearItems() {
        if (items != null && items.size() != 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public abstract class ItemHolder extends ViewHolder {
        public ItemHolder(@LayoutRes int resId) {
            super(resId);
        }
    }
}
