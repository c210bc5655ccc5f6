// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, OVERDUE, SHOWED, NONE_CACHE;

    public String getMessage() {
        return name();
    }
}
