/*
 * Holds a CoordinatorLayout root and its Toolbar for direct access; instances come from the
 * constructor, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class CoordinatorToolbarBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * gameFrame is accepted but not kept; only the root and the toolbar are stored.
   */
  public CoordinatorToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout gameFrame, @NonNull Toolbar includeToolbar) {
    this.rootView = rootView;
    this.toolbar = includeToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
