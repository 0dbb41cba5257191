/*
 * Fits comma-separated groups of text onto the view and moves what overflows into a tooltip behind
 * a clickable "+ More". setGroupedText defers the work with post. processGroups splits each group,
 * and processItems adds the items one by one with separators. Each item is measured by setting the
 * text and reading it back from the layout. When an item fails to fit, truncateText fixes the
 * visible text and sets hasMore; every later item goes only to the tooltip text. appendMoreSpan
 * then turns " + More" into a span that opens a TooltipDialog.
 */
package com.ixvevel.etimes.feature.movieshow.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import com.ixvevel.etimes.common.views.FontableTextView

class MovieSummaryTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) :
    FontableTextView(context, attrs) {

    /**
     * Set by appendIfFits when an item first fails to fit. After that, processItems no longer
     * measures and sends each item to the popup text.
     */
    private var hasMore: Boolean = false

    /**
     * Public: Render groups of text in the provided groupChars array.
     * Each group is split by comma; the items are rendered in a horizontal flow
     * with a dot between items and a pipe between groups.
     * When there are not enough pixels in the container,
     * displays truncated text with "+ More" appended at the end of the line.
     * Generates the tooltip body that contains the overflowing text.
     * Tooltip is shown when "+ More" is clicked.
     *
     */
    fun setGroupedText(activityContext: Context?, vararg groupChars: CharSequence?) {
        // Clears any link handling left over from a "+ More" span, so text set without a span is
        // not clickable.
        this.movementMethod = null
        hasMore = false
        post {
            // Reset inside the posted block as well, because the flag belongs to this run of the
            // measuring.
            hasMore = false
            val textShown = StringBuilder()
            val popupDialogText = StringBuilder()

            processGroups(groupChars, popupDialogText, textShown)

            // On overflow, truncateText has already put the visible text ending in "+ More" on the
            // view; that text gets the span. Otherwise the whole built string is shown.
            if (hasMore) appendMoreSpan(
                activityContext, popupDialogText.toString()
            ) else this.text = textShown
        }
    }

    private fun appendMoreSpan(
        activityContext: Context?,
        popupDialogText: String
    ) {
        // Reads the text back from the layout, which holds what truncateText last set, such as
        // "Drama... + More".
        val `val` = layout.text.toString()
        val spanText: Spannable = SpannableString(`val`)
        if (`val`.contains(" + More")) {
            spanText.setSpan(
                createMoreSpan(activityContext, popupDialogText),
                `val`.indexOf(" + More"),
                `val`.indexOf(" + More") + " + More".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        this.text = spanText
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        this.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun processGroups(
        groupedText: Array<out CharSequence?>,
        popupDialogText: StringBuilder,
        textShown: StringBuilder
    ) {
        for (group in groupedText) {
            // A null group is skipped. An empty string still yields one empty item.
            val individualArray = splitByComma(group?.toString()) ?: continue

            processItems(individualArray, popupDialogText, textShown)
        }
    }

    private fun processItems(
        individualArray: Array<String>,
        popupDialogText: StringBuilder,
        textShown: StringBuilder
    ) {
        var lastIndividualText: String? = null
        var index = 0
        val length = individualArray.size
        while (index < length) {
            val individualText = individualArray[index]
            // Example: groups "A,B" and "C" build "A · B   |   C". A dot goes before each
            // non-first item in a group, and a pipe goes before a group's first item once
            // something is already shown.
            val separatorCharSequence = createSeparator(index, textShown)
            separatorCharSequence.append(individualText)

            if (hasMore) {
                popupDialogText.append(separatorCharSequence.toString())
            } else {
                val textWithSeparator =
                    separatorCharSequence.toString()
                appendIfFits(
                    textShown,
                    popupDialogText,
                    textWithSeparator,
                    lastIndividualText,
                    individualText
                )
                // Remembers the last item that was measured, so truncateText can move it into the
                // popup if it cuts it from the shown text.
                lastIndividualText = individualText
            }

            index++
        }

    }

    private fun splitByComma(str: String?): Array<String>? {
        return str?.split(",")?.toTypedArray()
    }

    private fun createSeparator(
        index: Int,
        textShown: StringBuilder
    ): StringBuilder {
        val separator = StringBuilder()
        when {
            index > 0 -> separator.append(" \u00b7 ")
            !TextUtils.isEmpty(textShown) -> separator.append("   |   ")
        }
        return separator
    }

    private fun appendIfFits(
        textShown: StringBuilder,
        popupDialogText: StringBuilder,
        textWithSeparator: String,
        lastIndividualText: String?,
        individualText: String
    ) {
        // Measures the shown text plus the new item with its separator; only when that fails is
        // the item handed to truncateText.
        if (exceedsWidth(textShown.toString() + textWithSeparator)) {
            truncateText(
                textShown,
                popupDialogText,
                textWithSeparator,
                individualText,
                lastIndividualText
            )
            hasMore = true
        } else {
            textShown.append(textWithSeparator)
        }
    }

    private fun exceedsWidth(textInput: String): Boolean {
        // Sets the candidate as the view's text as a side effect, so the view holds the last
        // string measured.
        this.text = textInput

        // Returns true when the layout's text no longer contains the candidate, case ignored.
        return !layout.text.toString().contains(textInput, true)
    }

    private fun truncateText(
        textShown: StringBuilder,
        popupDialogText: StringBuilder,
        textWithSeparator: String,
        individualText: String,
        lastIndividualText: String?
    ) {
        // If "+ More" still fits after the shown text, the text just measured stays on the view
        // and only the new item goes to the popup. Example: "Drama · Comedy" with " · Romance"
        // leaves "Drama · Comedy + More" and popup "Romance".
        if (!exceedsWidth(textShown.toString() + " + More")) {
            popupDialogText.append(individualText)
        } else {
            var textShownVal = textShown
            // Otherwise, text over 10 chars loses its last 9 to make room. Example: "Drama ·
            // Comedy" (14 chars) keeps "Drama", shows "Drama... + More", and the popup gets
            // "Comedy" then " · Romance".
            val sub = if (textShown.length > 10) 9 else 0
            textShownVal = StringBuilder(
                textShownVal.substring(
                    0,
                    textShownVal.length - sub
                )
            )
            textShownVal.append("... + More")
            this.text = textShownVal.toString()
            if (lastIndividualText != null) {
                popupDialogText.append(lastIndividualText)
            }
            popupDialogText.append(textWithSeparator)
        }
    }

    /**
     * The span draws "+ More" white with no underline, and a tap opens the tooltip with the
     * overflow text.
     */
    private fun createMoreSpan(activityContext: Context?, popupDialogText: String): ClickableSpan =

        object : ClickableSpan() {
            override fun onClick(textView: View) {
                showPopup(activityContext, popupDialogText)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#ffffff")
                ds.isUnderlineText = false
            }
        }

    /**
     * With no activity context, nothing is shown. The tooltip is placed at this view's visible
     * rectangle on screen.
     */
    private fun showPopup(activityContext: Context?, popupDialogText: String) {
        if (activityContext != null) {
            val viewLocation = Rect()
            getGlobalVisibleRect(viewLocation)
            TooltipDialog(activityContext).showAt(viewLocation, popupDialogText)
        }
    }

    companion object
}
