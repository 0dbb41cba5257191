/*
 * Turns ListItem entries into ad rows. createViewHolder maps each view type, compared against
 * ItemType ordinals, to a layout and holder class, and bindItem fills that holder. Only AdListItem
 * entries are bound and shown at wrap-content height; other items collapse to zero height. Ad rows
 * are dimmed while the host VideoDetailActivity reports touch disabled.
 */
package app.ads.list2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseViewHolder
import app.ads.view.AdLoadViewHolder
import app.ads.view.HiddenAdViewHolder
import app.ads.view.NativeAdViewHolder
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.views.BaseItemAdapter
import com.ixvevel.etimes.feature.ads.entity.AdListItem
import com.ixvevel.etimes.feature.ads.entity.ItemType
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity

class ListItemAdapter(context: Context)
    : BaseItemAdapter<BaseViewHolder, ListItem<CommonListParams>>(context) {

    /**
     * attachToRoot is false, so the view takes layout params from parent but is not added to it
     * here.
     */
    private fun inflateItemView(layout: Int, parent: ViewGroup?): View {
        return inflater.inflate(layout, parent, false)
    }

    /**
     * Alpha becomes 0.3 only when the context is a VideoDetailActivity with isTouchEnabled false,
     * and 1.0 in every other case. Without the reset, a view bound again would keep the dim from
     * an earlier binding.
     */
    private fun dimItemView(itemView: View?) {
        if (context is VideoDetailActivity) {
            if (!(context as VideoDetailActivity).isTouchEnabled) {
                itemView?.alpha = 0.3f
                return
            }
        }
        itemView?.alpha = 1.0f
    }

    /**
     * The base binding runs first. Visibility then depends on the item's class, not its view type.
     */
    override fun bindItem(viewHolder: BaseViewHolder?, item: ListItem<CommonListParams>, isScrolling: Boolean) {
        super.bindItem(viewHolder, item, isScrolling)
        if (item is AdListItem) {
            dimItemView(viewHolder?.itemView)
            viewHolder?.bind(item)
            viewHolder?.itemView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // Non-ad items stay in the list but take no vertical space. The safe-call chain skips
            // this when the holder or its layout params are null.
            viewHolder?.itemView?.layoutParams?.height = 0
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when {
            // Unsupported and failed ads get a HiddenAdViewHolder. The else branch does the same
            // for any unlisted view type.
            viewType == ItemType.UN_SUPPORTED.ordinal || viewType == ItemType.AD_FAILURE_STATE.ordinal -> {
                HiddenAdViewHolder(inflateItemView(R.layout.item_hidden_ad, parent))
            }
            // The three loading states share AdLoadViewHolder but inflate different loader
            // layouts.
            viewType == ItemType.LIST_CTN_AD_LOADING.ordinal -> {
                AdLoadViewHolder(inflateItemView(R.layout.item_list_ctn_ad_loader, parent))
            }
            viewType == ItemType.AD_LOADING_STATE.ordinal -> {
                AdLoadViewHolder(inflateItemView(R.layout.item_ad_loader, parent))
            }
            viewType == ItemType.SECTION_WIDGET_AD_LOADING.ordinal -> {
                AdLoadViewHolder(inflateItemView(R.layout.item_section_ctn_ad_loader, parent))
            }
            // Every banner, content and video type uses NativeAdViewHolder, and only the layout
            // differs. DFP_CTN_CONTENT and MREC_CTN_CONTENT share item_ctn_content.
            viewType == ItemType.DFP_BANNER.ordinal -> {
                val itemView = inflateItemView(R.layout.item_dfp_banner, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.SECTION_WIDGET_DFP_BANNER.ordinal -> {
                val itemView = inflateItemView(R.layout.item_section_widget_dfp_banner, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.CTN_BANNER.ordinal -> {
                val itemView = inflateItemView(R.layout.item_ctn_ad_banner, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.DFP_CTN_CONTENT.ordinal -> {
                val itemView = inflateItemView(R.layout.item_ctn_content, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.LIST_CTN_CONTENT.ordinal ||
                    viewType == ItemType.CTN_CONTENT.ordinal -> {
                val itemView = inflateItemView(R.layout.item_ctn_content_small_v2, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.MREC_CTN_CONTENT.ordinal -> {
                val itemView = inflateItemView(R.layout.item_ctn_content, parent)
                NativeAdViewHolder(itemView)
            }
            viewType == ItemType.CTN_VIDEO.ordinal -> {
                val itemView = inflateItemView(R.layout.item_ctn_video, parent)
                NativeAdViewHolder(itemView)
            }
            else ->
                HiddenAdViewHolder(inflateItemView(R.layout.item_hidden_ad, parent))
        }
    }
}
