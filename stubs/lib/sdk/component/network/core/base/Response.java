package lib.sdk.component.network.core.base;

/**
 * Stand-in for the ad network library's response (not served): a result or the error that
 * prevented it.
 */
public class Response<T> {

    public final T result;

    public final Throwable error;

    private Response(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(Throwable error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
