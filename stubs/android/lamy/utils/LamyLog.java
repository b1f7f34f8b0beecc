// Stand-in for the DVR firmware's log helper; writes to android.util.Log.
package android.lamy.utils;

import android.util.Log;

public class LamyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
