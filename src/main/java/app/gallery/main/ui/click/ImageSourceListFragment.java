/*
 * Shows a list of image sets from one of two sources that match a keyword, loads the pictures of a
 * tapped set and opens them in ImagePreviewActivity. loadPage sends the keyword search for the
 * current source. Mzitu pages by page number; MM131 pages by the lastId cursor returned with each
 * result and sends a signed parameter map. Each result goes to onDataLoaded, which waits for a
 * native ad load to report back, splices the ads into the page and then replaces or extends the
 * adapter list. setSource, onRefresh and the retry listeners reset the paging state before calling
 * loadPage again.
 */
package app.gallery.main.ui.click;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ads.AdConfig;
import app.binding.RefreshListBinding;
import app.model.AdHolder;
import app.net.PicListCallback;
import app.net.RetrofitClient;
import app.net.UrlListCallback;
import app.net.mm131.ArticleObserver;
import app.net.mm131.MmApi;
import app.net.mm131.PicRepository;
import app.net.mzitu.ArticleApi;
import app.net.mzitu.MzituApi;
import app.net.mzitu.MzituPageCallback;
import app.image.list.ImageListFragment;
import app.image.list.ImageSource;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

public class ImageSourceListFragment extends ImageListFragment<AdHolder> {

    // 图片来源标识
    public ImageSource source = ImageSource.MM131;
    /**
     * Sent as the search term with every page request of either source; it stays null when the
     * fragment is created through the no-argument constructor.
     */
    public String keyword;

    // 每页条目数
    private static final int PAGE_SIZE = 12;

    /**
     * Both clients are created lazily on first use in loadPage or onItemClick and reused
     * afterwards; each one serves only its own source.
     */
    public MzituApi mzituApi;
    public PicRepository picRepository;

    // 分页标识
    public int lastId = -1;

    // 图片预览基础地址
    public String baseUrl = "https://app.mmzztt.com";


    /**
     * The keyword is fixed here; source starts as MM131 until setSource is called.
     */
    public ImageSourceListFragment(String keyword) {
        this.keyword = keyword;
    }

