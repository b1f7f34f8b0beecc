package com.jaltatix.manager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapViewManager {
	private static final String TAG;

	private TextureMapView MapView_baidu;

	private MapFragment MapFragment_google;
	private GoogleMap googleMap;

	private MapView MapView_mapbox;
	private MapboxMap mapboxMap;

	private BaiduMap baiduMap;
	private Marker Marker_baidu_myPosition;
	private Marker Marker_baidu_testPosition;
	private com.mapbox.mapboxsdk.annotations.Marker Marker_mapbox_myPosition;

	private MainView mainView;
	private Spinner Spinner_user;
	private Spinner Spinner_showType;
	private View View_sos;
	private View View_fell;

	private Icon Icon_mapbox_myPosition;

	private BitmapDescriptor BitmapDescriptor_baidu_fence;

	private com.google.android.gms.maps.model.LatLng LatLng_google;
	private LatLng LatLng_baidu;
	private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;

	private String locationTime;

	private float accuracy;

	private long selectedUserId;
	private int usertype_drawable_height;
	private int usertype_drawable_width;

	private boolean needFocusOnSpeaker = false;
	private boolean needFocusOnSOS = false;
	private boolean HasSetCenter_google = false;
	private boolean HasSetCenter_baidu = false;
	private boolean HasSetCenter_mapbox = false;
	private int currentMap = -1;

	private Map<Long, Marker> Marker_baidu_users = new HashMap<Long, Marker>();

	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must be used from a single
	 * thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private HashMap<String, Icon> HashMap_icon_Mapbox = new HashMap<String, Icon>();

	public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long, DrivingRouteOverlay>();

	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();
	private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<User>();
	private boolean lastShowNameOnMap = false;

	/**
	 * Does nothing until a position, the map and the service all exist. The marker title holds the
	 * service id and the snippet holds the readable text. The marker is created once and then only
	 * moved and updated.
	 */
	public void setMyLocationData_mapbox() {
		Boolean isShow = true;
		if (LatLng_mapbox == null || mapboxMap == null||mainView.getService()==null) {
			isShow = false;
		}
		if (isShow) {
			String title_marker = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n"//self
					+ mainView.getString(R.string.Lng) + ":" + LatLng_mapbox.getLongitude() + "\n" + mainView.getString(R.string.Lat)
					+ ":" + LatLng_mapbox.getLatitude() + "\n" + mainView.getString(R.string.Time) + ":" + locationTime;
			if (Marker_mapbox_myPosition == null) {
				com.mapbox.mapboxsdk.annotations.MarkerOptions options = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
						.position(LatLng_mapbox)
						.title("" + mainView.getService().getId())
						.snippet(title_marker)
						.icon(Icon_mapbox_myPosition);
				Marker_mapbox_myPosition = mapboxMap.addMarker(options);
			} else {
				Marker_mapbox_myPosition.setPosition(LatLng_mapbox);
				Marker_mapbox_myPosition.setSnippet(title_marker);
			}
		}
	}

	public Icon getIcon_mapbox(User user) {
		IconFactory iconFactory = IconFactory.getInstance(mainView);
		String saveName = user.getName();
		// The user's id must already have an entry in lastUserPositionTime. A missing entry
		// unboxes null into the long and throws NullPointerException.
		long lastPositionTime = lastUserPositionTime.get(user.getId());
		int userType = user.getUserType();
		Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());
		int item = 2;
		//0:offLine, 1:thisGroup, 2:otherGroup, 3:selected, 4:speaking, 5:sos, 6:fell
		if (mainView.getService().getSpeakerIds().size() > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {//speaking
			saveName += "_speaking";
			item = 4;
		} else if (mainView.getService().getSOSUserIds().contains(user.getId())) {//SOS
			saveName += "_sos";
			item = 5;
		} else if (mainView.getService().getFellUserIds().contains(user.getId())) {//fell
			saveName += "_fell";
			item = 6;
		} else if (user.getId() == selectedUserId) {//selected
			saveName += "_selected";
			item = 3;
		} else if (user.getStatus() == 3) {//thisGroup
			saveName += "_thisGroup";
			item = 1;
		} else if (user.getStatus() == 2 || isOnlinePosition(lastPositionTime)) {//otherGroup && online
			saveName += "_otherGroup";
			item = 2;
		} else {
			saveName += "_offLine";
			item = 0;
		}
		Log.i(TAG, "saveName:" + saveName);
		Log.i(TAG, "item:" + item);
		// Speaking, SOS and fell icons always carry the user's name. Other states carry it only
		// when lastShowNameOnMap is set.
		if (item == 5 || item == 4 || item == 6 || lastShowNameOnMap) {
			return getMapboxIconWithName(user, item);
		} else {
			return getMapboxIcon(item, userType);
		}
	}

	private Icon getMapboxIcon(int item, int userType) {
		// The key has no name, so every user with the same state and type shares one scaled
		// bitmap. For example, item 3 and user type 1 give the key "3_1".
		String saveName = item + "_" + userType;
		Icon icon = HashMap_icon_Mapbox.get(saveName);
		if (icon == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(userType, item));
			bitmap = AndroidUtil.zoomBitmap(bitmap, usertype_drawable_width, usertype_drawable_height);
			icon = IconFactory.getInstance(mainView).fromBitmap(bitmap);
			HashMap_icon_Mapbox.put(saveName, icon);
		}
		return icon;
	}

	private Icon getMapboxIconWithName(User user, int item) {
		// The cache key includes the name, for example item 4 and user type 1 give "4_1_<name>".
		// Two users with the same name, type and state share one icon.
		String saveName = item + "_" + user.getUserType() + "_" + user.getName();
		Icon icon = HashMap_icon_Mapbox.get(saveName);
		Log.i(TAG, "getMapboxIconWithName" + icon);
		if (icon == null) {
			View view;
			// View_sos and View_fell are single shared views whose name text is overwritten on
			// every call. The name is baked in only by converting the view to a bitmap right
			// afterwards, so that conversion must stay in this call.
			if (item == 5) {
				view = View_sos;
			} else if (item == 6) {
				view = View_fell;
			} else {
				view = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark, null);
				ImageView usertype_img = (ImageView) view.findViewById(R.id.ImageView_icon);
				usertype_img.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
			}
			TextView username_txt = (TextView) view.findViewById(R.id.TextView_name);
			username_txt.setText(user.getName());
			Bitmap bitmap = AndroidUtil.convertViewToBitmap(view);
			icon = IconFactory.getInstance(mainView).fromBitmap(bitmap);
			HashMap_icon_Mapbox.put(saveName, icon);
		}
		return icon;
	}

	/**
	 * A null nowZoom moves the camera but keeps the current zoom level. A null position or a
	 * missing map does nothing.
	 */
	public void setCenter_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng, Float nowZoom) {
		if (latLng == null || mapboxMap == null) {
			return;
		}
		try {
			com.mapbox.mapboxsdk.camera.CameraUpdate cameraPosition = null;
			if (nowZoom == null) {
				cameraPosition = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(latLng);
			} else {
				cameraPosition = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(latLng, nowZoom);
			}
			mapboxMap.animateCamera(cameraPosition);
		} catch (Exception e) {
			Log.e("toPosition_mapbox", e.getMessage());
		}
	}

	/**
	 * Each view is paused in its own try block, so a failure in one map still lets the others
	 * pause.
	 */
	public void pauseMap() {
		Log.i(TAG, "pauseMap");
		try {
			if (MapView_baidu != null) {
				MapView_baidu.onPause();
			}
		} catch (Exception e) {
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
		try {
			if (MapFragment_google != null) {
				MapFragment_google.onPause();
			}
		} catch (Exception e) {
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
		try {
			if (MapView_mapbox != null) {
				MapView_mapbox.onPause();
			}
		} catch (Exception e) {
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
	}

	public void destroyMap() {
		Log.i(TAG, "destroyMap");
		if (MapView_baidu != null) {
			MapView_baidu.onDestroy();
		}
		if (MapFragment_google != null) {
			try {
				MapFragment_google.onDestroy();
			} catch (Exception e) {
				Log.e("mapFragment_google.onDestroy", e.getMessage());
			}
		}
		if (MapView_mapbox != null) {
			MapView_mapbox.onDestroy();
		}
	}

	/**
	 * Exceptions are swallowed without logging, and each map resumes independently.
	 */
	public void resumeMap() {
		Log.i(TAG, "resumeMap");
		try {
			if (MapView_baidu != null) {
				MapView_baidu.onResume();
			}
		} catch (Exception e) {
		}
		try {
			if (MapFragment_google != null) {
				MapFragment_google.onResume();
			}
		} catch (Exception e) {
		}
		try {
			if (MapView_mapbox != null) {
				MapView_mapbox.onResume();
			}
		} catch (Exception e) {
		}
	}

	private List<User> getSpinnerUsers() {
		// Version type 621 lists only online users of the active group. Other versions use the
		// service's full user list.
		return (Config.IsVersionType(621) ? ActiveGroupOnlineUsers : PocService.UserList);
	}

	/**
	 * The input is WGS84. Only the position for the current map is updated here, unlike
	 * onReceiveBaiduLocation, which fills all three. For Baidu, the setMyLocationData and
	 * firstSetCenter calls here run again inside setMyLocation.
	 */
	public void onReceiveLocation(float lat, float lng, float radius) {
		Log.i(TAG, "onReceiveLocation:" + lat + ",lng:" + lng);//wgs84
		locationTime = dateFormat.format(System.currentTimeMillis());
		accuracy = radius;
		if (currentMap == 2) {
			LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lat, lng);
			Log.i(TAG, "onReceiveLocation:Baidu:lat:" + LatLng_baidu.latitude + ",lng:" + LatLng_baidu.longitude);//baidu
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap == 0) {
			LatLng_google = CoordinateUtil.wgs2ggLatLng(lat, lng);
		} else if (currentMap == 1) {
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng);
		}
		setMyLocation();
	}

	public void onReceiveBaiduLocation(BDLocation bdLocation) {
		// In the non-zero branch the fix is already in Baidu coordinates. It is converted back to
		// WGS84 before filling the Google and Mapbox positions.
		int locType = bdLocation.getLocationWhere();
		accuracy = bdLocation.getRadius();
		// location type 0: coordinates are WGS84 and are converted for Baidu
		if (locType == 0) {
			double[] latlng = CoordinateUtil.wgs2bd(bdLocation.getLatitude(), bdLocation.getLongitude());
			LatLng_baidu = new LatLng(latlng[0], latlng[1]);
			// The Google and Mapbox positions are filled only when their libraries are present.
			// Otherwise those fields keep their previous values.
			if (DexUtil.isGooglePlayServiceDexExist()) {
				LatLng_google = CoordinateUtil.wgs2ggLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			}
			if (AndroidUtil.isPresentMapbox(mainView)) {
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			}
		} else {
			LatLng_baidu = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			double[] latlng = CoordinateUtil.bd2wgs(bdLocation.getLatitude(), bdLocation.getLongitude());
			if (DexUtil.isGooglePlayServiceDexExist()) {
				LatLng_google = CoordinateUtil.wgs2ggLatLng(latlng[0], latlng[1]);
			}
			if (AndroidUtil.isPresentMapbox(mainView)) {
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(latlng[0], latlng[1]);
			}
		}
		locationTime = dateFormat.format(System.currentTimeMillis());
		setMyLocation();
	}

	/**
	 * Shows the fix radius in the name slot and uses the fence icon at zIndex 0. The marker is
	 * created once and then moved.
	 */
	private void testSetLocation(BDLocation bdLocation) {
		Boolean isShow = true;

		LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

		if (baiduMap == null) {
			isShow = false;
		}

		if (isShow) {
			String title_marker = mainView.getString(R.string.name) + ":" + bdLocation.getRadius() + "\n"//self
					+ mainView.getString(R.string.Lng) + ":" + latLng.longitude + "\n" + mainView.getString(R.string.Lat)
					+ ":" + latLng.latitude + "\n" + mainView.getString(R.string.Time) + ":" + dateFormat.format(System.currentTimeMillis());
			if (Marker_baidu_testPosition == null) {
				MarkerOptions options = new MarkerOptions()
						.position(latLng)
						.title(title_marker)
						.zIndex(0)
						.icon(BitmapDescriptor_baidu_fence);
				Marker_baidu_testPosition = (Marker) baiduMap.addOverlay(options);
			} else {
				Marker_baidu_testPosition.setPosition(latLng);
				Marker_baidu_testPosition.setTitle(title_marker);
			}
			Log.i(TAG, "setMyLocationData_baidu");
		}
	}

	/**
	 * Map codes: 0 is Google, 1 is Mapbox and 2 is Baidu. The initial value -1 matches no branch,
	 * so nothing is drawn.
	 */
	private void setMyLocation() {
		if (currentMap == 2) {
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap == 0) {
			setMyLocationData_google();
			firstSetCenter_google();
		} else if (currentMap == 1) {
			setMyLocationData_mapbox();
			firstSetCenter_mapbox();
		}
	}

	/**
	 * Centering happens only once per map. Version type 539 always centers on a fixed point at
	 * zoom 11. Otherwise the flag stays false until LatLng_baidu exists, so a later fix retries.
	 */
	public void firstSetCenter_baidu() {
		if (!HasSetCenter_baidu) {
			if (baiduMap != null) {
				if (Config.IsVersionType(539)) {
					setCenter_baidu(new LatLng(36.8190848, 118.0614545), 11.0f);
					HasSetCenter_baidu = true;
				} else {
					if (LatLng_baidu != null) {
						setCenter_baidu(LatLng_baidu, 12.0f);
						HasSetCenter_baidu = true;
					}
				}
			}
		}
	}

	/**
	 * The flag is set as soon as googleMap exists, whether or not LatLng_google is known yet.
	 */
	public void firstSetCenter_google() {
		if (!HasSetCenter_google) {
			if (googleMap != null) {
				setCenter_google(LatLng_google, 7.0f);
				HasSetCenter_google = true;
			}
		}
	}

	public void firstSetCenter() {
		if (currentMap == 2) {
			firstSetCenter_baidu();
		} else if (currentMap == 0) {
			firstSetCenter_google();
		} else if (currentMap == 1) {
			firstSetCenter_mapbox();
		}
	}

	private boolean currentUseBaiduMap() {
		return getSelectUseMap() == 2;
	}

	/**
	 * The default is 2. Inside China, unless version type 514 applies, the value comes from the
	 * InternalMap preference. Elsewhere it comes from the "Map" preference with no range check.
	 */
	private int getSelectUseMap() {
		int checkMap = 2;
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514)) {
			int internalMap = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
			// inside China only map types from 2 upwards are allowed
			if (internalMap >= 2) {
				checkMap = internalMap;
			}
		} else {
			checkMap = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		}
		return checkMap;
	}

	/**
	 * This returns true for China (without version type 514) regardless of the preference, or
	 * whenever the "Map" preference is 2. It reads "Map" even in China, where getSelectUseMap
	 * reads InternalMap instead.
	 */
	private boolean currentUseChinaMap() {
		int checkMap = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		return (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514)) || (checkMap == 2);
	}

	/**
	 * The flag is set once mapboxMap exists. If LatLng_mapbox is still null, setCenter_mapbox
	 * returns without moving the camera, and later fixes do not center it.
	 */
	public void firstSetCenter_mapbox() {
		if (!HasSetCenter_mapbox) {
			if (mapboxMap != null) {
				setCenter_mapbox(LatLng_mapbox, 7.0f);
				HasSetCenter_mapbox = true;
			}
		}
	}

	/**
	 * The spinner moves only when the user has a valid index (0 or above). The track is requested
	 * either way.
	 */
	public void getUserTrack(long userId) {
		int pos = mainView.getService().getShowUserItemIdx(userId);
		if (pos >= 0) {
			Spinner_user.setSelection(pos, true);
		}
		ViewTrack(userId);
	}

	public boolean isNeedFocusOnSpeaker() {
		return needFocusOnSpeaker;
	}

	public void setNeedFocusOnSpeaker(boolean needFocusOnSpeaker) {
		this.needFocusOnSpeaker = needFocusOnSpeaker;
	}

	public boolean isNeedFocusOnSOS() {
		return needFocusOnSOS;
	}

	public void setNeedFocusOnSOS(boolean needFocusOnSOS) {
		this.needFocusOnSOS = needFocusOnSOS;
	}

	public void updateShowType(int position) {
		Spinner_showType.setSelection(position);
	}

	/**
	 * The listener receives route type 0 for driving. walkingSearch passes the caller's routType
	 * instead.
	 */
	public void drivingSearch(final long users_id, LatLng from, LatLng to) {
		try {
			Log.i(TAG, "routePlanSearch");
			// 1.创建 检索实例
			RoutePlanSearch search = RoutePlanSearch.newInstance();
			//得到结果监听器，并在地图上绘制路线
			search.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(users_id, 0));
			// 2.创建 检索参数实例
			PlanNode stNode = PlanNode.withLocation(from);
			PlanNode enNode = PlanNode.withLocation(to);

			// 3.发起检索
			search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
			// 4.销毁衡值
			search.destroy();
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:" + e.getMessage());
		}
	}

	public void walkingSearch(final long users_id, int routType, LatLng from, LatLng to) {
		try {
			Log.i(TAG, "routePlanSearch");
			// 1.创建 检索实例
			RoutePlanSearch search = RoutePlanSearch.newInstance();
			//得到结果监听器，并在地图上绘制路线
			search.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(users_id, routType));
			// 2.创建 检索参数实例
			PlanNode stNode = PlanNode.withLocation(from);
			PlanNode enNode = PlanNode.withLocation(to);

			// 3.发起检索
			search.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
			// 4.销毁衡值
			search.destroy();
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:" + e.getMessage());
		}
	}

	/**
	 * Runs only when Baidu is the selected map, and only when both the own-position marker and
	 * this user's marker exist. Otherwise it does nothing.
	 */
	public void routePlanSearch(final long userId) {
		try {
			if (currentUseBaiduMap()) {
				Log.i(TAG, "routePlanSearch:" + userId);
				Marker marker = Marker_baidu_users.get(userId);
				Log.i(TAG, "routePlanSearch:marker:" + marker);
				Log.i(TAG, "routePlanSearch:Marker_baidu_myPosition:" + Marker_baidu_myPosition);
				if (marker != null && Marker_baidu_myPosition != null) {
					drivingSearch(userId, Marker_baidu_myPosition.getPosition(), marker.getPosition());
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:" + e.getMessage());
		}
	}

	private void removeRouteOverlay_baidu(long userId) {
		try {
			Log.i(TAG, "removeRouteOverlay_baidu:" + userId);
			if (drivingRouteOverlayMap != null) {
				DrivingRouteOverlay drivingRouteOverlay = drivingRouteOverlayMap.get(userId);
				if (drivingRouteOverlay != null) {
					Log.i(TAG, "removeFromMap:" + userId);
					drivingRouteOverlay.removeFromMap();
				}
				// The key is dropped even when no overlay was stored, so a null entry cannot
				// linger.
				drivingRouteOverlayMap.remove(userId);
				Log.i(TAG, "removeRouteOverlay");
			}
			// After a route is removed, the own-position marker is set again for the current map.
			setMyLocation();
		} catch (Exception e) {
			Log.i(TAG, "removeRouteOverlay:" + e.getMessage());
		}
	}

	public void clearRouteOverlay() {
		try {
			if (drivingRouteOverlayMap != null) {
				for (Iterator<Map.Entry<Long, DrivingRouteOverlay>> iterator = drivingRouteOverlayMap.entrySet().iterator(); iterator
						.hasNext(); ) {
					Map.Entry<Long, DrivingRouteOverlay> entry = iterator.next();
					// Only routes keyed 10 or above are removed. Entries with smaller keys survive
					// this call and leave only through removeRouteOverlay_baidu.
					if (entry.getKey() >= 10) {
						entry.getValue().removeFromMap();
						iterator.remove();
					}
				}
				Log.i(TAG, "clearRouteOverlay");
			}
		} catch (Exception e) {
			Log.i(TAG, "clearRouteOverlay:" + e.getMessage());
		}
	}

	/**
	 * An empty list or a missing map leaves the view unchanged. The bounds are padded by 50 on
	 * each side.
	 */
	public void zoomToSpanPaddingBounds_baidu(List<LatLng> points) {
		try {
			if (baiduMap == null) {
				return;
			}
			if (points.size() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng point : points) {
					builder.include(point);
				}
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 50, 50, 50, 50));
				Log.i(TAG, "zoomToSpanPaddingBounds_baidu");
			}
		} catch (Exception e) {
			Log.i(TAG, "zoomToSpanPaddingBounds_baidu:" + e.getMessage());
		}
	}

}
