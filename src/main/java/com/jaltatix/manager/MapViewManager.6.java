package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws user and own-position markers, picks their icons and z-order, moves the camera, and holds
 * the track time range, for whichever map engine is active: Google, Mapbox or Baidu.
 */
public class MapViewManager {
	private static final String TAG;
	
	private MainView mainView;

	//0 google, 1 mapbox, 2 baidu
	private int currentMap=-1;
	private int usertype_drawable_width;
	private int usertype_drawable_height;
	private LatLng LatLng_baidu;
	private com.google.android.gms.maps.model.LatLng LatLng_google;
	private String locationTime;

	public Marker showInfoWindowMarker_baidu;
	private GoogleMap googleMap;
	private BaiduMap baiduMap;
	private MapboxMap mapboxMap;

	private BitmapDescriptor BitmapDescriptor_baidu_myPosition;
	private Marker Marker_baidu_myPosition;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_myPosition;
	private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
	private BitmapDescriptor BitmapDescriptor_baidu_car;
	private BitmapDescriptor BitmapDescriptor_baidu_car_offline;
	private BitmapDescriptor BitmapDescriptor_baidu_truck;
	private BitmapDescriptor BitmapDescriptor_baidu_truck_offline;
	private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<>();
	private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<>();
	private View View_sos;
	private View View_fell;
	
	private LatLng lastCenterLatLng;
	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();

	private TextView TextView_begin;
	private TextView TextView_end;
	private long selectedUserId;
	private boolean lastShowNameOnMap=false;
	private long lastTrackTimeDiffer;
    private long Track_startTime;
    private long Track_endTime;

	public void setMyLocationData_baidu() {
		if (LatLng_baidu != null && baiduMap != null) {
			String snippet = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n"
						   + mainView.getString(R.string.Lng)  + ":" + LatLng_baidu.longitude + "\n"
						   + mainView.getString(R.string.Lat)  + ":" + LatLng_baidu.latitude  + "\n"
						   + mainView.getString(R.string.Time) + ":" + locationTime;
			// The marker is created once and then only moved and retitled, so repeated location
			// updates do not stack markers. zIndex 0 keeps it below every value getZIndex_AMap
			// returns (1 to 8).
			if(Marker_baidu_myPosition == null) {
				MarkerOptions option = new MarkerOptions()
						.position(LatLng_baidu)
						.title(snippet)
						.zIndex(0)
						.icon(BitmapDescriptor_baidu_myPosition);
				Marker_baidu_myPosition = (Marker) baiduMap.addOverlay(option);
			}else{
				Marker_baidu_myPosition.setPosition(LatLng_baidu);
				Marker_baidu_myPosition.setTitle(snippet);
			}
			Log.i(TAG, "setMyLocationData_baidu");
		}
	}

	public void setMyLocationData_google() {
		// Unlike the Baidu version, this also needs the service, because the marker title is the
		// service id and the readable text goes in the snippet.
		if (LatLng_google != null && googleMap != null && mainView.getService() != null) {
			String snippet = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n"
						   + mainView.getString(R.string.Lng) + ":" + LatLng_google.longitude + "\n"
						   + mainView.getString(R.string.Lat) + ":" + LatLng_google.latitude + "\n"
						   + mainView.getString(R.string.Time) + ":" + locationTime;
			if (Marker_google_myPosition==null) {
				com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
						.position(LatLng_google)
						.title(mainView.getService().getId()+"")
						.snippet(snippet)
						.icon(BitmapDescriptor_google_myPosition);
				Marker_google_myPosition = googleMap.addMarker(markerOptions);
			} else {
				Marker_google_myPosition.setPosition(LatLng_google);
				Marker_google_myPosition.setSnippet(snippet);
			}
		}
	}

