package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.lunzige.widget.PhotoViewPager;

import me.relex.circleindicator.CircleIndicator;

/**
 * Holds a pager with an indicator and two image slots, each a FrameLayout paired with an
 * ImageView.
 */
public final class PhotoBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final FrameLayout imageFirst;

  @NonNull
  public final FrameLayout imageSecond;

  @NonNull
  public final ImageView mainFirst;

  @NonNull
  public final ImageView mainSecond;

  @NonNull
  public final AppCompatTextView panelText;

  @NonNull
  public final PhotoViewPager slideView;

  /**
   * imageFirst and imageSecond share a type, as do mainFirst and mainSecond. Swapping either pair
   * compiles but crosses the slots.
   */
  public PhotoBannerBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIndicator circleIndicator, @NonNull FrameLayout imageFirst,
      @NonNull FrameLayout imageSecond, @NonNull ImageView mainFirst,
      @NonNull ImageView mainSecond, @NonNull AppCompatTextView panelText,
      @NonNull PhotoViewPager slideView) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.mainFirst = mainFirst;
    this.mainSecond = mainSecond;
    this.panelText = panelText;
    this.slideView = slideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
