package ad.download.control;

import org.json.JSONObject;

import ad.download.core.socialbase.downloader.impl.ChunkAdjustCalculator;

/** Stand-in for the ad SDK's download library (not served): chunk adjustment from a "download_chunk_config" settings object. */
public class JsonChunkAdjuster implements ChunkAdjustCalculator {
    public final JSONObject settings;

    public JsonChunkAdjuster(JSONObject settings) {
        this.settings = settings;
    }
}
