package app.net.support;

/**
 * The sign-in service's endpoints. Their base URL comes from the setting (system property)
 * {@link #BASE_URL_PROPERTY}, so that a run can point them at a server of its own.
 */
public final class Endpoints {

    public static final String BASE_URL_PROPERTY = "etimes.sso.base.url";
    public static final String DEFAULT_BASE_URL = "https://sso.etimes.invalid/";

    public static final String SDK_VERSION_CODE = "1";
    public static final String SDK_VERSION = "1.0";

    public static final String SSO_LOGIN = baseUrl() + "sso/login";
    public static final String SSO_REGISTER = baseUrl() + "sso/register";
    public static final String REGISTER = baseUrl() + "user/register";
    public static final String SEND_OTP = baseUrl() + "otp/send";
    public static final String RESEND_OTP = baseUrl() + "otp/resend";
    public static final String RESET_OTP = baseUrl() + "otp/reset";
    public static final String SET_PASSWORD = baseUrl() + "password/set";
    public static final String CHANGE_PASSWORD = baseUrl() + "password/change";
    public static final String CONFIG = baseUrl() + "config";
    public static final String STATUS = baseUrl() + "status";
    public static final String DATA = baseUrl() + "data";

    private Endpoints() {
    }

    /** Always ends with a slash. */
    public static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }
}
