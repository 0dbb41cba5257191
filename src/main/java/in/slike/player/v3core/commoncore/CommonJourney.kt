/*
 * Thin suspend wrappers that create a new JourneyApi on each call and send polling or static data,
 * video journey codes tagged "vj" with optional static data, or ad journey codes tagged "aj".
 */
package `in`.slike.player.v3core.commoncore

suspend fun onStaticData(jData: JourneyData, baseUrl: String): String {
  return JourneyApi().sendStaticData(jData, baseUrl)
}

suspend fun onMediaStatus(jData: JourneyData, staticData: String, baseUrl: String): String {
  // Removes adt from the data's initial map before it is sent, so video journeys go out without
  // the ad type that setAdt stores.
  jData.initialData.remove("adt")
  return JourneyApi().sendJourneyCode(jData, "vj", staticData, baseUrl)
}

suspend fun onAdStatus(jData: JourneyData, baseUrl: String): String {
  return JourneyApi().sendJourneyCode(jData, "aj", "", baseUrl)
}
