/*
 * Checks that CrashReporter.reportCrash turns one Java throwable into exactly one npth crash file
 * holding a JSON report, and that it writes nothing when no provider registry exists. setUp hands
 * the Robolectric application to NpthCore and resolves the crash directory. Each test then decides
 * whether to install a ProviderRegistry, and tearDown clears the static instance afterwards.
 */
package app.crash.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obnotix.sdk.core.module.registry.ProviderRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import npth.common.util.log.CrashReportFiles;
import npth.core.NpthCore;
import npth.core.internal.NpthFileFilter;

/**
 * Plays the crash SDK's starter: sets NpthCore's context and the provider registry, then reports
 * a Java crash the way an uncaught-exception handler would.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private Context context;
    private File crashDir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        NpthCore.context = context;
        crashDir = CrashReportFiles.getCrashDir(context);
    }

    @After
    public void tearDown() {
        // ProviderRegistry.instance is static, so resetting it keeps the second test's
        // uninitialised registry from depending on which test ran first.
        ProviderRegistry.instance = null;
    }

    @Test
    public void javaCrashIsSavedAsNpthFile() throws Exception {
        ProviderRegistry.instance = new ProviderRegistry(context);
        // commit writes synchronously, so the device id is already stored when the report is
        // assembled.
        context.getSharedPreferences("npth", Context.MODE_PRIVATE).edit().putString("device_id", "d-42").commit();
        Thread worker = new Thread("worker-1");
        // The OutOfMemoryError appears only as the cause, yet the report's isOOM flag is expected
        // to be true.
        Throwable crash = new RuntimeException("outer", new OutOfMemoryError("heap"));

        new CrashReporter(context).reportCrash(1234L, worker, crash);

        // Only files accepted by NpthFileFilter(null) are counted, and one report must yield
        // exactly one of them.
        File[] files = crashDir.listFiles(new NpthFileFilter(null));
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("java_\\d+\\.npth"));
        JSONObject report = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("http://apmlog.snssdk.com/apm/collect/crash/", report.getString("url"));
        JSONObject body = report.getJSONObject("body");
        assertEquals("java_crash", body.getString("event_type"));
        assertTrue(body.getString("data").contains("outer"));
        assertTrue(body.getBoolean("isOOM"));
        assertEquals(1234L, body.getLong("crash_time"));
        assertEquals("worker-1", body.getString("crash_thread_name"));
        assertEquals(context.getPackageName(), body.getString("process_name"));
        // process_name equals the package name here, and in that case the body carries no
        // remote_process key.
        assertTrue(!body.has("remote_process"));
        assertTrue(body.getJSONArray("all_thread_stacks").length() > 0);
        assertTrue(body.getJSONObject("memory_info").has("avail_mem"));
        assertTrue(body.has("pid"));
        // JAVA has no module in the registry, so the body passes through without module fields
        assertTrue(!body.has("crash_type"));
    }

    @Test
    public void withoutRegistryNothingIsSaved() {
        try {
            // With ProviderRegistry.instance still null, reportCrash must throw
            // IllegalArgumentException with the message checked below; fail() catches a normal
            // return.
            new CrashReporter(context).reportCrash(0L, Thread.currentThread(), new IllegalStateException("x"));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("CrashContextAssembly not init", expected.getMessage());
        }
        // listFiles returns null when the directory does not exist, so both null and an empty
        // array count as nothing saved.
        File[] files = crashDir.listFiles(new NpthFileFilter(null));
        assertTrue(files == null || files.length == 0);
    }
}
