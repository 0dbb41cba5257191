/*
 * Coordinates every account flow of the app: email signup, login and password reset, plus
 * Facebook, Google+ and Twitter sign-in, and logout. Email-based flows validate input and show an
 * alert, then queue an SSORequest on the shared Volley queue. The server answer comes back as an
 * EventBus event handled by one of the onEvent methods, which stores the user in BBApplication
 * preferences and calls the current OnSSOProcessed or OnForgetPassword listener. Social flows
 * first run the matching login helper; its callback then sends the social profile to the server,
 * except Twitter, which finishes locally. Listeners and context are single fields on one instance,
 * so each new call replaces the previous caller's.
 */
package in.til.popkorn.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FacebookSignupEvent;
import in.til.popkorn.eventbus.ForgotPasswordEvent;
import in.til.popkorn.eventbus.GoogleSignupEvent;
import in.til.popkorn.eventbus.SignupEvent;
import in.til.popkorn.model.sso.GooglePlusUser;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import volley.extra.VolleySingleton;
import volley.request.SSORequest;

/**
 * The instance itself is the alert's button listener; onClick hides the alert that was created
 * last.
 */
public class SSOManager implements DialogInterface.OnClickListener {
    private static SSOManager mInstance;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;

    /**
     * Static and shared: getInstance sets it only when the instance is first created, and
     * loginWith, forgotPassword and logout later overwrite it.
     */
    static Context mContext;

    private OnSSOProcessed onSSOProcessed;
    boolean isTcUserDataInProgress = false;

    private OnForgetPassword onForgetPassword;

    /**
     * The context is taken only on the first call; later calls return the existing instance and
     * ignore pContext.
     */
    public static SSOManager getInstance(Context pContext) {
        if (mInstance == null) {
            mInstance = new SSOManager();
            mContext = pContext;
        }
        return mInstance;
    }

    /**
     * Registering here makes the onEvent methods receive the SignupEvent, ForgotPasswordEvent,
     * FacebookSignupEvent and GoogleSignupEvent objects posted on the default bus.
     */
    private SSOManager() {
        EventBus.getDefault().register(this);

    }

    /**
     * A null target is rejected; otherwise the whole string must match Android's built-in email
     * pattern, so an empty string also fails.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target)
                    .matches();
        }
    }

    public enum ClientType {SSO, FB, GOOGLE_PLUS, TWITTER, FORGOT_PASSWORD, USER_INFO}

    public interface OnForgetPassword {
        public void onForgetPasswordSuccess(SSOResponse responseReturn);

        public void onForgetPasswordFailure(SSOResponse responseReturn);

    }

    public interface OnSSOProcessed {
        public void onSSOSuccess(SSOResponseUserData responseReturn);

        public void onFBUser();

        public void onGoogleUser();

        public void onTwitterUser();

        public void onError();

        public void onSSOFailure(SSOResponse response);
    }

    public interface OnLogutProcessed {
        public void onLogout(Boolean success);
    }

    /**
     * Hides the alert held in alertDialog, which is always the one created last by a validation
     * method.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        alertDialog.hide();
    }

    protected void showLoadingDialog(boolean pIsShow, String pLoadingMsg) {

    }

    /**
     * Without an active Facebook session the answer is false; otherwise it checks whether
     * "publish_stream" was granted.
     */
    public boolean hasPublishPermission() {
        return (Session.getActiveSession() != null ? Session.getActiveSession()
                .getPermissions().contains("publish_stream") : false);
    }

    @Override
    public void finalize() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * mContext must be an Activity for the FB, GOOGLE_PLUS and TWITTER cases, because each helper
     * casts it; the listener set here receives the later result events.
     */
    public void loginWith(Context pContext, ClientType pClientType, boolean withPostPermission,
                          OnSSOProcessed pOnSSOProcessed) {
        mContext = pContext;
        this.onSSOProcessed = pOnSSOProcessed;
        switch (pClientType) {
            case FB: {
                loginWithFB(withPostPermission);
            }
            break;
            case GOOGLE_PLUS: {
                loginWithGoogle();
            }
            break;
            // TWITTER has no break, so control runs into the empty USER_INFO case and leaves at
            // its break; SSO and FORGOT_PASSWORD do nothing.
            case TWITTER: {
                loginWithTwitter();
            }
            case USER_INFO: {
            }
            break;
            default:
                break;
        }

    }

