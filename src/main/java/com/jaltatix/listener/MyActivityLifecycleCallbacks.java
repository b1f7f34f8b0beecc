/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. The first start records a time. When the count falls back to zero the app is marked as
 * in the background and the foreground run time is computed. In AAR builds with a running service,
 * the video session is also stopped then. A separate count tracks activities that were created and
 * not yet destroyed. init must be called with the Application before any callbacks arrive.
 */
package com.jaltatix.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
{
	private static MyActivityLifecycleCallbacks instance;
	private long runTime;
	private long startTime;
	private boolean isForground;
	private int foregroundActivityCount;
	private int activityCount;

	public void init(Application application)
	{
		application.registerActivityLifecycleCallbacks(this);
	}

	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static MyActivityLifecycleCallbacks getInstance()
	{
		if(instance==null)
		{
			instance = new MyActivityLifecycleCallbacks();
		}
		return instance;
	}

	public boolean isForground()
	{
		return this.isForground;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		activityCount++;
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
		// Example: A starts (0 to 1, time recorded), B starts (1 to 2), A stops (2 to 1), B stops
		// (1 to 0), and only then is the app marked as in the background.
		if(foregroundActivityCount == 0)
		{
			startTime = System.currentTimeMillis();
		}
		foregroundActivityCount++;
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		// Set on every resume but cleared only when the last activity stops, so a paused but still
		// visible activity counts as foreground.
		isForground = true;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		foregroundActivityCount--;
		if(foregroundActivityCount == 0)
		{
			isForground = false;
			runTime = System.currentTimeMillis()-startTime;
			if(Config.IsAAR&&PocService.Self!=null)
			{
				PocService.Self.getVideoSessionManager().onStop();
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		activityCount--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	public int getActivityCount()
	{
		return activityCount;
	}
}
