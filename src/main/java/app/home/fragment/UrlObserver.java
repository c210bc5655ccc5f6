/*
 * Receives the redirect URL emitted by RedirectUrlSource and loads it with Glide into the search
 * page's main image, attaching ImageLoadListener. Errors are only logged.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class UrlObserver implements Observer<String> {

    public final HomeFragment controller;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(String url) {
        LogUtils.i(url);
        // The emitted value is prefixed with "https:", so it must be a scheme-relative address
        // such as //host/path.
        Glide.with(this.controller.context).load("https:" + url).listener(new ImageLoadListener(this)).into(((SearchPageBinding) this.controller.binding).mainHomeImage);
    }

    public UrlObserver(HomeFragment fragment) {
        this.controller = fragment;
    }

}
