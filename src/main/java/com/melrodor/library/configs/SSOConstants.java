/*
 * Holds the library's endpoint URLs, request parameter names, enums for client, user and request
 * types, and a few mutable settings. Final endpoints are built at class load by joining a private
 * base URL with a path; the other SSO URL fields are public and non-final, so any caller can
 * reassign them. setSSOConfig(Context) fills SITE_ID, the debug and mail flags, the provider
 * authority, the channel and the Google web client ID from the host app's resources, looked up by
 * name. Each setting keeps its default, null for the strings, when its resource is absent, so it
 * should run before code that reads these fields, such as GooglePlusLogin's sign-in client.
 */
package com.melrodor.library.configs;

import android.content.Context;
import android.content.res.Resources;

import com.library.basemodels.BusinessObject;

public class SSOConstants {

    public static String SSO_APP_PROVIDER_AUTHORITY;
    /**
     * Base shared by most of the final endpoints below; the social base serves the Facebook and
     * Google endpoints.
     */
    private static final String NSSO_INDIATIMES_BASE_URL = "https://sso-staging.example";
    private static final String NSSO_SOCIAL_INTEGRATION_BASE_URL="https://social-staging.example";

    public static final String NSSO_INDIATIMES_SIGNUP = NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/registerUser";
    public static final String NSSO_INDIATIMES_LOGIN = NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/verifyLoginOtpPassword";
    public static final String NSSO_GET_USER_DATA =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/getUserDetails";
    public static final String NSSO_GET_SSEC_FROM_TICKET =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/getSsecFromTicket";
    public static final String NSSO_GET_LOGIN_OTP =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/getLoginOtp";
    public static final String NSSO_VERIFY_SIGNUP_OTP =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/verifySignUpOTP";
    public static final String NSSO_RESEND_SIGNUP_OTP =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/resendSignUpOtp";
    /**
     * Ends with "?" so callers append their query parameters directly.
     */
    public static final String NSSO_FACEBOOK_SIGNUP_LOGIN =NSSO_SOCIAL_INTEGRATION_BASE_URL+"/msocialsite/facebookresponse?";
    public static final String NSSO_GOOGLEPLUS_SIGNUP_LOGIN =NSSO_SOCIAL_INTEGRATION_BASE_URL+"/msocialsite/googleplusresponse?";
    public static final String NSSO_GET_FORGOT_PASSWORD_OTP =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/getForgotPasswordOtp";
    public static final String NSSO_VERIFY_FORGOT_PASSWORD_OTP =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/verifyForgotPassword";
    public static final String NSSO_UPDATE_PASSWORD =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/changePassword";
    public static final String NSSO_UPDATE_USER_DETAIL =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/updateUserDetails";
    public static final String NSSO_UPLOAD_PROFILE_PIC =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/uploadProfilePic";
    public static final String NSSO_ADD_UPDATE_MOBILE =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/updateMobile";
    public static final String NSSO_VERIFY_ADD_UPDATE_MOBILE =NSSO_INDIATIMES_BASE_URL+"/sso/crossapp/identity/native/verifyMobile";

    /**
     * Parameter names used as keys when building request bodies or queries for the endpoints
     * above.
     */
    public static final String NSSO_REQUEST_KEY_FIRST_NAME ="firstName";
    public static final String NSSO_REQUEST_KEY_LAST_NAME ="lastName";
    public static final String NSSO_REQUEST_KEY_EMAIL ="email";
    public static final String NSSO_REQUEST_KEY_MOBILE ="mobile";
    public static final String NSSO_REQUEST_KEY_PASSWORD ="password";
    public static final String NSSO_REQUEST_KEY_TICKETID ="ticketId";
    public static final String NSSO_REQUEST_KEY_OTP ="otp";
    public static final String NSSO_REQUEST_KEY_SSEC ="ssec";
    public static final String NSSO_REQUEST_KEY_SSOID ="ssoid";
    public static final String NSSO_REQUEST_KEY_OLD_PASSWORD ="oldPassword";
    public static final String NSSO_REQUEST_KEY_NEW_PASSWORD ="newPassword";
    public static final String NSSO_REQUEST_KEY_CONFIRM_PASSWORD ="confirmPassword";
    public static final String NSSO_REQUEST_KEY_NAME ="name";
    public static final String NSSO_REQUEST_KEY_DOB ="dob" ;
    public static final String NSSO_REQUEST_KEY_GENDER ="gender" ;
    public static final String NSSO_REQUEST_KEY_CITY ="city" ;
    public static final String NSSO_REQUEST_KEY_SEND_OFFER ="isSendOffer" ;

    /**
     * Stays null unless a string resource named "site_id" exists.
     */
    public static String SITE_ID;
    /**
     * Boxed defaults of false and true, replaced only when the matching bool resources exist.
     */
    public static Boolean IS_DEVELOPMENT = false;
    public static Boolean IS_SENDMAIL = true;

