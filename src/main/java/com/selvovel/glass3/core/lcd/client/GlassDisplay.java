/*
 * Client-side handle for one LCD session, identified by the service id the LCD service returned.
 * It forwards brightness, power, backlight, info and OLED calibration calls over the AIDL binder,
 * and either turns the status codes into booleans or passes them through. Most calls first check
 * that the id is non-zero and the binder is alive, so after release() zeroes the id those calls
 * return their failure value. Screen capture goes through an inner helper that registers a binder
 * callback with the service. When the service reports mode 1 started, the callback shows a
 * caller's view in a Presentation or a wrapped fragment on the reported display, and it tears that
 * down on stop, error or release.
 */
package com.selvovel.glass3.core.lcd.client;

import android.app.Presentation;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.View;

import com.selvovel.glass3.core.lcd.ICaptureScreenCallbackAIDL;
import com.selvovel.glass3.core.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.lcd.LCDInfo;
import com.selvovel.glass3.library.lcd.OledInfo;
import com.selvovel.glxss.common.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 大眼睛电子屏实现类
 */
public class GlassDisplay implements IGlassDisplay {

    private static final String TAG = GlassDisplay.class.getSimpleName();

    /**
     * Shared with the helper. A dead remote process makes isServiceReady false rather than letting
     * the calls throw.
     */
    private ILCDServiceAIDL lcdService;

    /**
     * Id issued by the service's open() and sent with every remote call to select the session. A
     * value of 0 means not opened or already released.
     */
    private int serviceId;

    /**
     * Set to null by release(), after which the capture methods do nothing.
     */
    private DisplayViewHelper viewHelper;

    public GlassDisplay(int serviceId, ILCDServiceAIDL service, DisplayStatusListener listener) {
        this.serviceId = serviceId;
        this.lcdService = service;
        // The helper keeps its own copy of the id and binder. Zeroing serviceId in release()
        // therefore does not change the id the helper sends.
        viewHelper = new DisplayViewHelper(this.serviceId, lcdService);
    }

    public GlassDisplay(int serviceId, ILCDServiceAIDL service) {
        this.serviceId = serviceId;
        this.lcdService = service;
        viewHelper = new DisplayViewHelper(this.serviceId, lcdService);
    }

    @Override
    public int getServiceId() {
        return this.serviceId;
    }

