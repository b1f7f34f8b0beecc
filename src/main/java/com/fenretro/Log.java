/*
 * Routes logging through android.util.Log with TAG_PREFIX put in front of every tag, so d("Cam",
 * msg) under the default prefix logs with the tag "UCM-Cam". The int-returning methods pass back
 * the platform call's return value. The prefix is one shared static that is read at each call, so
 * setTagPrefix changes the tag for every later call from every caller.
 */
package com.fenretro;

public class Log
{
  /**
   * Public and non-final, so it can also be reassigned directly without going through
   * setTagPrefix.
   */
  public static String TAG_PREFIX = "UCM-";

  public static void setTagPrefix(String prefix) {
    TAG_PREFIX = prefix;
  }

  public static void addLog(String tag, String msg) {
    android.util.Log.v(TAG_PREFIX + tag, msg); } 
  public static int v(String tag, String msg) { return android.util.Log.v(TAG_PREFIX + tag, msg); } 
  public static int v(String tag, String msg, Throwable tr) { return android.util.Log.v(TAG_PREFIX + tag, msg, tr); } 
  public static int d(String tag, String msg) {
    return android.util.Log.d(TAG_PREFIX + tag, msg); } 
  public static int d(String tag, String msg, Throwable tr) { return android.util.Log.d(TAG_PREFIX + tag, msg, tr); } 
  public static int i(String tag, String msg) {
    return android.util.Log.i(TAG_PREFIX + tag, msg); } 
  public static int i(String tag, String msg, Throwable tr) { return android.util.Log.i(TAG_PREFIX + tag, msg, tr); } 
  public static int w(String tag, String msg) {
    return android.util.Log.w(TAG_PREFIX + tag, msg); } 
  public static int w(String tag, String msg, Throwable tr) { return android.util.Log.w(TAG_PREFIX + tag, msg, tr); } 
  public static int w(String tag, Throwable tr) { return android.util.Log.w(TAG_PREFIX + tag, "", tr); } 
  public static int e(String tag, String msg) {
    return android.util.Log.e(TAG_PREFIX + tag, msg); } 
  public static int e(String tag, String msg, Throwable tr) { return android.util.Log.e(TAG_PREFIX + tag, msg, tr); }

}
