/*
 * Converts an ad SDK template type, plus a template name in two cases, into the item type the feed
 * uses to pick a view. It is a pure mapping with no state, called through the companion object.
 */
package app.adtemplate

import com.ixvevel.etimes.feature.ads.entity.ItemType
import com.sybezo.adsdk.core.model.AdTemplateType

class AdItemTypeMapper {
    companion object {
        /**
         * A null adTemplateType, or any template type not listed, falls to the else branch and
         * yields COMMON_APP_DATA.
         */
        fun getItemTypeV2(adTemplateType: AdTemplateType?, templateName: String): ItemType {
            return when (adTemplateType) {
                AdTemplateType.DFP_BANNER -> ItemType.DFP_BANNER
                AdTemplateType.CTN_BANNER -> ItemType.CTN_BANNER
                AdTemplateType.CTN_GOOGLE -> ItemType.CTN_GOOGLE
                AdTemplateType.CTN_SURVEY -> ItemType.CTN_SURVEY
                AdTemplateType.CTN_VIDEO -> ItemType.CTN_VIDEO
                AdTemplateType.UN_SUPPORTED -> ItemType.UN_SUPPORTED
                // Only content and app templates consult templateName, matched exactly and
                // case-sensitively: CTN_APP with "dfpmrec" gives DFP_CTN_CONTENT, while "DFPMREC"
                // gives CTN_CONTENT.
                AdTemplateType.CTN_CONTENT, AdTemplateType.CTN_APP -> when(templateName) {
                    "listctnmrec" -> ItemType.MREC_CTN_CONTENT
                    "newslistdAd" -> ItemType.LIST_CTN_CONTENT
                    "dfpmrec" -> ItemType.DFP_CTN_CONTENT
                    else -> ItemType.CTN_CONTENT
                }
                else -> ItemType.COMMON_APP_DATA
            }
        }
    }
}
