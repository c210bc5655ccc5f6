package com.bytedance.sdk.openadsdk.downloadnew.a.a;

/**
 * Stand-in for the Pangle ad SDK (not served): the download interceptor the host may set;
 * a() true swallows a dialog click.
 */
public interface a {
    boolean a();
}
