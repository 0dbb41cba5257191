/*
 * Runs a Truecaller sign-in on a screen with no title bar and reports failures to a login callback
 * kept in MapCache under the TrueCallerLoginCb key. When the app is not installed, it reports the
 * failure and closes at once. Otherwise it sets up the SDK, applies an optional language from the
 * intent and requests the user profile. The result arrives in onActivityResult, which passes it to
 * the SDK and then closes the screen.
 */
package com.login.nativesso.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.util.Locale;

import app.callbacks.LoginFailureCallback;
import app.memcache.MapCache;
import resources.Layouts;
import utils.AppInstallUtils;
import utils.ErrorFactory;

public class TrueCallerActivity extends FragmentActivity implements ITrueCallback {

    /**
     * Set only after the install check passes, so onActivityResult uses it to tell whether the SDK
     * was set up.
     */
    private TruecallerSdkScope sdkScope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(Layouts.trueCallerActivity);

        initTruecaller();
    }

    private void initTruecaller() {
        if (!AppInstallUtils.isTrueCallerInstalled(this.getApplicationContext())) {
            LoginFailureCallback callback = (LoginFailureCallback) MapCache.get("TrueCallerLoginCb");
            if (callback != null) {
                callback.onLoginFailure(ErrorFactory.createError(4012, "TRUECALLER_NOT_INSTALLED"));
            }
            // finish() does not return, so return here to skip the SDK setup below after this
            // failure is reported.
            finish();
            return;
        }

        // The activity serves as both the context and the result callback for the SDK.
        sdkScope = new TruecallerSdkScope.Builder(this, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .build();
        TruecallerSDK.init(sdkScope);

        // Any failure here, such as an intent with no extras, is ignored and the locale is left
        // unset.
        try {
            String preferredLanguage = getIntent().getExtras().getString("Language");
            if (preferredLanguage != null) {
                Locale locale = new Locale(preferredLanguage);
                TruecallerSDK.getInstance().setLocale(locale);
            }
        } catch (Exception ex) {
        }

        try {
            TruecallerSDK.getInstance().getUserProfile(this);
        } catch (Exception e) {
            // A failure to start the profile request is reported with the same error as a missing
            // app, and then the screen closes.
            LoginFailureCallback callback = (LoginFailureCallback) MapCache.get("TrueCallerLoginCb");
            if (callback != null) {
                callback.onLoginFailure(ErrorFactory.createError(4012, "TRUECALLER_NOT_INSTALLED"));
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent i) {
        // Without a set-up scope the result is not passed to the SDK and the screen is not closed
        // here.
        if (sdkScope != null) {
            try {
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, responseCode, i);
            } catch (Exception e) {
                LoginFailureCallback callback = (LoginFailureCallback) MapCache.get("TrueCallerLoginCb");
                if (callback != null) {
                    callback.onLoginFailure(ErrorFactory.createError(4012, "TRUECALLER_NOT_INSTALLED"));
                }
            }
            finish();
        }
        // Reached in both branches, so the base class also receives the result.
        super.onActivityResult(requestCode, responseCode, i);
    }
}
