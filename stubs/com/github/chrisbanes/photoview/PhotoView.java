// Stand-in for PhotoView (not served): the app only loads pictures into it, as into an ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Plain image view only; the pinch and double-tap zoom of PhotoView is absent in this stub.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
