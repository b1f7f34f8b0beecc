// Stand-in for the vendor framework's "bozhou" system service (device lights).
package android.bozhou;

import android.util.SparseArray;

public class BoZhouManager {
    private final SparseArray<int[]> mLights = new SparseArray<>();

    public void turnOffLight(int id) {
        mLights.remove(id);
    }

    public void setLightColor(int id, int color) {
        mLights.put(id, new int[]{color, 0, 0});
    }

    public void setLightFlashing(int id, int color, int onMs, int offMs) {
        mLights.put(id, new int[]{color, onMs, offMs});
    }
}
