package com.selvovel.glass3.core.lcd.client;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glxss.common.exception.BaseException;

public interface ILCDClient extends IBaseClient {
    IGlassDisplay getGlassDisplay(IGlassDevice device) throws BaseException;
}
