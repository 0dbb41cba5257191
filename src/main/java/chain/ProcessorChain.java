package chain;

import androidx.lifecycle.LifecycleOwner;

import com.list.controls.data.requests.PageRequest;
import com.list.controls.processors.BasePageProcessor;
import com.list.controls.processors.PageProcessorListener;

import java.util.ArrayList;

/**
 * The processors of a ProcessController in order: each node has its processor process the page
 * and hands the result on to the next node; the last node reports to its listener.
 */
public class ProcessorChain<PROCESSOR extends BasePageProcessor, PAGE extends LifecycleOwner> {

    private final ArrayList<Node> nodes = new ArrayList<>();

    public class Node implements PageProcessorListener<PAGE> {
        final BasePageProcessor processor;
        private PageProcessorListener listener;

        Node(BasePageProcessor processor) {
            this.processor = processor;
        }

        @SuppressWarnings("unchecked")
        public void handle(PAGE page, PageRequest request) {
            processor.process(page, request, this);
        }

        public void setListener(PageProcessorListener listener) {
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onProcessed(PAGE page, PageRequest request) {
            int index = nodes.indexOf(this);
            if (index >= 0 && index + 1 < nodes.size()) {
                nodes.get(index + 1).handle(page, request);
            } else if (listener != null) {
                listener.onProcessed(page, request);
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
     * Appends a processor; it becomes the last node and takes over the chain's listener.
     */
    public void insert(BasePageProcessor processor) {
        PageProcessorListener listener = getLast().listener;
        getLast().setListener(null);
        nodes.add(new Node(processor));
        getLast().setListener(listener);
    }
}
