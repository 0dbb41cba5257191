package com.melrodor.library.manager;

import sdk.SdkCore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melrodor.library.clients.GooglePlusLogin;
import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.models.GooglePlusUser;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import in.til.core.integrations.TILSDKExceptionDto;

import app.callbacks.ArticleCallback;
import app.callbacks.BookmarkCallback;
import app.callbacks.CacheCallback;
import app.callbacks.CommentCallback;
import app.callbacks.ConfigCallback;
import app.callbacks.DismissCallback;
import app.callbacks.FeedCallback;
import app.callbacks.FollowCallback;
import app.callbacks.HideCallback;
import app.callbacks.ItemResultCallback;
import app.callbacks.LoginCallback;
import app.callbacks.NotifyCallback;
import app.callbacks.PaymentCallback;
import app.callbacks.RefreshCallback;
import app.callbacks.ReminderCallback;
import app.callbacks.ResetCallback;
import app.callbacks.RetryCallback;
import app.callbacks.ShareCallback;
import app.callbacks.ShowCallback;
import app.callbacks.SubscribeCallback;
import app.callbacks.SyncCallback;
import app.callbacks.TextResultCallback;
import app.callbacks.VoteCallback;

import app.channel.ChannelError;
import app.channel.ChannelResult;
import responses.LoginOtpResult;
import responses.SessionInfo;
import responses.SessionResult;
import responses.UserDetailResult;
import responses.UserExistsResult;

import utils.ErrorFactory;

/**
 * Process-wide singleton reached only through getInstance; all state below is shared by every
 * caller and every pending SDK callback.
 */
class SSOManagerV2 extends BaseSSOManager {
    /**
     * Client name passed to the SDK with a Google ID token, both for first login (loginWithSocial)
     * and for token refresh (updateSocialAccessToken).
     */
    private static final String CLIENT_GOOGLE_PLUS = "googleplus";
    private static final String CLIENT_FACEBOOK = "Facebook";
    /**
     * Created lazily by the synchronized getInstance, so two threads asking at once still get one
     * instance.
     */
    private static SSOManagerV2 mInstance;
    /**
     * When true, Google login goes through the SDK's own sign-in and renewal skips the Google
     * helper; it starts false, which sends Google login and renewal through GooglePlusLogin.
     */
    private boolean mSocialLoginViaSSOSdk = false;
    /**
     * Passed unchanged as the boolean argument of loginWithSocial in the Google helper path; it
     * starts false.
     */
    private boolean mUserMobileFacebook = false;
    /**
     * Consent values passed as they are to both sign-up calls; they start null, so the SDK
     * receives null unless something assigns them first.
     */
    private String mTermAccepted = null, misDataAllowed = null, mTimesPointsPolicy = null;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private SSOManagerV2() {
    }

    /**
     * Makes sure the SDK is ready before a call: asks SdkCore whether it is initialized and, if
     * not, runs init with the application. The callback has empty bodies, so only the returned
     * boolean matters. Any exception is printed and swallowed, so the calling operation still goes
     * on to make its SDK request.
     */
    private void assertInitSSOSDK(Context context) {
        try {

            boolean isInit = SdkCore.getInstance().isSdkInitialized(new HideCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(ChannelError error) {

                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {

                }
            });
            // init needs an Application, so the application context is cast; this works for any
            // Context, including an Activity, because the application context is the Application
            // object.
            if (!isInit) {
                init((Application) context.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared second half of most successful flows: first reads the SDK's login session, copies its
     * ssec and ticket id into a fresh TILSDK_SSO user, then hands that user to getUserDetails to
     * fill in the profile. The requestType only decides the manager error code if something fails.
     * When the session is missing or the SDK sends no error object, the fallback code is -4034.
     * This method does not call assertInitSSOSDK itself, so it relies on the caller having done
     * so.
     */
    private void getAndSetUserDetails(final Context context, final SSOConstants.REQUEST_TYPE requestType, final OnSSORequestWithUser onSSORequestWithUser) {
        SdkCore.getInstance().getLoginSessionInfo(new ArticleCallback() {
            @Override
            public void onSuccess(SessionInfo sessionInfo) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getAndSetUserDetails:onSuccess");
                }
                // A null session is treated as a failure, since without a ticket id there is no
                // user to describe.
                if (sessionInfo != null) {
                    // Typing the user as TILSDK_SSO here is what later makes isMigrationNeeded
                    // return false for it.
                    User user = getNewTILSDKSSOUser();
                    user.setSsec(sessionInfo.getSsec());
                    user.setTicketId(sessionInfo.getTicketId());
                    // The progress dialog stays open on this path; getUserDetails hides it once
                    // the profile arrives.
                    getUserDetails(context, requestType, user, onSSORequestWithUser);
                } else {
                    // Every failure hides the dialog before notifying, so the caller's UI is never
                    // left blocked behind it.
                    hideProgressDialog();
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4034, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getAndSetUserDetails:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4034, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getAndSetUserDetails:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4034, ""));
                }
            }
        });
    }

    /**
     * Lazy, synchronized singleton accessor; the first call creates the instance and every later
     * call returns the same one.
     */
    public static synchronized SSOManagerV2 getInstance() {
        if (mInstance == null) {
            mInstance = new SSOManagerV2();
        }
        return mInstance;
    }

    /**
     * Builds an empty user already marked with the SDK user type, so users made here pass
     * isMigrationNeeded as not needing migration.
     */
    private User getNewTILSDKSSOUser() {
        User user = new User();
        user.setTypeUser(SSOConstants.USER_TYPE.TILSDK_SSO);
        return user;
    }

