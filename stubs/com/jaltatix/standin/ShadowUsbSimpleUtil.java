// Stand-in for the native library "usbsimple": a Robolectric shadow of UsbSimpleUtil that loads nothing. No USB accessory is attached, so no packet arrives and none of its native methods is reached.
package com.jaltatix.standin;

import com.rensabex.UsbSimpleUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbSimpleUtil.class)
public class ShadowUsbSimpleUtil {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
