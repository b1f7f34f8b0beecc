package com.jaltatix.manager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MySpinner;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapViewManager {

	private final static String TAG;
	private MainView mainView;
	private Spinner Spinner_focusOnUser;
	private Spinner Spinner_mapMode;
	private Spinner Spinner_showType;
	private Spinner Spinner_user;
	public Marker showInfoWindowMarker_baidu;
	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	private long selectedUserId;
	private String lastPositionData;
	public HashMap<Long,DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long,DrivingRouteOverlay>();
	private long lastBaiduMapShowInfoWindowTime;
	private boolean isStartFence = false;
	private boolean isStartMarkerPoint = false;
	private boolean isStartCircleSelect = false;
	private long lastaddMarkerPointTime=0;	
	public  boolean needZoomToSpanPaddingBounds= false;
	private TextView TextView_info_baidu;
	private String address_google;
	private TextView TextView_info_google;
	private String mileage_google;
	private int fouceUserType = 0;
	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<com.google.android.gms.maps.model.Marker, String>() ;
	private String address_mapbox;
	private String mileage_mapbox;

	class MyGoogleInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
		@Override
		public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
			
			// One TextView is inflated lazily and reused for every Google marker, so each call
			// must reset its text.
			if(TextView_info_google==null){
				TextView_info_google = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
			}
			String text = marker.getSnippet();
			  
		    // Mileage and address are filled by the lookups started on marker click and reset to
		    // null on every map click, so stale values never carry over to a new tap.
		    if(mileage_google!=null){
		    	text = text + mileage_google;
		    }		    
		    if(address_google!=null ){
		    	 text = text + address_google;
		    }
		    
		    // The link hint is shown only for SOS markers on version type 560, the same condition
		    // under which a tap on the window copies the link.
		    if(Config.IsVersionType(560) && sosMarkers_google.contains(marker)) {
		    	text = text + "\n" + mainView.getString(R.string.Link) + ":" + mainView.getString(R.string.ClickTextTip);
		    }
		    
			TextView_info_google.setText(text);
			// Returning the view containing InfoWindow contents
			return TextView_info_google;				
		}

		@Override
		public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
			// getInfoWindow always returns a view, so this fallback is never used.
			return null;
		}
		
	}
	
	class MyGoogleInfoWindowClickAdapter implements GoogleMap.OnInfoWindowClickListener{

		@Override
		public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
			if(Config.IsVersionType(560) && sosMarkers_google.contains(marker)){
				if(sos_Google_placeLink.containsKey(marker)){
					// The link is copied only if one was stored for this marker.
					AndroidUtil.copyToClipboard(mainView, sos_Google_placeLink.get(marker));
				}
			}
		}
		
	}
	
	public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener{


		@Override
		public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
			
			Log.i(TAG, "marker.getTitle:" + marker.getTitle());
			// An empty or missing title consumes the click, so no info window opens. A non-empty
			// title must parse as a long user id, or Long.valueOf throws.
			if(marker.getTitle()==null || marker.getTitle().equals("")){
                return true;
            }
			
			if (Config.needShowAddressOnMap()) {
				getTrackMileage_MapBox(Long.valueOf(marker.getTitle()), marker);
				getAddressByMapBox(marker);
			}
			
			
			// Returning false lets Mapbox run its default marker handling after the lookups start.
			return false;
		}
		
	}
	
	

	 public class GoogleOnMarkerClickListener implements  GoogleMap.OnMarkerClickListener {
		
		@Override
		public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
			
			Log.i(TAG, "marker.getTitle:" + marker.getTitle());
			// Untitled markers consume the click and hide any open window. Titled ones must hold a
			// numeric user id.
			if(marker.getTitle()==null || marker.getTitle().equals("")){
				marker.hideInfoWindow();
                return true;
            }
			
			if (Config.needShowAddressOnMap()) {
				getTrackMileage_Google(Long.valueOf(marker.getTitle()), marker);
				getAddressByGoogle(marker);
			}
			
			// Returning false keeps Google's default behaviour of showing the info window.
			return false;
		}
	 }
	 
	private class MarkerIconAdapter extends BaseAdapter {

		public  Object getItem(int position) {

			// The item comes from the fence mark list by position, so that list needs at least as
			// many entries as the three icons offered.
			return ((Fence) FenceManager.getInstance(mainView).getFenceMarkList().get(position)).getExtra_data();
		}

		public long getItemId(int position) {

			return position;
		}

		//1.为每个条目加载布局  
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_img_item, null);
			}

			ImageView imageView = (ImageView) convertView;
			// Positions 0, 1 and 2 map to marker_1, marker_2 and marker_3. getCount fixes the
			// range at three.
			if(position==0){
				imageView.setBackground(mainView.getDrawable(AndroidUtil.getDrawableResourceId("marker_1")));
			}else if(position==1){
				imageView.setBackground(mainView.getDrawable(AndroidUtil.getDrawableResourceId("marker_2")));
			}else if(position==2){
				imageView.setBackground(mainView.getDrawable(AndroidUtil.getDrawableResourceId("marker_3")));
			}
			return convertView;
		}

		public int getCount() {

			return 3;
		}
	}
	
	private class FenceColorAdapter extends BaseAdapter {

		public int getCount() {

			return FenceManager.getInstance(mainView).getFenceColorList().size();
		}

		public Object getItem(int position) {

			return FenceManager.getInstance(mainView).getFenceColorList().get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		//1.为每个条目加载布局  
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item, null);
			}

			TextView tv = (TextView) convertView;
			// Blank text leaves a swatch whose background is the fence colour. Each list entry
			// must be an Integer colour.
			tv.setText("   ");
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor((Integer) FenceManager.getInstance(mainView).getFenceColorList().get(position));
			return convertView;
		}
	}
 
	 private class MapboxClickListener implements MapboxMap.OnMapClickListener {
	    	
	    	private long sum;
	    	
	    	public MapboxClickListener(){
	    		sum = System.currentTimeMillis() - lastaddMarkerPointTime;
	    	}
	    	
	    	@Override
	    	public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
	    		// The constructor's value is always overwritten here. A marker point is added at
	    		// most once per 800 ms: two taps 500 ms apart add one point.
	    		sum = System.currentTimeMillis() - lastaddMarkerPointTime;
	    		address_mapbox = null;
	    		mileage_mapbox = null;
	    	    // Fence drawing takes priority over marker points, and marker points over circle
	    	    // selection.
	    	    if(isStartFence){
	    	    	addFenceOverlay_mapbox(point);
	    	    }else if(isStartMarkerPoint && sum > 800){
	    	    	// lastaddMarkerPointTime is shared by the Mapbox, Google and Baidu listeners,
	    	    	// so the 800 ms gap holds across all three.
	    	    	lastaddMarkerPointTime = System.currentTimeMillis();
		        	addMarkerPoint_mapbox(point);
	    	    }else if(isStartCircleSelect){
	    	    	addCircleSelect_mapbox(point);
	    	    }
	            // Returning true consumes the click.
	            return true;
	    	}
	    }
	 
	 private class GoogleMapClickListener implements GoogleMap.OnMapClickListener  {
	    	
	    	private long sum;
	    	
	    	public GoogleMapClickListener(){
	    		sum = System.currentTimeMillis() - lastaddMarkerPointTime;
	    	}

			@Override
			public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
				sum = System.currentTimeMillis() - lastaddMarkerPointTime;
				Log.i(TAG, "isStartFence:" + isStartFence);
				address_google = null;
				mileage_google = null;
				 if(isStartFence){ 
					 addFenceOverlay_google(point); 
				 }else if(isStartMarkerPoint && sum > 800){ 
					 lastaddMarkerPointTime = System.currentTimeMillis();
					 addMarkerPoint_google(point); 
				 }else if(isStartCircleSelect){
					 addCircleSelect_google(point);
				 }
 
			}
	    }
	
    private class BaiduMapClickListener implements BaiduMap.OnMapClickListener{

    	private long sum;
    	
    	public BaiduMapClickListener(){
    		sum = System.currentTimeMillis() - lastaddMarkerPointTime;
    	}
		@Override
		public void onMapClick(LatLng point) {
			sum = System.currentTimeMillis() - lastaddMarkerPointTime;
		    Log.i(TAG, "isStartCircleSelect:" + isStartCircleSelect);
			if(isStartFence){
		    	addFenceOverlay_baidu(point);
		    }else if(isStartMarkerPoint && sum > 800){
		    	lastaddMarkerPointTime = System.currentTimeMillis();
	        	addMarkerPoint_baidu(point);
		    }else if(isStartCircleSelect){
		    	addCircleSelect_baidu(point);
		    }
		}
		@Override
		public void onMapPoiClick(MapPoi poi) {
			sum = System.currentTimeMillis() - lastaddMarkerPointTime;
			// A tap on a POI label takes the same path as a map tap, using the POI's position.
			if(isStartFence){
		    	addFenceOverlay_baidu(poi.getPosition());
		    }else if(isStartMarkerPoint && sum > 800){
		    	lastaddMarkerPointTime = System.currentTimeMillis();
	        	addMarkerPoint_baidu(poi.getPosition());
		    }else if(isStartCircleSelect){
		    	addCircleSelect_baidu(poi.getPosition());
		    }
		}

	}
    class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener{

		@Override
		public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
			
			Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
			return false;
		}
    	
    }
	class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
		private long userId;
		public BaiduOnGetRoutePlanResultListener(long _userId, int _type){
			this.userId = _userId;
			this.type = _type;
		}
		public static final int TYPE_START = 1;
		public static final int TYPE_END = 2;
		private int type;
		
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
			//获取步行线路规划结果
			try {
				Log.i(TAG, "onGetWalkingRouteResult");
				if (baiduMap != null) {
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
					// Only the first route line is drawn. A result with no lines adds nothing.
					if (result.getRouteLines().size() > 0) {
						overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
						overlay.addToMap();
					}
				}
			}catch (Exception e){
				Log.i(TAG, "onGetWalkingRouteResult:" + e.getMessage());
			}
        }
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        	
			//获取公交换乘路径规划结果
        }
        @Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
        	
			//获取室内路径规划结果
		}
        
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				Log.i(TAG, "onGetDrivingRouteResult");

				if (baiduMap == null) {
					return;
				}
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
				// The old driving overlay for this user is removed before the new one is stored,
				// keeping at most one driving route per user in drivingRouteOverlayMap.
				if (result.getRouteLines().size() > 0) {
					
					removeRouteOverlay_baidu(this.userId);
					
					DrivingRouteLine drivingRouteLine = (DrivingRouteLine) result.getRouteLines().get(0);
					overlay.setData(drivingRouteLine);
					overlay.addToMap();
					drivingRouteOverlayMap.put(this.userId, overlay);
					
					if(needZoomToSpanPaddingBounds){
						// One-shot flag. It is cleared before zooming, so only the next route
						// result after it is set moves the camera.
						needZoomToSpanPaddingBounds = false;
						if(drivingRouteLine.getAllStep()!=null && drivingRouteLine.getAllStep().size() > 0){
							List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
							int size = allStep.size();
							// Adjacent steps share their boundary point, so drop the last point of every step but the final one
							List<LatLng> allLatLng = new ArrayList<LatLng>();
							// For example, steps of 3 and 4 waypoints give 2 + 4 = 6 points.
							for(int i = 0; i < size; ++i) {
								if (i == (size - 1)) {
									allLatLng.addAll(allStep.get(i).getWayPoints());
								} else {
									allLatLng.addAll(allStep.get(i).getWayPoints().subList(0, allStep.get(i).getWayPoints().size() - 1));
								}
							}
							zoomToSpanPaddingBounds_baidu(allLatLng);
						}
					}
					setMyLocation();
				}
			}catch (Exception e){
				Log.i(TAG, "onGetDrivingRouteResult:" + e.getMessage());
			}
		}
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }
        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
			
			//获取骑行路径规划结果
        }
    }
	
	class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			Log.i(TAG, "onMarkerClick:" + marker.isVisible() + ":" + marker.getTitle());
			// Only visible markers with a title open a window.
			if (marker.isVisible() && marker.getTitle() != null) {
				if (TextView_info_baidu == null) {
					TextView_info_baidu = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
					// The window view is created once. Tapping it closes the window.
					TextView_info_baidu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							hideBaiduInfoWindow();
						}
					});
				}
				String title = marker.getTitle();
				LatLng position = marker.getPosition();
				TextView_info_baidu.setText(title);
				if (Config.needShowAddressOnMap()) {
					getAddress(position.latitude, position.longitude, marker);
					// Baidu markers must carry a long "userId" in their extra info for the mileage
					// lookup.
					getTrackMileage_Baidu(marker.getExtraInfo().getLong("userId"), marker);
				}
				// Place the info window just above the marker icon
				InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, position, -marker.getIcon().getBitmap().getHeight());
				Log.i(TAG, "onMarkerClick:infoWindow_baidu:" + infoWindow);
				baiduMap.showInfoWindow(infoWindow);
				// The show time and the owning marker are kept so the open window can be tracked
				// later.
				lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
				showInfoWindowMarker_baidu = marker;
			}
			return false;
		}
	}
	
	class MyGoogleMapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback  {

		@Override
		public void onMapReady(GoogleMap googleMapParam) {
			// googleMap is set only once the map is ready. Until then, calls that use it cannot
			// reach the map.
			googleMap = googleMapParam;
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.setMyLocationEnabled(false); // 显示"我的位置"图层
			googleMap.getUiSettings().setMapToolbarEnabled(false); // 制图工具栏
			// This later call overrides the earlier setZoomControlsEnabled(true), so zoom buttons
			// end up hidden.
			googleMap.getUiSettings().setZoomControlsEnabled(false); // 缩放按钮
			googleMap.setInfoWindowAdapter(new MyGoogleInfoWindowAdapter());
			googleMap.setOnMapClickListener(new GoogleMapClickListener());
			googleMap.setOnMarkerClickListener(new GoogleOnMarkerClickListener());
			googleMap.setOnInfoWindowClickListener(new MyGoogleInfoWindowClickAdapter());
			// Fences and patrol points are drawn only after the listeners are installed on the
			// ready map.
			showFence();//显示电子围栏
			updateShowPatrolPoint();
		}
		
	}
	
	public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			Log.i("onItemSelected", "id:" + parent.getId());
			
			if (parent.getId() == R.id.Spinner_mapMode) {
				setMapType(position);
			}

			if (parent.getId() == R.id.Spinner_user) {
				MySpinner spinner = (MySpinner) parent;
				// Only selections made while the drop-down was open refocus the map, so a
				// selection changed without it is ignored. The flag is reset afterwards.
				if(spinner.isDropDownMenuShown()){
					User user = getSpinnerUsers().get(position);
					if (user != null) {
						focusOnUser(user);
						selectedUserId = user.getId();
						Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
						updateSpeakerAndSOSMarker();
					}
					spinner.setDropDownMenuShown(false);
				}
			}
			if (parent.getId() == R.id.Spinner_showType) {
				AndroidUtil.saveSharedPreferences(mainView, "ShowType", position);
				if (mainView.getService() != null && mainView.getService().isTaskRun()) {
					// The cached position data is redrawn with the new show type instead of
					// requesting it again.
					if (lastPositionData != null) {
						analyzeUserData(lastPositionData, false);
					} else {
						mainView.checkShowUsersPosition();
					}
				}
			}
			if (parent.getId() == R.id.Spinner_focusOnUser) {// 聚焦
				AndroidUtil.saveSharedPreferences(mainView, Constant.FocusOnUser, position);
				// The chosen mode is saved and kept even when no user is focused.
				fouceUserType = position;
				if (position == 1) {
					try {

						// Position 1 is used as the index into PocService.UserList. A list shorter
						// than two entries throws, and the exception is logged and ignored.
						User user = PocService.UserList.get(position);
						AndroidUtil.saveSharedPreferences(mainView, "FocusOnSpeaker", true);
						if (user != null) {
							focusOnUser(user);
							selectedUserId = user.getId();
							Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
							updateSpeakerAndSOSMarker();
						}
					} catch (Exception ex) {
						Log.i(TAG, ex.getMessage());
					}
				}
			}
		}
	}
	 
}
