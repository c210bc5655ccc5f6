package ad.download.core.api.base.model;

/** Stand-in for the ad SDK's download library (not served): a control config holding plain values. */
public class DefaultDownloadControlConfig implements DownloadControlConfig {
    public int linkMode;
    public int downloadMode;
    public int autoOpenMode;
    public boolean showDialog = true;
    public boolean keepCustomPath;
    public boolean downloadAfterClick;
    public boolean enableLpDialog;
    public boolean showManageHint;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setAutoOpenMode(int mode) {
        autoOpenMode = mode;
    }

    @Override
    public void setShowDialog(boolean show) {
        showDialog = show;
    }

    @Override
    public boolean isKeepCustomPath() {
        return keepCustomPath;
    }

    @Override
    public boolean isDownloadAfterClick() {
        return downloadAfterClick;
    }

    @Override
    public boolean isEnableLpDialog() {
        return enableLpDialog;
    }

    @Override
    public boolean isShowManageHint() {
        return showManageHint;
    }
}
