/*
 * Follows MzituCallback's parsing path but builds plain AdHolder rows and reports to a
 * PicListCallback. The body is read as a JSON array, each element is filled through MzituApi.fill,
 * and the full list is passed on. A read or parse failure skips onSuccess and goes to onError,
 * which logs and forwards the exception text.
 */
package app.net.mzitu;

import app.model.AdHolder;
import app.net.PicListCallback;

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
 * 妹子图搜索结果 → AdHolder 列表（按页码翻页，不用 lastIndex）
 */
public class MzituPageCallback implements Observer<ResponseBody> {
    public final MzituApi api;
    public final PicListCallback callback;

    public MzituPageCallback(MzituApi api, PicListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onNext(ResponseBody b) {
        try {
            JSONArray array = new JSONArray(b.string());
            List<AdHolder> data = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                AdHolder holder = new AdHolder();
                api.fill(holder, array.getJSONObject(i));
                data.add(holder);
            }
            // An empty array still succeeds, with an empty list and 0.
            callback.onSuccess(data, 0);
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
