/*
 * Contract for objects that can render themselves as an org.json JSONObject.
 */
package app.ad.callback;

import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson();
}
