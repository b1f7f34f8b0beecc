/*
 * Adapts one device's hardware to the `AbstractZfyAdapter` contract through two system binder
 * services, one for the laser and LED brightness channels and one for LEDs, infrared and the light
 * sensor. It supplies the key codes for the device buttons and maps the talk events to LED states.
 * It also runs a polling loop on the service handler every 250 ms that collects light-sensor
 * readings. Once eight readings are held, a trimmed average of them switches night vision on or
 * off through the device manager. `dealNight` starts the loop and `removeLightCallBack` stops it.
 * The sample list is touched only from the handler thread.
 */
package com.jaltatix.manager;

import android.os.IHardwareService;
import android.os.IRService;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.jaltatix.PocService;
import com.jaltatix.manager.zfyadapter.AbstractZfyAdapter;
import com.jaltatix.manager.zfyadapter.KeyCodeNameEnum;
import com.jaltatix.manager.zfyadapter.State;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NtdzZfyManager extends AbstractZfyAdapter {

    private static final String TAG = "NtdzZfyManager";
    private static NtdzZfyManager ntdzManager;
    private static final int KEY_CODE_PICTURE = 27;
    private static final int KEY_CODE_AUDIO = 0x120;
    public static final int KEY_CODE_PTT = 0x11c;
    private static final int KEY_CODE_VIDEO = 0x11f;
    private static final int KEY_CODE_SOS = 0x04;
    private static final int KEY_CODE_MARK = 0xae;

    /**
     * Night-vision thresholds on the trimmed average: above `ON_LIMIT` turns it on, and between
     * 250000 and `OFF_LIMIT`, both exclusive, turns it off. Values in neither range are
     * hysteresis, where no change is made.
     */
    private static final int ON_LIMIT = 1000000;
    private static final int OFF_LIMIT = 600000;

    /**
     * Both service handles are fetched once, when the instance is constructed.
     */
    private final IRService mIRService = IRService.Stub.asInterface(ServiceManager.getService("IRCtrlService"));
    private final IHardwareService mHardware = IHardwareService.Stub.asInterface(ServiceManager.getService("hardware"));

    private LightNightCallBack lightNightCallBack;
    /**
     * Light-sensor samples in arrival order. A decision is made only when it holds exactly
     * `DEFAULT_LIMIT_COUNT`.
     */
    private List<Integer> lights = new ArrayList<Integer>(DEFAULT_LIMIT_COUNT);
    private static final int DEFAULT_LIMIT_COUNT = 8;

    /**
     * Cancels any pending poll and starts a new one right away. The samples already collected are
     * kept.
     */
    public void dealNight(){
        pocService.getHandler().removeCallbacks(lightNightCallBack);
        lightNightCallBack = new LightNightCallBack();
        pocService.getHandler().post(lightNightCallBack);
    }

    /**
     * Stops the loop, because each run stores its successor in `lightNightCallBack` before posting
     * it.
     */
    public void removeLightCallBack() {
        pocService.getHandler().removeCallbacks(lightNightCallBack);
    }

    public enum NtdzStateEnum implements State {
        LED_OFF(0x00), LED_CONST_RED(0x01), LED_CONST_GREEN(0x02);

        private int state;

        @Override
        public int getState() {
            return state;
        }

        NtdzStateEnum(int state) {
            this.state = state;
        }

    }

    protected NtdzZfyManager(PocService pocService) {
        super(pocService);
    }

    public static NtdzZfyManager getInstance(PocService service) {
        if (ntdzManager == null) {
            ntdzManager = new NtdzZfyManager(service);
        }
        return ntdzManager;
    }

    /**
     * State 0 turns the laser off, and any other value turns it on. Binder failures are only
     * printed.
     */
    @Override
    public void laser(State state, List<String> commands) {
        try {
            if (state.getState() == 0) {
                mIRService.LaserOff();
            } else {
                mIRService.LaserOn();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * State 0 turns every LED off, 2 enables green and 1 enables red; other values do nothing.
     * Enabling one colour leaves the other as it was. All exceptions are swallowed.
     */
    @Override
    public void led(State state, List<String> commands) {
        try {
            int s = state.getState();
            if (s == 0) {
                closeLed();
            } else if (s == 2){
                mHardware.setGreenLedEnabled(true);
            }else if (s == 1) {
                mHardware.setRedLedEnabled(true);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Disables the red, green and blue LEDs, and sets brightness 0 on channels 0, 1 and 2 of the
     * other service.
     */
    public void closeLed(){
        try {
            mHardware.setRedLedEnabled(false);
            mHardware.setGreenLedEnabled(false);
            mHardware.setBlueLedEnabled(false);
            mIRService.BLNCTRLBrightness(0,0);
            mIRService.BLNCTRLBrightness(1,0);
            mIRService.BLNCTRLBrightness(2,0);
        } catch (Exception e) {
        }
    }



    @Override
    public void night(State state, List<String> commands) {
        try {
            Log.i(TAG, " night state" + state.getState());
            // Any non-zero state turns the infrared LED on.
            mHardware.setInfraredLedEnabled(state.getState() != 0);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The common entries are added last, so on a duplicate key they replace the talk-event LED
     * mappings above.
     */
    @Override
    public Map<Integer, State> getStateConfig() {
        Map<Integer, State> map = new HashMap<Integer, State>(16);
        map.put(ZfyActiveSystemEventEnum.OTHER_TALK.getState(), NtdzStateEnum.LED_CONST_GREEN);
        map.put(ZfyActiveSystemEventEnum.SELF_TALK.getState(), NtdzStateEnum.LED_CONST_RED);
        map.put(ZfyActiveSystemEventEnum.NO_TALK.getState(), NtdzStateEnum.LED_OFF);
        map.putAll(getCommomStateConfig());
        return map;
    }

    @Override
    public Map<KeyCodeNameEnum, Integer> getKeyCodeConfig() {
        Map<KeyCodeNameEnum, Integer> map = new HashMap<KeyCodeNameEnum, Integer>(16);
        map.put(KeyCodeNameEnum.PICTURE, KEY_CODE_PICTURE);
        map.put(KeyCodeNameEnum.PTT, KEY_CODE_PTT);
        map.put(KeyCodeNameEnum.VIDEO, KEY_CODE_VIDEO);
        map.put(KeyCodeNameEnum.AUDIO, KEY_CODE_AUDIO);
        map.put(KeyCodeNameEnum.SOS, KEY_CODE_SOS);
        map.put(KeyCodeNameEnum.MARKIMPORTANT, KEY_CODE_MARK);
        return map;
    }

    /**
     * Each run either takes one sample or, when eight are held, evaluates them; it never does both
     * in one tick. It reposts itself 250 ms later. A `RemoteException` skips the repost and ends
     * the loop; any other exception is not caught here.
     */
    class LightNightCallBack implements Runnable {

        @Override
        public void run() {
            try {
                Log.i(TAG, mHardware.getLightSenseValue());
                if (lights.size() == DEFAULT_LIMIT_COUNT) {
                    Log.i(TAG, lights.toString());
                    List<Integer> clone = new ArrayList<>(lights);
                    Collections.sort(clone);
                    // average of the middle four samples, dropping the two lowest and two highest
                    long all = 0;
                    for (int i = 2; i < clone.size() - 2; i++) {
                        all += clone.get(i);
                    }
                    all >>= 2;
                    Log.i(TAG, "limitValue:" + all);

                    // Example: sorted samples whose middle four sum to 4,800,000 give 1,200,000,
                    // so night vision turns on. A sum of 1,600,000 gives 400,000, so it turns off.
                    // Either way the list is cleared and eight new samples, about two seconds,
                    // come before the next decision.
                    if (all > ON_LIMIT) {
                        pocService.getDeviceManager().setNightVision(true);
                        lights.clear();
                    } else if (all > 250000 && all < OFF_LIMIT) {
                        pocService.getDeviceManager().setNightVision(false);
                        lights.clear();
                    } else {
                        // An average of 250000 or less, or from 600000 up to 1000000, drops the
                        // three oldest samples. Three more ticks, about 750 ms, then refill the
                        // list for a new evaluation.
                        lights.remove(0);
                        lights.remove(0);
                        lights.remove(0);
                    }
                } else {
                    // Takes the first space-separated token of the sensor reading and drops its
                    // first seven characters. The rest is parsed as an integer, and a shorter or
                    // non-numeric token throws.
                    String lightSenseValue = mHardware.getLightSenseValue();
                    String substring = lightSenseValue
                                    .split(" ")[0].substring(7);
                    lights.add(Integer.valueOf(substring));
                }
                // The previous callback is removed and the field replaced before posting, so
                // `removeLightCallBack` always targets the newest scheduled run.
                removeLightCallBack();
                lightNightCallBack = new LightNightCallBack();
                pocService.getHandler().postDelayed(lightNightCallBack, 250);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }
}
