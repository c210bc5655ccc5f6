package npth.core.internal;

import npth.core.ReportData;

/**
 * Parameters the host app supplies to the crash SDK (device id and the other report data).
 */
public class CommonParams {

    /**
     * Final, so one instance always carries the same ReportData.
     */
    public final ReportData params;

    public CommonParams(ReportData params) {
        this.params = params;
    }
}
