package com.obnotix.sdk.core.intercept;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of one crash report, filled field by field and handed through the registry's modules.
 */
public class ReportBody {

    public JSONObject json = new JSONObject();

    /**
     * Returns this for chaining. A pair JSONObject rejects, such as a NaN double, is dropped
     * without a trace.
     */
    public ReportBody put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }
}
