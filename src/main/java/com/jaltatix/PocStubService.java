/*
 * Exposes push-to-talk control to bound clients through a Poc binder stub, and hands each call on
 * to the running PocService instance held in PocService.Self. Every method logs first and then
 * does nothing if that instance is null, so calls made while no service instance exists are
 * dropped without an error. The user-list calls turn the incoming List into a long array before
 * delegating. Login and logout go through the main view when one is attached, so its own handling
 * runs, and call the service directly otherwise.
 */
package com.jaltatix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltatix.aidl.Poc;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.List;

public class PocStubService extends Service {

    private final static String TAG = PocStubService.class.getSimpleName();

    /**
     * Created once for each service instance and returned from every onBind, so all bound clients
     * share this one stub.
     */
    private final Poc.Stub pocStub = new Poc.Stub() {

        @Override
        public void inviteUser(List userIdList) throws RemoteException {
            Log.i(TAG, "inviteUser");
            if (PocService.Self != null) {
                // AndroidUtil.getLongArray converts the untyped AIDL List into the long[] that the
                // service methods take; the same conversion is used by pullUser and disjoinUser.
                long ids[] = AndroidUtil.getLongArray(userIdList);
                PocService.Self.InviteTmpGroup(ids);
            }
        }

        @Override
        public void pullUser(List userIdList) throws RemoteException {
            Log.i(TAG, "pullUser");
            if (PocService.Self != null) {
                long ids[] = AndroidUtil.getLongArray(userIdList);
                PocService.Self.PullUsersToGroup(ids);
            }
        }

        @Override
        public void disjoinUser(List userIdList) throws RemoteException {
            Log.i(TAG, "disjoinUser");
            if (PocService.Self != null) {
                long ids[] = AndroidUtil.getLongArray(userIdList);
                PocService.Self.PushUsersOutGroup(ids);
            }
        }

        @Override
        public void enterGroup(long groupId) throws RemoteException {
            Log.i(TAG, "enterGroup:" + groupId);
            if (PocService.Self != null) {
                // The false second argument is passed through unchanged; how it is read is up to
                // PocService.EnterGroup.
                PocService.Self.EnterGroup(groupId, false);
            }
        }

        @Override
        public void leaveGroup() throws RemoteException {
            Log.i(TAG, "leaveGroup");
            if (PocService.Self != null) {
                PocService.Self.LeaveGroup();
            }
        }

        @Override
        public void addMonitorGroup(long groupId) throws RemoteException {
            Log.i(TAG, "addMonitorGroup:" + groupId);
            if (PocService.Self != null) {
                PocService.Self.AddMonitorGroup(groupId);
            }
        }

        @Override
        public void removeMonitorGroup(long groupId) throws RemoteException {
            Log.i(TAG, "removeMonitorGroup:" + groupId);
            if (PocService.Self != null) {
                PocService.Self.RemoveMonitorGroup(groupId);
            }
        }

        @Override
        public void logout() throws RemoteException {
            Log.i(TAG, "logout");
            if (PocService.Self != null) {
                // When a main view exists, logout goes through it with a null argument. The direct
                // LogOut call on the service only covers the case where no view is attached.
                if (PocService.Self.getMainView() != null) {
                    PocService.Self.getMainView().logout(null);
                } else {
                    PocService.Self.LogOut();
                }
            }
        }

        @Override
        public void login() throws RemoteException {
            Log.i(TAG, "login");
            if (PocService.Self != null) {
                // Mirrors logout: the view's OnLogin runs when a view exists, otherwise the
                // service's OnLogin runs with true.
                if (PocService.Self.getMainView() != null) {
                    PocService.Self.getMainView().OnLogin();
                } else {
                    PocService.Self.OnLogin(true);
                }
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return pocStub;
    }

}
