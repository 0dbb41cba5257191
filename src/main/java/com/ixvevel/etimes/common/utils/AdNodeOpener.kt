/*
 * Forwards an ad node to the hosting activity so it can show a footer ad.
 */
package com.ixvevel.etimes.common.utils

import android.content.Context
import com.ixvevel.etimes.common.activities.BaseActivity
import com.ixvevel.etimes.feature.ads.entity.AdsNode

class AdNodeOpener{
    companion object {
        @JvmStatic
        fun openAd(context: Context, adNode: AdsNode){
            // Other contexts are silently ignored.
            if (context is BaseActivity){
                context.showFooterAd(adNode)
            }
        }
    }
}
