/*
 * Binds a StatusLayout root with a SmartRefreshLayout and a WrapRecyclerView, storing every
 * constructor argument as a field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hjq.widget.layout.WrapRecyclerView;
import com.talrator.novelremotecontrol.lunzige.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final StatusLayout rootView;

  @NonNull
  public final WrapRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A second StatusLayout reference kept apart from rootView; the constructor does not require it
   * to be a different view, so both may be the same object.
   */
  @NonNull
  public final StatusLayout recyclerStatus;

  public RefreshListBinding(@NonNull StatusLayout rootView,
      @NonNull WrapRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StatusLayout recyclerStatus) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.recyclerStatus = recyclerStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
