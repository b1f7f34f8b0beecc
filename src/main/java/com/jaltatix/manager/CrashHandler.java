/*
 * Catches any uncaught exception in the process and turns it into a controlled shutdown. init
 * installs it as the default handler and keeps the previous one. For a non-null throwable it logs
 * the stack trace, ends the service's video sessions and muxers if the service is running, and
 * opens PatchDialogActivity with the trace. It then stops the service, cancels notifications and
 * exits. Because handleException returns true for any non-null throwable, the previous handler is
 * only reached for null.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PatchDialogActivity;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

/**
 * Description:异常处理，将异常信息传递至异常处理页面
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private static CrashHandler instance;

    private CrashHandler(Context context) {
        this.context = context;
        // The old handler must be read before replacing it, or it would be this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void init(Context context) {
        instance = new CrashHandler(context);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        String stackTrace = CommonUtil.getStackTrace(ex);
        Log.e(TAG, "handleException：" + stackTrace);

        if (PocService.Self != null) {
            PocService.Self.getVideoSessionManager().endAllOnlineVideoSession();

            PocService.Self.getMediaMuxerManager().stopAllMediaMuxer();
        }
        Intent patchIntent = new Intent(context, PatchDialogActivity.class);
        // NEW_TASK is needed because the context may not be an Activity.
        patchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        patchIntent.putExtra("ErrorContent", stackTrace);
        context.startActivity(patchIntent);

        context.stopService(new Intent(context, PocService.class));

        MyNotificationManager.CancelAllNotification(context);

        AndroidUtil.exit(TAG, context);
        return true;
    }

}
