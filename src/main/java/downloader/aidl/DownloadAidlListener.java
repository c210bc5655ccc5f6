/*
 * Defines a two-way Binder contract for download status callbacks, made of thirteen calls numbered
 * 1 to 13 in the order of the cases in onTransact. On the sending side, ListenerProxy writes the
 * interface token and then, for each object argument, a 1 or 0 presence flag followed by the
 * parcelled object. It sends the method's fixed code and waits for the reply. On the receiving
 * side, ListenerStub.onTransact reads the same fields in the same order and calls the matching
 * abstract method. Codes and argument order must stay in step on both sides, or calls reach the
 * wrong method or read garbage. asInterface chooses between the local stub and a proxy.
 */
package downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Every method declares RemoteException because, through ListenerProxy, it runs as a blocking call
 * into another process.
 */
public interface DownloadAidlListener extends IInterface {

    /**
     * An implementer extends this class and supplies the callbacks. The Binder base hands incoming
     * transactions to onTransact, which unpacks them and calls those methods.
     */
    abstract class ListenerStub extends Binder implements DownloadAidlListener {

        /**
         * The proxy writes this token first and enforceInterface checks it, so both sides must use
         * exactly the same string. It is also the key that queryLocalInterface looks up.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener";

        public ListenerStub() {
            // Registers this object under DESCRIPTOR so that asInterface, called in the same
            // process, gets the object back directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder. It returns the stub itself when the binder lives in this
         * process, so calls are plain Java calls with no parcelling. Otherwise it wraps the binder
         * in a ListenerProxy that marshals each call.
         */
        public static DownloadAidlListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The cast happens only when the registered local object really implements this
            // interface. Any other local object falls through to the proxy path.
            if (iInterface != null && iInterface instanceof DownloadAidlListener)
                return (DownloadAidlListener) iInterface;
            return new ListenerProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes: 1 getCount, 2 onPrepared, 3 onStarted, 4 onDownloading, 5 onReady, 6
            // onPending, 7 onRetryFailed, 8 onPaused, 9 onCanceled, 10 onSucceeded, 11 onError, 12
            // onFailed, 13 onConnected. Each matches the number its proxy method passes to
            // transact.
            switch (code) {
                // Answers the framework's descriptor query with just the string and no exception
                // header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Reads the token the proxy wrote. A different token makes it throw
                    // SecurityException, so the payload is never parsed.
                    data.enforceInterface(DESCRIPTOR);
                    int nextCount = getCount();
                    // The no-exception header has to come before the result, because the proxy
                    // calls readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(nextCount);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero flag means a DownloadInfo body follows. For example, a proxy
                    // called with null writes 0, so this reads 0, parses nothing, and passes null
                    // on.
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onPrepared(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onStarted(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onDownloading(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onReady(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onPending(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    // This second flag sits after the DownloadInfo body, so the two reads must
                    // follow the proxy's write order: info first, then exception.
                    BaseException exception = (0 != data.readInt()) ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onRetryFailed(downloadInfo, exception);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onPaused(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onCanceled(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onSucceeded(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException exception = (0 != data.readInt()) ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onError(downloadInfo, exception);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException exception = (0 != data.readInt()) ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onFailed(downloadInfo, exception);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = (0 != data.readInt()) ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onConnected(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
            }

            // Any code not handled above, including the framework's own codes, goes to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs on the calling side. Each method fills a parcel, calls transact with flags 0, so it
         * blocks until the stub replies, and rethrows any exception the stub reported.
         */
        public static class ListenerProxy implements DownloadAidlListener {
            /**
             * Holds the binder that every transact goes through. asBinder hands it out unchanged.
             */
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so two proxies for the same remote
                // object report the same binder.
                return remote;
            }

            @Override
            public int getCount() throws RemoteException {
                // Both parcels come from the shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1 reaches the getCount case. Flags 0 make this a two-way call that
                    // waits for the int reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub wrote instead of the no-exception header. It
                    // must run before readInt so the reply position lands on the result.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void onPrepared(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 then the object, or just 0 for null. This matches the stub's
                    // conditional read in case 2.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 is dispatched to onPrepared by the stub.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStarted(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 is dispatched to onStarted.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloading(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 is dispatched to onDownloading.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReady(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 5 is dispatched to onReady.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPending(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 6 is dispatched to onPending.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRetryFailed(DownloadInfo downloadInfo, BaseException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the DownloadInfo part, so a null info followed by an exception
                    // becomes 0, 1, then the exception body.
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 7 is read by the stub as two flagged objects before it calls
                    // onRetryFailed.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPaused(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8 is dispatched to onPaused.
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCanceled(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9 is dispatched to onCanceled.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSucceeded(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 10 is dispatched to onSucceeded.
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, BaseException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 11 carries the same info-then-exception layout as codes 7 and 12.
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 12 is dispatched to onFailed with the info and exception read in write
                    // order.
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConnected(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13 is dispatched to onConnected.
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Through a proxy, the returned int is whatever the remote implementation wrote after its
     * no-exception header.
     */
    int getCount() throws RemoteException;

    /**
     * downloadInfo may be null, because the presence flag lets null cross the binder.
     */
    void onPrepared(DownloadInfo downloadInfo) throws RemoteException;

    void onStarted(DownloadInfo downloadInfo) throws RemoteException;

    void onDownloading(DownloadInfo downloadInfo) throws RemoteException;

    void onReady(DownloadInfo downloadInfo) throws RemoteException;

    void onPending(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Either argument may arrive as null, since each has its own presence flag.
     */
    void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onPaused(DownloadInfo downloadInfo) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    void onSucceeded(DownloadInfo downloadInfo) throws RemoteException;

    void onError(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onConnected(DownloadInfo downloadInfo) throws RemoteException;
}
