/*
 * Exposes each font implementation under its interface type by returning the argument unchanged. A
 * caller asking for the interface therefore gets that exact instance, and no method creates, wraps
 * or caches anything.
 */
package app.di.providers

import app.fonts2.FetchFontFromAsset
import app.fonts2.FetchFontFromCache
import app.fonts2.FetchFontFromFontService
import app.fonts2.FontMapProvider
import app.fonts2.TypefaceBuilder
import app.font3.CachedFontFetcher
import app.font3.ContextFontFetcher
import app.font3.DownloadingFontFetcher
import app.font3.FontMappingSource
import app.font3.FontStyleBuilder

class FontGatewayModule {

    /**
     * Assets are read through ContextFontFetcher; each other method pairs one implementation with
     * one interface the same way.
     */
    fun provideFetchFontFromAsset(assetsGatewayImpl: ContextFontFetcher): FetchFontFromAsset {
        return assetsGatewayImpl
    }

    fun provideFetchFontFromCache(fontCacheGatewayImpl: CachedFontFetcher): FetchFontFromCache {
        return fontCacheGatewayImpl
    }

    fun provideTypefaceBuilder(fontStyleDecoderGatewayImpl: FontStyleBuilder): TypefaceBuilder {
        return fontStyleDecoderGatewayImpl
    }

    fun provideFontMapProvider(fontMappingDecodeGatewayImpl: FontMappingSource): FontMapProvider {
        return fontMappingDecodeGatewayImpl
    }

    fun provideFetchFontFromFontService(fontServiceGatewayImpl: DownloadingFontFetcher): FetchFontFromFontService {
        return fontServiceGatewayImpl
    }
}
