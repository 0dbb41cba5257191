/*
 * Turns a list entry into an ad slot that loads its own ad. loadAd builds a request bundle from
 * the wrapped model and subscribes to the AdPresenter. Both outcome paths set adRequestState and
 * adViewType, then publish adapterPosition through ItemUpdatePublisher so the list can rebind that
 * row. getType then reports the ordinal of adViewType as the view type for ad entries.
 * updateAdapterPosition should run before loadAd, since the position is sent in CTN requests and
 * is also the publish target.
 */
package com.ixvevel.etimes.feature.ads.entity

import ads.cursor.AdPresenter
import ads.AdModelBundle
import ads.AdResult
import android.text.TextUtils
import analytics2.AnalyticsManager
import app.adtemplate.AdItemTypeMapper
import app.ads.sdk.AdSdkLogger
import app.elriren.ItemUpdatePublisher
import observer.BaseObserver
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.adsdk.core.model.Size
import scheduler.SchedulerProvider
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Id, template name and lower divider are read from the wrapped model rather than stored here, and
 * the Transient fields are left out of serialization.
 */
class AdListItem(@Transient private val adLoader: AdPresenter,
                  @Transient private val itemUpdatePublisher: ItemUpdatePublisher,
                  @Transient private var model: ListItem<CommonListParams>) : ListItem<CommonListParams>() {

    enum class AdState {
        IDLE,
        REQUESTED,
        FAILED,
        SUCCESS
    }

    /**
     * Holds the last successful result; once it is set, later failures count as refresh failures
     * and change nothing, so the ad already shown stays.
     */
    @Transient
    var adResponse : AdResult ?= null

    /**
     * Stays -1 until updateAdapterPosition is called, and in that case -1 is both sent with CTN
     * requests and published.
     */
    @Transient
    private var adapterPosition = -1

    /**
     * Nullable, and canLoadAd treats null the same as IDLE.
     */
    @Transient
    private var adRequestState : AdState? = AdState.IDLE

    @Transient
    var adViewType : ItemType = ItemType.AD_LOADING_STATE

    @Transient
    private var adResponseObserver : Disposable ?= null

    var sectionId = ""

    private var sectionName = ""

    /**
     * The template check runs second, so a section pager item with template newslistdAd ends as
     * LIST_CTN_AD_LOADING.
     */
    init {
        if(model.isSectionPagerItem()){
            adViewType = ItemType.SECTION_WIDGET_AD_LOADING
        }
        if("newslistdAd".equals(templateName, ignoreCase = true)){
            adViewType = ItemType.LIST_CTN_AD_LOADING
        }
    }

    /**
     * Loads only from IDLE, FAILED or null state, and only when the request bundle is not empty.
     * A request still pending is left to answer; otherwise it goes straight to the failure path.
     */
    fun loadAd() {
        AdSdkLogger.error("Ad-App", "AdListItem, loadAd()")
        val adList = buildAdRequest()
        if(canLoadAd(adList)) {
            adRequestState = AdState.REQUESTED
            adLoader.load(adList)
                .subscribeOn(SchedulerProvider.getDefaultScheduler())
                .timeout(15000, TimeUnit.MILLISECONDS)
                .subscribe(object : BaseObserver<AdResult>() {
                    override fun onNext(response: AdResult) {
                        handleOnNext(response)
                    }

                    // A timeout, after 15 s, or any other error becomes a failure.
                    override fun onError(throwable: Throwable) {
                        handleResponseFailure()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        adResponseObserver = d
                    }
                })
        }else if(adRequestState != AdState.REQUESTED){
            // Reached when loading is blocked and no request is pending: with SUCCESS and
            // adResponse set nothing changes, while IDLE with an empty bundle marks the slot
            // failed.
            handleResponseFailure()
        }
    }

    override fun getType(itemViewType: Int): Int {
        // For ad entries the ordinal of adViewType wins, so AD_LOADING_STATE gives 5, while other
        // entries keep the view type passed in.
        return if(model.isAdType()) getType() else itemViewType
    }

    private fun handleOnNext(response: AdResult) {
        if(response.isSuccess){
            // Successful AdLoadedResponse events are ignored, so the state stays REQUESTED and
            // nothing is published until a later result arrives.
            if(response !is AdFlowEventResponse.AdLoadedResponse){
                adResponse = response
                handleSuccess(response)
            }
        }else {
            handleResponseFailure()
        }
    }

    private fun handleResponseFailure() {
        // A failure before any ad has loaded shows the failure view; after one has loaded, the
        // existing ad is kept.
        if(adResponse == null) {
            handleFailure()
        } else {
            handleAdRefreshFailure()
        }
    }

    private fun handleAdRefreshFailure(){
        // Do Nothing
    }

    override fun getId(): String {
        return model.id
    }

    override fun getTemplateName(): String {
        return model.templateName
    }

    fun showLowerDivider(): Boolean {
        return model.lowerDivider
    }
    private fun handleFailure() {
        adRequestState = AdState.FAILED
        adViewType = ItemType.AD_FAILURE_STATE
        AdSdkLogger.error("Ad-App", "AdListItem, handleFailure, adViewType : $adViewType")
        // Publishing the position lets the list rebind this row with the new view type.
        itemUpdatePublisher.publish(adapterPosition)
    }

    private fun handleSuccess(response: AdResult) {
        adRequestState = AdState.SUCCESS
        adViewType = getAdViewType(response.adType)
        AdSdkLogger.error("Ad-App", "AdListItem, handleSuccess, adViewType : $adViewType")
        itemUpdatePublisher.publish(adapterPosition)
    }

    /**
     * Only a DFP banner inside a section widget gets the widget variant; every other type is
     * mapped together with the template name.
     */
    private fun getAdViewType(adType: AdTemplateType) = if(adType == AdTemplateType.DFP_BANNER
        && isSectionWidgetItem()){
        ItemType.SECTION_WIDGET_DFP_BANNER
    }else {
        AdItemTypeMapper.getItemTypeV2(adType, templateName)
    }

    fun updateAdapterPosition(adapterPosition : Int){
        this.adapterPosition = adapterPosition
    }

    // mrec templates request DFP first with a CTN backfill, others request CTN only
    private fun buildAdRequest() : AdModelBundle{
        val adModals = mutableListOf<AdModel>()
        // When no CTN request can be built, the bundle holds only the DFP request for dfpmrec, or
        // nothing at all, and an empty bundle blocks loading in canLoadAd.
        val ctnAdRequest = when {
            "dfpmrec".equals(templateName, ignoreCase = true) -> {
                getDfpAdRequest()?.let {
                    adModals.add(it)
                }
                getCtnBackfillAdRequest()
            }
            else -> {
                getCtnAdRequest()
            }
        } ?: return AdModelBundle.Builder().withModalList(adModals).build()

        adModals.add(ctnAdRequest)
        return AdModelBundle.Builder().withModalList(adModals).build()
    }

    /**
     * REQUESTED and SUCCESS both block a new load, so a loaded ad is not requested again through
     * loadAd.
     */
    private fun canLoadAd(adRequest : AdModelBundle) : Boolean {
        return (adRequestState == null || adRequestState == AdState.IDLE || adRequestState == AdState.FAILED) &&
                adRequest.adModels.isNotEmpty()
    }

    private fun getCtnAdRequest() : CTNAdRequest?{
        val ctn = id
        AdSdkLogger.error("Ad-App", "AdListItem, request load ad, ctn : $ctn , is widget : ${isSectionWidgetItem()}")
        return buildCtnAdRequest(ctn)
    }

    private fun isSectionWidgetItem() : Boolean{
        return model.isSectionPagerItem()
    }

    private fun getDfpAdRequest(): DFPAdRequest? {
        // The targeting map and sizes are built before the adCode check; a null or empty code
        // yields no DFP request.
        val dfpAdProp = getDfpAdProperty()
        val dfpAdSize = getDfpAdSize()
        if (model.adCode == null) {
            return null
        }
        val dfpCode = model.adCode
        AdSdkLogger.error("Ad-App", "AdListItem, request load ad, dfp code : $dfpCode , is widget : ${isSectionWidgetItem()}")
        if (!TextUtils.isEmpty(dfpCode)) {
            // Uses the two fixed sizes, the targeting map and MEDIUM priority.
            return  DFPAdRequest(dfpCode, AdRequestType.DFP_BANNER, dfpAdSize, "http://m.publisher.example/", "sample", null,
                    false, false, null, null, null, null, null, null,
                    null, AdModel.Priority.MEDIUM, 0L, null, 10000L, null, dfpAdProp, null)
        }
        return null
    }

    private fun getCtnBackfillAdRequest() : CTNAdRequest?{
        val ctnBackfill = model.ctnBackFillAdCode
        AdSdkLogger.error("Ad-App", "AdListItem, request load ad, ctnBackfill : $ctnBackfill , is widget : ${isSectionWidgetItem()}")
        return if(TextUtils.isEmpty(ctnBackfill)) {
            null
        }else{
            // TextUtils.isEmpty is true for null, so the value is non-null here.
            buildCtnAdRequest(ctnBackfill!!)
        }
    }

    private fun buildCtnAdRequest(ctnCode: String) : CTNAdRequest?{
        val sectionName = getSectionName()
        AdSdkLogger.error("Ad-App", "buildCtnAdRequest, section : $sectionName, position : $adapterPosition")
       // An empty code yields null, which buildAdRequest treats as no CTN request.
       return if (!TextUtils.isEmpty(ctnCode)) {
            CTNAdRequest(ctnCode, AdRequestType.CTN, sectionName, adapterPosition, null, null, null, null, AdModel.Priority.MEDIUM, 0L,
                    null, 10000L)
        } else null
    }

    private fun getDfpAdProperty(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Fixed key-values sent with every DFP request.
        map["ap"] = true
        map["negativeSentiments"] = "no"
        return map
    }

    private fun getDfpAdSize(): ArrayList<Size> {
        val sizes = ArrayList<Size>(2)
        // Both sizes are offered in one request.
        sizes.add(Size(320, 250))
        sizes.add(Size(300, 250))
        return sizes
    }

    private fun getSectionName() : String {
        // The parent's analytics path is preferred; when it is empty, sectionId is used, which is
        // itself empty unless set from outside.
        val sectionPath = AnalyticsManager.buildPath(model.getmParent())
       return if(!TextUtils.isEmpty(sectionPath)) {
            sectionPath!!
        } else {
            sectionId
        }
    }
    private fun getType(): Int {
        // Depends on the declaration order of ItemType, so reordering its constants changes every
        // reported view type.
        return adViewType.ordinal
    }
}
