/*
 * Gives each task a view of download settings that sits on top of the global engine config from
 * DownloadEngine.getConfig(). Instances live in a static cache keyed by task id, with a one-entry
 * lastSettings shortcut. register, forJson and getOrLoad find or build them, and they match JSON
 * objects by reference, not by content. The typed getters read the task JSON unless the key is
 * absent or disabled, and otherwise fall back to the engine config. getBoolean instead reads the
 * task's bugfix object and then the global bugfix object. The global flags are static and are set
 * by loadGlobal when the class loads.
 */
package downloader.task;

import app.download.bridge.remote.IntKeyMap;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloaderManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadTaskSettings {

    /**
     * Every access shown here holds the lock on this map. One instance may be stored under several
     * task ids.
     */
    public static final IntKeyMap<Integer, DownloadTaskSettings> caches = new IntKeyMap<>(16, 16);

    /**
     * When this is set, register does nothing, and forJson and fromInfo return defaults.
     */
    public static boolean taskSettingDisabled;
    public static JSONObject disabledTaskKeys;

    public static JSONObject globalBugfix;
    public static Boolean globalBugfixDefault;

    /**
     * forJson, getOrLoad and remove read this outside the caches lock.
     */
    public static DownloadTaskSettings lastSettings;

    public final JSONObject json;

    public final JSONObject bugfix;
    public final Boolean bugfixDefault;

    /**
     * This is overwritten whenever an instance is reused for another id, so a shared instance
     * (defaults included) keeps only the last id given to it.
     */
    public int taskId;

    static {
        // Static initializers run in source order, so the globals are loaded before defaults is
        // built. DownloadEngine.getConfig() must be non-null when the class first loads, or class
        // initialization fails.
        loadGlobal();
    }

    /**
     * Its json is null, so every getter falls back to the engine config, and getBoolean falls back
     * only to the global bugfix.
     */
    public static final DownloadTaskSettings defaults = new DownloadTaskSettings(null);

    public DownloadTaskSettings(JSONObject json) {
        this.json = json;
        JSONObject bugfix = null;
        Boolean bugfixDefault = null;
        // The bugfix layer is captured once, at construction. bugfixDefault stays null unless
        // "default" is present; a value of 1 gives true and anything else gives false.
        if (json != null && !isDisabledKey("bugfix")) {
            bugfix = json.optJSONObject("bugfix");
            if (bugfix != null && bugfix.has("default") && !isDisabledKey("default")) {
                bugfixDefault = bugfix.optInt("default", 0) == 1;
            }
        }
        this.bugfix = bugfix;
        this.bugfixDefault = bugfixDefault;
    }

    public static void register(int taskId, JSONObject json) {
        // The engine config object itself is never cached as a task setting.
        if (json == null) return;
        else if (json == DownloadEngine.getConfig() || taskSettingDisabled) {
            return;
        }
        synchronized (caches) {
            DownloadTaskSettings settings = null;
            // The lookup order is: the lastSettings shortcut, then a linear scan of the cache for
            // the same JSON reference, then a new instance. Whichever is found is stored under
            // taskId.
            if (lastSettings == null || lastSettings.json != json) {
                // 按JSON对象的引用查找已缓存的设置
                for (DownloadTaskSettings o : caches.values()) {
                    if (o.json == json) {
                        o.taskId = taskId;
                        settings = o;
                        break;
                    }
                }
                if (settings == null) {
                    settings = new DownloadTaskSettings(json);
                    settings.taskId = taskId;
                }
                lastSettings = settings;
            } else {
                settings = lastSettings;
                settings.taskId = taskId;
            }
            caches.put(taskId, settings);
        }
    }

    @NonNull
    public static DownloadTaskSettings getForId(int id) {
        return getOrLoad(id, null);
    }

    @NonNull
    public static DownloadTaskSettings forJson(JSONObject json) {
        // Unlike register, this never adds to caches; a new instance is kept only through
        // lastSettings.
        if (json == null) return defaults;
        else if (json == DownloadEngine.getConfig() || taskSettingDisabled) {
            return defaults;
        }
        if (lastSettings != null && lastSettings.json == json) {
            return lastSettings;
        }
        synchronized (caches) {
            for (DownloadTaskSettings o : caches.values()) {
                if (o.json == json) {
                    return lastSettings = o;
                }
            }
            return lastSettings = new DownloadTaskSettings(json);
        }
    }

    public static DownloadTaskSettings getOrLoad(int id, DownloadInfo downloadInfo) {
        // lastSettings is read once into a local so the check and the return use the same object.
        final DownloadTaskSettings last = lastSettings;
        if (last != null && last.taskId == id) {
            return last;
        }
        DownloadTaskSettings item;
        synchronized (caches) {
            item = caches.get(id);
        }
        // The lookup and the insert are separate locked sections, so two threads may both build an
        // item; the later put wins.
        if (item == null) {
            // 未缓存时从下载信息中读取任务设置
            if (downloadInfo == null) {
                if (taskSettingDisabled) {
                    item = defaults;
                } else {
                    Context context = DownloadEngine.getContext();
                    if (context != null) {
                        // The result is cached even when it is defaults, so later calls for this
                        // id return defaults until remove(id).
                        DownloadInfo info = DownloaderManager.getInstance(context).getDownloadInfo(id);
                        if (info != null) {
                            item = fromInfo(info);
                        } else {
                            item = defaults;
                        }
                    } else {
                        item = defaults;
                    }
                }
            } else {
                item = fromInfo(downloadInfo);
            }
            synchronized (caches) {
                caches.put(id, item);
            }
        }
        // This is set even on the shared defaults instance.
        item.taskId = id;
        return lastSettings = item;
    }

    public static void loadGlobal() {
        JSONObject json = DownloadEngine.getConfig();
        // Only the value 1 disables task settings. disabled_task_keys maps a key name to 1 to turn
        // it off.
        taskSettingDisabled = json.optInt("disable_task_setting", 0) == 1;
        disabledTaskKeys = json.optJSONObject("disabled_task_keys");
        JSONObject bugfix = json.optJSONObject("bugfix");
        // Like the per-task version, this is null when there is no "default" key.
        Boolean bugfixDefault = bugfix != null && bugfix.has("default")
                ? (bugfix.optInt("default", 0) == 1)
                : null;
        globalBugfix = bugfix;
        globalBugfixDefault = bugfixDefault;
    }

    public static DownloadTaskSettings fromInfo(DownloadInfo info) {
        if (taskSettingDisabled) return defaults;
        try {
            // A null or empty setting string, or a parse failure, yields defaults; the exception
            // is only printed.
            String setting = info.getDownloadSetting();
            if (!TextUtils.isEmpty(setting)) {
                return new DownloadTaskSettings(new JSONObject(setting));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaults;
    }

    public static void remove(int id) {
        // The shortcut is cleared first so getOrLoad can't return the removed entry through it.
        if (lastSettings != null && lastSettings.taskId == id) {
            lastSettings = null;
        }
        synchronized (caches) {
            caches.remove(id);
        }
    }

    public static boolean isDisabledKey(String key) {
        return disabledTaskKeys != null && disabledTaskKeys.optInt(key, 0) == 1;
    }

    public double getDouble(String name, double def) {
        // A key present in the task JSON wins even if its value can't be converted; in that case
        // def is returned rather than the engine's value.
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            return json.optDouble(name, def);
        } else {
            return DownloadEngine.getConfig().optDouble(name, def);
        }
    }

    public int getInt(String name, int def) {
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            return json.optInt(name, def);
        } else {
            return DownloadEngine.getConfig().optInt(name, def);
        }
    }

    public long getLong(String name, long def) {
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            return json.optLong(name, def);
        } else {
            return DownloadEngine.getConfig().optLong(name, def);
        }
    }

    public String getString(String name, String def) {
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            return json.optString(name, def);
        } else {
            return DownloadEngine.getConfig().optString(name, def);
        }
    }

    public boolean getBoolean(String name, boolean def) {
        // Precedence example: with a task bugfix of {"a":1,"default":0}, "a" gives true, and any
        // other key gives false without checking the global layer. A disabled key skips only the
        // task layer; the global bugfix is still consulted.
        if (bugfix != null && !isDisabledKey(name)) {
            if (bugfix.has(name)) {
                return bugfix.optInt(name, def ? 1 : 0) == 1;
            }
            if (bugfixDefault != null) {
                return bugfixDefault;
            }
        }
        if (globalBugfix != null) {
            if (globalBugfix.has(name)) {
                return globalBugfix.optInt(name, def ? 1 : 0) == 1;
            }
            if (globalBugfixDefault != null) {
                return globalBugfixDefault;
            }
        }
        return def;
    }

    public JSONArray getJSONArray(String name) {
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            // optJSONArray returns null when the value is missing or is not an array.
            return json.optJSONArray(name);
        } else {
            return DownloadEngine.getConfig().optJSONArray(name);
        }
    }

    public JSONObject getJSONObject(String name) {
        if (json != null && json.has(name) && !isDisabledKey(name)) {
            return json.optJSONObject(name);
        } else {
            return DownloadEngine.getConfig().optJSONObject(name);
        }
    }

}
