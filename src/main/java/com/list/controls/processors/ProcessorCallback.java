/*
 * Receives a page and the request it came from once processing ends.
 */
package com.list.controls.processors;

import androidx.lifecycle.LifecycleOwner;

import app.feed.BasePageRequest;

public interface ProcessorCallback<PAGE extends LifecycleOwner> {

	public void onProcessed(PAGE page,BasePageRequest request);
}
