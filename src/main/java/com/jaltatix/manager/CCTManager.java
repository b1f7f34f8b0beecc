/*
 * Sends broadcasts about login, logout, location index and talk state, and imports account
 * settings from another package's shared preferences. Each static helper builds an Intent with a
 * fixed action and extras and sends it through the given context. In the VERSION_cct build,
 * loadData uses getData to read that package's "config" preferences and copies the values into the
 * app's own preferences.
 */
package com.jaltatix.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

@SuppressLint("NewApi")
public class CCTManager {
	private static final String TAG = CCTManager.class.getSimpleName();
	private PocService service;
	private static CCTManager instance;
	
	public static void LocationToLauncherBrocast(Context context ,String locaindex) {
		Intent intent = new Intent( "com.mdptt.launcher_locaindex" );
		intent.putExtra("locaindex", locaindex);
		context.sendBroadcast(intent);
	}
	
	public static void sendLoginBrocast(Context context ,String id  ,String groupName) {
		Intent intent = new Intent( "com.mdptt.launcher_login" );
		intent.putExtra("userid",id);
		// A null group name is sent as the not-in-group text.
		if(groupName == null){
			intent.putExtra("usergroup", context.getString(R.string.notInGroup));
		}else{
			intent.putExtra("usergroup", groupName);
		}
		context.sendBroadcast(intent);
	}
	
	public static void sendLoginoutBrocast(Context context) {
		// Sends a login broadcast carrying the logout text as both user id and group, then the
		// logout broadcast.
		CCTManager.sendLoginBrocast(context, context.getString(R.string.logout), context.getString(R.string.logout));
		Intent intent = new Intent( "com.mdptt.launcher_loginout" );
		context.sendBroadcast(intent);
	}
	
	public static void startLauncherView(Context context ,int start) {
		Intent intent = new Intent();
		intent.putExtra("start", start);
		intent.setAction("com.pttstart.flistart");
		context.sendBroadcast(intent);
	}
	
	public static void speakedLauncher(Context context , int action , String fromSpeaker, int statu) {
		Intent intent = new Intent();
		intent.putExtra("key_statu", statu);
		// Action 1 sends the send broadcast; any other value sends the accept broadcast with the
		// speaker name.
		if(action == 1){
			intent.setAction("com.mdptt.launcher_send");
		}else{
			intent.setAction("com.mdptt.launcher_accept");
			intent.putExtra("fromSpeaker", fromSpeaker);
		}
		context.sendBroadcast(intent);
	}
	
	public static void loadData(Context context) {
		if(Config.VersionType == Config.VERSION_cct) {
			String Account = getData(context, "17");
			// Null only when the other package is missing; an empty account is still copied.
			if(Account == null) {
				return;
			}
			String Password = getData(context, "18");
			String CountryIndexString = getData(context, "33");
			int CountryIndex = 0;
			if(!TextUtils.isEmpty(CountryIndexString)) {
				// A non-numeric value makes Integer.valueOf throw NumberFormatException, which is
				// not caught here.
				CountryIndex = Integer.valueOf(CountryIndexString);
			}
			AndroidUtil.saveSharedPreferences(context, "Account", Account);
			if(Config.EnableEncryptionPassword()) {
				if(!TextUtils.isEmpty(Password)) {
					// A password of exactly 40 characters is kept as is; any other non-empty one
					// is replaced by its getSha1 result first.
					if(Password.length() != 40) {
						Password = AndroidUtil.getSha1(Password);
					}
				}
			}
			AndroidUtil.saveSharedPreferences(context, "Password", Password);
			AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryIndex);
			AndroidUtil.saveSharedPreferences(context, "HasManualSetCountry", true);
		}
	}
	
	public static String getData(Context mContext, String key) {
		SharedPreferences preferences;
        String data;
        String strPackageName = "com.meidaoptt.pttlauncher";
        Context otherContext = null;
        try {
            otherContext = mContext.createPackageContext(strPackageName,Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the package is not found, which loadData treats as nothing to
            // import.
            return null;
        }
        preferences = otherContext.getSharedPreferences("config", Context.CONTEXT_IGNORE_SECURITY
                | Context.CONTEXT_INCLUDE_CODE | Context.MODE_MULTI_PROCESS);
        
        // A missing key yields an empty string, not null.
        data = preferences.getString(key, "");
        
        return data;
    }
	
	private CCTManager(PocService service) {
		this.service = service;
	}
	
	public static CCTManager getInstance(PocService service) {
		if(instance == null) {
			instance = new CCTManager(service);
		}
		return instance;
	}
}
