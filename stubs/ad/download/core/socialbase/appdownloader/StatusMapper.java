package ad.download.core.socialbase.appdownloader;

/**
 * Stand-in for the ad SDK's download library (not served): maps a download status to the button's state: 1 active (any positive status),
 * 2 paused (-2), 3 finished (-1 failed, -3 succeeded, -4 cancelled), 0 otherwise.
 */
public class StatusMapper {
    public static int toUiState(int status) {
        if (status > 0) {
            return 1;
        }
        if (status == -2) {
            return 2;
        }
        if (status == -1 || status == -3 || status == -4) {
            return 3;
        }
        return 0;
    }
}
