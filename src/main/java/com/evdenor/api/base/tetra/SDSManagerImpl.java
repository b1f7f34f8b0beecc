/*
 * Wraps the platform TETRA short-data service so callers can send and receive text messages and
 * raw short data in trunked (TMO, net mode 0) and direct (DMO, net mode 1) operation, and can read
 * or set the SDS format. Each send first checks the net mode, then validates its input, fills in
 * the called MCC/MNC and the end-to-end encryption flag, and hands the request to
 * mTetraSDSManager. Replies come back by two routes: BroadcastReceivers registered lazily on a
 * reply action, and the shared mSDSListener callback object, which forwards to whichever TMO or
 * DMO listener is set. Each request keeps only the latest listener in a field, so a new call
 * replaces the one before it. The get* conversion methods copy platform parcelables into the SDK's
 * own bean types.
 */
package com.evdenor.api.base.tetra;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.proxy.TetraSDSManagerListener;
import android.dsp.tetra.bean.DsTetraMNI;
import android.dsp.tetra.bean.DsTetraTReceivedShortData;
import android.dsp.tetra.bean.DsTetraTSendShortData;
import android.os.Parcelable;
import android.util.Log;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.CInt3Pracel;
import com.evdenor.api.base.bean.DuTetraDReceiveSDS;
import com.evdenor.api.base.bean.DuTetraTReceiveSDS;
import com.evdenor.api.base.bean.DuTetraTSendReport;
import com.evdenor.api.base.bean.TetraDReceiveShortMessage;
import com.evdenor.api.base.bean.TetraTShortData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SDSManagerImpl extends BaseManagerImpl implements SDSManager {

    /**
     * Created and registered on the first getTetraPSDSFormat call. It stays registered after
     * replies until unregisterGetSDSFormat removes it.
     */
    private TetraPGetSDSFormatReceiver mTetraPGetSDSFormatReceiver = null;
    /**
     * Registered on the same reply action as the get-format receiver. While both are registered, a
     * format reply reaches both of them.
     */
    private TetraPSetSDSFormatReceiver mTetraPSetSDSFormatReceiver = null;
    private SDSListener.TetraPGetSDSFormatListener mTetraPGetSDSFormatListener = null;
    private SDSListener.TetraPSetSDSFormatListener mTetraPSetSDSFormatListener = null;
    /**
     * Non-null only between a DMO message send and its first reply. The receiver clears this field
     * when it unregisters itself.
     */
    private TetraDSendMessageReceiver mTetraDSendMessageReceiver = null;
    private SDSListener.TetraDSendMessageListener mTetraDSendMessageListener = null;
    private TetraTSendMessageReceiver mTetraTSendMessageReceiver = null;
    private SDSListener.TetraTSendMessageListener mTetraTSendMessageListener = null;
    /**
     * The TMO and DMO short-data listeners share the single mSDSListener registration. Each
     * unregister call removes that registration only once both listeners are null.
     */
    private SDSListener.TetraTShortDataListener mShortDataTListener = null;
    private SDSListener.TetraDShortDataListener mShortDataDListener = null;
    /**
     * Sub-ID filter for incoming TMO short data, replaced by registerTetraTShortDataListener. Only
     * 4 or values above 200 can ever match, because the receive callback also requires one of
     * those.
     */
    private int mSubID = 4;


    public SDSManagerImpl(Context context) throws SDKException {
        super(context);
    }

    /**
     * Runs the four init helpers from the base class in a fixed order. The other methods use the
     * managers these set up, so this is expected to run before any send, register or query call.
     */
    @Override
    public void initManager() throws SDKException {
        initTetraConfigurationManager();
        initTetraSDSManager();
        initCommonManager();
        initSecurityManager();
    }

    /**
     * Registers the reply receiver only once, then stores the listener and asks the platform for
     * the current format. The answer arrives asynchronously as a broadcast with "result" and
     * "result_sol_data" extras.
     */
    @Override
    public void getTetraPSDSFormat(SDSListener.TetraPGetSDSFormatListener listener) throws SDKException {
        if (null == mTetraPGetSDSFormatReceiver) {
            mTetraPGetSDSFormatReceiver = new TetraPGetSDSFormatReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.tetra_operate_format_sds_reply");
            mContext.registerReceiver(mTetraPGetSDSFormatReceiver, intentFilter);
        }
        mTetraPGetSDSFormatListener = listener;
        mTetraSDSManager.getTetraOperateFormatSDS();
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and nothing happens. Call it
     * when get-format replies are no longer wanted, because that receiver never removes itself.
     */
    @Override
    public void unregisterGetSDSFormat() throws SDKException {
        if (mTetraPGetSDSFormatReceiver != null) {
            mContext.unregisterReceiver(mTetraPGetSDSFormatReceiver);
            mTetraPGetSDSFormatReceiver = null;
        }
    }

    /**
     * The receiver is registered before the request is issued, so the broadcast reply cannot
     * arrive before a receiver exists. Any failure is wrapped in an SDKException whose message is
     * prefixed with the method name.
     */
    @Override
    public void setTetraPSDSFormat(int format, SDSListener.TetraPSetSDSFormatListener listener) throws SDKException {
        try {
            if (null == mTetraPSetSDSFormatReceiver) {
                mTetraPSetSDSFormatReceiver = new TetraPSetSDSFormatReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.evdenor.action.tetra_operate_format_sds_reply");
                mContext.registerReceiver(mTetraPSetSDSFormatReceiver, intentFilter);
            }
            mTetraPSetSDSFormatListener = listener;
            mTetraSDSManager.setTetraOperateFormatSDS(format);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("setTetraPSDSFormat: " + e.getMessage());
        }
    }

    /**
     * Sends a DMO text message. Only destSsi goes through handleMccMnc; the other fixed arguments
     * passed to setTetraDSDSMessage are constants chosen here. The SDKException thrown for TMO
     * mode is caught by the catch below and rethrown with a "sendTetraDMessage: " prefix.
     */
    @Override
    public void sendTetraDMessage(int requestId, int modeType, int e2eeMode, int callType, int priorityLevel, String destSsi, String msg, SDSListener.TetraDSendMessageListener listener) throws SDKException {
        try {
            int netMode = mTetraConfigurationManager.getTetraNetMode();
            // 0: TMO
            if (netMode == 0) {
                throw new SDKException("Current net mode is TMO.");
            }
            if (null == mTetraDSendMessageReceiver) {
                mTetraDSendMessageReceiver = new TetraDSendMessageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.evdenor.action.tetra_d_send_sds_reply");
                mContext.registerReceiver(mTetraDSendMessageReceiver, intentFilter);
            }

            // If destSsi has eight or fewer characters, the MCC and MNC come from the current
            // registration. A non-numeric eight-character tail makes the parseInt below throw, and
            // that ends up as an SDKException.
            Map<String, String> params = handleMccMnc(destSsi);

            int calledMCC = Integer.parseInt(params.get("mcc"));
            int calledMNC = Integer.parseInt(params.get("mnc"));
            int calledSSI_GSSIT = Integer.parseInt(params.get("dest"));
            Log.d("SDK","DMO, mcc:"+calledMCC  + ", mnc:"+calledMNC + ", dest:"+calledSSI_GSSIT);
            mTetraDSendMessageListener = listener;
            // The listener is stored before the request goes out, so a fast reply broadcast
            // already finds it.
            mTetraSDSManager.setTetraDSDSMessage(requestId, 0, modeType,
                    0, 3, e2eeMode, callType, priorityLevel, 0,
                    0, 0, calledMCC, calledMNC, calledSSI_GSSIT, "", 0, msg);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendTetraDMessage: " + e.getMessage());
        }

    }

    /**
     * Splits a called number into MCC, MNC and the 8-digit SSI part.
     *
     * @param Dest called number, optionally prefixed with MCC and MNC
     * @return map with the keys "mcc", "mnc", "dest" and "calledIdType"
     * @throws SDKException if the number is too long or the prefix is not numeric
     */
    private Map<String, String> handleMccMnc(String Dest) throws SDKException {

        // If no current MNI is available, these zeros are what get sent as MCC/MNC for short
        // numbers.
        int tetraMcc = 0;
        int tetraMnc = 0;
        String tetraDest = "";

        // Dest must not be null; a null here throws before any length check and, in the callers,
        // surfaces as a wrapped SDKException.
        int tetraDestLen = Dest.length();
        int calledIdType = 1;

        int cpsMccLength = mTetraManager.getTetraMccLength();
        int cpsMncLength = mTetraManager.getTetraMncLength();

        // The two configured prefix lengths bound the accepted length. For example, with MCC
        // length 3 and MNC length 4, up to 15 characters are allowed.
        if (cpsMccLength < 0 || cpsMncLength < 0) {
            throw new SDKException("cpsMccLength or cpsMncLength invalid.");
        }
        if (tetraDestLen > cpsMccLength + 8 + cpsMncLength) {
            throw new SDKException("tetraDestLen invalid.");
        }

        // Case 1, a plain SSI: for example "12345678" (length 8) takes MCC and MNC from the
        // registration and returns calledIdType 0. Both other cases leave calledIdType at 1.
        if (tetraDestLen <= 8) {
            DsTetraMNI tetraCurrentMNIInfo = mTetraRegistrationManager.getTetraCurrentMNI();
            if (null != tetraCurrentMNIInfo) {
                tetraMcc = tetraCurrentMNIInfo.MCC;
                tetraMnc = tetraCurrentMNIInfo.MNC;
            }
            tetraDest = Dest;
            calledIdType = 0;
        } else if (tetraDestLen <= cpsMncLength + 8) {
            DsTetraMNI tetraCurrentMNIInfo = mTetraRegistrationManager.getTetraCurrentMNI();
            if (null != tetraCurrentMNIInfo) {
                tetraMcc = tetraCurrentMNIInfo.MCC;
            }

            try {
                tetraMnc = Integer.parseInt(Dest.substring(0, tetraDestLen - 8));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SDK","tetraMnc exception, " + e.getMessage());
                throw new SDKException("NumberFormatException, tetraMnc Integer exception.");
            }
            tetraDest = Dest.substring(tetraDestLen - 8);

        } else {
            // Case 3, MCC plus MNC plus SSI: with MNC length 4, "460000112345678" (length 15)
            // gives mcc = substring(0,3) = 460, mnc = substring(3,7) = 1, and dest as the last 8
            // characters. The MCC prefix is whatever is left, so it may be shorter than the
            // configured MCC length.
            try {
                tetraMcc = Integer.parseInt(Dest.substring(0, tetraDestLen - 8 - cpsMncLength));
                tetraMnc = Integer.parseInt(Dest.substring(tetraDestLen - 8 - cpsMncLength, tetraDestLen - 8));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.d("SDK","tetraMcc or tetraMnc exception, " + e.getMessage());
                throw new SDKException("NumberFormatException, tetraMcc or tetraMnc Integer exception.");
            }
            tetraDest = Dest.substring(tetraDestLen - 8);
        }

        // All values are stored as strings, so callers parse them back with Integer.parseInt.
        Map<String, String> rets = new HashMap<>();
        rets.put("mcc", Integer.toString(tetraMcc));
        rets.put("mnc", Integer.toString(tetraMnc));
        rets.put("dest", tetraDest);
        rets.put("calledIdType", Integer.toString(calledIdType));
        return rets;
    }

    /**
     * Sends a TMO text message. Unlike the DMO path, it passes the calledIdType from handleMccMnc
     * to the platform and ignores the calledIdtype argument.
     */
    @Override
    public void sendTetraTMessage(int requestId, int aiservice, int calltype, int calledIdtype, int e2ee,
                                  String ssi, String msg, SDSListener.TetraTSendMessageListener listener) throws SDKException {
        try {

            int netMode = mTetraConfigurationManager.getTetraNetMode();
            // 1: DMO
            if (netMode == 1) {
                throw new SDKException("Current net mode is DMO.");
            }

            if (null == mTetraTSendMessageReceiver) {
                mTetraTSendMessageReceiver = new TetraTSendMessageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.evdenor.action.tetra_t_send_sds_reply");
                mContext.registerReceiver(mTetraTSendMessageReceiver, intentFilter);
            }

            Map<String, String> params = handleMccMnc(ssi);

            int calledMCC = Integer.parseInt(params.get("mcc"));
            int calledMNC = Integer.parseInt(params.get("mnc"));
            int calledSSI_GSSIT = Integer.parseInt(params.get("dest"));
            int calledIdType = Integer.parseInt(params.get("calledIdType"));
            Log.d("SDK","TMO, mcc:"+calledMCC  + ", mnc:"+calledMNC + ", dest:"+calledSSI_GSSIT);
            mTetraTSendMessageListener = listener;

            mTetraSDSManager.setTetraTSDSMessage(requestId, aiservice, calltype,
                    calledIdType, 0, 0, e2ee, calledMCC,
                    calledMNC, calledSSI_GSSIT, "", msg);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendTetraTMessage: " + e.getMessage());
        }
    }

    /**
     * Gives the platform four broadcast PendingIntents, each paired with a listener type code. All
     * four use request code 0, but their Intent actions differ, so getBroadcast returns four
     * distinct PendingIntents. FLAG_UPDATE_CURRENT makes repeat calls reuse and refresh existing
     * ones rather than create duplicates.
     */
    @Override
    public void registerTetraMessagePendingIntent() throws SDKException {
        PendingIntent tetra_dmo_send_report_pendingIntent = PendingIntent.getBroadcast(mContext,
                0, new Intent("com.evdenor.action.tetra_d_send_report_sdk"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mTetraSDSManager.registerTetraSDSManagerListener(
                                    6,
                                    tetra_dmo_send_report_pendingIntent);

        PendingIntent tetra_dmo_receive_pendingIntent = PendingIntent.getBroadcast(mContext,
                0, new Intent("com.evdenor.action.tetra_d_rev_sds_sdk"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mTetraSDSManager.registerTetraSDSManagerListener(
                                    1,
                                    tetra_dmo_receive_pendingIntent);

        PendingIntent tetra_tmo_send_report_pendingIntent = PendingIntent.getBroadcast(mContext,
                0, new Intent("com.evdenor.action.tetra_t_send_report_sdk"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mTetraSDSManager.registerTetraSDSManagerListener(
                                    8,
                                    tetra_tmo_send_report_pendingIntent);

        PendingIntent tetra_tmo_receive_pendingIntent = PendingIntent.getBroadcast(mContext,
                0, new Intent("com.evdenor.action.tetra_t_rev_sds_sdk"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mTetraSDSManager.registerTetraSDSManagerListener(
                                    2,
                                    tetra_tmo_receive_pendingIntent);

    }

    /**
     * Sends raw TMO short data. The checks run in order: net mode, payload size (at most 138
     * bytes), the ESN when the called ID type is 3 or 4, and the forward ESN when the forward
     * address type is 3. Only then is the platform structure built. A null payload or a null ESN
     * that needs checking throws inside the try and comes back as an SDKException.
     */
    @Override
    public void sendTetraTShortData(TetraTShortData data) throws SDKException {

        try {
            int netMode = mTetraConfigurationManager.getTetraNetMode();
            if (1 == netMode) {
                throw new SDKException("Current net mode is DMO.");
            }

            if (data.getData().length > 138) {
                throw new SDKException("Data must be less than or equal to 138 bytes.");
            }

            if((data.getCalledIdType()==3 || data.getCalledIdType()==4) && !isFormatRight(data.getEsn())){
                throw new SDKException("Esn must less than 24 decimal digits");
            }
            if(data.getForwardAddressType()==3&&!isFormatRight(data.getForwardESN()))
            {
                throw new SDKException("ForwardESN must less than 24 decimal digits");
            }

            // transferData also decides the E2EE flag by calling isTetraE2eeEnable with the called
            // ID type.
            DsTetraTSendShortData sendShortData = transferData(data);
            if (sendShortData == null) {
                throw new SDKException("dsData is null.");
            }
            Log.d("SDK", "dsData: " + sendShortData.toString());
            mTetraSDSManager.HRCPP_TETRA_T_SendShortData(sendShortData);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendTetraTShortData: " + e.getMessage());
        }

    }

    /**
     * Sends raw DMO short data after range checks. CallType and CalledIdType must each be 0 or 1,
     * Data may hold at most 140 bytes, and Ssi must be 0 to 16777215, the largest 24-bit value,
     * with 0 accepted. Mcc and Mnc are passed on without checks.
     */
    @Override
    public void sendTetraDShortData(int CallType, int CalledIdType, int Mcc, int Mnc, int Ssi, byte[] Data) throws SDKException {

        try {
            int netMode = mTetraConfigurationManager.getTetraNetMode();
            if (netMode == 0) {
                throw new SDKException("Current net mode is TMO.");
            }

            if ((CallType != 0 && CallType != 1)) {
                throw new SDKException("CallType must input 0 or 1.");
            }

            if ((CalledIdType != 0 && CalledIdType != 1)) {
                throw new SDKException("CalledIdType must input 0 or 1.");
            }

            if (Data.length > 140) {
                throw new SDKException("Data must be less than or equal to 140 bytes.");
            }

            if (Ssi < 0) {
                throw new SDKException("ssi must be more than 0. ");
            }

            if (Ssi > 16777215) {
                throw new SDKException("ssi must be less than or equal to 16777215 ");
            }
            // The E2EE flag is read at send time, so a change in configuration applies to the very
            // next send.
            int e2ee = isTetraDmoE2ee();
            mTetraSDSManager.HRCPP_TETRA_D_SendShortData(CallType, e2ee, CalledIdType, Mcc, Mnc, Ssi, Data);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendTetraDShortData: " + e.getMessage());
        }

    }

    /**
     * Registering again only replaces the stored listener; the shared mSDSListener is registered
     * once more with the platform. The DMO receive callback has no sub-ID filter.
     */
    @Override
    public void registerTetraDShortDataListener(SDSListener.TetraDShortDataListener listener) throws SDKException {
        try {
            mShortDataDListener = listener;
            mTetraSDSManager.registerTetraSDSManagerListener(mSDSListener);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("registerTetraDShortDataListener, " + e.getMessage());
        }
    }

    @Override
    public void unRegisterTetraDShortDataListener(SDSListener.TetraDShortDataListener listener) throws SDKException {
        try {
            // The shared mSDSListener is unregistered only when the TMO side is not using it; see
            // registerTetraDShortDataListener.
            mShortDataDListener = null;
            if (mShortDataTListener == null) {
                mTetraSDSManager.unregisterTetraSDSManagerListener(mSDSListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("unRegisterTetraDShortDataListener, " + e.getMessage());
        }
    }

    /**
     * Reads the PID from the TMO SDS application settings, and refuses in DMO mode. Unlike the
     * send methods, a platform failure here is not wrapped in an SDKException.
     */
    @Override
    public int getTetraTShortDataPID() throws SDKException {
        int netMode = mTetraConfigurationManager.getTetraNetMode();
        if (netMode == 1) {
            throw new SDKException("Current net mode is DMO.");
        }
        return mTetraSDSManager.tetra_t_SDSApplication_t().ShortDataApplicationPID;
    }

    /**
     * Returns true only for strings of at most 24 characters that are all digits. The empty string
     * passes, and a null esn throws.
     */
    public boolean isFormatRight(String esn){//esn 之需要输入0~9数字
        boolean flag = false;
        if (esn.length() > 24) {
            return flag;
        } else {
            for (int i = 0; i < esn.length(); i++) {
                if (!Character.isDigit(esn.charAt(i))) {
                    return flag;
                }
            }
        }
        return !flag;
    }
    /**
     * Returns the encoded byte count. For example, "ab" gives 4, and each character outside the
     * Basic Multilingual Plane counts 4 bytes.
     */
    private int getLength_UTF_16BE(String str) {
        byte[] temp = null;
        try {
            temp = str.getBytes("UTF-16BE"); // UTF-16BE
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp.length;
    }
    /**
     * get e2ee config, it only applies to TMO;
     *
     * @param CalledIdType: called identity type; 3 is PABX, 4 is PSTN.
     * @return  0 ,short data not allow to send E2EE
     *          1 ,short data allow to send E2EE
     */
    public int isTetraE2eeEnable(int CalledIdType){

        if (mTetraManager == null) {
            return 0;
        }

        int isSdsE2eeEnable=0;
        try{
            final int ENCRIPTION_SDSDATA = 1;//加密SDS数据
            final int ENCRIPTION_SDS_AND_VOICE_DATA = 2;//加密SDS和语音数据
            final int PROTOCAL_PABX = 3;
            final int PROTOCAL_PSTN = 4;

            int tetrenetmode = mTetraConfigurationManager.getTetraNetMode();
            // E2EEType from mTetraManager is only logged; the decision below uses E2EE_Type, which
            // is read for the current net mode.
            int E2EEType = mTetraManager.getTetraE2EEType();
            int E2EE_Type= mTetraConfigurationManager.Tetra_Get_E2EEType(tetrenetmode);
            boolean TMOE2EEEnable = mTetraConfigurationManager.getTetraE2EEMode(tetrenetmode) == 1;//enable :1 disale:0
            boolean SDSE2EEEnable  = mTetraSDSManager.tetra_t_SDSApplication_t().SDSApplicationE2EE == 1;//enable :1 disale:0
            int tetrenymode = mTetraManager.getTetraE2EEEncryptService();
            int  nb_tf_card_status = mCommonManager.getNBEncryptCardStatus();
            Log.i("SDK", "e2eeService:" + tetrenymode + ",e2EEType: " + E2EEType + " ,e2eeTypeFromMdm: " + E2EE_Type
                    + " ,callIdType: " + CalledIdType + " ,isTMOE2eeEnable:" +TMOE2EEEnable
                    + " ,isPidE2eeEnable: " + SDSE2EEEnable + " ,nbTFCardsStatus: " + nb_tf_card_status);
            if(TMOE2EEEnable && SDSE2EEEnable && (tetrenymode == ENCRIPTION_SDSDATA || tetrenymode == ENCRIPTION_SDS_AND_VOICE_DATA)){
                if(CalledIdType==PROTOCAL_PABX){
                    if(mTetraManager.getTetraConfigurationManager().TETRA_T_Get_PABXEncryption() != 1){
                        return 0;
                    }
                }
                if(CalledIdType==PROTOCAL_PSTN){
                    if(mTetraManager.getTetraConfigurationManager().TETRA_T_Get_PSTNEncryption() !=1){
                        return 0;
                    }
                }
               // types 0 and 2 additionally need a license
               if(E2EE_Type == 0 && mDspSecurityManager.getLicenseByIndex(200)){
                    isSdsE2eeEnable=1;
                }else if(E2EE_Type == 2 && mDspSecurityManager.getLicenseByIndex(403)){
                    isSdsE2eeEnable=1;
                }else if(E2EE_Type == 1) {
                    isSdsE2eeEnable = 1;
                }else{
                   if(mDspSecurityManager.isEnhancedE2eeEnable()){
                   }
                }
            }
        }catch (Exception e){
            Log.i("SDK", "isTetraE2eeEnable exception: " + e.getMessage());
            e.printStackTrace();
        }
        return isSdsE2eeEnable;
    }


    /**
     * get e2ee config , it only applies to DMO;
     *
     * @return  0 ,short data not allow to send E2EE
     *          1 ,short data allow to send E2EE
     */
    public int isTetraDmoE2ee() {

        if (mTetraManager == null) {
            return 0;
        }

        int isSdsE2eeEnable=0;
        try{
            final int ENCRIPTION_SDSDATA = 1;//加密SDS数据
            final int ENCRIPTION_SDS_AND_VOICE_DATA = 2;//加密SDS和语音数据

            int tetrenetmode = mTetraConfigurationManager.getTetraNetMode();
            int E2EE_Type = mTetraConfigurationManager.Tetra_Get_E2EEType(tetrenetmode);
            boolean TMOE2EEEnable = mTetraConfigurationManager.getTetraE2EEMode(tetrenetmode) == 1;//enable :1 disale:0
            boolean SDSE2EEEnable = mTetraSDSManager.getDmoSDSApplication_t().SDSApplicationE2EE == 1;//enable :1 disale:0
            int tetrenymode = mTetraManager.getTetraE2EEEncryptService();

            if ((tetrenymode == ENCRIPTION_SDSDATA || tetrenymode == ENCRIPTION_SDS_AND_VOICE_DATA)) {
                if(TMOE2EEEnable && SDSE2EEEnable){
                    isSdsE2eeEnable=1;
                }
            }

        }catch (Exception e){
            Log.i("SDK", "isTetraE2eeEnable exception: " + e.getMessage());
            e.printStackTrace();
        }
        return isSdsE2eeEnable;
    }

    /**
     * Copies the SDK short-data bean into the platform structure. The object is created first, so
     * this method returns a non-null result even when a later step throws.
     */
    private DsTetraTSendShortData transferData(TetraTShortData data){

        int E2EEnable = isTetraE2eeEnable(data.getCalledIdType());
        Log.d("SDK", "[dev0001] transferData e2ee:"+ E2EEnable);
        DsTetraTSendShortData dsData = null;
        try {
            dsData = new DsTetraTSendShortData();
            dsData.CallType = data.getCallType();
            dsData.CalledIdType = data.getCalledIdType();
            dsData.E2EE = E2EEnable;
            dsData.SSI = data.getSsi();
            dsData.SNA = data.getSna();
            dsData.TLUsed = data.getTlUsed();
            dsData.Data = data.getData();
            // The length always matches the payload array, whatever length the caller's bean
            // reports.
            dsData.Length = data.getData().length;
            if(data.getEsn()!= null ){
                try {
                    // ESN digits go to the platform as ASCII bytes, one byte per digit, so the
                    // count equals the string length. For example, "1234" gives 4.
                    dsData.ESN = data.getEsn().getBytes("US-ASCII");
                    dsData.NumOfCalledESN = dsData.ESN.length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
            }else{
                dsData.ESN = null;
                dsData.NumOfCalledESN = 0;
            }
            // The caller's sub ID is sent as the short-data PID.
            dsData.PID = data.getSubId();
            dsData.DeliveryReportRequest = data.getDeliveryReportRequest();
            dsData.ServiceSelection = data.getServiceSelection();
            dsData.StorageForwardControl = data.getStorageForwardControl();
            dsData.ValidityPeriod = data.getValidityPeriod();

            // only validates the SSI; the parsed values are not used
            Map<String, String> params = handleMccMnc(data.getSsi() + "");
            int calledMCC = Integer.parseInt(params.get("mcc"));
            int calledMNC = Integer.parseInt(params.get("mnc"));
            int calledSSI_GSSIT = Integer.parseInt(params.get("dest"));
            int calledIdType = Integer.parseInt(params.get("calledIdType"));
            // MCC and MNC come straight from the caller's bean, not from the number split above.
            dsData.Mcc = data.getMcc();
            dsData.Mnc = data.getMnc();

            dsData.ForwardAddressType = data.getForwardAddressType();
            dsData.ForwardSNA = data.getForwardSNA();
            dsData.ForwardMcc = data.getForwardMcc();
            dsData.ForwardMnc = data.getForwardMnc();
            dsData.ForwardSsi = data.getForwardSsi();

            if(data.getForwardESN()!= null){
                try {
                    dsData.ForwardESN = data.getForwardESN().getBytes("US-ASCII");
                    dsData.NumOfForwardESN = dsData.ForwardESN.length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                dsData.ForwardESN = null;
                dsData.NumOfForwardESN = 0;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.d("SDK", "transferData: " + e.getMessage());
        } catch (SDKException e) {
            e.printStackTrace();
            Log.d("SDK", "transferData: " + e.getMessage());
        }
        return dsData;
    }

    /**
     * Sets the sub-ID filter before registering, so data received after registration is already
     * checked against the new value.
     */
    @Override
    public void registerTetraTShortDataListener(SDSListener.TetraTShortDataListener listener, int SubID) throws SDKException {
        try {
            mSubID = SubID;
            mShortDataTListener = listener;
            mTetraSDSManager.registerTetraSDSManagerListener(mSDSListener);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("registerTetraTShortDataListener, " + e.getMessage());
        }
    }

    /**
     * Clears the TMO listener; the shared platform registration stays while a DMO listener
     * remains.
     */
    @Override
    public void unRegisterTetraTShortDataListener(SDSListener.TetraTShortDataListener listener) throws SDKException {
        try {
            mShortDataTListener = null;
            if (mShortDataDListener == null) {
                mTetraSDSManager.unregisterTetraSDSManagerListener(mSDSListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("unRegisterTetraTShortDataListener, " + e.getMessage());
        }
    }

    /**
     * Expects the platform's CInt3Pracel; any other Parcelable type throws ClassCastException. The
     * three ints are copied in order into the SDK type.
     */
    @Override
    public CInt3Pracel getTetraDSendReport(Parcelable parcelable) {
        android.dsp.bean.CInt3Pracel dsPara = (android.dsp.bean.CInt3Pracel)parcelable;
        CInt3Pracel para = new CInt3Pracel(dsPara.mInt1,dsPara.mInt2,dsPara.mInt3);
        return para;
    }

    /**
     * Field-by-field copy of a received DMO message into the SDK bean, which has the same field
     * names. The parcelable must be the platform DuTetraDReceiveSDS.
     */
    @Override
    public DuTetraDReceiveSDS getTetraDReceiveMsg(Parcelable parcelable) {
        android.dsp.tetra.bean.DuTetraDReceiveSDS dsPara = (android.dsp.tetra.bean.DuTetraDReceiveSDS )parcelable;
        DuTetraDReceiveSDS para = new DuTetraDReceiveSDS();
        para.serialNum = dsPara.serialNum;
        para.year = dsPara.year;
        para.month = dsPara.month;
        para.day = dsPara.day;
        para.hour = dsPara.hour;
        para.minute = dsPara.minute;
        para.second = dsPara.second;
        para.reserve = dsPara.reserve ;
        para.E2EEncryption = dsPara.E2EEncryption;
        para.modeType = dsPara.modeType ;
        para.mccCalled = dsPara.mccCalled;
        para.mncCalled = dsPara.mncCalled;
        para.issi_gssiCalled = dsPara.issi_gssiCalled;
        para.callingTSIType = dsPara.callingTSIType;
        para.mccCalling = dsPara.mccCalling;
        para.mncCalling = dsPara.mncCalling;
        para.issi_gssiCalling = dsPara.issi_gssiCalling;
        para.numCallingEsn  = dsPara.numCallingEsn ;
        para.callingESN = dsPara.callingESN;
        para.ack = dsPara.ack;
        para.priorityLevel = dsPara.priorityLevel;
        para.AIEncryption = dsPara.AIEncryption;
        para.communicationType = dsPara.communicationType;
        para.getwayMacc = dsPara.getwayMacc;
        para.getwayMnc = dsPara.getwayMnc;
        para.getwayAdd = dsPara.getwayAdd;
        para.dataLength = dsPara.dataLength;
        para.data = dsPara.data;
        return para;
    }

    /**
     * The three report fields are passed to the SDK constructor in the order sdsReport,
     * sdsInstance, localDeliverStatus.
     */
    @Override
    public DuTetraTSendReport getTetraTSendReport(Parcelable parcelable) {
        android.dsp.tetra.bean.DuTetraTSendReport dsPara = (android.dsp.tetra.bean.DuTetraTSendReport )parcelable;
        return new DuTetraTSendReport(dsPara.sdsReport,dsPara.sdsInstance,dsPara.localDeliverStatus);
    }

    /**
     * Field-by-field copy of a received TMO message into the SDK bean. The parcelable must be the
     * platform DuTetraTReceiveSDS.
     */
    @Override
    public DuTetraTReceiveSDS getTetraTReceiveMsg(Parcelable parcelable) {
        android.dsp.tetra.bean.DuTetraTReceiveSDS dsPara = (android.dsp.tetra.bean.DuTetraTReceiveSDS)parcelable;
        DuTetraTReceiveSDS para = new DuTetraTReceiveSDS();
        para.serialNum = dsPara.serialNum;
        para.year = dsPara.year;
        para.month = dsPara.month;
        para.day = dsPara.day;
        para.hour = dsPara.hour;
        para.minute = dsPara.minute;
        para.second = dsPara.second;
        para.E2EEncryption = dsPara.E2EEncryption;//reserv
        para.sequenceNum = dsPara.sequenceNum;
        para.maxNumOfMessage = dsPara.maxNumOfMessage;
        para.aiService = dsPara.aiService;
        para.callingPartIdentity = dsPara.callingPartIdentity;
        para.ssiCalling = dsPara.ssiCalling;
        para.mccCalling = dsPara.mccCalling;
        para.mncCalling = dsPara.mncCalling;
        para.snaCalling = dsPara.snaCalling;
        para.externalSubscriberNumberCalling = dsPara.externalSubscriberNumberCalling;
        para.calledPartIdentity = dsPara.calledPartIdentity;
        para.ssiCalled = dsPara.ssiCalled;
        para.mccCalled = dsPara.mccCalled;
        para.mncCalled = dsPara.mncCalled;
        para.snaCalled = dsPara.snaCalled;
        para.externalSubscriberNumberCalled = dsPara.externalSubscriberNumberCalled;
        para.dataLength = dsPara.dataLength;
        para.data = dsPara.data;
        return para;
    }

    /**
     * Handles one DMO send reply, then unregisters itself so the next send registers a fresh
     * receiver. If no listener is set, the broadcast is ignored and the receiver stays registered.
     */
    private class TetraDSendMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTetraDSendMessageListener != null) {
                // -1 is reported when the broadcast carries no "result" extra.
                int result = intent.getIntExtra("result", -1);
                mTetraDSendMessageListener.onCallback(result);
                if (null != mTetraDSendMessageReceiver) {
                    mContext.unregisterReceiver(mTetraDSendMessageReceiver);
                    mTetraDSendMessageReceiver = null;
                }
            }
        }
    }

    /**
     * The TMO counterpart of the DMO reply receiver. It works the same way: one callback, then it
     * unregisters itself.
     */
    private class TetraTSendMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTetraTSendMessageListener != null) {
                int result = intent.getIntExtra("result", -1);
                mTetraTSendMessageListener.onCallback(result);
                if (null != mTetraTSendMessageReceiver) {
                    mContext.unregisterReceiver(mTetraTSendMessageReceiver);
                    mTetraTSendMessageReceiver = null;
                }
            }
        }
    }

    /**
     * Does not unregister after a reply, so every later format broadcast reaches the current get
     * listener. That includes replies to set requests, because both use the same action.
     */
    private class TetraPGetSDSFormatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTetraPGetSDSFormatListener != null) {
                int result = intent.getIntExtra("result", -1);
                int mResult_sol_data = intent.getIntExtra("result_sol_data", -1);
                mTetraPGetSDSFormatListener.onCallback(result, mResult_sol_data);
            }
        }
    }

    /**
     * One-shot like the send receivers: it unregisters after the first reply that finds a
     * listener.
     */
    private class TetraPSetSDSFormatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTetraPSetSDSFormatListener != null) {
                int result = intent.getIntExtra("result", -1);
                mTetraPSetSDSFormatListener.onCallback(result);
                if (null != mTetraPSetSDSFormatReceiver) {
                    mContext.unregisterReceiver(mTetraPSetSDSFormatReceiver);
                    mTetraPSetSDSFormatReceiver = null;
                }
            }
        }
    }

    /**
     * Registered with the platform by both register*ShortDataListener methods. Each callback first
     * runs the superclass handler, then forwards to the TMO or DMO listener if one is set.
     */
    TetraSDSManagerListener mSDSListener = new TetraSDSManagerListener() {

        @Override
        public void HRCPP_TETRA_T_SendShortData_Reply(int result) {
            super.HRCPP_TETRA_T_SendShortData_Reply(result);
            if (mShortDataTListener != null) {
                mShortDataTListener.sendShortDataReply(result);
            }
        }

        @Override
        public void HRCPP_TETRA_T_Broadcast_SendShortDataResult(int result) {
            super.HRCPP_TETRA_T_Broadcast_SendShortDataResult(result);
            if (mShortDataTListener != null) {
                mShortDataTListener.sendShortDataResult(result);
            }
        }

        @Override
        public void HRCPP_TETRA_T_Broadcast_ReceivedShortData( DsTetraTReceivedShortData reveiveData) {
            super.HRCPP_TETRA_T_Broadcast_ReceivedShortData(reveiveData);

            if (mShortDataTListener != null) {
                // Delivers only when the incoming SubID equals mSubID and is 4 or above 200. For
                // example, with mSubID 201, data with SubID 201 is delivered and data with SubID 4
                // is dropped.
                if  ((reveiveData.SubID== 4 ||  reveiveData.SubID>200) &&
                        (reveiveData.SubID==mSubID)   ){
                    // Copies the platform structure into the SDK bean of the same simple name,
                    // which is why the fully qualified name is used here.
                    com.evdenor.api.base.bean.DsTetraTReceivedShortData data = new com.evdenor.api.base.bean.DsTetraTReceivedShortData();
                    data.E2EEncryption = reveiveData.E2EEncryption;
                    data.CallingIdType = reveiveData.CallingIdType;
                    data.CallingSsi = reveiveData.CallingSsi;
                    data.CallingMcc = reveiveData.CallingMcc;
                    data.CallingMnc = reveiveData.CallingMnc;
                    data.NumOfCallingESN = reveiveData.NumOfCallingESN;
                    data.CallingESN = reveiveData.CallingESN;
                    data.CalledIdType = reveiveData.CalledIdType;
                    data.CalledSsi = reveiveData.CalledSsi;
                    data.CalledMcc = reveiveData.CalledMcc;
                    data.CalledMnc = reveiveData.CalledMnc;
                    data.CalledSNA = reveiveData.CalledSNA;
                    data.NumOfCalledESN = reveiveData.NumOfCalledESN;
                    data.CalledESN = reveiveData.CalledESN;
                    data.Length = reveiveData.Length;
                    data.SubID = reveiveData.SubID;
                    data.Data = reveiveData.Data;
                    mShortDataTListener.receivedShortData(data);
                }
            }
        }

        @Override
        public void HRCPP_TETRA_D_SendShortData_Reply(int Result) {
            super.HRCPP_TETRA_D_SendShortData_Reply(Result);
            if (mShortDataDListener != null)
                mShortDataDListener.sendShortDataReply(Result);
        }

        @Override
        public void HRCPP_TETRA_D_Broadcast_SendShortDataResult(int SDSReport) {
            super.HRCPP_TETRA_D_Broadcast_SendShortDataResult(SDSReport);
            if (mShortDataDListener != null)
                mShortDataDListener.sendShortDataResult(SDSReport);
        }

        // DMO received data has no sub-ID filter; every packet goes to the DMO listener, wrapped
        // in a TetraDReceiveShortMessage.
        @Override
        public void HRCPP_TETRA_D_Broadcast_ReceivedShortData(int E2EEncryption, int CallingIdType, int CallingMcc, int CallingMnc, int CallingSsi, int CalledIdType, int CalledMcc, int CalledMnc, int CalledSsi, byte[] Data) {
            super.HRCPP_TETRA_D_Broadcast_ReceivedShortData(E2EEncryption, CallingIdType, CallingMcc, CallingMnc, CallingSsi, CalledIdType, CalledMcc, CalledMnc, CalledSsi, Data);
            if (mShortDataDListener != null) {
                mShortDataDListener.receivedShortData(new TetraDReceiveShortMessage(E2EEncryption, CallingIdType, CallingMcc, CallingMnc, CallingSsi, CalledIdType, CalledMcc, CalledMnc, CalledSsi, Data));
            }
        }
    };
}
