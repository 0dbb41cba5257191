package in.til.popkorn.model;

/**
 * Tracks whether a value was last shown (as a boolean) and when.
 * The caller has to know what this value means.
 */
public class AppSession {
    private static boolean isLastShown;
    private static long	isLastShownTime;

    public static void setIsLastShown(boolean inisLastShown) {
        isLastShown = inisLastShown;
        isLastShownTime = System.currentTimeMillis();
    }

    public static boolean toBeShown() {
        if (!isLastShown) {
            // nothing shown yet
            return true;
        }
        else {
            long currentTime = System.currentTimeMillis();
            // show again once a day has passed
            if (currentTime-isLastShownTime > 86400000L) {
                return true;
            }
            else {
                return false;
            }
        }

    }
}
