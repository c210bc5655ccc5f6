/*
 * Builds and drives the home search screen: createBinding inflates the layout and checks that each
 * required view exists, initViews fills the weather header, the search-history and hot-tag flows
 * and, once seven days have passed since the stored install time, a repeating banner ad, and
 * loadData wires the listeners. Weather comes either from the last known location, handed to a
 * geocoding task, or from a saved three-part address via loadSavedWeather, and both paths end in
 * loadWeather. Search history is one comma-separated file: initViews reads it into historyAdapter,
 * and onEditorAction moves or inserts the searched key at the front, rewrites the file and opens
 * SearchActivity. The hot-tag layout listener compares the current height with the first measured
 * height to tell collapsed from expanded, and it fades the banner area using the shared adShown
 * and adSuppressed flags.
 */
package app.home.fragment;

import app.ads.AdConfig;
import app.client.core.base.BaseFragment;
import app.binding.SearchPageBinding;
import app.net.RetrofitClient;
import app.net.WeatherApi;
import app.search.SearchHistoryPath;
import app.remote.client.util.SoftKeyboardWatcher;
import app.remote.client.util.SpUtils;
import app.market.jump.MarketJumpUtils;
import app.widget.tag.flow.TagAdapter;
import app.widget.tag.flow.TagClickListener;
import app.widget.tag.flow.model.TagItem;
import app.widget.tag.flow.view.TagTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.github.hymanme.tagflowlayout.TagFlowLayout;
import com.hjq.widget.view.ClearEditText;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.MM131NetActivity;
import com.talrator.novelremotecontrol.ui.activity.MzituActivity;
import com.talrator.novelremotecontrol.ui.activity.SearchActivity;
import com.talrator.novelremotecontrol.widget.ReboundScrollView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 首页
 */
public class HomeFragment extends BaseFragment implements TextView.OnEditorActionListener {
    @Override
    public void initViews() {
        // 修改状态栏字体颜色
        BarUtils.setStatusBarLightMode(getActivity(), true);

        ((SearchPageBinding) binding).relativeSecond.setAlpha(0.0f);

        // The source and observer are built with this fragment so they can reach its views. With
        // two subscribeOn calls, the one nearest the source decides the thread, so the work runs
        // on the io scheduler, and results arrive on the main thread.
        RedirectUrlSource urlSource = new RedirectUrlSource(this);
        Observable.create(urlSource)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UrlObserver(this));

        // 定位 获取天气信息
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Every branch that cannot produce a fresh location falls back to loadSavedWeather. That
        // method only loads weather when all three saved address parts are present.
        if (locationManager == null) {
            LogUtils.e("获取位置失败 locationManager is null");
            loadSavedWeather();
        } else {
            // 获得所有可用的位置提供器 这里选择获取gps或网络定位
            List<String> providers = locationManager.getProviders(true);
            // getProviders(true) returns only enabled providers, so an empty list means location
            // is switched off.
            if (providers.size() <= 0) {
                LogUtils.e("获取位置失败 providers.size() <= 0");
                loadSavedWeather();
            } else {
                // GPS is preferred over network. A provider that is neither leaves
                // locationProvider null, and the permission branch below is skipped.
                String locationProvider = null;
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else {
                    // 没有可用的位置提供器
                    LogUtils.e("获取位置失败 providers.contains not contains gps and net");
                    loadSavedWeather();
                }
                // Runs only when a GPS or network provider was chosen and either location
                // permission is granted. If neither permission is granted, the saved address is
                // used instead.
                if (locationProvider != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    // The lint warning is suppressed because the enclosing condition has already
                    // checked the permissions through ContextCompat.
                    @SuppressLint("MissingPermission")
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    // getLastKnownLocation only returns a cached fix and can be null, for example
                    // when no fix has been obtained yet. In that case the saved address is used.
                    if (location != null) {
                        // Geocoding runs on a single background thread so the UI thread is not
                        // blocked. The task gets this fragment and the location.
                        ThreadUtils.executeBySingle(new GeocodeLocationTask(this, location));
                    } else {
                        LogUtils.e("获取位置失败 location is null");
                        loadSavedWeather();
                    }
                } else if (locationProvider != null) {
                    loadSavedWeather();
                }
            }
        }

