package com.jaltatix.manager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Polyline;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds the Baidu and Google map views and draws a user's track on whichever one is active; the
 * init methods run at most once each.
 */
public class MapViewManager {
	private static final String TAG;

	private MainView mainView;

	private Marker marker_start;
	private Marker marker_end;

	private Spinner Spinner_user;

	private TextureMapView MapView_baidu;

	public View View_BaiduMap;
	public View View_GoogleMap;

	private BaiduMap baiduMap;

	private BitmapDescriptor BitmapDescriptor_baidu_point;
	private BitmapDescriptor BitmapDescriptor_baidu_start;
	private BitmapDescriptor BitmapDescriptor_baidu_end;

	private BitmapDescriptor BitmapDescriptor_baidu_car_track;

	private BitmapDescriptor BitmapDescriptor_baidu_truck_track;

	private MapFragment MapFragment_google;

	private GoogleMap googleMap;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_point;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_start;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end;

	private ArrayList<Marker> Marker_baidu_points = new ArrayList<>();

	private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;

	private Overlay Track_baidu;

	private Polyline Track_google;

	private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;

	private TraceOverlay myTraceOverlay;

	private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();

	private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<>();

	private boolean hasInitBaiduMap = false;
	private String lastUserSpinnerSelectedUserName;
	protected long lastTouchMapTime;

	public void updateSpinnerUser() {
		// The listener is detached so setAdapter and setSelection below do not report a user
		// selection.
		Spinner_user.setOnItemSelectedListener(null);

		ActiveGroupOnlineUsers = mainView.getService().getActiveGroupOnlineUsers();

		String[] names =  getShowUserNames();
		// With no names, a single placeholder entry keeps the spinner non-empty.
		if (names == null) {
			names = new String[]{"no user"};
		}

		ArrayAdapter<String> adapter = null;

		if (Config.isTDPTTVersion()) {
			adapter = new ArrayAdapter<>(mainView, R.layout.simple_spinner_item_3dptt, names);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_3dptt);
		} else {
			adapter = new ArrayAdapter<>(mainView, R.layout.simple_spinner_item_custom, names );
		}
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_user.setAdapter(adapter);
		AndroidUtil.setDropDownWidth(mainView, Spinner_user, names);
		// The previous choice is restored by name; if that user is gone, the adapter's default
		// position stays selected.
		if (lastUserSpinnerSelectedUserName != null) {
			for (int i = 0; i < names.length; i++) {
				if (lastUserSpinnerSelectedUserName.equals(names[i])) {
					Log.i("updateSpinnerUser", "setSelection:" + lastUserSpinnerSelectedUserName);
					Spinner_user.setSelection(i, true);
					break;
				}
			}
		}

