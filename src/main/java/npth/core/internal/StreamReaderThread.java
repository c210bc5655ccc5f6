/*
 * Reads an input stream on its own thread into a list supplied by the caller. Lines starting with
 * dashes are skipped, and reading stops once about 32 KiB of UTF-8 text has been kept.
 */
package npth.core.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamReaderThread extends Thread {

    public InputStream stream;
    public List<String> lines;

    public StreamReaderThread(InputStream stream, List<String> lines) {
        this.stream = stream;
        this.lines = lines;
    }

    @Override
    public void run() {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));

        try {

            String line = null;
            // Byte budget for kept lines; newlines and skipped separator lines are not counted.
            int remain = 32 * 1024;
            while ((line = br.readLine()) != null) {
                // 跳过分隔行
                if (line.startsWith("---------")) {
                    continue;
                }
                remain -= line.getBytes("UTF-8").length;
                // The line that overruns the budget is dropped, and the rest of the stream is left
                // unread.
                if (remain < 0) {
                    break;
                }
                lines.add(line);
            }
        } catch (IOException e) {
        } finally {
            // Closing the reader also closes the wrapped stream; any failure while closing is
            // swallowed.
            try {
                br.close();
            } catch (Throwable e) {
            }
        }
    }
}
