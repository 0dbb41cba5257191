/*
 * Static access to a single SharedPreferences file, named by the app_name string resource and
 * opened in private mode. Every getter and putter first opens the file lazily into a shared static
 * field, then reads or writes through it. removeKey instead reopens the file on every call.
 * Getters return the caller's default, or 0, "" or null, when the key is absent. Objects are
 * stored as strings produced by Serializer. Writes end in commit() for the plain put methods and
 * remove, and in apply() for the *Sync methods and putObject.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.library.utils.Serializer;
import com.ixvevel.etimes.R;

import java.io.Serializable;

public class PreferenceUtil {

    /**
     * Opened by the first call and shared by every method after that; once it is set, the Context
     * passed to later calls is not used to open it again.
     */
    private static SharedPreferences preferences;

    public static boolean getBoolean(Context context, String key, boolean defaultValues) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValues);
        } else {
            return defaultValues;
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            return preferences.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, 0);
    }

    /**
     * @param defaultValue default value to be returned
     */
    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }


    /**
     * An absent key and a stored empty string both give null; any other value is passed to
     * Serializer.deserialize, pairing with putObject.
     */
    public static Object getObject(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            if (TextUtils.isEmpty(preferences.getString(key, ""))) {
                return null;
            } else {
                return Serializer.deserialize(preferences.getString(key, ""));
            }
        } else {
            return null;
        }
    }

    /**
     * Returns "" for an absent key, so an absent key cannot be told apart from a stored empty
     * string; use contains to tell them apart.
     */
    public static String getString(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            return preferences.getString(key, "");
        } else {
            return "";
        }
    }

    public static boolean contains(Context context, String key) {

        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null && preferences.contains(key)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Goes through the commit() path, which writes to disk on the calling thread before returning.
     */
    public static void remove(Context context, String key) {
        removeKey(context, key, false);

    }

    private static void removeKey(Context context, String key, boolean isSyncCall) {
        // Opens the file again and replaces the cached instance, rather than reusing it.
        SharedPreferences preferences1 = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences = preferences1;
        if (preferences1 != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);

            // A true flag selects apply(), which updates memory at once and writes to disk in the
            // background; false selects commit(), which writes synchronously. The same mapping
            // holds in every *Internal writer below.
            if (isSyncCall) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Writes with commit(), blocking until the disk write is done.
     */
    public static void putInt(Context context, String key, int val) {
        putIntInternal(context, key, val, false);
    }

    private static void putIntInternal(Context context, String key, int val, boolean isSyncCall) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, val);
            if (isSyncCall) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static void putLong(Context context, String key, long value) {
        putLongInternal(context, key, value, false);
    }

    private static void putLongInternal(Context context, String key, long value, boolean isSyncCall) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);

            if (isSyncCall) {
                editor.apply();
            } else {
                editor.commit();
            }
        }

    }

    /**
     * The value is cast to Serializable, so a value that is not Serializable throws
     * ClassCastException; the result is stored as a string under the key and read back by
     * getObject.
     */
    private static void putObjectInternal(Context context, String key, Object value, boolean isSyncCall) {
        putStringInternal(context, key, Serializer.serialize((Serializable) value), isSyncCall);
    }

    /**
     * Writes with commit(); a value written here is read back by getString, or by getObject if it
     * holds serialized data.
     */
    public static void putString(Context context, String key, String value) {
        putStringInternal(context, key, value, false);
    }

    private static void putStringInternal(Context context, String key, String value, boolean isSyncCall) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);

            if (isSyncCall) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBooleanInternal(context, key, value, false);
    }

    private static void putBooleanInternal(Context context, String key, boolean value, boolean isSyncCall) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            if (isSyncCall) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Despite the name, the *Sync methods pass true and therefore write with apply(), returning
     * before the disk write completes.
     */
    public static void putIntSync(Context context, String key, int val) {
        putIntInternal(context, key, val, true);
    }

    public static void putLongSync(Context context, String key, long val) {
        putLongInternal(context, key, val, true);
    }

    /**
     * Always takes the apply() path, like the *Sync methods.
     */
    public static void putObject(Context context, String key, Object value) {
        putObjectInternal(context, key, value, true);
    }

    public static void putStringSync(Context context, String key, String value) {
        putStringInternal(context, key, value, true);
    }

    public static void putBooleanSync(Context context, String key, boolean value) {
        putBooleanInternal(context, key, value, true);
    }

}
