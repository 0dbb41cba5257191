/*
 * Supplies the SectionPageSource binding by passing a BriefSectionPageLoaderFeedImpl, fetched from
 * its provider, to BriefModule.provideBriefSectionLoader. Consumers depend only on the interface,
 * and the module chooses what implements it. Create wires the module and provider once, and get
 * builds on demand.
 */
package app.di.brief;

import app.sectionpage.SectionPageSource;
import com.sybezo.reader.app.features.home.brief.interactor.BriefSectionPageLoaderFeedImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefSectionLoaderFactory implements Factory<SectionPageSource> {
    private final BriefModule module;

    private final Provider<BriefSectionPageLoaderFeedImpl> feedProvider;

    public ProvideBriefSectionLoaderFactory(
            BriefModule module, Provider<BriefSectionPageLoaderFeedImpl> feedProvider) {
        this.module = module;
        this.feedProvider = feedProvider;
    }

    @Override
    public SectionPageSource get() {
        return provideBriefSectionLoader(module, feedProvider.get());
    }

    public static ProvideBriefSectionLoaderFactory create(
            BriefModule module, Provider<BriefSectionPageLoaderFeedImpl> feedProvider) {
        return new ProvideBriefSectionLoaderFactory(module, feedProvider);
    }

    public static SectionPageSource provideBriefSectionLoader(
            BriefModule instance, BriefSectionPageLoaderFeedImpl impl) {
        // checkNotNullFromProvides throws if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefSectionLoader(impl));
    }
}
