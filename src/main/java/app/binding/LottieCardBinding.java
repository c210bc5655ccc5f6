/*
 * Gives typed access to a ConstraintLayout root, an image, a Lottie animation view and a text
 * view; getRoot hands the root to whoever attaches it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView zeroImage;

  @NonNull
  public final LottieAnimationView bookImage;

  @NonNull
  public final TextView pushDesc;

  /**
   * cardView is required by the signature but not stored, so the card container cannot be reached
   * through this binding.
   */
  public LottieCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView zeroImage, @NonNull LottieAnimationView bookImage,
      @NonNull TextView pushDesc) {
    this.rootView = rootView;
    this.zeroImage = zeroImage;
    this.bookImage = bookImage;
    this.pushDesc = pushDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
