package com.selvovel.glass3.platform;

import android.util.SparseArray;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.ParameterHolder;

class ClientManager {
    private static final ClientManager INSTANCE = new ClientManager();
    private final SparseArray<IBaseClient> clients = new SparseArray<>();

    static ClientManager getInstance() {
        return INSTANCE;
    }

    synchronized IBaseClient getBase(ParameterHolder holder) {
        IBaseClient client = clients.get(holder.type);
        if (client == null) {
            client = ClientFactory.getInstance().createClient(holder);
            if (client != null) {
                clients.put(holder.type, client);
            }
        }
        return client;
    }

    synchronized void destroy() {
        for (int i = 0; i < clients.size(); i++) {
            clients.valueAt(i).releaseAll();
        }
        clients.clear();
    }
}
