/*
 * Sends an HTTP or HTTPS request (a POST with a body, a GET, or a download to a file) and returns
 * the outcome as a two-element array of status text and body bytes. The three entry points all
 * call performRequest and differ only in which arguments are null and in the isPost flag. One SSL
 * socket factory is built on the first HTTPS request and kept on the instance. Each request
 * records its URL, start time and a response header in a j.a report.
 */
package net.jalvovia.client;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import ms.bd.c.h;
import ms.bd.c.j;

public final class HttpTransport extends NetworkBridgeBase {
    /**
     * Null until the first HTTPS request, then reused by every later request on this instance.
     */
    public SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] post(String requestURL, byte[] data, String headerArgument) {
        return performRequest(requestURL, data, headerArgument, null, true);
    }

    @Override
    public Object[] get(String requestURL, String headerArgument) {
        return performRequest(requestURL, null, headerArgument, null, false);
    }

    @Override
    public Object[] downloadFile(String fileUrl, String savePath) {
        // With no body and no header, a non-null savePath makes performRequest stream the body
        // into that file instead of returning it.
        return performRequest(fileUrl, null, null, savePath, false);
    }

    /**
     * Returns {status, body}. Status is the response code as text, or "-1" when the request
     * throws. Body holds bytes only for a 200 response read into memory, and is null for
     * downloads, other codes and failures. For example, a 404 gives {"404", null}.
     */
    public final Object[] performRequest(String urlStr, byte[] postData, String headerArgument, String outputPath, boolean isPost) {
        HttpURLConnection connection = null;
        int responseCode = -1;
        byte[] resultBytes = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        final j.a networkReport = new j.a();

        try {
            URL url = new URL(urlStr);

            connection = (HttpURLConnection) url.openConnection();

            if (connection instanceof HttpsURLConnection) {
                // The check is repeated inside the lock so that concurrent first HTTPS requests
                // build the factory only once.
                if (sslSocketFactory == null) {
                    synchronized (HttpTransport.class) {
                        if (sslSocketFactory == null) {
                            SSLContext sslContext = SSLContext.getInstance((String) h.a(16777217, 0, 0L, "", new byte[]{}));
                            // Null managers and a null random source make the context use the
                            // platform's default key managers, trust managers and SecureRandom.
                            sslContext.init(null, null, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }

            // A request may wait up to 10 s to connect and up to 5 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);

            connection.setRequestProperty((String) h.a(16777217, 0, 0L, "", new byte[]{}), (String) h.a(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) h.a(16777217, 0, 0L, "", new byte[]{}), (String) h.a(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) h.a(16777217, 0, 0L, "", new byte[]{}), (String) h.a(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) h.a(16777217, 0, 0L, "", new byte[]{}), (String) h.a(16777217, 0, 0L, "", new byte[]{}));

            // A null or whitespace-only argument adds no header; any other argument is formatted
            // into the header value.
            if (headerArgument != null && headerArgument.trim().length() > 0) {
                connection.setRequestProperty((String) h.a(16777217, 0, 0L, "", new byte[]{}), String.format((String) h.a(16777217, 0, 0L, "", new byte[]{}), headerArgument));
            }

            networkReport.OooO0OO = urlStr;
            // The start time is taken before connecting and writing, so the recorded span covers
            // the upload as well.
            networkReport.OooO00o = System.currentTimeMillis();

            if (isPost) {
                connection.setRequestMethod((String) h.a(16777217, 0, 0L, "", new byte[]{}));
                connection.setDoOutput(true);
                outputStream = new DataOutputStream(connection.getOutputStream());
                // A null postData throws here, and the request then ends in the catch path with
                // status -1.
                outputStream.write(postData);
                outputStream.flush();
            }

            // The code is read before it is tested, so a non-200 response is still reported with
            // its real value.
            responseCode = connection.getResponseCode();
            String responseHeader = connection.getHeaderField((String) h.a(16777217, 0, 0L, "", new byte[]{}));
            networkReport.OooO00o(responseHeader, responseCode);

            // Only 200 counts as success; other 2xx codes such as 204 leave the body null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(connection.getInputStream());

                OutputStream out = null;
                if (outputPath != null) {
                    out = new FileOutputStream(outputPath);
                } else {
                    out = new ByteArrayOutputStream();
                }

                // Copies the body in 256-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[256];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();

                // Only the in-memory sink yields bytes; a file download returns a null body.
                if (out instanceof ByteArrayOutputStream) {
                    resultBytes = ((ByteArrayOutputStream) out).toByteArray();
                }
                out.close();
            }
        } catch (Exception exception) {
            String message = (String) h.a(16777217, 0, 0L, "", new byte[]{});
            // Report the failed request and return no body
            networkReport.OooO0O0(connection != null
                    ? connection.getHeaderField((String) h.a(16777217, 0, 0L, "", new byte[]{})) : null, responseCode);
            resultBytes = null;
            // A body that failed mid-read is no success, whatever the status line said.
            responseCode = -1;
        } finally {
            // Runs after success and failure alike, so the streams are closed and the connection
            // is released in both cases.
            closeInputStream(inputStream);
            closeOutputStream(outputStream);

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception exception) {
                    String message = (String) h.a(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }

        return new Object[]{String.valueOf(responseCode), resultBytes};
    }
}
