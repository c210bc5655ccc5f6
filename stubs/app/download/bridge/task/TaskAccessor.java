package app.download.bridge.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.bridge.aidl.DownloadStoreView;
import app.download.bridge.aidl.IdConverterView;
import app.download.bridge.aidl.NetworkHandlerView;
import app.download.bridge.aidl.OffsetCalculatorView;
import app.download.bridge.aidl.TaskListenerView;
import downloader.aidl.ChunkListenerBase;
import downloader.aidl.DownloadAidlListener;
import downloader.aidl.DownloadAidlMonitor;
import downloader.aidl.IDownloadHandler;
import downloader.aidl.IDownloadSettings;
import downloader.aidl.RemoteDownloadListener;
import downloader.aidl.RemoteListenerService;

/** Stand-in for the download library's binder accessor of a task (not served): the getters its stub serves. */
public interface TaskAccessor extends IInterface {
    DownloadAidlListener getSingleListener(int type) throws RemoteException;

    TaskListenerView getTaskListener(int index) throws RemoteException;

    DownloadInfo getDownloadInfo() throws RemoteException;

    IdConverterView getIdConverter() throws RemoteException;

    IDownloadSettings getDownloadSettings() throws RemoteException;

    ChunkListenerBase getChunkListener() throws RemoteException;

    DownloadStoreView getDownloadStore() throws RemoteException;

    RemoteDownloadListener getDownloadListener() throws RemoteException;

    RemoteListenerService getListenerService() throws RemoteException;

    OffsetCalculatorView getOffsetCalculator() throws RemoteException;

    NetworkHandlerView getNetworkHandler() throws RemoteException;

    DownloadAidlMonitor getMonitor() throws RemoteException;

    IDownloadHandler getDownloadHandler() throws RemoteException;

    int getTaskListenerCount() throws RemoteException;

    int getListenerCount(int type) throws RemoteException;

    DownloadAidlListener getListener(int type, int index) throws RemoteException;

    abstract class TaskAccessorStub extends Binder implements TaskAccessor {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
