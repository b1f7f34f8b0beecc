package com.jaltatix.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.MyGridView;

/**
 * Owns the main screen's popup menus and chooses between the grid and list forms of the user list.
 */
public class GroupViewManager {
    private MainView mainView;
    private boolean useGroupGridView = false;
    private int lastDispatchCallMode = 0;

    private PopupWindow PopupWindow_menu;
    private PopupWindow PopupWindow_groupMenu;
    private PopupWindow PopupWindow_dispatchMenu;
    private PopupWindow PopupWindow_userMenu;
    private PopupWindow PopupWindow_grouplist;

    private ListView ListView_userList;
    private MyGridView GridView_userList;

    private View LinearLayout_dispatchMenu;

    private RelativeLayout RelativeLayout_allCall;
    private RelativeLayout RelativeLayout_BroadcastPTT;
    private RelativeLayout RelativeLayout_GroupBroadcastPTT;
    private RelativeLayout RelativeLayout_exitMenu;
    private RelativeLayout RelativeLayout_SpeechRecognition;

    private CheckBox CheckBox_BroadcastPTT;
    private CheckBox CheckBox_GroupBroadcastPTT;
    private CheckBox CheckBox_SpeechRecognition;

    /**
     * Builds the dispatch popup, wires its rows to the checkboxes, and persists the selected call
     * mode under Constant.DispatchCallMode. Any exception is only printed, so fields assigned
     * before the failure keep their values and the rest stay unset.
     */
    private void initDispatchMenu() {
        try {
            LayoutInflater layoutInflater = mainView.getLayoutInflater();
            LinearLayout_dispatchMenu = (LinearLayout) layoutInflater.inflate(R.layout.popup_dispatchmenu, null);
            PopupWindow_dispatchMenu = new PopupWindow(LinearLayout_dispatchMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout_allCall = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_allCall);
            RelativeLayout_BroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_BroadcastPTT);
            RelativeLayout_GroupBroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_GroupBroadcastPTT);
            RelativeLayout_exitMenu = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_exitMenu);

            RelativeLayout_SpeechRecognition = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_SpeechRecognition);

            CheckBox_BroadcastPTT = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_BroadcastPTT);
            CheckBox_GroupBroadcastPTT = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_GroupBroadcastPTT);
            CheckBox_SpeechRecognition = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_SpeechRecognition);

            RelativeLayout_allCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All Call also closes every popup, which triggers the dispatch menu's dismiss
                    // listener.
                    mainView.getService().allCall();
                    dismissPopupWindow();
                }
            });
            // Tapping the row toggles the checkbox, which routes through the checked-change
            // listener below and so updates the saved mode.
            RelativeLayout_BroadcastPTT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_BroadcastPTT.isChecked()) {
                        CheckBox_BroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_BroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_GroupBroadcastPTT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_GroupBroadcastPTT.isChecked()) {
                        CheckBox_GroupBroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_GroupBroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_SpeechRecognition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_SpeechRecognition.isChecked()) {
                        CheckBox_SpeechRecognition.setChecked(false);
                    } else {
                        CheckBox_SpeechRecognition.setChecked(true);
                    }
                }
            });

            RelativeLayout_exitMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            // Loaded before any checked-change listener is attached, so the first unchecked event
            // compares against the stored mode rather than the field default of 0.
            lastDispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0).intValue();
            CheckBox_GroupBroadcastPTT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Other boxes must be unchecked before the new mode is saved. The
                        // previously checked box then sees its own mode in lastDispatchCallMode
                        // and briefly stores DispatchCallMode_Null, which the next two lines
                        // overwrite. Saving first would leave the new mode in place as well, but
                        // the new mode must always be the last write.
                        cancelCheckbox(CheckBox_GroupBroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_GroupBroadcastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_GroupBroadcastCall;
                    } else {
                        // Clears the stored mode only if this box's mode is the current one.
                        // Unchecking a box whose mode is not current leaves the saved mode
                        // untouched.
                        if (lastDispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            CheckBox_BroadcastPTT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_BroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_BroadCastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_BroadCastCall;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_BroadCastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            CheckBox_SpeechRecognition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_SpeechRecognition);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_SpeechRecognition);
                        lastDispatchCallMode = Constant.DispatchCallMode_SpeechRecognition;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_SpeechRecognition) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            // Runs on every dismissal of this popup, including the one done by
            // dismissPopupWindow() after All Call or Exit, so the microphone state is rechecked
            // whenever the menu closes.
            PopupWindow_dispatchMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mainView.getService().getFloatWindowManager().checkDispatchMicrophone();
                }
            });
            AndroidUtil.setViewVisibility(RelativeLayout_allCall, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_BroadcastPTT, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_GroupBroadcastPTT, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the three dispatch-mode checkboxes mutually exclusive by unchecking every box except
     * the one passed in. setChecked(false) on a box that is already unchecked does not fire its
     * listener, so only the box that was checked before reacts.
     */
    private void cancelCheckbox(View checkbox) {
        if (checkbox != CheckBox_GroupBroadcastPTT) {
            CheckBox_GroupBroadcastPTT.setChecked(false);
        }
        if (checkbox != CheckBox_SpeechRecognition) {
            CheckBox_SpeechRecognition.setChecked(false);
        }
        if (checkbox != CheckBox_BroadcastPTT) {
            CheckBox_BroadcastPTT.setChecked(false);
        }
    }

    /**
     * Uses the grid only when the grid flag is set and a grid exists; otherwise it uses the list
     * view.
     */
    public void selectFirstItem() {
        if (useGroupGridView &&
                GridView_userList != null) {
            GridView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(GridView_userList, 0);
        } else {
            ListView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(ListView_userList, 0);
        }
    }

    /**
     * Focus and selection are applied only while the chosen view is shown; a hidden view is left
     * as it is.
     */
    public void listViewRequestFocus() {
        if (useGroupGridView &&
                GridView_userList != null) {
            if (GridView_userList != null && GridView_userList.isShown()) {
                GridView_userList.setFocusable(true);
                GridView_userList.requestFocus();
                setUserListViewSelection();
            }
        } else {
            if (ListView_userList != null && ListView_userList.isShown()) {
                ListView_userList.setFocusable(true);
                ListView_userList.requestFocus();
                setUserListViewSelection();
            }

        }
    }

    /**
     * Closes all five popups in one call, so callers need not know which one is open.
     */
    public void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopupWindow_menu);
        AndroidUtil.dismissPopupWindow(PopupWindow_groupMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_userMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_dispatchMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_grouplist);
    }

    /**
     * Uses the same grid-or-list rule as selectFirstItem, so the returned view is the one that
     * receives focus and selection.
     */
    public AbsListView getListView() {
        if (useGroupGridView &&
                GridView_userList != null) {
            return GridView_userList;
        } else {
            return ListView_userList;
        }
    }
}
