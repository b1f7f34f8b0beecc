/*
 * Connects the platform accessory service to the SDK's AccessoryListener. Requests go out through
 * mDspCommonAccManager, which initManager prepares by calling initCommonAccManager. Every reply
 * comes back through the single commonAccListener object, which is handed to the service on
 * registration. That object passes only three events on to the registered app listener: the
 * current accessory type reply, accessory state changes and transparent data from the accessory.
 * It converts parcel values into CInt4PracelBean first. All other callbacks stop at the parent
 * implementation, and registerListener must run before getCurrentAccType sends anything.
 */
package com.evdenor.api.base.common;

import android.content.Context;
import android.dsp.bean.CInt2Pracel;
import android.dsp.bean.CInt3Pracel;
import android.dsp.bean.CInt4Pracel;
import android.dsp.bean.CInt5Pracel;
import android.dsp.common.bean.DSCommonRvmFrameRate;
import android.dsp.common.bean.DSCommonRvmResolution;
import android.dsp.common.bean.DsAccBtBLEInfo;
import android.dsp.common.bean.DsAccMachineInfo;
import android.dsp.common.bean.DsAccPhotoResolution;
import android.dsp.common.bean.DsAccWifiInfo;
import android.dsp.proxy.CommonAccManagerListener;
import android.os.Looper;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.CInt4PracelBean;

/**
 * 配件管理接口实现类
 *
 */
public class AccessoryManagerImpl extends BaseManagerImpl implements AccessoryManager{

    /**
     * AccessoryListener监听器
     */
    private AccessoryListener accListener = null;

    /**
     * CommonAccManagerListener监听器
     */
    CommonAccManagerListener commonAccListener = new CommonAccManagerListener() {
        /**
         * 获取当前配件回调
         * @param result
         * @param acc
         */
        public void getCurrentAccTypeAck(int result, CInt4Pracel acc) {
            // The parent is called first. The four ints of acc are then copied into a
            // CInt4PracelBean, so the app listener never receives the platform parcel type. The
            // null check drops replies that arrive before registration or after
            // unregisterListener.
            super.getCurrentAccTypeAck(result, acc);
           if (accListener != null) {
               accListener.getCurrentAccTypeAck(result, new CInt4PracelBean(acc.mInt1, acc.mInt2, acc.mInt3, acc.mInt4));
           }
        }

        // Authorization results go no further than the parent implementation, as do most of the
        // callbacks below; the app listener is not told of them.
        @Override
        public void getAccAuthResultAck(int result, CInt2Pracel auth) {
            super.getAccAuthResultAck(result, auth);
        }

        /**
         * 获取当前配件类型回调
         * @param result
         * @param accArray
         */
        public void HRCPP_Get_CurrentAccType_Reply(int result, CInt2Pracel[] accArray) {
            // This multi-accessory reply carries an array of CInt2Pracel. Only the
            // single-accessory getCurrentAccTypeAck above reaches the app listener.
            super.HRCPP_Get_CurrentAccType_Reply(result, accArray);
        }

        /**
         * 配件状态变更通知
         *
         * @param acc 配件状态信息
         */
        public void unsolAccState(CInt4Pracel acc) {
            // State changes arrive without any request. Each one is converted the same way as in
            // getCurrentAccTypeAck and is dropped when no app listener is set.
            super.unsolAccState(acc);
            if (accListener != null) {
                accListener.unsolAccState(new CInt4PracelBean(acc.mInt1, acc.mInt2, acc.mInt3, acc.mInt4));
            }
        }

        /**
         * 可替换配件的类型数组更新回调
         *
         * @param accArray 可替换配件的类型数组更新
         */
        public void updateAvailableAccArray(int[] accArray) {
            super.updateAvailableAccArray(accArray);
        }

        @Override
        public void getAccVersionAck(CInt3Pracel pracel) {
            super.getAccVersionAck(pracel);
        }

        @Override
        public void getAccAddrAck(CInt3Pracel pracel) {
            super.getAccAddrAck(pracel);
        }

        // The Rvm resolution, frame rate, GOP, USB mode and event callbacks that follow are
        // handled only by the parent.
        @Override
        public void getRvmResolutionAck(DSCommonRvmResolution rvmResolution) {
            super.getRvmResolutionAck(rvmResolution);
        }

        @Override
        public void setRvmResolutionAck(int result) {
            super.setRvmResolutionAck(result);
        }

        @Override
        public void getRvmFrameRateAck(DSCommonRvmFrameRate frameRate) {
            super.getRvmFrameRateAck(frameRate);
        }

        @Override
        public void setRvmFrameRateAck(int result) {
            super.setRvmFrameRateAck(result);
        }

        @Override
        public void getRvmGopInfoAck(CInt5Pracel info) {
            super.getRvmGopInfoAck(info);
        }

        @Override
        public void setRvmGopInfoAck(int result) {
            super.setRvmGopInfoAck(result);
        }

        @Override
        public void switchRvmUsbModeAck(CInt2Pracel state) {
            super.switchRvmUsbModeAck(state);
        }

        @Override
        public void unsolRvmEventTrigger(int key, int value) {
            super.unsolRvmEventTrigger(key, value);
        }

        // The Wi-Fi, BLE, photo, key, preview, attribute and machine-info callbacks from here down
        // also end at the parent implementation.
        @Override
        public void accControlWifiSwitchAck(int result) {
            super.accControlWifiSwitchAck(result);
        }

        @Override
        public void accResetWifiAck(int result) {
            super.accResetWifiAck(result);
        }

        @Override
        public void accGetWifiModeAck(int result, int mode) {
            super.accGetWifiModeAck(result, mode);
        }

        @Override
        public void accSetWifiModeAck(int result) {
            super.accSetWifiModeAck(result);
        }

        @Override
        public void accGetWifiInfoAck(DsAccWifiInfo wifiInfo) {
            super.accGetWifiInfoAck(wifiInfo);
        }

        @Override
        public void accSetWifiConnectInfoAck(int result) {
            super.accSetWifiConnectInfoAck(result);
        }

        @Override
        public void accSetWifiApInfoAck(int result) {
            super.accSetWifiApInfoAck(result);
        }

        @Override
        public void accControlBtBLEModeAck(int result) {
            super.accControlBtBLEModeAck(result);
        }

        @Override
        public void accControlBtBLEScanAck(int result) {
            super.accControlBtBLEScanAck(result);
        }

        @Override
        public void accNotifyBtBLEScanInfo(DsAccBtBLEInfo info) {
            super.accNotifyBtBLEScanInfo(info);
        }

        @Override
        public void accConnectBtBLEAck(int result) {
            super.accConnectBtBLEAck(result);
        }

        @Override
        public void accReportBtBLEStatus(DsAccBtBLEInfo info) {
            super.accReportBtBLEStatus(info);
        }

        @Override
        public void accSetBtNameAck(int result) {
            super.accSetBtNameAck(result);
        }

        @Override
        public void accGetPhotoResolutionAck(DsAccPhotoResolution resolution) {
            super.accGetPhotoResolutionAck(resolution);
        }

        @Override
        public void accSetPhotoResolutionAck(int result) {
            super.accSetPhotoResolutionAck(result);
        }

        @Override
        public void accSetPhotoQualityAck(int result) {
            super.accSetPhotoQualityAck(result);
        }

        @Override
        public void HRCPP_ACC_Get_PhotoQuality_Reply(int result, int quality) {
            super.HRCPP_ACC_Get_PhotoQuality_Reply(result, quality);
        }

        @Override
        public void accOperateKeyAck(int result) {
            super.accOperateKeyAck(result);
        }

        @Override
        public void accSwitchCameraPreviewAck(int result) {
            super.accSwitchCameraPreviewAck(result);
        }

        @Override
        public void accSetVideoAttrAck(int result) {
            super.accSetVideoAttrAck(result);
        }

        @Override
        public void accSetPhotoAttrAck(int result) {
            super.accSetPhotoAttrAck(result);
        }

        @Override
        public void accGetAccMachineInfoAck(DsAccMachineInfo info) {
            super.accGetAccMachineInfoAck(info);
        }

        // This reply to a transparent send is not passed on to the app listener.
        public void HRCPP_ACC_TransparentDataWithAP_Reply(int result) {
            super.HRCPP_ACC_TransparentDataWithAP_Reply(result);
        }

        // Data pushed by the accessory is forwarded with its DataLen and the same byte array
        // reference, so the app listener sees exactly what the service delivered.
        public void HRCPP_NB_ACC_TransparentDataWithAP(int AccType, int DataLen, byte[] Data) {
            super.HRCPP_NB_ACC_TransparentDataWithAP(AccType, DataLen, Data);
            if (accListener != null){
                accListener.HRCPP_NB_ACC_TransparentDataWithAP(AccType,DataLen,Data);
            }
        }
    };

