package com.selvovel.glass3.core.key.client;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glxss.common.exception.BaseException;

public interface IKeyEventClient extends IBaseClient {
    IGlassKeyEvent getGlassKeyEvent(IGlassDevice device) throws BaseException;
}
