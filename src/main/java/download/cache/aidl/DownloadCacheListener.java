/*
 * Binder interface through which one process hands another the download records and chunk lists,
 * both keyed by download id. Stub handles transaction 1: it checks the interface token, reads two
 * maps in order and calls onDataChanged. Proxy writes the token and the same two maps in the same
 * order, sends transaction 1 and rethrows any remote exception carried in the reply.
 */
package download.cache.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Told, across processes, which download records and chunk lists the cache holds after loading.
 */
public interface DownloadCacheListener extends IInterface {

    /**
     * infos maps each download id to its record; chunks maps the same ids to their chunk lists.
     */
    void onDataChanged(Map<Integer, DownloadInfo> infos, Map<Integer, List<DownloadChunk>> chunks) throws RemoteException;

    abstract class Stub extends Binder implements DownloadCacheListener {
        /**
         * Interface token that Proxy writes and Stub enforces; both sides must use the same
         * string, or enforceInterface rejects the call.
         */
        static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Map contents are unparcelled with this class's loader so that the model classes
                // can be resolved.
                ClassLoader loader = getClass().getClassLoader();
                // The argument order matches Proxy: records first, then chunks.
                onDataChanged(data.readHashMap(loader), data.readHashMap(loader));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements DownloadCacheListener {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDataChanged(Map<Integer, DownloadInfo> infos, Map<Integer, List<DownloadChunk>> chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(infos);
                    data.writeMap(chunks);
                    // Flag 0 makes the call synchronous, so the reply can be checked for an
                    // exception.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether or not the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
