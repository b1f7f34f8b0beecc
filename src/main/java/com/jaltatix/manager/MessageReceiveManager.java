/*
 * Receives incoming text from two paths, NotifyMsg and notifyChat, plus raw bytes through
 * NotifyData, and passes messages and commands on to PocService. NotifyMsg keeps the last 10 texts
 * per group and per private sender. When notifyChat later delivers a text still in those lists, it
 * removes it and drops it, so a message that arrives by both paths is shown once. realNotifyMsg is
 * the shared exit that separates "pttcmd:" commands from plain messages.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MessageReceiveManager {
    private static final String TAG = MessageReceiveManager.class.getSimpleName();
    private PocService service;
    /**
     * Recent texts from NotifyMsg, keyed by sender ID for private chats and by group ID for group
     * chats; each list holds at most 10 entries and is consumed by the duplicate check in
     * notifyChat.
     */
    private HashMap<Long, ArrayList<String>> receiveUserMessageMap = new HashMap<>();
    private HashMap<Long, ArrayList<String>> receiveGroupMessageMap = new HashMap<>();
    private static MessageReceiveManager instance;

    private MessageReceiveManager(PocService service) {
        this.service = service;
    }

    /**
     * Creates the shared instance lazily; a later call with a different service still returns the
     * first instance.
     */
    public static MessageReceiveManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MessageReceiveManager(service);
        }
        return instance;
    }

    /**
     * Empty text is ignored, and text that DataMessageManager reports as handled goes no further.
     * "sos" in any casing becomes "SOS", and a negative group ID or 0xffffffff is treated as
     * private chat.
     */
    public void NotifyMsg(String msg, long senderID, long groupID, String senderName) {
        Log.i(TAG, "NotifyMsg:" + senderName + ":" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (service.getDataMessageManager().handleMessage(msg, senderID, senderName)) {
            return;
        }
        String message = msg.toUpperCase().equals("SOS") ? "SOS" : msg;
        if (groupID < 0 || groupID == 0xffffffffL) {
            //无效组ID按私聊处理
            groupID = 0;
        }
        if (groupID > 0) {
            ArrayList<String> existMessages = receiveGroupMessageMap.get(groupID);
            if (existMessages == null) {
                existMessages = new ArrayList<>();
            }
            existMessages.add(message);
            // Adding an 11th message drops the oldest, keeping 10.
            if (existMessages.size() > 10) {
                existMessages.remove(0);
            }
            receiveGroupMessageMap.put(groupID, existMessages);
        } else {
            //私聊
            ArrayList<String> existMessages = receiveUserMessageMap.get(senderID);
            if (existMessages == null) {
                existMessages = new ArrayList<>();
            }
            existMessages.add(message);
            if (existMessages.size() > 10) {
                existMessages.remove(0);
            }
            receiveUserMessageMap.put(senderID, existMessages);
        }
        realNotifyMsg(message, senderID, groupID, senderName, null);
    }

    /**
     * Group ID 0xFFFFFFFE is dropped. A "pttcmd:" text is split into at most three parts, so
     * "pttcmd:Cmd:a:b" gives command Cmd and argument "a:b". ShareFriend commands go to
     * notifyShareFriendCmd unless the text ends with "success". Other commands get an empty
     * argument when none follows and are reported to notifyPocCmd, then to notifyPocCmdSuccess
     * with the full text. Exceptions are logged.
     */
    public void realNotifyMsg(String msg, long senderID, long groupID, String senderName, String timeStr) {
        if (groupID == 0xFFFFFFFEL) {
            //忽略此组ID的消息
            return;
        }
        try {
            if (msg.startsWith("pttcmd:")) {
                String[] split = msg.split(":", 3);
                if (msg.startsWith("pttcmd:ShareFriend:")) {
                    if (!msg.endsWith("success")) {
                        service.notifyShareFriendCmd(senderID, split[1], split[2], groupID, senderName, timeStr);
                    }
                } else {
                    if (split.length >= 2) {
                        String cmd = split[1];
                        String arg = split.length >= 3 ? split[2] : "";
                        service.notifyPocCmd(senderID, cmd, arg);
                        service.notifyPocCmdSuccess(senderID, msg);
                    }
                }
            } else {
                service.notifyMsg(msg, senderID, senderName, groupID, timeStr);
            }
        } catch (Exception e) {
            Log.e(TAG, "realNotifyMsg：" + e.getMessage());
        }
    }

    /**
     * time is in epoch seconds; it is formatted for display and compared with the clock. Only
     * modes 1001 and 1002 are handled, and 1002 always shows as "SOS". Text starting with SOS is
     * rejected without the SOS privilege or when it is more than 1800 seconds old. chatType 0 is
     * private and 1 is group, and any other value is ignored.
     */
    public void notifyChat(int chatType, long groupID, long senderID, long time, int mode, String msg) {
        Log.e(TAG, "NotifyChat：" + senderID);
        Log.e(TAG, "NotifyChat：data:" + msg);
        Log.e(TAG, "NotifyChat：time:" + time);
        Log.e(TAG, "NotifyChat：mode:" + mode);
        long timeDifferenceSecond = System.currentTimeMillis() / 1000 - time;
        Log.e(TAG, "NotifyChat：timeDifferenceSecond:" + timeDifferenceSecond);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        String timeStr = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", calendar);
        Log.e(TAG, "NotifyChat：timeStr:" + timeStr);
        if (mode == 1001 || mode == 1002) {
            try {
                String message = mode == 1001 ? msg : "SOS";
                if (msg.toUpperCase().startsWith("SOS")) {
                    if (!service.hasPrivilege(PocConstant.Privilege_SOS) || timeDifferenceSecond > 1800) {
                        Log.e(TAG, "NotifyChat：invalid sos");
                        return;
                    }
                }
                Log.e(TAG, "NotifyChat：msg:" + message);
                if (chatType == 0) {
                    //私聊消息
                    ArrayList<String> messages = receiveUserMessageMap.get(senderID);
                    if (messages != null) {
                        Log.i(TAG, "NotifyChat,receiveMessages:" + messages.size());
                        // A match in NotifyMsg's list means the text was already shown; one
                        // matching copy is removed so each stored copy suppresses one delivery.
                        if (messages.contains(message)) {
                            messages.remove(message);
                            Log.i(TAG, "NotifyChat,already exist:" + message);
                            return;
                        }
                    }
                    realNotifyMsg(message, senderID, 0, service.getUserName(senderID), timeStr);
                } else if (chatType == 1) {
                    //群消息
                    ArrayList<String> messages = receiveGroupMessageMap.get(groupID);
                    if (messages != null) {
                        Log.i(TAG, "NotifyChat,receiveMessages:" + messages.size());
                        if (messages.contains(message)) {
                            messages.remove(message);
                            Log.i(TAG, "NotifyChat,already exist:" + message);
                            return;
                        }
                    }
                    realNotifyMsg(message, senderID, groupID, service.getUserName(senderID), timeStr);
                }
            } catch (Exception e) {
                Log.e(TAG, "NotifyChat：" + senderID);
            }
        }
    }

    /**
     * Data is decoded as UTF-8. SOS data is dropped when PocService reports an SOS from the same
     * sender less than 500 ms ago; otherwise it is raised as a private "SOS" message with no time
     * string. Any other data goes to DataMessageManager, and its result is not used.
     */
    public void NotifyData(byte[] data, long senderID, String senderName) {
        try {
            String utfString = new String(data, "utf-8");
            Log.e(TAG, "NotifyData:" + senderName + "," + utfString);
            if (utfString.toUpperCase().startsWith("SOS")) {
                //紧急呼叫
                Long ts = service.getLastReceiveSOSTime(senderID);
                if (ts != null && System.currentTimeMillis() - ts < 500) {
                    Log.i(TAG, "NotifyData:sos already exist");
                    return;
                }
                service.notifyMsg("SOS", senderID, senderName, 0, null);
            } else {
                service.getDataMessageManager().handleMessage(utfString, senderID, senderName);
            }
        } catch (Exception e) {
            Log.e(TAG, "NotifyData:" + e.getMessage());
        }
    }
}
