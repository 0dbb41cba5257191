package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

/**
 * The result of an ad request (status, action code, what was requested, error) and the ad's
 * events while it plays.
 */
public interface IAdStatus {
    void onResult(boolean status, int actionNo, Object obj, SAException exception);

    default void onEvent(AdsStatus status) {
        AdStatusNotifier.notifyAdStatusChange(this, status);
    }
}
