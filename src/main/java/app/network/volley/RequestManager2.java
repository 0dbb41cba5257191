/*
 * Keeps one Volley RequestQueue for the process behind an eagerly created instance: init stores
 * the Context and builds the queue once, and addRequest gives every request its retry policy
 * before queueing it.
 */
package app.network.volley;

import com.android.volley.toolbox.Volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class RequestManager2 {
    private static RequestManager2 instance = new RequestManager2();

    private Context context;
    private RequestQueue queue;

    private RequestManager2() {
    }

    private void ensureQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
    }

    public static RequestManager2 getInstance() {
        return instance;
    }


    public synchronized void init(Context context) {
        this.context = context;

        // A repeat init swaps the stored context but keeps the queue built first.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
    }

    public void addRequest(final Request request) {
        ensureQueue();
        // 10 s timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(10_000, 0, 1f));
        queue.add(request);
    }
}
