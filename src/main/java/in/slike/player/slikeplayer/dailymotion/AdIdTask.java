/*
 * Looks up the device's Google advertising ID on a background thread, then passes it to the
 * listener once the task completes, on the main thread.
 */
package in.slike.player.slikeplayer.dailymotion;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import in.slike.player.v3core.ConfigLoader;

public class AdIdTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private AdIdTaskListener mAdIdTaskListener;

    AdIdTask(Context context, AdIdTaskListener adIdTaskListener) {
        mContext = context;
        mAdIdTaskListener = adIdTaskListener;

    }

    public interface AdIdTaskListener {
        void onResult(String id);
    }

    @Override
    protected String doInBackground(Void... voids) {
        String id;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            id = info.getId();

        } catch (Exception e) {
            if(ConfigLoader.showLogs)
                e.printStackTrace();
            // Any exception during the lookup ends up as a null ID, so onResult must accept null.
            id = null;
        }
        return id;
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        // The listener is called without a null check, so the constructor must get a non-null one.
        mAdIdTaskListener.onResult(value);
    }
}
