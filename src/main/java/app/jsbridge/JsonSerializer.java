/*
 * Turns objects into JSON text for replies to the page. JSONObject and JSONArray values use their
 * own toString, and other objects go through the JsonConverter. Results that are not braced
 * objects are reported through JsBridgeResults.
 */
package app.jsbridge;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.core.util.JsBridgeResults;

public class JsonSerializer {

    public JsonConverter converter;

    public JsonSerializer(JsonConverter converter) {
        this.converter = converter;
    }

    /**
     * Only the first and last characters are checked: "[1,2]" and "" are reported, while "{}"
     * passes.
     */
    public static void validateJsonString(String rawString) {
        if (!rawString.startsWith("{") || !rawString.endsWith("}")) {
            JsBridgeResults.reportError(new IllegalArgumentException("Param is not allowed to be List or JSONArray, rawString:\n " + rawString));
        }
    }

    /**
     * 将对象转换成Json字符串。
     *
     * @param object 对象，为null时返回"{}"
     * @param <T>    类型
     * @return 字符串
     */
    @NonNull
    public <T> String toJsonString(T object) {
        // A null object becomes "{}" and skips validation, so resolveNull sends empty data.
        if (object == null) {
            return "{}";
        }
        String rawString;
        // A JSONArray serializes to "[...]" here and is then always reported by the validation
        // below.
        if (object instanceof JSONObject || object instanceof JSONArray) {
            rawString = object.toString();
        } else {
            rawString = converter.toJson(object);
        }
        validateJsonString(rawString);
        return rawString;
    }
}
