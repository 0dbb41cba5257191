/*
 * Finds a typeface for a resolved font style by walking a chain of sources, then turns the
 * FontObject it finds into a TextStyleProperty. Each load method fetches a FontObject and flatMaps
 * it through a paired inner Function. If the object reports typefaceUnavailable, the Function
 * calls the next load method; otherwise it wraps createTypefaceInfo in a Callable. The mapper
 * names do not match the source they handle, so the order comes only from which load method each
 * mapper calls. The last step, the app lookup of fallbackFont, builds the property without
 * checking availability.
 */
package app.font

import app.font2.FontObject
import app.font2.FontStyleInfo
import app.font4.AppFontLoader
import app.font4.AssetFontFetcher
import app.font4.CacheFontFetcher
import app.font4.FontServiceFetcher
import app.textstyle.TextStyleInfo
import app.textstyle.TextStyleProperty
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import java.util.concurrent.Callable

class FontTypefaceProvider(
        private val fontCacheInteractor: CacheFontFetcher,
        private val assetsInteractor: AssetFontFetcher,
        private val fontServiceInteractor: FontServiceFetcher,
        private val appFontInteractor: AppFontLoader,
        private val backgroundThreadScheduler: Scheduler,
        private val mainThreadScheduler: Scheduler) {

    /**
     * Handles the result of the app lookup by primary name, from loadAppTypeface with fallback
     * false. A miss moves on to the font service.
     */
    private inner class AssetMapper(private val fontStyleInfo: FontStyleInfo,
                                    private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadServiceTypeface(fontStyleInfo, textStyleInfo)

                } else {
                    // fromCallable runs createTypefaceInfo only when flatMap subscribes, on the
                    // thread that delivered the FontObject.
                    Observable.fromCallable(AssetCallable(it))
                }

        private inner class AssetCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    /**
     * Handles the asset lookup by primary name. A miss moves on to the app lookup of the same
     * name.
     */
    private inner class AssetFallbackMapper(private val fontStyleInfo: FontStyleInfo,
                                            private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadAppTypeface(fontStyleInfo, textStyleInfo, false)

                } else {
                    Observable.fromCallable(AssetFallbackCallable(it))
                }

        private inner class AssetFallbackCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    /**
     * Handles the asset lookup of fallbackFont. A miss goes to the final app lookup of
     * fallbackFont, which has no further step.
     */
    private inner class FallbackMapper(private val fontStyleInfo: FontStyleInfo,
                                       private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadAppTypeface(fontStyleInfo, textStyleInfo, true)

                } else {
                    Observable.fromCallable(FallbackCallable(it))
                }

        private inner class FallbackCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    /**
     * Handles appFontInteractor.fetchFontFallback for the primary name. A miss moves on to the
     * assets for that name.
     */
    private inner class AppFontMapper(private val fontStyleInfo: FontStyleInfo,
                                      private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadAssetFallbackTypeface(fontStyleInfo, textStyleInfo)

                } else {
                    Observable.fromCallable(AppFontCallable(it))
                }

        private inner class AppFontCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    /**
     * First step of the chain. A cache miss goes to appFontInteractor.fetchFontFallback.
     */
    private inner class CacheMapper(private val fontStyleInfo: FontStyleInfo,
                                    private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadAppFontTypeface(fontStyleInfo, textStyleInfo)

                } else {
                    Observable.fromCallable(CacheCallable(it))
                }

        private inner class CacheCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    /**
     * Handles the font service result. A miss switches to fallbackFont, starting again with the
     * assets.
     */
    private inner class ServiceMapper(private val fontStyleInfo: FontStyleInfo,
                                      private val textStyleInfo: TextStyleInfo)
    : Function<FontObject, Observable<TextStyleProperty>> {

        override fun apply(it: FontObject): Observable<TextStyleProperty> =
                if (it.typefaceUnavailable) {
                    loadAssetTypeface(fontStyleInfo, textStyleInfo)

                } else {
                    Observable.fromCallable(ServiceCallable(it))
                }

        private inner class ServiceCallable(private val fontObject: FontObject)
        : Callable<TextStyleProperty> {
            override fun call(): TextStyleProperty =
                    createTypefaceInfo(fontObject, fontStyleInfo, textStyleInfo)
        }
    }

    // Starts at the cache; each source that has no typeface hands over to the next one.
    fun getTypeface(textStyleInfo: TextStyleInfo,
                    fontStyleInfo: FontStyleInfo): Observable<TextStyleProperty> {
        // Order on misses: cache, app fetchFontFallback, assets, app fetchFont and service, all by
        // fontName, then assets and app fetchFont by fallbackFont. One request can make up to
        // seven lookups.
        return loadCachedTypeface(fontStyleInfo, textStyleInfo)
    }

    private fun loadAppTypeface(fontStyleInfo: FontStyleInfo,
                                textStyleInfo: TextStyleInfo,
                                fallback: Boolean): Observable<TextStyleProperty> {
        // The flag picks which name is asked for; the fallback lookup is the last source and
        // builds the property from whatever the app returns, the other goes through AssetMapper.
        val fontName = if (fallback) fontStyleInfo.fallbackFont else fontStyleInfo.fontName
        // subscribeOn moves the fetch to the background scheduler. observeOn delivers its result,
        // and so the mapper below, on the main scheduler.
        val appFont = appFontInteractor.fetchFont(fontName)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(mainThreadScheduler)
        if (fallback) {
            return appFont.map { createTypefaceInfo(it, fontStyleInfo, textStyleInfo) }
        }
        return appFont.flatMap(AssetMapper(fontStyleInfo, textStyleInfo))
    }

    private fun loadServiceTypeface(fontStyleInfo: FontStyleInfo,
                                    textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        // Reached only after the cache, both app lookups and the assets have all missed for
        // fontName.
        return fontServiceInteractor.fetchFont(fontStyleInfo.fontName)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(mainThreadScheduler)
                .flatMap(ServiceMapper(fontStyleInfo, textStyleInfo))
    }

    private fun loadAssetFallbackTypeface(fontStyleInfo: FontStyleInfo,
                                          textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        // Same asset fetch as loadAssetTypeface but for fontName, and a miss here goes to the app
        // instead of the service.
        return assetsInteractor.fetchFont(fontStyleInfo.fontName)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(mainThreadScheduler)
                .flatMap(AssetFallbackMapper(fontStyleInfo, textStyleInfo))
    }

    private fun loadAssetTypeface(fontStyleInfo: FontStyleInfo,
                                  textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        // Switches to fallbackFont and is reached only after the service misses.
        return assetsInteractor.fetchFont(fontStyleInfo.fallbackFont)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(mainThreadScheduler)
                .flatMap(FallbackMapper(fontStyleInfo, textStyleInfo))
    }

    private fun loadCachedTypeface(fontStyleInfo: FontStyleInfo,
                                   textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        // No subscribeOn or observeOn is applied here or in loadAppFontTypeface, unlike the later
        // steps. Threading for these two lookups is whatever the fetcher and subscriber give.
        return fontCacheInteractor.fetchFont(fontStyleInfo.fontName)
                .flatMap(CacheMapper(fontStyleInfo, textStyleInfo))
    }

    private fun loadAppFontTypeface(fontStyleInfo: FontStyleInfo,
                                    textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        return appFontInteractor.fetchFontFallback(fontStyleInfo.fontName)
                .flatMap(AppFontMapper(fontStyleInfo, textStyleInfo))
    }

    /**
     * Example: textSize 14 with textSizeMultiplier 1.5 gives a size of 21. lineSpacingMultiplier
     * passes through from the style unchanged.
     */
    private fun createTypefaceInfo(fontObject: FontObject,
                                   fontStyleInfo: FontStyleInfo,
                                   textStyleInfo: TextStyleInfo): TextStyleProperty =
            TextStyleProperty(
                    fontObject.mTypeface,
                    fontStyleInfo.lineSpacingMultiplier,
                    textStyleInfo.textSize * fontStyleInfo.textSizeMultiplier)

}
