/*
 * Keeps one TCP connection to a chat server and speaks a framed binary protocol over it using two
 * threads. The sendMsg(int, ...) method and its wrappers (sendHeart, getRandom, login,
 * getUnreadMessages, sendUserMsg) only encode frames and queue them. run() owns connecting,
 * heartbeats and writing the queue, while ReceiveThread, started by the constructor, reads frames
 * from the same streams and dispatches replies and server notifications. Each non-heartbeat frame
 * that run() writes is first recorded in sendFailedMsgs, dropped when a reply with its msgId
 * arrives, and requeued after a reconnect. Login takes two round trips: the reply to a
 * random-number request stores session state and triggers login(), and a successful login reply
 * triggers fetching unread messages.
 */
package com.jaltatix.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatServerThread extends Thread {

    private static final String Tag = "ChatServerThread";
    /**
     * createConnect picks one of these two hosts, based on whether the country index reported by
     * PocService maps to China.
     */
    private static final String Url_CN = "flow-cn.example";
    private static final String Url_EN = "flow-en.example";
    /**
     * Idle heartbeat period in milliseconds, which is two minutes. run() shortens it to 5000 after
     * each heartbeat, and ReceiveThread restores it when a heartbeat reply arrives.
     */
    private static final int DefaultSendHeartInterval = 120000;

    int PORT = 65006;
    /**
     * Device-type byte sent in heartbeats, random requests and logins. No method here reassigns
     * it; the local variable of the same name in the login-reply handler shadows it and does not
     * update it.
     */
    byte deviceType=0;

    /**
     * A null socket is the disconnected marker tested by run() and createConnect and set by
     * closeSocket. ReceiveThread reads from inputStream and idles while it is null.
     */
    Socket socket = null;
    OutputStream outputStream = null;
    InputStream inputStream = null;


    /**
     * Encoded frames waiting to be written. Any thread may add to it through sendMsg(byte[]), but
     * only run() takes frames out. The queue has no capacity bound, so offer normally succeeds.
     */
    BlockingQueue<byte[]> msgQueue = new LinkedBlockingQueue<>();
    /**
     * Cleared by close(). Both loops check it once per pass, so they stop only after finishing
     * their current pass.
     */
    volatile boolean runing = true;
    ReceiveThread receiveThread;

    // messages awaiting a server response, resent after reconnecting
    ArrayList<byte[]> sendFailedMsgs=new ArrayList<>();
    /**
     * Counts heartbeats sent since the last heartbeat reply or reconnect. ReceiveThread and
     * createConnect reset it to 0; once it goes above 5, run() rebuilds the connection.
     */
    volatile int sendHeartCount;

    private PocService service;

    /**
     * Only the receive thread is started here. The caller must also start this thread, because
     * connecting and writing happen in run(); until then ReceiveThread finds a null inputStream
     * and sleeps one second per pass.
     */
    public ChatServerThread(PocService service) {
        this.service = service;

        receiveThread = new ReceiveThread();
        receiveThread.start();
        Log.i(Tag, "ReceiveThread start");
    }

    byte[] heartData;
    /**
     * Time of the last heartbeat. A value of 0 makes the next pass of run() send one as soon as
     * the user is online.
     */
    long lastSendHeartTime;

    /**
     * Volatile because both run() and ReceiveThread write it.
     */
    volatile int sendHeartInterval = DefaultSendHeartInterval;

    /**
     * Each pass makes sure a connection exists, sends a heartbeat when one is due, drains the
     * queue and then sleeps one second. After close() the loop ends and the socket is closed.
     */
    @Override
    public void run() {


        while (runing) {

            // Each pass retries the connection while it is down. A failed attempt costs a
            // five-second pause before the next try.
            if (socket == null) {
                createConnect();
            }

            if (socket == null) {
                Log.i(Tag, "connect error");

                doSleep(5000);
                continue;
            }

            // Worked timing: after a heartbeat reply the interval is 120000, so a heartbeat goes
            // out 120 s after the previous one. Unanswered heartbeats then follow every 5 s. The
            // sixth one raises sendHeartCount to 6, which is above 5, so the connection is torn
            // down and rebuilt. Heartbeats are sent only while ChatManager reports the user
            // online.
            if (ChatManager.isOnline() && System.currentTimeMillis() - lastSendHeartTime >= sendHeartInterval) {
                sendHeart();
                sendHeartCount++;
                sendHeartInterval = 5000;

                Log.i(Tag, "sendHeartCount:" + sendHeartCount);

                // createConnect resets the count and requeues pending frames behind the heartbeat
                // just queued, so that heartbeat goes out on the new connection.
                if (sendHeartCount > 5) {
                    closeSocket();
                    createConnect();

                }

                if (socket == null) {
                    Log.i(Tag, "send heart error");

                    doSleep(1000);
                    continue;
                }

                lastSendHeartTime = System.currentTimeMillis();
            }


            // drain the queue until it is empty or writing fails
            while (true) {
                // poll does not block, so draining stops as soon as the queue is empty.
                byte[] msg = msgQueue.poll();
                if (msg == null) {
                    break;
                }
                // Offsets 6 and 8 match the header layout written by sendMsg: magic (2), length
                // (2), flag (1), cmd_type (1), cmd_value (2), msg_id (4), then the 8-byte id at
                // 12.
                short cmdValue=getCmdValue(msg);
                int msgId = getMsgId(msg);

                // While offline, only heartbeats (0), random requests (2) and logins (3) are
                // written. Every other frame is discarded, and a discarded user message (22) is
                // reported back with code -100.
                if (cmdValue != 0 && cmdValue != 2 && cmdValue != 3 && !ChatManager.isOnline()) {
                    if (cmdValue == 22) {
                        notifySendUserMsg(-100, msg, "不在线");
                    }
                    continue;
                }

                // The frame is recorded before the write, so a frame whose write fails stays in
                // the list and the next successful createConnect requeues it. Heartbeats are never
                // recorded.
                if(cmdValue != 0) {
                    synchronized (sendFailedMsgs) {
                        sendFailedMsgs.add(msg);
                    }
                }

                // On failure writeData closes the connection and nulls socket. The check below
                // then stops draining and leaves the remaining frames in the queue.
                writeData(msg);

                if (socket != null) {
                    continue;
                }
                Log.i(Tag, "send msg error");

                doSleep(5000);
                break;
            }

            doSleep(1000);
        }

        closeSocket();

        Log.i(Tag, "End");
    }

    /**
     * Forces a heartbeat on the next pass of run(), provided the user is online.
     */
    public void resetLastSendHeartTime() {
        lastSendHeartTime = 0;
    }

    private short getCmdValue(byte[] msg){
        return ByteUtil.bytes2Short(msg,6);
    }

    private int getMsgId(byte[] msg){
        return ByteUtil.bytes2Int(msg,8);
    }

    /**
     * Works only on frames built by sendUserMsg. Their 20-byte header plus sessionId (4), toId (8)
     * and msgType (1) is 33 bytes, and the 2-byte JSON length brings it to 35, where the JSON
     * starts. A 100-byte frame therefore yields 65 bytes. A frame shorter than 35 bytes throws,
     * and notifySendUserMsg catches it.
     */
    private byte[] getUserMsgData(byte[] data){
        int length=data.length-35;
        byte[] userMsgData=new byte[length];
        System.arraycopy(data,35,userMsgData,0,length);
        return userMsgData;
    }


    /**
     * An interrupt only ends the sleep early and is logged. The calling loop then continues with
     * its runing check.
     */
    public void doSleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Log.i(Tag, "doSleep:Exception:" + e.getMessage());
        }
    }

    /**
     * On any exception it logs the socket state, closes the socket and streams, and tells
     * ChatManager the line dropped. The frame is not retried here; a frame with a non-zero command
     * is still in sendFailedMsgs.
     */
    public void writeData(byte[] data) {

        try {

            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            Log.i(Tag, "sendData:Exception:" + e.getMessage());
            Log.i(Tag, "isConnected：" + socket.isConnected());
            Log.i(Tag, "isClosed：" + socket.isClosed());
            Log.i(Tag, "isBound：" + socket.isBound());
            Log.i(Tag, "isOutputShutdown：" + socket.isOutputShutdown());
            Log.i(Tag, "isInputShutdown：" + socket.isInputShutdown());

            closeSocket();
            ChatManager.NotifyDropLine("网络变化，需要重新登录");
        }
    }

    /**
     * Does nothing while a socket exists. On a failed connect the socket is nulled and any queued
     * login attempt is failed. On success the streams are bound, pending frames are requeued and
     * the heartbeat counter is reset.
     */
    public void createConnect() {
        try {
            if (socket == null) {

                try {
                    String url;
                    boolean isChinese = CountryMap.getCountry().isChina(PocService.getCountryIndex(service));
                    if (isChinese) {
                        url = Url_CN;
                    } else {
                        url = Url_EN;
                    }

                    socket = new Socket();

                    InetSocketAddress socketAddress = new InetSocketAddress(url, PORT);

                    // Waits up to 5000 ms. A failure lands in the catch, which nulls socket, so
                    // the success block below is skipped.
                    socket.connect(socketAddress, 5000);


                } catch (Exception e) {
                    Log.i(Tag, "connect:Exception:" + e.getMessage());

                    closeSocket();
                }

                if (socket != null) {
                    Log.i(Tag, "connect success");

                    // Once these fields are set, ReceiveThread stops idling and starts reading
                    // frames from the new connection.
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();

                    // Requeued frames keep their original msgId, so later replies still match
                    // them. The list is cleared here, and run() records each frame again just
                    // before writing it.
                    synchronized (sendFailedMsgs) {
                        for (byte[] msg : sendFailedMsgs) {
                            sendMsg(msg);
                        }
                        sendFailedMsgs.clear();
                    }

                    sendHeartCount=0;

                    Log.i(Tag, "get stream success");
                } else {
                    // A connection failure ends any pending login attempt instead of leaving it in
                    // the queue.
                    removeLoginMsgFromQueue();
                }
            }
        } catch (IOException e) {
            Log.i(Tag, "get stream:Exception:" + e.getMessage());

            closeSocket();
        }
    }



    /**
     * Nulls each field after closing it. run() and createConnect treat socket == null as
     * disconnected, and a null inputStream makes ReceiveThread idle.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }


            Log.i(Tag, "close socket");
        } catch (IOException e) {
            Log.i(Tag, "closeSocket:Exception:" + e.getMessage());
        }
    }

    /**
     * Removes only the first queued random-request or login frame it finds. It then reports the
     * login as failed with code -34.
     */
    public void removeLoginMsgFromQueue() {
        byte[] msgData = null;

        Iterator<byte[]> iterator = msgQueue.iterator();
        while (iterator.hasNext()) {
            byte[]  data= iterator.next();

            short cmd=getCmdValue(data);
            if (cmd == 2 || cmd == 3) {
                msgData = data;
                break;
            }
        }

        if (msgData != null) {
            Log.i(Tag, "连接服务器失败");
            msgQueue.remove(msgData);
            ChatManager.NotifyOnLogin(-34, "连接服务器失败");
        }
    }

    /**
     * Only queues the frame; run() writes it later. A false result means the queue refused it.
     */
    public boolean sendMsg(byte[] data) {
        boolean result = msgQueue.offer(data);
        if (!result) {
            Log.i(Tag, "queue add msg failed");
        }
        return result;
    }

    /**
     * Only clears the flag. run() closes the socket when its loop exits.
     */
    public void close() {
        Log.i(Tag, "close");
        runing = false;
    }

    /**
     * Drops the first pending frame whose msgId matches, so it is not resent after a reconnect. If
     * nothing matches, the list is unchanged.
     */
    public void removeSendFailedMsg(int msgId){

        byte[] data=null;

        synchronized (sendFailedMsgs) {
            Iterator<byte[]> iterator = sendFailedMsgs.iterator();
            while (iterator.hasNext()) {
                byte[] msg = iterator.next();
                int msgId1 = getMsgId(msg);
                if (msgId == msgId1) {
                    data = msg;
                    break;
                }
            }

            if(data!=null){
                sendFailedMsgs.remove(data);
            }
        }
    }

    /**
     * Returns the stored frame array itself, or null when no pending frame has that msgId.
     */
    public byte[] getMsgDataById(int msgId){

        byte[] data=null;
        synchronized (sendFailedMsgs) {
            Iterator<byte[]> iterator = sendFailedMsgs.iterator();
            while (iterator.hasNext()) {
                byte[] msg = iterator.next();
                int msgId1 = getMsgId(msg);
                if (msgId == msgId1) {
                    data = msg;
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Synchronized so that msgId allocation and encoding from different threads do not interleave.
     * Null arguments are left out of the frame. The optional fields present are written in a fixed
     * order that does not follow the parameter order: method, sessionId, toId, msgType, random,
     * deviceType, lastMessageId, then the JSON block. Returns true once the frame is queued and
     * false if encoding throws.
     */
    public synchronized boolean sendMsg(int cmd, long userId, Byte methodNullable, int jsonLength, byte[] json, Integer sessionIdNullable, Byte deviceTypeNullable, Integer randomNullable, Long lastMessageIdNullable, Long toIdNullable, Byte msgTypeNullable) {
        try {
            int msgId = 0;

            // Heartbeats carry msgId 0 and do not use up an id. Any other command takes the next
            // id, and reaching Integer.MAX_VALUE wraps to 1. For example, when currentMsgId is
            // MAX_VALUE - 1, the increment gives MAX_VALUE, so 1 is used instead.
            if (cmd != 0) {
                currentMsgId++;
                if (currentMsgId == Integer.MAX_VALUE) {
                    currentMsgId = 1;
                }

                msgId = currentMsgId;

                Log.i(Tag, "sendMsg:param:cmd:" + cmd);
                Log.i(Tag, "sendMsg:param:userId:" + userId);
                Log.i(Tag, "sendMsg:param:method:" + methodNullable);
                Log.i(Tag, "sendMsg:param:jsonLength:" + jsonLength);
                Log.i(Tag, "sendMsg:param:jsonData:" + json);
                Log.i(Tag, "sendMsg:param:sessionIdNullable:" + sessionIdNullable);
                Log.i(Tag, "sendMsg:param:deviceTypeNullable:" + deviceTypeNullable);
                Log.i(Tag, "sendMsg:param:randomNullable:" + randomNullable);
                Log.i(Tag, "sendMsg:param:lastMessageIdNullable:" + lastMessageIdNullable);
            }

            byte flag = 0;
            byte cmd_type = 0;
            short cmd_value = (short) cmd;
            int msg_id = msgId;
            long id = userId;

            short length = 0;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // DataOutputStream writes each multi-byte field big-endian.
            DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
            dos.writeByte('M');
            dos.writeByte('S');
            // Zero for now; the real length is patched in after the frame is complete.
            dos.writeShort(length);
            dos.writeByte(flag);
            dos.writeByte(cmd_type);
            dos.writeShort(cmd_value);
            dos.writeInt(msg_id);
            dos.writeLong(id);

            // The fixed header ends at 20 bytes. Each optional field below adds 1, 4 or 8 bytes
            // only when its argument is non-null.
            if (methodNullable != null) {
                byte method = methodNullable;
                dos.writeByte(method);
            }

            if (sessionIdNullable != null) {
                int sessionId =sessionIdNullable;
                dos.writeInt(sessionId);
            }

            if (toIdNullable != null) {
                long toId =toIdNullable;
                dos.writeLong(toId);
            }

            if (msgTypeNullable != null) {
                byte msgType = msgTypeNullable;
                dos.writeByte(msgType);
            }

            if (randomNullable != null) {
                int random = randomNullable;
                dos.writeInt(random);
            }

            if (deviceTypeNullable != null) {
                byte deviceType =deviceTypeNullable;
                dos.writeByte(deviceType);
            }

            if (lastMessageIdNullable != null) {
                long lastMessageId = lastMessageIdNullable;
                dos.writeLong(lastMessageId);
            }

            // The 2-byte length written comes from jsonLength, not from the array. Every caller
            // here passes json.length, which keeps the two in agreement.
            if (jsonLength > 0) {
                short strLen = (short) jsonLength;
                dos.writeShort(strLen);
                dos.write(json);
            }

            byte[] data = byteArrayOutputStream.toByteArray();

            // the length field excludes the 4-byte prefix (magic + length)
            short dataLength = (short) (data.length - 4);
            // For example, a heartbeat with sessionId and deviceType is 20 + 4 + 1 = 25 bytes, so
            // 21 goes into bytes 2 and 3.
            byte[] dataLengthBytes = ByteUtil.short2Bytes(dataLength);
            System.arraycopy(dataLengthBytes, 0, data, 2, 2);

            // Decodes the finished frame back, field by field in the order it was written, purely
            // to log it. Heartbeats skip this step. Position starts right after the 20-byte
            // header.
            if (cmd != 0) {
                length = ByteUtil.bytes2Short(data, 2);
                Log.i(Tag, "sendMsg:length:" + length);
                flag = data[4];
                Log.i(Tag, "sendMsg:flag:" + flag);
                cmd_type = data[5];
                Log.i(Tag, "sendMsg:cmd_type:" + cmd_type);
                cmd_value = ByteUtil.bytes2Short(data, 6);
                Log.i(Tag, "sendMsg:cmd_value:" + cmd_value);
                msg_id = ByteUtil.bytes2Int(data, 8);
                Log.i(Tag, "sendMsg:msgId:" + msg_id);
                id = ByteUtil.bytes2LongReverse(data, 12);
                Log.i(Tag, "sendMsg:userId:" + id);
                int position = 20;

                if (methodNullable != null) {
                    methodNullable = data[position];
                    Log.i(Tag, "sendMsg:methodNullable:" + methodNullable);
                    position += 1;
                }

                if (sessionIdNullable != null) {
                    sessionIdNullable = ByteUtil.bytes2Int(data, position);
                    Log.i(Tag, "sendMsg:sessionIdNullable:" + sessionIdNullable);
                    position += 4;
                }

                if (toIdNullable != null) {
                    toIdNullable = ByteUtil.bytes2LongReverse(data, position);
                    Log.i(Tag, "sendMsg:toIdNullable:" + toIdNullable);
                    position += 8;
                }

                if (msgTypeNullable != null) {
                    msgTypeNullable = data[position];
                    Log.i(Tag, "sendMsg:msgTypeNullable:" + msgTypeNullable);
                    position += 1;
                }

                if (randomNullable != null) {
                    randomNullable = ByteUtil.bytes2Int(data, position);
                    Log.i(Tag, "sendMsg:randomNullable:" + randomNullable);
                    position += 4;
                }

                if (deviceTypeNullable != null) {
                    deviceTypeNullable = data[position];
                    Log.i(Tag, "sendMsg:deviceTypeNullable:" + deviceTypeNullable);
                    position += 1;
                }

                if (lastMessageIdNullable != null) {
                    lastMessageIdNullable = ByteUtil.bytes2LongReverse(data, position);
                    Log.i(Tag, "sendMsg:lastMessageIdNullable:" + lastMessageIdNullable);
                    position += 8;
                }


                Log.i(Tag, "sendMsg:position:" + position);

                Log.i(Tag, "sendMsg:data.length:" + data.length);

                // Reads back the 2-byte JSON length and the JSON after it, at the position reached
                // by the optional fields.
                if (jsonLength > 0) {
                    jsonLength = ByteUtil.bytes2Short(data, position);
                    Log.i(Tag, "sendMsg:jsonLength:" + jsonLength);
                    position += 2;

                    byte[] jsonData = new byte[jsonLength];
                    System.arraycopy(data, position, jsonData, 0, jsonLength);
                    String jsonString = new String(jsonData, "UTF-8");

                    // the login payload carries the auth value
                    if (cmd != 3) {
                        Log.i(Tag, "sendMsg:json:" + jsonString);
                    }
                }
            }

            // Queues the bytes; a true return means queued, not delivered.
            sendMsg(data);

            return true;
        } catch (Exception e) {
            Log.i(Tag, "sendMsg:" + e.getMessage());
        }

        return false;
    }

    /**
     * account is sent as the Phone value in the random request, and password keys the login HMAC.
     * The current* fields hold the last msgId and the session, random and chat id from the
     * random-number reply. lastMessageId is sent with each unread request.
     */
    String account;
    String password;
    int currentMsgId;
    int currentSessionId;
    int currentRandom;
    long currentChatId;
    long lastMessageId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Both branches build a 25-byte frame. Online, it carries the chat id and session; offline, it
     * carries zeros. The frame uses command 0, so it gets msgId 0 and is never kept for resending.
     */
    public boolean sendHeart() {

        try {
            boolean result;
            if(ChatManager.isOnline()){
                Log.i(Tag, "发送心跳");

                result=sendMsg(0,currentChatId,null,0,null,currentSessionId,deviceType,null,null,null,null);
            }
            else{
                result=sendMsg(0,0,null,0,null,0,deviceType,null,null,null,null);
            }

            return result;
        } catch (Exception e) {

            Log.i(Tag, "sendHeart:" + e.getMessage());
        }

        return false;
    }

    /**
     * First login step, and it needs account to be set. The reply is handled in ReceiveThread
     * under cmd_value 2, which calls login().
     */
    public boolean getRandom() {

        try {
            Map<String,Object> dict=new HashMap<>();
            dict.put("Phone",account);

            String jsonString= JSON.toJSONString(dict);
            Log.i(Tag, "getRandom：jsonString:" + jsonString);

            byte[] jsonData=jsonString.getBytes("UTF-8");

            return sendMsg(2,0,null,jsonData.length,jsonData,0,deviceType,null,null,null,null);


        } catch (Exception e) {

            Log.i(Tag, "deleteUser:" + e.getMessage());
        }

        return false;
    }

    /**
     * Must come after a successful random reply, because it reads currentRandom, currentSessionId
     * and currentChatId and needs password to be set. The frame holds sessionId, then random, then
     * deviceType, then the JSON.
     */
    public boolean login() {
        try {
            // answer the server's random challenge with an HMAC keyed by the password
            byte[] buffer = ByteUtil.int2BytesReverse(currentRandom);
            String auth = CommonUtil.hmacSha1(buffer, password);

            Map<String,Object> dict=new HashMap<>();
            dict.put("Auth",auth);

            String jsonString= JSON.toJSONString(dict);

            byte[] jsonData=jsonString.getBytes("UTF-8");
            return sendMsg(3,currentChatId,null,jsonData.length,jsonData,currentSessionId,deviceType,currentRandom,null,null,null);
        } catch (Exception e) {

            Log.i(Tag, "deleteUser:" + e.getMessage());
        }

        return false;
    }

    public boolean getUnreadMessages() {
        // Builds a 33-byte frame: the header plus sessionId (4), deviceType (1) and lastMessageId
        // (8). ReceiveThread parses the reply under cmd_value 1.
        return sendMsg(1,currentChatId,null,0,null,currentSessionId,deviceType,null,lastMessageId,null,null);
    }

    /**
     * MsgId and GroupId are sent as strings. Passing toUserId and msgType, with no deviceType,
     * gives the 35-byte prefix that getUserMsgData relies on. True only means queued; the outcome
     * arrives later through notifySendUserMsg.
     */
    public boolean sendUserMsg(long userMsgId,long toUserId,long groupId,String userMsgContent) {
        try {

            Map<String,Object> dict=new HashMap<>();
            dict.put("MsgId",""+userMsgId);
            dict.put("GroupId",""+groupId);
            dict.put("Content",userMsgContent);

            String jsonString= JSON.toJSONString(dict);
            Log.i(Tag, "sendMsg：jsonString:" + jsonString);

            byte[] jsonData=jsonString.getBytes("UTF-8");
            return sendMsg(22,currentChatId,null,jsonData.length,jsonData,currentSessionId,null,null,null,toUserId,(byte)0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called with code -100 when run() discards the frame while offline, and with the server's
     * code when a reply arrives. Null data, meaning no stored frame matched, reports nothing.
     * getLongValue converts the string MsgId back to a long.
     */
    public void notifySendUserMsg(int code, byte[] data, String sendResult) {
        Log.i(Tag, "notifySendUserMsg:发消息结果:" + sendResult);

        if (data != null) {
            try {
                byte[] userMsgData = getUserMsgData(data);
                String userMsgJson = new String(userMsgData, "utf-8");

                Log.i(Tag, "notifySendUserMsg:userMsg:" + userMsgJson);

                JSONObject jmessage = JSONObject.parseObject(userMsgJson);
                long userMsgId = jmessage.getLongValue("MsgId");

                Log.i(Tag, "notifySendUserMsg:userMsgId:" + userMsgId);

                ChatManager.NotifySendUserMsg(code,userMsgId);
            } catch (Exception e) {
                Log.e(Tag, "notifySendUserMsg:Exception:" + e.getMessage());
            }
        }

    }


    /**
     * Reads one whole frame per pass and dispatches it by cmd_type and cmd_value. Replies that
     * depend on state call back into login() and getUnreadMessages(), which only queue frames for
     * run().
     */
    class ReceiveThread extends Thread {

        @Override
        public void run() {

            while (runing) {

                try {

                    if (inputStream != null) {
                        // 4 + 0xffff holds the largest frame a 16-bit length can describe.
                        byte[] buffer = new byte[4 + 0xffff];

                        // one frame a pass: the 4-byte prefix, then as many bytes as its length gives
                        DataInputStream frame = new DataInputStream(inputStream);
                        frame.readFully(buffer, 0, 4);
                        // The length is read as unsigned. For example, length bytes 0x00 0x15 give
                        // 21, so count is 25 and 21 more bytes are read. readFully blocks until
                        // all of them arrive, or throws at end of stream, which the outer catch
                        // handles.
                        int count = 4 + (ByteUtil.bytes2Short(buffer, 2) & 0xffff);
                        frame.readFully(buffer, 4, count - 4);

                        if (count > 0) {
                            short length = ByteUtil.bytes2Short(buffer, 2);
                            byte flag = buffer[4];
                            byte cmd_type = buffer[5];
                            short cmd_value = ByteUtil.bytes2Short(buffer, 6);
                            int msgId = ByteUtil.bytes2Int(buffer, 8);
                            long chatId = ByteUtil.bytes2LongReverse(buffer, 12);

                            // cmd_type 1 frames answer a frame this client sent and carry its
                            // msgId. cmd_type 2 frames arrive without a request.
                            if (cmd_type == 1) {

                                // A heartbeat reply restores the idle interval and clears the
                                // unanswered count, which keeps run() from reconnecting.
                                if (cmd_value == 0) {

                                    int session_id = ByteUtil.bytes2Int(buffer, 20);

                                    byte status = buffer[24];

                                    sendHeartCount = 0;
                                    sendHeartInterval = DefaultSendHeartInterval;
                                    Log.i(Tag, "read result:心跳结果");
                                } else {
                                    Log.i(Tag, "ReceiveThread:read:count:" + count);
                                    Log.i(Tag, "read result:服务器回应");

                                    Log.i(Tag, "read result:length:" + length);
                                    Log.i(Tag, "read result:flag:" + flag);
                                    Log.i(Tag, "read result:cmd_type:" + cmd_type);
                                    Log.i(Tag, "read result:cmd_value:" + cmd_value);
                                    Log.i(Tag, "read result:msgId:" + msgId);
                                    Log.i(Tag, "read result:chatId:" + chatId);

                                    if (cmd_value == 1) {

                                        Log.i(Tag, "read result:获取消息结果");

                                        // Reply to getUnreadMessages: session at 20, code at 24,
                                        // message count at 26 and entries starting at 28.
                                        int session_id = ByteUtil.bytes2Int(buffer, 20);
                                        Log.i(Tag, "read result:session_id:" + session_id);

                                        short code = ByteUtil.bytes2Short(buffer, 24);
                                        Log.i(Tag, "read result:code:" + code);

                                        if(code==0) {
                                            short msgNum = ByteUtil.bytes2Short(buffer, 26);
                                            Log.i(Tag, "read result:msgNum:" + msgNum);

                                            int position = 28;

                                            // Each entry has 36 fixed bytes before its JSON. The
                                            // check keeps every read inside the received count,
                                            // and breaking out abandons the remaining entries.
                                            for (int i = 0; i < msgNum; i++) {
                                                if (position + 36 > count) {
                                                    break;
                                                }
                                                short messageLength = ByteUtil.bytes2Short(buffer, position);
                                                position += 2;
                                                Log.i(Tag, "read result:messageLength:" + messageLength);

                                                int messageTime = ByteUtil.bytes2Int(buffer, position);
                                                position += 4;
                                                Log.i(Tag, "read result:messageTime:" + messageTime);

                                                long messageId = ByteUtil.bytes2LongReverse(buffer, position);
                                                position += 8;
                                                Log.i(Tag, "read result:messageId:" + messageId);

                                                byte cmdType = buffer[position];
                                                position += 1;
                                                Log.i(Tag, "read result:cmdType:" + cmdType);

                                                short cmdValue = ByteUtil.bytes2Short(buffer, position);
                                                position += 2;
                                                Log.i(Tag, "read result:cmdValue:" + cmdValue);

                                                long fromUserId = ByteUtil.bytes2LongReverse(buffer, position);
                                                position += 8;
                                                Log.i(Tag, "read result:fromUserId:" + fromUserId);

                                                long toUserId = ByteUtil.bytes2LongReverse(buffer, position);
                                                position += 8;
                                                Log.i(Tag, "read result:toUserId:" + toUserId);

                                                byte msgType = buffer[position];
                                                position += 1;
                                                Log.i(Tag, "read result:msgType:" + msgType);

                                                short jsonLength = ByteUtil.bytes2Short(buffer, position);
                                                position += 2;
                                                Log.i(Tag, "read result:jsonLength:" + jsonLength);

                                                // A negative length, or one that runs past the
                                                // frame, stops the parsing. The position advances by
                                                // the JSON length, not by messageLength.
                                                if (jsonLength < 0 || position + jsonLength > count) {
                                                    break;
                                                }

                                                try {
                                                    byte[] jsonData = new byte[jsonLength];
                                                    System.arraycopy(buffer, position, jsonData, 0, jsonLength);
                                                    position += jsonLength;

                                                    String msg = new String(jsonData, "utf-8");
                                                    Log.i(Tag, "read result:msg:" + msg);

                                                    // Only command-22 entries with msgType 0 reach
                                                    // ChatManager; all other entries are only logged.
                                                    if(cmdValue==22){
                                                        if(msgType==0) {
                                                            ChatManager.NotifyMessage(messageId,messageTime,0,fromUserId,msg);
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    Log.i(Tag, "read result:msg:" + e.getMessage());

                                                    e.printStackTrace();
                                                }

                                                Log.i(Tag, "read result:position:" + position);
                                            }
                                        }

                                    } else if (cmd_value == 2) {

                                        Log.i(Tag, "read result:获取随机数结果");

                                        int session_id = ByteUtil.bytes2Int(buffer, 20);
                                        Log.i(Tag, "read result:session_id:" + session_id);
                                        short code = ByteUtil.bytes2Short(buffer, 24);
                                        Log.i(Tag, "read result:code:" + code);

                                        if (code == 0) {
                                            int random = ByteUtil.bytes2Int(buffer, 26);
                                            Log.i(Tag, "read result:random:" + random);

                                            // These fields are stored before login() runs, because
                                            // login() reads them to build its frame.
                                            currentRandom=random;
                                            currentSessionId=session_id;
                                            currentChatId=chatId;

                                            login();
                                        } else {
                                            ChatManager.NotifyOnLogin(code,"获取随机数失败");
                                        }
                                    }else if (cmd_value == 3) {

                                        Log.i(Tag, "read result:登录结果");

                                        int session_id = ByteUtil.bytes2Int(buffer, 20);
                                        Log.i(Tag, "read result:session_id:" + session_id);
                                        short code = ByteUtil.bytes2Short(buffer, 24);
                                        Log.i(Tag, "read result:code:" + code);
                                        int orgId=ByteUtil.bytes2Int(buffer,26);
                                        Log.i(Tag, "read result:org_id:" + orgId);

                                        byte deviceType = buffer[30];
                                        Log.i(Tag, "read result:device_type:" + deviceType);

                                        if (code == 0) {
                                            // JSON length at 31, JSON from 33. The check below
                                            // rejects a negative length or one that overruns
                                            // count.
                                            short jsonLength = ByteUtil.bytes2Short(buffer, 31);
                                            Log.i(Tag, "read result:jsonLength:" + jsonLength);

                                            if (jsonLength >= 0 && 33 + jsonLength <= count) {
                                                byte[] jsonData = new byte[jsonLength];
                                                System.arraycopy(buffer, 33, jsonData, 0, jsonLength);

                                                String jsonString = new String(jsonData, "UTF-8");
                                                Log.i(Tag, "read result:登录结果:json:" + jsonString);
                                            }

                                            ChatManager.NotifyOnLogin(code,"登录成功");

                                            // A successful login leads straight into fetching
                                            // unread messages.
                                            getUnreadMessages();
                                        } else {
                                            ChatManager.NotifyOnLogin(code,"登录失败");
                                        }
                                    }else if (cmd_value == 22) {
                                        Log.i(Tag, "read result:发消息结果");

                                        int session_id = ByteUtil.bytes2Int(buffer, 20);
                                        Log.i(Tag, "read result:session_id:" + session_id);
                                        short code = ByteUtil.bytes2Short(buffer, 24);
                                        Log.i(Tag, "read result:code:" + code);

                                        String sendResult="";
                                        if (code == 0) {
                                            sendResult="发消息成功";
                                        } else {
                                            sendResult="发消息失败";
                                        }
                                        // This lookup must run before removeSendFailedMsg below
                                        // drops the frame. Otherwise notifySendUserMsg would get
                                        // null and report nothing.
                                        byte[] userMsgData=getMsgDataById(msgId);
                                        notifySendUserMsg(code,userMsgData,sendResult);
                                    } else {
                                        Log.i(Tag, "read result:其他结果");

                                        try {
                                            // Other replies: code at 20, then an optional
                                            // length-prefixed JSON starting at 22, which is only
                                            // logged.
                                            short code = ByteUtil.bytes2Short(buffer, 20);
                                            Log.i(Tag, "read result:code:" + code);

                                            int position = 22;

                                            Log.i(Tag, "read result:position:" + position);
                                            Log.i(Tag, "read result:data.length:" + count);

                                            if (position < count) {
                                                short jsonLength = ByteUtil.bytes2Short(buffer, position);
                                                Log.i(Tag, "read result:jsonLength:" + jsonLength);
                                                position += 2;

                                                if (jsonLength >= 0 && position + jsonLength <= count) {
                                                    byte[] jsonData = new byte[jsonLength];
                                                    System.arraycopy(buffer, position, jsonData, 0, jsonLength);
                                                    position += jsonLength;

                                                    String jsonString = new String(jsonData, "UTF-8");
                                                    Log.i(Tag, "read result:json:" + jsonString);
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.i(Tag, "read result:Exception:" + e.getMessage());
                                        }
                                    }

                                    // Runs for every reply except the heartbeat reply, so the
                                    // answered frame is not resent after a reconnect.
                                    removeSendFailedMsg(msgId);
                                }
                            }else if(cmd_type==2){
                                Log.i(Tag, "read result:服务器通知");

                                if(cmd_value == 1) {
                                    Log.i(Tag, "read result:有新消息通知");

                                    int time = ByteUtil.bytes2Int(buffer, 20);
                                    Log.i(Tag, "read result:time:" + time);

                                    // A new-message notice is answered by requesting unread
                                    // messages with the current lastMessageId.
                                    getUnreadMessages();
                                }else if(cmd_value == 23) {
                                    Log.i(Tag, "read result:在其他终端登录通知");

                                    int session_id = ByteUtil.bytes2Int(buffer, 20);
                                    Log.i(Tag, "read result:session_id:" + session_id);

                                    // Reports the drop to ChatManager; this handler does not close
                                    // the connection.
                                    ChatManager.NotifyDropLine("账号在其他终端登录");
                                }
                            }
                        } else {

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
}
