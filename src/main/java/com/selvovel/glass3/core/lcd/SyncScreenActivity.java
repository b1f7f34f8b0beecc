/*
 * Short-lived activity that obtains MediaProjection consent for screen sync and passes the
 * projection to LCDService. LCDService starts it for mode 0 with the device key as an extra. After
 * consent it binds to the service without an action, so it receives the local LCDBinder, calls
 * startSyncScreen, and finishes. The projection is also held in a static weak reference that the
 * service clears when it is destroyed.
 */
package com.selvovel.glass3.core.lcd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.selvovel.glxss.common.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SyncScreenActivity extends Activity {

    private MediaProjectionManager projectionManager;
    private int serviceId;
    private LCDServiceConnection connection;

    protected static final String KEY_SERVICE_ID = "serviceId";

    private static WeakReference<MediaProjection> projectionRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to key 0.
        serviceId = getIntent().getIntExtra(KEY_SERVICE_ID, 0);

        requestCapturePermission();
    }

    /**
     * Called from LCDService.onDestroy.
     */
    public static void clear() {
        if (projectionRef != null) projectionRef.clear();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // The connection exists only after a projection was obtained, so an activity finished
        // earlier has nothing to unbind.
        if (connection != null) unbindService(connection);
    }

    @Override
    @RequiresApi(api = 21)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not check the request code; a null projection, for example when consent is denied,
        // finishes the activity.
        MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            LogUtil.e("SyncScreenActivity", "media projection is null");
            finish();
            return;
        }
        projectionRef = new WeakReference<MediaProjection>(projection);

        connection = new LCDServiceConnection(this, serviceId);
        connection.setProjection(projectionRef.get());

        // An intent with no action makes LCDService.onBind return an LCDBinder, which
        // onServiceConnected casts.
        bindService(new Intent(this, LCDService.class), connection, BIND_AUTO_CREATE);
    }

    @RequiresApi(api = 21)
    private void requestCapturePermission() {
        // The storage and audio permission request is not awaited; the screen-capture prompt is
        // launched right after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needed = new ArrayList<>();
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                needed.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                needed.add("android.permission.RECORD_AUDIO");
            }
            if (!needed.isEmpty()) {
                requestPermissions(needed.toArray(new String[0]), 102);
            }
        }

        projectionManager = (MediaProjectionManager) getApplication().getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        }
    }

    private static class LCDServiceConnection implements ServiceConnection {

        private MediaProjection projection;
        private LCDService.LCDBinder binder;
        private WeakReference<SyncScreenActivity> activityRef;
        private int serviceId;

        public LCDServiceConnection(SyncScreenActivity activity, int serviceId) {
            activityRef = new WeakReference<>(activity);
            this.serviceId = serviceId;
        }

        public void setProjection(MediaProjection projection) {
            this.projection = projection;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (LCDService.LCDBinder) service;
            // Starts the sync transfer, then finishes the activity; onDestroy then unbinds this
            // connection.
            binder.startSyncScreen(serviceId, projection);
            SyncScreenActivity activity = activityRef.get();
            activity.finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    }
}
