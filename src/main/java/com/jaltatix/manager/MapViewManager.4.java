package com.jaltatix.manager;
import android.os.Build;
import android.view.View;
import android.widget.Spinner;
import com.baidu.mapapi.map.Marker;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.ReverseResult;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one marker per user id for each map backend and redraws markers whose style depends on
 * speaking, SOS, fell or selection state.
 */
public class MapViewManager {
	private static final String TAG;

	private MainView mainView;
	private MapboxMap mapboxMap;

	public View View_Map;

	private Spinner Spinner_user;

	private boolean needFocusOnSpeaker = false;
	private boolean needFocusOnSOS = false;
	private boolean needFocusOnFell = false;

	/**
	 * Marker maps are keyed by user id. The same id is read back from each marker: extra info on
	 * Baidu, the title on Google and Mapbox.
	 */
	private Map<Long, Marker> Marker_baidu_users = new HashMap<>();
	private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
	private Map<Long,com.mapbox.mapboxsdk.annotations.Marker>  Marker_mapbox_users = new HashMap<>();

	/**
	 * -1 means no map is chosen yet, so updates and track requests match no branch.
	 */
	private int currentMap=-1;

	private long selectedUserId;
	private Marker selectedMarker_baidu;
	private com.google.android.gms.maps.model.Marker selectedMarker_google;
	private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;

	private Marker speakerMarker_baidu;

	private boolean CanGetTrack = true;

	private long Track_startTime;
	private long Track_endTime;

	/**
	 * These lists hold markers drawn in a highlight style during the last update, so the next
	 * update can redraw them once that state has ended.
	 */
	private ArrayList<Marker> sosMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	private ArrayList<Marker> speakerList_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();


	private ArrayList<Marker> fellMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	private int fouceUserType = 0;

	private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<>();

