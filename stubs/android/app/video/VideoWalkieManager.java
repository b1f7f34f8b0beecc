// Stand-in for the vendor framework's "videoWalkie" body-camera system service.
package android.app.video;

public class VideoWalkieManager {
}
