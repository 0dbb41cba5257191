/*
 * Location record filled by Gson, with each field taken from the JSON key named in its
 * SerializedName annotation, including a nested GdprInfo block. Extending BusinessObject lets it
 * be passed wherever that base model type is accepted.
 */
package com.ixvevel.etimes.common.gdpr

import com.google.gson.annotations.SerializedName
import com.library.basemodels.BusinessObject
import gdpr.GdprInfo

data class Location(
        @SerializedName("countryCode")
        val countryCode: String,
        @SerializedName("country")
        val country: String,
        @SerializedName("region")
        val region: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double,
        @SerializedName("pinCode")
        val pinCode: Int,
        @SerializedName("timeZone")
        val timeZone: String,
        @SerializedName("langCode")
        val langCode: Int,
        @SerializedName("gdpr")
        val gdpr: GdprInfo

) : BusinessObject()
