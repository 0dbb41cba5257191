/*
 * Renders a poll row in a RecyclerView, either as selectable options with a submit button or as
 * percentage result bars. On each bind, a boolean preference keyed by "POLL" plus the poll id
 * decides the branch: unvoted polls show options, voted polls fetch results through the inherited
 * loader. Tapping an option tags it checked and records its 1-based position in selectedIndex.
 * Submit sends the poll id and that position as name-value pairs. onPollResult then flags the poll
 * as voted and swaps the options for result rows. The fields vh, item, pollId and optionViews
 * always describe the most recently bound row and are shared by every callback.
 */
package com.ixvevel.etimes.feature.showpage.article

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.section.ThemeHelper
import analytics2.AnalyticsManager
import com.library.helpers.BasicNameValuePair
import com.library.helpers.NameValuePair
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.utils.CommonUtils
import com.ixvevel.etimes.common.utils.PreferenceUtil
import com.ixvevel.etimes.common.views.FontableTextView
import com.ixvevel.etimes.feature.showpage.article.model.Option
import com.ixvevel.etimes.feature.showpage.article.model.PollResult
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem
import poll.PollRepository
import viewholder.BaseViewHolder

class PollItemRenderer(private val mContext: Context) : PollLoaderView(mContext) {

    private lateinit var vh: PollViewHolder
    private lateinit var item: NewsDetailBaseTagItem
    private lateinit var pollId: String

    /**
     * Holds only the option rows of the current bind, in display order, so a row's position in
     * this list is its option number.
     */
    private val optionViews: ArrayList<View> = ArrayList<View>()
    private val pollIdKey = "txtPolliD"
    private val radioKey = "PRadio"

    /**
     * -1 means no option has been tapped; otherwise it holds the 1-based position of the checked
     * option.
     */
    private var selectedIndex: Int = -1

    override fun getPollModelClass(): Class<*> {
        return PollResult::class.java
    }

    override fun hasMoreItems(): Boolean {
        return true
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): PollViewHolder {
        val view = inflater.inflate(R.layout.list_item_polls, parent, false)
        return PollViewHolder(view)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, itemData: Any, isScrolling: Boolean) {
        super.bindItem(holder, itemData, isScrolling)
        vh = holder as PollViewHolder
        item = itemData as NewsDetailBaseTagItem
        pollId = item.id
        vh.headlineView.text = item.headline
        vh.statusView.text = mContext.resources.getString(R.string.poll_hint)
        resolveVoteState()
    }

    private fun bindOptions(item: NewsDetailBaseTagItem) {
        hidePollViews()
        showOptions(item.pollOptions)
    }

    private fun resolveVoteState() {
        // The preference key is built per poll, for example "POLL42" for poll id "42", and a
        // missing key counts as not voted.
        if (!PreferenceUtil.getBoolean(this.context, "POLL$pollId", false)) {
            AnalyticsManager.sendEvent("Poll_Android", "View", pollId)
            bindOptions(item)
        } else {
            showResultsIfVoted()
        }
    }

    private fun showResultsIfVoted() {
        // Skips starting another fetch while the inherited loading flag is set.
        if (!loading) {
            fetchPollResult(pollId)
        }
    }

    override fun onPollResult(result: PollResult) {
        if (!PreferenceUtil.getBoolean(context, "POLL$pollId", false)) {
            AnalyticsManager.sendEvent("Poll_Android", "Submit", pollId)
        }
        // This runs for every result, including fetches for polls that were already voted on, so
        // the Submit event is sent only while the poll is not yet flagged as voted.
        PreferenceUtil.putBoolean(context, "POLL$pollId", true)
        // showResultsLayout also empties the results container, so a repeated result replaces the
        // earlier rows instead of adding to them.
        showResultsLayout()

        for (option in result.options) {
            vh.resultsContainer.addView(createResultView(option))
        }
    }

    override fun onPollFailed() {
        bindOptions(item)
        // The failure message depends on isReady(): one string when it returns true, the "no
        // results" string otherwise, shown over freshly rebuilt options.
        vh.statusView.text = if (isReady()) {
            mContext.resources.getString(R.string.poll_status_closed)
        } else {
            mContext.resources.getString(R.string.poll_noresults_status)
        }
        vh.statusView.visibility = View.VISIBLE
    }

    private fun showResultsLayout() {
        vh.statusView.visibility = View.VISIBLE
        vh.resultsContainer.visibility = View.VISIBLE
        vh.submitButton.visibility = View.GONE
        vh.optionsContainer.visibility = View.GONE
        vh.resultsContainer.removeAllViews()
    }

