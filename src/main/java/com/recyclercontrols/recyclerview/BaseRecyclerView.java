package com.recyclercontrols.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.item.ItemActionListener;

/**
 * A RecyclerView that holds the click listener for its items, which the adapters read back from
 * the item's parent when they bind it.
 */
public class BaseRecyclerView extends RecyclerView {

    private ItemActionListener mInterceptItemClickListener;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptItemClickListener(ItemActionListener listener) {
        mInterceptItemClickListener = listener;
    }

    public ItemActionListener getmInterceptItemClickListener() {
        return mInterceptItemClickListener;
    }
}
