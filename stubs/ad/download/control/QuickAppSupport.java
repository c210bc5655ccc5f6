package ad.download.control;

/** Stand-in for the ad SDK's download library (not served): how quick-app links are handled (0: not at all). */
public class QuickAppSupport {
    public static int mode;
}
