/*
 * Shows a list of image sets from the Mzitu backend and opens the pictures of a tapped set in
 * ImagePreviewActivity. type -1 selects a one-column hot or newest list that uses one ad per page.
 * Any other type is sent as the tag of getNovelListByTag and shown in two columns with up to two
 * ads. The fragment passes itself as the result listener, so onSuccess and onError receive every
 * page. onSuccess waits for an ad load, splices the ads in and then replaces or extends the
 * adapter list.
 */
package app.ui.listener;

import app.ads.AdConfig;
import app.binding.RefreshListBinding;
import app.model.FeedAdHolder;
import app.net.RetrofitClient;
import app.net.UrlListCallback;
import app.net.mzitu.ArticleApi;
import app.net.mzitu.MzituApi;
import app.net.mzitu.MzituCallback;
import app.image.list.ImageListFragment;
import app.gallery.main.ui.adapter.GridSpacingDecoration;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class GalleryFragment extends ImageListFragment<FeedAdHolder> implements MzituApi.ListCallback {

    /**
     * Created on the first loadPage; onItemClick uses it without a null check, and items can only
     * be tapped after a load has filled the adapter.
     */
    public MzituApi presenter;

    /**
     * -1 stands for the hot or newest list; any other value is passed as the tag argument of
     * getNovelListByTag.
     */
    public int type = -1;

    /**
     * Read only when type is -1, to choose loadHot over loadNewest.
     */
    public boolean sortByHot = false;

    public GalleryFragment(int type) {
        this.type = type;
    }

    // Used only to restore the fragment after its activity is recreated; the activity then replaces it.
    public GalleryFragment() {
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        FeedAdHolder item = adapter.data.get(position);

        showLoading("加载中");

        presenter.loadPicDetail(item.id, new UrlListCallback() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();
                ImagePreviewActivity.start(getActivity(), urls, "https://app.mmzztt.com");
            }
        });
    }

    @Override
    public int getAdCount() {
        // Matches the ad splicing in onSuccess: the type -1 list uses only the first ad, and the
        // tag list uses up to two.
        return type == -1 ? 1 : 2;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration(30, 1);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return type == -1 ?
                new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false) :
                new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
    }

    @Override
    public FeedAdHolder createItem() {
        return new FeedAdHolder();
    }

    @Override
    public void loadPage() {

        if (presenter == null) {
            presenter = new MzituApi();
        }

        if (type == -1) {
            // Hot (sortByHot) and newest use different presenter calls, and the flag on the
            // adapter is set before the request is started.
            if (sortByHot) {
                adapter.newestFirst = false;
                presenter.loadHot(page, this);
            } else {
                adapter.newestFirst = true;
                presenter.loadNewest(page, this);
            }
        } else {
            // Tag lists take the same Retrofit path as the keyword search, and this fragment is
            // handed to MzituCallback as the listener for the result.
            new RetrofitClient().create(ArticleApi.class)
                    .getNovelListByTag(type, page, "https://app.mmzztt.com")
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MzituCallback(presenter, this));
        }
    }

    @Override
    public void onError(String msg) {
        // The retry listener set here resets page to 1 before it reloads.
        finishRefresh();
        setRetryListener(new RefreshClickListener(GalleryFragment.this));
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess(List<FeedAdHolder> items) {

        LoadCallback<FeedAdHolder> callback = new LoadCallback<FeedAdHolder>() {

            public void onComplete() {

                hide();
                finishRefresh();

                // page 1 replaces the adapter list, so a refresh or retry drops older results;
                // later pages are appended.
                if (page == 1) {
                    adapter.data = items;
                    adapter.notifyDataSetChanged();
                } else {
                    addData(items);
                }

                // 返回条目数量小于5表示没有更多数据
                if (items.size() < 5) {
                    // items.size() counts the ads inserted by onAdLoaded; for a type -1 page of 4
                    // results, one ad goes in at index 3 and gives 5, so noMoreData stays unset.
                    adapter.noMoreData = true;
                    ((RefreshListBinding) binding).refreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onAdLoaded(List<FeedAdHolder> ads) {

                if (type == -1) {
                    // The type -1 list takes only the first ad and places it as the fourth entry
                    // when more than 3 items came back.
                    if (items.size() > 3 && ads.size() > 0) {
                        items.add(3, ads.get(0));
                    }
                } else {
                    // Tag lists put ads at index 6 and then every 5 places; with 10 items and 2
                    // ads they land at index 6 and index 11, the second one appended to the end of
                    // the 11-entry list.
                    if (items.size() >= 6 && ads.size() > 0) {
                        int index = 6;
                        for (FeedAdHolder ad : ads) {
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

        // Only PANGLE and TENCENT start an ad load; the page reaches the adapter only through this
        // callback's onComplete.
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {

            loadTtAd(callback);

        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {

            loadNativeAd(callback);
        }
    }
}
