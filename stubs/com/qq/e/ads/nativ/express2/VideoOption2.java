// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {

    public enum AutoPlayPolicy {
        WIFI, ALWAYS
    }

    public static class Builder {
        /**
         * Options are ignored here, unlike the SDK.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
