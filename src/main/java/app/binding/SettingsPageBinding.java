/*
 * Holds a LinearLayout root, a title text, a Toolbar and seven SettingBar rows as final fields,
 * each set once from the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.hjq.widget.layout.SettingBar;

public final class SettingsPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final SettingBar aboutBar;

  @NonNull
  public final SettingBar changeThemeBar;

  @NonNull
  public final SettingBar checkUpdateBar;

  @NonNull
  public final SettingBar cleanCacheBar;

  /**
   * Like every field here, nowVersionBar is final, so a binding stays tied to the views it was
   * built with.
   */
  @NonNull
  public final SettingBar nowVersionBar;

  @NonNull
  public final SettingBar licenseBar;

  @NonNull
  public final SettingBar privacyBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Seven SettingBar parameters sit side by side, so a caller that swaps two still compiles but
   * wires the wrong row; includeToolbar is the only renamed argument and fills toolbar.
   */
  public SettingsPageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull SettingBar aboutBar, @NonNull SettingBar changeThemeBar,
      @NonNull SettingBar checkUpdateBar, @NonNull SettingBar cleanCacheBar,
      @NonNull SettingBar nowVersionBar, @NonNull SettingBar licenseBar,
      @NonNull SettingBar privacyBar, @NonNull Toolbar includeToolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.aboutBar = aboutBar;
    this.changeThemeBar = changeThemeBar;
    this.checkUpdateBar = checkUpdateBar;
    this.cleanCacheBar = cleanCacheBar;
    this.nowVersionBar = nowVersionBar;
    this.licenseBar = licenseBar;
    this.privacyBar = privacyBar;
    this.toolbar = includeToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
