/*
 * Observer for the list endpoints that reads the response body as a JSON array and builds one
 * FeedAdHolder per element via MzituApi.fill. It hands the whole list to the ListCallback on
 * success. A read or parse failure drops the partial list and goes to onError, which logs and
 * forwards the exception text.
 */
package app.net.mzitu;

import app.model.FeedAdHolder;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 妹子图列表结果 → FeedAdHolder 列表
 */
public class MzituCallback implements Observer<ResponseBody> {
    public final MzituApi api;
    public final MzituApi.ListCallback callback;

    public MzituCallback(MzituApi api, MzituApi.ListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onNext(ResponseBody b) {
        try {
            JSONArray array = new JSONArray(b.string());
            List<FeedAdHolder> data = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                FeedAdHolder holder = new FeedAdHolder();
                // One malformed element ends the loop, so the caller gets either every row or only
                // the error.
                api.fill(holder, array.getJSONObject(i));
                data.add(holder);
            }
            callback.onSuccess(data);
        } catch (IOException | JSONException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e.toString());
        callback.onError(e.toString());
    }

    @Override
    public void onComplete() { }

    @Override
    public void onSubscribe(Disposable d) { }
}
