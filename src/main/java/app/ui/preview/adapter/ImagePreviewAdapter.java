/*
 * Shows a list of image URLs as zoomable PhotoView pages, each with a loading animation above a
 * content area that starts fully transparent. Binding starts a Glide load for the URL at that
 * position and adds a Referer header when the referer field is set, with an error drawable as
 * fallback. Whether the load succeeds or fails, the listener stops the animation and fades the
 * content in. Set referer before items are bound, because it is read each time a page is bound.
 */
package app.ui.preview.adapter;

import app.client.core.base.BaseListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrator.novelremotecontrol.R;

public final class ImagePreviewAdapter extends BaseListAdapter<String>
{
    /**
     * Page URL sent as the Referer header on image requests; when it is null or empty, images load
     * without that header.
     */
    public String referer;


    public ImagePreviewAdapter(final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        // Every page uses the same holder type, so viewType is ignored.
        return new ImagePreviewViewHolder();
    }

    /**
     * Holds the views of one page; the item_image_preview layout is passed to the ItemHolder base,
     * and the views are looked up from it.
     */
    public final class ImagePreviewViewHolder extends ItemHolder
    {
        public final PhotoView photoView;

        public final LottieAnimationView loadingView;

        @Override
        public void onBindView(final int position) {
            RequestBuilder<Drawable> request;
            // A null or empty referer loads the plain URL string; otherwise the URL is wrapped in
            // a GlideUrl that carries the Referer header.
            if (TextUtils.isEmpty(referer)) {
                request = Glide.with(ImagePreviewAdapter.this.context).load(ImagePreviewAdapter.this.items.get(position));
            } else {
                String url = ImagePreviewAdapter.this.items.get(position);
                LazyHeaders.Builder headers = new LazyHeaders.Builder();

                headers.addHeader("Referer",referer);
                request = Glide.with(ImagePreviewAdapter.this.context).load(new GlideUrl(url,headers.build()));
            }
            // When loading fails, Glide shows this drawable in photoView and still calls
            // onLoadFailed, so the fade-in happens after either outcome.
            request = request.error(R.drawable.ic_img_error);
            request.listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                    showContent();
                    // Returning false lets Glide go on to put the loaded picture into photoView
                    // itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                    showContent();
                    // Returning false lets Glide put the error drawable into photoView.
                    return false;
                }
            }).into(this.photoView);
        }

        /** Stops the loading animation and fades the content (the picture or the error picture) in. */
        private void showContent() {
            this.loadingView.cancelAnimation();
            this.loadingView.setVisibility(View.INVISIBLE);
            // The 300 ms fade acts on ll_main, the container the constructor sets to alpha 0.
            findViewById(R.id.ll_main).animate().alpha(1.0f).setDuration(300L).start();
        }

        /**
         * Passes the item layout to the base holder, then starts the loading animation at once, so
         * a new holder shows the animation while its first image loads.
         */
        private ImagePreviewViewHolder() {
            super(R.layout.item_image_preview);
            this.photoView = (PhotoView) findViewById(R.id.photoView);
            (this.loadingView = (LottieAnimationView) findViewById(R.id.lottie_loading)).setAnimation(R.raw.circles_menu1);
            this.loadingView.playAnimation();
            // Content starts fully transparent and is faded in once the image loads or fails to load.
            findViewById(R.id.ll_main).setAlpha(0.0f);
        }

    }
}
