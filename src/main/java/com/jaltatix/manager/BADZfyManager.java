/*
 * Maps device events to hardware controls by passing sysfs attribute paths and state strings to
 * the inherited doneCommand. getCommandConfig names the attribute paths each service event uses,
 * and getStateConfig names the state each talk event shows, merged with the base class's common
 * configuration. night switches the infrared LED and IR-cut attributes in opposite directions. led
 * sends a colour string for lit states and defers to the base class otherwise, and a single shared
 * instance is created lazily.
 */
package com.jaltatix.manager;

import android.util.Log;

import com.jaltatix.PocService;
import com.jaltatix.manager.zfyadapter.AbstractZfyAdapter;
import com.jaltatix.manager.zfyadapter.ServiceEventEnum;
import com.jaltatix.manager.zfyadapter.State;
import com.jaltatix.manager.zfyadapter.StateEnum;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BADZfyManager extends AbstractZfyAdapter {

    private static final String TAG = BADZfyManager.class.getSimpleName();

    private static BADZfyManager badManager;

    private final static String LED_COMMAND = "/sys/devices/platform/zzx-misc/rgb_led_stats";
    private final static String NIGHT_LED_COMMAND = "/sys/devices/platform/zzx-misc/ir_led_stats";
    private final static String NIGHT_CUT_COMMAND = "/sys/devices/platform/zzx-misc/ir_cut_stats";
    private final static String FLASH_COMMAND = "/sys/devices/platform/zzx-misc/flash_stats";
    private final static String LASER_COMMAND = "/sys/devices/platform/zzx-misc/lazer_stats";
    /**
     * Colour strings written for the lit states of BADStateEnum; ALL_OFF carries its own value.
     */
    private final static String LIGHT_COLOR_GREEN = "0x007000 0 0 0 0 0 0";
    private final static String LIGHT_COLOR_RED = "0x007000 1 2 2 2 2 2";

    protected BADZfyManager(PocService service) {
        super(service);
    }

    /**
     * The service passed on the first call is the one the shared instance keeps; later arguments
     * are ignored.
     */
    public static BADZfyManager getInstance(PocService service) {
        if (badManager == null) {
            badManager = new BADZfyManager(service);
        }
        return badManager;
    }

    @Override
    public void night(State state, List<String> quiryCommands) {
        // State 1 turns the night LED attribute on and the IR-cut attribute off; any other state
        // does the reverse.
        if (state.getState() == 1) {
            doneCommand(StateEnum.ON, Arrays.asList(NIGHT_LED_COMMAND));
            doneCommand(StateEnum.OFF, Arrays.asList(NIGHT_CUT_COMMAND));
        } else {
            doneCommand(StateEnum.OFF, Arrays.asList(NIGHT_LED_COMMAND));
            doneCommand(StateEnum.ON, Arrays.asList(NIGHT_CUT_COMMAND));
        }
    }

    @Override
    public void led(State src, List<String> commands) {
        Log.i(TAG, "led src:" + src.getState());
        // A lit state must be a BADStateEnum, because it is cast to read its colour string;
        // another State type reporting 1 would throw ClassCastException.
        if (src.getState() == 1) {
            BADStateEnum badStateEnum = (BADStateEnum) src;
            Log.i(TAG, "led:" + badStateEnum.getStateString());
            doneCommand(badStateEnum.getStateString(), commands);
        } else {
            // Unlit states, such as ALL_OFF with state 0, go to the base implementation.
            super.led(src, commands);
        }
    }

    @Override
    public Map<Integer, State> getStateConfig() {
        Map<Integer, State> statMap = new HashMap<>(16);
        // All three talk events show the same green state.
        statMap.put(ZfyActiveSystemEventEnum.OTHER_TALK.getState(), BADStateEnum.GREEN_ON);
        statMap.put(ZfyActiveSystemEventEnum.SELF_TALK.getState(), BADStateEnum.GREEN_ON);
        statMap.put(ZfyActiveSystemEventEnum.NO_TALK.getState(), BADStateEnum.GREEN_ON);
        // Added after the talk entries, so for any key the common configuration also defines, its
        // value replaces the one set here.
        statMap.putAll(getCommomStateConfig());
        return statMap;
    }

    @Override
    public Map<String, List<String>> getCommandConfig() {
        Map<String, List<String>> commandMap = new HashMap<>(16);
        // Keys are event enum names; the night event lists both attributes that night() switches.
        commandMap.put(ServiceEventEnum.NIGHT.name(), Arrays.asList(NIGHT_LED_COMMAND, NIGHT_CUT_COMMAND));
        commandMap.put(ServiceEventEnum.FLASH.name(), Arrays.asList(FLASH_COMMAND));
        commandMap.put(ServiceEventEnum.LASER.name(), Arrays.asList(LASER_COMMAND));
        commandMap.put(ServiceEventEnum.LED.name(), Arrays.asList(LED_COMMAND));
        return commandMap;
    }

    /**
     * Each constant pairs the numeric state that led() tests with the string it writes. Both
     * colours carry state 1, so they take the cast path, while ALL_OFF carries 0.
     */
    private enum BADStateEnum implements State {
        /**
         * 绿灯常量
         */
        GREEN_ON(1, LIGHT_COLOR_GREEN),
        /**
         * 红灯
         */
        RED_ON(1, LIGHT_COLOR_RED),
        /**
         * 都不亮
         */
        ALL_OFF(0, "0");

        private int state;

        private String stateStr;

        @Override
        public int getState() {
            return this.state;
        }

        public String getStateString() {
            return this.stateStr;
        }

        BADStateEnum(int state, String stateStr) {
            this.state = state;
            this.stateStr = stateStr;
        }
    }
}
