package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one list row; four of its fields are TextViews.
 */
public final class InfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNew;

  @NonNull
  public final ImageView iconHis;

  @NonNull
  public final TextView itemTag;

  @NonNull
  public final TextView itemTime;

  /**
   * itemName, itemNew, itemTag and itemTime are all TextViews in that order. Reordering them
   * compiles but swaps what each row shows.
   */
  public InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemName,
      @NonNull TextView itemNew, @NonNull ImageView iconHis, @NonNull TextView itemTag,
      @NonNull TextView itemTime) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemNew = itemNew;
    this.iconHis = iconHis;
    this.itemTag = itemTag;
    this.itemTime = itemTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
