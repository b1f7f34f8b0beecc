/*
 * Decodes opcode commands that arrive over a USB accessory link and answers each one in a short
 * buffer supplied by the caller. msgHandler routes an opcode by numeric range to one of seven
 * handlers. Each handler reads or writes settings through ParameterManager, Factory or system
 * services, puts status 100 (success) or 102 (failure) at slot 0 followed by any reply data, and
 * returns the slot count. msgHandler then updates the programming status in UsbProgramUtils and
 * drives a one-second watchdog timer. The instance also keeps the logged-in role, the repeat-read
 * counters that call the subclass's onMsgError, and cached Wi-Fi, Bluetooth and mobile-data flags.
 */
package com.peltanex.handler;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.rensabex.Mlabel;
import com.rensabex.UsbSimpleUtil;
import com.renrimex.IConstVariable;
import com.renrimex.ParameterManager;
import com.renrimex.user.Factory;
import com.peltanex.UsbStatusManager;
import com.peltanex.utils.ConvertUtil;
import com.peltanex.utils.UsbProgramUtils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A subclass only has to implement onMsgError. The login role, counters, cached switch flags and
 * timer all live in the instance, so they persist across msgHandler calls until logout, cleanError
 * or a new instance resets them.
 */
public abstract class UsbAccessoryMsgHandler {
    private final static String TAG = "UsbAccessoryMsg";
    public static final int TX_BUFFER_MAX_LEN = 256;
    /**
     * setDefault uses these when an administrator restores defaults, and 0x5F falls back to the
     * Bluetooth name when no name is stored.
     */
    private static final String DEFAULT_WIFI_AP_SSID = "VM580D";
    private static final String DEFAULT_BT_NAME = "VM580D";
    private static final String DEFAULT_WIFI_AP_KEY = "12345678";

    /**
     * Session role. The unlock commands 0x05 and 0x07 set it and 0x61 clears it. 0x06 requires
     * ADMIN, 0x08 accepts either role, and 0x31 chooses its reset scope from it.
     */
    private static final int CURRENT_USER_NONE = 0;
    private static final int CURRENT_USER_ADMIN = 0x01;
    private static final int CURRENT_USER_COMMON = 0x02;

    /**
     * Compared with Settings.Global.BLUETOOTH_ON. Only BLUETOOTH_OFF is tested, so both nonzero
     * values read as on.
     */
    private static final int BLUETOOTH_OFF = 0;
    private static final int BLUETOOTH_ON_BLUETOOTH = 1;
    private static final int BLUETOOTH_ON_AIRPLANE = 2;

    /**
     * isWiFiEnable tests only WIFI_DISABLED, so any other stored value, the airplane-related ones
     * included, reads as enabled.
     */
    static final int WIFI_DISABLED                = 0;
    static final int WIFI_ENABLED                 = 1;
    private static final int WIFI_ENABLED_AIRPLANE_OVERRIDE = 2;
    private static final int WIFI_DISABLED_AIRPLANE_ON      = 3;

    /**
     * Compared with the global mobile_data setting. A missing setting defaults to 1, so it reads
     * as on.
     */
    private static final int MOBILE_DATA_OFF = 0;


    private Context mContext;
    /**
     * msgErrorCheck refuses to add once a field reads 3, so each two-bit field stops at 3 and
     * never carries into its neighbour. Only cleanError zeroes the whole word.
     */
    private int msgCounter = 0;//异常应答计数器，每个读取指令占2位，BIT0~BIT1：0x02，BIT2~BIT3：0x09，BIT4~BIT5：0x14，BIT6~BIT7：0x53，BIT8~BIT9：0x59，BIT10~BIT11：0x5B
    /**
     * Seconds of silence in a programming session. The timer task adds 1 per tick, every listed
     * write opcode resets it in msgHandler, and timerStop zeroes it.
     */
    private int timeCounter = 0;//超时计数器
    /**
     * timerStart recreates this and cancels any earlier Timer first, so at most one watchdog from
     * this instance ticks at a time.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Cached switch states reported to the host. The persist* methods change only these fields,
     * and the first read of each loads it from Settings.Global.
     */
    private boolean isWiFiEnable = false;
    private boolean isBlueToothEnable = false;
    private boolean isMobileDataEnable = false;

    /**
     * The first read sets these to false, so later reads return the cached field and never consult
     * the system setting again.
     */
    private boolean isFirstGetWiFiState = true;
    private boolean isFirstGetBtState = true;
    private boolean isFirstGetMobileDataState = true;

    private ParameterManager.SystemParam systemParam;
    private ParameterManager.UserParam userParam;
    private ConvertUtil convertUtil;

    private int currentUser;

    /**
     * Challenge produced by opcode 0x45 and checked by 0x46. It stays null until 0x45 has run on
     * this instance, and each 0x45 replaces it.
     */
    private String originalCode; // 原始序列码

    /**
     * The handler keeps the application context, not the caller's context. It fetches the
     * parameter singletons once for every handler to reuse, and gives UsbProgramUtils the same
     * context before any status call.
     */
    public UsbAccessoryMsgHandler(Context context){
        this.mContext = context.getApplicationContext();
        userParam = ParameterManager.UserParam.getInstance(mContext);
        systemParam = ParameterManager.SystemParam.getInstance(mContext);
        convertUtil = new ConvertUtil();
        currentUser = CURRENT_USER_NONE;
        UsbProgramUtils.setContext(mContext);
    }


    /**
     * 清除异应答计数
     */
    public void cleanError() {
        msgCounter = 0;
    }

    /**
     * 异常异应答检查
     * @param flag 标志位
     *
     * @return boolean true：异应答次数未超过3次 false：异应答次数超过3次
     */

    private boolean msgErrorCheck(int flag) {
        int counter;
        switch (flag) {
            case 2: // 产品型号
                counter = msgCounter;
                // Testing before incrementing caps the field at 3, so every call after the third
                // returns false until cleanError.
                if ((counter & 0x03) >= 3) { // 已经3次了
                    return false;
                } else {
                    counter++;
                    msgCounter = counter;
                    return true;
                }

            case 9: // 产品序列号
                counter = msgCounter;
                // The shift moves this field down to bits 0-1 for the comparison, and adding 4
                // raises only this field by one.
                if (((counter >> 2) & 0x03) >= 3) {
                    return false;
                } else {
                    counter += 4;
                    msgCounter = counter;
                    return true;
                }

            case 20: // 产品ID代码
                counter = msgCounter;
                if (((counter >> 4) & 0x03) >= 3) {
                    return false;
                } else {
                    counter += 16;
                    msgCounter = counter;
                    return true;
                }

            case 83: // 设备序列号
                counter = msgCounter;
                if (((counter >> 6) & 0x03) >= 3) {
                    return false;
                } else {
                    counter += 64;
                    msgCounter = counter;
                    return true;
                }

            case 89: // 设备型号
                counter = msgCounter;
                if (((counter >> 8) & 0x03) >= 3) {
                    return false;
                } else {
                    counter += 256;
                    msgCounter = counter;
                    return true;
                }

            case 91: // 设备名称
                counter = msgCounter;
                if (((counter >> 10) & 0x03) >= 3) {
                    return false;
                } else {
                    counter += 1024;
                    msgCounter = counter;
                    return true;
                }

            default:
                break;
        }
        return true;
    }

    private void setCurrentUser(int user) {
        currentUser = user;
    }

    private int getCurrentUser() {
        return currentUser;
    }

