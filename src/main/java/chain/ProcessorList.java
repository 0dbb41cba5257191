package chain;

import androidx.lifecycle.LifecycleOwner;

import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;

import java.util.ArrayList;

import app.feed.BasePageRequest;

/**
 * The processors of a PageProcessorChain in order: each node attaches its processor to the page
 * and hands the processed page on to the next node; the last node reports to its callback.
 */
public class ProcessorList<PROCESSOR extends PageProcessor, PAGE extends LifecycleOwner> {

    private final ArrayList<Node> nodes = new ArrayList<>();

    public class Node implements ProcessorCallback<PAGE> {
        final PROCESSOR processor;
        private ProcessorCallback callback;

        Node(PROCESSOR processor) {
            this.processor = processor;
        }

        @SuppressWarnings("unchecked")
        public void process(PAGE page, BasePageRequest request) {
            processor.attach(page, request, this);
        }

        public void setCallback(ProcessorCallback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onProcessed(PAGE page, BasePageRequest request) {
            int index = nodes.indexOf(this);
            if (index >= 0 && index + 1 < nodes.size()) {
                nodes.get(index + 1).process(page, request);
            } else if (callback != null) {
                callback.onProcessed(page, request);
            }
        }
    }

    public void add(PROCESSOR processor) {
        nodes.add(new Node(processor));
    }

    public Node getFirst() {
        return nodes.get(0);
    }

    public Node getLast() {
        return nodes.get(nodes.size() - 1);
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    /**
     * Takes the processor out of the chain; a removed last node passes its callback to the new
     * last one.
     */
    public void remove(PageProcessor processor) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).processor == processor) {
                Node removed = nodes.remove(i);
                if (i == nodes.size() && !nodes.isEmpty()) {
                    getLast().setCallback(removed.callback);
                }
                return;
            }
        }
    }
}
