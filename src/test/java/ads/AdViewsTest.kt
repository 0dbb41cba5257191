/*
 * Robolectric tests of how ad views are placed. The first checks that AdViewRenderer puts a
 * Taboola widget into the ads container and sizes it. The other two check that ParallaxImageView
 * and ParallaxWebView bind a Colombia native item into a laid-out parent. Each of those must
 * report exactly one view to its visibility checker and give its content the parent's height.
 */
package ads

import adview.AdViewRenderer
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import app.ads.taboola.TaboolaAdModel
import app.parallax.ParallaxImageView
import app.parallax.ParallaxWebView
import app.parallax.TranslateListener
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import com.ixvevel.colombia.android.internal.Utils.VisibilityTracker
import com.ixvevel.colombia.android.service.ColombiaAdManager
import com.ixvevel.colombia.android.service.NativeItem
import com.ixvevel.etimes.R
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.DFPAdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdViewsTest {

    @Test
    fun aWidgetAdIsShownInItsContainerAtItsHeight() {
        val app = RuntimeEnvironment.getApplication()
        val unit = Taboola.getClassicPage("https://example.org/story", "article")
            .build(app, "Below Article", "thumbnails-a", 0, object : TBLClassicListener() {})
        // The 250 passed here is the height the assertion below converts from dp to pixels.
        val ad = TaboolaAdModel(DFPAdRequest("/1/tb", AdRequestType.DFP_BANNER), true, unit, 250, AdTemplateType.TABOOLA_BANNER)
        // The slot carries ads_container_id, the id whose child is asserted below to be the widget
        // unit itself.
        val slot = FrameLayout(app).apply { id = R.id.ads_container_id; layoutParams = FrameLayout.LayoutParams(-1, -2) }
        val root = FrameLayout(app).apply { addView(slot) }

        AdViewRenderer.render(root, ad)

        assertSame(unit, slot.getChildAt(0))
        // The height is converted from dp to pixels and truncated by toInt. For example, at
        // density 2.0 it becomes 500 px.
        assertEquals((250 * app.resources.displayMetrics.density).toInt(), slot.layoutParams.height)
    }

    @Test
    fun aParallaxAdFillsItsScrollingParentAndFollowsTheScroll() {
        val app = RuntimeEnvironment.getApplication()
        val tracked = mutableListOf<View>()
        // The checker lambda records every view that is reported, so single() below also asserts
        // that exactly one view was reported.
        val view = ParallaxImageView(app, VisibilityTracker.VisibilityChecker { _, adView -> tracked.add(adView) },
            object : TranslateListener {
                // Returning true allows translateBy to move the content.
                override fun doTranslate() = true
            })
        // Calling layout directly gives the parent a height of 800 without a measure pass. That
        // height is the one llParent is expected to take.
        val parent = FrameLayout(app).apply { layout(0, 0, 400, 800) }

        view.bind(NativeItem(ColombiaAdManager.ITEM_TYPE.NATIVE, 11L, 3, "home", null), parent)

        assertSame(view.pImage, tracked.single())
        assertEquals(800, view.llParent.layoutParams.height)
        view.translateBy(500)
        // After translateBy(500), translationY is parentTop minus 500. For example, a parentTop of
        // 0 gives -500.
        assertEquals((view.parentTop - 500).toFloat(), view.llParent.translationY)
    }

    @Test
    fun aWebAdShowsTheScriptItIsHandedAtItsParentsHeight() {
        val app = RuntimeEnvironment.getApplication()
        val tracked = mutableListOf<View>()
        val view = ParallaxWebView(app, VisibilityTracker.VisibilityChecker { _, adView -> tracked.add(adView) },
            object : TranslateListener {
                override fun doTranslate() = true
            })
        val parent = FrameLayout(app).apply { layout(0, 0, 400, 600) }
        // The anonymous subclass overrides getScript, so the web view is handed a known script to
        // look for.
        val item = object : NativeItem(ColombiaAdManager.ITEM_TYPE.NATIVE, 12L, 4, "home", null) {
            override fun getScript() = "<script src=\"ad.js\"></script>"
        }

        view.bind(item, parent)

        // The shadow keeps the arguments of the last loadDataWithBaseURL call.
        val loaded = shadowOf(view.web).lastLoadDataWithBaseURL
        assertTrue(loaded.data.contains("<script src=\"ad.js\"></script>"))
        assertEquals("text/html; charset=utf-8", loaded.mimeType)
        assertSame(view.web, tracked.single())
        assertSame(view.web, view.llParent.getChildAt(0))
        assertEquals(600, view.llParent.layoutParams.height)
    }
}
