/*
 * Process-wide helper around the Facebook login SDK. init must run first. It stores the activity
 * used by both login methods, creates the callback manager returned by getCallbackManager,
 * initialises the SDK, and registers a login callback whose handlers are all empty. Each login
 * call records a state string and requests read permissions through LoginManager.
 */
package login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLoginHelper {
    private static FacebookLoginHelper INSTANCE = new FacebookLoginHelper();
    private Activity activity;
    private CallbackManager callbackManager;
    private String pendingState;

    private FacebookLoginHelper() {
    }


    /**
     * Only calls into LoginManager when the SDK has been initialised, so it can run before init.
     */
    public static void logOut() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    public static FacebookLoginHelper getInstance() {
        return INSTANCE;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void init(Activity activity2) {
        this.activity = activity2;
        CallbackManager callbackManager2 = CallbackManager.Factory.create();
        this.callbackManager = callbackManager2;
        FacebookSdk.sdkInitialize(activity2);
        LoginManager.getInstance().registerCallback(callbackManager2, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException facebookException) {
            }
        });
    }

    /**
     * Requests the public_profile and email read permissions.
     */
    public void logIn(String state) {
        this.pendingState = state;
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "email"));
    }

    public void logInWithPermissions(String state, String[] permissions) {
        this.pendingState = state;
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList(permissions));
    }
}
