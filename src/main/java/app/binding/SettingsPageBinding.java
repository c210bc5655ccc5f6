package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.hjq.widget.layout.SettingBar;

/**
 * Holds the settings page views. The seven SettingBar fields all share one type.
 */
public final class SettingsPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final SettingBar settingFirst;

  @NonNull
  public final SettingBar settingSecond;

  @NonNull
  public final SettingBar settingThird;

  @NonNull
  public final SettingBar settingFourth;

  @NonNull
  public final SettingBar settingFifth;

  @NonNull
  public final SettingBar settingSixth;

  @NonNull
  public final SettingBar settingSeventh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The seven SettingBar arguments come in a fixed order and the compiler cannot tell them apart.
   * A misordered call still compiles but wires a handler to the wrong row.
   */
  public SettingsPageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull SettingBar actionBackup, @NonNull SettingBar actionCacheClear,
      @NonNull SettingBar actionFeedback, @NonNull SettingBar actionReadAction,
      @NonNull SettingBar actionShare, @NonNull SettingBar actionUpdate,
      @NonNull SettingBar actionWebsiteRules, @NonNull Toolbar includeToolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.settingFirst = actionBackup;
    this.settingSecond = actionCacheClear;
    this.settingThird = actionFeedback;
    this.settingFourth = actionReadAction;
    this.settingFifth = actionShare;
    this.settingSixth = actionUpdate;
    this.settingSeventh = actionWebsiteRules;
    this.toolbar = includeToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
