/*
 * Ties one download model, found by id in the shared ModelManager, to its event and control
 * configs and turns clicks into an action: opening an installed app or a market, showing the
 * LpDialogManager app dialog, pausing or resuming a known task, or building and starting a new
 * one. attach() registers the configs and runs QueryDownloadInfoTask, which finds an existing task
 * and hooks mainThreadListener to it. Status updates reach handleMessage on the main looper as
 * what 3 messages and go out to statusListeners, but only while attached. Set the model before the
 * configs, because the configs are stored under modelId.
 */
package ad.download.control;

import ad.base.util.text.StringBuilders;
import ad.common.util.ToolUtils;
import ad.download.core.adbase.model.ad.AdDownloadControlConfig;
import ad.download.core.adbase.model.ad.AdDownloadEventConfig;
import ad.download.core.adbase.model.ad.AdDownloadModel;
import ad.download.core.adbase.model.local.NativeDownloadModel;
import ad.download.core.api.base.info.DeepLink;
import ad.download.core.api.base.info.DownloadShortInfo;
import ad.download.core.api.base.listener.DownloadActionListener;
import ad.download.core.api.base.listener.DownloadButtonClickListener;
import ad.download.core.api.base.listener.EmptyDownloadStatusListener;
import ad.download.core.api.base.listener.ItemClickListener;
import ad.download.core.api.base.listener.PermissionCallback;
import ad.download.core.api.base.model.DefaultDownloadControlConfig;
import ad.download.core.api.base.model.DefaultDownloadEventConfig;
import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import app.ad.model.DownloadModel;
import ad.download.core.api.base.model.DownloadStatusChangeListener;
import ad.download.core.api.base.model.PendingStatusListener;
import ad.download.core.lib.DownloadDispatcher;
import ad.download.core.lib.DownloadHelpers;
import app.download.manager.DownloaderManager;
import ad.download.core.lib.DownloadResumeTask;
import ad.download.core.lib.activity.delegate.DelegateHelper;
import ad.download.core.lib.control.dialog.AppDialogRecorder;
import ad.download.core.lib.control.dialog.AppInfoCache;
import ad.download.core.lib.control.dialog.LpDialogManager;
import ad.download.core.lib.control.dialog.PkgInfoRequestCallback;
import ad.download.core.lib.control.dialog.PkgInfoResponseHandler;
import ad.download.core.lib.control.disk.DiskSpaceHandler;
import ad.download.core.lib.control.model.InstallStateLock;
import ad.download.core.lib.control.model.InstallStateTracker;
import ad.download.core.lib.control.model.LpAppInfo;
import ad.download.core.lib.control.model.MarketOpenResult;
import ad.download.core.lib.control.model.ModelBox;
import ad.download.core.lib.control.model.ModelManager;
import ad.download.core.lib.control.model.NativeModelStore;
import ad.download.core.lib.control.model.PackageCheckResult;
import ad.download.core.lib.control.pause.DefaultPauseInterceptor;
import ad.download.core.lib.control.pause.PauseCallback;
import ad.download.core.lib.control.pause.PauseInterceptor;
import ad.download.core.lib.control.pause.PauseInterceptorManager;
import ad.download.core.lib.event.AdEventHandler;
import ad.download.core.lib.util.AdUtils;
import ad.download.core.lib.util.ChainTask;
import ad.download.core.lib.util.PermissionUtils;
import ad.download.core.lib.util.WeakHandler;
import ad.download.core.socialbase.appdownloader.AppDownloader;
import ad.download.core.socialbase.appdownloader.AppTaskBuilder;
import ad.download.core.socialbase.appdownloader.GuideCallback;
import ad.download.core.socialbase.appdownloader.InstallPlanHelper;
import ad.download.core.socialbase.appdownloader.StatusMapper;
import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.ListenerWrapper;
import ad.download.core.socialbase.downloader.impl.ChunkCountCalculator;
import app.download.manager.DownloadManagerProxy;
import app.download.manager.DownloadEngine;
import app.download.service.bridge.AbsDownloadEngine;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import download.notification.DownloadNotifierRegistry;
import downloader.task.DownloadTaskSettings;
import app.download.bridge.remote.DownloadDbUtil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.StringPair;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback of its own WeakHandler, so messages posted to handler, including the
 * failure message built in doStartDownload, are delivered to handleMessage on the main looper.
 */
public class DownloadController implements DownloadHandler, WeakHandler.Callback {
    public static final String TAG;
    /**
     * Held weakly so the controller does not keep a caller's Context alive; getContext falls back
     * to the global context once the referent is gone or was never set.
     */
    public WeakReference<Context> contextRef;
    /**
     * Created lazily by getShortInfo or handleMessage and dropped on full detach; handleMessage
     * fills it from each DownloadInfo update before passing it to listeners.
     */
    public DownloadShortInfo shortInfo;
    /**
     * Last known task state, written by handleMessage (what 3), by the query task and by
     * performClick when fix_info is on, and cleared on full detach. Null sends clicks down the
     * start path of performClick.
     */
    public DownloadInfo downloadInfo;
    /**
     * At most one query runs per controller: attach and detach both cancel the previous one if it
     * has not finished.
     */
    public QueryDownloadInfoTask queryTask;
    public boolean attached;
    /**
     * Set only in detach when the last listener is removed; attach does not reset it.
     */
    public long detachTime;
    /**
     * Soft so a listener the caller drops can be collected; dispatchItemClick clears it after one
     * use.
     */
    public SoftReference<ItemClickListener> itemClickListenerRef;
    /**
     * True when the event config's download scene is 0. Only setEventConfig sets it, so a
     * controller without an event config takes the non-default branch of performClick.
     */
    public boolean defaultScene;
    /**
     * One-shot like itemClickListenerRef: performClick clears it after calling handleClick and
     * reports an error event if the referent was already collected.
     */
    public SoftReference<DownloadButtonClickListener> buttonClickListenerRef;
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Keyed by the caller's int key. Values are the listener itself or a SoftReference to it,
     * depending on back_use_softref_listener, which is why the pending-listener scan in
     * handleMessage checks both forms.
     */
    public final Map<Integer, Object> statusListeners = new ConcurrentHashMap<>();
    /**
     * Built around handler and handed to the downloader for the current task, so task callbacks
     * are delivered on the main looper.
     */
    public final ListenerWrapper mainThreadListener = new DownloadHelper.HandlerListener(handler);
    /**
     * -1 until setModel or setModelId runs; the config setters, attach and release key the
     * ModelManager maps with it, so calling them earlier stores or removes entries under -1.
     */
    public long modelId = -1L;
    public DownloadModel model = null;
    public DownloadEventConfig eventConfig = null;
    public DownloadControlConfig controlConfig = null;
    public DownloadHelper helper = new DownloadHelper();
    /**
     * Shares handler. Its cancelled flag is set when a click hits a downloading task, and each
     * CheckCallback in this class returns early once that flag is set.
     */
    public StartChecker startChecker = new StartChecker(handler);
    /**
     * Read once from the default task settings when the controller is built; it decides how the
     * query task attaches mainThreadListener to a found task.
     */
    public final boolean callbackTwice = DownloadTaskSettings.defaults.getBoolean("ttdownloader_callback_twice", false);

    static {
        TAG = "d";
    }

    /**
     * Lazily creates and returns the controller's shortInfo; the query task uses it when passing
     * state to listeners through notifyStatus.
     */
    public static DownloadShortInfo getShortInfo(DownloadController controller) {
        if (controller.shortInfo == null) {
            controller.shortInfo = new DownloadShortInfo();
        }
        return controller.shortInfo;
    }

    /**
     * Stores the config, then derives defaultScene through getEventConfig, so a null config is
     * judged by a freshly built default, and registers the config under the current modelId.
     */
    @Override
    public DownloadHandler setEventConfig(DownloadEventConfig config) {
        eventConfig = config;
        defaultScene = getEventConfig().getDownloadScene() == 0;
        ModelManager manager = ModelManager.Holder.INSTANCE;
        long id = modelId;
        DownloadEventConfig current = getEventConfig();
        Objects.requireNonNull(manager);
        if (current != null) {
            manager.eventConfigs.put(id, current);
        }
        return this;
    }

