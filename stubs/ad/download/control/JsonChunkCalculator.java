package ad.download.control;

import org.json.JSONObject;

import ad.download.core.socialbase.downloader.impl.ChunkCountCalculator;

/** Stand-in for the ad SDK's download library (not served): chunk counts from a "download_chunk_config" settings object. */
public class JsonChunkCalculator implements ChunkCountCalculator {
    public final JSONObject settings;

    public JsonChunkCalculator(JSONObject settings) {
        this.settings = settings;
    }
}
