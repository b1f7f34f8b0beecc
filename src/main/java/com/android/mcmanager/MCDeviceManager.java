/*
 * Gives app code one shared handle to a bound remote service and forwards each device-control
 * request to it over Binder. init stores the application context and calls getInstance, whose
 * private constructor starts an asynchronous bindService; the IMCService proxy only appears later,
 * in onServiceConnected. Every public operation checks that proxy first, so calls made before the
 * connection completes, or after it drops, do nothing, and getters return a fallback value. A
 * disconnect clears both the proxy and the singleton, so the next getInstance call builds a new
 * manager and binds again. Remote failures are printed and swallowed rather than rethrown.
 */
package com.android.mcmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class MCDeviceManager {

    /**
     * Binding starts here but completes later, so a freshly built instance cannot serve calls yet;
     * every forwarding method sees a null proxy until onServiceConnected runs.
     */
    private MCDeviceManager() {
        bindService();
    }

    /**
     * Set once by init and never cleared; getInstance refuses to create anything while it is null,
     * because bindService needs a context.
     */
    private static Context sContext;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads; the connection callback also resets it to null on disconnect.
     */
    private static volatile MCDeviceManager sMCDeviceManager;

    /**
     * Only the first call, while sContext is unset, has any effect; later calls are ignored, even
     * with another context. Keeping the application context stops the static field from holding a
     * shorter-lived Activity or Service.
     */
    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
            getInstance();
        }
    }

    /**
     * Returns null until init has run, so callers must call init first or null-check the result.
     * After a disconnect it creates a new instance, which starts another binding.
     */
    public static MCDeviceManager getInstance() {
        if (sContext == null) {
            return null;
        }
        // The unlocked check keeps the common path lock-free; the second check inside the lock
        // stops two threads that both saw null from each creating an instance and binding twice.
        if (sMCDeviceManager == null) {
            synchronized (MCDeviceManager.class) {
                if (sMCDeviceManager == null) {
                    sMCDeviceManager = new MCDeviceManager();
                }
            }
        }
        return sMCDeviceManager;
    }

    /**
     * Null before the connection completes and after a disconnect; each forwarding method tests
     * it, and that test alone decides between a real remote call and a fallback result.
     */
    private IMCService mIMCService;

    /**
     * The framework delivers these callbacks on the application's main thread, while the public
     * methods may read mIMCService from any thread.
     */
    private ServiceConnection mMCServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the service object itself when it lives in the same process, or
            // a Binder proxy otherwise; callers use either one the same way.
            mIMCService = IMCService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMCService = null;
            // Clearing the singleton makes the next getInstance call build a new manager with its
            // own binding; callers that kept the old reference get fallbacks while its proxy stays
            // null. init cannot trigger this, because sContext is already set.
            sMCDeviceManager = null;
        }
    };

    private void bindService() {
        // The action plus setPackage make an explicit intent, which current Android requires for
        // bindService, and limit resolution to that one package.
        Intent intent = new Intent("mc.intent.action.MCService");
        intent.setPackage("com.android.mcmanager");
        // BIND_AUTO_CREATE starts the service if it is not running. The boolean result is not
        // checked, so a binding that fails reports nothing; the proxy simply stays null and every
        // call falls back.
        sContext.bindService(intent, mMCServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each forwarding method below has this shape. A null proxy turns the call into a silent
     * no-op. A RemoteException, for example when the service process dies mid-call, is printed and
     * swallowed, so the caller never learns whether the action took place.
     */
    public void setDeviceShutDown() {
        if (mIMCService != null) {
            try {
                mIMCService.setDeviceShutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceReboot() {
        if (mIMCService != null) {
            try {
                mIMCService.setDeviceReboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * apkPath and the flag go to the service as given; this side checks neither the path nor the
     * file.
     */
    public void silentInstall(String apkPath, boolean b) {
        if (mIMCService != null) {
            try {
                mIMCService.silentInstall(apkPath, b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void silentUninstall(String pkgName) {
        if (mIMCService != null) {
            try {
                mIMCService.silentUninstall(pkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Yields null when not yet connected, after a disconnect, or when the remote call fails; a
     * null returned by the service itself passes through too.
     */
    public String getDeviceSerialNo() {
        if (mIMCService != null) {
            try {
                return mIMCService.getDeviceSerialNo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The five led methods differ only in which IMCService method they call; open is passed
     * through unchanged.
     */
    public void ledgpio6Control(boolean open) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio6Control(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio7Control(boolean open) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio7Control(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio8Control(boolean open) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio8Control(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio20Control(boolean open) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio20Control(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio88Control(boolean open) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio88Control(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setADBEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setADBEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMTPEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setMTPEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFloodlightElectricity() {
        if (mIMCService != null) {
            try {
                mIMCService.setFloodlightElectricity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setInfraredElectricity() {
        if (mIMCService != null) {
            try {
                mIMCService.setInfraredElectricity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openFloodlight() {
        if (mIMCService != null) {
            try {
                mIMCService.openFloodlight();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openInfrared() {
        if (mIMCService != null) {
            try {
                mIMCService.openInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeFloodlightAndInfrared() {
        if (mIMCService != null) {
            try {
                mIMCService.closeFloodlightAndInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false also stands for unknown here, because it is returned when the proxy is missing or the
     * call fails, so a caller cannot tell a disabled setting from an unreachable service.
     */
    public boolean isIRCutEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isIRCutEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setIRCutEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setIRCutEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSystemUIPanelDragDownEnable() {
        if (mIMCService != null) {
            try {
                return mIMCService.isSystemUIPanelDragDownEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setSystemUIPanelDragDownEnable(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setSystemUIPanelDragDownEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void goToSleep() {
        if (mIMCService != null) {
            try {
                mIMCService.goToSleep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void wakeUp() {
        if (mIMCService != null) {
            try {
                mIMCService.wakeUp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyDevice() {
        if (mIMCService != null) {
            try {
                mIMCService.destroyDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fallback rule as isIRCutEnabled: false with no connection or on a failed call.
     */
    public boolean isBluetoothEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isBluetoothEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setBluetoothEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setBluetoothEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isWifiEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isWifiEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setWifiEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setWifiEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isGPSEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isGPSEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setGPSEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setGPSEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeSDToDisk() {
        if (mIMCService != null) {
            try {
                mIMCService.changeSDToDisk();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeDiskToSD() {
        if (mIMCService != null) {
            try {
                mIMCService.changeDiskToSD();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAirplaneModeOn(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setAirplaneModeOn(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAirplaneModeOn() {
        if (mIMCService != null) {
            try {
                return mIMCService.isAirplaneModeOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setCameraEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setCameraEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fallback false means not disabled, the reverse of the other getters' fallback sense, so
     * an unreachable service reads as the camera being available.
     */
    public boolean isCameraDisabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isCameraDisabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setSystemLedEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setSystemLedEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAdbOpened() {
        if (mIMCService != null) {
            try {
                return mIMCService.isAdbOpened();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isMtpEnable() {
        if (mIMCService != null) {
            try {
                return mIMCService.isMtpEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * -1 marks no connection or a failed call; otherwise the value is whatever the service
     * returns.
     */
    public long getBootTime() {
        if (mIMCService != null) {
            try {
                return mIMCService.getBootTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * time is forwarded unchanged; its unit and meaning are left to the service.
     */
    public void setTime(long time) {
        if (mIMCService != null) {
            try {
                mIMCService.setTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes an int, while setTime takes a long; the value is passed through with no range check.
     */
    public void setSleepTime(int time) {
        if (mIMCService != null) {
            try {
                mIMCService.setSleepTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 is the fallback when the service is unreachable, the same sentinel getBootTime uses.
     */
    public int getSleepTime() {
        if (mIMCService != null) {
            try {
                return mIMCService.getSleepTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
