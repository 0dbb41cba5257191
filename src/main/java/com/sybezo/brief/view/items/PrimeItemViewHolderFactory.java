/*
 * Builds PrimeItemViewHolder objects from a context, an inflater and a parent. Unlike the other
 * factories, it has no AdViewBinder to fetch and keeps no state.
 */
package com.sybezo.brief.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.sybezo.segment.manager.SegmentViewHolderFactory;

public final class PrimeItemViewHolderFactory implements SegmentViewHolderFactory {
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
    public PrimeItemViewHolder createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The context and inflater are checked as indices 1 and 2. The parent ViewGroup is passed
        // unchecked and may be null.
        return new PrimeItemViewHolder(checkNotNull(context, 1), checkNotNull(layoutInflater, 2), viewGroup);
    }
}
