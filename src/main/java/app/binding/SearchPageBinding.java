package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.hymanme.tagflowlayout.TagFlowLayout;
import com.hjq.widget.view.ClearEditText;
import com.talrator.novelremotecontrol.widget.ReboundScrollView;

/**
 * Holds the search page views; the field order differs from the constructor order.
 */
public final class SearchPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView js1Img;

  @NonNull
  public final ImageView js2Img;

  @NonNull
  public final ImageView js3Img;

  @NonNull
  public final LinearLayout js1Linear;

  @NonNull
  public final LinearLayout js2Linear;

  @NonNull
  public final RelativeLayout js1Rel;

  @NonNull
  public final RelativeLayout js2Rel;

  @NonNull
  public final ReboundScrollView scrollSearch;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final TagFlowLayout tagLayoutFirst;

  @NonNull
  public final TagFlowLayout tagLayoutSecond;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final TextView viewDesc;

  @NonNull
  public final View viewLine;

  /**
   * Arguments are positional and several share a type, such as the three ImageViews, two
   * LinearLayouts and two RelativeLayouts. Swapping two of the same type still compiles but binds
   * the wrong view.
   */
  public SearchPageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout topBanner,
      @NonNull ImageView js1Img, @NonNull ImageView js2Img, @NonNull ImageView js3Img,
      @NonNull LinearLayout js1Linear, @NonNull LinearLayout js2Linear,
      @NonNull ReboundScrollView scrollSearch, @NonNull RelativeLayout js1Rel,
      @NonNull RelativeLayout js2Rel, @NonNull ClearEditText searchInput,
      @NonNull TagFlowLayout tagLayoutFirst, @NonNull TagFlowLayout tagLayoutSecond,
      @NonNull TextView titleText, @NonNull TextView viewDesc, @NonNull View viewLine) {
    this.rootView = rootView;
    this.topBanner = topBanner;
    this.js1Img = js1Img;
    this.js2Img = js2Img;
    this.js3Img = js3Img;
    this.js1Linear = js1Linear;
    this.js2Linear = js2Linear;
    this.scrollSearch = scrollSearch;
    this.js1Rel = js1Rel;
    this.js2Rel = js2Rel;
    this.searchInput = searchInput;
    this.tagLayoutFirst = tagLayoutFirst;
    this.tagLayoutSecond = tagLayoutSecond;
    this.titleText = titleText;
    this.viewDesc = viewDesc;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
