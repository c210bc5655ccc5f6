/*
 * Plants a PreloadJob in the static preloads map under a task's key, then checks that
 * removePreload marks that job cancelled and drops the map entry.
 */
package app.video.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.video.loader.PreloadJob;
import app.video.preload.PreloadTask;

@RunWith(RobolectricTestRunner.class)
public class PreloadCacheTest {

    @Test
    public void removePreloadCancelsJobUnderTaskKey() {
        PreloadTask task = new PreloadTask();
        task.url = "http://127.0.0.1/video.mp4";
        PreloadJob job = new PreloadJob();
        // The map is written under the PreloadCache class monitor.
        synchronized (PreloadCache.class) {
            PreloadCache.preloads.put(task.getKey(), job);
        }

        PreloadCache.removePreload(task);

        assertTrue(job.cancelled);
        assertFalse(PreloadCache.preloads.containsKey(task.getKey()));
    }
}
