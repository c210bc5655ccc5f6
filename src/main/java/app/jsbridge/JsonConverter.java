package app.jsbridge;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;

/**
 * Converts between objects and JSON text; both directions must return a non-null result for
 * non-null input.
 */
public interface JsonConverter {

    /**
     * 转成Json字符串
     *
     * @param obj 对象
     * @param <T> 对象类型
     * @return non-null的字符串
     */
    @NonNull
    <T> String toJson(@NonNull T obj);

    /**
     * json字符串转成对象
     *
     * @param json json
     * @param type 对象类型
     * @param <T>  转换为的目标对象类型
     * @return non-null的对象 转换为的目标对象
     */
    @NonNull
    <T> T fromJson(@NonNull String json, @NonNull Type type);
}
