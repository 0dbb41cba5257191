/*
 * Dependency component that hands out a CustomFontApplier.Builder. Its nested Builder takes a
 * context and three font-related gateways through chained setters, each returning the builder,
 * before build creates the component.
 */
package app.di3

import android.content.Context
import app.di.providers.CustomFontApplier
import app.fonts2.FontCountProvider
import app.fonts2.FontSource
import app.fonts2.LangIdProvider

interface AppComponent {

    fun getRootStyleProvider(): CustomFontApplier.Builder


    interface Builder {

        fun setContext(context: Context): Builder

        fun setAppFontGateway(appFontGateway: FontSource): Builder

        fun setFontMappingFileGateway(
            fontMappingFileGateway: FontCountProvider
        ): Builder

        fun setNpDesignAppInfoGateway(
            npDesignAppInfoGateway: LangIdProvider
        ): Builder

        fun build(): AppComponent
    }
}
