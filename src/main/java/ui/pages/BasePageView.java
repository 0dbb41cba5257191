/*
 * Gives a page view its own Lifecycle driven by window attachment. The constructor runs configure
 * with the builder, then createView, then registers for attach and detach events, and only then
 * creates the LifecycleRegistry. Attaching moves the lifecycle to RESUMED and detaching sends
 * ON_DESTROY, so observers added by subclasses receive their destroy callbacks when the view
 * leaves the window. Subclasses must not use lifecycleRegistry inside configure or createView,
 * because it is still null there.
 */
package ui.pages;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Base class for page views
 *
 * @param <T> Data model
 * @param <U> View object to display data
 */

public abstract class BasePageView<T, U extends View, BUILDER> implements LifecycleOwner, View.OnAttachStateChangeListener {
    protected T model;
    protected U view;
    protected LifecycleRegistry lifecycleRegistry;

    public BasePageView(Context context, BUILDER builder) {
        // configure runs first so createView can rely on the fields it sets.
        configure(builder);
        view = createView(context);
        view.addOnAttachStateChangeListener(this);
        lifecycleRegistry = new LifecycleRegistry(this);
    }


    /**
     * Configure class properties
     */
    protected abstract void configure(BUILDER builder);

    /**
     * Create view object
     */
    protected abstract U createView(Context context);

    /**
     * Return view object
     */
    public U getView() {
        return view;
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Log.d("BasePageView", "onViewAttachedToWindow");
        // Moving the registry to RESUMED also dispatches the earlier create and start events to
        // observers.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Log.d("BasePageView", "onViewDetachedFromWindow");
        // Detaching is treated as destruction rather than a pause.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
