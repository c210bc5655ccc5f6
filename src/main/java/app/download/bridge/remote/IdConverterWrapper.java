package app.download.bridge.remote;

import app.download.bridge.aidl.IdConverterView;
import app.download.manager.IdConverter;

/** Hands a task's IdConverter across the binder as a IdConverterView. */
public final class IdConverterWrapper extends IdConverterView.Stub {
    /**
     * Only held, since this class declares no methods of its own.
     */
    public final IdConverter target;

    public IdConverterWrapper(IdConverter target) {
        this.target = target;
    }
}
