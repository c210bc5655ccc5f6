package ad.download.core.lib.control.pause;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the ad SDK's download library (not served): the registered pause interceptors, in order. */
public class PauseInterceptorManager {
    public static volatile PauseInterceptorManager instance;
    public final List<PauseInterceptor> interceptors = new CopyOnWriteArrayList<>();
}
