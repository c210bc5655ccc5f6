/*
 * Binds a LinearLayout root to three text views, two AppCompatTextViews and one plain TextView,
 * all stored exactly as passed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TextPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView areaText;

  @NonNull
  public final AppCompatTextView cookieText;

  @NonNull
  public final TextView proxyText;

  /**
   * areaText and cookieText share a type, so swapping them at a call site compiles but crosses the
   * two fields.
   */
  public TextPanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView areaText,
      @NonNull AppCompatTextView cookieText, @NonNull TextView proxyText) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.cookieText = cookieText;
    this.proxyText = proxyText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
