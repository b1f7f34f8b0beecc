/*
 * Drives one chat server thread and turns its login, drop-line and message callbacks into retries
 * and UI updates. All state is static, including the service, so the static Notify callbacks can
 * reach it; an instance must be constructed before any of them runs. login(account, password)
 * creates the thread, gives it the credentials, then calls getRandom on it. A failed login (except
 * an unknown phone) or a dropped line schedules a retry 10 seconds later, which calls getRandom
 * again on the same thread. logout clears the online flag and closes the thread, so the next login
 * starts a fresh one.
 */
package com.jaltatix.manager;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.chat.ChatServerThread;
import com.jaltatix.util.Log;

public class ChatManager {
    private final static String TAG = ChatManager.class.getSimpleName();
    /**
     * Overwritten by every constructor call, but getInstance builds only once, so later calls with
     * a different service still return the first instance.
     */
    private static PocService service;
    private static ChatManager instance;
    private static ChatServerThread chatServerThread;
    /**
     * Tracks the chat server login result only, apart from service.isOnLine(), which gates the
     * retries.
     */
    private static boolean isOnline = false;

    public ChatManager(PocService service) {
        ChatManager.service = service;
    }

    public static ChatManager getInstance(PocService service) {
        if (instance == null) {
            instance = new ChatManager(service);
        }
        return instance;
    }

    private void startChatServerThread() {
        Log.i(TAG, "startChatServerThread:" + chatServerThread);
        if (chatServerThread == null) {
            chatServerThread = new ChatServerThread(service);
            chatServerThread.start();
        }
    }

    private void stopChatServerThread() {
        Log.i(TAG, "stopChatServerThread:" + chatServerThread);
        if (chatServerThread != null) {
            chatServerThread.close();
            chatServerThread = null;
        }
    }

    public void resetLastSendHeartTime() {
        if (chatServerThread != null) {
            chatServerThread.resetLastSendHeartTime();
        }
    }

    /**
     * Has no effect unless the thread already exists, which is why login starts it first.
     */
    public void setPhoneAndPwd(String account, String password) {
        if (chatServerThread != null) {
            Log.i(TAG, "setPhoneAndPwd:" + account);
            chatServerThread.setAccount(account);
            chatServerThread.setPassword(password);
        }
    }

    /**
     * When a thread already exists this does nothing, so new credentials are ignored until logout
     * has cleared the thread.
     */
    public void login(String account, String password) {
        Log.i(TAG, "login");
        if (chatServerThread == null) {
            startChatServerThread();
            setPhoneAndPwd(account, password);
            chatServerThread.getRandom();
        }
    }

    /**
     * Retry path: reuses the running thread and the credentials it already holds.
     */
    private static void login() {
        if (chatServerThread != null) {
            chatServerThread.getRandom();
        }
    }

    public void logout() {
        isOnline = false;
        stopChatServerThread();
    }

    public void sendUserMsg(long msgId, long toUserId, long groupId, String msg) {
        if (chatServerThread != null) {
            Log.i(TAG, "sendMsg:toUserId:" + toUserId + ",groupId:" + groupId + ",msg:" + msg);
            chatServerThread.sendUserMsg(msgId, toUserId, groupId, msg);
        }
    }

