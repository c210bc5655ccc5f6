package ad.download.core.api.base.model;

/** Stand-in for the ad SDK's download library (not served): how a click on an ad's download button behaves. */
public interface DownloadControlConfig {
    int getLinkMode();

    int getDownloadMode();

    void setAutoOpenMode(int mode);

    void setShowDialog(boolean show);

    boolean isKeepCustomPath();

    boolean isDownloadAfterClick();

    boolean isEnableLpDialog();

    boolean isShowManageHint();
}
