package com.selvovel.glxss.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessMutexLock {
    private final Context context;
    private final File file;
    private RandomAccessFile raf;
    private FileLock lock;

    public ProcessMutexLock(Context context, String name) {
        this(context, context.getFilesDir().getAbsolutePath(), name);
    }

    public ProcessMutexLock(Context context, String dir, String name) {
        this.context = context;
        FileUtil.createDirectory(dir);
        this.file = new File(dir, name + ".lock");
    }

    public synchronized boolean tryLock() {
        if (lock != null) {
            return true;
        }
        try {
            if (raf != null) {
                raf.close();
                raf = null;
            }
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().tryLock();
            if (lock == null) {
                raf.close();
                raf = null;
                return false;
            }
            raf.setLength(0);
            raf.write(context.getPackageName().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtil.e("ProcessMutexLock", "tryLock", e);
            return false;
        }
    }

    public synchronized boolean isLock() {
        return lock != null && lock.isValid();
    }

    public String getLockAppName() {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] buf = new byte[(int) in.length()];
                in.readFully(buf);
                return new String(buf, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void unLock() {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (IOException e) {
            LogUtil.e("ProcessMutexLock", "unLock", e);
        }
        lock = null;
    }

    public synchronized void destroy() {
        unLock();
        try {
            if (raf != null) {
                raf.close();
            }
        } catch (IOException ignored) {
        }
        raf = null;
    }
}
