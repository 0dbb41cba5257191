/*
 * Writes Android debug, error and verbose logs only while the static enabled flag is true. The
 * flag starts false, so nothing is logged until it is set.
 */
package app.logging;

import android.util.Log;

public class DebugLog {
	

	public static boolean enabled = false;
	private static boolean isEnabled() {
		return enabled;
	}

	public static void debug(String tag, String msg) {
		if (isEnabled()) {
			Log.d(tag,msg);
		}
	}

	public static void error(String tag, String msg) {
		if (isEnabled()) {
			Log.e(tag,msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (isEnabled()) {
			Log.v(tag,msg);
		}
	}
}
