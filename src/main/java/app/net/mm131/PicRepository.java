package app.net.mm131;

import app.image.list.ImageSource;
import app.image.list.LoadErrorTask;
import app.image.list.MM131GalleryFragment;
import app.model.AdHolder;
import app.model.BannerAdHolder;
import app.net.RetrofitClient;
import app.net.UrlListCallback;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicRepository {

    public static interface RequestTag{ }

    public TreeMap<String ,String> params = new TreeMap<>();

    public PicRepository(){
        initParams();
    }
    public void loadHot(final int lastIndex, RequestTag tag){
        initParams();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("lastIndex", String.valueOf(lastIndex));
        //签名排序
        params.put("sign", signParams(params));

        new RetrofitClient().create(MmApi.class).getHotPicAndRecommendList(
                params.get("lastIndex"),
                params.get("token"),
                params.get("applicationId"),
                params.get("api_version"),
                params.get("did"),
                params.get("appkey"),
                params.get("channel"),
                params.get("client_version"),
                params.get("versionCode"),
                params.get("packageName"),
                params.get("timestamp"),
                params.get("sign"),
                "http://mmapi.youmei.tv/"
        ).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            if (json.getInt("code") == 200) {
                                JSONArray array = json.getJSONObject("dataObj").getJSONArray("hotPicList");
                                List<AdHolder> data = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    AdHolder adHolder = new BannerAdHolder();
                                    adHolder.id = Integer.parseInt(item.getString("apid"));
                                    adHolder.coverUrl = "https://img1.hnllsy.com" + item.getString("cover_url");
                                    adHolder.title = item.getString("title");
                                    item.getInt("pic_num");
                                    adHolder.source = ImageSource.MM131;
                                    data.add(adHolder);
                                }
                                ((MM131GalleryFragment) tag).onPicsLoaded(
                                        data,
                                        json.getJSONObject("dataObj").getInt("lastIndex")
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
                        MM131GalleryFragment helper = (MM131GalleryFragment) tag;
                        helper.stopLoading();
                        helper.runTask(new LoadErrorTask(helper));
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(Disposable disp) { }
        });
    }

    public void loadNewest(final int lastIndex, RequestTag tag){
        initParams();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("lastIndex", String.valueOf(lastIndex));
        //签名排序
        params.put("sign", signParams(params));

        new RetrofitClient().create(MmApi.class).getNewPicAndRecommendList(
                params.get("lastIndex"),
                params.get("token"),
                params.get("applicationId"),
                params.get("api_version"),
                params.get("did"),
                params.get("appkey"),
                params.get("channel"),
                params.get("client_version"),
                params.get("versionCode"),
                params.get("packageName"),
                params.get("timestamp"),
                params.get("sign"),
                "http://mmapi.youmei.tv/"
        ).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            if (json.getInt("code") == 200) {
                                JSONArray array = json.getJSONObject("dataObj").getJSONArray("newPicList");
                                List<AdHolder> data = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    AdHolder adHolder = new BannerAdHolder();
                                    adHolder.id = Integer.parseInt(item.getString("apid"));
                                    adHolder.coverUrl = "https://shpr.nxjqt.com/" + item.getString("cover_url");
                                    adHolder.title = item.getString("title");
                                    item.getInt("pic_num");
                                    adHolder.source = ImageSource.MM131;
                                    data.add(adHolder);
                                }
                                ((MM131GalleryFragment) tag).onPicsLoaded(
                                        data,
                                        json.getJSONObject("dataObj").getInt("lastIndex")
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
                        MM131GalleryFragment helper = (MM131GalleryFragment) tag;
                        helper.stopLoading();
                        helper.runTask(new LoadErrorTask(helper));
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(Disposable disp) { }
                });
    }

    public void loadArticlePics(final int apid,final UrlListCallback callback){
        initParams();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("apid", String.valueOf(apid));
        //签名排序
        params.put("sign", signParams(params));

        new RetrofitClient().create(MmApi.class).getArticlePicDetail(
                params.get("apid"),
                params.get("token"),
                params.get("applicationId"),
                params.get("api_version"),
                params.get("did"),
                params.get("appkey"),
                params.get("channel"),
                params.get("client_version"),
                params.get("versionCode"),
                params.get("packageName"),
                params.get("timestamp"),
                params.get("sign"),
                "http://mmapi.youmei.tv/"
        ).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            if (json.getInt("code") == 200) {
                                JSONArray array = json.getJSONObject("dataObj").getJSONArray("picUrlList");
                                List<String> urls = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    String url = item.getString("pic_url");
                                    if(url.startsWith("/back")){
                                        urls.add("https://shpr.nxjqt.com" + url);
                                    }else{
                                        urls.add("https://img1.hnllsy.com" + url);
                                    }
                                }
                                callback.onSuccess(urls);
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
                });
    }

    public final void initParams() {
        params.clear();
        params.put("token", "TOKEN_PLACEHOLDER");
        params.put("applicationId", "1");
        params.put("api_version", "v20");
        params.put("did", "DEVICE_ID_PLACEHOLDER");
        params.put("appkey", "APP_KEY_PLACEHOLDER");
        params.put("channel", "APP_1");
        params.put("client_version", "2.0.6");
        params.put("versionCode", "253");
        params.put("packageName", "com.yr.mmpic");
    }

    public final String signParams(SortedMap<String,String> data) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, String> item = it.next();
            builder.append(item.getKey()).append("=").append(item.getValue()).append("&");
        }
        builder.append("SIGN_SALT_PLACEHOLDER");
        return EncryptUtils.encryptMD5ToString(builder.toString()).toUpperCase();
    }
}
