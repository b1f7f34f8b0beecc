package com.jaltatix;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import com.jaltatix.common.Config;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyRelativeLayout;

public class MainView extends FragmentActivity {
    public PocService service;

    private WifiConnectManager wifiConnectManager;
    private GroupViewManager groupViewManager;
    private MainViewManager mainViewManager;
    private SimpleLoginViewManager simpleLoginViewManager;

    private CarViewManager carViewManager;

    private SortMessageViewManager sortMessageViewManager;
    private DetailMessageViewManager detailMessageViewManager;
    private Patrol2Manager patrol2Manager;

    private PinYinInputManager pinYinInputManager;
    private SpecialViewManager specialViewManager;

    public View ContentView;

    private int currentStatus = -1;
    private boolean hasInit = false;
    /**
     * This one flag is shared by every short/long-press handler below (T200 F1, MENU, T1Y,
     * soft-left, volume-up, F7). It can therefore track only one key press at a time.
     */
    private boolean isShortPress = false;
    private boolean hasUpDownKey = false;
    private boolean isKeyCodeEnterDown = false;
    private boolean hasHandleSoftLeftKey = false;
    private boolean hasKeyUpDownZeroRepeatCount = false;
    private int keyDownRepeatCount;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("dispatchKeyEvent", "hasInit:" + hasInit);
        Log.i("dispatchKeyEvent", "KeyCode:" + event.getKeyCode());
        Log.i("dispatchKeyEvent", "Action:" + event.getAction());
        Log.i("dispatchKeyEvent", "RepeatCount:" + event.getRepeatCount());
        if (Config.IsVersionType(282) && Config.isTDM6Version()) {
            // On this variant no key is handled by the activity at all.
            return false;
        }
        View currentFocus = this.getCurrentFocus();
        Log.i("dispatchKeyEvent", "currentFocus:" + currentFocus);
        // Keys arriving before init are not passed on to the views.
        if (!hasInit)
            return false;

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();

        // Only repeat 15 itself opens the menu, so it fires once per hold. Other events of this
        // key continue down the chain.
        if (Build.MODEL.equals("YT1100") && repeatCount == 15 && keyCode == 285) {
            groupViewManager.showMenu();
            return true;
        }

        // The switch happens exactly at repeat 20. Other call-key events fall through.
        if (Config.isVP760Version() && repeatCount == 20 && keyCode == KeyEvent.KEYCODE_CALL) {
            service.changeShowType(3);
            return true;
        }