    /**
     * Errors are shown in an alert and reported through onError with no request sent; valid input
     * is posted to the signup endpoint and answered later through onEvent(SignupEvent).
     */
    public void signUpWithIndiatimes(Activity pContext, String userName,
                                     String userEmail, String userPassword, OnSSOProcessed pOnSSOProcessed) {
        this.onSSOProcessed = pOnSSOProcessed;

        // The builder is set up before validation because the dialog shown is rebuilt from it
        // after the error message is chosen.
        alertDialogBuilder = new AlertDialog.Builder(pContext);

        alertDialogBuilder.setPositiveButton(R.string.ok, this);

        alertDialogBuilder.setMessage(R.string.all_fields_error);
        alertDialog = alertDialogBuilder.create();

        boolean isAllEntered = true;

        // The checks form one chain, so only the first failure sets the message: empty fields,
        // then email format, then password length; a five-character password, for example, gets
        // password_length_error.
        if (userName.matches("") || userEmail.matches("") || userPassword.matches("")) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.all_fields_error);
        } else if (!isValidEmail(userEmail)) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.valid_email);
        } else if (userPassword.length() < 6) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.password_length_error);
        }

        if (!isAllEntered) {
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            pOnSSOProcessed.onError();
        } else {
            Map<String, String> params = APIEndPoint.getSignupDataBuilder(
                userName, userEmail,
                userPassword
            );
            // 1 = POST
            SSORequest<SSOResponse> gsonRequest = new SSORequest<SSOResponse>(
                    1, APIEndPoint.USER_SIGNUP_API + APIEndPoint.getLocationQuery(),
                SSOResponse.class, params, ClientType.SSO);

            // The tag identifies the request in the shared queue; the response is delivered as a
            // SignupEvent.
            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag
                .USER_SIGNUP);
        }
    }

    public void loginWithIndiatimes(Activity pContext, String userEmail, String userPassword, OnSSOProcessed pOnSSOProcessed) {

        this.onSSOProcessed = pOnSSOProcessed;

        alertDialogBuilder = new AlertDialog.Builder(pContext);

        alertDialogBuilder.setPositiveButton(R.string.ok, this);

        alertDialogBuilder.setMessage(R.string.all_fields_error);
        alertDialog = alertDialogBuilder.create();

        boolean isAllEntered = true;

        // This check is not chained to the next one, and an empty email also fails isValidEmail,
        // so in that case the valid_email message replaces all_fields_error.
        if (userEmail.matches("") || userPassword.matches("")) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.all_fields_error);
        }

        // Passwords shorter than six characters are rejected only when the email is valid, because
        // the length test sits in the else branch.
        if (!isValidEmail(userEmail)) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.valid_email);
        } else if (userPassword.length() < 6) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.password_length_error);
        }

        if (!isAllEntered) {
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            pOnSSOProcessed.onError();
        } else {
            // Login uses the same POST request class and the same SignupEvent path as signup; only
            // the endpoint, parameters and tag differ.
            Map<String, String> params = APIEndPoint.getLoginDataBuilder(userEmail, userPassword);
            SSORequest<SSOResponse> gsonRequest = new SSORequest<SSOResponse>(
                    1, APIEndPoint.USER_LOGIN_API + APIEndPoint.getLocationQuery(),
                SSOResponse.class, params, ClientType.SSO);
            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag
                .USER_LOGIN);
        }
    }

    /**
     * Handles both email signup and email login responses. On success the user is saved only when
     * a listener is set, and it is saved before onSSOSuccess so the listener can already read the
     * stored values.
     */
    public void onEvent(SignupEvent pSignupEvent) {
        Log.i("Signup", "inside here");
        SSOResponse ssoResponse = pSignupEvent.getResponse();
        if (ssoResponse.getStatus()) {
            if (onSSOProcessed != null) {
                saveUserToPreference(ssoResponse, ClientType.SSO);
                onSSOProcessed.onSSOSuccess(ssoResponse.getUserData());
            }
        } else {

            if (onSSOProcessed != null) {
                onSSOProcessed.onSSOFailure(ssoResponse);
            }

        }

    }

    /**
     * Input errors are reported through onForgetPasswordFailure(null); a valid email sends a reset
     * request whose answer comes back through onEvent(ForgotPasswordEvent).
     */
    public void forgotPassword(Context pContext, String userEmail, OnForgetPassword pOnForgetPassword) {
        mContext = pContext;

        this.onForgetPassword = pOnForgetPassword;

        alertDialogBuilder = new AlertDialog.Builder(pContext);

        alertDialogBuilder.setPositiveButton(R.string.ok, this);

        alertDialogBuilder.setMessage(R.string.all_fields_error);
        alertDialog = alertDialogBuilder.create();

        boolean isAllEntered = true;

        if ((userEmail.matches(""))) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.all_fields_error);
        }

        // An empty email fails both checks, so the alert always ends with the valid_email message.
        if (!isValidEmail(userEmail)) {
            isAllEntered = false;
            alertDialogBuilder.setMessage(R.string.valid_email);
        }

        if (!isAllEntered) {
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            pOnForgetPassword.onForgetPasswordFailure(null);
        } else {
            Map<String, String> params = APIEndPoint.getForgotPasswordDataBuilder(userEmail);
            SSORequest<SSOResponse> gsonRequest = new SSORequest<SSOResponse>(
                    1, APIEndPoint.USER_FORGOT_PASSWORD_API + APIEndPoint.getLocationQuery(),
                SSOResponse.class, params, ClientType.FORGOT_PASSWORD);
            VolleySingleton.getInstance().addToDataRequestQueue(
                gsonRequest, RequestTag.USER_FORGOT_PASSWORD);
        }
    }

    /**
     * Relies on onForgetPassword having been set by an earlier forgotPassword call; there is no
     * null check here, unlike the other handlers.
     */
    public void onEvent(ForgotPasswordEvent pSignupEvent) {
        SSOResponse ssoResponse = pSignupEvent.getResponse();
        if (ssoResponse.getStatus()) {
            onForgetPassword.onForgetPasswordSuccess(ssoResponse);
        } else {
            onForgetPassword.onForgetPasswordFailure(ssoResponse);
        }
    }

    /**
     * mContext must be an Activity here because of the cast; both the plain and the publish
     * success callbacks lead to the same server signup.
     */
    private void loginWithFB(final boolean withPostPermission) {

        FacebookLogin.getInstance().login(
            (Activity) mContext,
                new FacebookLogin.OnFBLoginListnerNew() {

                    @Override
                    public String onLoginSuccess(String access_token,
                                                 GraphUser user) {
                        SSOManager.this.ssoWithFB(access_token, user);
                        return null;
                    }

                    @Override
                    public String onLoginPublishSuccess(String access_token,
                                                        GraphUser user) {
                        SSOManager.this.ssoWithFB(access_token, user);
                        return null;
                    }

                    @Override
                    public void onLoginFailed(Response response) {
                        // The login error response is not passed on; the listener gets a new
                        // SSOResponse that carries only a fixed message.
                        SSOResponse responseReturn = new SSOResponse();
                        responseReturn
                            .setMessage("There is some problem, please try again later 1235");
                        if (SSOManager.this.onSSOProcessed != null) {
                            SSOManager.this.onSSOProcessed
                                .onSSOFailure(responseReturn);
                        }
                    }
                });
    }

    private void ssoWithFB(String access_token, GraphUser user) {
        Log.i("facebook", "ssoWithFB");

        // The Facebook token and user id are stored before the request, because
        // onEvent(FacebookSignupEvent) later reads the id back to build the picture URL.
        BBApplication.putStringValue("FACEBOOK_ACCESS_TOKEN", access_token);
        BBApplication.putStringValue("FACEBOOK_USER_ID", user.getId());

        Map<String, String> params = APIEndPoint.getFacebookSignupDataBuilder(access_token, user.getId(),
            user.getName(), (String) user.getProperty("email"), user.getBirthday(),
            (String) user.getProperty("gender"));

        SSORequest<SSOResponse> gsonRequest = new SSORequest<SSOResponse>(
                1, APIEndPoint.USER_SIGNUP_SOCIAL_API + APIEndPoint.getLocationQuery(),
            SSOResponse.class, params, ClientType.FB);
        VolleySingleton.getInstance().addToDataRequestQueue(
            gsonRequest, RequestTag.USER_SIGNUP_FACEBOOK);

    }

    /**
     * On success the user is saved even when no listener is set, and the listener then receives
     * both onSSOSuccess and onFBUser, in that order.
     */
    public void onEvent(FacebookSignupEvent pSignupEvent) {
        Log.i("facebook", "FacebookSignupEvent");
        SSOResponse ssoResponse = pSignupEvent.getResponse();
        if (ssoResponse.getStatus()) {
            SSOResponseUserData userData = ssoResponse.getUserData();
            userData.setProfile_img_url("http://graph.facebook.com/" +
                    BBApplication.getStringValue("FACEBOOK_USER_ID") +
                    "/picture?type=large"
            );
            saveUserToPreference(ssoResponse, ClientType.FB);
            if (onSSOProcessed != null) {
                onSSOProcessed.onSSOSuccess(ssoResponse.getUserData());
                onSSOProcessed.onFBUser();
            }
        } else {
            if (onSSOProcessed != null) {
                onSSOProcessed.onSSOFailure(ssoResponse);
            }
        }
    }

    /**
     * mContext must be an Activity; a failed Google login reaches the listener as
     * onSSOFailure(null), since no server response exists yet.
     */
    private void loginWithGoogle() {
        GooglePlusLogin.getInstance().login((Activity) mContext, new GooglePlusLogin.OnGooglePlusLoginListner() {

            @Override
            public void onLoginSuccess(GooglePlusUser person) {
                SSOManager.this.ssoWithGoogle(person);
            }

            @Override
            public void onLoginFailed() {
                if (SSOManager.this.onSSOProcessed != null) {
                    SSOManager.this.onSSOProcessed.onSSOFailure(null);
                }
            }
        });

    }

    private void loginWithTwitter() {

        // Twitter success goes straight to ssoWithTwitter with the helper's key/value map, and a
        // failure is reported as onSSOFailure(null).
        TwitterLogin.getInstance().login((Activity) mContext, new TwitterLogin.OnTWLoginListner() {

            @Override
            public void onLoginSuccess(
                HashMap<String, String> userData) {
                SSOManager.this.ssoWithTwitter(userData);

            }

            @Override
            public void onLoginFailed() {
                if (SSOManager.this.onSSOProcessed != null) {
                    SSOManager.this.onSSOProcessed.onSSOFailure(null);
                }

            }
        });

    }

    /**
     * Twitter sign-in makes no server call: the id, token and secret are stored, and success is
     * reported with user data that holds only the first name, without calling
     * saveUserToPreference.
     */
    private void ssoWithTwitter(HashMap<String, String> user) {
        BBApplication.putStringValue("TWITTER_USER_ID", user.get("userId"));
        BBApplication.putStringValue("TWITTER_ACCESS_TOKEN", user.get("accessToken"));
        BBApplication.putStringValue("TWITTER_TOKEN_SECRET", user.get("tokenSecret"));
        SSOResponseUserData userData = new SSOResponseUserData();
        userData.setFirstName(user.get("name"));
        if (onSSOProcessed != null) {
            onSSOProcessed.onSSOSuccess(userData);
            onSSOProcessed.onTwitterUser();
        }
    }

    /**
     * Stores a resized photo URL and posts the Google profile to the social signup endpoint; the
     * reply returns through onEvent(GoogleSignupEvent).
     */
    private void ssoWithGoogle(GooglePlusUser currentPerson) {
        String photoUrl = "";

        // Replace the size parameter of the photo URL with a 55dp size
        String subStr = currentPerson.personPhotoUrl.substring(currentPerson.personPhotoUrl.indexOf("sz="));
        // Everything from the first "sz=" to the end of the URL is replaced; for example
        // ".../photo.jpg?sz=50" becomes ".../photo.jpg?sz=110" when dpToPx(55) returns 110.
        photoUrl = currentPerson.personPhotoUrl.replace(subStr, "sz=" + Utils.dpToPx(55, mContext));

        BBApplication.putStringValue("user_profile_picture_url", photoUrl);

        Map<String, String> params = APIEndPoint.getGoogleSignupDataBuilder(currentPerson.id, currentPerson.personName,
            currentPerson.email,
                currentPerson.birthday, currentPerson.gender);

        SSORequest<SSOResponse> gsonRequest = new SSORequest<SSOResponse>(
                1, APIEndPoint.USER_SIGNUP_SOCIAL_API + APIEndPoint.getLocationQuery(),
            SSOResponse.class, params, ClientType.GOOGLE_PLUS);
        VolleySingleton.getInstance().addToDataRequestQueue(
            gsonRequest, RequestTag.USER_SIGNUP_GOOGLE);

    }

    /**
     * Unlike the Facebook handler, both saving the user and the success callbacks happen only when
     * a listener is set.
     */
    public void onEvent(GoogleSignupEvent pSignupEvent) {
        SSOResponse responseReturn = pSignupEvent.getResponse();
        if (responseReturn.getStatus()) {
            if (onSSOProcessed != null) {
                SSOResponseUserData userData = responseReturn.getUserData();
                // The image URL is taken from BBApplication.getProfileImageUrl instead of the
                // server reply, and saveUserToPreference then writes it under
                // user_profile_picture_url.
                userData.setProfile_img_url(BBApplication.getProfileImageUrl());
                saveUserToPreference(responseReturn, ClientType.GOOGLE_PLUS);
                onSSOProcessed.onSSOSuccess(responseReturn.getUserData());
                onSSOProcessed.onGoogleUser();
            }
        } else {
            if (onSSOProcessed != null) {
                onSSOProcessed.onSSOFailure(responseReturn);
            }

        }
    }

    /**
     * The application context replaces mContext, so any social login after logout needs another
     * loginWith call with an Activity.
     */
    public void logout(Activity pActivity, OnLogutProcessed pOnLogoutProcessed) {
        mContext = pActivity.getApplicationContext();
        // The login type saved by saveUserToPreference decides which provider is signed out;
        // Twitter and email users need no provider call.
        String clientType = BBApplication.getStringValue("USER_LOGIN_TYPE");
        if (ClientType.FB.toString().equals(clientType)) {
            FacebookLogin.getInstance().logout();
        } else if (ClientType.GOOGLE_PLUS.toString().equals(clientType)) {
            GooglePlusLogin.getInstance().logout();
        }

        // Stored user data is cleared and onLogout(true) is called whatever the provider logout
        // did.
        deleteUserFromPreference();
        pOnLogoutProcessed.onLogout(true);
    }

    /**
     * Posts to the feed of the active Facebook session; when the session is closed nothing is sent
     * and no callback runs.
     */
    private void shareImage(final String pMessage, final String pImageLink,
                            final String pStory) {

        Session session = Session.getActiveSession();

        if (!session.isClosed()) {
            final Bundle params = new Bundle();
            params.putString("message", pMessage);
            params.putString("link", pImageLink);

            // The description is added only when a story is given; message and link are always
            // sent.
            if (pStory != null) {
                params.putString("description", pStory);
            }
            Request req = new Request(session, "me/feed", params,
                    HttpMethod.POST, new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    // Success is reported with null user data and is reported whatever the
                    // response holds.
                    if (SSOManager.this.onSSOProcessed != null) {
                        SSOManager.this.onSSOProcessed.onSSOSuccess(null);
                    }
                }
            });
            req.executeAsync();
        }
    }

    /**
     * Called only after a successful server response, because it reads the user data and sid from
     * the SSOResponse.
     */
    public void saveUserToPreference(SSOResponse ssoResponse, ClientType pClientType) {
        SSOResponseUserData userData = ssoResponse.getUserData();
        BBApplication.putStringValue("USER_SSO_ID", userData.getSsoId());
        // The stored name is first and last name joined by one space; first name "A" and last name
        // "B" give "A B", and a null part is written as the text "null".
        BBApplication.putStringValue("USER_NAME", userData.getFirstName() + " " + userData.getLastName());
        BBApplication.putStringValue("USER_LOGIN_TYPE", pClientType.toString());
        BBApplication.putStringValue("USER_SID", ssoResponse.getSid());
        BBApplication.putStringValue("user_email", userData.getEmail());
        BBApplication.putStringValue("user_profile_picture_url", userData.getProfile_img_url());
    }

    /**
     * Clears the keys written by saveUserToPreference and by the Facebook and Twitter flows,
     * together with HAS_PUBLISH_PERMISSION_FACEBOOK.
     */
    public static void deleteUserFromPreference() {
        Log.v("sso", "Deleting user from preference");
        BBApplication.deleteKeyValue("USER_SSO_ID");
        BBApplication.deleteKeyValue("USER_NAME");
        BBApplication.deleteKeyValue("USER_LOGIN_TYPE");
        BBApplication.deleteKeyValue("USER_SID");
        BBApplication.deleteKeyValue("user_email");
        BBApplication.deleteKeyValue("user_profile_picture_url");

        BBApplication.deleteKeyValue("TWITTER_ACCESS_TOKEN");
        BBApplication.deleteKeyValue("TWITTER_USER_ID");
        BBApplication.deleteKeyValue("TWITTER_TOKEN_SECRET");

        BBApplication.deleteKeyValue("FACEBOOK_ACCESS_TOKEN");
        BBApplication.deleteKeyValue("FACEBOOK_USER_ID");
        BBApplication.deleteKeyValue("HAS_PUBLISH_PERMISSION_FACEBOOK");
    }

}
