package com.jaltatix;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DocumentsUtils;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.UriToFilePath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class MainView extends FragmentActivity {
    public PocService service;
    private File takePictureFile;
    public View ContentView;
    private EditText activeEditText;
    private CarViewManager carViewManager;
    private Patrol2Manager patrol2Manager;
    private LoginViewManager loginViewManager;
    private LogoLoginViewManager logoLoginViewManager;
    private SimpleLoginViewManager simpleLoginViewManager;
    private WelcomeViewManager welcomeViewManager;
    private TDPTTViewManager tdPTTViewManager;
    private ZfyViewManager zfyViewManager;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private MainViewManager mainViewManager;
    private SortMessageViewManager sortMessageViewManager;
    private DetailMessageViewManager detailMessageViewManager;
    private DetailMessageViewManager detailMessageViewManager2;
    private DetailMessageViewManager detailMessageViewManager3;
    private DetailMessageViewManager detailMessageViewManager4;

    private GroupViewManager groupViewManager;
    private PinYinInputManager pinYinInputManager;
    private SettingViewManager settingViewManager;
    private SimpleSettingViewManager simpleSettingViewManager;
    private MapViewManager mapViewManager;
    private WorkflowViewManager workflowViewManager;
    private MyFileManager myFileManager;
    private DataBaseManager dataBaseManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("poc", "onActivityResult: requestCode:" + requestCode + " resultCode:" + resultCode + " intent:" + intent);
        // only the voice input and take picture results go on to send the taken picture
        boolean checkTakePicture = false;
        switch (requestCode) {
            case 1010:
                if (intent != null) {
                    String inputResults = intent.getStringExtra("input results");
                    View currentFocus = getCurrentFocus();
                    if (currentFocus instanceof EditText) {
                        EditText editText = (EditText) currentFocus;
                        editText.setText(inputResults);
                        editText.setSelection(inputResults.length());
                    }
                }
                // Recognised text falls through to the same picture check as the camera result, so
                // a captured picture can still be sent after voice input.
                checkTakePicture = true;
                break;
            case 1001:
                checkTakePicture = true;
                break;
            case 1002:
                // Gallery picks are sent without the size check that the file picker below
                // applies.
                if (resultCode == RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    Log.i("GALLERY_REQUEST", "uri:" + uri);
                    String path = UriToFilePath.getPath(this, uri);
                    Log.i("GALLERY_REQUEST", "path:" + path);
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            Log.i("GALLERY_REQUEST", "isImageFileType:" + MediaFile.isImageFileType(path));
                            sendFile(file);
                        }
                    }
                }
                break;
            case 1003:
                ((LocationManager) getSystemService("location")).isProviderEnabled("gps");
                break;
            case 1012:
                if (intent != null && intent.getData() != null) {
                    Uri uri = intent.getData();
                    // The granted tree is stored against the removable SD card path, so later
                    // access to that card can use it.
                    DocumentsUtils.saveTreeUri(this, AndroidUtil.getRemovableSdCardPath(this), uri);
                    Log.i("showOpenDocumentTree", "uri:" + uri);
                }
                break;
            case 1013:
                if (resultCode == RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    Log.i("FILE_REQUEST", "uri:" + uri);
                    String path = UriToFilePath.getPath(this, uri);
                    Log.i("FILE_REQUEST", "path:" + path);
                    if (path != null) {
                        File file = new File(path);
                        Log.i("FILE_REQUEST", "file:" + file + ":" + file.exists());
                        if (file.exists()) {
                            int maxSendFileLength = AndroidUtil.loadSharedPreferences(this,
                                    Constant.MaxSendFileLength, Constant.getDefaultMaxSendFileLength()).intValue();
                            // without this privilege only a tenth of the configured size may be sent
                            int limitLength = !service.hasPrivilege(16384) ? maxSendFileLength / 10 : maxSendFileLength;
                            Log.i("FILE_REQUEST", "length:" + file.length());
                            // The limit is in whole megabytes and the file length in bytes. For
                            // example, a setting of 25 without privilege 16384 becomes 25 / 10 = 2
                            // by integer division, so the cap is 2 * 1024 * 1024 = 2097152 bytes.
                            // A setting below 10 gives 0, which lets only empty files through.
                            if (file.length() <= limitLength * 1024 * 1024) {
                                sendFile(file);
                            } else {
                                AndroidUtil.showToast(this, getString(R.string.FileSizeExceedsLimit));
                            }
                        }
                    } else {
                        AndroidUtil.showToast(this, getString(R.string.patrolErrorPrivilege));
                    }
                }
                break;
            case 1014:
                if (settingViewManager != null) {
                    settingViewManager.onFloatPermissionResult();
                }
                Log.i("MainView", "FLOATPERMISSION_REQUEST_CODE");
                break;
            case 1015:
                Log.i("MainView", "REQUEST_CHECK_TTS_DATA:" + resultCode);
                // A result of 1 is the TextToSpeech CHECK_VOICE_DATA_PASS value.
                if (resultCode == 1) {
                    Log.i("MainView", "REQUEST_CHECK_TTS_DATA:CHECK_VOICE_DATA_PASS");
                    for (String voice : intent.getStringArrayListExtra("availableVoices")) {
                        Log.i("MainView", "REQUEST_CHECK_TTS_DATA:" + voice);
                    }
                } else {
                    Log.i("MainView", "REQUEST_CHECK_TTS_DATA:ERROE");
                }
                break;
            case 1016:
                Log.i("MainView", "REQUEST_WRITE_SETTINGS_CODE:" + resultCode);
                // The permission screen may return without a grant, so the setting is checked
                // again before anything is changed.
                if (AndroidUtil.canWriteSettings(this)) {
                    AndroidUtil.setMTKBgPowerSave(this, false);
                    updateAutomaticRotation(false);
                }
                break;
            case 1017:
                Log.i("MainView", "REQUEST_LOCATION_PERMISSION_CODE:" + resultCode);
                if (resultCode == 1) {
                    AndroidUtil.checkLocationPermission(this);
                }
                break;
            case 1018:
                workflowViewManager.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
        // The picture goes only to the detail message view that is showing, or to the multi-PTT
        // view named in the result. Otherwise it is left unsent, and a cancelled capture never
        // sends anything.
        if (checkTakePicture && resultCode == RESULT_OK) {
            Log.i("poc", "onActivityResult RESULT_OK");
            if (takePictureFile != null && takePictureFile.exists()) {
                if (isShowingDetailMessageView()) {
                    service.compressAndSendPicture(takePictureFile,
                            detailMessageViewManager.getMessageTag().getId(),
                            detailMessageViewManager.getMessageTag().getType(), true, "");
                } else if (isMultiPTTShowMessage()) {
                    // A missing "view" extra counts as view 1. Values outside 1 to 4 match no
                    // branch, so nothing is sent.
                    int viewIndex = intent.getIntExtra("view", 1);
                    if (viewIndex == 1) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager.getMessageTag().getId(),
                                detailMessageViewManager.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 2) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager2.getMessageTag().getId(),
                                detailMessageViewManager2.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 3) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager3.getMessageTag().getId(),
                                detailMessageViewManager3.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 4) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager4.getMessageTag().getId(),
                                detailMessageViewManager4.getMessageTag().getType(), true, "");
                    }
                }
            }
        }
        // Every result also reaches the patrol manager, including codes already handled above, and
        // always after that handling.
        if (patrol2Manager != null) {
            patrol2Manager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setActiveEditText(EditText activeEditText) {
        this.activeEditText = activeEditText;
    }

    public void showMapView(){
        if (Config.IsZfyVersion()) {
            if (mapViewManager != null) {
                setContentView(mapViewManager.getView());
            }
        } else {

            // The map page is chosen only when the map view is one of the main pages.
            if (mapViewManager != null&&mainViewManager.contains(mapViewManager.getView())) {
                mainViewManager.setCurrentPage(1);

            }
        }
    }

    public void returnMainView() {

        Log.i("MainView", "returnMainView");
        if (Config.IsZfyVersion()) {
            setContentView(zfyViewManager.getView());
        } else {
            if (Config.isTDPTTVersion()) {
                // Without a TD view manager this falls through to the main view instead of
                // returning.
                if (tdPTTViewManager != null) {
                    setContentView(tdPTTViewManager.getMainView());
                    return;
                }
            }
            if (Config.IsVersionType(615)) {
                setContentView(mainViewManager.getView());

            } else {
                setContentView(mainViewManager.getView());

            }
        }
    }

    public void resetUnreadMessageCount() {
        zfyViewManager.setMessageNumberImageViewVisibility(View.GONE);
        // Unread counts are kept per account under "message_" plus the own id.
        AndroidUtil.saveSharedPreferences(this, "message_" + service.getId(), 0);
        mainViewManager.resetTabView();

        if (Config.isQuanShengMaxDevice()) {
            AndroidUtil.saveSharedPreferences(service, "message_audio_" + service.getId(), 0);
            GlobalConfig.setUnreadCount(this, 0);
        }
    }

    public void UpdatePrivilege() {
        settingViewManager.onUpdatePrivilege();
        groupViewManager.onUpdatePrivilege();

        // The page list is rebuilt because the pages shown can depend on the new privileges.
        mainViewManager.setPageViewList();
        simpleSettingViewManager.onUpdatePrivilege();

        if (mapViewManager != null) {
            mapViewManager.updateMapImageView();
        }
    }
    private void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void OnBack(View view) {
        if (!checkClickTime()) return;
        removeTopContentView();
    }

    public void OnFileBack(View view) {
        if (!checkClickTime()) return;
        myFileManager.onBack();
    }

    public Handler getHandler() {
        return handler;
    }

    public void playVoice(int voiceId) {
        service.playVoice(voiceId);
    }
    public void openFile(View view) {
        myFileManager.showView(true, 0, 15, true, true);
    }

    public void uploadFile(List<File> files, boolean fromDetail) {
        // An upload started outside the detail view opens the detail view afterwards with a new
        // MessageTag(1, 0).
        uploadFiles(files, fromDetail, false);
        if (!fromDetail) {
            MessageTag messageTag = new MessageTag(1, 0);
            showDetailMessageView(messageTag);
        }
    }

    public void deleteFiles(List<File> files) {
        for (File file : files) {
            CommonUtil.deleteFile(this, file);
        }
    }
    public PocService getService() {
        return service;
    }

    public String getAccount() {
        return service.GetAccount();
    }

    public String getName() {
        return service.GetSelfName();
    }


    public void toSystemSetting(View view) {
        // Unipro devices open their own settings, except the two listed model and board names.
        if (Config.isUniproDevice()&&!Build.MODEL.equals("IP-3588S")&&!Build.BOARD.equals("DJ101")) {
            AndroidUtil.openUniproSetting(this);
        } else {
            // In safe mode the app password must be checked before settings open.
            if (Config.needSafeMode()) {
                getAppPasswordManager().checkAppPassword("Setting");
            } else {
                AndroidUtil.startActivity(getApplicationContext(), Settings.ACTION_SETTINGS);
            }
        }
    }

    private int loginFailCount = 0;

    /**
     * The error view appears only from the second consecutive failure; hideErrorView resets the
     * count to 0.
     */
    public void showErrorView() {
        loginFailCount++;
        if (loginFailCount >= 2) {
            zfyViewManager.showErrorView();
            mainViewManager.showErrorView();
            if (tdPTTViewManager != null){
                tdPTTViewManager.setInfo( getString(R.string.UnableConnectServer));
            }
        }
    }
    public void hideErrorView() {
        loginFailCount = 0;
        zfyViewManager.hideErrorView();
        mainViewManager.hideErrorView();
    }
    public void showSystemSetting(View view) {
        toSystemSetting(null);
    }

    private long lastHasWindowFocusTime = 0;
    private boolean needInterceptUniproBackKey = false;

    /**
     * A pending intercept flag swallows exactly one back key and then clears itself.
     */
    public void handleUniproBackKey() {
        Log.i("MainView", "handleUniproBackKey:hasWindowFocus:" + hasWindowFocus());
        if (hasWindowFocus()) {
            Log.i("MainView", "handleUniproBackKey:needInterceptUniproBackKey:" + needInterceptUniproBackKey);
            if (needInterceptUniproBackKey) {
                needInterceptUniproBackKey = false;
                return;
            }
            Log.i("MainView", "handleUniproBackKey:lastHasWindowFocusTime:"
                    + (System.currentTimeMillis() - lastHasWindowFocusTime));
            // ignore the back key right after the window got the focus
            if (System.currentTimeMillis() - lastHasWindowFocusTime < 100) return;
            Log.i("MainView", "handleUniproBackKey:isSoftShowing:" + isSoftShowing());
            // While the soft keyboard is up, the back key is left to close it.
            if (isSoftShowing()) return;
            if (ContentView == pinYinInputManager.getView()) return;
            // The back key is fed into the normal handler as a key-up event, so it takes the same
            // path as a real key release.
            handleBackKey(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    public void openSettings(View view) {
        if (Config.isSimpleViewVersion()) {
            showSimpleSetting(view);
        } else {
            setContentView(settingViewManager.getView());
        }
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    /**
     * A missing content view counts as offline, just like the login and welcome screens. Once
     * content exists, all four login-side managers must be non-null for these comparisons.
     */
    public boolean currentIsOfflineView() {
        if (ContentView != null && ContentView != loginViewManager.getView() && ContentView != welcomeViewManager.getView()
                && ContentView != logoLoginViewManager.getView() && ContentView != simpleLoginViewManager.getView()) {
            Log.e("ConstructLoginingView", "currentIsOfflineView:false");
            return false;
        }
        Log.e("ConstructLoginingView", "currentIsOfflineView:true");
        return true;
    }

    private long lastClickTime;

    /**
     * One timestamp is shared by back, file back and the map buttons, so a tap on any of them
     * blocks the others for 300 ms. The gap must be strictly greater than 300 ms, and only
     * accepted clicks move the stamp.
     */
    private boolean checkClickTime() {
        if ((System.currentTimeMillis() - lastClickTime) > 300) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("MainView", "onConfigurationChanged:" + newConfig.toString());
        Log.i("MainView", "onConfigurationChanged:ScreenWidth:" + AndroidUtil.getScreenWidthPixels(this));
        Log.i("MainView", "onConfigurationChanged:ScreenHeight:" + AndroidUtil.getScreenHeightPixels(this));
        Log.i("MainView", "onConfigurationChanged:orientation:" + newConfig.orientation);

        // Child managers are updated only after the superclass has applied the new configuration.
        super.onConfigurationChanged(newConfig);
        if (zfyViewManager != null) {
            zfyViewManager.onConfigurationChanged();
        }
        if (service != null) {
            service.getVideoSessionManager().onConfigurationChanged();
        }

    }
    public void requestFocus() {
      if (ContentView != null) ContentView.requestFocus();
    }
    //报警
    public void callAlarm(View view) {
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null){
            tdPTTViewManager.dismissPopupWindow();
        }
        // Popups are dismissed even when the missing network stops the alarm.
        if (!service.checkNetWork(true)) return;

        // The clicked view's tag must hold the MessageTag of the target user.
        MessageTag messageTag = (MessageTag) view.getTag();
        long userId = messageTag.getId();
        User user = service.getUser(userId);
        // For an unknown user nothing is stored, played or sent.
        if (user != null) {
            MyMessage myMessage = new MyMessage();
            myMessage.setMyId(service.getId());
            myMessage.setMessage(getString(R.string.CallAlarmContent));
            // The Long timestamp is formatted as a Number, for example "2000-01-31 08:05:09".
            myMessage.setTime(dateFormat.format(System.currentTimeMillis()));
            myMessage.setType(1);
            myMessage.setData(null);
            myMessage.setContentType(1);

            myMessage.setGroupId(0);
            myMessage.setOtherId(userId);
            myMessage.setOtherName(user.getName());
            // Version 593 stores the AlertSent text locally but sends IncomingAlert to the
            // recipient; other versions use CallAlarmContent for both.
            if (Config.IsVersionType(593)) {
                myMessage.setMessage(getString(R.string.AlertSent));
            }
            service.playVoice(5);
            // The message is stored first so its database id can go out with the sent message.
            long messageId = dataBaseManager.addMessage(myMessage);

            if (Config.IsVersionType(593)) {
                service.SendUserMsg(messageId, userId, getString(R.string.IncomingAlert));
            } else {
                service.SendUserMsg(messageId, userId, getString(R.string.CallAlarmContent));
            }

            updateMessageByMessageTag(messageTag, true);
        }
    }

    public void uploadVideo(View view) {
        service.uploadVideo();
    }

    public void showDetailMessageView(MessageTag messageTag) {
        setContentView(detailMessageViewManager.getView());
        // The manager is told which conversation to open only after its view is in place.
        detailMessageViewManager.notifyOpenView(messageTag);
        // The main pager is moved to page 2, the same page showMessageView selects.
        mainViewManager.setCurrentPage(2);
    }


    public void maxMapView(View view) {
        if (tdPTTViewManager!=null) tdPTTViewManager.zoomTopView();
    }
    public void mapZoomIn(View view) {
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.mapZoomIn();
    }

    public void mapZoomOut(View view) {
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.mapZoomOut();
    }

    public void addUserListFilterCode(char code) {
        // Filter codes are added only with filter type 1 and a running service; the char becomes a
        // one-letter string.
        if (Config.getFilterType(this) == 1) {
            if (service != null) {
                service.AddUserFilterCode(code + "");
                groupViewManager.UpdateUserListFilter();
            }
        }
    }


    public void videoBackhaul(View view) {
        if (view.getTag() != null) {
            // The tag must be a boxed Long, because the cast to long unboxes it. Without a tag the
            // checked list is left untouched.
            long checkedUserId = (long) view.getTag();
           // The tapped user is added once at most, so a repeat tap does not invite twice.
           if (!service.getCheckedUserIds().contains(checkedUserId)) service.getCheckedUserIds().add(checkedUserId);
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long userId =service.getCheckedUserIds().get(i);
                String name = service.getUserName(userId);
                // Only the last invite in the loop gets true.
                boolean b=i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(userId, name, 15,b);
            }
           // The list is emptied so the next backhaul starts from only the tapped user.
           service.getCheckedUserIds().clear();
        }
    }
    public boolean CutUserListFilter() {
        if (Config.getFilterType(this) == 1) {
            // The user list filter is cut only for show types 2 and 3. The method returns false
            // whenever no cut was attempted.
            if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                if (service != null) {
                    boolean result = service.CutUserFilter();
                    groupViewManager.UpdateUserListFilter();
                    return result;
                }
            }
        }
        return false;
    }
    public void checkShowUsersPosition(){
        if (mapViewManager != null) mapViewManager.checkShowUsersPosition();
    }

    public void toMyPosition(View view){
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.toMyPosition();
    }

    public void toMyCarPosition(View view){
        if (!checkClickTime()) return;
        carViewManager.toMyPosition();
    }

    public void showMessageView(){
        // When the main view is not showing and its page tabs are hidden, the sorted message view
        // is shown on its own instead.
        if (ContentView != mainViewManager.getView()&&mainViewManager.getPageTabVisibility()!= View.VISIBLE){
            setContentView(sortMessageViewManager.getView());
        }else {
            if (ContentView != mainViewManager.getView()){
                setContentView(mainViewManager.getView());
            }
            mainViewManager.setCurrentPage(2);
        }
        sortMessageViewManager.listViewRequestFocus();
        // The main activity is then brought forward so the message view is actually seen.
        AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
    }



}
