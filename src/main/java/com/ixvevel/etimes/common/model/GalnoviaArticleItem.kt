/*
 * Article entry mapped by Gson through the @SerializedName keys. Its setters are private, so its
 * fields are filled only by deserialization. getId and isValid give callers views that tolerate
 * nulls.
 */
package com.ixvevel.etimes.common.model

import com.google.gson.annotations.SerializedName
import com.library.basemodels.BusinessObject

class GalnoviaArticleItem(): BusinessObject() {
    @SerializedName("id")
    var articleId: String? = null
        private set

    @SerializedName("dl")
    var dl: String? = null
        private set

    @SerializedName("geocl")
    var geocl: String? = null
        private set

    @SerializedName("geocontinent")
    var geocontinent: String? = null
        private set

    @SerializedName("geolocation")
    var geolocation: String? = null
        private set

    @SerializedName("geostate")
    var geostate: String? = null
        private set

    @SerializedName("hl")
    var headLine: String? = null
        private set

    @SerializedName("imageid")
    var imageid: String? = null
        private set

    @SerializedName("platform")
    var platform: String? = null
        private set

    @SerializedName("secid")
    var secid: String? = null
        private set

    /**
     * Stays 0 when the JSON has no sltno key, because the no-argument constructor runs this
     * initializer.
     */
    @SerializedName("sltno")
    var slotNo: Int = 0
        private set

    @SerializedName("tn")
    var template: String? = null
        private set

    @SerializedName("upd")
    var upd: String? = null
        private set

    @SerializedName("wu")
    var webUrl: String? = null
        private set

    /**
     * A null articleId becomes an empty string, so the id is never null.
     */
    override fun getId(): String {
        return articleId.orEmpty()
    }

    /**
     * Is false when either headLine or webUrl is null or empty. For example, an item that has a
     * headline but no wu key is invalid.
     */
    val isValid: Boolean
        get() = (!headLine.isNullOrEmpty() && !webUrl.isNullOrEmpty())
}
