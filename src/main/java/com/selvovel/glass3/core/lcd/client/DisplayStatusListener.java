package com.selvovel.glass3.core.lcd.client;

public interface DisplayStatusListener {
}
