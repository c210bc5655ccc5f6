package net.jalvovia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/**
 * Plays the security SDK's part. Its hidden strings (permission, header names, method) are not
 * decoded by the stand-in, so the transport refuses or fails the request as its own code says.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {

    @Test
    public void withoutHiddenValuesRequestsFailClosed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The server answers every path with 200 and no body, so a -1 code comes from the
            // transport, not the server.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk";
            ms.bd.c.a.OooO0O0.OooO00o = RuntimeEnvironment.getApplication();
            HttpTransport transport = new HttpTransport();

            // the permission to check is a hidden string: not granted, no request
            assertNull(transport.OooO00o(0x30002, 0, 0L, url, "arg"));

            // the request headers are hidden strings: the request fails and reports code -1
            Object[] result = transport.get(url, "arg");
            assertEquals("-1", result[0]);
            assertNull(result[1]);
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}
