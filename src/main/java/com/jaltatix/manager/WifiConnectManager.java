/*
 * Builds and drives a Wi-Fi settings screen with two panes inside one inflated layout. The
 * function pane holds the on/off switch and the current-connection and nearby-networks rows; the
 * connect pane holds a network spinner, a password input and a connect button. MainView owns the
 * listeners and forwards key events, spinner selections, connection-state strings and clicks to
 * the public methods here, which read and change Wi-Fi state through WifiUtil. showType records
 * which pane is shown and decides how back presses, the popup menu and the result text behave.
 * Each scan refills wifiList with the connected network first, and currentSelectWifi picks an
 * entry from that list when connecting.
 */
package com.jaltatix.manager;

import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;
import com.jaltatix.view.MySpinner;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectManager {
    private static final String TAG = "WifiConnectManager";
    /**
     * Values for showType and changeShowType: 0 shows the function pane and 1 shows the connect
     * pane.
     */
    public static final int showType_WifiFunction = 0;
    public static final int showType_WifiConnect = 1;
    private MainView mainView;
    private View view_wifi;
    private int skinType;
    private LinearLayout LinearLayout_WifiFunctionList;
    private LinearLayout LinearLayout_WifiConnectList;
    private CompoundButton Switch_wifiSwitch;
    private TextView TextView_currentConnectStatus;
    private Button Button_wifiConnect;
    private EditText EditText_wifiPwd;
    private TextView TextView_connectResult;
    private TextView TextView_TextPwd;
    private boolean wifiIsOpen = false;
    private int showType = showType_WifiFunction;
    /**
     * Networks from the last scan, with the connected one first. Its order matches the spinner
     * items built by ArrayListToArrayWithString.
     */
    private List<ScanResult> wifiList = new ArrayList<ScanResult>();
    private MySpinner Spinner_wifiLists;
    /**
     * Index into wifiList, set from the spinner. An index past the end throws inside
     * connectCurrentWifi's try block, so that connect attempt reports a failure.
     */
    private int currentSelectWifi = 0;
    private LinearLayout LinearLayout_wifiMenu;
    private PopupWindow PopupWindow_wifiMenu;
    private RelativeLayout RelativeLayout_currentConnectedNetwork, RelativeLayout_NearbyAvailableNetworks;
    private RelativeLayout RelativeLayout_EditPwd, RelativeLayout_TextPwd;
    /**
     * Last connection-state string seen by notifyWifiConnectStatus. It starts empty, so the first
     * real state is never filtered out as a repeat.
     */
    private String lastStatus = "";
    private TextView TextView_title;
    private TextView TextView_wifiSwitch;
    private TextView TextView_currentConnectHead;
    private TextView TextView_NearbyAvailableNetworks;
    private TextView TextView_wifiLists;
    private TextView TextView_TextPwd_head;
    private boolean isClickConnect = false;
    //断开连接菜单是否正在显示
    private boolean isShowPopupMenu = false;
    /**
     * True when the password field had text at the first back press or the back key is repeating.
     * While it is true, changeShowType stays on the connect pane.
     */
    private boolean isEditTextNull = false;

    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    public WifiConnectManager(MainView mainView) {
        this.mainView = mainView;
        initView();
        initData();
    }

    //初始化布局
    private void initView() {
        view_wifi = mainView.getLayoutInflater().inflate(R.layout.wifi_manager, null);
        LinearLayout_WifiFunctionList = (LinearLayout) view_wifi.findViewById(R.id.LinearLayout_WifiFunctionList);
        LinearLayout_WifiConnectList = (LinearLayout) view_wifi.findViewById(R.id.LinearLayout_WifiConnectList);
        Switch_wifiSwitch = (CompoundButton) view_wifi.findViewById(R.id.Switch_wifiSwitch);
        TextView_currentConnectStatus = (TextView) view_wifi.findViewById(R.id.TextView_currentConnectStatus);
        Spinner_wifiLists = (MySpinner) view_wifi.findViewById(R.id.Spinner_wifiLists);
        EditText_wifiPwd = (EditText) view_wifi.findViewById(R.id.EditText_wifiPwd);
        Button_wifiConnect = (Button) view_wifi.findViewById(R.id.Button_wifiConnect);

        RelativeLayout_currentConnectedNetwork = (RelativeLayout) view_wifi.findViewById(R.id.RelativeLayout_currentConnectedNetwork);
        RelativeLayout_NearbyAvailableNetworks = (RelativeLayout) view_wifi.findViewById(R.id.RelativeLayout_NearbyAvailableNetworks);
        RelativeLayout_EditPwd = (RelativeLayout) view_wifi.findViewById(R.id.RelativeLayout_EditPwd);
        RelativeLayout_TextPwd = (RelativeLayout) view_wifi.findViewById(R.id.RelativeLayout_TextPwd);
        TextView_TextPwd = (TextView) view_wifi.findViewById(R.id.TextView_TextPwd);

        TextView_title = (TextView) view_wifi.findViewById(R.id.TextView_title);
        TextView_wifiSwitch = (TextView) view_wifi.findViewById(R.id.TextView_wifiSwitch);
        TextView_currentConnectHead = (TextView) view_wifi.findViewById(R.id.TextView_currentConnectHead);
        TextView_NearbyAvailableNetworks = (TextView) view_wifi.findViewById(R.id.TextView_NearbyAvailableNetworks);
        TextView_wifiLists = (TextView) view_wifi.findViewById(R.id.TextView_wifiLists);
        TextView_TextPwd_head = (TextView) view_wifi.findViewById(R.id.TextView_TextPwd_head);
        EditText_wifiPwd.setOnClickListener(new EditTextOnClickListener(mainView));
        TextView_connectResult = (TextView) view_wifi.findViewById(R.id.TextView_connectResult);
        LinearLayout_wifiMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_wifimenu, null);
        // The popup sizes to its content; it is made focusable so it receives key input, and it
        // gets a fully transparent background.
        PopupWindow_wifiMenu = new PopupWindow(LinearLayout_wifiMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupBackground = new ColorDrawable(0x00000000);
        PopupWindow_wifiMenu.setFocusable(true);
        PopupWindow_wifiMenu.setBackgroundDrawable(popupBackground);
        // On this device model the editable password row is replaced by a text row that opens the
        // app's pinyin keyboard. connectCurrentWifi reads whichever of the two rows is visible.
        if (Config.isGP700YModel()) {
            RelativeLayout_EditPwd.setVisibility(View.GONE);
            RelativeLayout_TextPwd.setVisibility(View.VISIBLE);
        }
        RelativeLayout_TextPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.getPinYinInputManager().showKeyBoardView(TextView_TextPwd);
            }
        });
    }

    private ColorDrawable popupBackground;

    public View getView() {
        return view_wifi;
    }

    //初始化数据
    public void initData() {
        // skinType must be loaded before the spinner adapter is built, because
        // getSpinnerItemLayout depends on it.
        skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        wifiIsOpen = WifiUtil.wifiIsEnable(mainView);
        if (Switch_wifiSwitch != null) {
            Switch_wifiSwitch.setOnCheckedChangeListener(mainView.getCompondButtonCheckedChangeListener());
            Switch_wifiSwitch.setChecked(wifiIsOpen);
        }
        // With Wi-Fi off, the list is emptied, so the spinner gets no items.
        if (wifiIsOpen) {
            scanWifiList();
        } else {
            wifiList.clear();
        }
        updateConnectStatus();
        if (Spinner_wifiLists != null) {
            // The adapter is rebuilt from wifiList only here, so a later scanWifiList call shows
            // up in the spinner only after initData runs again.
            String[] mItems = ArrayListToArrayWithString();
            ArrayAdapter<String> spinner_wifi = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), mItems);
            spinner_wifi.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_wifiLists.setAdapter(spinner_wifi);
            Spinner_wifiLists.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
            Spinner_wifiLists.setSelection(0, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_wifiLists, mItems);
        }
        // Every initData call ends on the function pane, which clears the result text and both
        // password texts.
        changeShowType(showType_WifiFunction);
    }

    //将WiFi列表SSID转换成数组
    public String[] ArrayListToArrayWithString() {
        // Holds one SSID per wifiList entry in the same order, so spinner position n maps to
        // wifiList.get(n); an empty list gives an empty array.
        String[] mItems = new String[wifiList.size()];
        for (int i = 0; i < wifiList.size(); i++) {
            mItems[i] = wifiList.get(i).SSID;
        }
        return mItems;
    }

    /**
     * Leaving the connect pane is blocked in two cases. The first is when focus is in an EditText
     * and the password has text or isEditTextNull is set. The second is when the spinner dropdown
     * is open, in which case the dropdown is closed instead. Either early return skips the resets
     * below, so the pane, the result text and the password stay as they were.
     */
    public void changeShowType(int showType) {
        if (showType == showType_WifiFunction) {
            if (this.showType == showType_WifiConnect) {
                View currentFocus = mainView.getCurrentFocus();
                if (currentFocus != null && currentFocus instanceof EditText) {
                    if (EditText_wifiPwd.getText().length() > 0 || isEditTextNull) {
                        return;
                    }
                } else {
                    if (Spinner_wifiLists.isDropDownMenuShown()) {
                        Spinner_wifiLists.setDropDownMenuShown(false);
                        return;
                    }
                }
            }
            LinearLayout_WifiFunctionList.setVisibility(View.VISIBLE);
            LinearLayout_WifiConnectList.setVisibility(View.GONE);
            AndroidUtil.requestFocusAfterLayout(Switch_wifiSwitch);
        } else if (showType == showType_WifiConnect) {
            LinearLayout_WifiFunctionList.setVisibility(View.GONE);
            LinearLayout_WifiConnectList.setVisibility(View.VISIBLE);
        }
        // Every completed switch clears the back and popup flags, the result text and both
        // password texts. It then rebuilds the focus order for whichever rows are now visible.
        isEditTextNull = false;
        isShowPopupMenu = false;
        this.showType = showType;
        isClickConnect = false;
        TextView_connectResult.setText("");
        EditText_wifiPwd.setText("");
        TextView_TextPwd.setText("");
        refreshOtherNextFocusId();
        inputCurrentFocus();
    }

    private void inputCurrentFocus() {
        Log.i("inputCurrentFocus", "currentFocus:" + mainView.getCurrentFocus());
    }

    public void logTest() {
        Log.i("WifiConnectManager", "logTest1:" + Spinner_wifiLists.isScrollContainer() + ":" + Spinner_wifiLists.isDropDownMenuShown() + ":" + Spinner_wifiLists.hasNestedScrollingParent() + ":" + PopupWindow_wifiMenu.isShowing());
    }

    //处理按键
    public boolean handleKey(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        final int repeatCount = event.getRepeatCount();
        inputCurrentFocus();
        // Back returns true for both key-down and key-up, so the event counts as handled here; any
        // other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View currentFocus = mainView.getCurrentFocus();
            if (action == KeyEvent.ACTION_DOWN) {
                //返回键 记录密码框按下时是否有内容
                if (currentFocus != null && currentFocus instanceof EditText) {
                    // A first press records whether the password field has text. An auto-repeat
                    // (repeatCount > 0) marks it as having text either way, so changeShowType will
                    // stay on the connect pane.
                    if (repeatCount == 0) {
                        if (EditText_wifiPwd.getText().length() == 0) {
                            isEditTextNull = false;
                        } else {
                            isEditTextNull = true;
                        }
                    } else {
                        isEditTextNull = true;
                    }
                }

            } else if (action == KeyEvent.ACTION_UP) {
                //广播的返回键由这里触发
                if (Config.isGP700YModel()) {
                    handleBackBroadCast();
                }
            }
            return true;
        }
        return false;
    }

    // 广播的返回键处理函数
    public void handleBackBroadCast() {

        // Back steps out in order: from the connect pane to the function pane; else, if the popup
        // flag is set, the flag is cleared; else the top content view is removed, or page index 3
        // is shown when only one view is left.
        if (showType == showType_WifiConnect) {
            changeShowType(showType_WifiFunction);
        } else if (showType == showType_WifiFunction) {
            if (isShowPopupMenu) {
                isShowPopupMenu = false;
                return;
            } else {
                if (mainView.getContentViewListSize() > 1) {
                    mainView.removeTopContentView();
                } else {
                    mainView.setCurrentPage(3);
                }
            }
        }
    }

    //扫描wifi信息
    public void scanWifiList() {
        // The list is cleared first, so a null scan result leaves it empty.
        wifiList.clear();
        List<ScanResult> list = WifiUtil.scanWifiInfo(mainView);
        if (list != null) {
            for (ScanResult scanResult : list) {
                Log.i(TAG, "scanWifiList:" + scanResult.SSID);
            }
            ScanResult scanResult1 = null;
            // Moves the first network that WifiUtil reports as connected to the front; for
            // example, a scan of [A, B, C] with B connected gives [B, A, C].
            for (ScanResult scanResult : list) {
                if (WifiUtil.WifiIsConnected(scanResult.SSID, mainView)) {
                    scanResult1 = scanResult;
                    break;
                }
            }
            if (scanResult1 != null) {
                list.remove(scanResult1);
                wifiList.add(scanResult1);
            }
            wifiList.addAll(list);
        }
        inputWifiName();
        // The focus order is rebuilt after every scan.
        refreshOtherNextFocusId();
    }

    public void inputWifiName() {
        for (ScanResult scanResult : wifiList) {
            Log.i(TAG, "inputWifiName:" + scanResult.SSID);
        }
    }

    public void setSelectWifi(int position) {
        currentSelectWifi = position;
    }

    //连接wifi热点
    public void connectCurrentWifi() {
        // Any exception in the steps below is caught and shown as the connect-failed text.
        try {
            isClickConnect = true;
            ScanResult scanResult = wifiList.get(currentSelectWifi);
            Log.i(TAG, "connectCurrentWifi:" + WifiUtil.getConnectedWifiName(mainView) + ":" + scanResult.SSID);
            // When the chosen SSID is already the connected one, the connected text is shown and
            // no network is added.
            if (WifiUtil.getConnectedWifiName(mainView).equals(scanResult.SSID)) {
                setConnectWifiResult("已连接");
                return;
            }
            String password = "";
            // Takes the password from whichever input row is visible; if neither row is visible,
            // an empty password is passed.
            if (AndroidUtil.isVisible(RelativeLayout_EditPwd)) {
                password = EditText_wifiPwd.getText().toString();
            } else if (AndroidUtil.isVisible(RelativeLayout_TextPwd)) {
                password = TextView_TextPwd.getText().toString();
            }
            // The result of addNetWork is only logged. This method writes result text only on the
            // already-connected path and the exception path.
            Log.i(TAG, "connectCurrentWifi:" + WifiUtil.addNetWork(mainView, wifiList.get(currentSelectWifi), password));
        } catch (Exception e) {
            e.printStackTrace();
            setConnectWifiResult("连接失败");
        }
    }

    public void handleCurrentConnected() {
        // Acts only when this screen is the current content view and the function pane is shown,
        // and then only while Wi-Fi is connected. The flag set here makes the next back press in
        // handleBackBroadCast clear the flag instead of leaving the screen.
        if (mainView.getContentView() != getView()) {
            return;
        }
        if (showType != showType_WifiFunction) {
            return;
        }
        if (WifiUtil.isWifiConnect(mainView)) {
            isShowPopupMenu = true;
            AndroidUtil.showAtLocation(mainView, PopupWindow_wifiMenu, Gravity.CENTER, 0, 0);
        }
    }

    public void setConnectWifiResult(String str) {
        // Result text is shown only on the connect pane; on the function pane it is cleared.
        if (showType == showType_WifiConnect) {
            TextView_connectResult.setText(str);
        } else {
            TextView_connectResult.setText("");
        }
    }

    //断开WiFi连接
    public void disconncetWifi() {
        // The popup is dismissed first. The current connection's network id is then passed to
        // forgetNetwork, and nothing else happens if Wi-Fi is not connected or its info is null.
        AndroidUtil.dismissPopupWindow(PopupWindow_wifiMenu);
        if (WifiUtil.isWifiConnect(mainView)) {
            WifiInfo wifiInfo = WifiUtil.getCurrentWifiInfo(mainView);
            if (wifiInfo != null) {
                WifiUtil.forgetNetwork(mainView, wifiInfo.getNetworkId());
            }
        }
    }

    public void notifyWifiConnectStatus(String status) {
        // Repeated states are ignored, so the text changes only on transitions.
        if (lastStatus.equals(status)) {
            return;
        }
        Log.i(TAG, "notifyWifiConnectStatus:" + status + ":showType:" + showType);
        String result = "";
        // The result depends on the transition. From CONNECTING, DISCONNECTED gives the failed
        // text, CONNECTED gives the success text, and anything else keeps the connecting text.
        // Entering CONNECTING from any other state shows connecting, and every other transition
        // clears the text. For example, CONNECTING then CONNECTED gives the success text, while
        // DISCONNECTED then CONNECTED gives an empty one.
        if (lastStatus.equals("CONNECTING")) {
            if (status.equals("DISCONNECTED")) {
                result = "连接失败";
            } else if (status.equals("CONNECTED")) {
                result = "连接成功";
            } else {
                result = "连接中";
            }
        } else if (status.equals("CONNECTING")) {
            result = "连接中";
        }
        updateConnectStatus();
        Log.i(TAG, "notifyWifiConnectStatus:result:" + result);
        // The state is stored only after the result is chosen, because the choice compares against
        // the previous state.
        lastStatus = status;
        if (showType == showType_WifiConnect) {
            TextView_connectResult.setText(result);
        } else {
            TextView_connectResult.setText("");
        }
    }

    public void updateConnectStatus() {
        String connectedWifiName = WifiUtil.getConnectedWifiName(mainView);
        // An empty name means no connection and shows the not-connected text.
        if (connectedWifiName.equals("")) {
            TextView_currentConnectStatus.setText("未连接");
        } else {
            TextView_currentConnectStatus.setText(connectedWifiName);
        }
    }

    public int getSpinnerItemLayout() {
        // The black skin uses the custom item layout, and every other skin uses the black one.
        int resid = R.layout.simple_spinner_item_custom;
        if (skinType == Constant.SkinType_Black) {
            resid = R.layout.simple_spinner_item_custom;
        } else {
            resid = R.layout.simple_spinner_item_black;
        }
        return resid;
    }


    public void refreshOtherNextFocusId() {
        // Builds two separate focus chains from the visible views, one for the function-pane rows
        // and one for the connect-pane controls, and links each list on its own.
        ArrayList<View> focusableViewList = new ArrayList<View>();
        if (AndroidUtil.isVisible(Switch_wifiSwitch)) {
            focusableViewList.add(Switch_wifiSwitch);
        }
        if (AndroidUtil.isVisible(RelativeLayout_currentConnectedNetwork)) {
            focusableViewList.add(RelativeLayout_currentConnectedNetwork);
        }
        if (AndroidUtil.isVisible(RelativeLayout_NearbyAvailableNetworks)) {
            focusableViewList.add(RelativeLayout_NearbyAvailableNetworks);
        }
        AndroidUtil.refreshNextFocusUpDownId(focusableViewList);
        AndroidUtil.refreshNextFocusLeftRightId(focusableViewList);
        Log.i(TAG, "refreshOtherNextFocusId:focusableViewList:" + focusableViewList);
        focusableViewList = new ArrayList<View>();
        if (AndroidUtil.isVisible(Spinner_wifiLists)) {
            focusableViewList.add(Spinner_wifiLists);
        }
        if (AndroidUtil.isVisible(RelativeLayout_EditPwd)) {
            // For the editable row the EditText itself joins the chain, while for the text row the
            // clickable row is added.
            focusableViewList.add(EditText_wifiPwd);
        }
        if (AndroidUtil.isVisible(RelativeLayout_TextPwd)) {
            focusableViewList.add(RelativeLayout_TextPwd);
        }
        if (AndroidUtil.isVisible(Button_wifiConnect)) {
            focusableViewList.add(Button_wifiConnect);
        }
        Log.i(TAG, "refreshOtherNextFocusId:focusableViewList2:" + focusableViewList);
        AndroidUtil.refreshNextFocusUpDownId(focusableViewList);
        AndroidUtil.refreshNextFocusLeftRightId(focusableViewList);
    }
}
