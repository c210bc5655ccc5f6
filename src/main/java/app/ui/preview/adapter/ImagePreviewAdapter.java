package app.ui.preview.adapter;

import OooO0OO.OooO0OO.OooO00o.OooOOO.OooOOO.f;
import OooO0OO.OooO0OO.OooO00o.OooOOO.OooOOOO.u516cu6b63;
import OooO0OO.OooO0OO.OooO00o.OooOOo.OooOOO0.j;
import OooO0OO.OooO0OO.OooO00o.OooOOo.h;
import OooO0OO.OooO0OO.OooO00o.OooOOo.m;
import OooO0OO.OooO0OO.OooO00o.u656cu4e1a;
import OooO0OO.OooO0OO.OooO00o.u7231u56fd;
import OooO0OO.OooO0oO.OooO00o.a;
import app.client.core.base.BaseListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrator.novelremotecontrol.R;

public final class ImagePreviewAdapter extends BaseListAdapter<String>
{
    /**
     * When this is empty, images load without a Referer header; otherwise every image request
     * sends it.
     */
    public String referer;


    public ImagePreviewAdapter(final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int n) {
        return new ImagePreviewViewHolder();
    }

    public final class ImagePreviewViewHolder extends a<a<?>.u6c11u4e3b>.u6c11u4e3b
    {
        public final PhotoView photoView;

        public final LottieAnimationView loadingView;

        @Override
        public void OooO0O0(final int i) {
            h request;
            // The two branches differ only in the Referer header. Both then share the error
            // placeholder and the listener below.
            if (TextUtils.isEmpty(referer)) {
                request = OooO0OO.OooO0OO.OooO00o.u6c11u4e3b.OooO0Oo(ImagePreviewAdapter.this.OooO00o).OooOO0o(ImagePreviewAdapter.this.items.get(i));
            } else {
                u656cu4e1a photos = OooO0OO.OooO0OO.OooO00o.u6c11u4e3b.OooO0Oo(ImagePreviewAdapter.this.OooO00o);
                String url = ImagePreviewAdapter.this.items.get(i);
                OooO0OO.OooO0OO.OooO00o.OooOOO.OooOOOO.u656cu4e1a.u5bccu5f3a s = new OooO0OO.OooO0OO.OooO00o.OooOOO.OooOOOO.u656cu4e1a.u5bccu5f3a();

                s.OooO00o("Referer",referer);
                OooO0OO.OooO0OO.OooO00o.OooOOO.OooOOOO.u656cu4e1a build2 = s.OooO0O0();
                request = photos.OooOO0O(new u516cu6b63(url,build2));
            }
            request = request.OooO0o0(R.drawable.ic_img_error);
            final u7231u56fd rbacResource = ((u7231u56fd) request).OooOo(new m()
            {
                @Override
                public boolean OooO0Oo(final Object o, final Object o2, final j j, final OooO0OO.OooO0OO.OooO00o.OooOOO.u5bccu5f3a dataSource, final boolean b) {
                    final ImagePreviewViewHolder viewHolder = ImagePreviewViewHolder.this;
                    final Drawable drawable = (Drawable)o;
                    viewHolder.loadingView.OooO00o();
                    viewHolder.loadingView.setVisibility(View.INVISIBLE);
                    viewHolder.OooO00o(R.id.ll_main).animate().alpha(1.0f).setDuration(300L).start();
                    return false;
                }

                @Override
                public boolean OooOO0(@Nullable final f f, final Object o, final j j, final boolean b) {
                    return false;
                }
            });
            rbacResource.OooOo0o(this.photoView);
        }

        private ImagePreviewViewHolder() {
            super(R.layout.item_image_preview);
            this.photoView = (PhotoView) OooO00o(R.id.photoView);
            (this.loadingView = (LottieAnimationView) OooO00o(R.id.lottie_loading)).setAnimation(R.raw.circles_menu1);
            this.loadingView.OooO0o();
            // Content starts fully transparent and is faded in only after the image loads.
            OooO00o(R.id.ll_main).setAlpha(0.0f);
        }

    }
}
