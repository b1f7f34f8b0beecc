/*
 * Maps hotkey broadcasts from a car device to car-order actions, push-to-talk, settings, order
 * history, page switching and group switching. Keys arrive as down, long and up broadcasts. Down
 * sets isShortPress, long clears it and may run a long action, and up runs a short action only
 * where it checks that flag. The CarViewManager is looked up per broadcast and is null if the main
 * view or its manager is missing; order actions are then skipped, but the broadcast is still
 * consumed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.HistoryOrderActivity;
import com.jaltatix.PocService;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.util.AndroidUtil;

public class PTTCarG21 extends DeviceHandler{

    public PTTCarG21(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        CarViewManager carViewManager = null;
        if (service.getMainView() != null && service.getMainView().getCarViewManager() != null) {
            carViewManager = service.getMainView().getCarViewManager();
        }
        if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            // The vb and SOS key-ups do not check isShortPress, so they finish or call the current
            // order after a long press as well.
            if (carViewManager!=null) {
                carViewManager.finishCurrentOrder();
            }
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {  // SOS
            if (carViewManager!=null) {
                carViewManager.callCurrentOrder();
            }
            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.menu.long")) {
            isShortPress = false;
            if (carViewManager != null) {
                // A long menu press plays the current order, while the short press opens the
                // settings screen instead.
                carViewManager.playCurrentOrder();
            }
            return true;
        } else if (action.equals("unipro.hotkey.menu.up")) {
            if (isShortPress) {
                AndroidUtil.openUniproSetting(service);
            }
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            // p1 has only a long action; its down and up broadcasts are consumed so that nothing
            // else handles them.
            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            if (carViewManager != null) {
                carViewManager.switchOrderMode();
            }
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {  // 历史订单
            if (isShortPress && service.getMainView()!= null) {
                // Opening the history view is skipped while
                // HistoryOrderActivity.isOrderActivityStart is set.
                if(!HistoryOrderActivity.isOrderActivityStart){
                    service.getMainView().openHistoryOrderView(null);
                }
            }
            return true;
        } else if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            isShortPress = false;
            // A long p3 press sets the service's current page to 3. The short press below switches
            // to the group list and calls voiceGroup(false).
            service.setCurrentPage(3);
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            if(isShortPress) {  // 群组切换
                service.changeShowType(PocService.ShowGroup);
                service.voiceGroup(false);
            }
            return true;
        } else if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        }  else if (action.equals("unipro.hotkey.up.dpad.down")) {  // PTT
            // Recording starts only while the car view is shown and the current order has status 1
            // and supportMsg 1. A non-null carViewManager means the main view existed at lookup,
            // which the isShowingCarView call relies on.
            if (carViewManager != null && service.getMainView().isShowingCarView() &&
                carViewManager.getCurrentOrder() != null && carViewManager.getCurrentOrder().getStatus() == 1 &&
                    carViewManager.getCurrentOrder().getSupportMsg() == 1) {
                carViewManager.startRecord();
            }
            return true;
        } else if (action.equals("unipro.hotkey.up.dpad.up")) {
            if (carViewManager != null && service.getMainView().isShowingCarView()) {
                // On release, the same order check decides whether to stop recording. Otherwise,
                // when no received order is pending, the key steps to the previous order.
                if (carViewManager.getCurrentOrder() != null && carViewManager.getCurrentOrder().getStatus() == 1 &&
                        carViewManager.getCurrentOrder().getSupportMsg() == 1) {
                    carViewManager.stopRecord();
                } else if (carViewManager.getReceivedOrder() == null) {
                    carViewManager.preOrder();
                }
            }
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.up")) {
            // The down key steps to the next order only when a current order exists, the car view
            // is showing and no order has been received; its press does nothing.
            if (carViewManager != null && carViewManager.getCurrentOrder() != null && service.getMainView().isShowingCarView()) {
                if (carViewManager.getReceivedOrder() == null) {
                    carViewManager.nextOrder();
                }
            }
            return true;
        }
        return false;
    }
}
