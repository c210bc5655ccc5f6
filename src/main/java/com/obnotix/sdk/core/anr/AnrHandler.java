package com.obnotix.sdk.core.anr;

import android.content.Context;
import android.os.Handler;

import npth.core.internal.ThreadHolder;

/**
 * Handler on the crash SDK's background thread for the ANR timing work.
 */
public class AnrHandler extends Handler {

    public final Context context;

    public AnrHandler(Context context) {
        // Messages run on ThreadHolder's thread, not on the thread that builds this handler.
        super(ThreadHolder.getThread().getLooper());
        this.context = context;
    }
}
