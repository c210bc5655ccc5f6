package app.download.bridge.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** SpeedEstimator keeps ordered (time, position) samples and answers time per byte since a position. */
public class SpeedEstimatorTest {

    @Test
    public void estimatesTimePerByteFromOrderedSamples() {
        SpeedEstimator estimator = new SpeedEstimator();
        // With no samples the estimate is -1.
        assertEquals(-1, estimator.estimateSpeed(0, 100));
        assertTrue(estimator.addSample(0, 0));
        assertTrue(estimator.addSample(4000, 1000));
        assertTrue(estimator.addSample(8000, 2000));
        // A sample with an earlier time than the latest is rejected.
        assertFalse(estimator.addSample(7000, 2500));
        // (8000 - 0) / (2000 - 0) = 4 time units per byte.
        assertEquals(4, estimator.estimateSpeed(0, 2000));

        // A sample less than 1000 bytes past the one before the latest replaces the latest one.
        assertTrue(estimator.addSample(8400, 2900));
        // 2900 is 1900 past the sample at 1000, so it is appended and there are 4 samples.
        assertEquals(4, estimator.sampleCount);
        // 2950 is only 950 past the sample at 2000, so it replaces the latest sample.
        assertTrue(estimator.addSample(8800, 2950));
        assertEquals(4, estimator.sampleCount);
        assertEquals(8800, estimator.latest.timestamp);
    }
}
