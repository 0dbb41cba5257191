package com.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Class to access shared preferences on the device
 * 
 */
public class DeviceResourceManager {
	private Context mContext;
	/**
	 * Shared by every method and reassigned on each call.
	 */
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;

	/**
	 * The context is held for the lifetime of this object.
	 */
	public DeviceResourceManager(Context context) {
		mContext = context;
	}

	/**
	 * Method to add the data to shared preference. The add operation is not
	 * done asynchronously.
	 *
	 * @param key
	 *            Name of the key to data as string
	 * @param data
	 *            As string to shared preference
	 */
	public void addToSharedPref(String key, String data) {
		addToSharedPref(key, data, false);

	}

	/**
	 * Method to add the data to shared preference. The add operation is done
	 * asynchronously.
	 *
	 * @param key
	 *            Name of the key to data as string
	 * @param data
	 *            As string to shared preference
	 */
	public void addToSharedPrefAsync(String key, String data) {
		addToSharedPref(key, data, true);
	}

	private void addToSharedPref(String key, String data, boolean asynchronous) {
		// Each key gets its own preferences file named after the key, holding a single entry under
		// that same key; key "token" means file "token", entry "token".
		mPref = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(key, data);
		if (asynchronous) {
			// apply returns at once and writes in the background; commit writes before returning,
			// and its boolean result is ignored here.
			mEditor.apply();
		} else {
			mEditor.commit();
		}
	}

	/**
	 * Method to clear the shared preference data. The clear operation is not done
	 * asynchronously.
	 *
	 * @param key
	 *            Key name to be cleared from shared preference
	 */
	@SuppressWarnings("Since20")
	@SuppressLint("ApplySharedPref")
	public void clearSharedPref(String key) {
		// Removes only the entry; the preferences file named by the key remains.
		mPref = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.remove(key);
		mEditor.commit();
	}

	/**
	 * Method to get the data from shared preference
	 * 
	 * @param key
	 *            Name of the key
	 * @return String data
	 */
	public String getDataFromSharedPref(String key) {
		mPref = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		// Returns null when nothing is stored under the key.
		return mPref.getString(key, null);
	}

	/**
	 * Get the screen density
	 * 
	 * @return Screen density value
	 */
	public float getDensity() {
		DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
		return displaymetrics.density;
	}

	/**
	 * Get the screen width
	 * 
	 * @return screen width in pixels
	 */
	public int getScreenWidth() {
		Display displayInfo = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return displayInfo.getWidth();
	}

	/**
	 * Method to add the data to shared preference. The add operation is
	 * done asynchronously.
	 *
	 * @param key
	 *            Name of the key to data as string
	 * @param data
	 *            As boolean to shared preference
	 */
	public void addToSharedPrefAsync(String key, Boolean data) {
		addToSharedPref(key, data, true);
	}

	/**
	 * Method to add the data to shared preference.
	 *
	 * @param key
	 *            Name of the key to data as string
	 * @param data
	 *            As boolean to shared preference
	 */
	public void addToSharedPref(String key, Boolean data) {
		addToSharedPref(key, data, false);
	}
	private void addToSharedPref(String key, Boolean data, boolean asynchronous) {
		mPref = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		// putBoolean takes a primitive, so a null data value throws NullPointerException on
		// unboxing.
		mEditor.putBoolean(key, data);
		if (asynchronous) {
			mEditor.apply();
		} else {
			mEditor.commit();
		}
	}


	public Boolean getBooleanFromSharedPref(String key,Boolean defReturnValue) {
		mPref = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		// getBoolean takes a primitive default, so a null defReturnValue throws
		// NullPointerException on unboxing.
		return mPref.getBoolean(key, defReturnValue);
	}
}
