package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Keeps the group screen's views and adapters, the digit-key group or user entry, and the per-user
 * monitor times saved in shared preferences.
 */
public class GroupViewManager {
    private static final String TAG;
    public View View_Group;
    private ImageView ImageView_addBuddy;
    private MarqueeTextView TextView_title;
    private ListView ListView_userList;
    private MyGridView GridView_userList;
    private TextView TextView_EnterGroup;
    private Button Button_usermenu_setMonitorTime;
    private GroupListAdapter groupListAdapter;
    private UserListAdapter userListAdapter;
    private int groupSelectedPosition;
    private long lastSelectItemTime;
    private String lastVoiceItemName;
    private boolean needVoiceBuddyList = false;


    private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
    private RelativeLayout RelativeLayout_EnterGroup;

    /**
     * Reads the static PocService.RealGroupNameList on every call and keeps no copy, so any change
     * to that list must be followed by notifyDataSetChanged before the ListView asks for rows
     * again.
     */
    private class GroupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return PocService.RealGroupNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return PocService.RealGroupNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
            }
            ((TextView) convertView.findViewById(R.id.TextView_name))
                    .setText(PocService.RealGroupNameList.get(position));
            return convertView;
        }

    }

    private String enterGroupNumberString = "";

    /**
     * Keyed by this account's own id, then by the monitored user id, with the time in minutes, so
     * each account that signs in on the device keeps its own times.
     */
    private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<>();
    private Gson gson = new Gson();
    private HashMap<Long, Double> selfTimeMap = new HashMap<>();
    private boolean useGroupGridView = false;
    private MainView mainView;


    /**
     * With no focused list row, it passes a null view and position -1.
     */
    public void showMenu() {
        if (!canShowMenu()) {
            return;
        }
        if (useGroupGridView && GridView_userList != null) {
            showMenu(GridView_userList.getSelectedView(), GridView_userList.getSelectedItemPosition(), 1);
        } else {
            if (ListView_userList.hasFocus()) {
                showMenu(ListView_userList.getSelectedView(), ListView_userList.getSelectedItemPosition(), 1);
            } else {
                showMenu(null, -1, 1);
            }
        }
    }

    public boolean canShowMenu() {
        // Status must be 2, and the group view must be the content view or be shown inside the
        // main view.
        if (mainView.getCurrentStatus() == 2 && (mainView.getContentView() == View_Group || (mainView.getContentView() == mainView.getMainViewManager().getView() && mainView.getMainViewManager().isShowingGroup()))) {
            return true;
        }
        return false;
    }

    public void notifyDataSetChanged() {
        Log.i(TAG,"notifyDataSetChanged");
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
        updateVideoImageViewVisibility();
    }

    /**
     * The branches are checked in order, so ShowType 3 with no temp group wins over every later
     * case. Small-screen or simple-mode builds, unless they are simple-view builds, prefix the
     * title with the user's own name.
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType == 3) {
            Log.e("UpdateGroup", mainView.getString(R.string.buddyList));
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.buddyList)
                        + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.buddyList));
            }
        } else if (Config.isSingCallModel() && PocService.ShowType == 4) {
            TextView_title.setText(mainView.getString(R.string.SingleCallList));
        } else if (PocService.ShowType == 5) {
            TextView_title.setText(mainView.getString(R.string.OnlineUser));
        } else if (PocService.ShowType == 2) {
            TextView_title.setText(mainView.getService().GetGroupName(mainView.getService().getShowGroupIdx()));
        } else if (mainView.getService().isNotInGroup()) {
            Log.e("UpdateGroup", "isNotInGroup");
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.notInGroup)
                        + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.notInGroup));
            }

        } else {
            Log.e("UpdateGroup", groupName);
            // This early return also skips the group list refresh at the end of the method.
            if (Config.IsVersionType(525)) {
                TextView_title.setText(groupName);
                return;
            }
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + groupName+ ")");
            } else {
                if (mainView.getService().currentIsAllcallGroup()) {
                    TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.AllCall) + ")");
                } else {
                    TextView_title.setText(groupName);
                }
            }

        }
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
    }

    public void setNeedVoiceBuddyList(boolean needVoiceBuddyList) {
        // The argument is ignored, so the flag always ends up false.
        this.needVoiceBuddyList = false;
    }

    public long getLastSelectItemTime() {
        return lastSelectItemTime;
    }

    public int getGroupSelectedPosition() {
        return groupSelectedPosition;
    }

    public void postDelayedVoiceSelectedItemCallBack() {
        // Runs the callback after 500 ms. Each call posts it again without removing an earlier
        // post.
        mainView.getHandler().postDelayed(voiceSelectedItemCallBack, 500L);
    }

    public void resetLastVoiceItemName() {
        this.lastVoiceItemName = "";
    }

    public void onUpdatePrivilege() {
        updateVideoImageViewVisibility();
    }

    public void handleBackKeyOnGroupView() {
        // Outside virtual-group children, ShowType 1 leaves to the main view only while the window
        // has focus.
        if (PocService.Status_Current == 2) {
            mainView.returnMainView();
        } else if (Config.IsVersionType(525)) {
            mainView.removeTopContentView();
        } else {
            if (PocService.ShowType == 1) {
                if (mainView.getService().isShowingVirtualGroupChildren()) {
                    // Moves one level up in the virtual-group tree. -1 means the top level, and
                    // changeShowType(1) then redraws the list.
                    int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().getCurrentShowVirtualGroupIdx());
                    if (parentIdx >= 0) {
                        mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                    } else {
                        mainView.getService().setCurrentShowVirtualGroupIdx(-1);
                    }
                    mainView.getService().changeShowType(1);
                } else {
                    if (mainView.hasWindowFocus()) {
                        mainView.returnMainView();
                    }
                }
            } else {
                if (mainView.getService().HasTmpGroup()) {
                    mainView.getService().inviteTmpGroup();
                } else {
                    // Coming back from a virtual child group's member list, the group list opens
                    // at that group's parent.
                    if (mainView.getService().isInGroup() && PocService.ShowType == 2) {
                        if (PocEngine.HasVirtualGroup(mainView.getService().GetActiveGroupId())) {
                            int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().GetActiveGroupId());
                            if (parentIdx >= 0) {
                                mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                            }
                        }
                    }
                    mainView.getService().changeShowType(1);
                }
            }
        }
    }

    public void onChangeUserListShow(int type) {
        // The add-buddy icon and all-call control are hidden first, so every type below leaves
        // them hidden unless it turns them on again.
        AndroidUtil.setViewVisibility(ImageView_addBuddy, View.GONE);
        updateAllCallVisibility(View.GONE);
        // Only type 1 keeps the previous group selection. Every other type starts at row 0.
        int groupSelectedIdx = 0;
        if (type == 1 && mainView.getService().isShowingVirtualGroupChildren()) {
            setBackImageViewVisibility(View.VISIBLE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            groupSelectedIdx = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 1) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            groupSelectedIdx = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 4) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            ClearUserListFilter();
        } else {
            setBackImageViewVisibility(View.VISIBLE);
            dismissPopupWindow();
            updateVideoImageViewVisibility();
            if (mainView.getService().HasTmpGroup()) {
                ClearUserListFilter();
            }
            if (type == 3) {
                if (AndroidUtil.loadSharedPreferences(mainView,
                        Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy())) {
                    AndroidUtil.setViewVisibility(ImageView_addBuddy, View.VISIBLE);
                }
            }
        }
        int size = getListView().getCount();
        // Clamps the selection to the last row. An empty list gives -1.
        if (groupSelectedIdx >= size) {
            groupSelectedIdx = size - 1;
        }

        refreshNextFocusId();
        setUserListSelection(groupSelectedIdx);

        postDelayedVoiceSelectedItemCallBack();

        updateFilter();
    }

    public void ClearUserListFilter() {
        if (Config.getFilterType(mainView) == 1) {
            if (mainView.getService() != null) {
                mainView.getService().ClearUserFilter();
                UpdateUserListFilter();
            }
        }
    }

    public void checkResetNumberKeyEnterGroup() {
        // Leaving the group view drops any half-typed number so it does not reappear on return.
        if (!mainView.isShowingGroupView()) {
            if (TextView_EnterGroup == null) {
                return;
            }
            enterGroupNumberString = "";
            TextView_EnterGroup.setText("");
            AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
        }
    }

    protected boolean isOnlinePosition(long lastPositionTime) {
        // A position counts as current for 5 min, which is 300000 ms.
        if (System.currentTimeMillis() - lastPositionTime <= 5 * 60 * 1000) {
            return true;
        }
        return false;

    }


    /**
     * Handles Enter (66), D-pad center (23), call (5), back (4) and the digit keys. Actions fire
     * only when repeatCount is 1. Other counts still return true, so the key is used up without
     * the action running again.
     */
    public boolean checkNumberKeyEnterGroup(int keyCode, int repeatCount) {
        String key = keyCode + "";
        Log.i(TAG, "checkNumberKeyEnterGroup:" + key + ":" + repeatCount + ":" + mainView.isShowingGroupView() + ":" + PocService.ShowType);
        View currentFocusView = mainView.getCurrentFocus();
        if (!mainView.getService().HasTmpGroup()
                && PocService.ShowType != 4) {
            // Digit entry is switched off on this one device model.
            if (Build.MODEL.equals("Hisense D11 Pro")) {
                return false;
            }
            if (mainView.isShowingGroupView() && Config.getFilterType(mainView) != 1 && TextView_EnterGroup != null) {
                // Keys typed into a focused EditText are left to that field.
                if (currentFocusView == null || !(currentFocusView instanceof EditText)) {
                    if (keyCode == 66 || keyCode == 23 || keyCode == 5) {
                        if (enterGroupNumberString.length() > 0) {
                            if (Config.isSingCallModel()) {
                                if (repeatCount == 1) {
                                    checkNumberKeyinviteTmpGroup(0);
                                }
                                return true;
                            } else if (keyCode == 5) {
                                return false;
                            } else {
                                if (Config.IsVersionType(37)) {
                                    if (repeatCount == 1) {
                                        checkNumberKeyinviteTmpGroup(0);
                                    }
                                    return true;
                                }

                                if (PocService.ShowType == 2) {
                                    if (repeatCount == 1) {
                                        checkNumberKeyinviteTmpGroup(2);
                                    }
                                    return true;
                                } else if (PocService.ShowType == 3) {
                                    if (repeatCount == 1) {
                                        checkNumberKeyinviteTmpGroup(3);
                                    }
                                    return true;
                                } else if (PocService.ShowType == 1) {
                                    if (repeatCount == 1) {
                                        checkNumberKeyEnterGroup();
                                    }
                                    return true;
                                }
                            }
                        }
                    } else {
                        // key codes 7..16 are the digits 0..9
                        if (keyCode >= 7 && keyCode <= 16) {
                            if (repeatCount == 1) {
                                enterGroupNumberString += (keyCode - 7);
                                AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.VISIBLE);
                                TextView_EnterGroup.setText(enterGroupNumberString);
                            }
                            return true;
                        } else if (keyCode == 4) {
                            // Back deletes the last digit. With nothing typed it returns false so
                            // normal back handling runs.
                            if (enterGroupNumberString.length() > 0) {
                                if (repeatCount == 1) {
                                    enterGroupNumberString = enterGroupNumberString.substring(0, enterGroupNumberString.length() - 1);
                                    TextView_EnterGroup.setText(enterGroupNumberString);
                                    if (enterGroupNumberString.length() == 0) {
                                        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The typed number is a zero-based real group index that must be below GroupCount. A number
     * too long for an int throws and is only logged.
     */
    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int groupCount = mainView.getService().GroupCount();
            int i = Integer.parseInt(enterGroupNumberString);
            if (i < groupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + i);
                if (Config.needKeyboardGroup()) {
                    // In keyboard-group builds, the digit can map to a stored group id under
                    // "QuickGroupIndex-<n>". 0 or an unknown id falls back to the real group
                    // index.
                    long groupIdx = AndroidUtil.loadSharedPreferences(mainView,
                            "QuickGroupIndex-" + i, 0L);
                    if (groupIdx > 0 && mainView.getService().getGroupIdx(groupIdx) > 0) {
                        mainView.getService().EnterGroup(groupIdx, false);
                        if (mainView != null) {
                            // getGroupIdx is treated as one-based here, so 1 is taken off to get
                            // the list row.
                            setGroupListSelection(mainView.getService().getGroupIdx(groupIdx) - 1);
                        }
                    } else {
                        mainView.getService().EnterRealGroup(i);
                    }
                } else {
                    mainView.getService().EnterRealGroup(i);
                }
                dismissEnterGroupView();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + e.getMessage());
        }

    }

    public void checkNumberKeyinviteTmpGroup(int showType) {
        Log.i(TAG, "EnterUser：" + PocService.AllUserMap.size());
        // Matches the typed number to the part of a user name before the first "-". Names without
        // "-" are skipped. parseInt drops leading zeros, so typing "007" matches a name starting
        // "7-" but not "007-".
        if (Config.isSingCallModel() || Config.IsVersionType(37)) {
            try {
                int i = Integer.parseInt(enterGroupNumberString);
                HashMap<Long, User> userMap = PocService.AllUserMap;
                // HashMap order is unspecified, so if several names share a prefix, the one called
                // is not fixed.
                for (Long userId : userMap.keySet()) {
                    User user = userMap.get(userId);
                    String userName = user.getName();
                    String[] splitMath = userName.split("-");
                    Log.i(TAG, "splitMath:" + splitMath.length);
                    if (splitMath.length <= 1){
                        continue;
                    }
                    if (splitMath[0].equals("" + i)){
                            mainView.getService().singleCall(userId);
                    // On a match the entry is cleared here and the method returns at once, so the
                    // dismiss below runs only after no match or an exception.
                    enterGroupNumberString = "";
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
                    return;

                    }
                }
                AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
                mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
            } catch (Exception e) {
                Log.i(TAG, "checkNumberKeyinviteTmpGroup2:" + e.getMessage());
            }
            dismissEnterGroupView();
            return;
        }

        try {
                int userCount = mainView.getService()
                        .getGroupUserCount(
                                mainView.getService()
                                        .getActiveGroupIdx());
            // ShowType 3 numbers users from group index 0 instead of the active group.
            if (showType == 3) {
                userCount = mainView.getService().getGroupUserCount(0);
            }


            int i = Integer.parseInt(enterGroupNumberString);

            // The typed number is one-based here: "3" calls the user at index 2.
            if (i <= userCount) {
                Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + i + ":" + userCount);
                if (showType == 2) {
                    long userId = mainView.getService().getGroupUserId(mainView.getService()
                            .getActiveGroupIdx(), i - 1);
                    mainView.getService().singleCall(userId);
                    dismissEnterGroupView();
                    Log.i(TAG, "singleCalluserId" + userId);
                } else if (showType == 3) {
                    long userId = mainView.getService().getGroupUserId(0, i - 1);
                    mainView.getService().singleCall(userId);
                    dismissEnterGroupView();
                    Log.i(TAG, "singleCalluserId" + userId);
                }
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
                mainView.getService().voice(
                        mainView.getString(R.string.TheUserWasNotFound), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + e.getMessage());
        }

    }

    public void dismissEnterGroupView() {
        enterGroupNumberString = "";
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
    }


    //    设置对讲呼叫时间
    public void setUserMonitorTime(long id) {
        // Pressing again for a user who already has a time clears it. Otherwise a dialog asks for
        // minutes and seconds.
        Long selfId = mainView.getService().getId();
        Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + id);
        if (selfTimeMap.containsKey(id)) {
            selfTimeMap.remove(id);
            MonitorTimeMap.put(selfId, selfTimeMap);
            Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
            // Gson writes the Long map keys as strings. initMonitorTime reads them back as Long
            // through the TypeToken.
            String JSonString = gson.toJson(MonitorTimeMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, JSonString);
            userListAdapter.notifyDataSetChanged();

        } else {
            AlertDialog.Builder Builder_callTimeManager = new AlertDialog.Builder(mainView);
            Builder_callTimeManager.setTitle(mainView.getString(R.string.SetMonitorTime));
            View contentView = mainView.getLayoutInflater().inflate(R.layout.dialog_setmonitortime, null);
            Builder_callTimeManager.setView(contentView);
            Builder_callTimeManager.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
            // The real handler for this button is attached after show(), because getButton returns
            // the button only once the dialog is shown. Handling the click there keeps the dialog
            // open on bad input and closes it only on success.
            Builder_callTimeManager.setNeutralButton(R.string.ok, null);
            Builder_callTimeManager.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alertDialog = Builder_callTimeManager.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            EditText EditText_monitorTime = (EditText) contentView.findViewById(R.id.EditText_monitorTime);
            EditText EditText_monitorSecond = (EditText) contentView.findViewById(R.id.EditText_monitorSecond);
            TextView TextView_timeIsNumber = (TextView) contentView.findViewById(R.id.TextView_timeIsNumber);
            EditText_monitorSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditText_monitorTime.setInputType(InputType.TYPE_CLASS_NUMBER);
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String stringMin = EditText_monitorTime.getText().toString();
                            String stringSe = EditText_monitorSecond.getText().toString();

                            // Empty minutes do nothing, with no error shown. Empty seconds fail
                            // the pattern below and show the error text.
                            if (TextUtils.isEmpty(stringMin)) {
                                return;
                            }
                            if (stringMin.matches("^[0-9]{1,5}") && stringSe.matches("^[0-9]{1,2}")) {

                            } else {
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                                return;
                            }
                            double Min = Double.parseDouble(stringMin);
                            double Se = Double.parseDouble(stringSe);
                            // Example: 1 min 30 s gives 1.5. 0 min 29 s gives about 0.483 and is
                            // rejected. 0 min 30 s gives exactly 0.5 and is accepted. Seconds may
                            // be up to 99, so 0 min 99 s gives 1.65.
                            double allmin = Min + Se / 60.0;
                            if (allmin < 0.5) {
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                                return;
                            } else {
                                // Stores the current time for this user under
                                // UserLastSpeakTime-<id> when the monitor time is set.
                                AndroidUtil.saveSharedPreferences(mainView, Constant.UserLastSpeakTime + "-" + id, System.currentTimeMillis());
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.GONE);
                                selfTimeMap.put(id, allmin);
                                // selfTimeMap is already the inner map held by MonitorTimeMap, so
                                // this put keeps the same object under the self id.
                                MonitorTimeMap.put(selfId, selfTimeMap);
                                String JSonString = gson.toJson(MonitorTimeMap, HashMap.class);
                                AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, JSonString);
                                userListAdapter.notifyDataSetChanged();
                                Log.i(TAG, "MonitorTimeMap1:" + MonitorTimeMap.toString() + ":" + id);
                                AndroidUtil.dismissDialog(alertDialog);
                            }
                        }
                    });
        }
    }

    /**
     * Reloads the monitor times for the self id the service reports once online.
     */
    public void notifyOnline() {
        initMonitorTime();
    }

    private void initMonitorTime() {
        String UserMonitorTime = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
        Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
        }.getType();
        // Gson returns null for a null string, for example when nothing has been saved yet, so the
        // null check below covers the first run.
        MonitorTimeMap = gson.fromJson(UserMonitorTime, type);
        if (MonitorTimeMap == null) {
            MonitorTimeMap = new HashMap<>();
        }
        initSelfTime();
    }

    public void initSelfTime() {
        /**
         * 设置监听超时
         */
        Long selfId = mainView.getService().getId();
        if (!MonitorTimeMap.containsKey(selfId)) {
            MonitorTimeMap.put(selfId, new HashMap<>());
        }
        // Shares the inner map with MonitorTimeMap, so edits through selfTimeMap show up in the
        // next save.
        selfTimeMap = MonitorTimeMap.get(selfId);
        Log.i(TAG,"selfTimeMap:"+selfTimeMap);
        // A stored JSON null under the self id would still give null here.
        if (selfTimeMap == null) {
            selfTimeMap = new HashMap<>();
        }
    }


}
