/*
 * Binder interface with three yes-or-no checks on a download record. The abstract Stub serves as
 * its own binder and leaves all three checks to subclasses.
 */
package downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.List;

/** Binder-side form of a task hook; the Stub is the local object handed across. */
public interface ChunkListenerBase extends IInterface {
    boolean isAccepted(DownloadInfo info) throws RemoteException;

    boolean isHandled(DownloadInfo info) throws RemoteException;

    boolean isAllowed(DownloadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements ChunkListenerBase {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
