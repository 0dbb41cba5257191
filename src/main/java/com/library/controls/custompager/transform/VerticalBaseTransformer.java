package com.library.controls.custompager.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the vertical pager's page transformers. The pager lays pages out side by side; this
 * takes each page back to its place and, when paging is enabled, moves it by its position times
 * the page height, so that pages slide from top to bottom. onTransform adds its own effect in
 * between, its vertical translation counting from the page's slot.
 */
public abstract class VerticalBaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return true;
    }

    protected boolean hideOffscreenPages() {
        return true;
    }

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position * view.getWidth());
        view.setTranslationY(0f);
        boolean offscreen = position <= -1f || position >= 1f;
        view.setAlpha(hideOffscreenPages() && offscreen ? 0f : 1f);
        onTransform(view, position);
        if (isPagingEnabled()) {
            view.setTranslationY(view.getTranslationY() + position * view.getHeight());
        }
    }
}
