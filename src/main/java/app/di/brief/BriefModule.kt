/*
 * Wires the brief screen's graph. Most methods take an object the graph already builds and return
 * that same object, typed as the interface the screen's code asks for, so the binding adds no
 * wrapping and the object keeps whatever scope its own binding gives it. The other methods hand
 * out the activity's own parts, a new refresh publisher, the activity's ad loader and the
 * template-to-factory map. BriefView looks that map up by the template ordinal of each card's view
 * type, so a template left out of it makes createViewHolder throw IllegalArgumentException when a
 * card of that template needs a view holder.
 */
package app.di.brief

import ads.cursor.AdPresenter
import analytics.listener.AnalyticsListener2
import android.app.Activity
import android.view.LayoutInflater
import app.ads.di.AdsRootComponent
import app.brief.listener.BriefItemCallbacks
import app.brief2.BriefListener
import app.briefs.BriefsSource
import app.briefs.SectionSelector
import app.callback2.ItemCallback
import app.factories.BriefAnimationGate
import app.factories.BriefSectionsRepository
import app.factories.CurrentSectionStore
import app.lifecycle.Cancellable
import app.sectionpage.SectionPageSource
import app.ui.backnav.ActivityBackPressListener
import brief.navigation.BriefRefreshPublisher
import com.ixvevel.etimes.common.activities.BriefActivity
import com.sybezo.brief.entity.item.BriefTemplate
import com.sybezo.brief.view.etimes.items.ETimesArticleItemViewHolderFactory
import com.sybezo.brief.view.etimes.items.ETimesContentConsumedItemViewHolderFactory
import com.sybezo.brief.view.etimes.items.ETimesPhotoItemViewHolderFactory
import com.sybezo.brief.view.etimes.items.ETimesPhotostoryItemViewHolderFactory
import com.sybezo.brief.view.etimes.items.EtimesVideoItemViewHolderFactory
import com.sybezo.brief.view.items.ArticleWithMrecItemViewHolderFactory
import com.sybezo.brief.view.items.DoubleArticleItemViewHolderFactory
import com.sybezo.brief.view.items.FullScreenAdItemViewHolderFactory
import com.sybezo.brief.view.items.MovieReviewItemViewHolderFactory
import com.sybezo.brief.view.items.NativeAdItemViewHolderFactory
import com.sybezo.brief.view.items.PrimeItemViewHolderFactory
import com.sybezo.brief.view.items.TextArticleItemViewHolderFactory
import com.sybezo.reader.app.features.home.brief.interactor.BriefAnalyticsTracker
import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformer
import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformerImpl
import com.sybezo.reader.app.features.home.brief.interactor.BriefItemStoreImpl
import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiser
import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiserImpl
import com.sybezo.reader.app.features.home.brief.interactor.BriefSectionPageLoaderFeedImpl
import com.sybezo.reader.app.features.home.brief.interactor.StubVisibilityChecker
import com.sybezo.segment.manager.SegmentViewHolderFactory
import sectionaction.SectionActionDependency
import signin.SignInVisibilityModifier
import ui.feed.actions.ActionCallback
import ui.feed.actions.SectionActionHandler

/**
 * The brief screen's bindings: each interface to its implementation, the activity's own objects,
 * and the view holder factory of each brief template.
 */
class BriefModule {

    /**
     * Narrows BriefActivity to Activity, so code that only needs a plain Activity gets this same
     * screen instance.
     */
    fun provideActivity(activity: BriefActivity): Activity = activity

    /**
     * Uses the activity's own inflater, so views inflated through it pick up the activity's theme
     * rather than the application's.
     */
    fun provideLayoutInflater(activity: BriefActivity): LayoutInflater = activity.layoutInflater

    /**
     * This is the only binding here that calls a constructor itself. Each call returns a new
     * BriefRefreshPublisher, so objects that must share one refresh stream have to receive the
     * same instance.
     */
    fun provideBriefConfig(): BriefRefreshPublisher = BriefRefreshPublisher()

    /**
     * CurrentSectionStore is handed out as SectionSelector, so both types reach the same object.
     */
    fun provideBriefCache(repository: CurrentSectionStore): SectionSelector = repository

    fun provideBriefFeed(interactor: BriefResponseOrganiserImpl): BriefResponseOrganiser = interactor

    fun provideBriefInteractor(interactor: BriefItemStoreImpl): BriefListener = interactor

    /**
     * BriefAnalyticsTracker is typed as AnalyticsListener2, so the screen's analytics events land
     * on that tracker.
     */
    fun provideBriefLoader(interactor: BriefAnalyticsTracker): AnalyticsListener2 = interactor

    fun provideBriefPageLoader(repository: BriefSectionsRepository): BriefsSource = repository

    fun provideBriefPresenter(interactor: StubVisibilityChecker): SignInVisibilityModifier = interactor

    fun provideBriefPresenterView(providerDependency: ActivityBackPressListener): ActionCallback = providerDependency

    fun provideBriefRepository(source: BriefAnimationGate): Cancellable = source

    /**
     * Item clicks and long clicks reach BriefItemCallbacks through this ItemCallback. Its
     * canHandle decides whether onItemClick calls handle, and the same answer is what
     * onItemLongClick returns.
     */
    fun provideBriefRouter(router: BriefItemCallbacks): ItemCallback = router

    fun provideBriefSectionLoader(impl: BriefSectionPageLoaderFeedImpl): SectionPageSource = impl

    fun provideBriefUseCase(interactor: BriefFeedTransformerImpl): BriefFeedTransformer = interactor

    fun provideBriefView(view: SectionActionDependency): SectionActionHandler = view

    /** The activity's ad loader, from the ads component bound to this activity. */
    fun provideScreen(config: AdsRootComponent, activity: BriefActivity): AdPresenter =
        config.adLoaderComponentFactory.bindActivity(activity).build().adLoader

    /** Which view holder draws each brief template. */
    fun provideViewHolderFactories(
        article: ETimesArticleItemViewHolderFactory,
        articleMrec: ArticleWithMrecItemViewHolderFactory,
        doubleArticle: DoubleArticleItemViewHolderFactory,
        movieReview: MovieReviewItemViewHolderFactory,
        prime: PrimeItemViewHolderFactory,
        contentConsumed: ETimesContentConsumedItemViewHolderFactory,
        video: EtimesVideoItemViewHolderFactory,
        photo: ETimesPhotoItemViewHolderFactory,
        fullScreenAd: FullScreenAdItemViewHolderFactory,
        nativeAd: NativeAdItemViewHolderFactory,
        textArticle: TextArticleItemViewHolderFactory,
        photoStory: ETimesPhotostoryItemViewHolderFactory
    ): Map<BriefTemplate, SegmentViewHolderFactory> = mapOf(
        BriefTemplate.Article to article,
        BriefTemplate.ArticleMrec to articleMrec,
        BriefTemplate.DoubleArticle to doubleArticle,
        BriefTemplate.MovieReview to movieReview,
        BriefTemplate.Prime to prime,
        BriefTemplate.ContentConsumed to contentConsumed,
        BriefTemplate.Video to video,
        BriefTemplate.Photo to photo,
        BriefTemplate.FullScreenAd to fullScreenAd,
        BriefTemplate.NativeAd to nativeAd,
        BriefTemplate.TextArticle to textArticle,
        BriefTemplate.PhotoStory to photoStory
    )
}
