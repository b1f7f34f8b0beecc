package com.jaltatix.api;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.HttpEngine;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Tags;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Api {
    private static final String TAG = "Api";
    private static Api instance;
    private static String patrolAddr;
    private static String pictureAddr;
    private Context context;
    private Gson gson = new Gson();

    private Api(Context context) {
        this.context = context;
    }

    public static Api getInstance(Context context) {
        if (instance == null) {
            instance = new Api(context.getApplicationContext());
        }
        return instance;
    }

    public static void ResetPatrolAddr() {
        patrolAddr = null;
    }

    public static void ResetPictureAddr() {
        pictureAddr = null;
    }

    private String getServer() {
        String url = AndroidUtil.loadSharedPreferences(context, Constant.URL, (String) null);
        if (url == null && PocService.Self != null) {
            url = PocService.Self.GetUrl();
        }
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.split(";")[0].trim().replace("%d", "1");
        return url.endsWith("/") ? url : url + "/";
    }

    private String getPictureAddr() {
        if (pictureAddr == null) {
            pictureAddr = getServer();
        }
        return pictureAddr;
    }

    private String getPatrolAddr() {
        if (patrolAddr == null) {
            patrolAddr = getServer();
        }
        return patrolAddr;
    }

    private String buildUrl(String server, String action, Object... params) {
        return server == null ? null : withParams(server + "api/" + action, params);
    }

    private String withParams(String url, Object... params) {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                sb.append(i == 0 && url.indexOf('?') < 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
            Log.e(TAG, "withParams:" + e.getMessage());
        }
        return sb.toString();
    }

    private Pair<Map<String, List<String>>, byte[]> order(String url, String operation, long userId, long tautoId, String value) {
        return HttpEngine.getInstance().requestHttp(withParams(url, "operation", operation, "userId", userId, "tautoId", tautoId, "value", value),
                "POST", null, null, 0, (File) null);
    }

    private String post(String server, byte[] body, String action, Object... params) {
        String url = buildUrl(server, action, params);
        if (url == null) {
            return null;
        }
        return HttpEngine.getInstance().requestHttp(url, "POST", null, body, body == null ? 0 : body.length);
    }

    private String post(String action, Object... params) {
        return post(getServer(), null, action, params);
    }

    private Pair<Map<String, List<String>>, byte[]> postPair(byte[] body, String action, Object... params) {
        String url = buildUrl(getServer(), action, params);
        if (url == null) {
            return null;
        }
        return HttpEngine.getInstance().requestHttp(url, "POST", null, body, body == null ? 0 : body.length, (File) null);
    }

    private String upload(String server, File file, String action, Object... params) {
        String url = buildUrl(server, action, params);
        if (url == null || file == null || !file.exists()) {
            return null;
        }
        return HttpEngine.getInstance().uploadFile(url, "POST", null, file, -1);
    }

    private <T> T parse(String response, Type type) {
        if (response == null) {
            return null;
        }
        try {
            return gson.fromJson(response, type);
        } catch (Exception e) {
            Log.e(TAG, "parse:" + e.getMessage());
            return null;
        }
    }

    private static String[] lines(String response) {
        return response == null ? null : response.split("\n");
    }

    public String getUsersPosition3(long groupId, String lastTime) {
        return post("getUsersPosition", "groupId", groupId, "lastTime", lastTime);
    }

    public String getBuddysPosition(long myUserId, ArrayList<Long> buddyUserIds, String lastTime) {
        return post(getServer(), gson.toJson(buddyUserIds).getBytes(), "getBuddysPosition", "userId", myUserId, "lastTime", lastTime);
    }

    public String GetTrack(long userId, String beginTime, String endTime) {
        return post("getTrack", "userId", userId, "beginTime", beginTime, "endTime", endTime);
    }

    public User getAccountPwd(String uid) {
        return parse(post("getAccountPwd", "uid", uid), User.class);
    }

    public String getServerVersion() {
        return post("getServerVersion");
    }

    public String sendException(String exception) {
        return post(getServer(), exception.getBytes(), "sendException");
    }

    public String setDealearPassword(String imei, String userPwd, String oldUserPwd, int companyId) {
        return post("setDealearPassword", "imei", imei, "pwd", userPwd, "oldPwd", oldUserPwd, "companyId", companyId);
    }

    public String uploadPicture(long myUserId, long youId, String rptId, File file, int reportType, long taskEventId, String info) {
        return upload(getPictureAddr(), file, "uploadPicture", "userId", myUserId, "recvId", youId, "rptId", rptId,
                "reportType", reportType, "taskEventId", taskEventId, "info", info == null ? "" : info);
    }

    public String[] pullPicture(long rptId) {
        return lines(post(getPictureAddr(), null, "pullPicture", "rptId", rptId));
    }

    public byte[] downloadPicture(long id, long rid, String url, String token) {
        String fullUrl = url != null ? url : buildUrl(getPictureAddr(), "downloadPicture", "id", id, "rid", rid);
        if (fullUrl == null) {
            return null;
        }
        return HttpEngine.getInstance().requestHttpReturnBytes(token == null ? fullUrl : withParams(fullUrl, "token", token), "GET", null, null, 0);
    }

    public String CheckNFC(long userId, String nfcId, String nfc) {
        return post(getPatrolAddr(), null, "checkNFC", "userId", userId, "nfcId", nfcId, "nfc", nfc);
    }

    public String CheckGPS(long userId, String gpsId, String gps) {
        return post(getPatrolAddr(), null, "checkGPS", "userId", userId, "gpsId", gpsId, "gps", gps);
    }

    public Pair<Map<String, List<String>>, byte[]> uploadCheckEvent(long myUserId, String taskIds, String location) {
        return postPair(null, "uploadCheckEvent", "userId", myUserId, "taskIds", taskIds, "location", location);
    }

    public String uploadText(long uid, long youId, byte[] data, int sendType) {
        return post(getServer(), data, "uploadText", "userId", uid, "recvId", youId, "sendType", sendType);
    }

    public String uploadFile(long myUserId, String messageType, int fileType, File file, long msgId) {
        return upload(getServer(), file, "uploadFile", "userId", myUserId, "messageType", messageType, "fileType", fileType, "msgId", msgId);
    }

    public String[] pullMessage(long myUserId, byte[] datas) {
        return lines(post(getServer(), datas, "pullMessage", "userId", myUserId));
    }

    public AppPassword getUserAppPwd(String userName) {
        return parse(post("getUserAppPwd", "userName", userName), AppPassword.class);
    }

    public String getDealearPassword(String imei) {
        return post("getDealearPassword", "imei", imei);
    }

    public String getAuth(String imei) {
        return post("getAuth", "imei", imei);
    }

    public String getTel(long userId) {
        return post("getTel", "userId", userId);
    }

    public String getFileVersion() {
        return post("getFileVersion");
    }

    public String getMailCode(String userAccount) {
        return post("getMailCode", "account", userAccount);
    }

    // Sent as ChangePasswordActivity hands them on: the mailed random, the typed code, the new password's SHA-1.
    public String changePassword(String random, String code, String desData, String userAccount) {
        return post("changePassword", "random", random, "code", code, "data", desData, "account", userAccount);
    }

    public String addBuddy(String userName, String buddyName) {
        return post("addBuddy", "userName", userName, "buddyName", buddyName);
    }

    public String getOrgConfigInfo(int orgId) {
        return post("getOrgConfigInfo", "orgId", orgId);
    }

    public String addBuddyById(long myUserId, long otherUserId) {
        return post("addBuddyById", "userId", myUserId, "buddyId", otherUserId);
    }

    public String uploadFence(long myUserId, String content) {
        return post(getServer(), content.getBytes(), "uploadFence", "userId", myUserId);
    }

    public String downloadFence(long myUserId) {
        return post("downloadFence", "userId", myUserId);
    }

    public Driver getDriverInfo(String tel, String orderValue) {
        return parse(post("getDriverInfo", "tel", tel, "orderIds", orderValue), Driver.class);
    }

    public byte[] getOrderVoice(long userId, long taskId, String tel, String value) {
        Pair<Map<String, List<String>>, byte[]> result = postPair(null, "getOrderVoice", "userId", userId, "taskId", taskId, "tel", tel, "value", value);
        return result == null ? null : result.second;
    }

    public Pair<Map<String, List<String>>, byte[]> requestOrder(String url, long userId, long tautoId, String value) {
        return order(url, "requestOrder", userId, tautoId, value);
    }

    public Pair<Map<String, List<String>>, byte[]> finishOrder(String url, long userId, long tautoId, String value) {
        return order(url, "finishOrder", userId, tautoId, value);
    }

    public Passenger getPassengerInfo(String tel, long tautoId) {
        return parse(post("getPassengerInfo", "tel", tel, "tautoId", tautoId), Passenger.class);
    }

    public Pair<Map<String, List<String>>, byte[]> getUnFinishedOrder(long userId) {
        return postPair(null, "getUnFinishedOrder", "userId", userId);
    }

    public String sendMsgToPassenger(String tel, long userId, long tautoId, String value, byte[] text) {
        return post(getServer(), text, "sendMsgToPassenger", "tel", tel, "userId", userId, "tautoId", tautoId, "value", value);
    }

    public ApiResponse<Void> complainDriver(long passengerId, long driverId, int tagId, String tel, String content) {
        return parse(post("complainDriver", "passengerId", passengerId, "driverId", driverId, "tagId", tagId, "tel", tel, "content", content),
                new TypeToken<ApiResponse<Void>>() {}.getType());
    }

    public ApiResponse<Void> complainPassenger(long passengerId, long driverId, String tel, String content) {
        return parse(post("complainPassenger", "passengerId", passengerId, "driverId", driverId, "tel", tel, "content", content),
                new TypeToken<ApiResponse<Void>>() {}.getType());
    }

    public List<Tags> GetDriverComplainDriverTags() {
        return parse(post("getDriverComplainDriverTags"), new TypeToken<List<Tags>>() {}.getType());
    }

    public List<Tags> getDriverTags() {
        return parse(post("getDriverTags"), new TypeToken<List<Tags>>() {}.getType());
    }

    public Pair<Map<String, List<String>>, byte[]> getPassengerMsg(long userId, long tautoId, String url, String value) {
        return order(url, "getPassengerMsg", userId, tautoId, value);
    }

    public ApiResponse<Driver> searchCar(float lat, float lng) {
        return parse(post("searchCar", "lat", lat, "lng", lng), new TypeToken<ApiResponse<Driver>>() {}.getType());
    }

    public ApiResponse<Driver> getNearByOrgDrivers(float lat, float lng, long driverId) {
        return parse(post("getNearByOrgDrivers", "lat", lat, "lng", lng, "driverId", driverId), new TypeToken<ApiResponse<Driver>>() {}.getType());
    }

    public String GetTaskListByAccount(String account) {
        return post("getTaskListByAccount", "account", account);
    }

    public String getAddressByGoogle(String url) {
        return HttpEngine.getInstance().requestHttp(url, "GET", null, null, 0);
    }

    public String downloadGroupArea(long userId) {
        return post("downloadGroupArea", "userId", userId);
    }

    /** The rename goes to the server that the caller worked out from the area (host ends in '/'). */
    public String updateUserName(long userId, String userName, String host) {
        return post(host, null, "updateUserName", "userId", userId, "userName", userName);
    }

    public String checkProxy(String userName, String buddyName) {
        return post("checkProxy", "userName", userName, "buddyName", buddyName);
    }

    public String deleteBuddy(long myUserId, String md5, long buddyId) {
        return post("deleteBuddy", "userId", myUserId, "md5", md5, "buddyId", buddyId);
    }
}
