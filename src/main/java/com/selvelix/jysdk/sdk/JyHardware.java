/*
 * Wraps a bound remote hardware service behind static methods for screen, power, storage, install,
 * time, USB, infrared, light-sense, IR-cut, indicator-light, key and version operations. init
 * binds the service. Once it connects, the remote interface is stored in shared static state, the
 * key callback is registered, 0 is reported to the init callback, and a death listener is linked
 * that rebinds through a handler. Every public call first checks that the remote interface is set
 * and forwards to it. It maps SDK enums to the service's enums and back, and turns a
 * RemoteException into a fallback value such as false, an empty string or null. unInit unbinds and
 * clears the shared state, which also stops later death-triggered rebinds.
 */
package com.selvelix.jysdk.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.selvelix.aidl.IJYServiceClientBinder;
import com.selvelix.aidl.IJYServiceInterface;
import com.selvelix.aidl.IKeyEventCallback;
import com.selvelix.aidl.ILightSenseCallback;
import com.selvelix.jysdk.data.ColorEffectMode;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.mode.IJColorEffectType;
import com.selvelix.mode.IJInfraredType;
import com.selvelix.mode.IJYLightState;
import com.selvelix.mode.IJYLightType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Jy硬件类
 */
public class JyHardware {
    /**
     * Log tag used for connection and binder-death messages.
     */
    private static final String TAG = "JyService";

    /**
     * Remote proxy, null until onServiceConnected and again after unInit; every wrapper tests it
     * first and returns its fallback value while it is null.
     */
    private static IJYServiceInterface ijyServiceInterface;

    /**
     * Created in init with the no-argument constructor, so it uses the Looper of the thread that
     * called init, and that thread must have one; rebinds after service death are posted here.
     */
    private static Handler mHandler;

    /**
     * Receives 0 when the service connects and 1 when it disconnects; cleared by unInit.
     */
    private static JyHardwareInitCallback callback;

    /**
     * Kept apart from the remote registration so it can be set before the service connects;
     * registerKeyEvent picks it up on each connect, and while it is null incoming key events are
     * dropped.
     */
    private static KeyEventCallback keyEventCallback;

    /**
     * Context saved from init and reused by reTryInit to rebind after the service process dies.
     */
    private static Context mContext;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private JyHardware() {
    }

    /**
     * Binds with an explicit intent and BIND_AUTO_CREATE, so the service is started if needed; the
     * connection arrives later, and until then every wrapper returns its fallback value.
     */
    public static void init(Context context, JyHardwareInitCallback jcallback) {
        callback = jcallback;
        mContext = context;
        mHandler = new Handler();
        Intent intent = new Intent("com.selvelix.jyservice.start_jingyi_service");
        intent.setClassName("com.selvelix.jyservice", "com.selvelix.jyservice.JingyiService");
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One shared connection object is used by init, reTryInit and unInit, so unbinding always
     * targets the same connection that was bound.
     */
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: jyService");
            // Assigned before registerKeyEvent runs, because that method reads this field and
            // returns early while it is null.
            ijyServiceInterface = IJYServiceInterface.Stub.asInterface(service);
            // 主动注册监听
            registerKeyEvent();
            // The key callback is registered before 0 is reported, so a listener set earlier
            // through setKeyEventCallback is live by the time the caller learns the service is up.
            if (callback != null)
                callback.callBack(0);
            try {
                // Hands the service an empty binder stub that lives in this process.
                ijyServiceInterface.registerBinder(new IJYServiceClientBinder.Stub() {
                });
                // 服务进程死亡后重新绑定
                service.linkToDeath(() -> {
                    Log.d(TAG, "binderDied: ");
                    // The death notice arrives on a binder thread; reTryInit moves the rebind onto
                    // the handler made in init.
                    reTryInit();
                }, 0);
            } catch (RemoteException e) {
                // If registerBinder throws, linkToDeath is skipped, so no death listener is
                // installed for this connection although 0 was already reported.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only reports 1; the interface field keeps the old proxy, so wrappers fall back on
            // the RemoteException its calls raise until a reconnect replaces it.
            Log.d(TAG, "onServiceDisconnected: jyService" + name.getPackageName());
            if (callback != null) {
                callback.callBack(1);
            }
        }
    };

