/*
 * Fragment for the settings page that builds its view binding by hand, fills in the theme name and
 * version text, and attaches click listeners to each settings bar. initViews, loadData and
 * onResume all cast the binding field to SettingsPageBinding, so they rely on it holding the
 * object that createBinding returns. The stored "theme" preference is read in two places: once to
 * label the current theme and once to seed the theme picker. onResume refreshes the cache-size
 * text each time the page comes back into view.
 */
package app.home.fragment;

import app.market.jump.MarketJumpUtils;
import app.client.core.base.BaseFragment;
import app.binding.SettingsPageBinding;
import app.remote.client.util.SpUtils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.hjq.widget.layout.SettingBar;
import com.talrator.novelremotecontrol.R;

import java.util.concurrent.atomic.AtomicInteger;

public class MeFragment extends BaseFragment {
    public static final int DEFAULT_OFFSET = 0;

    @Override
    public void initViews() {
        // Adds a top margin equal to the status bar height so the toolbar is not drawn underneath
        // it.
        BarUtils.addMarginTopEqualStatusBarHeight(((SettingsPageBinding) binding).toolbar);
        int theme = SpUtils.getInt("theme");
        // The stored theme index selects an entry of the themes string array. An index outside
        // that array throws ArrayIndexOutOfBoundsException on the next line.
        String[] themes = getResources().getStringArray(R.array.themes);
        ((SettingsPageBinding) binding).titleText.setText(themes[theme]);
        ((SettingsPageBinding) binding).nowVersionBar.setRightText("V." + AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")");
    }

    /**
     * Builds the binding with explicit null checks, one view at a time, in the same order the
     * views are passed to SettingsPageBinding.
     */
    @Override
    public ViewBinding createBinding() {
        // The view is inflated with no parent, so the root is returned unattached, and the
        // constructor call below casts it to LinearLayout.
        View view = getLayoutInflater().inflate(R.layout.fragment_me, null, false);
        // Id of the view currently being looked up, reported if it is missing
        int missingId = R.id.actv_theme_text_setting;
        // missingId is set just before each lookup, so whichever findViewById returns null leaves
        // its own id in missingId for the error below.
        AppCompatTextView themeText = (AppCompatTextView) view.findViewById(R.id.actv_theme_text_setting);
        if (themeText != null) {
            missingId = R.id.sb_about;
            SettingBar aboutBar = (SettingBar) view.findViewById(R.id.sb_about);
            if (aboutBar != null) {
                missingId = R.id.sb_change_theme;
                SettingBar changeThemeBar = (SettingBar) view.findViewById(R.id.sb_change_theme);
                if (changeThemeBar != null) {
                    missingId = R.id.sb_check_update;
                    SettingBar checkUpdateBar = (SettingBar) view.findViewById(R.id.sb_check_update);
                    if (checkUpdateBar != null) {
                        missingId = R.id.sb_clean_cache;
                        SettingBar cleanCacheBar = (SettingBar) view.findViewById(R.id.sb_clean_cache);
                        if (cleanCacheBar != null) {
                            missingId = R.id.sb_now_version;
                            SettingBar nowVersionBar = (SettingBar) view.findViewById(R.id.sb_now_version);
                            if (nowVersionBar != null) {
                                missingId = R.id.sb_open_source_license;
                                SettingBar licenseBar = (SettingBar) view.findViewById(R.id.sb_open_source_license);
                                if (licenseBar != null) {
                                    missingId = R.id.sb_privacy_agreement;
                                    SettingBar privacyBar = (SettingBar) view.findViewById(R.id.sb_privacy_agreement);
                                    if (privacyBar != null) {
                                        missingId = R.id.toolBar;
                                        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
                                        if (toolbar != null) {
                                            // Reached only when all nine required views were
                                            // found.
                                            return new SettingsPageBinding((LinearLayout) view, themeText, aboutBar,
                                                    changeThemeBar, checkUpdateBar, cleanCacheBar, nowVersionBar,
                                                    licenseBar, privacyBar, toolbar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup falls through to here. getResourceName gives the full
        // package:type/entry name of the first missing view, which goes into the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Every settings bar gets its own listener. nowVersionBar uses a single shared static
     * instance, while the others are built with this fragment.
     */
    @Override
    public void loadData() {
        int theme = SpUtils.getInt("theme");
        // The picker listener receives the stored index both as a plain int and wrapped in an
        // AtomicInteger, which gives it a mutable holder it can update.
        AtomicInteger checkedItem = new AtomicInteger(theme);
        ((SettingsPageBinding) binding).changeThemeBar.setOnClickListener(new ThemePickerClickListener(this, theme, checkedItem));
        ((SettingsPageBinding) binding).nowVersionBar.setOnClickListener(ShowAppInfoClickListener.INSTANCE);
        ((SettingsPageBinding) binding).checkUpdateBar.setOnClickListener(new DisableOptionClickListener(this));
        ((SettingsPageBinding) binding).privacyBar.setOnClickListener(new OpenPrivacyClickListener(this));
        ((SettingsPageBinding) binding).licenseBar.setOnClickListener(new OpenLicenseClickListener(this));
        ((SettingsPageBinding) binding).aboutBar.setOnClickListener(new OpenAboutClickListener(this));
        ((SettingsPageBinding) binding).cleanCacheBar.setOnClickListener(new ClearCacheClickListener(this));
    }

    @Override
    public void onResume() {
        // The cache size is recomputed on every resume so the text reflects any clearing done
        // while the page was hidden.
        super.onResume();
        ((SettingsPageBinding) binding).cleanCacheBar.setRightText(MarketJumpUtils.formatCacheSize(getActivity()));

    }
}
