/*
 * Pushes the service's login, group and talk state to device home screens and launchers. Most
 * methods send broadcast Intents whose action and extra names are fixed per target; some write
 * system settings or call an account manager instead. Several updaters first check the device kind
 * through Config, and on other devices they do nothing. State kept between calls is the last state
 * and contact sent by setT8PocInfo, exposed by the getters, and the last text sent by
 * updateYiYunDesktop, used to skip repeats. updateTianhengDesktop saves its two lines to shared
 * preferences, and updateStandbyDisplay later rebroadcasts them.
 */
package com.jaltatix.manager;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.bozhou.mode.AccountManager;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DeskTopManager {
	
    private static final String TAG = "DeskTopManager";
	private PocService service;
	/**
	 * Lazily created single instance; the service given on the first call is kept.
	 */
	private static DeskTopManager instance;
	/**
	 * Last values passed to setT8PocInfo; they start as 0 and empty text until the first call.
	 */
	private int lastState = 0;
	private String lastContent = "";
	
	/**
	 * Null at first, so the first message is always sent.
	 */
	private String lastInfo;
    private DeskTopManager(PocService service){
        this.service = service;
    }

    public static DeskTopManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DeskTopManager(service);
        }
        return instance;
    }
	
	/**
	 * Each of the three fields falls back to a string resource when the service value is null or
	 * empty, so the receiver always gets text.
	 */
	public void updateT3Desktop(){
		String userInfo=service.getString(R.string.nowIsNotLogged);
		if(!TextUtils.isEmpty(service.GetSelfName())){
			userInfo=service.GetSelfName();
		}
		
		String grpInfo=service.getString(R.string.notInGroup);
		if(!TextUtils.isEmpty(service.GetActiveGroupName())){
			grpInfo=service.GetActiveGroupName();
		}
	
        String speakerInfo=service.getString(R.string.FreeRightOfSpeech);
        
        if(!TextUtils.isEmpty(service.getTalkInfo())){
        	speakerInfo=service.getTalkInfo();
        }
        Log.i("updateT3Desktop", "userName:"+userInfo+",groupName:"+grpInfo+",speakerInfo:"+speakerInfo);
        Intent intent = new Intent();
        intent.setAction("com.android.INTERCOM_SYSTEM");
        intent.putExtra("userInfo",userInfo);
        intent.putExtra("groups", grpInfo);
        intent.putExtra("intercomState", speakerInfo);
        service.sendBroadcast(intent);
	}
	/**
	 * Returns without broadcasting while the telephony call state is not idle.
	 */
	public void setA3Talking(int action) {
		if (!AndroidUtil.IsCallStateIDLE(service))
			return;
		Intent intent = new Intent();
		intent.setAction("com.cari.talk");
		intent.putExtra("istalking", action);
		service.sendBroadcast(intent);
	}
	
	public void T5SendGroupToDesktop(String groupName) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.GROUP_NAME");
		// Prefixing with empty text turns a null group name into the string "null" instead of a
		// null extra.
		intent.putExtra("currentGroupName", "" + groupName);
		service.sendBroadcast(intent);
	}

	public void T5SendUserToDesktop(String username) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.USER_NAME");
		intent.putExtra("userName", username);
		service.sendBroadcast(intent);
	}
	
	public void t780LogoutBroadcast(int type){
		// Uses the AndroidUtil helper with a single int extra named type.
		AndroidUtil.sendBroadcast(service, "com.mdptt.launcher_loginout", "type", type);
	}
	
	public void t780GroupBroadcast(String groupName, int changeType){
		Intent intent=new Intent("com.mdptt.launcher_changegroup");
        intent.putExtra("groupname", groupName);
        intent.putExtra("changeType", changeType);
        service.sendBroadcast(intent);
	}
	
	public void t780LoginBroadcast(String userName, String groupName){
		// Parallel arrays: userid pairs with userName, and usergroup pairs with groupName.
		AndroidUtil.sendBroadcast(service, "com.mdptt.launcher_login", new String[]{"userid", "usergroup"}, new String[]{userName, groupName});
	}

	public void setT8PocInfo(int state, String contact) {
		Intent intent = new Intent("android.intent.action.POC.contact");
		intent.putExtra("contact", contact);
		intent.putExtra("state", state);
		service.sendBroadcast(intent);
		Log.e(TAG, "setT8PocInfo,content:"+contact+",state:"+state);
		// State is recorded after the broadcast, so getLastState and getLastContent report what
		// was last sent.
		this.lastState = state;
		this.lastContent = contact;
	}
	
	public void updateTianhengDesktop(String userInfo, String grpInfo){
		boolean standbayDisplayFlag = AndroidUtil.loadSharedPreferences(service, "StandbyDisplay", Constant.getDefaultStandbyDisplay());
		// With standby display off the broadcast is skipped, but both lines are still saved for
		// updateStandbyDisplay to show later.
		if(standbayDisplayFlag){
        	Intent intent = new Intent("com.android.home.share_info");
    		intent.putExtra("account", userInfo);
    		intent.putExtra("group", grpInfo);
    		service.sendBroadcast(intent);
    		Log.e(TAG, "com.android.home.share_info,userName:"+userInfo+",groupName:"+grpInfo);
        }               
        AndroidUtil.saveSharedPreferences(service, "StandbyDisplayLine1", userInfo);
        AndroidUtil.saveSharedPreferences(service, "StandbyDisplayLine2", grpInfo);
	}

	public void updateStandbyDisplay(){
		boolean standbayDisplayFlag = AndroidUtil.loadSharedPreferences(service, "StandbyDisplay", Constant.getDefaultStandbyDisplay());
		// With the flag off the receiver gets the literal text "null" for both extras; with it on,
		// lines that were never saved arrive as real nulls.
		String userInfo = "null";
		String grpInfo = "null";
        if(standbayDisplayFlag){
        	userInfo = AndroidUtil.loadSharedPreferences(service, "StandbyDisplayLine1", (String)null);
        	grpInfo = AndroidUtil.loadSharedPreferences(service, "StandbyDisplayLine2", (String)null);        	
        }
    	Intent intent = new Intent("com.android.home.share_info");
		intent.putExtra("account", userInfo);
		intent.putExtra("group", grpInfo);
		service.sendBroadcast(intent);
		Log.e(TAG, "com.android.home.share_info,userName:"+userInfo+",groupName:"+grpInfo);
	}
	
	public void updateBozhouDesktop(String userInfo, String grpInfo) {
		// Acts only on that device family; a null userInfo selects the not-logged-in view, and
		// grpInfo is then ignored.
		if (Config.isQuanShengMaxDevice()) {
			Log.i(TAG,"updateBozhouDesktop:userName:"+userInfo+",groupName:"+grpInfo);
			if(userInfo==null){
				AccountManager.getInstance().showNoLogin();
			}else{
				AccountManager.getInstance().showLogin(userInfo, grpInfo);
			}			
		}
	}
	
	public void updateYiYunDesktop(String msg) {
		if (Config.isZfyYiYunDevice()) {
			// Skips text identical to the last one sent; msg must not be null here, or equals
			// throws.
			if (msg.equals(lastInfo)) {
				return;
			}
			Intent dataIntent = new Intent(
					"com.intent.sublcd.action.string");
			dataIntent.putExtra("data", msg);
			service.sendBroadcast(dataIntent);
			lastInfo = msg;
		}
	}
	
	public void updateCtyonDesktop(int type, String info, String phone) {
		if (Config.VersionType == Config.VERSION_Ctyon_GT) { 
			// Exceptions from the broadcast or from writing the two system settings are caught and
			// ignored, so a failure partway leaves the earlier steps done.
			try {
				AndroidUtil.sendBroadcast(service, "com.qcomm.qchat.PTT_CHANGE_ACTION", "status_index", type);
				Settings.System.putString(service.getContentResolver(), "settings_ppt_group_name", info);
				Settings.System.putString(service.getContentResolver(),
						"PhoneNum", phone);
			} catch (Exception e) {
				
			}
		}
	}
	
	public void updateTDM6Desktop(String group, String name){
		  if(Config.isTDM6Version()){
	      Intent intent = new Intent("com.tid.Tlauncher.group.user");
	      intent.putExtra("group", group);
	      intent.putExtra("user", name);
	      service.sendBroadcast(intent);
	      Log.e(TAG, "setTidDesktop,group:"+group+",user:"+name);
		  } 
	}
	
	public void updateP8700Desktop(String currentGroup, String name, String state){
        Intent intent = new Intent("com.android.INTERCOM_SYSTEM");
        // Uses the same action as updateT3Desktop, but the group and user texts are prefixed with
        // localized labels and get no default when empty.
        intent.putExtra("groups", service.getString(R.string.group)+":"+currentGroup);
        intent.putExtra("userInfo", service.getString(R.string.ThisMachine)+":"+name);
        intent.putExtra("intercomState", state);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateP8700Desktop,group:"+currentGroup+",user:"+name+"speaker:"+state);
	}
	
	public void updateNormalDesktop(String currentGroup, String name){
        // Sends the current group and talker name without any device check.
        Intent intent = new Intent("com.jaltatix.home.info");
        intent.putExtra("group", currentGroup);
        intent.putExtra("talker", name);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateNormalDesktop,group:"+currentGroup+",talker:"+name);
	}
	
	public void updateWLTDesktop(String name, String currentGroup){
		// Sends the account name and current group without any device check.
		Intent intent = new Intent("com.jaltatix.user.info");
		intent.putExtra("account", name);
		intent.putExtra("group", currentGroup);
		service.sendBroadcast(intent);
		Log.e(TAG, "setWLTDesktop,group:"+currentGroup+",user:"+name);		
	}
	
	public void updateA6LDesktop(String name, String currentGroup, String state){
        // Carries name, current group and speaker state in one broadcast without any device check.
        Intent intent = new Intent("com.android.ptt.information");
        intent.putExtra("name", name);
        intent.putExtra("currentGrpName", currentGroup);
        intent.putExtra("speakerInfo", state);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateA6LDesktop,name:"+name+",user:"+currentGroup+",speakerInfo:"+state);
	}

	/**
	 * Only setT8PocInfo changes this value and the content returned below; no other updater
	 * touches them.
	 */
	public int getLastState() {
		return lastState;
	}


	public String getLastContent() {
		return lastContent;
	}


}
