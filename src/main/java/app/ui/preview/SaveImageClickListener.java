package app.ui.preview;

import OooO0Oo.OooO00o.OooO00o.OooO0oO.u8bdau4fe1;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

public final class SaveImageClickListener implements View.OnClickListener
{
    public final ImagePreviewActivity activity;


    @Override
    public final void onClick(final View view) {
        // Saves whichever page the ViewPager currently shows, not the page that was open when the
        // listener was created.
        final String imgUrl = activity.adapter.getItem(activity.viewPager.getCurrentItem());
        LogUtils.i(new Object[] { "\u4e0b\u8f7d\u56fe\u7247\uff1a", imgUrl });
        final ImageFileLoader loader = new ImageFileLoader(activity, imgUrl);
        // The download runs in ImageFileLoader and ImageSaveObserver copies the result, so the
        // blocking fetch stays inside that chain.
        new OooO0Oo.OooO00o.OooO00o.OooO0o.OooO0o0.OooO0O0.u6c11u4e3b<>(loader).OooO0Oo(u8bdau4fe1.OooO00o)
                .OooO00o(u8bdau4fe1.OooO0O0).OooO0O0(new ImageSaveObserver(activity, imgUrl));
    }

    public SaveImageClickListener(final ImagePreviewActivity a) {
        this.activity = a;
    }
}
