/*
 * Leaves the page unchanged: as soon as it is attached, it hands the page and request straight to
 * its callback.
 */
package com.list.controls.processors;

import app.feed.BasePageRequest;

import com.list.controls.data.page.Page;

public class DefaultPageProcessor extends PageProcessor<Page> {

    @Override
    public void attach(Page page,BasePageRequest request, ProcessorCallback callback) {
        super.attach(page,request, callback);
        notifyCallback(page,request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