    // Used only to restore the fragment after its activity is recreated; the activity then replaces it.
    public ImageSourceListFragment() {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        // position indexes adapter.data, which holds both the result items and the ads inserted by
        // onAdLoaded.
        AdHolder item = adapter.data.get(position);

        showLoading("加载中");

        // One callback serves both branches below; it reads the baseUrl field when the detail
        // arrives, so the preview gets the host set by whichever branch ran.
        UrlListCallback callback = new UrlListCallback() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();
                ImagePreviewActivity.start(getActivity(), urls, baseUrl);
            }
        };

        // The item's own source picks the detail source, so items keep working if the fragment's
        // source changes later.
        if (item.source == ImageSource.Mzitu) {

            if (mzituApi == null) {
                mzituApi = new MzituApi();
            }

            // baseUrl is set for each item before the request, so the preview receives the host
            // that matches that item's source.
            baseUrl = "https://app.mmzztt.com";
            mzituApi.loadPicDetail(item.id, callback);

        } else if (item.source == ImageSource.MM131) {

            if (picRepository == null) {
                picRepository = new PicRepository();
            }

            baseUrl = "https://www.mm131.net/";
            picRepository.loadArticlePics(item.id, callback);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both cursors go back to their start values, page 1 for Mzitu and lastId -1 for MM131,
        // and the adapter is emptied so the first result is shown on its own.
        lastId = -1;
        page = 1;
        adapter.clear();
        loadPage();
    }

    @Override
    public AdHolder createItem() {
        return new AdHolder();
    }

    @Override
    public void loadPage() {

        // The fragment's current source, not the source of any item, picks the search backend.
        if (source == ImageSource.Mzitu) {

            if (mzituApi == null) {
                mzituApi = new MzituApi();
            }

            // On error the retry listener resets page to 1; on success the cursor argument is
            // ignored because Mzitu pages by page number.
            PicListCallback callback = new PicListCallback() {
                @Override
                public void onError(String msg) {
                    finishRefresh();
                    setRetryListener(new PageRetryClickListener(ImageSourceListFragment.this));
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onSuccess(List<AdHolder> items, int lastId) {
                    onDataLoaded(items);
                }
            };

            // The search is subscribed on a background scheduler, and MzituPageCallback, given
            // mzituApi and the callback above, observes the result on the main thread.
            new RetrofitClient().create(ArticleApi.class)
                    .searchNovelList(keyword, page, "https://app.mmzztt.com")
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MzituPageCallback(mzituApi, callback));

        } else if (source == ImageSource.MM131) {

            if (picRepository == null) {
                picRepository = new PicRepository();
            }

            // On error the retry listener restarts the cursor at -1; on success the returned
            // lastId is stored before onDataLoaded runs, so the next loadPage sends it as the
            // cursor.
            PicListCallback callback = new PicListCallback() {
                @Override
                public void onError(String msg) {
                    finishRefresh();
                    setRetryListener(new LastIdRetryClickListener(ImageSourceListFragment.this));
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onSuccess(List<AdHolder> items, int lastId) {
                    ImageSourceListFragment.this.lastId = lastId;
                    onDataLoaded(items);
                }
            };

            // The request fields are put into the shared params map after initParams runs, so each
            // value put here replaces the one from the previous load under the same key.
            picRepository.initParams();
            String timestamp = String.valueOf(System.currentTimeMillis());
            picRepository.params.put("timestamp", timestamp);
            picRepository.params.put("keywords", keyword);
            picRepository.params.put("pageSize", String.valueOf(PAGE_SIZE));
            picRepository.params.put("lastId", String.valueOf(lastId));
            picRepository.params.put("contentType", String.valueOf(1));
            TreeMap<String, String> params = picRepository.params;
            // The sign is computed from the map once all the other fields are in it, and only then
            // added under its own key; a field put after this line would not be in the map passed
            // to signParams.
            params.put("sign", picRepository.signParams(params));

            // Every query value is read back from the signed map, so the request carries the same
            // values that signParams saw; the fields not put above are whatever the map already
            // holds.
            new RetrofitClient().create(MmApi.class)
                    .searchContent(params.get("keywords"), params.get("pageSize"),
                            params.get("lastId"), params.get("contentType"),
                            params.get("token"), params.get("applicationId"),
                            params.get("api_version"), params.get("did"),
                            params.get("appkey"), params.get("channel"),
                            params.get("client_version"), params.get("versionCode"),
                            params.get("packageName"), params.get("timestamp"),
                            params.get("sign"), "http://mmapi.youmei.tv/")
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ArticleObserver(picRepository, callback));
        }
    }

    /**
     * Receives one page of results from either source. Empty pages end here; other pages reach the
     * adapter only after the ad load reports back.
     */
    public void onDataLoaded(List<AdHolder> items) {

        // An empty result skips ads. After a later page it keeps the list and sets the no-more-data
        // flag; with nothing shown it shows the empty-state view and toast.
        if (items.size() == 0) {

            finishRefresh();
            if (adapter.getItemCount() > 0) {
                adapter.noMoreData = true;
                return;
            }
            showError(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
            ToastUtils.showShort("没有搜到任何结果");

            return;
        }

        // onAdLoaded and onAdFailed both end in onComplete, so the page is shown whether or not
        // ads arrive; onAdLoaded inserts the ads directly into items.
        LoadCallback<AdHolder> callback = new LoadCallback<AdHolder>() {

            public void onComplete() {

                hide();
                finishRefresh();

                if (source == ImageSource.Mzitu) {

                    // For Mzitu, page 1 replaces the adapter list and any later page is appended.
                    if (page == 1) {
                        adapter.data = items;
                        adapter.notifyDataSetChanged();
                    } else {
                        addData(items);
                    }

                    // 返回条目数量小于10表示没有更多数据
                    if (items.size() < 10) {
                        adapter.noMoreData = true;
                        ((RefreshListBinding) binding).refreshLayout.setEnableLoadMore(true);
                    }

                } else {

                    // lastId here already holds the value that the MM131 onSuccess stored before
                    // onDataLoaded ran, so the list is replaced only when that stored value is -1.
                    if (lastId == -1) {
                        adapter.data = items;
                        adapter.notifyDataSetChanged();
                    } else {
                        addData(items);
                    }

                    // 返回条目数量小于12表示没有更多数据
                    if (items.size() < 12) {
                        // The size checked here counts the ads inserted by onAdLoaded; for
                        // example, 11 MM131 results plus 2 ads give 13, which is not below 12, so
                        // noMoreData is not set.
                        adapter.noMoreData = true;
                        ((RefreshListBinding) binding).refreshLayout.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void onAdLoaded(List<AdHolder> ads) {

                if (source == ImageSource.MM131) {

                    // Ads go in only when the page has at least 6 items: the first at index 6,
                    // then every PAGE_SIZE / 2 + 1 = 7 places. items grows with each insert, so
                    // with 12 items and 2 ads the second ad lands at index 13, the end of the
                    // 13-entry list.
                    if (items.size() >= 6 && ads.size() > 0) {
                        int index = 6;  // 起始插入位置
                        for (AdHolder ad : ads) {
                            // Once an index passes the end, it stops advancing and the list stops
                            // growing, so every later ad is dropped as well.
                            if (index <= items.size()) {
                                items.add(index, ad);
                                index += PAGE_SIZE / 2 + 1;
                            }
                        }
                    }

                } else {

                    // Mzitu steps by 5 instead. With 12 items and 2 ads, the ads go to index 6 and
                    // then index 11 of the 13-entry list.
                    if (items.size() >= 6 && ads.size() > 0) {
                        int index = 6;
                        for (AdHolder ad : ads) {
                            if (index <= items.size()) {
                                items.add(index, ad);
                                index += 5;
                            }
                        }
                    }
                }

                onComplete();
            }

            @Override
            public void onAdFailed() {
                onComplete();
            }
        };

        // Only PANGLE and TENCENT start an ad load, and the page is added to the adapter only from
        // this callback.
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {

            loadTtAd(callback);

        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {

            loadNativeAd(callback);
        }
    }

    public void setSource(ImageSource source) {

        this.source = source;

        // 切换为妹子图且使用PANGLE广告时，广告数量改为2个
        if (source == ImageSource.Mzitu && AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_AD_CODE_ID")
                    .setExpressViewAcceptedSize(370f, 220f)
                    .setAdCount(2)
                    .build();
        }

        // Both cursors are reset together because the next load may use either one; clearing the
        // adapter makes the first page of the new source replace the old results rather than
        // extend them.
        page = 1;
        lastId = -1;
        showLoading();
        adapter.clear();
        loadPage();
    }
}
