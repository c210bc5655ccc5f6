package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one layout; only the root is what getRoot returns.
 */
public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout listFrame;

  /**
   * loadingImage is accepted but not kept, so callers cannot reach it through this binding.
   */
  public ContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottomFrame,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout listFrame,
      @NonNull ImageView loadingImage) {
    this.rootView = rootView;
    this.bottomFrame = bottomFrame;
    this.bottomLayout = bottomLayout;
    this.listFrame = listFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