        ((SearchPageBinding) binding).tagLayoutSecond.setTitle("搜索历史");
        ((SearchPageBinding) binding).tagLayoutSecond.findViewById(R.id.rl_show_more).callOnClick();
        ((SearchPageBinding) binding).tagLayoutSecond.findViewById(R.id.rl_show_more).setVisibility(View.GONE);
        // Each call creates a new TagTextView and ignores the view passed in for reuse.
        historyAdapter = new TagAdapter<TagItem>() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TagTextView tagView = new TagTextView(context);
                tagView.setText(dataList.get(position).name);
                return tagView;
            }
        };
        ((SearchPageBinding) binding).tagLayoutSecond.setTagAdapter(historyAdapter);

        // History is a single comma-separated string. For example, "cat,dog" yields two tags, both
        // with id 0. A key that itself contains a comma is read back as several tags.
        String savedHistory = FileIOUtils.readFile2String(SearchHistoryPath.searchHistoryPath);
        List<TagItem> listHistory = null;
        if (!TextUtils.isEmpty(savedHistory)) {
            String[] split = savedHistory.split(",");
            listHistory = new ArrayList<>();
            for (String entry : split) {
                listHistory.add(new TagItem(0, entry));
            }
        }
        // The adapter is only replaced and notified when the file held at least one entry. An
        // empty or missing file leaves hasHistory false and the adapter empty.
        if (listHistory != null && listHistory.size() != 0) {
            hasHistory = true;
            historyAdapter.dataList.clear();
            historyAdapter.dataList.addAll(listHistory);
            historyAdapter.notifyDataSetChanged();
        }
        // 热门标签
        tagAdapter = new TagAdapter<TagItem>() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TagTextView tagView = new TagTextView(context);
                tagView.setText(dataList.get(position).name);
                // Hot tags are centred. History tags (above) keep the default gravity.
                tagView.setGravity(Gravity.CENTER);
                return tagView;
            }
        };
        // loadMzituTags fills tagAdapter.dataList before the adapter is attached to the flow
        // layout.
        loadMzituTags();
        ((SearchPageBinding) binding).tagLayoutFirst.setTagAdapter(tagAdapter);

        // 横幅广告
        long currentTimeMillis = System.currentTimeMillis();
        // The threshold is seven days in milliseconds: 1000·60·60·24·7 = 604,800,000. This fits in
        // an int before it is widened for the long subtraction. Banners load only when the time
        // since the stored "instalTime" value is greater than that.
        long installTime = SpUtils.getLong("instalTime");
        if (currentTimeMillis - installTime > 1000 * 60 * 60 * 24 * 7) {
            // ttAdNative must be created before loadPangleBanner, because that method calls
            // loadBannerExpressAd on it.
            if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
                ttAdNative = MarketJumpUtils.getAdManager().createAdNative(context);
                loadPangleBanner();
                // Starts immediately and repeats every 10 seconds. The task is posted to the UI
                // thread because the Timer runs on its own thread; onDestroy cancels the Timer.
                bannerTimer = new Timer();
                bannerTimer.schedule(new PangleBannerTimerTask() {
                    @Override
                    public void run() {
                        // The reload task is given the timer task, not the fragment.
                        // PangleBannerTimerTask.getOwner lets it reach the fragment from there.
                        ThreadUtils.runOnUiThread(new PangleBannerReloadTask(this));
                    }
                }, 0, 10 * 1000);
            } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
                // This follows the same pattern with a 30-second period. Because the delay is 0,
                // the first reload task is posted straight after this direct load call.
                loadTencentBanner();
                bannerTimer = new Timer();
                bannerTimer.schedule(new TencentBannerTimerTask() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiThread(new TencentBannerReloadTask(this));
                    }
                }, 0, 30 * 1000);
            }
        }
    }

    @Override
    public ViewBinding createBinding() {
        // The view is inflated with no parent and not attached. The root is cast to RelativeLayout
        // below, so the layout's root element must be a RelativeLayout.
        View rootView = getLayoutInflater().inflate(R.layout.fragment_home, null, false);
        // id always holds the last resource looked up. When a lookup returns null, breaking out of
        // the labelled block leaves id pointing at the missing view, so the exception can name it.
        int id;
        missingId:
        {
            // The views are checked one after another, and the first missing one stops the checks.
            // For example, if iv_main_home is absent, the later ids are never looked up.
            id = R.id.express_layout;
            FrameLayout expressLayout = rootView.findViewById(id);
            if (expressLayout == null) {
                break missingId;
            }
            id = R.id.iv_clear_history;
            ImageView clearHistory = rootView.findViewById(id);
            if (clearHistory == null) {
                break missingId;
            }
            id = R.id.iv_main_home;
            ImageView mainHome = rootView.findViewById(id);
            if (mainHome == null) {
                break missingId;
            }
            id = R.id.iv_refresh_tags;
            ImageView refreshTags = rootView.findViewById(id);
            if (refreshTags == null) {
                break missingId;
            }
            id = R.id.ll_home_fragment;
            LinearLayout homeFragmentLayout = rootView.findViewById(id);
            if (homeFragmentLayout == null) {
                break missingId;
            }
            id = R.id.ll_weather;
            LinearLayout weatherLayout = rootView.findViewById(id);
            if (weatherLayout == null) {
                break missingId;
            }
            id = R.id.reboundScrollView;
            ReboundScrollView reboundScrollView = rootView.findViewById(id);
            if (reboundScrollView == null) {
                break missingId;
            }
            id = R.id.rl_history;
            RelativeLayout historyLayout = rootView.findViewById(id);
            if (historyLayout == null) {
                break missingId;
            }
            id = R.id.rl_mainImage_home;
            RelativeLayout mainImageLayout = rootView.findViewById(id);
            if (mainImageLayout == null) {
                break missingId;
            }
            id = R.id.searchView;
            ClearEditText searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.tag_flow_layout;
            TagFlowLayout tagFlowLayout = rootView.findViewById(id);
            if (tagFlowLayout == null) {
                break missingId;
            }
            id = R.id.tag_flow_layout_history;
            TagFlowLayout tagFlowLayoutHistory = rootView.findViewById(id);
            if (tagFlowLayoutHistory == null) {
                break missingId;
            }
            id = R.id.tv_weather_address;
            TextView weatherAddress = rootView.findViewById(id);
            if (weatherAddress == null) {
                break missingId;
            }
            id = R.id.tv_weather_info;
            TextView weatherInfo = rootView.findViewById(id);
            if (weatherInfo == null) {
                break missingId;
            }
            id = R.id.viewShadle;
            View shadeView = rootView.findViewById(id);
            if (shadeView == null) {
                break missingId;
            }
            // This is reached only when every lookup above found its view. The views are passed in
            // the order the SearchPageBinding constructor expects.
            return new SearchPageBinding((RelativeLayout) rootView, expressLayout, clearHistory, mainHome,
                    refreshTags, homeFragmentLayout, weatherLayout, reboundScrollView, historyLayout,
                    mainImageLayout, searchView, tagFlowLayout, tagFlowLayoutHistory, weatherAddress,
                    weatherInfo, shadeView);
        }
        // getResourceName returns the full resource name of the id that failed, which makes the
        // error message readable.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @Override
    public void loadData() {
        ((SearchPageBinding) binding).linearFirst.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When linearFirst's top offset is non-zero, relativeSecond grows to 240dp plus
                // that offset. For example, with top 60px on a density-3 screen, the height is 720
                // + 60 = 780px. The offset is kept in extraHeight.
                if (top != 0) {
                    ViewGroup.LayoutParams layoutParams = ((SearchPageBinding) binding).relativeSecond.getLayoutParams();
                    layoutParams.height = ConvertUtils.dp2px(240f) + top;
                    ((SearchPageBinding) binding).relativeSecond.setLayoutParams(layoutParams);
                    extraHeight = top;
                }
            }
        });
        ((SearchPageBinding) binding).scrollView.setListener(new ScrollReboundListener(this));
        ((SearchPageBinding) binding).clearHistoryImage.setOnClickListener(new ClearHistoryClickListener(this));
        ((SearchPageBinding) binding).refreshTagsImage.setVisibility(View.GONE);
        ((SearchPageBinding) binding).refreshTagsImage.setOnClickListener(new RotateOnClickListener(this));
        ((SearchPageBinding) binding).searchInput.setOnEditorActionListener(this);
        // Only the callback is assigned to the watcher. SearchKeyboardListener receives this
        // fragment.
        new SoftKeyboardWatcher(getActivity()).callback = new SearchKeyboardListener(this);
        ((SearchPageBinding) binding).searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        ((SearchPageBinding) binding).tagLayoutFirst.setTagListener(new TagClickListener() {
            @Override
            public void onTagLongClick(View view, int position) {

            }

            @Override
            public void onTagClick(View view, int position) {
                // Ids -1 and -2 are the two fixed entries that loadMzituTags puts at the front.
                // Every other id is a tag id from the asset file, passed to MzituActivity with the
                // tag's title.
                TagItem tagItem = tagAdapter.dataList.get(position);
                if (tagItem.id == -1) {
                    startActivity(new Intent(context, MzituActivity.class));
                } else if (tagItem.id == -2) {
                    startActivity(new Intent(context, MM131NetActivity.class));
                } else {
                    Intent intent = new Intent(context, MzituActivity.class);
                    intent.putExtra("tag", tagItem.id);
                    intent.putExtra("title", tagItem.name);
                    startActivity(intent);
                }
            }
        });

        ((SearchPageBinding) binding).tagLayoutSecond.setTagListener(new TagClickListener() {
            @Override
            public void onTagLongClick(View view, int position) {

            }

            @Override
            public void onTagClick(View view, int position) {
                // Clicking a history tag puts its text in the search box. It then sends the search
                // IME action, which this fragment handles in onEditorAction, so the tag is saved
                // to the front of the history and SearchActivity opens.
                TagItem tagItem = historyAdapter.dataList.get(position);
                String name = tagItem.name;
                ((SearchPageBinding) binding).searchInput.setText(name);
                ((SearchPageBinding) binding).searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        });

        ((SearchPageBinding) binding).tagLayoutFirst.addOnLayoutChangeListener(new LayoutHolder() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // -1 means no height has been measured yet. The first layout's height is taken as
                // the collapsed height.
                if (collapsedHeight == -1) {
                    collapsedHeight = bottom - top;
                }

                // A height within 10px of the first height counts as collapsed. For example, if
                // the first height was 300, then 305 is collapsed and 500 is expanded.
                if (Math.abs(bottom - top - collapsedHeight) < 10) {
                    LogUtils.i("tagFlowLayout 合起");
                    if (adShown) {
                        // When the ad is suppressed, the collapsed state fades relativeSecond out
                        // over 520ms. Otherwise it fades relativeSecond in over 800ms. Each
                        // animation's update listener is built from this LayoutHolder, and
                        // LayoutHolder.getOwner gives access to the fragment.
                        if (adSuppressed) {
                            ((SearchPageBinding) binding).relativeSecond.animate().alpha(0f).setDuration(520).setUpdateListener(new ProportionalPaddingUpdater(this)).start();
                        } else {
                            ((SearchPageBinding) binding).relativeSecond.animate().alpha(1f).setDuration(800).setUpdateListener(new ReverseHeightPaddingUpdater(this)).start();
                        }
                    }

                    if (!adSuppressed) {
                        ((SearchPageBinding) binding).frameLayout.setVisibility(View.VISIBLE);
                    }
                    ((SearchPageBinding) binding).linearSecond.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.i("tagFlowLayout 展开");
                    // Starting a delayed transition on linearFirst's parent makes the visibility
                    // changes below animate instead of switching at once.
                    TransitionManager.beginDelayedTransition((ViewGroup) ((SearchPageBinding) binding).linearFirst.getParent());
                    if (adShown && !adSuppressed) {
                        ((SearchPageBinding) binding).relativeSecond.animate().alpha(0f).setDuration(520).setUpdateListener(new ScrollPaddingUpdater(this)).start();
                    }
                    // INVISIBLE rather than GONE keeps the space of the banner frame and the
                    // second section, so the surrounding layout does not move.
                    if (!adSuppressed) {
                        ((SearchPageBinding) binding).frameLayout.setVisibility(View.INVISIBLE);
                    }
                    ((SearchPageBinding) binding).linearSecond.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    public final void loadWeather(String province, String city, String district) {
        ((SearchPageBinding) binding).titleText.setText(province + "·" + city
                + (TextUtils.isEmpty(district) ? "" : "·") + district);
        ((SearchPageBinding) binding).descText.setText("正在获取天气信息");
        // The request asks for the "observe" and "tips" parts. As in initViews, it runs on the io
        // scheduler and is handled on the main thread.
        RetrofitClient.SingletonHolder.instance
                .create(WeatherApi.class)
                .getWeather("pc", province, city, district, "observe|tips")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherObserver() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.string());
                            LogUtils.i(jsonObject.toString());
                            int status = jsonObject.getInt("status");
                            // A non-200 status is passed to this observer's own onError with the
                            // server's message. That call goes to the method below, not to the Rx
                            // stream.
                            if (status != 200) {
                                onError(new Throwable(jsonObject.getString("message")));
                            } else {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject observe = data.getJSONObject("tips").getJSONObject("observe");
                                // This table maps wind-direction codes "0" to "7" to
                                // compass-direction labels. optString falls back to the
                                // unknown-wind label for any other code.
                                JSONObject wind = new JSONObject();
                                wind.put("0", "北风");
                                wind.put("1", "东北风");
                                wind.put("2", "东风");
                                wind.put("3", "东南风");
                                wind.put("4", "南风");
                                wind.put("5", "西南风");
                                wind.put("6", "西风");
                                wind.put("7", "西北风");
                                ((SearchPageBinding) binding).descText.setText(data.getJSONObject("observe").getString("weather") + " " +
                                        data.getJSONObject("observe").getString("degree") + "℃\n" +
                                        wind.optString(data.getJSONObject("observe").getString("wind_direction"), "未知风") +
                                        data.getJSONObject("observe").getString("wind_power") + "级\n\n" +
                                        observe.get(String.valueOf(new Random().nextInt(2))));
                            }
                        } catch (JSONException | IOException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a district was given, the request is retried after one second.
                        // WeatherRetryTask is built with only province and city. Once the district
                        // is empty, the failure is shown, a toast appears and FadeOutTask is
                        // posted.
                        if (!TextUtils.isEmpty(district)) {
                            ThreadUtils.runOnUiThreadDelayed(new WeatherRetryTask(this, province, city), 1000);
                        } else {
                            LogUtils.e("天气信息获取失败", e.toString());
                            ((SearchPageBinding) binding).descText.setText("天气信息获取失败");
                            ToastUtils.showShort("天气信息获取失败: " + e.toString());
                            ThreadUtils.runOnUiThreadDelayed(new FadeOutTask(this), 1000);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This adapter holds the search-history tags read from the history file in initViews.
     */
    public TagAdapter<TagItem> historyAdapter;
    /**
     * This adapter holds the hot tags filled by loadMzituTags, with the two fixed entries at
     * positions 0 and 1.
     */
    public TagAdapter<TagItem> tagAdapter;
    /**
     * This object and nativeAdData are set only on the TENCENT banner path. nativeAdData is
     * released in onDestroy.
     */
    public NativeExpressAD2 nativeExpressAd;
    public NativeExpressADData2 nativeAdData;
    /**
     * These three fields are set only on the PANGLE banner path. ttAdNative must exist before
     * loadPangleBanner runs.
     */
    public TTNativeExpressAd ttExpressAd;
    public AdSlot adSlot;
    public TTAdNative ttAdNative;
    /**
     * Set to true in initViews only when the history file held at least one entry.
     */
    public boolean hasHistory;
    // 广告数据加载完成
    public boolean adLoaded;
    /**
     * Read by the tag layout listener and the render callbacks. When true, rendered banners turn
     * the header text white.
     */
    public boolean adShown = false;
    /**
     * When true, the collapsed and expanded handlers leave the banner frame's visibility
     * unchanged, and the collapsed handler fades relativeSecond out instead of in.
     */
    public boolean adSuppressed = false;

    /**
     * -1 is the unmeasured value. The first layout of the hot-tag flow replaces it with its
     * height.
     */
    public int collapsedHeight = -1;
    /**
     * The last non-zero top offset of linearFirst, recorded when relativeSecond was resized.
     */
    public int extraHeight;
    public LocationManager locationManager;
    public int baseHeight;
    // Repeats the banner load while the fragment lives; null when no banner is loaded.
    public Timer bannerTimer;

    public static final int PLACEHOLDER_ID = 0;

    /**
     * These abstract bases let nested helpers that are given an anonymous instance (this) reach
     * the fragment through getOwner. For example, TencentBannerReloadTask receives the timer task
     * itself.
     */
    public abstract class TencentBannerTimerTask extends TimerTask {
        public HomeFragment getOwner() {
            return HomeFragment.this;
        }
    }

    public abstract class PangleBannerTimerTask extends TimerTask {
        public HomeFragment getOwner() {
            return HomeFragment.this;
        }
    }

    public abstract class WeatherObserver implements Observer<ResponseBody> {
        public HomeFragment getOwner() {
            return HomeFragment.this;
        }
    }

    public abstract class LayoutHolder implements View.OnLayoutChangeListener {
        public HomeFragment getOwner() {
            return HomeFragment.this;
        }
    }

    /**
     * The asset holds two arrays of objects with tagid, title and num fields. Popular tags are
     * added to randomList, and the rest are collected in tagItems0.
     */
    public final void loadMzituTags() {
        try {
            LinkedList<TagItem> randomList = new LinkedList<>();
            JSONArray jsonArray = new JSONArray(ResourceUtils.readAssets2String("mzitu_tags.json"));
            JSONArray tagArray0 = jsonArray.getJSONArray(0);
            JSONArray tagArray1 = jsonArray.getJSONArray(1);
            ArrayList<TagItem> tagItems0 = new ArrayList<>();
            for (int i = 0; i < tagArray0.length(); i++) {
                JSONObject jsonObject = tagArray0.getJSONObject(i);
                // In the first array, tags with a "num" above 90 go to the shuffled main list. In
                // the second array the cut-off is 50. All other tags only compete for
                // the five random picks below.
                if (jsonObject.getInt("num") > 90) {
                    randomList.add(new TagItem(jsonObject.getInt("tagid"), jsonObject.getString("title")));
                } else {
                    tagItems0.add(new TagItem(jsonObject.getInt("tagid"), jsonObject.getString("title")));
                }
            }
            // The first group is shuffled on its own before the second group is appended. After
            // that the whole list is shuffled again, so the final order is fully mixed.
            Collections.shuffle(randomList);
            for (int i = 0; i < tagArray1.length(); i++) {
                JSONObject jsonObject = tagArray1.getJSONObject(i);
                if (jsonObject.getInt("num") > 50) {
                    randomList.add(new TagItem(jsonObject.getInt("tagid"), jsonObject.getString("title")));
                } else {
                    tagItems0.add(new TagItem(jsonObject.getInt("tagid"), jsonObject.getString("title")));
                }
            }
            Collections.shuffle(randomList);

            // Five less popular tags are picked at random by shuffling and taking the first five.
            // At least five tags must fall below the cut-offs, or get throws
            // IndexOutOfBoundsException, which the JSONException handler does not catch.
            Collections.shuffle(tagItems0);
            for (int i = 0; i < 5; i++) {
                randomList.add(tagItems0.get(i));
            }
            Collections.shuffle(randomList);
            // addFirst is called twice, so the -2 entry ends up in position 0 and the -1 entry in
            // position 1. The tag click handler opens a dedicated activity for each of these ids.
            randomList.addFirst(new TagItem(-1, "妹子"));
            randomList.addFirst(new TagItem(-2, "MM520"));
            tagAdapter.dataList.clear();
            tagAdapter.dataList.addAll(randomList);
            tagAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On malformed JSON the adapter is left as it was, so the hot-tag flow stays empty on
            // first load.
            e.printStackTrace();
        }
    }

    // *************************banner*****************************

    public final void loadPangleBanner() {
        // The slot requests one banner with an accepted express size of 400 by 180 and vertical
        // orientation. It is rebuilt on each call, including every timer reload.
        adSlot = new AdSlot.Builder().setCodeId("YOUR_PANGLE_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(400f, 180f)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure, the header text goes back to the dark colours because no ad image
                // sits behind it.
                LogUtils.e("ImagePreviewActivity Banner load error", code, message);
                adLoaded = false;
                ((SearchPageBinding) binding).titleText.setTextColor(ContextCompat.getColor(context, com.hjq.widget.R.color.black75));
                ((SearchPageBinding) binding).descText.setTextColor(ContextCompat.getColor(context, com.hjq.widget.R.color.black65));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is treated as an error, code -1. That call also resets the
                // header text colours.
                if (ads == null || ads.size() == 0) {
                    onError(-1, "ad is null");
                    adLoaded = false;
                    return;
                }
                //设置渲染回调
                ttExpressAd = ads.get(0);
                // The callbacks below run after render() is called at the end of this method.
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        adLoaded = false;
                        LogUtils.e("ImagePreviewActivity Banner render fail");
                        ((SearchPageBinding) binding).titleText.setTextColor(ContextCompat.getColor(context, com.hjq.widget.R.color.black75));
                        ((SearchPageBinding) binding).descText.setTextColor(ContextCompat.getColor(context, com.hjq.widget.R.color.black65));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The old banner is removed before the new one is added. This keeps one
                        // banner in the frame across the repeating reloads. The view is stretched
                        // to full screen width, and the second section is pinned to the frame's
                        // top.
                        adLoaded = true;
                        ((SearchPageBinding) binding).frameLayout.removeAllViews();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        view.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((SearchPageBinding) binding).linearSecond.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        ((SearchPageBinding) binding).linearSecond.setLayoutParams(params);
                        ((SearchPageBinding) binding).frameLayout.addView(view);
                        ((SearchPageBinding) binding).dividerView.setAlpha(0.5f);
                        if (adShown) {
                            ((SearchPageBinding) binding).titleText.setTextColor(Color.WHITE);
                            ((SearchPageBinding) binding).descText.setTextColor(Color.WHITE);
                        }
                    }
                });
                //设置dislike回调
                ttExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        ((SearchPageBinding) binding).frameLayout.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                //渲染
                ttExpressAd.render();
            }
        });
    }

    public final void loadTencentBanner() {
        // The banner is loaded with a position id and a listener. Only the first ad in the
        // returned list is used.
        nativeExpressAd = new NativeExpressAD2(context, "YOUR_TENCENT_BANNER_POS_ID", new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                LogUtils.i("腾讯广告 HomeFragment 横幅 onLoadSuccess " + list.size());
                if (list.size() > 0) {
                    nativeAdData = list.get(0);

                    // When the ad is closed, the frame is emptied. On a successful render, the old
                    // banner is cleared and the new view is added only if getAdView is non-null.
                    nativeAdData.setAdEventListener(new AdEventListener() {
                        @Override
                        public void onExposed() {
                            LogUtils.i("腾讯广告 HomeFragment 横幅 onExposed");
                        }

                        @Override
                        public void onClick() {
                            LogUtils.i("腾讯广告 HomeFragment 横幅 onClick");
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtils.i("腾讯广告 HomeFragment 横幅 onAdClosed");
                            ((SearchPageBinding) binding).frameLayout.removeAllViews();
                        }

                        @Override
                        public void onRenderSuccess() {
                            LogUtils.i("腾讯广告 HomeFragment 横幅 onRenderSuccess");
                            ((SearchPageBinding) binding).frameLayout.removeAllViews();
                            if (nativeAdData.getAdView() != null) {
                                adLoaded = true;
                                // Sizing and layout follow the PANGLE render path: full screen
                                // width, the second section pinned to the top, the divider at half
                                // opacity, and white header text when adShown is true.
                                ViewGroup.LayoutParams layoutParams = nativeAdData.getAdView().getLayoutParams();
                                layoutParams.width = ScreenUtils.getScreenWidth();
                                nativeAdData.getAdView().setLayoutParams(layoutParams);
                                ((SearchPageBinding) binding).frameLayout.addView(nativeAdData.getAdView());

                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((SearchPageBinding) binding).linearSecond.getLayoutParams();
                                params.gravity = Gravity.TOP;
                                ((SearchPageBinding) binding).linearSecond.setLayoutParams(params);
                                ((SearchPageBinding) binding).dividerView.setAlpha(0.5f);
                                if (adShown) {
                                    ((SearchPageBinding) binding).titleText.setTextColor(Color.WHITE);
                                    ((SearchPageBinding) binding).descText.setTextColor(Color.WHITE);
                                }
                            }
                        }

                        @Override
                        public void onRenderFail() {
                            LogUtils.i("腾讯广告 HomeFragment 横幅 onRenderFail");
                            adLoaded = false;
                        }
                    });
                    nativeAdData.render();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e("腾讯广告 HomeFragment 横幅 onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                adLoaded = false;
            }
        });

        // An ad size of 0 by 0 is passed before loading. The video options autoplay only on Wi-Fi
        // and start muted, while the detail page plays with sound. loadAd(1) requests a single ad.
        nativeExpressAd.setAdSize(0, 0);
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        nativeExpressAd.setVideoOption2(builder.build());
        nativeExpressAd.loadAd(1);
    }

    public final void loadSavedWeather() {
        // The three parts are stored by earlier code under the keys read here. If any part is
        // empty, nothing is loaded and the header keeps its layout text.
        String address_sf = SpUtils.getString("address_sf");
        String address_cs = SpUtils.getString("address_cs");
        String address_xq = SpUtils.getString("address_xq");

        if (!TextUtils.isEmpty(address_sf) && !TextUtils.isEmpty(address_cs) && !TextUtils.isEmpty(address_xq)) {
            loadWeather(address_sf, address_cs, address_xq);
        }
    }

    //销毁广告
    @Override
    public void onDestroy() {
        // Ad data is destroyed and the timer cancelled here, so no further reload tasks are
        // scheduled after the fragment is gone.
        super.onDestroy();

        //需要释放资源时（比如Activity.onDestroy）
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled, and an empty query is ignored. Returning false lets
        // the editor continue its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CharSequence text = v.getText();
            String key = text.toString();
            if (!TextUtils.isEmpty(key)) {
                String savedHistory = FileIOUtils.readFile2String(SearchHistoryPath.searchHistoryPath);
                StringBuilder history;
                if (!TextUtils.isEmpty(savedHistory)) {
                    history = new StringBuilder(savedHistory);
                    int index = -1;
                    String[] split = history.toString().split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(key)) {
                            index = i;
                            break;
                        }
                    }
                    // A key that is already present is swapped with the first entry, not shifted.
                    // For example, "a,b,c" with key "c" becomes "c,b,a". A new key is put in
                    // front: "a,b,c" with "d" becomes "d,a,b,c".
                    if (index != -1) {
                        split[index] = split[0];
                        split[0] = key;
                    } else {
                        String[] newSplit = new String[split.length + 1];
                        newSplit[0] = key;
                        for (int i = 1; i < newSplit.length; i++) {
                            newSplit[i] = split[i - 1];
                        }
                        split = newSplit;
                    }
                    history = new StringBuilder();
                    for (String entry : split) {
                        history.append(entry).append(",");
                    }
                    // This removes the trailing comma added after the last entry. When there was
                    // no saved history, the file holds just the key.
                    history.deleteCharAt(history.length() - 1);
                } else {
                    history = new StringBuilder(key);
                }
                // The file is rewritten before SearchActivity starts. historyAdapter is not
                // refreshed here, so new entries appear the next time initViews reads the file.
                FileIOUtils.writeFileFromString(SearchHistoryPath.searchHistoryPath, history.toString());

                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("searchKey", key);
                startActivity(intent);
            }
        }
        return false;
    }
}
