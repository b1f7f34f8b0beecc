/*
 * Defines integer codes for permission, service and firmware-update failures, and turns them into
 * localized messages. getErrorMessage handles codes 1 to 7 and hands every other code to
 * ResultCode. getFirmwareErrorMessage handles codes 8 to 12 and returns an empty string for the
 * rest. Both return an empty string when given no context. The ErrorCodeDef annotation lets lint
 * check that arguments are among the listed constants.
 */
package com.selvovel.glass3.platform;

import android.content.Context;
import android.support.annotation.IntDef;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
public class ErrorCode {

    private final int code;

    /**
     * 缺少读写存储的权限
     */
    public static final int NOT_PERMISSION_STORAGE = 0x01;


    /**
     * 缺少录音权限
     */
    public static final int NOT_PERMISSION_AUDIO = 0x02;

    /**
     * 缺少覆盖权限
     */
    public static final int NOT_PERMISSION_OVERLAY = 0x03;

    /**
     * 缺少USB读写权限
     */
    public static final int NOT_PERMISSION_USB = 0x04;

    /**
     * 服务被占用
     */
    public static final int SERVICE_OCCUPIED = 0x05;

    /**
     * 服务未绑定
     */
    public static final int SERVICE_NOT_BIND = 0x06;

    /**
     * 客户端不存在
     */
    public static final int CLIENT_NOT_FOUND = 0x07;

    /**
     * 升级文件为null
     */
    public static final int FIRMWARE_FILE_NULL = 0x08;

    /**
     * 写入错误
     */
    public static final int FIRMWARE_WRITE_ERROR = 0x09;

    /**
     * 没有设备
     */
    public static final int FIRMWARE_NO_DEVICE = 0x0A;

    /**
     * 升级超时
     */
    public static final int FIRMWARE_TIMEOUT = 0x0B;


    /**
     * 固件平台未初始化异常
     */
    public static final int FIRMWARE_BOOT_NOT_INIT = 0x0C;

    public ErrorCode(@ErrorCodeDef int code) {
        this.code = code;
    }

    /**
     * Any code outside 8 to 12 yields an empty string. For example, the -1 that DeviceManager
     * reports for a missing service maps to "".
     */
    public static String getFirmwareErrorMessage(Context context, @ErrorCodeDef int code) {
        if (context == null) {
            LogUtil.w("getErrorMessage context is null");
            return "";
        }
        // Starts empty so that unmatched codes fall through the switch and return "".
        String msg = "";
        switch (code) {
            case FIRMWARE_FILE_NULL:
                msg = context.getString(R.string.selvovel_platform_firmware_file_null);
                break;
            case FIRMWARE_WRITE_ERROR:
                msg = context.getString(R.string.selvovel_platform_firmware_write_error);
                break;
            case FIRMWARE_NO_DEVICE:
                msg = context.getString(R.string.selvovel_platform_firmware_no_device);
                break;
            case FIRMWARE_TIMEOUT:
                msg = context.getString(R.string.selvovel_platform_firmware_timeout);
                break;
            case FIRMWARE_BOOT_NOT_INIT:
                msg = context.getString(R.string.selvovel_platform_firmware_boot_not_init);
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Unlike getFirmwareErrorMessage, this never returns an empty string for an unknown code by
     * itself. It asks ResultCode instead, so firmware codes such as 8 also go there.
     */
    public static String getErrorMessage(Context context, @ErrorCodeDef int code) {
        if (context == null) {
            LogUtil.w("getErrorMessage context is null");
            return "";
        }
        String msg = "";
        switch (code) {
            case NOT_PERMISSION_STORAGE:
                msg = context.getString(R.string.selvovel_platform_code_error_permission_storage);
                break;
            case NOT_PERMISSION_AUDIO:
                msg = context.getString(R.string.selvovel_platform_code_error_permission_audio);
                break;
            case NOT_PERMISSION_OVERLAY:
                msg = context.getString(R.string.selvovel_platform_code_error_permission_overlay);
                break;
            case NOT_PERMISSION_USB:
                msg = context.getString(R.string.selvovel_platform_code_error_permission_usb);
                break;
            case SERVICE_OCCUPIED:
                msg = context.getString(R.string.selvovel_platform_code_error_service_occupied);
                break;
            case SERVICE_NOT_BIND:
                msg = context.getString(R.string.selvovel_platform_code_error_service_not_bind);
                break;
            case CLIENT_NOT_FOUND:
                msg = context.getString(R.string.selvovel_platform_code_error_client_not_found);
                break;
            default:
                // Delegation lets library-level result codes share this method with the platform's
                // own codes.
                msg = ResultCode.getErrorMessage(context, code);
                break;
        }
        return msg;
    }

    /**
     * With CLASS retention, the annotation stays in class files for lint checks but is not visible
     * at runtime.
     */
    @IntDef({
            NOT_PERMISSION_STORAGE,
            NOT_PERMISSION_AUDIO,
            NOT_PERMISSION_OVERLAY,
            NOT_PERMISSION_USB,
            SERVICE_OCCUPIED,
            SERVICE_NOT_BIND,
            CLIENT_NOT_FOUND,

            FIRMWARE_WRITE_ERROR,
            FIRMWARE_NO_DEVICE,
            FIRMWARE_TIMEOUT,
            FIRMWARE_BOOT_NOT_INIT,
    })
    @Retention(RetentionPolicy.CLASS)
    @interface ErrorCodeDef {

    }
}
