/*
 * Shows a dimmed tooltip dialog pinned to the top end of the screen, with a transparent background
 * and a vertical offset taken from an anchor rectangle. Callers use showAt, which stores the
 * anchor bottom before calling show(). On the first show, onCreate inflates the layout and calls
 * configureWindow, which reads that stored value. On later shows onCreate does not run, so showAt
 * repositions the window itself and then fills in the text.
 */
package com.ixvevel.etimes.feature.movieshow.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import com.ixvevel.etimes.common.utils.CommonUtils
import app.login.binding.TitleTextBinding
import dialog.BaseDialog

class TooltipDialog(context: Context) :
    BaseDialog(context),
    DialogInterface.OnDismissListener {

    private lateinit var mBinding: TitleTextBinding
    private var anchorLeft = 0
    /**
     * Bottom edge of the anchor in screen pixels, written by showAt before each show and read by
     * both positioning paths.
     */
    private var anchorBottom = 0

    private fun attachDismissListener() {
        setOnDismissListener(this)
    }

    override fun configureWindow() {
        super.configureWindow()
        attachDismissListener()

        val window: Window? = getWindow()

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        window?.setDimAmount(0.4f)

        val params = window?.attributes

        params?.gravity = Gravity.END or Gravity.TOP

        // Spans the full screen width, so only the vertical offset depends on the anchor.
        params?.width = CommonUtils.getScreenWidth(context)

        // The offset is measured below the status bar, so its height is subtracted: an anchor
        // bottom of 300 with a 60 px status bar gives y = 240.
        params?.y = anchorBottom - CommonUtils.getStatusBarHeight(ownerContext)

        window?.attributes = params
    }

    fun showAt(anchor: Rect, text: String) {
        anchorLeft = anchor.left
        anchorBottom = anchor.bottom
        super.show()
        // A later show does not rerun onCreate, so the position is applied again here.
        window?.let { w ->
            val params = w.attributes
            params.y = anchorBottom - CommonUtils.getStatusBarHeight(ownerContext)
            w.attributes = params
        }
        // Must follow super.show(), because mBinding is only assigned in onCreate, which the first
        // show triggers; setting the text earlier would hit an uninitialized lateinit.
        mBinding.titleText.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        mBinding = TitleTextBinding.inflate(inflater, null, false)
        setContentView(mBinding.rootLayout)
        setCanceledOnTouchOutside(true)
        configureWindow()
    }

    override fun onDismiss(dialog: DialogInterface) {
    }
}
