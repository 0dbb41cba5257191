/*
 * Debounces one callback: schedule() removes any queued message 100 and queues it again after
 * delayMillis (200 ms unless the constructor sets another value), and handleMessage passes the
 * message code to a weakly held listener, so a pending message does not keep the listener
 * reachable.
 */
package com.ixvevel.etimes.feature.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DelayedHandler extends Handler
{
    private WeakReference<MessageListener> listenerRef;
    private int delayMillis = 200;

    public DelayedHandler(MessageListener listener)
    {
        super();
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    public DelayedHandler(MessageListener listener, int delay)
    {
        this(listener);
        delayMillis = delay;
    }

    @Override
    public void handleMessage(Message msg)
    {
        MessageListener listener = listenerRef.get();
        // Listener already collected: the message is dropped.
        if (listener == null)
        {
            return;
        }
        listener.onMessage(msg.what);
    }

    public void cancelPending()
    {
        removeMessages(100);
    }

    public void schedule()
    {
        removeMessages(100);
        sendEmptyMessageDelayed(100, delayMillis);
    }

    public interface MessageListener
    {
        void onMessage(int what);
    }
}
