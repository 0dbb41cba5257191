package views

import androidx.viewpager2.widget.ViewPager2
import io.reactivex.Observable

/**
 * The page the pager settles on after each flip. Listening stops when the subscriber disposes.
 */
fun ViewPager2.flips(): Observable<Int> = Observable.create { emitter ->
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            emitter.onNext(position)
        }
    }
    registerOnPageChangeCallback(callback)
    emitter.setCancellable { unregisterOnPageChangeCallback(callback) }
}

/**
 * Each time the user starts dragging the pager.
 */
fun ViewPager2.scrolls(): Observable<Unit> = Observable.create { emitter ->
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) emitter.onNext(Unit)
        }
    }
    registerOnPageChangeCallback(callback)
    emitter.setCancellable { unregisterOnPageChangeCallback(callback) }
}
