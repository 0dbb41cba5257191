/*
 * Runs Google Sign-In for an Activity and turns the signed-in account into a GooglePlusUser. login
 * stores the listener, builds a sign-in client that requests an ID token and the email, and starts
 * the sign-in screen with request code 703. The host Activity must pass its activity result to
 * authorizeCallBack, which reads the account and reports success or failure to the stored
 * listener. One shared instance is created lazily and holds that listener between the two calls;
 * releaseResources clears both.
 */
package com.melrodor.library.clients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.models.GooglePlusUser;

/**
 * Class that will handle the Google plus log in and get the response
 */
public class GooglePlusLogin {

    /**
     * Pixel size appended to the photo URL as an "=s" suffix.
     */
    private static final int USER_IMAGE_SIZE =400;
    private static final String TAG = "GooglePlusLogin";
    private OnGooglePlusLoginListener onGooglePlusLoginListner;
    /**
     * Must match the code the host sees in its activity result, since authorizeCallBack rejects
     * any other code.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 703;
    private static GooglePlusLogin mInstance;

    //Make the constructor private
    private GooglePlusLogin() {

    }

    /**
     * Create the Google plus login instance if it does not exist yet
     */
    public static GooglePlusLogin getInstance(){
        // Created on the first call; after releaseResources the next call builds a fresh instance.
        if (mInstance == null) {
            mInstance = new GooglePlusLogin();
        }
        return mInstance;
    }

    /**
     * Configure the SignIn client with GoogleSignInOptions DEFAULT_SIGN_IN
     */
    private GoogleSignInClient getSignInClient(Context context){
        // The ID token is requested for the web client ID that SSOConstants.setSSOConfig(Context)
        // reads from app resources, so that config should be loaded before login.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SSOConstants.GOOGLE_SIGN_IN_WEB_CLIENT_ID)
                .requestEmail()
                .build();

        return GoogleSignIn.getClient(context,gso);
    }


    /**
     * This method handle the Google plus auth code
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if(requestCode==GOOGLE_SIGN_IN_REQUEST_CODE) {

          // Result codes other than OK and CANCELED fall through both branches and no callback
          // fires.
          if(resultCode == Activity.RESULT_OK){
              Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
              try {
                  // Google Sign In was successful
                  GoogleSignInAccount account = task.getResult(ApiException.class);
                  GooglePlusUser googlePlusUser=new GooglePlusUser();
                  if(null!=account.getPhotoUrl()){
                      // For example, a photo URL ".../photo.jpg" becomes ".../photo.jpg=s400";
                      // accounts without a photo leave the image URL unset.
                      googlePlusUser.setImgUrl(account.getPhotoUrl().toString()+"=s"+USER_IMAGE_SIZE);
                  }
                  googlePlusUser.setEmailId(account.getEmail());
                  googlePlusUser.setIdToken(account.getIdToken());
                  googlePlusUser.setName(account.getDisplayName());
                  googlePlusUser.setGPlusId(account.getId());
                  if (onGooglePlusLoginListner != null) {
                      onGooglePlusLoginListner.onLoginSuccess(googlePlusUser);
                  }
              } catch (ApiException e) {
                  // Google Sign In failed, update UI appropriately
                  Log.w(TAG, "signInResult:failed code="+e.getStatusCode());
                  if (onGooglePlusLoginListner != null) {
                      onGooglePlusLoginListner.onLoginFailed("Failed due to "+e.getMessage());
                  }
              }
          }else if(resultCode ==Activity.RESULT_CANCELED){
                if (onGooglePlusLoginListner != null) {
                    onGooglePlusLoginListner.onLoginFailed("Cancelled");
                }
            }
        } else {
            // Any forwarded result with another request code is reported as a failure, so hosts
            // should forward only this code.
            if (onGooglePlusLoginListner != null) {
                onGooglePlusLoginListner.onLoginFailed("Invalid Request Code");
            }
        }
    }

    /**
     * Trigger the Google plus login
     */
    public void login(Activity mActivity, OnGooglePlusLoginListener onGoolePlusLoginListener) {
        // Replaces any earlier listener; only the listener from the latest login receives the
        // result.
        onGooglePlusLoginListner = onGoolePlusLoginListener;
        Intent signInIntent = getSignInClient(mActivity).getSignInIntent();
        mActivity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    /**
     * Log out from google plus
     */
    public void logout(Context context) {
        if (context!=null) {
            // The Task returned by signOut is not observed, so nothing reports when logout
            // finishes; a null context does nothing.
            getSignInClient(context).signOut();
        }
    }

    /**
     * Release resources and reset the instance
     */
    public void releaseResources() {
        // A sign-in still in progress will then finish without a callback, and callers holding the
        // old instance keep an object with no listener.
        onGooglePlusLoginListner=null;
        mInstance=null;
    }

    /**
     * Define callback listener interface
     *
     */
    public interface OnGooglePlusLoginListener {

        void onLoginSuccess(GooglePlusUser googlePlusUser);
        void onLoginFailed(String message);
    }
}
