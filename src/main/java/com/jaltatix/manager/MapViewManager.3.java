package com.jaltatix.manager;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Owns the single map view shown in RelativeLayout_mapContent and the markers drawn on it, for
 * whichever of Baidu (2), Mapbox (1) or Google (0) is active.
 */
public class MapViewManager {
	private static final String TAG = MapViewManager.class.getSimpleName();
	private MainView mainView;
	public View View_BaiduMap, View_GoogleMap, View_Mapbox;
	private RelativeLayout RelativeLayout_mapContent;
	private int mark_drawable_width, mark_drawable_height;
	private int mark_drawable_online_width, mark_drawable_online_height;

	private int drawable_id_online, drawable_id_othergroup, drawable_id_offline, drawable_id_selected;

	private BitmapDescriptor BitmapDescriptor_baidu_myPosition, BitmapDescriptor_baidu_thisGroup, BitmapDescriptor_baidu_otherGroup,
			BitmapDescriptor_baidu_selected, BitmapDescriptor_baidu_offLine, BitmapDescriptor_baidu_point, BitmapDescriptor_baidu_fence, BitmapDescriptor_baidu_patrolpoint,
			BitmapDescriptor_baidu_start, BitmapDescriptor_baidu_end, BitmapDescriptor_baidu_car, BitmapDescriptor_baidu_car_offline, BitmapDescriptor_baidu_car_track,
			BitmapDescriptor_baidu_truck, BitmapDescriptor_baidu_truck_offline, BitmapDescriptor_baidu_truck_track, BitmapDescriptor_baidu_marker_1,
			BitmapDescriptor_baidu_marker_2, BitmapDescriptor_baidu_marker_3, BitmapDescriptor_baidu_station;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_myPosition, BitmapDescriptor_google_thisGroup, BitmapDescriptor_google_otherGroup,
			BitmapDescriptor_google_selected, BitmapDescriptor_google_offLine, BitmapDescriptor_google_point, BitmapDescriptor_google_fence, BitmapDescriptor_google_patrolpoint,
			BitmapDescriptor_google_start, BitmapDescriptor_google_end, BitmapDescriptor_google_marker_1, BitmapDescriptor_google_marker_2, BitmapDescriptor_google_marker_3;

	private ArrayList<Marker> Marker_baidu_points = new ArrayList<Marker>();
	/**
	 * Starts out null, unlike the other marker lists, so every reader has to null-check it.
	 */
	private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	/**
	 * Which map is currently attached: 2 Baidu, 1 Mapbox, 0 Google. It starts at -1 so the first
	 * setMap call always attaches a view.
	 */
	private int currentMap = -1;
	private TextView TextView_clearSOSMark;

	private LatLng LatLng_baidu;
	private String locationTime;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private long selectedUserId;

	private ArrayList<Marker> sosMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	private TraceOverlay myTraceOverlay;

	/**
	 * Reapplied to whichever map is active at the end of each setMap call.
	 */
	private int mapType = 0;

