/*
 * Click listener that, on every click, copies the URL given at construction to the clipboard and
 * shows a short confirming toast.
 */
package app.client.core.download;

import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * description : 拷贝下载链接至剪贴板
 */
public final class CopyLinkListener implements View.OnClickListener {

    public final String url;

    public CopyLinkListener(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        ClipboardUtils.copyText(url);
        ToastUtils.showShort("下载链接已复制至剪贴板");
    }
}
