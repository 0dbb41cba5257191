/*
 * On a thread named "hut3", reads the unsent queue rows from DBHelper and builds a newline-joined
 * list of up to a capped number of their URLs, URL-encoded into a "url" parameter. Each entry is
 * split on "~~~~": the first part is the URL, and the first second part found sets the host,
 * otherwise CoreUtilsBase.getAnalyticsBaseURL is used. An empty queue fails the work with
 * errorCode 400; if encoding throws, the whole queue is cleared and the work fails.
 */
package in.slike.player.v3core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SenderWorker extends ListenableWorker {

    String TAG = getClass().getSimpleName();
    /**
     * Fallback batch cap, used when ConfigLoader's config cannot be read.
     */
    static int maxRequest = 10;

    public SenderWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Marks the given rows sent, then deletes every row marked sent.
     */
    private void cleanDB(DBHelper dbHelper, Long[] rowId) {
        dbHelper.updateSentDB(rowId);
        dbHelper.cleanAllSents();
    }

    private Result tryToSendData(Pair<Long[], List<String>> toSendPair, DBHelper dbHelper) {
        StringBuilder sb = new StringBuilder();
        int tenthSize = toSendPair.second.size();
        int max = maxRequest;
        try {
            max = ConfigLoader.get().getConfig().maxAdRequests;
        } catch (Exception ignored) {
        }
        // Example: 25 pending entries with a cap of 10 take only the first 10 rows and IDs; the
        // rest stay queued.
        if (tenthSize > max) tenthSize = max;
        Long[] rowId = new Long[tenthSize];

        String host = "";

        for (int i = 0; i < tenthSize; i++) {
            rowId[i] = toSendPair.first[i];
            String[] values = toSendPair.second.get(i).split("~~~~");
            String url;
            if (values.length == 1) {
                url = values[0];
            } else {
                url = values[0];
                if (host.isEmpty()) {
                    host = values[1];
                }
            }
            sb.append(url).append("\n");
        }
        boolean isHost = !host.isEmpty();
        if (!isHost) {
            host = CoreUtilsBase.getAnalyticsBaseURL();
        }
        try {
            if (ConfigLoader.showLogs) {
                Log.d("SASENT", sb.toString());
                Log.d("SASENT", "-----------------------------------------------------------");
            }
            String dataStr = URLEncoder.encode(sb.toString(), "UTF-8");
            HashMap<String, String> params = new HashMap<>();
            params.put("url", dataStr);
            return null;
        } catch (Exception ex) {
            // An encoding failure deletes the entire queue, pending rows included.
            dbHelper.cleanAll();
            return Result.failure(new Data.Builder().putString("error", ex.getMessage()).putInt("errorCode", 400).build());
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public ListenableFuture<Result> startWork() {
        ResolvableFuture<Result> completer = ResolvableFuture.create();
        new Thread(() -> {
            Result result;
            DBHelper dbHelper = DBHelper.get();
            Pair<Long[], List<String>> toSendPair = dbHelper.readArrayDataFromDB();
            // Emptiness is judged by the entry list, which also comes back empty when the read
            // failed.
            if (toSendPair.second.isEmpty()) {
                result = Result.failure(new Data.Builder().putString("error", "Invalid input parameters").putInt("errorCode", 400).build());
                completer.set(result);
            } else {
                result = tryToSendData(toSendPair, dbHelper);
                completer.set(result);
            }
        }, "hut3").start();
        return completer;
    }
}
