/*
 * Opens the theme selection dialog. The list comes from the themes string-array resource with
 * themeIndex pre-checked, and ThemeChoiceListener writes each row tap into selectedTheme. The
 * confirm button hands that counter and the starting index to ApplyThemeClickListener, which saves
 * only a changed choice; the cancel button just closes the dialog.
 */
package app.home.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.talrator.novelremotecontrol.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThemePickerClickListener implements View.OnClickListener {
    public final MeFragment settings;
    public final int themeIndex;
    public final AtomicInteger selectedTheme;

    public ThemePickerClickListener(final MeFragment settings, final int themeIndex, final AtomicInteger selectedTheme) {
        this.settings = settings;
        this.themeIndex = themeIndex;
        this.selectedTheme = selectedTheme;
    }

    @Override
    public final void onClick(final View v) {
        new AlertDialog.Builder(this.settings.context).setTitle("选择主题")
                .setSingleChoiceItems(this.settings.getResources().getStringArray(R.array.themes), this.themeIndex,
                        new ThemeChoiceListener(this.selectedTheme))
                .setPositiveButton("确定", new ApplyThemeClickListener(this.settings, this.selectedTheme, this.themeIndex))
                .setNegativeButton("取消", null).show();
    }
}
