/*
 * Builds and posts the app's notifications on channels created once when the singleton is
 * constructed. Id 1 is the ongoing status notification: `updateNotification` derives its title
 * from online state and current group, and picks the red, green or default channel from the LED
 * arguments. Id 2 is a short-lived location success notice that a delayed handler callback
 * cancels, and id 3 is a workflow notice. Both `NotifyNotification` overloads record each posted
 * notification in a static map that `CancelNotification` and `CancelAllNotification` read. The
 * last LED colour and timing are kept in static fields, so a refresh that does not update the LED
 * reuses them.
 */
package com.jaltatix.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyNotificationManager {

	private static final String TAG = "MyNotificationManager";

	private PocService service;
	private static MyNotificationManager instance;

	/**
	 * The same string serves as both the channel id and the user-visible channel name.
	 */
	private String JALTATIX_CHANNELID = "JALTATIX_CHANNELID";
	private String JALTATIX_CHANNELNAME = "JALTATIX_CHANNELNAME";

	private String JALTATIX_CHANNELID_RED = "JALTATIX_CHANNELID_RED";
	private String JALTATIX_CHANNELNAME_RED = "JALTATIX_CHANNELNAME_RED";

	private String JALTATIX_CHANNELID_GREEN = "JALTATIX_CHANNELID_GREEN";
	private String JALTATIX_CHANNELNAME_GREEN = "JALTATIX_CHANNELNAME_GREEN";

	private String JALTATIX_CHANNELID_LOCATION = "JALTATIX_CHANNELID_LOCATION";
	private String JALTATIX_CHANNELNAME_LOCATION = "JALTATIX_CHANNELNAME_LOCATION";
	
	private String JALTATIX_CHANNELID_WORKFLOW = "JALTATIX_CHANNELID_WORKFLOW";
	private String JALTATIX_CHANNELNAME_WORKFLOW = "JALTATIX_CHANNELNAME_WORKFLOW";
	
	/**
	 * Creates all five channels, each with sound off. Red and green enable the light in that
	 * colour. The location channel is low importance, and the workflow channel is max importance
	 * and public on the lock screen. The other four pass visibility 0, which is
	 * `Notification.VISIBILITY_PRIVATE`.
	 */
	private MyNotificationManager(PocService service) {
		this.service = service;
		createNotificationChannel(service, JALTATIX_CHANNELID, JALTATIX_CHANNELNAME, false, 0,
				NotificationManager.IMPORTANCE_DEFAULT, false, 0);
		createNotificationChannel(service, JALTATIX_CHANNELID_RED, JALTATIX_CHANNELNAME_RED, true, Color.RED,
				NotificationManager.IMPORTANCE_DEFAULT, false, 0);
		createNotificationChannel(service, JALTATIX_CHANNELID_GREEN, JALTATIX_CHANNELNAME_GREEN, true, Color.GREEN,
				NotificationManager.IMPORTANCE_DEFAULT, false, 0);
		createNotificationChannel(service, JALTATIX_CHANNELID_LOCATION, JALTATIX_CHANNELNAME_LOCATION, false, 0,
				NotificationManager.IMPORTANCE_LOW, false, 0);
		createNotificationChannel(service, JALTATIX_CHANNELID_WORKFLOW, JALTATIX_CHANNELNAME_WORKFLOW, false, 0,
				NotificationManager.IMPORTANCE_MAX, false, Notification.VISIBILITY_PUBLIC);
	}

	/**
	 * Does nothing below API 26, where channels do not exist. Creating a channel whose id already
	 * exists does not reset the settings the user has changed.
	 */
	public static void createNotificationChannel(Context context, String channelID, String channelName,
			boolean colorful, int color, int importance, boolean sound, int lockscreenVisibility) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
			channel.enableLights(colorful);
			channel.setLightColor(color);
			channel.setLockscreenVisibility(lockscreenVisibility);
			// Lets notifications on every channel created here sound or show through Do Not
			// Disturb.
			channel.setBypassDnd(true);
			channel.setShowBadge(false);
			if (sound) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
				channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
			} else {
				// Passing null for both the sound and its attributes makes the channel silent.
				channel.setSound(null, null);
			}
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
		}
	}

	public static MyNotificationManager getInstance(PocService service) {
		if (instance == null) {
			instance = new MyNotificationManager(service);
		}
		return instance;
	}

	public void updateNotification(final String tips, int ledRGB, int ledOnMS, int ledOffMS) {
		updateNotification(tips, ledRGB, ledOnMS, ledOffMS,true);
	}

	/**
	 * Online requires both a running task and the `OnLine` state. When online, a temporary group
	 * takes precedence over the last entered group in the title, and a group id with no name gives
	 * the "not in group" title. A null `tips` is replaced with the "touch to open" text.
	 */
	public void updateNotification(final String tips, int ledRGB, int ledOnMS, int ledOffMS,boolean updateLed) {
		String onLineStatus = service.getString(R.string.offline);
		boolean isOnline = false;
		if (service.isTaskRun() && service.GetCurrentState() == PocService.OnLine) {
			onLineStatus = service.getString(R.string.online);
			isOnline = true;
		}
		String title = service.getString(R.string.currentStatus) + onLineStatus;
		if (isOnline) {
			String gpName = service.GetGroupNameFromAllGroup(service.getLastEnterGroupId());
			if (service.HasTmpGroup()) {
				title = service.getString(R.string.temporaryGroup);
			} else if (gpName == null) {
				title = service.getString(R.string.notInGroup);
			} else {
				title = service.getString(R.string.currentGroup) + ":" + gpName;
			}
		}
		
		String content = title;
		String text = tips;
		if (text == null) {
			text = service.getString(R.string.touchCanOpenSoftware);
		}
		Bitmap iconbitmap = BitmapFactory.decodeResource(service.getResources(), getIcon());
		// The old status notification is cancelled first, so it disappears even when the V69
		// branch below returns without reposting.
		CancelNotification(service, 1);
		String channelID = "";
		// The LED on-time chooses the channel, since colour is a channel setting from API 26. For
		// example, `ledRGB` `Color.GREEN` with `ledOnMS` 500 uses the green channel, any other
		// colour with 500 uses red, and `ledOnMS` 0 uses the plain channel.
		if (ledOnMS > 0) {
			if (ledRGB == Color.GREEN) {
				channelID = JALTATIX_CHANNELID_GREEN;
			} else {
				channelID = JALTATIX_CHANNELID_RED;
			}
		} else {
			if (!Config.isV69Device()) {
				channelID = JALTATIX_CHANNELID;
			} else {
				return;
			}
		}
		
		// the tips go into the content text, the title doubles as ticker
		NotifyNotification(service, 1, title, text, content, iconbitmap, getSmallIcon(),
				channelID, ledRGB, ledOnMS, ledOffMS, updateLed);
		Log.i("updateNotification",
				"channelId:" + channelID + ",ledARGB:" + ledRGB + ",ledOnMS:" + ledOnMS + ",ledOffMS:" + ledOffMS);
	}

	/**
	 * A plain refresh with no tips and no LED change; `updateLed` false makes `NotifyNotification`
	 * reapply the remembered LED values.
	 */
	public void updateNotification() {
		updateNotification(null, 0, 0, 0,false);
	}

	/**
	 * Returns the application's launcher icon resource id, which is also decoded as the large
	 * icon.
	 */
	public int getIcon()
	{
		return service.getApplicationInfo().icon;
	}
	/**
	 * Each listed build variant gets its own named drawable. Otherwise the app icon is kept,
	 * unless it is one of the two generic icons, which are replaced by "smalllogo".
	 */
	public int getSmallIcon() {
		int smallIconId = getIcon();
		if (Config.VersionType == Config.VERSION_409) {
			smallIconId = AndroidUtil.getDrawableResourceId("i409_small");
		}else if(Config.isToooairVersion()) {
            smallIconId = AndroidUtil.getDrawableResourceId("toooair2");
        } else if (Config.VersionType == Config.VERSION_norlano) {
			smallIconId = AndroidUtil.getDrawableResourceId("norlano_small");
		} else if (Config.VersionType == Config.VERSION_pmr) {
			smallIconId = AndroidUtil.getDrawableResourceId("pmr_small");
		} else if (Config.VersionType == Config.Version_SIYABUSA) {
			smallIconId = AndroidUtil.getDrawableResourceId("mic_icon");
		} else if (Config.VersionType == Config.VERSION_emcomptt) {
			smallIconId = AndroidUtil.getDrawableResourceId("emcom");
		} else if (Config.VersionType == Config.Version_alk_home || Config.VersionType == Config.VERSION_alk) {
			smallIconId = AndroidUtil.getDrawableResourceId("smallicon_alk");
		} else if (Config.IsRedPTTVersion()) {
			smallIconId = AndroidUtil.getDrawableResourceId("red");
		} else {
			if (smallIconId == AndroidUtil.getDrawableResourceId("normal")
					|| smallIconId == AndroidUtil.getDrawableResourceId("normal_middle")) {
				smallIconId = AndroidUtil.getDrawableResourceId("smalllogo");
			}
		}
		return smallIconId;
	}

	/**
	 * Keyed by notification id. It holds only notifications posted through this class, which is
	 * all `CancelAllNotification` can reach.
	 */
	private static HashMap<Integer, Notification> notificationMap = new HashMap<>();
	/**
	 * The LED settings from the last call with `updateLed` true. An `ledOnMS` of 0 here means no
	 * light is reapplied.
	 */
	private static int lastLedRGB,lastLedOnMS,lastLedOffMS;

	/**
	 * Posts an ongoing notification that the user cannot swipe away. It is skipped when `Config`
	 * reports no notification is needed or the build is an AAR, and nothing is posted below Jelly
	 * Bean. Any exception is logged and swallowed.
	 */
	public static void NotifyNotification(Context context, int id, String title,
			String content, String text, Bitmap iconbitmap, int smallIcon,
			String channelId,int ledRGB, int ledOnMS, int ledOffMS,boolean updateLed) {
		boolean noNeedNotifyNotification = Config.noNeedNotifyNotification();
		Log.i("NotifyNotification","noNeedNotifyNotification:"+noNeedNotifyNotification);
		if (!noNeedNotifyNotification && !Config.IsAAR) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Notification.Builder builder = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						builder = new Notification.Builder(context, channelId);
					} else {
						builder = new Notification.Builder(context);
					}
					builder.setContentTitle(title).setContentText(content).setTicker(text)
							.setWhen(System.currentTimeMillis()).setSmallIcon(smallIcon).setOngoing(true)
							.setLargeIcon(iconbitmap).setAutoCancel(false)
							.setPriority(Notification.PRIORITY_HIGH);
					Notification notify2 = builder.build();
					notify2.flags |= Notification.FLAG_SHOW_LIGHTS;
					Log.i("NotifyNotification", "updateLed:"+updateLed+",ledARGB:"+ledRGB+",ledOnMS:"+ledOnMS+",ledOffMS:"+ledOffMS);
					// Example: a call with red 500/1000 and `updateLed` true lights the LED and
					// stores those values, and a later `updateNotification()` reapplies red
					// 500/1000. A call with `ledOnMS` 0 and `updateLed` true stores 0, so later
					// refreshes show no light.
					if (updateLed) {
						if (ledOnMS > 0) {
							notify2.ledARGB = ledRGB;
							notify2.ledOnMS = ledOnMS;
							notify2.ledOffMS = ledOffMS;
							builder.setLights(ledRGB, ledOnMS, ledOffMS);
						}
						lastLedRGB = ledRGB;
						lastLedOnMS = ledOnMS;
						lastLedOffMS = ledOffMS;
					}else if(lastLedOnMS > 0) {
						notify2.ledARGB = lastLedRGB;
						notify2.ledOnMS = lastLedOnMS;
						notify2.ledOffMS = lastLedOffMS;
						builder.setLights(lastLedRGB, lastLedOnMS, lastLedOffMS);
					}
					// Tapping opens this package's launch activity. From API 23 the intent is
					// marked immutable, which API 31 and later require.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
							context.getPackageManager()
									.getLaunchIntentForPackage(context.getPackageName()),
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
					notify2.contentIntent = contentIntent;
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
							.notify(id, notify2);
					notificationMap.put(id, notify2);
					Log.i("NotifyNotification", "ledARGB:" + ledRGB + ",ledOnMS:" + ledOnMS + ",ledOffMS:" + ledOffMS);
				}
			} catch (Exception e) {
				Log.e("NotifyNotification", e.getMessage());
			}
		}
	}

	/**
	 * Posts a dismissible, low-priority notification with vibration, sound and lights off, used
	 * for the location and workflow notices. It does not check `noNeedNotifyNotification`; the
	 * only `IsAAR` checks are in its callers in this class.
	 */
	public static void NotifyNotification(Context context, int id, String title,
			String content, String text, Bitmap iconbitmap, int smallIcon,
			String channelId, boolean autoCancel) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Notification.Builder builder = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					builder = new Notification.Builder(context, channelId);
				} else {
					builder = new Notification.Builder(context);
				}
				builder.setContentTitle(title).setContentText(content).setTicker(text)
						.setWhen(System.currentTimeMillis()).setSmallIcon(smallIcon).setOngoing(false)
						.setLargeIcon(iconbitmap).setAutoCancel(autoCancel)
						.setPriority(Notification.PRIORITY_LOW).setVibrate(null).setSound(null).setLights(0, 0, 0);
				Notification notify2 = builder.build();
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
				notify2.contentIntent = contentIntent;
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(id, notify2);
				notificationMap.put(id, notify2);
				Log.i(TAG, "NotifyNotification:" + id);
			}
		} catch (Exception e) {
			Log.e("NotifyNotification", e.getMessage());
		}
	}

	/**
	 * Cancels the notification even when it is not in the map. Removing an absent key from the map
	 * is harmless.
	 */
	public static void CancelNotification(Context context, int id) {
		Log.i(TAG, "CancelNotification:" + id);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
		notificationMap.remove(id);
	}

	/**
	 * Removing through the iterator is what allows the map to be changed during the loop without a
	 * `ConcurrentModificationException`.
	 */
	public static void CancelAllNotification(Context context) {
		Iterator<Map.Entry<Integer, Notification>> chatIterator = notificationMap.entrySet().iterator();
		while (chatIterator.hasNext()) {
			Map.Entry<Integer, Notification> entry = chatIterator.next();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(entry.getKey());
			chatIterator.remove();
		}
	}

	public static Notification getNotification(int id) {
		return notificationMap.get(id);
	}

	private Runnable resetLocationSuccessNotificationCallBack;

	/**
	 * Any pending reset is removed before posting, so repeated location notices restart the timer
	 * instead of stacking callbacks. `delay` is in milliseconds.
	 */
	public void postResetLocationSuccessNotificationCallBack(int delay) {
		service.getHandler().removeCallbacks(resetLocationSuccessNotificationCallBack);
		if (resetLocationSuccessNotificationCallBack == null) {
			resetLocationSuccessNotificationCallBack = new ResetLocationSuccessNotificationCallBack();
		}
		service.getHandler().postDelayed(resetLocationSuccessNotificationCallBack, delay);
	}

	class ResetLocationSuccessNotificationCallBack implements Runnable {
		@Override
		public void run() {
			CancelNotification(service, 2);
		}
	}

	/**
	 * Posted only while the GPS provider is enabled. The reset delay, treated as seconds, is half
	 * the GPS interval with a floor of 5. For example, interval 30 gives 15 s, interval 6 gives 3
	 * raised to 5, and 0 or negative gives 5.
	 */
	public void notifyLocationNotification() {
		if (Config.IsAAR)return;
		LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}

		Log.i(TAG, "notifyLocationSuccessNotification");

		NotifyNotification(service, 2,
				service.getString(R.string.SuccessfulPositioning), null, null, null,
				AndroidUtil.getDrawableResourceId("location_success"), JALTATIX_CHANNELID_LOCATION, true);

		int delay = service.GetGpsInterval();
		if (delay > 0) {
			delay = delay / 2;
		}
		if (delay < 5) {
			delay = 5;
		}
		Log.i(TAG, "notifyLocationSuccessNotification:delay:" + delay);
		postResetLocationSuccessNotificationCallBack(delay * 1000);
	}

	/**
	 * Withdraws the location notice at once when GPS has been switched off, rather than waiting
	 * for the timed reset.
	 */
	public void updateLocationNotification() {
		LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			CancelNotification(service, 2);
		}
	}
	
	/**
	 * Cancelling id 3 first makes each call repost the notice as new on the max-importance
	 * workflow channel. It is auto-cancelled when the user taps it.
	 */
	public void notifyWorkFlowNotification() {
		if (Config.IsAAR)
			return;
		Log.i(TAG, "notifyWorkFlowNotification");
		CancelNotification(service, 3);
		NotifyNotification(service, 3,
				service.getString(R.string.Workflow), service.getString(R.string.WorkflowNotificationInfo),
				service.getString(R.string.WorkflowNotificationInfo),
				BitmapFactory.decodeResource(service.getResources(), getIcon()), getSmallIcon(),
				JALTATIX_CHANNELID_WORKFLOW, true);

	}
}
