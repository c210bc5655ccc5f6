/*
 * Defines a Binder contract for a remote object with three calls: set a tag string, read it back,
 * and fetch an int array. MonitorProxy writes the interface token and any argument, then sends
 * codes 1, 2 or 3 with a blocking transact. MonitorStub.onTransact checks the token, calls setTag,
 * getTag or getStatusCodes, and writes a no-exception header before any result. The two sides must
 * agree on codes and on reply layout.
 */
package downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadAidlMonitor extends IInterface {

    /**
     * An implementer supplies the three methods. attachInterface registers this object under
     * DESCRIPTOR in the constructor.
     */
    abstract class MonitorStub extends Binder implements DownloadAidlMonitor {

        public MonitorStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Must match the token MonitorProxy writes, or enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend";

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null tag is sent as a null string, so it arrives here as null.
                    String tag = data.readString();
                    this.setTag(tag);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the no-exception header, so the proxy's
                    // readString finds it in the right place.
                    String tag = this.getTag();
                    reply.writeNoException();
                    reply.writeString(tag);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] statusCodes = this.getStatusCodes();
                    reply.writeNoException();
                    // writeIntArray also handles a null array, and the proxy's createIntArray
                    // rebuilds it from the parcel.
                    reply.writeIntArray(statusCodes);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Calling side. Its methods are listed in a different order from their codes, so check
         * each transact code rather than method position.
         */
        public static class MonitorProxy implements DownloadAidlMonitor {
            public IBinder remote;
            public MonitorProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void setTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string follows the token, matching the stub's single readString in case
                    // 1.
                    data.writeString(tag);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int[] getStatusCodes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Code 3 selects getStatusCodes on the stub. The array is read only after
                    // readException clears the header.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2 selects getTag. The finally block recycles both parcels after the
                    // string has been read.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


        }
    }

    void setTag(String tag) throws RemoteException;

    String getTag() throws RemoteException;

    int[] getStatusCodes() throws RemoteException;


}
