package app.client.core.download;

import app.net.RetrofitClient;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 检查更新: reads the update record and offers a newer version in a dialog (DownloadOwner).
 * The automatic check stays silent when there is nothing to offer; the manual one says so.
 */
public class SwitchHelper extends DownloadHost {

    public SwitchHelper(Context context) {
        super(context);
    }

    /**
     * Check at start-up.
     */
    public void init(boolean auto) {
        apply(auto);
    }

    /**
     * The subscription is not kept, so a check cannot be cancelled once started.
     */
    public void apply(boolean auto) {
        final RemoteService service = RetrofitClient.SingletonHolder.instance.create(RemoteService.class);
        // The request runs on the io scheduler and DownloadOwner on the main thread, where the
        // dialog and toasts must run. If the second record also fails, DownloadOwner.onError is
        // called.
        service.fetchPage1()
                // The second record is read when the first cannot be.
                .onErrorResumeNext(new Function<Throwable, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(Throwable throwable) {
                        return service.fetchPage2();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadOwner(this, auto));
    }
}
