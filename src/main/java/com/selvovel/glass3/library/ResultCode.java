/*
 * Declares the integer status codes used across the library and turns any of them into a localized
 * message. Zero means success and every other code is negative, grouped by range: -1 to -12 and
 * -99 for general transfer errors, the -100s for the LCD, -200s for boot firmware, -300s for keys,
 * -400s for the camera, -501 for security, -600s for connection, -700s for AI, -800s for sensors,
 * and -901 to -913 for shared memory, permissions and remote calls. The only lookup is
 * getErrorMessage, a switch from code to string resource that needs a Context to read the text.
 */
package com.selvovel.glass3.library;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
public class ResultCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * IO错误
     */
    public static final int ERROR_IO = -1;

    /**
     * 无效参数
     */
    public static final int ERROR_INVALID_PARAM = -2;
    /**
     * 无权限
     */
    public static final int ERROR_ACCESS = -3;
    /**
     * 没有找到设备
     */
    public static final int ERROR_NO_DEVICE = -4;
    /**
     * 没有发现
     */
    public static final int ERROR_NOT_FOUND = -5;
    /**
     * 设备忙
     */
    public static final int ERROR_BUSY = -6;
    /**
     * 超时
     */
    public static final int ERROR_TIMEOUT = -7;


    /**
     * 溢出
     */
    public static final int ERROR_OVERFLOW = -8;


    /**
     * -9 has no doc comment of its own; it sits in the general block between overflow (-8) and
     * interrupted (-10), and getErrorMessage maps it to the selvovel_lib_code_error_pipe string.
     */
    public static final int ERROR_PIPE = -9;
    /**
     * 中断
     */
    public static final int ERROR_INTERRUPTED = -10;
    /**
     * 内存不足
     */
    public static final int ERROR_NO_MEM = -11;
    /**
     * 不支持
     */
    public static final int ERROR_NOT_SUPPORTED = -12;


    /**
     * -99 lies outside the contiguous -1 to -12 run but above the -101 start of the LCD range, so
     * it shares no value with any device-specific code; getErrorMessage maps it to the
     * selvovel_lib_code_error_other string.
     */
    public static final int LIBUSB_ERROR_OTHER = -99;
    /**
     * 屏幕还没有初始化
     */
    public static final int LCD_ERROR_NOT_INIT = -101;
    /**
     * 已经初始化
     */
    public static final int LCD_ERROR_ALREADY_INIT = -102;
    /**
     * 屏幕数据传输
     */
    public static final int LCD_ERROR_TRASFER_DATA = -103;
    /**
     * LCD未创建
     */
    public static final int LCD_NOT_CREATED = -104;

    /**
     * 硬件未连接
     */
    public static final int LCD_ERROR_NOT_CONNECTED = -105;

    /**
     * 引导固件未初始化
     */
    public static final int BOOT_ERROR_NOT_INIT = -201;
    /**
     *引导固件已经初始化
     */
    public static final int BOOT_ERROR_ALREADY_INIT = -202;
    /**
     * 引导固件打开文件异常
     */
    public static final int BOOT_ERROR_OPEN_FILE = -203;
    /**
     * 引导固件获取缓冲区异常
     */
    public static final int BOOT_ERROR_MALLOC_BUFFER = -204;
    /**
     * 引导固件读取bin文件异常
     */
    public static final int BOOT_ERROR_READ_FILE_INCOMPLETE = -205;
    /**
     * 引导固件传输数据异常
     */
    public static final int BOOT_ERROR_TRASFER_DATA_FAIL = -206;

    /**
     * 引导固件升级失败异常
     */
    public static final int BOOT_ERROR_UPGRADE_FAIL = -210;

    /**
     * 按键未初始化
     */
    public static final int KEY_ERROR_NOT_INIT = -301;

    /**
     * 按键已经初始化
     */
    public static final int KEY_ERROR_ALREADY_INIT = -302;

    /**
     * 按键传输数据异常
     */
    public static final int KEY_ERROR_TRASFER_DATA = -303;

    /**
     * 按键未创建
     */
    public static final int KEY_ERROR_NOT_CREATED = -304;

    /**
     * 按键未连接
     */
    public static final int KEY_ERROR_NOT_CONNECT = -305;

  /**
   * 加密模块错误
   */
  public static final int SECURITY_ERROR = -501;

  /**
   * 没有 USB 权限
   */
  public static final int CONNECT_ERROR_NOT_PERMISSION = -601;

    /**
     * 设备没有连接
     */
    public static final int CONNECT_ERROR_NOT_CONNECTION = -602;

    /**
     * acc信号异常
     */
    public static final int CONNECT_ERROR_ACC_STATUS = -603;

  /**
   * 相机未连接
   */
  public static final int CAMERA_ERROR_NOT_CONNECTED = -401;

  /**
   * 相机未创建
   */
  public static final int CAMERA_ERROR_NOT_CREATED = -402;

  /**
   * 相机分辨率异常
   */
  public static final int CAMERA_ERROR_SET_PREVIEW_SIZE = -403;

  /**
   * 相机使用中
   */
  public static final int CAMERA_ERROR_IN_USE = -404;

  /**
   * 相机不存在
   */
  public static final int CAMERA_ERROR_NOT_FOUND = -405;

  /**
   * 远程调用异常
   */
  public static final int REMOTE_EXCEPTION = -913;

  /**
   * 对象未初始化
   */
  public static final int SENSOR_ERROR_NOT_INIT = -801;

  /**
   * 对象已经初始化
   */
  public static final int SENSOR_ERROR_ALREADY_INIT = -802;

  /**
   * 数据传输异常
   */
  public static final int SENSOR_ERROR_TRASFER_DATA = -803;

  /**
   * 对象未创建
   */
  public static final int SENSOR_NOT_CREATED = -804;

  /**
   * 未连接
   */
  public static final int SENSOR_ERROR_NOT_CONNECT = -805;

  /**
   * AI 初始化异常
   */
  public static final int AI_INIT_ERROR = -701;

  /**
   * AI 未创建
   */
  public static final int AI_ERROR_NOT_CREATED = -702;

  /**
   * AI 未连接
   */
  public static final int AI_ERROR_NOT_CONNECTED = -703;

  /**
   * Share memory 读取异常
   */
  public static final int SHARE_MEMORY_READ_ERROR = -901;

  /**
   * Share memory 写入异常
   */
  public static final int SHARE_MEMORY_WRITE_ERROR = -902;

  /**
   * 无存储权限
   */
  public static final int NOT_PERMISSION_STORAGE = -910;

  /**
   * 无录音权限
   */
  public static final int NOT_PERMISSION_AUDIO = -911;

  /**
   * 无覆盖权限
   */
  public static final int NOT_PERMISSION_OVERLAY = -912;

  /**
     * 错误码
     */
    private final int code;

    /**
     * Stores the code as given; ResultCodeDef declares no list of allowed values, so any int is
     * accepted without a check, including one that getErrorMessage does not know.
     */
    public ResultCode(@ResultCodeDef int code) {
        this.code = code;
    }

    /**
     * CLASS retention keeps this marker in the compiled class but not for reflection at run time;
     * it has no access modifier, so it is package-private and only code in this package can name
     * it.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface ResultCodeDef {
    }

    /**
     * Reads a string resource through the given Context, so the text follows the current resource
     * configuration. Every constant declared above has exactly one case; for example ERROR_TIMEOUT
     * (-7) reads selvovel_lib_code_error_timeout. A code with no case, such as 1 or -100, skips
     * every branch, returns an empty string and never touches the Context. A matched code needs a
     * non-null Context, or the getString call throws NullPointerException.
     */
    public static String getErrorMessage(Context context, @ResultCodeDef int code) {
        // The empty string is the fallback for unknown codes, so callers get a non-null String
        // rather than having to check for null.
        String message = "";
        // Each case reads one resource and then breaks, so the order of the cases has no effect.
        // Case labels must be distinct compile-time constants, so a new constant that reuses a
        // value already listed here stops the switch from compiling.
        switch (code) {
            case SUCCESS: {
                // SUCCESS has its own text, so 0 yields a real message rather than the empty
                // fallback.
                message = context.getString(R.string.selvovel_lib_code_success);
                break;
            }
            case ERROR_IO: {
                message = context.getString(R.string.selvovel_lib_code_error_io);
                break;
            }
            case ERROR_INVALID_PARAM: {
                message = context.getString(R.string.selvovel_lib_code_error_invalid_param);
                break;
            }
            case ERROR_ACCESS: {
                message = context.getString(R.string.selvovel_lib_code_error_access);
                break;
            }
            case ERROR_NO_DEVICE: {
                message = context.getString(R.string.selvovel_lib_code_error_no_device);
                break;
            }
            case ERROR_NOT_FOUND: {
                message = context.getString(R.string.selvovel_lib_code_error_not_found);
                break;
            }
            case ERROR_BUSY: {
                message = context.getString(R.string.selvovel_lib_code_error_busy);
                break;
            }
            case ERROR_TIMEOUT: {
                message = context.getString(R.string.selvovel_lib_code_error_timeout);
                break;
            }
            case ERROR_OVERFLOW: {
                message = context.getString(R.string.selvovel_lib_code_error_overflow);
                break;
            }
            case ERROR_PIPE: {
                message = context.getString(R.string.selvovel_lib_code_error_pipe);
                break;
            }
            case ERROR_INTERRUPTED: {
                // The resource for ERROR_INTERRUPTED is named selvovel_lib_code_error_interrupter;
                // a rename on either side must keep the two in step.
                message = context.getString(R.string.selvovel_lib_code_error_interrupter);
                break;
            }
            case ERROR_NO_MEM: {
                message = context.getString(R.string.selvovel_lib_code_error_no_mem);
                break;
            }
            case ERROR_NOT_SUPPORTED: {
                message = context.getString(R.string.selvovel_lib_code_error_not_supported);
                break;
            }
            case LIBUSB_ERROR_OTHER: {
                message = context.getString(R.string.selvovel_lib_code_error_other);
                break;
            }
            // LCD block: -101 to -105, each mapped to an lcd resource.
            case LCD_ERROR_NOT_INIT: {
                message = context.getString(R.string.selvovel_lib_code_error_lcd_not_init);
                break;
            }
            case LCD_ERROR_ALREADY_INIT: {
                message = context.getString(R.string.selvovel_lib_code_error_lcd_already_init);
                break;
            }
            case LCD_ERROR_TRASFER_DATA: {
                message = context.getString(R.string.selvovel_lib_code_error_lcd_transfer_data);
                break;
            }
            case LCD_NOT_CREATED: {
                message = context.getString(R.string.selvovel_lib_code_error_lcd_not_created);
                break;
            }
            case LCD_ERROR_NOT_CONNECTED: {
                message = context.getString(R.string.selvovel_lib_code_error_lcd_not_connect);
                break;
            }

            // Boot block: -201 to -206 and -210. No constant exists for -207 to -209, so those
            // values fall to the default.
            case BOOT_ERROR_NOT_INIT: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_not_init);
                break;
            }

            case BOOT_ERROR_ALREADY_INIT: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_already_init);
                break;
            }

            case BOOT_ERROR_OPEN_FILE: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_open_file);
                break;
            }


            case BOOT_ERROR_MALLOC_BUFFER: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_malloc);
                break;
            }
            case BOOT_ERROR_READ_FILE_INCOMPLETE: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_read_file);
                break;
            }

            case BOOT_ERROR_TRASFER_DATA_FAIL: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_transfer_data);
                break;
            }

            case BOOT_ERROR_UPGRADE_FAIL: {
                message = context.getString(R.string.selvovel_lib_code_error_boot_upgrade);
                break;
            }

            // Key codes are listed with ALREADY_INIT (-302) before NOT_INIT (-301); because every
            // case breaks, this order has no effect.
            case KEY_ERROR_ALREADY_INIT: {
                message = context.getString(R.string.selvovel_lib_code_error_key_already_init);
                break;
            }

            case KEY_ERROR_NOT_INIT: {

                message = context.getString(R.string.selvovel_lib_code_error_key_not_init);

                break;
            }

            case KEY_ERROR_TRASFER_DATA: {
                message = context.getString(R.string.selvovel_lib_code_error_key_transfer_data);
                break;
            }


            case KEY_ERROR_NOT_CREATED: {
                message = context.getString(R.string.selvovel_lib_code_error_key_not_created);
                break;
            }

            case KEY_ERROR_NOT_CONNECT: {
                message = context.getString(R.string.selvovel_lib_code_error_key_not_connect);
                break;
            }
            // SECURITY_ERROR (-501) is the only code in the -500s.
            case SECURITY_ERROR: {
                message = context.getString(R.string.selvovel_lib_code_error_security_error);
                break;
            }

            // Connection block: -601 to -603.
            case CONNECT_ERROR_NOT_PERMISSION: {
                message = context.getString(R.string.selvovel_lib_code_error_usb_not_permission);
                break;
            }

            case CONNECT_ERROR_NOT_CONNECTION: {
                message = context.getString(R.string.selvovel_lib_code_error_usb_not_connected);
                break;
            }

            case CONNECT_ERROR_ACC_STATUS: {
                message = context.getString(R.string.selvovel_lib_code_error_acc_status);
                break;
            }

          // Camera codes (-401 to -405) come after the -600s here, which does not change which
          // case matches.
          case CAMERA_ERROR_NOT_CONNECTED: {
            message = context.getString(R.string.selvovel_lib_code_error_camera_not_connected);
            break;
          }

          case CAMERA_ERROR_NOT_CREATED: {
            message = context.getString(R.string.selvovel_lib_code_error_camera_not_created);
            break;
          }

          case CAMERA_ERROR_SET_PREVIEW_SIZE: {
            message = context.getString(R.string.selvovel_lib_code_error_camera_set_preview_size);
            break;
          }

          case CAMERA_ERROR_IN_USE: {
            message = context.getString(R.string.selvovel_lib_code_error_camera_in_use);
            break;
          }

          case CAMERA_ERROR_NOT_FOUND: {
            message = context.getString(R.string.selvovel_lib_code_error_camera_not_exist);
            break;
          }

          // REMOTE_EXCEPTION is -913 and is handled apart from the -910 to -912 permission codes
          // further down.
          case REMOTE_EXCEPTION: {
            message = context.getString(R.string.selvovel_lib_code_remote_exception);
            break;
          }

          // From here on the cases drop their braces. That changes nothing, because no case
          // declares a local variable and each one still ends in break, so none falls through.
          case SHARE_MEMORY_WRITE_ERROR:
            message = context.getString(R.string.selvovel_lib_code_error_share_memory_write_error);
            break;
          case SHARE_MEMORY_READ_ERROR:
            message = context.getString(R.string.selvovel_lib_code_error_share_memory_read_error);
            break;

          // Sensor block: -801 to -805.
          case SENSOR_ERROR_NOT_INIT:
             message = context.getString(R.string.selvovel_lib_code_error_sensor_not_init);
            break;
          case SENSOR_ERROR_ALREADY_INIT:
             message = context.getString(R.string.selvovel_lib_code_error_sensor_already_init);
            break;
          case SENSOR_ERROR_TRASFER_DATA:
            message = context.getString(R.string.selvovel_lib_code_error_sensor_transfer_data);
            break;
          case SENSOR_NOT_CREATED:
            message = context.getString(R.string.selvovel_lib_code_error_sensor_not_created);
            break;
          case SENSOR_ERROR_NOT_CONNECT:
            message = context.getString(R.string.selvovel_lib_code_error_sensor_not_connect);
            break;
          // AI_INIT_ERROR (-701) reads the resource named selvovel_lib_code_error_ai_not_init.
          case AI_INIT_ERROR:
             message = context.getString(R.string.selvovel_lib_code_error_ai_not_init);
            break;
          case AI_ERROR_NOT_CREATED:
             message = context.getString(R.string.selvovel_lib_code_error_ai_not_created);
            break;
          case AI_ERROR_NOT_CONNECTED:
             message = context.getString(R.string.selvovel_lib_code_error_ai_not_connect);
            break;
            // Permission block: -910 to -912.
            case NOT_PERMISSION_STORAGE:
             message = context.getString(R.string.selvovel_lib_code_error_permission_storage);
             break;
            case NOT_PERMISSION_AUDIO:
             message = context.getString(R.string.selvovel_lib_code_error_permission_audio);
             break;
            case NOT_PERMISSION_OVERLAY:
             message = context.getString(R.string.selvovel_lib_code_error_permission_overlay);
             break;
            // Any code not listed leaves message as the empty string set above.
            default:
                break;
        }
        return message;
    }

}
