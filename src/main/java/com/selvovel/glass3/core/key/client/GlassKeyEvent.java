/*
 * Wraps one opened key service session, named by serviceId, and turns its remote key callbacks
 * into calls on the main thread. Each local KeyEventListener is paired with one binder stub kept
 * in listenerStubs, so registering the same listener again reuses its stub and unregistering can
 * find it. The three click setters lazily register a private dispatcher as such a listener, and
 * the dispatcher routes each event type to the matching click callback. release undoes the
 * dispatcher registration, forgets all stubs, releases the session on the service and zeroes
 * serviceId, which KeyEventClient treats as a session that can no longer be reused.
 */
package com.selvovel.glass3.core.key.client;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.core.key.IKeyEventListener;
import com.selvovel.glass3.core.key.IKeyServiceAIDL;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GlassKeyEvent implements IGlassKeyEvent{

    private static final String TAG = GlassKeyEvent.class.getSimpleName();
    /**
     * Session id returned by the service's open; release resets it to 0, and KeyEventClient then
     * opens a new session instead of handing this object out again.
     */
    private int    serviceId;
    private IKeyServiceAIDL keyService;
    private ClickListeners clickListeners;
    /**
     * Maps each local listener to the binder stub given to the service; the same stub must be
     * passed to unregister so the service can match it.
     */
    private ConcurrentMap<KeyEventListener,StubHolder> listenerStubs = new ConcurrentHashMap<>();
    /**
     * True once the service has accepted the dispatcher, so the setters register it at most once;
     * a failed registration leaves it false and the next setter tries again.
     */
    private boolean registered;
    private KeyEventDispatcher dispatcher;
    /**
     * Binder callbacks arrive on binder threads; every listener call is posted through this
     * handler so it runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getServiceId() {
        return serviceId;
    }

    public GlassKeyEvent(int serviceId, IKeyServiceAIDL keyManager) {
        this.serviceId = serviceId;
        this.keyService = keyManager;
        dispatcher = new KeyEventDispatcher(this);
    }

    static class ClickListeners{
        OnGlxssClickListener clickListener;
        OnGlxssLongClickListener longClickListener;
        OnGlxssDoubleClickListener doubleClickListener;
    }

    /**
     * Built on first use; release nulls it, and the next setter or incoming event creates a fresh
     * empty set.
     */
    private ClickListeners getClickListeners(){
        if(clickListeners!=null){
            return clickListeners;
        }
        clickListeners=new ClickListeners();
        return clickListeners;
    }

    @Override
    public void setOnGlxssFnClickListener(OnGlxssClickListener listener) {
        ensureRegistered();
        getClickListeners().clickListener=listener;
    }

    @Override
    public void setOnGlxssFnLongClickListener(OnGlxssLongClickListener listener) {
        ensureRegistered();
        getClickListeners().longClickListener=listener;
    }

    @Override
    public void setOnGlxssFnDoubleClickListener(OnGlxssDoubleClickListener listener) {
        ensureRegistered();
        getClickListeners().doubleClickListener=listener;
    }

    /**
     * Returns silently if the service is missing or its binder has died, so a click listener set
     * at that moment is stored but gets no events until a later setter manages to register.
     */
    private void ensureRegistered(){
        if(keyService==null||!keyService.asBinder().isBinderAlive()){
            return;
        }
        if(dispatcher!=null&&!registered){
            registered=registerKeyEventLister(dispatcher);
        }
    }

    private class KeyEventDispatcher implements KeyEventListener{
        private GlassKeyEvent owner;

        public KeyEventDispatcher(GlassKeyEvent owner) {
            this.owner = owner;
        }

        @Override
        public void onKeyChanged(final int type, final int keyCode) {
            // Posting keeps the click callbacks on the main thread, in the order the events
            // arrived.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 2: click, 3: double click, 4: long click
                    switch (type){
                        case 2:
                            if(owner.getClickListeners().clickListener!=null) {
                                getClickListeners().clickListener.onClick(keyCode);
                            }
                            break;
                        case 3:
                            if(owner.getClickListeners().doubleClickListener!=null) {
                                getClickListeners().doubleClickListener.onDoubleClick(keyCode);
                            }
                            break;
                        case 4:
                            if(owner.getClickListeners().longClickListener!=null) {
                                getClickListeners().longClickListener.onLongClick(keyCode);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean registerKeyEventLister(final KeyEventListener listener) {
        if(keyService==null||!keyService.asBinder().isBinderAlive()){
            return false;
        }
        try {
            IKeyEventListener.Stub stub;
            // The first registration builds a stub that forwards onto the main thread; a repeat
            // call reuses the stored stub, so the service sees the same binder object again.
            if (!listenerStubs.containsKey(listener)) {
                stub=new IKeyEventListener.Stub() {

                    @Override
                    public void onKeyChanged(int type, int keyCode) throws RemoteException {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onKeyChanged(type,keyCode);
                                }
                            }
                        });
                    }
                };
                listenerStubs.put(listener,new StubHolder(stub));
            } else {
                stub=listenerStubs.get(listener).stub;
            }
            // The stub stays in listenerStubs even when the service returns false or throws.
            return keyService.registerKeyEventLister(serviceId, stub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregisterKeyEventListener(KeyEventListener listener) {
        if(keyService==null||!keyService.asBinder().isBinderAlive()){
            LogUtil.w(TAG,"unregister listener parameters is null");
            return false;
        }
        // Removing before the remote call means the listener is forgotten locally even if the
        // service call fails.
        StubHolder holder=listenerStubs.remove(listener);
        if(holder!=null){
            try {
                IKeyEventListener.Stub stub=holder.stub;
                boolean result=keyService.unregisterKeyEventListener(serviceId,stub);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void release() {
        if(registered){
            // Unregistering the dispatcher also drops its stub from listenerStubs before the map
            // is cleared below.
            unregisterKeyEventListener(dispatcher);
            clickListeners = null;
            registered = false;

        }
        if(listenerStubs!=null){
            listenerStubs.clear();
        }
        if(keyService!=null&&keyService.asBinder().isBinderAlive()){
            try {
                keyService.release(serviceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "release:", e);
            }
        }
        serviceId = 0;
    }

    private static class StubHolder{
        IKeyEventListener.Stub stub;

        private StubHolder(IKeyEventListener.Stub stub) {
            this.stub = stub;
        }
    }
}
