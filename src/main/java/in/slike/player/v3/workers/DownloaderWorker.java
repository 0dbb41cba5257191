/*
 * A WorkManager ListenableWorker whose startWork creates a ResolvableFuture, starts a new thread
 * with an empty body, and hands the future back to WorkManager, which waits on it for the work's
 * result.
 */
package in.slike.player.v3.workers;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

public class DownloaderWorker extends ListenableWorker {

    String TAG = getClass().getSimpleName();
    static int maxRequest = 10;


    public DownloaderWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public ListenableFuture<Result> startWork() {

        ResolvableFuture<Result> completer = ResolvableFuture.create();

        new Thread(() -> {

        }).start();


        return completer;
    }
}
