/*
 * Gson-mapped holder of DFP and CTN header and footer ad codes plus the videoadshow value, all
 * strings that default to empty when absent.
 */
package com.ixvevel.etimes.feature.ads.entity

import com.google.gson.annotations.SerializedName
import com.library.basemodels.BusinessObject

class AdsNode : BusinessObject(){
    @SerializedName("header")
    var dfpHeaderAdCode = ""

    @SerializedName("footer")
    var dfpFooterAdCode = ""

    @SerializedName("ctnheader")
    var ctnHeaderAdCode = ""

    @SerializedName("ctnfooter")
    var ctnFooterAdCode = ""

    @SerializedName("videoadshow")
    var videoAdShow = ""
}
