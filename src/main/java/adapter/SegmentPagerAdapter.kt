package adapter

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.list.controller.ItemSourceBase
import com.sybezo.segment.controller.list.SourceUpdateEvent
import io.reactivex.disposables.Disposable
import segment.SegmentLifecycleViewHolder
import segment.ViewHolderFactory

/**
 * Pages of an item source in a ViewPager2: each page's view holder comes from the factory by the
 * item's view type and is bound to the item's controller. The selected page is resumed, the
 * others are started, all within the owner's own lifecycle state.
 */
class SegmentPagerAdapter(
    private val viewHolderFactory: ViewHolderFactory,
    private val itemSource: ItemSourceBase,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<SegmentLifecycleViewHolder>() {

    private val boundHolders = LinkedHashMap<SegmentLifecycleViewHolder, Int>()
    private var currentPage = 0
    private var sourceUpdates: Disposable? = null

    fun attach(pager: ViewPager2, page: Int) {
        currentPage = page
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                boundHolders.keys.toList().forEach { syncState(it) }
            }
        })
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, _ ->
            boundHolders.keys.toList().forEach { syncState(it) }
        })
        sourceUpdates?.dispose()
        sourceUpdates = itemSource.getSourceUpdates().subscribe { passOn(it) }
        itemSource.onAttach()
    }

    private fun passOn(event: SourceUpdateEvent) {
        when (event.type()) {
            SourceUpdateEvent.Type.ITEMS_ADDED -> notifyItemRangeInserted(event.position(), event.itemCount())
            SourceUpdateEvent.Type.ITEMS_REMOVED -> notifyItemRangeRemoved(event.position(), event.itemCount())
            SourceUpdateEvent.Type.ITEMS_CHANGED -> notifyItemRangeChanged(event.position(), event.itemCount())
            SourceUpdateEvent.Type.UPDATE_BEGINS, SourceUpdateEvent.Type.UPDATE_ENDS -> {
            }
        }
    }

    override fun getItemCount(): Int = itemSource.itemCount

    override fun getItemViewType(position: Int): Int = itemSource.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentLifecycleViewHolder =
        SegmentLifecycleViewHolder(viewHolderFactory.createViewHolder(parent, viewType))

    override fun onBindViewHolder(holder: SegmentLifecycleViewHolder, position: Int) {
        itemSource.onBindPosition(position)
        holder.bindController(itemSource.getItemControllerAt(position))
        boundHolders[holder] = position
        syncState(holder)
    }

    /**
     * A card's holder is bound once: a rebind would destroy it first (disposing its bindings for
     * good) and then bind anew into that disposed holder. So a recycled page's holder is destroyed
     * and kept out of the pool, and a page shown again gets a new holder.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setRecycledViewPool(object : RecyclerView.RecycledViewPool() {
            override fun putRecycledView(scrap: RecyclerView.ViewHolder) {}
        })
    }

    override fun onViewRecycled(holder: SegmentLifecycleViewHolder) {
        boundHolders.remove(holder)
        if (holder.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            holder.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
    }

    /** The selected page is resumed and the others started, never above the owner's state. */
    private fun syncState(holder: SegmentLifecycleViewHolder) {
        val ownerState = lifecycleOwner.lifecycle.currentState
        if (ownerState == Lifecycle.State.DESTROYED) {
            boundHolders.remove(holder)
            holder.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            return
        }
        // The live position once the holder is in the list (items inserted or removed before it
        // shift it without a rebind), else the position it was bound at.
        val position = if (holder.adapterPosition != RecyclerView.NO_POSITION) holder.adapterPosition else boundHolders[holder]
        val pageState = if (position == currentPage) Lifecycle.State.RESUMED else Lifecycle.State.STARTED
        val target = if (ownerState.isAtLeast(pageState)) pageState else ownerState
        if (target.isAtLeast(Lifecycle.State.CREATED)) {
            holder.lifecycleRegistry.currentState = target
        }
    }
}
