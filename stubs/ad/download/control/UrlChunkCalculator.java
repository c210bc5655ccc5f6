package ad.download.control;

import ad.download.core.socialbase.downloader.impl.ChunkCountCalculator;

/** Stand-in for the ad SDK's download library (not served): the global chunk calculator, for one url. */
public class UrlChunkCalculator implements ChunkCountCalculator {
    public final JsonChunkCalculator calculator;
    public final String url;

    public UrlChunkCalculator(JsonChunkCalculator calculator, String url) {
        this.calculator = calculator;
        this.url = url;
    }
}
