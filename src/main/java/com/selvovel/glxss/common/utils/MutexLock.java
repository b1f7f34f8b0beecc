/*
 * Named locks: all instances share one static map from name to ReentrantLock, so instances built
 * with the same name contend for the same lock. The constructor registers a lock only if none
 * exists for the name; tryLock never blocks; unLock releases only when the calling thread holds
 * the lock.
 */
package com.selvovel.glxss.common.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 带名锁,相同名字的锁互斥,不同名字的锁可执行.
 * demo:
 * <pre>
 * try {
 *      MutexLock lock = new MutexLock("test");
 *      boolean lockSucess = lock.tryLock();
 *      if(lockSucess){
 *        //获取锁成功,执行业务代码
 *      } else {
 *        //获取锁失败, 返回,或重试.
 *      }
 *  } finally {
 *    //释放锁
 *      lock.unLock();
 *  }
 * </pre>
 */
public class MutexLock {

    private String name;

    /**
     * Shared by every instance; putIfAbsent keeps the first lock created for a name.
     */
    private static final ConcurrentMap<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    public MutexLock(String name) throws IllegalArgumentException {
        if (StringUtil.isEmpty(name)) {
            throw new IllegalArgumentException("mutex name is null");
        }
        this.name = name;
        ReentrantLock lock = new ReentrantLock();
        locks.putIfAbsent(this.name, lock);
    }

    /**
     * 尝试获取锁,立即返回结果
     */
    public boolean tryLock() {
        ReentrantLock lock = locks.get(name);
        // Returns false when no lock is registered for the name, e.g. after another holder's
        // unLock removed it.
        return lock != null ? lock.tryLock() : false;
    }

    public void unLock() {
        ReentrantLock lock = locks.get(name);
        if (lock != null && lock.isHeldByCurrentThread()) {
            // Removing the entry before unlocking means a later constructor with this name
            // registers a fresh ReentrantLock.
            locks.remove(name, lock);
            lock.unlock();
        }
    }

    public boolean isLock() {
        ReentrantLock lock = locks.get(name);
        return lock != null ? lock.isLocked() : false;
    }

}
