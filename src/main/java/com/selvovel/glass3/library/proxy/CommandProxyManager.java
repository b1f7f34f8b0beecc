/*
 * Keeps at most one initialized CommandProxy per masterId in a process-wide singleton map. Adding
 * creates and initializes a proxy and stores it only if init returns 0. Removing and
 * releaseManager destroy each proxy before dropping it, and get returns null for unknown ids.
 */
package com.selvovel.glass3.library.proxy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CommandProxyManager {

    private static final String logTag = CommandProxyManager.class.getName();
    private static CommandProxyManager instance = new CommandProxyManager();

    private ConcurrentHashMap<Integer, CommandProxy> proxies;

    private CommandProxyManager() {
        proxies = new ConcurrentHashMap<>();
    }

    public static synchronized CommandProxyManager getInstance() {
        return instance;
    }

    /**
     * 添加 CommandProxy
     */
    public void addCommandProxy(int algorithm,
                                int logLevel,
                                int rotation,
                                int lensType,
                                int alignmentCancel,
                                String assetsDir,
                                int masterId) {
        // An existing proxy for the id is kept as it is, and the new arguments are not applied.
        if (!proxies.containsKey(masterId)) {
            CommandProxy proxy = new CommandProxy();
            int ret = proxy.commandProxyInit(algorithm, logLevel, rotation, lensType, alignmentCancel, assetsDir);
            // A failed init leaves nothing stored, so getCommandProxy keeps returning null for
            // that id.
            if (ret == 0) {
                proxies.put(masterId, proxy);
            }
        }
    }


    /**
     * 删除 CommandProxy
     */
    public void removeCommandProxy(int masterId) {
        if (proxies.containsKey(masterId)) {
            proxies.get(masterId).commandProxyDestroy();
            proxies.remove(masterId);
        }
    }


    /**
     * 获取 CommandProxy
     */
    public CommandProxy getCommandProxy(int masterId) {
        if (proxies.containsKey(masterId)) {
            return proxies.get(masterId);
        }
        return null;
    }

    /**
     * 释放 Manager
     */
    public void releaseManager() {
        // Iterating the concurrent map's key view while removing entries is allowed; each proxy is
        // destroyed before its entry is removed.
        Set<Integer> collect = proxies.keySet();
        for (Integer key : collect) {
            CommandProxy imageProxy = proxies.get(key);
            if (imageProxy != null) {
                imageProxy.commandProxyDestroy();
            }
            proxies.remove(key);
        }
    }
}
