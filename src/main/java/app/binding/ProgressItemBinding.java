/*
 * Binds a LinearLayout root and its message TextView for callers that update the text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * progressLoading is required but not stored, so the progress bar is reachable only through the
   * root view.
   */
  public ProgressItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressLoading, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
