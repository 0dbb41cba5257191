package app.factories

import app.brief.BriefTranslations

class TranslationsProvider {
    fun getTranslations(): BriefTranslations {
        // Fixed English strings with no lookup. The empty fields stay empty, and "\n" splits
        // each tab name over two lines.
        return BriefTranslations(
            movieReview = "Movie Review",
            criticsReview = "Critic's\nReview",
            readersReview = "Reader's\nReview",
            advertisement = "Advertisement",
            tryAgain = "Try Again",
            slideshow = "",
            noCreditCardRequiredText = "",
            quickUpdate = "Refresh",
            textGreat = "",
            textGoToTopNews = "Refresh the page for latest stories",
            textReadAllStories = "No more stories",
            oopsSomethingWrong = "Something is wrong!"
        )
    }
}