        if ((Build.MODEL.equals("T200") || Build.MODEL.equals("T200s")) && keyCode == KeyEvent.KEYCODE_F1) {
            if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    if (this.service != null) {
                        if (Config.SupportCar)
                            carViewManager.callCurrentOrder();
                        else
                            this.service.changeShowType(1);
                    }
                    isShortPress = false;
                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                // Repeat 10 turns the press into a long press, so release does nothing. Every F1
                // event is consumed on these models.
                if (event.getRepeatCount() == 0)
                    isShortPress = true;
                else if (event.getRepeatCount() == 10)
                    isShortPress = false;
            }
            return true;
        }

        // A failure in the car view is logged, and dispatch carries on as if the key were not
        // handled.
        try {
            if (this.getMainViewManager().isShowingCar()) {
                if (this.carViewManager.dispatchKeyEvent(keyCode, action))
                    return true;
            }
        } catch (Exception e) {
            Log.i("MainView", "dispatchKeyEvent:" + e.getMessage());
        }

        // The input views get the key first only while they are the current content view. A
        // failure is printed and dispatch continues.
        try {
            if (ContentView == pinYinInputManager.getView()) {
                if (pinYinInputManager.handleKey(event))
                    return true;
            }
            if (ContentView == wifiConnectManager.getView()) {
                if (wifiConnectManager.handleKey(event))
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // 时间相关的键盘快捷键
        if (Config.IsVersionType(532)) {
            /**
             * 当有输入框在焦点的时候,不进行本次逻辑.
             */
            if (action == KeyEvent.ACTION_UP && ((currentFocus != null && currentFocus instanceof EditText) == false)) {

                if (keyCode == KeyEvent.KEYCODE_1) {
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(3);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_3) {
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(10);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_4) {
                    TaskHandleManager.getInstance(service).setRecentTaskStartTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_6) {
                    TaskHandleManager.getInstance(service).setCurrentTaskEndTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_5) {
                    service.voiceBeiJingTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_7) {
                    TaskHandleManager.getInstance(service).voiceTaskTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_9) {
                    TaskHandleManager.getInstance(service).voiceContactTime();
                    return true;
                }
            }
        }


        if (groupViewManager != null)
            if (groupViewManager.checkNumberKeyEnterGroup(keyCode, action))
                return true;

        if (simpleLoginViewManager != null)
            if (simpleLoginViewManager.checkNumberKeyEnterGroup(keyCode, action))
                return true;

        if (groupViewManager != null) {
            if (Config.IsVersionType(525)) {
                if (groupViewManager.dispatchKeyEvent(keyCode, action))
                    return true;
            }
        }

        if (DeviceHandlerManager.getInstance(this.service).handleOtherDeviceKeyEvent(event)) {
            return true;
        }

        // A DPAD up/down repeat that was not preceded by a repeat-0 down since the last up is
        // swallowed. This covers a key whose first down was never delivered here. Any non-DOWN
        // action for these keys re-arms the check.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (repeatCount == 0) {
                    hasKeyUpDownZeroRepeatCount = true;
                }

                Log.i("MainView", "hasKeyUpDownZeroRepeatCount:" + hasKeyUpDownZeroRepeatCount);
                if (hasKeyUpDownZeroRepeatCount == false) {
                    return true;
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                Log.i("dispatchKeyEvent", "reset hasKeyUpDownZeroRepeatCount");
                hasKeyUpDownZeroRepeatCount = false;
            }
        }

        // PTT on key 300 does not return, so later handlers and super also receive the key.
        if (!Config.IsZfyVersion()) {
            // 键码300作为PTT键
            if (keyCode == 300) {
                if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
            }
        }

        if (Config.VersionType == 406) {
            // DPAD_CENTER
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        } else if (Build.MODEL.equals("L653")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_F6) {
                // Every non-DOWN action, including ACTION_MULTIPLE, ends PTT.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    service.OnStartPtt();
                else
                    service.OnEndPtt();
                return true;
            }
        }

        // On devices without DPAD keys, all four directions are swallowed from here on, except on
        // variants 461 and 528.
        if (Config.noDpadKey() && Config.VersionType != 461 &&
                Config.VersionType != 528 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            return true;

        if (service != null && service.getDeviceHandler() != null) {
            if (service.getDeviceHandler().handleKey(event))
                return true;
        }

        if (Config.isSpecialScreen()) {
            // On special screens the special view's answer is final. Nothing below, not even
            // super, sees the key.
            return specialViewManager.onKeyDown(keyCode, event);
        }

        if (Build.MODEL.equals("DATANG T31"))
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                return true;
        Log.i("MainView", "isShowingGroupView:" + isShowingGroupView() + ":" + mainViewManager.isLinearLayoutfocus());
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isShowingGroupView() && mainViewManager.isLinearLayoutfocus()) {
            if (action == KeyEvent.ACTION_UP) {
                // getChildCount counts rows currently laid out, not adapter items. With 5 rows on
                // screen out of 30, the index passed is 4. The DOWN half of the press is consumed
                // too.
                getGroupViewManager().setGroupListSelection(getGroupViewManager().getListView().getChildCount() - 1);
                getGroupViewManager().getListView().setFocusable(true);
                getGroupViewManager().getListView().requestFocus();
            }
            return true;
        }


        if (service != null && service.getFloatWindowManager().isMaximizeVideoView()) {
            if (service.getVideoSessionManager().dispatchKeyEvent(event)) {
                // JSK/TTGK的USB摄像头连接时，按键继续向下传递
                if (!service.getUVCCameraManager().isConnected()) {
                    // The video session consumes the key unless a USB camera is connected whose
                    // manufacturer name is JSK or starts with TTGK. In that case the key keeps
                    // travelling down the chain.
                    return true;
                } else if (!service.getUVCCameraManager().getManufacturerName().equals("JSK")
                        && !service.getUVCCameraManager().getManufacturerName().startsWith("TTGK")) {
                    return true;
                }
            }
        }


        if (action == KeyEvent.ACTION_DOWN)
            keyDownRepeatCount = event.getRepeatCount();
        //地图方向控制
        if (isShowingMap() && action == KeyEvent.ACTION_UP) {
            // Key codes 8 to 15 are the digit keys 1 to 8. So 1 zooms out, 3 zooms in, 2/4/6/8
            // pan, and 5 centres on the own position. These keys are not consumed and keep going
            // down the chain.
            if (keyCode == 8)//缩小
            {
                mapZoomOut(null);
            } else if (keyCode == 10)//放大
            {
                mapZoomIn(null);
            } else if (keyCode == 9)//向上
            {
                mapUp(null);
            } else if (keyCode == 11)//去左边
            {
                mapLeft(null);
            } else if (keyCode == 13)//去右边
            {
                mapRight(null);
            } else if (keyCode == 15)//向下
            {
                mapDown(null);
            } else if (keyCode == 12)//去我自己位置
            {
                toMyPosition(null);
            }
        }


        if (Build.MODEL.equals("RG190")) {
            if (action == KeyEvent.ACTION_UP) {
                if (keyCode == 11) {
                    if (setSeekBarProgress(-1))
                        return true;
                } else if (keyCode == 13) {
                    if (setSeekBarProgress(1))
                        return true;
                }
            }
        }

        // Back, up and down are offered to the text-field handler before the menu and device
        // handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            if (handleKeyOnEditText(keyCode, action, repeatCount))
                return true;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // On these variants the menu key is swallowed with no action at all.
            if (Config.VersionType == 227 || Build.MODEL.equals("IP-3288S") || Config.IsVersionType(555) || Build.BOARD.equals("DJ089G"))
                return true;
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0)
                    isShortPress = true;
                else if (event.getRepeatCount() == 5) {
                    isShortPress = false;
                    if (this.getService() != null)
                        this.getService().playLastVoice();
                }
            } else {
                if (isShortPress) {
                    isShortPress = false;
                    if (Config.VersionType == 47) {
                        setCurrentPage(3);
                        return true;
                    }
                    // The injected centre key does not return, so the menu below still opens
                    // afterwards.
                    if (Config.VersionType == 461){
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
                    }
                    if (Config.isYiLianVersion()) {
                        AndroidUtil.startActivity(getApplicationContext(), android.provider.Settings.ACTION_SETTINGS);
                        return true;
                    }

                    this.groupViewManager.showMenu();
                }
            }
            // Every menu event is consumed whether or not an action ran.
            return true;
        }

        if (Build.MODEL.equals("T1Y")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 1)
                        isShortPress = false;
                } else {
                    if (isShortPress) {
                        isShortPress = false;
                        if(service != null){
                            service.enterPreviousGroup();
                        }
                    }
                }
                // Returning false without super means the view hierarchy never gets these keys.
                // Because repeat 1 already cancels the short press, any held press does nothing.
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 1)
                        isShortPress = false;
                } else {
                    if (isShortPress) {
                        isShortPress = false;
                        if(service != null){
                            service.enterNextGroup();
                        }
                    }
                }
                return false;
            }
        }

        if (Config.VersionType == 321) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (MyDynamicBroadcastReceiver.handleLongPress)
                    return true;
            }
        }
        if (Build.BOARD.equals("DJ057"))
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                int source = event.getSource();
                Log.d("MainView", "source:" + source);
                // On this board, up/down keys from any source other than 100 are swallowed.
                if (source != 100)
                    return true;
            }

        if (Config.isEvdenorPNCDevices()) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (action == KeyEvent.ACTION_DOWN) {
                    isKeyCodeEnterDown = true;
                } else {
                    isKeyCodeEnterDown = false;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
                // While ENTER is held, soft-left is swallowed entirely.
                if (isKeyCodeEnterDown) {
                    return true;
                }

                if (action == KeyEvent.ACTION_UP) {
                    // hasHandleSoftLeftKey makes sure an up only acts if its down was seen here.
                    // Repeat 10 opens the menu instead of clicking the selected group.
                    if (hasHandleSoftLeftKey && isShortPress) {
                        isShortPress = false;
                        if (groupViewManager.getListView().hasFocus()) {
                            // 选中对讲组.
                            View selectedView = groupViewManager.getListView().getSelectedView();
                            int position = groupViewManager.getListView().getSelectedItemPosition();

                            if (selectedView != null) {
                                groupViewManager.getListView().performItemClick(selectedView, position, selectedView.getId());
                            }
                        }
                    }
                    hasHandleSoftLeftKey = false;


                } else if (action == KeyEvent.ACTION_DOWN) {
                    hasHandleSoftLeftKey = true;
                    if (event.getRepeatCount() == 0) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 10) { // 10次触发了长按.
                        isShortPress = false;
                        groupViewManager.showMenu();
                    }
                }
                return true;
            }

            // 为了方便对讲组拉到底部的逻辑.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_UP) {
                    // Acts only when the selection has rested for over 300 ms. This keeps the
                    // press that moves onto the last row from also moving focus out of the list.
                    if (groupViewManager.getListView().hasFocus() && System.currentTimeMillis() - groupViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到顶部的tabView
                        int index = groupViewManager.getListView().getSelectedItemPosition();
                        int count = groupViewManager.getListView().getCount();
                        if (index == count - 1) {
                            mainViewManager.requestTabFocus();
                        }
                    } else if (sortMessageViewManager.getListView().hasFocus() && System.currentTimeMillis() - sortMessageViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到顶部的tabView
                        int index = sortMessageViewManager.getListView().getSelectedItemPosition();
                        int count = sortMessageViewManager.getListView().getCount();
                        if (index == count - 1) {
                            mainViewManager.requestTabFocus();
                        }
                    } else if (detailMessageViewManager.getListView().hasFocus() && System.currentTimeMillis() - detailMessageViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到底部
                        int index = detailMessageViewManager.getListView().getSelectedItemPosition();
                        int count = detailMessageViewManager.getListView().getCount();
                        if (index == count - 1) {
                            detailMessageViewManager.requestBottomFocus();
                        }
                    } else if (patrol2Manager.getListView().hasFocus() && System.currentTimeMillis() - patrol2Manager.getLastSelectItemTime() > 300) {
                        int index = patrol2Manager.getListView().getSelectedItemPosition();
                        int count = patrol2Manager.getListView().getCount();
                        Log.i("MainView", "position:" + index);
                        Log.i("MainView", "count:" + count);
                        if (index == count - 1) {
                            patrol2Manager.requestBottomFocus();
                        }
                    }
                }
            }

        }

        // The group list is refreshed once, on the first up/down key. The flag is never reset
        // here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!hasUpDownKey) {
                hasUpDownKey = true;
                groupViewManager.notifyDataSetChanged();
            }
        }

        if (Config.VersionType == 261) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        AudioManager am = (AudioManager) MainView.this
                                .getSystemService(Context.AUDIO_SERVICE);
                        // Flags 5 are FLAG_SHOW_UI (1) plus FLAG_PLAY_SOUND (4). A short press
                        // raises the volume one step. Holding to repeat 10 sends SOS instead, and
                        // no volume change follows on release.
                        am.adjustStreamVolume(Config.getDefaultStreamType(),
                                AudioManager.ADJUST_RAISE, 5);
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 10) {
                        isShortPress = false;
                        if (service != null)
                            service.sendSOSData();
                    }
                }
                return true;
            }
        }

        if (Build.MODEL.equals("T8_K51")) {
            // Volume steps on DOWN only, so key-up events of left/right fall through.
            if (action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    AudioManager am = (AudioManager) MainView.this
                            .getSystemService(Context.AUDIO_SERVICE);
                    am.adjustStreamVolume(Config.getDefaultStreamType(),
                            AudioManager.ADJUST_RAISE, 5);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    AudioManager am = (AudioManager) MainView.this
                            .getSystemService(Context.AUDIO_SERVICE);
                    am.adjustStreamVolume(Config.getDefaultStreamType(),
                            AudioManager.ADJUST_LOWER, 5);
                    return true;
                }
            }
        }

        if (Build.BOARD.equals("DJ059") && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && action == KeyEvent.ACTION_DOWN && !MyDynamicBroadcastReceiver.isShortPress())
            return true;

        if (Config.VersionType == 148) {
            if (ContentView == groupViewManager.getView() && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (action == KeyEvent.ACTION_UP) {
                    // These spoken prompts do not consume the key, so navigation still happens.
                    if (service.isOnLine()) {
                        if (PocService.ShowType == 1) {
                            if (PocService.FilterGroupList.size() == 0)
                                service.voice(service.getString(R.string.noGroup), true);
                        } else if (PocService.UserList.size() == 0)
                            service.voice(service.getString(R.string.noOnlineUser), true);
                    } else
                        service.voice(service.getString(R.string.nowIsNotLogged), true);
                }
            }
        }

        if (Config.VersionType == 250) {
            if (action == KeyEvent.ACTION_UP)
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back returns from the simple login view to the group view only on release.
                    // Other back events continue.
                    if (ContentView == simpleLoginViewManager.getView()) {
                        setContentView(groupViewManager.getView());
                        return true;
                    }
                }
        }

        if (Config.VersionType == 172) {
            if (action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_F1) {
                    service.changeShowType(1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    service.changeShowType(2);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.changeShowType(3);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    setCurrentPage(3);
                    return true;
                }
            }
        }

        if (Config.VersionType == 214) {
            // 左右键转为上下键
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && action == KeyEvent.ACTION_DOWN) {
                // DPAD_LEFT (21) minus 2 gives DPAD_UP (19), and DPAD_RIGHT (22) minus 2 gives
                // DPAD_DOWN (20), so this depends on those constant values staying 2 apart.
                AndroidUtil.sendKeyDownUpSync(keyCode - 2);
                return true;
            }
            if (mainViewManager.isShowingSetting()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (setSeekBarProgress(-1))
                        return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (setSeekBarProgress(1))
                        return true;
                }
            }
        }

        if (Build.BOARD.equals("DJ051")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_UP) {
                if (service != null)
                    service.clearSelectMode(-1, true);
            }
            // On this board every key that reaches here is consumed, so no handler below and no
            // view ever gets it.
            return true;
        }

        if (Build.BOARD.equals("DJ016") && keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_UP) {
            View focusedView = getCurrentFocus();
            // The external app is launched only for a focused text field outside touch mode. If
            // the launch throws, the key is handled as usual below.
            if (focusedView != null && focusedView instanceof EditText && !focusedView.isInTouchMode()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("cc.unipro.nasim", "cc.unipro.nasim.Main"));
                    startActivityForResult(intent, 1010);
                    return true;
                } catch (Exception e) {
                    // 启动失败时继续按普通按键处理
                }
            }
        }

        if (Config.VersionType == 178) {
            if (keyCode == KeyEvent.KEYCODE_F7) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        if (service != null)
                            service.playPreviousVoice();
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    // F7 has no long-press action. Holding it just suppresses the short press only
                    // if another handler clears the flag.
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        if (service != null)
                            service.changeShowType(2);
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 10) {
                        isShortPress = false;
                        if (service != null)
                            service.changeShowType(3);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_CALL) {
                // Call and star only switch page when currentStatus is 2, but are always consumed.
                if (action == KeyEvent.ACTION_UP && currentStatus == 2) {
                    setCurrentPage(2);
                    sortMessageViewManager.listViewRequestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Only the release is consumed. The right-key down still reaches the views.
                if (action == KeyEvent.ACTION_UP) {
                    setCurrentPage(3);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_STAR) {
                if (action == KeyEvent.ACTION_UP && currentStatus == 2) {
                    setCurrentPage(2);
                    sortMessageViewManager.listViewRequestFocus();
                }
                return true;
            }
        }

        if (Config.VersionType == 158
                && ContentView == mainViewManager.getView()
                && !mainViewManager.isShowingSetting()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // Repeats are swallowed, so holding the key moves the selection only one row.
                    // The index wraps: with 5 items, up from 0 gives 4. With no selection the
                    // position is -1, so up lands on the last row.
                    if (event.getRepeatCount() > 0)
                        return true;

                    int index = groupViewManager.getListView()
                            .getSelectedItemPosition() - 1;
                    if (index < 0)
                        index = groupViewManager.getListView().getCount() - 1;
                    groupViewManager.getListView().requestFocusFromTouch();
                    AndroidUtil.setSelection(groupViewManager.getListView(), index);
                    Log.i("VERSION_yl_blackwhite", "setSelection:" + index);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() > 0)
                        return true;

                    int index = groupViewManager.getListView()
                            .getSelectedItemPosition() + 1;
                    if (index >= groupViewManager.getListView().getCount())
                        index = 0;
                    groupViewManager.getListView().requestFocusFromTouch();
                    AndroidUtil.setSelection(groupViewManager.getListView(), index);
                    Log.i("VERSION_yl_blackwhite", "setSelection:" + index);

                    return true;
                }
            }
        }

        if (Build.MODEL.equals("DSJ-5S")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        }

        if (Config.VersionType == 146) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                return true;
        }

        if (currentFocus != null && action == KeyEvent.ACTION_DOWN) {
            // Volume keys step a focused SeekBar by 1. SeekBar clamps the result to 0..max.
            if (currentFocus != null && currentFocus instanceof SeekBar) {
                final SeekBar seekBar = (SeekBar) currentFocus;
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                    return true;
                }
            }
        }


        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && Build.MODEL.equals("N9S")) {
            if (action == KeyEvent.ACTION_DOWN) {
                // The DOWN only sets the flag while repeats stay below 20. On release the key is
                // swallowed whenever the flag reads false.
                if (repeatCount < 20)
                    MyRelativeLayout.isRelativeShortPress = true;
            } else if (action == KeyEvent.ACTION_UP) {
                if (!MyRelativeLayout.isRelativeShortPress)
                    return true;
                MyRelativeLayout.isRelativeShortPress = true;
            }
        }
        Log.i("dispatchKeyEvent", "end");
        return super.dispatchKeyEvent(event);
    }
}
