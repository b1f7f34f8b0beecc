/*
 * Tracks the last lifecycle state of each activity in registered applications, to answer whether
 * the SDK may shut down and whether the foreground task is covered. One lazily created instance
 * owns a single callback object and a map from activity class name to state constant.
 * applicationInit registers that callback on an Application and destroyApplication removes it. The
 * callbacks keep the map current, and isActivityOverly and isCanOnDestroySDK read it.
 */
package com.selvovel.glass3.platform.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvovel.glass3.platform.ConnectDialogActivity;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class SelvoVelApplication {
	
	private static final String logTag = SelvoVelApplication.class.getName();
	
	// package -> application
	private static HashMap<String, Application> applicationsByPackage = new HashMap<String, Application>();
	
	private static SelvoVelApplication instance;
	
	/**
	 * Creates the instance on first call and returns that same object afterwards, so every
	 * registered application feeds one shared state map.
	 */
	public static SelvoVelApplication getInstance() {
		if (instance == null) {
			instance = new SelvoVelApplication();
		}
		return instance;
	}
	
	public boolean applicationInit(Context context) {
		boolean  result = false;
		if (context == null) {
			LogUtil.e(logTag, "init application error!");
			return false;
		}
		// Only an Application context is accepted; any other context, such as an Activity, returns
		// false and registers nothing. The package map keeps one entry per package, so a repeat
		// call for the same package replaces the stored entry.
		if (context instanceof Application) {
			Application application = (Application) context.getApplicationContext();
			applicationsByPackage.put(application.getPackageName(),  application);
			application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
			result = true;
		}
		return result;
	}
	
	public void destroyApplication(Context context) {
		if (context == null) {
			LogUtil.e(logTag, "init destroyApplication error!");
			return;
		}
		if (context instanceof Application) {
			Application application = (Application) context.getApplicationContext();
			// Unregisters only packages that applicationInit recorded, so an unknown or already
			// removed application is ignored.
			if (applicationsByPackage.containsKey(application.getPackageName())) {
				applicationsByPackage.remove(application.getPackageName());
				application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			}
		}
	}
	

    /**
     * Keyed by class name, so two live instances of one activity class share a single entry and
     * the latest event wins.
     */
    private HashMap<String, Integer> activityStates = new HashMap<String, Integer>();
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_CREATED);
		}

		@Override
		public void onActivityStarted(Activity activity) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_STARTED);
		}

		@Override
		public void onActivityResumed(Activity activity) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_RESUMED);
		}
		
		@Override
		public void onActivityPaused(Activity activity) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_PAUSED);
		}
		
		@Override
		public void onActivityStopped(Activity activity) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_STOPPED);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Saving instance state is stored as ON_END, which is not ON_RESUMED, so
            // isActivityOverly counts that activity as covered.
            activityStates.put(activity.getClass().getName(), ActivityState.ON_END);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
            activityStates.put(activity.getClass().getName(), ActivityState.ON_DESTROYED);
            // The entry written just above is removed at once, so a destroyed activity leaves
            // nothing behind and no longer blocks isCanOnDestroySDK.
            if (activityStates.containsKey(activity.getClass().getName())) {
                activityStates.remove(activity.getClass().getName());
            }
        }
	};


	/**
	 * activity状态
	 */
	class ActivityState {
		public final static int ON_CREATED = 1; // 创建后的状态
		public final static int ON_STARTED = 2; // 开始后的状态
		public final static int ON_RESUMED = 3; // 恢复后的状态
		public final static int ON_PAUSED = 4; // 暂停后的状态
		public final static int ON_STOPPED = 5; // 停止后的状态
		public final static int ON_END = 6; // 结束前的状态
		public final static int ON_DESTROYED = 7; // 销毁前的状态
	}
	
    /**
     * True only when the base activity of the most recent task is tracked and its stored state is
     * not ON_RESUMED. For example, a paused base activity holds 4, which gives true. An empty task
     * list, an empty map, an untracked activity or any exception gives false.
     */
    public boolean isActivityOverly(Context context) {
        boolean overly = false;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> test = am.getRunningTasks(1);
            if (test.size() <= 0) {
                return false;
            }

            ActivityManager.RunningTaskInfo runningTaskInfo = test.get(0);
            if (runningTaskInfo == null) {
                return false;
            }

            if (activityStates.size() <= 0) {
                return false;
            }
            if (!activityStates.containsKey(runningTaskInfo.baseActivity.getClassName())) {
                return false;
            }
            if (activityStates.get(runningTaskInfo.baseActivity.getClassName()) != ActivityState.ON_RESUMED) {
                overly = true;
            }
            return overly;
        } catch (Exception e) {

        }
        return overly;
    }
	
	/**
	 * Drops the ConnectDialogActivity entry first, so that activity never prevents shutdown, then
	 * returns true only if no tracked activity remains; the removal changes the shared map.
	 */
	public boolean isCanOnDestroySDK() {
		boolean result = true;
		if (activityStates != null) {
			if (activityStates.containsKey(ConnectDialogActivity.class.getName())) {
				activityStates.remove(ConnectDialogActivity.class.getName());
			}
			if (activityStates.size() != 0) {
				result = false;
			}
		}
		return result;
	}

    public String getApplicationName(Context context) {

        // If the label is empty the package name is used; if the lookup or the String cast throws,
        // this initial value is returned.
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

            if (TextUtils.isEmpty(applicationName)) {
                applicationName = context.getPackageName();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;

    }

}
