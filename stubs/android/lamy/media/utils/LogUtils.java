// Stand-in for the DVR firmware's media log helper; writes to android.util.Log.
package android.lamy.media.utils;

import android.util.Log;

public class LogUtils {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
