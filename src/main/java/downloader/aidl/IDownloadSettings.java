/*
 * Binder interface for a per-task hook that takes named events, answers a boolean check and
 * supplies a string value. SettingsStub returns itself as its binder and leaves all three methods
 * to subclasses.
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
public interface IDownloadSettings extends IInterface {
    void onEvent(int event, DownloadInfo downloadInfo, String name, String extra) throws RemoteException;

    boolean check(boolean value) throws RemoteException;

    String getValue() throws RemoteException;

    abstract class SettingsStub extends Binder implements IDownloadSettings {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
