/*
 * Watches the main thread for stalls from a background thread, then stores and later uploads stack
 * traces that pass the SDK's stack-trace check. Construction registers with the AnrReporter and
 * flushes reports saved earlier. The reporter then calls startMonitoring, which starts the thread
 * unless disableAnrHandler is true, or onFailure, which only logs; both unregister the listener.
 * The loop posts a no-op to the main looper every 5 seconds and treats it still being queued as a
 * stall. A stall is saved to shared preferences and uploaded on the next construction.
 */
package anr;

import core.ContextHolder;
import core.WatchdogListener;

import settings.AnrReporter;

import reporting.KustoEvent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.network.handlers.TBLKustoHandler;
import com.taboola.android.utils.TBLLogger;
import com.taboola.android.utils.TBLSharedPrefUtil;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnrWatchdog extends Thread implements WatchdogListener {

    /**
     * Bound to the main looper so the no-op runs on the main thread; the watchdog thread only
     * posts and inspects.
     */
    private final Handler handler;
    private final Runnable noopTask;
    /**
     * Volatile because stopMonitoring writes it from another thread while run() reads it on the
     * watchdog thread.
     */
    private volatile boolean stopped = false;
    private AnrReporter reporter;

    private static final String TAG = "a";

    public AnrWatchdog(AnrReporter reporter) {
        this.reporter = reporter;
        this.reporter.register(this);
        this.handler = new Handler(Looper.getMainLooper());
        this.noopTask = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Runs before the reporter calls back, so earlier stalls are uploaded even if monitoring
        // stays disabled.
        resendSavedReports();
    }

    @Override
    public void startMonitoring() {
        this.reporter.unregister(this);
        if (isAnrHandlerEnabled()) {
            this.start();
        }
    }

    @Override
    public void onFailure(String message) {
        this.reporter.unregister(this);
        TBLLogger.e(TAG, message);
    }

    public void stopMonitoring() {
        // Removing the pending no-op keeps the current iteration from reporting it after its
        // sleep; the loop then exits at its next check.
        handler.removeCallbacks(noopTask);
        stopped = true;
    }

    private boolean isCurrentThread(Thread thread) {
        return thread.getId() == Thread.currentThread().getId();
    }

    @Override
    public void run() {
        while (!isInterrupted() && !stopped) {
            // Posting at the front means the no-op runs as soon as the main thread finishes its
            // current message, so it stays queued only while that message blocks.
            handler.postAtFrontOfQueue(noopTask);
            try {
                Thread.sleep((long) 5000);
            } catch (InterruptedException e) {
                // An interrupt during the wait is logged, the interrupt status is restored and the loop ends.
                TBLLogger.e(TAG, String.format("Unable to call thread sleep to check possible ANR, received message %s", e.getLocalizedMessage()), e);
                Thread.currentThread().interrupt();
                break;
            }

            // The no-op is still queued after the wait when the main thread is blocked
            if (handler.hasMessages(0)) {
                StringBuilder stringBuilder = new StringBuilder();
                TBLLogger.e(TAG, "ANR Occurred");
                // Each thread's frames are joined as class, method and line number with no
                // separators. The first thread other than this one whose text passes isTaboolaStackTrace is
                // saved, and the scan stops.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    for (StackTraceElement stackTraceElement : thread.getStackTrace()) {
                        stringBuilder.append(stackTraceElement.getClassName());
                        stringBuilder.append(stackTraceElement.getMethodName());
                        stringBuilder.append(stackTraceElement.getLineNumber());
                    }
                    // Tests the concatenated text; the watchdog's own thread is skipped because
                    // its trace reflects this loop.
                    if (com.taboola.android.utils.TBLSdkUtils.isTaboolaStackTrace(stringBuilder.toString()) && !isCurrentThread(thread)) {
                        // The millisecond timestamp is the key, so two saves in the same
                        // millisecond keep only the first.
                        saveReport(String.valueOf(System.currentTimeMillis()), stringBuilder.toString());
                        break;
                    } else {
                        stringBuilder.setLength(0);
                    }
                }
                // Detection fires once: the loop ends after the first stall whether or not any
                // trace was saved.
                stopped = true;
            }
        }
    }

    private void sendReportToKusto(String key, final String result) {
        // Argument order: the trace text first, the timestamp key second.
        KustoEvent kustoEvent = new KustoEvent(result, key);
        TBLKustoHandler kustoHandler = Taboola.getTaboolaImpl().getNetworkManager().getKustoHandler();
        if (kustoHandler != null) {
            kustoHandler.sendEventToKusto(kustoEvent, new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError error) {
                    TBLLogger.d(TAG, "TBLANRHandler | reportFailureToKusto() | Fetch failure, error: " + error);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    TBLLogger.d(TAG, "TBLANRHandler | reportSuccessToKusto() | Fetch success, response: " + response);
                }
            });
        } else {
            TBLLogger.e(TAG, "TBLANRHandler | TBLKustoHandler is null when trying to send a report");
        }
    }

    private void saveReport(String key, String result) {
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            HashMap<String, String> reports = TBLSharedPrefUtil.getAnrReports(context);
            // An existing key is left as stored, so a repeated key does not overwrite an earlier
            // report.
            if (!reports.containsKey(key)) {
                reports.put(String.valueOf(key), result);
                TBLSharedPrefUtil.saveAnrReports(context, reports);
            }
        } else {
            TBLLogger.e(TAG, "TBLANRHandler | Failed saving report since context is null");
        }
    }

    private void resendSavedReports() {
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            HashMap<String, String> reports = TBLSharedPrefUtil.getAnrReports(context);
            Iterator<Map.Entry<String, String>> iterator = reports.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                sendReportToKusto(entry.getKey(), entry.getValue());
                // Each entry is removed right after it is handed to sendReportToKusto, before any
                // response arrives, and the emptied map is saved below; a send that errors or
                // finds no handler is not repeated.
                iterator.remove();
            }
            TBLSharedPrefUtil.saveAnrReports(context, reports);
        } else {
            TBLLogger.e(TAG, "TBLANRHandler | Failed sending report since context is null");
        }
    }

    private boolean isAnrHandlerEnabled() {
        // Enabled by default: only a stored true for disableAnrHandler turns the watchdog off.
        return !reporter.getBoolean("disableAnrHandler", false);
    }
}
