/*
 * Defines the cross-process contract for a cache of download records (DownloadInfo) and their
 * chunks (DownloadChunk), and carries each call over Binder. A caller holds a
 * SqlDownloadCacheProxy, which writes the interface token and the arguments into a Parcel, sends
 * them under a fixed transaction code, then reads an exception header and any result from the
 * reply. On the serving side, SqlDownloadCacheStub.onTransact checks the token and reads the
 * arguments back in the same order. For most codes it then hands them to the SqlDownloadCache it
 * gets by casting itself, while several codes only consume their input and answer with a fixed
 * value. Proxy and stub must agree on every code and on the exact order and type of every value
 * written, since nothing in a Parcel marks which value is which.
 */
package download.cache.aidl;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method maps to one numbered transaction: SqlDownloadCacheProxy sends the call under that
 * number and SqlDownloadCacheStub.onTransact routes it to a SqlDownloadCache. RemoteException
 * covers transport failure and also any exception the serving side records in the reply, which
 * readException rethrows in the caller.
 */
public interface SqlDownloadCacheAidl extends IInterface {

    /**
     * Sent as code 1 with no arguments; the reply carries only the exception header.
     */
    void clearAll() throws RemoteException;

    /**
     * Sent as code 24 with the id. The reply holds a presence int and then, when it is nonzero,
     * the DownloadInfo the cache returned, so a null from the cache reaches the caller as null.
     */
    DownloadInfo markRetrying(int downloadId) throws RemoteException;

    /**
     * Sent as code 9, carrying only the id; nothing comes back but the exception header.
     */
    void removeChunks(int downloadId) throws RemoteException;

