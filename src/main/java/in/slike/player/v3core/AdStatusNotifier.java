/*
 * Static hook for passing an AdsStatus to an IAdStatus; the body returns immediately.
 */
package in.slike.player.v3core;

public final class AdStatusNotifier {
    public static void notifyAdStatusChange(IAdStatus adStatus, AdsStatus status) {
    }
}
