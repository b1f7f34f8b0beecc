/*
 * Raises a warning when a monitored user has not spoken for longer than a per-user limit given in
 * minutes. The limits come from a JSON preference shaped as a map from own id to a map from
 * monitored user id to limit. monitorTimeNotSpeak picks this user's inner map and compares each
 * user's stored last-speak time, or the PTT start time when none is stored, against now.
 * SendUserWarning shows an alert, stores and sends a reminder message, plays an alarm and resets
 * that user's last-speak time to now. The loaded maps live in fields between calls.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;

public class UserMonitorTimeManager {

    private String TAG = UserMonitorTimeManager.class.getSimpleName();

    /**
     * Outer key is the own user id; inner key is the monitored user id; the value is the limit in
     * minutes.
     */
    private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<>();
    private HashMap<Long, Double> selfTimeMap = new HashMap<>();
    private PocService service;

    private boolean firstEnterApp = true;
    private Gson gson = new Gson();

    public UserMonitorTimeManager(PocService service) {
        this.service = service;
    }

    public void monitorTimeNotSpeak() {
        String jsonuserTimeMap = AndroidUtil.loadSharedPreferences(service, Constant.UserMonitorTime, null);
        Type hashType = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
        }.getType();
        // Gson returns null for a null JSON string, so when no limits are saved the method returns
        // without checking anything.
        MonitorTimeMap = gson.fromJson(jsonuserTimeMap, hashType);
        if (MonitorTimeMap == null) return;
        Long selfId = service.getId();
        // If this account has no entry, an empty map is added, so the loop below checks no one.
        if (!MonitorTimeMap.containsKey(selfId)) {
            MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
        }
        selfTimeMap = MonitorTimeMap.get(selfId);
        if (selfTimeMap == null) {
            selfTimeMap = new HashMap<Long, Double>();
        }
        long pttstartTime = AndroidUtil.loadSharedPreferences(service.getMainView(), Constant.PttStartUpTime, 0L);
        //System.currentTimeMillis()距离1970 ms
        long ptt = System.currentTimeMillis() - pttstartTime;

        Iterator<Long> iterator = selfTimeMap.keySet().iterator();
        while (iterator.hasNext()) {
            Long userId = iterator.next();
            long time = AndroidUtil.loadSharedPreferences(service.getMainView(), Constant.UserLastSpeakTime + "-" + userId, 0L);
            Log.i(TAG, "time:" + time);

            Double monitorTime = selfTimeMap.get(userId);
            User user = service.getUser(userId);
            // A limit of 0 disables the check, and users with status 1 are skipped. Every key
            // needs a non-null limit; keys whose user does not resolve are skipped.
            if (monitorTime != 0 && user != null && user.getStatus() != 1) {
                Log.i(TAG, "pttstartTime:" + pttstartTime + ":" + ptt + ":" + jsonuserTimeMap);
                long timeDise = System.currentTimeMillis() - time;
                if (time == 0) {
                    //ptt 距离timer 毫秒
                    if (ptt >= monitorTime * 1000 * 60) {
                        SendUserWarning(userId);
                    }
                    continue;
                }
                // A recorded time only counts if it is not earlier than the PTT start; with a
                // 5-minute limit, a last speak 400,000 ms ago (past 300,000 ms) warns.
                if (timeDise >= monitorTime * 1000 * 60 && time >= pttstartTime) {
                    SendUserWarning(userId);
                }
            }
        }
    }

    public void SendUserWarning(long Userid) {
        firstEnterApp = false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fi = new SimpleDateFormat("HH:mm:ss");
        User user = service.getUser(Userid);
        MyMessage message = new MyMessage();
        message.setMyId(service.getId());
        message.setMessage(service.getMainView().getString(R.string.MonitorTimeNotSpeaker));
        message.setTime(f.format(System.currentTimeMillis()));
        message.setType(1);
        message.setData(null);
        // The new-protocol flag sets the message state to 6 or 0, and it also lets messages go to
        // users whose status is 1.
        boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(service.getMainView(), Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
        if(enableNewMessageProtocol){
            message.setState(6);
        }else{
            message.setState(0);
        }
        message.setContentType(1);

        if (user != null) {
            AndroidUtil.alert(service.getMainView(), service.getMainView().getString(R.string.MonitorTime), user.getName()
                    + service.getMainView().getString(R.string.NotActive) + "\n" + fi.format(System.currentTimeMillis()), R.string.ok, null, 0, null, 0, null, null);
        }
        User user2 = service.getUser(Userid);
        if (user2 != null) {
            long id = 0;
            // With status 1 and the old protocol, only a toast is shown; nothing is saved to the
            // database or sent.
            if (user2.getStatus() == 1 && !enableNewMessageProtocol) {
                AndroidUtil.showToast(service.getMainView(), service.getMainView().getString(R.string.CanNotSendMessage));
            } else {
                message.setGroupId(0);
                message.setOtherId(Userid);
                message.setOtherName(user2.getName());

                id = service.getDataBaseManager().addMessage(message);
                try {
                    // A "type:remindspeak;" data packet is sent first, then a text message tied to
                    // the database row id, which is cast to int.
                    byte[] sendData = ("type:remindspeak" + ";").getBytes("utf-8");
                    service.SendUserData(Userid, sendData);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                service.SendUserMsg((int) id, Userid, service.getMainView().getString(R.string.MonitorTimeNotSpeaker));
            }
        }
        // The alarm and the last-speak reset run even if the user did not resolve; the reset makes
        // the next warning wait for another full limit.
        service.getSoundPlayManager().play(SoundPlayManager.Voice_Alarm, 4);
        AndroidUtil.saveSharedPreferences(service.getMainView(), Constant.UserLastSpeakTime + "-" + Userid, System.currentTimeMillis());
    }

}
