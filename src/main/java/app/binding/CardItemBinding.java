/*
 * Binds the views of one inflated layout to typed fields so callers reach them without lookups.
 * inflate builds the view tree and passes the root and the found children to the constructor,
 * which keeps five of the seven views it is given; getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout iconFrame;

  /**
   * Parameter names differ from the fields they fill: topLayout becomes contentLayout, rankText
   * subtitleText and contentFrame iconFrame, while loadingImage and descText are accepted but not
   * stored.
   */
  public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topLayout,
      @NonNull TextView rankText, @NonNull TextView titleText, @NonNull FrameLayout contentFrame,
      @NonNull ImageView loadingImage, @NonNull TextView descText) {
    this.rootView = rootView;
    this.contentLayout = topLayout;
    this.subtitleText = rankText;
    this.titleText = titleText;
    this.iconFrame = contentFrame;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the returned view is the layout's own
    // root, which must be a ConstraintLayout for the cast below.
    View view = inflater.inflate(R.layout.activity_splash_tencent, null, false);
    // Arguments follow constructor order, so skip_text lands in subtitleText and ad_frame in
    // iconFrame.
    return new CardItemBinding((ConstraintLayout) view, view.findViewById(R.id.content_layout),
        view.findViewById(R.id.skip_text), view.findViewById(R.id.title_text),
        view.findViewById(R.id.ad_frame), view.findViewById(R.id.logo_image), view.findViewById(R.id.desc_text));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
