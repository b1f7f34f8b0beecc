// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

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

public class CommonAccManagerListener {
    public void getCurrentAccTypeAck(int result, CInt4Pracel acc) {
    }

    public void getAccAuthResultAck(int result, CInt2Pracel auth) {
    }

    public void HRCPP_Get_CurrentAccType_Reply(int result, CInt2Pracel[] accArray) {
    }

    public void unsolAccState(CInt4Pracel acc) {
    }

    public void updateAvailableAccArray(int[] accArray) {
    }

    public void getAccVersionAck(CInt3Pracel pracel) {
    }

    public void getAccAddrAck(CInt3Pracel pracel) {
    }

    public void getRvmResolutionAck(DSCommonRvmResolution rvmResolution) {
    }

    public void setRvmResolutionAck(int result) {
    }

    public void getRvmFrameRateAck(DSCommonRvmFrameRate frameRate) {
    }

    public void setRvmFrameRateAck(int result) {
    }

    public void getRvmGopInfoAck(CInt5Pracel info) {
    }

    public void setRvmGopInfoAck(int result) {
    }

    public void switchRvmUsbModeAck(CInt2Pracel state) {
    }

    public void unsolRvmEventTrigger(int key, int value) {
    }

    public void accControlWifiSwitchAck(int result) {
    }

    public void accResetWifiAck(int result) {
    }

    public void accGetWifiModeAck(int result, int mode) {
    }

    public void accSetWifiModeAck(int result) {
    }

    public void accGetWifiInfoAck(DsAccWifiInfo wifiInfo) {
    }

    public void accSetWifiConnectInfoAck(int result) {
    }

    public void accSetWifiApInfoAck(int result) {
    }

    public void accControlBtBLEModeAck(int result) {
    }

    public void accControlBtBLEScanAck(int result) {
    }

    public void accNotifyBtBLEScanInfo(DsAccBtBLEInfo info) {
    }

    public void accConnectBtBLEAck(int result) {
    }

    public void accReportBtBLEStatus(DsAccBtBLEInfo info) {
    }

    public void accSetBtNameAck(int result) {
    }

    public void accGetPhotoResolutionAck(DsAccPhotoResolution resolution) {
    }

    public void accSetPhotoResolutionAck(int result) {
    }

    public void accSetPhotoQualityAck(int result) {
    }

    public void HRCPP_ACC_Get_PhotoQuality_Reply(int result, int quality) {
    }

    public void accOperateKeyAck(int result) {
    }

    public void accSwitchCameraPreviewAck(int result) {
    }

    public void accSetVideoAttrAck(int result) {
    }

    public void accSetPhotoAttrAck(int result) {
    }

    public void accGetAccMachineInfoAck(DsAccMachineInfo info) {
    }

    public void HRCPP_ACC_TransparentDataWithAP_Reply(int result) {
    }

    public void HRCPP_NB_ACC_TransparentDataWithAP(int AccType, int DataLen, byte[] Data) {
    }
}
