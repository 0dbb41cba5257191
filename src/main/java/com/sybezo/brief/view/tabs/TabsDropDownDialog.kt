/*
 * Shows the tab list as a small transparent drop-down placed below an anchor view, and returns tab
 * taps as an Observable of positions. showAnchored records the anchor's screen bounds before show,
 * because onCreate runs on the first show and uses those bounds to size and place the window. Rows
 * push positions into one shared subject. The returned stream dismisses the dialog on each tap
 * before passing the position on.
 */
package com.sybezo.brief.view.tabs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.list.controller.ItemListController
import brief.tabs.BriefTabItem

import com.sybezo.brief.view.custom.DropDownRecyclerView
import brief.BriefsDimens
import com.ixvevel.etimes.R
import resources.ViewIds

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class TabsDropDownDialog(
    private val mContext: Context,
    private val datasource: ItemListController<BriefTabItem>,
    private val selectedSectionId: String
) : Dialog(mContext) {
    /**
     * Set only by updateAnchorRect; reading it before showAnchored throws, because the lateinit
     * property is not yet set.
     */
    private lateinit var anchorRect: Rect
    /**
     * Shared by all row holders. A PublishSubject keeps no earlier taps, so only current
     * subscribers receive them.
     */
    private val clickPublisher: PublishSubject<Int> = PublishSubject.create()
    private val widthRatio = 0.47f

    private fun setupRecyclerView(
        datasource: ItemListController<BriefTabItem>,
        selectedSectionId: String,
        view: View
    ) {
        view.findViewById<DropDownRecyclerView>(ViewIds.dropdown_recyclerview).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.findViewById<DropDownRecyclerView>(ViewIds.dropdown_recyclerview).adapter =
            BriefTabsAdapter(datasource, selectedSectionId, clickPublisher)
    }

    // Aligns the dialog's right edge with the anchor's right edge
    private fun calculateXOffset(): Int = anchorRect.right - calculateWidth()

    // Places the dialog below the anchor, corrected for the status bar
    private fun calculateYOffset(): Int =
        anchorRect.bottom + mContext.resources.getDimensionPixelSize(BriefsDimens.dropdown_y_offset) - getStatusBarHeight()

    /**
     * On a screen 1080 px wide this gives (1080 * 0.47).toInt() = 507 px. With an anchor right
     * edge at 1000, the x offset is 1000 - 507 = 493.
     */
    private fun calculateWidth(): Int {
        return (getScreenWidth() * widthRatio).toInt()
    }

    private fun updateAnchorRect(anchor: View) {
        val twoOfsets = IntArray(2)
        anchor.getLocationOnScreen(twoOfsets)
        val w = anchor.measuredWidth
        val h = anchor.measuredHeight
        val x = twoOfsets[0]
        val y = twoOfsets[1]
        // An anchor at screen (800, 100) measuring 200x60 gives Rect(800, 100, 1000, 160). It uses
        // measured sizes, so the anchor must already be laid out.
        anchorRect = Rect(x, y, x + w, y + h)
    }


    /**
     * Each tap calls dismiss first and then re-emits the same position to the subscriber.
     */
    private fun createItemClickObservable(): Observable<Int> = clickPublisher.flatMap {
        dismiss()
        Observable.just(it)
    }

    /**
     * The context must be an Activity; any other Context fails this cast.
     */
    private fun getScreenWidth(): Int =
        DisplayMetrics().apply {
            (mContext as Activity).windowManager.defaultDisplay.getMetrics(this)
        }.widthPixels

    /**
     * Looks up the platform status bar dimen by name and returns 0 if no such resource exists.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId =
            mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            mContext.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    fun showAnchored(anchor: View): Observable<Int> {
        // This must run before show, because show triggers onCreate, which reads anchorRect.
        updateAnchorRect(anchor)
        super.show()
        return createItemClickObservable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dropdown_dialog)
        setCanceledOnTouchOutside(true)
        setupViews()
    }

    private fun setupViews() {
        configureWindow()
        applyWindowLayoutParams()
        setupRecyclerView(
            datasource,
            selectedSectionId,
            findViewById<RelativeLayout>(ViewIds.parent_dropdown)
        )
    }

    private fun configureWindow() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
    }

    private fun applyWindowLayoutParams() {
        val layoutParams = window?.attributes?.also {
            // With TOP or START gravity, x and y are offsets from the top-left corner, so x sets
            // the window's left edge.
            it.gravity = Gravity.TOP or Gravity.START
            it.width = calculateWidth()
            it.y = calculateYOffset()
            it.x = calculateXOffset()
        }
        window?.attributes = layoutParams
    }

}
