/*
 * Runs each server request of the shared Api object inside an AsyncTask, so the blocking call
 * happens on a background thread and its result comes back on the main thread through an
 * ActionCallbackListener. Nearly every method follows one path: doInBackground forwards its
 * arguments to a single Api method, and onPostExecute treats a null result as failure, reporting
 * the localized errorResponseFailed string, while any other value goes to onSuccess unchanged.
 * searchCar and getNearByOrgDrivers also unpack an ApiResponse, complainOrder and getDriverTags
 * choose between two Api calls, and sendException runs with no callback. One instance, built by
 * getInstance, holds the Context and Api that all these tasks share.
 */
package com.jaltatix.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.jaltatix.R;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Tags;
import com.jaltatix.entity.User;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Callers reach this class only through getInstance. Every public method returns at once and
 * reports later through its listener, so a result can never be read right after the call. Tasks
 * started with execute() share AsyncTask's default serial executor, so a slow request delays every
 * later request started here.
 */
public class AppAction {
    /**
     * Fetched once in the constructor, so every task in this class sends its request through the
     * same Api object.
     */
    private Api api;
    /**
     * Lazily created singleton; it stays null until the first getInstance call and is never reset
     * afterwards.
     */
    private static AppAction instance;
    /**
     * Context of the first getInstance caller. It is read only in onPostExecute, on the main
     * thread, to resolve the errorResponseFailed message, and it is kept for as long as the
     * singleton lives.
     */
    private Context context;
    private static final String TAG = "AppAction";

