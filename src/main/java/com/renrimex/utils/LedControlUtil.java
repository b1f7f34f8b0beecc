/*
 * Drives device outputs by writing short text values to fixed sysfs nodes: one color node shared
 * by all the color methods, infrared and flash nodes toggled with "1" or "0", and two motor nodes
 * pulsed together. Every public method goes through fileWrite, which opens, writes and closes the
 * node on each call. I/O errors are printed and swallowed, so callers get no signal of failure.
 * Each color method writes a single value to the same node, so the latest call decides what the
 * node holds.
 */
package com.renrimex.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LedControlUtil {

    private static final String TAG = "LedControlUtil";

    private static final String COLOR_LED_DEV = "/sys/devices/virtual/breathlightdrv/breathlight/open";
    private static final String BLUE_LED_VALUE = "6";
    private static final String RED_LED_VALUE = "4";
    private static final String GREEN_LED_VALUE = "5";
    private static final String OFF_LED_VALUE = "0";
    private static final String ORANGE_LED_VALUE = "7";
    private static final String CYAN_LED_VALUE = "9";

    private static final String INFRARED_LED_DEV = "/sys/kernel/infrared_ctrl/infraredctrl";

    private static final String FLASH_LED_DEV = "/sys/kernel/infrared_ctrl/flashled_ctrl";

    private static final String MOTOR1_DEV = "/sys/kernel/infrared_ctrl/motor1_ctrl";
    private static final String MOTOR2_DEV = "/sys/kernel/infrared_ctrl/motor2_ctrl";

    /**
     * Reads at most one buffer of 32 chars. The returned string is always 32 chars long, with
     * unfilled slots left as zero chars, and it is "" on any failure.
     */
    private static String fileRead(String fileName) {

        FileReader fr;
        char value[] = new char[32];

        try {
            fr = new FileReader(fileName);

            fr.read(value);
            fr.close();

            return new String(value);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The FileWriter wraps the stream's descriptor, so text goes straight to the opened node. The
     * finally block closes the stream even when the write threw.
     */
    private static void fileWrite(String fileName, String cmd) {
        FileWriter fw;
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(fileName);
            fw = new FileWriter(out.getFD());
            fw.write(cmd);
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void led_Off() {
        fileWrite(COLOR_LED_DEV, OFF_LED_VALUE);
    }

    public static void redLed_ON() {
        fileWrite(COLOR_LED_DEV, RED_LED_VALUE);
    }

    public static void blueLed_ON() {
        fileWrite(COLOR_LED_DEV, BLUE_LED_VALUE);
    }

    public static void greenLed_ON() {
        fileWrite(COLOR_LED_DEV, GREEN_LED_VALUE);
    }

    public static void orangeLed_ON() {
        fileWrite(COLOR_LED_DEV, ORANGE_LED_VALUE);
    }

    public static void cyanLed_ON() {
        fileWrite(COLOR_LED_DEV, CYAN_LED_VALUE);
    }

    /**
     * Writes a direction pair, holds it for 200 ms and then writes "0" to both nodes. false sets
     * MOTOR1 to "1" and MOTOR2 to "0", and true does the reverse. The caller is blocked for at
     * least 200 ms. An interrupt during the sleep is only printed, and the final zero writes still
     * run.
     */
    public static void setMotorState(boolean isOn) {
        if (false == isOn) {
            fileWrite(MOTOR1_DEV, "1");
            fileWrite(MOTOR2_DEV, "0");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fileWrite(MOTOR1_DEV, "0");
            fileWrite(MOTOR2_DEV, "0");
        } else {
            fileWrite(MOTOR1_DEV, "0");
            fileWrite(MOTOR2_DEV, "1");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fileWrite(MOTOR1_DEV, "0");
            fileWrite(MOTOR2_DEV, "0");
        }
    }

    public static void setInfraredLED(boolean isOn) {
        if (isOn) {

            fileWrite(INFRARED_LED_DEV, "1");
        } else {
            fileWrite(INFRARED_LED_DEV, "0");
        }
    }

    public static void setFlashLED(boolean isOn) {
        if (isOn) {

            fileWrite(FLASH_LED_DEV, "1");
        } else {
            fileWrite(FLASH_LED_DEV, "0");
        }
    }

}
