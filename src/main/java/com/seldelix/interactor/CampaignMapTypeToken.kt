/*
 * Gives Gson the generic type for reading the stored map of MetricsSnapshot values, keyed by
 * campaign id.
 */
package com.seldelix.interactor

import com.google.gson.reflect.TypeToken
import inapp.MetricsSnapshot

class CampaignMapTypeToken : TypeToken<HashMap<String, MetricsSnapshot>>()
