/*
 * Defines the shared base for a single-sign-on manager: subclasses supply the network operations
 * (login, sign-up, OTP, profile updates, session renewal, migration) that are declared abstract
 * here, while this class owns the cached user and the session checks. The signed-in User is held
 * in mCurrentUser and mirrored in shared preferences under CURRENT_USER. setUserInLocalCache
 * writes both and stamps the login time, checkCurrentUserFromPref reads them, and logout clears
 * them. hasSSOExpired judges session validity from that login time, and checkCurrentUser uses it
 * to choose between reporting the user, renewing, migrating or logging out.
 */
package com.melrodor.library.manager;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.library.utils.DeviceResourceManager;
import com.library.utils.Serializer;
import com.melrodor.library.clients.GooglePlusLogin;
import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseSSOManager {
    
    /**
     * Shared-preference key under which the serialized current User is stored, read and cleared.
     */
    protected static final String CURRENT_USER = "current_user";

    protected static final String TAG = "SSOManager";
    /**
     * Gates every Log.i call in this class.
     */
    protected Boolean loggingEnabled = true;

    /**
     * Fetched lazily in hasInternetAccess from the first context passed, then reused for later
     * checks.
     */
    private ConnectivityManager mCM;
    protected String mSocialPicUrl;

    /**
     * Social client chosen by the latest loginWithSocial call; setUserInLocalCache copies it onto
     * the user being saved, and logout clears it.
     */
    protected SSOConstants.ClientType mClientType;
    protected ProgressDialog mProgressDialog;
    /**
     * In-memory copy of the signed-in user; once set, checkCurrentUserFromPref returns it without
     * reading preferences.
     */
    protected User mCurrentUser;
    protected boolean isInternalLogin = false;
    private static final String EMPTY_JSON_STRING = "{}";
    /**
     * Session lifetime used by hasSSOExpired, measured from the login time stored on the user.
     */
    private static final int SSO_TCKT_EXPIRATION_TIME_DAYS = 25;

    public interface OnSSORequest {
        void onSuccess();

        void onFailure(SSOResponse ssoResponse);
    }

    /**
     * Callback for requests that yield the resulting user; checkCurrentUser passes null to
     * onSuccess when nobody is signed in.
     */
    public interface OnSSORequestWithUser {
        void onSuccess(User user);

        void onFailure(SSOResponse ssoResponse);

    }

    /**
     * Callback whose success and failure both carry the server's SSOResponse.
     */
    public interface OnRequestProcessed {
        void onSuccess(SSOResponse ssoResponse);

        void onFailure(SSOResponse ssoResponse);
    }

    public interface OnLogutProcessed {
        void onLogout(Boolean loggedOut);
    }

    public abstract void init(Application application);

    
    public abstract void loginWithIndiaTimes(Context context, String email, String password, OnSSORequestWithUser callback);

    
    public abstract void loginWithGlobalUser(Context context, OnSSORequestWithUser callback);

    
    public abstract void updateUserDetail(Context context, 
                                          String firstName, 
                                          String lastName, 
                                          String gender,
                                          String dob,
                                          OnSSORequestWithUser callback);
    
    /**
     * updates a new profile pic for the current user device path
     *
     */
    public abstract void updateProfilePic(Context context, OnSSORequestWithUser callback);

    public abstract void addUpdateMobile(Context context, String mobileNumber, OnSSORequestWithUser callback);

    public abstract void verifyAddedOrUpdatedMobile(Context context, String mobileNumber, String otp, OnSSORequestWithUser callback);

    public abstract void addUpdateEmail(Context context, String email, OnSSORequestWithUser callback);

    public abstract void verifyAddedOrUpdatedEmail(Context context, String email, String otp, OnSSORequestWithUser callback);

    
    /**
     * fetch the latest user details
     */
    public abstract void getLatestUserData(Context context, OnSSORequestWithUser callback);

    public abstract void changePassword(Context context, String currentPassword,
                                        String newPassword, OnSSORequest callback);

    public abstract void checkUserExists(final Context context, String userName, OnRequestProcessed callback);

    public abstract void getGlobalSession(Context context, OnSSORequestWithUser callback);

    public abstract void fetchLatestUserData(Context context, OnSSORequestWithUser callback);

    public abstract void getForgotPasswordOTP(Context context, String identity,
                                              OnSSORequest ssoCallback);

    public abstract void verifyForgotPasswordOTP(final Context context,
                                                 String identity, String otp, String newPassword, OnSSORequest ssoCallback);

    public abstract void validateLoginSession(final Context context, OnSSORequest ssoCallback);

    public abstract void getLoginOtp(Context context, String mobileNumber, OnSSORequest ssoCallback);

    public abstract void signUpWithIndiaTimes(Context context, 
                                              String firstName, 
                                              String lastName, 
                                              String email,
                                              String mobileNumber, 
                                              String password, 
                                              boolean updateMe,
                                              OnSSORequest callback);

    public abstract void resendSignUpOTP(Context context, 
                                         String userName, 
                                         String screenName, 
                                         OnSSORequest ssoRequest);

    public abstract void signUpWithIndiaTimesMobileOnly(Context context, 
                                                      String mobileNumber, 
                                                      String countryCode,
                                                      String password,
                                                      OnSSORequest callback);

    public abstract void verifySignUpWithOTP(Context context,
                                             String mobileNumber,
                                             String otp,
                                             String screenName,
                                             OnSSORequestWithUser callback);

    protected abstract void loginWithGooglePlus(final Context context, OnSSORequestWithUser callback);

    protected abstract void loginWithTwitter();
    
    /**
     * Consulted by checkCurrentUser to decide whether a cached user must go through
     * migratePreviousUser before use.
     */
    protected abstract boolean isMigrationNeeded(User user);
    
    protected abstract void migratePreviousUser(Context context, User user, OnSSORequestWithUser callback);
    
    /**
     * Called by checkCurrentUser when a cached user that needs no migration has an expired
     * session; it receives the caller's callback unchanged.
     */
    protected abstract void renewLoginSession(Context context, OnSSORequestWithUser callback);
    
    public abstract void releaseResources();

    /**
     * Loads the cached user and, depending on migration and session expiry,
     * reports it directly, renews the session, migrates it or logs it out.
     */
    public void checkCurrentUser(final Context context, final OnSSORequestWithUser callback) {
        if (loggingEnabled) {
            Log.i(TAG, "checkCurrentUser:WithRenewSession");
        }
        // Reuses mCurrentUser if it is already set; otherwise loads the user from preferences.
        mCurrentUser = checkCurrentUserFromPref(context);
        // No cached user counts as success with null, not as a failure.
        if (mCurrentUser == null) {
            callback.onSuccess(null);
        } else if (!isMigrationNeeded(mCurrentUser)) {
            if (!hasSSOExpired(mCurrentUser, context)) {
                callback.onSuccess(mCurrentUser);
            } else {
                renewLoginSession(context, callback);
            }
        } else if (!hasSSOExpired(mCurrentUser, context)) {
            migratePreviousUser(context, mCurrentUser, callback);
        } else {
            logout(context, new OnLogutProcessed() {
                @Override
                public void onLogout(Boolean loggedOut) {
                    callback.onSuccess(null);
                }
            });
        }
    }

    /**
     * Get User from cache.
     *
     * @return User if its already logged in.
     */
    public User checkCurrentUserFromPref(final Context context) {
        if (loggingEnabled) {
            Log.i(TAG, "checkCurrentUserFromPref");
        }
        // A cache hit returns at once, so preferences are read only while mCurrentUser is null,
        // which is the case after logout.
        if (mCurrentUser != null) {
            return mCurrentUser;
        }
        String userString = new DeviceResourceManager(context.getApplicationContext())
                .getDataFromSharedPref(CURRENT_USER);
        // Whatever deserializes becomes the cached user.
        mCurrentUser = (User) Serializer.deserialize(userString);
        return mCurrentUser;
    }

    protected String getFirstName(String name) {
        if (name==null){
            return "";
        }
        String fName = "";
        // Splits on single spaces after trimming, so "  Ana Maria " yields "Ana".
        String[] tokens = name.trim().split(" ");
        if (tokens.length > 0) {
            fName = tokens[0];
        }
        return fName.trim();
    }

    protected String getLastName(String name) {
        if (name==null){
            return "";
        }
        String lName = "";
        // After trimming, a one-word name gives a single token and falls to the empty result
        // below.
        String[] tokens = name.trim().split(" ");
        if (tokens.length > 1) {
            List<String> list = new ArrayList<String>();
            for (int i = 1; i < tokens.length; ++i) {
                // Consecutive spaces create empty tokens, which are skipped: "Ana  Maria Lopez"
                // splits into "Ana", "", "Maria", "Lopez" and returns "Maria Lopez".
                if (!TextUtils.isEmpty(tokens[i])) {
                    list.add(tokens[i]);
                }
            }
            if (list != null && list.size() > 0) {
                for (String item : list) {
                    lName += item + " ";
                }
            }
        } else {
            return lName;
        }
        // Trimming drops the space appended after the last part.
        return lName.trim();
    }

    /**
     * Determines whether a SSO is expired or not.
     *
     * @return true if SSO is expired.
     */
    private Boolean hasSSOExpired(User user, Context context) {
        try {
            // Milliseconds stamped by setUserInLocalCache when the user was saved.
            long loginTime = user.getLoginTime();
            Date now = new Date();
            // Holds elapsed whole seconds, not days, and is compared with the limit in seconds: 24
            // × 60 × 60 × 25 = 2,160,000.
            int diffInDays = (int) ((now.getTime() - loginTime) / (1000));
            if (diffInDays > (24 * 60 * 60 * SSO_TCKT_EXPIRATION_TIME_DAYS)) {
                // Expiry counts only when online; for a login 26 days old with no network, this
                // returns false and the user stays signed in.
                if (hasInternetAccess(context)) {
                    if (loggingEnabled) {
                        Log.i(TAG, "hasSSOExpired:" + (true));
                    }
                    return true;
                } else {
                    if (loggingEnabled) {
                        Log.i(TAG, "hasSSOExpired:" + (false));
                    }
                    return false;
                }
            }
        } catch (Exception e) {
        }
        if (loggingEnabled) {
            Log.i(TAG, "hasSSOExpired:" + (false));
        }

        return false;

    }

    /**
     * This method checks weather user is loggedIn or not
     *
     * @return true if user loggedIn else false.
     */
    public boolean isUserLoggedIn(final Context context) {
        // Signed in means a cached user whose session has not expired under hasSSOExpired's rules,
        // including its offline leniency.
        User currentUser = checkCurrentUserFromPref(context);
        if (currentUser != null) {
            return hasSSOExpired(currentUser, context) ? false : true;
        }
        return false;
    }

    public boolean isLoggedinWithSocial(final Context context) {
        // Reads the user through the factory's instance rather than this object; returns true only
        // for the FB or GOOGLE_PLUS client types.
        User currentUser = SSOManagerFactory.getInstance().checkCurrentUserFromPref(context);
        if (currentUser == null) {
            return false;
        } else if (currentUser.getClientType() == SSOConstants.ClientType.FB || currentUser.getClientType() == SSOConstants.ClientType.GOOGLE_PLUS) {
            return true;
        }
        return false;
    }

    /**
     * Logs in with the given social client type.
     */
    public void loginWithSocial(Context context, SSOConstants.ClientType clientType,
                                OnSSORequestWithUser callback) {
        // The offline check runs first, so error code -4001 is reported before the configuration
        // is examined.
        if (!hasInternetAccess(context)) {
            SSOResponse ssoResponse = new SSOResponse();
            ssoResponse.setSSOManagerErrorCode(-4001);
            callback.onFailure(ssoResponse);
            return;
        }
        // Without SITE_ID, development builds throw, while other builds return without calling the
        // callback.
        if (SSOConstants.SITE_ID == null) {
            if (SSOConstants.IS_DEVELOPMENT) {
                throw new NullPointerException(
                        "You must call AppConstatnts.setSSOConfig from.See AppConstatns.setSSOConfig");
            } else {
                return;
            }
        }
        // Stored before dispatch so that setUserInLocalCache can stamp it on the user saved after
        // the login.
        mClientType = clientType;
        if (clientType != null) {
            // Only GOOGLE_PLUS and TWITTER start a login; other types, and a null type, do nothing
            // further here.
            switch (clientType) {
                case GOOGLE_PLUS:
                    loginWithGooglePlus(context, callback);
                    break;
                case TWITTER:
                    loginWithTwitter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs user out by clearing the cached user and signing out of Google Plus.
     */
    public void logout(final Context context, OnLogutProcessed callback) {
        // Resets all in-memory login state, then removes the stored user and signs out of Google
        // Plus; logoutSensitiveUser performs the same steps.
        isInternalLogin = false;
        mCurrentUser = null;
        mClientType = null;
        mSocialPicUrl = null;
        new DeviceResourceManager(context.getApplicationContext())
                .clearSharedPref(CURRENT_USER);
        GooglePlusLogin.getInstance().logout(context);
    }

    public void logoutSensitiveUser(final Context context) {
        isInternalLogin = false;
        mCurrentUser = null;
        mClientType = null;
        mSocialPicUrl = null;
        new DeviceResourceManager(context.getApplicationContext())
                .clearSharedPref(CURRENT_USER);
        GooglePlusLogin.getInstance().logout(context);
    }

    protected boolean hasInternetAccess(Context context) {
        if (mCM == null) {
            mCM = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // A network that is connected or still connecting counts as access; no active network
        // gives false.
        NetworkInfo netInfo = mCM.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    protected void showProgressDialog(Context context, String message) {
        try {
            // At most one dialog shows at a time; while one is visible, a new message is ignored.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = ProgressDialog.show(context, "", message);
                mProgressDialog.setCancelable(true);
            }
        } catch (Exception e) {
            // When showing fails, no dialog reference is kept, so the next call tries again.
            mProgressDialog = null;
        }
    }

    protected void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            // Cleared even if dismiss throws, so the next showProgressDialog creates a new dialog.
            mProgressDialog = null;
        }
    }

    protected void setUserInLocalCache(User user, Context context) {
        if (loggingEnabled) {
            Log.i(TAG, "setUserInLocalCache");
        }
        // hasSSOExpired measures the session from this timestamp, so every save restarts the
        // 25-day window.
        user.setLoginTime(new Date().getTime());
        // When no social login has set a type, the client type already on the user is kept.
        if (mClientType != null) {
            user.setClientType(mClientType);
        }
        mCurrentUser = user;
        // The in-memory copy updates at once, while the preference write happens asynchronously.
        new DeviceResourceManager(context.getApplicationContext())
                .addToSharedPrefAsync(CURRENT_USER, Serializer.serialize(user));
    }

}
