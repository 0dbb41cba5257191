/*
 * Fetches the URL passed as input data "url" on a single-thread executor and resolves the work
 * with the response body. It follows 301, 302 and 303 responses by hand, forwarding the Set-Cookie
 * value as a Cookie header, and also follows a "URL=" target found in a 200 body. Success carries
 * "result" with code 200. Failure carries "error" with code 400 for an empty url, the HTTP status
 * for any other response, or 404 for any exception, including too many redirects.
 */
package in.slike.player.v3core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

public class PollWorker extends ListenableWorker {

    String TAG = getClass().getSimpleName();
    /**
     * Read once in the constructor; it stays null when the input has no "url" key.
     */
    private String url=null;


    public PollWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Data data=workerParams.getInputData();
        if(data!=null){
            url=data.getString("url");
        }
    }

    private Result doJob(String url) {

        try {

            if(TextUtils.isEmpty(url)){
                return Result.failure(new Data.Builder().putString("error","Bad url").putInt("code",400).build());
            }
            URL finalUrl = new URL(url);
            StringBuilder resultStringBuilder =new StringBuilder();
            HttpURLConnection connection = (HttpURLConnection) finalUrl.openConnection();
            // Automatic following is off so the loop itself sees each 3xx code and can carry
            // cookies to the next hop.
            connection.setInstanceFollowRedirects(false);

            int count=0;
            // Every pass counts, including the one that ends on a 200. After six passes (count >
            // 5) the loop stops and reports a failure.
            int maxRedirection=5;
            while(true){
                int responseCode = connection.getResponseCode();
                if(responseCode==HttpURLConnection.HTTP_OK){
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line ;
                    try {
                        while ((line = in.readLine()) != null)
                            resultStringBuilder.append(line);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                    // Follow a "URL=" refresh target found in the body
                    if(resultStringBuilder.toString().contains("URL=")){
                        try{
                            String urlStr = resultStringBuilder.substring(resultStringBuilder.indexOf("URL=") + 3, resultStringBuilder.indexOf("\"",resultStringBuilder.indexOf("URL=") + 3));
                            urlStr = urlStr.replaceAll("\"", "");
                            urlStr = urlStr.replaceAll("'", "");
                            // This strips only the leading "=" of the marker.
                            urlStr = urlStr.replaceFirst("^=", "");
                            connection = (HttpURLConnection) new URL(urlStr).openConnection();
                            connection.setInstanceFollowRedirects(false);
                            // Cleared so the next page's body replaces this one instead of being
                            // appended.
                            resultStringBuilder = new StringBuilder();
                        }catch (Exception e){
                            break;
                        }
                    }else
                        break;
                }else if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER){
                    String newUrl = connection.getHeaderField("Location");
                    String cookies = connection.getHeaderField("Set-Cookie");
                    connection.disconnect();
                    // The Location value is resolved against the current URL, so relative targets
                    // work.
                    connection = (HttpURLConnection) new URL(connection.getURL(), newUrl).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestProperty("Cookie", cookies);
                }else{
                    connection.disconnect();
                    // Any status other than 200 or the three redirect codes ends the job with that
                    // status as the failure code.
                    return Result.failure(new Data.Builder().putString("error","Error while time syncing").putInt("code",responseCode).build());
                }
                count++;
                if(count>maxRedirection){
                    connection.disconnect();
                    throw new IOException("Too many redirects");
                }
            }
           return Result.success(new Data.Builder().putString("result",resultStringBuilder.toString()).putInt("code",200).build());
        } catch (Exception e) {
            return Result.failure(new Data.Builder().putString("error","Error while time syncing").putInt("code",404).build());
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public ListenableFuture<Result> startWork() {
        ResolvableFuture<Result> completer = ResolvableFuture.create();
        // Each run gets its own single-thread executor, and the lambda resolves the future with
        // doJob's result.
        Executors.newSingleThreadExecutor().execute(() -> completer.set(doJob(url)));
        return completer;
    }
}
