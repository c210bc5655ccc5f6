/*
 * Saves the image currently shown in the preview pager. It reads the URL at the pager's current
 * position from the adapter. It then downloads that URL with ImageFileLoader on the io scheduler
 * and passes the file to ImageSaveObserver on the main thread, where the copy and the toasts
 * happen.
 */
package app.ui.preview;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

public final class SaveImageClickListener implements View.OnClickListener
{
    public final ImagePreviewActivity activity;


    @Override
    public final void onClick(final View view) {
        final String imgUrl = activity.adapter.getItem(activity.pager.getCurrentItem());
        LogUtils.i(new Object[] { "\u4e0b\u8f7d\u56fe\u7247\uff1a", imgUrl });
        final ImageFileLoader loader = new ImageFileLoader(activity, imgUrl);
        Observable.create(loader).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageSaveObserver(activity, imgUrl));
    }

    public SaveImageClickListener(final ImagePreviewActivity a) {
        this.activity = a;
    }
}
