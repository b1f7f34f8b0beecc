/*
 * Reads and writes single-value sysfs switch nodes for an infrared-cut filter and a foot switch.
 * The getters read the node text and treat exactly "1" as enabled, so any other text, including an
 * unreadable node, counts as off. setIRCutEnable writes 1 or 0 to the ircut node.
 */
package com.jaltatix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class RinUtils {

    /**
     * @Desription 红外开关是否可用
     */
    public static boolean isIRCutEnable() {
        // readFileValue returns "" when the node cannot be read, so a missing node counts as disabled.
        String ircut = readFileValue("/sys/devices/virtual/phone_miscdrv/phone_misc/ircut");
        if (ircut.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * @Desription 脚踏开关是否可用
     */
    public static boolean isFootSwitchEnable() {
        // Same rule as the IR-cut check: only the exact text "1" means enabled.
        String footSwitch = readFileValue("/sys/devices/virtual/phone_miscdrv/phone_misc/footsw");
        if (footSwitch.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * @param set true 打开  false 关闭
     * @return
     * @Desription 设置开关是否可用
     */
    public static boolean setIRCutEnable(boolean set) {
        // Both branches report true; write logs and swallows its own errors, so the result does
        // not show whether the node accepted the value.
        if (set) {
            write("/sys/devices/virtual/phone_miscdrv/phone_misc/ircut", 1);
            return true;
        } else {
            write("/sys/devices/virtual/phone_miscdrv/phone_misc/ircut", 0);
            return true;
        }
    }

    /**
     * @Desription 读取文件里面的值 （打开/关闭）
     */
    private static String readFileValue(String path) {
        File mFile = null;
        mFile = new File(path);
        FileInputStream mIS = null;
        try {
            mIS = new FileInputStream(mFile);

            InputStreamReader mISReader = new InputStreamReader(mIS, "UTF-8");
            BufferedReader mBR = new BufferedReader(mISReader);
            StringBuffer mSB = new StringBuffer();
            String mRead = null;
            // Lines are joined without separators, so a node holding "1" followed by a newline
            // still reads as "1".
            while ((mRead = mBR.readLine()) != null) {
                mSB.append(mRead);
            }
            return mSB.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (mIS != null) {
                try {
                    mIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; the callers treat the empty string as not enabled.
        return "";
    }


    /**
     * @Desription 向文件写入值 （打开或关闭）
     */
    private static void write(String path, int mSetOut) {
        File mFile = null;
        FileWriter mWriter = null;
        mFile = new File(path);
        try {
            // FileWriter truncates the node and writes the decimal text of mSetOut, so 1 becomes
            // "1".
            mWriter = new FileWriter(mFile);
            mWriter.write(String.valueOf(mSetOut));
            mWriter.flush();
            mWriter.close();
            Log.e("rinlink","write finish");
        } catch (Exception e) {
            Log.e("rinlink",e.getMessage());
        } finally {
            // Closing again after the close in the try covers the case where write or flush threw
            // first.
            if (mWriter != null) {
                try {
                    mWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
