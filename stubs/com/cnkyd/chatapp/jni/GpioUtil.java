// Stand-in for a vendor native GPIO library; writes the line's sysfs value file.
package com.cnkyd.chatapp.jni;

import java.io.FileWriter;
import java.io.IOException;

public class GpioUtil {
    public static void setGPIO(int gpio, int value) {
        try (FileWriter w = new FileWriter("/sys/class/gpio/gpio" + gpio + "/value")) {
            w.write(String.valueOf(value));
        } catch (IOException ignored) {
        }
    }
}
