/*
 * Receives hardware key callbacks through a Binder stub and passes them to the app. PTT press and
 * release start and end talking on the MainView's service. SOS press and release post to and
 * remove from the service's SOS manager. Other key codes go to the content view, but only in GaoDa
 * builds. Each forwarded call is skipped while the service or content view is null, and a long SOS
 * press is only logged. When these methods are called from another process they run on a Binder
 * thread.
 */
package com.jaltatix.listener;

import android.app.IGotaKeyHandler;
import android.os.RemoteException;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.specialview.GaoDaE350gView;
import com.jaltatix.util.Log;

public class GotaKeyListener extends IGotaKeyHandler.Stub
{
    private static final String TAG = GotaKeyListener.class.getSimpleName();
    private MainView mainView;

    public GotaKeyListener(MainView mainView)
    {
        this.mainView=mainView;
    }

    @Override
    public void onPTTKeyDown() throws RemoteException
    {
        Log.i(TAG,"onPTTKeyDown");
        // The service can be null, so a PTT press arriving then is dropped rather than queued.
        if(mainView.getService() != null)
        {
            mainView.getService().OnStartPtt();
        }
    }

    @Override
    public void onPTTKeyUp() throws RemoteException
    {
        Log.i(TAG,"onPTTKeyUp");
        if(mainView.getService() != null)
        {
            mainView.getService().OnEndPtt();
        }
    }

    @Override
    public void onSOSKeyDown() throws RemoteException
    {
        Log.i(TAG,"onSOSKeyDown");
        // Press posts and the matching release removes, so each SOS press gives a paired post and
        // remove when the service exists for both.
        if(mainView.getService() != null)
        {
            mainView.getService().getSOSManager().post();
        }
    }

    @Override
    public void onSOSKeyUp() throws RemoteException
    {
        Log.i(TAG,"onSOSKeyUp");
        if(mainView.getService() != null)
        {
            mainView.getService().getSOSManager().remove();
        }
    }

    @Override
    public void onSOSKeyLong() throws RemoteException
    {
        Log.i(TAG,"onSOSKeyLong");
    }

    @Override
    public void onKeyDown(int keyCode) throws RemoteException
    {
        Log.i(TAG,"onKeyDown:keyCode:"+keyCode);
        // In GaoDa builds the content view is cast to GaoDaE350gView, so any other content view
        // type would throw here.
        if (Config.VersionType==Config.VERSION_GaoDa&&mainView.getContentView() != null)
        {
            GaoDaE350gView gaoDaE350gView = (GaoDaE350gView) mainView.getContentView();
            gaoDaE350gView.onKeyDown(keyCode);
        }
    }

    @Override
    public void onKeyUp(int keyCode) throws RemoteException
    {
        Log.i(TAG,"onKeyUp:keyCode:"+keyCode);
        if (Config.VersionType==Config.VERSION_GaoDa&&mainView.getContentView() != null)
        {
            GaoDaE350gView gaoDaE350gView = (GaoDaE350gView) mainView.getContentView();
            gaoDaE350gView.onKeyUp(keyCode);
        }
    }

    @Override
    public void onKeyLong(int keyCode) throws RemoteException
    {
        Log.i(TAG,"onKeyLong:keyCode:"+keyCode);
        if (Config.VersionType==Config.VERSION_GaoDa&&mainView.getContentView() != null)
        {
            GaoDaE350gView gaoDaE350gView = (GaoDaE350gView) mainView.getContentView();
            gaoDaE350gView.onKeyLong(keyCode);
        }
    }
}
