/*
 * Screen that inflates activity_about into a TextPanelBinding and fills its three text views with
 * the app name, version and package from AppUtils; it registers no listeners.
 */
package com.talrator.novelremotecontrol.ui.about;

import app.binding.TextPanelBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.AppUtils;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;

/**
 * Shows the app's name, version and package.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // The casts must match the view types in activity_about, or createBinding throws
        // ClassCastException during BaseActivity.onCreate.
        return new TextPanelBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.tv_about_name),
                (AppCompatTextView) view.findViewById(R.id.tv_about_version),
                (TextView) view.findViewById(R.id.tv_about_package));
    }

    @Override
    public void initViews() {
        TextPanelBinding panel = (TextPanelBinding) binding;
        panel.areaText.setText(AppUtils.getAppName());
        // A version name of 1.2 shows as "V.1.2".
        panel.cookieText.setText("V." + AppUtils.getAppVersionName());
        panel.proxyText.setText(AppUtils.getAppPackageName());
    }

    @Override
    public void initListeners() {
    }
}
