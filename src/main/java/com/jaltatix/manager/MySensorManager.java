/*
 * Tracks the device's proximity, light, accelerometer, magnetic, orientation, pressure, heart-rate
 * and step-counter sensors and routes their readings into the service. The constructor looks up
 * one sensor of each type once. Callers enable a sensor by registering a string flag and disable
 * it by unregistering that flag, and the sensor stays attached to the platform SensorManager only
 * while its flag list is non-empty. One shared inner listener dispatches every event by sensor
 * type. Light switches night vision or the camera, the accelerometer feeds fall detection and
 * camera orientation, proximity drives a screen-off wake lock, and the others are forwarded on.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * getInstance keeps one shared instance in a static field. All state lives in that instance,
 * including the flag lists and the listener's light-sample buffers, so a second object made with
 * the public constructor would keep its own separate lists and listener.
 */
public class MySensorManager {
    private static final String TAG = "MySensorManager";
    private PocService service;
    private MySensorEventListener mySensorEventListener;
    /**
     * Each sensor field holds the last sensor of its type found by the constructor, or null when
     * the device reports none; the private register and unregister helpers skip null sensors, so a
     * missing sensor makes every public call a no-op apart from flag bookkeeping.
     */
    private Sensor proximitySensor;
    private Sensor lightSensor;
    private Sensor accSensor;
    private Sensor magneticSensor;
    private Sensor orientationSensor;
    private Sensor pressureSensor;
    private Sensor heartRateSensor;
    private Sensor stepCounterSensor;

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static MySensorManager instance;

    /**
     * True while this code holds the proximity screen-off wake lock; it stops acquire from running
     * twice and release from running when nothing was acquired.
     */
    private boolean isProximityScreenOff = false;

    /**
     * One flag list per sensor type acts as a reference count: the sensor is attached while its
     * list is non-empty, and duplicates are never added, so one flag counts once however often it
     * registers.
     */
    private ArrayList<String> flagArrayList_LightSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_ProximitySensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_AccSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_MagneticSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_OrientationSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_PressureSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_HeartRateSensor = new ArrayList<String>();
    private ArrayList<String> flagArrayList_StepCounterSensor = new ArrayList<String>();

    /**
     * Later calls return the existing instance and ignore their argument, so the first caller's
     * service is the one every sensor event is routed through.
     */
    public static MySensorManager getInstance(PocService service){
        if(instance == null){
            instance = new MySensorManager(service);
        }
        return instance;
    }

    public MySensorManager(PocService context) {
        service = context;
        mySensorEventListener = new MySensorEventListener();

        SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);

