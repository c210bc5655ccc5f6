/*
 * Parses the update record that SwitchHelper delivers on the main thread. When its versionCode is
 * above the installed app's, it shows a dialog with download, copy-link and cancel buttons and
 * attaches listeners to the first two. The auto flag controls the quiet outcomes: a manual check
 * toasts "already latest" or the failure, while an automatic check only logs failures.
 */
package app.client.core.download;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the update record {versionCode, versionName, url, content}; a versionCode above the
 * installed one opens the update dialog: 下载 opens the link, 复制链接 copies it.
 */
public class DownloadOwner implements Observer<ResponseBody> {

    public final DownloadHost host;
    /**
     * True for the start-up check; it suppresses the toasts for the up-to-date and failure cases,
     * though failures are still logged.
     */
    public final boolean auto;

    public DownloadOwner(DownloadHost host, boolean auto) {
        this.host = host;
        this.auto = auto;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            // body.string() reads the whole response. A malformed body, or a missing versionCode,
            // url or versionName, throws JSONException and goes to onError. A missing content only
            // yields the empty string through optString.
            JSONObject update = new JSONObject(body.string());
            if (update.getInt("versionCode") > AppUtils.getAppVersionCode()) {
                String url = update.getString("url");
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                // show() has to come before getButton, which returns the buttons only once the
                // dialog is shown. The null listeners here just create the three buttons.
                AlertDialog dialog = new AlertDialog.Builder(host.context)
                        .setTitle("发现新版本 V." + update.getString("versionName"))
                        .setMessage(update.optString("content"))
                        .setPositiveButton("下载", null)
                        .setNeutralButton("复制链接", null)
                        .setNegativeButton("取消", null)
                        .show();
                // Set on the buttons themselves so a tap does not close the dialog.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DownloadClickListener(this, url,
                        new File(host.context.getExternalCacheDir(), fileName), dialog, fileName, true));
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CopyLinkListener(url));
            } else if (!auto) {
                ToastUtils.showShort("当前已是最新版本");
            }
        } catch (JSONException | IOException e) {
            // Read failures and JSON failures take the same path as stream errors, so a manual
            // check reports them the same way.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("检查更新失败", e.toString());
        if (!auto) {
            ToastUtils.showShort("检查更新失败");
        }
    }

    @Override
    public void onComplete() {
    }
}
