package com.list.controls.processors;

import androidx.lifecycle.LifecycleOwner;

import com.list.controls.data.requests.PageRequest;

/**
 * Receives a page once a BasePageProcessor has processed it.
 */
public interface PageProcessorListener<PAGE extends LifecycleOwner> {

    void onProcessed(PAGE page, PageRequest pageRequest);
}
