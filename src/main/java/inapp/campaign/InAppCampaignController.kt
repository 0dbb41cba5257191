/*
 * Turns four interactor event streams into in-app campaign screens. startListening registers this
 * controller with the process lifecycle, so ON_START and ON_STOP flip isAppInForeground, and then
 * subscribes one observer per subject. Each observer acts only while the app is in the foreground
 * and ProxyInappActivity is not showing. Banner, popup and HTML events configure
 * ProxyInappActivity through static setters and start it, while dismissedSubject events go to an
 * InteractorHolder. Every subscription's Disposable is collected in disposables, which
 * disposeSubscriptions disposes.
 */
package inapp.campaign

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldelix.interactor.CampaignValidationInteractor
import com.selsara.ProxyInappActivity
import inapp.InAppEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.callback.InAppNotificationListener
import app.callback.ResultCallback
import app.logging.DebugLog
import observer.BaseObserver
import scheduler.SchedulerProvider
import app.theme.InteractorHolder

class InAppCampaignController(
    private val campaignValidationInteractor: CampaignValidationInteractor,
    private val context: Context
) : LifecycleObserver {

    /**
     * Starts false and changes only in the two lifecycle callbacks; a new lifecycle observer is
     * brought up to the process's current state, so an app that has already started gets ON_START
     * right away.
     */
    var isAppInForeground = false
        private set
    /**
     * Collects the subscription from each of the four observers; once disposed, a
     * CompositeDisposable disposes anything added afterwards at once.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    // Observes foreground/background changes of the whole app process
    private fun registerLifecycleObserver() {
        // LifecycleRegistry ignores an observer it already holds, so repeated startListening calls
        // leave a single registration.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@InAppCampaignController)
    }

    /**
     * The lifecycle observer is registered before the subscriptions so the foreground flag can be
     * set as events arrive; the banner and popup steps get layout id 0 and no typeface.
     */
    fun startListening(grxInappNotificationListener: InAppNotificationListener?) {
        // Each subscribe step below returns early when its subject has observers; the log reads
        // that case as the subject already having an observer.
        registerLifecycleObserver()

        // register banner listener
        subscribeBanner(0, null, grxInappNotificationListener)

        //register popup listener work
        subscribePopup(0, null, grxInappNotificationListener)

        //register custom inapp listener work
        subscribeCustomInApp(grxInappNotificationListener)

        //register customhtml listener
        subscribeHtml(grxInappNotificationListener)
    }

    private fun subscribeBanner(
        layoutId: Int,
        typeface: Typeface?,
        listener: InAppNotificationListener?
    ) {
        // The guard checks the subject itself, not this controller, so an observer from any
        // subscriber makes this step a no-op.
        if (campaignValidationInteractor.clickedSubject.hasObservers()) {
            DebugLog.debug( "CampaignValidationInteractor", "banner observable already has observer")
            return
        }

        val bannerObserver = object : BaseObserver<InAppEvent>() {
            override fun onNext(campaign: InAppEvent) {
                val threadName = Thread.currentThread().name
                DebugLog.debug( "CampaignValidationInteractor",
                    "Seldelix Campaign ui helper register banner thread is $threadName"
                )

                // Events that arrive in the background or while ProxyInappActivity is showing are
                // dropped, not queued, and get no scheduleCampaignUpdate call.
                if (isAppInForeground && !ProxyInappActivity.isShowing()) {
                    campaignValidationInteractor.scheduleCampaignUpdate(campaign)
                    val myIntent = Intent(context, ProxyInappActivity::class.java)
                    // Launch parameters travel through static setters on ProxyInappActivity, so all
                    // of them must be set before startActivity.
                    ProxyInappActivity.setLayoutId(layoutId)
                    ProxyInappActivity.setTypeface(typeface)
                    ProxyInappActivity.setBannerListener(null)
                    // Reports the user's action with a status of 1 for an active campaign and 2
                    // otherwise, e.g. active false sends 2.
                    ProxyInappActivity.setCallback(object : ResultCallback {
                        override fun onResult(action: String?, campaign: InAppEvent) {
                            campaignValidationInteractor.sendCampaignEvent(
                                action,
                                campaign.eventId,
                                campaign.screenName,
                                if (campaign.active) 1 else 2
                            )
                        }
                    })
                    ProxyInappActivity.setCampaign(campaign)
                    ProxyInappActivity.setType("Banner")
                    // Needed because context need not be an Activity; starting an activity from a
                    // non-Activity context without this flag throws.
                    myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(myIntent)
                }
            }

            // Errors and completion are ignored, and the stream ends with no retry or log.
            override fun onError(e: Throwable) {}

            // Keeping the Disposable lets disposeSubscriptions end this subscription; adding it to
            // an already disposed composite disposes it at once.
            override fun onSubscribe(d: Disposable) {
                if (d.isDisposed.not()) {
                    disposables.add(d)
                }
            }

            override fun onComplete() {}
        }

        // The thread name logged in onNext shows which thread delivers events after observeOn with
        // SchedulerProvider's scheduler.
        campaignValidationInteractor.clickedSubject.observeOn(SchedulerProvider.scheduler())
            .subscribe(bannerObserver)
    }

    /**
     * Works like subscribeBanner but listens on shownSubject and passes the type Popup to
     * ProxyInappActivity.
     */
    private fun subscribePopup(
        layoutId: Int,
        typeface: Typeface?,
        listener: InAppNotificationListener?
    ) {
        if (campaignValidationInteractor.shownSubject.hasObservers()) {
            DebugLog.debug( "CampaignValidationInteractor", "popup observable already has observer")
            return
        }

        val popupObserver = object : BaseObserver<InAppEvent>() {
            override fun onNext(campaign: InAppEvent) {
                if (isAppInForeground && !ProxyInappActivity.isShowing()) {
                    campaignValidationInteractor.scheduleCampaignUpdate(campaign)
                    val myIntent = Intent(context, ProxyInappActivity::class.java)
                    ProxyInappActivity.setLayoutId(layoutId)
                    ProxyInappActivity.setTypeface(typeface)
                    ProxyInappActivity.setBannerListener(null)
                    ProxyInappActivity.setCallback(object : ResultCallback {
                        override fun onResult(action: String?, campaign: InAppEvent) {
                            campaignValidationInteractor.sendCampaignEvent(
                                action,
                                campaign.eventId,
                                campaign.screenName,
                                if (campaign.active) 1 else 2
                            )
                        }
                    })
                    ProxyInappActivity.setCampaign(campaign)
                    ProxyInappActivity.setType("Popup")
                    myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(myIntent)

                }

            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                if (d.isDisposed.not()) {
                    disposables.add(d)
                }
            }

            override fun onComplete() {
            }
        }

        campaignValidationInteractor.shownSubject.observeOn(SchedulerProvider.scheduler()).subscribe(popupObserver)
    }

    /**
     * Follows the banner path on deliveredSubject with type HTML, but sets neither a layout id nor
     * a typeface before launching.
     */
    private fun subscribeHtml(
        listener: InAppNotificationListener?
    ) {
        if (campaignValidationInteractor.deliveredSubject.hasObservers()) {
            DebugLog.debug( "CampaignValidationInteractor", "html observable already has observer")
            return
        }

        val htmlObserver = object : BaseObserver<InAppEvent>() {
            override fun onNext(campaign: InAppEvent) {
                if (isAppInForeground && !ProxyInappActivity.isShowing()) {
                    campaignValidationInteractor.scheduleCampaignUpdate(campaign)
                    val myIntent = Intent(context, ProxyInappActivity::class.java)
                    ProxyInappActivity.setBannerListener(null)
                    ProxyInappActivity.setCallback(object : ResultCallback {
                        override fun onResult(action: String?, campaign: InAppEvent) {
                            campaignValidationInteractor.sendCampaignEvent(
                                action,
                                campaign.eventId,
                                campaign.screenName,
                                if (campaign.active) 1 else 2
                            )
                        }
                    })
                    ProxyInappActivity.setCampaign(campaign)
                    ProxyInappActivity.setType("HTML")
                    myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(myIntent)

                }

            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                if (d.isDisposed.not())
                    disposables.add(d)
            }

            override fun onComplete() {
            }
        }

        campaignValidationInteractor.deliveredSubject.observeOn(SchedulerProvider.scheduler()).subscribe(htmlObserver)

    }

    /**
     * Unlike the other three, this path starts no activity: it hands the interactor and the event
     * to a new InteractorHolder and keeps no reference to it.
     */
    private fun subscribeCustomInApp(grxCustomViewListener: InAppNotificationListener?) {
        if (campaignValidationInteractor.dismissedSubject.hasObservers()) {
            DebugLog.debug( "CampaignValidationInteractor", "custom inapp observable already has observer")
            return
        }

        val customObserver = object : BaseObserver<InAppEvent>() {
            override fun onNext(subCampaign: InAppEvent) {
                val threadName = Thread.currentThread().name
                DebugLog.debug( "CampaignValidationInteractor",
                    "Seldelix Campaign ui helper register custom thread is $threadName"
                )

                // Uses the same foreground and not-showing gate as the activity paths, so a custom
                // in-app is also skipped while ProxyInappActivity is up.
                if (isAppInForeground && !ProxyInappActivity.isShowing()) {
                    campaignValidationInteractor.scheduleCampaignUpdate(subCampaign)
                    InteractorHolder(campaignValidationInteractor, subCampaign)
                }
            }

            override fun onError(e: Throwable) {}

            override fun onSubscribe(d: Disposable) {
                if (d.isDisposed.not()) {
                    disposables.add(d)
                }
            }

            override fun onComplete() {}
        }

        campaignValidationInteractor.dismissedSubject.observeOn(SchedulerProvider.scheduler())
            .subscribe(customObserver)


    }

    /**
     * Process-wide ON_STOP comes with ProcessLifecycleOwner's short delay after the last activity
     * stops, so quick switches between activities do not clear the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        isAppInForeground = false
        DebugLog.debug( "CampaignValidationInteractor", "onAppBackground: ")
    }

    /**
     * Process-wide ON_START fires when the first activity starts; from then on, incoming events
     * can launch screens.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        isAppInForeground = true
        DebugLog.debug( "CampaignValidationInteractor", "onAppForeground: ")
    }

    //Dispose message receiver
    fun disposeSubscriptions() {
        if (disposables.isDisposed) {
            disposables.dispose()
        }
        disposables.dispose()
    }
}
