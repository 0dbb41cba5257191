package in.slike.player.v3.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import in.slike.player.v3.player.CorePlayer;
import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.utils.SAException;

/**
 * Plays a stream with dynamically inserted ads (DAI) for its DAI id. The DAI stream service of the
 * IMA SDK is an ad service that this build does not have, so a request never gets an ad stream:
 * the wrapper reports that and, when the stream has a fallback URL, plays that URL instead.
 * Results go to the listener as "fallback" (played from the fallback URL) or "invalidID" (nothing
 * to play).
 */
public class DaiWrapper {
    private final CorePlayer player;
    private final String daiId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String fallbackUrl;
    private IAdStatus listener;
    private boolean cleared;

    public DaiWrapper(Context context, CorePlayer player, ViewGroup adContainer, String daiId) {
        this.player = player;
        this.daiId = daiId;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void addListener(IAdStatus listener) {
        this.listener = listener;
    }

    /** Asks for the DAI stream; the answer comes on the main thread, after the caller has set the fallback and listener. */
    public void requestAndPlayAds() {
        handler.post(() -> {
            if (cleared) return;
            SAException error = new SAException("DAI stream not available for " + daiId, 404);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                if (listener != null) listener.onResult(false, 39, "fallback", error);
                player.setStreamUrl(fallbackUrl);
            } else if (listener != null) {
                listener.onResult(false, 39, "invalidID", error);
            }
        });
    }

    public void clearResources() {
        cleared = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
