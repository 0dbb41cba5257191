/*
 * Collects analytics events for one session and turns them into a JSON array string on demand.
 * Every method that touches the list is synchronized on the queue, so adding, clearing and
 * serializing never interleave.
 */
package app.analytics2;

import com.taboola.android.utils.TBLLogger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class EventQueue {
    private static final String TAG = "c";
    private final String sessionId;


    private ArrayList<Event> events = new ArrayList<>();


    public EventQueue(String sessionId)
    {

        this.sessionId = sessionId;
    }


    public synchronized void addEvents(Event... evs)
    {

        this.events.addAll(Arrays.asList(evs));
    }


    public synchronized void clear()
    {

        this.events.clear();
    }


    /**
     * Events keep their insertion order. An event whose toJson throws is logged and left out, and
     * an empty queue gives "[]". The list is not cleared here, so callers must call clear after
     * sending.
     */
    public synchronized String toJsonString()
    {

        JSONArray jsonArray = new JSONArray();

        for (Event event : events)
        {
            try
            {
                jsonArray.put(event.toJson());
            }
            catch (Exception e)
            {
                TBLLogger.e(TAG, String.format("getEventsAsJSONString() | Issue with event (%s) | %s.", event.getName(),
                        e.getMessage()));
            }
        }
        String eventsJSONString = jsonArray.toString();
        TBLLogger.d(TAG, "getEventsAsJSONString | eventsJSONString = " + eventsJSONString);

        return eventsJSONString;
    }


    public String getSessionId()
    {

        return sessionId;
    }


    public synchronized boolean hasEvents()
    {

        return !events.isEmpty();
    }
}
