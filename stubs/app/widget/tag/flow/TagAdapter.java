// Stand-in for the tag adapter of the TagFlowLayout widget (not served): a list adapter over dataList;
// TagFlowLayout rebuilds its tags on notifyDataSetChanged.
package app.widget.tag.flow;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> extends BaseAdapter {
    public final List<T> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
