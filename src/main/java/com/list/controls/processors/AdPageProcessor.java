/*
 * Returns each page unchanged: process registers through the base class and then sends the same
 * page back to the listener at once, and the ON_RESUME hook does nothing.
 */
package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;

public class AdPageProcessor extends BasePageProcessor<Page> {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void startProcess() {

    }

    @Override
    public void process(Page page, PageRequest pageRequest, PageProcessorListener pageProcessorListener) {
        super.process(page, pageRequest, pageProcessorListener);

        sendResult(page, pageRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