    /**
     * Completes a user by asking the SDK for profile details, copying them onto the given user
     * (which already holds ssec and ticket id), caching it and reporting success. A null result,
     * or a failure without an error object, falls back to code -4033. The generic parameter only
     * lets any OnSSORequestWithUser subtype be passed through.
     */
    private <T extends OnSSORequestWithUser> void getUserDetails(final Context context, final SSOConstants.REQUEST_TYPE requestType, final User user, final T onSSOProcessed) {
        SdkCore.getInstance().getUserDetails(new NotifyCallback() {
            @Override
            public void onSuccess(ChannelResult channelResult) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getUserDetails:onSuccess");
                }
                // Hidden first on every outcome, which closes the dialog left open by callers that
                // chain into this fetch.
                hideProgressDialog();
                if (channelResult != null) {

                    user.setFirstName(channelResult.getFirstName());
                    user.setLastName(channelResult.getLastName());
                    user.setMobileList(channelResult.getMobileList());
                    user.setDob(channelResult.getDob());
                    // A picture URL saved from a social login wins over the SDK's: with
                    // mSocialPicUrl set from a Google account, that URL is stored even when the
                    // SDK reports its own. The field is not cleared here, so later fetches keep
                    // preferring it.
                    if (!TextUtils.isEmpty(mSocialPicUrl)) {
                        user.setImgUrl(mSocialPicUrl);
                    } else {
                        user.setImgUrl(channelResult.getImgUrl());
                    }
                    user.setEmailId(channelResult.getEmailId());
                    // The SDK's user id fills both the user id and the ssoid fields.
                    user.setUserId(channelResult.getUserId());
                    user.setSsoid(channelResult.getUserId());
                    user.setEmailList(channelResult.getEmailList());
                    user.setGender(channelResult.getGender());
                    user.setCity(channelResult.getCity());

                    // The stored copy is updated before the caller hears of success, so anything
                    // the callback reads from storage already holds the new details.
                    setUserInLocalCache(user, context);
                    onSSOProcessed.onSuccess(user);
                } else {
                    // Reaching here means the SDK reported success with no data; -4033 is the
                    // fallback used for that.
                    onSSOProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4033, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getUserDetails:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSSOProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSOProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4033, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "getUserDetails:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSOProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSOProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4033, ""));
                }
            }
        });
    }

    //Lets the SSO Sdk handle the Google Sign-in
    private void loginToGooglePlusViaSSOSdk(final Context context, final OnSSORequestWithUser onSSORequestWithUser, final SSOConstants.REQUEST_TYPE requestType) {
        // The SDK runs the whole Google sign-in with the configured web client id; on success only
        // the user details still need to be fetched. The fallback code for failures without an
        // error object is -4006.
        assertInitSSOSDK(context);
        showProgressDialog(context, "Signing in via Google...");
        SdkCore.getInstance().googleLogin(SSOConstants.GOOGLE_SIGN_IN_WEB_CLIENT_ID, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "nSSOgooglePlusLogin:onLoginSuccess");
                }
                hideProgressDialog();
                // The dialog is closed before the detail fetch, so that fetch runs without one on
                // this path.
                getAndSetUserDetails(context, requestType, onSSORequestWithUser);
            }

            @Override
            public void onLoginFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "nSSOgooglePlusLogin:onLoginFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4006, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "nSSOgooglePlusLogin:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4006, ""));
                }
            }
        });
    }

    //Method to manually require google sign in & get idToken from it & pass onto Sdk
    private void loginWithGooglePlusViaGoogleSDK(final Context context, final OnSSORequestWithUser onSSORequestWithUser, final SSOConstants.REQUEST_TYPE requestType) {
        // Runs Google sign-in through the GooglePlusLogin helper, then gives the resulting ID
        // token and account id to the SDK's social login, then fetches the user. The context must
        // be an Activity, because it is cast for the helper's login. No dialog is shown when
        // isInternalLogin is set.
        assertInitSSOSDK(context);
        if (!isInternalLogin) {
            showProgressDialog(context, "Signing in via Google...");
        }
        GooglePlusLogin.getInstance().login((Activity) context, new GooglePlusLogin.OnGooglePlusLoginListener() {
            @Override
            public void onLoginFailed(String cause) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "GooglePlusLogin.login:onLoginFailed");
                }
                hideProgressDialog();

                // A failed Google sign-in first logs out with a no-op listener, so no earlier
                // session outlives the failed attempt; logout shows and hides its own dialog.
                logout(context, new OnLogutProcessed() {
                    @Override
                    public void onLogout(Boolean logout) {

                    }
                });

                // Built directly rather than through prepareFailureResponse, so no server code is
                // set, the 404 rule is not applied, and the helper's cause text is used as the
                // message even when empty.
                SSOResponse ssoResponse = new SSOResponse();
                ssoResponse.setSSOManagerErrorCode(-4003);
                ssoResponse.setErrorMsg(cause);
                onSSORequestWithUser.onFailure(ssoResponse);
            }

            @Override
            public void onLoginSuccess(GooglePlusUser googlePlusUser) {
                // Saved before the SDK login so that getUserDetails later stores the Google
                // picture instead of the SDK's.
                mSocialPicUrl = googlePlusUser.getImgUrl();

                if (loggingEnabled) {
                    Log.i("SSOManager", "GooglePlusLogin.login:onLoginSuccess");
                }
                // mUserMobileFacebook is passed through unchanged; the SDK decides what it means.
                SdkCore.getInstance().loginWithSocial(googlePlusUser.getIdToken(), googlePlusUser.getGPlusId(), CLIENT_GOOGLE_PLUS, mUserMobileFacebook, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOloginWithSocial:onLoginSuccess");
                        }
                        // The dialog is left open here; getUserDetails or a failure callback
                        // closes it.
                        getAndSetUserDetails(context, requestType, onSSORequestWithUser);
                    }

                    @Override
                    public void onLoginFailure(ChannelError error) {
                        hideProgressDialog();
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOloginWithSocial:onLoginFailure");
                        }
                        if (error != null) {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                        } else {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                                    -4006, ""));
                        }
                    }

                    @Override
                    public void onSdkFailure(TILSDKExceptionDto exception) {
                        hideProgressDialog();
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOloginWithSocial:onSdkFailure");
                        }
                        if (exception != null) {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                        } else {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                                    -4006, ""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns a failed SDK call into an SSOResponse. The message is set only when non-empty, so
     * fallback calls passing "" leave it unset. errorCode is always stored as the server code,
     * including the negative fallback codes. For example, a null session while logging in by email
     * gives server code -4034 and manager code -4018. A null requestType returns at once, skipping
     * the manager code, the log line and the 404 logout.
     */
    private SSOResponse prepareFailureResponse(final Context context, SSOConstants.REQUEST_TYPE requestType, int errorCode, String s) {
        SSOResponse response = new SSOResponse();
        if (!TextUtils.isEmpty(s)) {
            response.setErrorMsg(s);
        }
        response.setServerErrorCode(errorCode);
        if (requestType == null) {
            return response;
        }
        // One manager code per request type; a type with no case here, such as LOGOUT, leaves the
        // manager code unset.
        switch (requestType) {
            case CHECK_USER_EXISTS:
                response.setSSOManagerErrorCode(-4013);
                break;
            case SIGN_UP_INDIATIMES:
                response.setSSOManagerErrorCode(-4014);
                break;
            case SIGN_UP_INDIATIMES_MOBILE_ONLY:
                response.setSSOManagerErrorCode(-4015);
                break;
            case LOGIN_WITH_GLOBAL_SESSION:
                response.setSSOManagerErrorCode(-4016);
                break;
            case FACEBOOK_LOGIN:
                response.setSSOManagerErrorCode(-4002);
                break;
            case GOOGLEPLUS_LOGIN:
                response.setSSOManagerErrorCode(-4003);
                break;
            case INDIATIMES_LOGIN_MOBILE:
                response.setSSOManagerErrorCode(-4017);
                break;
            case INDIATIMES_LOGIN_EMAIL:
                response.setSSOManagerErrorCode(-4018);
                break;
            case RENEW_LOGIN_SESSION:
                response.setSSOManagerErrorCode(-4019);
                break;
            case MIGRATE_PREVIOUS_USER_SESSION:
                response.setSSOManagerErrorCode(-4020);
                break;
            case GET_GLOBAL_SESSION:
                response.setSSOManagerErrorCode(-4021);
                break;
            case RESEND_SIGN_UP_OTP:
                response.setSSOManagerErrorCode(-4022);
                break;
            case VERIFY_SIGN_UP_OTP:
                response.setSSOManagerErrorCode(-4023);
                break;
            case GET_LOGIN_OTP:
                response.setSSOManagerErrorCode(-4024);
                break;
            case GET_FORGOT_PASSWORD_OTP:
                response.setSSOManagerErrorCode(-4025);
                break;
            case VERIFY_FORGOT_PASSWORD_OTP:
                response.setSSOManagerErrorCode(-4026);
                break;
            case VERIFY_ADD_UPDATE_MOBILE_OTP:
                response.setSSOManagerErrorCode(-4027);
                break;
            case CHANGE_PASSWORD:
                response.setSSOManagerErrorCode(-4028);
                break;
            case UPDATE_USER_DETAIL:
                response.setSSOManagerErrorCode(-4029);
                break;
            case UPDATE_PROFILE_PIC:
                response.setSSOManagerErrorCode(-4030);
                break;
            case ADD_UPDATE_MOBILE:
                response.setSSOManagerErrorCode(-4031);
                break;
            case ADD_UPDATE_EMAIL:
                response.setSSOManagerErrorCode(-4032);
                break;
            case FETCH_LATEST_USER_DATA:
                response.setSSOManagerErrorCode(-4033);
                break;
            case VALIDATE_LOGIN_SESSION:
                response.setSSOManagerErrorCode(-4036);
                break;
        }
        // Logged only after both codes are set, so the line shows the final response.
        if (loggingEnabled) {
            Log.i("SSOManager", response.toString());
        }
        // A 404 on any request but logout logs the user out, as a side effect of
        // building the response. Example: UPDATE_PROFILE_PIC failing with 404 gives server code
        // 404 and manager code -4030, and the session is cleared.
        if (errorCode == 404 && requestType != SSOConstants.REQUEST_TYPE.LOGOUT) {
            logout(context, new OnLogutProcessed() {
                @Override
                public void onLogout(Boolean logout) {

                }
            });
        }
        // The response is returned even when a logout was started; that logout's outcome is not
        // waited for.
        return response;
    }

    //Method to manually require google sign in & get idToken from it & pass onto Sdk
    private void renewGooglePlusSessionViaGoogleSDK(final Context context, final SSOConstants.REQUEST_TYPE requestType, final OnSSORequestWithUser onSSORequestWithUser) {
        assertInitSSOSDK(context);

        if (!isInternalLogin) {
            showProgressDialog(context, "Signing in via Google...");
        }
        GooglePlusLogin.getInstance().login((Activity) context, new GooglePlusLogin.OnGooglePlusLoginListener() {
            @Override
            public void onLoginFailed(String cause) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "GooglePlusLogin.renewlogin:onLoginFailed");
                }
                hideProgressDialog();

                // Same handling as a failed first login: log out quietly, then report -4003 with
                // the helper's cause.
                logout(context, new OnLogutProcessed() {
                    @Override
                    public void onLogout(Boolean logout) {

                    }
                });

                SSOResponse ssoResponse = new SSOResponse();
                ssoResponse.setSSOManagerErrorCode(-4003);
                ssoResponse.setErrorMsg(cause);
                onSSORequestWithUser.onFailure(ssoResponse);
            }

            @Override
            public void onLoginSuccess(GooglePlusUser googlePlusUser) {
                // Refreshed here so the reloaded user at the end of the chain carries the current
                // Google picture.
                mSocialPicUrl = googlePlusUser.getImgUrl();

                if (loggingEnabled) {
                    Log.i("SSOManager", "GooglePlusLogin.renewlogin:onLoginSuccess");
                }
                SdkCore.getInstance().updateSocialAccessToken(googlePlusUser.getIdToken(), googlePlusUser.getGPlusId(), CLIENT_GOOGLE_PLUS, new DismissCallback() {
                    @Override
                    public void onSuccess() {
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOupdateSocialAccessToken:onSuccess");
                        }
                        // Continues the chain; renewSSOSdkSession shows its own dialog and reports
                        // to the same listener.
                        renewSSOSdkSession(context, requestType, onSSORequestWithUser);
                    }

                    @Override
                    public void onFailure(ChannelError error) {
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOupdateSocialAccessToken:onFailure");
                        }
                        hideProgressDialog();
                        if (error != null) {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                        } else {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                                    -4035, ""));
                        }
                    }

                    @Override
                    public void onSdkFailure(TILSDKExceptionDto exception) {
                        if (loggingEnabled) {
                            Log.i("SSOManager", "nSSOupdateSocialAccessToken:onSdkFailure");
                        }
                        hideProgressDialog();
                        if (exception != null) {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                        } else {
                            onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                                    -4035, ""));
                        }
                    }

                });
            }
        });
    }

    //Renews the SDK session, then reloads the user details
    private void renewSSOSdkSession(final Context context, final SSOConstants.REQUEST_TYPE requestType, final OnSSORequestWithUser onSSORequestWithUser) {
        // Asks the SDK to renew the current session and, on success, reloads the user through
        // getAndSetUserDetails. Used both directly by renewLoginSession and as the last step of a
        // Google renewal. Failures without an error object fall back to -4019.
        assertInitSSOSDK(context);
        showProgressDialog(context, "Signing in...");
        SdkCore.getInstance().renewSession(new FeedCallback() {
            @Override
            public void onSuccess(SessionResult sessionResult) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "renewSSOSdkSession:onSuccess");
                }
                // The SessionResult is not read; fresh session data is fetched again by
                // getAndSetUserDetails.
                getAndSetUserDetails(context, requestType, onSSORequestWithUser);
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "renewSSOSdkSession:onFailure");
                }
                if (error != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4019, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "renewSSOSdkSession:onSdkFailure");
                }
                if (exception != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4019, ""));
                }
            }
        });
    }

    /**
     * Sends a new email address to the SDK and, on success, reloads the whole user so the caller
     * gets the updated lists rather than a partial edit. Failures, including those of the reload,
     * map to manager code -4032; the fallback code is also -4032.
     */
    @Override
    public void addUpdateEmail(final Context context, String email, final OnSSORequestWithUser onSSORequestWithUser) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.ADD_UPDATE_EMAIL;
        showProgressDialog(context, "Setting Up Email....");
        SdkCore.getInstance().addUpdateEmail(email, new SyncCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "addUpdateEmail:onSdkFailure");
                }
                getAndSetUserDetails(context, requestType,
                        onSSORequestWithUser);
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.i("SSOManager", "addUpdateEmail:onFailure");
                }
                if (error != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4032, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "addUpdateEmail:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4032, ""));
                }
            }
        });
    }

    /**
     * Same pattern as addUpdateEmail for a mobile number: SDK update, then a full user reload,
     * with -4031 as the fallback and manager code.
     */
    @Override
    public void addUpdateMobile(final Context context, String mobile, final OnSSORequestWithUser onSSORequestWithUser) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.ADD_UPDATE_MOBILE;
        showProgressDialog(context, "Setting Up Mobile...");
        SdkCore.getInstance().addUpdateMobile(mobile, new SyncCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.e("SSOManager", "addUpdateMobile:onSuccess");
                }
                getAndSetUserDetails(context, requestType,
                        onSSORequestWithUser);
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "addUpdateMobile:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4031, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "addUpdateMobile:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequestWithUser.onFailure(prepareFailureResponse(context, requestType,
                            -4031, ""));
                }
            }
        });
    }

    /**
     * Changes the password without touching the stored user, so success is reported with no data.
     * newPassword fills both the second and third SDK arguments. The fallback code is -4028.
     */
    @Override
    public void changePassword(final Context context, String oldPassword, String newPassword, final OnSSORequest onSSORequest) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Changing Password...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.CHANGE_PASSWORD;
        // The same new password is sent twice, so the caller supplies it only once.
        SdkCore.getInstance().changePassword(oldPassword, newPassword, newPassword, new SubscribeCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.e("SSOManager", "changePassword:onSuccess");
                }
                hideProgressDialog();
                onSSORequest.onSuccess();
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "changePassword:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSSORequest.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSSORequest.onFailure(prepareFailureResponse(context, requestType,
                            -4028, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "changePassword:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSSORequest.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSSORequest.onFailure(prepareFailureResponse(context, requestType,
                            -4028, ""));
                }
            }
        });
    }

    /**
     * Asks the SDK whether a user name is known. A non-null result is always a success; its server
     * code and message are copied into the SSOResponse, so the caller reads the answer from those
     * fields. A null result or a failure without an error object uses -4013. No dialog is shown
     * here, but each outcome hides one.
     */
    @Override
    public void checkUserExists(final Context context, String userName, final OnRequestProcessed onOnRequestProcessed) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.CHECK_USER_EXISTS;

        SdkCore.getInstance().checkUserExists(userName, new BookmarkCallback() {
            @Override
            public void onSuccess(UserExistsResult userExistsResult) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "checkUserExists:onSuccess");
                }
                hideProgressDialog();
                if (userExistsResult != null) {
                    SSOResponse ssoResponse = new SSOResponse();
                    ssoResponse.setServerErrorCode(userExistsResult.getServerErrorCode());
                    ssoResponse.setErrorMsg(userExistsResult.getErrorMsg());
                    onOnRequestProcessed.onSuccess(ssoResponse);
                } else {
                    onOnRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4013, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "checkUserExists:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onOnRequestProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onOnRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4013, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.i("SSOManager", "checkUserExists:onSdkFailure");
                }
                if (exception != null) {
                    onOnRequestProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onOnRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4013, ""));
                }
            }
        });
    }

    /**
     * Reloads the user only when one is already stored; with no stored user nothing is called and
     * the listener receives no callback.
     */
    @Override
    public void fetchLatestUserData(Context context, OnSSORequestWithUser onFetchLatestDataProcessed) {
        User user = checkCurrentUserFromPref(context);
        if (user != null) {
            getAndSetUserDetails(context, SSOConstants.REQUEST_TYPE.FETCH_LATEST_USER_DATA, onFetchLatestDataProcessed);
        }
    }

    @Override
    public void getForgotPasswordOTP(final Context context, String receiver, final OnSSORequest onFPasswordOTPRequestProcessed) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.GET_FORGOT_PASSWORD_OTP;
        if (TextUtils.isDigitsOnly(receiver)) {
            SdkCore.getInstance().getForgotPasswordOtpForMobile(receiver, new CacheCallback() {
                @Override
                public void onSuccess() {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-Mobile:onSuccess");
                    }
                    // Success is reported without touching the dialog or the stored user.
                    onFPasswordOTPRequestProcessed.onSuccess();
                }

                @Override
                public void onFailure(ChannelError error) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-Mobile:onFailure");
                    }
                    if (error != null) {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4025, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-Mobile:onSdkFailure");
                    }
                    if (exception != null) {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4025, ""));
                    }
                }
            });
        } else {

            SdkCore.getInstance().getForgotPasswordOtpForEmail(receiver, new CacheCallback() {
                @Override
                public void onSuccess() {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-EMail:onSuccess");
                    }
                    onFPasswordOTPRequestProcessed.onSuccess();
                }

                @Override
                public void onFailure(ChannelError error) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-EMail:onFailure");
                    }
                    if (error != null) {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4025, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "getForgotPasswordOTP-EMail:onSdkFailure");
                    }
                    if (exception != null) {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onFPasswordOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4025, ""));
                    }
                }
            });
        }
    }

    /**
     * Looks up an existing global session on the device and returns it as a new, typed user
     * without storing it or changing mClientType. The caller decides whether to log in with it
     * through loginWithGlobalUser. Missing data and failures without an error object fall back to
     * -4021.
     */
    @Override
    public void getGlobalSession(final Context context, final OnSSORequestWithUser onGetGlobalSessionProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Finding active Times session...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.GET_GLOBAL_SESSION;

        SdkCore.getInstance().getGlobalSession(true, new NotifyCallback() {
            @Override
            public void onSuccess(ChannelResult global) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "getGlobalSession:onSuccess");
                }
                if (global != null) {
                    // Only the fields the global session provides are copied; the rest of the user
                    // stays empty.
                    User user = getNewTILSDKSSOUser();
                    user.setFirstName(global.getFirstName());
                    user.setLastName(global.getLastName());
                    user.setMobile(global.getMobile());
                    user.setEmailId(global.getGlobalEmailId());
                    user.setTgId(global.getTgId());
                    user.setSsec(global.getSsec());
                    user.setTicketId(global.getTicketId());
                    onGetGlobalSessionProcessed.onSuccess(user);

                } else {
                    onGetGlobalSessionProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4021, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "getGlobalSession:onFailure");
                }
                if (error != null) {
                    onGetGlobalSessionProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onGetGlobalSessionProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4021, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "getGlobalSession:onSdkFailure");
                }
                if (exception != null) {
                    onGetGlobalSessionProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onGetGlobalSessionProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4021, ""));
                }
            }
        });
    }

    /**
     * Unlike fetchLatestUserData, fetches the user whether or not one is stored locally.
     */
    @Override
    public void getLatestUserData(Context context, OnSSORequestWithUser onGetLatestUserSuccess) {
        getAndSetUserDetails(context, SSOConstants.REQUEST_TYPE.FETCH_LATEST_USER_DATA, onGetLatestUserSuccess);
    }

    /**
     * Requests a login OTP; an all-digits receiver is sent as the id argument and anything else as
     * the email argument, the other staying "". A null SDK result or a result with no flag set
     * gives -4008; each result code goes through prepareFailureResponse, so it becomes the server
     * code while the manager code is -4024.
     */
    @Override
    public void getLoginOtp(final Context context, String receiver, final OnSSORequest onOTPRequestProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Sending Login OTP...");
        String ssoEmail = "";
        String ssoId = "";
        if (TextUtils.isDigitsOnly(receiver)) {
            ssoId = receiver;
        } else {
            ssoEmail = receiver;
        }
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.GET_LOGIN_OTP;
        SdkCore.getInstance().getLoginOtp(ssoEmail, ssoId, new PaymentCallback() {
            @Override
            public void onSuccess(LoginOtpResult loginOtpResult) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "getLoginOtp:onSuccess");
                }
                hideProgressDialog();
                if (loginOtpResult != null) {
                    // Flags are checked in a fixed order and the first true one wins: a result
                    // both blocked and expired gives -4010, not -4012.
                    if (loginOtpResult.success) {
                        onOTPRequestProcessed.onSuccess();
                    } else if (loginOtpResult.blocked) {
                        onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, -4010, ""));
                    } else if (loginOtpResult.unverified) {
                        onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, -4011, ""));
                    } else if (loginOtpResult.expired) {
                        onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, -4012, ""));
                    } else {
                        onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, -4008, ""));
                    }
                } else {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, -4008, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "getLoginOtp:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4024, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "getLoginOtp:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4024, ""));
                }
            }
        });
    }

    @Override
    public void init(Application application) {
        try {
            SSOConstants.setSSOConfig(application);

            SdkCore.getInstance().init(application, SSOConstants.SSO_APP_PROVIDER_AUTHORITY, SSOConstants.SITE_ID, SSOConstants.CHANNEL_TILSDK_SSO, "", "", new HideCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(ChannelError error) {

                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isMigrationNeeded(User currentUser) {
        boolean isMigrationNeeded = !((currentUser.getTypeUser() != null && currentUser.getTypeUser() == SSOConstants.USER_TYPE.TILSDK_SSO));
        if (loggingEnabled) {
            Log.i("SSOManager", "isMigrationNeeded:" + isMigrationNeeded);
        }
        return isMigrationNeeded;
    }

    @Override
    public void loginWithGlobalUser(final Context context, final OnSSORequestWithUser onLoginProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Logging in with active Times session...");
        // Set before the SDK call, so it holds the new client type even if the login then fails.
        mClientType = SSOConstants.ClientType.INDIATIMES_GLOBAL;
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.LOGIN_WITH_GLOBAL_SESSION;
        SdkCore.getInstance().loginWithGlobalSession(new FollowCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.e("SSOManager", "loginWithGlobalUser:onSuccess");
                }
                getAndSetUserDetails(context, requestType, onLoginProcessed);
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "loginWithGlobalUser:onFailure");
                }
                if (error != null) {
                    onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4016, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "loginWithGlobalUser:onSdkFailure");
                }
                if (exception != null) {
                    onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4016, ""));
                }
            }
        });
    }

    @Override
    protected void loginWithGooglePlus(final Context context, final OnSSORequestWithUser onLoginProcessed) {
        assertInitSSOSDK(context);
        mClientType = SSOConstants.ClientType.GOOGLE_PLUS;
        if (mSocialLoginViaSSOSdk) {
            loginToGooglePlusViaSSOSdk(context, onLoginProcessed, SSOConstants.REQUEST_TYPE.GOOGLEPLUS_LOGIN);
        } else {
            loginWithGooglePlusViaGoogleSDK(context, onLoginProcessed, SSOConstants.REQUEST_TYPE.GOOGLEPLUS_LOGIN);
        }
    }

    @Override
    public void loginWithIndiaTimes(final Context context, String nameOrMobile, String password, final OnSSORequestWithUser onLoginProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Signing in...");
        if (TextUtils.isDigitsOnly(nameOrMobile)) {
            mClientType = SSOConstants.ClientType.INDIATIMES_MOBILE;
            final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.INDIATIMES_LOGIN_MOBILE;
            SdkCore.getInstance().loginWithMobile(nameOrMobile, password, new ResetCallback() {
                @Override
                public void onLoginSuccess() {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesMobile:onLoginSuccess");
                    }
                    // The dialog shown above stays open until getUserDetails or a failure closes
                    // it.
                    getAndSetUserDetails(context, requestType, onLoginProcessed);
                }

                @Override
                public void onLoginFailure(ChannelError error) {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesMobile:onLoginFailure");
                    }
                    hideProgressDialog();
                    if (error != null) {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4017, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesMobile:onSdkFailure");
                    }
                    hideProgressDialog();
                    if (exception != null) {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4017, ""));
                    }
                }
            });
        } else {
            mClientType = SSOConstants.ClientType.INDIATIMES;
            final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.INDIATIMES_LOGIN_EMAIL;
            SdkCore.getInstance().loginWithEmail(nameOrMobile, password, new ResetCallback() {
                @Override
                public void onLoginSuccess() {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesEmail:onLoginSuccess");
                    }
                    getAndSetUserDetails(context, requestType, onLoginProcessed);
                }

                @Override
                public void onLoginFailure(ChannelError error) {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesEmail:onLoginFailure");
                    }
                    hideProgressDialog();
                    if (error != null) {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4018, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    if (loggingEnabled) {
                        Log.i("SSOManager", "loginWithIndiaTimesEmail:onSdkFailure");
                    }
                    hideProgressDialog();
                    if (exception != null) {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onLoginProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4018, ""));
                    }
                }
            });
        }
    }

    @Override
    protected void loginWithTwitter() {
    }

    @Override
    public void logout(Context context, OnLogutProcessed onLogoutProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Logging out...");
        // The base logout runs before the SDK call and does not wait for the SDK's answer.
        super.logout(context, onLogoutProcessed);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.LOGOUT;
        SdkCore.getInstance().logout(context.getApplicationContext(), true, new RetryCallback() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "Logout Success");
                }
                onLogoutProcessed.onLogout(true);
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "Logout Failed:");
                    if (error != null) {
                        prepareFailureResponse(context, requestType, error.code, error.message);
                    }
                }
                onLogoutProcessed.onLogout(false);
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "Logout Failed:");
                    if (exception != null) {
                        prepareFailureResponse(context, requestType, exception.code, exception.message);
                    }
                }
                onLogoutProcessed.onLogout(false);
            }
        });
    }

    @Override
    public void logoutSensitiveUser(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = checkCurrentUserFromPref(context);
                if (user != null) {
                    // The qualified super call is needed inside the anonymous Runnable to reach
                    // the base implementation instead of calling this override again.
                    SSOManagerV2.super.logoutSensitiveUser(context);

                    try {
                        ErrorFactory.clearData(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void migratePreviousUser(final Context context, final User user, final OnSSORequestWithUser onMigrationProcessed) {
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.MIGRATE_PREVIOUS_USER_SESSION;

        assertInitSSOSDK(context);

        if (user != null && !TextUtils.isEmpty(user.getTicketId())) {
            SdkCore.getInstance().migrateCurrentSession(user.getTicketId(), new ReminderCallback() {
                @Override
                public void onSuccess() {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOmigrateCurrentSession:onSuccess");
                    }
                    mClientType = user.getClientType();
                    // Restoring the picture before the reload lets getUserDetails keep the social
                    // picture instead of the SDK's.
                    if (mClientType == SSOConstants.ClientType.GOOGLE_PLUS || mClientType == SSOConstants.ClientType.FB) {
                        mSocialPicUrl = user.getImgUrl();
                    }

                    getAndSetUserDetails(context, requestType, onMigrationProcessed);
                }

                @Override
                public void onFailure(ChannelError error) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOmigrateCurrentSession:onFailure");
                    }
                    // The logout is started before the failure is reported, so the caller is told
                    // after local logout has begun.
                    logout(context, new OnLogutProcessed() {
                        @Override
                        public void onLogout(Boolean logout) {

                        }
                    });
                    onMigrationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            error != null ? error.code : -4020, error != null ? error.message : ""));
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    hideProgressDialog();
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOmigrateCurrentSession:onSdkFailure");
                    }
                    logout(context, new OnLogutProcessed() {
                        @Override
                        public void onLogout(Boolean logout) {

                        }
                    });
                    onMigrationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            exception != null ? exception.code : -4020, exception != null ? exception.message : ""));
                }
            });
        } else {
            hideProgressDialog();
            onMigrationProcessed.onFailure(prepareFailureResponse(context,
                    requestType, -4020, ""));
        }
    }

    @Override
    public void releaseResources() {
        GooglePlusLogin.getInstance().releaseResources();
    }

    @Override
    protected void renewLoginSession(Context context, final OnSSORequestWithUser onSSORequestWithUser) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.RENEW_LOGIN_SESSION;

        // Copies the current user's client type into both the local variable and mClientType, so
        // the shared field matches the user being renewed; mCurrentUser must be non-null here.
        SSOConstants.ClientType clientType = mClientType = mCurrentUser.getClientType();
        if (!mSocialLoginViaSSOSdk && clientType == SSOConstants.ClientType.GOOGLE_PLUS) {
            renewGooglePlusSessionViaGoogleSDK(context, requestType, onSSORequestWithUser);
        } else {
            renewSSOSdkSession(context, requestType, onSSORequestWithUser);
        }
    }

    @Override
    public void resendSignUpOTP(final Context context, String mobile, String email, final OnSSORequest onOTPRequestProcessed) {
        assertInitSSOSDK(context);
        if (email == null) {
            email = "";
        }
        if (mobile == null) {
            mobile = "";
        }
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.RESEND_SIGN_UP_OTP;
        SdkCore.getInstance().resendSignUpOtp(mobile, email, new ShowCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "resendSignUpOTP:onSuccess");
                }
                onOTPRequestProcessed.onSuccess();
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "resendSignUpOTP:onFailure");
                }
                if (error != null) {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4022, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "resendSignUpOTP:onSdkFailure");
                }
                if (exception != null) {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onOTPRequestProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4022, ""));
                }
            }
        });
    }

    @Override
    public void signUpWithIndiaTimes(final Context context, String mobile, String email, String fullName, String password,
                                     String dob, boolean updateOnTOI, final OnSSORequest onSignUpProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Signing up...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.SIGN_UP_INDIATIMES;

        SdkCore.getInstance().signUp(email, password, mobile, dob, fullName, updateOnTOI, mTermAccepted, misDataAllowed, mTimesPointsPolicy, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimes:onSuccess");
                }
                hideProgressDialog();
                onSignUpProcessed.onSuccess();
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimes:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4014, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimes:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4014, ""));
                }
            }
        });
    }

    @Override
    public void signUpWithIndiaTimesMobileOnly(final Context context, String mobile, String fullName, String password, final OnSSORequest onSignUpProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Signing up...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.SIGN_UP_INDIATIMES_MOBILE_ONLY;
        SdkCore.getInstance().signUpWithMobileOnly(mobile, fullName, password, mTermAccepted, misDataAllowed, mTimesPointsPolicy, new ConfigCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimesMobileOnly:onSuccess");
                }
                hideProgressDialog();
                onSignUpProcessed.onSuccess();
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimesMobileOnly:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4015, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "signUpWithIndiaTimesMobileOnly:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onSignUpProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4015, ""));
                }
            }
        });
    }

    @Override
    public void updateProfilePic(Context context, final OnSSORequestWithUser onUpdateUserProfilePicProcessed) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.UPDATE_PROFILE_PIC;
        SdkCore.getInstance().updateProfilePic(new TextResultCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateProfilePic:onSuccess");
                }
                hideProgressDialog();
                User user = checkCurrentUserFromPref(context);
                if (!TextUtils.isEmpty(imgUrl) && user != null) {
                    user.setImgUrl(imgUrl);
                    setUserInLocalCache(user, context);
                    onUpdateUserProfilePicProcessed.onSuccess(user);
                } else {
                    onUpdateUserProfilePicProcessed.onFailure(prepareFailureResponse(context,
                            requestType, -4030, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateProfilePic:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onUpdateUserProfilePicProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onUpdateUserProfilePicProcessed.onFailure(prepareFailureResponse(context,
                            requestType, -4030, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                hideProgressDialog();
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateProfilePic:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onUpdateUserProfilePicProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onUpdateUserProfilePicProcessed.onFailure(prepareFailureResponse(context,
                            requestType, -4030, ""));
                }
            }
        });
    }

    @Override
    public void updateUserDetail(Context context, String name, String dob, String city, String gender, final OnSSORequestWithUser onUserUpdateProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Updating info...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.UPDATE_USER_DETAIL;

        SdkCore.getInstance().updateUserDetails(getFirstName(name), getLastName(name), city, dob, gender, new ItemResultCallback() {
            @Override
            public void onSuccess(UserDetailResult result) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateUserDetail:onSuccess");
                }
                hideProgressDialog();
                User user = checkCurrentUserFromPref(context);
                if (result != null && user != null) {

                    user.setFirstName(result.getFirstName());
                    user.setLastName(result.getLastName());
                    user.setDob(result.getDob());
                    user.setCity(result.getCity());
                    user.setGender(result.getGender());

                    setUserInLocalCache(user, context);
                    onUserUpdateProcessed.onSuccess(user);
                } else {
                    onUserUpdateProcessed.onFailure(prepareFailureResponse(context, requestType, -4029, ""));
                }
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateUserDetail:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onUserUpdateProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onUserUpdateProcessed.onFailure(prepareFailureResponse(context, requestType, -4029, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "updateUserDetail:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onUserUpdateProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onUserUpdateProcessed.onFailure(prepareFailureResponse(context, requestType, -4029, ""));
                }
            }
        });
    }

    @Override
    public void validateLoginSession(final Context context, final OnSSORequest onSSORequest) {
        User user = checkCurrentUserFromPref(context);
        if (user != null && !isMigrationNeeded(user)) {
            assertInitSSOSDK(context);
            SdkCore.getInstance().renewSession(new FeedCallback() {
                @Override
                public void onSuccess(SessionResult sessionResult) {

                }

                @Override
                public void onFailure(ChannelError error) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "renewSSOSdkSession:onFailure");
                    }
                    if (error != null) {
                        // A 404 means the session no longer exists, so the user is logged out
                        // before the failure is reported.
                        if (error.code == 404) {
                            logout(context, new OnLogutProcessed() {
                                @Override
                                public void onLogout(Boolean logout) {

                                }
                            });
                        }
                        onSSORequest.onFailure(prepareFailureResponse(context,
                                SSOConstants.REQUEST_TYPE.VALIDATE_LOGIN_SESSION, error.code, error.message));
                    } else {
                        onSSORequest.onFailure(prepareFailureResponse(context,
                                SSOConstants.REQUEST_TYPE.VALIDATE_LOGIN_SESSION,
                                -4036, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "renewSSOSdkSession:onSdkFailure");
                    }
                    if (exception != null) {
                        if (exception.code == 404) {
                            logout(context, new OnLogutProcessed() {
                                @Override
                                public void onLogout(Boolean logout) {

                                }
                            });
                        }
                        onSSORequest.onFailure(prepareFailureResponse(context,
                                SSOConstants.REQUEST_TYPE.VALIDATE_LOGIN_SESSION, exception.code, exception.message));
                    } else {
                        onSSORequest.onFailure(prepareFailureResponse(context,
                                SSOConstants.REQUEST_TYPE.VALIDATE_LOGIN_SESSION,
                                -4036, ""));
                    }
                }
            });
        }
    }

    @Override
    public void verifyAddedOrUpdatedEmail(final Context context, String email, String otp, final OnSSORequestWithUser onEmailVerificationProcessed) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.VERIFY_ADD_UPDATE_MOBILE_OTP;

        SdkCore.getInstance().verifyAddUpdateEmailOtp(email, otp, new ShareCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifyAddedOrUpdatedEmail:onSdkFailure");
                }
                // The dialog is hidden before the reload, so the reload runs without one.
                hideProgressDialog();
                getAndSetUserDetails(context, requestType,
                        onEmailVerificationProcessed);
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifyAddedOrUpdatedEmail:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onEmailVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onEmailVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4027, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifyAddedOrUpdatedEmail:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onEmailVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onEmailVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4027, ""));
                }
            }
        });
    }

    @Override
    public void verifyAddedOrUpdatedMobile(final Context context, String mobile, String otp, final OnSSORequestWithUser onMobileVerificationProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Verifying Mobile...");
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.VERIFY_ADD_UPDATE_MOBILE_OTP;

        SdkCore.getInstance().verifyAddUpdateMobileOtp(mobile, otp, new ShareCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.e("SSOManager", "verifyAddedOrUpdatedMobile:onSuccess");
                }
                // The dialog shown above is closed before the reload, so no dialog covers the
                // detail fetch.
                hideProgressDialog();
                getAndSetUserDetails(context, requestType,
                        onMobileVerificationProcessed);
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "verifyAddedOrUpdatedMobile:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onMobileVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onMobileVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4027, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.e("SSOManager", "verifyAddedOrUpdatedMobile:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onMobileVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onMobileVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4027, ""));
                }
            }
        });
    }

    @Override
    public void verifyForgotPasswordOTP(final Context context, final String receiver, final String password, String otp, final OnSSORequest onOTPVerificationProcessed) {
        assertInitSSOSDK(context);
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.VERIFY_FORGOT_PASSWORD_OTP;

        if (TextUtils.isDigitsOnly(receiver)) {
            showProgressDialog(context, "Verifying OTP...");
            SdkCore.getInstance().verifyForgotPasswordOtpForMobile(receiver, otp, password, password, new CommentCallback() {
                @Override
                public void onSuccess() {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpMobile:onSuccess");
                    }
                    hideProgressDialog();
                    onOTPVerificationProcessed.onSuccess();
                }

                @Override
                public void onFailure(ChannelError error) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpMobile:onFailure");
                    }
                    hideProgressDialog();
                    if (error != null) {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4026, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpMobile:onSdkFailure");
                    }
                    hideProgressDialog();
                    if (exception != null) {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4026, ""));
                    }
                }
            });
        } else {
            SdkCore.getInstance().verifyForgotPasswordOtpForEmail(receiver, otp, password, password, new CommentCallback() {
                @Override
                public void onSuccess() {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpEmail:onSuccess");
                    }
                    hideProgressDialog();
                    onOTPVerificationProcessed.onSuccess();
                }

                @Override
                public void onFailure(ChannelError error) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpEmail:onFailure");
                    }
                    hideProgressDialog();
                    if (error != null) {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                    } else {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4026, ""));
                    }
                }

                @Override
                public void onSdkFailure(TILSDKExceptionDto exception) {
                    if (loggingEnabled) {
                        Log.e("SSOManager", "nSSOverifyFPOtpEmail:onSuccess");
                    }
                    hideProgressDialog();
                    if (exception != null) {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                    } else {
                        onOTPVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                                -4026, ""));
                    }
                }
            });
        }
    }

    @Override
    public void verifySignUpWithOTP(final Context context, String mobile, String email, String otp, final OnSSORequestWithUser onVerificationProcessed) {
        assertInitSSOSDK(context);
        showProgressDialog(context, "Verifying OTP...");
        if (!TextUtils.isEmpty(email)) {
            mClientType = SSOConstants.ClientType.INDIATIMES;
        } else if (!TextUtils.isEmpty(mobile)) {
            mClientType = SSOConstants.ClientType.INDIATIMES_MOBILE;
        }
        final SSOConstants.REQUEST_TYPE requestType = SSOConstants.REQUEST_TYPE.VERIFY_SIGN_UP_OTP;
        SdkCore.getInstance().verifySignUpOtp(email, mobile, otp, new VoteCallback() {
            @Override
            public void onSuccess() {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifySignUpWithOTP:onSuccess");
                }
                hideProgressDialog();
                // The dialog is hidden before the detail fetch, so getAndSetUserDetails runs
                // without one on this path.
                getAndSetUserDetails(context, requestType,
                        onVerificationProcessed);
            }

            @Override
            public void onFailure(ChannelError error) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifySignUpWithOTP:onFailure");
                }
                hideProgressDialog();
                if (error != null) {
                    onVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, error.code, error.message));
                } else {
                    onVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4023, ""));
                }
            }

            @Override
            public void onSdkFailure(TILSDKExceptionDto exception) {
                if (loggingEnabled) {
                    Log.i("SSOManager", "verifySignUpWithOTP:onSdkFailure");
                }
                hideProgressDialog();
                if (exception != null) {
                    onVerificationProcessed.onFailure(prepareFailureResponse(context, requestType, exception.code, exception.message));
                } else {
                    onVerificationProcessed.onFailure(prepareFailureResponse(context, requestType,
                            -4023, ""));
                }
            }
        });
    }
}
