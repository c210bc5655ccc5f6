/*
 * Loads images and arbitrary files over the network through one lazily created singleton built on
 * the application context. The singleton creates one shared request queue on first use and hands
 * it to the bitmap loader, the network image loader (backed by FileCache) and the file loader.
 * downloadFile merges requests for the same url, serves cached files and otherwise queues a
 * FileRequest. loadImage runs an ImageLoadTask on the image loader's executor and reports back to
 * an ImageViewTarget, which updates its view only while the view's tag still names the same url.
 */
package com.bytedance.sdk.openadsdk.image;

import lib.common.utils.text.StringUtils;
import lib.sdk.component.network.core.NetworkKit;
import lib.sdk.component.network.core.base.RequestQueue;
import lib.sdk.component.network.core.base.Response;
import lib.sdk.component.network.core.config.LogMessageBuilder;
import lib.sdk.component.network.core.toolbox.FileRequest;
import lib.sdk.component.network.core.toolbox.FileRequestListener;
import lib.sdk.component.network.core.toolbox.Handler2;
import lib.sdk.component.network.core.toolbox.ImageLoadTask;
import lib.sdk.component.network.core.toolbox.NetImageLoader;
import lib.sdk.component.network.core.toolbox.PrefsHelper;
import okhttp3.OkHttpClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.image.cache.BitmapLoader;
import com.bytedance.sdk.openadsdk.image.cache.FileCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

  /**
   * Holds only the application context (or the SDK context), so keeping the instance in a static
   * field does not retain an Activity.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile ImageLoader instance;
  private Handler2 fileLoader;
  private Context context;
  private NetImageLoader imageLoader;
  private final OkHttpClient httpClient;
  private BitmapLoader bitmapLoader;
  private volatile RequestQueue requestQueue;
  private static LogMessageBuilder config;

  private ImageLoader(Context context) {
    // A null context falls back to the SDK-wide context; otherwise the application context is kept
    // so the singleton outlives any Activity.
    this.context = (context == null ? SdkContext.getContext() : context.getApplicationContext());
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Connect, read and write timeouts are each 10000 ms, which is 10 seconds.
    builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
    builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
    builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
    builder.retryOnConnectionFailure(true);
    httpClient = builder.build();
  }

  public static LogMessageBuilder getConfig() {
    return config;
  }

  /**
   * Double-checked locking, which relies on the volatile field so that other threads never see a
   * half-built instance.
   */
  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader(SdkContext.getContext());
        }
      }
    }
    return instance;
  }

  private void ensureBitmapLoader() {
    if (bitmapLoader == null) {
      bitmapLoader = new BitmapLoader(getRequestQueue());
    }
  }

  private void ensureImageLoader() {
    if (imageLoader == null) {
      imageLoader = new NetImageLoader(getRequestQueue(), FileCache.getInstance());
    }
  }

  public OkHttpClient getHttpClient() {
    return httpClient;
  }

  /**
   * The queue is shared by the file loader, the bitmap loader and the image loader, so all their
   * requests go through one queue; the volatile field and class lock give the same double-checked
   * creation as getInstance.
   */
  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      synchronized (ImageLoader.class) {
        if (requestQueue == null) {
          this.requestQueue = NetworkKit.newRequestQueue(context);
        }
      }
    }
    return requestQueue;
  }

  public BitmapLoader getBitmapLoader() {
    ensureBitmapLoader();
    return bitmapLoader;
  }

  public static void setConfig(LogMessageBuilder logConfig) {
    config = logConfig;
  }

  /**
   * Runs in this order: create the file loader, ignore an empty url, attach to an in-flight
   * request for the same url, deliver a cached file, and only then start a new download.
   */
  public void downloadFile(String url, Handler2.Callback callback) {
    if (fileLoader == null) {
      fileLoader = new Handler2(context, getRequestQueue());
    }
    Handler2 loader = fileLoader;
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // 同一url已有请求时，只追加回调
    if (loader.pendingRequests.containsKey(url)) {
      Handler2.PendingRequest pending = loader.pendingRequests.get(url);
      // If the map holds the url with a null value, the code falls through and starts a fresh
      // request that replaces it.
      if (pending != null) {
        pending.addCallback(callback);
        return;
      }
    }
    File cachedFile = callback.getCachedFile(url);
    if (cachedFile != null) {
      // The cached file is delivered by posting a PrefsHelper to the loader's mainHandler rather
      // than by calling the callback inline.
      loader.mainHandler.post(new PrefsHelper(loader, callback, cachedFile));
      return;
    }
    File targetFile = callback.getTargetFile(url);
    String path;
    if (targetFile == null) {
      // 未指定目标文件时，以url的Base64编码作为文件名 (URL-safe, one line: a valid file name)
      String fileName = new String(Base64.encode(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
      File dir = new File(NetworkKit.getCacheDir(loader.context), "fileLoader");
      // The mkdirs result is ignored; it is false when the directory already exists, which is
      // harmless here.
      dir.mkdirs();
      path = new File(dir.getAbsolutePath(), fileName).getAbsolutePath();
    } else {
      path = targetFile.getAbsolutePath();
    }
    Handler2.PendingRequest pending = loader.new PendingRequest(url, path, callback, true);
    FileRequestListener listener = new FileRequestListener(pending);
    (pending.request = new FileRequest(path, url, listener))
        .setTag(StringUtils.newBuilder("FileLoader#").append(pending.url).toString());
    loader.requestQueue.add(pending.request);
    // Registering under the url lets later downloadFile calls for that url join this request
    // instead of downloading it again.
    loader.pendingRequests.put(pending.url, pending);
  }

  public void loadImage(String url, ImageView imageView) {
    // Placeholder and error resources of 0 mean the target never changes the view's image on start
    // or on error.
    loadImageWithCallback(url, imageView, createViewTarget(url, imageView, 0, 0));
  }

  public void loadImageWithCallback(String url, ImageView imageView, NetImageLoader.ImageListener callback) {
    ensureImageLoader();
    // The load runs on the executor, so this call returns at once; width and height of 0 are
    // passed with CENTER_INSIDE scaling.
    imageLoader.executor.execute(new ImageLoadTask(imageLoader, url, callback, null, 0, 0, ImageView.ScaleType.CENTER_INSIDE));
  }

  public static ImageViewTarget createViewTarget(String url, ImageView imageView, int defaultResId, int errorResId) {
    return new ImageViewTarget(imageView, url, defaultResId, errorResId);
  }

  /**
   * Ties one ImageView to one url by storing the url as a view tag. Each callback first returns if
   * the view's Activity is finishing, then writes to the view only if the tag still equals this
   * url, so a recycled view that has been given a newer url ignores results meant for the old one.
   */
  public static class ImageViewTarget implements NetImageLoader.ImageListener {

    private ImageView view;
    private final String url;
    private final int placeholderRes;
    private final int errorRes;

    public ImageViewTarget(ImageView view, String url, int placeholderRes, int errorRes) {
      this.view = view;
      this.url = url;
      this.placeholderRes = placeholderRes;
      this.errorRes = errorRes;
      if (view != null) {
        // A later target built for the same view overwrites this tag, and that is what makes
        // isTagMatched fail for this older target.
        view.setTag(1094453505, url);
      }

    }

    /**
     * 确认加载的图片地址是否为此view所期待的
     *
     * @return true 一致，false 不一致
     */
    private boolean isTagMatched() {
      if (view != null) {
        Object tag = view.getTag(1094453505);
        if (tag != null && tag.equals(url)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public void onStart() {
      if (view != null && view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing())
        return;
      if (view != null && isTagMatched() && placeholderRes != 0) {
        view.setImageResource(placeholderRes);
      }
    }

    @Override
    public void onCancel() {
      // Clearing the view makes every later callback a no-op, because each one checks for a null
      // view.
      view = null;
    }

    @Override
    public void onResponse(final NetImageLoader.ImageContainer container, boolean immediate) {
      if (view != null && view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing())
        return;
      if (view != null && isTagMatched()) {
        Bitmap bm = container.bitmap;
        // A null bitmap leaves whatever image the view already shows.
        if (bm != null)
          view.setImageBitmap(bm);
      }
    }

    @Override
    public void onSuccess(Response<Bitmap> response) {
    }

    @Override
    public void onError(Response<Bitmap> response) {
      if (view != null && view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
        return;
      }
      if (view != null && errorRes != 0 && isTagMatched()) {
        view.setImageResource(errorRes);
      }
    }

    @Override
    public boolean onRawData(byte[] data) {
      // Returning false leaves the raw bytes to the loader's normal handling.
      return false;
    }
  }

}
