/*
 * Provides a static entry point to the SDK's managers. init stores the application context and
 * then creates the common manager. Each getter builds its manager lazily through ProxyFactory,
 * once per process, using double-checked locking on a volatile field. The data, ENS and TFTSB
 * getters first check the device mode and throw SDKException when it is not supported.
 * getApplicationContext throws until init has run.
 */
package com.dream.api.manager;

import android.content.Context;

import com.dream.api.bean.SDKLogConfig;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.CommonManager;
import com.dream.api.infc.ConfigManager;
import com.dream.api.infc.DataManager;
import com.dream.api.manager.data.DataManagerImpl;
import com.dream.api.manager.ens.EnsManager;
import com.dream.api.manager.ens.EnsManagerImpl;
import com.dream.api.manager.tftsb.TftsbManager;
import com.dream.api.manager.tftsb.TftsbManagerImpl;
import com.dream.api.utils.ClassUtil;
import com.dream.api.utils.LogUtil;
import com.dream.api.utils.PropUtil;
import com.dream.api.utils.ProxyFactory;
import com.dream.api.utils.SDKException;

public class SDKManager {
    /**
     * Holds the application context rather than the caller's context, so no Activity is kept alive
     * by this static field.
     */
    private static Context mContext;

    /**
     * Each field is volatile so that double-checked locking publishes a fully built proxy to
     * threads that skip the synchronized block.
     */
    private static volatile CommonManager mCommonManager;
    private static volatile CallManager mCallManager;
    private static volatile DataManager mDataManager;
    private static volatile ConfigManager mConfigManager;
    private static volatile TftsbManager mTftsbManager;
    private static volatile EnsManager mEnsManager;


    /**
     * Throws SDKException when init has not been called yet.
     */
    public static Context getApplicationContext() {
        if (mContext == null) {
            throw new SDKException("you must init SDK first");
        }
        return mContext;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // Runs after mContext is assigned, so any code reached from here that calls
        // getApplicationContext finds the context set.
        getCommonManager().getSideKeyManager();
        LogUtil.d("sdk init ...v4.7");
    }

    public static void logConfig(SDKLogConfig config) {
        LogUtil.save(config);
    }

    public static CallManager getCallManager() {
        if (mCallManager == null) {
            // The lock is the interface's class object. The second null check stops two threads
            // that both passed the first check from each building a proxy.
            synchronized (CallManager.class) {
                if (mCallManager == null) {
                    // The implementation is named by a class name from ClassUtil, while config,
                    // data, ENS and TFTSB pass a new instance directly.
                    mCallManager = ProxyFactory.newInstance().getProxyManager(ClassUtil.getCallManagerImplName(), CallManager.class);
                }
            }
        }
        return mCallManager;
    }

    public static ConfigManager getConfigManager() {
        if (mConfigManager == null) {
            synchronized (ConfigManager.class) {
                if (mConfigManager == null) {
                    mConfigManager = ProxyFactory.newInstance().getProxyManager(new ConfigManagerImpl(), ConfigManager.class);
                }
            }
        }
        return mConfigManager;
    }

    public static CommonManager getCommonManager() {
        if (mCommonManager == null) {
            synchronized (CommonManager.class) {
                if (mCommonManager == null) {
                    mCommonManager = ProxyFactory.newInstance().getProxyManager(ClassUtil.getCommonManagerImplName(), CommonManager.class);
                }
            }
        }
        return mCommonManager;
    }

    public static DataManager getDataManager() {
        // The mode check runs on every call, before the cached field is read. An unsupported mode
        // therefore throws each time, and nothing is cached.
        if (!ClassUtil.isNB()) {
            throw new SDKException(String.format("%s method is not support current mode %s", "getDataManager", PropUtil.getDeviceMode()));
        }
        if (mDataManager == null) {
            synchronized (DataManager.class) {
                if (mDataManager == null) {
                    mDataManager = ProxyFactory.newInstance().getProxyManager(new DataManagerImpl(), DataManager.class);
                }
            }
        }
        return mDataManager;
    }

    public static EnsManager getEnsManager() {
        // Only the three listed modes pass. Any other mode throws, with a message holding the
        // method name and the current mode.
        if (!PropUtil.isSupport("PDC680", "PDC760", "PDM680")) {
            throw new SDKException(String.format("%s method is not support current mode %s", "getEnsManager", PropUtil.getDeviceMode()));
        }
        if (mEnsManager == null) {
            synchronized (EnsManager.class) {
                if (mEnsManager == null) {
                    mEnsManager = ProxyFactory.newInstance().getProxyManager(new EnsManagerImpl(), EnsManager.class);
                }
            }
        }
        return mEnsManager;
    }


    public static TftsbManager getTftsbManager() {
        if (!PropUtil.isSupport("PTC680", "PTC760")) {
            throw new SDKException(String.format("%s method is not support current mode %s", "getTftsbManager", PropUtil.getDeviceMode()));
        }
        if (mTftsbManager == null) {
            synchronized (TftsbManager.class) {
                if (mTftsbManager == null) {
                    mTftsbManager = ProxyFactory.newInstance().getProxyManager(new TftsbManagerImpl(), TftsbManager.class);
                }
            }
        }
        return mTftsbManager;
    }
}
