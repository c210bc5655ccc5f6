/*
 * SmartRefreshLayout default-header factory. Each call returns a new ClassicsHeader built on the
 * context the layout passes in, so layouts never share one header view.
 */
package app.ui.main.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

/**
 * Keeps a reference to the activity for the DefaultRefreshHeaderCreator callback.
 */
public final class ClassicsHeaderCreator implements DefaultRefreshHeaderCreator {
    public final MainActivity activity;

    public ClassicsHeaderCreator(final MainActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
        return new ClassicsHeader(context);
    }
}
