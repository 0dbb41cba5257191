/*
 * Binds a native video ad response onto a ColombiaNativeVideoAdView. The holder's headline, body,
 * attribution and video views are attached to the ad view, the item's text and icon fill them, and
 * then the item is committed. A subscription to the response's visibility pauses the video
 * whenever the ad is reported not visible. Each bind disposes the previous subscription, so a
 * reused holder reacts only to its current response.
 */
package com.sybezo.adsdk.view.ctn

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvevel.colombia.android.service.CmItem
import com.ixvevel.colombia.android.service.ColombiaNativeVideoAdView
import com.ixvevel.colombia.android.service.ColombiaVideoView
import com.ixvevel.colombia.android.service.Item
import com.sybezo.adsdk.R
import holder.BaseAdHolder
import io.reactivex.disposables.CompositeDisposable
import responses.CtnVideoResponse

class CTNVideoHolder(private val view: View) : BaseAdHolder<CtnVideoResponse>() {
    private val nativeVideoAdView: ColombiaNativeVideoAdView = view.findViewById(R.id.colombiaNativeVideoAdView)
    private val headlineView: TextView = view.findViewById(R.id.tv_video_headline)
    private val bodyView: TextView = view.findViewById(R.id.tv_video_body)
    private val attributionTextView: TextView = view.findViewById(R.id.tv_ad_attribution_text)
    private val videoView: ColombiaVideoView = view.findViewById(R.id.cvv_native_video_view)
    private var disposables: CompositeDisposable? = null

    private fun bindBody(item: Item) {
        if (TextUtils.isEmpty(item.description)) {
            // bindViews runs before this, so the ad view's bodyView is the holder's body TextView
            // and both lines hide the same view.
            nativeVideoAdView.bodyView?.visibility = View.GONE
            bodyView.visibility = View.GONE
        } else {
            (nativeVideoAdView.bodyView as TextView?)?.text = item.description
            bodyView.visibility = View.VISIBLE
        }
    }

    private fun bindIcon(item: Item) {
        if (item.image != null) {
            (nativeVideoAdView.iconView as ImageView?)?.setImageBitmap(item.image)
            (nativeVideoAdView.iconView as ImageView?)?.visibility = View.VISIBLE
        } else {
            (nativeVideoAdView.iconView as ImageView?)?.visibility = View.GONE
        }
    }

    private fun bindItem(item: CmItem) {
        nativeVideoAdView.commitItem(item)
    }

    private fun bindViews() {
        nativeVideoAdView.videoView = videoView
        nativeVideoAdView.titleView = headlineView
        // The icon is looked up inside the ad view rather than in the holder's root view.
        nativeVideoAdView.iconView = nativeVideoAdView.findViewById(R.id.iv_icon)
        nativeVideoAdView.descriptionView = bodyView
        nativeVideoAdView.bodyView = bodyView
        nativeVideoAdView.attributionTextView = attributionTextView
    }

    override fun bindInternal(adResponse: CtnVideoResponse) {
        val item = adResponse.item
        bindViews()
        disposables?.dispose()
        disposables = CompositeDisposable()
        bindBody(item)
        bindIcon(item)
        (nativeVideoAdView.attributionTextView as TextView?)?.text = item.adAttrText
        nativeVideoAdView.item = item
        bindItem(item)
        // A false value means the ad is not visible, so playback pauses; a true value does nothing
        // and does not resume the video.
        disposables?.add(adResponse.visibilityChanges().subscribe { if (!it) videoView.pause() })
    }
}
