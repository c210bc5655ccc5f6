/*
 * Click listener that hands its url to whatever app handles an ACTION_VIEW intent, started from
 * the context of the owner's DownloadHost.
 */
package app.client.core.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

/**
 * 点击后在浏览器中打开链接
 */
public class DownloadClickListener implements View.OnClickListener {

    public final DownloadOwner owner;

    public final AlertDialog dialog;
    public final String url;
    public final File file;
    public final String fileName;
    public final boolean autoOpen;

    public DownloadClickListener(DownloadOwner owner, String url, File file, AlertDialog dialog, String fileName, boolean autoOpen) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.dialog = dialog;
        this.fileName = fileName;
        this.autoOpen = autoOpen;
    }

    @Override
    public void onClick(View v) {
        DownloadHost host = owner.host;

        Intent intent = new Intent();
        //指定intent的动作： 可以打开什么
        intent.setAction(Intent.ACTION_VIEW);
        // With BROWSABLE added, only activities whose intent filters declare that category can
        // receive the intent.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(url));
        // If no activity matches, startActivity throws ActivityNotFoundException, which this
        // method does not catch.
        host.context.startActivity(intent);
    }

}
