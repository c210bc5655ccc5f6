/*
 * Abstract base for a paged, pull-to-refresh list of AdHolder items (a two-column grid by default)
 * that can mix in native ads from Pangle or Tencent. initViews builds the Pangle request when that
 * platform is configured, wires the adapter into the RecyclerView, shows the loading status and
 * calls the subclass's loadPage. loadData then routes refresh and load-more to onRefresh and
 * onLoadMore, which reset or advance page before calling loadPage again. Subclasses supply
 * loadPage and createItem, feed results through addData and end the spinner with finishRefresh.
 * loadNativeAd and loadTtAd wrap each returned ad in a fresh createItem() instance and pass the
 * list to a LoadCallback.
 */
package app.image.list;

import app.market.jump.MarketJumpUtils;
import app.common.adapter.ListCallbacks.ListCallback;
import app.ads.AdConfig;
import app.client.core.base.BaseFragment;
import app.binding.RefreshListBinding;
import app.gallery.main.ui.adapter.GridSpacingDecoration;
import app.gallery.main.ui.adapter.ImageAdapter;
import app.model.AdHolder;
import app.remote.client.widget.status.StatusHelper;
import app.remote.client.widget.status.StatusPage;
import app.ui.dialog.LoadingDialog;
import app.remote.client.util.SpUtils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.lunzige.widget.StatusLayout;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageListFragment<T extends AdHolder> extends BaseFragment
        implements StatusPage, ListCallback, OnRefreshLoadMoreListener {

    /**
     * Created in initViews, so it is null until then; addData, onRefresh and onLoadMore all
     * dereference it.
     */
    public ImageAdapter<T> adapter;

    public LoadingDialog loadingDialog;
    /**
     * adSlot and ttAdNative are only assigned in initViews when the platform is PANGLE, and
     * loadTtAd needs both past its install-time check.
     */
    public AdSlot adSlot;
    public TTAdNative ttAdNative;
    public NativeExpressAD2 nativeExpressAd;
    /**
     * One-based page number that loadPage is expected to read: onRefresh resets it to 1 and
     * onLoadMore increments it before each fetch.
     */
    public int page = 1;

    @Override
    public void initViews() {
        // The Pangle ad request is built once here and reused by every loadTtAd call, with its ad
        // count taken from getAdCount at this moment.
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE){
            ttAdNative = MarketJumpUtils.getAdManager().createAdNative(context);
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId("YOUR_PANGLE_CODE_ID")
                    //期望模板广告view的大小
                    .setExpressViewAcceptedSize(370f, 220f)
                    // 请求广告数量
                    .setAdCount(getAdCount())
                    .build();
        }

        adapter = new ImageAdapter<>(context);
        // 适配器已绑定 RecyclerView 后不能再设置点击监听
        if (adapter.recyclerView != null) {
            throw new IllegalStateException("are you ok?");
        }
        // The listener is set before setAdapter below, which is the order the preceding check
        // requires.
        adapter.itemClickListener = this;
        ((RefreshListBinding) binding).recyclerView.setHasFixedSize(true);
        ((RefreshListBinding) binding).recyclerView.addItemDecoration(createItemDecoration());
        ((RefreshListBinding) binding).recyclerView.setLayoutManager(createLayoutManager());
        ((RefreshListBinding) binding).recyclerView.setAdapter(adapter);
        // The status page shows loading until the subclass's loadPage reports back.
        showLoading();
        loadPage();
    }

    /**
     * Overridable hook; together with createLayoutManager it gives a vertical grid with a span
     * count of 2.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration(30, 2);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
    }

    /**
     * One value drives both ad networks: the Pangle slot's ad count and the Tencent loadAd count.
     */
    public int getAdCount(){
        return 3;
    }


    @Override
    public ViewBinding createBinding() {
        // Builds the binding by hand from fragment_image; the root view is cast to StatusLayout
        // and passed both as the binding root and as recyclerStatus, which getStatusLayout
        // returns.
        View view = getLayoutInflater().inflate(R.layout.fragment_image, null, false);
        // 记录当前查找的 id，找不到时用于报错
        int missingId = R.id.recycleView;
        WrapRecyclerView recyclerView = (WrapRecyclerView) view.findViewById(R.id.recycleView);
        if (recyclerView != null) {
            missingId = R.id.smartRefreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
            if (refreshLayout != null) {
                StatusLayout statusLayout = (StatusLayout) view;
                return new RefreshListBinding(statusLayout, recyclerView, refreshLayout, statusLayout);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Subclasses fetch the current page here and are expected to pass results to addData and call
     * finishRefresh.
     */
    public abstract void loadPage();

    /**
     * Factory for an empty item; both ad loaders call it once per ad and then set nativeAd or ttAd
     * on it.
     */
    public abstract T createItem();

    @Override
    public void loadData() {
        ((RefreshListBinding) binding).refreshLayout.setOnRefreshListener(this);
        ((RefreshListBinding) binding).refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Each call replaces nativeExpressAd with a new loader; the callback fires once, either with
     * one item per returned ad or with onAdFailed.
     */
    public void loadNativeAd(LoadCallback<T> callback) {

        //加载图集动态信息流
        nativeExpressAd = new NativeExpressAD2(context, "YOUR_TENCENT_AD_POS_ID", new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> nativeDataList) {
                // An empty or null result counts as a failure, so callers only ever get onAdLoaded
                // with at least one item.
                if (nativeDataList == null || nativeDataList.size() == 0) {
                    callback.onAdFailed();
                    return;
                }
                List<T> items = new ArrayList<>();
                for (NativeExpressADData2 data : nativeDataList) {
                    T item = createItem();
                    item.nativeAd = data;
                    items.add(item);
                }
                callback.onAdLoaded(items);
            }


            @Override
            public void onNoAD(AdError adError) {
                // Logs the Tencent error code and message before reporting failure, so no-fill and
                // errors both reach onAdFailed.
                LogUtils.e("腾讯广告 ImageFragment 动态信息流 onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                callback.onAdFailed();
            }
        });

        //设置广告大小
        nativeExpressAd.setAdSize(400, 0);
        //视频播放配置
        VideoOption2.Builder photoBuilder = new VideoOption2.Builder();
        //设置 WIFI下 视频自动播放
        photoBuilder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                //设置初始化视频是否有声音
                .setAutoPlayMuted(true)
                //设置详情页是否有声音
                .setDetailPageMuted(false)
                //设置自动播放最大时长
                .setMaxVideoDuration(0)
                //设置自动播放最小时长
                .setMinVideoDuration(0);
        nativeExpressAd.setVideoOption2(photoBuilder.build());
        //加载广告
        nativeExpressAd.loadAd(getAdCount());
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // Despite the setter name, this switches the status page to its error state with the given
        // listener as the retry action.
        StatusHelper.showError(this, listener);
    }

    @Override
    public void hide() {
        StatusHelper.hideStatus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public StatusLayout getStatusLayout() {
        return ((RefreshListBinding) binding).recyclerStatus;
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showError(int tipsTitleResId, int tipsDetailResId, View.OnClickListener listener) {
        StatusHelper.showStatus(this, tipsTitleResId, tipsDetailResId, listener);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no more data, no loadPage will run to stop the footer, so load-more is finished
        // here directly.
        if (adapter.noMoreData){
            ((RefreshListBinding) binding).refreshLayout.finishLoadMore();
            ToastUtils.showShort("没有更多了");
        }else {
            // page is incremented before the fetch, so loadPage reads the page it should load.
            page++;
            loadPage();
        }
    }



    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and empties the adapter before the fetch, so the reloaded first page does
        // not land after old items.
        page = 1;
        adapter.clear();
        loadPage();
    }

    public void loadTtAd(LoadCallback<T> callback) {
        //避免给新安装的用户展示广告
        long instalTime = SpUtils.getLong("instalTime");
        // 604800000 ms is 7 × 24 × 3600 × 1000, so ads are refused during the first seven days
        // after the stored install time.
        if (System.currentTimeMillis()-instalTime< 604800000L){
            callback.onAdFailed();
            return;
        }
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("广告请求失败", code, message);
                callback.onAdFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    // An empty or null list is routed through onError, so it is logged and
                    // reported as onAdFailed like a request error.
                    onError(-1, "ad is null");
                } else {
                    List<T> items = new ArrayList<>();
                    for (TTNativeExpressAd ad : ads) {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                LogUtils.e("onRenderFail");

                            }
                        });

                        // Rendering starts before the item is handed on; render outcomes are only
                        // observed through the listener above, which logs failures.
                        ad.render();
                        T item = createItem();
                        item.ttAd = ad;
                        items.add(item);
                    }
                    callback.onAdLoaded(items);
                }
            }


        });
    }


    /**
     * Null or empty input changes nothing; otherwise the items are appended to existing data or
     * become the adapter's data.
     */
    public void addData(List<T> items){
        ImageAdapter<T> imageAdapter = adapter;
        if (items != null && items.size() != 0) {
            List<T> data = imageAdapter.data;
            if (data != null && data.size() != 0) {
                // 已有数据时追加并只刷新新增部分
                imageAdapter.data.addAll(items);
                // The insert range starts at the old size: with 10 items present and 4 added, size
                // is 14, so items 10 to 13 are announced.
                imageAdapter.notifyItemRangeInserted(imageAdapter.data.size() - items.size(), items.size());
            } else {
                // The adapter keeps a reference to the caller's list rather than a copy, so later
                // addAll calls add to that same list.
                imageAdapter.data = items;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created lazily and reused; the message is only set when it is not already
     * showing, so a second call while visible keeps the first message.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.message = msg;
            loadingDialog.show();
        }
    }

    /**
     * Checks refresh and load-more separately, so a single call ends whichever gesture started the
     * current loadPage.
     */
    public void finishRefresh() {
        if (((RefreshListBinding) binding).refreshLayout.isRefreshing()) {
            ((RefreshListBinding) binding).refreshLayout.finishRefresh();
        }

        if (((RefreshListBinding) binding).refreshLayout.isLoading()) {
            ((RefreshListBinding) binding).refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {


    }

    /**
     * Result of an ad load: onAdLoaded gets items wrapping the ads, and onAdFailed is called when no
     * ads are available.
     */
    public interface LoadCallback<E> {
        void onAdLoaded(List<E> items);

        void onAdFailed();
    }
}
