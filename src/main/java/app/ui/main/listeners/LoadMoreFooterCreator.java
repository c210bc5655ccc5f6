/*
 * Factory that returns a new LoadMoreFooter whenever a refresh layout asks for its default footer,
 * built on the context that layout supplies.
 */
package app.ui.main.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

import app.remote.client.widget.footer.LoadMoreFooter;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

/**
 * Shared stateless instance passed where a DefaultRefreshFooterCreator is required.
 */
public final class LoadMoreFooterCreator implements DefaultRefreshFooterCreator {
    public static final LoadMoreFooterCreator INSTANCE = new LoadMoreFooterCreator();

    @NonNull
    @Override
    public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
        // A fresh footer on each call keeps footers from being shared between layouts.
        return new LoadMoreFooter(context);
    }
}
