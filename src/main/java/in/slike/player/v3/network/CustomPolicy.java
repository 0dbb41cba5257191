/*
 * Retry policy for media loads that changes only the retry delay; fallback selection and the
 * minimum retry count come unchanged from the default policy. With no network the delay grows
 * exponentially. HTTP 404, 500, 403 and 503 take the default delay. Other HTTP codes and
 * FileNotFoundException return C.TIME_UNSET, which this policy interface treats as "do not retry".
 */
package in.slike.player.v3.network;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;

public final class CustomPolicy extends DefaultLoadErrorHandlingPolicy {

    @Override
    public FallbackSelection getFallbackSelectionFor(FallbackOptions fallbackOptions, LoadErrorInfo loadErrorInfo) {
        return super.getFallbackSelectionFor(fallbackOptions, loadErrorInfo);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return super.getMinimumLoadableRetryCount(dataType);
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {

        // Without network, back off exponentially: 1s, 2s, 4s, then 8s
        if(!CoreUtilsBase.isNetworkAvailable(null)){
            // Math.min caps the shift at 3, so the first error waits 1000 ms and the fourth and
            // every later error wait 8000 ms.
            return (1000 * (1L << Math.min(loadErrorInfo.errorCount - 1, 3)));
        }

        if(loadErrorInfo.exception instanceof HttpDataSource.InvalidResponseCodeException){
            int fileNotFound = ((HttpDataSource.InvalidResponseCodeException) loadErrorInfo.exception).responseCode;
            if(fileNotFound == HttpURLConnection.HTTP_NOT_FOUND || fileNotFound == HttpURLConnection.HTTP_INTERNAL_ERROR
            || fileNotFound == HttpURLConnection.HTTP_FORBIDDEN || fileNotFound == HttpURLConnection.HTTP_UNAVAILABLE){
                // errorCount is an int, so only a count of exactly Integer.MAX_VALUE stops
                // retrying here; every lower count takes the default delay.
                if(loadErrorInfo.errorCount >= Integer.MAX_VALUE){
                    return C.TIME_UNSET;
                }else {
                    return super.getRetryDelayMsFor(loadErrorInfo);
                }
            }else{
                // Any other response code, such as 400 or 401, is not retried.
                return C.TIME_UNSET;
            }
        }else if(loadErrorInfo.exception instanceof FileNotFoundException){
            return C.TIME_UNSET;
        }

        return super.getRetryDelayMsFor(loadErrorInfo);
    }
}
