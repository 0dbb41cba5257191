/*
 * Wraps a list of ad models and exposes it with an emptiness check. The bundle is built through a
 * nested builder that must be given the list before build is called.
 */
package ads

import com.sybezo.adsdk.core.model.AdModel

class AdModelBundle private constructor(builder: Builder) {
    private val modalList: List<AdModel>

    init {
        this.modalList = builder.modalList
    }

    val adModels: List<AdModel>
        get() = modalList

    val isEmpty: Boolean
        get() = modalList.isEmpty()

    class Builder {
        // This is lateinit, so calling build without withModalList throws when the constructor
        // reads it.
        lateinit var modalList: List<AdModel>

        fun withModalList(modalList: List<AdModel>): Builder {
            this.modalList = modalList
            return this
        }

        fun build(): AdModelBundle {
            return AdModelBundle(this)
        }
    }

    companion object
}
