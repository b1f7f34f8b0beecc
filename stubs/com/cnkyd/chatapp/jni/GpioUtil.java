// Stand-in for a vendor native GPIO library.
package com.cnkyd.chatapp.jni;

public class GpioUtil {
}
