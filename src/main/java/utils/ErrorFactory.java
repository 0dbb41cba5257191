package utils;

import android.content.Context;
import android.text.TextUtils;

import app.channel.ChannelError;

/**
 * Helpers of the sign-in service client: builds the errors it reports, checks keys, and clears
 * what it keeps on the device.
 */
public final class ErrorFactory {

    /**
     * The preferences file in which the sign-in service client keeps its session on the device.
     */
    public static final String PREFERENCES_NAME = "sso_sdk";

    private ErrorFactory() {
    }

    public static ChannelError create(int code, String message) {
        return new ChannelError(code, message);
    }

    public static ChannelError createError(int code, String message) {
        return create(code, message);
    }

    /**
     * True for a null or empty string.
     */
    public static boolean isEmptyOrNullString(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Drops the session the client keeps on the device.
     */
    public static void clearData(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
