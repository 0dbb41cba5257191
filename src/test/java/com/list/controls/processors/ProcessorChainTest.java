package com.list.controls.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.interfaces.Listable;
import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed.BasePageRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessorChainTest {

    private static Page<BusinessObject> newPage() {
        return new Page<>(new Listable<BusinessObject>() {
            private int page = 1;
            @Override public void onDettach() { }
            @Override public void setPage(int page) { this.page = page; }
            @Override public int getPage() { return page; }
            @Override public String getNextPageUrl() { return null; }
            @Override public int getTotalPages() { return 3; }
            @Override public ArrayList<BusinessObject> getList() { return new ArrayList<>(); }
        });
    }

    /** Notes the order in which pages pass it. */
    private static class Recording extends BasePageProcessor<Page> {
        private final String name;
        private final List<String> log;

        Recording(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void process(Page page, PageRequest request, PageProcessorListener listener) {
            super.process(page, request, listener);
            log.add(name + request.getPageNumber());
            sendResult(page, request);
        }
    }

    @Test
    public void pageRunsThroughEveryProcessorInOrderThenReachesTheListener() {
        List<String> log = new ArrayList<>();
        Page<BusinessObject> page = newPage();
        ProcessController<BasePageProcessor, Page> controller = new ProcessController<>(
                new ArrayList<>(Arrays.asList(new Recording("a", log), new DefaultProcessor(), new Recording("b", log))),
                page);
        List<Object> delivered = new ArrayList<>();
        controller.setListener((processed, request) -> delivered.add(processed));

        controller.dispatch(page, new PageRequest(2, 0));

        assertEquals(Arrays.asList("a2", "b2"), log);
        assertEquals(1, delivered.size());
        assertSame(page, delivered.get(0));
    }

    @Test
    public void destroyedOwnerStopsDeliveries() {
        Page<BusinessObject> page = newPage();
        ProcessController<BasePageProcessor, Page> controller = new ProcessController<>(
                new ArrayList<>(Arrays.asList(new DefaultProcessor(), new AdPageProcessor())), page);
        List<Object> delivered = new ArrayList<>();
        controller.setListener((processed, request) -> delivered.add(processed));

        page.onDestroy();
        controller.dispatch(page, new PageRequest(1, 0));

        assertEquals(0, delivered.size());
    }

    @Test
    public void presenterChainHandsThePageOnThroughItsProcessors() {
        Page<BusinessObject> page = newPage();
        PageProcessorChain<PageProcessor, Page> chain = new PageProcessorChain<>(
                new ArrayList<PageProcessor>(Arrays.asList(new DefaultPageProcessor(), new DefaultPageProcessor())), page);
        List<Object> delivered = new ArrayList<>();
        chain.setCallback((processed, request) -> delivered.add(processed));

        chain.process(page, null);

        assertEquals(1, delivered.size());
        assertSame(page, delivered.get(0));
    }
}
