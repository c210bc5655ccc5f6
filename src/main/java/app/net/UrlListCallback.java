package app.net;

import java.util.List;

public interface UrlListCallback {
    void onSuccess(List<String> list);

    void onError(String msg);
}
