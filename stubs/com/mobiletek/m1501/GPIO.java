// Stand-in for a vendor GPIO library; writes the line's sysfs value file.
package com.mobiletek.m1501;

import java.io.FileWriter;
import java.io.IOException;

public class GPIO {
    public void openGPIO(String gpio) {
        write(gpio, "1");
    }

    public void closeGPIO(String gpio) {
        write(gpio, "0");
    }

    private void write(String gpio, String value) {
        try (FileWriter w = new FileWriter("/sys/class/gpio/gpio" + gpio + "/value")) {
            w.write(value);
        } catch (IOException ignored) {
        }
    }
}
