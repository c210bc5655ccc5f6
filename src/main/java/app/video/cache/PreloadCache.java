/*
 * Keeps a shared static map of preload jobs keyed by task key, and under the class lock removes a
 * task's job and marks it cancelled.
 */
package app.video.cache;

import app.video.loader.PreloadJob;
import app.video.preload.PreloadTask;
import app.video.util.Logger;

import java.util.HashMap;

public class PreloadCache {

    public static final HashMap<String, PreloadJob> preloads = new HashMap<String, PreloadJob>();

    public static synchronized void removePreload(PreloadTask task){
        PreloadJob job = preloads.remove(task.getKey());
        // Only a job still in the map gets flagged.
        if(job != null)
            job.cancelled = true;
        Logger.print("VideoFileManager", "removePreload:  cache size = ", task.maxBytes, task.getKey());
    }
}
