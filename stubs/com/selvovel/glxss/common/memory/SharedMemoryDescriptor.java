// Stand-in for the smart-glasses common library's parcelable shared-memory handle.
package com.selvovel.glxss.common.memory;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

public class SharedMemoryDescriptor implements Parcelable {
    final SharedMemory memory;

    SharedMemoryDescriptor(SharedMemory memory) {
        this.memory = memory;
    }

    @Override
    public int describeContents() {
        return memory.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        memory.writeToParcel(dest, flags);
    }

    public static final Creator<SharedMemoryDescriptor> CREATOR = new Creator<SharedMemoryDescriptor>() {
        @Override
        public SharedMemoryDescriptor createFromParcel(Parcel in) {
            return new SharedMemoryDescriptor(SharedMemory.CREATOR.createFromParcel(in));
        }

        @Override
        public SharedMemoryDescriptor[] newArray(int size) {
            return new SharedMemoryDescriptor[size];
        }
    };
}
