/*
 * Decides whether to show a launch-screen ad before opening MainActivity, using AdConfig.platform
 * to pick one of two ad SDKs and the matching view binding. onCreate inflates the layout for the
 * chosen platform and then checks four runtime permissions. If all are granted it calls loadAd
 * directly; otherwise it shows a notice whose buttons hand off to PermissionRequestListener or
 * ExitAppListener, and the result comes back through onRequestPermissionsResult. loadAd skips the
 * ad within seven days of the stored install time and otherwise loads it; ad failure, timeout,
 * skip and countdown-end callbacks lead to goToMain, tryGoToMain or a delayed GoToMainListener.
 * onPause, onResume and tryGoToMain share the canLaunchMain flag, which holds back a TENCENT
 * dismissal until the screen is in the foreground.
 */
package com.talrator.novelremotecontrol.ui.splash;

import app.market.jump.MarketJumpUtils;
import app.ads.AdConfig;
import app.binding.CardItemBinding;
import app.binding.ContainerBinding;
import app.ui.splash.ExitAppListener;
import app.ui.splash.GoToMainListener;
import app.ui.splash.PermissionRequestListener;
import app.remote.client.util.SpUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.main.MainActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Only the binding for the active platform is inflated in onCreate and the other stays null,
     * so any code that touches a binding must sit behind the same AdConfig.platform check.
     */
    public ContainerBinding pangleBinding;
    public CardItemBinding tencentBinding;

    /**
     * Holds readable labels for the permissions still missing, built alongside the request list in
     * onCreate and shown in the toast when a permission is refused.
     */
    public List<String> permissionNames = new ArrayList<>();

    /**
     * Created from the shared TTAdManager only on the PANGLE path; loadAd uses it without a null
     * check, so it relies on onCreate having run that branch.
     */
    public TTAdNative adNative;

    public static final int DEFAULT_INDEX = 0;

    /**
     * True while the activity is resumed and false after onPause; tryGoToMain reads it to choose
     * between launching now and deferring to the next onResume.
     */
    public boolean canLaunchMain = false;

    /**
     * Lower bound on how long the TENCENT splash stays up when no ad is available, measured from
     * startTimeMillis set in onCreate.
     */
    public int minDisplayMillis = 2000;
    public long startTimeMillis = 0L;

    public String pangleCodeId = "887458523";

    /**
     * Used by the PANGLE callbacks; it removes the ad view from topFrame before finishing so the
     * splash view is detached from the layout.
     */
    public final void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
            pangleBinding.topFrame.removeAllViews();
        }
        finish();
    }

    public final void loadAd() {
        // 安装未满七天不展示开屏广告
        long instalTime = SpUtils.getLong("instalTime");
        // The window is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. An install
        // time stored three days ago gives a difference of about 259,200,000 ms, which is below
        // the window, so the ad is skipped and the app goes straight to main.
        if (System.currentTimeMillis() - instalTime < 1000 * 60 * 60 * 24 * 7) {
            goToMain();
            return;
        }
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(pangleCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // The final 3000 is the load timeout in milliseconds; onError and onTimeout both fall
            // back to goToMain so a failed or slow load does not hold the splash screen.
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                @MainThread
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("开屏广告加载失败", String.valueOf(message));
                    goToMain();
                }

                @MainThread
                @Override
                public void onTimeout() {
                    LogUtils.i("开屏广告加载超时");
                    goToMain();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    LogUtils.i("开屏广告请求成功");
                    if (ad == null) {
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // The ad view is only attached when all three conditions hold; a finishing
                    // activity or a missing container sends the user to main instead of attaching
                    // the view to a dying layout.
                    if (view == null || pangleBinding.topFrame == null || isFinishing()) {
                        goToMain();
                    } else {
                        pangleBinding.topFrame.setVisibility(View.VISIBLE);
                        if (pangleBinding.bottomLayout != null) {
                            pangleBinding.bottomLayout.setVisibility(View.GONE);
                        }
                        // Existing children are removed first so the newly loaded splash view is
                        // the only thing in the frame.
                        pangleBinding.topFrame.removeAllViews();
                        pangleBinding.topFrame.addView(view);
                    }
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtils.i("开屏广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtils.i("开屏广告展示");
                        }

                        @Override
                        public void onAdSkip() {
                            LogUtils.i("开屏广告跳过");
                            goToMain();
                        }

                        @Override
                        public void onAdTimeOver() {
                            LogUtils.i("开屏广告倒计时结束");
                            goToMain();
                        }
                    });
                    // The download listener is only registered for ads whose interaction type is
                    // an app download.
                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Makes onDownloadActive log once per listener instead of on every
                            // progress update.
                            public boolean downloadStarted = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    LogUtils.i("下载中...");
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                LogUtils.i("下载暂停...");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                LogUtils.i("下载失败...");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                LogUtils.i("下载完成...");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                LogUtils.i("安装完成...");
                            }
                        });
                    }
                }
            }, 3000);
        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
            // subtitleText serves as the skip control: it is passed to SplashAD, restyled in
            // onADPresent and relabelled in onADTick.
            tencentBinding.subtitleText.setVisibility(View.VISIBLE);
            SplashAD splashAD = new SplashAD(this, tencentBinding.subtitleText, "3071677809292103", new SplashADListener() {
                @Override
                public void onADDismissed() {
                    // Goes through tryGoToMain rather than goToMain, so a dismissal that arrives
                    // while the activity is paused (for example after the user opens the ad) waits
                    // until the user returns.
                    tryGoToMain();
                }

                @Override
                public void onNoAD(AdError adError) {
                    long diffTime = System.currentTimeMillis() - startTimeMillis;
                    // Pads the splash out to minDisplayMillis: 500 ms elapsed gives a delay of
                    // 1500 ms, and 2500 ms elapsed gives 0.
                    long goDelay = diffTime > minDisplayMillis ? 0 : minDisplayMillis - diffTime;
                    ThreadUtils.runOnUiThreadDelayed(new GoToMainListener(SplashActivity.this), goDelay);
                    LogUtils.i("广点通载入错误：" + String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                }

                /**
                 * 开屏广告成功展示时调用
                 */
                @Override
                public void onADPresent() {
                    LogUtils.i("腾讯广点通成功");
                    tencentBinding.subtitleText.setBackgroundResource(R.drawable.background_circle);
                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    // Rounds to whole seconds: 3400 ms left shows 3, and 3600 ms left shows 4.
                    tencentBinding.subtitleText.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADLoaded(long l) {

                }
            }, 0);
            splashAD.fetchAndShowIn(tencentBinding.iconFrame);
        }
    }

    /**
     * If the flag is already true, because the activity is resumed, main is launched at once. If
     * onPause cleared it, this call only sets it to true; the next onResume then sees true and
     * calls here again, and that call launches main.
     */
    public final void tryGoToMain() {
        if (canLaunchMain) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            canLaunchMain = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies a fade to every finish of this screen, including the navigation to main and the
        // redirect to settings.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
            pangleBinding = ContainerBinding.inflate(getLayoutInflater());
            setContentView(pangleBinding.getRoot());
            BarUtils.setStatusBarLightMode(this, true);
            BarUtils.transparentStatusBar(this);
            // The native ad loader is bound to this activity and kept for loadAd.
            TTAdManager adManager = MarketJumpUtils.getAdManager();
            adNative = adManager.createAdNative(this);
        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
            tencentBinding = CardItemBinding.inflate(getLayoutInflater());
            setContentView(tencentBinding.getRoot());
            // Recorded before the ad loads so onNoAD can measure how long the splash has already
            // been visible.
            startTimeMillis = System.currentTimeMillis();
            BarUtils.setStatusBarLightMode(this, true);
            BarUtils.transparentStatusBar(this);
            BarUtils.addMarginTopEqualStatusBarHeight(tencentBinding.titleText);
            BarUtils.addMarginTopEqualStatusBarHeight(tencentBinding.subtitleText);
            tencentBinding.contentLayout.setVisibility(View.VISIBLE);
        }

        // Only permissions not yet granted are collected; permissionNames is cleared first so its
        // labels match this pass.
        List<String> permissionsList = new ArrayList<>();
        permissionNames.clear();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            permissionNames.add("获取手机信息");
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionNames.add("定位");
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionNames.add("读写手机存储");
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both storage permissions share one label, so when both are missing the request list
            // holds two entries while permissionNames holds the label only once.
            if (!permissionNames.contains("读写手机存储")) {
                permissionNames.add("读写手机存储");
            }
        }
        // With nothing missing, the notice is skipped and the ad flow starts immediately.
        if (permissionsList.size() == 0) {
            loadAd();
        } else {
            String message = new StringBuilder()
                    .append("尊敬的用户您好，您将要开始使用")
                    .append(AppUtils.getAppName())
                    .append("APP。")
                    .append("\n")
                    .append("在您使用")
                    .append(AppUtils.getAppName())
                    .append("APP提供的服务时，我们会根据服务需要获取权限以保证您的正常使用。为了让您了解，现对常用信息特意做出说明：为了保证您的顺利使用，使用本应用会产生联网行为，联网行为包括数据业务联网以及WLAN联网，流量费用请咨询当地运营商；在您选择保存下载图片或更新软件时，需要存储权限；本软件确保未经允许绝不会泄露用户信息。为了提供更好的服务，")
                    .append(AppUtils.getAppName())
                    .append("APP不得不请求如下权限：")
                    .append("\n\n")
                    .append("1. 手机信息")
                    .append("\n")
                    .append("2. 定位")
                    .append("\n")
                    .append("3. 手机存储")
                    .toString();
            // The dialog cannot be cancelled, so the user must pick a button: accepting passes the
            // missing permissions to PermissionRequestListener, and refusing goes to
            // ExitAppListener.
            new AlertDialog.Builder(this)
                    .setTitle("用户须知")
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("确定", new PermissionRequestListener(SplashActivity.this, permissionsList))
                    .setNegativeButton("拒绝", ExitAppListener.instance)
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        /*
         屏蔽后退键
         */
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes back and home key presses so the splash cannot be left
            // through them while the ad runs.
            return true;
        }
        /*
         允许其他键（比如，音量加减等等）
         */
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a later tryGoToMain defer the launch to onResume instead of
        // starting MainActivity while this screen is in the background.
        canLaunchMain = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 is treated as the permission prompt; any other code falls through
        // to the refusal path below.
        if (requestCode == 1024) {
            boolean hasPermissionDismiss = false;// 有权限没有通过
            for (int grantResult : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED; an empty grantResults array finds no
                // denial and so counts as all granted.
                if (grantResult == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (!hasPermissionDismiss) {//如果所有的权限都授予了
                loadAd();
                return;
            }
        }
        // The toast lists the missing labels through List.toString, for example "[定位, 读写手机存储]".
        ToastUtils.showShort(new StringBuilder()
                .append("应用缺少")
                .append(permissionNames.toString())
                .append("权限！")
                .append("\n")
                .append("请点击\"权限\"，打开所需要的权限。")
                .toString());
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens its details page in system settings;
        // the splash then finishes and does not return to the ad flow.
        intent.setData(Uri.parse(new StringBuilder()
                .append("package:")
                .append(getPackageName())
                .toString()));
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate finds the flag false and only sets it. A resume that
        // follows a deferred dismissal finds it true and launches main.
        if (canLaunchMain) {
            tryGoToMain();
        }
        canLaunchMain = true;
    }
}
