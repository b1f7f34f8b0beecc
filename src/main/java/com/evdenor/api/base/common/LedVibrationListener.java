package com.evdenor.api.base.common;

public class LedVibrationListener {
}
