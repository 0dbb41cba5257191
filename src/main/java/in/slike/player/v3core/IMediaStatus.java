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
 * auth token pair, an ad to play, a policy config, a pending intent and a container pair.
 */
public interface IMediaStatus {
  Pair<String, String> getAuthToken(MediaConfig mediaConfig);

  String getMsgForID(int id);

  AdObject onAdFor(MediaConfig mediaConfig, int adType, long currVPos);

  void onAdStatus(AdsStatus adsStatus);

  Pair<Integer, FragmentManager> onContainerRequired();

  void onCues(Object cuesEntity);

  void onError(SAException exception);

  void onMute(boolean isMute);

  PendingIntent onPendingIntent(MediaConfig mediaConfig);

  void onPlayerReady(boolean isSuccess);

  PolicyConfig onPolicyConfig(MediaConfig mediaConfig);

  void onPromptScreenShow();

  void onStatus(int statusCode, Status status);

  void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

  void onVolumeChanged(float volume);

  void recommendData(ArrayList<RecommendVidData> arrayList);
}
