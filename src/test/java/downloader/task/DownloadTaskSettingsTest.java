package downloader.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Iterator;

import app.download.manager.DownloadEngine;

/** Per-task settings: a task's JSON is read over the global config. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadTaskSettingsTest {

    @After
    public void tearDown() {
        for (Iterator<String> keys = DownloadEngine.config.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        DownloadTaskSettings.loadGlobal();
        DownloadTaskSettings.remove(7);
    }

    @Test
    public void taskJsonWinsOverGlobalConfigUnlessTheKeyIsDisabled() throws Exception {
        DownloadEngine.config.put("retry_count", 3).put("buffer_size", 4096)
                .put("bugfix", new JSONObject().put("fix_a", 1).put("default", 1));
        DownloadTaskSettings.loadGlobal();
        JSONObject task = new JSONObject().put("retry_count", 5).put("name", "t")
                .put("bugfix", new JSONObject().put("fix_b", 1).put("default", 0));

        DownloadTaskSettings settings = DownloadTaskSettings.forJson(task);
        assertEquals(5, settings.getInt("retry_count", 0));
        assertEquals(4096, settings.getInt("buffer_size", 0));
        assertEquals("t", settings.getString("name", null));
        assertTrue(settings.getBoolean("fix_b", false));
        assertFalse(settings.getBoolean("fix_a", true));
        assertTrue(DownloadTaskSettings.defaults.getBoolean("fix_a", false));
        assertTrue(DownloadTaskSettings.defaults.getBoolean("fix_other", false));
        assertSame(DownloadTaskSettings.defaults, DownloadTaskSettings.forJson(DownloadEngine.config));

        DownloadTaskSettings.register(7, task);
        assertSame(task, DownloadTaskSettings.getForId(7).json);

        DownloadEngine.config.put("disabled_task_keys", new JSONObject().put("retry_count", 1));
        DownloadTaskSettings.loadGlobal();
        assertEquals(3, DownloadTaskSettings.forJson(task).getInt("retry_count", 0));
    }
}
