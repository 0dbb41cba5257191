/*
 * Runs a page through a chain of processors and reports the result to one listener. The
 * constructor adds the processors in list order and makes the controller the listener of the last
 * one. dispatch then feeds the first processor, and the chain's output comes back through
 * onProcessed. On the owner's ON_DESTROY the chain and listener are dropped, after which dispatch
 * and addProcessor do nothing.
 */
package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import chain.ProcessorChain;

import com.list.controls.data.requests.PageRequest;

import java.util.ArrayList;

public class ProcessController<PROCESSOR extends BasePageProcessor,PAGE extends LifecycleOwner> implements PageProcessorListener<PAGE> , LifecycleObserver {
    private ProcessorChain<PROCESSOR,PAGE> processorChain;
    private PageProcessorListener listener;

    public ProcessController(ArrayList<PROCESSOR> processors,LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        processorChain = new ProcessorChain<>();
        // With a null or empty list the chain stays empty and dispatch is a no-op.
        if(processors != null && processors.size() > 0){
            for(int i = 0; i < processors.size(); i++){
                processorChain.add(processors.get(i));
            }
            processorChain.getLast().setListener(this);
        }
    }

    public void dispatch(PAGE pages, PageRequest pageRequest){
        if(processorChain != null && !processorChain.isEmpty()){
            processorChain.getFirst().handle(pages, pageRequest);
        }
    }

    @Override
    public void onProcessed(PAGE pages, PageRequest pageRequest) {
        if(listener != null){
            listener.onProcessed(pages, pageRequest);
        }
    }

    public void setListener(PageProcessorListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the chain is empty.
     */
    public void addProcessor(BasePageProcessor basePageProcessor){
        if(processorChain != null && !processorChain.isEmpty()){
            ((ProcessorChain) processorChain).insert(basePageProcessor);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestory(){
        listener = null;
        processorChain = null;
    }
}
