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

/**
 * Each method returns its argument unchanged, binding one implementation to its gateway interface.
 * No new instance is created here.
 */
class FontGatewayModule {

    /**
     * Marked internal, so these bindings are visible only within the same Kotlin module.
     */
    internal fun provideAssetsGateway(assetsGatewayImpl: ContextFontFetcher): FetchFontFromAsset {
        return assetsGatewayImpl
    }

    internal fun provideFontCacheGateway(fontCacheGatewayImpl: CachedFontFetcher): FetchFontFromCache {
        return fontCacheGatewayImpl
    }

    internal fun provideFontStyleDecoderGateway(fontStyleDecoderGatewayImpl: FontStyleBuilder): TypefaceBuilder {
        return fontStyleDecoderGatewayImpl
    }

    internal fun provideFontMappingGateway(fontMappingDecodeGatewayImpl: FontMappingSource): FontMapProvider {
        return fontMappingDecodeGatewayImpl
    }

    internal fun provideFontServiceGateway(fontServiceGatewayImpl: DownloadingFontFetcher): FetchFontFromFontService {
        return fontServiceGatewayImpl
    }
}
