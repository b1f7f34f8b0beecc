package com.jaltatix;

import android.app.Service;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.WLTQ6000;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.util.AndroidUtil;

public class PocService extends Service {
    private Handler handler = new Handler();
    private ExitSingleCallModeManager exitSingleCallModeManager;
    private boolean hasTmpGroup = false;
    public static int ShowType = 1; //组界面
    private long selectGroupId;
    private int lastShowType;
    private MainView mainView;
    private boolean isSingleCallMode = false;

    public void changeShowType(int type) {
        changeShowType(type, true, true, true);
    }

    public void changeShowType(final int type, final boolean showGroupItem, final boolean checkOnline, boolean startMainActivity) {
        // The body runs later on the handler's thread, so ShowType still holds the old value when
        // this method returns, and the caller's next statements run before the switch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This is cleared for any type other than 1, even when the switch below is
                // refused.
                if (type != 1) {
                    setCurrentShowVirtualGroupIdx(-1);
                }
                // This tests the view being left (ShowType, not type). With no one online there,
                // the whole switch is abandoned before the screen is turned on.
                if (lastShowType != ShowType && (Config.VersionType == 420 || Build.MODEL.equals("SC2"))) {
                    if (ShowType == 3) {
                        if (getOnlineUserCount(0) == 0) {
                            voice(getString(R.string.NoOnlineBuddy), true);
                            return;
                        }
                    } else if (ShowType == 2) {
                        if (getOnlineUserCount() == 0) {
                            voice(getString(R.string.currentGroup) + getString(R.string.noOnlineUser), true);
                            return;
                        }
                    }
                }
                AndroidUtil.ScreenOn(PocService.this);
                // With checkOnline false the view switches even when the state is not 2.
                if (checkOnline && GetCurrentState() != 2) {
                    voice(getString(R.string.nowIsNotLogged), true);
                } else {
                    ShowType = type;
                    realUpdateUserList();
                    updateGroupAndUserList();
                    // refresh
                    if (mainView != null) {
                        if (Config.isSimpleViewVersion() || Config.IsVersionType(525) || Config.isJyZfyX6()) {
                            mainView.setContentView(mainView.getGroupViewManager().getView());
                        }
                        mainView.UI_UpdateGroup();
                        mainView.onChangeUserListShow(type, showGroupItem);
                    }
                    if (startMainActivity) {
                        // start mainActivity
                        AndroidUtil.startMainActivity(getApplicationContext(),
                                getPackageName());
                    }
                    // Back in the group view, the pending auto-exit is cancelled so it can't fire
                    // later.
                    if (PocService.ShowType == 1) {
                        exitSingleCallModeManager.removeExitSingleMode();
                        isSingleCallMode = false;
                    }
                    if (lastShowType != ShowType) {
                        if (Config.VersionType == 420 || Build.MODEL.equals("SC2")) {
                            if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                                if (PocService.ShowType == 3) {
                                    voice(getString(R.string.EnterBuddyMode), true);
                                } else if (PocService.ShowType == 2) {
                                    voice(getString(R.string.enterSingleCall), true);
                                }
                                if (getDeviceHandler() != null) {
                                    ((WLTQ6000) getDeviceHandler()).timeTaskStart();
                                }
                            }
                        } else if (Config.isSingCallModel()) {
                            if (ShowType == 4) {
                                if (mainView != null) {
                                    mainView.getGroupViewManager().dismissEnterGroupView();
                                    mainView.getGroupViewManager().setSingleSelectedPosition(-1);
                                }
                            }
                        }
                        // lastShowType changes only after a real switch, so the announcements and
                        // the timer start happen once per change.
                        lastShowType = ShowType;
                    }
                }
            }
        });
    }

    public void showGroupView() {
        AndroidUtil.ScreenOn(this);
        if (GetCurrentState() == 2) {
            if (mainView != null) {
                mainView.setContentView(mainView.getGroupViewManager().getView());
            }
            AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    public void switchSingleCallMode() {
        toggleSingleMode(2);
    }

    public void toggleSingleMode(final int mode) {
        if (GetCurrentState() == 2) {
            // Without privilege 2 the user is taken out of any temporary group before being
            // refused.
            if (!hasPrivilege(2)) {
                if (HasTmpGroup()) {
                    LeaveGroup();
                }
                voice(getString(R.string.noPrivilege));
                return;
            }
            if (ShowType == 1) {
                // In the group view this press leaves the temporary group instead of entering
                // single mode.
                if (HasTmpGroup()) {
                    LeaveGroup();
                    return;
                }
                if (mode == 2 && isNotInGroup()) {
                    voice(getString(R.string.notInGroup), true, true, false);
                    return;
                }
                enterSingleMode(mode);

            } else if (ShowType == 2 && mode == 3 && !HasTmpGroup()) {
                voice(getString(R.string.EnterFriendSelection), true, true, false);
                changeShowType(mode);
                exitSingleCallModeManager.postDelayExitSingleMode();
            } else if (ShowType == 3 && mode == 2 && !HasTmpGroup()) {
                if (isNotInGroup()) {
                    voice(getString(R.string.notInGroup), true, true, false);
                    return;
                }
                voice(getString(R.string.EnterUserSelection), true, true, false);
                changeShowType(mode);
                exitSingleCallModeManager.postDelayExitSingleMode();
            } else {
                enterGroupMode();
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true, true, false);
        }
    }

    public void enterSingleMode() {
        enterSingleMode(2);
    }

    public void enterSingleMode(int mode) {
        // The flag and timer are set before the posted switch runs, so enterGroupMode sees single
        // mode at once.
        isSingleCallMode = true;
        exitSingleCallModeManager.postDelayExitSingleMode();
        changeShowType(mode);
        resetSelectedUserId();
        resetSelectedGroupId();
        if (mode == 2) {
            voice(getString(R.string.EnterUserSelection), true, true, false);
        } else {
            voice(getString(R.string.EnterFriendSelection), true, true, false);
        }
    }

    public void resetSelectedGroupId() {
        setSelectedGroupId(0);
    }

    private void setSelectedGroupId(long selectedGroupId) {
        this.selectGroupId = 0;
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifySelectGroupId(selectedGroupId);
        }
    }

    public void resetSelectedUserId() {
        setSelectedUserId(0);

    }

    public void enterGroupMode() {
        // Exit is announced only when single mode was entered and no temporary group is held.
        if (isSingleCallMode && !hasTmpGroup) {
            if (Build.BOARD.equals("DJ050")) {
                if (ShowType == 2) {
                    voice(getString(R.string.ExitUserSelection), true, true, false);
                } else {
                    voice(getString(R.string.ExitFriendSelection), true, true, false);
                }
            } else {
                voice(getString(R.string.exitSingleCall), false, true, false);
            }
        }
        exitSingleCallModeManager.removeExitSingleMode();
        isSingleCallMode = false;
        if (GetCurrentState() == 2) {
            if (HasTmpGroup()) {
                LeaveGroup();
            }
            changeShowType(1);
        } else
            PocService.ShowType = 1;
        resetSelectedUserId();
    }
}
