/*
 * Declares the host callbacks of the player core. Each one has a default body that hands this
 * listener and its arguments to a static MediaStatusNotifier method and returns whatever that
 * method returns. So a callback the host does not override behaves as MediaStatusNotifier decides.
 */
package in.slike.player.v3core;

import android.app.PendingIntent;

import androidx.fragment.app.FragmentManager;

import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PolicyConfig;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

/**
 * Callbacks the player core makes into the host. Several return values the core then acts on: an
 * auth token pair, an ad to play, a policy config, a pending intent and a container pair. A host
 * overrides only the callbacks it needs.
 */
public interface IMediaStatus {
  /**
   * The value-returning defaults pass the notifier's result straight back to the core. An override
   * replaces that result entirely rather than adding to it.
   */
  default Pair<String, String> getAuthToken(MediaConfig mediaConfig) {
    return MediaStatusNotifier.getMediaPair(this, mediaConfig);
  }

  default String getMsgForID(int id) {
    return MediaStatusNotifier.getMediaString(this, id);
  }

  default AdObject onAdFor(MediaConfig mediaConfig, int adType, long currVPos) {
    return MediaStatusNotifier.getAdObject(this, mediaConfig, adType, currVPos);
  }

  default void onAdStatus(AdsStatus adsStatus) {
    MediaStatusNotifier.notifyAdStatus(this, adsStatus);
  }

  default Pair<Integer, FragmentManager> onContainerRequired() {
    return MediaStatusNotifier.getMediaStatusPair(this);
  }

  /**
   * The notifier method a default calls is not always named after it. onCues calls
   * notifyMediaEvent, onMute calls notifyReadyState, onPlayerReady calls notifyBufferingState,
   * onPromptScreenShow calls notifyCompletion, onVideoSizeChanged calls notifyProgress, and
   * recommendData calls notifyPlaylist.
   */
  default void onCues(Object cuesEntity) {
    MediaStatusNotifier.notifyMediaEvent(this, cuesEntity);
  }

  default void onError(SAException exception) {
    MediaStatusNotifier.notifyError(this, exception);
  }

  default void onMute(boolean isMute) {
    MediaStatusNotifier.notifyReadyState(this, isMute);
  }

  default PendingIntent onPendingIntent(MediaConfig mediaConfig) {
    return MediaStatusNotifier.getPendingIntent(this, mediaConfig);
  }

  default void onPlayerReady(boolean isSuccess) {
    MediaStatusNotifier.notifyBufferingState(this, isSuccess);
  }

  default PolicyConfig onPolicyConfig(MediaConfig mediaConfig) {
    return MediaStatusNotifier.getPolicyConfig(this, mediaConfig);
  }

  default void onPromptScreenShow() {
    MediaStatusNotifier.notifyCompletion(this);
  }

  default void onStatus(int statusCode, Status status) {
    MediaStatusNotifier.notifyStatusChange(this, statusCode, status);
  }

  default void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
    MediaStatusNotifier.notifyProgress(this, width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
  }

  default void onVolumeChanged(float volume) {
    MediaStatusNotifier.notifyVolume(this, volume);
  }

  default void recommendData(ArrayList<RecommendVidData> arrayList) {
    MediaStatusNotifier.notifyPlaylist(this, arrayList);
  }
}
