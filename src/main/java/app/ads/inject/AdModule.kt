/*
 * Maps concrete ad and brief classes to the interface types that callers ask for, and supplies the
 * Android main-thread scheduler. Ad loaders are not built here but lazily through
 * AdLoaderProvider, one new loader for each createAdLoader call.
 */
package app.ads.inject

import ads.cursor.AdPresenter
import app.brief.ads.BriefAdsService
import app.brief.di.AlternateViewHolderProvider
import app.brief.di.BriefView as DefaultViewHolderProvider
import ads2.BriefAdLoader
import brief.navigation.ViewOccupiedPublisher
import brief.segment.BriefSectionCreator
import brief.tabs.BriefTabItemMapper
import app.settings.SettingsProvider
import segment.ViewHolderFactory
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Provider

class AdModule {

    fun provideAdLoader(adLoader: Provider<AdPresenter>,
                        viewOccupiedCommunicator: ViewOccupiedPublisher): SettingsProvider = AdLoaderProvider(adLoader, viewOccupiedCommunicator)

    fun provideMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Returns the same object, only typed as ViewHolderFactory; nothing is wrapped.
     */
    internal fun bindDefaultProvider(provider: DefaultViewHolderProvider): ViewHolderFactory = provider

    internal fun bindAlternateProvider(provider: AlternateViewHolderProvider): ViewHolderFactory = provider


    internal fun bindFactory(factory: BriefSectionCreator): BriefTabItemMapper = factory

    class AdLoaderProvider(private val adLoader: Provider<AdPresenter>,
                           private val viewOccupiedCommunicator: ViewOccupiedPublisher,
    ) : SettingsProvider {
        /**
         * The presenter is resolved only when a loader is created, so each loader gets whatever
         * the Provider returns at that moment, while all loaders share the one publisher.
         */
        override fun createAdLoader(): BriefAdsService = BriefAdLoader(adLoader.get(), viewOccupiedCommunicator)
    }
}
