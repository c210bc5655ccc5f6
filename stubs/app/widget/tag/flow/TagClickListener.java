// Stand-in for the tag click listener of the TagFlowLayout widget (not served).
package app.widget.tag.flow;

import android.view.View;

public interface TagClickListener {
    void onTagClick(View view, int position);

    void onTagLongClick(View view, int position);
}
