/*
 * Wraps an Item and its ItemResponse as an AdResult and turns ad callbacks into a Boolean stream:
 * a show pushes false, a click pushes true. Cancelling runs the base handling and then releases
 * the response.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import io.reactivex.Observable
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import io.reactivex.subjects.BehaviorSubject

class ObservableAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse,
    private val item: Item
) : AdResult(adModel, success, adType) {

    /**
     * Created without a seed value, so nothing is emitted before the first show or click.
     */
    private val subject = BehaviorSubject.create<Boolean>()

    override fun onCancelled() {
        super.onCancelled()
        destroyItemResponse(itemResponse)
    }

    override fun onShown() {
        super.onShown()
        subject.onNext(false)
    }

    override fun onClicked() {
        super.onClicked()
        subject.onNext(true)
    }

    fun getItem(): Item {
        return item
    }

    fun observeVisibility(): Observable<Boolean> {
        // Repeats are dropped: a show, click, click sequence emits false, then true once.
        return subject.distinctUntilChanged()
    }
}
