package ad.download.core.lib.control.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import ad.download.control.GlobalInfo;
import ad.download.core.adbase.model.local.NativeDownloadModel;

/** Stand-in for the ad SDK's download library (not served): keeps the started-task records across runs (SharedPreferences, one JSON per model id). */
public class NativeModelStore {
    public void save(NativeDownloadModel nativeModel) {
        Context context = GlobalInfo.getContext();
        if (context == null || nativeModel == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", nativeModel.id);
            json.put("download_id", nativeModel.downloadId);
            json.put("model_type", nativeModel.modelType);
            json.put("last_resume_time", nativeModel.lastResumeTime);
            json.put("last_resume_bytes", nativeModel.lastResumeBytes);
            json.put("resume_event_time", nativeModel.resumeEventTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sp = context.getSharedPreferences("sp_ad_download_event", Context.MODE_PRIVATE);
        sp.edit().putString(String.valueOf(nativeModel.id), json.toString()).apply();
    }

    public static class Holder {
        public static final NativeModelStore INSTANCE = new NativeModelStore();
    }
}
