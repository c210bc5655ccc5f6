/*
 * Keeps public, mutable crash-handling state: callbacks, a filter, extra info providers for each
 * crash type, and a string map of extra info. Other code registers into it and reads from it.
 */
package npth.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {

    /**
     * Copy-on-write lists let code walk the callbacks while other threads add or remove them.
     */
    public  final List<CrashCallback> callbacks = new CopyOnWriteArrayList<>();
    public  final List<CrashCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    public CrashFilter filter = null;

    public Map<CrashType, List<ExtraInfoProvider>> extraProviders = new HashMap<>();

    public Map<String, String> extraInfo = new HashMap<>();

}
