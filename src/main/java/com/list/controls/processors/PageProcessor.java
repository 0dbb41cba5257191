/*
 * Base for steps that process a page: attach stores the callback and ties the processor to the
 * page's lifecycle, and subclasses report results through notifyCallback.
 */
package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.feed.BasePageRequest;

public abstract class PageProcessor<PAGE extends LifecycleOwner> implements LifecycleObserver {

	private ProcessorCallback<PAGE> callback;
	private LifecycleOwner page;
	protected boolean destroyed;

	protected void notifyCallback(PAGE page,BasePageRequest request) {
		if (callback != null) {
			callback.onProcessed(page,request);
		}
	}

	public void attach(PAGE page,BasePageRequest request,ProcessorCallback callback) {
		// Resetting the flag lets a processor that was destroyed earlier be attached again.
		destroyed = false;
		this.callback = callback;
		this.page = page;
		page.getLifecycle().addObserver(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	protected void onDestroy(){
		// With the callback cleared, notifyCallback drops any result that arrives later.
		destroyed = true;
		callback = null;
		if (page!=null) {
			page.getLifecycle().removeObserver(this);
		}
	}
	
}
