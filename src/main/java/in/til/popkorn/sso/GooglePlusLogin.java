/*
 * Runs a Google+ sign-in through one shared GoogleApiClient and reports the outcome to a single
 * listener. login builds a fresh client with the Plus API and three scopes and starts connecting.
 * A failure that carries a resolution launches that resolution on the caller's activity under
 * GOOGLE_PLUS_REQUEST_CODE, and the host must pass the activity result to authorizeCallBack, which
 * reconnects. Once connected, the profile is read into a GooglePlusUser and handed to
 * onLoginSuccess; the failure paths end in onLoginFailed. The activity, listener, client and last
 * ConnectionResult live on the one instance, so each login call replaces the previous caller's
 * listener.
 */
package in.til.popkorn.sso;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import in.til.popkorn.model.sso.GooglePlusUser;

public class GooglePlusLogin implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public static final int GOOGLE_PLUS_REQUEST_CODE = 703;
	public static final int OAUTH_REQUEST_CODE = 704;

	/**
	 * Created lazily on first getInstance; the null check is not synchronized.
	 */
	private static GooglePlusLogin mInstance;
	private boolean isUserRecoverableAuthException = false;

	private GoogleApiClient mGoogleApiClient;
	private boolean mSignInClicked;

	/**
	 * Holds the most recent failure that had a resolution; resolveSignInError reads it to start
	 * the resolution activity.
	 */
	private ConnectionResult mConnectionResult;
	private static final int RC_SIGN_IN = 0;
	private boolean mIntentInProgress = true;

	private Activity mActivity;

	private OnGooglePlusLoginListner onGooglePlusLoginListner;

	private Handler mHandler;

	public static GooglePlusLogin getInstance() {
		if (mInstance == null) {
			mInstance = new GooglePlusLogin();
		}
		return mInstance;
	}

	/**
	 * The old client's callbacks are unregistered before it is disconnected, so events from it
	 * never reach this instance, which now holds the new activity and listener.
	 */
	public void login(final Activity mActivity,
					  OnGooglePlusLoginListner onGooglePlusLoginListner) {
		Log.i("googlelogin", "login");
		mIntentInProgress = true;
		if (mGoogleApiClient != null) {
			mGoogleApiClient.unregisterConnectionCallbacks(this);
			mGoogleApiClient.unregisterConnectionFailedListener(this);
			mGoogleApiClient.disconnect();
		}
		this.mActivity = mActivity;
		this.onGooglePlusLoginListner = onGooglePlusLoginListner;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
				.addScope(new Scope("profile"))
				.addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
				.build();

		mGoogleApiClient.connect();

		// Checked right after connect(); resolveSignInError runs only if the client did not enter
		// the connecting state.
		if (!mGoogleApiClient.isConnecting()) {
			Log.i("googlelogin", "mGoogleApiClient.isConnecting()");
			resolveSignInError();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i("googlelogin", "onConnectionFailed");
		// A failure with no resolution cannot be fixed by user action, so it is reported at once;
		// otherwise the result is kept and its resolution is launched.
		if (!connectionResult.hasResolution()) {
			if (onGooglePlusLoginListner != null) {
				onGooglePlusLoginListner.onLoginFailed();
			}
		} else {
			mConnectionResult = connectionResult;
			resolveSignInError();
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.i("googlelogin", "onConnected");
		mSignInClicked = false;
		getProfileInformation();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Log.i("googlelogin", "onConnectionSuspended");
		// Reconnecting here means onConnected runs again, so the profile is fetched again and
		// onLoginSuccess can fire a second time.
		mGoogleApiClient.connect();
	}

	public void logout() {

		Log.i("googlelogin", "logout");

		// Only a connected client can clear its default account, so a disconnected or never-built
		// client leaves logout doing nothing.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	private void resolveSignInError() {

		Log.i("googlelogin", "resolveSignInError");

		if (mConnectionResult.hasResolution()) {
			Log.i("googlelogin", "hasResolution");
			try {
				Log.i("googlelogin", "resolveSignInError inside try");
				mIntentInProgress = false;
				// The resolution UI reports back through the host activity's result, which must be
				// forwarded to authorizeCallBack with this request code.
				mConnectionResult.startResolutionForResult(mActivity, GOOGLE_PLUS_REQUEST_CODE);
			} catch (IntentSender.SendIntentException e) {
				Log.i("googlelogin", "resolveSignInError inside catch");
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		} else {
			Log.i("googlelogin", "no Resolution");
		}

	}

	private void getProfileInformation() {
		Log.i("googlelogin", "getProfileInformation");
		try {
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				GooglePlusUser googlePlusUser = new GooglePlusUser();
				googlePlusUser.personName = currentPerson.getDisplayName();
				googlePlusUser.id = currentPerson.getId();
				googlePlusUser.personPhotoUrl = currentPerson.getImage().getUrl();
				googlePlusUser.personGooglePlusProfile = currentPerson.getUrl();
				googlePlusUser.birthday = currentPerson.getBirthday();
				// The email is read only when GET_ACCOUNTS is granted; otherwise the field keeps
				// whatever default GooglePlusUser gives it.
				if (ActivityCompat.checkSelfPermission(mActivity,
						Manifest.permission.GET_ACCOUNTS)
						== PackageManager.PERMISSION_GRANTED) {
					googlePlusUser.email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				}

				// Only a gender value of 1 becomes "female"; every other value, including an unset
				// one, is reported as "male".
				googlePlusUser.gender = "male";
				if (currentPerson.getGender() == 1) {
					googlePlusUser.gender = "female";
				}

				if (onGooglePlusLoginListner != null) {
					onGooglePlusLoginListner.onLoginSuccess(googlePlusUser);
				}
			} else {
				if (onGooglePlusLoginListner != null) {
					onGooglePlusLoginListner.onLoginFailed();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (onGooglePlusLoginListner != null) {
				onGooglePlusLoginListner.onLoginFailed();
			}
		}
	}

	public void finalize() {
		Log.i("googlelogin", "finalize");
		try {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		} catch (Exception e) {

		}

	}

	public interface OnGooglePlusLoginListner {
		public void onLoginSuccess(GooglePlusUser pPerson);

		public void onLoginFailed();
	}

	/**
	 * A cancelled result fails the login whatever the request code; otherwise only
	 * GOOGLE_PLUS_REQUEST_CODE leads to a reconnect, skipped if a connection is already in
	 * progress, and results with other codes are ignored.
	 */
	public void authorizeCallBack(int requestCode, int responseCode,
								  Intent intent) {
		Log.i("googlelogin", "authorizeCallBack : " + responseCode);
		if (responseCode == Activity.RESULT_CANCELED) {
			if (onGooglePlusLoginListner != null) {
				onGooglePlusLoginListner.onLoginFailed();
			}
		} else if (requestCode == GOOGLE_PLUS_REQUEST_CODE) {
			if (responseCode != Activity.RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}

		}

	}
}