    /**
     * Private so that getInstance is the only way to build the object; the Context is stored
     * before Api is built from it.
     */
    private AppAction(Context context) {
        this.context = context;
        // The Api is built from the same Context that this class keeps, so both come from the
        // first caller.
        this.api = Api.getInstance(context);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The context
     * passed on any later call is ignored, so error strings and the Api keep using the Context
     * given first.
     */
    public static AppAction getInstance(Context context) {
        if (instance == null) {
            instance = new AppAction(context);
        }
        return instance;
    }

    /**
     * 获取同呼组位置
     **/
    public void getUsersPosition(final long GroupId, final String LastTime, final ActionCallbackListener<String> actionCallbackListener) {
        // GroupId and LastTime are final, so the anonymous task can capture them. The request goes
        // to api.getUsersPosition3 and the raw reply string is passed back.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getUsersPosition3(GroupId, LastTime);
            }

            @Override
            protected void onPostExecute(String response) {
                // Null from the Api is the only failure signal. Any non-null string, including a
                // server reply that reports an error, reaches onSuccess, and the caller has to
                // parse it.
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 获取好友位置
     **/
    public void getBuddysPosition(final long myUserId, final ArrayList<Long> buddyUserIds, final String LastTime, final ActionCallbackListener<String> actionCallbackListener) {
        // The buddy ID list is captured by reference, not copied. If the caller changes it after
        // this call but before the queued task runs, the request sends the changed list.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getBuddysPosition(myUserId, buddyUserIds, LastTime);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 获取历史轨迹回放
     **/
    public void GetTrack(final long userId, final String begintime, final String endTime, final ActionCallbackListener<String> actionCallbackListener) {
        // begintime and endTime go to api.GetTrack as given; this method does not parse or check
        // their format or order.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.GetTrack(userId, begintime, endTime);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 重载密码功能
     **/
    public void reloadAccountPwd(final String UID, final ActionCallbackListener<User> actionCallbackListener) {
        // Unlike most methods here, the result is a User object rather than a string. A null User,
        // for example when the Api could not build one, becomes onFailure with the generic
        // message.
        new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... voids) {
                return api.getAccountPwd(UID);
            }

            @Override
            protected void onPostExecute(User response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 获取服务器TDT版本
     **/
    public void getServerVersion(final ActionCallbackListener<String> actionCallbackListener) {
        // Takes no input; the version string from api.getServerVersion is handed to onSuccess
        // without any comparison.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getServerVersion();
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 发送异常报告
     */
    public void sendException(final String dat) {
        // The try covers only building and queuing the task. Because no onPostExecute is defined,
        // the string returned by api.sendException is discarded, and no caller is told whether the
        // report arrived.
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return api.sendException(dat);
                }
            }.execute();
        } catch (Exception e) {
            // A failure to queue the task is logged under the sendException tag and not rethrown,
            // so sending a report cannot interrupt the caller.
            Log.e("sendException", e.getMessage());
        }

    }


    /**
     * 设置经销商密码
     **/
    public void setDealearPassword(final String IMEI, final String UserPwd, final String OldUserPwd, final int CompanyId, final ActionCallbackListener<String> actionCallbackListener) {
        // The new password, the old password and CompanyId are forwarded in that order, with no
        // comparison or checking here.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.setDealearPassword(IMEI, UserPwd, OldUserPwd, CompanyId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 图片发送接口
     **/
    public void uploadPicture(final long myUserId, final long youId, final String rptid, final File withPhotoFile, final int ReportType, final long TaskEventId, final String info, final ActionCallbackListener<String> actionCallbackListener) {
        // withPhotoFile is used only inside doInBackground, so the file must still exist when the
        // queued task actually runs, not just when this method returns. ReportType, TaskEventId
        // and info are forwarded unchanged.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.uploadPicture(myUserId, youId, rptid, withPhotoFile, ReportType, TaskEventId, info);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 图片拉取接口
     **/
    public void pullPicture(final long RptId, final byte[] datas, final ActionCallbackListener<String[]> actionCallbackListener) {
        // The result is an array of strings. A null array means failure, while an empty array is
        // non-null and is still delivered to onSuccess.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                return api.pullPicture(RptId);
            }

            @Override
            protected void onPostExecute(String[] response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 图片下载接口接口
     **/
    public void downloadPicture(final long id, final long rid, final String url, final String token, final ActionCallbackListener<byte[]> actionCallbackListener) {
        // Returns raw bytes from api.downloadPicture. Only null counts as failure, so a
        // zero-length array reaches onSuccess and the caller must handle empty image data.
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                return api.downloadPicture(id, rid, url, token);
            }

            @Override
            protected void onPostExecute(byte[] response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 校验NFC
     **/
    public void CheckNFC(final long UserId, final String NFC_ID, final String nfc, final ActionCallbackListener<String> actionCallbackListener) {
        // The user ID and both NFC strings go to api.CheckNFC as given; the reply string alone
        // tells the caller the outcome of the check.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.CheckNFC(UserId, NFC_ID, nfc);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();

    }

    /**
     * 校验加密GPS
     **/
    public void CheckGPS(final long UserId, final String GPS_ID, final String gps, final ActionCallbackListener<String> actionCallbackListener) {
        // Mirrors CheckNFC with GPS values: the user ID, GPS_ID and gps string are forwarded, and
        // a non-null reply goes to onSuccess.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.CheckGPS(UserId, GPS_ID, gps);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 上传巡更数据
     **/
    public void uploadCheckEvent(final long myUserId, final String TaskIds, final String Loction, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallbackListener) {
        // The result is a Pair whose first part maps strings to lists of strings and whose second
        // part is a byte array. Only a null Pair is a failure, so a Pair that holds null parts
        // still reaches onSuccess.
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {
            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... voids) {
                return api.uploadCheckEvent(myUserId, TaskIds, Loction);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 对讲文本消息
     **/
    public void UploadText(final long uid, final long youId, final byte[] data, final int sendType, final ActionCallbackListener<String> actionCallbackListener) {
        // The data byte array is captured by reference. Changing it before the queued task runs
        // changes what api.uploadText sends, together with sendType.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.uploadText(uid, youId, data, sendType);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 对讲文件对象消息
     **/
    public void UploadFile(final long myUserId, final String MessageType, final int fileType, final File tempFile, final long msgId, final ActionCallbackListener<String> actionCallbackListener) {
        // tempFile is opened only later, in the background step, so it must not be deleted until
        // the listener is called. msgId and fileType are forwarded unchanged.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.uploadFile(myUserId, MessageType, fileType, tempFile, msgId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 消息拉取接口
     **/
    public void pullMessage(final long myUserId, final byte[] datas, final ActionCallbackListener<String[]> actionCallbackListener) {
        // myUserId and the datas bytes go to api.pullMessage. As with pullPicture, an empty array
        // still counts as success.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                return api.pullMessage(myUserId, datas);
            }

            @Override
            protected void onPostExecute(String[] response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    // region APP START

    /**
     * 获取APP在线密码
     **/
    public void getUserAppPwd(String UserName, final ActionCallbackListener<AppPassword> actionCallbackListener) {
        // UserName is not declared final but is effectively final, which lets the anonymous task
        // capture it. Reassigning it inside this method would stop the code from compiling.
        new AsyncTask<Void, Void, AppPassword>() {
            @Override
            protected AppPassword doInBackground(Void... voids) {
                return api.getUserAppPwd(UserName);
            }

            @Override
            protected void onPostExecute(AppPassword response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 获取经销商密码
     **/
    public void getDealearPassword(final String IMEI, final ActionCallbackListener<String> actionCallbackListener) {
        // Looks up a password by IMEI alone; the string returned by the Api is passed on
        // unchanged.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getDealearPassword(IMEI);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * Sends only the IMEI to api.getAuth. The reply string is not interpreted here, so deciding
     * whether access was granted is up to the listener.
     */
    public void getAuth(final String IMEI, final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getAuth(IMEI);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * Looks up a number for userId. A reply that carries no number but is non-null still goes to
     * onSuccess.
     */
    public void getTel(final long userId, final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getTel(userId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * Takes no input and returns api.getFileVersion's string; any comparison with a local version
     * happens in the caller.
     */
    public void getFileVersion(final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getFileVersion();
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * Requests a code for userAccount. This method only reports whether a reply came back, not
     * whether a mail was sent.
     */
    public void getMailCode(final String userAccount, final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getMailCode(userAccount);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * The four strings are forwarded in the order pwd, random, desdata, userAccount. The argument
     * names match api.changePassword's order, so keep them aligned if either signature changes.
     */
    public void changePassword(final String pwd, final String random, final String desdata, final String userAccount, final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.changePassword(pwd, random, desdata, userAccount);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 添加好友接口
     **/
    public void addBuddy(final String UserName, final String BuddyName, final ActionCallbackListener<String> actionCallbackListener) {
        // Adds a buddy by name pair; compare addBuddyById, which sends numeric user IDs instead.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.addBuddy(UserName, BuddyName);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }



    /**
     * OrgId is an int here, not a long like the user IDs elsewhere; the configuration string from
     * the reply is passed on unparsed.
     */
    public void getOrgConfigInfo(final int OrgId,final ActionCallbackListener<String> actionCallbackListener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getOrgConfigInfo(OrgId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 添加好友ID接口
     **/
    public void addBuddyById(final long myUserId, final long otherUserId, final ActionCallbackListener<String> actionCallbackListener) {
        // Same flow as addBuddy, but it identifies both users by their numeric IDs.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.addBuddyById(myUserId, otherUserId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 上传电子围栏
     **/
    public void uploadFence(final long myUserId, final String et_url, final ActionCallbackListener<String> actionCallbackListener) {
        // et_url is passed through as a plain string. Both building the fence data and reading the
        // reply are the caller's job.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.uploadFence(myUserId, et_url);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 下载电子围栏
     **/
    public void downloadFence(final long myUserId, final ActionCallbackListener<String> actionCallbackListener) {
        // Fetches the fence for myUserId as a string. The caller parses the string, so a non-null
        // empty reply is still success.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.downloadFence(myUserId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallbackListener.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 专车专用
     * 获取司机信息
     **/
    public void getDriverInfo(final String tel, final String orderValue, final ActionCallbackListener<Driver> actionCallback) {
        // From here on the listener parameter is named actionCallback, but it follows the same
        // null-means-failure rule. The result is a Driver object built by api.getDriverInfo.
        new AsyncTask<Void, Void, Driver>() {
            @Override
            protected Driver doInBackground(Void... voids) {
                return api.getDriverInfo(tel, orderValue);
            }

            @Override
            protected void onPostExecute(Driver response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 获取历史订单的录音
     **/
    public void getOrderVoice(final long userId, final long taskId, final String tel, final String value, final ActionCallbackListener<byte[]> actionCallback) {
        // Returns the recording as raw bytes. An empty array is non-null and is delivered to
        // onSuccess rather than treated as a missing recording.
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                return api.getOrderVoice(userId, taskId, tel, value);
            }

            @Override
            protected void onPostExecute(byte[] response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 请求订单
     */
    public void requestOrder(final long userId, final long tautoId, final String url, final String value, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallback) {
        // The argument order changes on the way through: url is moved first in
        // api.requestOrder(url, userId, tautoId, value). Keep that mapping if either signature
        // changes.
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {
            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... voids) {
                return api.requestOrder(url, userId, tautoId, value);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 订单完成
     */
    public void finishOrder(final long userId, final long tautoId, final String url, final String value, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallback) {
        // Same argument reordering and Pair result as requestOrder, calling api.finishOrder
        // instead.
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {
            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... voids) {
                return api.finishOrder(url, userId, tautoId, value);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 获取乘客信息
     */
    public void getPassengerInfo(final String tel, final long tautoId, final ActionCallbackListener<Passenger> actionCallback) {
        // Looks up a Passenger by phone number and order ID; a null Passenger is reported as
        // failure.
        new AsyncTask<Void, Void, Passenger>() {
            @Override
            protected Passenger doInBackground(Void... voids) {
                return api.getPassengerInfo(tel, tautoId);
            }

            @Override
            protected void onPostExecute(Passenger response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 获取未完成的订单
     *
     * @param userId 司机id
     * @param actionCallback 回调
     */
    public void getUnFinishedOrder(final long userId, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallback) {
        // Needs only the user ID. The Pair result reaches onSuccess untouched, and even a non-null
        // Pair with no order in it counts as success.
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {
            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... voids) {
                return api.getUnFinishedOrder(userId);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 专车专用
     * 发消息给乘客
     *
     * @param userId 司机id
     * @param actionCallback 回调
     */
    public void sendMsgToPassenger(final long userId, final long tautoId, final String tel, final String value,final byte[] text, final ActionCallbackListener<String> actionCallback) {
        // tel moves first in the Api call (tel, userId, tautoId, value, text). The text bytes are
        // captured by reference until the task runs.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.sendMsgToPassenger(tel,userId, tautoId, value, text);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 吐槽乘客或司机
     *
     * @param isComplainDriver 是否吐槽司机
     * @param passengerId 乘客Id
     * @param driverId 司机Id
     * @param tel 乘客电话
     * @param content 吐槽内容
     * @param actionCallback 回调
     */
    public void complainOrder(final boolean isComplainDriver, final long passengerId,final long driverId, final String tel, final String content, final int tagId, final ActionCallbackListener<ApiResponse<Void>> actionCallback) {
        // The response is not inspected. A non-null ApiResponse with a failed status still goes to
        // onSuccess, unlike searchCar, where a failed status goes to onFailure.
        new AsyncTask<Void, Void, ApiResponse<Void>>() {
            @Override
            protected ApiResponse<Void> doInBackground(Void... voids) {
                // When isComplainDriver is true, the complaint goes to api.complainDriver, which
                // also receives tagId. Otherwise api.complainPassenger is used and tagId is not
                // sent.
                if (isComplainDriver)
                    return api.complainDriver(passengerId, driverId, tagId, tel, content);
                return api.complainPassenger(passengerId, driverId, tel, content);
            }

            @Override
            protected void onPostExecute(ApiResponse<Void> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 专车专用
     * 获取吐槽标签
     *
     * @param isComplainDriver 是否获取吐槽司机的标签
     * @param actionCallback 回调
     */
    public void getDriverTags(final boolean isComplainDriver, final ActionCallbackListener<List<Tags>> actionCallback) {
        // true selects api.GetDriverComplainDriverTags and false selects api.getDriverTags. An
        // empty tag list is non-null and still reaches onSuccess.
        new AsyncTask<Void, Void, List<Tags>>() {
            @Override
            protected List<Tags> doInBackground(Void... voids) {
                if (isComplainDriver)
                    return api.GetDriverComplainDriverTags();
                return api.getDriverTags();
            }

            @Override
            protected void onPostExecute(List<Tags> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 专车专用
     * 获取乘客发送的消息
     *
     * @param tel    乘客号码
     * @param tautoId 订单id
     * @param value  加密串
     * @param actionCallback 回调
     */
    public void getPassengerMsg(final long UserId , final long tautoId,final String tel, final String value, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallback) {
        // Forwards UserId, tautoId, tel and value in the same order they are received and returns
        // the Pair untouched.
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {
            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... voids) {
                return api.getPassengerMsg(UserId , tautoId,tel, value);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 专车专用
     * 叫车（查找）
     * @param lat 乘客纬度
     * @param lng 乘客经度
     * @param actionCallback 回调
     */
    public void searchCar(final float lat, final float lng, final ActionCallbackListener<List<Driver>> actionCallback) {
        // The task's result type (ApiResponse<Driver>) differs from the listener's (List<Driver>),
        // so onPostExecute converts between them. Example: null becomes the generic error,
        // isSuccess() true delivers getObjList(), and false delivers the server's own getMsg()
        // text to onFailure.
        new AsyncTask<Void, Void, ApiResponse<Driver>>() {
            @Override
            protected ApiResponse<Driver> doInBackground(Void... voids) {
                return api.searchCar(lat, lng);
            }

            @Override
            protected void onPostExecute(ApiResponse<Driver> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else if (response.isSuccess())
                    actionCallback.onSuccess(response.getObjList());
                else
                    actionCallback.onFailure(response.getMsg());
            }
        }.execute();
    }

    /**
     * 专车专用
     * 获取附近的在线司机
     * @param lat 乘客纬度
     * @param lng 乘客经度
     * @param driverId 司机ID
     * @param actionCallback 回调
     */

    public void getNearByOrgDrivers(final float lat, final float lng, final long driverId, final ActionCallbackListener<List<Driver>> actionCallback){
        // Uses the same three-way handling as searchCar. driverId is sent along with the
        // coordinates to api.getNearByOrgDrivers.
        new AsyncTask<Void, Void, ApiResponse<Driver>>() {
            @Override
            protected ApiResponse<Driver> doInBackground(Void... voids) {
                return api.getNearByOrgDrivers(lat, lng, driverId);
            }

            @Override
            protected void onPostExecute(ApiResponse<Driver> response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else if (response.isSuccess())
                    actionCallback.onSuccess(response.getObjList());
                else
                    actionCallback.onFailure(response.getMsg());
            }
        }.execute();
    }





    /**
     * 获取行动任务事件
     **/
    public void GetTaskListByAccount(final String Account, final ActionCallbackListener<String> actionCallback) {
        // Fetches tasks by account name; the returned string is raw and the listener must parse
        // it.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.GetTaskListByAccount(Account);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }


    /**
     * 地址反解
     */
    public void getAddressByGoogle(final String url, final ActionCallbackListener<String> actionCallback) {
        // The full request url is built by the caller and used unchanged. The reply string is
        // delivered without any geocoding logic in this class.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getAddressByGoogle(url);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 下载行动轨迹
     **/
    public void downloadGroupArea(final long userId, final ActionCallbackListener<String> actionCallback) {
        // Downloads data for userId as a single string and gives it to the listener unparsed.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.downloadGroupArea(userId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 修改用户名
     */
    public void updateUserName(final long userId, final String userName, final String pwd, final ActionCallbackListener<String> actionCallback) {
        // The new name and the server (third argument) go to the Api unchanged. A non-null reply is success even
        // if the server refused the rename.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // userId, userName and pwd are forwarded in that order; pwd is the value actually
                // passed as the third argument.
                return api.updateUserName(userId, userName, pwd);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 邀请组员
     */
    public void checkProxy(final String UserName, final String BuddyName, final ActionCallbackListener<String> actionCallback) {
        // Sends UserName and BuddyName to api.checkProxy; the reply string, not this method, tells
        // whether the request was accepted.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.checkProxy(UserName, BuddyName);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    /**
     * 删除好友
     *
     * @param myUserId 用户ID
     * @param md5      32解密后信息
     * @param buddyId  删除用户ID
     */
    public void deleteBuddy(final long myUserId, final String md5, final long  buddyId, final ActionCallbackListener<String> actionCallback) {
        // md5 is forwarded exactly as the caller computed it; no hashing or checking happens here.
        // A non-null reply means a reply arrived, not that the buddy was deleted.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.deleteBuddy(myUserId, md5, buddyId);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null)
                    actionCallback.onFailure(context.getString(R.string.errorResponseFailed));
                else
                    actionCallback.onSuccess(response);
            }
        }.execute();
    }

    //endregion
}