    /**
     * Sent as code 32, with the info written after a presence int: 1 followed by the object, or 0
     * alone for null.
     */
    void addInfo(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as code 3. The result is null when the reply's presence int is 0, which the stub writes
     * when the cache's getInfo gives null for the id.
     */
    DownloadInfo getInfo(int downloadId) throws RemoteException;

    /**
     * Sent as code 20 with only the id.
     */
    DownloadInfo markStarted(int downloadId) throws RemoteException;

    /**
     * Sent as code 19 with no arguments.
     */
    void clearInfosAndChunks() throws RemoteException;

    /**
     * Sent as code 8. The reply is a typed list that the proxy rebuilds into an ArrayList, or null
     * when the cache returned null.
     */
    List<DownloadChunk> getChunks(int downloadId) throws RemoteException;

    /**
     * Sent as code 34: the id, then the list in typed-list form, an element count followed by each
     * chunk; a null list goes out as the null marker.
     */
    void setChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * Sent as code 33 in the same layout as setChunks.
     */
    void onChunkListChanged(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * Sent as code 14 as four ints in parameter order.
     */
    void onSubChunkChanged(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    /**
     * Sent as code 12 as int, int, long in parameter order.
     */
    void updateChunkBytes(int downloadId, int chunkIndex, long curOffset) throws RemoteException;

    /**
     * Sent as code 13 as three ints followed by the long offset.
     */
    void updateSubChunkBytes(int downloadId, int chunkIndex, int hostChunkIndex, long curOffset) throws RemoteException;

    /**
     * Sent as code 10, the chunk written after a presence int so that null can cross.
     */
    void onChunkAdded(DownloadChunk chunk) throws RemoteException;

    /**
     * Sent as code 11 in the same layout as onChunkAdded.
     */
    void addChunk(DownloadChunk chunk) throws RemoteException;

    /**
     * Sent as code 5 with one string, which may be null.
     */
    List<DownloadInfo> getErrorInfos(String downloadDir) throws RemoteException;

    /**
     * Sent as code 6 with one string.
     */
    List<DownloadInfo> getSucceededInfos(String url) throws RemoteException;

    /**
     * Sent as code 4. A null url is carried as Parcel's null string and read back as null by the
     * stub, then passed to the cache unchanged.
     */
    List<DownloadInfo> getInfosByUrl(String url) throws RemoteException;

    /**
     * Sent as code 21: the id, totalBytes as a long, then eTag and name as strings in that order.
     */
    DownloadInfo updateFileInfo(int downloadId, long totalBytes, String eTag, String name) throws RemoteException;

    /**
     * Sent as code 23 with the id and curBytes as a long.
     */
    DownloadInfo markFailed(int downloadId, long curBytes) throws RemoteException;

    /**
     * Sent as code 7 with one string.
     */
    List<DownloadInfo> getRetryableInfos(String group) throws RemoteException;

    /**
     * Sent as code 15 as two ints, id then chunk count.
     */
    DownloadInfo updateChunkCount(int downloadId, int chunkCount) throws RemoteException;

    /**
     * Sent as code 30 with no arguments; any nonzero int in the reply is read as true.
     */
    boolean isEmpty() throws RemoteException;

    /**
     * Sent as code 31 with no arguments.
     */
    boolean isClosed() throws RemoteException;

    /**
     * Sent as code 35. Only the callback's binder crosses, or a null binder when the callback is
     * null.
     */
    void setLoadCallback(DownloadCacheListener callback) throws RemoteException;

    /**
     * Sent as code 29 with the id.
     */
    DownloadInfo markCanceled(int downloadId) throws RemoteException;

    /**
     * Sent as code 22 with the id and curBytes.
     */
    DownloadInfo markDownloading(int downloadId, long curBytes) throws RemoteException;

    /**
     * Sent as code 28 with the id.
     */
    DownloadInfo markPending(int downloadId) throws RemoteException;

    /**
     * Sent as code 16, with the info written after a presence int.
     */
    boolean putInfo(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as code 17 with the id; the result comes back as an int.
     */
    boolean removeInfo(int downloadId) throws RemoteException;

    /**
     * Sent as code 18 with the id; the result comes back as an int.
     */
    boolean removeTask(int downloadId) throws RemoteException;

    /**
     * Sent as code 25 with the id and the byte count as a long.
     */
    DownloadInfo markSucceeded(int downloadId, long currentBytes) throws RemoteException;

    /**
     * Sent as code 26 with the id and curBytes as a long.
     */
    DownloadInfo markPaused(int downloadId, long curBytes) throws RemoteException;

    /**
     * Serving side of the contract. The constructor registers the object under the descriptor
     * string, and onTransact decodes each code and, where a call is made, invokes it on this
     * object cast to SqlDownloadCache. Because of that cast, a concrete subclass that is not a
     * SqlDownloadCache throws ClassCastException on every code that reaches into the cache.
     */
    public static abstract class SqlDownloadCacheStub extends Binder implements SqlDownloadCacheAidl {

        /**
         * Each proxy method reads this into a local when transact returns false; the reply is then
         * read the same way as after a successful call.
         */
        public static final int NO_DEFAULT_IMPL = 0;

        public SqlDownloadCacheStub() {
            // attachInterface stores this object with the descriptor, so queryLocalInterface with
            // the same string returns this object within the process. The string must equal the
            // token every proxy writes and every case enforces, or each call fails the token
            // check.
            attachInterface(this, "com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder that callers transact on.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code is answered before the switch and before any token check, by writing the
            // descriptor into the reply, so the caller learns which interface the binder serves.
            if (code == 1598968902) {
                reply.writeString("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                return true;
            }
            // Each case enforces the token, reads arguments in the order the matching proxy wrote
            // them, and writes the exception header before any result, because the proxy calls
            // readException before it reads the payload. Exceptions thrown by the cache calls are
            // not caught here and leave onTransact.
            switch (code) {
                case 1:
                    // enforceInterface reads the token the proxy wrote and throws
                    // SecurityException if it differs from this descriptor, so a parcel built for
                    // another interface is rejected before any argument is read.
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    ((SqlDownloadCache) this).clearAll();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 2 answers whether an entry exists: 1 when getInfo returns one, 0
                    // otherwise. Any Throwable from getInfo is printed and swallowed, so a failing
                    // lookup still replies with a normal header and 0.
                    int downloadId = data.readInt();
                    int exists = 0;
                    try {
                        if (((SqlDownloadCache) this).getInfo(downloadId) != null) {
                            exists = 1;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    reply.writeNoException();
                    reply.writeInt(exists);
                    return true;
                case 3:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId2 = data.readInt();
                    // Code 3 writes the presence int by hand; writeTypedObject in the later cases
                    // produces the same int-then-object layout, which the proxies read the same
                    // way.
                    DownloadInfo info = ((SqlDownloadCache) this).getInfo(downloadId2);
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        // Flag 1 is passed to writeToParcel here, the same flag the later cases
                        // give writeTypedObject.
                        info.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 4:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    String url = data.readString();
                    // A null list from the cache goes out as the typed-list null marker and comes
                    // back as null from the proxy; an empty list comes back as an empty ArrayList.
                    List<DownloadInfo> resultList = ((SqlDownloadCache) this).getInfosByUrl(url);
                    reply.writeNoException();
                    reply.writeTypedList(resultList);
                    return true;
                case 5:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The string is read and discarded. The reply always carries a null list, so
                    // getErrorInfos, getSucceededInfos and getRetryableInfos return null through the proxy.
                    // Cases 6 and 7 behave the same way.
                    data.readString();
                    reply.writeNoException();
                    reply.writeTypedList(null);
                    return true;
                case 6:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.readString();
                    reply.writeNoException();
                    reply.writeTypedList(null);
                    return true;
                case 7:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.readString();
                    reply.writeNoException();
                    reply.writeTypedList(null);
                    return true;
                case 8:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId3 = data.readInt();
                    // Each chunk is written with its own writeToParcel and rebuilt by
                    // DownloadChunk.CREATOR on the proxy side.
                    List<DownloadChunk> chunkList = ((SqlDownloadCache) this).getChunks(downloadId3);
                    reply.writeNoException();
                    reply.writeTypedList(chunkList);
                    return true;
                case 9:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId4 = data.readInt();
                    ((SqlDownloadCache) this).removeChunks(downloadId4);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A leading int of 0 means the proxy sent a null chunk, and null is passed on
                    // as is. Codes 10 and 11 both read a nullable chunk and hand it to onChunkAdded.
                    DownloadChunk chunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    ((SqlDownloadCache) this).onChunkAdded(chunk);
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadChunk chunk2 = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    ((SqlDownloadCache) this).onChunkAdded(chunk2);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId5 = data.readInt();
                    // The order is int then int then long, matching updateChunkBytes in the proxy:
                    // downloadId, chunkIndex, curOffset.
                    int chunkIndex = data.readInt();
                    long curOffset = data.readLong();
                    ((SqlDownloadCache) this).updateChunkBytes(downloadId5, chunkIndex, curOffset);
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The values arrive as downloadId, chunkIndex, hostChunkIndex, curOffset and are
                    // passed to updateSubChunkBytes in that same order.
                    int downloadId6 = data.readInt();
                    int chunkIndex2 = data.readInt();
                    int hostChunkIndex = data.readInt();
                    long curOffset2 = data.readLong();
                    ((SqlDownloadCache) this).updateSubChunkBytes(downloadId6, chunkIndex2, hostChunkIndex, curOffset2);
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The four ints arrive as downloadId, chunkIndex, hostChunkIndex,
                    // newChunkIndex, in the order onSubChunkChanged writes them.
                    int downloadId7 = data.readInt();
                    int chunkIndex3 = data.readInt();
                    int hostChunkIndex2 = data.readInt();
                    int newChunkIndex = data.readInt();
                    ((SqlDownloadCache) this).onSubChunkChanged(downloadId7, chunkIndex3, hostChunkIndex2, newChunkIndex);
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Both ints are read positionally: a proxy call updateChunkCount(5, 3) arrives
                    // as downloadId9 = 5 and chunkCount = 3.
                    int downloadId9 = data.readInt();
                    int chunkCount = data.readInt();
                    DownloadInfo chunkCountInfo = ((SqlDownloadCache) this).updateChunkCount(downloadId9, chunkCount);
                    reply.writeNoException();
                    // writeTypedObject writes 0 alone for a null result, or 1 followed by the
                    // info, matching the proxy's readInt check before createFromParcel.
                    reply.writeTypedObject(chunkCountInfo, 1);
                    return true;
                case 16:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo info2 = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    // A null DownloadInfo is passed to putInfo when the presence flag is 0.
                    // The boolean result travels as an int, 1 for true and 0 for false.
                    boolean result5 = ((SqlDownloadCache) this).putInfo(info2);
                    reply.writeNoException();
                    reply.writeInt(result5 ? 1 : 0);
                    return true;
                case 17:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId8 = data.readInt();
                    // The boolean goes out as 1 or 0, and the proxy maps any nonzero int back to
                    // true.
                    boolean result6 = ((SqlDownloadCache) this).removeInfo(downloadId8);
                    reply.writeNoException();
                    reply.writeInt(result6 ? 1 : 0);
                    return true;
                case 18:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId17 = data.readInt();
                    // Same encoding as removeInfo: 1 when removeTask returns true, 0 otherwise.
                    boolean removed = ((SqlDownloadCache) this).removeTask(downloadId17);
                    reply.writeNoException();
                    reply.writeInt(removed ? 1 : 0);
                    return true;
                case 19:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    ((SqlDownloadCache) this).clearInfosAndChunks();
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The id is read only to consume it. The reply is a 0 flag, so markStarted
                    // through the proxy is always null.
                    data.readInt();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                case 21:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The two strings must be read eTag first and name second, the order
                    // updateFileInfo writes them; reading them the other way round would hand the
                    // name to the cache as the tag.
                    int downloadId19 = data.readInt();
                    long totalBytes = data.readLong();
                    String eTag = data.readString();
                    String name = data.readString();
                    DownloadInfo fileInfo = ((SqlDownloadCache) this).updateFileInfo(downloadId19, totalBytes, eTag, name);
                    reply.writeNoException();
                    reply.writeTypedObject(fileInfo, 1);
                    return true;
                case 22:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Cases 22 to 26, 28 and 29 share one pattern: read the id, plus a long byte
                    // count where the method takes one, call the matching mark method, and return
                    // its DownloadInfo through writeTypedObject.
                    int downloadId10 = data.readInt();
                    long curBytes2 = data.readLong();
                    DownloadInfo downloadingInfo = ((SqlDownloadCache) this).markDownloading(downloadId10, curBytes2);
                    reply.writeNoException();
                    reply.writeTypedObject(downloadingInfo, 1);
                    return true;
                case 23:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId11 = data.readInt();
                    long curBytes3 = data.readLong();
                    DownloadInfo failedInfo = ((SqlDownloadCache) this).markFailed(downloadId11, curBytes3);
                    reply.writeNoException();
                    reply.writeTypedObject(failedInfo, 1);
                    return true;
                case 24:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId12 = data.readInt();
                    DownloadInfo retryingInfo = ((SqlDownloadCache) this).markRetrying(downloadId12);
                    reply.writeNoException();
                    reply.writeTypedObject(retryingInfo, 1);
                    return true;
                case 25:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId13 = data.readInt();
                    long curBytes4 = data.readLong();
                    // The long read here is the proxy's currentBytes argument, passed to
                    // markSucceeded as written.
                    DownloadInfo succeededInfo = ((SqlDownloadCache) this).markSucceeded(downloadId13, curBytes4);
                    reply.writeNoException();
                    reply.writeTypedObject(succeededInfo, 1);
                    return true;
                case 26:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId14 = data.readInt();
                    long curBytes5 = data.readLong();
                    // Worked case: markPaused(7, 1024) on the proxy writes the token, 7 and 1024
                    // under code 26; here downloadId14 = 7 and curBytes5 = 1024, and if markPaused
                    // returns null the reply is the header then 0, so the proxy returns null.
                    DownloadInfo pausedInfo = ((SqlDownloadCache) this).markPaused(downloadId14, curBytes5);
                    reply.writeNoException();
                    reply.writeTypedObject(pausedInfo, 1);
                    return true;
                case 27:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 27 builds its own update instead of calling a mark method: a
                    // ContentValues with status -4 and the given curBytes, handed to
                    // updateInfoAsync on the cache.
                    int downloadId15 = data.readInt();
                    long curBytes = data.readLong();
                    SqlDownloadCache cache = (SqlDownloadCache) this;
                    ContentValues values = new ContentValues();
                    values.put("status", -4);
                    values.put("curBytes", curBytes);
                    cache.updateInfoAsync(downloadId15, values);
                    reply.writeNoException();
                    // The reply ends with a 0 flag, so a caller reading it as a nullable
                    // DownloadInfo gets null whatever updateInfoAsync does.
                    reply.writeInt(0);
                    return true;
                case 28:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId20 = data.readInt();
                    DownloadInfo pendingInfo = ((SqlDownloadCache) this).markPending(downloadId20);
                    reply.writeNoException();
                    reply.writeTypedObject(pendingInfo, 1);
                    return true;
                case 29:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId16 = data.readInt();
                    DownloadInfo canceledInfo = ((SqlDownloadCache) this).markCanceled(downloadId16);
                    reply.writeNoException();
                    reply.writeTypedObject(canceledInfo, 1);
                    return true;
                case 30:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // isEmpty through the proxy reports the cache's disabled field, read directly
                    // rather than through a method: 1 when it is true, 0 otherwise.
                    boolean disabled = ((SqlDownloadCache) this).disabled;
                    reply.writeNoException();
                    reply.writeInt(disabled ? 1 : 0);
                    return true;
                case 31:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    reply.writeNoException();
                    // The reply is a fixed 0, so isClosed through the proxy always returns false.
                    reply.writeInt(0);
                    return true;
                case 32:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // addInfo uses code 32. The DownloadInfo is read out of the parcel only when
                    // the presence flag is set, and the result is then dropped.
                    if (data.readInt() != 0) {
                        DownloadInfo.CREATOR.createFromParcel(data);
                    }
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // onChunkListChanged uses code 33. The id and the chunk list are read to consume the
                    // parcel, then dropped.
                    data.readInt();
                    data.createTypedArrayList(DownloadChunk.CREATOR);
                    reply.writeNoException();
                    return true;
                case 34:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    int downloadId18 = data.readInt();
                    // The list may be null when the proxy was given null, and it is passed to
                    // setChunks unchanged.
                    ArrayList<DownloadChunk> chunks2 = data.createTypedArrayList(DownloadChunk.CREATOR);
                    ((SqlDownloadCache) this).setChunks(downloadId18, chunks2);
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A null binder leaves callback null, and the assignment below then clears
                    // listener.
                    android.os.IBinder callbackBinder = data.readStrongBinder();
                    DownloadCacheListener callback = null;
                    if (callbackBinder != null) {
                        // queryLocalInterface returns the callback object itself when it lives in
                        // this process under that descriptor and is used directly; otherwise the
                        // binder is wrapped in a DownloadCacheListener.Stub.Proxy that transacts
                        // across processes.
                        android.os.IInterface iface = callbackBinder.queryLocalInterface("com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
                        if (iface != null && (iface instanceof DownloadCacheListener)) {
                            callback = (DownloadCacheListener) iface;
                        } else {
                            callback = new DownloadCacheListener.Stub.Proxy(callbackBinder);
                        }
                    }
                    ((SqlDownloadCache) this).listener = callback;
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed go to Binder.onTransact, which returns false for codes it
                    // does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: wraps a binder and turns each interface call into a blocking transact.
         * Every method follows one order: obtain two parcels, write the token, write the
         * arguments, transact, readException, read the result, and recycle both parcels in
         * finally.
         */
        public static class SqlDownloadCacheProxy implements SqlDownloadCacheAidl {
            
            /**
             * The binder calls are sent to; asBinder returns it, so passing this proxy across
             * processes again sends the remote binder rather than the proxy.
             */
            public IBinder remote;

            public SqlDownloadCacheProxy(IBinder remote) {
                // The binder is stored as given; a binder that serves another interface only shows
                // up when a call fails the stub's token check.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void clearAll() throws RemoteException {
                // Both parcels come from Parcel's pool and go back through recycle in finally,
                // including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Flags 0 makes this a two-way call: transact returns only after the stub has
                    // filled reply.
                    boolean result = remote.transact(1, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    // readException consumes the header the stub wrote with writeNoException; if
                    // the serving side recorded an exception instead, it is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo markRetrying(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean result = remote.transact(24, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // The presence int comes first; only when it is nonzero is a DownloadInfo
                    // built from the rest of the reply, otherwise info stays null.
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public void removeChunks(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean result = remote.transact(9, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The presence int lets a null info cross the boundary; arguments are written
                    // with writeToParcel flags 0.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean result = remote.transact(32, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo getInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // Code 3 returns the full info. Code 2 on the stub has a different reply, a
                    // bare existence int, so the two codes cannot stand in for each other.
                    boolean result = remote.transact(3, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public DownloadInfo markStarted(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean result = remote.transact(20, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // The reply flag is read before any object so that a 0 leaves info null
                    // without reading further.
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public void clearInfosAndChunks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean result = remote.transact(19, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadChunk> getChunks(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadChunk> result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean success = remote.transact(8, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // createTypedArrayList returns null when the stub wrote a null list, so a
                    // caller can receive null as well as an empty list.
                    result = reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // writeTypedList writes the count and then each chunk; case 34 reads it back
                    // with createTypedArrayList, which depends on this exact layout.
                    data.writeTypedList(chunks);
                    boolean result = remote.transact(34, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChunkListChanged(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // Same layout as setChunks, sent under code 33.
                    data.writeTypedList(chunks);
                    boolean result = remote.transact(33, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSubChunkChanged(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The four ints go out in parameter order and case 14 reads them back by
                    // position; since all four are ints, a swap on either side would not fail,
                    // only mix up the indexes.
                    data.writeInt(downloadId);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    data.writeInt(newChunkIndex);
                    boolean result = remote.transact(14, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateChunkBytes(int downloadId, int chunkIndex, long curOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeInt(chunkIndex);
                    // The long is written last, after the two ints; case 12 reads it last too, and
                    // a mismatch would shift every value read after it.
                    data.writeLong(curOffset);
                    boolean result = remote.transact(12, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSubChunkBytes(int downloadId, int chunkIndex, int hostChunkIndex, long curOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    // Three ints then a long, the layout case 13 reads back.
                    data.writeLong(curOffset);
                    boolean result = remote.transact(13, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChunkAdded(DownloadChunk chunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence int 1 followed by the chunk, or 0 alone for null, which case 10
                    // turns back into a chunk or null.
                    if (chunk != null) {
                        data.writeInt(1);
                        chunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean result = remote.transact(10, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addChunk(DownloadChunk chunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    if (chunk != null) {
                        data.writeInt(1);
                        chunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The payload is the same as onChunkAdded; only the transaction code differs.
                    boolean result = remote.transact(11, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getErrorInfos(String downloadDir) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(downloadDir);
                    boolean success = remote.transact(5, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // The list is rebuilt from whatever typed list the stub wrote, and
                    // createTypedArrayList gives null for the null marker.
                    result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public List<DownloadInfo> getSucceededInfos(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(url);
                    boolean success = remote.transact(6, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Read the same way as getErrorInfos, under code 6.
                    result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public List<DownloadInfo> getInfosByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(url);
                    boolean success = remote.transact(4, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Each DownloadInfo in the reply is rebuilt by DownloadInfo.CREATOR; a null
                    // list from the cache comes back as null.
                    result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public DownloadInfo updateFileInfo(int downloadId, long totalBytes, String eTag, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // eTag and name may be null; writeString carries null as a marker and the stub
                    // reads null back.
                    data.writeLong(totalBytes);
                    data.writeString(eTag);
                    data.writeString(name);
                    boolean result = remote.transact(21, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public DownloadInfo markFailed(int downloadId, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeLong(curBytes);
                    // Code 23 with the id and curBytes; a 0 presence int in the reply leaves info
                    // null.
                    boolean result = remote.transact(23, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public List<DownloadInfo> getRetryableInfos(String group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(group);
                    boolean success = remote.transact(7, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Read the same way as getErrorInfos, under code 7.
                    result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public DownloadInfo updateChunkCount(int downloadId, int chunkCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeInt(chunkCount);
                    boolean result = remote.transact(15, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Matches writeTypedObject in case 15: 0 alone means null, 1 is followed by
                    // the info.
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public boolean isEmpty() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean success = remote.transact(30, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Any nonzero int is true; case 30 writes 1 or 0.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isClosed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean success = remote.transact(31, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Case 31 writes a fixed 0, so this reads false.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setLoadCallback(DownloadCacheListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Only the binder crosses; case 35 turns it back into a DownloadCacheListener,
                    // using the object directly when it is local to the serving process.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean result = remote.transact(35, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo markCanceled(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean result = remote.transact(29, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // A 0 flag leaves info null; otherwise the info the cache returned from
                    // markCanceled is rebuilt here.
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public DownloadInfo markDownloading(int downloadId, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeLong(curBytes);
                    // Code 22 with the id and curBytes in that order, matching the reads in case
                    // 22.
                    boolean success = remote.transact(22, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public DownloadInfo markPending(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean result = remote.transact(28, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Same nullable read as markCanceled, under code 28.
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public boolean putInfo(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean success = remote.transact(16, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // putInfo's boolean arrives as the int case 16 wrote, 1 or 0.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean removeInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean success = remote.transact(17, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Any nonzero int from case 17 is read as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean removeTask(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    boolean success = remote.transact(18, data, reply, 0);
                    if (!success) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    // Any nonzero int from case 18 is read as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public DownloadInfo markSucceeded(int downloadId, long currentBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeLong(currentBytes);
                    // Code 25 with the id and currentBytes as a long, the order case 25 reads
                    // them.
                    boolean result = remote.transact(25, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }

            @Override
            public DownloadInfo markPaused(int downloadId, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo info = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    data.writeLong(curBytes);
                    // Code 26 with the id and curBytes; the reply is decoded as in the worked case
                    // in the stub.
                    boolean result = remote.transact(26, data, reply, 0);
                    if (!result) {
                        int defaultImpl = SqlDownloadCacheStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return info;
            }
        }
    }
}
