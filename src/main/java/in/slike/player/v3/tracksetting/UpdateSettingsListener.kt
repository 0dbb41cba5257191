/*
 * Callback that reports a changed track setting as a type, a string value and the track it applies
 * to.
 */
package `in`.slike.player.v3.tracksetting

interface UpdateSettingsListener {
  fun updateItem(settingType: Int, value: String, track: TracksInfoProvider.TrackInformation)
}
