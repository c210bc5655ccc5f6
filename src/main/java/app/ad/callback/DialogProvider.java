/*
 * Contract for showing an indexed dialog for a download with text, cover drawable and orientation,
 * and for building a Dialog from a DialogConfig.
 */
package app.ad.callback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.DownloadModel;
import app.ad.task.DialogConfig;

public interface DialogProvider {
    /**
     * Context and download model may be null, so implementations must cope without them.
     */
    void show(int idx, @Nullable Context context, @Nullable DownloadModel downloadModel,
                 String info, Drawable cover, int screenOrientation);
    Dialog createDialog(@NonNull final DialogConfig dialogConfig);

}
