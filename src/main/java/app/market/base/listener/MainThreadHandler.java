/*
 * Shares one Handler, bound to the main looper, as an implicit constant.
 */
package app.market.base.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * description : 主线程 Handler
 */
public interface MainThreadHandler {
    Handler handler = new Handler(Looper.getMainLooper());
}
