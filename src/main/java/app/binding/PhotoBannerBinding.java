/*
 * Holds a LinearLayout root and seven child views, among them a CircleIndicator and a
 * PhotoViewPager, as final fields filled by the constructor. Every argument is stored, so the
 * binding exposes each view it is given, and getRoot returns the root.
 */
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

public final class PhotoBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final FrameLayout expressLayout;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Declared with the widget's own type, so paging code can use PhotoViewPager members without
   * casting.
   */
  @NonNull
  public final PhotoViewPager pager;

  /**
   * downloadImage and likeImage share a type, as do expressLayout and bottomLayout. Swapping either
   * pair compiles but crosses the slots.
   */
  public PhotoBannerBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIndicator circleIndicator, @NonNull FrameLayout expressLayout,
      @NonNull FrameLayout bottomLayout, @NonNull ImageView downloadImage,
      @NonNull ImageView likeImage, @NonNull AppCompatTextView panelText,
      @NonNull PhotoViewPager slideView) {
    // circleIndicator fills indicator, panelText fills textView and slideView fills pager; these
    // are the arguments whose names differ from their fields.
    this.rootView = rootView;
    this.indicator = circleIndicator;
    this.expressLayout = expressLayout;
    this.bottomLayout = bottomLayout;
    this.downloadImage = downloadImage;
    this.likeImage = likeImage;
    this.textView = panelText;
    this.pager = slideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
