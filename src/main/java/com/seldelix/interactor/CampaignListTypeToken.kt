/*
 * Gives Gson the generic type for reading a list of MessageBundle values.
 */
package com.seldelix.interactor

import com.google.gson.reflect.TypeToken
import inapp.MessageBundle

class CampaignListTypeToken : TypeToken<List<MessageBundle>>()
