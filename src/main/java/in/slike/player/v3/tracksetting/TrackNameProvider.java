package in.slike.player.v3.tracksetting;

import com.google.android.exoplayer2.Format;

/** Provides a track name based on the {@link Format} of the provider media. */
public interface TrackNameProvider {
  /**
   * Returns a track name based on the {@link Format} of the tracks.
   *
   * @param format The {@link Format} of the media.
   * @return The track name.
   */
  String getTrackName(Format format);
}