    /**
     * Non-final, so assignments anywhere change the URL for every later reader.
     */
    public static String SSO_INDIATIMES_SIGNUP = "https://sso.example/sso/InsertIntegraUserProfile?";
    public static String SSO_RESEND_VERIFICATION_MAIL = "https://sso.example/sso/ProfileVerificationMailer?";
    public static String SSO_FACEBOOK_SIGNUP_LOGIN = "https://social.example/msocialsite/facebookresponse?";
    public static String SSO_GOOGLEPLUS_SIGNUP_LOGIN ="https://social.example/msocialsite/googleplusresponse?";
    public static String SSO_INDIATIMES_LOGIN = "https://sso.example/sso/crossdomain/genericLogin?";
    public static String SSO_INDIATIMES_FORGOT_PASSWORD = "https://sso.example/sso/RequestChangePassword?";
    public static String SSO_VALIDATE_TICKET = "https://sso.example/sso/crossdomain/validateTicket?";
    public static String SSO_GET_TICKET_EXPIRY = "https://sso.example/sso/crossdomain/getTicketExpiry?";
    public static String SSO_GET_USER_DATA = "https://profiles.example/profiles/getUsersInfo?ssoids=<uuid>";
    /**
     * Read by GooglePlusLogin when building its sign-in options; null until setSSOConfig finds
     * "default_web_client_id".
     */
    public static String GOOGLE_SIGN_IN_WEB_CLIENT_ID;

    public static String CHANNEL_TILSDK_SSO;

    /**
     * Identifies which login provider a request belongs to.
     */
    public enum ClientType{
        FB,GOOGLE_PLUS,TWITTER,INDIATIMES,INDIATIMES_MOBILE,INDIATIMES_GLOBAL
    }

    /**
     * Distinguishes sessions of the two user types the enum lists.
     */
    public enum USER_TYPE{
        OLDSSO,TILSDK_SSO
    }

    /**
     * Tags each kind of SSO operation, from sign-up and OTP steps through session handling and
     * profile updates to logout.
     */
    public enum REQUEST_TYPE{
        CHECK_USER_EXISTS,SIGN_UP_INDIATIMES, SIGN_UP_INDIATIMES_MOBILE_ONLY, FACEBOOK_LOGIN,GOOGLEPLUS_LOGIN,INDIATIMES_LOGIN_EMAIL,
        INDIATIMES_LOGIN_MOBILE,LOGIN_WITH_GLOBAL_SESSION,RESEND_SIGN_UP_OTP,VERIFY_SIGN_UP_OTP,GET_LOGIN_OTP,GET_FORGOT_PASSWORD_OTP,
        VERIFY_FORGOT_PASSWORD_OTP,VERIFY_ADD_UPDATE_MOBILE_OTP,RENEW_LOGIN_SESSION,MIGRATE_PREVIOUS_USER_SESSION,GET_GLOBAL_SESSION,
        FETCH_LATEST_USER_DATA,CHANGE_PASSWORD,UPDATE_USER_DETAIL,UPDATE_PROFILE_PIC,ADD_UPDATE_MOBILE,ADD_UPDATE_EMAIL,VALIDATE_LOGIN_SESSION,LOGOUT
    }

    public static void setSSOConfig(BusinessObject businessObject){

    }

    public static void setSSOConfig(Context context){

        // Resources are resolved in the host app's own package, so the app supplies these values
        // without the library defining them.
        Resources resources = context.getResources();
        String package_name = context.getPackageName();
        // getIdentifier returns 0 when no resource with that name and type exists, so the check
        // keeps the default instead of failing in getString.
        int resId = resources.getIdentifier("site_id", "string", package_name);
        if (resId != 0)
            SSOConstants.SITE_ID = resources.getString(resId);

        // Looked up with type "bool", so a string resource of the same name is not found and the
        // default stays.
        int resId_isDevelopment = resources.getIdentifier("is_lib_debuggable", "bool", package_name);
        if (resId_isDevelopment != 0)
            SSOConstants.IS_DEVELOPMENT = resources.getBoolean(resId_isDevelopment);

        int resId_isSendMail = resources.getIdentifier("sendmail", "bool", package_name);
        if (resId_isSendMail != 0)
            SSOConstants.IS_SENDMAIL = resources.getBoolean(resId_isSendMail);

        int resId_SSO_APP_PROVIDER_AUTHORITY = resources.getIdentifier("sso_app_provider_authority", "string", package_name);
        if (resId_SSO_APP_PROVIDER_AUTHORITY != 0)
            SSOConstants.SSO_APP_PROVIDER_AUTHORITY = resources.getString(resId_SSO_APP_PROVIDER_AUTHORITY);

        int resId_CHANNEL_TILSDK_SSO = resources.getIdentifier("tilsdk_sso_channel", "string", package_name);
        if (resId_CHANNEL_TILSDK_SSO != 0)
            SSOConstants.CHANNEL_TILSDK_SSO = resources.getString(resId_CHANNEL_TILSDK_SSO);

        // Same pattern: a missing "default_web_client_id" string leaves the client ID null for the
        // Google sign-in options.
        int resId_GOOGLE_SIGN_IN_WEB_CLIENT_ID = resources.getIdentifier("default_web_client_id", "string", package_name);
        if (resId_GOOGLE_SIGN_IN_WEB_CLIENT_ID != 0)
            SSOConstants.GOOGLE_SIGN_IN_WEB_CLIENT_ID = resources.getString(resId_GOOGLE_SIGN_IN_WEB_CLIENT_ID);
    }
}
