/*
 * Runs a Twitter login with no layout of its own. onCreate creates a loading dialog and starts the
 * login at once by building a TwitterLoginButton in code and clicking it programmatically. The
 * button's callback closes the dialog and finishes with RESULT_OK on success or RESULT_CANCELED on
 * failure, returning an empty Intent either way. The caller therefore learns only whether the
 * login succeeded. onActivityResult forwards results to the button so the login flow can complete.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevel.etimes.common.dialog.LoadingDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterLoginActivity extends Activity
{
    private LoadingDialog loadingDialog;
    private TwitterLoginButton loginButton;

    /**
     * The empty Intent carries no session data back to the caller.
     */
    private void finishWithCancel()
    {
        setResult(RESULT_CANCELED, new Intent());
        finish();

    }

    /**
     * loadingDialog must exist before this runs; onCreate creates it first.
     */
    public void startTwitterLogin()
    {
        loginButton = new TwitterLoginButton(this);
        loadingDialog.showProgress("Logging into Twitter...", "");
        loginButton.setCallback(new Callback<TwitterSession>()
        {
            @Override
            public void failure(TwitterException e)
            {
                loadingDialog.dismiss();
                finishWithCancel();
            }

            @Override
            public void success(Result<TwitterSession> result)
            {
                loadingDialog.dismiss();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        // Starts the login flow without the button ever being placed on screen.
        loginButton.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // loginButton is set in onCreate, before any result can arrive, so it is not null here.
        loginButton.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        startTwitterLogin();

    }
}
