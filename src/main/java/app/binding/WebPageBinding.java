/*
 * Pairs a LinearLayout root with a WebView; the constructor stores the sharedWeb argument as
 * webView, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull LinearLayout rootView, @NonNull WebView sharedWeb) {
    this.rootView = rootView;
    this.webView = sharedWeb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
