/*
 * Adds nothing to BaseRecyclerView: each of the three constructors passes its arguments straight
 * to the matching parent constructor, so the item click listener works the same way.
 */
package com.recyclercontrols.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The list pages' RecyclerView.
 */
public class CustomRecyclerView extends BaseRecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
