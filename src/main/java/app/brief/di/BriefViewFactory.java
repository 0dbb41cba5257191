/*
 * Dagger factory that builds a BriefView from a context, a layout inflater and a map from brief
 * templates to segment view holder factories. The instance keeps three providers, and get passes
 * their current values to the static newInstance, so every call yields a new BriefView. The static
 * create wraps the constructor so generated code can build the factory from providers.
 */
package app.brief.di;

import android.content.Context;
import android.view.LayoutInflater;

import javax.inject.Provider;

import com.sybezo.brief.entity.item.BriefTemplate;
import com.sybezo.segment.manager.SegmentViewHolderFactory;

import dagger.internal.Factory;

import java.util.Map;

public final class BriefViewFactory implements Factory<BriefView> {
    private final Provider<Context> contextProvider;
    private final Provider<LayoutInflater> inflaterProvider;
    private final Provider<Map<BriefTemplate, SegmentViewHolderFactory>> templateMapProvider;

    public BriefViewFactory(Provider<Context> provider, Provider<LayoutInflater> provider2, Provider<Map<BriefTemplate, SegmentViewHolderFactory>> provider3) {
        this.contextProvider = provider;
        this.inflaterProvider = provider2;
        this.templateMapProvider = provider3;
    }

    @Override
    public BriefView get() {
        // Providers are read on each call rather than at construction, so every BriefView gets
        // freshly resolved dependencies.
        return newInstance(this.contextProvider.get(), this.inflaterProvider.get(), this.templateMapProvider.get());
    }

    public static BriefViewFactory create(Provider<Context> provider, Provider<LayoutInflater> provider2, Provider<Map<BriefTemplate, SegmentViewHolderFactory>> provider3) {
        return new BriefViewFactory(provider, provider2, provider3);
    }

    public static BriefView newInstance(Context context, LayoutInflater layoutInflater, Map<BriefTemplate, SegmentViewHolderFactory> map) {
        return new BriefView(context, layoutInflater, map);
    }
}
