package com.renrimex.utils;

public class CompressUtils {
}