		// The listener is re-attached in a posted task, so it is set only after this pass has
		// finished.
		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
			}
		});


	}

	/**
	 * VP760 builds list only the active group's online users; other builds list the service's
	 * display names.
	 */
	private String[] getShowUserNames() {
		if (Config.isVP760Version()) {
			return mainView.getService().getActiveGroupOnlineUserNames();
		}
		return mainView.getService().getShowUserNames();
	}

	public void initBaiduMap() {
		if (hasInitBaiduMap) {
			return;
		}
		// The privacy agreement is set before initialize, and both are skipped when the SDK is
		// already up.
		if (!SDKInitializer.isInitialized()) {
			SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);
			SDKInitializer.initialize(mainView.getApplicationContext());
		}

		initOfflineMap();

		initBitmapDescriptor_baidu();

		View_BaiduMap = mainView.getLayoutInflater().inflate(R.layout.baidumap, null);

		MapView_baidu = (TextureMapView) View_BaiduMap.findViewById(R.id.bmapView);

		baiduMap = MapView_baidu.getMap();

		MapView_baidu.showZoomControls(false);


		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
		baiduMap.setOnPolylineClickListener(new BaiduPolylineClickListener());

		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				// Records when the user last touched the map.
				lastTouchMapTime = System.currentTimeMillis();
			}
		});

		// The flag is set only after inflation and listener setup, so an exception earlier lets a
		// later call try again.
		hasInitBaiduMap = true;
		baiduMap.setOnMapClickListener(new BaiduMapClickListener());

		baiduMap.getUiSettings().setRotateGesturesEnabled(false);

		// The station list is filled only for version type 539.
		if(Config.IsVersionType(539)){
			stations.clear();
			stations.put("淄博应急局", new LatLng(36.8538313, 118.0569499));
			stations.put("汇金大厦基站", new LatLng(36.8537491, 118.0674706));
			stations.put("望海楼基站", new LatLng(36.4878655, 117.851288));
			stations.put("太和水库基站", new LatLng(36.517537, 118.137915));
			stations.put("孤山西基站", new LatLng(36.6100607, 118.0631309));
			stations.put("师专北基站", new LatLng(36.6707024, 117.9068035));
			stations.put("高青县农业基站", new LatLng(37.1769914, 117.827377));
			stations.put("沂源鲁山基站", new LatLng(36.3020768, 118.06889467));

		}
	}



	private String track_startTitle;
	private String track_endTitle;

	private HashMap<String, LatLng> stations = new HashMap<>();
	private List<LatLng> lastTrackLatLngs = new ArrayList<>();

	public void getTrack_baidu(final long userId) {
		if (baiduMap == null) {
			return;
		}

		String startTime = trackDateFormat.format(Track_startTime);
		String endTime = trackDateFormat.format(Track_endTime);

		if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
			int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
			// Outside China the query window is shifted with direction -1 into the configured
			// server time zone, and returned point times are shifted back with direction 1.
			Calendar cStartTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_startTime, -1);
			startTime = trackDateFormat.format(cStartTime.getTime());

			Calendar cEndTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_endTime, -1);
			endTime = trackDateFormat.format(cEndTime.getTime());
		}

		AppAction.getInstance(mainView).GetTrack(userId, startTime, endTime, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String track) {
				clearTrack();
				Log.i("getTrack_baidu", track);
				// Each record is "lat,lng,time" separated by ';' (index 0 is parsed as latitude
				// despite the name lngLat); a response with no ';' at all is treated as having no
				// track.
				if (track.contains(";")) {
					String[] aryTrack = track.split(";");
					List<LatLng> points = new ArrayList<LatLng>();
					for (int i = 0; i < aryTrack.length; i++) {
						// Records of 10 characters or fewer are skipped, so short or empty pieces
						// between separators never reach parseDouble.
						if (aryTrack[i].length() > 10) {
							String[] lngLat = aryTrack[i].split(",");
							double lat = Double.parseDouble(lngLat[0]);
							double lng = Double.parseDouble(lngLat[1]);
							String Time = lngLat[2];
							if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
								int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
								Calendar c = CommonUtil.transTime(ServerTimeZoneEn, Time, 1);
								Time = dateFormat.format(c.getTime());

								// Outside China the points are converted from WGS-84 to BD-09
								// before being placed on the Baidu map; inside China they are used
								// as returned.
								double[] bdouble = CoordinateUtil.wgs2bd(lat, lng);
								lat = bdouble[0];
								lng = bdouble[1];
							}
							LatLng latlng = new LatLng(lat, lng);
							points.add(latlng);
							if (Config.IsVersionType(601)) {
								if (i == 0) {
									track_startTitle = mainView.getString(R.string.Lng) + ":" + lng + "\n"
											+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
											+ mainView.getString(R.string.Time) + ":" + Time;
								} else if ((i == (aryTrack.length - 1)) && (i > 0)) {
									track_endTitle = mainView.getString(R.string.Lng) + ":" + lng + "\n"
											+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
											+ mainView.getString(R.string.Time) + ":" + Time;
								}
							} else {
								BitmapDescriptor markerColor = BitmapDescriptor_baidu_point;
								String LatLngInfo = null;
								// Index 0 gets the end icon and the map is centred on it, so the
								// response is read as newest first; index length-2 gets the start
								// icon.
								if (i == 0) {
									markerColor = BitmapDescriptor_baidu_end;
									setCenter_baidu(latlng, null);
								} else if ((i == (aryTrack.length - 2)) && (i>0)) {
									markerColor = BitmapDescriptor_baidu_start;
								}
								LatLngInfo = mainView.getString(R.string.Lng) + ":" + lng + "\n"
										+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
										+ mainView.getString(R.string.Time) + ":" + Time;
								MarkerOptions mo = new MarkerOptions().position(latlng)
										.title(LatLngInfo)
										.rotate(0f)
										.icon(markerColor)
										.zIndex(4);
								Marker marker = (Marker) baiduMap.addOverlay(mo);
								Marker_baidu_points.add(marker);
							}

						}
					}


					// Reversed so the line and trace animation run from the oldest point to the
					// newest.
					Collections.reverse(points);
					//create track polyline
					if (points.size() >= 2) {
						if (Config.IsVersionType(601)) {
							// 覆盖物动画
							TraceOptions mMoveOptions = new TraceOptions();
							// 传入点集合数据
							mMoveOptions.animationTime(points.size() > 10 ? 15000 : 5000); // 设置动画总时间
							mMoveOptions.animate(true); // 开启动画
							mMoveOptions.useColorArray(true); // 不开启使用多彩线，colorArray不生效
							mMoveOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear); // 绘制全程动画
							// One colour per point, because useColorArray is on.
							mMoveOptions.colors(getTrackColor(points.size()));
							int width = 10;
							mMoveOptions.width(width); // 设置线宽
							mMoveOptions.points(points); // 设置点坐标
							User user = PocService.UserMap.get(userId);
							int userType = user.getUserType();
							Log.i(TAG, "UserType:"+userType);
							// 设置覆盖物
							if (userType == 8) {
								mMoveOptions.icon(BitmapDescriptor_baidu_truck_track).setPointMove(true);
							} else {
								mMoveOptions.icon(BitmapDescriptor_baidu_car_track).setPointMove(true);
							}
							myTraceOverlay = baiduMap.addTraceOverlay(mMoveOptions, myTraceAnimationListener);

							// After the reversal, index 0 is the oldest point, shown at zoom 18.
							setCenter_baidu(points.get(0), 18f);
						} else {
							PolylineOptions mTrackOption = new PolylineOptions()
									.width(DimenUtil.dip2px(mainView, 6.0F))
									.customTexture(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png"))
									.color(mainView.getResources().getColor(R.color.primary)).points(points)
									.zIndex(4);
							Track_baidu = baiduMap.addOverlay(mTrackOption);
						}
						// Holds the reversed, map-ready points from the last drawn track.
						lastTrackLatLngs = points;
					} else {
						Marker_baidu_points.clear();
					}
					updateClearMarkerVisibility();
				} else {
					AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
				}

			}

			@Override
			public void onFailure(String errMsg) {
				AndroidUtil.showToast(mainView, errMsg);
			}
		});

    }






	private static final LatLng latlngs[];

	/**
	 * Returns a new list, so changes to it do not touch the static array.
	 */
	private List<LatLng> getTraceLocation() {
		List<LatLng> list = new ArrayList<LatLng>();
		for (int i = 0; i < latlngs.length; i++) {
			list.add(latlngs[i]);
		}
		return list;
	}

	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;

	private boolean hasInitGoogleMap = false;
	public void initGoogleMap() throws Exception {
		if (hasInitGoogleMap) {
			return;
		}

		try {
				MapsInitializer.initialize(mainView.getApplicationContext());
		} catch (Exception e) {
			Log.e(TAG, "initGoogleMap:" + e.getMessage());
		}

		// For version type 438 the process-wide default locale becomes Portuguese.
		if (Config.VersionType == 438) {
			Locale locale = new Locale("pt");
			Locale.setDefault(locale);
		}

		initBitmapDescriptor_google();
		try {
			View_GoogleMap = (RelativeLayout) mainView.getLayoutInflater().inflate(
					R.layout.googlemap, null);
		} catch (Exception e) {
			// An inflation failure propagates and leaves hasInitGoogleMap false, so a later call
			// retries.
			throw e;
		}

		MapFragment_google = (MapFragment) mainView.getFragmentManager().findFragmentById(R.id.gmapView);

		// googleMap is assigned only once the async callback runs; until then getTrack_google
		// returns at once.
		MapFragment_google.getMapAsync(new MyGoogleMapReadyCallback());

		hasInitGoogleMap = true;
	}

	/**
	 * Format for times shown in marker info.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Format for times sent in the track request.
	 */
	private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private long Track_startTime;

	private long Track_endTime;

	private int polylineWidth;

	/**
	 * Unlike the Baidu path, the time window and point times are always shifted by the server time
	 * zone, and coordinates are used without conversion.
	 */
	public void getTrack_google(final long userId) {
		if (googleMap == null) {
			return;
		}

		int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
		Calendar cStartTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_startTime, -1);
		String startTime = trackDateFormat.format(cStartTime.getTime());

		Calendar cEndTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_endTime, -1);
		String endTime = trackDateFormat.format(cEndTime.getTime());

		AppAction.getInstance(mainView).GetTrack(userId, startTime, endTime, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String track) {
				clearTrack();
				Log.i("getTrack_google", track);
				if (track.contains(";")) {
					String[] aryTrack = track.split(";");
					List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<com.google.android.gms.maps.model.LatLng>();
					for (int i = 0; i < aryTrack.length; i++) {
						if (aryTrack[i].length() > 10) {
							String[] lngLat = aryTrack[i].split(",");
							double lat = Double.parseDouble(lngLat[0]);
							double lng = Double.parseDouble(lngLat[1]);
							String Time = lngLat[2];

							Calendar c = CommonUtil.transTime(ServerTimeZoneEn, Time, 1);
							Time = dateFormat.format(c.getTime());
							com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(
									lat, lng);
							points.add(latlng);
							// The first record is both the centre of the view and the end marker.
							if (i == 0) {
								setCenter_google(latlng, null);
							}
							com.google.android.gms.maps.model.BitmapDescriptor markerColor = BitmapDescriptor_google_point;
							String LatLngInfo = null;
							if (i == 0) {
								//end point
								markerColor = BitmapDescriptor_google_end;
							} else if ((i == (aryTrack.length - 2)) && (i >0)) {
								markerColor = BitmapDescriptor_google_start;
							}
							LatLngInfo = mainView.getString(R.string.Lng) + ":" + lng + "\n"
									+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
									+ mainView.getString(R.string.Time) + ":" + Time;

							com.google.android.gms.maps.model.MarkerOptions mo = new com.google.android.gms.maps.model.MarkerOptions().position(latlng)
									.title(mainView.getService().getId() + "")
									.snippet(LatLngInfo)
									.icon(markerColor);
							com.google.android.gms.maps.model.Marker marker
									=googleMap.addMarker(mo);
							Marker_google_points.add(marker);

						}
					}


					//create track polyline
					if (points.size() >= 2) {

						com.google.android.gms.maps.model.PolylineOptions lineOptions =
								new com.google.android.gms.maps.model.PolylineOptions()
								.width(polylineWidth)
								.zIndex(4)
								.color(mainView.getResources().getColor(R.color.primary))
								.addAll(points);

						Track_google = googleMap.addPolyline(lineOptions);
					}else {
						Marker_google_points.clear();
					}
					updateClearMarkerVisibility();
				} else {
					AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
				}

			}

			@Override
			public void onFailure(String errMsg) {
				AndroidUtil.showToast(mainView, errMsg);
			}
		});

	}

	/**
	 * Removes everything drawn for a track on all three map types, then refreshes the clear
	 * button's visibility.
	 */
	public void clearTrack() {
		for (Marker marker : Marker_baidu_points) {
			marker.remove();
		}

		Marker_baidu_points.clear();
		if (Track_baidu != null) {
			Track_baidu.remove();
		}
		if (myTraceOverlay != null) {
			myTraceOverlay.remove();
			myTraceOverlay = null;
		}
		if (marker_start != null) {
			marker_start.remove();
			marker_start = null;
		}
		if (marker_end != null) {
			marker_end.remove();
			marker_end = null;
		}
		// Marker_google_points is null-checked here, unlike the other marker lists.
		if (Marker_google_points != null) {
			for (com.google.android.gms.maps.model.Marker marker : Marker_google_points) {
				marker.remove();
			}
			Marker_google_points.clear();
		}
		if (Track_google != null) {
			Track_google.remove();
		}
		for (com.mapbox.mapboxsdk.annotations.Marker marker : Marker_mapbox_points) {
			// The info window is hidden and the icon cleared before each Mapbox marker is removed.
			marker.hideInfoWindow();
			marker.setIcon(null);
			marker.remove();
		}
		Marker_mapbox_points.clear();
		if (Track_mapbox != null) {
			Track_mapbox.remove();
		}
		updateClearMarkerVisibility();
	}

	/**
	 * Only logs the click and returns false.
	 */
	class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener {
		@Override
		public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
			Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
			return false;
		}
	}

	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();

}
