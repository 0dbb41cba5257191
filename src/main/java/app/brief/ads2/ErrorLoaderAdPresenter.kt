/*
 * Drives a full-screen ad item's view through three BehaviorSubjects. The loader starts visible,
 * and each response hides it, sets the error flag to the inverse of isSuccess, then emits the
 * response itself. Late subscribers receive the latest value of each stream.
 */
package app.brief.ads2

import app.brief.item.FullScreenAdItem
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ErrorLoaderAdPresenter : ItemState<FullScreenAdItem>() {
    /**
     * Starts at true, so a subscriber sees the loader before any response arrives.
     */
    private val loaderVisibilityPublisher: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    val loaderVisibility: Observable<Boolean> = loaderVisibilityPublisher

    /**
     * Has no default, so it emits nothing until the first response comes in.
     */
    private val errorVisibilityPublisher: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val errorVisibility: Observable<Boolean> = errorVisibilityPublisher

    private val nativeAdPublisher: BehaviorSubject<BriefAdsResponse> = BehaviorSubject.create()
    val nativeAd: Observable<BriefAdsResponse> = nativeAdPublisher

    /** An answer ends the loader; a failed one shows the error view. */
    fun publishAdResponse(resp: BriefAdsResponse) {
        loaderVisibilityPublisher.onNext(false)
        errorVisibilityPublisher.onNext(!resp.isSuccess)
        nativeAdPublisher.onNext(resp)
    }
}
