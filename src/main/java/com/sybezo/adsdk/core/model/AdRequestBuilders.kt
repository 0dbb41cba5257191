/*
 * Three mutable builders collect fields for CTN, DFP and Audience Network requests. Every field
 * starts at a default, such as an empty code, a type of CTN, DFP_BANNER or FAN_NATIVE_RECT,
 * position 0 and UNKNOWN gender, so build() works with no setter called. build() reads the fields
 * as they are at that moment and does not reset them. One builder can therefore make several
 * requests, and a later setter call only affects later builds.
 */
package com.sybezo.adsdk.core.model

/**
 * Builders behind AdModel.buildCTNRequest, buildDFPRequest and buildFANRequest: each setter
 * returns the builder, build makes the request from what was set.
 */
class CTNRequestBuilder {
    private var code = ""
    private var adRequestType = AdRequestType.CTN
    private var sectionId = ""
    private var positionId = 0
    /**
     * Nullable in type, but its only setter takes a non-null Gender, so it stays non-null.
     */
    private var gender: Gender? = Gender.UNKNOWN
    private var videoAutoPlay: Boolean? = null
    private var referrer: String? = null
    private var propertyMap: Map<String, Any?>? = null
    /**
     * Null until setTimeout is called. The setter takes a non-null Long, so once set the timeout
     * cannot be cleared back to null.
     */
    private var timeout: Long? = null

    fun setCode(code: String) = apply { this.code = code }
    fun setAdRequestType(type: AdRequestType) = apply { adRequestType = type }
    fun setSectionId(sectionId: String) = apply { this.sectionId = sectionId }
    fun setPositionId(positionId: Int) = apply { this.positionId = positionId }
    fun setGender(gender: Gender) = apply { this.gender = gender }
    fun setVideoAutoPlay(autoPlay: Boolean?) = apply { videoAutoPlay = autoPlay }
    fun setReferrer(referrer: String?) = apply { this.referrer = referrer }
    /**
     * The builder keeps the map reference it is given, not a copy of the map.
     */
    fun setPropertyMap(map: Map<String, Any?>?) = apply { propertyMap = map }
    fun setTimeout(timeout: Long) = apply { this.timeout = timeout }

    fun build() = CTNAdRequest(
        code, adRequestType, sectionId, positionId, gender, videoAutoPlay, referrer,
        timeout = timeout, propertyMap = propertyMap
    )
}

class DFPRequestBuilder {
    private var code = ""
    private var adRequestType = AdRequestType.DFP_BANNER
    private var adSizes: ArrayList<Size>? = null
    private var contentUrl: String? = null
    private var adKeyword: String? = null
    private var propertyMap: Map<String, Any?>? = null
    private var timeout: Long? = null

    fun setCode(code: String) = apply { this.code = code }
    fun setAdRequestType(type: AdRequestType) = apply { adRequestType = type }
    fun setAdSizes(sizes: ArrayList<Size>) = apply { adSizes = sizes }
    fun setContentUrl(url: String?) = apply { contentUrl = url }
    fun setAdKeyword(keyword: String?) = apply { adKeyword = keyword }
    fun setPropertyMap(map: Map<String, Any?>?) = apply { propertyMap = map }
    fun setTimeout(timeout: Long) = apply { this.timeout = timeout }

    fun build() = DFPAdRequest(
        code, adRequestType, adSizes, contentUrl, adKeyword, timeout = timeout, propertyMap = propertyMap
    )
}

class FANRequestBuilder {
    private var code = ""
    private var adRequestType = AdRequestType.FAN_NATIVE_RECT
    private var adSize: Size? = null
    private var videoAutoPlay: Boolean? = null
    private var timeout: Long? = null

    fun setCode(code: String) = apply { this.code = code }
    fun setAdRequestType(type: AdRequestType) = apply { adRequestType = type }
    fun setAdSize(size: Size) = apply { adSize = size }
    fun setVideoAutoPlay(autoPlay: Boolean?) = apply { videoAutoPlay = autoPlay }
    fun setTimeout(timeout: Long) = apply { this.timeout = timeout }

    /**
     * timeout is passed by name because FanAdRequest places priority, refreshTime and adSlotType
     * before it. Those keep their defaults, so every request from this builder has MEDIUM
     * priority, a refresh time of 60, and no slot type or next refresh model.
     */
    fun build() = FanAdRequest(code, adRequestType, adSize, videoAutoPlay, timeout = timeout)
}
