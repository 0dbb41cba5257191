/*
 * Lets the user pick one language from a list fetched over the network and saves the choice.
 * onCreate sets up the toolbar and views, reads any saved language, then starts the fetch. The
 * fetch callback either builds one chip per language, marking the saved one, or shows an error
 * view whose retry action fetches again. Tapping a chip moves the selection and enables Continue.
 * Continue writes the choice under both the location and preferred preference keys, sends
 * analytics, and finishes.
 */
package com.ixvevel.etimes.feature.language

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import analytics2.AnalyticsManager
import analytics2.DmpUtils
import app.feed.state.FeedActionListener
import app.feed.state.FeedErrors
import databinding.ActivitySelectLanguageBinding
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.activities.ToolBarActivity
import com.ixvevel.etimes.common.analytics.AnalyticsConstants.DMP_USER_ACTION_TYPE
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls
import com.ixvevel.etimes.common.utils.FeedLoaderUtil
import com.ixvevel.etimes.common.utils.PreferenceUtil

class SelectLanguageActivity : ToolBarActivity(), View.OnClickListener, FeedActionListener {

    /**
     * Set only when a fetch succeeds; the chip at child index i in languageContainer comes from
     * languages[i].
     */
    private lateinit var languages: ArrayList<LanguageItem>
    /**
     * Language name to mark as selected when the chips are built; compared by exact string
     * equality with LanguageItem.language.
     */
    private var selectedLanguage: String? = null
    private lateinit var mInflater: LayoutInflater
    private var baseUrl: String = "https"
    /**
     * Index of the selected chip in languages and in languageContainer; -1 means nothing is
     * selected yet.
     */
    private var selectedPosition: Int = -1
    private lateinit var binding: ActivitySelectLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        bindViews()
        loadSavedLanguage()
        fetchLanguages()
    }

    override fun initToolbar() {
        toolbar = findViewById<Toolbar>(R.id.title_bar)
        toolbar.setNavigationIcon(R.drawable.toi_back_icon_black)
        toolbar.setNavigationOnClickListener { _ -> navigateBack() }
        setToolbarTitle(resources.getString(R.string.language_screen_title))
    }

    private fun navigateBack() = onBackPressed()

    /**
     * Needs selectedPosition to point into languages; reads the chosen item's name and code.
     */
    private fun confirmSelection() {
        val language = languages[selectedPosition].language
        val languageGroup = languages[selectedPosition].code

        // The location keys and the preferred keys both get the same pair, so loadSavedLanguage
        // finds this choice on its next run whichever key it checks.
        PreferenceUtil.putString(
            context, "location_primary_language_key", language
        )
        PreferenceUtil.putString(context, "location_language_group_key", languageGroup)

        PreferenceUtil.putString(
            context, "preferred_primary_language_key", language
        )
        PreferenceUtil.putString(
            context,
            "preferred_primary_language_code_key",
            languageGroup
        )
        PreferenceUtil.putString(context, "preferred_language_group_key", languageGroup)
        AnalyticsManager.sendEvent("Preferred_Language_Primary", "Selected", language)
        DmpUtils.trackUserAction(DMP_USER_ACTION_TYPE.PREFERRED_LANGUAGE, language)
        finish()
    }

    private fun createLanguageView(langItem: LanguageItem, pos: Int): View {
        val langRoot =
            mInflater.inflate(R.layout.widget_language_chip, binding.languageContainer, false) as TextView
        langRoot.text = langItem.language
        langRoot.tag = pos
        langRoot.setOnClickListener(this)
        return langRoot
    }

    /**
     * If TaltaTecUrls.languageUrl is null this returns at once, leaving baseUrl and
     * selectedLanguage unchanged. Otherwise the order is: a non-empty preferred language, then a
     * non-empty location language, else "Hindi".
     */
    private fun loadSavedLanguage() {
        baseUrl = TaltaTecUrls.languageUrl ?: return
        selectedLanguage = "Hindi"
        val locationLanguage =
            PreferenceUtil.getString(this, "location_primary_language_key")
        val preferredLanguage =
            PreferenceUtil.getString(this, "preferred_primary_language_key")
        if (!TextUtils.isEmpty(preferredLanguage)) {
            selectedLanguage = preferredLanguage
        } else if (!TextUtils.isEmpty(locationLanguage)) {
            selectedLanguage = locationLanguage
        }
    }

    private fun bindViews() {
        binding.continueButton.setOnClickListener(this)
        mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Chips are added in list order, so each chip's tag equals its child index, which onClick
     * relies on when it calls getChildAt(selectedPosition).
     */
    private fun showLanguages() {
        binding.languageContainer.visibility = View.VISIBLE
        binding.continueButton.visibility = View.VISIBLE
        var i = 0
        languages.forEach { item ->
            val view = createLanguageView(item, i)
            // When a name matches the saved language, that chip starts selected and Continue is
            // enabled. If several items share that name, each is marked selected and
            // selectedPosition keeps the last one.
            if (selectedLanguage == item.language) {
                selectedPosition = i
                view.isSelected = true
                binding.continueButton.isEnabled = true
            } else view.isSelected = false
            binding.languageContainer.addView(view)
            i++
        }
    }

    /**
     * Shows the progress bar, which onLanguagesLoaded hides. The response is parsed as
     * LanguageItem with a caching time of 10, and the callback hands this activity to the
     * companion's onLanguagesLoaded.
     */
    private fun fetchLanguages() {
        binding.progressBar.visibility = View.VISIBLE
        val builder: FeedParams.FeedParamBuilder =
            FeedParams.GetParamBuilder(baseUrl
            ) { response -> onLanguagesLoaded(this@SelectLanguageActivity, response) }
                .setModelClassForJson(LanguageItem::class.java).setCachingTimeInMins(10)

        FeedManager.getInstance().executeRequest(builder.build())
    }

    /**
     * Hides the list and Continue, then lets FeedLoaderUtil put an error view into feedContainer
     * with this activity as its FeedActionListener, so the view's action reaches onStateAction.
     */
    private fun showError(response: FeedResponse) {
        binding.languageContainer.visibility = View.GONE
        binding.continueButton.visibility = View.INVISIBLE
        FeedLoaderUtil.loadFeed(
            this@SelectLanguageActivity,
            response,
            binding.feedContainer,
            this,
            null
        )
        // Only restyles when an error view was actually added. Error type 1 gets the no-internet
        // image; any other type gets the no-data image and black text. text_toomuch turns black in
        // both cases.
        if (binding.feedContainer.childCount > 0) {
            if (FeedErrors.getErrorType(response) == 1) {
                (binding.feedContainer.findViewById<ImageView>(R.id.image)).setImageDrawable(
                    context.getDrawable(
                        R.drawable.ic_no_internet_for_section
                    )
                )
                binding.feedContainer.findViewById<TextView>(R.id.text_others).setTextColor(Color.BLACK)
            } else {
                (binding.feedContainer.findViewById<ImageView>(R.id.image_somth_wrong))?.setImageDrawable(
                    context.getDrawable(
                        R.drawable.no_data
                    )
                )
                (binding.feedContainer.findViewById<TextView>(R.id.text_weredsk))?.setTextColor(
                    Color.BLACK
                )
                (binding.feedContainer.findViewById<TextView>(R.id.text))?.setTextColor(
                    Color.BLACK
                )
            }
            (binding.feedContainer.findViewById<TextView>(R.id.text_toomuch))?.setTextColor(
                Color.BLACK
            )
        }
    }

    /**
     * Any action from the error view, whatever its code, runs the fetch again.
     */
    override fun onStateAction(action: Int) {
        fetchLanguages()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_continue -> {
                confirmSelection()
                return
            }
            else -> {
                // Any other clicked view is taken to be a chip, whose Int tag is its position.
                val pos = v?.tag as Int
                // Tapping the chip that is already selected changes nothing.
                if (pos == selectedPosition) return
                // Deselects the earlier chip, found by index, so at most one chip is marked by
                // taps.
                if (selectedPosition >= 0) {
                    val currentView = binding.languageContainer.getChildAt(selectedPosition) as TextView
                    currentView.isSelected = false
                }
                (v as TextView).isSelected = true
                selectedPosition = pos
                binding.continueButton.isEnabled = true
            }
        }
    }


    companion object {
        /**
         * Lives in the companion object, so it reaches the activity only through the parameter.
         */
        private fun onLanguagesLoaded(activity: SelectLanguageActivity, response: Response) {
            activity.binding.progressBar.visibility = View.GONE
            val feedResponse = response as FeedResponse
            // Only a true result counts as success; false or null goes to showError.
            if (feedResponse.hasSucceeded() == true) {
                activity.run {
                    // The list is the items of the parsed LanguageItem root object.
                    languages = (feedResponse.businessObj as LanguageItem).items as ArrayList<LanguageItem>
                    showLanguages()
                }
            } else {
                activity?.showError(feedResponse)
            }
        }
    }


}
