/*
 * Wires the font stack by hand and implements the AppComponent builder and component contracts.
 * The builder collects a context and three gateways and refuses to build until all four are set.
 * The component constructor then creates one chain of font fetchers and one style provider and
 * combines them into a single FontResolver. Every CustomFontApplier the component makes gives each
 * FontTextView that same resolver object.
 */
package fontcomponent;

import android.content.Context;

import app.di.providers.CustomFontApplier;
import app.di3.AppComponent;
import app.font.FontResolver;
import app.font.FontStyleProvider;
import app.font.FontTypefaceProvider;
import app.font3.CachedFontFetcher;
import app.font3.ContextFontFetcher;
import app.font3.DownloadingFontFetcher;
import app.font3.FontMappingSource;
import app.font3.FontStyleBuilder;
import app.font4.AppFontLoader;
import app.font4.AssetFontFetcher;
import app.font4.CacheFontFetcher;
import app.font4.FontMappingDecoder;
import app.font4.FontServiceFetcher;
import app.font4.FontStyleDecoder;
import app.fonts2.FontCountProvider;
import app.fonts2.FontSource;
import app.fonts2.LangIdProvider;
import app.widget.FontTextView;
import font2.FontRequestManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The font component (app.di3.AppComponent), written by hand in the style of a generated
 * component: the builder takes the context and the three font gateways, and the component's
 * subcomponent builder makes the CustomFontApplier that hands each FontTextView its FontResolver.
 * One FontResolver serves the whole component, so the font cache and the font service requests
 * are shared.
 */
public final class FontComponentBuilder implements AppComponent.Builder {

    /**
     * Filled in by the setters or their with* aliases and read only while the component is being
     * built.
     */
    private Context context;
    private FontSource appFontGateway;
    private FontCountProvider fontMappingFileGateway;
    private LangIdProvider npDesignAppInfoGateway;

    private FontComponentBuilder() {
    }

    public static FontComponentBuilder newBuilder() {
        return new FontComponentBuilder();
    }

    /**
     * The with* methods are alternate names for the interface setters and return the same builder,
     * so the two styles can be mixed in one chain.
     */
    public FontComponentBuilder withFontDefaults(LangIdProvider langIdProvider) {
        return setNpDesignAppInfoGateway(langIdProvider);
    }

    public FontComponentBuilder withTextStyles(FontCountProvider fontCountProvider) {
        return setFontMappingFileGateway(fontCountProvider);
    }

    public FontComponentBuilder withFontLoader(FontSource fontSource) {
        return setAppFontGateway(fontSource);
    }

    public FontComponentBuilder withContext(Context context) {
        return setContext(context);
    }

    @Override
    public FontComponentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public FontComponentBuilder setAppFontGateway(FontSource appFontGateway) {
        this.appFontGateway = appFontGateway;
        return this;
    }

    @Override
    public FontComponentBuilder setFontMappingFileGateway(FontCountProvider fontMappingFileGateway) {
        this.fontMappingFileGateway = fontMappingFileGateway;
        return this;
    }

    @Override
    public FontComponentBuilder setNpDesignAppInfoGateway(LangIdProvider npDesignAppInfoGateway) {
        this.npDesignAppInfoGateway = npDesignAppInfoGateway;
        return this;
    }

    @Override
    public FontComponent build() {
        // All four inputs are checked together, so a missing one fails here with
        // IllegalStateException, not later inside the font classes.
        if (context == null || appFontGateway == null || fontMappingFileGateway == null || npDesignAppInfoGateway == null) {
            throw new IllegalStateException("context and the three font gateways must be set");
        }
        return new FontComponent(this);
    }

    /** The built component. */
    public static final class FontComponent implements AppComponent {

        private final FontResolver fontResolver;

        /**
         * Builds the whole graph eagerly, once, when build() is called. Nothing here is created
         * lazily per text view.
         */
        private FontComponent(FontComponentBuilder builder) {
            // This one cache instance goes both to FontRequestManager and to CacheFontFetcher.
            // Fonts the request manager stores can then be read back through the cache fetcher.
            CachedFontFetcher fontCache = new CachedFontFetcher();
            // Requests are given the io scheduler for their work and the main thread for their
            // results.
            FontRequestManager fontRequestManager = new FontRequestManager(builder.context,
                    Schedulers.io(), AndroidSchedulers.mainThread(), fontCache);
            FontTypefaceProvider fontTypefaceProvider = new FontTypefaceProvider(
                    new CacheFontFetcher(fontCache),
                    new AssetFontFetcher(new ContextFontFetcher(builder.context)),
                    new FontServiceFetcher(new DownloadingFontFetcher(fontRequestManager, Schedulers.io())),
                    new AppFontLoader(builder.appFontGateway),
                    Schedulers.io(),
                    AndroidSchedulers.mainThread());
            // Style decoding and the mapping file (read through the context and
            // fontMappingFileGateway) stay separate from typeface fetching.
            FontStyleProvider fontStyleProvider = new FontStyleProvider(
                    new FontStyleDecoder(new FontStyleBuilder()),
                    new FontMappingDecoder(new FontMappingSource(builder.context, builder.fontMappingFileGateway)));
            fontResolver = new FontResolver(builder.npDesignAppInfoGateway, fontTypefaceProvider, fontStyleProvider);
        }

        /** The builder of the applier subcomponent. */
        public CustomFontApplier.Builder createSubcomponent() {
            // Just another name for getRootStyleProvider; both return a new builder on each call.
            return getRootStyleProvider();
        }

        @Override
        public CustomFontApplier.Builder getRootStyleProvider() {
            // Each builder and applier is a new object, but every one of them captures the
            // component's single fontResolver field.
            return new CustomFontApplier.Builder() {
                @Override
                public CustomFontApplier build() {
                    return new CustomFontApplier() {
                        @Override
                        public void applyFont(FontTextView customFontTextView) {
                            // Assigns the view's field directly with no further call on the view,
                            // so the view only uses the resolver later, when it asks for its
                            // style.
                            customFontTextView.mTextStyleProvider = fontResolver;
                        }
                    };
                }
            };
        }
    }
}
