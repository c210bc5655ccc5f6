/*
 * Wraps a layout whose root is a LinearLayout and exposes three of its children as typed fields.
 * inflate finds each required child in turn and builds the binding only when all four are present;
 * otherwise it throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;

public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout listFrame;

  /**
   * The bottomFrame argument fills topFrame, and loadingImage is checked by inflate but not
   * stored.
   */
  public ContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottomFrame,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout listFrame,
      @NonNull ImageView loadingImage) {
    this.rootView = rootView;
    this.topFrame = bottomFrame;
    this.bottomLayout = bottomLayout;
    this.listFrame = listFrame;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.activity_splash, null, false);
    // id always holds the ID just looked up, so when a check fails the exception below names
    // exactly that view.
    int id = R.id.ad_container;
    FrameLayout adContainer = view.findViewById(id);
    if (adContainer != null) {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = view.findViewById(id);
      if (bottomLayout != null) {
        id = R.id.logo_frame;
        FrameLayout logoFrame = view.findViewById(id);
        if (logoFrame != null) {
          id = R.id.logo_image;
          ImageView logoImage = view.findViewById(id);
          if (logoImage != null) {
            // ad_container becomes topFrame and logo_frame becomes listFrame.
            return new ContainerBinding((LinearLayout) view, adContainer, bottomLayout, logoFrame, logoImage);
          }
        }
      }
    }
    // getResourceName throws Resources.NotFoundException if the ID has no name in the resources.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
