package app.download.sdk.host;

import app.download.lifecycle.AppStatusManager;

/** Stand-in for the host's start-up guard (not served): answers from a host app state. */
public class StartupGuard implements AppStatusManager.Guard {
    public final AppState appState;

    public StartupGuard(AppState appState) {
        this.appState = appState;
    }

    public interface AppState {
        boolean isBackground();
    }
}
