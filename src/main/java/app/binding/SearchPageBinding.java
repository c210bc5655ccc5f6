/*
 * Gathers a RelativeLayout root and fifteen child views, among them a ClearEditText input, two
 * TagFlowLayouts and a ReboundScrollView, into final fields. The constructor takes all sixteen
 * views and stores each, but its parameter order differs from the field order, and several
 * parameters are renamed on the way in.
 */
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

public final class SearchPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView clearHistoryImage;

  @NonNull
  public final ImageView mainHomeImage;

  @NonNull
  public final ImageView refreshTagsImage;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final LinearLayout linearSecond;

  @NonNull
  public final RelativeLayout relativeFirst;

  @NonNull
  public final RelativeLayout relativeSecond;

  @NonNull
  public final ReboundScrollView scrollView;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final TagFlowLayout tagLayoutFirst;

  @NonNull
  public final TagFlowLayout tagLayoutSecond;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View dividerView;

  /**
   * The second argument, topBanner, fills frameLayout, which is declared last among the fields;
   * js1Linear and js2Linear fill linearFirst and linearSecond, and js1Rel and js2Rel fill
   * relativeFirst and relativeSecond.
   */
  public SearchPageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout topBanner,
      @NonNull ImageView clearHistoryImage, @NonNull ImageView mainHomeImage, @NonNull ImageView refreshTagsImage,
      @NonNull LinearLayout js1Linear, @NonNull LinearLayout js2Linear,
      @NonNull ReboundScrollView scrollSearch, @NonNull RelativeLayout js1Rel,
      @NonNull RelativeLayout js2Rel, @NonNull ClearEditText searchInput,
      @NonNull TagFlowLayout tagLayoutFirst, @NonNull TagFlowLayout tagLayoutSecond,
      @NonNull TextView titleText, @NonNull TextView viewDesc, @NonNull View viewLine) {
    this.rootView = rootView;
    this.frameLayout = topBanner;
    this.clearHistoryImage = clearHistoryImage;
    this.mainHomeImage = mainHomeImage;
    this.refreshTagsImage = refreshTagsImage;
    this.linearFirst = js1Linear;
    this.linearSecond = js2Linear;
    // scrollSearch comes before the two RelativeLayouts in the parameter list, though its field is
    // declared after them.
    this.scrollView = scrollSearch;
    this.relativeFirst = js1Rel;
    this.relativeSecond = js2Rel;
    this.searchInput = searchInput;
    this.tagLayoutFirst = tagLayoutFirst;
    this.tagLayoutSecond = tagLayoutSecond;
    this.titleText = titleText;
    // viewDesc becomes descText and viewLine becomes dividerView; dividerView is typed as plain
    // View, so any view type fits.
    this.descText = viewDesc;
    this.dividerView = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