	/**
	 * Online means the last position is at most 300000 ms (5 minutes) old. A timestamp in the
	 * future also counts as online.
	 */
	protected boolean isOnlinePosition(long lastPositionTime) {
		//如果时间间隔超过5分钟,定义为不在线
		return System.currentTimeMillis() - lastPositionTime > 5 * 60 * 1000L
				? false
				: true;
	}
	
	public void hideBaiduInfoWindow(){
		if (baiduMap != null) {
			Log.i(TAG, "hideBaiduInfoWindow");
			baiduMap.hideInfoWindow();
			// Cleared so no marker is taken as having its info window open.
			showInfoWindowMarker_baidu=null;
		}
	}

	public com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor_google(User user){
		String userName = user.getName();
		// The user must already have an entry in lastUserPositionTime; unboxing a missing value
		// throws NullPointerException.
		long mapUserTimestamp = lastUserPositionTime.get(user.getId());
		int mapUserType = user.getUserType();
		Log.i(TAG, "MapUserType:" + mapUserType + ":" + user.getId());
		int speakerIDsSize = mainView.getService().getSpeakerIds().size();
		// Checks run in priority order, so a user who is both speaking and in SOS gets the
		// speaking icon (4). Lower states are only reached when no higher one applies.
		int item;
		// saveName is only logged; the cache key is built in the descriptor getters.
		String saveName;
		if (speakerIDsSize > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
			item=4;
			saveName = userName+"_speaking";
		}else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
			item=5;
			saveName=userName+"_sos";
		}else if (mainView.getService().getFellUserIds().contains(user.getId())) {
			item=6;
			saveName=userName+"_fell";
		}else if (user.getId()==selectedUserId) {
			item=3;
			saveName=userName+"_selected";
		}else if (user.getStatus()==3) {
			item=1;
			saveName=userName+"_thisGroup";
		}else if (user.getStatus()==2||isOnlinePosition(mapUserTimestamp)) {
			item=2;
			saveName=userName+"_otherGroup";
		}else {
			item=0;
			saveName=userName+"_offLine";
		}
		Log.i(TAG, "saveName:"+saveName);
		Log.i(TAG, "item:"+item);
		// Speaking and SOS icons always carry the name; other states carry it only when names are
		// switched on.
		if (item==5||item==4||lastShowNameOnMap) {
			return getGoogleBitmapDescriptorWithName(user, item);	
		}else {
			return getGoogleBitmapDescriptor(item, mapUserType);		
		}
	}

	public BitmapDescriptor getBitmapDescriptor_baidu(User user){
		String userName = user.getName();
		long mapUserTimestamp = lastUserPositionTime.get(user.getId());
		int mapUserType = user.getUserType();
		Log.i(TAG, "MapUserType:" + mapUserType + ":" + user.getId());
		int speakerIDsSize = mainView.getService().getSpeakerIds().size();
		int item;
		String saveName;
		if (speakerIDsSize > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
			item=4;
			saveName = userName+"_speaking";
		}else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
			item=5;
			saveName=userName+"_sos";
		}else if (mainView.getService().getFellUserIds().contains(user.getId())) {
			item=6;
			saveName=userName+"_fell";
		}else if (user.getId()==selectedUserId) {
			item=3;
			saveName=userName+"_selected";
		}else if (user.getStatus()==3) {
			item=1;
			saveName=userName+"_thisGroup";
		}else if (user.getStatus()==2||isOnlinePosition(mapUserTimestamp)) {
			item=2;
			saveName=userName+"_otherGroup";
		}else {
			item=0;
			saveName=userName+"_offLine";
		}
		// Runs after the priority chain, so in this version a status-1 user is drawn as offline
		// even while speaking or in SOS.
		if(Config.IsVersionType(601)&&user.getStatus()==1){
			item=0;
		}
		Log.i(TAG, "saveName:"+saveName);
		Log.i(TAG, "item:"+item);
		if (item==5||item==4||item==6||lastShowNameOnMap) {
			return getBaiduBitmapDescriptorWithName(user, item);	
		}else {
			return getBaiduBitmapDescriptor(item, mapUserType);		
		}
	}

	private  BitmapDescriptor getBaiduBitmapDescriptor(int item, int mapUsertype) {
		// Plain icons depend only on state and user type, so one bitmap is shared per pair, e.g.
		// item 2 with type 8 uses key "2_8".
		BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_baidu.get(item + "_" + mapUsertype);
		if (bitmapDescriptor==null) {
			int key_drawable = ArrayUtil.getMapUserTypeIcon(mapUsertype, item);
			// This version ignores the type table: type 8 gets a truck, every other type gets a
			// car, and only item 0 selects the offline variant.
			if (Config.IsVersionType(601)){
				if (mapUsertype==8){
					key_drawable=(item==0)?AndroidUtil.getDrawableResourceId("truck_map_offline"):AndroidUtil.getDrawableResourceId("truck_map_blue");
				}else{
					key_drawable=(item==0)?AndroidUtil.getDrawableResourceId("car_offline"):AndroidUtil.getDrawableResourceId("car_red");
				}
			}
			Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), key_drawable);
			// Plain icons are scaled to the configured size; named icons keep the rendered view
			// size.
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(bitmap, usertype_drawable_width, usertype_drawable_height));
			HashMap_bitmapDescriptor_baidu.put(item + "_" + mapUsertype, bitmapDescriptor);
		}
		return bitmapDescriptor;
	}
	
	private  BitmapDescriptor getBaiduBitmapDescriptorWithName(User user, int item) {
		// Named icons are cached per state, type and name, because the name is drawn into the
		// bitmap.
		BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_baidu.get(item + "_" + user.getUserType() + "_" +user.getName());
		// In this version the cache lookup is replaced by the preloaded car and truck descriptors.
		// The view is rendered only if those are null.
		if(Config.IsVersionType(601)){
			if (user.getUserType()==8){
				bitmapDescriptor=(item==0)?BitmapDescriptor_baidu_truck_offline:BitmapDescriptor_baidu_truck;
			}else {
				bitmapDescriptor=(item==0)?BitmapDescriptor_baidu_car_offline:BitmapDescriptor_baidu_car;
			}
		}
		Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
		if (bitmapDescriptor==null) {
			View customView;
			if (item==5) {
				// View_sos and View_fell are single shared views, so their name text is
				// overwritten on each call. The bitmap must be taken right away, before the next
				// user reuses the view.
				customView=View_sos;
			}else if (item==6) {
				customView=View_fell;
			}else {
				customView = (LinearLayout)mainView.getLayoutInflater().inflate(R.layout.map_mark, null);
				ImageView ImageView_icon=(ImageView)customView.findViewById(R.id.ImageView_icon);
				if(Config.IsVersionType(601)){
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("truck_blue"));
				}else{
					ImageView_icon.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
				}
			}
			TextView TextView_name=(TextView) customView.findViewById(R.id.TextView_name);
			TextView_name.setText(user.getName());
			Bitmap bm=AndroidUtil.convertViewToBitmap(customView);
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
			HashMap_bitmapDescriptor_baidu.put(item + "_" + user.getUserType() + "_" +user.getName(), bitmapDescriptor);
		}
		return bitmapDescriptor;
	}

	private com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptor(int item, int mapUsertype) {
		com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_google.get(item + "_" + mapUsertype);
		if (bitmapDescriptor==null) {
			Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(mapUsertype, item));
			bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(bitmap, usertype_drawable_width, usertype_drawable_height));
			HashMap_bitmapDescriptor_google.put(item + "_" + mapUsertype, bitmapDescriptor);		
		}
		return bitmapDescriptor;
	}

	private com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptorWithName(User user, int item) {
		com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_google.get(item + "_" + user.getUserType() + "_" +user.getName());
		Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
		if (bitmapDescriptor==null) {
			View customView;
			if (item==5) {
				customView=View_sos;
			}else if (item==6) {
				customView=View_fell;
			}else {
				customView = (LinearLayout)mainView.getLayoutInflater().inflate(R.layout.map_mark, null);
				ImageView ImageView_icon=(ImageView)customView.findViewById(R.id.ImageView_icon);
				ImageView_icon.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
			}
			TextView TextView_name=(TextView) customView.findViewById(R.id.TextView_name);
			TextView_name.setText(user.getName());
			Bitmap bm=AndroidUtil.convertViewToBitmap(customView);
			bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bm);
			HashMap_bitmapDescriptor_google.put(item + "_" + user.getUserType() + "_" +user.getName(), bitmapDescriptor);
		}
		return bitmapDescriptor;
	}
	
	public int getZIndex_AMap(User user){
		// Same preconditions and priority order as the icon getters. Higher values sit on top, so
		// a fallen user (8) is drawn above a speaker (7), but a speaker who has also fallen gets 7
		// because speaking is checked first.
		long mapUserTimestamp = lastUserPositionTime.get(user.getId());
		int item;
		int speakerIDsSize = mainView.getService().getSpeakerIds().size();
		if (speakerIDsSize > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
			item=7;
		}else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
			item=6;
		}else if (mainView.getService().getFellUserIds().contains(user.getId())) {
			item=8;
		}else if (user.getId()==selectedUserId) {
			item=5;
		}else if (user.getStatus()==3) {
			item=3;
		}else if (user.getStatus()==2||isOnlinePosition(mapUserTimestamp)) {
			item=2;
		}else {
			item=1;//离线
		}

		return item;
	}
	
	public void selectBegin() {
		showPickTimeDialog(1);
	}
	
	public void selectEnd() {
		showPickTimeDialog(2);
	}

	/**
	 * type 1 edits the start time; any other value edits the end time. The pickers open on the
	 * current value of that bound.
	 */
	public void showPickTimeDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		GregorianCalendar calendar = new GregorianCalendar();
		if (type==1) {
			calendar.setTimeInMillis(Track_startTime);
			builder.setTitle(mainView.getString(R.string.pickStartTime));
		}else {
			calendar.setTimeInMillis(Track_endTime);
			builder.setTitle(mainView.getString(R.string.pickEndTime));
		}
		builder.setIcon(AndroidUtil.getDrawableResourceId("time"));
		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_picktime, null);
		final DatePicker DatePicker_selecttime = (DatePicker)view.findViewById(R.id.DatePicker_selecttime);
		final TimePicker TimePicker_selecttime = (TimePicker)view.findViewById(R.id.TimePicker_selecttime);
		// 24-hour view matches the HH:mm format that setTime shows.
		TimePicker_selecttime.setIs24HourView(true);

		if (Config.isCtyonDevice()) {
			((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
			AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 0);
			AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 0);
		}
        if (Config.VersionType==263||Config.VersionType==248){
            ((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 5);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 5);
        }
		AndroidUtil.setPikcerMargin(DatePicker_selecttime, 0, 0, 0, 0);
		AndroidUtil.setPikcerMargin(TimePicker_selecttime, 0, 0, 0, 0);
		// DatePicker months are zero-based like Calendar.MONTH, so the value passes through
		// unchanged.
		DatePicker_selecttime.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		TimePicker_selecttime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		TimePicker_selecttime.setCurrentMinute(calendar.get(Calendar.MINUTE));
		
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {//添加"确定"按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setTime(type, DatePicker_selecttime.getYear(), DatePicker_selecttime.getMonth(), DatePicker_selecttime.getDayOfMonth(), TimePicker_selecttime.getCurrentHour(), TimePicker_selecttime.getCurrentMinute());
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {//添加取消

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		AlertDialog dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(dialog);
		// AlertDialog creates its buttons only when shown, so the button lookups below must come
		// after show().
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog, false);
		// Pickers first, then negative and positive buttons: this order sets left/right focus
		// movement for key navigation.
		ArrayList<View> list = AndroidUtil.findNumberPicker((ViewGroup) view);
		list.add(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		list.add(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		AndroidUtil.refreshNextFocusLeftRightId(list);
		for (View item : list) {
			item.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_border"));
		}
	}
	
	/**
	 * Picking one bound moves the other so the span stays between 0 and 12 hours. If the new span
	 * is out of range, the last valid span is reused.
	 */
	public void setTime(int type, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        Calendar calendar = CommonUtil.getCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
        String timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
        if (type==1) {
            TextView_begin.setText(timeString);
            Track_startTime=calendar.getTimeInMillis();
            long differtime;
            try {
                // Example: end 10:00, pick start 08:00 gives 7200 s, so end stays 10:00. Then
                // picking start 11:00 gives -3600 s, so the previous 7200 s is kept and end
                // becomes 13:00.
                differtime = Track_endTime/1000-Track_startTime/1000;
                if (differtime>12*60*60) {
                    differtime=lastTrackTimeDiffer;
                }else	if (differtime<=0) {
                    differtime=lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer=differtime;
                // The span is capped at 43200 s, so the int cast cannot overflow.
                calendar.add(Calendar.SECOND, (int) differtime);
                timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_end.setText(timeString);
                Track_endTime=calendar.getTimeInMillis();
            } catch (Exception e) {}
        }else {
            TextView_end.setText(timeString);
            Track_endTime=calendar.getTimeInMillis();
            long differtime;
            try {
                differtime = Track_endTime/1000-Track_startTime/1000;
                if (differtime>12*60*60) {
                    differtime=lastTrackTimeDiffer;
                }else	if (differtime<=0) {
                    differtime=lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer=differtime;
                // Mirror of the start case: the start is recomputed backwards from the new end.
                calendar.add(Calendar.SECOND, -(int) differtime);
                timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_begin.setText(timeString);
                Track_startTime=calendar.getTimeInMillis();
            } catch (Exception e) {}
        }
    }
	
	public void setCenter_baidu(LatLng LatLng_center, Float zoom) {
		if (LatLng_center != null && baiduMap != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(LatLng_center);
			// A null zoom keeps the current zoom level.
			if (zoom!=null) {
				builder.zoom(zoom);
			}
			try {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			} catch (Exception e) {
				Log.e("toPosition_baidu", e.getMessage());
			}
			// Stored even when the animation threw, so it records the requested center, not the
			// confirmed one.
			lastCenterLatLng=LatLng_center;
		}
	}
	
	public void setCenter_google(com.google.android.gms.maps.model.LatLng LatLng_center, Float zoom) {
		if (LatLng_center != null && googleMap != null) {
			try {
				CameraUpdate cameraUpdate = zoom == null ? CameraUpdateFactory.newLatLng(LatLng_center)
						: CameraUpdateFactory.newLatLngZoom(LatLng_center, zoom.floatValue());
				googleMap.animateCamera(cameraUpdate);
			} catch (Exception e) {
				Log.e("toPosition_google", e.getMessage());
			}
		}
	}

	public void mapScrollBy(int x, int y) {
		// currentMap 0 is Google, 1 is Mapbox and 2 is Baidu. Any other value, or a map that is
		// not loaded yet, makes this a no-op.
		if (currentMap == 2 && baiduMap != null) {
			try {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(x, y));
			} catch (Exception e) {
				Log.e("toPosition_baidu", e.getMessage());
			}
		}else if (currentMap == 0 && googleMap != null) {
			try {
				CameraUpdate newCameraPosition = CameraUpdateFactory.scrollBy(x, y);
				googleMap.animateCamera(newCameraPosition);
			} catch (Exception e) {
				Log.e("toPosition_google", e.getMessage());
			}
		}else if (currentMap == 1 && mapboxMap != null) {
			try {
				mapboxMap.scrollBy(x, y);
			} catch (Exception e) {
				Log.e("toPosition_mapbox", e.getMessage());
			}
		}
	}

}
