package app.net;

import app.model.AdHolder;

import java.util.List;

public interface PicListCallback {
    void onSuccess(List<AdHolder> data, int lastIndex);

    void onError(String msg);
}
