/*
 * Keeps up to ten (time, position) samples of download progress in a doubly linked list and
 * derives a rate from them. addSample appends the newest sample, reusing the oldest node once the
 * limit is reached, and estimateSpeed walks back from the newest node. Both methods lock on the
 * instance because they share the list.
 */
package app.download.bridge.remote;

public class SpeedEstimator {
    private static final int MAX_SAMPLES = 10;
    private static final int MIN_DISTANCE = 1000;
    public int sampleCount;
    public Sample latest;
    public Sample earliest;

    public static class Sample {
        public long timestamp;
        public long position;
        public Sample next;
        public Sample prev;
    }

    /**
     * Returns false and stores nothing when time or position would move backwards, and true
     * otherwise.
     */
    public boolean addSample(long time, long pos) {
        synchronized (this) {
            // samples must not go backwards
            if (latest != null) {
                if (time < latest.timestamp || pos < latest.position)
                    return false;

                // too close to the sample before the latest one: update the latest in place
                Sample previous = latest.prev;
                // Compares the new point with the sample before the latest one. With that sample
                // at 500, latest at 900 and a new position of 1200, the gap is 700, under 1000, so
                // the latest node is overwritten instead of a node being added.
                if (previous != null && (pos - previous.position < MIN_DISTANCE)) {
                    latest.timestamp = time;
                    latest.position = pos;
                    return true;
                }
            }

            // new sample, recycling the oldest one once the limit is reached
            Sample sample;
            // Once ten nodes exist, sampleCount stops growing and the oldest node is unlinked and
            // reused as the newest.
            if (sampleCount >= MAX_SAMPLES && earliest != null) {
                sample = earliest;
                earliest = earliest.next;
                sample.next = null;
                if (earliest != null)
                    earliest.prev = null;
            } else {
                sample = new Sample();
                sampleCount++;
            }

            sample.timestamp = time;
            sample.position = pos;

            // relink
            if (latest != null) {
                sample.prev = latest;
                latest.next = sample;
            }
            latest = sample;
            if (earliest == null)
                earliest = sample;

            return true;
        }
    }

    /**
     * Returns -1 when there are no samples, no usable base sample, time runs backwards, or the
     * position has not advanced.
     */
    public long estimateSpeed(long fromPosition, long currentPosition) {
        synchronized (this) {
            if (latest == null) {
                return -1;
            }

            // walk back to the first sample at or below fromPosition and pick the nearer neighbour
            Sample sample = latest;
            Sample below = null;
            Sample above = null;

            while (sample != null && sample.position > fromPosition) {
                above = sample;
                sample = sample.prev;
            }

            if (sample != null) {
                // The base is the nearer of the two samples around fromPosition, and ties go to
                // the one above it. With fromPosition 2500, below at 2000 and above at 3000, the
                // distances are both 500, so the sample at 3000 is chosen. If the newest sample is
                // already at or below fromPosition, above stays null and the method returns -1.
                if (above != null && sample != above && (fromPosition - sample.position < above.position - fromPosition))
                    below = sample;
                else
                    below = above;
            } else
                below = above;

            if (below == null)
                return -1; // no usable sample

            // speed interval
            long timeLength = latest.timestamp - below.timestamp;
            long posLength = currentPosition - below.position;
            if (timeLength < 0 || posLength <= 0)
                return -1;

            // The result is elapsed time divided by position advanced. For a base at time 1000 and
            // position 0, a latest time of 5000 and a current position of 2000, it is 4000 / 2000
            // = 2.
            return timeLength / posLength;
        }
    }
}
