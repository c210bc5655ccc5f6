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
  public final CircleIndicator indicator;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final PhotoViewPager pager;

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
    this.indicator = circleIndicator;
    this.frameFirst = imageFirst;
    this.frameSecond = imageSecond;
    this.imageFirst = mainFirst;
    this.imageSecond = mainSecond;
    this.textView = panelText;
    this.pager = slideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
