/*
 * Forwards a host's lifecycle events to a TabsPresenter; once registered on a Lifecycle, each
 * annotated method is called for its event and calls the presenter method of the same name.
 */
package com.sybezo.brief.view.tabs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import presenter.TabsPresenter

/**
 * The presenter gets no events until this observer is added to a Lifecycle with addObserver.
 */
class ETimesBriefTabsLifecycleObserver(private val tabsPresenter: TabsPresenter) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        tabsPresenter.onCreate()
    }

    /**
     * ON_DESTROY is the last event a Lifecycle sends.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        tabsPresenter.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        tabsPresenter.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        tabsPresenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        tabsPresenter.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        tabsPresenter.onStop()
    }
}
