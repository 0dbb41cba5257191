package app.factories

import app.brief.BriefTranslations

class TranslationsProvider {
    fun getTranslations(): BriefTranslations {
        // Fixed English strings with no lookup. The three empty fields stay empty, and "\n" splits
        // each tab name over two lines.
        return BriefTranslations(
            movieSection = "Movie Review",
            criticsTabName = "Critic's\nReview",
            readerTabName = "Reader's\nReview",
            adText = "Advertisement",
            tryAgainText = "Try Again",
            tryAgainLocation = "",
            noInternetPrimaryMsg = "",
            noInternetSecondaryMsg = "",
            noDataText = "No more stories",
            reloadText = "Refresh",
            firstTimeText = "Refresh the page for latest stories",
            networkErrorMsg = "Something is wrong!"
        )
    }
}
