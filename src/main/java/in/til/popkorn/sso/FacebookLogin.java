/*
 * Wraps the Facebook Android SDK session to log a user in and to ask for publish rights, reporting
 * results to one of two listener interfaces. login opens a session with read permissions. Once
 * email is granted, LoginStatusCallback asks for publish_actions once and then fetches the user
 * through requestNewMeGraph, which picks the listener method from the granted rights and closes
 * the session. loginPubilsh and getPubilshPermisson request publish_actions, with
 * PublishStatusCallback handling the answer. Activities must pass their onActivityResult to
 * authorizeCallBack, which relies on mContext from the last login or publish call.
 */
package in.til.popkorn.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;

import in.til.popkorn.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookLogin {

    /**
     * Shared instance from getInstance. The public constructor still allows separate instances;
     * these share the static token and flag but not the listeners or other state.
     */
    private static FacebookLogin mInstance = null;

    private static String mAccessToken = "";

    /**
     * Request codes passed to the SDK and compared in authorizeCallBack to tell login results from
     * publish results.
     */
    public static final int FACEBOOK_LOGIN_REQUEST_CODE = 702;
    public static final int FACEBOOK_PUBLISH_REQUEST_CODE = 1703;
    public final static int FACEBOOK_PUBLISH_ONLY_REQUEST_CODE = 1704;
    /**
     * Set true whenever either status callback sees an opened session.
     */
    public static Boolean isLoginedWithFB = false;
    private Context mContext = null;
    private ProgressDialog mProgressDialog;
    /**
     * Marks that the login flow has already asked for publish_actions once, so the next login
     * callback fetches the user instead of asking again.
     */
    boolean alreadyTried;
    /**
     * Session state saved on each opened callback and used by initRestoreSession to restore a
     * session; logout replaces it with an empty bundle.
     */
    private Bundle savedInstanceState = new Bundle();
    private OnFBLoginListnerNew onFBLoginListnerNew;
    private OnFBLoginPublish onFBLoginPublish;
    private List<String> listPermission = new ArrayList<>();
    private List<String> listPublishPermission = new ArrayList<>();
    private Session.StatusCallback loginStatusCallback =
            new LoginStatusCallback();

    private Session.StatusCallback publishStatusCallback =
            new PublishStatusCallback();

    public static String getAccessToken() {
        return mAccessToken;
    }

    private void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public static FacebookLogin getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookLogin();
        }

        return mInstance;
    }

    /**
     * Read permissions for login and the single publish permission are fixed here for every
     * instance.
     */
    public FacebookLogin() {
        listPermission.add("email");
        listPermission.add("user_about_me");
        listPermission.add("user_birthday");
        listPublishPermission.add("publish_actions");
    }

    /**
     * The listener is kept for the whole flow, and mContext must be an Activity because later
     * callbacks cast it.
     */
    public void login(Activity currentActivity, OnFBLoginListnerNew onFBLoginListner) {
        Log.i("facebook", "login");
        mContext = currentActivity;
        onFBLoginListnerNew = onFBLoginListner;
        Session session = createOrGetActiveSession(currentActivity);
        // A fresh session, created but not yet opened, is opened with the login request code and
        // the read permissions; an already opened session goes through openActiveSession with the
        // same callback.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(currentActivity).setCallback(loginStatusCallback).setRequestCode(FACEBOOK_LOGIN_REQUEST_CODE).setPermissions(listPermission));
        } else {
            Session.openActiveSession(currentActivity, true, loginStatusCallback);
        }
    }

    /**
     * Replaces a missing or closed active session with a new one built from the app_id string
     * resource, so the returned active session is not closed at this point.
     */
    private static Session createOrGetActiveSession(Context context) {
        if (Session.getActiveSession() == null || Session.getActiveSession().isClosed()) {
            Session session = new Session.Builder(context).setApplicationId(
                    context.getResources().getString(R.string.app_id)).build();
            Session.setActiveSession(session);
        }
        return Session.getActiveSession();
    }

    /**
     * Restores or creates a session before requesting publish permission. Any exception from the
     * request is reported to onFBLoginPublish as a failure.
     */
    public void loginPubilsh(Activity currentActivity, OnFBLoginPublish onFBLoginPublish) {
        Log.i("facebook", "getPubilshPermisson");
        mContext = currentActivity;
        this.onFBLoginPublish = onFBLoginPublish;
        // This has an effect only when there is no active session; otherwise the current session
        // is used unchanged.
        initRestoreSession(currentActivity, FACEBOOK_PUBLISH_REQUEST_CODE);
        Session session = Session.getActiveSession();
        try {
            session.requestNewPublishPermissions(
                    new Session.NewPermissionsRequest(currentActivity, listPublishPermission).setCallback(publishStatusCallback).setRequestCode(FACEBOOK_PUBLISH_REQUEST_CODE)
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (this.onFBLoginPublish != null) {
                this.onFBLoginPublish.onLoginFailed(null);
            }
        }
    }


    /**
     * Uses the active session as it is, with its own request code. With no active or an unopened
     * session, the resulting exception is caught and reported as a failure.
     */
    public void getPubilshPermisson(Activity currentActivity, OnFBLoginPublish onFBLoginPublish) {
        Log.i("facebook", "getPubilshPermisson");
        mContext = currentActivity;
        this.onFBLoginPublish = onFBLoginPublish;
        Session session = Session.getActiveSession();
        try {
            session.requestNewPublishPermissions(
                    new Session.NewPermissionsRequest(currentActivity, listPublishPermission).setCallback(publishStatusCallback).setRequestCode(FACEBOOK_PUBLISH_ONLY_REQUEST_CODE)
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (this.onFBLoginPublish != null) {
                this.onFBLoginPublish.onLoginFailed(null);
            }
        }
    }

    /**
     * Closes the active session and clears its token even if it is already closed, and drops the
     * saved state.
     */
    public void logout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
            Session.setActiveSession(null);
            savedInstanceState = new Bundle();
        }
    }

    /**
     * Works like logout() but skips a session that is already closed; the context argument is not
     * used.
     */
    public void logout(Context logoutContext) {
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed()) {
            session.closeAndClearTokenInformation();
            Session.setActiveSession(null);
            savedInstanceState = new Bundle();
        }

    }

    /**
     * Progress dialog helpers; hiding does nothing when no dialog was shown.
     */
    private void showProgressDialog(Context context, String msg) {
        mProgressDialog = ProgressDialog.show(context, "", msg);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Must receive every onActivityResult from the activity that started a login or publish
     * request. A result code of 0, Activity.RESULT_CANCELED, logs out and reports failure to the
     * login listener. It also reports failure to the publish listener, unless the code is the
     * login request code. Any other result is forwarded to the active session.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            logout();
            if (onFBLoginListnerNew != null) {
                onFBLoginListnerNew.onLoginFailed(null);
            }
            if (requestCode != FACEBOOK_LOGIN_REQUEST_CODE && onFBLoginPublish != null) {
                onFBLoginPublish.onLoginFailed(null);
            }
        } else if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult((Activity) mContext, requestCode, resultCode, data);
        }
    }

    /**
     * With no active session, restores one from savedInstanceState or makes a new one and installs
     * it. The session is opened for read only when the SDK loaded a cached token, with requetCode
     * as the request code.
     */
    private void initRestoreSession(Activity activity, int requetCode) {
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(mContext, null,
                        loginStatusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(mContext);
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(activity).setCallback(loginStatusCallback).setRequestCode(requetCode).setPermissions(listPermission));
            }
        }

    }

    /**
     * When the session opens, saves it and its token. If email is not granted, no listener is
     * called. A failed login of the active session is reported as a failure.
     */
    private class LoginStatusCallback implements Session.StatusCallback {

        @Override
        public void call(final Session session, SessionState state,
                         Exception exception) {
            if (state.isOpened()) {
                Log.i("facebook", "login call back ");
                // Saving here lets initRestoreSession rebuild the session later from the same
                // bundle.
                Session.saveSession(session, savedInstanceState);
                isLoginedWithFB = true;
                setAccessToken(session.getAccessToken());

                if (session.isPermissionGranted("email")) {

                    if (session.isPermissionGranted("publish_actions")) {
                        requestNewMeGraph(session);
                    } else {
                        // The first opened callback without publish_actions asks for it and routes
                        // the answer back to this same callback under the login request code. On
                        // that second pass alreadyTried is set, so the user is fetched whether or
                        // not the right was granted.
                        if (alreadyTried) {
                            alreadyTried = false;
                            requestNewMeGraph(session);
                        } else {
                            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest((Activity) mContext, listPublishPermission);
                            newPermissionsRequest.setCallback(loginStatusCallback);
                            newPermissionsRequest.setRequestCode(FACEBOOK_LOGIN_REQUEST_CODE);
                            session.requestNewPublishPermissions(newPermissionsRequest);
                            alreadyTried = true;
                        }

                    }
                }
            } else if (state == SessionState.CLOSED_LOGIN_FAILED && session == Session.getActiveSession()) {
                if (onFBLoginListnerNew != null) {
                    onFBLoginListnerNew.onLoginFailed(null);
                }
            }
        }
    }

    /**
     * Tells onFBLoginPublish whether publish permission was granted, then fetches the user for
     * the login listener.
     */
    private class PublishStatusCallback implements Session.StatusCallback {

        @Override
        public void call(final Session session, SessionState state,
                         Exception exception) {
            if (state.isOpened()) {
                Log.i("facebook", "Publish Callback");
                Session.saveSession(session, savedInstanceState);
                isLoginedWithFB = true;
                setAccessToken(session.getAccessToken());
                // The publish listener gets the token only if publish_actions is now granted; a
                // declined request counts as a failure.
                if (onFBLoginPublish != null) {
                    if (session.isPermissionGranted("publish_actions")) {
                        onFBLoginPublish.onLoginSuccess(session.getAccessToken());
                    } else {
                        onFBLoginPublish.onLoginFailed(null);
                    }
                }
                // The user is then fetched for the login listener as well. A user without an email
                // property counts as a failed login and shows a short toast on mContext.
                Request.newMeRequest(session, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        Log.i("facebook", "onPublishCompleted");

                        if (user != null && user.getProperty("email") != null) {
                            if (onFBLoginListnerNew != null) {
                                onFBLoginListnerNew.onLoginPublishSuccess(session.getAccessToken(), user);
                            }
                        } else {
                            if (onFBLoginListnerNew != null) {
                                onFBLoginListnerNew.onLoginFailed(response);
                            }
                            Toast.makeText(mContext, "Login failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).executeAsync();

            } else if (state == SessionState.CLOSED_LOGIN_FAILED && onFBLoginPublish != null) {
                onFBLoginPublish.onLoginFailed(null);
            }
        }
    }

    /**
     * Fetches the signed-in user asynchronously. The login listener needs a user with an email
     * property. It gets onLoginPublishSuccess when publish_actions is granted and onLoginSuccess
     * otherwise, both with the stored static token.
     */
    private void requestNewMeGraph(final Session session) {
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                Log.i("facebook", "onCompleted");

                if (user != null && user.getProperty("email") != null) {
                    if (onFBLoginListnerNew != null) {
                        if (session.isPermissionGranted("publish_actions")) {
                            onFBLoginListnerNew.onLoginPublishSuccess(mAccessToken, user);
                        } else {
                            onFBLoginListnerNew.onLoginSuccess(mAccessToken, user);
                        }

                    }
                } else {
                    if (onFBLoginListnerNew != null) {
                        onFBLoginListnerNew.onLoginFailed(response);
                    }
                    Toast.makeText(mContext, "Login failed", Toast.LENGTH_SHORT).show();
                }

                // Closing the session and clearing alreadyTried on every outcome makes the next
                // login start from a new session and ask for publish rights again.
                session.close();
                alreadyTried = false;

            }
        }).executeAsync();
    }

    /**
     * The String returned by onLoginSuccess is not used by this class.
     */
    public interface OnFBLoginPublish {
        public String onLoginSuccess(String token);

        public void onLoginFailed(Response response);
    }

    /**
     * Can create and install a new active session as a side effect when none exists or the current
     * one is closed.
     */
    public static boolean hasPublishPermissions(Context context) {
        Session session = createOrGetActiveSession(context);
        return session != null ? session.isPermissionGranted("publish_actions") : false;
    }

    /**
     * onLoginFailed receives the Graph response of a failed user fetch, or null for cancelled or
     * failed logins; the String results are not used here.
     */
    public interface OnFBLoginListnerNew {
        public String onLoginSuccess(String token, GraphUser user);

        public void onLoginFailed(Response response);

        public String onLoginPublishSuccess(String token, GraphUser user);
    }

}
