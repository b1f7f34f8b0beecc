/*
 * Drives a boot-firmware device through native libraries: the two init calls open a session, and
 * the other calls reboot the device, switch its mode, read or write its serial code or push an
 * upgrade. Either init returning 0 or -202 (BOOT_ERROR_ALREADY_INIT) sets the inited flag that
 * most operations check before doing anything, returning BOOT_ERROR_NOT_INIT when it is false.
 * Downloading checks a second flag, forceDownloadInited, instead. The native methods are static
 * and take no handle, so nothing on the Java side ties native state to one Boot object.
 */
package com.selvovel.glass3.library.boot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 引导固件类
 */
public class Boot {

  /**
   * so是否初始化
   */
  private final AtomicBoolean inited = new AtomicBoolean(false);

  /**
   * Set only when bootForceDownloadInit returns exactly 0, not -202, and cleared by bootReboot and
   * both destroy methods; unlike inited, it is a plain field.
   */
  private boolean forceDownloadInited;

  @Retention(RetentionPolicy.SOURCE)
  public @interface BootUpgradeType {

  }

  public enum EnumBootModeType {
    BOOT_MODE_TYPE_BOOT(0),
    BOOT_MODE_TYPE_APP(1);
    int value;

    EnumBootModeType(int value) {
      this.value = value;
    }

    /**
     * Returns the flag sent to nativeBootSetBoot: 0 for BOOT, 1 for APP. This no-argument instance
     * method is separate from the static valueOf(String) that every enum gets.
     */
    public int valueOf() {
      return value;
    }
  }

  /**
   * Returns the native result unchanged, or -1 if the native call throws an Exception. -202 still
   * marks the object inited, but it is not SUCCESS, so BootManager.addBoot treats it as a failure.
   */
  public int bootloaderInit(int vid, int pid, int vendoId, int subPid, int subVendoId,
                            String deviceName) {
    int result = -1;
    try {
      result = nativeBootInit(vid, pid, vendoId, subPid, subVendoId, deviceName);
    } catch (Exception e) {
      LogUtil.e("Boot", e);
    }

    inited.set(result == 0 || result == -202);
    if (!inited.get()) {
      LogUtil.e("Boot", "open failed:result=" + result);
    }
    return result;
  }

  /**
   * 下载程序 方法，返回值为 0 成功 其他参照 ResultCode 使用此方法需要先调用 bootForceDownloadInit 方法。
   *
   * @param packName bin 包路径
   * @param dfuName bin 包名
   */
  public int bootForceDownloaderDownload(@NonNull String packName, @Nullable String dfuName) {
    // Only forceDownloadInited is checked here, not inited, so after a reboot or destroy the force
    // init must run again.
    int result;
    if (!forceDownloadInited) {
      LogUtil.e("Boot", "boot error not init");
      result = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      result = nativeForceDownload(packName, dfuName);
    }

    return result;
  }

  /**
   * 强制下载初始化 返回值为 0 成功 其他参照 ResultCode
   */
  public int bootForceDownloadInit(int vid, int pid, int vendoId, int subPid, int subVendoId,
                                   String deviceName) {
    int result = -1;
    try {
      result = nativeForceDownloadInit(vid, pid, vendoId, subPid, subVendoId, deviceName);
    } catch (Exception e) {
      LogUtil.e("Boot", e);
    }
    inited.set(result == 0 || result == -202);
    if (!inited.get()) {
      LogUtil.e("Boot", "open failed:result=" + result);
    }
    if (result == 0) {
      forceDownloadInited = true;
    }
    return result;
  }


  /**
   * @return 是否已经初始化
   */
  public final boolean bootIsInited() {
    return inited.get();
  }

  /**
   * 重启设备
   *
   * @param flag 启动模式，0：BOOT 模式（引导加载器），1：APP 模式 （应用程序）
   */
  public int bootReboot(int flag) {
    int result;
    if (!inited.get()) {
      LogUtil.e("Boot", "bootReboot-boot not init ");
      result = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      // Clearing the flag before the native reboot means any later download needs a fresh
      // bootForceDownloadInit; inited stays true.
      forceDownloadInited = false;
      result = nativeBootReboot(flag);
    }
    return result;
  }


  public int  setEnterOtherMode(EnumBootModeType type) {
    int result;
    if (!inited.get()) {
      LogUtil.e("Boot", "bootReboot-boot not init ");
      result = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      result = nativeBootSetBoot(type.valueOf());
    }
    return result;
  }

  public int bootSyncDeviceInfo(final ISyncFirmwareInfoCallback callback) {
    // Unlike the other operations, this makes no inited check, so the native call runs even before
    // init.
    return nativeBootSyncInfo(callback);
  }

