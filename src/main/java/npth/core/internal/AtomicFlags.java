package npth.core.internal;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicFlags {

    /**
     * CAS
     */
    public static final AtomicReference<Long> flags = new AtomicReference<>(0L);

    /**
     * Retries the compare-and-set at most 5 times; if every attempt loses a race, the flag is not
     * added. OR-ing the same bits again changes nothing.
     */
    public static void addFlags(long flag) {
        for (int i = 0; i < 5; i++) {
            // The boxed value read is the one compared, so the set succeeds for any stored value.
            Long currentFlags = flags.get();
            //noinspection ConstantConditions
            if (flags.compareAndSet(currentFlags, currentFlags | flag)) {
                return;
            }
        }

    }
}
