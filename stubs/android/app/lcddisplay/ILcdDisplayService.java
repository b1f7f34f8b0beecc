// Stand-in for the vendor framework's "lcddisplay" sub-display system service.
package android.app.lcddisplay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

public interface ILcdDisplayService {
    void initDisplayMode(int mode, int rotation) throws RemoteException;

    void updateLCDDisplay() throws RemoteException;

    void setDisplayPicture(Bitmap bitmap, Rect rect) throws RemoteException;

    void setDisplayString(String text, Rect rect) throws RemoteException;
}
