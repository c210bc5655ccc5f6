package app.ui.preview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import com.talrator.novelremotecontrol.base.BaseActivity;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageFileLoader implements ObservableOnSubscribe<File>
{
    public final ImagePreviewActivity activity;
    public final String url;

    @Override
    public final void subscribe(final ObservableEmitter<File> emitter) throws InterruptedException, ExecutionException {
        final BaseActivity baseActivity = activity;
        final RequestManager requestManager = Glide.with(baseActivity.activity);
        final RequestBuilder<File> request = requestManager.downloadOnly().load(this.url);
        // 以原始尺寸同步下载图片文件，阻塞等待结果
        final FutureTarget<File> target = request.submit();
        // target.get() blocks until the file is ready and throws if the download fails. It must
        // therefore run off the main thread, and a failure reaches the observer's onError.
        emitter.onNext(target.get());
        emitter.onComplete();
    }

    public ImageFileLoader(final ImagePreviewActivity a, final String g) {
        this.activity = a;
        this.url = g;
    }
}