    /**
     * Only passes the context to BaseManagerImpl. The accessory service handle is requested later,
     * in initManager.
     */
    public AccessoryManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initCommonAccManager();
    }

    @Override
    public void accTransparentDataWithAP(int AccType, int DataLen, byte[] Data) throws SDKException {
        // A missing service is reported as an SDKException here, whereas the listener methods
        // below silently do nothing in the same case.
        if (mDspCommonAccManager == null) {
            throw new SDKException("CommonAccManager instance is null.");
        }
        mDspCommonAccManager.HRCPP_ACC_TransparentDataWithAP(AccType, DataLen, Data);
    }

    @Override
    public void registerListener(AccessoryListener listener) throws SDKException {
        // When the service handle is null, nothing is stored, so a listener passed before
        // initManager is lost and must be registered again. Passing a new listener only swaps
        // accListener; commonAccListener stays the same object.
        if (mDspCommonAccManager != null) {
            accListener = listener;
            mDspCommonAccManager.registerListener(commonAccListener);
        }
    }

    @Override
    public void registerListener(AccessoryListener listener, Looper looper) throws SDKException {
        // Works the same as the other overload, except that the looper is passed to the service
        // together with commonAccListener.
        if (mDspCommonAccManager != null) {
            accListener = listener;
            mDspCommonAccManager.registerListener(commonAccListener, looper);
        }
    }

    @Override
    public void unregisterListener(AccessoryListener listener) {
        // The argument is ignored: whichever listener is set is cleared, and commonAccListener is
        // removed from the service, so later events are dropped.
        if (mDspCommonAccManager != null) {
            accListener = null;
            mDspCommonAccManager.unregisterListener(commonAccListener);
        }
    }

    @Override
    public void getCurrentAccType() {
        // The request is sent only when both the service and an app listener exist, because the
        // answer comes back only through getCurrentAccTypeAck. Otherwise the call returns without
        // effect.
        if (mDspCommonAccManager != null && accListener != null) {
            mDspCommonAccManager.getCurrentAccType();
        }
    }
}