    @Override
    public boolean setLuminance(@LumValueDef int level) {
        boolean ret = false;
        if (isServiceReady()) {
            // Maps the level constants 0 to 5 onto the raw values sent to the service, 0xa3 to
            // 0xfe (163 to 254). For example, LUM_LEVEL_2 sends 0xb9, which is 185.
            int value = 0;
            // 亮度，主要调节键值，[0,5]
            if (level == LUM_LEVEL_0) {
                value = 0xa3;
            } else if (level == LUM_LEVEL_1) {
                value = 0xb0;
            } else if (level == LUM_LEVEL_2) {
                value = 0xb9;
            } else if (level == LUM_LEVEL_3) {
                value = 0xc3;
            } else if (level == LUM_LEVEL_4) {
                value = 0xd5;
            } else if (level == LUM_LEVEL_MAX) {
                value = 0xfe;
            } else {
                // Any other level is logged and returns false without a remote call.
                LogUtil.e("value is out of range.");
                return ret;
            }
            try {
                // The service reports success as 0. Any other code, or a RemoteException, gives
                // false.
                ret = lcdService.setLuminance(serviceId, value) == 0 ? true : false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean setSwitch(boolean on) {
        boolean ret = false;
        if (isServiceReady()) {
            try {
                ret = lcdService.setSwitch(serviceId, on) == 0 ? true : false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean setBackLightAuto(boolean auto) {
        boolean ret = false;
        if (isServiceReady()) {
            try {
                ret = lcdService.setBackLightAuto(serviceId, auto) == 0 ? true : false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public LCDInfo getLCDInfo() {
        LCDInfo ret = null;
        if (isServiceReady()) {
            try {
                ret = lcdService.getLCDInfo(serviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public int setOledCalibration(int lable, int row, int line, int area, byte[] pixel) {
        int ret = -1;
        // Unlike the boolean setters, this returns the LCD_ERROR_NOT_CONNECTED code when not
        // ready. A RemoteException leaves -1; otherwise the service's own code is returned, where
        // 0 means success.
        if(!isServiceReady()) return ResultCode.LCD_ERROR_NOT_CONNECTED;

        try {
            ret = lcdService.setOledCalibration(serviceId, lable, row, line, area, pixel);
        } catch (RemoteException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public int setDeviceParaOledCalibration(int label, int row, int line, int area, byte[] pixel) {
        int ret = -1;
        if(!isServiceReady()) return ResultCode.LCD_ERROR_NOT_CONNECTED;

        try {
            ret = lcdService.setDeviceParaOledCalibration(serviceId, label, row, line, area, pixel);
        } catch (RemoteException e) {
            LogUtil.e(e.getMessage());
        }

        return ret;
    }

    @Override
    public OledInfo getDeviceParaOledCalibration() {
        OledInfo ret = null;
        // Null comes back both when the service is not ready and when the service returns nothing,
        // so a null result alone does not tell the cause.
        if(!isServiceReady()) return ret;

        try {
            ret = lcdService.getDeviceParaOledCalibration(serviceId);
            if (ret == null) {
                LogUtil.e("Get OledInfo object is null.");
            }
        } catch (RemoteException e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }

    private boolean isServiceReady() {
        // All three conditions must hold: a non-zero id (release() zeroes it), a binder reference,
        // and a live remote process.
        return serviceId != 0 && lcdService != null && lcdService.asBinder().isBinderAlive();
    }

    @Override
    public synchronized void createCaptureScreen(Context context, View view) {
        if (viewHelper != null) {
            viewHelper.startCaptureWithOverlay(context, view);
        }
    }

    @Override
    public synchronized void createCaptureScreen(Context context, Fragment fragment, FragmentManager fragmentManager) {
        if (viewHelper != null) {
            viewHelper.startCaptureWithFragment(context, fragment, fragmentManager);
        }
    }

    /**
     * 不与悬浮窗结合的截屏（显示模式 0）
     * @param context
     */
    @Override
    public synchronized void createCaptureScreen(Context context) {
        if (viewHelper != null) {
            viewHelper.startCapture(context);
        }
    }

    @Override
    public synchronized void stopCaptureScreen() {
        if (viewHelper != null) {
            viewHelper.stopCapture();
        }
    }

    @Override
    public int getCurrentDisplayMode() {
        // Checks only that the binder reference is non-null, not isServiceReady. The result is -1
        // when the remote call throws.
        int ret = -1;
        if (null != lcdService) {
            try {
                ret = lcdService.getCurrentDisplayMode(serviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 此对象被销毁时调用该方法
     */
    @Override
    public synchronized void release() {
        // The service session is released first, while the id is still valid. The helper then
        // drops any shown display content, and finally the id is zeroed so later calls fail their
        // readiness check.
        if (isServiceReady()) {
            try {
                lcdService.release(serviceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "release:", e);
            }
        }
        if (viewHelper != null) {
            viewHelper.releaseHelper();
            viewHelper = null;
        }
        serviceId = 0;
    }

    /**
     * Owns at most one capture callback at a time. Every start releases the previous callback's
     * display resources before registering a new one with the service, and stop or release clears
     * it.
     */
    private final class DisplayViewHelper {
        private CaptureScreenCallback screenCallback;
        private ILCDServiceAIDL lcdService;
        private int serviceId;

        private DisplayViewHelper(int serviceId, ILCDServiceAIDL lcdService) {
            this.serviceId = serviceId;
            this.lcdService = lcdService;
        }

        /**
         * Asks the service to stop only while the binder lives, but releases the local display
         * resources either way, so the presentation goes away even if the service has died.
         */
        private void stopCapture() {
            if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                try {
                    lcdService.stopCaptureScreen(serviceId);
                } catch (RemoteException e) {
                    LogUtil.w(TAG, e);
                }
            }
            releaseCallback();
        }

        private void releaseCallback() {
            if (screenCallback != null) {
                screenCallback.releaseDisplayResource();
                screenCallback = null;
            }
        }

        /**
         * Does not tell the service to stop; GlassDisplay.release() calls the service's release
         * separately beforehand.
         */
        public void releaseHelper() {
            releaseCallback();
            screenCallback = null;
        }

        private void startCaptureWithOverlay(Context context, View view) {
            if ((context == null) || (view == null)) {
                return;
            } else {
                // Stores the application context globally on first use, because the callback later
                // looks up the display and builds the presentation through
                // GodApplicationHolder.sContext, not through the caller's context.
                if (GodApplicationHolder.sContext == null) {
                    GodApplicationHolder.sContext = context.getApplicationContext();
                }
                if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                    startOverlayCapture(view);
                }
            }
        }

        /**
         * 此方法用于与悬浮窗结合使用
         * @param view 要显示的自定义VIEW
         */
        private void startOverlayCapture(View view) {
            // Releasing first dismisses any presentation left by an earlier start before the new
            // callback replaces it.
            releaseCallback();
            if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                try {
                    screenCallback = new CaptureScreenCallback();
                    screenCallback.setOverlayView(view);
                    // The view is attached to the callback before the service call, so it is
                    // already in place if onStarted arrives right away; mode 1 is the mode whose
                    // onStarted shows content.
                    lcdService.startCaptureScreen(serviceId,
                            1, screenCallback);
                } catch (RemoteException e) {
                    LogUtil.w(TAG, e);
                }
            }
        }

        private void startCaptureWithFragment(Context context, Fragment fragment, FragmentManager fragmentManager) {
            if ((context == null) || (fragment == null)) {
                return;
            } else {
                if (GodApplicationHolder.sContext == null) {
                    GodApplicationHolder.sContext = context.getApplicationContext();
                }
                if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                    startFragmentCapture(fragment, fragmentManager);
                }
            }
        }

        private void startFragmentCapture(Fragment fragment, FragmentManager fragmentManager) {
            releaseCallback();
            if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                try {
                    screenCallback = new CaptureScreenCallback();
                    // The fragment is wrapped before registering. The broad catch covers failures
                    // from the wrapping as well as from the remote call.
                    screenCallback.createLCDFragment(fragment, fragmentManager);
                    lcdService.startCaptureScreen(serviceId, 1, screenCallback);
                } catch (Exception e) {
                    LogUtil.w(TAG, e);
                }
            }
        }

        /**
         * 此方法用于不与悬浮窗结合使用
         * @param context 上下文
         */
        private void startCapture(Context context) {
            if (GodApplicationHolder.sContext == null) {
                GodApplicationHolder.sContext = context.getApplicationContext();
            }
            releaseCallback();
            try {
                if (lcdService != null && lcdService.asBinder().isBinderAlive()) {
                    screenCallback = new CaptureScreenCallback();
                    // Mode 0 registers a callback with no view or fragment. Its onStarted shows
                    // nothing, so only the service-side capture runs.
                    lcdService.startCaptureScreen(serviceId,
                            0, screenCallback);
                }
            } catch (RemoteException e) {
                LogUtil.w(TAG, e);
            }
        }

        /**
         * Binder callback from the LCD service. The view and manager are held weakly so the
         * callback does not keep the caller's UI alive; the LCDFragment is kept until release.
         * If they are collected before onStarted, nothing is shown.
         */
        private class CaptureScreenCallback extends ICaptureScreenCallbackAIDL.Stub {

            private WeakReference<View> mOverlayView;
            private Presentation mOverlayPresentation;
            /**
             * Chooses what onStarted shows: false shows the overlay view in a Presentation, true
             * shows the wrapped fragment.
             */
            private boolean mCreateLCDFragment = false;
            private WeakReference<GlxssPresentationFragment> mFragment;
            private GlxssPresentationFragment mLCDFragment;
            private WeakReference<FragmentManager> mFragmentManager;

            @Override
            public void onPrepare(int serviceId, int mode) throws RemoteException {
                LogUtil.i(TAG, "onPrepare serviceId = " + serviceId + " displayMode = " + mode);
            }

            @Override
            public void onStarted(int serviceId, int mode, final int displayId) throws RemoteException {
                LogUtil.i(TAG, "onStarted serviceId = " + serviceId + " displayMode = " + mode + " displayId = " + displayId);
                // Only mode 1 shows content. Mode 0 and an unknown displayId are ignored. The
                // content is built and shown on the main thread, as this runs on a binder thread.
                // The kind of content is read here, as a release before the post resets it.
                if (mode == 1) {
                    final boolean createLCDFragment = mCreateLCDFragment;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Display display = DisplayUtils.getVirtualDisplay(GodApplicationHolder.sContext, displayId);
                            if (display != null) {
                                if (!createLCDFragment) {
                                    View overlayView = mOverlayView.get();
                                    if (overlayView == null) {
                                        return;
                                    }
                                    mOverlayPresentation = DisplayUtils.createPresentation(GodApplicationHolder.sContext,
                                            overlayView, display,
                                            640, 400);
                                    // The weak reference is cleared once the presentation holds
                                    // the view. A second onStarted then finds null and returns
                                    // instead of adding the view again.
                                    mOverlayView.clear();
                                    mOverlayPresentation.show();
                                } else {
                                    // The run ends without showing anything when either weak
                                    // reference was never set or its referent has been collected.
                                    if (mFragment == null || mFragment.get() == null || mFragmentManager == null || mFragmentManager.get() == null) {
                                        return;
                                    }
                                    // Both branches pass the same 640 by 400 window size.
                                    mFragment.get().setDisplay(GodApplicationHolder.sContext, display, 640, 400);
                                    // Showing through the manager makes the DialogFragment use the
                                    // Presentation built by setDisplay as its dialog, by way of
                                    // onCreateDialog, so the fragment appears on the secondary
                                    // display.
                                    mFragment.get().show(mFragmentManager.get(), "LCDFragment");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onStopped(int serviceId, int mode, int displayId) throws RemoteException {
                LogUtil.i(TAG, "onStopped serviceId = " + serviceId + " displayMode = " + mode + " displayId = " + displayId);
                // A stop reported by the service releases everything locally, the same as a
                // client-side stopCapture.
                releaseDisplayResource();
            }

            @Override
            public void onError(int serviceId, int mode, int error) throws RemoteException {
                LogUtil.i(TAG, "onError serviceId = " + serviceId + " displayMode = " + mode + " code = " + error);
                // An error dismisses only the overlay presentation. The view and fragment
                // references stay until a stop or release.
                DisplayUtils.destroyPresentation(mOverlayPresentation);
                mOverlayPresentation = null;
            }

            public void setOverlayView(View view) {
                this.mOverlayView = new WeakReference<>(view);
            }

            public void createLCDFragment(Fragment fragment, FragmentManager fragmentManager) {
                // Only the first call wraps a fragment; later calls before a release keep that
                // first wrapper.
                if (!mCreateLCDFragment) {
                    mLCDFragment = new LCDFragment(fragment);
                    mFragment = new WeakReference<>(mLCDFragment);
                    mFragmentManager = new WeakReference<>(fragmentManager);
                    mCreateLCDFragment = true;
                }
            }

            public void releaseDisplayResource() {
                if (mOverlayView != null) {
                    mOverlayView.clear();
                }

                DisplayUtils.destroyPresentation(mOverlayPresentation);
                mOverlayPresentation = null;

                if (mFragment != null) {
                    mFragment.clear();
                }
                mLCDFragment = null;

                if (mFragmentManager != null) {
                    mFragmentManager.clear();
                }

                // Resetting the flag puts the callback back in overlay mode and lets
                // createLCDFragment wrap a new fragment.
                mCreateLCDFragment = false;
            }

            @Override
            protected void finalize() throws Throwable {
                DisplayUtils.destroyPresentation(mOverlayPresentation);
                super.finalize();
            }
        }
    }
}
