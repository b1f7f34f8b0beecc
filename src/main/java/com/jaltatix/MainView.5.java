package com.jaltatix;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.CallPhoneCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.entity.ListItem;
import com.jaltatix.entity.User;
import com.jaltatix.manager.AppListManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.FangzoushiViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.ShowDialogManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimplePTTViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.tidmanager.TidMainViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.sdk.JyHardware;
import java.util.ArrayList;

public class MainView extends FragmentActivity {

    /**
     * -1 until a status is set. handleBackKey treats 1 as the state in which back cancels login.
     */
    private int currentStatus = -1;

    private boolean hasInit = false;

    /**
     * Time of the last accepted back release, used for the 100 ms debounce in onKeyUp.
     */
    private long lastKeyBackTime;
    private long lastResumeTime;

    public View ContentView;

    private boolean hasKeyDown = false;

    public PocService service;

    private AlertDialog phoneAlertDialog;

    private int keyDownRepeatCount;
    private boolean isShortPress = false;
    private boolean isShowWhenLocked = false;
    private boolean needInterceptUniproBackKey = false;
    private boolean hasDeleteEditTextContent = false;
    private boolean needMoveFocus = false;
    private boolean needHandleBackKey = true;

	/**
	 * Shared handling of keys while an enabled EditText has focus. keyType 0 is the press and 1
	 * the release of the same key. Returns true when the key is consumed. Back deletes one
	 * character per press. Up/down leave the field only when the caret is already at its start or
	 * end. Because the flags set on the press are read on the release, both halves must pass
	 * through here in order.
	 */
	private boolean handleKeyOnEditText(int key, int keyType, int keyCode) {
        // A press with keyCode 0 starts a new key sequence, so the state left over from the last
        // press is cleared before anything else is decided.
        if(keyType==0&&keyCode==0) {
            hasDeleteEditTextContent = false;
            needInterceptUniproBackKey = false;
            needMoveFocus = false;
        }

        View focus = getCurrentFocus();
        if(focus!=null&&focus instanceof EditText ) {
            EditText editText = (EditText) focus;
            if(editText.isEnabled()){
                String text = editText.getText().toString();
                if (key == KeyEvent.KEYCODE_BACK) {
                    if(keyType==0) {
                        if (text.length() > 0) {
                            Log.d("MainView", "Focus EditText:" + text);
                            String s = text.substring(0, text.length() - 1);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            hasDeleteEditTextContent = true;
                            needInterceptUniproBackKey = true;
                            return true;
                        }
                    }else {
                        if (text.length() > 0) {
                            return true;
                        } else if(hasDeleteEditTextContent) {
                            return true;
                        }
                    }
                }else if(key == KeyEvent.KEYCODE_DPAD_UP) {
                    // On VP760 builds the arrow keys are never intercepted here.
                    if(Config.isVP760Version()) return false;
                    if(keyType==0) {
                        Log.d("MainView", "needMoveFocus.getSelectionStart:" + editText.getSelectionStart());
                        if (editText.getSelectionStart()==0){
                            needMoveFocus = true;
                            return true;
                        }
                    } else if(keyType==1){
                        Log.d("MainView", "needMoveFocus:" + needMoveFocus);
                        if(needMoveFocus&&editText.getSelectionStart()==0){
                            int id = editText.getNextFocusUpId();
                            Log.d("MainView", "needMoveFocus.NextFocusUpId:" + id);
                            View view = findViewById(id);
                            // When no view matches the next-focus id, focus stays put but the key
                            // is still consumed.
                            if(view!=null){
                                view.requestFocus();
                            }
                            return true;
                        }
                    }
                }else if(key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if(Config.isVP760Version()) return false;
                    if(keyType==0) {
                        if (editText.getSelectionStart()==text.length()){
                            needMoveFocus = true;
                            return true;
                        }
                    } else if(keyType==1&&needMoveFocus&&editText.getSelectionStart()==text.length()){
                        int id = editText.getNextFocusDownId();
                        View view = findViewById(id);
                        if(view!=null){
                            view.requestFocus();
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The page is switched only when the main view is showing or its page tabs are visible, and
     * only for a page with a position of 0 or more. The activity is brought to the front in every
     * case.
     */
    public void setCurrentPage(int page) {

        if(ContentView == mainViewManager.getView() ||
                mainViewManager.getPageTabVisibility() == View.VISIBLE ) {
            int pagePosition = mainViewManager.getPagePosition(page);
            if (pagePosition >= 0) {
                if (ContentView != mainViewManager.getView()) {
                    setContentView(mainViewManager.getView());
                }
                mainViewManager.setCurrentPage(page);
            }
        }
        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());

    }

    /**
     * This is an overload without arguments, not Activity.moveTaskToBack(boolean). When this app
     * is the home screen the task cannot go behind another one. Depending on the build, it then
     * locks, turns the screen off, or does nothing.
     */
    @SuppressLint({ "Override", "NewApi" })
    public void moveTaskToBack() {
        if(AndroidUtil.IsHome(this)){
            if(Config.VersionType == 418){
                AndroidUtil.sendBroadcast(this,"com.ctyon.lock");
                Log.e("MainView", "moveTaskToBack:lock");
                return;
            }
            // Before backing away as home, focus is moved out of the group or message list to the
            // neighbouring view.
            View view = null;
            if (groupViewManager.getListView().hasFocus()) {
                view = groupViewManager.getListView().focusSearch(View.FOCUS_RIGHT);
            }else if(sortMessageViewManager.getListView().hasFocus()) {
                view = sortMessageViewManager.getListView().focusSearch(View.FOCUS_LEFT);
            }
            if(view!=null){
                Log.e("MainView", "moveTaskToBack:requestFocus");
                view.setFocusable(true);
                view.requestFocus();
            }

            // Only this branch falls through to the moveTaskToBack call below after turning the
            // screen off. The other two return.
            if(Config.VersionType == 474 || Build.MODEL.equals("N9S")) {
                getService().onScreenOff();
            }else if(Config.isJyZfyX6() || Config.isG7BDevice()){
                ZfyJYX6.isScreenOn = false;

                // The screen flag is cleared before the hardware call, so anything reading it sees
                // the screen as off.
                JyHardware.closeScreen();
                return;
            }else {
                return;
            }

        }

        // Type 319 goes to the launcher instead of moving the task back.
        if(Config.VersionType == 319){
            AndroidUtil.backHome(getApplication());
        }else {

            try {

                Log.e("MainView","moveTaskToBack");
                moveTaskToBack(true);
            } catch (Exception e) {
                Log.e("moveTaskToBack",e.getMessage());
            }
        }
    }

    /**
     * The digits typed in the manual-call dialog. Null when nothing has been typed or the dialog
     * was closed.
     */
    private String haiInputNumbers = null;

	/**
	 * Nothing is handled before init. The order of the checks matters: device-specific keys first,
	 * then user-assigned keys, then PTT, and only then the generic codes. Returning false lets the
	 * framework apply its default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("onKeyUp", "begin");

        int scan_code = event.getScanCode();
		if (!hasInit) {
			return false;
		}

        if(Config.IsVersionType(282)&&Config.isTDM6Version()){
            return false;
        }

        if (Constant.isSTDevice()){

            if (keyCode == KeyEvent.KEYCODE_POUND){
                this.OnEndPtt();
                return true;
            }
        }


        // The custom key codes are read from preferences on every release. Their default of -1
        // never equals a real key code, so an unassigned key matches nothing.
        int customPTTKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomPTTKeyCode", -1);
        int customSOSKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomSOSKeyCode", -1);
        int customLastVoiceKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomLastVoiceKeyCode", -1);

        if (keyCode == customPTTKeyCode) {
            OnEndPtt();
            return true;
        } else if (keyCode == customSOSKeyCode) {
            if (service != null) {
                service.getSOSManager().remove();
            }
            return true;
        } else if (keyCode == customLastVoiceKeyCode) {
            if (service != null) {
                service.playLastVoice();
            }
            return true;
        }

        // A PTT release is always consumed, even when this build does not end PTT from that key.
        if (AndroidUtil.IsPTTKey(keyCode)) {
            if(Config.handleOtherPTTKeyCode()) {
                OnEndPtt();
            }

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_F4) {
            if (Config.VersionType == 48 || Config.VersionType == 135) {
                // keyDownRepeatCount comes from the press. A long hold of 5 or more repeats
                // therefore releases without opening the menu.
                if (keyDownRepeatCount < 5) {
                    groupViewManager.showMenu();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_CALL) {

            try {
                // Calling from the group list needs ShowType 2 and a selected row whose tag is a
                // User. Any exception from the lookup is logged, and the key then falls through to
                // the generic handling below.
                if (isShowingGroupView() && PocService.ShowType == 2) {

                    View view = groupViewManager.getListView().getSelectedView();

                    Log.i("onKeyUp", "SelectedView:" + view);

                    if (view != null) {
                        User user = (User) view.getTag();

                        Log.i("onKeyUp", "user:" + user);

                        String name = user.getName();

                        Log.i("onKeyUp", "name:" + name);

                        // The local contacts are tried first by name. Only when no number is found
                        // is it fetched from the server, and only if calling is enabled.
                        String number = AndroidUtil.getPhoneNumberByName(this, name);

                        if (number != null) {
                            callPhone(number);
                            return true;
                        } else {

                            AndroidUtil.showToast(this, getString(R.string.PleaseWait));

                            if (AndroidUtil.loadSharedPreferences(this, Constant.EnableCallPhone, Constant.getDefaultEnableCallPhone())) {
                                AppAction appAction = AppAction.getInstance(this);
                                appAction.getTel(user.getId(), new ActionCallbackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // "-1" from the server means there is no number to dial,
                                        // so nothing happens.
                                        if (data.equals("-1")) return;
                                        callPhone(data);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        AndroidUtil.showToast(MainView.this, error);
                                    }
                                });

                                return true;
                            }else {
                                // With calling disabled, the manual-entry dialog opens instead.
                                callPhone("");
                            }
                        }
                    }
                } else {
                    if (Config.isVPModel()) {
                        callPhone("");
                    }
                }
            } catch (Exception e) {
                Log.i("onKeyUp", "Exception:" + e.getMessage());
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (Config.VersionType == 227) {
                // On this build, back is acted on only for a short press. A long press is
                // swallowed.
                if (!MyDynamicBroadcastReceiver.isShortPress())
                    return true;

            }

            // Two back releases within 100 ms count as one. The timestamp is updated only when a
            // release is accepted.
            if (System.currentTimeMillis() - lastKeyBackTime < 100) {
                return true;
            }

            lastKeyBackTime = System.currentTimeMillis();

            // The listed board and model values handle back on every release. All other devices
            // need a matching press (hasKeyDown) and must not be showing the pinyin input view.
            // Unipro devices and type 321 never handle it here.
            if (Build.BOARD.equals("DJ008") || Build.MODEL.equals("n96") || Build.MODEL.equals("H58P")) {
                return handleBackKey(keyCode, event);
            } else {
                Log.i("MainView", "isUniproDevice:" + Config.isUniproDevice());
                Log.i("MainView", "onkeyup:" + (pinYinInputManager.getView() == ContentView));
                if (!Config.isUniproDevice() && Config.VersionType != 321) {
                    if (needHandleBackKey) {
                        if (hasKeyDown && pinYinInputManager.getView() != ContentView) {
                            hasKeyDown = false;
                            return handleBackKey(keyCode, event);
                        }
                        hasKeyDown = false;
                        return false;
                    }
                    return false;
                }
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_F10) {
            if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                service.OnEndPtt();
                return true;
            }
        } else if (keyCode == 277) {
            // Key code 277 removes the SOS state except on the listed model, but it is consumed
            // everywhere.
            if (service != null && !Build.MODEL.equals("T901")) {
                service.getSOSManager().remove();
            }

            return true;
        }
        if(scan_code==619) {
            this.service.OnEndPtt();
        }

        hasKeyDown = false;

        Log.i("onKeyUp", "end");
		return false;
	}


    /**
     * phoneNumber is either empty, a single number, or two numbers joined by "-". Empty opens a
     * manual-entry dialog. One part is dialled directly. Two parts offer a choice. Three or more
     * parts do nothing.
     */
    public void callPhone(String phoneNumber) {

        Log.i("MainView", "callPhone:" + phoneNumber);

        final String[] names = phoneNumber.split("-");


        // The empty string is tested before the split result. "".split("-") has length 1 and would
        // otherwise be dialled as an empty number.
        if (phoneNumber.equals("")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setTitle(getString(R.string.Call));

            View v = getLayoutInflater().inflate(R.layout.dialog_callphone,null);

            dialog.setView(v);

            dialog.setIcon(AndroidUtil.getDrawableResourceId("icon_call"));
            dialog.setNeutralButton(R.string.ok,null);
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    haiInputNumbers = null;
                }
            });

            phoneAlertDialog = dialog.create();
            AndroidUtil.setAlertDialogWindow(phoneAlertDialog);
            phoneAlertDialog.show();
            // Buttons can only be fetched after show(). The neutral listener is replaced further
            // down for that reason, and that replacement is also why the dialog has to be
            // dismissed explicitly.
            AndroidUtil.setAlertDialogButton(phoneAlertDialog, false);

            phoneAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                    // ENTER and CALL are consumed on both press and release, but they act only on
                    // release. A null haiInputNumbers means nothing was typed, so the dialog
                    // simply closes. Otherwise, fewer than 3 characters is reported as a failure.
                    if (i == KeyEvent.KEYCODE_ENTER||i == KeyEvent.KEYCODE_CALL) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if((haiInputNumbers != null)) {
                                if(!TextUtils.isEmpty(haiInputNumbers)&&haiInputNumbers.length()>=3) {
                                    AndroidUtil.callPhone(MainView.this, haiInputNumbers);
                                }else {
                                    AndroidUtil.showToast(MainView.this,getString(R.string.operationFailed));
                                }
                                haiInputNumbers = null;
                            }
                            AndroidUtil.dismissDialog(phoneAlertDialog);
                        }
                        return true;
                    }

                    return false;
                }
            });

            final EditText EditText_phoneNumber = (EditText) v.findViewById(R.id.EditText_phoneNumber);
            EditText_phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            EditText_phoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // haiInputNumbers mirrors the field so the key listener can read it. Every
                    // close path resets it to null so the next dialog starts empty.
                    haiInputNumbers = EditText_phoneNumber.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            phoneAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = EditText_phoneNumber.getText().toString();
                    // The same 3-character minimum as the key path. For example, "12" is refused
                    // and "112" is dialled.
                    if(!TextUtils.isEmpty(number)&&number.length()>=3) {
                        AndroidUtil.callPhone(MainView.this, number);
                    }else {
                        AndroidUtil.showToast(MainView.this,getString(R.string.operationFailed));
                    }
                    haiInputNumbers = null;
                    AndroidUtil.dismissDialog(phoneAlertDialog);
                }
            });

        } else {
            if (names.length == 1) {
                Log.i("MainView", "callPhone:" + names[0]);
                AndroidUtil.callPhone(MainView.this, names[0]);
            } else if (names.length == 2) {

                final ShowDialogManager showDialogManager = new ShowDialogManager(this, getString(R.string.Call), AndroidUtil.getDrawableResourceId("answer"), null, getString(R.string.cancel));
                showDialogManager.setNegativeClickCallBack(new Runnable() {

                    @Override
                    public void run() {
                        showDialogManager.dismissDialog();
                    }
                });

                final CallPhoneCallback listItemClickCallback = new CallPhoneCallback(this);

                showDialogManager.setListItemClickCallBack(listItemClickCallback);
                showDialogManager.setListItemKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        Log.i("MainView", "callPhone:onKey" + event.getKeyCode());
                        // Dials the selected row on a CALL or centre release, then returns false
                        // so the list still gets the key.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_CALL || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                            ListView listView = (ListView) v;
                            View view = listView.getSelectedView();
                            Log.i("MainView", "callPhone:SelectedView:" + view);
                            if (view != null && view.getTag() != null) {
                                final ListItem listItem = (ListItem) view.getTag();
                                listItemClickCallback.setListItem(listItem);
                                listItemClickCallback.run();
                            }

                        }

                        return false;
                    }
                });

                ArrayList<ListItem> listViewData = new ArrayList<ListItem>();
                listViewData.add(new ListItem(names[0], AndroidUtil.getDrawableResourceId("contact"), null));
                listViewData.add(new ListItem(names[1], AndroidUtil.getDrawableResourceId("contact"), null));

                showDialogManager.setListData(listViewData);
                showDialogManager.show();
                Log.i("MainView", "callPhone:showDialog");
            }
        }
    }

    /**
     * Returns true when back is consumed. Returning false lets the activity's default back
     * behaviour run. Views are checked in a fixed order: checks specific to the simple and TD
     * builds come before the general list.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) { // 处理返回按钮事件
        Log.i("MainView", "handleBackKey");
		long duration = System.currentTimeMillis()-lastResumeTime;
        Log.i("MainView", "handleBackKey:duration:" + duration);
		// Back within 1000 ms of lastResumeTime is swallowed.
		if(duration<1000){
			return true;
		}
        if (Config.getFilterType(this) == 1) {
            // With filter type 1, a back that shortens the user-list filter is consumed and goes
            // no further.
            boolean isCut = CutUserListFilter();
            if (isCut)
                return true;
        }

		// The show-when-locked flag is cleared on every back that gets this far. If the activity
		// was shown over a locked keyguard, it is then sent back and false is returned.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        boolean isLocked = myKM.inKeyguardRestrictedInputMode();

        Log.i("MainView", "handleBackKey:isLocked:" + isLocked);

        Log.i("MainView", "isShowWhenLocked:" +isShowWhenLocked);

        if (isShowWhenLocked && isLocked) {
            isShowWhenLocked = false;
            moveTaskToBack();
            return false;
        }

        Log.i("MainView", "currentStatus:" +currentStatus);

        // While currentStatus is 1, back on the login-type view of each build cancels the login.
        // Type 343 swallows it instead. Type 615 cancels on any view.
        if (currentStatus == 1) {
            if (Config.IsZfyVersion()) {
                if (ContentView == zfyViewManager.getView()) {
                    CancelLogin();
                    return true;
                }
            } else if (Config.isSimpleViewVersion()) {
                if (ContentView == simpleLoginViewManager.getView() || Config.IsVersionType(615)) {
                    CancelLogin();
                    return true;
                }
            } else {
                if (ContentView == mainViewManager.getView()) {
                    if (Config.VersionType == 343) {
                        return true;
                    }
                    CancelLogin();
                    return true;
                }
            }
        }

        // In the simple-view build, back is always consumed. Without window focus, it does
        // nothing.
        if (Config.isSimpleViewVersion()) {

            if (ContentView != null) {
                if (hasWindowFocus()) {
                    if (ContentView == groupViewManager.getView()) {
                        if (service.HasTmpGroup()) {
                            service.LeaveGroup();
                        } else {
                            if (PocService.ShowType == 1) {
                                // 处理返回按钮按下
                                if (service.isShowingVirtualGroupChildren()) {

                                    // Back from a virtual group's children moves up to its parent.
                                    // A negative parent index resets to -1, which returns to the
                                    // top level.
                                    int parentIdx = service.getPocEngine().getParentGroupIdx(service.getCurrentShowVirtualGroupIdx());

                                    if (parentIdx >= 0) {
                                        service.setCurrentShowVirtualGroupIdx(parentIdx);
                                    }else {
                                        service.setCurrentShowVirtualGroupIdx(-1);
                                    }
                                    service.changeShowType(1);
                                    return true;
                                } else {
                                    removeTopContentView();
                                }
                            } else if (PocService.ShowType == 3 || PocService.ShowType == 5) {
                                if (Config.needHideFriend()) {
                                    removeTopContentView();
                                } else {
                                    service.changeShowType(1);
                                }
                            } else if (PocService.ShowType == 2) {
                                if (service.isInGroup() && PocService.ShowType == 2) {
                                    if (PocEngine.HasVirtualGroup(service.GetActiveGroupId())) {
                                        // When the active group has a virtual parent, that parent
                                        // becomes the shown group before returning to type 1.
                                        int parentIdx = service.getPocEngine().getParentGroupIdx(service.GetActiveGroupId());
                                        if (parentIdx >= 0) {
                                            service.setCurrentShowVirtualGroupIdx(parentIdx);
                                        }
                                    }
                                }
                                service.changeShowType(1);
                            }
                        }
                    } else if (ContentView == simpleSettingViewManager.getView() ||
                            ContentView == sortMessageViewManager.getView() ||
                            ContentView == settingViewManager.getView()) {
                        removeTopContentView();
                    } else if (ContentView == detailMessageViewManager.getView()) {
                        if (detailMessageViewManager.dismissFullScreenPicture()) {
                            return true;
                        }
                        detailMessageViewManager.handleBackKeyOnMainView();
                        if (service != null)
                            service.getVideoSessionManager().endGetPhoto();

                    } else if (ContentView == patrol2Manager.getView()) {
                        patrol2Manager.handleBackKeyOnPatrol2Manager();
                    } else {
                        moveTaskToBack();
                    }
                }
            }

            return true;
        } else if (Config.isTDPTTVersion()) {
            // The TD build first returns to its own main view, then pops the detail message view.
            // Only after that does it fall through to the general handling below.
            if (tdPTTViewManager != null) {
                if (!tdPTTViewManager.isMainView) {
                    tdPTTViewManager.backMainView();
                    return true;
                }
                if (ContentView == detailMessageViewManager.getView()) {

                    removeTopContentView();
                    return true;
                }
            }
        }

        // General dispatch based on the current content view. Any view not listed is popped, and
        // back is always consumed.
        if (ContentView == zfyViewManager.getView()) {
            moveTaskToBack();
        } else if (ContentView == groupViewManager.getView()) {
            groupViewManager.handleBackKeyOnGroupView();
        } else if (ContentView == myFileManager.getView()) {
            myFileManager.onBack();
        } else if (mapViewManager != null && ContentView == mapViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == sortMessageViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == detailMessageViewManager.getView()) {
            detailMessageViewManager.handleBackKeyOnMainView();
        } else if (ContentView == settingViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == loginViewManager.getView()) {
            loginViewManager.handleBackKeyOnLoginView();
        } else if (ContentView == mainViewManager.getView()) {
            mainViewManager.handleBackKeyOnMainView();
        } else if (ContentView == appListManager.getView()) {

            removeTopContentView();
        } else if (fangzoushiViewManager != null && ContentView == fangzoushiViewManager.getView()) {
            fangzoushiViewManager.handleBackKeyOnFangzoushiView();
        } else if (ContentView == patrol2Manager.getView()) {
            patrol2Manager.handleBackKeyOnPatrol2Manager();
        } else if (ContentView == simplePTTViewManager.getView()) {
            moveTaskToBack();
        } else if (ContentView == simpleLoginViewManager.getView()) {
            return true;
        }else if (ContentView == watchPositionViewManager.getView()) {
            moveTaskToBack();
        }else if (ContentView == tidMainViewManager.getView()) {
        	return true;
        }else {
            removeTopContentView();
        }

		return true;
	}

    private GroupViewManager groupViewManager;
    private SettingViewManager settingViewManager;
    private MyFileManager myFileManager;
    private MapViewManager mapViewManager;
    private LoginViewManager loginViewManager;
    private MainViewManager mainViewManager;

    private AppListManager appListManager;
    private PinYinInputManager pinYinInputManager;
    private Patrol2Manager patrol2Manager;
    private ZfyViewManager zfyViewManager;
    private FangzoushiViewManager fangzoushiViewManager;
    private SimplePTTViewManager simplePTTViewManager;
    private SimpleSettingViewManager simpleSettingViewManager;
    private TDPTTViewManager tdPTTViewManager;
    private SimpleLoginViewManager simpleLoginViewManager;
    private WatchPositionViewManager watchPositionViewManager;
    private TidMainViewManager tidMainViewManager;
    private DetailMessageViewManager detailMessageViewManager;
    private SortMessageViewManager sortMessageViewManager;

}
