/*
 * Passes each page through: process registers with the base class and sends the same page and
 * request straight back to the listener.
 */
package com.list.controls.processors;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;

public class DefaultProcessor extends BasePageProcessor<Page> {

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
