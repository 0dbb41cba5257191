/*
 * Maps the SDK's Gender enum one-to-one onto Colombia's GENDER values, and is used when setting
 * the request's audience gender.
 */
package ads.ctn

import com.ixvevel.colombia.android.service.ColombiaAdManager
import com.sybezo.adsdk.core.model.Gender

object GenderMapper {

    fun mapGender(value: Gender): ColombiaAdManager.GENDER =  when(value){
        Gender.MALE -> ColombiaAdManager.GENDER.MALE
        Gender.FEMALE -> ColombiaAdManager.GENDER.FEMALE
        Gender.UNKNOWN -> ColombiaAdManager.GENDER.UNKNOWN
    }
}
