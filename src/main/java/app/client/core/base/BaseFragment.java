/*
 * Base fragment that builds its view binding once and runs subclass setup once per instance.
 * onCreateView calls createBinding only while rootView is null and returns the cached root
 * afterwards. The initialized flag then gates a single loadData-then-initViews pass. That pass
 * runs in onViewCreated unless useLazyLoad returns true, and is otherwise deferred to the first
 * onResume.
 */
package app.client.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {

    public Context context;
    public View rootView;

    public T binding;
    public boolean initialized;



    public boolean useLazyLoad() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Caching rootView means a recreated view reuses the first binding instead of building a
        // new one.
        if (rootView == null) {
            binding = createBinding();
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context stays null until the first onViewCreated, so subclasses must not read it
        // earlier.
        context = getContext();

        if (!useLazyLoad() && !initialized) {
            loadData();
            initViews();
            initialized = true;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the lazy case: when useLazyLoad is true, onViewCreated skips setup, so it runs
        // here on the first resume.
        if (!initialized) {
            loadData();
            initViews();
            initialized = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract T createBinding();

    public abstract void initViews();

    public abstract void loadData();
}
