/*
 * Posts a two-slide carousel push whose slides point to one image URL on a MockWebServer and waits
 * for the bitmaps to load. It then inflates the posted notification's expanded view and checks
 * that the right arrow is visible. The server is loaded with two copies of a PNG from the
 * project's drawables.
 */
package com.seldelix.library.notifications

import android.app.Application
import android.app.NotificationManager
import android.view.View
import android.widget.FrameLayout
import com.ixvevel.etimes.R
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.entity.notifications.response.RichCarousal
import feature.Screens
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.ViewIds
import java.io.File

/**
 * The carousel push (its notifier is one per process, so it has a class of its own: the push tests
 * beside it show their carousel through another).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarouselNotifierTest {

    @Test
    fun slidesThatShareOneImageKeepTheArrowToTheNextSlide() {
        val app = RuntimeEnvironment.getApplication()
        // The path is relative to the directory the test runs in.
        val png = File("src/main/res/drawable/push_image_placeholder.png").readBytes()
        val images = MockWebServer().apply {
            // Two responses, one for each slide's download of the shared URL.
            repeat(2) { enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))) }
            start()
        }
        // Every slide uses the same URL, which is the case this test covers.
        fun slide(title: String) = RichCarousal("IMAGE", title, "Body", images.url("/poster.png").toString(), "etimes://c/1", null)
        // Notification id 51 and type CAROUSEL; the id is how the posted notification is looked up
        // below.
        val message = GrxRichPushMessage(
            "Carousel", "Body", null, "c51", 51, null, "com.seldelix.library.notifications", null,
            R.drawable.pushnotification_icon, null, null, null, "p1", "CAROUSEL", "EXPANDED", null, null,
            listOf(slide("One"), slide("Two")), null, emptyList(), null, false, null
        )
        var loaded = false
        // The callback only sets a flag, which waitFor polls for up to 20 seconds.
        CarouselNotifier.getInstance(app, message).loadBitmapsAsync(message.carousals!!) { loaded = true }
        Screens.waitFor({ loaded }, 20_000)

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(51)!!
        // Inflates the expanded RemoteViews into a new FrameLayout so that its views can be
        // inspected.
        val slideView = shown.bigContentView.apply(app, FrameLayout(app))
        // The arrow to the next slide is visible even though both slides share one image.
        assertEquals(View.VISIBLE, slideView.findViewById<View>(ViewIds.rightArrow).visibility)
    }
}
