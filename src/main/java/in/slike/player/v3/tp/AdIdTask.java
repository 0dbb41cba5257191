/*
 * Looks up the device advertising ID through Google Play services off the main thread and passes
 * it to a listener on the main thread, or passes null when the lookup throws.
 */
package in.slike.player.v3.tp;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdTask extends AsyncTask<Void, Void, String> {

	private Context mContext;
	private AdIdTaskListener mAdIdTaskListener;

	AdIdTask(Context context, AdIdTaskListener adIdTaskListener) {
		mContext = context;
		mAdIdTaskListener = adIdTaskListener;
	}

	@Override
	protected String doInBackground(Void... voids) {

		String adId = null;

		try {
			// getAdvertisingIdInfo blocks, which is why the lookup runs in doInBackground.
			AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			adId = idInfo.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adId;
	}

	@Override
	protected void onPostExecute(String adId) {
		super.onPostExecute(adId);

		mAdIdTaskListener.onResult(adId);
	}

	public interface AdIdTaskListener {
		void onResult(String adId);
	}
}
