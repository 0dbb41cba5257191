/*
 * Blocking queue that keeps one element per key in a doubly linked list sorted by the comparator,
 * with nodeMap giving direct access to each key's node. Every public operation runs under one
 * ReentrantLock. Keyed inserts signal notEmpty, and take and timed poll wait on it. Adding a key
 * that is already present does not store the new element: it removes the old one and inserts it
 * again so its place is recomputed. The plain add, offer and put overloads all throw, so elements
 * enter only through add(K, E) or put(K, E).
 */
package com.sybezo.adsdk.core.collection;

import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public class PriorityLinkedBlockingQueue<K, E> extends AbstractQueue<E>
        implements BlockingQueue<E>, Serializable {
    private static final long serialVersionUID = 5595510919245408276L;
    private static final int DEFAULT_INITIAL_CAPACITY = 11;

    private transient Node<K,E> last;
    /**
     * Random value in 0 to 99 fixed per instance; toString prints it instead of the contents.
     */
    int random = new Random().nextInt(100);
    private transient Node<K,E> first;
    private PriorityQueue<E> q;
    private transient Comparator<? super E> comparator;
    /**
     * Count of linked nodes; inserts set it from nodeMap.size() and removals decrement it, keeping
     * the two equal.
     */
    private transient int size;

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    /**
     * One node per key; the key of each linked node is also its map key, which is how
     * removeElement finds a node without walking the list.
     */
    private Map<K, Node<K,E>> nodeMap;

    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;
    private transient volatile int allocationSpinLock;


    private static class Node<K, E> {
        final E value;
        final K key;
        Node<K, E> next;
        Node<K, E> prev;

        public Node (K key, E e) {
            value = e;
            this.key = key;
        }

        /**
         * Splices newNode between this node and its old successor, fixing the successor's back
         * link when there is one.
         */
        public void insertAfter(Node<K, E> newNode) {
            Node<K, E> oldNext = this.next;

            this.next = newNode;
            newNode.prev = this;

            newNode.next = oldNext;
            if (oldNext != null) {
                oldNext.prev = newNode;
            }
        }

        /**
         * Links newNode in front of this node but never moves first; when this node is the head
         * the caller must update first itself.
         */
        public void insertBefore(Node<K, E> newNode) {
            Node<K, E> oldPrev = this.prev;

            this.prev = newNode;
            newNode.next = this;

            newNode.prev = oldPrev;
            if (oldPrev != null) {
                oldPrev.next = newNode;
            }

        }

        @Override
        public String toString() {
            return key.toString();
        }
    }

    public PriorityLinkedBlockingQueue(@NotNull final Comparator<? super E> comparator) {
        this.comparator = comparator;
        this.nodeMap = new HashMap<>();
    }

    /**
     * Caller must hold the lock. Returns null on an empty queue; otherwise unlinks the head, drops
     * its key from nodeMap and clears the new head's back link.
     */
    private E dequeue() {
        int n = size - 1;
        if (n < 0)
            return null;
        else {
            E result = first.value;
            K k = first.key;
            nodeMap.remove(first.key);
            Node<K, E> tempNode = first.next;
            first = tempNode;
            if (tempNode != null) {
                tempNode.prev = null;
            }
            size--;
            return result;
        }
    }

    /**
     * Walks from the head and inserts before the first node that compares greater, or at the tail
     * if none does, so the list stays ascending in linear time. Equal elements go after existing
     * ones: with values 1, 3, 3 a new 3 is appended, while a new 2 lands before the first 3. The
     * tail case needs prevNode set, which holds because the list is non-empty here.
     */
    private Node<K, E> insertElement(Node<K, E> newNode, Comparator<? super E> comparator) {
        Node<K, E> root = first;
        if (root == null) {
            first = newNode;
            return newNode;
        }

        Node<K, E> currentNode = root;
        Node<K, E> prevNode = null;
        while (currentNode != null) {
            int huh = comparator.compare(currentNode.value, newNode.value);
            if (huh > 0) {
                if (currentNode == first) {
                    first = newNode;
                }
                currentNode.insertBefore(newNode);
                return newNode;
            }
            Node<K, E> aux = currentNode.next;
            prevNode = currentNode;
            currentNode = aux;
        }

        // Insert the element at the end of the queue
        prevNode.insertAfter(newNode);
        return newNode;
    }

    /**
     * Caller must hold the lock.
     */
    private boolean offerInternal(K key, E e) {
                final Node<K, E> node = nodeMap.get(key);
                if (node != null) {
                    // The reentrant lock lets reprioritise call removeElement and offer while this
                    // thread already holds it.
                    reprioritise(key);
                    return true;
                }

                Comparator<? super E> cmp = comparator;

                final Node<K, E> newNode = insertElement(new Node<>(key, e), cmp);

                nodeMap.put(key, newNode);
                size = nodeMap.size();
                // Wakes at most one waiting taker per inserted element.
                notEmpty.signal();
        return true;
    }

    /**
     * Returns null when the key is absent; otherwise unlinks the node from both the map and the
     * list.
     */
    public E removeElement(K key) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            Node<K,E> node = nodeMap.remove(key);
            if (node == null) {
                return null;
            }
            // A node with no predecessor is the head, so first moves to its successor.
            if (node.prev == null) {
                Node<K,E> tempNode = node.next;
                first = tempNode;
                if (tempNode  != null) {
                    tempNode.prev = null;
                }
            } else {
                Node<K,E> tempNode = node.next;
                if (tempNode != null) {
                    tempNode.prev = node.prev;
                    node.prev.next = tempNode;
                } else {
                    // The removed node was the tail, so its predecessor becomes the new tail.
                    Node<K, E> firstNode = node.prev;
                    firstNode.next = null;

                }
            }
            size--;
            return node.value;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reinserts the stored element so its position reflects what the comparator now says about it.
     */
    private void reprioritise(K key) {
        E element = removeElement(key);
        if (element != null) {
            offer(key, element);
        }
    }

    /**
     * Keyless insertion is refused because every element needs a key; use add(K, E) or put(K, E).
     */
    @Override
    public boolean add(E e) {
        throw new NullPointerException("Dont use this method");
    }

    @Override
    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            last = first = null;
            nodeMap.clear();
            size = 0;
        } finally {
            lock.unlock();
        }
    }

    public Comparator<? super E> comparator() {
        return this.comparator;
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return 0;
    }

    public E get(K key) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            Node<K,E> node = nodeMap.get(key);
            return node != null ? node.value : null;
        } finally {
            lock.unlock();
        }
    }
    @Override
    public Iterator<E> iterator() {
        return null;
    }

    @Override
    public boolean offer(E e) {
        throw new NullPointerException("Dont use this method");
    }

    @Override
    public E peek() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return (size == 0) ? null : first.value;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void put(E e) throws InterruptedException {
        throw new NullPointerException("Dont use this method");
    }

    @Override
    public int remainingCapacity() {
        // The list has no size bound.
        return Integer.MAX_VALUE;
    }

    @Override
    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return size;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            E result;
            // Looping rechecks after every wake-up, so a spurious or raced wake-up waits again
            // instead of returning null.
            while ((result = dequeue()) == null)
                notEmpty.await();
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        return "" + random;
    }

    public boolean add(K key, E e) {
        return offer(key, e);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        return 0;
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        throw new NullPointerException("Dont use this method");
    }

    public void put(K key, E e) {
        offer(key, e);
    }

    private boolean offer(K key, E e) {
        // throw null raises a NullPointerException, so a null key or element is rejected before
        // the lock is taken.
        if (e == null || key == null)
            throw null;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return offerInternal(key, e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            E result;
            // awaitNanos returns the time still left, so the loop stops once it reaches zero; a
            // 100 ms timeout starts with 100,000,000 ns, and expiry returns null.
            while ((result = dequeue()) == null && nanos > 0)
                nanos = notEmpty.awaitNanos(nanos);
            return result;
        } finally {
            lock.unlock();
        }
    }
}
