/*
 * Intercepts GLOBAL_BUTTON intents, unwraps their KeyEvent and times long presses itself with
 * runnables on the PocService handler instead of relying on key repeat counts. A press of key code
 * 284 is forwarded at once, while other presses start a polling check that a release cancels. A
 * long press is reported as a synthetic down event with repeat count 10, the shape the adapter's
 * key table uses for long-hold actions.
 */
package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

/**
 * 执法仪按键适配器
 */

public class NtdzZfyExecute extends AbstractZfyExecute {
    private final static String TAG = "NtdzZfyExecute";
    /**
     * Created lazily and without synchronisation; arguments passed on later getInstance calls are
     * ignored.
     */
    private static NtdzZfyExecute ntdzZfyExecute;
    private boolean isShortPress = true;
    private long keyDownTime = 0;
    private NtdzLongClick ntdzLongClick;

    private NtdzZfyExecute(ServiceEventDispatcher managerEventHandler, KeyEventAndHardwareComandToServiceEventConverter converter) {
        super(managerEventHandler, converter);
    }

    public static NtdzZfyExecute getInstance(ServiceEventDispatcher managerEventHandler, KeyEventAndHardwareComandToServiceEventConverter converter) {
        if (ntdzZfyExecute == null) {
            ntdzZfyExecute = new NtdzZfyExecute(managerEventHandler, converter);
        }
        return ntdzZfyExecute;
    }

    @Override
    public boolean handle(Intent intent) {
        // Every GLOBAL_BUTTON intent returns true, even when nothing is forwarded.
        if ("android.intent.action.GLOBAL_BUTTON".equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            Log.i(TAG, " " + event.getAction() + " " + event.getKeyCode() + " " + isShortPress);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == 284) {//键码284直接交给执行器处理
                    isShortPress = true;
                    getPocService().getZfyExecute().handle(event);

                } else {//其他按键启动长按检测
                    // Shared with the runnable, which measures elapsed time from here.
                    keyDownTime = System.currentTimeMillis();
                    ntdzLongClick = new NtdzLongClick(event);
                    getPocService().getHandler().post(ntdzLongClick);
                }
            } else {
                // Any release cancels the pending check; it is forwarded only if no long press was
                // reported.
                removeLongClick();

                if (isShortPress) {
                    getPocService().getZfyExecute().handle(event);
                }

            }
            return true;
        }
        return false;
    }

    private PocService getPocService() {
        // Needs the converter to be an AbstractZfyAdapter, otherwise a ClassCastException is
        // thrown.
        return ((AbstractZfyAdapter) getToServiceEventConverter()).pocService;
    }

    private void removeLongClick() {
        getPocService().getHandler().removeCallbacks(ntdzLongClick);
    }

    class NtdzLongClick implements Runnable {
        private KeyEvent keyEvent;

        private NtdzLongClick(KeyEvent keyEvent) {
            this.keyEvent = keyEvent;
        }

        @Override
        public void run() {
            // The first run happens almost at once and each short result reposts after 1000 ms, so
            // the long branch fires at the first check taken more than 2000 ms after the press.
            long time = System.currentTimeMillis() - keyDownTime;
            Log.i(TAG, "lead time:" + time);
            ZfyExecute zfyExecute = getPocService().getZfyExecute();
            if (time > 2000) {//长按2s以上
                //long downTime, long eventTime, int action, int code, int repeatCount
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyEvent.getKeyCode(), 10);
                isShortPress = false;
                if (zfyExecute != null) {
                    zfyExecute.handle(event);
                }
                // No repost after a long press, so the check stops and the later release is not
                // forwarded.
                removeLongClick();
            } else {//未满2s，按短按处理并在1s后重新检测
                isShortPress = true;
                if (zfyExecute != null) {
                    // Every check that is still short forwards the original down again, so
                    // downstream sees repeated downs while the key is held.
                    zfyExecute.handle(keyEvent);
                }
                removeLongClick();
                ntdzLongClick = new NtdzLongClick(keyEvent);
                getPocService().getHandler().postDelayed(ntdzLongClick, 1000);
            }
            Log.i(TAG, " DingShiQi isShortPress" + isShortPress);
        }
    }
}
