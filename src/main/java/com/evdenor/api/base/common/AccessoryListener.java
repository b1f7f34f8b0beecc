package com.evdenor.api.base.common;

import com.evdenor.api.base.bean.CInt4PracelBean;

public interface AccessoryListener {
    void getCurrentAccTypeAck(int result, CInt4PracelBean acc);

    void unsolAccState(CInt4PracelBean acc);

    void HRCPP_NB_ACC_TransparentDataWithAP(int accType, int dataLen, byte[] data);
}
