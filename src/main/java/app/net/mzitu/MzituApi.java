/*
 * Fetches image-set lists and details over Retrofit with RxJava; every request runs on the io
 * scheduler and delivers on the Android main thread. The hot and newest lists both go through
 * MzituCallback, which turns the JSON article array into FeedAdHolder rows using fill. The detail
 * call parses its "images" array inline into URL strings. Read or parse failures are logged and
 * passed to the caller's onError as the exception's text.
 */
package app.net.mzitu;

import app.image.list.ImageSource;
import app.model.AdHolder;
import app.model.FeedAdHolder;
import app.net.RetrofitClient;
import app.net.UrlListCallback;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 妹子图接口：最热（排行榜）、最新列表和图集详情
 * 列表接口返回文章数组 [{id, title:{rendered}, thumb}]，详情接口返回一篇文章并带 images:[url]
 */
public class MzituApi {

    public static final String REFERER = "https://app.mmzztt.com";

    /**
     * Created once per MzituApi instance; REFERER is passed as the second argument of each of its
     * calls.
     */
    public final ArticleApi api = new RetrofitClient().create(ArticleApi.class);

    public interface ListCallback {
        void onError(String msg);

        void onSuccess(List<FeedAdHolder> items);
    }

    public void loadHot(int page, ListCallback callback) {
        api.getRankList(page, REFERER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MzituCallback(this, callback));
    }

    public void loadNewest(int page, ListCallback callback) {
        api.getNovelList(page, REFERER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MzituCallback(this, callback));
    }

    public void loadPicDetail(int id, final UrlListCallback callback) {
        api.getPostById(id, REFERER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody b) {
                        try {
                            // b.string() reads the whole body; a missing "images" key or a
                            // non-string entry throws JSONException and is reported through
                            // onError instead of onSuccess.
                            JSONArray array = new JSONObject(b.string()).getJSONArray("images");
                            List<String> urls = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                urls.add(array.getString(i));
                            }
                            callback.onSuccess(urls);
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
                });
    }

    /**
     * 读取列表中的一篇文章：id 为图集 id，thumb 为封面
     */
    public void fill(AdHolder holder, JSONObject item) throws JSONException {
        // Each getter throws JSONException when its key is missing or of the wrong type, which
        // aborts the whole list parse in the caller; title is an object whose "rendered" field
        // holds the text.
        holder.id = item.getInt("id");
        holder.title = item.getJSONObject("title").getString("rendered");
        holder.coverUrl = item.getString("thumb");
        holder.source = ImageSource.Mzitu;
    }
}
