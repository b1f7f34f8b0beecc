package com.jaltatix.log;

public class LogUtils {
}
