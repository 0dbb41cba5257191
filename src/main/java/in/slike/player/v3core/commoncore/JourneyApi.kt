/*
 * Builds GET URLs from journey data and hands them to the player cache on the IO dispatcher. Both
 * public methods build a query string, with getStringfromHashMap turning each map into
 * '&key=value' pairs, and pass it to getData. getData returns an empty string, so callers get
 * that, "Url empty", or the message of a caught exception.
 */
package `in`.slike.player.v3core.commoncore

import android.text.TextUtils
import app.network.HttpRequest
import app.player.cache.PlayerCacheHolder
import com.dravenix.netkit.entity.HttpMethod
import com.dravenix.netkit.exception.HttpException
import `in`.slike.player.v3core.utils.CoreUtilsBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.rentarex.StringHttpCallback
import net.rentarex.StringResponse

class JourneyApi {

    private val TAG = "JourneyApi"

    /**
     * Switches to Dispatchers.IO and builds a GET request. It passes the request's requestCallback
     * to the cache and only then sets the completion callback. Both callbacks ignore what they
     * receive.
     */
    private suspend fun getData(url:String):String{

        return withContext(Dispatchers.IO){
            HttpRequest(url, HttpMethod.GET).also { baseRequest ->
                PlayerCacheHolder.getCache().request(baseRequest.requestCallback, 2)
                baseRequest.setCompletion(object : StringHttpCallback {

                    override fun onError(e: HttpException) {
                    }

                    override fun onSuccess(response: StringResponse) {
                        response.getResult()
                    }
                })
            }

            // The response is only delivered to the callback; the caller always gets an empty string
            return@withContext ""
        }
    }

    /**
     * Appends each entry as '&key=value' without encoding, so {a=1} gives "&a=1". The order
     * follows HashMap iteration, and an empty map gives an empty builder.
     */
    private fun getStringfromHashMap(hashMap: HashMap<String, String>): StringBuilder {
        val stringBuilder = StringBuilder()
        hashMap.forEach {
            stringBuilder.append("&${it.key}=${it.value}")
        }
        return stringBuilder
    }


    /**
     * The URL is base?jType=jCode&mstime=now, then the initialData pairs, staticData as given, and
     * the custom pairs. For example, jType "t" and jCode 5 give base?t=5&mstime=.... An exception
     * with no message is returned as "null".
     */
    suspend fun sendJourneyCode(jData: JourneyData, jType: String,staticData:String, baseUrl: String):String {
        return try {
            // Prefers the argument, then CoreUtilsBase.getJourneyBaseURL(); if both are empty, nothing
            // is sent and "Url empty" is returned.
            val mbaseUrl = if (TextUtils.isEmpty(baseUrl).not()) {
                baseUrl
            } else if (TextUtils.isEmpty(CoreUtilsBase.getJourneyBaseURL()).not()) {
                CoreUtilsBase.getJourneyBaseURL()
            } else {
                ""
            }
            if (mbaseUrl.isNullOrEmpty()) {
                return "Url empty"
            }

            // Custom pairs are added only when the map is non-null and non-empty, so customBuilder
            // is not null in this branch.
            if(jData.hashMap.isNullOrEmpty().not()) {
                val customBuilder=jData.hashMap?.let { getStringfromHashMap(it) }
                getData(
                    "$mbaseUrl?$jType=${jData.jCode}&mstime=${System.currentTimeMillis()}${
                        getStringfromHashMap(jData.initialData)
                    }${staticData}${customBuilder?.toString()}"
                )
            }else {
                getData(
                    "$mbaseUrl?$jType=${jData.jCode}&mstime=${System.currentTimeMillis()}${
                        getStringfromHashMap(jData.initialData)
                    }${staticData}"
                )
            }
        }catch (ex:Exception){
            ex.message.toString()
        }
    }

    /**
     * Uses baseUrl as given, with no fallback and no empty check. It adds no jType or jCode, and a
     * null custom map adds nothing.
     */
    suspend fun sendStaticData(jData: JourneyData, baseUrl: String):String {


        return try {
            val customBuilder=jData.hashMap?.let { getStringfromHashMap(it) }
            getData(
                "$baseUrl?mstime=${System.currentTimeMillis()}${
                    getStringfromHashMap(jData.initialData)
                }${customBuilder ?: ""}"
            )
        }catch (ex:Exception){
            ex.message.toString()
        }
    }


}
