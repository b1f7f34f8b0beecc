package com.jaltatix.manager;

import com.jaltatix.util.Log;

import java.io.FileOutputStream;

public class ZW05Manager {
	public static void GpioSetValue(int gpio, int value) {
		try (FileOutputStream out = new FileOutputStream("/sys/class/gpio/gpio" + gpio + "/value")) {
			out.write(("" + value).getBytes());
		} catch (Exception e) {
			Log.e("ZW05Manager", "GpioSetValue:" + e.getMessage());
		}
	}
}
