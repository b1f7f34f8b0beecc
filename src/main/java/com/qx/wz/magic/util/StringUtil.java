package com.qx.wz.magic.util;

public class StringUtil {
}
