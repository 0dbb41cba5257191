/*
 * Wraps a Listable page source with its own lifecycle and a list of active items, so processors
 * can observe the page and be released when it is destroyed. The lifecycle starts in the created
 * state, and the host must call onPause, onResume and onDestroy to move it on.
 */
package com.list.controls.data.page;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.interfaces.Listable;
import com.list.controls.data.interfaces.PageStateNotifier;

import java.io.Serializable;
import java.util.ArrayList;

public class Page<LIST_ITEM extends BusinessObject> extends PageStateNotifier implements LifecycleOwner, Serializable {
    
    private LifecycleRegistry mLifecycleRegistry;
    public Listable<LIST_ITEM> mListable;

    public ArrayList<LIST_ITEM> pageActiveItems;

    public Page(Listable<LIST_ITEM> listable) {
        mListable = listable;
        mLifecycleRegistry = new LifecycleRegistry(
                this);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        pageActiveItems = new ArrayList<>();
    }

    public Listable<LIST_ITEM> getListable() {
        return mListable;
    }

    public int getPage() {
        // Delegates to the listable, which must be non-null.
        return mListable.getPage();
    }

    public void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onResume() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onDestroy() {
        // Observers registered on this lifecycle, such as page processors, run their ON_DESTROY
        // handlers from this event.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Returns the list itself, not a copy, so callers' changes show up in the page.
     */
    public ArrayList<LIST_ITEM> getPageActiveItems() {
        return pageActiveItems;
    }
}
