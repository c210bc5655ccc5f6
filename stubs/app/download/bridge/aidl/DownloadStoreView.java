package app.download.bridge.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the download library's binder view of a task hook (not served). */
public interface DownloadStoreView extends IInterface {
    abstract class Stub extends Binder implements DownloadStoreView {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
