// Stand-in for androidx.viewbinding (not served by any registry): the one interface the bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