    private fun createOptionView(position: Int, option: Option): View {
        val optionView = inflater.inflate(R.layout.poll_item, null, false)
        val indicator: ImageView = optionView.findViewById(R.id.poll_indicator)
        val text: FontableTextView = optionView.findViewById(R.id.pollOptionText)
        // View ids start at 1, so the first option gets id 1 and never 0.
        optionView.id = position + 1
        optionView.tag = "unchecked"
        optionViews.add(optionView)
        text.text = option.name

        // An option whose name was saved earlier through PollRepository is drawn highlighted when
        // the options are rebuilt.
        if (option.name == PollRepository.getSelectedOption(pollId)) {
            indicator.setImageResource(R.drawable.title_radio4)
            setTextColorRes(text, R.color.navy_blue)
        } else {
            indicator.setImageResource(R.drawable.title_radio2)
            setTextColorRes(text, R.color.common_grey)
            if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
                setTextColorRes(text, R.color.common_grey)
            } else {
                setTextColorRes(text, R.color.title_white)
            }
        }
        optionView.setOnClickListener { onOptionClick(this, it) }
        return optionView
    }

    /**
     * All tags are cleared before the tapped view is tagged, so at most one option is checked when
     * updateOptionStates repaints them.
     */
    private fun onOptionClick(pollItemRenderer: PollItemRenderer, v: View) {
        pollItemRenderer.vh.hintView.visibility = View.GONE
        pollItemRenderer.uncheckAllOptions()
        v.tag = "checked"
        pollItemRenderer.updateOptionStates()
    }

    private fun createResultView(option: Option): View {
        val resultView = inflater.inflate(R.layout.poll_result_item, null, false)
        val pollOptionValue = resultView.findViewById<FontableTextView>(R.id.poll_result_option)
        val resultPerTextView = resultView.findViewById<FontableTextView>(R.id.resultPerTextView)
        val progressbar = resultView.findViewById<ProgressBar>(R.id.poll_progressBar)

        pollOptionValue.text = option.value
        // Negative values are clamped to 0: a perc of "37" shows "37%" with the bar at 37, and
        // "-5" shows "0%".
        val percentage = CommonUtils.parseIntSafe(option.perc).coerceAtLeast(0)
        resultPerTextView.text = percentage.toString() + "%"
        progressbar.progress = percentage

        return resultView
    }

    private fun handleSubmitClick(p: PollItemRenderer, v: View) {
        // Compares the string form with "-1", so this is true only while no option has been
        // tapped.
        val hasNoSelection = "-1" == p.selectedIndex.toString()

        if (hasNoSelection) {
            p.vh.hintView.visibility = View.VISIBLE
        } else if ("-1" != p.selectedIndex.toString()) {
            val params = ArrayList<NameValuePair>()
            params.add(BasicNameValuePair(p.pollIdKey, p.pollId))
            // The selection is sent 1-based: choosing the third option sends "3".
            params.add(BasicNameValuePair(p.radioKey, p.selectedIndex.toString()))
            Log.d("POLL", "POLL Id - " + p.pollId)
            p.submitPoll(params)
        }
    }

    private fun updateOptionStates() {
        var index = 0
        optionViews.forEach {
            // The counter goes up before the check, so the first row counts as 1, matching the
            // value sent on submit.
            index++
            val option = it as ViewGroup
            // Relies on the poll_item layout having the indicator as child 0 and the text as child
            // 1; any other order fails these casts.
            val indicator = option.getChildAt(0) as ImageView
            val text = option.getChildAt(1) as FontableTextView

            if ("checked" == option.tag) {
                indicator.setImageResource(R.drawable.title_radio4)
                setTextColorRes(text, R.color.navy_blue)
                // Stores the checked option's name so createOptionView can highlight it again when
                // the row is rebound.
                PollRepository.saveSelectedOption(pollId, text.getText().toString())
                selectedIndex = index
            } else {
                indicator.setImageResource(R.drawable.title_radio2)
                if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
                    setTextColorRes(text, R.color.common_grey)
                } else {
                    setTextColorRes(text, R.color.title_white)
                }
            }
        }
    }

    private fun hidePollViews() {
        vh.statusView.visibility = View.GONE
        vh.submitButton.visibility = View.GONE
        vh.resultsContainer.visibility = View.GONE
        vh.optionsContainer.visibility = View.GONE
    }

    private fun uncheckAllOptions() {
        optionViews.forEach { it.tag = "unchecked" }
    }

    private fun showOptions(options: ArrayList<Option>) {
        vh.optionsContainer.visibility = View.VISIBLE
        vh.submitButton.visibility = View.VISIBLE
        // Both the container and optionViews are cleared, so stale rows from an earlier bind are
        // neither shown nor counted in updateOptionStates.
        vh.optionsContainer.removeAllViews()
        optionViews.clear()
        // The listener is set again on every bind so that it acts on the renderer state of the
        // current row.
        vh.submitButton.setOnClickListener { handleSubmitClick(this, it) }

        for ((index, option) in options.withIndex()) {
            vh.optionsContainer.addView(createOptionView(index, option))
        }
    }

    override fun onSubmitFailed() {
    }

    /**
     * The color is resolved through the view's own context, so the values come from that context's
     * theme.
     */
    private fun setTextColorRes(textView: FontableTextView, resId: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, resId))
    }

    /**
     * Looks up each child view once when the holder is created; the renderer only toggles
     * visibility and content on these.
     */
    class PollViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val headlineView: FontableTextView = itemView.findViewById(R.id.poll_Headline)
        val statusView: FontableTextView = itemView.findViewById(R.id.poll_status)
        val hintView: FontableTextView = itemView.findViewById(R.id.poll_hint)
        val submitButton: Button = itemView.findViewById(R.id.submitPollButton)
        val optionsContainer: LinearLayout = itemView.findViewById(R.id.poll_container)
        val resultsContainer: LinearLayout = itemView.findViewById(R.id.poll_results)
    }
}
