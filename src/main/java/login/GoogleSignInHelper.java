/*
 * Process-wide helper for Google Sign-In. configure must run before startSignIn or signOut, since
 * it sets the activity, request code and client they use. The client asks for the email and an ID
 * token issued for the given server client id. startSignIn launches the sign-in screen for a
 * result under that request code.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {
    private static GoogleSignInHelper INSTANCE = new GoogleSignInHelper();
    GoogleSignInClient client;
    private Activity activity;
    private int requestCode;

    private GoogleSignInHelper() {
    }

    public static GoogleSignInHelper getInstance() {
        return INSTANCE;
    }

    /**
     * After this, configure has to be called again before startSignIn or signOut.
     */
    public void clearActivity() {
        this.activity = null;
    }

    public void configure(String serverClientId, Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.client = GoogleSignIn.getClient(this.activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(serverClientId).build());
    }

    public void startSignIn(String str) {
        Intent signInIntent = this.client.getSignInIntent();
        this.activity.startActivityForResult(signInIntent, this.requestCode);
    }

    public void signOut() {
        // The completion listener is tied to the stored activity and does nothing.
        this.client.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }
}
