/*
 * Screen that shows a fixed list of licence records in a vertical RecyclerView.
 * BaseActivity.onCreate calls createBinding, which inflates activity_opensourcelicense into a
 * RecyclerListBinding. initViews then sets a LinearLayoutManager and a LicenseAdapter over
 * LICENSES. No listeners are added here.
 */
package com.talrator.novelremotecontrol.ui.opensourcelicense;

import app.binding.RecyclerListBinding;
import app.model.license.LicenseInfo;
import app.ui.license.LicenseAdapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the open-source libraries the app is built with; a row opens its licence.
 */
public class OpenSourceLicenseActivity extends BaseActivity {

    /**
     * Shared licence name and link for every Apache-licensed entry below.
     */
    public static final String APACHE_2 = "Apache License 2.0";
    public static final String APACHE_2_URL = "https://www.apache.org/licenses/LICENSE-2.0";

    /**
     * Each record is built from library name, author, version, licence name and licence link.
     * Arrays.asList gives a fixed-size list, so entries can be replaced but not added or removed
     * at run time. Glide is the only entry with its own licence text and link.
     */
    public static final List<LicenseInfo> LICENSES = Arrays.asList(
            new LicenseInfo("AndroidX AppCompat", "Google", "1.3.1", APACHE_2, APACHE_2_URL),
            new LicenseInfo("AndroidX RecyclerView", "Google", "1.1.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("AndroidX ViewPager2", "Google", "1.0.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("ConstraintLayout", "Google", "2.0.4", APACHE_2, APACHE_2_URL),
            new LicenseInfo("Material Components", "Google", "1.4.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("Gson", "Google", "2.8.9", APACHE_2, APACHE_2_URL),
            new LicenseInfo("Glide", "bumptech", "4.12.0", "BSD, MIT, Apache License 2.0",
                    "https://github.com/bumptech/glide/blob/master/LICENSE"),
            new LicenseInfo("Lottie", "Airbnb", "3.7.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("RxJava", "ReactiveX", "3.0.13", APACHE_2, APACHE_2_URL),
            new LicenseInfo("RxAndroid", "ReactiveX", "3.0.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("Retrofit", "Square", "2.9.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("OkHttp", "Square", "3.14.9", APACHE_2, APACHE_2_URL),
            new LicenseInfo("EventBus", "greenrobot", "3.2.0", APACHE_2, APACHE_2_URL),
            new LicenseInfo("SmartRefreshLayout", "scwang90", "3.0.0-alpha", APACHE_2, APACHE_2_URL),
            new LicenseInfo("CircleIndicator", "relex", "2.1.6", APACHE_2, APACHE_2_URL),
            new LicenseInfo("AndroidUtilCode", "Blankj", "1.31.1", APACHE_2, APACHE_2_URL));

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_opensourcelicense, null, false);
        return new RecyclerListBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.rv_opensourcelicense));
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = ((RecyclerListBinding) binding).recyclerView;
        // A RecyclerView lays out no rows without a layout manager; this vertical linear one gives
        // one licence per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its context and the shared static list as its data.
        recyclerView.setAdapter(new LicenseAdapter(this, LICENSES));
    }

    @Override
    public void initListeners() {
    }
}
