package app.ui.preview;

import OooO0OO.OooO0OO.OooO00o.OooOOo.l;

import OooO0Oo.OooO00o.OooO00o.OooO0O0.u656cu4e1a;
import OooO0Oo.OooO00o.OooO00o.OooO0O0.u7231u56fd;

import com.talrator.novelremotecontrol.base.BaseActivity;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageFileLoader implements u656cu4e1a<File>
{
    public final ImagePreviewActivity activity;
    public final String url;

    @Override
    public final void OooO00o(final u7231u56fd emitter) throws InterruptedException, ExecutionException {
        final BaseActivity baseActivity = activity;
        final OooO0OO.OooO0OO.OooO00o.u656cu4e1a requestManager = OooO0OO.OooO0OO.OooO00o.u6c11u4e3b.OooO0Oo(baseActivity.activity);
        final OooO0OO.OooO0OO.OooO00o.u7231u56fd request = requestManager.OooO0Oo(File.class)
                .OooO00o(OooO0OO.OooO0OO.OooO00o.u656cu4e1a.OooOOO0).OooOoO0(this.url);
        // 以原始尺寸同步下载图片文件，阻塞等待结果
        final l target = new l(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.OooOo0O(target, target, request, OooO0OO.OooO0OO.OooO00o.OooOo00.u81eau7531.OooO0O0);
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
