/*
 * Instance wrappers around the dvrserver_jni native library for an IP conflict check and file read
 * and write, plus a system property setter and a shell command runner through Misc. The log text
 * of two methods calls them deprecated. Even so, setDahuaProperties still sets the property, while
 * networkWhitelist only logs and returns false.
 */
package android.dahua.dvrmanager;

import android.lamy.misc.Misc;
import android.lamy.utils.LamyLog;
import android.os.SystemProperties;

public class DvrMiscUtils {
    static {
        // Runs once when the class is initialized, so the library is loaded before any instance
        // can reach a native method.
        System.loadLibrary("dvrserver_jni");
    }

    public void setDahuaProperties(String key, String values) {
        LamyLog.w(DvrMiscUtils.class.getSimpleName(), String.format("setDahuaProperties %s=%s is deprecated.", key, values));
        SystemProperties.set(key, values);
    }

    public boolean checkIpConflict(String ip) {
        return native_checkIpConflict(ip);
    }

	public boolean writeDahuaFile(String monitor, String fileName) {
		return native_writeDahuaFile(monitor, fileName);
	}

	public String readDahuaFile(String timeMonitor, int bufSize) {
		String result = native_readDahuaFile(timeMonitor, bufSize);
		// A null from native code becomes an empty string, so callers never receive null.
		if (result == null) {
			result = "";
		}
		return result;
	}
	public boolean networkWhitelist(boolean enable) {
		LamyLog.e(DvrMiscUtils.class.getSimpleName(), "networkWhitelist(boolean) is deprecated. use LamyExNetworkManager.setFwInSourceRule() instead");
		return false;
	}

    public void exeCmd(String cmd) {
        Misc.Cmd shellCmd = new Misc.Cmd();
        shellCmd.req = cmd;
        // A failed run is only logged; the caller gets no result.
        if(!Misc.getMisc().runShell(shellCmd)) {
            LamyLog.e(DvrMiscUtils.class.getSimpleName(), "run " + cmd + " failed");
        }
    }

    private final native boolean native_checkIpConflict(String ipAddress);
    private final native boolean native_writeDahuaFile(String content, String path);
    private final native String native_readDahuaFile(String path, int maxBytes);
}
