/*
 * Feeds an RxJava Observable: it downloads one image URL to a file through Glide's download-only
 * request and emits that file, then completes. subscribe blocks on the Glide future, so it must
 * run off the main thread; the save button subscribes it on the io scheduler. If the download
 * fails, get throws from subscribe, and Observable.create passes that exception to onError.
 */
package app.ui.preview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageFileLoader implements ObservableOnSubscribe<File>
{
    public final ImagePreviewActivity activity;
    public final String url;

    @Override
    public final void subscribe(final ObservableEmitter<File> emitter) throws InterruptedException, ExecutionException {
        // 以原始尺寸同步下载图片文件，阻塞等待结果
        final FutureTarget<File> target = Glide.with(activity.activity).downloadOnly().load(this.url).submit();
        emitter.onNext(target.get());
        emitter.onComplete();
    }

    public ImageFileLoader(final ImagePreviewActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }
}
