package com.jaltatix.specialview;

import android.view.KeyEvent;

import com.jaltatix.MainView;
import com.jaltatix.PocService;

public class TeloTE300View extends InricoT620View {
    private MainView mainView;

    public TeloTE300View(MainView mainView) {
        super(mainView);
        this.mainView = mainView;
    }

    public void updateName() {
        updateContentView(null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PocService service = mainView.getService();
        if (service == null || event.getRepeatCount() > 0) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        boolean singleCall = service.isSingleCallMode() && !service.HasTmpGroup();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (singleCall) {
                service.selectPreviousUser();
            } else if (PocService.ShowType == PocService.ShowGroup) {
                service.enterPreviousGroup();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (singleCall) {
                service.selectNextUser();
            } else if (PocService.ShowType == PocService.ShowGroup) {
                service.enterNextGroup();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (singleCall) {
                service.singleCallSelectedUser();
            } else if (PocService.ShowType == PocService.ShowGroup) {
                service.enterSingleMode();
            }
        }
        return false;
    }
}
