/*
 * Holds one AnrHandler built from a given Context, with a volatile static slot for a shared
 * holder.
 */
package com.obnotix.sdk.core.anr;

import android.content.Context;

import androidx.annotation.NonNull;

public class HandlerHolder {

    public HandlerHolder(@NonNull Context context) {
        this.handler = new AnrHandler(context);
    }

    public final AnrHandler handler;
    public static volatile HandlerHolder instance;
}