    /**
     * actionType 1 leads to onItemActionClick and 2 to onDownloadActionClick; anything else
     * throws. An installed app is opened first, with its notification cancelled. Otherwise, with
     * link mode 2, a market open is tried on a button click, or on an item click only when
     * disable_lp_if_market is 1, and only with a package name and disable_market not 1. Whatever
     * is not handled falls through to the normal click path.
     */
    @Override
    public void handleDownload(int actionType) {
        if (actionType != 1 && actionType != 2) {
            throw new IllegalArgumentException("error actionType");
        }
        // Binds the helper to modelId before its modelBox is read; an incomplete box is only
        // reported through AdUtils.logInvalidState and the method goes on anyway.
        helper.bindModel(modelId);
        ModelBox modelBox = ModelManager.Holder.INSTANCE.getModelBox(modelId);
        if (!(modelBox.id > 0L && modelBox.model instanceof AdDownloadModel
                && modelBox.eventConfig instanceof AdDownloadEventConfig
                && modelBox.controlConfig instanceof AdDownloadControlConfig)) {
            AdUtils.logInvalidState();
        }
        DownloadHelper currentHelper = helper;
        getContext();
        boolean handled;
        if (AdUtils.isInstalled(currentHelper.modelBox.model)) {
            NativeDownloadModel nativeModel = ModelManager.Holder.INSTANCE.getNativeModelById(currentHelper.modelBox.id);
            if (nativeModel != null) {
                DownloadNotifierRegistry.getInstance().cancelNotification(nativeModel.downloadId);
            }
            handled = ToolUtils.tryOpenApp(currentHelper.modelBox);
        } else if ((currentHelper.modelBox.controlConfig.getLinkMode() == 2 && actionType == 2
                || currentHelper.modelBox.controlConfig.getLinkMode() == 2 && actionType == 1
                && GlobalInfo.getSettings().optInt("disable_lp_if_market", 0) == 1)
                && !TextUtils.isEmpty(currentHelper.modelBox.model.getPackageName())
                && GlobalInfo.getSettings().optInt("disable_market") != 1) {
            ModelBox clickBox = currentHelper.modelBox;
            JSONObject event = new JSONObject();
            AdEventHandler.Holder.INSTANCE.sendEvent(null, "market_click_open", event, clickBox);
            MarketOpenResult result = ToolUtils.openMarket(GlobalInfo.getContext(), clickBox,
                    clickBox.model.getPackageName());
            String label = AdUtils.firstNonEmpty(result.message, "open_market");
            int code = result.code;
            // Result codes 5 and 7 count as handled and send the click event, and 5 also sends the
            // market-open event labelled with the result message or open_market; 6 sends
            // market_open_failed with the error code; any other code falls through to the normal
            // click.
            if (code != 5) {
                if (code == 6) {
                    AdUtils.putSafely(event, "error_code", result.errorCode);
                    AdEventHandler.Holder.INSTANCE.sendEvent(null, "market_open_failed", event, clickBox);
                    handled = false;
                } else if (code != 7) {
                    handled = false;
                } else {
                    AdEventHandler.Holder.INSTANCE.sendClickEvent(clickBox.id, actionType);
                    handled = true;
                }
            } else {
                ToolUtils.sendMarketOpenEvent(label, event, clickBox);
                AdEventHandler.Holder.INSTANCE.sendClickEvent(clickBox.id, actionType);
                handled = true;
            }
        } else {
            handled = false;
        }
        if (!handled) {
            if (GlobalInfo.getSettings().optInt("quick_app_enable_switch", 0) == 0) {
                DownloadModel currentModel = model;
                if (currentModel != null && currentModel.getQuickAppModel() != null) {
                    currentModel.getQuickAppModel();
                }
            }
            if (actionType != 1) {
                if (actionType == 2) {
                    onDownloadActionClick(true);
                }
            } else {
                onItemActionClick(true);
            }
        }
    }

    /**
     * Null clears the reference; otherwise the listener is held softly and used once by
     * performClick.
     */
    @Override
    public DownloadHandler setButtonClickListener(DownloadButtonClickListener listener) {
        if (listener == null) {
            buttonClickListenerRef = null;
        } else {
            buttonClickListenerRef = new SoftReference<>(listener);
        }
        return this;
    }

    @Override
    public DownloadHandler addStatusListener(int key, DownloadStatusChangeListener listener) {
        putStatusListener(key, listener);
        return this;
    }