    // 应答码 100：成功，102：失败
    public int msgHandler(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;
        Log.d(TAG, "opcode = " + (int) opCode);

        // Lower bounds are tested from the top down. Handler 00 takes everything up to 0x1F,
        // including negative shorts; 01 takes 0x20-0x3F, 02 0x40-0x5F, 03 0x60-0x7F, 04
        // 0x80-0x11F, 05 0x120-0x13F, and 06 everything above. Example: 0x101 fails the first two
        // tests and passes > 0x7F, so messageHandler04 handles it.
        if (opCode > 0x013F) {
            txBufferLen = messageHandler06(opCode, payLoad, txBuffer);
        } else if (opCode > 0x011F) {
            txBufferLen = messageHandler05(opCode, payLoad, txBuffer);
        } else if (opCode > 0x007F) {
            txBufferLen = messageHandler04(opCode, payLoad, txBuffer);
        } else if (opCode > 0x005F) {
            txBufferLen = messageHandler03(opCode, payLoad, txBuffer);
        } else if (opCode > 0x003F) {
            txBufferLen = messageHandler02(opCode, payLoad, txBuffer);
        } else if (opCode > 0x001F) {
            txBufferLen = messageHandler01(opCode, payLoad, txBuffer);
        } else {
            txBufferLen = messageHandler00(opCode, payLoad, txBuffer);
        }

        // This second switch looks only at txBuffer[0], the status byte the handler has just
        // written.
        switch (opCode) {
            // Both unlock commands set the status back to idle whether or not the password
            // matched.
            case 0x05:
            case 0x07:
                UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_IDLE, true);
                break;

            // 参数写入指令：进入编程状态并重置超时计数
            case 0x0B:
            case 0x0D:
            case 0x0F:
            case 0x11:
            case 0x16:
            case 0x18:
            case 0x1A:
            case 0x28:
            case 0x2E:
            case 0x30:
            case 0x3C:
            case 0x3E:
            case 0x40:
            case 0x41:
            case 0x5E:
            case 0x60:
            case 0x63:
            case 0x65:
            case 0x67:
            case 0x6B:
            case 0x70:
            case 0x76:
            case 0x101:
            case 0x103:
            case 0x109:
            case 0x10B:
            case 0x10D:
            case 0x10F:
            case 0x111:
            case 0x121:
            case 0x127:
            case 0x12B:
            case 0x12D:
            case 0x12F:
            case 0x131:
            case 0x133:
            case 0x141:
            case 0x143:
            case 0x147:
            case 0x14D:
            case 0x14F:
            case 0x151:
            case 0x157:
            case 0x159:
            case 0x15B:
            case 0x15D:
            case 0x15F:
            case 0x161:
            case 0x163:
            case 0x165:
                // The first listed write of a session marks programming and starts the watchdog. A
                // 102 at slot 0 ends the session as failed at once. Every listed write, failed or
                // not, then zeroes timeCounter, so the session lasts while writes keep arriving
                // within seven ticks of each other.
                if (UsbProgramUtils.getProgramStatus() != UsbProgramUtils.USB_PROGRAMING) {
                    timerStart();
                    UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAMING, true);
                }
                if (txBuffer[0] == 102) {
                    UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_NG, true);
                    timerStop();
                }
                timeCounter = 0; // 清零计数
                break;

            case 0x31: // 恢复默认设置
                // A successful restore of defaults ends the session as OK and stops the watchdog.
                // A 102 here leaves the status as it was.
                if (txBuffer[0] == 100) {
                    UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_OK, false);
                    timerStop(); // 停止计时
                }
                break;

            case 0x4C: // 保存参数
                // A successful save closes the session only while one is running, so saving
                // outside programming leaves the status alone. A failed save marks NG in any
                // state.
                if (txBuffer[0] == 100) {
                    if (UsbProgramUtils.getProgramStatus() == UsbProgramUtils.USB_PROGRAMING) {
                        UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_OK, true);
                        timerStop(); // 停止计时
                    }
                } else {
                    UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_NG, true);
                    timerStop(); // 停止计时
                }
                break;


            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles opcodes up to 0x1F: link check, login and passwords, identity strings, owner and
     * unit names, and camera settings. Reads write 100 and then the value. Writes pass the payload
     * to a setter and report the setter's boolean as 100 or 102.
     */
    private int messageHandler00(short opCode, short[] payLoad, short[] txBuffer){
        int txBufferLen = 0;

        switch (opCode) {
            case 0x01: // 询问通信
                // Link check: a lone 100 confirms the host is talking to this handler.
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x02: // 产品型号
                // A missing model code is sent as an empty string with status 100. Only a
                // non-empty value counts toward the repeat-read limit, so the fourth and later
                // non-empty reads since cleanError call onMsgError after the reply is already in
                // txBuffer.
                String productModelCode = userParam.getProductModelCode();
                txBuffer[txBufferLen++] = 100;
                if (productModelCode == null) {
                    productModelCode = "";
                }
                byte[] productModel = convertUtil.stringToAscii(productModelCode);
                convertUtil.insertShortArray(txBufferLen, txBuffer, productModel);
                // The length advances by the byte count of the ASCII form, so the reply takes one
                // slot per character after the status.
                txBufferLen += productModel.length;
                if (productModelCode != null && productModelCode.length() != 0){
                    if (!msgErrorCheck(2)) {
                        onMsgError();
                    }
                }
                break;

            case 0x03: // 设置SD卡卷标并开启U盘模式
                txBuffer[txBufferLen++] = 100;
                // Labels the SD card volume with the product serial, then exposes the card as USB
                // mass storage. Status 100 is written first and does not depend on either call's
                // result.
                Mlabel.setSdcardLabel(userParam.getProductSerial(), "/dev/block/mmcblk1p1");
                UsbStatusManager.getInstance(mContext).setMassStorageEnable(true);
                break;

            case 0x04: // 电池电量信息读取
                txBuffer[txBufferLen++] = 100;
                // The battery capacity is cast to short and sent in a single slot.
                txBuffer[txBufferLen++] = (short) ParameterManager.CommonManager.getInstance(mContext).getBatteryCapacity(mContext);
                break;

            case 0x05: // 解锁管理员
                // Compares the payload, converted from ASCII, with stored key slot 1. A match
                // always answers 100, but the role becomes ADMIN only when nobody is logged in; if
                // a common user is already unlocked, the role stays COMMON. The repeat-read
                // counters are cleared only when the role changes.
                if (userParam.getUserLoginKey(1).equals(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                    if (getCurrentUser() == CURRENT_USER_NONE) {
                        setCurrentUser(CURRENT_USER_ADMIN);
                        cleanError();
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x06: // 变更管理员密码
                // Requires an ADMIN session. The new key is stored first and then the whole user
                // parameter set is saved, and either step failing answers 102. Because &&
                // short-circuits, the key is never touched without ADMIN.
                if (getCurrentUser() == CURRENT_USER_ADMIN && userParam.setUserLoginKey(1, convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    if (userParam.userParamSave()) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x07: // 解锁普通用户
                // Same flow as 0x05, with key slot 2 and the COMMON role.
                if (userParam.getUserLoginKey(2).equals(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                    if (getCurrentUser() == CURRENT_USER_NONE) {
                        setCurrentUser(CURRENT_USER_COMMON);
                        cleanError();
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x08: // 变更普通用户密码
                // Any unlocked role, administrator included, may change key slot 2. With no role,
                // the setter is never called.
                if (getCurrentUser() != CURRENT_USER_NONE && userParam.setUserLoginKey(2, convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    if (userParam.userParamSave()) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x09: // 产品序列号
                // Same empty-string and repeat-read handling as 0x02, using the field for flag 9
                // at bits 2-3.
                txBuffer[txBufferLen++] = 100;
                String productSerial = userParam.getProductSerial();
                if (productSerial == null) {
                    productSerial = "";
                }
                byte[] btBtProductSerialPath = convertUtil.stringToAscii(productSerial);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btBtProductSerialPath);
                txBufferLen += btBtProductSerialPath.length;
                if (productSerial != null && productSerial.length() != 0){
                    if (!msgErrorCheck(9)) {
                        onMsgError();
                    }
                }
                break;

            case 0x0A: // 保卫编号
                txBuffer[txBufferLen++] = 100;
                // Unlike 0x02 and 0x09, this read has no null substitution and is not counted
                // toward the repeat-read limit.
                byte[] btUserNumber = convertUtil.stringToAscii(userParam.getUserNumber());
                convertUtil.insertShortArray(txBufferLen, txBuffer, btUserNumber);
                txBufferLen += btUserNumber.length;


                break;

            case 0x0B: // 保卫编码
                // ASCII write commands convert the whole payload to a String, and the setter's
                // boolean selects 100 or 102.
                if (userParam.setUserNumber(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x0C: // 保卫姓名
                txBuffer[txBufferLen++] = 100;
                String strUserName = userParam.getUserName();
                // Names travel as Unicode. ConvertUtil turns the string into a short array, and
                // the length grows by that array's length rather than by a byte count.
                short[] btUserName = convertUtil.convertToShortArray(convertUtil.stringToUnicode(strUserName));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btUserName);
                txBufferLen += btUserName.length;
                break;

            case 0x0D: // 设置保卫姓名
                // Reverse of 0x0C: the payload is decoded as Unicode before the setter runs.
                if (userParam.setUserName(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x0E: // 单位保卫编号
                txBuffer[txBufferLen++] = 100;
                // The unit number goes out as ASCII, with the same handling as the owner number in
                // 0x0A.
                byte[] unitNumber = convertUtil.stringToAscii(userParam.getUnitNumber());
                convertUtil.insertShortArray(txBufferLen, txBuffer, unitNumber);
                txBufferLen += unitNumber.length;
                break;

            case 0x0F: // 单位保卫编码
                if (userParam.setUnitNumber(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x10: // 单位保卫姓名
                txBuffer[txBufferLen++] = 100;
                String strUnitName = userParam.getUnitName();
                short[] btUnitName = convertUtil.convertToShortArray(convertUtil.stringToUnicode(strUnitName));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btUnitName);
                txBufferLen += btUnitName.length;
                break;

            case 0x11: // 单位保卫姓名修改
                if (userParam.setUnitName(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x14: // 产品ID代码
                // Same empty-string and repeat-read handling as 0x02, using the field for flag 20
                // at bits 4-5.
                txBuffer[txBufferLen++] = 100;

                String productID = userParam.getProductID();
                if (productID == null) {
                    productID = "";
                }
                byte[] btProductID = convertUtil.stringToAscii(productID);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btProductID);
                txBufferLen += btProductID.length;
                if (productID != null && productID.length() != 0){
                    if (!msgErrorCheck(20)) {
                        onMsgError();
                    }
                }
                break;

            case 0x15: // 屏幕亮屏时长
                txBuffer[txBufferLen++] = 100;
                // The screen-off timeout is cast to short and sent in one slot.
                txBuffer[txBufferLen++] = (short) systemParam.getScreenOffTimeout(mContext);
                break;

            case 0x16: // 屏幕亮屏时长
                // Writes payLoad[0] as the timeout and answers 100 without checking any result.
                txBuffer[txBufferLen++] = 100;
                systemParam.setScreenOffTimeout(mContext, payLoad[0]);
                break;

            case 0x17: // 视频分辨率
                txBuffer[txBufferLen++] = 100;
                // Resolution is exchanged as an index in a single slot, both when read and when
                // written.
                txBuffer[txBufferLen++] = (short) userParam.getVideoResolutionIndex();
                break;

            case 0x18: // 视频分辨率
                // payLoad[0] is passed to the setter unchanged, and its boolean gives the status.
                if (userParam.setVideoResolutionIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x19: // 拍照分辨率
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getPhotoResolutionIndex();
                break;

            case 0x1A: // 拍照分辨率
                if (userParam.setPhotoResolutionIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x1B: // 拍照质量
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getPhotoQuality();
                break;

            case 0x1C: // 拍照质量
                if (userParam.setPhotoQuality(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    private int messageHandler01(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;
        String dateAndTimeStr = "";
        long mSDCardTotalSpace = 0;
        long mSDCardFreeSpace = 0;

        switch (opCode) {

            case 0x21: // 系统时间
                txBuffer[txBufferLen++] = 100;
                // The system date and time are sent as an ASCII string built by SystemParam.
                byte[] btSystemDateTime =convertUtil.stringToAscii(systemParam.getSystemDateTime());
                convertUtil.insertShortArray(txBufferLen, txBuffer, btSystemDateTime);
                txBufferLen += btSystemDateTime.length;
                break;

            case 0x22: // 系统时间修改
                // Expects ASCII of the form year-month-day hour:minute:second, with one space
                // between date and time. The six numbers go to setSystemDateTime as ints. A
                // payload without the space, or with a missing or non-numeric field, throws out of
                // msgHandler before any reply slot is written.
                dateAndTimeStr = convertUtil.asciiToString(convertUtil.convertToAscii(payLoad));
                String[] mTime = dateAndTimeStr.split(" ");
                String[] date = mTime[0].split("-");
                String[] time = mTime[1].split(":");
                if (systemParam.setSystemDateTime(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]),Integer.valueOf(time[0]),Integer.valueOf(time[1]),Integer.valueOf(time[2]))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x27: // 分割录像时间存储
                txBuffer[txBufferLen++] = 100;
                // The split-recording time is exchanged as an index in one slot.
                txBuffer[txBufferLen++] = (short) userParam.getSplitTimeIndex();
                break;

            case 0x28: // 分割录像时间修改
                if (userParam.setSplitTimeIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }

                break;

            case 0x29: // 系统语言存储
                txBuffer[txBufferLen++] = 100;
                // Host and system number the languages differently: system 2 is sent as 0, system
                // 0 as 1, and system 1 as 2. Any other system value leaves only the status slot,
                // so the reply is one slot long.
                int language = systemParam.getSystemLanguage(mContext);
                if (language == 2) {
                    txBuffer[txBufferLen++] = 0x00;
                } else if (language == 0){
                    txBuffer[txBufferLen++] = 0x01;
                } else if (language == 1){
                    txBuffer[txBufferLen++] = 0x02;
                }
                break;

            case 0x2A: // 系统语言修改
                // Inverse of the 0x29 mapping; for example, payload 0x01 stores system language 0.
                // This reuses the local declared in case 0x29, because switch cases share one
                // scope. Unknown codes answer 102 and leave the language unchanged.
                if (payLoad[0] == 0x00) {
                    language = 2;
                } else if(payLoad[0] == 0x01) {
                    language = 0;
                } else if (payLoad[0] == 0x02) {
                    language = 1;
                } else {
                    txBuffer[txBufferLen++] = 102;
                    break;
                }
                systemParam.setSystemLanguage(language);
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x2D: // 打开/关闭调试信息模式
                // Always reports 0 for debug mode, and 0x2E only acknowledges without changing
                // anything.
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = 0x00;
                break;

            case 0x2E: // 打开调试信息模式
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x2F: // WiFi开关状态
                txBuffer[txBufferLen++] = 100;
                // Reports the cached flag from isWiFiEnable, not the live radio state.
                txBuffer[txBufferLen++] = (short) (isWiFiEnable() ? 1 : 0);
                break;

            case 0x30: // WiFi开关
                // Only the cached flag changes: payload 1 means on and any other value means off.
                // The reply is always 100.
                persistWifiState(payLoad[0] == 1);
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x31: // 恢复默认设置
                // The reset scope follows the session role. ADMIN runs setDefault(2), which also
                // restores system settings; COMMON resets only user parameters at level 3; no role
                // answers 102. Both allowed paths then save, and a failed save answers 102 even
                // though the reset already happened.
                if (getCurrentUser() == CURRENT_USER_ADMIN) { // 管理员权限
                    if (setDefault(2)) { // 管理员
                        if (userParam.userParamSave()) {
                            txBuffer[txBufferLen++] = 100;
                        } else {
                            txBuffer[txBufferLen++] = 102;
                        }
                    } else { // 参数设置失败
                        txBuffer[txBufferLen++] = 102;
                    }
                } else if (getCurrentUser() == CURRENT_USER_COMMON) { // 普通用户权限
                    if (userParam.userParamReset(3)) {
                        if (userParam.userParamSave()) {
                            txBuffer[txBufferLen++] = 100;
                        } else {
                            txBuffer[txBufferLen++] = 102;
                        }
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else { // 使用权限都不是，错误
                    txBuffer[txBufferLen++] = 102;
                    break;
                }

                break;

            case 0x32: // 软件版本
                txBuffer[txBufferLen++] = 100;
                // Build.DISPLAY is the platform's human-readable build identifier.
                String version = Build.DISPLAY;
                byte[] btVerison = convertUtil.stringToAscii(version);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btVerison);
                txBufferLen += btVerison.length;
                break;

            case 0x33: // 硬件版本
                txBuffer[txBufferLen++] = 100;
                // The hardware version is a fixed string in this method and is not read from the
                // device.
                String hardVersion = "V2.5.02.000";
                byte[] btHardVersion = convertUtil.stringToAscii(hardVersion);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btHardVersion);
                txBufferLen += btHardVersion.length;
                break;

            case 0x34: // 存储卡总容量
                txBuffer[txBufferLen++] = 100;
                mSDCardTotalSpace = systemParam.getSdCardTotalSpace(mContext);
                // Shifting right by 20 turns bytes into mebibytes: for example, 34359738368 bytes
                // >> 20 = 32768. The value is cast to int, and the length advances by
                // Integer.BYTES, 4 slots, so the reply is 5 slots long.
                int totalSpaceMegeByte = (int) (mSDCardTotalSpace >> 20);
                convertUtil.insertShortArray(txBufferLen, txBuffer, convertUtil.convertToShortArray(totalSpaceMegeByte));
                txBufferLen += Integer.BYTES;
                break;

            case 0x35: // 存储卡剩余容量
                txBuffer[txBufferLen++] = 100;
                mSDCardFreeSpace = systemParam.getSdCardFreeSpace(mContext);
                // Free space goes through the same byte-to-mebibyte shift and the same 4-slot
                // layout as 0x34.
                int freeSpaceMegeByte = (int) (mSDCardFreeSpace >> 20);
                convertUtil.insertShortArray(txBufferLen, txBuffer, convertUtil.convertToShortArray(freeSpaceMegeByte));
                txBufferLen += Integer.BYTES;
                break;

            case 0x36: // 产品ID代码修改
                // The product ID is written through Factory, and 0x14 reads it back from
                // userParam.
                if (Factory.getInstance(mContext).setProductID(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x37: // WiFi MAC
                txBuffer[txBufferLen++] = 100;
                // MAC addresses are sent as ASCII strings exactly as SystemParam returns them.
                String wifiMAC = systemParam.getWifiMac();
                byte[] btWifiMAC = convertUtil.stringToAscii(wifiMAC);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btWifiMAC);
                txBufferLen += btWifiMAC.length;
                break;

            case 0x39: // 蓝牙MAC
                txBuffer[txBufferLen++] = 100;
                String bluetoothMacAddress = systemParam.getBluetoothMacAddress();
                byte[] btBluetoothMacAddress = convertUtil.stringToAscii(bluetoothMacAddress);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btBluetoothMacAddress);
                txBufferLen += btBluetoothMacAddress.length;
                break;

            case 0x3B: // 预录时间存储
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getPreRecordTimeIndex();
                break;

            case 0x3C: // 预录时间设置
                // The pre-recording time is written as an index, and the setter's boolean gives
                // the status.
                if (userParam.setPreRecordTimeIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x3D: // 补录时间存储
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getPostRecordTimeIndex();
                break;

            case 0x3E: // 补录时间设置
                if (userParam.setPostRecordTimeIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x3F: // 当前连接热点信息
                txBuffer[txBufferLen++] = 100;
                // payLoad[0] selects the source: 1 reads the saved network whose index is
                // payLoad[1], and 0 reads the built-in hotspot SSID. Any other selector sends the
                // untouched 32-element array, making the reply 33 slots. Status is 100 in every
                // case.
                byte[] btSavedWiFiSsid = new byte[32];

                if (payLoad[0] == 0x01) { //外置AP无线信息
                    btSavedWiFiSsid = convertUtil.stringToAscii(userParam.getSavedWiFiSsid(payLoad[1]));
                } else if (payLoad[0] == 0x00) { // 内置AP无线信息
                    btSavedWiFiSsid = convertUtil.stringToAscii(systemParam.getWifiApInfo().SSID);
                }
                convertUtil.insertShortArray(txBufferLen, txBuffer, btSavedWiFiSsid);
                txBufferLen += btSavedWiFiSsid.length;
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles 0x40-0x5F: hotspot names and keys, accessory authentication, password checks, save,
     * SD format, factory identity fields and Bluetooth.
     */
    private int messageHandler02(short opCode, short[] payLoad, short[] txBuffer){
        int txBufferLen = 0;

        switch (opCode) {
            case 0x40: // 连接修改热点编号
                // Payload layout: slot 0 is the selector (1 for a saved network, 0 for the
                // built-in hotspot), slot 1 is the saved-network index, and slots 2 onward are the
                // ASCII SSID. A payload shorter than two slots makes Arrays.copyOfRange throw.
                // Other selectors answer 102.
                if (payLoad[0] == 0x01) { // 外置AP网络配置
                    String savedWiFiSsid = convertUtil.asciiToString(convertUtil.convertToAscii(Arrays.copyOfRange(payLoad, 2, payLoad.length)));
                    if (userParam.setSavedWiFiSsid(payLoad[1], savedWiFiSsid)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else if (payLoad[0] == 0x00) { // 内置AP网络配置
                    String savedWiFiSsid = convertUtil.asciiToString(convertUtil.convertToAscii(Arrays.copyOfRange(payLoad, 2, payLoad.length)));
                    // For the built-in hotspot the current key is kept. The open flag is bit 0 of
                    // allowedKeyManagement, which is WifiConfiguration.KeyMgmt.NONE.
                    boolean isOpen = systemParam.getWifiApInfo().allowedKeyManagement.get(0);
                    if (systemParam.saveWifiApInfo(savedWiFiSsid, systemParam.getWifiApInfo().preSharedKey, isOpen)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x41: // 连接修改热点密码
                // Same layout as 0x40. For the built-in hotspot the SSID is kept, and an empty key
                // switches it to open security while any other key makes it secured.
                if (payLoad[0] == 0x01) { // 外置AP网络配置
                    String savedWiFiKey = convertUtil.asciiToString(convertUtil.convertToAscii(Arrays.copyOfRange(payLoad, 2, payLoad.length)));
                    if (userParam.setSavedWiFiKey(payLoad[1], savedWiFiKey)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else if (payLoad[0] == 0x00) { // 内置AP网络配置
                    String savedWiFiKey = convertUtil.asciiToString(convertUtil.convertToAscii(Arrays.copyOfRange(payLoad, 2, payLoad.length)));
                    boolean isOpen = (savedWiFiKey == null || savedWiFiKey.length() == 0);
                    if (systemParam.saveWifiApInfo(systemParam.getWifiApInfo().SSID, savedWiFiKey, isOpen)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                }else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x45: // 判断是否为原装配件
                txBuffer[txBufferLen++] = 100;
                // Starts the accessory check. A fresh code from UsbSimpleUtil is stored in
                // originalCode and sent to the host, which must answer with 0x46.
                originalCode = new UsbSimpleUtil().getOriginalCode();
                byte[] btOriginalCode = convertUtil.stringToAscii(originalCode);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btOriginalCode);
                txBufferLen += btOriginalCode.length;
                break;

            case 0x46: // 判断是否为原装配件 结果
                // Compares the host's answer with the auth code UsbSimpleUtil derives from the
                // stored challenge. On a match the reply is 100 followed by key slot 1 as ASCII;
                // otherwise only 102 is sent. Running 0x46 before any 0x45 passes null to
                // getAuthCode.
                String strOriginalCode = convertUtil.asciiToString(convertUtil.convertToAscii(payLoad));
                UsbSimpleUtil usbSimpleUtil = new UsbSimpleUtil();
                String AuthCode = usbSimpleUtil.getAuthCode(originalCode);
                if (strOriginalCode.equals(AuthCode)) {
                    txBuffer[txBufferLen++] = 100;
                    String userLoginKey = userParam.getUserLoginKey(1);
                    byte[] btUser = convertUtil.stringToAscii(userLoginKey);
                    convertUtil.insertShortArray(txBufferLen, txBuffer, btUser);
                    txBufferLen += btUser.length;
                }  else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x47:
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x48: // 校验管理员密码
                // Checks a key without changing the session role, unlike 0x05.
                if (userParam.getUserLoginKey(1).equals(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x49: // 校验普通用户密码
                // Checks key slot 2 the same way, leaving the role untouched.
                if (userParam.getUserLoginKey(2).equals(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x4A:
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x4B:
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = 0x00;
                break;

            case 0x4C: // 保存参数
                // Persists the user parameters. msgHandler uses this status to close a programming
                // session.
                if (userParam.userParamSave()) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x4D: // 热点密码
                txBuffer[txBufferLen++] = 100;
                // Selector as in 0x3F. For the built-in hotspot the key is sent only when bit 0 of
                // allowedKeyManagement (KeyMgmt.NONE) is clear. An open hotspot, or an unknown
                // selector, sends the untouched 64-element array.
                byte[] btSavedWiFiKey = new byte[64];
                if (payLoad[0] == 0x01) { // 外置AP无线信息
                    btSavedWiFiKey = convertUtil.stringToAscii(userParam.getSavedWiFiKey(payLoad[1]));
                } else if (payLoad[0] == 0x00) { // 内置AP无线信息
                    boolean isOpen = systemParam.getWifiApInfo().allowedKeyManagement.get(0);
                    if (!isOpen) {
                        btSavedWiFiKey = convertUtil.stringToAscii(systemParam.getWifiApInfo().preSharedKey);
                    }
                }
                convertUtil.insertShortArray(txBufferLen, txBuffer, btSavedWiFiKey);
                txBufferLen += btSavedWiFiKey.length;
                break;

            case 0x4F: // 格式化SD卡
                // Formatting runs on a new thread, so 100 is answered at once and says nothing
                // about whether formatting succeeds.
                txBuffer[txBufferLen++] = 100;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Runs after msgHandler has returned and looks up SystemParam again
                        // instead of using the field.
                        ParameterManager.SystemParam.getInstance(mContext).formatExternalStorageCard(mContext);
                    }
                }.start();
                break;

            case 0x52: // 设备序列号
                // Factory-level write of an identity value; 0x53 reads it back from userParam.
                if (Factory.getInstance(mContext).setDevSerial(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x53: // 设备序列号
                // Same empty-string and repeat-read handling as 0x02, using the field for flag 83
                // at bits 6-7.
                txBuffer[txBufferLen++] = 100;
                String devSerial = userParam.getDevSerial();
                if (devSerial == null) {
                    devSerial = "";
                }
                byte[] btDevSerial = convertUtil.stringToAscii(devSerial);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btDevSerial);
                txBufferLen += btDevSerial.length;
                if (devSerial != null && devSerial.length() != 0) {
                    if (!msgErrorCheck(83)) {
                        onMsgError();
                    }
                }
                break;

            case 0x54: // 销售区域
                // payLoad[0] is passed straight to Factory as the area value.
                if (Factory.getInstance(mContext).setDevSalseArea(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x55: // 销售区域
                txBuffer[txBufferLen++] = 100;
                // Casting through byte keeps only the low eight bits and sign-extends them: an
                // area of 200 is sent as -56, and 0x1FF as -1.
                txBuffer[txBufferLen++] = (short)(byte)userParam.getDevSalseArea();
                break;

            case 0x56: // 客户代码
                if (Factory.getInstance(mContext).setDevCustomerCode(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }

                break;

            case 0x57: // 客户代码
                txBuffer[txBufferLen++] = 100;
                // The customer code is cast straight to short, without the byte truncation used in
                // 0x55.
                txBuffer[txBufferLen++] = (short) userParam.getDevCustomerCode();
                break;

            case 0x58: // 设备型号
                if (Factory.getInstance(mContext).setDevModelNumber(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x59: // 设备型号
                // Same empty-string and repeat-read handling as 0x02, using the field for flag 89
                // at bits 8-9.
                txBuffer[txBufferLen++] = 100;
                String devModel = userParam.getDevModelNumber();
                if (devModel == null) {
                    devModel = "";
                }
                byte[] btDevModel = convertUtil.stringToAscii(devModel);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btDevModel);
                txBufferLen += btDevModel.length;
                if (devModel != null && devModel.length() != 0) {
                    if (!msgErrorCheck(89)) {
                        onMsgError();
                    }
                }
                break;

            case 0x5A: // 设备名称
                if (Factory.getInstance(mContext).setDevName(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    // After a successful write the user parameters are saved as well. The save
                    // result does not affect the reply.
                    txBuffer[txBufferLen++] = 100;
                    userParam.userParamSave();
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x5B: // 设备名称
                // Same empty-string and repeat-read handling as 0x02, using the field for flag 91
                // at bits 10-11.
                txBuffer[txBufferLen++] = 100;
                String devName = userParam.getDevName();
                if (devName == null) {
                    devName = "";
                }
                byte[] btDevName = convertUtil.stringToAscii(devName);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btDevName);
                txBufferLen += btDevName.length;
                if (devName != null && devName.length() != 0) {
                    if (!msgErrorCheck(91)) {
                        onMsgError();
                    }
                }
                break;

            case 0x5D: // 返回蓝牙开关状态
                txBuffer[txBufferLen++] = 100;
                // Reports the cached Bluetooth flag, which is loaded from Settings.Global only on
                // the first call.
                txBuffer[txBufferLen++] = (short)(isBluetoothPersistedStateOn() ? 1 : 0);
                break;

            case 0x5E: // 蓝牙开关
                // Only the cached flag changes: payload 1 means on and any other value off. The
                // reply is always 100.
                if (payLoad[0] == 1) {
                    persistBluetoothSetting(true);
                } else {
                    persistBluetoothSetting(false);
                }
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x5F: // 蓝牙名称
                txBuffer[txBufferLen++] = 100;
                String bluetoothName = systemParam.getBluetoothName();
                // A null stored name is replaced by DEFAULT_BT_NAME, so this reply always carries
                // a name.
                if (bluetoothName == null) {
                    bluetoothName = DEFAULT_BT_NAME;
                }
                byte[] btAPInfo = convertUtil.stringToAscii(bluetoothName);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btAPInfo);
                txBufferLen += btAPInfo.length;
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles 0x60-0x7F: Bluetooth name, logout, encryption and loop recording, key mapping,
     * anti-flicker, playback key, video quality and location mode.
     */
    private int messageHandler03(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;

        switch (opCode) {
            case 0x60: // 蓝牙名称
                if (systemParam.setBluetoothName(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) { // 设置蓝牙名称
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x61: // 注销

                // Always answers 100. It drops the role and clears the repeat-read counters even
                // when nobody was logged in, so a later unlock starts fresh.
                txBuffer[txBufferLen++] = 100;
                if (getCurrentUser() != CURRENT_USER_NONE) {
                    setCurrentUser(CURRENT_USER_NONE);
                }
                cleanError(); // 异应答计数清零
                break;

            case 0x63: // 开启关闭视频加密
                // Only 0x01 enables; any other payload value disables.
                if (userParam.setEncryptionEnable((payLoad[0] == 0x01 ? true: false))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x64: // 打开/关闭视频加密状态
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) (userParam.isEncryptionEnable() ? 1 : 0);
                break;

            case 0x65: // 开启/关闭录像循环录像
                if (userParam.setLoopRecordEnable((payLoad[0] == 0x01 ? true: false))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x66:
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) (userParam.isLoopRecordEnable() ? 1 : 0);
                break;

            case 0x67:
                // The key index in payLoad[0] must be 0-3, and the function code in payLoad[1]
                // must pass UsbProgramUtils.isSupportedKeyFunction, before the setter runs.
                // Otherwise the answer is 102.
                if (payLoad[0] <= 3 && payLoad[0] >= 0 && UsbProgramUtils.isSupportedKeyFunction(payLoad[1])) {
                    if (userParam.setKeyEventFunction(payLoad[0], payLoad[1])) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x68: // 返回按键功能设置
                if (payLoad[0] <= 3 && payLoad[0] >= 0) {
                    int keyEventFunction = userParam.getKeyEventFunction(payLoad[0]);
                    // A negative function code from UserParam counts as a failed read and answers
                    // 102 with no value.
                    if (keyEventFunction >= 0) {
                        txBuffer[txBufferLen++] = 100;
                        txBuffer[txBufferLen++] = (short) keyEventFunction;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x6B: // 设置抗闪烁设置
                if (userParam.setAntiFlicker(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                }else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x6C: // 返回抗闪烁设置
                txBuffer[txBufferLen++] = 100;
                // The anti-flicker setting is cast to short and sent in one slot.
                txBuffer[txBufferLen++] = (short) userParam.getAntiFlicker();
                break;

            case 0x6F: // 返回配置版本
                txBuffer[txBufferLen++] = 100;
                // The configuration version is a fixed string in this method.
                byte[] btConfigurationVersion = convertUtil.stringToAscii("V2.5.02.000");
                convertUtil.insertShortArray(txBufferLen, txBuffer, btConfigurationVersion);
                txBufferLen += btConfigurationVersion.length;
                break;

            case 0x70: // 设置播放Key
                // The playback key is exchanged as ASCII in both directions.
                if (userParam.setMediaPlayBackKey(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x71: // 返回播放Key
                txBuffer[txBufferLen++] = 100;
                String strPlayBackKey = userParam.getMediaPlayBackKey();
                byte[] btPlayBackKey = convertUtil.stringToAscii(strPlayBackKey);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btPlayBackKey);
                txBufferLen += btPlayBackKey.length;
                break;

            case 0x72: // 设置视频质量档次
                // The video quality level comes from payLoad[0], and the setter's boolean gives
                // the status.
                if (userParam.setVideoQuality(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }

                break;

            case 0x73: // 返回视频质量档次
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getVideoQuality();
                break;

            case 0x74:
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x75: // GPS状态
                txBuffer[txBufferLen++] = 100;
                // Any location mode above 0 reports as on; for example, LOCATION_MODE_SENSOR_ONLY
                // (1) is sent as 1.
                int locationMode = systemParam.getLocationMode(mContext);
                txBuffer[txBufferLen++] =  (short) (locationMode > 0 ? 1 : 0);
                break;

            case 0x76: // 开启/关闭GPS
                // 1 selects high-accuracy mode and 0 turns location off. Any other value writes
                // nothing, and the method returns 0.
                if (payLoad[0] == 0x01) {
                    if (systemParam.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                } else if (payLoad[0] == 0x00) {
                    if (systemParam.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_OFF)) {
                        txBuffer[txBufferLen++] = 100;
                    } else {
                        txBuffer[txBufferLen++] = 102;
                    }
                }
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles 0x80-0x11F, of which only 0x101 onward has cases: watermark, video encoder, MPTT
     * account and server strings, IMEI and MEID, business ID and MPTT login mode.
     */
    private int messageHandler04(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;

        switch (opCode) {
            case 0x101: // 设置水印
                if (userParam.setWaterMark(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x102: // 返回水印设置
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getWaterMark();
                break;

            case 0x103: // 自定义水印编辑
                // The custom watermark text is decoded as Unicode, so it may hold non-ASCII
                // characters.
                if (userParam.setCustomWaterMark(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x104: // 返回自定义水印
                txBuffer[txBufferLen++] = 100;
                String customWaterMark = userParam.getCustomWaterMark();
                short[] btCustomWaterMark = convertUtil.convertToShortArray(convertUtil.stringToUnicode(customWaterMark));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btCustomWaterMark);
                txBufferLen += btCustomWaterMark.length;
                break;

            case 0x105:
                // The encoder choice is a single value from payLoad[0].
                if (userParam.setVideoEncoder(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x106:
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getVideoEncoder();
                break;

            case 0x109: // MPTT用户名
                // All MPTT strings from here to 0x112 travel as Unicode in both directions.
                if (userParam.setMpttUserName(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x10A: // MPTT用户名
                txBuffer[txBufferLen++] = 100;
                String mpttUserName = userParam.getMpttUserName();
                short[] btMpttUserName = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mpttUserName));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMpttUserName);
                txBufferLen += btMpttUserName.length;
                break;

            case 0x10B: // MPTT密钥
                if (userParam.setMpttUserKey(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x10C: // MPTT密钥
                txBuffer[txBufferLen++] = 100;
                String mpttUserKey = userParam.getMpttUserKey();
                short[] btMpttUserKey = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mpttUserKey));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMpttUserKey);
                txBufferLen += btMpttUserKey.length;
                break;

            case 0x10D: // MPTT服务器IP：域名
                if (userParam.setMpttServerIP(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x10E: // MPTT服务器IP：域名
                txBuffer[txBufferLen++] = 100;
                String mpttServerIp = userParam.getMpttServerIP();
                short[] btMpttServerIp = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mpttServerIp));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMpttServerIp);
                txBufferLen += btMpttServerIp.length;
                break;

            case 0x10F: // 服务器端口
                // The port is exchanged as a Unicode string, not as a number.
                if (userParam.setMpttPort(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x110: // 服务器端口
                txBuffer[txBufferLen++] = 100;
                String mpttPort = userParam.getMpttPort();
                short[] btMpttPort = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mpttPort));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMpttPort);
                txBufferLen += btMpttPort.length;
                break;

            case 0x111: // 域名
                if (userParam.setMpttDomainName(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x112: // 域名
                txBuffer[txBufferLen++] = 100;
                String mpttDomainName = userParam.getMpttDomainName();
                short[] btMpttDomainName = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mpttDomainName));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMpttDomainName);
                txBufferLen += btMpttDomainName.length;
                break;

            case 0x113: // 设备IMEI号写入
                // IMEI and MEID are written through Factory as ASCII and read back from userParam.
                if (Factory.getInstance(mContext).setDevIMEI(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x114: // 设备IMEI号读取
                txBuffer[txBufferLen++] = 100;
                String IMEI = userParam.getDevIMEI();
                byte[] btIMEI = convertUtil.stringToAscii(IMEI);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btIMEI);
                txBufferLen += btIMEI.length;
                break;

            case 0x115: // 设备MEID号写入
                if (Factory.getInstance(mContext).setDevMeid(convertUtil.asciiToString(convertUtil.convertToAscii(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x116: // 设备MEID号读取
                txBuffer[txBufferLen++] = 100;
                String MEID = userParam.getDevMeid();
                byte[] btMEID = convertUtil.stringToAscii(MEID);
                convertUtil.insertShortArray(txBufferLen, txBuffer, btMEID);
                txBufferLen += btMEID.length;
                break;

            case 0x11D: // 设备业务号写入
                // The business ID travels as Unicode, unlike the ASCII IMEI and MEID.
                if (Factory.getInstance(mContext).setDevBusinessId(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x11E: // 设备业务号读取
                txBuffer[txBufferLen++] = 100;
                String BusinessId = userParam.getDevBusinessId();
                short[] btBusinessId = convertUtil.convertToShortArray(convertUtil.stringToUnicode(BusinessId));
                convertUtil.insertShortArray(txBufferLen, txBuffer, btBusinessId);
                txBufferLen += btBusinessId.length;
                break;

            case 0x11F: // 指挥调度服务器登入方式设置
                // The login mode is a single value from payLoad[0]; 0x120 reads it back.
                if (userParam.setMpttLoginMode(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles 0x120-0x13F: MPTT login mode and audio, wireless data collection and encryption, DEM
     * and MDM server strings, and user position and level. String reads here copy the converted
     * array with System.arraycopy, which throws if the copy would run past txBuffer.
     */
    private int messageHandler05(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;

        switch (opCode) {

            case 0x120: // 指挥调度服务器登入方式读取
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) userParam.getMpttLoginMode();
                break;

            case 0x121: // 设置/关闭指挥调度音频录制
                // Only 0x01 enables; any other payload value disables.
                if (userParam.setMpttAudioRecordEnable(payLoad[0] == 0x01 ? true : false)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;


            case 0x122: // 指挥调度音频录制状态
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) (userParam.isMpttAudioRecordEnable() ? 1 : 0);
                break;

            case 0x127: // 无线数据自动采集开关
                if (userParam.setWirelessDataAutoAcquisitionEnable(payLoad[0] == 0x01 ? true : false)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x128: // 无线数据自动采集状态
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) (userParam.isWirelessDataAutoAcquisitionEnable() ? 1 : 0);
                break;

            case 0x12B: // DEM服务器IP：域名
                // Server addresses and ports are decoded as Unicode strings before the setter
                // runs.
                if (userParam.setDemServerIp(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x12C: // DEM服务器IP：域名
                txBuffer[txBufferLen++] = 100;
                String demServerIp = userParam.getDemServerIp();
                short[] btDemServerIp = convertUtil.convertToShortArray(convertUtil.stringToUnicode(demServerIp));
                System.arraycopy(btDemServerIp, 0, txBuffer, txBufferLen, btDemServerIp.length);
                txBufferLen += btDemServerIp.length;
                break;

            case 0x12D: // DEM服务器端口
                if (userParam.setDemServerPort(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x12E: // DEM服务器端口
                txBuffer[txBufferLen++] = 100;
                String demServerPort = userParam.getDemServerPort();
                short[] btDemServerPort = convertUtil.convertToShortArray(convertUtil.stringToUnicode(demServerPort));
                System.arraycopy(btDemServerPort, 0, txBuffer, txBufferLen, btDemServerPort.length);
                txBufferLen += btDemServerPort.length;
                break;

            case 0x12F: // MDM服务器IP：域名
                if (userParam.setMdmServerIp(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x130: // MDM服务器IP：域名
                txBuffer[txBufferLen++] = 100;
                String mdmServerIp = userParam.getMdmServerIp();
                short[] btMdmServerIp = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mdmServerIp));
                System.arraycopy(btMdmServerIp, 0, txBuffer, txBufferLen, btMdmServerIp.length);
                txBufferLen += btMdmServerIp.length;
                break;

            case 0x131: // MDM服务器端口
                if (userParam.setMdmServerPort(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x132: // MDM服务器端口
                txBuffer[txBufferLen++] = 100;
                String mdmServerPort = userParam.getMdmServerPort();
                short[] btMdmServerPort = convertUtil.convertToShortArray(convertUtil.stringToUnicode(mdmServerPort));
                System.arraycopy(btMdmServerPort, 0, txBuffer, txBufferLen, btMdmServerPort.length);
                txBufferLen += btMdmServerPort.length;
                break;

            case 0x133:
                if (userParam.setWirelessDataEncryptionEnable(payLoad[0] == 0x01 ? true : false)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x134:
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short) (userParam.isWirelessDataEncryptionEnable() ? 1 : 0);
                break;

            case 0x13A: // 获取职务
                txBuffer[txBufferLen++] = 100;
                String position = userParam.getUserPosition();
                short[] btPosition = convertUtil.convertToShortArray(convertUtil.stringToUnicode(position));
                System.arraycopy(btPosition, 0, txBuffer, txBufferLen, btPosition.length);
                txBufferLen += btPosition.length;
                break;

            case 0x13B: // 设置职务
                // Position and level are free text exchanged as Unicode.
                if (userParam.setUserPosition((convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad))))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x13C: // 获取级别
                txBuffer[txBufferLen++] = 100;
                String level = userParam.getUserLevel();
                short[] btLevel = convertUtil.convertToShortArray(convertUtil.stringToUnicode(level));
                System.arraycopy(btLevel, 0, txBuffer, txBufferLen, btLevel.length);
                txBufferLen += btLevel.length;
                break;

            case 0x13D: // 设置级别
                if (userParam.setUserLevel((convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad))))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Handles opcodes above 0x13F: wireless upgrade reminders, mobile data, position reporting, UI
     * visibility flags, real-time call type and SmartEye server strings.
     */
    private int messageHandler06(short opCode, short[] payLoad, short[] txBuffer) {
        int txBufferLen = 0;

        switch (opCode) {
            case 0x141: // 无线升级提醒间隔时间
                if (userParam.setWirelessUpgradeRemindIntervalTimeIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x142: // 无线升级提醒间隔时间
                // A negative index from UserParam answers 102 with no value; otherwise the reply
                // is 100 and the index.
                int intervalIndex = userParam.getWirelessUpgradeRemindIntervalTimeIndex();
                if (intervalIndex < 0) {
                    txBuffer[txBufferLen++] = 102;
                } else {
                    txBuffer[txBufferLen++] = 100;
                    txBuffer[txBufferLen++] = (short) intervalIndex;
                }
                break;

            case 0x143: // 无线升级提醒次数
                if (userParam.setWirelessUpgradeRemindCounterIndex(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x144: // 无线升级提醒次数
                int counterIndex = userParam.getWirelessUpgradeRemindCounterIndex();
                if (counterIndex < 0) {
                    txBuffer[txBufferLen++] = 102;
                } else {
                    txBuffer[txBufferLen++] = 100;
                    txBuffer[txBufferLen++] = (short) counterIndex;
                }
                break;

            case 0x147: // 移动数据开关
                // Only the cached mobile-data flag changes: payload 1 means on and any other value
                // off. The reply is always 100.
                if (payLoad[0] == 1) {
                    persistMobileDataSetting(true);
                } else {
                    persistMobileDataSetting(false);
                }
                txBuffer[txBufferLen++] = 100;
                break;

            case 0x148: // 移动数据开关状态
                txBuffer[txBufferLen++] = 100;
                // Reports the cached flag, loaded from the global mobile_data setting on first
                // use.
                txBuffer[txBufferLen++] = (short) (isMobileDataPersistedStateOn() ? 1 : 0);
                break;

            case 0x14D: // 设置位置上报方式
                if (userParam.setDemCollectWay(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x14E: // 获取位置上报方式
                // A negative value counts as a failed read, as with the reminder indexes.
                int value = userParam.getDemCollectWay();
                if (value < 0) {
                    txBuffer[txBufferLen++] = 102;
                } else {
                    txBuffer[txBufferLen++] = 100;
                    txBuffer[txBufferLen++] = (short) value;
                }
                break;

            case 0x14F: // 设置位置上报开始时间
                // Start and stop times travel as Unicode strings.
                if (userParam.setDemCollectStartTime(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x150: // 获取位置上报开始时间
                txBuffer[txBufferLen++] = 100;
                String demCollectStartTime = userParam.getDemCollectStartTime();
                short[] btDemCollectStartTime = convertUtil.convertToShortArray(convertUtil.stringToUnicode(demCollectStartTime));
                System.arraycopy(btDemCollectStartTime, 0, txBuffer, txBufferLen, btDemCollectStartTime.length);
                txBufferLen += btDemCollectStartTime.length;
                break;

            case 0x151: // 设置位置上报结束时间
                if (userParam.setDemCollectStopTime(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x152: // 获取位置上报结束时间
                txBuffer[txBufferLen++] = 100;
                String demCollectStopTime = userParam.getDemCollectStopTime();
                short[] btDemCollectStopTime = convertUtil.convertToShortArray(convertUtil.stringToUnicode(demCollectStopTime));
                System.arraycopy(btDemCollectStopTime, 0, txBuffer, txBufferLen, btDemCollectStopTime.length);
                txBufferLen += btDemCollectStopTime.length;
                break;

            case 0x157: // Mdm打开或关闭UI显示
                // Any nonzero payload enables this flag, unlike the earlier toggles that need
                // exactly 0x01.
                if (userParam.setMdmShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x158: // Mdm获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getMdmShowUiEnable()?1:0);

                break;

            case 0x159: // Dem打开或关闭UI显示
                if (userParam.setDemShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x15A: // Dem获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getDemShowUiEnable()?1:0);
                break;

            case 0x15B: // Wlan(WiFi)打开或关闭UI显示
                if (userParam.setWlanShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x15C: // Wlan(WiFi)获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getWlanShowUiEnable()?1:0);
                break;

            case 0x15D: // BT打开或关闭UI显示
                if (userParam.setBtShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x15E: // BT获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getBtShowUiEnable()?1:0);

                break;

            case 0x15F: // Pre2PostRec打开或关闭UI显示
                if (userParam.setPre2PostRecShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x160: // Pre2PostRec获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getPre2PostRecShowUiEnable()?1:0);
                break;

            case 0x161: // 实时通话类型
                // The call type is one value from payLoad[0].
                if (userParam.setPocType(payLoad[0])) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x162: // 实时通话类型
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getPocType());
                break;

            case 0x163: // SmartEye服务器IP：域名
                // SmartEye address and port travel as Unicode and are copied with System.arraycopy
                // on read.
                if (userParam.setSmartEyeServerIp(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x164: // SmartEye服务器IP：域名
                txBuffer[txBufferLen++] = 100;
                String smartEyeServerIp = userParam.getSmartEyeServerIp();
                short[] btSmartEyeServerIp = convertUtil.convertToShortArray(convertUtil.stringToUnicode(smartEyeServerIp));
                System.arraycopy(btSmartEyeServerIp, 0, txBuffer, txBufferLen, btSmartEyeServerIp.length);
                txBufferLen += btSmartEyeServerIp.length;
                break;

            case 0x165: // SmartEye服务器端口
                if (userParam.setSmartEyeServerPort(convertUtil.unicodeToString(convertUtil.convertToUnicode(payLoad)))) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x166: // SmartEye服务器端口
                txBuffer[txBufferLen++] = 100;
                String smartEyeServerPort = userParam.getSmartEyeServerPort();
                short[] btSmartEyeServerPort = convertUtil.convertToShortArray(convertUtil.stringToUnicode(smartEyeServerPort));
                System.arraycopy(btSmartEyeServerPort, 0, txBuffer, txBufferLen, btSmartEyeServerPort.length);
                txBufferLen += btSmartEyeServerPort.length;
                break;

            case 0x167: // Hotspot打开或关闭UI显示
                if (userParam.setHotspotShowUiEnable(payLoad[0] != 0)) {
                    txBuffer[txBufferLen++] = 100;
                } else {
                    txBuffer[txBufferLen++] = 102;
                }
                break;

            case 0x168: // Hotspot获取UI显示标志
                txBuffer[txBufferLen++] = 100;
                txBuffer[txBufferLen++] = (short)(userParam.getHotspotShowUiEnable()?1:0);

                break;

            default:
                break;
        }

        return txBufferLen;
    }

    /**
     * Level 2 first restores system settings in this order: Wi-Fi flag off, hotspot to the default
     * SSID and key as secured, Bluetooth name, IConstVariable.LANGUAGE_CHINESE, Bluetooth flag
     * off, mobile-data flag on, high-accuracy location, and screen timeout value 2. A failed
     * hotspot or name write returns false before user parameters are touched. Every level then
     * ends with userParamReset(level).
     */
    private boolean setDefault(int level){
        if (level == 2) { // 管理员权限
            persistWifiState(false);
            if (!systemParam.saveWifiApInfo(DEFAULT_WIFI_AP_SSID, DEFAULT_WIFI_AP_KEY, false)) {
                return false;
            }

            // The name is written only when it differs, so an already-default name cannot make the
            // reset fail.
            if (!DEFAULT_BT_NAME.equals(systemParam.getBluetoothName())) {
                if (!systemParam.setBluetoothName(DEFAULT_BT_NAME)) {
                    return false;
                }
            }
            // The results of the language, location and timeout calls are not checked, so they
            // cannot stop the reset.
            systemParam.setSystemLanguage(IConstVariable.LANGUAGE_CHINESE);
            persistBluetoothSetting(false);
            persistMobileDataSetting(true);

            systemParam.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            systemParam.setScreenOffTimeout(mContext, 2);
        }
        return ParameterManager.UserParam.getInstance(mContext).userParamReset(level);

    }


    /**
     * The first call loads Settings.Global WIFI_ON, defaulting to disabled when the setting is
     * absent. Later calls return the cached value, including any value set through
     * persistWifiState.
     */
    public boolean isWiFiEnable() {
        if (isFirstGetWiFiState) {
            isFirstGetWiFiState = false;
            int WiFiState = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.WIFI_ON, WIFI_DISABLED);
            isWiFiEnable = (WiFiState != WIFI_DISABLED);
        }
        return isWiFiEnable;
    }

    /**
     * If this runs before the first isWiFiEnable call, that call still loads the system setting
     * over the value stored here.
     */
    private void persistWifiState(boolean isEnable) {
        isWiFiEnable = isEnable;
    }

    /**
     * Same lazy load as isWiFiEnable, using BLUETOOTH_ON with off as the default.
     */
    public boolean isBluetoothPersistedStateOn() {
        if (isFirstGetBtState) {
            isFirstGetBtState = false;
            int btState = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.BLUETOOTH_ON, BLUETOOTH_OFF);
            isBlueToothEnable = (btState != BLUETOOTH_OFF);
        }
        return isBlueToothEnable;
    }

    public void persistBluetoothSetting(boolean isEnable) {
        isBlueToothEnable = isEnable;
    }

    /**
     * Same lazy load, using the global mobile_data setting with 1, meaning on, as the default.
     */
    public boolean isMobileDataPersistedStateOn() {
        if (isFirstGetMobileDataState) {
            isFirstGetMobileDataState = false;
            int mobileDataState = Settings.Global.getInt(mContext.getContentResolver(), "mobile_data", 1);
            isMobileDataEnable =  (mobileDataState != MOBILE_DATA_OFF);
        }
        return isMobileDataEnable;
    }

    public void persistMobileDataSetting(boolean isEnable) {
        isMobileDataEnable = isEnable;
    }

    /**
     * Each tick runs on the Timer's own thread and adds 1 to timeCounter. When the count passes 6,
     * on the seventh tick without a write resetting it, the session is marked NG and the timer
     * cancels itself from inside its task.
     */
    private void timerStart() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeCounter++;
                if (timeCounter > 6) { // 超过6秒，按失败结束
                    UsbProgramUtils.setProgramStatus(UsbProgramUtils.USB_PROGRAM_NG, true);
                    timerStop();
                }
            }
        };
        // schedule with period 1000 is fixed-delay: the first run comes after one second, and each
        // later run one second after the previous run.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Cancels the current timer and zeroes timeCounter. If no timer was ever started, mTimer is
     * null; the exception is caught and printed, and timeCounter is left unchanged.
     */
    private void timerStop() {
        try {
            mTimer.cancel();
            timeCounter = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called synchronously from msgHandler, after the reply is written, when a non-empty identity
     * read has already been counted three times since cleanError. Once a field reaches 3, every
     * later read of it calls this again.
     */
    public abstract void onMsgError();
}
