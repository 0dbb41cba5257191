/*
 * Creates MovieReviewItemViewHolder objects, querying the stored provider for an AdViewBinder on
 * every call. The context, inflater and returned binder must all be non-null.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.sybezo.segment.manager.SegmentViewHolderFactory;
import javax.inject.Provider;

public final class MovieReviewItemViewHolderFactory implements SegmentViewHolderFactory {
    private final Provider<AdViewBinder> provider;

    public MovieReviewItemViewHolderFactory(Provider<AdViewBinder> provider) {
        this.provider = checkNotNull(provider, 1);
    }

    /**
     * Returns t unchanged if non-null. If t is null it throws NullPointerException, with i telling
     * which argument was missing.
     */
    private static <T> T checkNotNull(T t, int i) {
        if (t != null) {
            return t;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("@AutoFactory method argument is null but is not marked @Nullable. Argument index: ");
        stringBuilder.append(i);
        throw new NullPointerException(stringBuilder.toString());
    }

    @Override
    public MovieReviewItemViewHolder createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent ViewGroup is not checked and may arrive as null. A null result from
        // provider.get() is reported as index 4.
        return new MovieReviewItemViewHolder(checkNotNull(context, 1), checkNotNull(layoutInflater, 2), viewGroup, checkNotNull(this.provider.get(), 4));
    }
}
