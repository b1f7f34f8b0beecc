// Stand-in for the DVR firmware's licence-plate recognition result (native library imageutils_jni).
package android.lamy.ai;

public class LicensePlate {
}
