/*
 * Drives pins through the pin controller's mt_gpio sysfs file by running short shell scripts in
 * child processes. Each open or close variant writes three lines in turn, a mode, a direction and
 * an output level, and the variants differ only in the mode value and in whether the level is 1 or
 * 0. searchGPIO runs a caller-supplied command through grep and returns the text after the matched
 * key on the first output line.
 */
package com.zalravio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GPIO {
	/**
	 * Runs cmd, drains its standard output to end of stream, waits for exit and returns cmd[2],
	 * the script text. An IOException is printed and swallowed, and an interrupt restores the
	 * thread's interrupted flag.
	 */
	String do_exec(String[] cmd) {
		String s = "/n";
		try {
			
			java.lang.Process p = Runtime.getRuntime().exec(cmd);
			BufferedReader in = new BufferedReader(new InputStreamReader(p
					.getInputStream()));

			String line;
			while ((line = in.readLine()) != null) {
				s = s + line + "/n";
			}
			in.close();
			p.waitFor();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return cmd[2];
	}
	public void openGPIO(String id) {
		// The pin id is passed as positional argument $1 after the placeholder $0 "sh", so the
		// shell expands it rather than having it joined into the script text.
		String[] modeCmd = new String[] { "/system/bin/sh", "-c", "echo \"mode "
				+ "$1 0\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] dirCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"dir $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] outCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"out $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };

		// Each step waits for its process to exit, so the three writes reach the file in order.
		do_exec(modeCmd);
		do_exec(dirCmd);
		do_exec(outCmd);

	}
	public void openGPIO(String id, int mode) {
		String[] modeCmd = new String[] { "/system/bin/sh", "-c", "echo \"mode "
				+ "$1 " + mode + "\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] dirCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"dir $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] outCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"out $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };

		do_exec(modeCmd);
		do_exec(dirCmd);
		do_exec(outCmd);

	}
	public void closeGPIO(String id) {
		String[] modeCmd = new String[] { "/system/bin/sh", "-c", "echo \"mode "
				+ "$1 0\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] dirCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"dir $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] outCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"out $1"
						+ " 0\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };

		do_exec(modeCmd);
		do_exec(dirCmd);
		do_exec(outCmd);

	}

	public void closeGPIO(String id, int mode) {
		String[] modeCmd = new String[] { "/system/bin/sh", "-c", "echo \"mode "
				+ "$1 " + mode + "\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] dirCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"dir $1"
						+ " 1\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };
		String[] outCmd = new String[] {
				"/system/bin/sh",
				"-c",
				"echo \"out $1"
						+ " 0\" > /sys/devices/platform/1000b000.pinctrl/mt_gpio", "sh", id };

		do_exec(modeCmd);
		do_exec(dirCmd);
		do_exec(outCmd);

	}
	public String searchGPIO(String substr, String searchStr) {

		String[] grepCmd = new String[] {
				"/system/bin/sh",
				"-c",
				substr + " | grep -ir -e \"$1:\"", "sh", searchStr };
		
		String strRet = read_exec(grepCmd);
		// Matching ignores case. For searchStr "gpio5" and the first line "  GPIO5: 1 0", the
		// index is 2 and the substring starts at 2+5+1=8, giving " 1 0". No output or no match
		// gives null.
		int idx = strRet == null ? -1 : strRet.toLowerCase().indexOf((searchStr + ":").toLowerCase());
		if (idx < 0) {
			return null;
		}
		strRet = strRet.substring(idx
				+ searchStr.length() + 1);
		return strRet;
	}

	String read_exec(String[] cmd) {
		String s = null;
		try {
			
			java.lang.Process p = Runtime.getRuntime().exec(cmd);
			BufferedReader in = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			// only the first output line is read; s stays null if there is none
			String line = in.readLine();
			if (line != null) {
				s = line;
			}
			in.close();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}
}
