package app.download.bridge.remote;

import app.download.bridge.aidl.OffsetCalculatorView;
import app.download.manager.OffsetCalculator;

/** Hands a task's OffsetCalculator across the binder as a OffsetCalculatorView. */
public final class OffsetCalculatorWrapper extends OffsetCalculatorView.Stub {
    /**
     * Only held, since this class adds no calls that reach it.
     */
    public final OffsetCalculator target;

    public OffsetCalculatorWrapper(OffsetCalculator target) {
        this.target = target;
    }
}
