/*
 * Contract for posting string data with a parameter map and uploading named byte data, both
 * reporting through SuccessErrorCallback.
 */
package app.ad.callback;

import java.util.Map;

public interface RequestSender {
    void post(String url,String data,Map<String,Object> map ,SuccessErrorCallback callback);
    void upload(String url, byte[] data, String fileName, int type, SuccessErrorCallback callback);
}
