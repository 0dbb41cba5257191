/*
 * Decides, for ExoPlayer load failures, how long a failing track is excluded and how long to wait
 * before retrying, printing the stack trace when ConfigLoader.showLogs is set. The retry delay
 * depends first on whether the network is available and only then on the error type.
 */
package in.slike.player.slikeplayer.exoplayer.network;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class CustomPolicy extends DefaultLoadErrorHandlingPolicy {
    @Override public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        if (ConfigLoader.showLogs) exception.printStackTrace();
        // InvalidResponseCodeException extends HttpDataSourceException, so the 500 check must come
        // first or it would fall into the longer branch.
        if (exception instanceof HttpDataSource.InvalidResponseCodeException &&
                ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 500)
            return 6000000;
        else if (exception instanceof HttpDataSource.HttpDataSourceException)
            return 60000000;
        else if (errorCount < Integer.MAX_VALUE)
            return C.TIME_UNSET;
        else return super.getBlacklistDurationMsFor(dataType, loadDurationMs, exception, errorCount);
    }

    @Override public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        if (ConfigLoader.showLogs) exception.printStackTrace();
        // With a network, errorCount 1, 2 and 3 give 1000, 2000 and 4000 ms, and Math.min caps
        // every later attempt at 8000 ms.
        if (CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext())) return 1000 * (1 << Math.min(errorCount - 1, 3));
        else if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
            int error = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
            // Without a network, these four codes use the default delay, while any other response
            // code or a FileNotFoundException returns C.TIME_UNSET and is not retried.
            if ((error == 404 || error == 500 || error == 403 || error == 503) && errorCount < Integer.MAX_VALUE)
                return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
            else return C.TIME_UNSET;
        }
        else if (exception instanceof FileNotFoundException) return C.TIME_UNSET;
        else return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
    }
}
