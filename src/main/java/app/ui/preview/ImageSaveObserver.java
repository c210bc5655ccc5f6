/*
 * Receives the downloaded image file on the main thread and copies it into a folder named after
 * the app, under external storage. The copy is named with the MD5 hex of the image URL plus
 * ".jpg". On success a toast shows the saved path and the media scanner is asked to index the
 * file. A failed copy or a stream error each show their own toast.
 */
package app.ui.preview;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.novelremotecontrol.base.BaseActivity;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;
import com.talrator.novelremotecontrol.R;

import java.io.File;

public class ImageSaveObserver implements Observer<File> {

    public final ImagePreviewActivity activity;
    public final String url;

    public ImageSaveObserver(ImagePreviewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        String out = PathUtils.getExternalStoragePath() + File.separator + ((BaseActivity) activity).activity.getString(R.string.app_name);
        // Hashing the URL means the same image URL always produces the same file name, so saving
        // one picture again targets the same path.
        String name = EncryptUtils.encryptMD5ToString(url) + ".jpg";
        String outPathStr = out + File.separator + name;
        File outFile = new File(outPathStr);
        if (FileUtils.copy(file, outFile)) {
            ToastUtils.showShort("图片已保存至" + outFile);
            FileUtils.notifySystemToScan(outFile);
        } else {
            ToastUtils.showShort("图片保存失败，请检查是否给与软件存储权限");
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("图片保存出错：" + e.toString());
    }
}
