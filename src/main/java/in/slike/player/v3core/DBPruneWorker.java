/*
 * Runs under DBHelper.createPeriodicPruneActivity's schedule: on a new thread it deletes media
 * rows older than three days, then removes queue rows already marked sent.
 */
package in.slike.player.v3core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

public class DBPruneWorker extends ListenableWorker {

    public DBPruneWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public ListenableFuture<Result> startWork() {

        ResolvableFuture<Result> completer = ResolvableFuture.create();

        new Thread(() -> {

            try {
                DBHelper dbHelper = DBHelper.get();
                dbHelper.pruneMediaData();
                dbHelper.cleanAllSents();
            } catch (Exception ignored) {
            }
            // Set after the try, so success is reported even when a pruning step threw.
            completer.set(Result.success());

        }).start();


        return completer;
    }
}
