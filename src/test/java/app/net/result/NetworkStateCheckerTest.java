/*
 * Sets NpthCore's static context and common parameters, with a local HttpServer as the upload
 * target, then runs NetworkStateChecker once. When a network is present, a report saved to the
 * crash directory with that server's address must be posted and deleted. When the active network
 * is null, the report must be kept and nothing sent. After the run, device-id polling happens on
 * ThreadHolder's handler looper, which the test drives by idling it and advancing the system
 * clock.
 */
package app.net.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import npth.common.util.log.CrashReportFiles;
import npth.core.NpthCore;
import npth.core.ReportData;
import npth.core.internal.CommonParams;
import npth.core.internal.ThreadHolder;

/**
 * Plays the crash SDK's starter: sets NpthCore's context and parameters, then runs the network
 * check that sends pending reports and starts the device-id polling.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateCheckerTest {

    private Context context;
    private HttpServer server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Volatile because the crash code reads the device id on another thread while the test changes
     * it.
     */
    private volatile String deviceId = "0";

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // These NpthCore fields are static, so each test resets them; clearing deviceIdStore lets
        // it be created anew.
        NpthCore.context = context;
        NpthCore.deviceIdStore = null;
        NpthCore.commonParams = new CommonParams(new ReportData() {
            public Map<String, Object> getHeaderData() { return Collections.emptyMap(); }
            public String getAppVersion() { return "1.0"; }
            public String getDeviceId() { return deviceId; }
            public String getSessionId() { return "s"; }
            public Map<String, Integer> getCounters() { return Collections.emptyMap(); }
            public List<String> getLogLines() { return Collections.emptyList(); }
            public Map<String, Object> getExtraData() { return Collections.emptyMap(); }
        });
        // Port 0 lets the system choose a free port, which savePending reads back into the upload
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Collects the whole request body, across as many reads as it takes, into received
                // for the later exact comparison.
                for (int n; (n = in.read(buf)) > 0; ) received.write(buf, 0, n);
            }
            // A response length of -1 means the answer has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private File savePending(String name) throws Exception {
        JSONObject body = new JSONObject().put("event_type", "java_crash");
        // The report holds only event_type, so the body the server receives can be compared as an
        // exact string.
        return CrashReportFiles.saveCrashFile(CrashReportFiles.getCrashDir(context), name,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/crash", body, false);
    }

    @Test
    public void sendsPendingReportsAndPollsDeviceId() throws Exception {
        File report = savePending("java_1.npth");

        new NetworkStateChecker(context).run();

        assertFalse(report.exists());
        assertEquals("{\"event_type\":\"java_crash\"}", received.toString("UTF-8"));

        Looper looper = ThreadHolder.getHandler().getLooper();
        // The first poll right after the run still sees id 0, so the store keeps reporting 0.
        shadowOf(looper).idle();
        assertEquals("0", NpthCore.getDeviceIdStore().getDeviceId());

        deviceId = "did-7";
        // Switching the id and advancing the clock by 15 seconds lets the next scheduled poll pick
        // up did-7. It must then be saved in the npth preferences and kept in the store even after
        // the source returns 0 again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        shadowOf(looper).idle();
        deviceId = "0";
        assertEquals("did-7", context.getSharedPreferences("npth", Context.MODE_PRIVATE).getString("device_id", null));
        assertEquals("did-7", NpthCore.getDeviceIdStore().getDeviceId());
    }

    @Test
    public void offlineKeepsPendingReports() throws Exception {
        File report = savePending("java_2.npth");
        // With no active network the checker must leave the report file in place and post nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        new NetworkStateChecker(context).run();

        assertTrue(report.exists());
        assertEquals(0, received.size());
    }
}
