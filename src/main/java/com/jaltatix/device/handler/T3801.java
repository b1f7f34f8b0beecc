/*
 * Turns broadcast button actions for one device model into push-to-talk, spoken menu navigation
 * and network-mode changes, and drives its LEDs and audio lines through GPIO. The constructor
 * builds a fixed menu tree, configures the GPIO lines, opens the UART at 9600 baud, starts a
 * background service and reapplies the saved network type. In onReceive, a press action arms a
 * one-second long-click Runnable on the service handler, and the matching release cancels it and
 * acts only if isShortPress is still true. Menu state lives in currentShowMenu (the level being
 * browsed) and currentSelectedChildMenu (the highlighted entry, or null), and a 30-second reset
 * Runnable returns both to the top menu and voice-playback mode. Every selection change goes
 * through setCurrentSelectedChildMenu, which refreshes the LEDs.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Menu;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.GpioControl;
import com.jaltatix.util.Log;
import com.jaltatix.util.UartDevice;
import com.jaltatix.util.WifiAdmin;
import com.jaltatix.util.WifiUtil;

import java.lang.reflect.Method;

public class T3801 extends DeviceHandler {
    private static final String TAG = T3801.class.getSimpleName();

    /**
     * Codes for the data path; switchNetWorkType cycles them Auto, MobileData, WIFI and back to
     * Auto, and setNetWorkType persists the chosen one under Constant.LastSelectNetWorkType.
     */
    private static final int NetWorkType_MobileData = 0;
    private static final int NetWorkType_WIFI = 1;
    private static final int NetWorkType_Auto = 2;


    /**
     * Holds -1 only until the constructor loads the saved type.
     */
    private int currentNetWorkType = -1;

    /**
     * Milliseconds a key must stay down before LongClickCallback runs and clears isShortPress,
     * which stops the release from doing its short-press action.
     */
    private static final int Time_LongClick = 1000;
    private static final int Mode_PlayVoice = 0;
    private static final int Mode_SelectMenu = 1;
    /**
     * In Mode_PlayVoice, up and down outside the choose menus step through voice messages; in
     * Mode_SelectMenu they move the menu highlight. Only confirmMenu on the top menu with nothing
     * highlighted sets Mode_SelectMenu, and only reset sets it back.
     */
    private int currentMode = Mode_PlayVoice;
    /**
     * GPIO line numbers handed to GpioControl; initGpioControl sets up the three LED lines as
     * outputs.
     */
    private byte gnGpioRed = 100;
    private byte gnGpioGreen = 98;
    private byte gnGpioBlue = 99;

    /**
     * The cast keeps the low eight bits, so this line number is stored as a negative byte (141
     * becomes -115).
     */
    private byte gnGpioVoice = (byte) 141;
    /**
     * The only line set up as an input; the other five are outputs.
     */
    private byte gnGpioMic = (byte) 143;

    /**
     * Driven high on PTT press and low on PTT release.
     */
    private byte gnGpioSpeak = (byte) 139;

    //menu
    private Menu Menu_Top = new Menu();
    /**
     * Every menu is compared by identity (==) to decide what a key does, so each entry must stay
     * this single instance.
     */
    private Menu Menu_ChooseGroup = new Menu();
    private Menu Menu_ChooseFriend = new Menu();
    private Menu Menu_ChooseUser = new Menu();

    /**
     * Confirming one of its three children broadcasts set2G3GNetType with 0, 2 or 1 respectively.
     */
    private Menu Menu_NetworkMode = new Menu();
    private Menu Menu_NetworkMode_Automatic = new Menu();
    private Menu Menu_NetworkMode_ThirdGenerationOnly = new Menu();
    private Menu Menu_NetworkMode_SecondGenerationOnly = new Menu();

    /**
     * Children of this entry are spoken through dedicated service voice methods instead of by
     * their names.
     */
    private Menu Menu_Information = new Menu();
    private Menu Menu_Information_GroupName = new Menu();
    private Menu Menu_Information_UserName = new Menu();
    private Menu Menu_Information_PowerRemaining = new Menu();
    private Menu Menu_Information_NetWorkState = new Menu();
    private Menu Menu_Information_GPSStatus = new Menu();
    private Menu Menu_Information_SoftwareVersion = new Menu();

    private Menu Menu_Language = new Menu();
    private Menu Menu_Language_Chinese = new Menu();
    private Menu Menu_Language_English = new Menu();

    /**
     * confirmMenu tests this entry before anything else and calls reset when it is highlighted.
     */
    private Menu Menu_Reset = new Menu();

    /**
     * Starts at Menu_Top; when it is one of the three choose menus, up, down and menu keys act on
     * groups or users instead of menu entries.
     */
    private Menu currentShowMenu;
    /**
     * Null means nothing is highlighted, and the next up or down then picks index 0 of
     * currentShowMenu's children.
     */
    private Menu currentSelectedChildMenu;


    private GpioControl mGpioControl;

    /**
     * Only the latest long-click Runnable is kept; postDelayedLongClick cancels the pending one
     * before replacing it.
     */
    private LongClickCallback longClickCallback;
    /**
     * Created on first use and then reused, so removeCallbacks can find the pending instance.
     */
    private ResetCallback resetCallback;

    private WifiAdmin mWifiAdmin;
    private UartDevice uartDevice;

    /**
     * Order matters: setNetWorkType calls mWifiAdmin, so WifiAdmin has to exist before the saved
     * network type is applied.
     */
    public T3801(PocService service) {
        super(service);
        initMenu();
        initGpioControl();

        mWifiAdmin = new WifiAdmin(service);

        uartDevice = new UartDevice(service);
        uartDevice.openUartDevice(9600);

        startSystembgServer();

        // Falls back to NetWorkType_Auto when no type was saved.
        int lastSelectNetWorkType = AndroidUtil.loadSharedPreferences(service, Constant.LastSelectNetWorkType, NetWorkType_Auto);

        // setNetWorkType saves the value back and assigns the field again, so the preference and
        // the field end up equal.
        setNetWorkType(currentNetWorkType = lastSelectNetWorkType);


        getPreferedNetworkType(service);
    }

    /**
     * MobileData turns Wi-Fi off and mobile data on; WIFI turns data off and Wi-Fi on; any other
     * value, Auto included, turns data off, opens Wi-Fi, then turns data on again.
     */
    private void setNetWorkType(int netWorkType) {
        Log.i(TAG, "initWork：" + netWorkType);
        if (netWorkType == NetWorkType_MobileData) {
            mWifiAdmin.closeWifi();
            gprsEnabled(service, true);
        } else if (netWorkType == NetWorkType_WIFI) {
            gprsEnabled(service, false);
            mWifiAdmin.OpenWifi();
        } else {
            gprsEnabled(service, false);
            mWifiAdmin.OpenWifi();
            gprsEnabled(service, true);
        }
        // Saved so the constructor can restore this choice after a restart.
        AndroidUtil.saveSharedPreferences(service, Constant.LastSelectNetWorkType, netWorkType);
        this.currentNetWorkType = netWorkType;
    }

    private void startSystembgServer() {
        Log.i(TAG, "startSystembgServer");
        // The Intent carries only an action, so which service starts is left to the system's
        // intent resolution.
        Intent intent = new Intent();
        intent.setAction("com.anter.systembridge");
        service.startService(intent);
    }

    private void initGpioControl() {
        // All six lines are configured once here, before any read or write on them.
        mGpioControl = GpioControl.getInstance();


        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioRed);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioGreen);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioBlue);

        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioVoice);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_INPUT_NOPULL, gnGpioMic);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioSpeak);
    }

    /**
     * The order of the addChildMenu calls sets the up/down order; for example the top level gets
     * ChooseGroup at index 0 through Language at index 5. The top name is a fixed string and the
     * rest come from resources.
     */
    private void initMenu() {

        currentShowMenu = Menu_Top;
        currentShowMenu.setMenuName("主菜单");

        Menu_ChooseGroup.setMenuName(service.getString(R.string.ChooseGroup));
        Menu_ChooseFriend.setMenuName(service.getString(R.string.ChooseContact));
        Menu_ChooseUser.setMenuName(service.getString(R.string.ChooseUser));
        Menu_NetworkMode.setMenuName(service.getString(R.string.NetworkMode));
        Menu_NetworkMode_Automatic.setMenuName(service.getString(R.string.Auto));
        Menu_NetworkMode_ThirdGenerationOnly.setMenuName(AndroidUtil.get3GString(service));
        Menu_NetworkMode_SecondGenerationOnly.setMenuName(AndroidUtil.get2GString(service));
        Menu_Information.setMenuName(service.getString(R.string.Information));
        Menu_Information_GroupName.setMenuName(service.getString(R.string.GroupName));
        Menu_Information_UserName.setMenuName(service.getString(R.string.UserName));
        Menu_Information_PowerRemaining.setMenuName(service.getString(R.string.battery));
        Menu_Information_NetWorkState.setMenuName(service.getString(R.string.NetworkStatus));
        Menu_Information_SoftwareVersion.setMenuName(service.getString(R.string.version));
        Menu_Information_GPSStatus.setMenuName("GPS");
        Menu_Language.setMenuName(service.getString(R.string.language));
        Menu_Language_Chinese.setMenuName(service.getString(R.string.Chinese));
        Menu_Language_English.setMenuName(service.getString(R.string.English));
        Menu_Reset.setMenuName(service.getString(R.string.Reset));
        addChildMenu(Menu_Top, Menu_ChooseGroup);
        addChildMenu(Menu_Top, Menu_ChooseFriend);
        addChildMenu(Menu_Top, Menu_ChooseUser);
        addChildMenu(Menu_Top, Menu_NetworkMode);
        addChildMenu(Menu_Top, Menu_Information);
        addChildMenu(Menu_Top, Menu_Language);

        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_Automatic);
        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_ThirdGenerationOnly);
        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_SecondGenerationOnly);

        addChildMenu(Menu_Information, Menu_Information_GroupName);
        addChildMenu(Menu_Information, Menu_Information_UserName);
        addChildMenu(Menu_Information, Menu_Information_PowerRemaining);
        addChildMenu(Menu_Information, Menu_Information_NetWorkState);
        addChildMenu(Menu_Information, Menu_Information_GPSStatus);
        addChildMenu(Menu_Information, Menu_Information_SoftwareVersion);

        addChildMenu(Menu_Language, Menu_Language_Chinese);
        addChildMenu(Menu_Language, Menu_Language_English);
        logMenu();
    }

    /**
     * Links both ways: the parent list drives stepping, and the parent pointer drives
     * getMenuPosition and exitMenu.
     */
    private void addChildMenu(Menu parentMenu, Menu menu) {
        parentMenu.getChildMenuList().add(menu);
        menu.setParentMenu(parentMenu);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "receiver:" + action);
        Log.i(TAG, "board:" + Build.BOARD);
        Log.i(TAG, "model:" + Build.MODEL);

        // While this factory-test service is running every action is swallowed with true, so no
        // button has any effect here.
        boolean isFactoryModeServiceRunning = AndroidUtil.isServiceRunning(context, "com.tesunho.pocservicetestservice.Pocservicetestservice");
        Log.i(TAG, "isFactoryModeServiceRunning:" + isFactoryModeServiceRunning);
        if (isFactoryModeServiceRunning)
            return true;
        // On press the speak line goes high before PTT starts; on release PTT ends before the line
        // goes low, the reverse order.
        if ("android.intent.action.PTT_BUTTON_DOWN".equals(action)) {

            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioSpeak);
            service.OnStartPtt();
            return true;

        } else if ("android.intent.action.PTT_BUTTON_UP".equals(action)) {

            service.OnEndPtt();
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioSpeak);
            return true;
        } else if ("android.intent.action.EMERGENCY_BUTTON_DOWN".equals(action)) {
            // A short emergency press switches the network type on release; holding it one second
            // sends SOS and suppresses the switch.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.EMERGENCY_BUTTON_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                switchNetWorkType();
            }
            return true;

        } else if ("android.intent.action.UP_BUTTON_DOWN".equals(action)) {
            // The up key has no long-press action; pressing only restarts the reset timer and the
            // work happens on release.
            postResetCallback();
            return true;
        } else if ("android.intent.action.UP_BUTTON_UP".equals(action)) {

            // Inside a choose menu the chooser itself becomes the highlighted entry when the
            // service reports a result above zero, which makes updateLed show the menu state;
            // notifySelectGroupId and notifySelectUserId clear it again when the id falls to 0.
            if (currentShowMenu == Menu_ChooseGroup) {
                if (service.selectPreviousGroup() > 0l) {
                    setCurrentSelectedChildMenu(Menu_ChooseGroup);
                }

            } else if (currentShowMenu == Menu_ChooseFriend) {
                if (service.selectPreviousBuddy() > 0l) {
                    setCurrentSelectedChildMenu(Menu_ChooseFriend);
                }

            } else if (currentShowMenu == Menu_ChooseUser) {
                if (service.selectPreviousUser() > 0l) {
                    setCurrentSelectedChildMenu(Menu_ChooseUser);
                }

            } else if (currentMode == Mode_PlayVoice) {
                service.playPreviousVoice();
            } else {

                selectPreviousMenu();

            }
            // Each release restarts the 30-second countdown to reset.
            postResetCallback();
            return true;

        } else if ("android.intent.action.DOWN_BUTTON_DOWN".equals(action)) {
            // The down key's long press exits one menu level, so both the long-click and the reset
            // timer are armed on press.
            isShortPress = true;
            postDelayedLongClick(intent);

            postResetCallback();
            return true;
        } else if ("android.intent.action.DOWN_BUTTON_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                if (currentShowMenu == Menu_ChooseGroup) {
                    if (service.selectNextGroup() > 0l) {
                        setCurrentSelectedChildMenu(Menu_ChooseGroup);
                    }

                } else if (currentShowMenu == Menu_ChooseFriend) {
                    if (service.selectNextBuddy() > 0l) {
                        setCurrentSelectedChildMenu(Menu_ChooseFriend);
                    }

                } else if (currentShowMenu == Menu_ChooseUser) {
                    if (service.selectNextUser() > 0l) {
                        setCurrentSelectedChildMenu(Menu_ChooseUser);
                    }

                } else {
                    if (currentMode == Mode_PlayVoice) {
                        service.playNextVoice();
                    } else {
                        selectNextMenu();
                    }
                }


            }

            postResetCallback();
            return true;

        } else if ("android.intent.action.MENU_BUTTON_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.MENU_BUTTON_UP".equals(action)) {
            removeLongClickCallback();
            // Only a short press confirms and restarts the reset timer; after a long press the
            // release does nothing.
            if (isShortPress) {
                confirmMenu();
                postResetCallback();
            }
            return true;
        } else {
            // Unknown actions only log the preferred network mode setting; the returned value is
            // discarded here.
            getPreferedNetworkType(service);
            return false;
        }

    }

    /**
     * Removing before posting keeps at most one reset pending, so reset runs only after 30000 ms
     * with no restart.
     */
    public void postResetCallback() {
        service.getHandler().removeCallbacks(resetCallback);
        if (resetCallback == null)
            resetCallback = new ResetCallback();
        service.getHandler().postDelayed(resetCallback, 30000);
    }

    /**
     * The single place selection changes, so the LEDs are refreshed on every highlight change.
     */
    private void setCurrentSelectedChildMenu(Menu menu) {
        currentSelectedChildMenu = menu;
        updateLed();
    }

    private void logMenu() {
        Log.i(TAG, currentShowMenu.getMenuName() + ":" + (currentSelectedChildMenu == null ? "NULL" : currentSelectedChildMenu.getMenuName()));
    }

    /**
     * With nothing highlighted this picks index 0, not the last entry, same as selectNextMenu;
     * only Information's first entry, GroupName, needs a special voice there.
     */
    private void selectPreviousMenu() {
        if (currentSelectedChildMenu == null) {
            setCurrentSelectedChildMenu(currentShowMenu.getChildMenuList().get(0));

            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else {
                service.voice(currentShowMenu.getChildMenuList().get(0).getMenuName());
            }


        } else {
            // Information entries announce live values through service calls; any other entry is
            // announced by its name.
            Menu previousMenu = getPreviousMenu(currentSelectedChildMenu);
            setCurrentSelectedChildMenu(previousMenu);
            if (currentSelectedChildMenu == Menu_Information_GroupName) {

                service.voiceGroup(true);

            } else if (currentSelectedChildMenu == Menu_Information_UserName) {

                service.voiceName(true);

            } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {

                service.voiceBattery(true);

            } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {

                service.voiceGpsState(true);
            } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {

                service.voiceVersion(true);
            } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {

                service.voiceNetworkState(true);
            } else {

                service.voice(previousMenu.getMenuName());
            }

        }
        logMenu();
    }

    private void selectNextMenu() {
        if (currentSelectedChildMenu == null) {
            setCurrentSelectedChildMenu(currentShowMenu.getChildMenuList().get(0));
            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else {
                service.voice(currentShowMenu.getChildMenuList().get(0).getMenuName());
            }

        } else {
            // Same announcement rules as selectPreviousMenu, stepping forward with wraparound.
            Menu nextMenu = getNextMenu(currentSelectedChildMenu);
            setCurrentSelectedChildMenu(nextMenu);

            if (currentSelectedChildMenu == Menu_Information_GroupName) {

                service.voiceGroup(true);

            } else if (currentSelectedChildMenu == Menu_Information_UserName) {

                service.voiceName(true);

            } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {
                service.voiceBattery(true);

            } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {

                service.voiceGpsState(true);
            } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {

                service.voiceVersion(true);
            } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {

                service.voiceNetworkState(true);
            } else {

                service.voice(nextMenu.getMenuName());
            }

        }
        logMenu();
    }

    /**
     * Wraps to the last child: at index 0 of the top level's six children, 0 - 1 = -1 becomes 5,
     * Menu_Language.
     */
    private Menu getPreviousMenu(Menu selectedChildMenu) {
        Menu parent = selectedChildMenu.getParentMenu();
        int postion = getMenuPosition(selectedChildMenu) - 1;
        if (postion < 0) {
            postion = parent.getChildMenuList().size() - 1;
        }
        return parent.getChildMenuList().get(postion);
    }

    /**
     * Wraps to the first child: from index 5 of six, 5 + 1 = 6 reaches the size and becomes 0.
     */
    private Menu getNextMenu(Menu selectedChildMenu) {
        Menu parent = selectedChildMenu.getParentMenu();
        int postion = getMenuPosition(selectedChildMenu) + 1;
        if (postion >= parent.getChildMenuList().size()) {
            postion = 0;
        }
        return parent.getChildMenuList().get(postion);
    }

    /**
     * Searches the parent's list by identity and returns 0 when the menu is absent, so such a menu
     * behaves as the first entry.
     */
    private int getMenuPosition(Menu menu) {
        Menu parent = menu.getParentMenu();
        int position = 0;
        for (int i = 0; i < parent.getChildMenuList().size(); i++) {
            if (parent.getChildMenuList().get(i) == menu) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Checks run in order: Reset highlight, top level, group chooser, friend or user chooser, then
     * the leaf actions of the current submenu.
     */
    private void confirmMenu() {

        if (currentSelectedChildMenu == Menu_Reset) {
            reset();
        } else if (currentShowMenu == Menu_Top) {
            // The first confirm on the top level only switches to menu mode and prompts; a confirm
            // after choosing an entry enters it.
            if (currentSelectedChildMenu == null) {
                service.voice(service.getString(R.string.PleaseSelectMenu));
                currentMode = Mode_SelectMenu;
            } else {
                enterMenu(currentSelectedChildMenu);
            }

        } else if (currentShowMenu == Menu_ChooseGroup) {
            service.enterSelectedGroup(false);
        } else if (currentShowMenu == Menu_ChooseFriend || currentShowMenu == Menu_ChooseUser) {
            service.singleCallSelectedUser();
        } else {

            // A leaf-level confirm with nothing highlighted only prompts and leaves the mode
            // unchanged.
            if (currentSelectedChildMenu == null) {
                service.voice(service.getString(R.string.PleaseSelectMenu));
            } else {
                if (currentSelectedChildMenu == Menu_Information_GroupName) {

                    service.voiceGroup(true);

                } else if (currentSelectedChildMenu == Menu_Information_UserName) {

                    service.voiceName(true);

                } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {

                    service.voiceBattery(true);

                } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {

                    service.voiceGpsState(true);

                } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {

                    service.voiceVersion(true);

                } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {

                    service.voiceNetworkState(true);

                }  else if (currentSelectedChildMenu == Menu_NetworkMode_Automatic) {

                    service.voice(service.getString(R.string.SwitchNetworkMode) + " " + service.getString(R.string.Auto));
                    // The spoken confirmation comes before the broadcast; the codes follow the
                    // comment on set2G3GNetType.
                    set2G3GNetType(0);

                } else if (currentSelectedChildMenu == Menu_NetworkMode_SecondGenerationOnly) {

                    service.voice(service.getString(R.string.SwitchNetworkMode) + " " + AndroidUtil.get2GString(service));
                    set2G3GNetType(1);

                } else if (currentSelectedChildMenu == Menu_NetworkMode_ThirdGenerationOnly) {

                    service.voice(service.getString(R.string.SwitchNetworkMode) + " " +AndroidUtil.get3GString(service));
                    set2G3GNetType(2);

                } else if (currentSelectedChildMenu == Menu_Language_Chinese) {

                    // The default 0 matches neither stored code, so on first use either language
                    // item proceeds. If the stored code already matches, confirming does nothing;
                    // otherwise it speaks, saves, applies the language below Android N, and
                    // restarts the app.
                    int appLanguage = AndroidUtil.loadSharedPreferences(service, Constant.AppLanguage, 0);
                    Log.i(TAG, "confirmMenu:AppLanguage:" + appLanguage);
                    if (appLanguage != 1) {
                        service.voice(service.getString(R.string.Chinese));
                        AndroidUtil.saveSharedPreferences(service, Constant.AppLanguage, 1);
                        // From Android N on, only the saved value is changed before the restart.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            AndroidUtil.changeAppLanguage(service, 1);
                        }
                        AndroidUtil.restartApp(service.getApplicationContext());
                    }

                } else if (currentSelectedChildMenu == Menu_Language_English) {

                    int appLanguage = AndroidUtil.loadSharedPreferences(service, Constant.AppLanguage, 0);
                    Log.i(TAG, "confirmMenu:AppLanguage:" + appLanguage);
                    if (appLanguage != 4) {
                        service.voice(service.getString(R.string.English));
                        AndroidUtil.saveSharedPreferences(service, Constant.AppLanguage, 4);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            AndroidUtil.changeAppLanguage(service, 4);
                        }
                        AndroidUtil.restartApp(service.getApplicationContext());
                    }
                }
            }

        }
    }

    /**
     * Run both by the 30-second timer and by confirming Reset; clearing the highlight also
     * refreshes the LEDs.
     */
    private void reset() {
        service.voice(service.getString(R.string.ExitMenu));
        setCurrentSelectedChildMenu(null);
        currentShowMenu = Menu_Top;
        currentMode = Mode_PlayVoice;
    }

    private void enterMenu(Menu selectedChildMenu) {
        // The network-mode submenu is refused without a SIM card, and the current level stays
        // unchanged.
        if (selectedChildMenu == Menu_NetworkMode) {
            if (!AndroidUtil.HasSimCard(service)) {
                service.voice(service.getString(R.string.PleaseInsertCard));
                return;
            }
        }
        service.voice(service.getString(R.string.EnterMenu) + ":" + selectedChildMenu.getMenuName());
        // The entered menu becomes the level being browsed, and the cleared highlight makes the
        // next step pick index 0.
        currentShowMenu = selectedChildMenu;
        setCurrentSelectedChildMenu(null);
        logMenu();
    }

    /**
     * Goes up one level and highlights the menu just left, so a confirm re-enters it; at the top
     * level, which has no parent, it resets instead.
     */
    public void exitMenu() {
        if (currentShowMenu.getParentMenu() != null) {
            setCurrentSelectedChildMenu(currentShowMenu);
            currentShowMenu = currentShowMenu.getParentMenu();
            service.voice(service.getString(R.string.ExitMenu) + ":" + currentSelectedChildMenu.getMenuName());
        } else {
            reset();
        }
        logMenu();
    }

    /**
     * The Intent is kept so the Runnable knows which button is being held; any earlier pending
     * long-click is cancelled first.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, Time_LongClick);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);

    }

    /**
     * Runs on the service handler once a button has been held for Time_LongClick milliseconds.
     */
    public class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            Log.i(LongClickCallback.class.getSimpleName(), "intent:" + intent);
            // Cleared first, so the release that follows skips its short-press action for every
            // held button.
            isShortPress = false;
            String action = intent.getAction();
            if ("android.intent.action.EMERGENCY_BUTTON_DOWN".equals(action)) {
                service.sendSOSData();
            } else if ("android.intent.action.DOWN_BUTTON_DOWN".equals(action)) {
                exitMenu();
            } else if ("android.intent.action.MENU_BUTTON_DOWN".equals(action)) {

                // Factory mode is reachable only within 8000 ms of the service's first voice time;
                // later holds just suppress the short press.
                if (System.currentTimeMillis() - service.getFirstVoiceTime() <= 8000) {
                    enterFactoryMode();
                    service.voice(service.getString(R.string.EnterFactoryMode));
                }

            }
        }
    }

    /**
     * Posted by postResetCallback; running it returns the menu to the top level in voice-playback
     * mode.
     */
    class ResetCallback implements Runnable {
        @Override
        public void run() {
            reset();
        }
    }


    @Override
    public boolean setRedLed(int onoff) {
        Log.i(TAG, "setRedLed:" + onoff);
        if (onoff == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioRed);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioRed);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int onoff) {
        Log.i(TAG, "setGreenLed:" + onoff);
        if (onoff == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioGreen);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioGreen);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int onoff) {
        Log.i(TAG, "setBlueLed:" + onoff);
        if (onoff == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioBlue);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioBlue);
        }
        return true;
    }

    @Override
    public boolean installApk(String fullFileName) {

        if (Config.IsVersionType(Config.Version_Normal_NoLogo) || Config.IsVersionType(Config.VERSION_BuluPTT)) {
            return false;
        } else {
            Log.i(TAG, "installApk:" + fullFileName);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starting an Activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.monkey.installer", "com.monkey.installer.InstallerActivity");
            intent.setComponent(cn);
            intent.putExtra("path", fullFileName);
            service.startActivity(intent);
            return true;
        }

    }

    private void set2G3GNetType(int nettype) {

        //nettype  2g :1  3g :2  設置自動 :0
        Log.i(TAG, "set2G3GNetType:" + nettype);
        // The same string serves as both action and extra key; the broadcast is fire-and-forget,
        // so no result reaches this class.
        Intent net_intent = new Intent("com.android.phone.NETWORK_MODE_CHANGE");
        net_intent.putExtra("com.android.phone.NETWORK_MODE_CHANGE", nettype);

        service.sendBroadcast(net_intent);

    }

    /**
     * Cycles the type, for example Auto (2) becomes MobileData (0), then WIFI (1), then Auto
     * again; it speaks the new mode before applying and saving it.
     */
    private void switchNetWorkType() {
        Log.i(TAG, "switchNetWorkType:currentNetWorkType:" + currentNetWorkType);

        if (currentNetWorkType == NetWorkType_Auto) {
            this.currentNetWorkType = NetWorkType_MobileData;
            service.voice(service.getString(R.string.ChangeToMobileDataMode));
        } else if (currentNetWorkType == NetWorkType_MobileData) {
            currentNetWorkType = NetWorkType_WIFI;
            service.voice(service.getString(R.string.ChangeToWifiMode));
        } else if (currentNetWorkType == NetWorkType_WIFI) {
            currentNetWorkType = NetWorkType_Auto;
            service.voice(service.getString(R.string.ChangeToAutoMode));
        }
        setNetWorkType(currentNetWorkType);
    }

    /**
     * Calls the hidden setMobileDataEnabled by reflection; any exception is logged and swallowed,
     * and the returned value is the requested flag, not whether the call took effect.
     */
    public boolean gprsEnabled(Context context, boolean bEnable) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Class conMgrClass = conMgr.getClass();
        Class[] argClasses = new Class[1];
        argClasses[0] = boolean.class;

        try {
            Method method = conMgrClass.getMethod("setMobileDataEnabled", argClasses);
            method.invoke(conMgr, bEnable);
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e.getMessage());
        }
        Log.i(TAG, "gprsEnabled:" + bEnable);
        return bEnable;
    }

    public void connectWifi(String ssid, String psw, int ciphermode) {
        Log.i(TAG, "connectWifi:ssid=" + ssid + ",ciphermode=" + ciphermode);
        // Maps 0 to WEP and 1 to WPA, and any other value to no password.
        WifiAdmin.WifiCipherType wifiCipherType = (ciphermode == 0) ? WifiAdmin.WifiCipherType.WIFICIPHER_WEP
                : ((ciphermode == 1) ? WifiAdmin.WifiCipherType.WIFICIPHER_WPA
                : WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
        Log.i(TAG, "connectWifi:flag:" + mWifiAdmin.Connect(ssid, psw, wifiCipherType));

    }

    /**
     * Returns 0 when the secure setting does not exist, after logging the exception.
     */
    private int getPreferedNetworkType(Context context) {
        int nm = 0;
        try {
            nm = Settings.Secure.getInt(context.getContentResolver(), "preferred_network_mode");
        } catch (Settings.SettingNotFoundException e) {
            Log.i(TAG, "SettingNotFoundException:" + e.getMessage());
        }
        Log.i(TAG, "getPreferedNetworkType:" + nm);
        return nm;
    }

    @Override
    public boolean updateLed() {
        if (service.isSOSStatus()) {

            return startLedTimer(2, 500, 1, 1);

        } else if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (currentSelectedChildMenu != null) {
            return setLed(3);
        } else if (service.isOnLine()) {
            return startLedTimer(1, 1000, 1, 4);
        } else {
            return startLedTimer(1, 500, 1, 1);
        }
    }

    @Override
    public void notifySelectGroupId(long groupId) {
        // A group id of 0 clears the group chooser highlight so the LEDs fall back to the idle
        // pattern.
        if (groupId == 0) {
            if (currentSelectedChildMenu == Menu_ChooseGroup) {
                setCurrentSelectedChildMenu(null);
            }
        }
    }

    @Override
    public void notifySelectUserId(long userId) {
        // A user id of 0 clears a friend or user chooser highlight the same way.
        if (userId == 0) {
            if (currentSelectedChildMenu == Menu_ChooseFriend || currentSelectedChildMenu == Menu_ChooseUser) {
                setCurrentSelectedChildMenu(null);
            }
        }
    }

    @Override
    public void notifyWifiStatusChanged(boolean open) {
        // Prompts for an SSID only when Wi-Fi opens in WIFI mode with no saved networks.
        if (open) {
            int configuredWifiCount = WifiUtil.getConfiguredWifiCount(service);
            Log.i(TAG, "notifyWifiStatusChanged:configuredWifiCount:" + configuredWifiCount);
            if (configuredWifiCount == 0 && currentNetWorkType == NetWorkType_WIFI)
                service.voice(service.getString(R.string.PleaseSetWifiSsid), false);
        }
    }

    private boolean isFactoryMode = false;

    /**
     * Reads key=value lines from wifi0.txt on external storage into the extras of the start
     * Intent; when the file is empty the service starts without extras.
     */
    private void enterFactoryMode() {
        Intent intent = new Intent();
        intent.setClassName("com.tesunho.pocservicetestservice",
                "com.tesunho.pocservicetestservice.Pocservicetestservice");
        intent.setAction("com.tesunho.pocservicetestservice");

        String fileContent = CommonUtil.readFileContent(Environment.getExternalStorageDirectory() + "/wifi0.txt");
        if (!TextUtils.isEmpty(fileContent)) {
            Bundle mIntent = new Bundle();
            String[] lineInfo = fileContent.split("\\r?\\n");
            for (String str : lineInfo) {
                Log.e(TAG, "line: " + str);
                String[] keyInfo = str.trim().split("=");
                // Lines without exactly one '=' are skipped, since "a=b=c" splits into three parts
                // and "a" into one.
                if (keyInfo.length != 2) continue;
                String mKey = keyInfo[0];
                String mValue = keyInfo[1];
                Log.e(TAG, "key: " + mKey + "value: " + mValue);
                // Example: the line "ssid0=Office" puts "Office" under the extra key "SSID".
                if (mKey.equals("ssid0")) {
                    mIntent.putString("SSID", mValue);
                } else if (mKey.equals("wifipwd0")) {
                    mIntent.putString("wifipwd", mValue);
                } else if (mKey.equals("wificipther0")) {
                    // A non-numeric value makes Integer.valueOf throw NumberFormatException out of
                    // this method, so the service is not started.
                    mIntent.putInt("wificipther", Integer.valueOf(mValue));
                }
            }
            intent.putExtras(mIntent);
        }
        service.startService(intent);
        isFactoryMode = true;
    }

    @Override
    public void openDeviceSpeak() {
        // Drives the voice line high; closeDeviceSpeak drives it low.
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioVoice);
    }

    @Override
    public  void closeDeviceSpeak() {
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioVoice);
    }

    @Override
    public void onStop() {
        // After the parent stop logic, the voice line is left driven high.
        super.onStop();
        openDeviceSpeak();
    }

    @Override
    public boolean handleKey(KeyEvent mKeyEvent) {
        // Key events are never consumed here; this device's buttons arrive only as broadcasts
        // through onReceive.
        return false;
    }
}
