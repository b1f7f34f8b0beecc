/*
 * Drives the settings screens of a small keypad device UI, where three text lines show a title,
 * the selected item and its value. Key events come into onKeyDown, which changes the static
 * ShowType screen state, the menu and Wi-Fi cursors or the typed text, and then asks the owning
 * KirisunT60View to redraw; that redraw is expected to come back through updateContentView into
 * drawText. Wi-Fi scan results are loaded by scanWifiList, and a broadcast receiver registered in
 * the constructor records the current Wi-Fi name and state so the list can mark the active
 * network. A typed Wi-Fi password is kept in memory until that receiver reports the network
 * connected, and only then is it saved to shared preferences.
 */
package com.jaltatix.specialview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KirisunT60SettingView {
    /**
     * Raw network name from the last network-state broadcast; the Wi-Fi list compares it against
     * each SSID wrapped in double quotes. Static, so every instance shares it.
     */
    private static String activeWifiName;
    private KirisunT60View kirisunT60View;
    /**
     * Cursor into list on the settings screen. It is static, so it survives a new instance and is
     * only set back to 0 by reset().
     */
    private static int index = 0;
    private MainView mainView;
    private static final String TAG = "KirisunT60SettingView";
    private View view;

    /**
     * Screen states held in ShowType; drawText and onKeyDown both branch on them.
     */
    public static final int ShowSetting = 1;
    public static final int SetPassword = 2;
    public static final int ShowWIFI = 4;
    public static final int SetSpotPassword = 5;
    public static final int setPhoneNumber=6;
    /**
     * Static, so the current screen is shared by all instances and can be changed from outside
     * through setShowType.
     */
    public static int ShowType = ShowSetting;
    /**
     * Menu labels in display order: Wi-Fi at 0, the audio format toggle at 1, hotspot at 2 and
     * calling last. onKeyDown picks actions by these indexes, so a reorder here must be matched
     * there.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Maps each menu label to the value text shown on the third line; drawText refreshes it on
     * every settings redraw.
     */
    private Map<String, String> map = new HashMap<>();
    private List<ScanResult> wifiList = new ArrayList<>();
    private static int wifiIndex = 0;
    private String password = "";
    private String SSID = "";
    /**
     * Passwords typed for a network in this session, keyed by unquoted SSID, kept until the
     * receiver sees that network connect.
     */
    private Map<String, String> passwordMap = new HashMap();
    /**
     * Cleared once a key has auto-repeated five times, so the matching key-up skips its
     * short-press action.
     */
    private boolean isShortPress = true;
    private boolean needHotSpotFunction = true;
    private String Spotpassword = "";
    private boolean needCallFunction=true;
    private String phoneNumber="";
    private static NetworkInfo.State activeWifiState = NetworkInfo.State.DISCONNECTED;
    private SettingBroadcastReceiver receiver;
    private MarqueeTextViewInterface TextView_info1;
    private MarqueeTextViewInterface TextView_info2;
    private MarqueeTextViewInterface TextView_info3;

    /**
     * Binds the three text lines from the owner's view and builds the menu. If the hotspot is
     * found off, the stored hotspot flag is set to false so the toggle starts from the real state.
     * The Wi-Fi receiver is registered here, so each new instance registers one more receiver.
     */
    public KirisunT60SettingView(MainView mainView, KirisunT60View kirisunT60View) {
        this.mainView = mainView;
        this.kirisunT60View = kirisunT60View;
        view = kirisunT60View.getView();
        TextView_info1 = view.findViewById(R.id.TextView_info1);
        TextView_info2 = view.findViewById(R.id.TextView_info2);
        TextView_info3 = view.findViewById(R.id.TextView_info3);
        list.add("WIFI");
        list.add("8K");
        if (needHotSpotFunction != false) {
            list.add(mainView.getString(R.string.HotSpot));
            if (WifiUtil.getWifiApState(mainView) == false) {
                AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, false);
            }

        }
        if (needCallFunction) {
            list.add(mainView.getString(R.string.CallPhone));
        }
        registerReceiver();
    }

    /**
     * The system reports SSIDs in double quotes, so a name of at least two characters that starts
     * and ends with a quote is stripped, for example "Office" in quotes becomes Office. An empty
     * result, from no connection or no WifiInfo, shows the NotConnected text instead.
     */
    public String getConnectedWifiName(MainView mainView) {
        boolean isConnected = AndroidUtil.isWifiConnect(mainView);

        Log.i(TAG, "getConnectedWifiName:isConnected:" + isConnected);
        String name = "";
        if (isConnected) {
            WifiInfo wifiInfo = WifiUtil.getCurrentWifiInfo(mainView);
            if (wifiInfo != null) {
                name = wifiInfo.getSSID();
                if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                    name = name.substring(1, name.length() - 1);
                }
            }
        }
        Log.i(TAG, "getConnectedWifiName:" + name);
        return "".equals(name) ? mainView.getString(R.string.NotConnected) : name;
    }

    /**
     * Only moves the settings cursor back to the first item; ShowType and the Wi-Fi cursor are
     * left as they are.
     */
    public void reset() {
        index = 0;
    }

    public void updateContentView() {
        Log.d(TAG, "updateContentView");
        drawText();
    }

    /**
     * Renders the current ShowType into the three lines. Values are read again from preferences
     * each time rather than cached, so a change saved elsewhere appears on the next redraw.
     */
    private void drawText() {
        if (ShowType == ShowSetting) {
            // Saves the hotspot flag as true when the hotspot is found running, so the menu shows
            // it on even if it was started some other way.
            if (WifiUtil.getWifiApState(mainView) == true && needHotSpotFunction != false) {
                AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, true);
            }
            map.put("WIFI", getConnectedWifiName(mainView));
            boolean useUpdSpeex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
            map.put("8K", useUpdSpeex ? mainView.getString(R.string.IsOpen) : mainView.getString(R.string.IsClose));
            if (needHotSpotFunction != false) {
                boolean iskeepwifi = AndroidUtil.loadSharedPreferences(mainView, Constant.HotSpot, Constant.getDefaultHotSpot());
                map.put(mainView.getString(R.string.HotSpot), iskeepwifi ? mainView.getString(R.string.IsOpen) : mainView.getString(R.string.IsClose));
            }
            if (needCallFunction) {
                map.put(mainView.getString(R.string.CallPhone), "");
            }

            drawText1(mainView.getString(R.string.setting));
            drawText2(list.get(index));
            setText3Visibility(View.VISIBLE);
            drawText3(map.get(list.get(index)));
        } else if (ShowType == ShowWIFI) {
            drawText1("WIFI");
            if (wifiList != null && wifiList.size() > 0) {
                // Clamps a stale cursor, for example after a rescan returned fewer results than
                // before.
                if (wifiIndex < 0 || wifiIndex >= wifiList.size()) {
                    wifiIndex = 0;
                }
                drawText2(wifiList.get(wifiIndex).SSID);
                setText3Visibility(View.VISIBLE);
                // Only the entry whose quoted SSID equals the last broadcast name gets a status;
                // while that network is disconnecting or disconnected the third line keeps its
                // previous text.
                if (!("\"" + wifiList.get(wifiIndex).SSID + "\"").equals(activeWifiName)) {
                    drawText3("");
                } else {
                    if (activeWifiState == NetworkInfo.State.CONNECTED) {
                        drawText3(mainView.getString(R.string.AlreadyConnected));
                    } else if (activeWifiState == NetworkInfo.State.CONNECTING) {
                        drawText3(mainView.getString(R.string.Connecting));
                    } else if (activeWifiState == NetworkInfo.State.DISCONNECTING) {

                    } else if (activeWifiState == NetworkInfo.State.DISCONNECTED) {

                    }
                }
            } else {
                drawText2("");
                drawText3("");
            }
        } else if (ShowType == SetPassword) {
            // Assumes wifiIndex still points into wifiList, which holds because this screen is
            // only entered from a non-empty list.
            drawText1(wifiList.get(wifiIndex).SSID);
            drawText2(password);
            setText3Visibility(View.GONE);
        } else if (ShowType == SetSpotPassword && needHotSpotFunction != false) {
            drawText1(WifiUtil.getHotspot(mainView).SSID);
            drawText2(Spotpassword);
            setText3Visibility(View.GONE);
        } else if (ShowType == setPhoneNumber && needCallFunction) {
            drawText1(mainView.getString(R.string.PleaseEnterPhoneNumber));
            drawText2(phoneNumber);
            setText3Visibility(View.VISIBLE);
            // Null clears the third line under the typed number.
            drawText3(null);
        }
    }

    public void drawText1(String content) {
        Log.i("drawText1", content);
        TextView_info1.setText(content);
    }

    // Also shows typed passwords, so only the length is logged
    public void drawText2(String content) {
        Log.i("drawText2", "length:" + (content == null ? 0 : content.length()));
        TextView_info2.setText(content);
    }

    public void drawText3(String content) {
        Log.i("drawText3", content);
        TextView_info3.setText(content);
    }

    /**
     * The cast assumes the view bound as TextView_info3 is a TextView; any other view type throws
     * ClassCastException here.
     */
    public void setText3Visibility(int visibility) {
        TextView tmpTextView = (TextView) TextView_info3;
        tmpTextView.setVisibility(visibility);
    }

    /**
     * Short presses act on key-up and long presses act on the fifth auto-repeat of key-down.
     * Always returns true, so every key is consumed while these screens are shown, even when the
     * service is not available.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Log.i(TAG, "keyCode: " + keyCode);
        PocService service = mainView.getService();
        if (service == null) {
            return true;
        }
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getRepeatCount() == 0) {
                isShortPress = true;
            } else {
                // The check is for exactly five repeats, so a long press fires once however long
                // the key is held, and the key-up after it is ignored.
                if (keyEvent.getRepeatCount() == 5) {
                    isShortPress = false;
                    // A long Back leaves a text-entry screen at once, whatever has been typed,
                    // while a short Back deletes one character at a time.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (ShowType == SetPassword) {
                            ShowType = ShowWIFI;
                            kirisunT60View.updateContentView(null);

                        } else if (ShowType == SetSpotPassword && needHotSpotFunction != false) {
                            ShowType = ShowSetting;
                            kirisunT60View.updateContentView(null);
                        } else if (ShowType == setPhoneNumber && needCallFunction) {
                            ShowType = ShowSetting;
                            kirisunT60View.updateContentView(null);
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_MENU
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // A long Menu or Center on the hotspot item opens password editing, but
                        // only while the hotspot is off. The current pre-shared key is loaded as
                        // the starting text, with null becoming empty.
                        if (!WifiUtil.getWifiApState(mainView) && ShowType == ShowSetting && list.get(index).equals(mainView.getString(R.string.HotSpot)) && needHotSpotFunction != false) {

                            ShowType = SetSpotPassword;

                            String hotspotKey = WifiUtil.getHotspot(mainView).preSharedKey;
                            Spotpassword = hotspotKey == null ? "" : hotspotKey;
                            kirisunT60View.updateContentView(null);
                        }
                    }
                }
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (!isShortPress) {
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (ShowType == ShowSetting) {
                        // Decrement, then wrap: with four items, index 0 becomes -1 and then 3.
                        // The upper bound check also repairs a stale static index.
                        index--;
                        if (index < 0 || index >= list.size()) {
                            index = list.size() - 1;
                        }
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == ShowWIFI) {
                        // With an empty list the cursor goes back to 0 and no redraw is asked for.
                        wifiIndex--;
                        if (wifiList != null && wifiList.size() > 0) {
                            if (wifiIndex < 0 || wifiIndex >= wifiList.size()) {
                                wifiIndex = wifiList.size() - 1;
                            }
                            kirisunT60View.updateContentView(null);
                        } else {
                            wifiIndex = 0;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (ShowType == ShowSetting) {
                        // Increment, then wrap: with four items, index 3 becomes 4 and then 0.
                        index++;
                        if (index >= list.size()) {
                            index = 0;
                        }
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == ShowWIFI) {
                        wifiIndex++;
                        if (wifiList != null && wifiList.size() > 0) {
                            if (wifiIndex >= wifiList.size()) {
                                wifiIndex = 0;
                            }
                            kirisunT60View.updateContentView(null);
                        } else {
                            wifiIndex = 0;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    setText3Visibility(View.VISIBLE);
                    if (ShowType == ShowSetting) {
                        if (index == 0) {
                            // Scans first so the Wi-Fi screen opens on fresh results, with the
                            // cursor on the first entry, which is the connected network when there
                            // is one.
                            scanWifiList(mainView);
                            ShowType = ShowWIFI;
                            wifiIndex = 0;
                            kirisunT60View.updateContentView(null);
                        } else if (index == 1) {
                            // Flips the stored Speex flag and passes the service a matching audio
                            // format code. The value line and map are updated directly instead of
                            // by a full redraw.
                            boolean useUpdSpeex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
                            if (useUpdSpeex) {
                                service.SetAudioFormat(1);
                                drawText3(service.getString(R.string.IsClose));
                                map.put(list.get(index), service.getString(R.string.IsClose));
                            } else {
                                service.SetAudioFormat(0);
                                drawText3(service.getString(R.string.IsOpen));
                                map.put(list.get(index), service.getString(R.string.IsOpen));
                            }
                            AndroidUtil.saveSharedPreferences(mainView, "Speex", !useUpdSpeex);
                            service.playVoice(5);
                        } else if (index == 2 && needHotSpotFunction != false) {
                            // The toggle follows the stored flag, not the live hotspot state.
                            // Wi-Fi is switched off before the hotspot is opened.
                            boolean iskeepwifi = AndroidUtil.loadSharedPreferences(mainView, Constant.HotSpot, Constant.getDefaultHotSpot());
                            if (iskeepwifi) {
                                WifiUtil.closewifiap(mainView);
                                drawText3(service.getString(R.string.IsClose));
                                map.put(list.get(index), service.getString(R.string.IsClose));
                            } else {
                                WifiManager wifiManager = WifiUtil.getWifiManager(mainView);
                                if (wifiManager.isWifiEnabled()) {
                                    WifiUtil.closeWifi(mainView);
                                }
                                WifiUtil.openwifiap(mainView);
                                drawText3(service.getString(R.string.IsOpen));
                                map.put(list.get(index), service.getString(R.string.IsOpen));
                            }
                            AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, !iskeepwifi);
                            service.playVoice(5);
                        } else if (list.get(index).equals(mainView.getString(R.string.CallPhone))) {
                            ShowType = setPhoneNumber;
                            kirisunT60View.updateContentView(null);

                        }
                    } else if (ShowType == ShowWIFI) {
                        // Picking the network that is already connected does nothing. Otherwise
                        // the password screen opens with any password saved for that SSID under
                        // the "WIFI_" key.
                        if (wifiList != null && wifiList.size() > 0) {
                            this.SSID = wifiList.get(wifiIndex).SSID;
                            boolean isAlreadyConnected = WifiUtil.WifiIsConnected(SSID, mainView);
                            if (isAlreadyConnected) {
                                return true;
                            } else {
                                ShowType = SetPassword;
                                password = AndroidUtil.loadSharedPreferences(mainView, "WIFI_" + SSID, "");
                                kirisunT60View.updateContentView(null);
                            }
                        }
                    } else if (ShowType == SetPassword) {
                        // Empty input and anything under eight characters are rejected with a
                        // spoken prompt and the screen stays open; for example "1234567" is
                        // refused and "12345678" is accepted.
                        if ("".equals(password)) {
                            service.voice(service.getString(R.string.PleaseEnterPassword));
                            return true;
                        } else if (password.length() < 8) {
                            setText3Visibility(View.GONE);
                            service.voice(service.getString(R.string.PasswordLength));
                            return true;
                        }
                        SSID = wifiList.get(wifiIndex).SSID;
                        Log.i(TAG, "addNetWork begin");
                        // The password is held in memory only; the receiver writes it to
                        // preferences once this network reports CONNECTED, so a password that
                        // fails to connect is not saved.
                        passwordMap.put(SSID, password);
                        WifiUtil.addNetWork(mainView, wifiList.get(wifiIndex), password);
                        Log.i(TAG, "addNetWork end");
                        ShowType = ShowWIFI;
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == SetSpotPassword && needHotSpotFunction != false) {
                        // The same eight-character minimum applies to the hotspot password before
                        // it is applied under the hotspot's current SSID.
                        if (Spotpassword == "") {
                            service.voice(service.getString(R.string.PleaseEnterPassword));
                            return true;
                        } else if (Spotpassword.length() < 8) {
                            setText3Visibility(View.GONE);
                            service.voice(service.getString(R.string.PasswordLength));
                            return true;
                        }
                        WifiUtil.setWifiApPassword(mainView, WifiUtil.getHotspot(mainView).SSID, Spotpassword);

                        ShowType = ShowSetting;
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == setPhoneNumber && needCallFunction) {
                        // Only a run of three or more digits is dialled: "110" passes, while "12"
                        // or "12*" gets the spoken prompt and the screen stays open.
                        if (phoneNumber == "" || !phoneNumber.matches("^[0-9]{3,}$")) {
                            service.voice(service.getString(R.string.PleaseEnterPhoneNumber));
                        } else {
                            AndroidUtil.callPhone(mainView, phoneNumber);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setText3Visibility(View.VISIBLE);
                    // Back on the main settings list hides the value line and hands control back
                    // to the owner's main screen.
                    if (ShowType == ShowSetting) {
                        setText3Visibility(View.GONE);
                        kirisunT60View.setShowType(KirisunT60View.ShowType_Main);
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == ShowWIFI) {
                        ShowType = ShowSetting;
                        kirisunT60View.updateContentView(null);
                    } else if (ShowType == SetPassword) {
                        // Back deletes the last typed character, for example "abc" becomes "ab",
                        // and only leaves the screen once the text is already empty.
                        if (password == null || "".equals(password)) {
                            ShowType = ShowWIFI;
                            kirisunT60View.updateContentView(null);
                        } else {
                            if (password.length() > 1) {
                                password = password.substring(0, password.length() - 1);
                            } else {
                                password = "";
                            }
                            kirisunT60View.updateContentView(null);
                        }
                    } else if (ShowType == SetSpotPassword && needHotSpotFunction != false) {
                        if (Spotpassword == null || Spotpassword == "") {
                            ShowType = ShowSetting;
                            kirisunT60View.updateContentView(null);

                        } else {
                            if (Spotpassword.length() > 1) {
                                Spotpassword = Spotpassword.substring(0, Spotpassword.length() - 1);
                            } else {
                                Spotpassword = "";
                            }
                            kirisunT60View.updateContentView(null);
                        }
                    } else if (ShowType == setPhoneNumber && needCallFunction) {
                        if (phoneNumber == null || phoneNumber == "") {
                            ShowType = ShowSetting;
                            phoneNumber = "";
                            kirisunT60View.updateContentView(null);

                        } else {
                            if (phoneNumber.length() > 1) {
                                phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
                            } else {
                                phoneNumber = "";
                            }
                            kirisunT60View.updateContentView(null);
                        }
                    }
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode < KeyEvent.KEYCODE_POUND) {
                    if (ShowType == SetPassword) {
                        setText3Visibility(View.GONE);
                        String c = AndroidUtil.getKeyboardChar(keyCode);
                        if (c != null) {
                            password += c;
                            kirisunT60View.updateContentView(null);
                        }
                    } else if (ShowType == SetSpotPassword && needHotSpotFunction != false) {
                        setText3Visibility(View.GONE);
                        String c = AndroidUtil.getKeyboardChar(keyCode);
                        if (c != null) {
                            Spotpassword += c;
                            kirisunT60View.updateContentView(null);
                        }

                    } else if (ShowType == setPhoneNumber && needCallFunction) {
                        setText3Visibility(View.GONE);
                        String c = AndroidUtil.getKeyboardChar(keyCode);
                        if (c != null) {
                            phoneNumber += c;
                            kirisunT60View.updateContentView(null);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Clears the old list first, so a null scan result leaves it empty. Wi-Fi is enabled before
     * scanning when it is off.
     */
    public void scanWifiList(MainView mainView) {
        wifiList.clear();
        Log.i(TAG, "scanWifiList begin");
        if (!WifiUtil.wifiIsEnable(mainView)) {
            WifiUtil.enableWifi(mainView);
        }
        List<ScanResult> tmpList = WifiUtil.scanWifiInfo(mainView);
        Log.i(TAG, "scanWifiList end");
        if (tmpList != null) {
            for (ScanResult sr : tmpList) {
                Log.i(TAG, "scanWifiList:" + sr.SSID);
            }
            ScanResult connectedResult = null;
            // Only the first connected result is moved to the front; the rest keep the scan order.
            for (ScanResult scanResult : tmpList) {
                boolean isAlreadyConnected = WifiUtil.WifiIsConnected(scanResult.SSID, mainView);
                if (isAlreadyConnected) {
                    connectedResult = scanResult;
                    break;
                }
            }
            if (connectedResult != null) {
                tmpList.remove(connectedResult);
                wifiList.add(connectedResult);
            }

            wifiList.addAll(tmpList);
        }
    }

    /**
     * Listens for Wi-Fi network state changes at the highest priority. From Android 13 the
     * registration also passes the receiver export flag from Config.
     */
    public void registerReceiver() {
        receiver = new SettingBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mainView.registerReceiver(receiver, filter, Config.RECEIVER_TYPE);
        } else {
            mainView.registerReceiver(receiver, filter);
        }
    }

    /**
     * Inner class, so it writes this instance's passwordMap and redraws through its kirisunT60View
     * while updating the static name and state.
     */
    class SettingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.e(TAG, "receive:" + action);
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getExtraInfo());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getReason());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getSubtype());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getSubtypeName());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getType());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getTypeName());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getDetailedState());
                    Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:"
                            + networkInfo.getState());

                    // The state is stored before the redraw so the Wi-Fi list shows the new status
                    // on this update.
                    activeWifiName = networkInfo.getExtraInfo();
                    activeWifiState = networkInfo.getState();
                    kirisunT60View.updateContentView(null);
                    if (activeWifiState == NetworkInfo.State.CONNECTED) {
                        // The password is looked up and saved under the connected network's name
                        // with its quotes removed. This matches the "WIFI_" key read when a
                        // network is selected. A network joined without typing here is not saved.
                        String password = networkInfo.getExtraInfo() == null ? null : passwordMap.get(networkInfo.getExtraInfo().replace("\"", ""));
                        if (password == null) {
                            password = "";
                        }
                        try {
                            // The catch keeps a failure while saving from escaping onReceive; it
                            // is only logged.
                            if (networkInfo != null) {
                                if (networkInfo.getExtraInfo() != null && !"".equals(password)) {
                                    AndroidUtil.saveSharedPreferences(mainView, "WIFI_" + networkInfo.getExtraInfo().replace("\"", ""), password);
                                }
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "activeWifiState:" + e.getMessage());
                        }

                    }
                }
            }
        }

    }

    /**
     * Lets the owner choose the screen, for example ShowSetting when opening settings, before it
     * asks for a redraw.
     */
    public void setShowType(int showType) {
        Log.i(TAG, "setShowType:" + showType);
        ShowType = showType;
    }

}
