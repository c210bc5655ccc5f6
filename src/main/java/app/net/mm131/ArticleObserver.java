package app.net.mm131;

import app.image.list.ImageSource;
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
import org.json.JSONObject;

public class ArticleObserver implements Observer<ResponseBody> {
    public final PicListCallback callback;
    public ArticleObserver(PicRepository repository, PicListCallback callback){
        this.callback = callback;
    }
    @Override
    public void onNext(ResponseBody responseBody){
        try {
            JSONObject json = new JSONObject(responseBody.string());
            if (json.getInt("code") == 200) {
                JSONArray array = json.getJSONObject("dataObj").getJSONArray("articleList");
                List<AdHolder> data = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AdHolder adHolder = new AdHolder();
                    adHolder.id = Integer.parseInt(item.getString("apid"));
                    String url = item.getString("cover_url");
                    if(url.startsWith("/pic")){
                        adHolder.coverUrl = "https://img1.hnllsy.com" + url;
                    }else{
                        adHolder.coverUrl = "https://shpr.nxjqt.com/" + url;
                    }

                    adHolder.title = item.getString("title");
                    adHolder.source = ImageSource.MM131;
                    data.add(adHolder);
                }
                callback.onSuccess(
                        data,
                        json.getJSONObject("dataObj").getInt("lastId")
                );
            } else {
                onError(new Throwable(json.getString("msg")));
            }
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
    public void onSubscribe(Disposable disp) { }
}
