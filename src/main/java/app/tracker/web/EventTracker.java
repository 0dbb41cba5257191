/*
 * Queues tracking payloads per target URL, persists them, and POSTs them in batches from a
 * single-thread scheduled executor. recordEvent adds each payload to pendingEvents and to the
 * persisted cache. It then queues an immediate flush when a URL's batch is full, or a timed flush
 * otherwise. flushPending hands pending events to inFlightEvents, folds in earlier failures for
 * the same URLs and sends each URL's set. A 2xx reply drops those events from the cache and
 * failedEvents, and any other reply adds them to failedEvents.
 */
package app.tracker.web;

import android.webkit.WebView;

import com.ixvevel.colombia.android.internal.Log;

import app.telephony.StringUtils;
import app.common.AppContextProvider;
import core.TrackingSettings;
import network.NetworkUtils;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EventTracker {
    /**
     * Events recorded but not yet taken by a flush, keyed by URL; a repeated payload string for
     * the same URL is stored once. Recording, flushing and offline sending all synchronise on this
     * map.
     */
    public Map<String, Set<String>> pendingEvents = new LinkedHashMap<>();
    /**
     * Snapshot being sent. flushPending clears it when sending is done, and recordEvent only
     * queues a timed flush while it is empty.
     */
    public Map<String, Set<String>> inFlightEvents = new LinkedHashMap<>();
    /**
     * URLs whose last POST got a non-2xx reply; these are resent only when the same URL has new
     * pending events at flush time.
     */
    public Map<String, Set<String>> failedEvents = new LinkedHashMap<>();
    public ScheduledExecutorService flushExecutor;

    /**
     * Creates a one-thread pool when none is usable, so queued flushes run one after another. The
     * delay is in milliseconds, and errors thrown by flushPending are swallowed.
     */
    public final void scheduleFlush(int delay) {
        if (flushExecutor == null || flushExecutor.isShutdown() || flushExecutor.isTerminated()) {
            flushExecutor = Executors.newScheduledThreadPool(1);
        }
        flushExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    flushPending();
                } catch (Exception e) {
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Renders html in a new TrackerWebView built on the application context with no base URL;
     * out-of-memory errors are logged instead of propagated.
     */
    public final void loadHtmlTracker(final String html) {
        Log.debug("Col:aos:7.3.0", "**** Loading tracking WebView HTML =  " + html);

        WebView nwv = new TrackerWebView(AppContextProvider.getContext());
        try {
            nwv.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);

        } catch (OutOfMemoryError e) {
            Log.internal("Col:aos:7.3.0", "Exception", e);
        } catch (Exception e) {
            Log.internal("Col:aos:7.3.0", "Exception", e);
        }
    }

    /**
     * Read-modify-write of the persisted map: appends eventData to the URL's set and saves the
     * whole map. recordEvent calls this while holding the pendingEvents lock.
     */
    public final void cacheEvent(String url, String eventData) {
        Map<String, Set<String>> cachedEvents = TrackingSettings.getCachedEvents();
        Set<String> eventList;
        if (cachedEvents.containsKey(url)) {
            eventList = cachedEvents.get(url);
        } else {
            eventList = new LinkedHashSet<>();
        }
        if (eventList == null)
            return;
        eventList.add(eventData);
        cachedEvents.put(url, eventList);
        TrackingSettings.saveCachedEvents(cachedEvents);
    }

    /**
     * Drops delivered events from the persisted cache under the lock, and from failedEvents
     * outside it; a URL left with an empty set is removed. Example: the cache holds {a,b,c} and
     * eventSet is {a,b}, so {c} is saved back.
     */
    public final void removeSentEvents(String url, Set<String> eventSet) {
        synchronized (pendingEvents) {
            Map<String, Set<String>> cachedEvents = TrackingSettings.getCachedEvents();
            if (cachedEvents.containsKey(url)) {
                Set<String> addedEvents = cachedEvents.get(url);
                if (addedEvents == null)
                    return;
                addedEvents.removeAll(eventSet);
                if (addedEvents.isEmpty()) {
                    cachedEvents.remove(url);
                } else {
                    cachedEvents.put(url, addedEvents);
                }
                TrackingSettings.saveCachedEvents(cachedEvents);
            }
        }
        if (failedEvents.containsKey(url)) {
            Set<String> addedEvents = failedEvents.get(url);
            if (addedEvents == null)
                return;
            addedEvents.removeAll(eventSet);
            if (addedEvents.isEmpty()) {
                failedEvents.remove(url);
            } else {
                failedEvents.put(url, addedEvents);
            }
        }
    }

    public void displayMessages(List<String> messageList) {
        StringBuilder messages = new StringBuilder();
        for (String message : messageList) {
            messages.append(message).append(System.getProperty("line.separator"));
        }
        String messageCopy = messages.toString();
        if (!StringUtils.isEmpty(messageCopy)) {
            String html = "<meta name=\"viewport\" content=\"width=device-width, " +
                    "initial-scale=1, shrink-to-fit=no\"/>" +
                    "<div style=\"text-align:center;\" >" +
                    messageCopy +
                    "</div>";
            loadHtmlTracker(html);
        }
    }

    public final synchronized void clearEvents(Map<String, Set<String>> eventsMap) {
        if (eventsMap != null)
            eventsMap.clear();
    }

    /**
     * POSTs payload as JSON with 15-second connect and read timeouts and returns whether the reply
     * was 2xx. On an exception it returns false and neither bookkeeping call runs, so the events
     * stay in the cache but are not added to failedEvents.
     */
    public final boolean sendPayload(String payload, String webUrl, Set<String> eventSet) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(webUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);

            conn.setRequestProperty("User-Agent", System.getProperty("http.agent") + "Col:aos:7.3.0");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
            osw.write(payload);
            osw.flush();
            conn.connect();
            boolean success = false;
            int responseCode = conn.getResponseCode();
            // Integer division keeps only codes 200 to 209: 204 / 10 is 20, while 210 / 10 is 21
            // and 302 / 10 is 30.
            if (responseCode / 10 == 20)
                success = true;
            if (success)
                removeSentEvents(webUrl, eventSet);
            else
                storeFailed(webUrl, eventSet);

            return success;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Takes the hand-over and the merge under the lock and does the network sends outside it, so
     * recording is not blocked. Cleanup and rescheduling happen under the lock again.
     */
    public final void flushPending() {

        Map<String, Set<String>> saveFailedEvents;
        synchronized (pendingEvents) {
            inFlightEvents.putAll(pendingEvents);
            saveFailedEvents = new LinkedHashMap<>(inFlightEvents);
            for (String key : inFlightEvents.keySet()) {
                pendingEvents.remove(key);
            }
            Set<String> set1, sett;
            // A failed URL with no new pending events is skipped, so its events wait until that
            // URL is recorded again.
            for (String key : failedEvents.keySet()) {
                if (saveFailedEvents.get(key) != null) {
                    set1 = failedEvents.get(key);
                    sett = saveFailedEvents.get(key);
                    if (set1 != null && sett != null) {
                        sett.addAll(set1);
                        saveFailedEvents.put(key, sett);
                    }
                }
            }
        }
        if (!saveFailedEvents.isEmpty()) {
            sendAll(saveFailedEvents);
        }
        synchronized (pendingEvents) {
            clearEvents(inFlightEvents);
            // Events recorded during sending were not picked up, so a timed flush is queued for
            // them when the device is connected. For example, an interval of 30 seconds gives a
            // 30000 ms delay.
            if (pendingEvents.size() > 0 && NetworkUtils.isConnected(AppContextProvider.getContext())) {
                Log.internal("Col:aos:7.3.0", "recordEvents startExecutor called for pending events. Queue size = " + pendingEvents.size());
                scheduleFlush(TrackingSettings.getFlushIntervalSeconds() * 1000);
            }
        }
    }

    /**
     * Ignores an empty URL or payload and does the rest on a new thread per call, so the caller
     * never waits for the lock.
     */
    public void recordEvent(final String url, final String data) {
        if (StringUtils.isEmpty(data) || StringUtils.isEmpty(url)) {
            return;
        }

        if (pendingEvents == null)
            pendingEvents = new LinkedHashMap<>();
        if (inFlightEvents == null)
            inFlightEvents = new LinkedHashMap<>();

        new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (pendingEvents) {
                    try {
                        Set<String> events;
                        if (pendingEvents.containsKey(url)) {
                            events = pendingEvents.get(url);
                        } else {
                            events = new LinkedHashSet<>();
                        }
                        events.add(data);
                        pendingEvents.put(url, events);
                        //cache
                        cacheEvent(url, data);
                        // With a batch size of 5, the fifth distinct payload for a URL flushes at
                        // once. Below that, a timed flush is queued only when none is in flight,
                        // since flushPending reschedules late arrivals itself.
                        if (pendingEvents.get(url).size() >= TrackingSettings.getBatchSize()) {
                            scheduleFlush(0);
                        } else if (pendingEvents.size() > 0 && inFlightEvents.isEmpty()) {
                            scheduleFlush(TrackingSettings.getFlushIntervalSeconds() * 1000);
                        }
                    } catch (Exception e) {
                        Log.internal("Col:aos:7.3.0", "Error in Sending event. Error = " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    public final void storeFailed(String webUrl, Set<String> eventSet) {
        Set<String> addedEvents;
        if (failedEvents.containsKey(webUrl)) {
            addedEvents = failedEvents.get(webUrl);
        } else {
            addedEvents = new LinkedHashSet<>();
        }
        if (addedEvents == null)
            return;
        addedEvents.addAll(eventSet);
        failedEvents.put(webUrl, addedEvents);
    }

    /**
     * Sends each URL's set as one body built by Set.toString, for example [a, b] for two payloads.
     * Null sets are skipped, and sendPayload does its own bookkeeping.
     */
    public final void sendAll(Map<String, Set<String>> map) {
        for (String url : map.keySet()) {
            if (map.get(url) == null)
                continue;
            Log.debug("Col:aos:7.3.0", "Sending meta data to server URL: " + url + "\n  Data = " + map.get(url).toString());
            sendPayload(map.get(url).toString(), url, map.get(url));
        }
    }

    /**
     * Resends every persisted URL's events while holding the lock, so recordEvent threads wait for
     * all requests to finish. removeSentEvents re-enters the same monitor, which Java allows.
     */
    public void sendOfflineEvents() {
        Log.debug("Col:aos:7.3.0", "Sending offline meta data to server");
        synchronized (pendingEvents) {
            Map<String, Set<String>> cachedEvents = TrackingSettings.getCachedEvents();
            for (String url : cachedEvents.keySet()) {
                if (cachedEvents.get(url) == null)
                    continue;
                sendPayload(cachedEvents.get(url).toString(), url, cachedEvents.get(url));
            }
        }
    }
}