	/**
	 * Resets every marker highlighted last time, then highlights current speakers, SOS users, fell
	 * users and the selected user on the active map. An SOS user who is also speaking is kept only
	 * in the speaker list.
	 */
	public void updateSpeakerAndSOSMarker(){
		Log.i(TAG, "updateSpeakerAndSOSMarker");
		Log.i(TAG, "updateSpeakerAndSOSMarker:speakerMarker_baidu:"+speakerMarker_baidu);
		// Read once so every step of this update tests the same speaker set.
		ArrayList<Long> speakerIds = mainView.getService().getSpeakerIds();
		// Redrawing before clearing lets each update*Marker pick the icon from the user's current
		// state, so a user who stopped speaking loses the speaker style.
		if(speakerList_baidu.size()>0){
			for (Marker marker:speakerList_baidu){
				updateBaiDuMarker(marker);
			}
			speakerList_baidu.clear();
		}

		if(speakerList_google.size()>0){
			for (com.google.android.gms.maps.model.Marker marker_google:speakerList_google){
				updateGoogleMarker(marker_google);
			}
			speakerList_google.clear();
		}

		if(speakerList_mapbox.size()>0){
			for (com.mapbox.mapboxsdk.annotations.Marker marker_mapbox:speakerList_mapbox){
				updateMapBoxMarker(marker_mapbox);
			}
			speakerList_mapbox.clear();
		}


		if(sosMarkers_baidu!=null) {
			for (Marker sosMarker_baidu : sosMarkers_baidu){
				updateBaiDuMarker(sosMarker_baidu);
			}
			sosMarkers_baidu.clear();
		}

		if(sosMarkers_google!=null) {
			for (com.google.android.gms.maps.model.Marker sosMarker_google : sosMarkers_google){
				updateGoogleMarker(sosMarker_google);
			}
			sosMarkers_google.clear();
		}

		if(sosMarkers_mapbox!=null) {
			for (com.mapbox.mapboxsdk.annotations.Marker sosMarker_mapbox : sosMarkers_mapbox){
				updateMapBoxMarker(sosMarker_mapbox);
			}
			sosMarkers_mapbox.clear();
		}

		if(fellMarkers_baidu!=null) {
			for (Marker sosMarker_baidu : fellMarkers_baidu){
				updateBaiDuMarker(sosMarker_baidu);
			}
			fellMarkers_baidu.clear();
		}

		if(fellMarkers_google!=null) {
			for (com.google.android.gms.maps.model.Marker sosMarker_google : fellMarkers_google){
				updateGoogleMarker(sosMarker_google);
			}
			fellMarkers_google.clear();
		}

		if(fellMarkers_mapbox!=null) {
			for (com.mapbox.mapboxsdk.annotations.Marker sosMarker_mapbox : fellMarkers_mapbox){
				updateMapBoxMarker(sosMarker_mapbox);
			}
			fellMarkers_mapbox.clear();
		}



		// The selected marker is reset too. It is set again below only if the user is still
		// selected and is not speaking or in SOS.
		if(selectedMarker_baidu != null){
			updateBaiDuMarker(selectedMarker_baidu);
			selectedMarker_baidu = null;
		}
		if(selectedMarker_google != null){
			updateGoogleMarker(selectedMarker_google);
			selectedMarker_google = null;
		}

		if(selectedMarker_mapbox != null){
			updateMapBoxMarker(selectedMarker_mapbox);
			selectedMarker_mapbox = null;
		}

		// 2 = Baidu, 0 = Google, 1 = Mapbox
		if(currentMap == 2) {
			Log.i(TAG, "updateSpeakerAndSOSMarker:speakerIds:" + speakerIds);
			if (speakerIds.size() > 0) {
				for (long speakerId : speakerIds) {
					Marker marker_speaker = Marker_baidu_users.get(speakerId);
					Log.i(TAG, "updateSpeakerAndSOSMarker:marker_speaker:" + marker_speaker);
					if (marker_speaker != null) {
						updateBaiDuMarker(marker_speaker);
						if (Config.IsVersionType(539)) {
							if (fouceUserType == 1) {
								// The need-focus flags are one-shot: the camera moves once to the
								// first matching marker, and later updates leave it alone.
								if (needFocusOnSpeaker) {
									setCenter_baidu(marker_speaker.getPosition(), 20.0F);
									needFocusOnSpeaker = false;
								}
							}
						} else {
							if (needFocusOnSpeaker) {
								// The own id never takes the focus, and the flag stays set until
								// another user speaks.
								if (speakerId != mainView.getService().getId()) {
									// Board DJ016 centres at zoom 18, other devices at 20.
									if (Build.BOARD.equals("DJ016")) {
										setCenter_baidu(marker_speaker.getPosition(), 18.0F);
									} else {
										setCenter_baidu(marker_speaker.getPosition(), 20.0F);
									}
									needFocusOnSpeaker = false;
								}
							}
						}
						speakerList_baidu.add(marker_speaker);
					}
				}
			}

			for (Long sosId : mainView.getService().getSOSUserIds()) {
				if (!speakerIds.contains(sosId)) {
					Marker marker_sos = Marker_baidu_users.get(sosId);
					Log.i(TAG, "updateSpeakerAndSOSMarker:marker_sos:" + marker_sos);
					if (marker_sos != null) {
						Log.i(TAG, "updateSpeakerAndSOSMarker:updateBaiDuMarker");
						updateBaiDuMarker(marker_sos);
						sosMarkers_baidu.add(marker_sos);
						if (needFocusOnSOS) {
							if (Build.BOARD.equals("DJ016")) {
								setCenter_baidu(marker_sos.getPosition(), 18.0F);
							} else {
								setCenter_baidu(marker_sos.getPosition(), 20.0F);
							}
							needFocusOnSOS = false;
						}
					}
				}
			}

			for (Long fellId : mainView.getService().getFellUserIds()) {
				if (!speakerIds.contains(fellId)) {
					if(!sosMarkers_baidu.contains(fellId)) {
						Marker marker_fell = Marker_baidu_users.get(fellId);
						Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
						if (marker_fell != null) {
							Log.i(TAG, "updateSpeakerAndfellMarker:updateBaiDuMarker");
							updateBaiDuMarker(marker_fell);
							fellMarkers_baidu.add(marker_fell);
							if (needFocusOnFell) {
								if (Build.BOARD.equals("DJ016")) {
									setCenter_baidu(marker_fell.getPosition(), 18.0F);
								} else if (Build.MODEL.equals("D950")) {
									// D950 passes a null zoom.
									setCenter_baidu(marker_fell.getPosition(), null);
								} else {
									setCenter_baidu(marker_fell.getPosition(), 20.0F);
								}
								needFocusOnFell = false;
							}
						}
					}
				}
			}

			// 0 means no user is selected.
			if(selectedUserId>0L) {
				if (!speakerIds.contains(selectedUserId)) {
					if(!mainView.getService().getSOSUserIds().contains(selectedUserId)) {
						Marker marker_selected = Marker_baidu_users.get(selectedUserId);
						Log.i(TAG, "updateSpeakerAndSOSMarker:marker_selected:" + marker_selected);
						if (marker_selected != null) {
							updateBaiDuMarker(marker_selected);
							selectedMarker_baidu = marker_selected;
						}
					}
				}
			}

		} else if(currentMap == 0) {
			if(mainView.getService().getSpeakerIds().size()>0){
				for(long speakerId:speakerIds){
					com.google.android.gms.maps.model.Marker marker_speaker = Marker_google_users.get(speakerId);
					if(marker_speaker!=null){
						updateGoogleMarker(marker_speaker);
						if(needFocusOnSpeaker){
							if(speakerId!=mainView.getService().getId()) {
								if (Build.BOARD.equals("DJ016")) {
									setCenter_google(marker_speaker.getPosition(), 18.0F);
								} else {
									setCenter_google(marker_speaker.getPosition(), 20.0F);
								}
								needFocusOnSpeaker = false;
							}
						}
						speakerList_google.add(marker_speaker);
					}
				}
			}

			for(Long sosId:mainView.getService().getSOSUserIds()){
				if(!speakerIds.contains(sosId)){
					com.google.android.gms.maps.model.Marker marker_sos = Marker_google_users.get(sosId);
					if(marker_sos!=null){
						updateGoogleMarker(marker_sos);
						sosMarkers_google.add(marker_sos);
						if(needFocusOnSOS){
							if(Build.BOARD.equals("DJ016")) {
								setCenter_google(marker_sos.getPosition(), 18.0F);
							}else{
								setCenter_google(marker_sos.getPosition(), 20.0F);
							}
							needFocusOnSOS = false;
						}
					}
				}
			}

			for(Long fellId:mainView.getService().getFellUserIds()){
				if(!speakerIds.contains(fellId)){
					if(!sosMarkers_google.contains(fellId)) {
						com.google.android.gms.maps.model.Marker marker_fell = Marker_google_users.get(fellId);
						Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
						if (marker_fell != null) {
							Log.i(TAG, "updateSpeakerAndfellMarker:updategoogleMarker");
							updateGoogleMarker(marker_fell);
							fellMarkers_google.add(marker_fell);
							if (needFocusOnFell) {
								if (Build.BOARD.equals("DJ016")) {
									setCenter_google(marker_fell.getPosition(), 18.0F);
								} else {
									setCenter_google(marker_fell.getPosition(), 20.0F);
								}
								needFocusOnFell = false;
							}
						}
					}
				}
			}

			if(selectedUserId>0L) {
				if (!speakerIds.contains(selectedUserId)) {
					if(!mainView.getService().getSOSUserIds().contains(selectedUserId)) {
						com.google.android.gms.maps.model.Marker marker_selected = Marker_google_users.get(selectedUserId);
						if (marker_selected != null) {
							updateGoogleMarker(marker_selected);
							selectedMarker_google = marker_selected;
						}
					}
				}
			}
		}else if(currentMap == 1) {
			// Mapbox markers are touched only when the Mapbox SDK is present.
			if (AndroidUtil.isPresentMapbox(mainView)) {
			if(mainView.getService().getSpeakerIds().size()>0){
				for(long speakerId:speakerIds){
					com.mapbox.mapboxsdk.annotations.Marker marker_speaker = Marker_mapbox_users.get(speakerId);
					if(marker_speaker!=null){
						updateMapBoxMarker(marker_speaker);
						if(needFocusOnSpeaker){
							if(speakerId!=mainView.getService().getId()) {
								if (Build.BOARD.equals("DJ016")) {
									setCenter_mapbox(marker_speaker.getPosition(), 18.0F);
								} else {
									setCenter_mapbox(marker_speaker.getPosition(), 20.0F);
								}
								needFocusOnSpeaker = false;
							}
						}
						speakerList_mapbox.add(marker_speaker);
					}
				}
			}

			for(Long sosId:mainView.getService().getSOSUserIds()){
				if(!speakerIds.contains(sosId)){
					com.mapbox.mapboxsdk.annotations.Marker marker_sos = Marker_mapbox_users.get(sosId);
					if(marker_sos!=null){
						updateMapBoxMarker(marker_sos);
						sosMarkers_mapbox.add(marker_sos);
						if(needFocusOnSOS){
							if(Build.BOARD.equals("DJ016")) {
								setCenter_mapbox(marker_sos.getPosition(), 18.0F);
							}else{
								setCenter_mapbox(marker_sos.getPosition(), 20.0F);
							}
							needFocusOnSOS = false;
						}
					}
				}
			}

			for(Long fellId:mainView.getService().getFellUserIds()){
				if(!speakerIds.contains(fellId)){
					if(!sosMarkers_mapbox.contains(fellId)) {
						com.mapbox.mapboxsdk.annotations.Marker marker_fell = Marker_mapbox_users.get(fellId);
						Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
						if (marker_fell != null) {
							Log.i(TAG, "updateSpeakerAndfellMarker:updateMapboxMarker");
							updateMapBoxMarker(marker_fell);
							fellMarkers_mapbox.add(marker_fell);
							if (needFocusOnFell) {
								if (Build.BOARD.equals("DJ016")) {
									setCenter_mapbox(marker_fell.getPosition(), 18.0F);
								} else {
									setCenter_mapbox(marker_fell.getPosition(), 20.0F);
								}
								needFocusOnFell = false;
							}
						}
					}
				}
			}

			if(selectedUserId>0L) {
				if (!speakerIds.contains(selectedUserId)) {
					if(!mainView.getService().getSOSUserIds().contains(selectedUserId)) {
						com.mapbox.mapboxsdk.annotations.Marker marker_selected = Marker_mapbox_users.get(selectedUserId);
						if (marker_selected != null) {
							updateMapBoxMarker(marker_selected);
							selectedMarker_mapbox = marker_selected;
						}
					}
				}
			}
		}
		}
		// Runs for every map type, including when no map is active.
		updateClearMarkerVisibility();
	}