    private static void reTryInit() {
        // After unInit both fields are null, so a late death notice does not rebind; after a plain
        // service death the old proxy is still set, which lets the rebind go ahead.
        if (mHandler == null || ijyServiceInterface == null) {
            return;
        }

        // Rebinds with the same intent and shared connection as init; a successful rebind runs
        // onServiceConnected again, which replaces the proxy and re-registers the key callback.
        mHandler.post(() -> {
            Intent intent = new Intent("com.selvelix.jyservice.start_jingyi_service");
            intent.setClassName("com.selvelix.jyservice", "com.selvelix.jyservice.JingyiService");
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        });
    }

    /**
     * Unbinds the shared connection; unbindService throws IllegalArgumentException if that
     * connection is not bound. keyEventCallback and mContext are left as they are.
     */
    public static void unInit(Context context) {
        context.unbindService(connection);
        ijyServiceInterface = null;
        callback = null;
        mHandler = null;
    }


    /**
     * 打开屏幕
     */
    public static boolean openScreen() {
        // Shape of every boolean wrapper: false means not connected, a RemoteException, or the
        // service itself answering false.
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.screenOn(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭屏幕
     */
    public static boolean closeScreen() {
        if (ijyServiceInterface != null) {
            try {
                // The same service call as openScreen, with false to turn the screen off.
                return ijyServiceInterface.screenOn(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关机
     */
    public static boolean shutDown() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.shutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取存储的路径
     */
    public static String getStoragePath() {
        if (ijyServiceInterface != null) {
            try {
                // The fallback here is an empty string, not null, both when not connected and when
                // the call fails.
                return ijyServiceInterface.getStoragePath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 格式化SD卡
     */
    public static boolean formatSD() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.formatSD();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 恢复出厂设置
     */
    public static boolean restoreFactory() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.restoreFactory();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 模拟返回按键
     */
    public static boolean keyBack() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.keyBack();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 升级系统
     *
     * @param path 固件路径
     */
    public static boolean upgrade(String path) {
        if (ijyServiceInterface != null) {
            try {
                // The firmware path is passed to the service unchanged.
                return ijyServiceInterface.upgrade(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 重启
     */
    public static boolean reboot() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.reboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 静默安装
     *
     * @param apkPath apk路径
     */
    public static boolean silentInstall(String apkPath) {
        if (ijyServiceInterface != null) {
            try {
                // The APK path is passed to the service unchanged.
                return ijyServiceInterface.silentInstall(apkPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 禁用下拉菜单
     */
    public static boolean disableDownMenu() {
        if (ijyServiceInterface != null) {
            try {
                // Passing true disables the menu; enableDownMenu below passes false to the same
                // call.
                return ijyServiceInterface.isDisableDownMenu(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 启用下拉菜单
     */
    public static boolean enableDownMenu() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.isDisableDownMenu(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 更新系统时间
     */
    public static boolean updateSysTime(Date date) {
        if (ijyServiceInterface != null) {
            try {
                // Formats with a 24-hour clock in the device's default time zone and locale; the
                // date must be non-null, since only RemoteException is caught.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return ijyServiceInterface.updateSysTime(simpleDateFormat.format(date));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;

    }


    /**
     * 时区设置
     *
     * @param id 比如 "Asia/Shanghai"
     */
    public static boolean setTimeZone(String id) {
        if (ijyServiceInterface != null) {
            try {
                // The zone id is passed as given, without checking it here.
                return ijyServiceInterface.setTimeZone(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 开启USB模式
     */
    public static boolean openUsbMode() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.setUsbMode(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭USB模式
     */
    public static boolean closeUsbMode() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.setUsbMode(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 打开红外开关
     */
    public static boolean openInfrared(InfraredMode mode) {
        if (ijyServiceInterface != null) {
            try {
                // Starts at NORMAL, so a null mode also opens infrared in NORMAL mode.
                IJInfraredType type = IJInfraredType.NORMAL;
                if (mode == InfraredMode.NORMAL) {
                    type = IJInfraredType.NORMAL;
                } else if (mode == InfraredMode.STRONG) {
                    type = IJInfraredType.STRONG;
                } else if (mode == InfraredMode.REMOTE) {
                    type = IJInfraredType.REMOTE;
                }
                return ijyServiceInterface.openInfrared(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭红外开关
     */
    public static boolean closeInfrared() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.closeInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 开始光感回调
     */
    public static boolean startLightSense(LightSenseCallback lightSenseCallback) {
        if (ijyServiceInterface != null) {
            try {
                // Each call wraps the listener in a new stub; lux values arrive on a binder thread
                // and are forwarded directly, so the listener must be non-null.
                return ijyServiceInterface.startLightSense(new ILightSenseCallback.Stub() {
                    @Override
                    public void lightSense(int lux) throws RemoteException {
                        lightSenseCallback.lightSense(lux);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 停止光感回调
     */
    public static boolean stopLightSense() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.stopLightSense();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 打开IRCUT
     */
    public static boolean openIRCUT() {
        if (ijyServiceInterface != null) {
            try {
                // Uses the same service call as closeIRCUT, with true here and false there.
                return ijyServiceInterface.openIRCUT(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭IRCUT
     */
    public static boolean closeIRCUT() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.openIRCUT(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 获取灯光类型集合
     */
    public static List<LightType> getLightType() {
        if (ijyServiceInterface != null) {
            try {
                // Service values with no matching SDK type are skipped. A null list from the
                // service gives an empty list, while null is returned only when not connected or
                // on failure.
                List<IJYLightType> ijyLightTypes = ijyServiceInterface.getLightType();
                List<LightType> lightTypes = new ArrayList<>();
                if (ijyLightTypes != null) {
                    for (IJYLightType t : ijyLightTypes) {
                        if (t == IJYLightType.RED) {
                            lightTypes.add(LightType.RED);
                        } else if (t == IJYLightType.GREEN) {
                            lightTypes.add(LightType.GREEN);
                        } else if (t == IJYLightType.BLUE) {
                            lightTypes.add(LightType.BLUE);
                        } else if (t == IJYLightType.YELLOW) {
                            lightTypes.add(LightType.YELLOW);
                        } else if (t == IJYLightType.TORCH) {
                            lightTypes.add(LightType.TORCH);
                        }
                    }
                }
                return lightTypes;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 获取灯光状态
     */
    public static LightState getLightSate(LightType lightType) {
        LightState lightState = null;
        if (ijyServiceInterface != null) {
            try {
                // Starts at RED, so a null lightType queries the red light.
                IJYLightType ijyLightType = IJYLightType.RED;
                if (lightType == LightType.RED) {
                    ijyLightType = IJYLightType.RED;
                } else if (lightType == LightType.GREEN) {
                    ijyLightType = IJYLightType.GREEN;
                } else if (lightType == LightType.BLUE) {
                    ijyLightType = IJYLightType.BLUE;
                } else if (lightType == LightType.YELLOW) {
                    ijyLightType = IJYLightType.YELLOW;
                } else if (lightType == LightType.TORCH) {
                    ijyLightType = IJYLightType.TORCH;
                }
                IJYLightState ijyLightState = ijyServiceInterface.getLightState(ijyLightType);
                // lightState stays null when not connected, on failure, or when the service
                // returns a state other than ON, FLASH or OFF.
                if (ijyLightState == IJYLightState.ON) {
                    lightState = LightState.ON;
                } else if (ijyLightState == IJYLightState.FLASH) {
                    lightState = LightState.FLASH;
                } else if (ijyLightState == IJYLightState.OFF) {
                    lightState = LightState.OFF;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return lightState;
    }


    /**
     * 设置灯光状态
     */
    public static boolean setLightState(LightType lightType, LightState lightState) {
        if (ijyServiceInterface != null) {
            try {
                // Defaults RED and ON apply when an argument is null, as in getLightSate.
                IJYLightType ijyLightType = IJYLightType.RED;
                if (lightType == LightType.RED) {
                    ijyLightType = IJYLightType.RED;
                } else if (lightType == LightType.GREEN) {
                    ijyLightType = IJYLightType.GREEN;
                } else if (lightType == LightType.BLUE) {
                    ijyLightType = IJYLightType.BLUE;
                } else if (lightType == LightType.YELLOW) {
                    ijyLightType = IJYLightType.YELLOW;
                } else if (lightType == LightType.TORCH) {
                    ijyLightType = IJYLightType.TORCH;
                }
                IJYLightState ijyLightState = IJYLightState.ON;
                if (lightState == LightState.ON) {
                    ijyLightState = IJYLightState.ON;
                } else if (lightState == LightState.FLASH) {
                    ijyLightState = IJYLightState.FLASH;
                } else if (lightState == LightState.OFF) {
                    ijyLightState = IJYLightState.OFF;
                }
                return ijyServiceInterface.setLightState(ijyLightType, ijyLightState);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 设置KeyEvent 回调
     */
    public static boolean setKeyEventCallback(KeyEventCallback eventCallback) {
        // Always returns true: when not connected, the stored listener is registered later by
        // onServiceConnected.
        keyEventCallback = eventCallback;
        registerKeyEvent();
        return true;
    }


    /**
     * 服务已连接且存活时向服务注册按键回调
     */
    private static void registerKeyEvent() {
        // Skips registration when not connected or when the remote process has died; the next
        // onServiceConnected registers again.
        if (ijyServiceInterface == null ||
                !ijyServiceInterface.asBinder().isBinderAlive()) {
            return;
        }
        try {
            // onKeyClick reads the static field at event time, so a later setKeyEventCallback
            // takes effect even without a new registration; keyCode is not passed on, only the
            // KeyEvent.
            ijyServiceInterface.setEventCallback(new IKeyEventCallback.Stub() {
                @Override
                public void onKeyClick(int keyCode, KeyEvent keyEvent) throws RemoteException {
                    if (keyEventCallback != null) {
                        keyEventCallback.eventBack(keyEvent);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置NTP时间同步服务器 例如 pool.ntp.org
     */
    public static boolean setNtpService(List<String> list) {
        if (ijyServiceInterface != null) {
            try {
                // The server list is passed unchanged; servers are given as host names.
                return ijyServiceInterface.setNtpService(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 使用NTP同步时间
     */
    public static boolean startNtpUpdateSysTime() {
        if (ijyServiceInterface != null) {
            try {
                // Only starts the sync on the service side; the result is the service's boolean.
                return ijyServiceInterface.startNtpUpdateSysTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 尝试唤醒触摸屏
     */
    public static boolean tpWake() {
        if (ijyServiceInterface != null) {
            try {
                // Returns the service's answer as is; false also covers not connected or a failed
                // call.
                return ijyServiceInterface.tpWake();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取服务版本名称
     */
    public static String getVersionName() {
        if (ijyServiceInterface != null) {
            try {
               // null means not connected, while an empty string means the remote call failed, so
               // callers can tell the two apart.
               return ijyServiceInterface.getVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    /**
     * 获取系统版本名称
     */
    public static String getSysVersionName() {
        if (ijyServiceInterface != null) {
            try {
                // Same null-versus-empty-string fallback as getVersionName.
                return ijyServiceInterface.getSysVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    /**
     * 获取序列号
     */
    public static String getSN() {
        if (ijyServiceInterface != null) {
            try {
                // Same null-versus-empty-string fallback as getVersionName.
                return ijyServiceInterface.getSN();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    /**
     * 获取IMEI号码
     */
    public static String getIMEI() {
        if (ijyServiceInterface != null) {
            try {
                // Unlike the three getters above, this returns null both when not connected and
                // when the call fails.
                return ijyServiceInterface.getImei();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置屏幕色彩效果
     */
    public static boolean setColorEffect(ColorEffectMode colorEffectMode){
        if (ijyServiceInterface != null) {
            try {
                // Only MONO is mapped; any other mode, including null, is sent as NONE.
                IJColorEffectType ijColorEffectType = IJColorEffectType.NONE;
                if (colorEffectMode == com.selvelix.jysdk.data.ColorEffectMode.MONO) {
                    ijColorEffectType = IJColorEffectType.MONO;
                }
                return ijyServiceInterface.setColorEffect(ijColorEffectType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
