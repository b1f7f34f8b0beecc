/*
 * Drives a local-socket link to a UART bridge through which a host reads or rewrites the device's
 * settings: account, server address, dealer credentials, up to five Wi-Fi networks and an APN.
 * openUartDevice connects, sends the baud-rate index and starts DataReceiveThread, which polls the
 * socket and posts each chunk to the service's handler. There a small state machine answers the
 * host's two-byte handshake, sends the stored dealer credentials through verify, and on the host's
 * reply either sends readData's report or collects a length-prefixed key=value text and applies
 * it. The Wi-Fi slot files on external storage, wifiSsidMap and needRemoveSsids together track
 * which networks are configured, so that the ones that drop out get disabled in reRemoveWifi.
 */
package com.jaltatix.util;

import android.content.Context;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.ApnNode;
import com.jaltatix.entity.UserPassword;
import com.jaltatix.entity.WifiData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class UartDevice {

    private final String TAG = "UartDevice";
    /**
     * Name of the socket in Android's reserved local namespace that openUartDevice connects to.
     */
    private final String SOCKET_NAME = "uartparadown";

    /**
     * Created fresh by each openUartDevice call and set to null by closeUartDevice.
     */
    private LocalSocket client;

    private LocalSocketAddress address;

    /**
     * Progress of the exchange with the host: IDLE, then handshake success or failure, then verify
     * success or failure, then WriteEnd once a write payload has been applied.
     */
    private final int Status_IDLE = 0;

    private final int Status_HandshakeSuccess = 1;

    private final int Status_HandshakeFailed = 2;

    private final int Status_VerifySuccess = 3;

    private final int Status_VerifyFailed = 4;

    private final int Status_WriteEnd = 5;

    /**
     * Read and written by openUartDevice and by the runnables that DataReceiveThread posts to the
     * service handler.
     */
    private int currentStatus;

    /**
     * Session mode picked by the handshake: Read makes the device send its settings, Write makes
     * it accept new ones.
     */
    private final int Type_None = 0;
    private final int Type_Read = 1;
    private final int Type_Write = 2;

    private int currentType;

    private InputStream m_socketIn = null;

    private OutputStream m_socketOut = null;

    private PocService service;

    private WifiAdmin wifiAdmin;

    /**
     * Loop condition of DataReceiveThread; clearing it stops the thread at its next check.
     */
    private boolean isConnected = false;

    /**
     * Attempt counter for openUartDevice, reset to 1 on each call and capped at 10.
     */
    private int connetTime = 1;

    /**
     * SSID held by each of the five slots 0 to 4, or null if the slot is empty; reRemoveWifi keeps
     * every network whose SSID appears here.
     */
    private HashMap<Integer,String> wifiSsidMap = new HashMap<>();

    /**
     * SSIDs that may need disabling after a write: slot SSIDs replaced by saveWifiFile, plus the
     * current network added by reRemoveWifi.
     */
    private ArrayList<String> needRemoveSsids = new ArrayList<>();

    /**
     * Gathers write-mode chunks until the whole length-prefixed payload is in; reset when
     * verification succeeds.
     */
    private ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();

    /**
     * Seeds all five slots with null, then fills them from wifi0.txt to wifi4.txt, so slots whose
     * file is missing or has no SSID line stay empty.
     */
    public UartDevice(PocService service){
        this.service = service;
        wifiAdmin = new WifiAdmin(this.service);
        wifiSsidMap.put(0,null);
        wifiSsidMap.put(1,null);
        wifiSsidMap.put(2,null);
        wifiSsidMap.put(3,null);
        wifiSsidMap.put(4,null);
        updateSsid("wifi0.txt");
        updateSsid("wifi1.txt");
        updateSsid("wifi2.txt");
        updateSsid("wifi3.txt");
        updateSsid("wifi4.txt");
    }

    /**
     * Each line is split on "="; the value is kept only when there are exactly two parts, so
     * "ssid0=Home" gives "Home" while "ssid0=" or "ssid0=a=b" gives "". Keys are matched by
     * prefix, so any key beginning with ssid0 lands in slot 0, and later lines overwrite earlier
     * ones.
     */
    private void updateSsid(String name) {
        String wifi = CommonUtil.readFileContent(Environment.getExternalStorageDirectory()+"/"+name);
        if(!TextUtils.isEmpty(wifi)) {
                 String lines[] = wifi.split("\\r?\\n");
                 for(String line:lines){
                    Log.e(TAG,"line: "+line.trim().split("=")[0]);
                    String valueStr=line.trim();
                    String[] keyValue=valueStr.split("=");
                    String key=keyValue[0];
                    String value="";
                    if(keyValue.length==2){
                        value=keyValue[1];
                    }
                     if (key.startsWith("ssid0")) {
                         wifiSsidMap.put(0,value);
                     } else if (key.startsWith("ssid1")) {
                         wifiSsidMap.put(1,value);
                     } else if (key.startsWith("ssid2")) {
                         wifiSsidMap.put(2,value);
                     } else if (key.startsWith("ssid3")) {
                         wifiSsidMap.put(3,value);
                     } else if (key.startsWith("ssid4")) {
                         wifiSsidMap.put(4,value);
                    }
                 }
        }
    }

    /**
     * Returns true only if the socket connects and the baud-rate command byte is written within
     * ten attempts; an unsupported rate returns false before any connection attempt.
     */
    public boolean openUartDevice(int baudRate){
        int bufferTmp;
        currentStatus = Status_IDLE;
        currentType = Type_None;
        client = new LocalSocket();
        address = new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);
        byte[] commandTmp = new byte[1];
        // The command byte is the rate's index in this table, e.g. 115200 is at index 6, so byte 6
        // is sent.
        int [] supportBaudRate = {2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600};

        for(bufferTmp = 0; bufferTmp < 10; bufferTmp ++){
            if(supportBaudRate[bufferTmp] == baudRate){
                commandTmp[0] = (byte)bufferTmp;
                break;
            }
        }

        isConnected = false;
        connetTime = 1;

        // The loop ends with bufferTmp at 10 only when no entry matched.
        if(bufferTmp == 10)
            return false;

        // Attempts follow one another with no pause; each failure raises connetTime, and after the
        // tenth the loop ends with isConnected still false.
        while (!isConnected && connetTime<=10) {
            try {
                //write open fd command (initial).
                Log.i(TAG, "Try to connect socket;ConnectTime:" + connetTime);
                client.connect(address);
                m_socketIn = client.getInputStream();
                m_socketOut = client.getOutputStream();
                m_socketOut.write(commandTmp);
                Log.i(TAG, "openUartDevice:write:" + commandTmp[0]);
                isConnected = true;
                // The receive thread starts only after the streams are set and isConnected is
                // true, since its loop and reads rely on both.
                DataReceiveThread dataReceiveThread = new DataReceiveThread();
                dataReceiveThread.start();
                Log.i(TAG,"openUartDevice:success");
                break;
            } catch (Exception e) {
                connetTime++;
                isConnected = false;
                Log.i(TAG, "openUartDevice:Connect fail："+e.getMessage());
            }
        }

        return isConnected;
    }

    /**
     * isConnected is cleared before closing so DataReceiveThread leaves its loop; a null client
     * means nothing is open and only the flag changes.
     */
    public void closeUartDevice(){
        try {
            isConnected = false;
            if(client == null)
                return;
            client.close();
            client = null;
        } catch (IOException e) {
            Log.i(TAG,"closeUartDevice:"+e.getMessage());
        }
    }

    /**
     * Returns -1 when not connected or when the write throws; otherwise returns buffer.length,
     * which matches byteCount for every caller here since each passes its whole array.
     */
    public int writeUartDevice(byte[] buffer, int byteCount){
        int bufferTmp;
        if(!isConnected)
            return -1;
        try {
            m_socketOut.write(buffer, 0, byteCount);
            bufferTmp = buffer.length;
            Log.d(TAG,"writeUartDevice:socket msg send...");
        } catch (IOException e) {
            bufferTmp = -1;
            Log.i(TAG,"writeUartDevice:"+e.getMessage());
        }
        return bufferTmp;
    }

    /**
     * Returns 0 when not connected, -1 on an IOException, and otherwise what InputStream.read
     * gives, which is -1 at end of stream.
     */
    public int readUartDevice(byte[] buffer){
        int bufferLength = 0;
        if(!isConnected)
            return bufferLength;
        try {
            bufferLength = m_socketIn.read(buffer);
            Log.i(TAG,"readUartDevice:"+bufferLength);
        } catch (IOException e) {
            bufferLength = -1;
            Log.i(TAG,"readUartDevice:"+e.getMessage());
        }

        return bufferLength;
    }

    /**
     * Description:availableReadUartDevicedata
     * @return  bufferLength
    */
    public int availableReadUartDevicedata(){
        int bufferLength = 0;
        try {
            bufferLength = m_socketIn.available();
        } catch (IOException e) {
            Log.i(TAG,"IOException:" + e.getMessage());
            bufferLength = -1;
        }
        return bufferLength;
    }

    /**
     * One-byte positive reply to the host's handshake; verify follows it right away.
     */
    public void handshakeSuccess(){
        Log.e(TAG,"handshakeSuccess");
        writeUartDevice(new byte[]{(byte) 0x4b},1);
    }

    /**
     * Polls the socket about once a second while isConnected holds, reading at most 1024 bytes per
     * pass. Each chunk is copied to an exact-length array and handled on the service handler's
     * thread, so the state machine and writeBuffer are driven from that thread only. Exceptions in
     * the loop are logged and polling goes on.
     */
    class DataReceiveThread extends Thread {
        @Override
        public void run() {
            int length = 0;
            byte[] buffer = new byte[1024];
            while (isConnected) {
                try {
                    if(availableReadUartDevicedata()>0) {
                        length = m_socketIn.read(buffer);
                        Log.e(TAG,"read: "+length);
                        // A fresh array per chunk is needed because buffer is reused by the next
                        // read while the posted runnable may not have run yet.
                        byte data[]=new byte[length];
                        System.arraycopy(buffer, 0, data, 0, length);
                        final byte[] finalBuffer = data;
                        final int finalBusLeng = length;
                        service.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                               // Any chunk of exactly two bytes is taken as a handshake whatever
                               // the current state, so it starts a new exchange; first byte 89
                               // with 2 picks read mode, 89 with 3 picks write mode, anything else
                               // is refused.
                               if (finalBusLeng == 2) {
                                   byte[] dataBuff = finalBuffer;
                                   byte head1 = dataBuff[0];
                                   byte head2 = dataBuff[1];
                                   Log.e(TAG, "head1: " + head1);
                                   Log.e(TAG, "head2: " + head2);
                                   if (head1 == 89 && head2 == 2) {
                                       handshakeSuccess();
                                       // Order matters: the handshake reply is written before the
                                       // credential frame from verify, and only then is the state
                                       // moved on.
                                       verify();
                                       currentStatus = Status_HandshakeSuccess;
                                       currentType = Type_Read;
                                       Log.e(TAG, "Type_Read");
                                   } else if (head1 == 89 && head2 == 3) {
                                       handshakeSuccess();
                                       verify();
                                       currentStatus = Status_HandshakeSuccess;
                                       currentType = Type_Write;
                                       Log.e(TAG, "Type_Write");
                                   } else {
                                       handshakeFailed();
                                       currentStatus = Status_HandshakeFailed;
                                   }
                               } else if (currentStatus == Status_HandshakeSuccess) {
                                   byte[] dataBuff = finalBuffer;
                                   byte head1 = dataBuff[0];
                                   Log.e(TAG, "head1: " + head1);
                                   if (head1 == 79) {
                                       currentStatus = Status_VerifySuccess;
                                       // Clears any bytes left from an earlier session so the
                                       // write payload starts at its length prefix.
                                       writeBuffer.reset();
                                       Log.e(TAG, "VerifySuccess");
                                       if (currentType == Type_Read) {
                                           readData();
                                       }
                                   } else if (head1 == 69) {
                                       currentStatus = Status_VerifyFailed;
                                       Log.e(TAG, "VerifyFailed");
                                   }
                               } else if (currentStatus == Status_VerifySuccess) {
                                   // In read mode nothing more is expected once readData has been
                                   // sent, so chunks arriving in VerifySuccess are ignored unless
                                   // the session is in write mode.
                                   if (currentType == Type_Write) {
                                       writeBuffer.write(finalBuffer, 0, finalBusLeng);
                                       byte[] received = writeBuffer.toByteArray();
                                       // Waits until the buffer holds the 4-byte length prefix
                                       // plus at least that many bytes. With a prefix of 100,
                                       // chunks of 60 and 50 bytes give 56 body bytes after the
                                       // first, which returns, and 106 after the second, which
                                       // goes on.
                                       if (received.length < 4 || received.length - 4 < ByteUtil.bytes2Int(received, 0)) {
                                           return;
                                       }
                                       byte[] sizeBytes = new byte[4];
                                       // The content is every byte after the prefix, including any
                                       // beyond the announced size.
                                       byte[] contentBytes = new byte[received.length - 4];
                                       System.arraycopy(received, 0, sizeBytes, 0, 4);
                                       System.arraycopy(received, 4, contentBytes, 0, contentBytes.length);
                                       int size = ByteUtil.bytes2Int(sizeBytes, 0);
                                       String content = new String(contentBytes);
                                       Log.e(TAG, "size: " + size);
                                       Log.e(TAG, "content: " + content.length());
                                       String lines[] = content.split("\\r?\\n");
                                       // One holder for each target: the account, five Wi-Fi slots
                                       // and an APN seeded with the SIM operator; fields the
                                       // payload doesn't mention stay unset.
                                       UserPassword userPassword = new UserPassword();
                                       WifiData wifiData0 = new WifiData();
                                       WifiData wifiData1 = new WifiData();
                                       WifiData wifiData2 = new WifiData();
                                       WifiData wifiData3 = new WifiData();
                                       WifiData wifiData4 = new WifiData();
                                       TelephonyManager tm = (TelephonyManager)service.getSystemService(Context.TELEPHONY_SERVICE);
                                       ApnNode apnNode = new ApnNode("APN",tm.getSimOperator());
                                       String serverIp = null;
                                       String dis_user = null;
                                       String dis_pwd = null;
                                       // Same key=value splitting as updateSsid, but keys must
                                       // match exactly; cipher keys with an empty value are
                                       // skipped so Integer.valueOf is never given "".
                                       for (String line : lines) {
                                           Log.e(TAG, "line: " + line.trim().split("=")[0]);
                                           String valueStr = line.trim();
                                           String[] keyValue = valueStr.split("=");
                                           String key = keyValue[0];
                                           String value = "";
                                           if (keyValue.length == 2) {
                                               value = keyValue[1];
                                           }
                                           if (key.equals("user")) {
                                               userPassword.setUser(value);
                                           } else if (key.equals("pwd")) {
                                               userPassword.setPwd(value);
                                           } else if (key.equals("url")) {
                                               serverIp = value;
                                           } else if (key.equals("dis_user")) {
                                               dis_user = value;
                                           } else if (key.equals("dis_pwd")) {
                                               dis_pwd = value;
                                           } else if (key.equals("ssid0")) {
                                               wifiData0.setSsid(value);
                                           } else if (key.equals("wifipwd0")) {
                                               wifiData0.setWifipwd(value);
                                           } else if (key.equals("wificipther0") && !TextUtils.isEmpty(value)) {
                                               wifiData0.setWificipther(Integer.valueOf(value));
                                           } else if (key.equals("ssid1")) {
                                               wifiData1.setSsid(value);
                                           } else if (key.equals("wifipwd1")) {
                                               wifiData1.setWifipwd(value);
                                           } else if (key.equals("wificipther1") && !TextUtils.isEmpty(value)) {
                                               wifiData1.setWificipther(Integer.valueOf(value));
                                           } else if (key.equals("ssid2")) {
                                               wifiData2.setSsid(value);
                                           } else if (key.equals("wifipwd2")) {
                                               wifiData2.setWifipwd(value);
                                           } else if (key.equals("wificipther2") && !TextUtils.isEmpty(value)) {
                                               wifiData2.setWificipther(Integer.valueOf(value));
                                           } else if (key.equals("ssid3")) {
                                               wifiData3.setSsid(value);
                                           } else if (key.equals("wifipwd3")) {
                                               wifiData3.setWifipwd(value);
                                           } else if (key.equals("wificipther3") && !TextUtils.isEmpty(value)) {
                                               wifiData3.setWificipther(Integer.valueOf(value));
                                           } else if (key.equals("ssid4")) {
                                               wifiData4.setSsid(value);
                                           } else if (key.equals("wifipwd4")) {
                                               wifiData4.setWifipwd(value);
                                           } else if (key.equals("wificipther4") && !TextUtils.isEmpty(value)) {
                                               wifiData4.setWificipther(Integer.valueOf(value));
                                           } else if (key.equals("apn_apn")) {
                                               apnNode.setApn(value);
                                           } else if (key.equals("apn_proxy")) {
                                               apnNode.setProxy(value);
                                           } else if (key.equals("apn_port")) {
                                               apnNode.setPort(value);
                                           } else if (key.equals("apn_user")) {
                                               apnNode.setUser(value);
                                           } else if (key.equals("apn_server")) {
                                               apnNode.setServer(value);
                                           } else if (key.equals("apn_password")) {
                                               apnNode.setPassword(value);
                                           } else if (key.equals("apn_mmsc")) {
                                               apnNode.setMmsc(value);
                                           } else if (key.equals("apn_mmsproxy")) {
                                               apnNode.setMmsproxy(value);
                                           } else if (key.equals("apn_mmsport")) {
                                               apnNode.setMmsport(value);
                                           } else if (key.equals("apn_mcc")) {
                                               apnNode.setMcc(value);
                                           } else if (key.equals("apn_mnc")) {
                                               apnNode.setMnc(value);
                                           } else if (key.equals("apn_type")) {
                                               apnNode.setType(value);
                                           } else if (key.equals("apn_authtype")) {
                                               apnNode.setAuthtype(value);
                                           }
                                       }

                                       //process dis_user
                                       if (dis_user != null && dis_user.length() <= 16) {
                                           String dis_user_sp = AndroidUtil.loadSharedPreferences(service, Constant.DisUser, Constant.getDefaultDisUser());
                                           Log.i(TAG, "DisUser: "+dis_user_sp + "dis_user: "+dis_user);
                                           if (dis_user_sp != null && dis_user_sp.equals(dis_user)) {
                                           } else {
                                               AndroidUtil.saveSharedPreferences(service, Constant.DisUser, dis_user);
                                               service.voice(service.getString(R.string.WritedDealerAccountSuccessfully), false);
                                           }
                                       }

                                       //process dis_pwd
                                       if (dis_pwd != null && dis_pwd.length() <= 16) {
                                           String dis_pwd_sp = AndroidUtil.loadSharedPreferences(service, Constant.DisPwd, Constant.getDefaultDisPwd());
                                           if (dis_pwd_sp != null && dis_pwd_sp.equals(dis_pwd)) {
                                           } else {
                                               AndroidUtil.saveSharedPreferences(service, Constant.DisPwd, dis_pwd);
                                               service.voice(service.getString(R.string.WritedDealerPasswordSuccessfully), false);
                                           }
                                       }
                                       // Cleared before the slots are processed so only SSIDs
                                       // replaced in this write are checked by reRemoveWifi.
                                       needRemoveSsids.clear();

                                       //process wifi0
                                       if (wifiData0.getSsid() != null) {
                                           int netid = addWIFI(wifiData0);
                                           if (netid >= 0) {
                                               saveWifiFile(0, wifiData0);
                                           }
                                       } else {
                                           clearWifiFileInfo(0);
                                       }

                                       //process wifi1
                                       if (wifiData1.getSsid() != null) {
                                           int netid = addWIFI(wifiData1);
                                           if (netid >= 0) {
                                               saveWifiFile(1, wifiData1);
                                           }
                                       } else {
                                           clearWifiFileInfo(1);
                                       }

                                       //process wifi2
                                       if (wifiData2.getSsid() != null) {
                                           int netid = addWIFI(wifiData2);
                                           if (netid >= 0) {
                                               saveWifiFile(2, wifiData2);
                                           }
                                       } else {
                                           clearWifiFileInfo(2);
                                       }

                                       //process wifi3
                                       if (wifiData3.getSsid() != null) {
                                           int netid = addWIFI(wifiData3);
                                           if (netid >= 0) {
                                               saveWifiFile(3, wifiData3);
                                           }
                                       } else {
                                           clearWifiFileInfo(3);
                                       }

                                       //process wifi4
                                       if (wifiData4.getSsid() != null) {
                                           int netid = addWIFI(wifiData4);
                                           if (netid >= 0) {
                                               saveWifiFile(4, wifiData4);
                                           }
                                       } else {
                                           clearWifiFileInfo(4);
                                       }
                                       // Runs after all five slots so wifiSsidMap already holds
                                       // the new SSIDs when deciding which networks to disable.
                                       reRemoveWifi();

                                       //process apn
                                       if (apnNode.getApn() != null && AndroidUtil.HasSimCard(service)) {
                                           setApn(apnNode);
                                           saveApnFile(apnNode);

                                       }

                                       //process account
                                       if (!TextUtils.isEmpty(userPassword.getUser()) || !TextUtils.isEmpty(userPassword.getPwd())) {
                                           Log.e(TAG, "write account password:" + userPassword.getUser());
                                           service.setV2(userPassword.getUser(), userPassword.getPwd(), null, 0);
                                       }
                                       // A new server address is saved and followed by a login
                                       // check.
                                       if (!TextUtils.isEmpty(serverIp)) {
                                           AndroidUtil.saveSharedPreferences(service, Constant.URL, serverIp);
                                           service.voice(service.getString(R.string.WritedServerAddressSuccessfully), false);
                                           service.postCheckLoginCallback();
                                       }
                                       // WriteEnd matches no branch above, so further chunks other
                                       // than a new two-byte handshake are ignored.
                                       currentStatus = Status_WriteEnd;
                                   }
                               }
                            }
                        });
                    }else {
                        // Nothing to read: wait a second before polling again.
                        CommonUtil.sleep(1000);
                    }
                }catch (Exception e){
                    Log.e(TAG, "write account:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the network id from WifiAdmin; a non-negative id counts as success and triggers a
     * spoken confirmation naming the SSID.
     */
    public int addWIFI(WifiData wifiData) {
        int netid = wifiAdmin.addWifiInfo(wifiData.getSsid(), wifiData.getWifipwd(), wifiData.getWificipther());
        Log.i(TAG, "addWIFI:netId:"+netid);
        if(netid >= 0){
                service.voice("wi-fi "+wifiData.getSsid()+" "+service.getString(R.string.SuccessfulSetup), false);
                Log.i(TAG, "wi-fi "+wifiData.getSsid()+" "+service.getString(R.string.SuccessfulSetup));
        }
        return netid;
    }

    /**
     * One-byte negative reply sent when the handshake bytes are not recognised.
     */
    public void handshakeFailed(){
        Log.e(TAG,"handshakeFailed");
        writeUartDevice(new byte[]{(byte) 0x4e},1);
    }

    /**
     * Sends the stored dealer name and password to the host as a 40-byte frame. Bytes 0 to 15 hold
     * the name and 16 to 31 the password, each in the platform charset and padded with 0xff, e.g.
     * "abc" fills bytes 0 to 2 and 3 to 15 become 0xff. An empty value fills its whole 16-byte
     * field with four copies of ByteUtil.int2Bytes(0xffffffff). Bytes 32 to 39 are never written
     * and keep Java's default of zero.
     */
    public void verify(){
        String dis_user = (String) AndroidUtil.loadSharedPreferences(service, Constant.DisUser, Constant.getDefaultDisUser());
        String dis_pwd = (String) AndroidUtil.loadSharedPreferences(service,Constant.DisPwd, Constant.getDefaultDisPwd());
        Log.e(TAG,"DisUser:"+dis_user);
        byte[] buff = new byte[4+4+16+16];

        //process dis_user
        if(TextUtils.isEmpty(dis_user)) {
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 0, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 4, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 8, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 12, 4);
        }else{
            System.arraycopy(dis_user.getBytes(), 0, buff, 0, dis_user.getBytes().length);
            int rest = 16 - dis_user.getBytes().length;
            if(rest>0){
                byte[] replace=new byte[rest];
                for(int i=0;i<replace.length;i++){
                    replace[i]=(byte)0xff;
                }
                System.arraycopy(replace,0,buff,dis_user.getBytes().length,replace.length);
            }
        }

        //process dis_pwd
        if(TextUtils.isEmpty(dis_pwd)) {
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 16, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 20, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 24, 4);
            System.arraycopy(ByteUtil.int2Bytes(0xffffffff), 0, buff, 28, 4);
        }else{
            System.arraycopy(dis_pwd.getBytes(), 0, buff, 16, dis_pwd.getBytes().length);
            int rest = 16 - dis_pwd.getBytes().length;
            if(rest>0){
                byte[] replace=new byte[rest];
                for(int i=0;i<replace.length;i++){
                    replace[i]=(byte)0xff;
                }
                System.arraycopy(replace,0,buff,16+dis_pwd.getBytes().length,replace.length);
            }
        }

        writeUartDevice(buff, buff.length);
    }
    /**
     * Builds the read-mode report as CRLF-separated key=value lines: user, pwd, url, dis_user,
     * dis_pwd and IMEI, then the raw contents of each non-empty Wi-Fi slot file and apn.txt. Those
     * files use the same keys the write-mode parser accepts, so the host gets back the format it
     * sends.
     */
    public void readData() {

        StringBuffer sb = new StringBuffer();
        String user = (String) AndroidUtil.loadSharedPreferences(service, "Account", "");
        sb.append("user=" + user);
        sb.append('\r');
        sb.append('\n');
        String pwd = (String) AndroidUtil.loadSharedPreferences(service, Constant.UnencryptedPassword, "");
        sb.append("pwd=" + pwd);
        sb.append('\r');
        sb.append('\n');

        String url = (String) AndroidUtil.loadSharedPreferences(service, Constant.URL, "");
        sb.append("url=" + url);
        sb.append('\r');
        sb.append('\n');

        String dis_user = (String) AndroidUtil.loadSharedPreferences(service, Constant.DisUser, "");
        sb.append("dis_user=" + dis_user);
        sb.append('\r');
        sb.append('\n');

        String dis_pwd = (String) AndroidUtil.loadSharedPreferences(service, Constant.DisPwd, "");
        sb.append("dis_pwd=" + dis_pwd);
        sb.append('\r');
        sb.append('\n');

        // Only the first entry of the array returned by AndroidUtil.getIMEI is reported.
        String IMEI = AndroidUtil.getIMEI(service)[0];
        sb.append("IMEI=" +IMEI);
        sb.append('\r');
        sb.append('\n');


        String wifi0 = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi0.txt");
        if (!TextUtils.isEmpty(wifi0)) {
            sb.append(wifi0);
            sb.append('\r');
            sb.append('\n');
        }

        String wifi1 = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi1.txt");
        if (!TextUtils.isEmpty(wifi1)) {
            sb.append(wifi1);
            sb.append('\r');
            sb.append('\n');
        }

        String wifi2 = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi2.txt");
        if (!TextUtils.isEmpty(wifi2)) {
            sb.append(wifi2);
            sb.append('\r');
            sb.append('\n');
        }

        String wifi3 = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi3.txt");
        if (!TextUtils.isEmpty(wifi3)) {
            sb.append(wifi3);
            sb.append('\r');
            sb.append('\n');
        }

        String wifi4 = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi4.txt");
        if (!TextUtils.isEmpty(wifi4)) {
            sb.append(wifi4);
            sb.append('\r');
            sb.append('\n');
        }

        String apn = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/apn.txt");
        if (!TextUtils.isEmpty(apn)) {
            sb.append(apn);

        }

        String len=sb.toString();

        // Framed like the write payload: a 4-byte length from ByteUtil.int2Bytes followed by the
        // body, e.g. a 120-byte body gives a 124-byte frame. The length counts bytes in the
        // platform charset, not characters.
        int bodylen =len.getBytes().length;
        byte[] buff=new byte[4+bodylen];
        byte[] body = len.getBytes();
        System.arraycopy(ByteUtil.int2Bytes(bodylen),0,buff,0,4);
        System.arraycopy(body,0,buff,4,body.length);
        Log.e(TAG,"readData:"+buff.length);
        writeUartDevice(buff,buff.length);
    }


    /**
     * Hands the APN to another app as a broadcast with MsgID 0, adding an extra only for each
     * field that is set.
     */
    private void setApn(ApnNode apnNode){
        Log.i(TAG, "SetApn："+apnNode);
        TelephonyManager tm = (TelephonyManager)service.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm.getSimOperator();
        Log.i(TAG, "SetApn："+"simOperator:"+carrier);
        Intent intent = new Intent();
        intent.setPackage("com.anter.systembridge");
        intent.setAction("com.systembg.message");
        intent.putExtra("MsgID",0);
        if(apnNode.getApn()!=null)
            intent.putExtra("apn",apnNode.getApn());

        if(apnNode.getAuthtype()!=null)
            intent.putExtra("authtype",apnNode.getAuthtype());

        // Without an explicit mcc, the first three characters of the SIM operator are used and the
        // rest become mnc, e.g. "31026" gives mcc "310" and mnc "26". If the operator string is
        // too short or null the exception is swallowed and that extra is left out.
        if(apnNode.getMcc()!=null)
            intent.putExtra("mcc",apnNode.getMcc());
        else{
            try{
                intent.putExtra("mcc",carrier.substring(0,3));
            }catch(Exception ex){}
        }

        if(apnNode.getMmsc()!=null)
            intent.putExtra("mmsc",apnNode.getMmsc());

        if(apnNode.getMmsport()!=null)
            intent.putExtra("mmsport",apnNode.getMmsport());

        if(apnNode.getMmsproxy()!=null)
            intent.putExtra("mmsproxy",apnNode.getMmsproxy());


        if(apnNode.getMnc()!=null)
            intent.putExtra("mnc",apnNode.getMnc());
        else{
            try{
                intent.putExtra("mnc",carrier.substring(3,carrier.length()));
            }catch(Exception ex){}
        }

        if(apnNode.getName()!=null)
            intent.putExtra("name",apnNode.getName());

        if(apnNode.getPassword()!=null)
            intent.putExtra("password",apnNode.getPassword());

        if(apnNode.getPort()!=null)
            intent.putExtra("port",apnNode.getPort());


        if(apnNode.getProxy()!=null)
            intent.putExtra("proxy",apnNode.getProxy());


        if(apnNode.getServer()!=null)
            intent.putExtra("server",apnNode.getServer());


        if(apnNode.getType()!=null)
            intent.putExtra("type",apnNode.getType());

        if(apnNode.getUser()!=null)
            intent.putExtra("user",apnNode.getUser());

        if(apnNode.getNumeric()!=null)
            intent.putExtra("numeric",apnNode.getNumeric());

        service.sendBroadcast(intent);
    }

    /**
     * Writes apn.txt with one apn_ line for each set field, in the key=value format the write-mode
     * parser reads; name and numeric are not saved.
     */
    private void saveApnFile(ApnNode apnNode){
        Log.i(TAG,"saveApnFile："+apnNode);
        StringBuffer sb = new StringBuffer();
        if(apnNode.getApn()!=null) {
            sb.append("apn_apn=" + apnNode.getApn());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getAuthtype()!=null) {
            sb.append("apn_authtype=" + apnNode.getAuthtype());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getMcc()!=null) {
            sb.append("apn_mcc=" + apnNode.getMcc());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getMmsc()!=null) {
            sb.append("apn_mmsc=" + apnNode.getMmsc());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getMmsport()!=null) {
            sb.append("apn_mmsport=" + apnNode.getMmsport());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getMmsproxy()!=null) {
            sb.append("apn_mmsproxy=" + apnNode.getMmsproxy());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getMnc()!=null) {
            sb.append("apn_mnc=" + apnNode.getMnc());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getPassword()!=null) {
            sb.append("apn_password=" + apnNode.getPassword());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getPort()!=null) {
            sb.append("apn_port=" + apnNode.getPort());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getProxy()!=null) {
            sb.append("apn_proxy=" + apnNode.getProxy());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getServer()!=null) {
            sb.append("apn_server=" + apnNode.getServer());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getType()!=null) {
            sb.append("apn_type=" + apnNode.getType());
            sb.append('\r');
            sb.append('\n');
        }
        if(apnNode.getUser()!=null) {
            sb.append("apn_user=" + apnNode.getUser());
            sb.append('\r');
            sb.append('\n');
        }
        CommonUtil.writeFileContent(Environment.getExternalStorageDirectory() + "/apn.txt", sb.toString());
    }

    /**
     * Records the slot's previous SSID in needRemoveSsids before overwriting it in wifiSsidMap, so
     * reRemoveWifi can disable it if no other slot keeps it. Writes wifiN.txt with ssid, wifipwd
     * and wificipther lines; the cipher line is always written.
     */
    private void saveWifiFile(int index,WifiData wifiData){
        Log.i(TAG,"saveWifiFile："+index+","+wifiData.getSsid());
        StringBuffer sb = new StringBuffer();
        if(wifiData.getSsid()!=null) {
            needRemoveSsids.add(wifiSsidMap.get(index));
            wifiSsidMap.put(index,wifiData.getSsid());
            Log.i(TAG, "saveWifiFile:wifiSsidMap:"+wifiSsidMap);
            sb.append("ssid" + index + "=" + wifiData.getSsid());
            sb.append('\r');
            sb.append('\n');
        }
        if(wifiData.getWifipwd()!=null) {
            sb.append("wifipwd" + index + "=" + wifiData.getWifipwd());
            sb.append('\r');
            sb.append('\n');
        }
        sb.append("wificipther"+index+"="+wifiData.getWificipther());
        sb.append('\r');
        sb.append('\n');
        CommonUtil.writeFileContent(Environment.getExternalStorageDirectory() + "/"+"wifi"+index+".txt", sb.toString());
    }

    /**
     * The current network's SSID is added with its surrounding quotes stripped, so a network
     * joined outside the five slots is disabled too. Null entries, from slots that were empty
     * before, are skipped, and a network still named in any slot is left alone.
     */
    private void reRemoveWifi() {
        WifiInfo wifiInfo = WifiUtil.getCurrentWifiInfo(service);
        needRemoveSsids.add(wifiInfo.getSSID().replace("\"", ""));

        Log.i(TAG, "reRemoveWifi:wifiSsidMap:"+wifiSsidMap+"list:"+ needRemoveSsids);

        // networks no longer configured are overwritten with a dummy password
        for(String ssid: needRemoveSsids){
            if(ssid!=null && !wifiSsidMap.values().contains(ssid)){
                Log.i(TAG,"reRemoveWifi:"+ssid);
                wifiAdmin.addWifiInfo(ssid, "@drawable/normal/jaltatix!@#$", 1);
            }
        }
    }

    /**
     * Empties the slot in wifiSsidMap before deleting wifiN.txt; any exception from the deletion
     * is swallowed.
     */
    private void clearWifiFileInfo(int index){
        Log.i(TAG,"clearWifiFileInfo:"+index);
        try {
            wifiSsidMap.put(index,null);
            CommonUtil.deleteFile(service, new File(Environment.getExternalStorageDirectory() + "/"+"wifi"+index+".txt"));
        }catch(Exception ex){
        }
    }
}