	/**
	 * Reverse-geocodes the marker position and stores a Google Maps search link for that marker in
	 * sos_Google_placeLink. Nothing is stored on failure or when there are no results.
	 */
	public void getPlaceLinkByGoogle(com.google.android.gms.maps.model.Marker marker){
		com.google.android.gms.maps.model.LatLng latlng = marker.getPosition();
		AppAction.getInstance(mainView).getAddressByGoogle( latlng.latitude + "," + latlng.longitude, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				GoogleGeoReverse GoogleGeoReverse = gson.fromJson(response, new TypeToken<GoogleGeoReverse>(){}.getType());
				ArrayList<ReverseResult> results = GoogleGeoReverse.getResults();
				if(results!=null&&results.size()>0){
					// %2C is the URL-encoded comma. For 22.5, 114.1 the link ends in
					// query=22.5%2C114.1&query_place_id= followed by the first result's place id.
					String searchTxt = latlng.latitude+"%2C"+latlng.longitude;
					String placeLink = "https://www.google.com/maps/search/?api=1&query="+searchTxt;
					String place_id = results.get(0).getPlace_id();
					String placeLink_id = placeLink+"&query_place_id="+place_id;
					sos_Google_placeLink.put(marker,placeLink_id);
					Log.i(TAG, "getPlaceLinkByGoogle:"+placeLink_id);
				}
			}
			@Override
			public void onFailure(String errorMsg) {
				Log.i(TAG, "getPlaceLinkByGoogle:onFailure");
			}
		});
	}

	public void updateBaiDuMarker(Marker marker){
		if(marker!=null){
			// The user id is stored in the marker's extra info under "userId". Markers without it
			// are left as they are.
			Long userId = (Long) marker.getExtraInfo().get("userId");
			if(userId!=null){
				User user = mainView.getService().getActiveGroupUser(userId);
				// The user type from PocService.UserMap is copied onto the active group user
				// before the icon is chosen, because the icon is derived from that user.
				int userType = PocService.UserMap.get(userId).getUserType();
				// When getActiveGroupUser returns null, the marker keeps its current icon.
				if(user!=null) {
					user.setUserType(userType);
					Log.i(TAG, "updateBaiDuMarker:"+user.getName());
					marker.setIcon(getBitmapDescriptor_baidu(user));
					marker.setZIndex(getZIndex_AMap(user));
				}
			}
		}
	}

	public void updateGoogleMarker(com.google.android.gms.maps.model.Marker marker){
		if(marker!=null){
			// The title must hold the user id as a decimal string. Otherwise Long.valueOf throws
			// NumberFormatException.
			Long userId = Long.valueOf(marker.getTitle());
			if(userId!=null){
				User user = mainView.getService().getActiveGroupUser(userId);
				int userType = PocService.UserMap.get(userId).getUserType();
				if(user!=null) {
					user.setUserType(userType);
					marker.setIcon(getBitmapDescriptor_google(user));
				}
			}
		}
	}

	public void updateMapBoxMarker(com.mapbox.mapboxsdk.annotations.Marker marker){
		if(marker!=null){
			Long userId = Long.valueOf(marker.getTitle());
			if(userId!=null){
				User user = mainView.getService().getActiveGroupUser(userId);
				int userType = PocService.UserMap.get(userId).getUserType();
				if(user!=null) {
					user.setUserType(userType);
					marker.setIcon(getIcon_mapbox(user));
					mapboxMap.updateMarker(marker);
				}
			}
		}
	}

	public View getView() {
		return View_Map;
	}

	public void getTrack(){
		// Spinner positions index PocService.UserList. A position outside the list, such as -1
		// with nothing selected, requests nothing.
		int position = Spinner_user.getSelectedItemPosition();
		if(position>=0&&position<PocService.UserList.size()){
			ViewTrack(PocService.UserList.get(position).getId());
		}
	}

	/**
	 * Requests the track for userId on the active map. It needs privilege 4096 and allows at most
	 * one request every 2 seconds.
	 */
	public void ViewTrack(final long userId){
		if(!mainView.getService().hasPrivilege(4096)) {
			AndroidUtil.showToast(mainView, mainView.getString(R.string.noPrivilege));
			return;
		}
		if(!CanGetTrack){
			AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
			return;
		}
		// An id of 0 or less does nothing and does not start the 2-second block.
		if(userId>0) {
			if(Build.BOARD.equals("DJ016")){
				// On DJ016 the window is the 12 hours before the end time: 12*3600*1000 =
				// 43,200,000 ms, which fits in an int.
				Track_startTime = Track_endTime-12*3600*1000;
			}
			if(currentMap == 2) {
				getTrack_baidu(userId);
			} else if(currentMap == 0) {
				if(AndroidUtil.GooglePlayServicesAvailable(mainView,true)){
					getTrack_google(userId);
				}
			}else if(currentMap == 1) {
				getTrack_mapbox(userId);
			}
			// This is set even when no request was made, for example when Google Play services are
			// unavailable or no map is active, so any attempt blocks retries for 2 seconds.
			CanGetTrack = false;
			// The handler clears the flag after 2000 ms. A call in between only shows the
			// too-frequent toast.
			mainView.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CanGetTrack = true;
				}
			},2*1000);
		}
	}

}
