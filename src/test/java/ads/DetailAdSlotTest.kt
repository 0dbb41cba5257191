/*
 * Drives the real navigation path: the master feed is loaded, the host list screen is taken, and a
 * ListItem with id 1003 and template news is handed to ListNavigator as the only row of its list.
 * The opened ShowPageActivity is polled for up to 30 seconds until some AdManagerAdView appears
 * under its decor view. After that, exactly one banner must be present and shown, with the
 * expected unit and a 320x250 size, next to both paragraphs of the story text.
 */
package ads

import android.view.View
import app.home.section.ListNavigator
import app.start.BackendRunner
import app.start.HostApplication
import app.start.StartProgram
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity
import feature.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * An article whose story embeds a dfpmrec ad (feeds/article/1003.json), opened as a list row opens
 * it: the ad slot between its paragraphs shows the banner of the embed's ad code.
 */
@RunWith(BackendRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
class DetailAdSlotTest {

    @After
    fun forgetAds() = AdsTests.resetAdsSdk()

    /**
     * Collects every AdManagerAdView in the tree under the given view, using the shared
     * depth-first walk.
     */
    private fun banners(view: View) = AdsTests.views(view).filterIsInstance<AdManagerAdView>()

    @Test
    fun anArticlesAdSlotShowsTheBannerOfItsEmbed() {
        Screens.loadMasterFeed()
        val list = Screens.host()
        val item = ListItem<CommonListParams>().apply { setId("1003"); setTemplateName("news") }
        ListNavigator.openByTemplate(list, arrayListOf(item), item, false)
        val page = Screens.open<ShowPageActivity>(list)

        assertTrue(Screens.waitFor({ banners(page.window.decorView).isNotEmpty() }, 30000))
        val banner = banners(page.window.decorView).single()
        assertEquals("/7176/article_mrec", banner.adUnitId)
        assertEquals(AdSize(320, 250), banner.adSize)
        assertTrue(banner.isShown)
        val text = StartProgram.visibleText(page)
        assertTrue(text.toString(), text.containsAll(listOf("The jury met on Sunday.", "Its picks open the closing night.")))
    }
}
