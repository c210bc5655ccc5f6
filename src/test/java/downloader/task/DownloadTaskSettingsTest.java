/*
 * Checks that DownloadTaskSettings reads a task's JSON over the global DownloadEngine.config, and
 * that settings set on an AppTaskBuilder reach the engine. Both tests change static state (the
 * shared config and the cached defaults), so tearDown empties the config and reloads the defaults
 * after each one.
 */
package downloader.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Iterator;

import ad.download.core.socialbase.appdownloader.AppDownloader;
import ad.download.core.socialbase.appdownloader.AppTaskBuilder;
import app.download.manager.DownloadBuilder;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloaderManager;
import downloader.aidl.BaseDownloadListener;

/** Per-task settings: a task's JSON is read over the global config, and reaches the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadTaskSettingsTest {

    @After
    public void tearDown() {
        // Removing through the iterator, not through the JSONObject, keeps the key set from
        // changing under the loop.
        for (Iterator<String> keys = DownloadEngine.config.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        // Without this reload, defaults built from the last test's config would stay cached for
        // the next test.
        DownloadTaskSettings.loadGlobal();
    }

    @Test
    public void taskJsonWinsOverGlobalConfigUnlessTheKeyIsDisabled() throws Exception {
        DownloadEngine.config.put("retry_count", 3).put("buffer_size", 4096)
                .put("bugfix", new JSONObject().put("fix_a", 1).put("default", 1));
        DownloadTaskSettings.loadGlobal();
        JSONObject task = new JSONObject().put("retry_count", 5).put("name", "t")
                .put("bugfix", new JSONObject().put("fix_b", 1).put("default", 0));

        // Worked case: retry_count is 5 from the task, buffer_size falls back to the global 4096,
        // and name exists only in the task.
        DownloadTaskSettings settings = DownloadTaskSettings.forJson(task);
        assertEquals(5, settings.getInt("retry_count", 0));
        assertEquals(4096, settings.getInt("buffer_size", 0));
        assertEquals("t", settings.getString("name", null));
        assertTrue(settings.getBoolean("fix_b", false));
        // The task's bugfix object replaces the global one and is not merged with it. fix_a is
        // absent there and that object's default is 0, so false, while the global defaults still
        // give true for fix_a and for any unlisted key.
        assertFalse(settings.getBoolean("fix_a", true));
        assertTrue(DownloadTaskSettings.defaults.getBoolean("fix_a", false));
        assertTrue(DownloadTaskSettings.defaults.getBoolean("fix_other", false));
        // Passing the global config itself returns the cached defaults instance.
        assertSame(DownloadTaskSettings.defaults, DownloadTaskSettings.forJson(DownloadEngine.config));


        // After a reload, listing retry_count here makes the task's 5 ignored, so the global 3
        // wins.
        DownloadEngine.config.put("disabled_task_keys", new JSONObject().put("retry_count", 1));
        DownloadTaskSettings.loadGlobal();
        assertEquals(3, DownloadTaskSettings.forJson(task).getInt("retry_count", 0));
    }

    @Test
    public void taskSettingsReachTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final BaseException[] failure = new BaseException[1];
        AppTaskBuilder builder = new AppTaskBuilder(app, "http://127.0.0.1:9/off.bin");
        builder.name = "off.bin";
        builder.savePath = app.getFilesDir().getAbsolutePath();
        builder.downloadSettings = new JSONObject().put("no_net_opt", 1);
        builder.addListener(new BaseDownloadListener() {
            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                failure[0] = e;
            }
        });

        // failure[0] is read right after this call, so onFailed must already have run; otherwise
        // the next lines throw NullPointerException.
        int id = AppDownloader.getInstance().addDownloadTask(builder);
        assertSame(builder.downloadSettings, DownloadTaskSettings.getForId(id).json);
        // With no active network and no_net_opt in the task's JSON, the expected failure is 1049,
        // network_not_available.
        assertEquals(1049, failure[0].getErrorCode());
        assertEquals("network_not_available", failure[0].getErrorMessage());
    }
}
