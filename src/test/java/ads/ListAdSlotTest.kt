package ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.start.BackendRunner
import app.start.HostApplication
import app.start.ListingJobsTest
import app.start.StartProgram
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixvevel.colombia.android.service.BannerAdView
import com.ixvevel.colombia.android.service.NativeItem
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.activities.ListingActivity
import feature.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * A section's list with two ad rows (feeds/section/ads.json), opened as the program opens a
 * listing: the row with an ad code shows the DFP banner its presenter loads, the row with only a CTN
 * backfill code shows the CTN banner, and the row with neither fails and is hidden.
 */
@RunWith(BackendRunner::class)
@Config(application = HostApplication::class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
class ListAdSlotTest {

    @After
    fun forgetAds() = AdsTests.resetAdsSdk()

    @Test
    fun adRowsShowTheBannersTheirPresenterLoadsAndAFailedOneIsHidden() {
        val screen = ListingJobsTest.open(ListingActivity::class.java, "Festival", "feeds/section/ads.json")
        // the list and its ads come from the backend: wait until both banners are drawn
        assertTrue(Screens.waitFor({
            AdsTests.views(screen.activity.window.decorView).count { it is AdManagerAdView || it is BannerAdView } == 2
        }, 30000))
        val all = AdsTests.views(screen.activity.window.decorView)

        val banner = all.filterIsInstance<AdManagerAdView>().single()
        assertEquals("/7176/list_mrec", banner.adUnitId)
        assertEquals(AdSize(320, 250), banner.adSize)
        assertTrue(banner.isShown)
        assertEquals(R.id.ads_container, (banner.parent as View).id)

        val ctnBanner = all.filterIsInstance<BannerAdView>().single()
        assertEquals(422L, (ctnBanner.item as NativeItem).adUnitId)
        assertTrue(ctnBanner.isShown)

        val rows = all.filterIsInstance<RecyclerView>().single { it.adapter?.itemCount == 5 }
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(4)!!.itemView.visibility)
        assertTrue(StartProgram.visibleText(screen.activity).containsAll(listOf("Stars at the film festival", "Trailer of the week")))
    }
}