    /**
     * Callers check service.isOnLine() before scheduling, and the Runnable checks it again after
     * the 10000 ms delay, so going offline during the wait cancels the retry.
     */
    public static void postDelayLogin() {
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (service.isOnLine()) {
                    login();
                }
            }
        }, 10000);
    }

    public static void NotifyOnLogin(int errorCode, String Msg) {
        Log.i(TAG, "ShowNotifyOnLogin:code:" + errorCode + ",msg:" + Msg);
        // 0 matches ErrorCode.ERROR_NO.
        if (errorCode == 0) {// ok
            isOnline = true;
        } else {
            isOnline = false;
            // An unknown phone (-18) gets no retry, so a login for a phone that does not exist is
            // not repeated every 10 seconds.
            if (errorCode != ErrorCode.ERROR_PHONE_NOT_EXIST) {
                if (service.isOnLine()) {
                    postDelayLogin();
                }
            }
        }
    }

    public static void NotifyDropLine(String srcHost) {
        Log.i(TAG, "NotifyDropLine");
        isOnline = false;
        if (service.isOnLine()) {
            postDelayLogin();
        }
    }

    public static void NotifySendUserMsg(int nErrorCode, long msgId) {
        Log.i(TAG, "NotifySendUserMsg:code:" + nErrorCode + ",msgId:" + msgId);
    }

    /**
     * Posted to the service handler, so parsing and UI forwarding run on that handler's thread,
     * not the caller's.
     */
    public static void NotifyMessage(long messageId, int messageTime, long fromGroupId, long fromUserId, String content) {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "NotifyMessage:messageId:" + messageId + ";messageTime:" + messageTime + ";fromUserId:" + fromUserId + ";fromGroupId:" + fromGroupId + ";content:" + content);
                try {
                    // Only messages with fromUserId 0 are parsed; all others are just logged.
                    if (fromUserId == 0) {
                        // Content that is not valid JSON throws here and is caught by the outer
                        // catch, so the message is dropped.
                        JSONObject jsonObject = JSONObject.parseObject(content);
                        Integer from = null;
                        try {
                            // If reading the field throws, from stays null and the message is
                            // still forwarded.
                            from = jsonObject.getInteger("from"); // messages from older versions may lack the "from" field
                        } catch (Exception e) {
                            Log.i(TAG, "NotifyMessage:Exception:"+e.getMessage());
                        }
                        Log.i(TAG, "NotifyMessage:from:" + from);
                        if (from == null || from == 1) { // a missing "from" field is handled like sender type 1
                            // With no MainView the message is dropped, because nothing queues it.
                            if (service.getMainView() != null) {
                                service.getMainView().getWorkflowViewManager().notifyMsg(content);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isOnline() {
        return isOnline;
    }

    /**
     * Of these codes this class checks only ERROR_PHONE_NOT_EXIST and the success value 0.
     */
    public class ErrorCode {
        public static final int ERROR_OFFLINE = -100;
        public static final int ERROR_DISCONNECT = -33;
        public static final int ERROR_CONNECT = -34;
        public static final int ERROR_REMOTE_DISCONNECT = -32;
        public static final int ERROR_PROTOCOL = -31;
        public static final int ERROR_FIND_FAIL = -30;
        public static final int ERROR_INVALID_ID = -29;
        public static final int ERROR_ONLY_SELF = -28;
        public static final int ERROR_NOT_SELF = -27;
        public static final int ERROR_DB_FAIL = -26;
        public static final int ERROR_INVALID = -25;
        public static final int ERROR_FLAGS = -24;
        public static final int ERROR_JSON_CREATE = -23;
        public static final int ERROR_JSON_FORMAT = -22;
        public static final int ERROR_JSON_PARSE = -21;
        public static final int ERROR_CONTACT_NOT_EXIST = -20;
        public static final int ERROR_CONTACT_EXIST = -19;
        public static final int ERROR_PHONE_NOT_EXIST = -18;
        public static final int ERROR_PHONE_EXIST = -17;
        public static final int ERROR_GROUP_MEMBER_EXIST = -16;
        public static final int ERROR_GROUP_MEMBER_NOT_EXIST = -15;
        public static final int ERROR_GROUP_EXIST = -14;
        public static final int ERROR_GROUP_NOT_EXIST = -13;
        public static final int ERROR_PARAM = -12;
        public static final int ERROR_PERMISSION = -11;
        public static final int ERROR_COUNT_LIMIT = -10;
        public static final int ERROR_USER_EXIST = -9;
        public static final int ERROR_USER_NOT_EXIST = -8;
        public static final int ERROR_AUTH = -7;
        public static final int ERROR_ACCOUNT_EXIST = -6;
        public static final int ERROR_ACCOUNT_NOT_EXIST = -5;
        public static final int ERROR_NETWORK = -4;
        public static final int ERROR_REQUEST_TIME_OUT = -3;
        public static final int ERROR_MEM_LACK = -2;
        public static final int ERROR_COMMON = -1;
        public static final int ERROR_NO = 0;
        public static final int ERROR_ORG_EXIST = -35;
        public static final int ERROR_ORG_NOT_EXIST = -36;
        public static final int ERROR_ORG_CONTACT_EXIST = -37;
        public static final int ERROR_ORG_CONTACT_NOT_EXIST = -38;

        public static final int ERROR_NOT_READY = 1;
    }


}
