package app.auth;

import android.content.Intent;

import com.melrodor.library.clients.GooglePlusLogin;

public class GooglePlusResultHandler {

    /**
     * Stateless: the decision rests on requestCode alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // only results of the Google sign-in request are forwarded
        if (requestCode == GooglePlusLogin.GOOGLE_SIGN_IN_REQUEST_CODE) {
            GooglePlusLogin.getInstance().authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
