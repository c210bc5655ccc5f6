/*
 * Binds a list in which each entry is either an image (cover and title) or an ad; the view type
 * depends on whether the entry carries either ad object. data is a public list that the owner sets
 * directly. clear empties it in place and resets noMoreData, which the fragment checks before
 * loading more. Ad holders move the ad SDK's prepared view into their own container on every bind.
 */
package app.gallery.main.ui.adapter;

import app.market.base.BaseAdapter;
import app.model.AdHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.talrator.novelremotecontrol.R;

import java.util.List;

/**
 * 图集列表适配器：普通条目显示封面（coverUrl）和标题，广告条目放入广告 SDK 渲染好的视图
 */
public class ImageAdapter<T extends AdHolder> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_AD = 1;

    public List<T> data;
    /**
     * Set to true by the owner when a page comes back empty; clear sets it back to false.
     */
    public boolean noMoreData;
    /**
     * 当前加载的是最新（true）还是最热（false）
     */
    public boolean newestFirst = true;

    public ImageAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the first load.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        // An item with ttAd set is an ad whether or not nativeAd is null, the same order
        // AdViewHolder uses to pick its view.
        return item.ttAd != null || item.nativeAd != null ? TYPE_AD : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_AD ? new AdViewHolder() : new ImageViewHolder();
    }

    /**
     * 清空列表（刷新或切换图源前），并重置“没有更多”
     */
    public void clear() {
        if (data != null) {
            // The list is emptied in place. The fragment assigns loaded lists straight to data, so
            // its list is emptied as well.
            data.clear();
        }
        noMoreData = false;
        notifyDataSetChanged();
    }

    public final class ImageViewHolder extends ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;

        public ImageViewHolder() {
            super(R.layout.item_image);
            imageView = (ImageView) findViewById(R.id.iv_image);
            titleView = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            T item = data.get(position);
            titleView.setText(item.title);
            Glide.with(context).load(item.coverUrl).into(imageView);
        }
    }

    public final class AdViewHolder extends ViewHolder {
        private final FrameLayout container;

        public AdViewHolder() {
            super(R.layout.item_image_ad);
            container = (FrameLayout) findViewById(R.id.fl_ad);
            // 广告视图自己处理点击，不当作图集打开
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }

        @Override
        public void onBindView(int position) {
            T item = data.get(position);
            // ttAd wins when both are set. When ttAd is null, the ad view type means nativeAd was
            // non-null at type lookup.
            View adView = item.ttAd != null ? item.ttAd.getExpressAdView() : item.nativeAd.getAdView();
            container.removeAllViews();
            if (adView != null) {
                // A view can have only one parent, and addView throws for a child that is still
                // attached, so an ad view left in another container is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView);
            }
        }
    }
}
