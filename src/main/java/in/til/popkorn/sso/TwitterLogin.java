/*
 * Runs a Twitter sign-in through twitter4j's OAuth flow and reports the result to an
 * OnTWLoginListner. login builds a fresh client and starts TokenGet, which fetches a request token
 * off the main thread and then shows a dialog whose WebView loads the authorization page. When
 * that WebView starts loading a URL carrying oauth_verifier, AccessTokenGet exchanges the request
 * token and verifier for an access token, fetches the user, and fills userData. The client,
 * request token, verifier, dialog and listener live in instance fields shared by both tasks, so a
 * second login started mid-flow overwrites them.
 */
package in.til.popkorn.sso;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.til.popkorn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterLogin {

    public static final int TWITTER_REQUEST_CODE = 702;
    private static TwitterLogin mInstance = null;
    /**
     * Static, so one value is shared by every caller; getAccessToken returns the empty string
     * until setAccessToken assigns something.
     */
    private static String mAccessToken = "";
    public static Boolean isLoginedWithFB = false;
    Twitter twitter;
    AccessToken accessToken;
    /**
     * Set by TokenGet and read by AccessTokenGet; the exchange must use the same request token the
     * authorization URL was built from.
     */
    RequestToken requestToken=null;

    String nameStr;
    String userIdStr;
    String accessTokenStr;
    String tokenSecretStr;
    String profile_url;
    String imgUrlStr;
    /**
     * oauth_url is written by TokenGet; oauth_verifier is read from the callback URL's query and
     * passed to the token exchange.
     */
    String oauth_url,oauth_verifier;

    /**
     * Created in TokenGet.onPostExecute; dismissed either by the denied branch or by
     * AccessTokenGet.onPostExecute.
     */
    Dialog auth_dialog;

    ProgressDialog progress;

    WebView web;

    SharedPreferences pref;
    private Context mContext = null;

    public static String getAccessToken() {
        return mAccessToken;
    }

    private void setAccessToken(String accessTokens) {
        this.mAccessToken = accessTokens;
    }

    private Bundle savedInstanceState = new Bundle();
    private List<String> listPermission = new ArrayList<String>();

    private List<String> listPublishPermission = new ArrayList<String>();

    /**
     * Returns the shared instance, creating it on first use
     */
    public static TwitterLogin getInstance(){
        if(mInstance == null){
            mInstance = new TwitterLogin();
        }
        return mInstance;
    }

    private OnTWLoginListner onTWLoginListner;
    /**
     * Replaced by an empty map on each login; AccessTokenGet puts the keys accessToken,
     * tokenSecret, name and userId, and the same map goes to onLoginSuccess.
     */
    HashMap<String, String> userData;

    /**
     * Trigger for login
     * @param currentActivity current activity of application
     */
    public void login(Activity currentActivity, OnTWLoginListner onTWLoginListner){
        // Kept as the dialog's context; a Dialog window needs an Activity context to be shown.
        this.mContext=currentActivity;
        this.onTWLoginListner=onTWLoginListner;
        this.userData=new HashMap<>();
        // setOAuthConsumer must run before TokenGet asks for a request token, which is why the
        // task starts only after it.
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // The token request is a network call, which Android does not allow on the main thread.
        new TokenGet().execute();
    }

    public void logout() {

    }

    /**
     * Gets the request token in the background, then builds the dialog on the main thread; a null
     * URL means the request threw and is reported as onLoginFailed.
     */
    private class TokenGet extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Reset so that a failed request returns null instead of a URL left over from an
            // earlier login.
            oauth_url = null;
            try {
                requestToken = twitter.getOAuthRequestToken();
                oauth_url = requestToken.getAuthorizationURL();
            }         catch (twitter4j.TwitterException e) {
                e.printStackTrace();
            }
            return oauth_url;
        }

        @Override
        protected void onPostExecute(String oauth_url) {
            if (oauth_url != null) {
                auth_dialog = new Dialog(mContext);
                auth_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                auth_dialog.setContentView(R.layout.auth_dialog);
                auth_dialog.setCancelable(false);

                // Fires only when the dialog is cancelled by back or an outside touch; a plain
                // dismiss does not call it.
                auth_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if(onTWLoginListner!=null){
                            onTWLoginListner.onLoginFailed();
                        }
                    }
                });

                web=(WebView)auth_dialog.findViewById(R.id.webv);
                // WebView disables JavaScript by default; it is turned on for the authorization
                // page.
                web.getSettings().setJavaScriptEnabled(true);

                web.setWebChromeClient(new WebChromeClient());

                web.setWebViewClient(new WebViewClient() {
                    // Guards against starting a second token exchange if the callback URL starts
                    // loading more than once.
                    boolean authComplete = false;

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        // A plain substring test: a callback ending in
                        // ?oauth_token=x&oauth_verifier=abc passes abc on as the verifier.
                        if (url.contains("oauth_verifier") && authComplete == false){
                            authComplete = true;
                            auth_dialog.setCancelable(false);
                            Uri uri = Uri.parse(url);
                            oauth_verifier = uri.getQueryParameter("oauth_verifier");

                            // The dialog stays open and non-cancelable while the exchange runs;
                            // AccessTokenGet closes it when done.
                            new AccessTokenGet().execute();

                        }else if(url.contains("denied")){

                            auth_dialog.dismiss();
                            web.setVisibility(View.GONE);
                            if(onTWLoginListner!=null){
                                onTWLoginListner.onLoginFailed();
                            }
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                // Loading starts before the dialog is shown, so the page may already be loading
                // when it appears.
                web.loadUrl(oauth_url);
                auth_dialog.show();
                // The dialog stays non-cancelable until it is shown. After that, until the token
                // exchange starts, back or an outside touch cancels it, and the cancel listener
                // reports onLoginFailed.
                auth_dialog.setCancelable(true);
            }else {
                if(onTWLoginListner!=null){
                    onTWLoginListner.onLoginFailed();
                }
            }

        }
    }

    /**
     * Exchanges the verifier for an access token and loads the user in the background, returning
     * true only when every call succeeded.
     */
    private class AccessTokenGet extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... args) {
            try {
                accessToken = twitter.getOAuthAccessToken(requestToken, oauth_verifier);

                userData.put("accessToken",accessToken.getToken());
                userData.put("tokenSecret",accessToken.getTokenSecret());

                // The access token carries only the user id, so the profile is fetched to get the
                // display name.
                User user = twitter.showUser(accessToken.getUserId());
                userData.put("name",user.getName());
                userData.put("userId",String.valueOf(user.getId()));
            }
            catch (twitter4j.TwitterException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            // The dialog closes in both outcomes before the listener is called.
            auth_dialog.dismiss();
            if (response == true) {

                if(onTWLoginListner!=null){
                    onTWLoginListner.onLoginSuccess(userData);
                }
            }else {

                if(onTWLoginListner!=null){
                    onTWLoginListner.onLoginFailed();
                }
            }
        }
    }

    /**
     * callback interface for login status
     */
    public interface OnTWLoginListner{
        void onLoginSuccess(HashMap<String, String> userData);
        void onLoginFailed();
    }
}
