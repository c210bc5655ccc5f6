/*
 * Read-only view of a crash report: header and extra data, app version, device and session ids,
 * counters and log lines.
 */
package npth.core;

import java.util.List;
import java.util.Map;

public interface ReportData {

    Map<String, Object> getHeaderData();

    String getAppVersion();


    String getDeviceId();

    String getSessionId();


    Map<String, Integer> getCounters();

    List<String> getLogLines();



    Map<String, Object> getExtraData();

}
