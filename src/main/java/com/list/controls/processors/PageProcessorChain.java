/*
 * Runs a page through an ordered list of processors. process starts at the first one, the last one
 * reports back to this chain, and the chain forwards the result to the callback set by
 * setCallback. It watches the owner's lifecycle and drops its processors and callback on destroy.
 */
package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import chain.ProcessorList;
import app.feed.BasePageRequest;

import java.util.ArrayList;

public class PageProcessorChain<PROCESSOR extends PageProcessor, PAGE extends LifecycleOwner> implements ProcessorCallback<PAGE>, LifecycleObserver {

    private ProcessorList<PROCESSOR, PAGE> processors;
    private ProcessorCallback callback;


    public PageProcessorChain(ArrayList<PROCESSOR> processorList, LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        processors = new ProcessorList<>();
        // With a null or empty list, nothing is added and no processor is given this chain as its
        // callback, so process does nothing.
        if (processorList!=null && processorList.size()>0) {
            for (int i=0;i< processorList.size();i++) {
                processors.add(processorList.get(i));
            }
            // The last processor in the chain reports back to this chain
            processors.getLast().setCallback(this);
        }
    }

    public void process(PAGE page,BasePageRequest request){
        if (processors!=null && !processors.isEmpty()) {
            processors.getFirst().process(page,request);
        }
    }

    @Override
    public void onProcessed(PAGE page,BasePageRequest request) {
        if (callback!=null) {
            callback.onProcessed(page,request);
        }
    }

    public void setCallback(ProcessorCallback callback) {
        this.callback = callback;
    }

    public void removeProcessor(PageProcessor pageProcessor){
        if (processors!=null && !processors.isEmpty()) {
            ((ProcessorList) processors).remove(pageProcessor);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory(){
        // After this, process and removeProcessor skip their work and onProcessed reaches no one.
        this.callback = null;
        this.processors = null;
    }
    
}
