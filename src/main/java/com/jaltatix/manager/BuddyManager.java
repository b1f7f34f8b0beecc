/*
 * Keeps per-user lists of blocked and muted contact ids, and tracks buddies deleted on the server
 * during this run. The lists are saved as JSON arrays in shared preferences under
 * "<userId>-BlockContactString" and "<userId>-MuteContactString". blockContact and muteContact
 * require the user to be online, test membership, and then add or remove the id. Every list access
 * goes through loadContactList, which reloads both lists only when the user id differs from the
 * cached currentUserId. needBlock and needMute check the logged-in user's lists.
 */
package com.jaltatix.manager;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class 	BuddyManager {
	private static final String TAG = BuddyManager.class.getSimpleName();
	private static BuddyManager instance;
	private PocService service;
    /**
     * Both lists stay null until loadContactList first loads a user; after that they belong to
     * currentUserId and are edited in place before saving.
     */
    private List<Long> blockContactList = null; 
	private List<Long> muteContactList = null;
	private long currentUserId;
	/**
	 * In memory only, never saved; emptied by clearHasDeleteBuddys.
	 */
	private ArrayList<Long> hasDeleteBuddys = new ArrayList<>();

	private BuddyManager(PocService service) {
		this.service = service;
	}

	public static BuddyManager getInstance(PocService service) {
		if(instance == null) {
			instance = new BuddyManager(service);
		}
		return instance;
	}

	public void deleteContact(final long buddyId){
        if(!service.isOnLine()){
            service.ShowToast(service.getString(R.string.nowIsNotLogged));
            return;
        }
        Log.i(TAG, "deleteContact:buddyId:" + buddyId);
        service.ShowToast(service.getString(R.string.PleaseWait));
        // Sends the stored credentials. A response code of 0 means success, any other code shows a
        // generic failure toast, and a transport failure shows its reason unchanged.
        AppAction.getInstance(service).deleteBuddy(service.getId(), service.getPwd(), buddyId, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG , "deleteContact:" + data);
                int result = JSONObject.parseObject(data).getInteger("code");
                if(result == 0){
					service.ShowToast(service.getString(R.string.DeleteSuccess) + "," + service.getString(R.string.NextStartup));
					// The deletion is remembered only for this run, and the group view is
					// refreshed so it can reflect it.
					addDeleteBuddyId(buddyId);
				}else{
					service.ShowToast(service.getString(R.string.operationFailed));
				}

            }

            @Override
            public void onFailure(String reason) {
				Log.i(TAG, "deleteContact:" + reason);
				service.ShowToast(reason);
            }
        });
    }

	public void blockContact(long contactId) {
    	if(!service.isOnLine()){
			service.ShowToast(service.getString(R.string.nowIsNotLogged));
			return;
		}
		long userId = service.getId();
		Log.i(TAG , "blockContact:userId:" + userId);
		Log.i(TAG , "blockContact:contactId:" + contactId);
		// Toggles: a contact already listed is removed, otherwise added; either way the list is
		// saved.
		if(isExistBlockContact(userId, contactId)){
			deleteBlockContactId(userId , contactId);
		}else{
			addBlockContactId(userId , contactId);
		}
	}

	public void muteContact(long contactId) {
		if(!service.isOnLine()){
			service.ShowToast(service.getString(R.string.nowIsNotLogged));
			return;
		}
		long userId = service.getId();
		Log.i(TAG , "muteContact:userId:" + userId);
		Log.i(TAG , "muteContact:contactId:" + contactId);
		if(isExistMuteContact(userId , contactId)){
			deleteMuteContactId(userId , contactId);
		}else{
			addMuteContactId(userId , contactId);
		}
	}

	public List<Long> getBlockContactList(long userId){
		loadContactList(userId);
		Log.i(TAG , "getBlockContactList:" + blockContactList);
		return blockContactList;
	}

	public List<Long> getMuteContactList(long userId){
		loadContactList(userId);
		Log.i(TAG , "getMuteContactList:" + muteContactList);
		return muteContactList;
	}

	/**
	 * Skips reloading when the user is unchanged, so in-memory edits survive. On a user change
	 * both lists are replaced from preferences, and the "[]" default gives empty lists.
	 */
	public void loadContactList(long userId){
		if(userId == currentUserId){
			Log.i(TAG , "loadContactList:用户未变,不用重新加载");
			return;
		}
		currentUserId = userId;
		blockContactList = JSON.parseArray(AndroidUtil.loadSharedPreferences(service, userId + "-BlockContactString", "[]"), Long.class);
		muteContactList = JSON.parseArray(AndroidUtil.loadSharedPreferences(service, userId + "-MuteContactString", "[]"), Long.class);
		Log.i(TAG , "loadContactList:用户已变，重新加载");
	}

	public void addBlockContactId(long userId, long contactId) {
		blockContactList = getBlockContactList(userId);
		// No duplicate check here; blockContact only reaches this after isExistBlockContact
		// returned false.
		blockContactList.add(contactId);
		saveBlockContactString(userId);
		Log.i(TAG , "addBlockContactId:userId:" + userId);
		Log.i(TAG , "addBlockContactId:contactId:" + contactId);
	}

	public void addMuteContactId(long userId, long contactId) {
		muteContactList = getMuteContactList(userId);
		muteContactList.add(contactId);
		saveMuteContactString(userId);
		Log.i(TAG , "addMuteContactId:userId:" + userId);
		Log.i(TAG , "addMuteContactId:contactId:" + contactId);

	}

    public void deleteBlockContactId(long userId, long contactId) {
        blockContactList = getBlockContactList(userId);
        // contactId is boxed to Long, so this calls remove(Object) and drops the first equal
        // element, not an element by index.
        blockContactList.remove(contactId);
        saveBlockContactString(userId);
		Log.i(TAG , "deleteBlockContactId:userId:" + userId);
		Log.i(TAG , "deleteBlockContactId:contactId:" + contactId);
    }

	public void deleteMuteContactId(long userId, long contactId) {
		muteContactList = getMuteContactList(userId);
		muteContactList.remove(contactId);
		saveMuteContactString(userId);
		Log.i(TAG , "deleteMuteContactId:userId:" + userId);
		Log.i(TAG , "deleteMuteContactId:contactId:" + contactId);
	}

	public void saveBlockContactString(long userId){
		// Writes that user's whole list as a JSON array, e.g. [12,34].
		String blockContactString = JSON.toJSONString(getBlockContactList(userId));
		AndroidUtil.saveSharedPreferences(service, userId + "-BlockContactString", blockContactString);
		Log.i(TAG , "saveBlockContactString:" + blockContactString);
	}

	public void saveMuteContactString(long userId){
		String muteContactString = JSON.toJSONString(getMuteContactList(userId));
		AndroidUtil.saveSharedPreferences(service, userId + "-MuteContactString", muteContactString);
		Log.i(TAG , "saveMuteContactString:" + muteContactString);
	}

	public boolean isExistBlockContact(long userId , long contactId){
		List<Long> contacts = getBlockContactList(userId);
		// Each Long is unboxed and compared by value.
		for(int i = 0; i < contacts.size(); i++){
			long id = contacts.get(i);
			if(id == contactId)
				return true;
		}
		return false;
	}

	public boolean isExistMuteContact(long userId , long contactId){
		List<Long> contacts = getMuteContactList(userId);
		for(int i = 0; i < contacts.size(); i++){
			long id = contacts.get(i);
			if(id == contactId)
				return true;
		}
		return false;
	}

	public boolean needMute(){
		// Applies only online with a temporary group; the active group id is looked up in the mute
		// list, so mute entries can be group ids.
		if(service.isOnLine() && service.HasTmpGroup()){
			long groupId = service.GetActiveGroupId();
			if(isExistMuteContact(service.getId() , groupId)){
				Log.i(TAG , "需要Mute");
				return true;
			}
		}
		return false;
	}

	public boolean needBlock(long contactId){
    	if(isExistBlockContact(service.getId() , contactId)){
    		Log.i(TAG , "需要block");
			return true;
		}
		return false;
	}

	public boolean hasDeleteBuddy(long contactId){
    	if(hasDeleteBuddys.contains(contactId)){
			return true;
		}
		return false;
	}

	public void addDeleteBuddyId(long id){
    	hasDeleteBuddys.add(id);
    	if(service.getMainView() != null){
			service.getMainView().getGroupViewManager().notifyDataSetChanged();
		}
	}

	public void clearHasDeleteBuddys(){
    	hasDeleteBuddys.clear();
	}
}