	private ArrayList<Marker> fellMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	/**
	 * mark_drawable sizes and drawable ids must be set before this runs, because every marker icon
	 * is scaled to them. Track points are 10 dp square, start and end flags are 25×35 dp, and the
	 * own-position icon is 25 dp square.
	 */
	public void initBitmapDescriptor_baidu() {
		BitmapDescriptor_baidu_point = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView, R.dimen.dp10), AndroidUtil.getDp(mainView, R.dimen.dp10)));
		BitmapDescriptor_baidu_start = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_baidu_end = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_baidu_myPosition = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
		// The online icon is scaled to its own online dimensions rather than the shared marker
		// size.
		BitmapDescriptor_baidu_thisGroup = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("normal_online")), mark_drawable_online_width, mark_drawable_online_height));
		BitmapDescriptor_baidu_otherGroup = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_offLine = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_selected = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_fence = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_patrolpoint = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")), mark_drawable_width, mark_drawable_height));
		
		BitmapDescriptor_baidu_station = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("station")), mark_drawable_width, mark_drawable_height));

		BitmapDescriptor_baidu_truck = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_blue")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_truck_offline = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_offline")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_truck_track = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_track_blue")), mark_drawable_width, mark_drawable_height));

		BitmapDescriptor_baidu_car = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_red")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_car_offline = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_offline")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_car_track = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_track_red")), mark_drawable_width, mark_drawable_height));

		BitmapDescriptor_baidu_marker_1 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_marker_2 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_marker_3 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")), mark_drawable_width, mark_drawable_height));
	}

	public void initBitmapDescriptor_google() {
		// Without Play Services every Google descriptor stays null, so callers must not build
		// Google markers from them.
		if (!AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
			return;
		}
		BitmapDescriptor_google_point = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView, R.dimen.dp10), AndroidUtil.getDp(mainView, R.dimen.dp10)));
		BitmapDescriptor_google_start = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_google_end = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_google_myPosition = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
		// Here the online icon comes from drawable_id_online, sized with the online dimensions.
		BitmapDescriptor_google_thisGroup = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_online), mark_drawable_online_width, mark_drawable_online_height));
		BitmapDescriptor_google_otherGroup = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_offLine = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_selected = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_fence = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_patrolpoint = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_marker_1 = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_marker_2 = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_google_marker_3 = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")), mark_drawable_width, mark_drawable_height));
	}

	public void setMap() {
		if (Config.isNoScreenDevice()) {
			return;
		}
		int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
		int map;
		if (Config.isTDPTTVersion()) {
			map = 0;
		} else {
			// Inside China, with version type 514 off and login mode not 2, the stored
			// internal-map choice is read but always forced to 2 (Baidu). Only other regions
			// honour the "Map" preference.
			if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514) && loginMode != 2) {
				map = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
				if (map != 2) {
					map = 2;
				}
			} else {
				map = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
			}
		}
		Log.i(TAG, "setMap:" + map);
		Log.i(TAG, "currentMap:" + currentMap);
		Log.i(TAG, "enableBaiduMap:" + Config.enableBaiduMap(mainView.getApplicationContext()));
		Log.i(TAG, "isPresentMapbox:" + AndroidUtil.isPresentMapbox(mainView));
		try {
			// Baidu is used only when it is enabled and selected. A stored 2 with Baidu disabled
			// falls through to the Google branch.
			if (Config.enableBaiduMap(mainView.getApplicationContext()) && map == 2) {
				// 百度地图
				if (currentMap != 2) {
					initBaiduMap();
					// The container holds exactly one map view, so the old one is removed before
					// the new one is added.
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_BaiduMap);
					currentMap = 2;
					// 设置我的位置
					if (LatLng_baidu == null) {
						float lastLat = mainView.getService().getLastLat();
						float lastLng = mainView.getService().getLastLng();
						long lastGpsTime = mainView.getService().getLastGpsTime();
						// -1 in either coordinate means the service has no fix yet. The service
						// gives WGS-84 coordinates, and they are converted for Baidu before use.
						if (lastLat != -1 && lastLng != -1) {
							LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lastLat, lastLng);
							locationTime = dateFormat.format(lastGpsTime);
						}
					}
					setMyLocationData_baidu();
					if (LatLng_baidu != null) {
						// 设置地图中心点
						firstSetCenter_baidu();
					} else {
						// With no own position to centre on, the map focuses on the first listed
						// user and marks that user as selected.
						if (PocService.UserList.size() > 0) {
							User user = PocService.UserList.get(0);
							if (user != null) {
								focusOnUser(user);
								selectedUserId = user.getId();
								Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
								updateSpeakerAndSOSMarker();
							}
						}
					}
				}
			} else if (map != 0 && map <= 1) {
				// Mapbox 地图
				if (map == 1 && currentMap != 1 && AndroidUtil.isPresentMapbox(mainView)) {
					initMapboxMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_Mapbox);
					currentMap = 1;
					setMyLocationData_mapbox();
				}
			} else {
				// 谷歌地图
				if (currentMap != 0 && DexUtil.isGooglePlayServiceDexExist()) {
					initGoogleMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_GoogleMap);
					currentMap = 0;
					setMyLocationData_google();
				}
			}
			// This runs even when no map was switched, so the map type is reapplied on every call.
			setMapType(mapType);
			// Speaker and SOS markers are refreshed 3000 ms later, after the newly attached map
			// has had time to initialise. The refresh is posted even when nothing changed.
			mainView.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					updateSpeakerAndSOSMarker();
				}
			}, 3000);
		} catch (Exception e) {
			// Failures from any of the three branches are logged under this one tag.
			Log.e("initGoogleMap", CommonUtil.getStackTrace(e));
		}
	}

	/**
	 * The clear button is shown while any SOS, fell, arrival or track mark exists on any of the
	 * three maps, and hidden otherwise.
	 */
	public void updateClearMarkerVisibility() {
		boolean existSOSMark, existArrivedMark, existFellMark, existTrackMark;
		existSOSMark = sosMarkers_baidu.size() > 0 || sosMarkers_google.size() > 0 || sosMarkers_mapbox.size() > 0;
		existFellMark = fellMarkers_baidu.size() > 0 || fellMarkers_google.size() > 0 || fellMarkers_mapbox.size() > 0;
		if (Marker_baidu_points.size() > 0) {
			existArrivedMark = true;
		}else if(Marker_google_points!=null&&Marker_google_points.size()>0||Marker_mapbox_points.size() > 0){
			existArrivedMark = true;
		}else{
			existArrivedMark = false;
		}
		// A track counts as shown for as long as the overlay reference is held, whatever its
		// contents.
		existTrackMark = myTraceOverlay != null;
		if (existSOSMark || existFellMark || existArrivedMark || existTrackMark) {
			TextView_clearSOSMark.setVisibility(View.VISIBLE);
		} else {
			TextView_clearSOSMark.setVisibility(View.GONE);
		}
	}

}