  /**
   * 向设备写入 sn 码
   *
   * @param data 要写入的 sn 码
   * @param callback 写入 sn 码结果
   *
   * @return 返回值为 0 成功，非 0 失败，其他参考 ResultCode
   */
  public int bootWriteSnCode(final String data, final IBootSnCallback callback) {
    int result;
    if (!inited.get()) {
      LogUtil.e("Boot", "bootWriteSnCode-Boot not init ");
      result = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      // Sends the UTF-8 bytes and their byte count, which exceeds the character count for
      // non-ASCII input; for example "AB12" gives 4 bytes.
      byte[] byteRet = data.getBytes(Charset.forName("UTF-8"));
      result = nativeBootWriteSn(byteRet, byteRet.length, callback);
    }
    return result;
  }

  /**
   * Blocking form: writes through the callback form and, only if that returns SUCCESS, waits up to
   * 500 ms for the callback's string. It returns null on any other result, on timeout or on
   * interrupt.
   */
  public String bootWriteSnCode(final String data) {
    String sn = null;
    final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1);
    int result =   bootWriteSnCode(data, new IBootSnCallback() {
      @Override
      public void onSnCallback(int i, String s) {
        // The queue holds one item, so clearing it first lets a later callback replace an earlier
        // value instead of having offer reject it.
        queue.clear();
        queue.offer(s);
      }
    });
    if(ResultCode.SUCCESS == result) {
      try {
        sn = queue.poll(500, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return sn;
  }
  /**
   * 向设备读取 sn 码。
   *
   * @param callback 读取 sn 码结果
   *
   * @return 返回值为 0 成功，非 0 失败，其他参考 ResultCode
   */
  public int bootReadSnCode(final IBootSnCallback callback) {
    int result;
    if (!inited.get()) {
      LogUtil.e("Boot", "bootWriteSnCode-Boot not init ");
      // When the object is not inited, the callback runs synchronously with BOOT_ERROR_NOT_INIT
      // and null, so callback must be non-null.
      callback.onSnCallback(ResultCode.BOOT_ERROR_NOT_INIT, null);
      result = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      result = nativeBootReadSn(callback);
    }
    return result;
  }

  /**
   * Ignores the result code and always waits. The callback drops null or empty strings, so a
   * not-inited object returns null only after the full 500 ms.
   */
  public String readSnCode() {
    final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1);
    String sn = null;
    try {
      bootReadSnCode(new IBootSnCallback() {
        @Override
        public void onSnCallback(int i, String s) {
          if (!TextUtils.isEmpty(s)) {
            queue.clear();
            queue.offer(s);
          }
        }
      });
      sn = queue.poll(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
      LogUtil.e("Boot", "readSnCode", e);
    }
    return sn;
  }

  /**
   * 升级固件内容 返回值为 0 成功 其他失败
   *
   * @param force 是否强制升级
   * @param readFrom 要升级的固件内容
   * @param len readFrom 读取的长度
   */
  public int bootUpgrade(boolean force, byte[] readFrom,int len, IBootUpgradeCallback callback) {
    int ret;
    if (!inited.get()) {
      LogUtil.e("Boot", "bootUpgrade-Boot not init ");
      ret = ResultCode.BOOT_ERROR_NOT_INIT;
    } else {
      // force true is passed to the native call as 0 and false as 1.
      ret = nativeBootUpgrade(force ? 0 : 1, readFrom, len,callback);
    }
    return ret;
  }

  public void bootDestroy() {
    // Afterwards every guarded call returns BOOT_ERROR_NOT_INIT until an init succeeds again.
    inited.set(false);
    nativeBootDestroy();
    forceDownloadInited = false;
  }

  public void bootForceDownLoadDestroy() {
    inited.set(false);
    nativeBootForceDownLoadDestroy();
    forceDownloadInited = false;
  }

  private static final native int nativeBootInit(int vid, int pid, int vendoId, int subPid, int subVendoId,
                                                 String deviceName);
  private static final native int nativeBootReboot(int flag);
  private static final native int nativeBootSetBoot(int flag);
  private static final native int nativeBootSyncInfo(ISyncFirmwareInfoCallback callback);
  private static final native int nativeBootWriteSn(byte[] data, int len,
                                                    IBootSnCallback callback);
  private static final native int nativeBootReadSn(IBootSnCallback callback);
  private static final native int nativeBootUpgrade(int forth, byte[] update, int ulen,
                                                    IBootUpgradeCallback callback);
  private static final native int nativeForceDownload(String packName, String dfuName);
  private static final native int nativeForceDownloadInit(int vid, int pid, int vendoId, int subPid, int subVendoId, String deviceName);
  private static final native void nativeBootDestroy();
  private static final native void nativeBootForceDownLoadDestroy();

  static {
    // These load in this order when the class is first initialized; a library that cannot be found
    // throws UnsatisfiedLinkError.
    System.loadLibrary("selvovel_usb100");
    System.loadLibrary("common");
    System.loadLibrary("data");
    System.loadLibrary("boot");
  }
}