        // Every sensor the platform reports is logged, but only the eight types checked below are
        // kept.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        Log.i("Sensor" , "数量：" + sensors.size());
        for (Sensor s : sensors) {
            // If reading any descriptive property throws, the failure is logged with the list size
            // and the type checks below still run for this sensor.
            try {
                Log.i("Sensor" , "名字：" + s.getName());
                Log.i("Sensor" , "type:" + s.getType());
                Log.i("Sensor" , "vendor:" + s.getVendor());
                Log.i("Sensor" , "version:" + s.getVersion());
                Log.i("Sensor" , "resolution:" + s.getResolution());
                Log.i("Sensor" , "max range:" + s.getMaximumRange());
                Log.i("Sensor" , "power:" + s.getPower());
            } catch (Exception e) {
                Log.i("Sensor" , "Exception：" + sensors.size());
            }
            // The checks are independent ifs, so when several sensors share a type the one later
            // in the list overwrites the earlier one.
            if(s.getType() == Sensor.TYPE_PROXIMITY){
                proximitySensor = s;
            }
            if(s.getType() == Sensor.TYPE_LIGHT){
                lightSensor = s;
            }
            if(s.getType() == Sensor.TYPE_ACCELEROMETER){
                accSensor = s;
            }
            if(s.getType() == Sensor.TYPE_MAGNETIC_FIELD){
                magneticSensor = s;
            }
            if(s.getType() == Sensor.TYPE_ORIENTATION){
                orientationSensor = s;
            }
            if(s.getType() == Sensor.TYPE_PRESSURE){
                pressureSensor = s;
            }
            if(s.getType() == Sensor.TYPE_HEART_RATE){
                heartRateSensor = s;
            }

            if(s.getType() == Sensor.TYPE_STEP_COUNTER){
                stepCounterSensor = s;
            }
        }
    }

    /**
     * Receives events for every sensor this manager registers. The light thresholds, sample
     * buffers and last-seen orientation values below persist across events, so each result depends
     * on the history of readings as well as the current one.
     */
    class MySensorEventListener implements SensorEventListener {
        /**
         * At or below the on value night vision is switched on, at or above the off value it is
         * switched off, and readings in between leave it unchanged. Most light branches reset
         * these on every event, so the initial 10 and 100 matter only in the averaged branch that
         * applies overrides without setting defaults first.
         */
        private int LIGHT_INTEN_REDCUT_ON = 10;
        private int LIGHT_INTEN_REDCUT_OFF = 100;
        /**
         * Minimum change, upward or downward, between a bright average and the stored reference
         * before the default averaged branch acts on it.
         */
        private final static int LIGHT_INTENT_VALVE_VALUE_HIGH = 30;
        private final static int LIGHT_INTENT_VALVE_VALUE_LOW = -30;
        /**
         * Index 1 stores a bright average that crossed the difference limit; index 0 copies it
         * whenever a dark average arrives and is the reference for the next bright comparison.
         */
        private float[] swIntenBuf = {0,0};
        /**
         * Alternates between 0 and 1 each time a bright average crosses the difference limit.
         */
        private int diff_flag = 0;
        /**
         * Slot in lightArray that the next sample fills; an averaging branch resets it to 0 when
         * its window completes.
         */
        private int lightCount;
        private float[] lightArray = new float[8];
        /**
         * Time of the last switch made by the rate-limited branch, in milliseconds; 0 lets the
         * first switch through.
         */
        private long lastsetNightVisionTime = 0;

        /**
         * Degree is computed from the latest accelerometer sample and startDegree is the last
         * value acted on; both start at 0, so a first reading of 0 triggers nothing.
         */
        private int Degree = 0;
        private int startDegree = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //sensor精密度 改变
            Log.d(TAG,"onAccuracyChanged:"+sensor.getName() + ":" + accuracy);
        }
        @Override
        public void onSensorChanged(SensorEvent event) {
            try{
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {//光感变化
                    float light_strength = event.values[0];
                    Log.i(TAG,"light_strength:"+light_strength);

                    // Light readings act only when the stored NightVision preference, defaulting
                    // to the build's constant, equals 2 and the recorder reports a camera that
                    // supports night vision; otherwise they are only logged. The model and version
                    // checks below run in order and only the first match handles the reading.
                    if(AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2 && service.getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
                        // This model averages five samples against fixed thresholds of 200 and
                        // 1500.
                        if(Build.MODEL.equals("tvz580")){
                            LIGHT_INTEN_REDCUT_ON = 200;
                            LIGHT_INTEN_REDCUT_OFF = 1500;
                            lightArray[lightCount] = light_strength;
                            if(lightCount == 4){
                                lightCount = 0;
                                float currentValue = 0;
                                for(int i=0;i<lightArray.length;i++){
                                    currentValue += lightArray[i];
                                }
                                // Only slots 0 to 4 are written here and slots 5 to 7 keep their
                                // initial 0, so dividing the full sum by 5 gives the mean of five
                                // samples. Example: 100, 200, 300, 100 and 300 sum to 1000, mean
                                // 200, which equals the on threshold and switches night vision on.
                                currentValue = currentValue/5;
                                Log.i(TAG,"currentValue:"+currentValue);

                                if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
                                    // isNightVisionOpen is checked first throughout, so
                                    // setNightVision is called only when the state actually
                                    // changes.
                                    if(!service.getDeviceManager().isNightVisionOpen()){
                                        service.getDeviceManager().setNightVision(true);
                                    }
                                } else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
                                    if(service.getDeviceManager().isNightVisionOpen()){
                                        service.getDeviceManager().setNightVision(false);
                                    }
                                }
                            }else{
                                lightCount++;
                            }
                        }else if (Config.VersionType == Config.VERSION_zfy_evdenor || Config.isZfyYiYun() || Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
                            lightArray[lightCount] = light_strength;
                            //一段时期之内多次获取光感然后冒泡减小数据误差
                            if(service.getDeviceHandler().getRedCutOn() > 0){
                                LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
                            }
                            if(service.getDeviceHandler().getRedCutOff() > 0){
                                LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
                            }

                            // Eight samples make a window. Example: 1, 2, 3, 4, 5, 6, 7 and 100
                            // sort unchanged; the two lowest and two highest are dropped, leaving
                            // 3, 4, 5 and 6, mean 4.5, so the outlier 100 has no effect.
                            if(lightCount == lightArray.length-1){
                                lightCount = 0;
                                // Sorting in place is harmless because every slot is rewritten
                                // before the next window completes.
                                Arrays.sort(lightArray);
                                float currentValue = 0;
                                for(int i=2;i<lightArray.length-2;i++){
                                    currentValue += lightArray[i];
                                }
                                currentValue = currentValue/(lightArray.length-4);
                                Log.i(TAG,"currentValue:"+currentValue);

                                // This build uses plain threshold switching on the average and
                                // returns before the difference logic below.
                                if(Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)){//开启关闭独立控制
                                    if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
                                        if(!service.getDeviceManager().isNightVisionOpen()){
                                            service.getDeviceManager().setNightVision(true);
                                        }
                                    } else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
                                        if(service.getDeviceManager().isNightVisionOpen()){
                                            service.getDeviceManager().setNightVision(false);
                                        }
                                    }
                                    return;
                                }
                                // These devices also use plain threshold switching on the average
                                // and skip the difference logic.
                                if(Config.isZfyYiYunDevice()){
                                    if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
                                        if(!service.getDeviceManager().isNightVisionOpen()){
                                            service.getDeviceManager().setNightVision(true);
                                        }
                                    } else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
                                        if(service.getDeviceManager().isNightVisionOpen()){
                                            service.getDeviceManager().setNightVision(false);
                                        }
                                    }
                                    return;
                                }
                                // Example: with the reference at 0, a bright average of 150
                                // differs by 150 and switches night vision off, storing 150 in
                                // index 1. A dark average then copies 150 into index 0. A later
                                // bright average of 170 differs by only 20, so night vision stays
                                // on.
                                if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
                                    swIntenBuf[0] = swIntenBuf[1];
                                    if(!service.getDeviceManager().isNightVisionOpen()){
                                        service.getDeviceManager().setNightVision(true);
                                    }
                                } else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
                                    float differ = currentValue - swIntenBuf[0];
                                    Log.i(TAG,"differ:"+differ);
                                    if (differ >= LIGHT_INTENT_VALVE_VALUE_HIGH || differ <= LIGHT_INTENT_VALVE_VALUE_LOW) {
                                        Log.i(TAG,"diff_flag:"+diff_flag);
                                        // Both outcomes switch night vision off; the flag only
                                        // decides whether the current average becomes the stored
                                        // value (flag 0) or the stored value is cleared to 0 (flag
                                        // 1), after which the flag flips.
                                        if (diff_flag == 1) {
                                            swIntenBuf[1] = 0;
                                            diff_flag = 0;
                                            if(service.getDeviceManager().isNightVisionOpen()){
                                                service.getDeviceManager().setNightVision(false);
                                            }
                                        }else{
                                            swIntenBuf[1] = currentValue;
                                            diff_flag = 1;
                                            if(service.getDeviceManager().isNightVisionOpen()){
                                                service.getDeviceManager().setNightVision(false);
                                            }
                                        }
                                    } else {
                                        Log.i(TAG,"light sensor do nothing " + swIntenBuf[0]);
                                    }
                                }
                            }else{
                                lightCount ++;
                            }
                        }else if (Config.VersionType == Config.VERSION_zfy_aqy) {
                            //过滤错误光感
                            if (light_strength == 133)
                                return;
                            // Readings of exactly 133 are dropped before this point; raw values
                            // are used without averaging, 80 or more turns night vision off, 50 or
                            // less turns it on, and anything between leaves it unchanged.
                            if (light_strength >= 80) {//关闭夜视
                                if(service.getDeviceManager().isNightVisionOpen()){
                                    service.getDeviceManager().setNightVision(false);
                                }
                            } else if (light_strength <= 50) {//开启夜视
                                if(!service.getDeviceManager().isNightVisionOpen()){
                                    service.getDeviceManager().setNightVision(true);
                                }
                            }
                        }else if(Build.MODEL.equals("C8") || Build.MODEL.equals("c8")){
                            // C8 models use raw readings with defaults of 10 and 40, replaced by
                            // any positive device-handler values.
                            LIGHT_INTEN_REDCUT_ON = 10;
                            LIGHT_INTEN_REDCUT_OFF = 40;
                            if(service.getDeviceHandler().getRedCutOn() > 0){
                                LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
                            }
                            if(service.getDeviceHandler().getRedCutOff() > 0){
                                LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
                            }
                            // A reading of 10000 or more is treated like a dark one; because this
                            // test comes first, such readings never reach the off check.
                            if (light_strength <= LIGHT_INTEN_REDCUT_ON || light_strength >= 10000) {
                                if(!service.getDeviceManager().isNightVisionOpen()){
                                    service.getDeviceManager().setNightVision(true);
                                }
                            } else if (light_strength >= LIGHT_INTEN_REDCUT_OFF) {
                                if(service.getDeviceManager().isNightVisionOpen()){
                                    service.getDeviceManager().setNightVision(false);
                                }
                            }
                        }else if(Build.MODEL.equals("ums9230_1h10_Natv")){
                            // This model averages eight samples like the trimmed branch above but
                            // selects a camera instead of toggling night vision.
                            LIGHT_INTEN_REDCUT_ON = 10;
                            LIGHT_INTEN_REDCUT_OFF = 40;
                            lightArray[lightCount] = light_strength;
                            if(lightCount == lightArray.length-1){
                                lightCount = 0;
                                Arrays.sort(lightArray);
                                float currentValue = 0;
                                for(int i=2;i<lightArray.length-2;i++){
                                    currentValue += lightArray[i];
                                }
                                currentValue = currentValue/(lightArray.length-4);
                                Log.i(TAG,"currentValue:"+currentValue);
                                // Here overrides are applied only when a window completes, after
                                // averaging; between windows the thresholds are reset to 10 and 40
                                // by each event.
                                if(service.getDeviceHandler().getRedCutOn() > 0){
                                    LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
                                }
                                if(service.getDeviceHandler().getRedCutOff() > 0){
                                    LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
                                }

                                // A completed window acts only when more than 2000 ms have passed
                                // since ZfyC08.lastSwitchNightTime; otherwise its average is
                                // discarded and the next window starts from fresh samples.
                                long current = System.currentTimeMillis() - ZfyC08.lastSwitchNightTime;

                                Log.i(TAG,"current:"+current);

                                if (current > 2000) {
                                    if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
                                        // Dark averages select camera id 3 and bright ones the id
                                        // from CameraUtil.getSecondBackCameraId(); averages
                                        // between the thresholds change nothing.
                                        service.getVideoSessionManager().convertCamera(3);
                                    } else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
                                        service.getVideoSessionManager().convertCamera(CameraUtil.getSecondBackCameraId());
                                    }
                                }
                            }else{
                                lightCount ++;
                            }
                        }else{
                            // Fallback for all other devices: raw readings with defaults 10 and
                            // 40, or 1 and 4 for the two named models, and positive device-handler
                            // values override both.
                            LIGHT_INTEN_REDCUT_ON = 10;
                            LIGHT_INTEN_REDCUT_OFF = 40;
                            if(Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")){
                                LIGHT_INTEN_REDCUT_ON = 1;
                                LIGHT_INTEN_REDCUT_OFF = 4;
                            }
                            if(service.getDeviceHandler().getRedCutOn() > 0){
                                LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
                            }
                            if(service.getDeviceHandler().getRedCutOff() > 0){
                                LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
                            }

                            // Devices outside the YiYun check switch on every crossing with no
                            // rate limit.
                            if(!Config.isZfyYiYunDevice()) {
                                if (light_strength <= LIGHT_INTEN_REDCUT_ON) {
                                    if (!service.getDeviceManager().isNightVisionOpen()) {
                                        service.getDeviceManager().setNightVision(true);
                                    }
                                } else if (light_strength >= LIGHT_INTEN_REDCUT_OFF) {
                                    if (service.getDeviceManager().isNightVisionOpen()) {
                                        service.getDeviceManager().setNightVision(false);
                                    }
                                }
                            }else{
                                if (light_strength <= LIGHT_INTEN_REDCUT_ON) {
                                    // YiYun devices switch at most once per 1000 ms. Example:
                                    // after switching on at time t, a bright reading at t+600 is
                                    // ignored and one at t+1200 switches night vision off.
                                    if(!service.getDeviceManager().isNightVisionOpen() && System.currentTimeMillis()-lastsetNightVisionTime > 1000){
                                        lastsetNightVisionTime = System.currentTimeMillis();
                                        service.getDeviceManager().setNightVision(true);
                                    }
                                } else if (light_strength >= LIGHT_INTEN_REDCUT_OFF ) {
                                    if(System.currentTimeMillis()-lastsetNightVisionTime > 1000 && service.getDeviceManager().isNightVisionOpen()){
                                        lastsetNightVisionTime = System.currentTimeMillis();
                                        service.getDeviceManager().setNightVision(false);
                                    }
                                }
                            }
                        }
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){//方向变化
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    Log.i(TAG," ACCELEROMETER:"+x + "," + y + "," + z);
                    // Fall detection receives every sample, including those the orientation logic
                    // below skips.
                    FallDetectionManager2.setAccelerometerValues(event.values);

                    // When x has the largest magnitude the sample is skipped and the last
                    // orientation is kept.
                    if(Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)) {
                        return;
                    }

                    // Whichever of y and z has the larger magnitude decides: positive gives 0,
                    // negative 180. Example: (0.5, -9.6, 1.2) has y dominant and negative, giving
                    // 180.
                    if(Math.abs(y) > Math.abs(z)){
                        if (y > 0) {
                            Degree = 0;
                        } else {
                            Degree = 180;
                        }
                    }else{
                        if (z > 0) {
                            Degree = 0;
                        } else {
                            Degree = 180;
                        }
                    }
                    // Only a change from the last acted-on value is handled; startDegree is always
                    // updated, but the camera orientation is set only when
                    // Config.needRegisterAccSensorListener() is true.
                    if (startDegree != Degree) {//屏幕方向改变
                        startDegree = Degree;
                        Log.i(TAG, " startDegree = "+startDegree);

                        if (Config.needRegisterAccSensorListener()) {
                            service.getVideoRecoderManager().setHytraCameraOrientation(startDegree);
                        }
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY){//距离变化
                    Log.d(TAG, "PROXIMITY："+event.values[0]);
                    // On H1 a value of exactly 1 sends the offhat notification; any other H1 value
                    // falls through to the screen-off logic like other models.
                    if (Build.MODEL.equals("H1") && event.values[0] == 1) {
                        service.notify("{\"type\":\"offhat\",\"status\":0}");
                    } else {
                        // Distances of 3 or less count as near; the wake lock is acquired once per
                        // near period and only when the screen is already on.
                        if (event.values[0] <= 3) {//靠近
                            if(!isProximityScreenOff && AndroidUtil.isScreenOn(service)) {//必须屏幕已经亮起，才会启动接近息屏功能
                                isProximityScreenOff = true;
                                AndroidUtil.acquireProximityScreenOffWakeLock(service);
                            }
                        } else {//远离
                            // Leaving the near range releases the lock only if this code acquired
                            // it, then clears the flag.
                            if (isProximityScreenOff)
                                AndroidUtil.releaseProximityScreenOffWakeLock();
                            isProximityScreenOff = false;
                        }
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){//磁场变化

                } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION){//方位角变化
                    Log.d(TAG,"方位角："+Math.round(event.values[0] * 100) /100f);
                    Log.d(TAG,"倾斜角："+Math.round(event.values[1] * 100) /100f);
                    Log.d(TAG,"滚动角："+Math.round(event.values[2] * 100) /100f);
                    float x = event.values[0];
                    // Azimuth is forwarded only after moving more than 5 from the last forwarded
                    // value; lastX starts at -360, so the first reading in the 0 to 360 range
                    // always passes. lastX advances even when getMainView() is null and nothing is
                    // forwarded.
                    if(Math.abs(x - lastX) > 5){
                        lastX = x;
                        if(service.getMainView() != null){
                            service.getMainView().getCarViewManager().setOrientation(x);
                        }
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE){//气压变化
                    float pressure = event.values[0];
                    Log.d(TAG,"气压:"+pressure);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    decimalFormat.getRoundingMode();

                    // The pressure is rounded to two decimals with the default half-even rounding,
                    // the altitude expression is evaluated on that rounded value, and its result
                    // is formatted and parsed back to a double. Example: 1013.25 gives a ratio of
                    // 1, a power of 1, and an altitude of 0.00.
                    String str = decimalFormat.format(pressure);
                    str = decimalFormat.format((1-Math.pow(Double.parseDouble(str)/1013.25, 0.00019029495718363463))*4.433E7);
                    double altitude = Double.valueOf(str);
                    Log.d(TAG,"海拔:"+altitude);

                    // The altitude is always computed and logged, but only the Ziver build is
                    // notified.
                    if(Config.VersionType == Config.VERSION_ZIVER){
                        service.notifyAltitude(altitude);
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_HEART_RATE){//心率变化
                    float heartRate = event.values[0];
                    Log.d(TAG,"心率:"+heartRate);
                    if(Config.VersionType == Config.VERSION_ZIVER){
                        // Only readings strictly between 0 and 1000 are passed on, so zero
                        // readings are dropped.
                        if(heartRate > 0 && heartRate < 1000){
                            service.notifyHeartRate(heartRate);
                        }
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER){//步数
                    // The float count is truncated to an int before StepManager stores it.
                    int stepCount = (int) event.values[0];
                    Log.i(TAG, "stepCount:"+stepCount);
                    StepManager.getInstance(service).setStepCount(stepCount);
                }
            }catch (Exception e){
                Log.i(TAG,"exception:"+e.getMessage());
            }
        }

        /**
         * Last azimuth forwarded to the car view; the start value guarantees the first update.
         */
        private float lastX = -360;
        private float lastActiveLightStrength;

    }

    /**
     * Does nothing for a null sensor, so neither the platform listener nor the CPU flag is touched
     * when the device lacks that type.
     */
    private void registerSensorListener(Sensor sensor, int delay){
        if(sensor != null){
            // Error is caught as well as Exception, so a getter that fails at link time, such as
            // with a NoSuchMethodError, only skips logging and registration still happens.
            try {
                Log.i(TAG, "registerSensorListener");
                Log.i(TAG, "sensor FifoMaxEventCount:"+sensor.getFifoMaxEventCount());
                Log.i(TAG, "sensor FifoReservedEventCount:"+sensor.getFifoReservedEventCount());
                Log.i(TAG, "sensor MaximumRange:"+sensor.getMaximumRange());
                Log.i(TAG, "sensor Name:"+sensor.getName());
                Log.i(TAG, "sensor Power:"+sensor.getPower());
                Log.i(TAG, "sensor Resolution:"+sensor.getResolution());
                Log.i(TAG, "sensor StringType:"+sensor.getStringType());
                Log.i(TAG, "sensor Type:"+sensor.getType());
                Log.i(TAG, "sensor Vendor:"+sensor.getVendor());
                Log.i(TAG, "sensor Version:"+sensor.getVersion());
            }catch (Exception e){
                Log.i(TAG, "sensor Exception:"+e.getMessage());
            } catch (Error e){
                Log.i(TAG, "sensor Error:"+e.getMessage());
            }
            SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(mySensorEventListener, sensor, delay);

            // The key combines the sensor prefix with the sensor type, so each type has its own
            // entry; unregisterSensorListener passes true with the same key.
            service.setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Sensor+sensor.getType());
        }
    }

    /**
     * Detaches only this sensor from the shared listener, leaving other sensors registered, and
     * flips that type's CPU flag back to true.
     */
    private void unregisterSensorListener(Sensor sensor){
        if(sensor != null){
            SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(mySensorEventListener, sensor);

            service.setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Sensor+sensor.getType());
        }
    }

    /**
     * The flag is added once; because the attach test is size equal to 1, the first flag attaches
     * the sensor, and repeating a call with the only registered flag runs registration again.
     */
    public void registerLightSensorListener(String flag){
        Log.d(TAG,"registerLightSensorListener");
        if(!flagArrayList_LightSensor.contains(flag)){
            flagArrayList_LightSensor.add(flag);
        }
        if(flagArrayList_LightSensor.size() == 1){
            // Light uses the faster game rate except on the aqy build, which gets the normal rate.
            int delay = SensorManager.SENSOR_DELAY_GAME;
            if(Config.VersionType == Config.VERSION_zfy_aqy){
                delay = SensorManager.SENSOR_DELAY_NORMAL;
            }
            registerSensorListener(lightSensor, delay);
            // On the ntdz build the adapter is cast to NtdzZfyManager and dealNight runs once per
            // attach; unregisterLightSensorListener calls removeLightCallBack when the last flag
            // leaves.
            if(Config.VersionType == Config.VERSION_zfy_ntdz) {
                NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(service).getZfyAdapter();
                ntdzZfyManager.dealNight();
            }
        }
    }

    public void registerAccSensorListener(String flag){
        Log.d(TAG,"registerAccSensorListener");
        if(!flagArrayList_AccSensor.contains(flag)){
            flagArrayList_AccSensor.add(flag);
        }
        if(flagArrayList_AccSensor.size() == 1){
            // Accelerometer samples feed fall detection and camera orientation in the shared
            // listener.
            registerSensorListener(accSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerProximitySensorListener(String flag){
        Log.d(TAG,"registerProximitySensorListener");
        if(!flagArrayList_ProximitySensor.contains(flag)){
            flagArrayList_ProximitySensor.add(flag);
        }
        if(flagArrayList_ProximitySensor.size() == 1){
            // Proximity drives the screen-off wake lock in the shared listener; unregistering the
            // last flag releases it.
            registerSensorListener(proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerMagneticSensorListener(String flag){
        Log.d(TAG,"registerMagneticSensorListener");
        if(!flagArrayList_MagneticSensor.contains(flag)){
            flagArrayList_MagneticSensor.add(flag);
        }
        if(flagArrayList_MagneticSensor.size() == 1){
            // The shared listener has no handling for magnetic events, so registering only
            // attaches the sensor and sets its CPU flag.
            registerSensorListener(magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerOrientationSensorListener(String flag) {
        Log.d(TAG,"registerOrientationSensorListener");
        if(!flagArrayList_OrientationSensor.contains(flag)){
            flagArrayList_OrientationSensor.add(flag);
        }
        if(flagArrayList_OrientationSensor.size() == 1){
            // Orientation events forward azimuth to the car view when the main view exists.
            registerSensorListener(orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerPressureSensorListener(String flag){
        Log.d(TAG,"registerPressureSensorListener");
        if(!flagArrayList_PressureSensor.contains(flag)){
            flagArrayList_PressureSensor.add(flag);
        }
        if(flagArrayList_PressureSensor.size() == 1){
            // Pressure events yield an altitude that is only sent onward on the Ziver build.
            registerSensorListener(pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerHeartRateSensorListener(String flag){
        Log.d(TAG,"registerHeartRateSensorListener");
        if(!flagArrayList_HeartRateSensor.contains(flag)){
            flagArrayList_HeartRateSensor.add(flag);
        }
        if(flagArrayList_HeartRateSensor.size() == 1){
            // Heart-rate events are only sent onward on the Ziver build.
            registerSensorListener(heartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void registerStepCounterSensorListener(String flag){
        Log.d(TAG,"registerStepCounterSensorListener");
        if(!flagArrayList_StepCounterSensor.contains(flag)){
            flagArrayList_StepCounterSensor.add(flag);
        }
        if(flagArrayList_StepCounterSensor.size() == 1){
            // Step-counter events are forwarded to StepManager on every build.
            registerSensorListener(stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterStepCounterSensorListener(String flag){
        Log.d(TAG,"unregisterHeartRateSensorListener:"+flag);
        // Removing an unknown flag changes nothing, but whenever the list is empty afterwards,
        // including when it already was, the sensor is unregistered again.
        flagArrayList_StepCounterSensor.remove(flag);
        if(flagArrayList_StepCounterSensor.size() == 0){
            Log.d(TAG,"unregisterStepCounterSensorListener");
            unregisterSensorListener(stepCounterSensor);
        }
    }

    public void unregisterHeartRateSensorListener(String flag){
        Log.d(TAG,"unregisterHeartRateSensorListener:"+flag);
        flagArrayList_HeartRateSensor.remove(flag);
        if(flagArrayList_HeartRateSensor.size() == 0){
            Log.d(TAG,"unregisterHeartRateSensorListener");
            unregisterSensorListener(heartRateSensor);
        }
    }

    public void unregisterPressureSensorListener(String flag){
        Log.d(TAG,"unregisterPressureSensorListener:"+flag);
        flagArrayList_PressureSensor.remove(flag);
        if(flagArrayList_PressureSensor.size() == 0){
            Log.d(TAG,"unregisterPressureSensorListener");
            unregisterSensorListener(pressureSensor);
        }
    }

    public void unregisterOrientationSensorListener(String flag){
        Log.d(TAG,"unregisterOrientationSensorListener:"+flag);
        flagArrayList_OrientationSensor.remove(flag);
        if(flagArrayList_OrientationSensor.size() == 0){
            Log.d(TAG,"unregisterOrientationSensorListener");
            unregisterSensorListener(orientationSensor);
        }
    }

    public void unregisterProximitySensorListener(String flag){
        Log.d(TAG,"unregisterProximitySensorListener:"+flag);
        flagArrayList_ProximitySensor.remove(flag);
        if(flagArrayList_ProximitySensor.size() == 0){
            Log.d(TAG,"unregisterProximitySensorListener");
            unregisterSensorListener(proximitySensor);
            // Releasing here keeps the screen from staying off after proximity events stop
            // arriving.
            if (isProximityScreenOff)
                AndroidUtil.releaseProximityScreenOffWakeLock();
            isProximityScreenOff = false;
        }
    }

    public void unregisterLightSensorListener(String flag){
        Log.d(TAG,"unregisterLightSensorListener:"+flag);
        flagArrayList_LightSensor.remove(flag);
        if(flagArrayList_LightSensor.size() == 0){
            Log.d(TAG,"unregisterLightSensorListener");
            unregisterSensorListener(lightSensor);
            // Pairs with dealNight in registerLightSensorListener and runs only when the last flag
            // is removed.
            if(Config.VersionType == Config.VERSION_zfy_ntdz) {
                NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(service).getZfyAdapter();
                ntdzZfyManager.removeLightCallBack();
            }
        }
    }

    public void unregisterAccSensorListener(String flag){
        Log.d(TAG,"unregisterAccSensorListener:"+flag);
        flagArrayList_AccSensor.remove(flag);
        if(flagArrayList_AccSensor.size() == 0){
            Log.d(TAG,"unregisterAccSensorListener");
            unregisterSensorListener(accSensor);
        }
    }

    public void unregisterMagneticSensorListener(String flag){
        Log.d(TAG,"unregisterMagneticSensorListener:"+flag);
        flagArrayList_MagneticSensor.remove(flag);
        if(flagArrayList_MagneticSensor.size() == 0){
            Log.d(TAG,"unregisterMagneticSensorListener");
            unregisterSensorListener(magneticSensor);
        }
    }

    /**
     * Static and independent of the instance: it scans the full sensor list through the given
     * context on each call and stops at the first sensor of the requested type.
     */
    public static boolean hasSensor(Context context, int sensorType){
        boolean has = false;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : sensors) {
            if(s.getType() == sensorType){
                has = true;
                break;
            }
        }
        Log.d(TAG,"hasSensor:"+has);
        return has;
    }
}