    /**
     * Registers the model in ModelManager under its own id and makes it current; a null model
     * changes nothing. For tracked models the type is forced to 3 on the model and on any stored
     * native model, which is saved only when its type actually changed.
     */
    @Override
    public DownloadHandler setModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            ModelManager manager = ModelManager.Holder.INSTANCE;
            Objects.requireNonNull(manager);
            manager.models.put(downloadModel.getId(), downloadModel);
            if (downloadModel.getDeepLink() != null) {
                DeepLink deepLink = downloadModel.getDeepLink();
                downloadModel.getId();
                Objects.requireNonNull(deepLink);
                DeepLink deepLinkAgain = downloadModel.getDeepLink();
                downloadModel.getPackageName();
                Objects.requireNonNull(deepLinkAgain);
            }
            modelId = downloadModel.getId();
            model = downloadModel;
            if (ToolUtils.isTrackedModel(downloadModel)) {
                ((AdDownloadModel) downloadModel).modelType = 3L;
                NativeDownloadModel nativeModel = ModelManager.Holder.INSTANCE.getNativeModelById(modelId);
                if (nativeModel != null && nativeModel.modelType != 3L) {
                    nativeModel.modelType = 3L;
                    NativeModelStore.Holder.INSTANCE.save(nativeModel);
                }
            }
        }
        return this;
    }

    @Override
    public DownloadHandler setItemClickListener(ItemClickListener listener) {
        if (listener == null) {
            itemClickListenerRef = null;
        } else {
            itemClickListenerRef = new SoftReference<>(listener);
        }
        return this;
    }

    /**
     * Applies setting overrides before registering the config under modelId: force_auto_open 1
     * forces auto open mode 1, and when fix_show_dialog is on, a model whose extra settings have
     * subprocess above 0 gets no dialog. model.getExtraSettings() is called in that case, so set
     * the model first.
     */
    @Override
    public DownloadHandler setControlConfig(DownloadControlConfig config) {
        controlConfig = config;
        if (ToolUtils.getSetting(model).getInt("force_auto_open", 0) == 1) {
            getControlConfig().setAutoOpenMode(1);
        }
        if (DownloadTaskSettings.defaults.getBoolean("fix_show_dialog", false)) {
            JSONObject extra = model.getExtraSettings();
            if (extra != null && extra.optInt("subprocess") > 0) {
                getControlConfig().setShowDialog(false);
            }
        }
        ModelManager manager = ModelManager.Holder.INSTANCE;
        long id = modelId;
        DownloadControlConfig current = getControlConfig();
        Objects.requireNonNull(manager);
        if (current != null) {
            manager.controlConfigs.put(id, current);
        }
        return this;
    }

    /**
     * Null listeners are ignored and a repeated key replaces the earlier entry. With
     * back_use_softref_listener set to 1 the listener is stored directly; any other value wraps it
     * in a SoftReference, which lets it be collected once the caller drops it.
     */
    public DownloadController putStatusListener(int key, DownloadStatusChangeListener listener) {
        if (listener != null) {
            if (GlobalInfo.getSettings().optInt("back_use_softref_listener") == 1) {
                statusListeners.put(key, listener);
            } else {
                statusListeners.put(key, new SoftReference<>(listener));
            }
        }
        return this;
    }

    /**
     * Ends in doStartDownload, either at once or after the storage permission is granted. A user
     * click first sends click event 2. Without write permission and without keepCustomPath, the
     * model's file path is replaced by the helper's download path, so the checks below see that
     * path.
     */
    public void checkPermissionAndStart(boolean fromUserClick) {
        if (fromUserClick) {
            AdEventHandler.Holder.INSTANCE.sendClickEvent(modelId, 2);
        }
        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                && !getControlConfig().isKeepCustomPath()) {
            model.setFilePath(helper.getDownloadPath());
        }
        // Only path type 0 goes through the permission flow; every other type starts at once and
        // leaves the path choice to doStartDownload.
        if (ToolUtils.getSetting(model).getInt("external_storage_permission_path_type", 0) == 0) {
            DownloadHelper currentHelper = helper;
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    DownloadController.this.doStartDownload();
                }

                // A denial leaves this click without a download.
                @Override
                public void onDenied(String permission) {
                }
            };
            // Paths inside the data directory or under the parent of the external cache directory
            // need no permission and start without a prompt. getExternalCacheDir returns null when
            // shared storage is unavailable; the resulting exception is swallowed and the
            // permission flow runs instead.
            if (!TextUtils.isEmpty(currentHelper.modelBox.model.getFilePath())) {
                String filePath = currentHelper.modelBox.model.getFilePath();
                if (filePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                    callback.onGranted();
                    return;
                }
                try {
                    if (filePath.startsWith(GlobalInfo.getContext().getExternalCacheDir().getParent())) {
                        callback.onGranted();
                        return;
                    }
                } catch (Exception ignored) {}
            }
            // With permission already held the storage callback runs directly. Otherwise the
            // request callback is parked in PermissionUtils.callbacks under a millisecond
            // timestamp key, and the same key goes into the intent that starts the delegate
            // activity with type 1 and the permission list.
            StoragePermissionCallback storageCallback = new StoragePermissionCallback(currentHelper, callback);
            if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                storageCallback.onGranted();
            } else {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionRequestCallback requestCallback = new PermissionRequestCallback(currentHelper, storageCallback);
                String permissionId = String.valueOf(System.currentTimeMillis());
                if (!TextUtils.isEmpty(permissionId)) {
                    PermissionUtils.callbacks.put(permissionId, requestCallback);
                }
                DelegateHelper delegateHelper = TTDelegateActivity.OooO0o0;
                Intent intent = new Intent(GlobalInfo.getContext(), TTDelegateActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the global
                // context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 1);
                intent.putExtra("permission_id_key", permissionId);
                intent.putExtra("permission_content_key", permissions);
                if (GlobalInfo.getContext() != null) {
                    GlobalInfo.getContext().startActivity(intent);
                }
            }
        } else {
            doStartDownload();
        }
    }

    /**
     * With notification_opt_2 on, the current task's notification is cancelled before performClick
     * handles the click.
     */
    public final void onDownloadActionClick(boolean fromUserClick) {
        if (ToolUtils.getSetting(model).getInt("notification_opt_2", 0) == 1 && downloadInfo != null) {
            DownloadNotifierRegistry.getInstance().cancelNotification(downloadInfo.getHashId());
        }
        performClick(fromUserClick);
    }

    /**
     * An item click acts like a download click, without a second click event, only when the task
     * has status -3 and the app is not installed, or when the app is installed and download mode
     * is 0 or 1; every other case goes to dispatchItemClick. Example: no known task and no
     * installed app leaves clickDownload false, so the item listener runs.
     */
    public final void onItemActionClick(boolean fromUserClick) {
        boolean clickDownload = true;
        if (fromUserClick) {
            AdEventHandler.Holder.INSTANCE.sendClickEvent(modelId, 1);
        }
        DownloadHelper currentHelper = helper;
        DownloadInfo info = downloadInfo;
        Objects.requireNonNull(currentHelper);
        if (!(info != null && info.getStatus() == -3
                && !AdUtils.isInstalled(currentHelper.modelBox.model))) {
            boolean openInstalled;
            if (AdUtils.isInstalled(currentHelper.modelBox.model)) {
                int mode = currentHelper.modelBox.controlConfig.getDownloadMode();
                openInstalled = mode == 0 || mode == 1;
            } else {
                openInstalled = false;
            }
            if (!openInstalled) {
                clickDownload = false;
            }
        }
        if (clickDownload) {
            performClick(false);
        } else {
            dispatchItemClick();
        }
    }

    /**
     * The item listener gets the model and both configs once and is then dropped, so a second
     * click takes the global action listener branch.
     */
    public final void dispatchItemClick() {
        SoftReference<ItemClickListener> reference = itemClickListenerRef;
        if (reference != null && reference.get() != null) {
            itemClickListenerRef.get().onItemClick(model, getEventConfig(), getControlConfig());
            itemClickListenerRef = null;
        } else {
            DownloadActionListener actionListener = GlobalInfo.getDownloadActionListener();
            getContext();
            getControlConfig();
            getEventConfig();
            Objects.requireNonNull(actionListener);
        }
    }

    /**
     * Two paths. When the known task has status -3, or the engine reports its id as downloading,
     * and its status is not 0, the click acts on that task: resume, pause or a plain status click.
     * Otherwise the click starts a download, possibly after a button listener or the LP app dialog
     * takes it first.
     */
    public final void performClick(boolean fromUserClick) {
        DownloadInfo info = downloadInfo;
        int state = 0;
        // When fix_info is on, the cached info is reloaded from the manager by hash id, so the
        // decision below uses the manager's record instead of the last message.
        if (info != null && DownloadTaskSettings.defaults.getBoolean("fix_info", false)) {
            downloadInfo = DownloaderManager.getInstance(getContext()).getDownloadInfo(downloadInfo.getHashId());
        }
        DownloadInfo current = downloadInfo;
        // Breaking out of checkStatus skips to the start path; the isDownloading check lets a task
        // that is not at status -3 still count as existing.
        checkStatus: {
            if (current != null) {
                if (current.getStatus() != -3) {
                    DownloaderManager downloader = DownloaderManager.getInstance(GlobalInfo.getContext());
                    int id = downloadInfo.getHashId();
                    Objects.requireNonNull(downloader);
                    AbsDownloadEngine taskHandler = DownloadEngine.getEngine();
                    if (taskHandler == null || !taskHandler.isDownloading(id)) {
                        break checkStatus;
                    }
                }
                if (downloadInfo.getStatus() != 0) {
                    downloadInfo.getStatus();
                    DownloadInfo currentInfo = downloadInfo;
                    if (currentInfo != null) {
                        DownloadModel currentModel = model;
                        if (currentModel != null) {
                            currentInfo.md5 = currentModel.getMd5();
                        }
                    }
                    int status = downloadInfo.getStatus();
                    int downloadId = downloadInfo.getHashId();
                    NativeDownloadModel nativeModel = ModelManager.Holder.INSTANCE.getNativeModelByInfo(downloadInfo);
                    // Statuses -4, -2 and -1 go to the resume branch further down; other
                    // downloading statuses go through the pause interceptors; the rest get a plain
                    // status click on the helper and AppDownloader.
                    if (status != -4 && status != -2 && status != -1) {
                        if (ToolUtils.isDownloadingStatus(status)) {
                            // Setting cancelled makes any pending start or resume CheckCallback
                            // return without acting. A continue reminder is then scheduled for the
                            // native model with noti_continue_delay_secs, default 5.
                            startChecker.cancelled.set(true);
                            DownloadHelpers.ContinueReminder reminder = DownloadHelpers.ContinueReminder.Holder.INSTANCE;
                            NativeDownloadModel idModel = ModelManager.Holder.INSTANCE.getNativeModelById(modelId);
                            if (idModel != null) {
                                reminder.remind(idModel,
                                        DownloadTaskSettings.getForId(idModel.downloadId).getInt("noti_continue_delay_secs", 5));
                            }
                            if (PauseInterceptorManager.instance == null) {
                                synchronized (PauseInterceptorManager.class) {
                                    if (PauseInterceptorManager.instance == null) {
                                        PauseInterceptorManager.instance = new PauseInterceptorManager();
                                    }
                                }
                            }
                            PauseInterceptorManager pauseManager = PauseInterceptorManager.instance;
                            // proceed makes the status click on both the helper and AppDownloader;
                            // it runs directly when no interceptor takes the click, and it is also
                            // handed to each interceptor that is asked.
                            PauseCallback pauseCallback = new PauseCallback() {
                                public void proceed(NativeDownloadModel pausedModel) {
                                    DownloadController controller = DownloadController.this;
                                    controller.helper.handleStatusClick(controller.downloadInfo, fromUserClick);
                                    AppDownloader.getInstance()
                                            .handleStatusClick(GlobalInfo.getContext(), downloadId, status);
                                }
                            };
                            List<PauseInterceptor> interceptors = pauseManager.interceptors;
                            // Interceptors are asked only when some are registered, a native model
                            // exists and the task's mime type is the APK type; every other case
                            // proceeds at once.
                            if (interceptors != null && interceptors.size() != 0 && nativeModel != null) {
                                DownloadInfo taskInfo = DownloaderManager.getInstance(null).getDownloadInfo(nativeModel.taskId);
                                if (taskInfo != null && "application/vnd.android.package-archive".equals(taskInfo.mimeType)) {
                                    // pause_optimise_switch 1 sets state to 1 so every interceptor
                                    // is asked; with 0 only DefaultPauseInterceptor instances are
                                    // asked and the rest are skipped without calling intercept.
                                    // The first interceptor that returns true ends the click; if
                                    // none does, proceed runs.
                                    if (DownloadTaskSettings.getForId(nativeModel.downloadId).getInt("pause_optimise_switch", 0) == 1) {
                                        state = 1;
                                    }
                                    for (PauseInterceptor interceptor : pauseManager.interceptors) {
                                        if (state == 0
                                                && !(interceptor instanceof DefaultPauseInterceptor)
                                                || !interceptor.intercept(nativeModel, status, pauseCallback)) {
                                            continue;
                                        }
                                        return;
                                    }
                                    pauseCallback.proceed(nativeModel);
                                    return;
                                }
                                pauseCallback.proceed(nativeModel);
                                return;
                            }
                            pauseCallback.proceed(nativeModel);
                            return;
                        }
                        this.helper.handleStatusClick(downloadInfo, fromUserClick);
                        AppDownloader.getInstance().handleStatusClick(GlobalInfo.getContext(), downloadId, status);
                        return;
                    }
                    // Resume branch: stamps the native model with the current time and bytes,
                    // clears resumedOnWifi, and lets startChecker check current and total bytes
                    // before AppDownloader.handleStatusClick runs, unless cancelled has been set
                    // by then.
                    this.helper.handleStatusClick(downloadInfo, fromUserClick);
                    if (nativeModel != null) {
                        nativeModel.lastResumeTime = System.currentTimeMillis();
                        nativeModel.lastResumeBytes = downloadInfo.getCurBytes();
                    }
                    downloadInfo.resumedOnWifi = false;
                    startChecker.modelBox = new ModelBox(modelId, model, getEventConfig(), getControlConfig());
                    startChecker.check(downloadId, downloadInfo.getCurBytes(), downloadInfo.totalBytes, new CheckCallback() {
                        @Override
                        public void proceed() {
                            if (DownloadController.this.startChecker.cancelled.get()) {
                                return;
                            }
                            AppDownloader.getInstance().handleStatusClick(GlobalInfo.getContext(), downloadId, status);
                        }
                    });
                    return;
                }
            }
        }
        // Start path: a known task whose status is not 0 starts directly; status 0 or no task goes
        // through the scene checks first.
        ModelBox modelBox = ModelManager.Holder.INSTANCE.getModelBox(modelId);
        DownloadInfo latestInfo = downloadInfo;
        if (latestInfo != null && latestInfo.getStatus() != 0) {
            checkPermissionAndStart(fromUserClick);
            return;
        }
        // In the default scene an ad with a button listener reference gives that listener the
        // click. A live listener is called and dropped, and the download then starts only when
        // downloadAfterClick is set; a collected one is reported as error 7 and nothing starts.
        // Without a reference, or for non-ads, the download starts directly.
        if (defaultScene) {
            if (model.isAd()) {
                SoftReference<DownloadButtonClickListener> reference = buttonClickListenerRef;
                if (reference != null) {
                    if (reference.get() != null) {
                        buttonClickListenerRef.get().handleClick(true);
                        buttonClickListenerRef = null;
                        state = 1;
                    } else {
                        long id = modelId;
                        BaseException exception = new BaseException(7,
                                "downloadSDK: mDownloadButtonClickListener has recycled");
                        AdEventHandler eventHandler = AdEventHandler.Holder.INSTANCE;
                        JSONObject error = new JSONObject();
                        try {
                            error.putOpt("error_code", exception.getErrorCode());
                            error.putOpt("ttdownloader_message", exception.getErrorMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        eventHandler.sendErrorEvent("download_sdk_error", error, id);
                    }
                    if (state != 0) {
                        DownloadControlConfig config = modelBox.controlConfig;
                        if (config != null && config.isDownloadAfterClick()) {
                            checkPermissionAndStart(fromUserClick);
                            return;
                        }
                    }
                    return;
                }
            }
            checkPermissionAndStart(fromUserClick);
        } else {
            // Outside the default scene an ad may show the LP app dialog instead of starting. That
            // needs enableLpDialog, ad_lp_show_app_dialog non-zero, and a deep-link web url that
            // is non-empty and does not fully match the ad_allow_web_url_regex setting.
            if (model.isAd()) {
                DownloadControlConfig config = modelBox.controlConfig;
                if (config != null && config.isEnableLpDialog()) {
                    DownloadModel boxModel = modelBox.model;
                    if (boxModel != null) {
                        boolean showDialog;
                        if (boxModel.isAd() && GlobalInfo.getSettings().optInt("ad_lp_show_app_dialog") != 0) {
                            String webUrl;
                            if (boxModel.getDeepLink() == null) {
                                webUrl = null;
                            } else {
                                webUrl = boxModel.getDeepLink().webUrl;
                            }
                            showDialog = !TextUtils.isEmpty(webUrl) && !Pattern.compile(GlobalInfo.getSettings()
                                    .optString("ad_allow_web_url_regex",
                                    ".+(www.chengzijianzhan.com|www.toutiaopage.com/tetris/page|ad.toutiao.com/tetris/page).+"))
                                    .matcher(webUrl).matches();
                        } else {
                            showDialog = false;
                        }
                        if (showDialog) {
                            LpDialogManager dialogManager = LpDialogManager.Holder.INSTANCE;
                            long convertId;
                            // convert_id comes from the model's log extra JSON, and a parse error
                            // yields 0. Failures go to reportLpDialogFailure: 9 for no log extra,
                            // 3 for an id of 0 or less, 1 for no network factory, 6 when neither
                            // id nor package name can go into the query. Reporting 3 or 9 does not
                            // stop the attempt.
                            if (!TextUtils.isEmpty(modelBox.model.getLogExtra())) {
                                try {
                                    convertId = ToolUtils.optLong(new JSONObject(modelBox.model.getLogExtra()), "convert_id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    convertId = 0L;
                                }
                                if (convertId <= 0L) {
                                    ToolUtils.reportLpDialogFailure(3, modelBox);
                                }
                            } else {
                                ToolUtils.reportLpDialogFailure(9, modelBox);
                                convertId = 0L;
                            }
                            long adId = modelBox.id;
                            // A cached app info for this convert id and ad id is recorded, its
                            // dialog is shown right away, and the click counts as handled.
                            LpAppInfo appInfo = AppInfoCache.getInstance().get(convertId, adId);
                            if (appInfo != null) {
                                AppDialogRecorder.getInstance().record(appInfo.getId(), adId, appInfo.packageName);
                                dialogManager.showDialog(appInfo.getId());
                                AdEventHandler.Holder.INSTANCE.sendEvent(null, "lp_app_dialog_try_show", null, modelBox);
                                state = 1;
                            } else if (GlobalInfo.networkFactory == null) {
                                ToolUtils.reportLpDialogFailure(1, modelBox);
                            } else {
                                // The query carries convert_id only when positive and package_name
                                // only when non-empty, joined by &. Example: id 0 and package a.b
                                // gives package_name=a.b; id 12 and package a.b gives
                                // convert_id=12&package_name=a.b.
                                StringBuilder builder = new StringBuilder();
                                if (convertId > 0L) {
                                    builder.append("convert_id=");
                                    builder.append(convertId);
                                }
                                if (!TextUtils.isEmpty(modelBox.model.getPackageName())) {
                                    if (builder.length() > 0) {
                                        builder.append("&");
                                    }
                                    builder.append("package_name=");
                                    builder.append(modelBox.model.getPackageName());
                                }
                                if (builder.length() <= 0) {
                                    ToolUtils.reportLpDialogFailure(6, modelBox);
                                } else {
                                    String url = StringBuilders.of("https://apps.oceanengine.com/customer/api/app/pkg_info?")
                                            .append(builder.toString()).toString();
                                    PkgInfoResponseHandler responseHandler = new PkgInfoResponseHandler(dialogManager,
                                            convertId, adId);
                                    // Two linked ChainTasks: the type-0 task with the request
                                    // callback is started, and its next is the type-2 task with
                                    // the response handler and the url. Starting this counts as
                                    // handled, so this click starts no download.
                                    ChainTask requestTask = new ChainTask<>(2, responseHandler, url);
                                    PkgInfoRequestCallback requestCallback = new PkgInfoRequestCallback(dialogManager,
                                            convertId, adId);
                                    ChainTask startTask = new ChainTask<>(0, requestCallback, null);
                                    requestTask.prev = startTask;
                                    startTask.next = requestTask;
                                    startTask.start();
                                    state = 1;
                                }
                            }
                            // When no dialog was shown and no request was started, the click falls
                            // through to a normal start.
                            if (state != 0) {
                                return;
                            }
                        }
                    }
                }
            }
            checkPermissionAndStart(fromUserClick);
        }
    }

    /**
     * Prefers the context given to setContext while it is still reachable, else the global one.
     */
    public final Context getContext() {
        WeakReference<Context> reference = contextRef;
        if (reference != null && reference.get() != null) {
            return contextRef.get();
        }
        return GlobalInfo.getContext();
    }

    /**
     * Unlike getControlConfig, a missing event config is not cached: each call builds a new
     * default, so changes made to a returned default are lost.
     */
    @NonNull
    public final DownloadEventConfig getEventConfig() {
        DownloadEventConfig config = eventConfig;
        if (config == null) {
            DefaultDownloadEventConfig.Builder builder = new DefaultDownloadEventConfig.Builder();
            config = new DefaultDownloadEventConfig(builder, null);
        }
        return config;
    }

    /**
     * Runs startChecker with a zero id and zero bytes, and the task is built inside its callback.
     * Listeners hear onDownloadStart before the task exists; the callback does nothing once
     * startChecker.cancelled is set.
     */
    public final void doStartDownload() {
        startChecker.modelBox = new ModelBox(modelId, model, getEventConfig(), getControlConfig());
        startChecker.check(0, 0L, 0L, new CheckCallback() {
            @Override
            public void proceed() {
                if (DownloadController.this.startChecker.cancelled.get()) {
                    return;
                }
                DownloadController controller = DownloadController.this;
                for (DownloadStatusChangeListener listener : DownloadHelper.collectListeners(controller.statusListeners)) {
                    listener.onDownloadStart(controller.model, controller.getControlConfig());
                }
                DownloadHelper currentHelper = controller.helper;
                Context context = GlobalInfo.getContext();
                ListenerWrapper mainListener = controller.mainThreadListener;
                Objects.requireNonNull(currentHelper);
                int taskId;
                // Without a global context no task is built, and taskId 0 takes the failure path
                // below.
                if (context == null) {
                    taskId = 0;
                } else {
                    Map<String, String> headerMap = currentHelper.modelBox.model.getHeaders();
                    // Header map entries become StringPairs, skipping null entries; a null map
                    // gives an empty header list.
                    ArrayList<StringPair> headers = new ArrayList<>();
                    if (headerMap != null) {
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            if (entry != null) {
                                headers.add(new StringPair(entry.getKey(),
                                        entry.getValue()));
                            }
                        }
                    }
                    String extraValue = String.valueOf(currentHelper.modelBox.model.getId());
                    String jumpUrl = currentHelper.modelBox.model.getNotificationJumpUrl();
                    boolean showToast = currentHelper.modelBox.model.isShowToast();
                    String businessType = String.valueOf(currentHelper.modelBox.model.getBusinessType());
                    // Extra JSON stored with the task: the model id as text, the jump url only
                    // when non-empty, the toast flag, and the business type as text.
                    JSONObject extraJson = new JSONObject();
                    try {
                        extraJson.put("extra", extraValue);
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            extraJson.put("notification_jump_url", jumpUrl);
                        }
                        extraJson.put("show_toast", showToast);
                        extraJson.put("business_type", businessType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String extraJsonText = extraJson.toString();
                    DownloadTaskSettings setting = ToolUtils.getSetting(currentHelper.modelBox.model);
                    int executorGroup = currentHelper.modelBox.model.getExecutorGroup();
                    // Ads and non-ad business type 2 run in executor group 4; other models keep
                    // their own group.
                    if (!currentHelper.modelBox.model.isAd()) {
                        DownloadModel currentModel = currentHelper.modelBox.model;
                        if (currentModel != null && currentModel.getBusinessType() == 2) {
                            executorGroup = 4;
                        }
                    } else {
                        executorGroup = 4;
                    }
                    String savePath;
                    // Save path: a model file path wins. Otherwise an earlier task for the same
                    // url keeps its save path when permission is held, the path is in the data
                    // directory, or it is under the helper's download path; an old task failing
                    // all three has its data cleared. Failing that,
                    // external_storage_permission_path_type chooses below.
                    resolvePath: {
                        String existingPath;
                        usePath: {
                            if (TextUtils.isEmpty(currentHelper.modelBox.model.getFilePath())) {
                                DownloadInfo info = AppDownloader.getInstance()
                                        .getDownloadInfo(GlobalInfo.getContext(), currentHelper.modelBox.model.getDownloadUrl());
                                boolean hasPermission = PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                                savePath = currentHelper.getDownloadPath();
                                if (info != null && !TextUtils.isEmpty(info.savePath)) {
                                    existingPath = info.savePath;
                                    if (hasPermission || existingPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                                        break usePath;
                                    }
                                    try {
                                        if (!TextUtils.isEmpty(savePath) && existingPath.startsWith(savePath)) {
                                            break usePath;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    DownloaderManager.getInstance(DownloadEngine.getAppContext())
                                            .clearDownloadData(info.getHashId());
                                }
                                // Reports code 1 when write permission is held and 2 when it is
                                // not, merged with the external-permission unity label.
                                JSONObject unityEvent = new JSONObject();
                                try {
                                    unityEvent.putOpt("ttdownloader_code", hasPermission ? 1 : 2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AdEventHandler eventHandler = AdEventHandler.Holder.INSTANCE;
                                ModelBox unityBox = currentHelper.modelBox;
                                JSONObject unityLabel = new JSONObject();
                                AdUtils.putSafely(unityLabel, "unity_label", "label_external_permission");
                                ToolUtils.mergeJson(unityLabel, unityEvent);
                                eventHandler.sendEvent("embeded_ad", "ttdownloader_unity", unityEvent, unityBox);
                                String defaultPath = null;
                                try {
                                    defaultPath = DownloadDbUtil.getDefaultSavePath();
                                } catch (Exception ignored) {}
                                // Path types 4, or 2 without permission, use the files directory,
                                // created if needed; 3, or 1 without permission, use the helper
                                // path when non-empty; every other case, or a files directory that
                                // still does not exist, uses the default save path, null if
                                // getDefaultSavePath threw. Example: type 1 with permission held
                                // gives the default path.
                                int pathType = setting.getInt("external_storage_permission_path_type", 0);
                                if (pathType != 0) {
                                    if (pathType != 4 && (hasPermission || pathType != 2)) {
                                        if ((pathType == 3 || !hasPermission && pathType == 1) && !TextUtils.isEmpty(savePath)) {
                                            break resolvePath;
                                        }
                                    } else {
                                        File filesDir = GlobalInfo.getContext().getFilesDir();
                                        if (!filesDir.exists()) {
                                            filesDir.mkdirs();
                                        }
                                        if (filesDir.exists()) {
                                            savePath = filesDir.getAbsolutePath();
                                            break resolvePath;
                                        }
                                    }
                                }
                                savePath = defaultPath;
                                break resolvePath;
                            }
                            existingPath = currentHelper.modelBox.model.getFilePath();
                        }
                        savePath = existingPath;
                    }
                    // The id comes from url and save path, so a different path gives a different
                    // task. For business type 3 an existing task under that id is flagged
                    // resumeTaskPending and written back to the cache; handleMessage posts a
                    // resume task when it later sees that flag with arg1 2.
                    int generatedId = DownloadEngine.generateId(currentHelper.modelBox.model.getDownloadUrl(), savePath);
                    DownloadInfo existingInfo = DownloaderManager.getInstance(GlobalInfo.getContext())
                            .getDownloadInfo(generatedId);
                    if (existingInfo != null && 3 == currentHelper.modelBox.model.getBusinessType()) {
                        existingInfo.resumeTaskPending = true;
                        DownloadEngine.getDownloadCache().putInfo(existingInfo);
                    }
                    AppTaskBuilder builder = new AppTaskBuilder(context,
                            currentHelper.modelBox.model.getDownloadUrl());
                    builder.name = currentHelper.modelBox.model.getName();
                    builder.backupUrls = currentHelper.modelBox.model.getBackupUrls();
                    builder.extraJson = extraJsonText;
                    builder.headers = headers;
                    builder.showNotification = currentHelper.modelBox.model.isShowNotification();
                    builder.md5 = currentHelper.modelBox.model.getMd5();
                    builder.fileName = currentHelper.modelBox.model.getFileName();
                    builder.savePath = savePath;
                    builder.needWifi = currentHelper.modelBox.model.isNeedWifi();
                    builder.expectFileLength = currentHelper.modelBox.model.getExpectFileLength();
                    builder.iconUrl = currentHelper.modelBox.model.getIconUrl();
                    builder.autoResume = currentHelper.modelBox.model.isAutoResume();
                    builder.mainThreadListener = mainListener;
                    builder.needIndependentProcess = currentHelper.modelBox.model.isNeedIndependentProcess()
                            || setting.getInt("need_independent_process", 0) == 1;
                    builder.monitorScene = currentHelper.modelBox.model.getMonitorScene();
                    builder.autoInstall = currentHelper.modelBox.model.isAutoInstall();
                    builder.packageName = currentHelper.modelBox.model.getPackageName();
                    // Fixed progress values of 1000 and 100; the other options come from the model
                    // and its per-model settings, with the defaults shown in each getInt or
                    // getString call.
                    builder.minProgressInterval = 1000;
                    builder.maxProgressCount = 100;
                    builder.downloadSettings = ToolUtils.getDownloadSettings(currentHelper.modelBox.model);
                    builder.needDefaultHttpBackup = true;
                    builder.autoInstallWithoutNotify = true;
                    builder.retryCount = setting.getInt("retry_count", 5);
                    builder.backupUrlRetryCount = setting.getInt("backup_url_retry_count", 0);
                    builder.autoInstallWithoutNotify = true;
                    builder.needHeadConnection = setting.getInt("need_head_connection", 1) == 1;
                    builder.needHttpsToHttpRetry = setting.getInt("need_https_to_http_retry", 0) == 1;
                    builder.needChunkDowngradeRetry = setting.getInt("need_chunk_downgrade_retry", 1) == 1;
                    builder.needRetryDelay = setting.getInt("need_retry_delay", 0) == 1;
                    builder.retryDelayTimeArray = setting.getString("retry_delay_time_array", "");
                    builder.needReuseRunnable = setting.getInt("need_reuse_runnable", 0) == 1;
                    String downloadUrl = currentHelper.modelBox.model.getDownloadUrl();
                    JSONObject chunkSettings = currentHelper.modelBox.model.getDownloadSettings();
                    ChunkCountCalculator chunkCalculator;
                    // A per-model download_chunk_config, unless that key is disabled, gets its own
                    // calculator; otherwise one calculator built from the global settings is
                    // created on first use, kept in ToolUtils, and wrapped with this url. Only the
                    // per-model config also gets a chunk adjuster.
                    if (chunkSettings != null && chunkSettings.has("download_chunk_config")
                            && !DownloadTaskSettings.isDisabledKey("download_chunk_config")) {
                        chunkCalculator = new JsonChunkCalculator(chunkSettings);
                    } else {
                        if (ToolUtils.globalChunkCalculator == null) {
                            ToolUtils.globalChunkCalculator = new JsonChunkCalculator(GlobalInfo.getSettings());
                        }
                        chunkCalculator = new UrlChunkCalculator(ToolUtils.globalChunkCalculator, downloadUrl);
                    }
                    builder.chunkCalculator = chunkCalculator;
                    JSONObject adjustSettings = currentHelper.modelBox.model.getDownloadSettings();
                    builder.chunkAdjuster = adjustSettings != null && adjustSettings.has("download_chunk_config")
                            && !DownloadTaskSettings.isDisabledKey("download_chunk_config") ? new JsonChunkAdjuster(adjustSettings) : null;
                    builder.executorGroup = executorGroup;
                    // An empty model mime type defaults to the APK type, the same type
                    // performClick checks before asking pause interceptors.
                    if (!TextUtils.isEmpty(currentHelper.modelBox.model.getMimeType())) {
                        builder.mimeType = currentHelper.modelBox.model.getMimeType();
                    } else {
                        builder.mimeType = "application/vnd.android.package-archive";
                    }
                    // notification_opt_2 hides the task notification and forces auto install,
                    // overriding the model flags set above.
                    if (setting.getInt("notification_opt_2", 0) == 1) {
                        builder.showNotification = false;
                        builder.autoInstall = true;
                    }
                    DiskSpaceHandler diskHandler;
                    // The disk space handler exists only when clear_space_use_disk_handler is 1;
                    // its downloadId is filled in after the add, and stays 0 if no task was added.
                    if (setting.getInt("clear_space_use_disk_handler", 0) == 1) {
                        diskHandler = new DiskSpaceHandler();
                        builder.diskSpaceHandler = diskHandler;
                    } else {
                        diskHandler = null;
                    }
                    ModelBox taskBox = currentHelper.modelBox;
                    DownloadModel taskModel = taskBox.model;
                    // Chooses between the two fixed start toasts below; it needs a package name, a
                    // download url and isShowManageHint.
                    boolean showManageHint = taskModel != null && !TextUtils.isEmpty(taskModel.getPackageName())
                            && !TextUtils.isEmpty(currentHelper.modelBox.model.getDownloadUrl())
                            && currentHelper.modelBox.controlConfig.isShowManageHint();
                    // A task is added only with a non-empty url and a context; otherwise taskId
                    // stays 0.
                    if (!TextUtils.isEmpty(builder.url) && builder.context != null) {
                        int redirectResult;
                        // A throwable from the redirect step is logged and treated as result 4;
                        // only result 0 adds the SavePathRedirectListener.
                        try {
                            redirectResult = ToolUtils.redirectSavePathIfEmpty(builder, builder.url);
                        } catch (Throwable t) {
                            DownloadLogger.error("TAG", "redirectSavePathIfEmpty: throwable = " + t);
                            redirectResult = 4;
                        }
                        builder.savePathRedirectResult = redirectResult;
                        if (redirectResult == 0) {
                            builder.addListener(new DownloadHelpers.SavePathRedirectListener());
                        }
                        taskId = AppDownloader.getInstance().addDownloadTask(builder);
                        NativeDownloadModel nativeModel = new NativeDownloadModel(taskBox.model,
                                taskBox.eventConfig, taskBox.controlConfig, taskId);
                        // With download_event_opt above 1 the native model records whether the
                        // package was installed before the download. getPackageInfo throws
                        // NameNotFoundException for a missing package; that is swallowed and the
                        // flag keeps its default.
                        if (DownloadTaskSettings.getForId(taskId).getInt("download_event_opt", 1) > 1) {
                            try {
                                String packageName = taskBox.model.getPackageName();
                                if (!TextUtils.isEmpty(packageName)) {
                                    nativeModel.installedBeforeDownload = GlobalInfo.getContext().getPackageManager().getPackageInfo(packageName, 0) != null;
                                }
                            } catch (Throwable ignored) {}
                        }
                        ModelManager.Holder.INSTANCE.putNativeModel(nativeModel);
                        nativeModel.downloadId = taskId;
                        // A new task starts with resume time now and 0 resume bytes, the same
                        // fields performClick updates on each resume.
                        nativeModel.lastResumeTime = System.currentTimeMillis();
                        nativeModel.lastResumeBytes = 0L;
                        DownloadTaskSettings taskSetting = DownloadTaskSettings.forJson(builder.downloadSettings);
                        // ah_plans are scanned in order. plan_a, b, e and f share one check,
                        // plan_d and plan_g have their own, and the first check with result 0 ends
                        // the scan. A plan_c seen before that point is kept and, with
                        // show_unknown_source_on_startup 1, shows the unknown-source guide. Null
                        // entries and unknown types are skipped.
                        JSONArray plans = taskSetting.getJSONArray("ah_plans");
                        boolean guideShown;
                        if (plans != null && plans.length() != 0) {
                            int length = plans.length();
                            JSONObject planC = null;
                            planLoop: for (int index = 0; index < length; index++) {
                                JSONObject plan = plans.optJSONObject(index);
                                if (plan != null) {
                                    String type = plan.optString("type");
                                    switch (type) {
                                        case "plan_a":
                                        case "plan_b":
                                        case "plan_e":
                                        case "plan_f":
                                            if (InstallPlanHelper.checkCommonPlan(plan, taskSetting).resultCode == 0) {
                                                break planLoop;
                                            }
                                            break;
                                        case "plan_c":
                                            planC = plan;
                                            break;
                                        case "plan_d":
                                            if (InstallPlanHelper.checkPlanD(plan).resultCode == 0) {
                                                break planLoop;
                                            }
                                            break;
                                        case "plan_g":
                                            if (InstallPlanHelper.checkPlanG(plan, taskSetting).resultCode == 0) {
                                                break planLoop;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (planC != null && planC.optInt("show_unknown_source_on_startup") == 1) {
                                guideShown = InstallPlanHelper.showUnknownSourceGuide(DownloadEngine.getAppContext(),
                                        null, planC, taskId, new GuideCallback());
                            } else {
                                guideShown = false;
                            }
                        } else {
                            guideShown = false;
                        }
                        // The start toast appears only when no guide was shown and the model asks
                        // for toasts. Text order: the model's start toast, then
                        // download_start_toast_text, then one of two fixed texts chosen by
                        // showManageHint.
                        if (!guideShown && taskBox.model.isShowToast()) {
                            String toast = taskBox.model.getStartToast();
                            if (TextUtils.isEmpty(toast)) {
                                toast = taskSetting.getString("download_start_toast_text", "");
                            }
                            if (TextUtils.isEmpty(toast)) {
                                if (showManageHint) {
                                    toast = "\u5df2\u5f00\u59cb\u4e0b\u8f7d\uff0c\u53ef\u5728\"\u6211\u7684\"\u91cc\u67e5\u770b\u7ba1\u7406";
                                } else {
                                    toast = "\u5df2\u5f00\u59cb\u4e0b\u8f7d";
                                }
                            }
                            GlobalInfo.getToastHandler().show(2, builder.context, taskBox.model, toast, null, 0);
                        }
                    } else {
                        taskId = 0;
                    }
                    if (diskHandler != null) {
                        diskHandler.downloadId = taskId;
                    }
                }
                // A started task gets an immediate status click when a task was already known and
                // fix_click_start is off; otherwise a PendingClickCallback is installed once, and
                // handleMessage or detach later consumes it by sending the click status event.
                if (taskId != 0) {
                    if (controller.downloadInfo != null && !DownloadTaskSettings.defaults.getBoolean("fix_click_start", false)) {
                        controller.helper.handleStatusClick(controller.downloadInfo, false);
                    } else {
                        DownloadHelper clickHelper = controller.helper;
                        if (clickHelper.pendingClickCallback == null) {
                            clickHelper.pendingClickCallback = new PendingClickCallback(clickHelper);
                        }
                    }
                } else {
                    // On failure an info with status -1 is posted to handler as a what 3 message
                    // so listeners hear it through handleMessage, which drops it if the controller
                    // is not attached. A download_failed event with error 2 is sent as well.
                    DownloadInfo failedInfo = new DownloadInfo.Builder(controller.model.getDownloadUrl()).build();
                    failedInfo.setStatus(-1);
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = failedInfo;
                    controller.handler.sendMessage(message);
                    AdEventHandler eventHandler = AdEventHandler.Holder.INSTANCE;
                    long id = controller.modelId;
                    BaseException exception = new BaseException(2, "start download failed, id=0");
                    ModelBox failedBox = ModelManager.Holder.INSTANCE.getModelBox(id);
                    JSONObject failure = new JSONObject();
                    try {
                        failure.putOpt("download_time", 0);
                        failure.putOpt("fail_status", exception.getErrorCode());
                        failure.putOpt("fail_msg", exception.getErrorMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    eventHandler.sendEvent(null, "download_failed", failure, failedBox);
                    AdUtils.logInvalidState();
                }
                DownloadHelper resultHelper = controller.helper;
                boolean hasInfo = controller.downloadInfo != null;
                Objects.requireNonNull(resultHelper);
                // With no known task and link mode 1, the item click is also dispatched after the
                // start attempt.
                if (!hasInfo && resultHelper.modelBox.controlConfig.getLinkMode() == 1) {
                    controller.dispatchItemClick();
                }
            }
        });
    }

    /**
     * Caches the default on first use, so setAutoOpenMode and setShowDialog calls made through
     * this getter are kept.
     */
    @NonNull
    public final DownloadControlConfig getControlConfig() {
        if (controlConfig == null) {
            controlConfig = new DefaultDownloadControlConfig();
        }
        return controlConfig;
    }

    /**
     * Switches only to a model already registered in ModelManager under a positive id; an unknown
     * positive id leaves the controller unchanged, and a non-positive one is reported through
     * logInvalidState.
     */
    @Override
    public DownloadHandler setModelId(long id) {
        if (id > 0L) {
            DownloadModel found = ModelManager.Holder.INSTANCE.models.get(id);
            if (found != null) {
                model = found;
                modelId = id;
                helper.bindModel(id);
            }
        } else {
            AdUtils.logInvalidState();
        }
        return this;
    }

    /**
     * A null context keeps the previous weak reference but is still passed to
     * GlobalInfo.setContext.
     */
    @Override
    public DownloadHandler setContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        GlobalInfo.setContext(context);
        return this;
    }

    @Override
    public long getDetachTime() {
        return detachTime;
    }

    /**
     * Removes this model and its configs from ModelManager by modelId; listeners, task info and
     * native models are left as they are.
     */
    @Override
    public void release() {
        ModelManager manager = ModelManager.Holder.INSTANCE;
        long id = modelId;
        manager.models.remove(Long.valueOf(id));
        manager.eventConfigs.remove(Long.valueOf(id));
        manager.controlConfigs.remove(Long.valueOf(id));
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    /**
     * Re-registers both configs, defaults included, under modelId and rebinds the helper, then
     * replaces any running query with a new one on the shared thread pool, using the model's url
     * and package name. model must be set, since it is dereferenced here; a failure to start the
     * query is swallowed and leaves downloadInfo as it was.
     */
    @Override
    public void attach() {
        attached = true;
        ModelManager manager = ModelManager.Holder.INSTANCE;
        long id = modelId;
        DownloadEventConfig currentEventConfig = getEventConfig();
        Objects.requireNonNull(manager);
        if (currentEventConfig != null) {
            manager.eventConfigs.put(id, currentEventConfig);
        }
        DownloadControlConfig currentControlConfig = getControlConfig();
        if (currentControlConfig != null) {
            manager.controlConfigs.put(id, currentControlConfig);
        }
        helper.bindModel(modelId);
        AsyncTask task = queryTask;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        QueryDownloadInfoTask newTask = queryTask = new QueryDownloadInfoTask();
        String[] params = {model.getDownloadUrl(), model.getPackageName()};
        try {
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Throwable ignored) {}
        // With enable_empty_listener on (default 1), an EmptyDownloadStatusListener under
        // Integer.MIN_VALUE keeps statusListeners non-empty, so detaching other keys does not
        // fully detach until that key is removed or key 0 is used.
        if (GlobalInfo.getSettings().optInt("enable_empty_listener", 1) == 1 && statusListeners.get(Integer.MIN_VALUE) == null) {
            putStatusListener(Integer.MIN_VALUE, new EmptyDownloadStatusListener());
        }
    }

    /**
     * Key 0 removes every listener, any other key only its own. Only when none remain is the
     * controller fully detached: the task goes to startDownload, the query is cancelled,
     * fileStatusReported is reset so the next attach reports again, a pending click callback is
     * sent as a click status event, queued handler messages are dropped, and both cached infos are
     * cleared. Returns true only then.
     */
    @Override
    public boolean detach(int key) {
        if (key == 0) {
            statusListeners.clear();
        } else {
            statusListeners.remove(Integer.valueOf(key));
        }
        if (statusListeners.isEmpty()) {
            attached = false;
            detachTime = System.currentTimeMillis();
            if (downloadInfo != null) {
                DownloaderManager.getInstance(GlobalInfo.getContext()).startDownload(downloadInfo.getHashId());
            }
            AsyncTask task = queryTask;
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            DownloadHelper currentHelper = helper;
            DownloadInfo info = downloadInfo;
            currentHelper.fileStatusReported = false;
            DownloadHelper.ClickCallback callback = currentHelper.pendingClickCallback;
            if (callback != null) {
                PendingClickCallback pending = (PendingClickCallback) callback;
                AdEventHandler.Holder.INSTANCE.sendClickStatusEvent(pending.helper.modelId, 2, info);
                currentHelper.pendingClickCallback = null;
            }
            handler.removeCallbacksAndMessages(null);
            shortInfo = null;
            downloadInfo = null;
            return true;
        }
        return false;
    }

    /**
     * inProcess deletes here: the AppDownloader delete listener hears of it and the task data is
     * cleared. Otherwise the delete goes as an intent to DownloadHandlerService with the hash id.
     * Without a known task nothing happens.
     */
    @Override
    public void removeDownload(boolean inProcess) {
        if (downloadInfo != null) {
            if (inProcess) {
                DownloadHelpers.DeleteListener deleteListener = AppDownloader.getInstance().deleteListener;
                if (deleteListener != null) {
                    deleteListener.onDelete(downloadInfo);
                }
                DownloaderManager.getInstance(DownloadEngine.getAppContext())
                        .clearDownloadData(downloadInfo.getHashId());
            } else {
                Intent intent = new Intent(GlobalInfo.getContext(), DownloadHandlerService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_DELETE");
                intent.putExtra("extra_click_download_ids", downloadInfo.getHashId());
                GlobalInfo.getContext().startService(intent);
            }
        }
    }

    /**
     * Drops every message while detached. what 4 and 5 map to onDownloadActionClick and
     * onItemActionClick after a dialog click event, unless GlobalInfo.downloadInterceptor is set
     * and reports true; what 3 carries a DownloadInfo update; other values are ignored.
     */
    @Override
    public void handleMessage(Message message) {
        if (attached) {
            int what = message.what;
            int percent = 0;
            if (what != 3) {
                if (what != 4) {
                    if (what == 5) {
                        com.bytedance.sdk.openadsdk.downloadnew.a.a.a interceptor = GlobalInfo.downloadInterceptor;
                        if (interceptor != null && interceptor.a()) {
                            return;
                        }
                        AdEventHandler.Holder.INSTANCE.sendDialogClickEvent(modelId, false, 1);
                        onItemActionClick(false);
                    }
                } else {
                    com.bytedance.sdk.openadsdk.downloadnew.a.a.a interceptor = GlobalInfo.downloadInterceptor;
                    if (interceptor != null && interceptor.a()) {
                        return;
                    }
                    AdEventHandler.Holder.INSTANCE.sendDialogClickEvent(modelId, false, 2);
                    onDownloadActionClick(false);
                }
            } else {
                // The message's info becomes the current task info before listeners run, so clicks
                // made from listener callbacks see it.
                downloadInfo = (DownloadInfo) message.obj;
                DownloadHelper currentHelper = helper;
                if (shortInfo == null) {
                    shortInfo = new DownloadShortInfo();
                }
                DownloadShortInfo info = shortInfo;
                Map<Integer, Object> listeners = statusListeners;
                Objects.requireNonNull(currentHelper);
                if (message.what == 3) {
                    DownloadInfo updatedInfo = (DownloadInfo) message.obj;
                    int arg1 = message.arg1;
                    // arg1 2 marks a resume: a resume task flagged by doStartDownload is posted
                    // once and the flag cleared, then a download_resume event with the info is
                    // sent and the native model saved; errors there are only printed.
                    if (arg1 == 2) {
                        if (updatedInfo.resumeTaskPending) {
                            DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
                            ModelBox modelBox = currentHelper.modelBox;
                            DownloadModel boxModel = modelBox.model;
                            DownloadControlConfig boxControlConfig = modelBox.controlConfig;
                            DownloadEventConfig boxEventConfig = modelBox.eventConfig;
                            dispatcher.mainHandler.post(new DownloadResumeTask(dispatcher, boxModel, boxControlConfig, boxEventConfig));
                            updatedInfo.resumeTaskPending = false;
                        }
                        AdEventHandler eventHandler = AdEventHandler.Holder.INSTANCE;
                        NativeDownloadModel nativeModel = ModelManager.Holder.INSTANCE.getNativeModelByInfo(updatedInfo);
                        if (nativeModel != null) {
                            try {
                                JSONObject event = new JSONObject();
                                ToolUtils.putDownloadInfo(updatedInfo, event);
                                nativeModel.resumeEventTime = System.currentTimeMillis();
                                eventHandler.sendEvent(nativeModel.eventTag, "download_resume", event, nativeModel);
                                NativeModelStore.Holder.INSTANCE.save(nativeModel);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                    info.updateFrom(updatedInfo);
                    ToolUtils.adjustShortInfo(info);
                    int uiState = StatusMapper.toUiState(updatedInfo.getStatus());
                    long total = updatedInfo.totalBytes;
                    // Progress multiplies in long before dividing, e.g. 50,000,000 of 200,000,000
                    // bytes gives 25. With a total of 0 or less, percent stays 0 and a pending
                    // click callback waits for a later update.
                    if (total > 0L) {
                        percent = (int) (updatedInfo.getCurBytes() * 100L / total);
                        DownloadHelper.ClickCallback callback = currentHelper.pendingClickCallback;
                        if (callback != null) {
                            PendingClickCallback pending = (PendingClickCallback) callback;
                            AdEventHandler.Holder.INSTANCE.sendClickStatusEvent(pending.helper.modelId,
                                    2, updatedInfo);
                            currentHelper.pendingClickCallback = null;
                        }
                    }
                    // uiState 1 gives onDownloadActive, or onPending for status 11; 2 gives
                    // onDownloadPaused; 3 gives onIdle for -4, onDownloadFailed for -1, and for -3
                    // onInstalled or onDownloadFinished depending on whether the app is installed.
                    // Other statuses under 3, and other ui states, notify nobody.
                    for (DownloadStatusChangeListener listener : DownloadHelper.collectListeners(listeners)) {
                        if (uiState != 1) {
                            if (uiState != 2) {
                                if (uiState != 3) {
                                    continue;
                                }
                                if (updatedInfo.getStatus() == -4) {
                                    listener.onIdle();
                                    continue;
                                }
                                if (updatedInfo.getStatus() == -1) {
                                    listener.onDownloadFailed(info);
                                    continue;
                                }
                                if (updatedInfo.getStatus() == -3) {
                                    if (AdUtils.isInstalled(currentHelper.modelBox.model)) {
                                        listener.onInstalled(info);
                                        continue;
                                    }
                                    listener.onDownloadFinished(info);
                                }
                                continue;
                            }
                            listener.onDownloadPaused(info, ToolUtils.getProgress(updatedInfo.getHashId(), percent));
                            continue;
                        }
                        if (updatedInfo.getStatus() != 11) {
                            listener.onDownloadActive(info, ToolUtils.getProgress(updatedInfo.getHashId(), percent));
                            continue;
                        }
                        // Pending listeners are taken straight from the raw map, soft references
                        // included, not from collectListeners. Each gets onPending once; the loop
                        // over collected listeners then ends, as status 11 tells them nothing
                        // else.
                        ArrayList<PendingStatusListener> pendingListeners = new ArrayList<>();
                        if (listeners != null && !listeners.isEmpty()) {
                            for (Object value : listeners.values()) {
                                if (value instanceof PendingStatusListener) {
                                    pendingListeners.add((PendingStatusListener) value);
                                    continue;
                                }
                                if (value instanceof SoftReference) {
                                    SoftReference<?> reference = (SoftReference<?>) value;
                                    if (reference.get() instanceof PendingStatusListener) {
                                        pendingListeners.add((PendingStatusListener) reference.get());
                                    }
                                }
                            }
                        }
                        for (PendingStatusListener pendingListener : pendingListeners) {
                            pendingListener.onPending(updatedInfo);
                        }
                        break;
                    }
                }
            }
        }
    }

    public interface EmptyCallback {}

    /**
     * Handed to startChecker.check; both implementations in this class return early once
     * startChecker.cancelled is set.
     */
    public interface CheckCallback {
        void proceed();
    }

    /**
     * Looks up the model's task off the main thread, then on the main thread reconciles it with
     * the install state, hooks mainThreadListener to it and updates the listeners.
     */
    public class QueryDownloadInfoTask extends AsyncTask {
        public QueryDownloadInfoTask() {}

        /**
         * Params are the url and then the package name; only the url is used. A file path on the
         * model narrows the first lookup to url plus path, falling back to the url alone; an empty
         * url gives null.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            DownloadInfo info = null;
            if (args != null && (args.length < 1 || !TextUtils.isEmpty(args[0]))) {
                String url = args[0];
                DownloadModel currentModel = DownloadController.this.model;
                if (currentModel != null && !TextUtils.isEmpty(currentModel.getFilePath())) {
                    info = DownloaderManager.getInstance(GlobalInfo.getContext())
                            .getDownloadInfoByPath(url, DownloadController.this.model.getFilePath());
                }
                if (info == null) {
                    info = AppDownloader.getInstance().getDownloadInfo(GlobalInfo.getContext(), url);
                }
            }
            return info;
        }

        @Override
        public void onPostExecute(Object result) {
            DownloadInfo info = (DownloadInfo) result;
            super.onPostExecute(info);
            if (!isCancelled()) {
                DownloadModel currentModel = DownloadController.this.model;
                if (currentModel != null) {
                    try {
                        PackageCheckResult checkResult = AdUtils.checkPackage(currentModel.getPackageName(),
                                DownloadController.this.model.getVersionCode(), DownloadController.this.model.getVersionName());
                        if (InstallStateTracker.instance == null) {
                            synchronized (InstallStateLock.class) {
                                if (InstallStateTracker.instance == null) {
                                    InstallStateTracker.instance = new InstallStateTracker();
                                }
                            }
                        }
                        InstallStateTracker.instance.track(DownloadController.this.model.getVersionCode(),
                                checkResult.state,
                                ModelManager.Holder.INSTANCE.getNativeModelByInfo(info));
                        boolean installed = checkResult.isInstalled();
                        // A found task with a non-zero id is kept when the app is installed or its
                        // file is still present: it goes to startDownload and is hooked up, except
                        // that an earlier info at status -4 makes downloadInfo null instead.
                        // Listeners then get the current state through notifyStatus.
                        if (info != null && info.getHashId() != 0 && (installed
                                || !DownloaderManager.getInstance(GlobalInfo.getContext()).clearIfFileMissing(info))) {
                            DownloaderManager.getInstance(GlobalInfo.getContext()).startDownload(info.getHashId());
                            DownloadInfo previousInfo = DownloadController.this.downloadInfo;
                            if (previousInfo != null && previousInfo.getStatus() == -4) {
                                DownloadController.this.downloadInfo = null;
                            } else {
                                DownloadController controller = DownloadController.this;
                                controller.downloadInfo = info;
                                // callbackTwice chooses addMainThreadListener; otherwise the
                                // listener is added as MAIN through DownloadManagerProxy.
                                if (controller.callbackTwice) {
                                    DownloaderManager.getInstance(GlobalInfo.getContext())
                                            .startWithListener(DownloadController.this.downloadInfo.getHashId(), DownloadController.this.mainThreadListener, false);
                                } else {
                                    DownloaderManager downloader = DownloaderManager.getInstance(GlobalInfo.getContext());
                                    int id = DownloadController.this.downloadInfo.getHashId();
                                    ListenerWrapper listener = DownloadController.this.mainThreadListener;
                                    Objects.requireNonNull(downloader);
                                    if (listener != null) {
                                        DownloadManagerProxy.getInstance()
                                                .dispatchTask(id, listener, ListenerType.MAIN, true);
                                    }
                                }
                            }
                            DownloadController controller = DownloadController.this;
                            controller.helper.notifyStatus(controller.downloadInfo, DownloadController.getShortInfo(controller), DownloadHelper.collectListeners(DownloadController.this.statusListeners));
                        } else {
                            // Otherwise a task whose file is gone loses its notification and the
                            // current info. A task still known from earlier messages is hooked up
                            // again. An installed app then gets a built info with status -3 and is
                            // reported as installed; if not installed, every listener gets onIdle
                            // and the info is cleared.
                            if (info != null && DownloaderManager.getInstance(GlobalInfo.getContext()).clearIfFileMissing(info)) {
                                DownloadNotifierRegistry.getInstance().cancelNotification(info.getHashId());
                                DownloadController.this.downloadInfo = null;
                            }
                            if (DownloadController.this.downloadInfo != null) {
                                DownloaderManager.getInstance(GlobalInfo.getContext())
                                        .startDownload(DownloadController.this.downloadInfo.getHashId());
                                DownloadController controller = DownloadController.this;
                                if (controller.callbackTwice) {
                                    DownloaderManager.getInstance(controller.getContext())
                                            .startWithListener(DownloadController.this.downloadInfo.getHashId(), DownloadController.this.mainThreadListener, false);
                                } else {
                                    DownloaderManager downloader = DownloaderManager.getInstance(controller.getContext());
                                    int id = DownloadController.this.downloadInfo.getHashId();
                                    ListenerWrapper listener = DownloadController.this.mainThreadListener;
                                    Objects.requireNonNull(downloader);
                                    if (listener != null) {
                                        DownloadManagerProxy.getInstance()
                                                .dispatchTask(id, listener, ListenerType.MAIN, true);
                                    }
                                }
                            }
                            if (installed) {
                                DownloadController controller = DownloadController.this;
                                controller.downloadInfo = new DownloadInfo.Builder(controller.model.getDownloadUrl()).build();
                                DownloadController.this.downloadInfo.setStatus(-3);
                                DownloadController installedController = DownloadController.this;
                                installedController.helper.notifyStatus(installedController.downloadInfo, DownloadController.getShortInfo(installedController), DownloadHelper.collectListeners(DownloadController.this.statusListeners));
                            } else {
                                for (DownloadStatusChangeListener listener : DownloadHelper.collectListeners(DownloadController.this.statusListeners)) {
                                    listener.onIdle();
                                }
                                DownloadController.this.downloadInfo = null;
                            }
                        }
                        DownloadController controller = DownloadController.this;
                        DownloadHelper currentHelper = controller.helper;
                        DownloadInfo currentInfo = controller.downloadInfo;
                        // Report once per attach whether the downloaded file is still on disk.
                        if (ToolUtils.isTrackedModel(currentHelper.modelBox.model) && !currentHelper.fileStatusReported) {
                            // fileStatus is 1 when the info's target file exists, and 2 when it
                            // does not or when no info is known.
                            int fileStatus;
                            if (currentInfo != null) {
                                String path = currentInfo.getTargetFilePath();
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    fileStatus = 1;
                                } else {
                                    fileStatus = 2;
                                }
                            } else {
                                fileStatus = 2;
                            }
                            AdEventHandler.Holder.INSTANCE.sendValueEvent(null,
                                    "file_status", null, fileStatus, 0, currentHelper.modelBox);
                            currentHelper.fileStatusReported = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
