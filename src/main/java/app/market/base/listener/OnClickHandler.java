package app.market.base.listener;

import android.view.View;

/**
 * description :点击回调
 */
public interface OnClickHandler extends View.OnClickListener {
}
