/*
 * A doubly linked list of page processors that also acts as a processing chain. Each node starts
 * its processor through process, passing itself as the callback. When a node's onProcessed fires,
 * the page and request move on to the next node's processor. The last node instead forwards to its
 * own listener, if one is set. Callers start at the head and set the listener on the tail; a
 * listener on any other node is ignored while later nodes exist. Nodes are appended at the tail
 * and can be removed from either end or by identity.
 */
package app.pagelist;

import androidx.lifecycle.LifecycleOwner;

import app.feed.BasePageRequest;

import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;

import java.util.NoSuchElementException;

public class PageList<PROCESSOR extends PageProcessor,PAGE extends LifecycleOwner> {

    private Node head;
    private Node tail;
    /**
     * Kept in step with head and tail by every add and remove path; isEmpty and the removal guards
     * rely on it.
     */
    private int size=0;

    public void add(PROCESSOR processor){
        // The new node's prev is the old tail. On an empty list, tail is null, so the node also
        // becomes the head.
        Node node = new Node(processor,null,tail);
        if (tail!=null)tail.next=node;
        tail=node;
        if(head==null) head=node;
        size++;
    }

    public Node getHead(){
        return head;
    }


    public Node getTail() {
        return tail;
    }

    public class Node implements ProcessorCallback<PAGE>{
        PROCESSOR processor;
        Node next;
        Node prev;
        /**
         * Consulted only when this node has no next node.
         */
        private ProcessorCallback listener;


        public Node(PROCESSOR processor, Node next, Node prev) {
            this.processor = processor;
            this.next = next;
            this.prev = prev;
        }

        public void process(PAGE page, BasePageRequest basePageRequest){
            // This node is passed as the callback, so the processor's completion reaches
            // onProcessed below.
            processor.attach(page,basePageRequest,this);
        }

        public void setListener(ProcessorCallback listener) {
            this.listener = listener;
        }

        // Hands the page to the next processor, or to the listener once the chain is done
        @Override
        public void onProcessed(PAGE page, BasePageRequest basePageRequest){
            if(next!=null){
                next.process(page,basePageRequest);
            }else{
                if(listener!=null){
                    listener.onProcessed(page,basePageRequest);
                }
            }
        }

    }

    public boolean isEmpty() {
        return (size==0);
    }


    /**
     * In A,B the head A is removed and B gets a null prev; removing the only node clears both head
     * and tail.
     */
    public PROCESSOR removeFirst() {
        if (size == 0)
            throw new NoSuchElementException();
        PROCESSOR element = head.processor;
        head = head.next;
        if (head != null) {
            head.prev = null;
        } else {
            tail = null;
        }
        size--;
        return element;
    }


    /**
     * Mirrors removeFirst from the tail end; removing the only node clears both tail and head.
     */
    public PROCESSOR removeLast() {
        if (size == 0)
            throw new NoSuchElementException();
        PROCESSOR element = tail.processor;
        tail = tail.prev;
        if (tail != null) {
            tail.next = null;
        } else {
            head = null;
        }
        size--;
        return element;
    }


    /**
     * Matches by reference, not equals, and removes only the first match. A null element returns
     * null and leaves the list unchanged; an element not in the list also returns null.
     */
    public PROCESSOR remove(PROCESSOR element) {
        if(element==null){
            return null;
        }
        if(size==0){
            throw new NoSuchElementException();
        }
        Node node = head;
        if(node.processor==element){
            return removeFirst();
        }
        node = tail;
        if(node.processor==element){
            return removeLast();
        }

        // The head and tail were already ruled out, so any match here has both neighbours. For
        // example, removing B from A,B,C links A to C and drops the size from 3 to 2.
        node = head.next;
        while(node!=null){
            if(node.processor==element){
                node.prev.next=node.next;
                node.next.prev=node.prev;
                node.next = null;
                node.prev = null;
                size--;
                return node.processor;
            }
            node=node.next;
        }
        return null;
    }


}
