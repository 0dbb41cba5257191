/*
 * Stores one campaign through SeldeLixPreferences as Gson JSON and builds the interactor over a
 * gateway that reads the same preferences. Trampoline schedulers let each checkCampaigns call
 * finish before the next line runs. Picks are observed through a test observer on shownSubject,
 * and scheduleCampaignUpdate is handed the shown value to count one impression.
 */
package com.seldelix.interactor

import android.app.Application
import app.fenvalix.SeldeLixPreferences
import app.seldelix.SeldeLixEvent
import app.tracking.events.TrackerStateSubjectHolder
import com.google.gson.Gson
import com.seldelix.entity.keys.TrackerState
import com.seldelix.gatewayimpl.CampaignValidationGateway
import com.seldelix.gatewayimpl.ResourceUrlProvider
import inapp.FrequencyCap
import inapp.InAppEvent
import inapp.InAppMessage
import inapp.MessageBundle
import inapp.MessageContent
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The rules by which CampaignValidationInteractor picks a stored campaign for a tracked event: every
 * criterion must match (the event's name, and the section it was tracked in), and a campaign shown
 * as often as its frequency cap allows is not picked again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignRulesTest {

    /**
     * A criterion is a MessageContent whose title holds the field name and whose ctaLabel holds
     * the value to match.
     */
    private fun criterion(field: String, value: String) = MessageContent().apply { title = field; ctaLabel = value }

    /**
     * The event's name plus a "section" string property, the two fields the criteria test.
     */
    private fun event(name: String, section: String) =
        SeldeLixEvent.builder().setEventName(name).putString("section", section).build()

    @Test
    fun campaignIsPickedOnlyForItsEventAndSectionUntilItsCapIsReached() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = SeldeLixPreferences(app)
        val campaign = InAppMessage().apply {
            messageId = "movie-week"
            rules.add(InAppEvent().apply { eventId = "movie-week"; eventName = "popup" })
            contents = mutableListOf(criterion("eventName", "story_view"), criterion("section", "movies"))
            // A cap of one impression, so a single counted showing exhausts it.
            frequencyCap = FrequencyCap().apply { maxImpressions = 1 }
        }
        // Saved as a list holding one bundle that contains the campaign.
        preferences.saveCampaignResponse(Gson().toJson(listOf(MessageBundle().apply { messages.add(campaign) })))
        // The tracker state is STARTED before the interactor is built.
        val trackerStates = TrackerStateSubjectHolder().apply { trackerStates.onNext(TrackerState.STARTED) }
        val interactor = CampaignValidationInteractorFactory.newInstance(
            CampaignValidationGateway(ResourceUrlProvider(app), Schedulers.trampoline(), preferences),
            trackerStates, preferences, Schedulers.trampoline()
        )
        val shown = interactor.shownSubject.test()

        // Right section with the wrong event name, then the right name with the wrong section:
        // neither matches every criterion, so nothing is emitted.
        interactor.checkCampaigns(event("video_view", "movies"))
        interactor.checkCampaigns(event("story_view", "sports"))
        shown.assertNoValues()

        // Both criteria match, and exactly one campaign is emitted.
        interactor.checkCampaigns(event("story_view", "movies"))
        shown.assertValueCount(1)
        // Shown once, as InAppCampaignController counts it: the cap of 1 is reached.
        interactor.scheduleCampaignUpdate(shown.values()[0])
        interactor.checkCampaigns(event("story_view", "movies"))
        shown.assertValueCount(1)
    }
}
