/*
 * Rewrites a VAST ad tag URL before it is requested. getVastURL splits the query into an ordered
 * map with splitQuery and merges in page targeting. That targeting is built by buildCustomParam
 * and getCustomSection and escaped by doEncodingConversion. It then adds stream and player values
 * and joins the map back into a URL. As side effects it sets dur, title and descURL and stores the
 * tag's iu in the player config, so the getters return empty or 0 until it has run.
 */
package `in`.slike.player.v3.ads

import android.text.TextUtils
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.configs.ConfigResolver
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.configs.PageConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.utils.CoreUtilsBase
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImaRequestHelper(val config: MediaConfig) {
    /**
     * Stays 0 unless getVastURL finds a positive stream duration.
     */
    var dur = 0
        private set
    private var title = ""
    private var descURL = ""

    /**
     * Builds the unescaped cust_params payload. With pid 5, section "news.india", no stream vendor
     * and empty sg, package name and description URL, it gives
     * "pid=5&section=news%2Cnews_india&vendor=prefetch&correlator=" followed by the current time
     * in ms. Any exception, including a null hitting a !!, makes it return "".
     */
    private fun buildCustomParam(pageConfig: PageConfig): String {
        try {
            var vendor = "prefetch"
            if (config != null) {
                val stream = ConfigLoader.get().getStream(config!!.id)
                if (stream != null) {
                    if (!TextUtils.isEmpty(stream.vendor)) vendor = stream.vendor
                }
            }
            val section = pageConfig.section
            val sgParams = pageConfig.sgParams
            val appPackageName = CoreUtilsBase.getAppPackageName()
            val descriptionURL = pageConfig.descriptionURL
            val sb = StringBuilder()
            sb.append("pid")
            sb.append("=")
            sb.append(pageConfig.pid)
            sb.append("&")
            sb.append("section")
            sb.append("=")
            // An empty custom section is sent as "_" so the section key always has a value.
            if (getCustomSection(section)!!.isEmpty()) sb.append("_") else sb.append(
                getCustomSection(
                    section
                )
            )
            if (vendor!!.isNotEmpty()) {
                sb.append("&vendor=")
                sb.append(vendor)
            }
            if (sgParams!!.isNotEmpty()) {
                sb.append("&sg=")
                sb.append(sgParams)
            }
            if (appPackageName!!.isNotEmpty()) {
                sb.append("&url=")
                sb.append(appPackageName)
            }
            if (descriptionURL!!.isNotEmpty()) {
                sb.append("&description_url=")
                sb.append(descriptionURL)
            }
            // A fresh timestamp inside cust_params; getVastURL drops any correlator from the outer
            // query.
            sb.append("&").append("correlator").append("=")
                .append(System.currentTimeMillis())
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Escapes only '=', '&' and ','. Example: "pid=5&section=_" becomes "pid%3D5%26section%3D_",
     * so the whole string fits in one cust_params value.
     */
    private fun doEncodingConversion(customParamBuilder: String?): String? {
        var builder = customParamBuilder
        // Null input stays null. The "%2C" that getCustomSection emits survives because '%' is not
        // escaped.
        if ((builder ?: "").contains("=")) builder = builder?.replace("=", "%3D")
        if ((builder ?: "").contains("&")) builder = builder?.replace("&", "%26")
        if ((builder ?: "").contains(",")) builder = builder?.replace(",", "%2C")
        return builder
    }

    /**
     * Turns a dotted path into at most two cumulative levels joined by an escaped comma.
     * "news.india.delhi" splits to [news, india, delhi], is capped at two and yields
     * "news%2Cnews_india". Trailing empty segments are dropped, so "news." gives "news" and "."
     * gives "". A leading empty one stays, so ".news" gives "%2C_news".
     */
    fun getCustomSection(section: String?): String {
        if (section == null) return ""
        if (section.isEmpty()) return ""

        val v = section.split(Regex("\\."))
        val lastIndex = v.indexOfLast { it.isNotEmpty() }
        val slicedList = v.subList(0, lastIndex + 1)
        val l = slicedList.toTypedArray()
        val sb: StringBuilder? = StringBuilder()
        val s: StringBuilder? = StringBuilder()
        var i = 0
        var j: Int
        var size = l.size
        if (size <= 0) return sb.toString()
        if (size > 2) size = 2
        while (i < size) {
            if (s!!.isNotEmpty()) {
                s.setLength(0)
            }
            j = 0
            while (j <= i) {
                s.append(l[j])
                if (j < i) {
                    s.append("_")
                }
                j++
            }
            sb!!.append(s)
            if (i < size - 1) {
                sb.append("%2C")
            }
            i++
        }
        return sb.toString()
    }

    fun getTitle(): String {
        return if (TextUtils.isEmpty(title)) "" else title
    }

    fun getDescURL(): String {
        return if (TextUtils.isEmpty(descURL)) "" else descURL
    }

    /**
     * A url without a query, a NullPointerException or an UnsupportedEncodingException falls back
     * to the unmodified url.
     */
    fun getVastURL(adObj: AdObject): String {
        val url = adObj.url
        val pageConfig = ConfigLoader.get().getPageConfig()
        var map: MutableMap<String, String?>? = null
        return try {
            val questionmarkIndex = url.indexOf('?')
            if (questionmarkIndex < 0) return url
            val base = url.substring(0, questionmarkIndex)
            val query = url.substring(questionmarkIndex + 1)
            map = splitQuery(query)
            //update custom URLs from config
            descURL = pageConfig.descriptionURL
            // The page description URL replaces any description_url in the tag, form-encoded as
            // UTF-8.
            if (descURL!!.isNotEmpty()) map!!["description_url"] =
                URLEncoder.encode(descURL, "UTF-8")
            // Stores the tag's iu in the player config; null when the tag has none.
            setIU(map!!["iu"])

            val cust_params = map["cust_params"]
            // If the tag's cust_params is missing or empty, the escaped params become the whole
            // value. Otherwise they follow an escaped '&', so "a%3D1" becomes
            // "a%3D1%26pid%3D5...".
            if (TextUtils.isEmpty(cust_params)) {
                map["cust_params"] =
                    doEncodingConversion(buildCustomParam(pageConfig))
            } else {
                map["cust_params"] =
                    cust_params + "%26" + doEncodingConversion(buildCustomParam(pageConfig))
            }
            if (map.containsKey("correlator")) {
                map.remove("correlator")
            }

            if (config != null) {
                val stream = ConfigLoader.get().getStream(config!!.id)
                if (stream.duration > 0) {
                    // Divides and truncates: 125500 becomes 125.5, then 125. A zero or negative
                    // duration leaves dur and vid_d untouched.
                    dur = (stream.duration / 1000f).toInt()
                    map["vid_d"] = dur.toString()
                }
                if (!TextUtils.isEmpty(config!!.seotitle)) title = config!!.seotitle else title =
                    ConfigResolver.get().getMediaTitle(config)
                // cust_params still holds the value read from the tag, so vid_t is added only when
                // the incoming URL already had a non-empty cust_params.
                if (!TextUtils.isEmpty(cust_params)) map["vid_t"] =
                    URLEncoder.encode(title, "UTF-8")
                // Meta_Keywords (when set) and BL overwrite tag values, while the keys below are
                // added only when the tag lacks them, so tag-supplied values win.
                if (!TextUtils.isEmpty(ConfigLoader.get().config.metaKeywords)) map["Meta_Keywords"] =
                    ConfigLoader.get().config.metaKeywords

                map["BL"] =
                    ConfigLoader.get().config.bl.toString()

                if (!map.containsKey("vpmute"))
                    map["vpmute"] =
                        if (ConfigLoader.get().playerConfig.isMute) "1" else "0"

                if (!map.containsKey("plcmt"))
                    map["plcmt"] =
                        ConfigLoader.get().adPLCMT

                // ad type 1 is preroll, 3 is postroll, anything else midroll
                if (!map.containsKey("vpos"))
                    map["vpos"] =
                        if (adObj.adType == 1) "preroll" else if (adObj.adType == 3) "postroll" else "midroll"

                if (!map.containsKey("ciu_szs"))
                    map["ciu_szs"] = "320x50|300x250|336x280"

                if (!map.containsKey("output"))
                    map["output"] =
                        "xml_vast2"
            }

            // LinkedHashMap keeps the tag's keys in their order and puts added keys at the end;
            // values are appended as stored, with no further encoding.
            val sb = StringBuilder()
            sb.append(base)
            sb.append('?')
            for ((key, value) in map) {
                sb.append(key).append('=').append(value)
                sb.append('&')
            }
            // Drops the trailing '&'; the map is never empty here because cust_params was set
            // above.
            sb.deleteCharAt(sb.length - 1)
            sb.toString()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            url
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
            url
        }
    }

    fun setIU(iu: String?) {
        ConfigLoader.get().playerConfig.adIu = iu;

    }

    companion object {
        /**
         * The query of a URL as an ordered map of its keys to their values, kept encoded as they
         * stand (getVastURL appends them back unchanged); a key without "=" maps to null.
         */
        @JvmStatic
        fun splitQuery(query: String): MutableMap<String, String?> {
            val map = LinkedHashMap<String, String?>()
            for (pair in query.split("&")) {
                if (pair.isEmpty()) continue
                val idx = pair.indexOf('=')
                // Requires idx > 0, so a pair starting with '=' becomes a key with a null value. A
                // repeated key keeps its first position but its last value: "a=1&b&a=2" gives
                // {a=2, b=null}.
                val key = if (idx > 0) pair.substring(0, idx) else pair
                val value = if (idx > 0) pair.substring(idx + 1) else null
                map[key] = value
            }
            return map
        }
    }
}
