package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Message;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.PictureCompressUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that turns incoming and outgoing messages into database rows, unread counts, sounds
 * and dialogs. Most work is posted to the service handler, so database writes and UI updates run
 * on that handler's thread.
 */
public class MessageManager {
    private static final String TAG = "MessageManager";

    private static MessageManager instance;
    private PocService service;
    private PlayMessageCallBack playMessageCallBack;

    private PlayVoiceCallBack playVoiceCallBack = new PlayVoiceCallBack();

    private MyAlertDialog lastMyMessageAlertDialog;
    private MyAlertDialog myMessageAlertDialog;

    private StopCallAlarmCallback stopCallAlarmCallback;
    private MyAlertDialog lastCallAlertDialog;

    private SpeakButtonTounchHandler speakButtonTounchHandler;

    /**
     * Holds one entry per sender with an active SOS alert. A value may be a placeholder whose
     * getAlertDialog() is null because no dialog could be shown.
     */
    private HashMap<Long, MyAlertDialog> sosAlertDialogHashMap = new HashMap<Long, MyAlertDialog>();

    private MessageManager(PocService service) {
        this.service = service;
    }

    /**
     * Only the first call's service is kept; later arguments are ignored. The check is not
     * synchronised.
     */
    public static MessageManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MessageManager(service);
        }
        return instance;
    }

    /**
     * States 0 and 5 are not retried. State 6 is saved before requeueing, so the row reads 6 even
     * when the file is missing and nothing is queued.
     */
    public void retrySendFile(int sqlId) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlId);
            if (message == null) {
                Log.e("retrySendFile", "no message");
                return;
            } else if (message.getState() == 0 || message.getState() == 5) {
                Log.e("retrySendFile", "state:" + message.getState());
                return;
            }
            message.setState(6);
            updateMessage(message);

            File file = new File(message.getUriString());
            if (file.exists()) {
                // otherId 1 goes to the file upload thread; all other ids go to the send queue by
                // sql id.
                if (message.getOtherId() == 1) {
                    service.getFileUploadThread().addFile(file, sqlId, false);
                } else {
                    service.getSendMessageManager().addSendMsgId(sqlId);
                }
            }
        } catch (Exception e) {
            Log.e("retrySendFile", e.getMessage());
        }
    }

    /**
     * Only a message in state 6 can be cancelled. The row is deleted only if the queue actually
     * dropped the entry.
     */
    public void cancelSendFile(long sqlId) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlId);
            if (message == null) {
                Log.e("cancelSendFile", "no message");
                return;
            } else if (message.getState() != 6) {
                Log.e("cancelSendFile", "state:" + message.getState());
                return;
            }

            boolean result;
            if (message.getOtherId() == 1) {
                result = service.getFileUploadThread().cancelSendFile(sqlId);
            } else {
                result = service.getSendMessageManager().cancelSendMsgId(sqlId);
            }

            if (result) {
                dataBaseManager.deleteMessage(sqlId);
                if (message.getAutoUpload() == 1) {
                    dataBaseManager.updateAutoUploadMessages(sqlId);
                }
                if (service.getMainView() != null) {
                    service.getMainView().updateMessageList(message, false);
                }
            }
        } catch (Exception e) {
            Log.e("cancelSendFile", e.getMessage());
        }
    }

    public void sendFile(File file, long otherId, boolean isGroup) {
        service.getFileUploadThread().addFile(file, otherId, isGroup);
    }

    /**
     * The row is written and the list refreshed later on the handler thread, using the object as
     * it is at that time.
     */
    public void updateMessage(final MyMessage message) {
        service.getHandler().post(new Runnable() {

            @Override
            public void run() {
                service.getDataBaseManager().updateMessage(message);
                if (service.getMainView() != null) {
                    service.getMainView().updateMessageList(message, false);
                }
            }
        });
    }

    /**
     * Type 1 raises the group counter and any other type raises the user counter; the total is
     * raised every time. The keys are "message_group_<id>", "message_user_<id>" and "message_<own
     * id>".
     */
    public void updateUnreadMessageNumber(int type, long id) {
        if (type == 1) {
            updateUnreadGroupMessageNumber(id);
        } else {
            updateUnreadUserMessageNumber(id);
        }

        updateUnreadTotalMessageNumber();
    }

    public void updateUnreadUserMessageNumber(long Id) {
        Integer unreadMessageNumber = AndroidUtil
                .loadSharedPreferences(service, "message_user_" + Id, 0);
        AndroidUtil.saveSharedPreferences(service, "message_user_" + Id, unreadMessageNumber + 1);
    }

    /**
     * 组内新消息通知
     */
    public void updateUnreadGroupMessageNumber(long GroupId) {
        Integer unreadMessageNumber = AndroidUtil
                .loadSharedPreferences(service, "message_group_" + GroupId, 0);
        AndroidUtil.saveSharedPreferences(service, "message_group_" + GroupId, unreadMessageNumber + 1);
    }

    public void updateUnreadTotalMessageNumber() {
        Integer unreadMessageNumber = AndroidUtil
                .loadSharedPreferences(service, "message_" + service.getId(), 0);
        AndroidUtil.saveSharedPreferences(service, "message_" + service.getId(), unreadMessageNumber + 1);
    }

    /**
     * Stores a picture whose bytes arrive with the notification. The file name is the part of url
     * after the last '/', placed under the receive directory. The download is marked as done at
     * once, so no retry applies. A null data throws inside the runnable and is only logged.
     */
    public void NotifyPhotoMsg(final long userId, final long groupid, final String url, final byte[] data) {
        service.getHandler().post(new Runnable() {
            public void run() {
                try {
                    Log.d("NotifyPhotoMsg", "userId:" + userId + ",groupid :" + groupid + ",url :" + url + ",data :" + data.length);
                    String fileName = url.trim();
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    Log.d("NotifyPhotoMsg", "fileName:" + fileName);

                    MyMessage mesg = new MyMessage();
                    mesg.setOtherId(userId);
                    mesg.setMyId(service.getId());
                    mesg.setData(ByteUtil.longToBytes(0));
                    // 4294967295 is 2^32 - 1, the unsigned 32-bit form of -1, so both encodings of
                    // the sender id show the system name.
                    if (userId == -1 || userId == 4294967295L){
                        mesg.setOtherName( service.getString(R.string.system));
                    }
                    else
                    mesg.setOtherName(service.getUserName(userId));
                    mesg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
                    // Sender id 0 gives type 1, the same type compressAndSendPicture uses for its
                    // own messages; any other id gives type 0.
                    if (userId == 0)
                        mesg.setType(1);
                    else
                        mesg.setType(0);
                    mesg.setGroupId(groupid);
                    mesg.setMessage(null);
                    mesg.setContentType(3);
                    mesg.setGroupName(service.GetGroupName(service.getGroupIdx(groupid)));
                    mesg.setSize(data.length);
                    long saveId = service.getDataBaseManager().addMessage(mesg);
                    String path;
                    // A positive group id stores under the group receive folder (kind 1);
                    // otherwise the user folder (kind 0) is used.
                    if (groupid > 0) {
                        path = resolveInDir(AndroidUtil.getRecvPicturesDir(service, service.GetAccount(), userId, 1, groupid), fileName).getAbsolutePath();
                    } else {
                        path = resolveInDir(AndroidUtil.getRecvPicturesDir(service, service.GetAccount(), userId, 0, groupid), fileName).getAbsolutePath();
                    }
                    CommonUtil.writeFile(path, data, false);
                    HandleDownLowPhoto(0, saveId, fileName, path);

                    if (userId > 0) {
                        playVoice();
                    }

                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(mesg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyPhotoMsg:" + e.getMessage());
                }
            }
        });
    }

    /**
     * On success, marks state 0 and notifies the recipient: send type 0 notifies a user, anything
     * else a group. On failure, reports -1, which allows one resend in HandleSendFile.
     */
    public void uploadPicture(final long sqlId, final long myId, final long RecvId,
                              final String fileName, final File file, final int sendType, final String remark) {

        Log.e("SendPhotoToUser", "sqlId:" + sqlId + ",id:" + service.getId() + ",RecvId:" + RecvId + ",FileName:"
                + fileName + ",file:" + file + ",remark:" + remark);
        AppAction.getInstance(service).uploadPicture(myId, RecvId, fileName, file, sendType, sqlId, remark,
                new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("uploadPicture", "onSuccess:" + data);
                        HandleSendFile(1, sqlId);
                        if (android.os.Build.MODEL.equals("S3711")) {
                            service.voice(service.getString(R.string.UploadSuccess), false);
                        }
                        if(sendType==0)
                        {
                            service.NotifyPhotoToUser(RecvId);
                        }
                        else
                        {
                            service.NotifyPhotoToGroup(RecvId);
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {
                        Log.e("uploadPicture", "onFailure:" + errorEvent);
                        HandleSendFile(-1, sqlId);
                        if (android.os.Build.MODEL.equals("S3711")) {
                            service.voice(service.getString(R.string.UploadFailed), false);
                        }
                    }
                });
    }

    public void downloadPicture(final long sqlId, final long picId, final long otherId,
                                final String Name, final String url, final long groupId) {

        Log.e("downloadPicture", ",id:" + service.getId() + ",picId:" + picId + ",FileName:" + Name);

        AppAction.getInstance(service).downloadPicture(service.getId(), picId, url, null,
                new ActionCallbackListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data) {
                        String path;
                        int picType = 0;
                        if (groupId > 0) {
                            picType = 1;
                        }

                        try {
                            path = resolveInDir(AndroidUtil.getRecvPicturesDir(service, service.GetAccount(), otherId, picType, groupId), Name).getPath();
                        } catch (IOException e) {
                            Log.e("downloadPicture", "IOException:" + e.getMessage());
                            HandleDownLowPhoto(-1, sqlId, Name, null);
                            return;
                        }
                        CommonUtil.writeFile(path, data, false);
                        HandleDownLowPhoto(0, sqlId, Name, path);
                    }

                    @Override
                    public void onFailure(String errorEvent) {
                        HandleDownLowPhoto(-1, sqlId, Name, null);
                    }
                });
    }

    /**
     * Resolves name inside dir and throws IOException when the canonical result leaves dir. For
     * example, dir /a/b with name "../c.jpg" resolves to /a/c.jpg, which fails the prefix test.
     */
    private File resolveInDir(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String basePath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator makes this a whole-directory match, so a sibling such as /a/bc/x
        // does not pass for base /a/b. getCanonicalPath follows symbolic links, so a link inside
        // dir that points outside is rejected too.
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Applies a download result 500 ms later on the handler. Code 0 sets state 0 and records the
     * path and, if the file exists, its size. Any other code follows the retry chain: state 1
     * becomes 3 and the picture is fetched once more, state 3 becomes 4, and other states are
     * kept.
     */
    public void HandleDownLowPhoto(final int code, final long sqlId, final String fileName, final String filePath) {
        service.getHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Log.d(TAG, "HandleDownLowPhoto  code" + code + " sqlId:" + sqlId);
                    MyMessage message = service.getDataBaseManager().getMessage(sqlId);
                    if (message == null) {
                        //数据库未保存消息，就不更新列表
                        Log.e(TAG, "HandleDownLowPhoto message" + message);
                        return;
                    }
                    if (code == 0) {
                        message.setState(0);
                        message.setUriString(filePath);

                        File file = new File(filePath);
                        if (file.exists()) {
                            message.setSize(file.length());
                        }

                        AndroidUtil.RefreshSystemAlbumFile(service, filePath);
                    } else {
                        if (message.getState() == 1) {
                            //下载图片失败，重试一次
                                message.setState(3);
                                // The retry reads the picture id back from the data bytes and the
                                // URL from the message text. The picId overload of NotifyPhotoMsg
                                // stores both of these.
                                long picId = ByteUtil.bytes2Long(message.getData());
                                downloadPicture(sqlId, picId, message.getOtherId(), fileName, message.getMessage(), message.getGroupId());
                        } else if(message.getState()==3) {
                            //重试后仍失败
                            message.setState(4);
                        }
                    }
                    service.getDataBaseManager().updateMessage(message);
                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "HandleDownLowPhoto" + e.getMessage());
                }
            }
        }, 500);

    }

    /**
     * Processes the pending batch 500 ms later on the handler. Entries sent by this account are
     * skipped. MsgType 0 goes to the photo path, with RecvId as the group id, and MsgType 1 goes
     * to NotifyMsg; other types are dropped. A parse error anywhere aborts the whole batch.
     */
    public void NotifyUnAcceptPhoto(final String url, final String data) {

        service.getHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    ArrayList<Message> pictureList = getPictureList(url, data);
                    Log.d("NotifyUnAcceptPhoto", "size:" + pictureList.size());
                    for (Message picture : pictureList) {
                        if (picture.getUserId() == service.getId()) {
                            continue;
                        }

                        if (picture.getMsgType() == 0) {
                            NotifyPhotoMsg(picture.getId(), picture.getUserId(), picture.getUrl(), picture.getFileName(), picture.getRecvId());
                        } else if (picture.getMsgType() == 1) {
                            NotifyMsg(picture.getText(), picture.getUserId(), service.getUserName(picture.getUserId()), picture.getRecvId(), null);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyUnAcceptPhoto:" + e.getMessage());
                }
            }
        }, 500);
    }

    /**
     * Records an incoming picture and starts its download. The picture id is kept as data bytes
     * and the address as message text, so HandleDownLowPhoto can retry.
     */
    public void NotifyPhotoMsg(final long picId, final long otherId, final String url, final String fileName, final long groupId) {
        service.getHandler().post(new Runnable() {
            public void run() {
                try {
                    Log.d("NotifyPhotoMsg", "picId:" + picId + ",fileName :" + fileName + ",url :" + url);
                    MyMessage mesg = new MyMessage();
                    mesg.setOtherId(otherId);
                    mesg.setMyId(service.getId());
                    mesg.setData(ByteUtil.longToBytes(picId));
                    if (otherId == -1 || otherId == 4294967295L){
                        mesg.setOtherName( service.getString(R.string.system));
                    }
                    else
                        mesg.setOtherName(service.getUserName(otherId));
                    mesg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
                    if (otherId == 0)
                        mesg.setType(1);
                    else
                        mesg.setType(0);
                    mesg.setGroupId(groupId);
                    mesg.setMessage(url);
                    mesg.setContentType(3);
                    mesg.setGroupName(service.GetGroupName(service.getGroupIdx(groupId)));
                    long saveId = service.getDataBaseManager().addMessage(mesg);
                    downloadPicture(saveId, picId, otherId, fileName, url, mesg.getGroupId());

                    // Only positive sender ids give a sound and unread counts. The counts are
                    // raised here only while no main view exists, using the same keys as
                    // updateUnreadMessageNumber.
                    if (otherId > 0) {
                        playVoice();

                        if (service.getMainView() == null) {
                            if (mesg.getGroupId() > 0) {
                                Integer unreadMessageNumber = AndroidUtil.loadSharedPreferences(service, "message_group_" + mesg.getGroupId(), 0);
                                AndroidUtil.saveSharedPreferences(service, "message_group_" + mesg.getGroupId(), unreadMessageNumber + 1);
                            } else {
                                Integer unreadMessageNumber = AndroidUtil.loadSharedPreferences(service, "message_user_" + mesg.getOtherId(), 0);
                                AndroidUtil.saveSharedPreferences(service, "message_user_" + mesg.getOtherId(), unreadMessageNumber + 1);
                            }

                            Integer unreadTotalMessageNumber = AndroidUtil.loadSharedPreferences(service, "message_" + service.getId(), 0);
                            AndroidUtil.saveSharedPreferences(service, "message_" + service.getId(), unreadTotalMessageNumber + 1);
                        }
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(mesg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyPhotoMsg:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the handler. If the file no longer exists, nothing is uploaded and the state is
     * unchanged. Send type 0 addresses the user id and any other type the group id.
     */
    public void sendPhoto(final Message picture) {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(picture.getUrl());
                if (file.exists()) {
                    if (picture.getSendType() == 0)
                    {
                        uploadPicture(picture.getSqlId(), service.getId(),picture.getUserId(), picture.getFileName(), file, picture.getSendType(), picture.getRemark());
                    }
                    else
                    {
                        uploadPicture(picture.getSqlId(), service.getId(),picture.getGroupId(), picture.getFileName(), file, picture.getSendType(), picture.getRemark());
                    }
                }
            }
        });
    }

    /**
     * Builds one Message per newline-separated line, and a null domain or info gives an empty
     * list. A single malformed line throws out of the whole call, so the rest of the batch is lost
     * with it.
     */
    public ArrayList<Message> getPictureList(String api_domain, String info) {
        ArrayList<Message> pictureList = new ArrayList<Message>();
        if (api_domain == null || info == null) {
            return pictureList;
        }
        String[] infoArr = info.split("\n");
        for (int i = 0; i < infoArr.length; i++) {
            Message picture = parseMessage(api_domain, infoArr[i]);
            pictureList.add(picture);
        }
        return pictureList;
    }

    /**
     * Parses one line of "Key:Value" pairs separated by commas. Only the text between the first
     * and second colon is kept as the value, so values must contain neither ',' nor ':'. A
     * recognised key without a colon throws ArrayIndexOutOfBoundsException, and a malformed number
     * throws NumberFormatException. Unknown keys are ignored.
     */
    public Message parseMessage(String api_domain, String info) {
        Message message = new Message();

        String[] valueArray = info.split(",");
        for (int i = 0; i < valueArray.length; i++) {
            String[] array = valueArray[i].split(":");
            if (array[0].equals("Id")) {
                message.setId(Long.parseLong(array[1]));
            } else if (array[0].equals("SenderId")) {
                message.setUserId(Long.parseLong(array[1]));
            } else if (array[0].equals("Path")) {
                message.setUrl(array[1]);
            } else if (array[0].equals("UploadTime")) {
                message.setUploadTime(array[1]);
            } else if (array[0].equals("Size")) {
                message.setSize(Integer.valueOf(array[1]));
            } else if (array[0].equals("SendType")) {
                message.setSendType(Integer.valueOf(array[1]));
            } else if (array[0].equals("MsgType")) {
                message.setMsgType(Integer.valueOf(array[1]));
            } else if (array[0].equals("RecvId")) {
                message.setRecvId(Integer.valueOf(array[1]));
            }
        }

        // A picture (MsgType 0) needs Path. Its last segment becomes the file name and api_domain
        // is prefixed to form the download address. For example, domain "D" with Path "/p/a.jpg"
        // gives file "a.jpg" and address "D/p/a.jpg". For text (MsgType 1) the Path field carries
        // the text itself.
        if (message.getMsgType() == 0) {
            String[] fileNameArr = message.getUrl().split("/");
            message.setFileName(fileNameArr[fileNameArr.length - 1]);
            message.setUrl(api_domain + message.getUrl());
        } else if (message.getMsgType() == 1) {
            message.setText(message.getUrl());
        }

        // Send type 0 addresses a user, so RecvId is cleared to 0; callers later pass it on as the
        // group id.
        if (message.getSendType() == 0) {
            message.setRecvId(0);
        }

        return message;
    }

    /**
     * Uses the same state gate as retrySendFile. The send starts on its own thread before state 1
     * is saved.
     */
    public void retrySendPhoto(int sqlId) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlId);
            if (message == null) {
                Log.e("retrySendPhoto", "no message");
                return;
            } else if (message.getState() == 0 || message.getState() == 5) {
                Log.e("retrySendPhoto", "state:" + message.getState());
                return;
            }

            File file = new File(message.getUriString());
            if (file.exists()) {
                message.setState(1);
                if (message.getGroupId() != 0) {
                    SendPhotoGroup(message.getGroupId(), file, sqlId, "");
                } else {
                    SendPhotoUser(message.getOtherId(), file, sqlId, "");
                }
                service.getDataBaseManager().updateMessage(message);
                if (service.getMainView() != null) {
                    service.getMainView().updateMessageList(message, false);
                }
            }
        } catch (Exception e) {
            Log.e("retrySendPhoto", e.getMessage());
        }
    }

    /**
     * Applies an upload result to the stored message 500 ms later on the handler. Codes 1 and 0
     * finish it with state 0. Codes -1 and -3 allow one automatic resend: state 1 or 6 becomes 3
     * and the file is sent again, and a further failure while in state 3 becomes 4. Code -2 fails
     * at once with state 4. Any other code leaves the state unchanged, but the row is still saved,
     * reported to PocApi and redrawn.
     */
    public void HandleSendFile(final int code, final long id) {
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("HandleSendFile", "code:" + code);
                    MyMessage message = service.getDataBaseManager().getMessage(id);
                    Log.e("HandleSendFile", "message:" + message);
                    if (message == null) {
                        Log.e("HandleSendFile", "message is null");
                        return;
                    }

                    if (code == 1) {
                        message.setState(0);
                    } else {
                        if (code == 0) {
                            message.setState(0);
                        } else if (code == -1 || code == -3) {
                            if (message.getState() == 1 || message.getState() == 6) {
                                Log.e("HandleSendFile", "timeout");
                                message.setState(3);
                                File file = new File(message.getUriString());
                                if (file.exists()) {
                                    Log.e("HandleSendFile", "resend");
                                    // The resend path depends on the file type. Images go through
                                    // the photo path with an empty remark. Videos go through
                                    // realSendFile with 1 for a group and 0 for a user. Any other
                                    // type stays in state 3 and nothing is resent.
                                    if (MediaFile.isImageFileType(file.getAbsolutePath())) {
                                        if (message.getGroupId() != 0) {
                                            Log.e("HandleSendFile", "SendPhotoGroup");
                                            SendPhotoGroup(message.getGroupId(), file, id, "");
                                        } else {
                                            Log.e("HandleSendFile", "SendPhotoUser");
                                            SendPhotoUser(message.getOtherId(), file, id, "");
                                        }
                                    } else if (MediaFile.isVideoFileType(file.getAbsolutePath())) {
                                        if (message.getGroupId() != 0) {
                                            service.realSendFile(file.getAbsolutePath(), message.getGroupId(), 1);
                                        } else {
                                            service.realSendFile(file.getAbsolutePath(), message.getOtherId(), 0);
                                        }
                                    }
                                } else {
                                    // With the local file gone there is nothing to resend, so the
                                    // message fails straight to state 4 with a sound cue.
                                    Log.e("HandleSendFile", "not exist");
                                    message.setState(4);
                                    service.playVoice(4);
                                }
                            } else if (message.getState() == 3) {
                                Log.e("HandleSendFile", "failed");
                                message.setState(4);
                                // The spoken failure notice is suppressed when forced upload is
                                // enabled.
                                if (!AndroidUtil.loadSharedPreferences(service, "EnableForceUpload", Constant.getDefaultEnableForceUpload())) {
                                    service.voice(service.getString(R.string.UploadFailed), true);
                                }
                            }
                        } else if (code == -2) {
                            message.setState(4);
                            service.playVoice(4);
                        }
                    }

                    service.getDataBaseManager().updateMessage(message);

                    // PocApi receives the raw code followed by the message id for every result,
                    // including ones that left the state unchanged.
                    ArrayList<Object> list = new ArrayList<Object>();
                    list.add(code);
                    list.add(id);
                    PocApi.HandleSendPhoto(list);

                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "HandleSendFile: " + e.getMessage());
                }
            }
        }, 500);
    }


    /**
     * Runs on a new thread. A file above 2147483647 bytes (Integer.MAX_VALUE) is dropped with only
     * a log, and the stored state is left as is. Group id -1 marks a user send.
     */
    public void SendPhotoUser(final long UserId, final File file, final long sqlid, final String remark) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    long fileSize = file.length();
                    if (fileSize > 2147483647L) {
                        Log.e("SendPhotoUser", "fileSize too long");
                        return;
                    }
                    Log.e("SendPhotoUser", ",id:" + sqlid + "file:" + file.toString());
                    Message picture = new Message();
                    picture.setSqlId(sqlid);
                    picture.setUrl(file.toString());
                    picture.setFileName(file.getName());
                    picture.setRemark(remark);
                    picture.setUserId(UserId);
                    picture.setGroupId(-1);
                    picture.setSendType(0);
                    Log.i(TAG, "picture:" + picture.getFileName());
                    sendPhoto(picture);
                } catch (Exception e) {
                    Log.e("SendPhotoUser", e.toString());
                }
            }
        }).start();
    }

    /**
     * Works like SendPhotoUser, except that user id -1 marks a group send.
     */
    public void SendPhotoGroup(final long GroupId, final File file, final long sqlid, final String remark) {
        Log.e(TAG, "SendPhotoGroup start");
        new Thread(new Runnable() {
            public void run() {
                try {
                    long fileSize = file.length();
                    Log.e(TAG, "SendPhotoGroup fileSize:" + fileSize);
                    if (fileSize > 2147483647L) {
                        Log.e("SendPhotoGroup", "fileSize too long");
                        return;
                    }
                    Log.e("SendPhotoGroup", ",id:" + sqlid + "file:" + file.toString());
                    Message picture = new Message();
                    picture.setSqlId(sqlid);
                    picture.setUrl(file.toString());
                    picture.setFileName(file.getName());
                    picture.setUserId(-1);
                    picture.setGroupId(GroupId);
                    picture.setSendType(1);
                    picture.setRemark(remark);
                    Log.e("SendPhotoGroup", "sendPhoto");
                    sendPhoto(picture);
                } catch (Exception e) {
                    Log.e("SendPhotoGroup", e.toString());
                }
            }
        }).start();
    }

    /**
     * Records an outgoing file and sends it. Content type is 3 for images, 4 for video and 5
     * otherwise. Images start in state 1 and other files in state 6, the only state cancelSendFile
     * accepts.
     */
    public void compressAndSendPicture(File file, long tagId, int tagType, boolean playSound, String remark) {
        Log.i("PocService",
                "compressAndSendPicture:" + file.length() + " path:" + file + " size:" + AndroidUtil.formatFileSize(file.length()));
        if (file == null || !file.exists()) {
            return;
        }

        File sendFile = file;
        // Spaces are stripped by renaming the file, and the new path is used from here on. For
        // example, "/d/my pic.jpg" becomes "/d/mypic.jpg".
        if (file.getName().contains(" ")) {
            String newPath = file.getParent() + "/" + file.getName().replace(" ", "");
            Log.i(TAG, "sendFile:newPath" + newPath);
            file.renameTo(new File(newPath));
            sendFile = new File(newPath);
        }

        int contentType = 0;
        if (MediaFile.isImageFileType(sendFile.getAbsolutePath())) {
            contentType = 3;
        } else if (MediaFile.isVideoFileType(sendFile.getAbsolutePath())) {
            contentType = 4;
        } else {
            contentType = 5;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MyMessage message = new MyMessage();
        message.setMyId(service.getId());
        message.setTime(formatter.format(System.currentTimeMillis()));
        message.setType(1);
        message.setContentType(contentType);
        message.setUriString(sendFile.getPath());
        message.setSize(sendFile.length());
        Log.i(TAG, "sendFile:Size:" + sendFile.length());

        if (MediaFile.isImageFileType(sendFile.getAbsolutePath())) {
            message.setState(1);
        } else {
            message.setState(6);
        }
        if (message.getContentType() == 3) {
            message.setMessage(remark);
        }

        final MessageTag messageTag = new MessageTag(tagId, tagType);

        boolean hasSendMessage = false;
        // A group send needs an index above 0 from getGroupIdx. A user send needs a known user,
        // except for id 1 under version type 588. If neither holds, nothing is stored or sent.
        if (messageTag.getType() == 1) {
            int index = service.getGroupIdx(messageTag.getId());
            if (index > 0) {
                message.setGroupId(messageTag.getId());
                message.setOtherId(0);
                message.setGroupName(service.GetGroupName(index));
                hasSendMessage = true;
            }
        } else {
            if (Config.IsVersionType(Config.VERSION_T570) && messageTag.getId() == 1L) {
                message.setOtherId(1);
                message.setGroupId(0);
                hasSendMessage = true;
            } else {
                User user = service.getUser(tagId);
                if (user != null) {
                    message.setGroupId(0);
                    message.setOtherId(tagId);
                    message.setOtherName(user.getName());
                    hasSendMessage = true;
                }
            }
        }

        Log.i(TAG, "sendFile:hasSendMessage:" + hasSendMessage);
        if (hasSendMessage) {
            if (playSound) {
                service.playVoice(5);
            }
            final long sqlid = service.getDataBaseManager().addMessage(message);
            service.checkNetWork(true);
            if (service.getMainView() != null) {
                service.getMainView().updateMessageByMessageTag(messageTag, true);
            }

            // 超过2MB的图片先压缩再发送
            if (sendFile.length() / 1024 > 2048L) {
                final String outPath =
                        Config.getPicturePath(service) + "/" + sendFile.getName() + Constant.Suffix_SendTmp_Picture;
                final String sourcePath = sendFile.getAbsolutePath();
                // Compression runs off the handler thread, and the send is posted back to the
                // handler. If no output file appears, nothing is sent and the stored message keeps
                // its initial state.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("compressAndSendPicture", "compressByQuality begin");
                            PictureCompressUtil.compressByQuality(sourcePath, outPath, 1024, false);
                            Log.i("compressAndSendPicture", "compressByQuality end");
                            service.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    File file = new File(outPath);
                                    if (file.exists()) {
                                        Log.i("compressAndSendPicture", "out size:" + AndroidUtil.formatFileSize(file.length()));
                                        service.sendFile(new File(outPath), messageTag, sqlid, remark);
                                        AndroidUtil.RefreshSystemAlbumFile(service, outPath);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            Log.i("compressAndSendPicture", "IOException:" + e.getMessage());
                            // Only a permission failure is shown to the user; other IO errors are
                            // just logged.
                            if (AndroidUtil.checkPermissionDeniedException(service, e)) {
                                service.ShowToast(service.getString(R.string.noPrivilege));
                            }
                        }
                    }
                }).start();
            } else {
                service.sendFile(sendFile, messageTag, sqlid, remark);
                AndroidUtil.RefreshSystemAlbumFile(service, sendFile.getAbsolutePath());
            }
        }
    }

    /**
     * 收到消息
     */
    public void NotifyMsg(final String message,final long otherId,final String otherName,final long groupId,final String contentTime) {
        // Messages for this group id are dropped before anything else runs.
        if(groupId==4294967294L)
        {
            return;
        }

        service.getHandler().post(new Runnable() {
            public void run() {
                boolean messageBroadcast = AndroidUtil.loadSharedPreferences(service, "MessageBroadcast",
                        Constant.getDefaultMessageBroadcast());

                String textMessage = message;

                // 屏蔽联系人时，不接收消息
                boolean hasBlockContact =
                        BuddyManager.getInstance(service).isExistBlockContact(service.getId(), otherId);
                // Blocked and muted senders are dropped entirely: nothing is stored, played or
                // shown.
                if (hasBlockContact) {
                    return;
                }

                // 静音联系人时，也不接收消息
                boolean hasMuteContact = BuddyManager.getInstance(service).isExistMuteContact(service.getId(), otherId);
                if (hasMuteContact) {
                    return;
                }

                // Text starting with JTKD_ALARM is handed to receiveJTKDAlarm and is not stored.
                if (textMessage.startsWith("JTKD_ALARM")) {
                    service.receiveJTKDAlarm(otherName, message);
                    return;
                }

                MyMessage mesg = new MyMessage();
                mesg.setOtherId(otherId);
                mesg.setMyId(service.getId());
                if (otherId == -1 || otherId == 4294967295L){
                    mesg.setOtherName(service.getString(R.string.system));
                }
                else
                    mesg.setOtherName(otherName);
                String time = null;
                if (contentTime == null) {
                    time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                } else {
                    time = contentTime;
                }
                mesg.setTime(time);
                if (otherId == 0) {
                    mesg.setType(1);
                } else {
                    mesg.setType(0);
                }
                mesg.setGroupId(groupId);
                mesg.setData(null);
                mesg.setMessage(textMessage);
                mesg.setGroupName(service.GetGroupName(service.getGroupIdx(groupId)));
                mesg.setContentType(1);
                mesg.setState(0);

                boolean needSaveMessage;

                if (mesg.getMessage().equals("com.jaltatix.callalarm")) {
                    return;
                }

                // Without privilege 134217728, every message is stored except call-alert messages
                // under version type 566. With the privilege, only SOS and call-alarm text
                // continue, and they are not added to the database here. In that case
                // needSaveMessage only controls the UI notification at the end.
                if (!service.hasPrivilege(134217728)
                        && !mesg.getMessage().equals("com.jaltatix.callalarm")) {
                    if (Config.isCallAlertMessage(textMessage) && Config.IsVersionType(Config.VERSION_NEXRAD)) {
                        Log.i(TAG, "不需要保存呼叫提醒消息");
                        needSaveMessage = false;
                    } else {
                        needSaveMessage = true;
                    }

                    if (needSaveMessage) {
                        service.getDataBaseManager().addMessage(mesg);
                    }
                } else {
                    // 有该权限时只处理SOS和呼叫提醒消息
                    if (!mesg.getMessage().toUpperCase().startsWith("SOS")
                            && !mesg.getMessage().equals("com.jaltatix.callalarm")
                            && !mesg.getMessage().equals(service.getString(R.string.CallAlarmContent))) {
                        return;
                    }
                    needSaveMessage = true;
                }

                // Sounds, dialogs and alerts fire only for positive sender ids. Messages with
                // other ids are stored and shown silently.
                if (otherId > 0) {
                    if (mesg.getMessage().toUpperCase().startsWith("SOS")) {
                        AndroidUtil.ScreenOn(service);
                        AndroidUtil.sendBroadcast(service,"com.dfl.receive.on");

                        if (!service.getSOSUserIds().contains(otherId)) {
                            service.getSOSUserIds().add(otherId);
                        }
                        String SOSMessage = getSOSMssage(otherId);
                        Log.i(TAG, "sosAlertDialogHashMap:" + sosAlertDialogHashMap.size());
                        // Each sender gets at most one SOS dialog: while the map holds an entry
                        // for otherId, further SOS messages only log. getSOSMssage returns null
                        // for an unknown user, which also skips the speech, sound and dialog.
                        if (SOSMessage != null && sosAlertDialogHashMap.get(otherId) == null) {
                            // Queued speech with the same text is removed first, so the alert is
                            // not spoken twice.
                            service.removeSameTextPlayTTSCallback(AndroidUtil.getZhName(service, SOSMessage));
                            if (android.os.Build.MODEL.equals("T901")
                                    || android.os.Build.MODEL.equals("MEIZU 18")) {
                                service.voice(AndroidUtil.getZhName(service, SOSMessage), false, false, false);
                            } else {
                                service.voice(AndroidUtil.getZhName(service, SOSMessage), false, false);
                            }

                            if(Config.VersionType==Config.VERSION_Sepura) {
                                service.getSoundPlayManager().loopPlay(38,
                                        "LoopVoice_SOS", true);
                            } else if (android.os.Build.MODEL.equals("T3801")) {
                                service.getSoundPlayManager().play(6, 4);
                                service.setSOSStatus(true);
                            } else if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                                service.getSoundPlayManager().loopPlay(43,
                                        "LoopVoice_SOS", true);
                            } else if (!Config.IsAAR) {
                                service.getSoundPlayManager().loopPlay(6,
                                        "LoopVoice_SOS", true);
                            }
                            SOSMessage += "," + service.getString(R.string.Time) + ":" + time;

                            if (service.getMainView() != null) {
                                showSOSDialog(SOSMessage, otherId);
                            } else {
                                HandlerPost handlerPost = new HandlerPost(service.getHandler(), 3000, 5);
                                handlerPost.setHandlerCallBack(new ShowSOSDialogHandlerCallBack(handlerPost, SOSMessage, otherId));
                                handlerPost.postDelayed(3000);
                            }
                        } else {
                            Log.i(TAG, "sosAlertDialog already exist");
                        }

                        AndroidUtil.startMainActivity(service, service.getPackageName());
                    } else if (Config.isCallAlertMessage(message)) {
                        // When alert dialogs are prohibited, only a looping sound may start, and
                        // the message is not passed to the UI list.
                        if (Config.isProhibitAlertDialog()) {
                            if (Config.isT199Device() && Config.IsVersionType(Config.VERSION_RedPTT)) {
                                service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                            } else if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                                service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                service.setNowCallAlertId(otherId);
                                Log.i(TAG, "hearclearPTTAlert2:" + otherId);
                            }
                            return;
                        }

                        AndroidUtil.startMainActivity(service.getApplicationContext(),
                                service.getPackageName());
                        AndroidUtil.sendBroadcast(service,"com.dfl.receive.on");

                        if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                            service.getSoundPlayManager().loopPlay(42,
                                    "LoopVoice_CallAlarm");
                            service.setNowCallAlertId(otherId);
                            Log.i(TAG, "hearclearPTTAlert2:" + otherId);
                        } else if (Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_Rammas)) {
                            Log.i(TAG, "hearclearPTTAlert:" + otherId);
                            service.getSoundPlayManager().loopPlay(42,
                                    "LoopVoice_CallAlarm");
                            // The pending stop is removed before a new one is posted, so each new
                            // call alert restarts the full 30 s.
                            service.getHandler().removeCallbacks(stopCallAlarmCallback);
                            if (stopCallAlarmCallback == null) {
                                stopCallAlarmCallback = new StopCallAlarmCallback();
                            }
                            service.getHandler().postDelayed(stopCallAlarmCallback, 30000);
                        } else if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                            service.getSoundPlayManager().loopPlay(42,
                                    "LoopVoice_CallAlarm");
                        } else if (!Config.IsAAR) {
                            if (AndroidUtil.isVibrateModeEnabled(service)) {
                                if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
                                    AndroidUtil.VibratorLoop(service, 1400L, 600L, 30);
                                } else {
                                    AndroidUtil.VibratorOnce(service, 300);
                                }
                            } else {
                                if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
                                    service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("nexrad_callalarm"),
                                            AndroidUtil.getRawResourceId("nexrad_callalarm"),
                                            82, 1.0f, 1.0f, "LoopVoice_CallAlarm", false);
                                } else {
                                    service.getSoundPlayManager().play(24, 1);
                                }
                            }
                        }

                        String CallAlarm = mesg.getOtherName() + ":" + service.getString(R.string.CallAlarmContent) + "\n"
                                + service.getString(R.string.Time) + ":" + time;
                        if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
                            CallAlarm = "From:" + mesg.getOtherName() + "\n"
                                    + service.getString(R.string.Time) + ":" + time;
                        }

                        if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                            CallAlarm = mesg.getOtherName() + ":"
                                    + service.getString(R.string.IncomingAlert) + "\n" + service.getString(R.string.Time) + ":" + time;
                        }

                        if (service.getMainView() != null) {
                            if (Config.isSingCallModel()) {
                                showReplyCallAlarmDialog(CallAlarm, otherId);
                            } else {
                                showCallAlarmDialog(CallAlarm);
                            }
                        } else {
                            HandlerPost handlerPost = new HandlerPost(service.getHandler(), 3000, 5);
                            handlerPost.setHandlerCallBack(new ShowCallAlarmDialogHandlerCallBack(handlerPost, CallAlarm));
                            handlerPost.postDelayed(3000);
                        }
                    } else {
                        // "PrivateCallAlarm" is stored but neither announced nor shown.
                        if (mesg.getMessage().equals("PrivateCallAlarm")) {
                            return;
                        }

                        // While someone is speaking, only the short notification sound plays
                        // instead of an announcement.
                        if (service.getSpeakerIds().size() > 0) {
                            playVoice();
                        } else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                            textMessage = mesg.getOtherName() + ":" + textMessage;
                            showMessageAlert(textMessage, time, messageBroadcast);
                        } else {
                            if (messageBroadcast) {
                                String messageStr = String.format(service.getString(R.string.ReceiveUserMessage), mesg.getOtherName());
                                // Special messages are announced with the sender's name only,
                                // without their text.
                                if (!AndroidUtil.isSpecialMessage(textMessage)) {
                                    messageStr += ":" + textMessage;
                                }
                                if (Config.IsVersionType(Config.Version_T100)) {
                                    messageStr = textMessage;
                                }
                                playMessage(messageStr);
                            } else {
                                playVoice();
                            }
                        }
                    }
                }

                Log.i(TAG, "isCallAlertMessage:" + Config.isCallAlertMessage(message));
                Log.i(TAG, "needSaveMessage:" + needSaveMessage);
                if (needSaveMessage && service.getMainView() != null) {
                    service.getMainView().UI_NotifyMsg(mesg);
                }
            }
        });
    }

    /**
     * Returns null when otherId is not a known user; callers then skip the SOS speech and dialog.
     */
    protected String getSOSMssage(long otherId) {
        String SOSMessage = null;
        User user = service.getUser(otherId);
        if (user != null) {
            SOSMessage = String.format(service.getString(R.string.sendSOSToYou), user.getName());
            if (Config.VersionType == Config.VERSION_zfy_fl
                    || Config.VersionType == Config.VERSION_fl_spddt
                    || Config.VersionType == Config.Version_fl_spddt_bukongqiu
                    || Config.VersionType == Config.Version_fl_spddt_notautostart
                    || Config.VersionType == Config.VERSION_puxing_fl
                    || Config.VersionType == Config.VERSION_TYT98_FL
                    || Config.VersionType == Config.VERSION_zfy_klx_M9_fl) {
                SOSMessage =
                        String.format(service.getString(R.string.SendAlarm), user.getName());
            } else if (Build.MODEL.equals("T901")) {
                SOSMessage =
                        String.format(service.getString(R.string.sendSecondSOSToYou), user.getName());
            }
        }

        return SOSMessage;
    }

    /**
     * Debounce: each call cancels the pending announcement and schedules the newest text 1 s
     * later. A burst of messages is therefore read out once, using the last text.
     */
    protected void playMessage(String messageStr) {
        service.getHandler().removeCallbacks(playMessageCallBack);
        playMessageCallBack = new PlayMessageCallBack(messageStr);
        service.getHandler().postDelayed(playMessageCallBack, 1000);

    }

    /**
     * Debounce with one shared callback. For example, three messages 500 ms apart give a single
     * sound 2 s after the third.
     */
    protected void playVoice() {
        Log.i(TAG, "playVoice");
        if (Config.VersionType == Config.VERSION_Datang_Prison) {
            return;
        }
        service.getHandler().removeCallbacks(playVoiceCallBack);
        service.getHandler().postDelayed(playVoiceCallBack, 2000);
    }

    /**
     * Only one message dialog is kept, so the previous one is dismissed first. 200 ms later the
     * reminder loop starts if nobody is speaking. The new dialog then becomes the one that
     * stopMessageLoopVoice and getLastMyMessageAlert refer to.
     */
    private void showMessageAlert(String textMessage, String time, final boolean hasMessageBroadcast) {
        if (lastMyMessageAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastMyMessageAlertDialog);
        }

        if (service.getMainView() != null) {
            myMessageAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.Message),
                    textMessage + "\n" + service.getString(R.string.Time) + ":" + time,
                    service.getResources().getColor(R.color.info), new ShowMessageAlertCallBack(), null, true, true,
                    null);
        }

        if (hasMessageBroadcast) {
            playMessage(textMessage);
        }

        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (service.getSpeakerIds().size() == 0) {
                    service.loopPlayVoice(42, "LoopVoice_MessageRemind");
                }
                lastMyMessageAlertDialog = myMessageAlertDialog;
                myMessageAlertDialog = null;
            }
        }, 200);

    }

    /**
     * 停止文本消息循环铃声
     */
    public void stopMessageLoopVoice() {
        // After this, a later showMessageAlert no longer dismisses the dialog that was open.
        lastMyMessageAlertDialog = null;
        service.stopLoopPlay(42, "LoopVoice_MessageRemind");
    }

    public MyAlertDialog getLastMyMessageAlert() {
        return lastMyMessageAlertDialog;
    }

    private void stopLoopAlertCallPlay() {
        service.stopLoopAlertCallPlay();
    }

    /**
     * 收到数据
     */
    public void NotifyData(final byte[] data, final long fromId, final String fromName, final int type,
                           final String path, final String message, final int format, final long groupId) {
        service.getHandler().post(new Runnable() {
            public void run() {
                Log.i(TAG, "NotifyData,id:" + fromId + ",name:" + fromName);
                Log.i(TAG, "NotifyData,ActiveGroupId:" + service.GetActiveGroupId());
                // Only type 2 is stored; other types are ignored.
                if (type == 2) {
                    MyMessage mesg = new MyMessage();
                    mesg.setMyId(service.getId());
                    mesg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
                    if (fromId == 0)
                        mesg.setType(1);
                    else
                        mesg.setType(0);
                    mesg.setData(data);
                    mesg.setGroupId(groupId);
                    Log.i(TAG, "NotifyData,groupId:" + groupId);
                    // For group id 4294967295 or a temporary group, the active group's name is
                    // used; otherwise the name is looked up in the full group list.
                    if (groupId == 4294967295L || service.IsTmpGroup(service.getGroupIdx(groupId)) == 1) {
                        mesg.setGroupName(service.GetActiveGroupName());
                    } else {
                        mesg.setGroupName(service.GetGroupNameFromAllGroup(groupId));
                    }
                    mesg.setOtherId(fromId);
                    mesg.setOtherName(fromName);
                    mesg.setContentType(2);
                    mesg.setUriString(path);
                    mesg.setMessage(message);
                    mesg.setFormat(format);
                    mesg.setState(0);

                    service.getDataBaseManager().addMessage(mesg);

                    AndroidUtil.sendBroadcast(service,"com.jaltatix.saveaudio");

                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyData(mesg);
                    }
                }
            }
        });
    }

    public void NotifyFileMsg(final long userId, final long groupid, final String path) {
        service.getHandler().post(new Runnable() {
            public void run() {
                try {
                    Log.d("NotifyFileMsg", "userId:" + userId + ",groupid :" + groupid + ",path :" + path);
                    MyMessage mesg = new MyMessage();
                    mesg.setOtherId(userId);
                    mesg.setMyId(service.getId());
                    if (userId == -1 || userId == 4294967295L)
                        mesg.setOtherName(service.getString(R.string.system));
                    else
                        mesg.setOtherName(service.getUserName(userId));
                    mesg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
                    if (userId == 0)
                        mesg.setType(1);
                    else
                        mesg.setType(0);
                    mesg.setGroupId(groupid);
                    mesg.setMessage(null);
                    mesg.setGroupName(service.GetGroupName(service.getGroupIdx(groupid)));
                    mesg.setState(0);
                    mesg.setUriString(path);

                    File file = new File(path);
                    if (file.exists()) {
                        mesg.setSize(file.length());
                    }

                    // Content type is 4 for video and 5 for any other file. The size is stored
                    // only when the file exists.
                    if (MediaFile.isVideoFileType(path)) {
                        mesg.setContentType(4);
                    } else {
                        mesg.setContentType(5);
                    }
                    service.getDataBaseManager().addMessage(mesg);

                    if (userId > 0) {
                        playVoice();
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(mesg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyPhotoMsg:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Dismisses and removes only the dialogs that are on screen. Hidden dialogs and placeholders
     * stay in the map and keep blocking a new SOS dialog from the same sender.
     */
    public void dismissShowingSOSAlertDialog() {
        Log.i(TAG, "dismissShowingSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        Iterator<?> itr = sosAlertDialogHashMap.entrySet().iterator();
        while (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Long, MyAlertDialog> entry = (Map.Entry<Long, MyAlertDialog>) itr.next();
            if (entry.getValue().getAlertDialog() != null && entry.getValue().getAlertDialog().isShowing()) {
                Log.e(TAG, "dismissShowingSOSAlertDialog:" + entry.getValue());
                AndroidUtil.dismissMyAlertDialog(entry.getValue());
                itr.remove();
            }
        }
        service.updateSpecialView(null);
        Log.i(TAG, "dismissShowingSOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    /**
     * Removes only the placeholder entries, those whose dialog is null.
     */
    public void removeAllEmptySOSAlertDialog() {
        Log.i(TAG, "removeAllEmptySOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        Iterator<?> itr = sosAlertDialogHashMap.entrySet().iterator();
        while (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Long, MyAlertDialog> entry = (Map.Entry<Long, MyAlertDialog>) itr.next();
            if (entry.getValue().getAlertDialog() == null) {
                itr.remove();
            }
        }
        service.updateSpecialView(null);
        Log.i(TAG, "removeAllEmptySOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    /**
     * Dismisses whatever is showing and then empties the map, so every sender can raise a new SOS
     * dialog.
     */
    public void removeAllSOSAlertDialog() {
        Log.i(TAG, "removeAllSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        Iterator<?> itr = sosAlertDialogHashMap.entrySet().iterator();
        while (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Long, MyAlertDialog> entry = (Map.Entry<Long, MyAlertDialog>) itr.next();
            if (entry.getValue().getAlertDialog() != null && entry.getValue().getAlertDialog().isShowing()) {
                AndroidUtil.dismissMyAlertDialog(entry.getValue());
            }
        }
        sosAlertDialogHashMap.clear();
        service.updateSpecialView(null);
        Log.i(TAG, "removeAllSOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    public void removeSOSAlertDialog(long userId) {

        Log.i(TAG, "removeAllSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());

        // A missing id is harmless: get returns null and remove does nothing.
        MyAlertDialog alertDialog = sosAlertDialogHashMap.get(userId);
        if (alertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(alertDialog);
        }

        sosAlertDialogHashMap.remove(userId);
        Log.i(TAG, "removeSOSAlertDialog size:" + sosAlertDialogHashMap.size());
    }

    /**
     * Compares the text with each sender's SOS message after the same getZhName step used when it
     * is spoken.
     */
    public boolean containsSOSMessage(String proposeTTSMessage) {
        Log.i(TAG, "containsSOSMessage:" + proposeTTSMessage);
        boolean status = false;
        Iterator<?> itr = sosAlertDialogHashMap.entrySet().iterator();
        while (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Long, MyAlertDialog> entry = (Map.Entry<Long, MyAlertDialog>) itr.next();
            String proposeSOSMessage = AndroidUtil.getZhName(service, getSOSMssage(entry.getKey()));
            if (proposeSOSMessage != null && proposeSOSMessage.equals(proposeTTSMessage)) {
                status = true;
                break;
            }
        }
        Log.i(TAG, "containsSOSMessage:" + status);
        return status;
    }

    /**
     * HashMap order is unspecified, so "first" is whichever entry iteration yields. Returns null
     * when the map is empty.
     */
    public String getFirstSOSMessage() {
        Log.i(TAG, "getFirstSOSMessage");
        String proposeSOSMessage = null;
        Iterator<?> itr = sosAlertDialogHashMap.entrySet().iterator();
        if (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Long, MyAlertDialog> entry = (Map.Entry<Long, MyAlertDialog>) itr.next();
            proposeSOSMessage = getSOSMssage(entry.getKey());
        }
        return proposeSOSMessage;
    }

    /**
     * Keeps only one call-alarm dialog, dismissing the previous one before replacing it.
     */
    public void showCallAlarmDialog(String CallAlarm) {
        if (lastCallAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastCallAlertDialog);
        }

        boolean forceDialog = Config.enableFullAlert(service, Constant.AlertDialogType_CallAlarm) == false;
        lastCallAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.callAlarm),
                CallAlarm, service.getResources().getColor(R.color.info), new CallAlarmAlertDialogCallBack(), null,
                true, forceDialog, Constant.AlertDialogType_CallAlarm);
    }

    public void dismissCallAlarmDialog() {
        if (lastCallAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastCallAlertDialog);
            lastCallAlertDialog = null;
        }
    }

    /**
     * Does nothing without a main view. Dismissing the dialog by any route stops the call-alert
     * loop.
     */
    private void showReplyCallAlarmDialog(String CallAlarm, final long otherId) {
        if (service.getMainView() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView());
            builder.setTitle(service.getString(R.string.prompt));
            View v = service.getMainView().getLayoutInflater().inflate(R.layout.dialog_prompt, null);
            builder.setView(v);
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopLoopAlertCallPlay();
                }
            });

            ((TextView) v.findViewById(R.id.TextView_Prompt)).setText(CallAlarm);
            Button btnSpkButton = (Button) v.findViewById(R.id.Button_SpkBtn);

            final AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);

            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);

            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Under version type 593 the cancel button is hidden and a press-to-talk button is
            // shown. Otherwise OK starts a single call, unless a temporary group already exists.
            if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                speakButtonTounchHandler = new SpeakButtonTounchHandler(otherId);
                AndroidUtil.setViewVisibility(btnSpkButton, View.VISIBLE);
                AndroidUtil.setViewVisibility(negativeButton, View.GONE);
                btnSpkButton.setOnTouchListener(speakButtonTounchHandler);
            } else {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AndroidUtil.dismissDialog(alertDialog);
                        if (!service.HasTmpGroup()) {
                            service.singleCall(otherId);
                        }
                    }
                });
            }
        }
    }

    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        private long otherId;

        public SpeakButtonTounchHandler(long otherId) {
            this.otherId = otherId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On this model the touch only broadcasts a PTT switch on press.
            if (android.os.Build.MODEL.equals("EDA52")) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(service,"com.jaltatix.ptt.switch");
                }
                return false;
            }
            stopMessageLoopVoice();
            // While no temporary group exists, every touch event, press and release alike, sends
            // an invite. PTT starts and stops only once the group exists.
            if (!service.HasTmpGroup()) {
                long ids[] = {otherId};
                service.InviteTmpGroup(ids);
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                    service.setIsTouchingPTT(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    service.OnEndPtt();
                    service.setIsTouchingPTT(false);
                }

            }
            // Returning false leaves the event to other listeners.
            return false;
        }
    }

    class CallAlarmAlertDialogCallBack implements AndroidUtil.AlertCallBack {
        @Override
        public void Callback() {
            stopLoopAlertCallPlay();
        }
    }

    class SOSAlertDialogCallBack implements AndroidUtil.AlertCallBack {

        private long userId;

        public SOSAlertDialogCallBack(long userId) {
            this.userId = userId;
        }

        /**
         * Closing an SOS dialog stops the SOS loop and frees the sender's entry, so a later SOS
         * can show a dialog again.
         */
        @Override
        public void Callback() {
            service.stopSOSLoopPlay();
            sosAlertDialogHashMap.remove(userId);
            Log.i(TAG, "SOSAlertDialogCallBack:size:" + sosAlertDialogHashMap.size());
            service.updateSpecialView(null);
        }
    }

    class ShowMessageAlertCallBack implements AndroidUtil.AlertCallBack {
        @Override
        public void Callback() {
            stopMessageLoopVoice();
        }
    }

    class ShowSOSDialogHandlerCallBack implements HandlerPost.HandlerCallBack {
        private HandlerPost handlerPost;
        private String info;
        private long otherId;

        public ShowSOSDialogHandlerCallBack(HandlerPost handlerPost, String info, long otherId) {
            this.handlerPost = handlerPost;
            this.info = info;
            this.otherId = otherId;
        }

        @Override
        public void run() {
            // Each tick does nothing until the view is ready; the first tick that shows the dialog
            // also cancels the retries.
            if (service.getMainView() != null && service.getMainView().hasInit()) {
                handlerPost.cancel();
                showSOSDialog(info, otherId);
            }
        }

        @Override
        public void onEnd() {

        }
    }

    class ShowCallAlarmDialogHandlerCallBack implements HandlerPost.HandlerCallBack {
        private HandlerPost handlerPost;
        private String info;

        public ShowCallAlarmDialogHandlerCallBack(HandlerPost handlerPost, String info) {
            this.handlerPost = handlerPost;
            this.info = info;
        }

        @Override
        public void run() {
            // Same retry rule as the SOS callback, applied to the call-alarm dialog.
            if (service.getMainView() != null && service.getMainView().hasInit()) {
                handlerPost.cancel();
                showCallAlarmDialog(info);
            }
        }

        @Override
        public void onEnd() {

        }
    }

    /**
     * 显示接受SOS信息的弹窗
     */
    public void showSOSDialog(String SOSMessage, long otherId) {
        // forceDialog is true when full alerts are disabled for SOS.
        boolean forceDialog = Config.enableFullAlert(service, Constant.AlertDialogType_SOS) == false;

        final MyAlertDialog alertDialog = AndroidUtil.alert(service.getMainView(), "SOS", SOSMessage, service.getResources().getColor(R.color.danger), new SOSAlertDialogCallBack(otherId)
                , null, true, forceDialog, Constant.AlertDialogType_SOS);
        // When Constant.isSTDevice() holds, the dialog closes itself after 3 s, but its map entry
        // stays.
        if (Constant.isSTDevice()) {
            service.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AndroidUtil.dismissMyAlertDialog(alertDialog);
                }
            }, 3000);
        }

        // A null result still gets a placeholder, so the sender counts as alerted and a repeated
        // SOS does not sound again.
        if (alertDialog == null) {
            sosAlertDialogHashMap.put(otherId, new MyAlertDialog(null, null, null));
        } else {
            sosAlertDialogHashMap.put(otherId, alertDialog);
        }

        service.updateSpecialView(null);
    }

    public HashMap<Long, MyAlertDialog> getSosAlertDialogHashMap() {
        return sosAlertDialogHashMap;
    }

    public void setSosAlertDialogHashMap(HashMap<Long, MyAlertDialog> sosAlertDialogHashMap) {
        this.sosAlertDialogHashMap = sosAlertDialogHashMap;
    }

    /**
     * A single shared instance, so playVoice can cancel the pending post by identity.
     */
    class PlayVoiceCallBack implements Runnable {
        @Override
        public void run() {
            if (Config.VersionType == Config.VERSION_Undercover) {
                return;
            }
            service.playVoice(5);
        }
    }

    class PlayMessageCallBack implements Runnable {

        private String message;

        public PlayMessageCallBack(String messageStr) {
            this.message = messageStr;
        }

        @Override
        public void run() {
            if (Config.VersionType == Config.VERSION_GroupCall_LimitVoice) {
                boolean voiceBroadcast = AndroidUtil.loadSharedPreferences(service,
                        "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                if (voiceBroadcast) {
                    service.TTSSpeak(message, true, true, false, null);
                }
            } else if (Config.IsVersionType(Config.Version_HOMTRAK)
                    || Config.IsVersionType(Config.Version_hearclearPTT)) {
                service.voice(message, true, true, false);
            } else {
                service.voice(message, true, true);
            }
        }
    }

    /**
     * Posted 30 s after a call alert, and re-armed by each new one.
     */
    class StopCallAlarmCallback implements Runnable {
        @Override
        public void run() {
            service.getSoundPlayManager().stopLoopPlay(42,
                    "LoopVoice_CallAlarm");
        }
    }
}
