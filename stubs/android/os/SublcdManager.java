// Stand-in for the vendor framework's sub-display ("sublcd") system service; keeps what was last drawn.
package android.os;

import android.content.Context;

public class SublcdManager {
    private boolean mRegistered;
    private String mText;
    private int[] mPicture;

    public void registerEvent(Context context) {
        mRegistered = true;
    }

    public void unregisterEvent(Context context) {
        mRegistered = false;
    }

    public void clearContentArea(Context context, boolean redraw) {
        mText = null;
        mPicture = null;
    }

    public void drawText(Context context, int left, int top, int right, int bottom, int size, String text, int color, int align, int style) {
        mText = text;
    }

    public void drawPicture(Context context, int left, int top, int width, int height, int[] pixels) {
        mPicture = pixels;
    }
}
