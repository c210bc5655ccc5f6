package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a card item; topLayout is a separate field from the root.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * loadingImage and descText are taken but not stored, so they have no field here.
   */
  public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topLayout,
      @NonNull TextView rankText, @NonNull TextView titleText, @NonNull FrameLayout contentFrame,
      @NonNull ImageView loadingImage, @NonNull TextView descText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.rankText = rankText;
    this.titleText = titleText;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
