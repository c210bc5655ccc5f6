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
  public final SettingBar actionBackup;

  @NonNull
  public final SettingBar actionCacheClear;

  @NonNull
  public final SettingBar actionFeedback;

  @NonNull
  public final SettingBar actionReadAction;

  @NonNull
  public final SettingBar actionShare;

  @NonNull
  public final SettingBar actionUpdate;

  @NonNull
  public final SettingBar actionWebsiteRules;

  @NonNull
  public final Toolbar includeToolbar;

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
    this.actionBackup = actionBackup;
    this.actionCacheClear = actionCacheClear;
    this.actionFeedback = actionFeedback;
    this.actionReadAction = actionReadAction;
    this.actionShare = actionShare;
    this.actionUpdate = actionUpdate;
    this.actionWebsiteRules = actionWebsiteRules;
    this.includeToolbar = includeToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
