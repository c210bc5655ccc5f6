/*
 * Fills the image list from PicRepository, with page holding the server's cursor rather than a
 * page number. A value of -1 asks for the first page, and each result replaces page with the
 * returned lastIndex. A load made while page is -1 replaces the adapter's list; later loads
 * append, and an empty result sets noMoreData. Clicking an item fetches its picture URLs and opens
 * the preview.
 */
package app.image.list;

import app.model.AdHolder;
import app.model.BannerAdHolder;
import app.net.UrlListCallback;
import app.net.mm131.PicRepository;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

import java.util.List;

/**
 * MM131 图库列表：最新/最热（sortByHot 为 true 时最热），按服务器返回的 lastIndex 翻页，page 即该游标
 */
public class MM131GalleryFragment extends ImageListFragment<BannerAdHolder> implements PicRepository.RequestTag {

    public PicRepository dataLoader = new PicRepository();

    public boolean sortByHot = false;

    public MM131GalleryFragment() {
        // -1 marks the first request, which onPicsLoaded treats as a replace rather than an
        // append.
        page = -1;
    }

    @Override
    public BannerAdHolder createItem() {
        return new BannerAdHolder();
    }

    @Override
    public void loadPage() {
        if (sortByHot) {
            dataLoader.loadHot(page, this);
        } else {
            dataLoader.loadNewest(page, this);
        }
    }

    public void onPicsLoaded(List<AdHolder> items, int lastIndex) {
        hide();
        finishRefresh();
        // The loader's list becomes adapter.data itself, so a later adapter.clear empties that
        // same list.
        if (page == -1) {
            adapter.data = (List) items;
            adapter.notifyDataSetChanged();
        } else {
            addData((List) items);
        }
        if (items.size() == 0) {
            adapter.noMoreData = true;
        }
        // Set after the data is applied: a first load returning lastIndex 40 makes the next
        // loadPage ask for cursor 40. An empty page still overwrites page with the lastIndex that
        // came back.
        page = lastIndex;
    }

    public void stopLoading() {
        finishRefresh();
    }

    public void runTask(Runnable task) {
        // View.post runs the task on the UI thread, so loader callbacks handed here can touch
        // views.
        rootView.post(task);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before clearing and loading, so the reply counts as a first page and replaces the
        // list.
        page = -1;
        adapter.clear();
        loadPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page 已是下一页的 lastIndex，不再自增
        if (adapter.noMoreData) {
            super.onLoadMore(refreshLayout);
        } else {
            loadPage();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        AdHolder item = adapter.data.get(position);
        showLoading("加载中");
        // dismissLoading runs on both paths, so the loading dialog closes whether the request
        // fails or succeeds.
        dataLoader.loadArticlePics(item.id, new UrlListCallback() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();
                ImagePreviewActivity.start(getActivity(), urls, "https://www.mm131.net/");
            }
        });
    }
}
