/*
 * Background task that deletes the app's internal cache directory, and also its external cache
 * directory when external storage is mounted. On success, back on the main thread, it shows a
 * toast and writes the recomputed cache size into the settings page's clean-cache row.
 */
package app.home.fragment;

import app.binding.SettingsPageBinding;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.market.jump.MarketJumpUtils;

import com.blankj.utilcode.util.FileUtils;

//缓存清理任务
public class ClearCacheTask extends ThreadUtils.Task<Object> {
    public final MeFragment settings;

    @Override
    public Object doInBackground() {
        Context mActivity = this.settings.getActivity();
        FileUtils.delete(mActivity.getCacheDir());
        // "mounted" is the media-mounted state string; the external cache is skipped in any other
        // storage state.
        if (Environment.getExternalStorageState().equals("mounted")) {
            FileUtils.delete(mActivity.getExternalCacheDir());
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtils.showShort("缓存已清空");
        ((SettingsPageBinding) this.settings.binding).cleanCacheBar.setRightText(MarketJumpUtils.formatCacheSize(this.settings.getActivity()));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(Throwable t) {

    }

    public ClearCacheTask(MeFragment settings) {
        super();
        this.settings = settings;
    }

}
