/*
 * Edits one fence area, picked by the "position" extra, either as a checked list of alerted users
 * or as a list of time windows, as chosen by the "type" extra. initData loads the fence and fills
 * userList with checkBoxStatus, or timeList. initView then binds one shared adapter that switches
 * on functionType. Checkbox state lives in checkBoxStatus, keyed by userList position; the
 * select-all toggle, row clicks and saveFenceUser all read or write it. saveFenceUser writes the
 * result into FenceManager, saves, and reloads the combined list. Enterprise fences are read-only,
 * so their edit controls and checkboxes are hidden.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.entity.Fence;
import com.jaltatix.entity.FenceTime;
import com.jaltatix.entity.User;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FenceUserActivity extends BaseActivity{
	private static final String TAG = "FenceUserActivity";
	public static final int FenceFunctionType_User = 0;
	public static final int FenceFunctionType_Time = 1;
	private ArrayList<User> userList = new ArrayList<User>();
	private ArrayList<FenceTime> timeList = new ArrayList<FenceTime>();
	/**
	 * Maps each userList index to its checked state; initData creates one entry per index for
	 * non-enterprise fences only.
	 */
	private HashMap<Integer, Boolean> checkBoxStatus = new HashMap<Integer, Boolean>();
	private ListView ListView_fenceuserList;
	private ListView ListView_fencetimeList;
	private TextView TextView_fenceselectAll;
	private TextView TextView_addFenceTime;
	private TextView TextView_fenceuser;
	private MarqueeTextViewInterface TextView_onefenceuser;
	private Button Button_fenceupload;
	private CheckedChangeListener checkedChangeListener;
	private Fence currentFenceArea;
	private int fenceAreaPosition;
	private FenceUserAdapter fenceUserAdapter;
	private int functionType = FenceFunctionType_User;
	private CheckBox CheckBox_fenceuserheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fence_user);
		initData();
		initView();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {   
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();   
		    StrictMode.setThreadPolicy(policy);   
		  }  
	}

	
	private void initData() {
		// Any exception while loading is only printed, so the activity continues with whatever
		// state was set before it.
		try {
			fenceAreaPosition = getIntent().getIntExtra("position", 0);
			functionType = getIntent().getIntExtra("type",0);
			currentFenceArea = FenceManager.getInstance(this).getAllFenceAreaList().get(fenceAreaPosition);
			userList.clear();
			if(functionType ==FenceFunctionType_User) {
				if(currentFenceArea.IsEnterpriseFence()) {
					updateEnterpriseUserlist(currentFenceArea.getUser_map(),currentFenceArea.isAll_alert());
				}else {
					if(PocService.Self != null) {
						// Replaces the list object itself rather than filling the list cleared
						// above.
						userList = PocService.Self.getAllUserItemlList();
					}
					 // Status keys are filled from 0 to size-1 to match userList indexes, which
					 // isAllChecked and getView rely on.
					 for (int i = 0; i < userList.size(); i++) {
						 if(currentFenceArea.containsUser(userList.get(i).getId()+"")) {
							 checkBoxStatus.put(i, true);
		         		      Log.i(TAG, "checkBoxStatus:"+i+":true");
						 }else {
							 checkBoxStatus.put(i, false);
		         		      Log.i(TAG, "checkBoxStatus:"+i+":false");
						 }
					 }
				}
			}else if(functionType == FenceFunctionType_Time){
				 // The activity edits this returned list object in place until saveFenceUser hands
				 // it back to FenceManager.
				 timeList = currentFenceArea.getFence_time_list();
			}
			
			// One listener instance is shared by every checkbox row, and it tells rows apart only
			// by the checkbox tag.
			checkedChangeListener = new CheckedChangeListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Appends to userList, so initData clears it first. With isAll set, the service's whole user
	 * list is used. Otherwise each map key is parsed as a numeric user id and unknown ids are
	 * skipped. A non-numeric key throws and ends up in initData's catch.
	 */
	private void updateEnterpriseUserlist(Map<String, String> user_map,boolean isAll) {
		if(PocService.Self != null) {
			if(isAll) {
		 		userList = PocService.Self.getAllUserItemlList();
			}else {
			   Iterator iterator = user_map.keySet().iterator();
	           while (iterator.hasNext()) {
	        	  long  key = Long.parseLong((String) iterator.next());
	        	  User user = PocService.Self.getUser(key);
	        	  if(user != null) {
			          userList.add(user);
	        	  }
	          }
			}
		}
	}
	
	
	private void initView() {
		ListView_fenceuserList  = (ListView)findViewById(R.id.ListView_fenceuserList);
		TextView_fenceselectAll = (TextView)findViewById(R.id.TextView_fenceselectAll);
		fenceUserAdapter = new FenceUserAdapter();
		ListView_fenceuserList.setAdapter(fenceUserAdapter);
		ListView_fenceuserList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ListView_fenceuserList.setOnItemClickListener(new FenceUserListItemClickListener());

		
		ListView_fencetimeList  = (ListView)findViewById(R.id.ListView_fencetimeList);
		// Both lists share one adapter. Only the list that matches functionType is made visible,
		// and the adapter serves that type's data.
		ListView_fencetimeList.setAdapter(fenceUserAdapter);
		ListView_fencetimeList.setOnItemClickListener(new FenceUserListItemClickListener());
		TextView_addFenceTime = (TextView)findViewById(R.id.TextView_addFenceTime);
		TextView_fenceuser = (TextView)findViewById(R.id.TextView_fenceuser);
		
		Button_fenceupload	= (Button)findViewById(R.id.Button_fenceupload);
		if(functionType== FenceFunctionType_Time) {
			AndroidUtil.setViewVisibility(TextView_fenceselectAll, View.GONE);
			AndroidUtil.setViewVisibility(ListView_fenceuserList, View.GONE);
			AndroidUtil.setViewVisibility(ListView_fencetimeList,View.VISIBLE);
			AndroidUtil.setViewVisibility(TextView_fenceselectAll, View.GONE);
			AndroidUtil.setViewVisibility(TextView_addFenceTime,View.VISIBLE);
			TextView_fenceuser.setText(getString(R.string.FenceTime));
		}else {
			AndroidUtil.setViewVisibility(TextView_fenceselectAll, View.VISIBLE);
			AndroidUtil.setViewVisibility(ListView_fenceuserList, View.VISIBLE);
			AndroidUtil.setViewVisibility(ListView_fencetimeList,View.GONE);
			AndroidUtil.setViewVisibility(TextView_fenceselectAll, View.VISIBLE);
			AndroidUtil.setViewVisibility(TextView_addFenceTime,View.GONE);
			TextView_fenceuser.setText(getString(R.string.FenceUser));
		}
		
		// Runs after the type branch so that, for enterprise fences, it overrides the visibility
		// set there.
		if(currentFenceArea.IsEnterpriseFence()) {
			AndroidUtil.setViewVisibility(Button_fenceupload, View.GONE);
			AndroidUtil.setViewVisibility(TextView_fenceselectAll, View.GONE);
			AndroidUtil.setViewVisibility(TextView_addFenceTime,View.GONE);
		}
		
		TextView_fenceselectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles: if every row is checked it clears all, otherwise it checks all.
				if(isAllChecked()) {
					setAllCheck(false);
				}else {
					setAllCheck(true);
				}
			}
		});
		
		
		TextView_addFenceTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new window starts as the full day. It is opened with isAdd true so that Cancel
				// removes it again.
				FenceTime time  = new FenceTime("00:00", "23:59");
				timeList.add(time);
				editfencetime(timeList.size()-1, true);
			}
		});
	}
	
	

	/**
	 * Looks up keys 0 to size-1, so it needs the contiguous keys initData builds. An empty map, as
	 * for an enterprise fence or no users, counts as all checked.
	 */
	public boolean isAllChecked() {
		boolean allCheck = true;
		for (int i = 0; i < checkBoxStatus.size(); i++) {
			if(!checkBoxStatus.get(i)) {
				allCheck = false;
			}
		}
		Log.i(TAG, "isAllChecked:"+allCheck);
		return allCheck;
	}
	
	public void deletefencetime(View view) {
		// The row index comes from the tag that getView put on the delete button.
		int position = (Integer) view.getTag();
		timeList.remove(position);
		fenceUserAdapter.notifyDataSetChanged();
	}


	public void onFenceUserBack(View v) {
		super.onBackPressed();
	}
	
	
	public void saveFenceUser(View v) {
		// Treats the combined list as the enterprise fences followed by those in getFenceAreaList.
		// For example, position 5 with 3 enterprise fences gives index 2.
		int pos = fenceAreaPosition-FenceManager.getInstance(this).getEnterpriseFenceAreaList().size();
		if(functionType == FenceFunctionType_Time) {
				FenceManager.getInstance(this).getFenceAreaList().get(pos).setFence_time_list(timeList);
		}else {
			Map<String, String> user_map  = new HashMap<String, String>();
			// When every user is checked, user_map stays empty and all_alert is set instead of
			// listing each id.
			if(!isAllChecked()) {
				// Each key is a userList index, so the id stored is that of the user at the same
				// position.
				for (Map.Entry<Integer, Boolean> entry : checkBoxStatus.entrySet()) {
		    		int position = entry.getKey();
		    		if( entry.getValue()) {
		    			user_map.put(userList.get(position).getId()+"", userList.get(position).getId()+"");
		    		}
				}
				FenceManager.getInstance(this).getFenceAreaList().get(pos).setAll_alert(false);
			}else {
				FenceManager.getInstance(this).getFenceAreaList().get(pos).setAll_alert(true);
			}
			 Log.i(TAG, "fenceUserList"+userList.toString());
			FenceManager.getInstance(this).getFenceAreaList().get(pos).setUser_map(user_map);
		}
	    
   	    FenceManager.getInstance(this).saveFence();
   	    // Rebuilds the combined list so that later position lookups see the saved fence.
   	    FenceManager.getInstance(this).updateAllfenceAreaList();    		
   	    AndroidUtil.showToast(this, getString(R.string.SaveSuccess));
	}
	
	
	
	private class FenceUserAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(functionType == FenceFunctionType_Time) {
				return timeList.size();
			}else {
				return userList.size();
			}
		}

		@Override
		public Object getItem(int id) {
			if(functionType == FenceFunctionType_Time) {
				return timeList.get(id);
			}else {
				return userList.get(id);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View mView, ViewGroup parent) {
			if(functionType == FenceFunctionType_Time) {
				if(mView == null){
					mView = getLayoutInflater().inflate(R.layout.fence_time_item, null);
				}
				TextView TextView_fencetime =(TextView)mView.findViewById(R.id.TextView_fencetime);
				Button Button_deletetime = (Button)mView.findViewById(R.id.Button_deletetime);
				// Stores the row index for deletefencetime; recycled rows get their tag reset here
				// on each bind.
				Button_deletetime.setTag(position);
				if(currentFenceArea.IsEnterpriseFence()) {
					Button_deletetime.setVisibility(View.GONE);
				}
				TextView_fencetime.setText(timeList.get(position).getStart()+"-"+timeList.get(position).getEnd());
				mView.setTag(position);
			}else {
				if(mView == null){
					mView = getLayoutInflater().inflate(R.layout.fence_user_item, null);
					}
				// These fields are overwritten on every bind, so they only ever point at the last
				// bound row's views.
				TextView_onefenceuser = (MarqueeTextViewInterface)mView.findViewById(R.id.TextView_onefenceuser);
				CheckBox_fenceuserheck = (CheckBox)mView.findViewById(R.id.CheckBox_fenceusercheck);
				TextView_onefenceuser.setText(userList.get(position).getName());
				if(currentFenceArea.IsEnterpriseFence()) {
					CheckBox_fenceuserheck .setVisibility(View.GONE);;
				}else {
					CheckBox_fenceuserheck.setVisibility(View.VISIBLE);
					// The tag must be set before setChecked. On a recycled row, setChecked can
					// fire the shared listener, which then writes the stored value back to this
					// row's position instead of the old row's.
					CheckBox_fenceuserheck.setTag(position);
					// Unboxes the stored state; every position has an entry for non-enterprise
					// fences.
					CheckBox_fenceuserheck.setChecked(checkBoxStatus.get(position));
					CheckBox_fenceuserheck.setOnCheckedChangeListener(checkedChangeListener);
				}
				mView.setTag(userList.get(position)); 
			}
			return mView;
		}
	
	}



	class FenceUserListItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(functionType== FenceFunctionType_Time) {
				
				if(!currentFenceArea.IsEnterpriseFence()) {
					editfencetime(position,false);
				}
			}else {
				// Toggling the checkbox fires CheckedChangeListener, which updates checkBoxStatus,
				// so the click needs no bookkeeping of its own.
				CheckBox cb = (CheckBox) v.findViewById(R.id.CheckBox_fenceusercheck);
				if(cb.isChecked()) {
					cb.setChecked(false);
				}else {
					cb.setChecked(true);
				}
			}
		}
		
	}
	
	
	private  void setAllCheck(boolean ischecked) {
		Log.i(TAG, "setAllCheck:"+ischecked);
        for (Map.Entry<Integer, Boolean> entry : checkBoxStatus.entrySet()) {
            // Only existing keys are replaced, which is not a structural change to the HashMap, so
            // editing it while iterating entrySet is allowed.
            checkBoxStatus.put(entry.getKey(), ischecked);
        }
        // Redraws the rows so the visible checkboxes follow the new map values.
        fenceUserAdapter.notifyDataSetChanged();
	}
	
	
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position  = (Integer) buttonView.getTag();
			Log.i(TAG, "onCheckedChanged:"+position+":"+isChecked);
			if(isChecked) {
				checkBoxStatus.put(position, true);
			}else {
				checkBoxStatus.put(position, false);
			}
		}
		
	}

	
	public void editfencetime(final int position,final boolean isAdd) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Fence));
		LayoutInflater factoryGroup = getLayoutInflater();
		final View DialogView = factoryGroup.inflate(R.layout.dialog_editfencetime, null);
		  builder.setView(DialogView);
		  builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));
		// A null listener is set here and replaced after show. Until show, getButton returns null,
		// and the replacement lets an invalid entry keep the dialog open.
		builder.setNeutralButton(R.string.ok, null);
		
		builder.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isAdd) {
					// Removes the placeholder added by the add-time click when the user cancels a
					// new window.
					timeList.remove(position);
				}
			}
		});
		final AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog,false);
		final EditText EditText_startTimeHour = (EditText)DialogView.findViewById(R.id.EditText_startTimeHour);
		final EditText EditText_startTimeMinute = (EditText)DialogView.findViewById(R.id.EditText_startTimeMinute);
		final EditText EditText_endTimeHour = (EditText)DialogView.findViewById(R.id.EditText_endTimeHour);
		final EditText EditText_endTimeMinute = (EditText)DialogView.findViewById(R.id.EditText_endTimeMinute);
		final TextView TextView_timeIsError = (TextView)DialogView.findViewById(R.id.TextView_timeIsError);
		// Splits stored "HH:MM" text into hour and minute parts. For example, "00:00" fills both
		// fields with "00".
		String[] startTime = timeList.get(position).getStart().split(":");
		String[] endTime = timeList.get(position).getEnd().split(":");
		EditText_startTimeHour.setText(startTime[0]);
		EditText_startTimeMinute.setText(startTime[1]);
		EditText_endTimeHour.setText(endTime[0]);
		EditText_endTimeMinute.setText(endTime[1]);

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
		.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String EditText_startTimeHourStr  = EditText_startTimeHour.getText().toString();
			String EditText_startTimeMinuStr  = EditText_startTimeMinute.getText().toString();
			String EditText_endTimeHourStr =  EditText_endTimeHour.getText().toString();
			String EditText_endTimeMinuStr =  EditText_endTimeMinute.getText().toString();
			int EditText_startTimeHour;
			int EditText_startTimeMinu;
			int EditText_endTimeHour;
			int EditText_endTimeMinu;
			try {
				EditText_startTimeHour  = Integer.parseInt(EditText_startTimeHourStr);
				EditText_startTimeMinu  = Integer.parseInt(EditText_startTimeMinuStr);
				EditText_endTimeHour  = Integer.parseInt(EditText_endTimeHourStr);
				EditText_endTimeMinu  = Integer.parseInt(EditText_endTimeMinuStr);
			} catch (NumberFormatException e) {
				// empty or non-numeric field
				AndroidUtil.setViewVisibility(TextView_timeIsError, View.VISIBLE);
				return;
			}
			// Accepts hours below 24 and minutes below 60.
			if(EditText_startTimeHour< 24 && EditText_endTimeHour< 24
					&& EditText_startTimeMinu < 60 && EditText_endTimeMinu < 60) {
				AndroidUtil.setViewVisibility(TextView_timeIsError, View.GONE);
				// Stores the entered text rather than the parsed number. For example, "7" and "5"
				// are saved as "7:5", not "07:05".
				timeList.get(position).setStart(EditText_startTimeHourStr+":"+EditText_startTimeMinuStr);
				timeList.get(position).setEnd(EditText_endTimeHourStr+":"+EditText_endTimeMinuStr);
				fenceUserAdapter.notifyDataSetChanged();
				AndroidUtil.dismissDialog(alertDialog);
			}else {
				AndroidUtil.setViewVisibility(TextView_timeIsError, View.VISIBLE);
			}								
			}
		});
	}

}
