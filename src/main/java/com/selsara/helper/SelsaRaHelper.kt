/*
 * Shows in-app campaigns pushed by CampaignValidationInteractor while the app is in the
 * foreground. registerCampaignObservers adds this object as a process lifecycle observer, then
 * subscribes one observer each to the banner, popup, custom and HTML streams. A subscription is
 * skipped when its stream already has an observer, so repeated calls do not show a campaign twice.
 * Emissions are handled on the main thread and dropped while the app is in the background or
 * ProxyInappActivity is running. Banner, popup and HTML campaigns reach ProxyInappActivity through
 * static setters before it starts, custom ones go to CustomInappDialog, and every subscription
 * collects in disposables for releaseResources.
 */
package com.selsara.helper

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import dialog.CustomInappDialog
import com.selsara.ProxyInappActivity
import listener.CampaignActionCallback
import listener.InappNotificationListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import interactor.CampaignValidationInteractor
import model.Campaign
import io.reactivex.Observer
import utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

class SelsaRaHelper(
    private val campaignValidationInteractor: CampaignValidationInteractor,
    private val context: Context
) : LifecycleObserver {

    /**
     * Receives each subscription from the four observers' onSubscribe; releaseResources clears it.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Starts false. ProcessLifecycleOwner brings a newly added observer up to the current state,
     * so an app that has already started gets ON_START right after registration.
     */
    private var isAppForeground: Boolean = false


    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    private fun registerBannerObserver(
        accountConfig: Int,
        bestFonts: Typeface?,
        callbackSettings: InappNotificationListener,
    ) {
        // hasObservers counts any subscriber, so a second call keeps the existing banner observer
        // along with its accountConfig, typeface and listener.
        if (campaignValidationInteractor.getBannerObservable().hasObservers()) {
            Logger.debug(LOG_TAG, "banner observable already has observer")
            return
        }
        val bannerCampaignObserver = object : Observer<Campaign> {
            // Errors are ignored; after onError the stream delivers nothing more to this observer.
            override fun onError(e: Throwable) {
            }


            override fun onNext(t: Campaign) {
                val threadName = Thread.currentThread().name
                Logger.debug(LOG_TAG, "Seldelix Campaign ui helper register banner thread is $threadName")
                // A campaign that arrives in the background or while the proxy is open is dropped,
                // not queued, and onCampaignShown is not called for it.
                if (isAppForegrounded()) {
                    if (!ProxyInappActivity.isRunning()) {
                        campaignValidationInteractor.onCampaignShown(t)
                        val intent =
                            Intent(context, ProxyInappActivity::class.java)
                        // All static values are set before startActivity, and each launch
                        // overwrites the values of the previous campaign.
                        ProxyInappActivity.setCampaignActionCallback(BannerActionCallback(
                            this@SelsaRaHelper))
                        ProxyInappActivity.setAccountConfig(accountConfig)
                        ProxyInappActivity.setInappNotificationListener(callbackSettings)
                        ProxyInappActivity.setTypeface(bestFonts)
                        ProxyInappActivity.setCampaign(t)
                        ProxyInappActivity.setPageType("Banner")
                        // NEW_TASK is needed because context may be the application context rather
                        // than an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }

            override fun onComplete() {

            }

            // Kept so releaseResources can cancel this subscription.
            override fun onSubscribe(d: Disposable) {
                if (!d.isDisposed) {
                    disposables.add(d)
                }
            }

        }
        // observeOn moves onNext to the main thread, where the activity is started and the
        // foreground flag is read.
        campaignValidationInteractor.getBannerObservable()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                bannerCampaignObserver
            )
    }

    private fun registerCustomInappObserver(callbackSettings: InappNotificationListener) {
        if (campaignValidationInteractor.getCustomInappObservable().hasObservers()) {
            Logger.debug(LOG_TAG, "custom inapp observable already has observer")
            return
        }
        val customCampaignObserver = object : Observer<Campaign> {
            override fun onNext(t: Campaign) {
                val threadName = Thread.currentThread().name
                Logger.debug(LOG_TAG, "Seldelix Campaign ui helper register custom thread is $threadName")
                if (isAppForegrounded()) {
                    if (!ProxyInappActivity.isRunning()) {
                        campaignValidationInteractor.onCampaignShown(t)
                        // Unlike the other three kinds, a custom campaign is shown by
                        // CustomInappDialog without starting ProxyInappActivity, though the
                        // running check still applies.
                        CustomInappDialog(campaignValidationInteractor, t)
                    }
                }
            }


            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                if (!d.isDisposed) {
                    disposables.add(d)
                }
            }

        }
        campaignValidationInteractor.getCustomInappObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                customCampaignObserver
            )

    }

    private fun registerHtmlObserver(callbackSettings: InappNotificationListener) {
        if (campaignValidationInteractor.getHtmlObservable().hasObservers()) {
            Logger.debug(LOG_TAG, "html observable already has observer")
            return
        }
        val htmlCustomObservable = object : Observer<Campaign> {
            override fun onError(e: Throwable) {
            }


            override fun onNext(t: Campaign) {
                if (isAppForegrounded()) {
                    if (!ProxyInappActivity.isRunning()) {
                        campaignValidationInteractor.onCampaignShown(t)
                        val intent =
                            Intent(context, ProxyInappActivity::class.java)
                        // HTML campaigns set no account config or typeface, unlike banner and
                        // popup.
                        ProxyInappActivity.setCampaignActionCallback(HtmlActionCallback(
                            this@SelsaRaHelper))
                        ProxyInappActivity.setInappNotificationListener(callbackSettings)
                        ProxyInappActivity.setCampaign(t)
                        ProxyInappActivity.setPageType("HTML")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                if (!d.isDisposed) {
                    disposables.add(d)
                }
            }

        }
        campaignValidationInteractor.getHtmlObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
            htmlCustomObservable
        )
    }

    private fun registerPopupObserver(
        accountConfig: Int,
        bestFonts: Typeface?,
        callbackSettings: InappNotificationListener,
    ) {
        // Same guard as the banner stream: an existing subscriber keeps its original
        // accountConfig, typeface and listener.
        if (campaignValidationInteractor.getPopupObservable().hasObservers()) {
            Logger.debug(LOG_TAG, "popup observable already has observer")
            return
        }
        val popUpCustomObservable = object : Observer<Campaign> {
            override fun onError(e: Throwable) {
            }


            override fun onNext(t: Campaign) {
                if (isAppForegrounded()) {
                    if (!ProxyInappActivity.isRunning()) {
                        campaignValidationInteractor.onCampaignShown(t)
                        val intent =
                            Intent(context, ProxyInappActivity::class.java)
                        ProxyInappActivity.setCampaignActionCallback(PopupActionCallback(
                            this@SelsaRaHelper))
                        ProxyInappActivity.setAccountConfig(accountConfig)
                        ProxyInappActivity.setInappNotificationListener(callbackSettings)
                        ProxyInappActivity.setTypeface(bestFonts)
                        ProxyInappActivity.setCampaign(t)
                        ProxyInappActivity.setPageType("Popup")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                if (!d.isDisposed) {
                    disposables.add(d)
                }
            }

        }
        campaignValidationInteractor.getPopupObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                popUpCustomObservable
            )
    }


    fun releaseResources() {
        if (disposables.isDisposed()) {
            disposables.dispose()
        }

        // clear disposes each held subscription but leaves the composite open, so later
        // registrations can still add to it; after dispose, anything added would be disposed at
        // once.
        disposables.clear()
    }


    /**
     * Read by every campaign observer before it shows anything; only the two lifecycle callbacks
     * below change the flag.
     */
    fun isAppForegrounded(): Boolean {
        return isAppForeground
    }

    /**
     * The process-level ON_STOP arrives after the last activity stops, with a short delay, so
     * campaigns can still show in that short window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        isAppForeground = false
        Logger.debug(LOG_TAG, "onAppBackground: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        isAppForeground = true
        Logger.debug(LOG_TAG, "onAppForeground: ")
    }


    /**
     * The lifecycle observer is added first, so the foreground flag is tracked before campaigns
     * arrive; adding the same observer again has no effect. Banner and popup get account config 0
     * and no typeface.
     */
    fun registerCampaignObservers(
        grxInappNotificationListener: InappNotificationListener,
    ) {
        registerLifecycleObserver()
        registerBannerObserver(0, null, grxInappNotificationListener)
        registerPopupObserver(0, null, grxInappNotificationListener)
        registerCustomInappObserver(grxInappNotificationListener)
        registerHtmlObserver(grxInappNotificationListener)
    }


    /**
     * Forwards each campaign action to trackCampaignAction, coding a test campaign as 1 and any
     * other as 2.
     */
    private class BannerActionCallback(private val grxCampaignUiHelper: SelsaRaHelper) :
        CampaignActionCallback {
        override fun onCampaignAction(
            campaignId: String?,
            campaign: Campaign
        ) {
            grxCampaignUiHelper.campaignValidationInteractor.trackCampaignAction(
                campaignId,
                campaign.subCampaignId,
                campaign.campaignName,
                if (campaign.isTestCampaign) 1 else 2
            )
        }
    }

    /**
     * Same mapping as BannerActionCallback, installed for popup campaigns.
     */
    private class PopupActionCallback(private val grxCampaignUiHelper: SelsaRaHelper) :
        CampaignActionCallback {
        override fun onCampaignAction(
            campaignId: String?,
            campaign: Campaign
        ) {
            grxCampaignUiHelper.campaignValidationInteractor.trackCampaignAction(
                campaignId,
                campaign.subCampaignId,
                campaign.campaignName,
                if (campaign.isTestCampaign) 1 else 2
            )
        }
    }

    /**
     * Same mapping again, installed for HTML campaigns.
     */
    private class HtmlActionCallback(private val grxCampaignUiHelper: SelsaRaHelper) :
        CampaignActionCallback {
        override fun onCampaignAction(
            campaignId: String?,
            campaign: Campaign
        ) {
            grxCampaignUiHelper.campaignValidationInteractor.trackCampaignAction(
                campaignId,
                campaign.subCampaignId,
                campaign.campaignName,
                if (campaign.isTestCampaign) 1 else 2
            )
        }
    }


    companion object {
        private const val LOG_TAG = "CampaignValidationInteractor"
    }
}
