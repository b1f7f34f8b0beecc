/*
 * Reads service definitions from an asset properties file, binds each enabled service within the
 * app's own package and tracks which bindings are live. Each value has the form action_MODE; NEED
 * entries always count toward needBindCount, OPTIONAL ones only when
 * ReflectUtil.isPresent(action). The connected flag turns true only when the live binding count
 * equals needBindCount, and each change is broadcast as an "isServiceConnected"
 * PropertyChangeEvent to the listener given to bindServices. init must run before bindServices;
 * destroy unbinds everything and detaches that listener.
 */
package com.selvovel.glass3.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.ReflectUtil;
import com.selvovel.glxss.common.utils.StringUtil;

import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceConnectionManager {

    private static final String TAG = ServiceConnectionManager.class.getSimpleName();
    private static final ServiceConnectionManager INSTANCE = new ServiceConnectionManager();

    private Context context;

    /**
     * Volatile because isServiceConnected reads it from any thread while binder callbacks set it
     * under the monitor.
     */
    private volatile boolean connected;

    /**
     * Number of enabled entries, NEED plus present OPTIONAL; compared with connectedServices' size
     * to decide connected.
     */
    private int needBindCount;

    /**
     * Keyed by property name; getService matches a client code against the end of these keys.
     */
    private final ConcurrentHashMap<String, ServiceInfo> serviceInfos = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, ServiceBinding> connectedServices = new ConcurrentHashMap<>();

    /**
     * Holds every connection passed to bindService, even ones never connected, so destroy can
     * unbind them all.
     */
    private final ConcurrentHashMap<String, ServiceConnection> boundConnections = new ConcurrentHashMap<>();

    //监听状态改变
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private IServiceConnectListener serviceListener;

    private ServiceConnectionManager() {
    }

    public static ServiceConnectionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        loadServiceConfig();
    }

    /**
     * Clearing first keeps a repeated init from double-counting. Example: "some.action_OPTIONAL"
     * gives action "some.action" and mode OPTIONAL; a mode that is neither NEED nor OPTIONAL
     * leaves the entry disabled and uncounted. A value with no underscore throws, and the outer
     * catch ends loading with the entries read so far.
     */
    private void loadServiceConfig() {
        try {
            serviceInfos.clear();
            needBindCount = 0;
            Properties properties = new Properties();
            InputStream configStream = context.getAssets().open("service.properities");
            try {
                properties.load(configStream);
            } finally {
                configStream.close();
            }
            Enumeration<?> propertyNames = properties.propertyNames();
            while(propertyNames.hasMoreElements()){
                String propertyName = (String) propertyNames.nextElement();
                String propertyValue = properties.getProperty(propertyName);
                String action = propertyValue.split("_")[0];
                String workMode = propertyValue.split("_")[1];
                boolean isNeed = "NEED".equalsIgnoreCase(workMode);
                boolean isOptional = "OPTIONAL".equalsIgnoreCase(workMode);
                ServiceInfo serviceInfo = new ServiceInfo(isNeed,action);
                LogUtil.i(TAG, "key = " + propertyName + " action = " + action + " type = " + workMode);
                if(isNeed) {
                    needBindCount++;
                    serviceInfo.enabled = true;
                }
                if(isOptional) {
                    if(ReflectUtil.isPresent(action)) {
                        needBindCount++;
                        serviceInfo.enabled = true;
                    }else{
                        serviceInfo.enabled = false;
                    }
                }
                serviceInfos.put(propertyName, serviceInfo);
            }
        } catch (Exception e) {
            LogUtil.e(TAG,"", e);
        }
    }

    public Set<String> getServiceKey(){
        return connectedServices.keySet();
    }

    /**
     * Fires only on a real change, and before the field is updated, so a listener calling
     * isServiceConnected inside the event still sees the old value; the values arrive boxed as
     * Booleans, which the SDK casts.
     */
    private synchronized void setConnected(boolean state) {
        if (this.connected != state) {
            propertyChangeSupport.firePropertyChange("isServiceConnected", (this.connected), (state));
            this.connected = state;
        }
    }

    /**
     * 连接服务
     */
    synchronized void bindServices(IServiceConnectListener serviceConnectListener) {
        try {
            LogUtil.i(TAG, "need bind service count = " + needBindCount);
            //服务的状态监听
            this.serviceListener = serviceConnectListener;
            if(this.serviceListener != null) {
                propertyChangeSupport.addPropertyChangeListener(this.serviceListener);
            }
            for (Map.Entry<String, ServiceInfo> entry : serviceInfos.entrySet()) {
                final String key = entry.getKey();
                ServiceInfo info = entry.getValue();
                if(!info.enabled) continue;
                Intent intent = new Intent(info.action);
                intent.setPackage(context.getPackageName());
                ServiceConnection connection = new ServiceConnection() {
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        LogUtil.w(TAG, "onServiceConnected: " + className);
                        connectedServices.put(key, new ServiceBinding(service, this));
                        // Example: with needBindCount 2, the first connect leaves size 1 and
                        // connected false; the second makes it true and fires the event.
                        setConnected(needBindCount == connectedServices.size());
                    }
                    public void onServiceDisconnected(ComponentName className) {
                        LogUtil.w(TAG, "onServiceDisconnected: " + className);
                        connectedServices.remove(key);
                        // Any single disconnect drops the size below the count and fires false.
                        setConnected(needBindCount == connectedServices.size());
                    }
                };
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                boundConnections.put(key, connection);
            }
        } catch (Exception e){
            LogUtil.e(TAG, e);
            // On failure, destroy unbinds the connections registered so far and detaches the
            // listener.
            destroy();
        }
    }

    /**
     * 获取对应的服务的client对象
     */
    public IBinder getService(@IBaseClient.ClientType int binderCode) {
        // Returns the binder of the first key ending in the code's decimal digits, or null when no
        // key matches or that service is not bound.
        String key = null;
        for (String serviceKey : serviceInfos.keySet()) {
            if (serviceKey.endsWith(String.valueOf(binderCode))) {
                key = serviceKey;
                break;
            }
        }
        if(StringUtil.isNotEmpty(key) && connectedServices.containsKey(key)){
            return connectedServices.get(key).binder;
        }
        return null;
    }

    public boolean isServiceConnected() {
        if(!connected){
            LogUtil.w(TAG, "服务连接状态：" + connected);
        }
        return connected;
    }

    /**
     * Must run while GodApplicationHolder.sContext is still set, because unbinding goes through
     * that context. SelvoVelGlass3SDK.destroy calls this before clearing it.
     */
    public void destroy() {
        LogUtil.w(TAG, "-------destroy--------");
        // Firing false first lets the listener release devices and notify before bindings are
        // dropped.
        setConnected(false);
        //清理
        for(String key: boundConnections.keySet()){
            ServiceConnection serviceConnection = boundConnections.get(key);
            if(serviceConnection != null) {
                LogUtil.w(TAG, "unBinderService key:" + key + " context = " + GodApplicationHolder.sContext);
                if (GodApplicationHolder.sContext != null) {
                    GodApplicationHolder.sContext.unbindService(serviceConnection);
                }
            }
        }
        connectedServices.clear();
        boundConnections.clear();
        //remove
        propertyChangeSupport.removePropertyChangeListener(this.serviceListener);
    }

    /**
     * The action becomes the bind intent's action; enabled decides whether bindServices binds it
     * at all.
     */
    private static class ServiceInfo {
        boolean needed;
        boolean enabled;
        String action;

        ServiceInfo(boolean needed, String action) {
            this.needed = needed;
            this.action = action;
        }

    }

    /**
     * Pairs the live binder with the connection that produced it.
     */
    private static class ServiceBinding {
        IBinder binder;
        ServiceConnection connection;

        ServiceBinding(IBinder binder, ServiceConnection connection) {
            this.binder = binder;
            this.connection = connection;
        }
    }
}
