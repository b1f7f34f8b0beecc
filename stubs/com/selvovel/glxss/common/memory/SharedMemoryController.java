// Stand-in for the smart-glasses common library's shared-memory buffer over android.os.SharedMemory.
package com.selvovel.glxss.common.memory;

import android.content.Context;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SharedMemoryController {
    private final SharedMemoryDescriptor descriptor;
    private ByteBuffer buffer;

    public SharedMemoryController(Context context, String name, int size) {
        try {
            descriptor = new SharedMemoryDescriptor(SharedMemory.create(name, size));
            buffer = descriptor.memory.mapReadWrite();
        } catch (ErrnoException e) {
            throw new IllegalStateException(e);
        }
    }

    private SharedMemoryController(SharedMemoryDescriptor descriptor) throws ErrnoException {
        this.descriptor = descriptor;
        buffer = descriptor.memory.mapReadOnly();
    }

    public static SharedMemoryController openShareMemory(Context context, SharedMemoryDescriptor descriptor) {
        try {
            return descriptor == null ? null : new SharedMemoryController(descriptor);
        } catch (ErrnoException e) {
            return null;
        }
    }

    public SharedMemoryDescriptor getSharedMemoryDescriptor() {
        return descriptor;
    }

    public int getSharedMemoryFileLength() {
        return descriptor.memory.getSize();
    }

    public synchronized int read(byte[] dest, int srcOffset, int destOffset, int count) throws IOException {
        if (buffer == null) throw new IOException("closed");
        ByteBuffer b = buffer.duplicate();
        b.position(srcOffset);
        b.get(dest, destOffset, count);
        return count;
    }

    public synchronized void write(byte[] src, int srcOffset, int destOffset, int count) throws IOException {
        if (buffer == null) throw new IOException("closed");
        ByteBuffer b = buffer.duplicate();
        b.position(destOffset);
        b.put(src, srcOffset, count);
    }

    public synchronized void close() {
        if (buffer != null) {
            SharedMemory.unmap(buffer);
            buffer = null;
        }
    }
}
