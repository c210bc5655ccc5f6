package downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.List;

/** Binder-side form of a task hook; the Stub is the local object handed across. */
public interface IDownloadHandler extends IInterface {

    /**
     * The interface declares no methods. The stub only lets a local object be passed as an
     * IBinder.
     */
    abstract class Stub extends Binder implements IDownloadHandler {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
