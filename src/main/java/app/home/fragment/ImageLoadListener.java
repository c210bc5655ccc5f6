/*
 * Glide callbacks for the home page's main image, reached through UrlObserver, whose controller
 * field is the HomeFragment. On success it turns status bar light mode off, fades relativeSecond
 * in to full opacity over one second and sets adShown; on failure it only logs. Both callbacks
 * return false, so Glide still delivers the result to its target as usual.
 */
package app.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.binding.SearchPageBinding;
import app.remote.client.util.SpUtils;

public class ImageLoadListener implements RequestListener<Drawable> {

    public final UrlObserver controller;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        BarUtils.setStatusBarLightMode(this.controller.controller.getActivity(), false);
        ((SearchPageBinding) this.controller.controller.binding).relativeSecond.animate().alpha(1.0F).setDuration(1000L).start();
        this.controller.controller.adShown = true;
        LogUtils.i("主图加载成功");
        // More than seven days since install
        if (System.currentTimeMillis() - SpUtils.getLong("instalTime") > 604800000L) {
            if (this.controller.controller.adLoaded) {
                ((SearchPageBinding) this.controller.controller.binding).titleText.setTextColor(Color.WHITE);
                ((SearchPageBinding) this.controller.controller.binding).descText.setTextColor(Color.WHITE);
            }
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        LogUtils.e("主图加载失败");
        return false;
    }

    public ImageLoadListener(UrlObserver observer) {
        this.controller = observer;
    }
}
