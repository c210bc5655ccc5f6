/*
 * Holds a ConstraintLayout root and five child views, set once by the constructor and read by
 * callers through public fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  /**
   * Names shift on the way in: itemNew fills valueText, iconHis iconImage, itemTag timeText and
   * itemTime statusText, so callers must pass views in parameter order, not field order.
   */
  public InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemName,
      @NonNull TextView itemNew, @NonNull ImageView iconHis, @NonNull TextView itemTag,
      @NonNull TextView itemTime) {
    this.rootView = rootView;
    this.nameText = itemName;
    this.valueText = itemNew;
    this.iconImage = iconHis;
    this.timeText = itemTag;
    this.statusText = itemTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
