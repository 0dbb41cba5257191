/*
 * Queues tracking events and sends them through a network manager, stamping reported events with
 * session and publisher data first. reportEvents asks the SessionManager for a session and copies
 * its ids into each event inside the listener. It then hands the events to addEvents, which queues
 * them and at once calls sendQueuedEvents to drain the queue. Events that fail to send go back on
 * the queue for the next drain. All three entry points share the enabled flag and return without
 * doing anything while it is false.
 */
package app.events;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sessions.SessionListener;
import app.sessions.SessionManager;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.eventsmanager.TBLEventQueue;
import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;
import com.taboola.android.global_components.eventsmanager.events.TBLEvent;
import com.taboola.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.TBLLogger;

public class EventDispatcher {

    private static final String TAG = "a";

    private TBLNetworkManager networkManager;
    private TBLEventQueue eventQueue;
    private SessionManager sessionInfoProvider;
    /**
     * Starts true; while false, addEvents, reportEvents and sendQueuedEvents return at once, so
     * events passed in during that time are dropped rather than queued.
     */
    private boolean enabled = true;

    public EventDispatcher(Context context, TBLNetworkManager networkManager) {
        this(networkManager, new TBLEventQueue(context));
    }

    public EventDispatcher(TBLNetworkManager networkManager, TBLEventQueue eventQueue) {
        this.networkManager = networkManager;
        this.eventQueue = eventQueue;
        this.sessionInfoProvider = new SessionManager(networkManager);
        this.eventQueue.loadQueue();
    }

    static String getTag() {
        return TAG;
    }

    public synchronized void addEvents(final TBLEvent... events) {
        if (!enabled) {
            return;
        }
        this.eventQueue.addEvent(events);
        sendQueuedEvents();
    }

    public synchronized void reportEvents(final TBLPublisherInfo publisherInfo, TBLSessionInfo clientSessionInfo, final TBLMobileEvent... events) {
        if (!enabled) {
            return;
        }
        if (publisherInfo == null) {
            TBLLogger.e(TAG, "Cannot report events, publisherInfo is null. Did you call Taboola.init()?");
            return;
        }
        // Events are queued only when this listener fires; if no session is delivered, these
        // events never reach the queue.
        this.sessionInfoProvider.getSession(publisherInfo, clientSessionInfo, new SessionListener() {
            @Override
            public void onSessionReceived(@NonNull TBLSessionInfo sessionInfo) {
                for (TBLMobileEvent event : events) {
                    // Null entries are left unstamped but are still passed on to addEvents
                    // together with the rest of the array.
                    if (event != null) {
                        event.setSessionId(sessionInfo.getSessionId());
                        event.setResponseId(sessionInfo.getResponseId());
                        event.setPublisherName(publisherInfo.getPublisherName());
                        event.setApiKey(publisherInfo.getApiKey());
                    }
                }
                addEvents(events);
            }
        });
    }

    public synchronized void sendQueuedEvents() {
        if (!enabled) {
            return;
        }

        // The size is read once, so each drain pops only the events present when it starts; an
        // event that onFailure re-adds during the loop waits for the next call. Example: the queue
        // holds A, B and C, and A fails at once and goes to the back, so the loop pops B and C and
        // stops with only A left.
        int size = this.eventQueue.size();
        for (int i = 0; i < size; ++i) {
            final TBLEvent event = this.eventQueue.popFirstEvent();
            if (event != null) {
                event.sendEvent(this.networkManager, new TBLEvent.SendCallback() {
                    // failed events go back into the queue for a later retry
                    @Override
                    public void onFailure() {
                        TBLLogger.d(getTag(), "Failed sending event, adding back to queue.");
                        eventQueue.addEvent(event);
                    }

                    @Override
                    public void onSuccess() {
                        TBLLogger.d(getTag(), "Event sent successfully.");
                    }
                });
            }
        }
    }

    public synchronized int getQueueMaxSize() {
        return this.eventQueue.getMaxSize();
    }

    public synchronized void setQueueMaxSize(int queueMaxSize) {
        if (this.eventQueue != null) {
            this.eventQueue.setMaxSize(queueMaxSize);
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
