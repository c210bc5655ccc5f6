/*
 * Default initializer for refresh layouts whose initialize does nothing with the context or layout
 * it is given, so every layout keeps its own settings.
 */
package app.ui.main.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

/**
 * Shared stateless instance passed where a DefaultRefreshInitializer is required.
 */
public final class NoopRefreshInitializer implements DefaultRefreshInitializer {
    public static final NoopRefreshInitializer INSTANCE = new NoopRefreshInitializer();

    @Override
    public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
    }
}
