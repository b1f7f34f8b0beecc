package com.jaltatix.manager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jaltatix.MainView;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewManager {

	 private static final String TAG = "MapViewManager";
	 private MainView mainView;
	 private float deviceWidth;
	 
	 
	    private static final int Time_OperationInterval=2000;
	    public View View_Map;
	    private double mapZoomFactor;
	    private int drawable_id_offline,drawable_id_online,drawable_id_speaking,drawable_id_selected,drawable_id_othergroup;
	    private int mark_drawable_width,mark_drawable_height;
	    private int mark_drawable_online_width,mark_drawable_online_height;
	    private int mark_drawable_speaking_width,mark_drawable_speaking_height;
	    private int usertype_drawable_width,usertype_drawable_height;
	    /**
	     * A larger zIndex is drawn above a smaller one. The stacking is fell 8, speaker 7, SOS 6,
	     * selected 5, track 4, online 3, other group 2, offline 1, and own position 0 at the
	     * bottom. Changing one value reorders overlapping markers.
	     */
	    private final static int zIndex_MyPosition=0;   //自己位置zIndex
	    private final static int zIndex_Speaker=7;        //讲话者zIndex
	    private final static int zIndex_Fell=8;
	    private final static int zIndex_SOS=6;               //SOS位置zIndex
	    private final static int zIndex_Selected=5;
	    private final static int zIndex_Track=4;             //轨迹zIndex
	    private final static int zIndex_Online=3;            //在线人员zIndex
	    private final static int zIndex_OtherGroup=2;
	    private final static int zIndex_Offline=1;           //离线人员zIndex
	    /**
	     * Type_Track_StartTime (1) and Type_Track_EndTime (2) tell the two track time values
	     * apart.
	     */
	    private final static int Type_Track_StartTime=1;
	    private final static int Type_Track_EndTime=2;       //类型-轨迹结束时间
	    private DataBaseManager dataBaseManager;
	    private String lastUserSpinnerSelectedUserName;
	    private Spinner Spinner_user;
	    private Spinner Spinner_showType;
	    private Spinner Spinner_mapMode;
	    private Spinner Spinner_focusOnUser;
	    private TextView TextView_getTrack;
	    private LinearLayout LinearLayout_time;

	    private ImageView ImageView_zoomin;
	    private ImageView ImageView_zoomOut;
	    private ImageView ImageView_myPos;
	    private ImageView ImageView_fence;
	    private ImageView ImageView_circleSelect;
	    private ImageView ImageView_markerPoint;
	    private ImageView ImageView_left;
	    private ImageView ImageView_right;
	    private ImageView ImageView_up;
	    private ImageView ImageView_down;
	    private ImageView ImageView_mapBack;
	    private CheckBox CheckBox_focusOnSpeaker;
	    private TextView TextView_begin;
	    private TextView TextView_end;
	    private TextView TextView_clearSOSMark;
	    private RelativeLayout RelativeLayout_title;
	    private RelativeLayout RelativeLayout_mapMode;
	    private LinearLayout LinearLayout_mapMenu;
	    private RelativeLayout RelativeLayout_mapContent;
	    private View View_sos;
	    private View View_fell;
	    private HashMap<String, View> View_member;
	    
	    
	    
	    //是否需要聚焦到讲话者所在位置
	    private boolean needFocusOnSpeaker=false;
	    private boolean needFocusOnSOS=false;
	    private boolean needFocusOnFell=false;
	    private long iLastZoomTime;
	
	  //Map相关参数
	    private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	    public View View_BaiduMap,View_GoogleMap,View_GaodeMap,View_Mapbox;
	    private BaiduMap baiduMap;
	    private GoogleMap googleMap;
	    private TextureMapView MapView_baidu;
	    private MapView MapView_mapbox;
	    private MapboxMap mapboxMap;
	    private MapFragment MapFragment_google;
	    /**
	     * There is one initialization flag per backend, and all start false.
	     */
	    private boolean hasInitBaiduMap=false;
	    private boolean hasInitGaodeMap=false;
	    private boolean hasInitGoogleMap=false;
	    private boolean hasInitMapboxMap=false;
	    /**
	     * Each backend keeps its own centering flag, and all start false, so switching maps does
	     * not carry centering state from one to another.
	     */
	    private boolean HasSetCenter_google=false;
	    private boolean HasSetCenter_baidu=false;
	    private boolean HasSetCenter_gaode=false;
	    private boolean HasSetCenter_mapbox=false;

	    private TextView TextView_info_google,TextView_info_gaode,TextView_info_baidu,TextView_info_mapbox;
	    private String mileage_google,address_google,mileage_mapbox,address_mapbox;
	    private int polylineWidth;
	    private int mapType=0;
	    private ReverseGeoCodeCallback reverseGeoCodeCallback;
	    private LatLng lastCenterLatLng;
	    private String lastPositionData;
	    
	    //百度地图相关参数
	    private com.baidu.mapapi.map.Marker Marker_baidu_myPosition;
	    private com.baidu.mapapi.map.Marker Marker_baidu_testPosition;
	    private LatLng LatLng_baidu;
	    private BitmapDescriptor BitmapDescriptor_baidu_end,BitmapDescriptor_baidu_start,BitmapDescriptor_baidu_myPosition,BitmapDescriptor_baidu_offLine,BitmapDescriptor_baidu_thisGroup,BitmapDescriptor_baidu_otherGroup,BitmapDescriptor_baidu_fence,BitmapDescriptor_baidu_selected,BitmapDescriptor_baidu_truck,BitmapDescriptor_baidu_car,BitmapDescriptor_baidu_car_offline,BitmapDescriptor_baidu_truck_offline,BitmapDescriptor_baidu_car_track,BitmapDescriptor_baidu_truck_track;
	    private BitmapDescriptor BitmapDescriptor_baidu_marker_1,BitmapDescriptor_baidu_marker_2,BitmapDescriptor_baidu_marker_3,BitmapDescriptor_baidu_station,BitmapDescriptor_baidu_point,BitmapDescriptor_baidu_patrolpoint;
	    private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<>();  //地图上记录围栏点的地方
	    /**
	     * This is keyed by the Fence object itself, so lookups depend on Fence's equals and
	     * hashCode. The Long list kept for each fence records the users flagged for that fence.
	     */
	    private Map<Fence,ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<>();  //用来记录当前人员越界
	    public com.baidu.mapapi.map.Marker showInfoWindowMarker_baidu;
	    private long lastBaiduMapShowInfoWindowTime;
	    private TextView gdInfoWindow = null;
	    protected long lastTouchMapTime;
	    private CoordinateConverter bdConverter;
	    private TraceOverlay myTraceOverlay;
	    private ArrayList<Marker> Marker_baidu_points = new ArrayList<>();
	    /**
	     * Keyed by a Long id, so each id holds at most one Baidu marker. Adding a second marker
	     * under the same id replaces the stored reference.
	     */
	    private Map<Long,Marker> Marker_baidu_users = new HashMap<>();
	    private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<>();      //轨迹点
	    /**
	     * The two formats differ only in the date separator, "-" versus "/". Both use HH, the
	     * 24-hour clock. SimpleDateFormat is not thread-safe, so each instance should be used from
	     * one thread.
	     */
	    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    private long lastaddMarkerPointTime = 0L;
	    private boolean isStartFence = false;
	    private boolean isStartMarkerPoint = false;
	    private boolean isStartCircleSelect = false;
	    private ArrayList<User> CircleSelectList = new ArrayList<>();
	    private ArrayList<Long> CallUserIdList = new ArrayList<>();
	    private ArrayList<User> showMapUserList = new ArrayList<>();
	    private ArrayList<Marker> sosMarkers_baidu = new ArrayList<>();
	    private ArrayList<Marker> speakerList_baidu = new ArrayList<>();
	    private Overlay station1,Track_baidu,newFencePolygon_baidu;
	    private ArrayList<Overlay> allFenceOverlays_baidu = new ArrayList<>();
	    private Map<String, ArrayList<Overlay>> marker_baidu_kmls;         //marker对应的覆盖物
	    private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<>();
	    private Marker marker_start,marker_end;          //轨迹起点和终点
	    private Marker selectedMarker_baidu;
	    private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<>();
	    /**
	     * It is created as a field initializer, so it exists before the constructor body and
	     * initData run.
	     */
	    private MKOfflineMap mOfflineMap = new MKOfflineMap();              //百度地图离线地图对象
	    private ArrayList<Marker> fellMarkers_baidu = new ArrayList<>();
	    private Marker speakerMarker_baidu;
	    private HashMap<String,LatLng> stations = new HashMap<>();       //百度地图信号站记录
	    private int fouceUserType=0;
	    private List<LatLng> lastTrackLatLngs = new ArrayList<>();
	    private String locationTime;
	    private float accuracy,orientation;
	    public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<>();
	    private Map<Long, Long> lastUserPositionTime = new HashMap<>();
	    private ArrayList<String> realBuddyDatas = new ArrayList<>();
	    private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<>();
	    private boolean lastShowNameOnMap = false;
	    private long lastTrackTimeDiffer;
	
	    //谷歌地图相关参数
	    private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
	    private com.google.android.gms.maps.model.LatLng LatLng_google;
	    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end,BitmapDescriptor_google_myPosition,BitmapDescriptor_google_offLine,BitmapDescriptor_google_thisGroup,BitmapDescriptor_google_otherGroup,BitmapDescriptor_google_start,BitmapDescriptor_google_fence,BitmapDescriptor_google_selected;
	    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1,BitmapDescriptor_google_marker_2,BitmapDescriptor_google_marker_3,BitmapDescriptor_google_patrolpoint,BitmapDescriptor_google_point;
	    private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<>(); //地图上记录围栏点的地方
	    private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<>(); //地图上记录围栏点的地方
	    private Polygon newFencePolygon_google;
	    private ArrayList<Polygon> allFencePolygon_google = new ArrayList<>();      //已记录的所有围栏覆盖物
	    private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<>();
	    private HashMap<String,BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<>();
	    private HashMap<com.google.android.gms.maps.model.Marker,String> sos_Google_placeLink = new HashMap<>();
	    private Polyline Track_google;
	    private Map<Long,com.google.android.gms.maps.model.Marker> Marker_google_users;
	    private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
	    private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<>();
	    private com.google.android.gms.maps.model.Marker selectedMarker_google;
	    private com.google.android.gms.maps.model.Marker speakerMarker_google;
	    private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<>();
	    private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<>();
	    private HashMap<String,com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<>();
	    /**
	     * This is separate from HashMap_bitmapDescriptor_google above, which is always created.
	     * This one stays null unless the Play Services dex exists.
	     */
	    private HashMap<String,com.google.android.gms.maps.model.BitmapDescriptor> HashMap_google_bitmapDescriptor;
	    private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<>();
	    
	    /**
	     * These are the values currentMap takes. It starts at -1, which matches none of them,
	     * meaning no backend has been chosen yet.
	     */
	    private final static int Map_Google=0;
	    private final static int Map_Mapbox=1;
	    private final static int Map_Baidu=2;
	    
	    //Mapbox地图相关参数
	    private com.mapbox.mapboxsdk.annotations.Marker Marker_mapbox_myPosition;
	    private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;
	    private Icon Icon_mapbox_end,Icon_mapbox_start,Icon_mapbox_myPosition,Icon_mapbox_offline,Icon_mapbox_thisGroup,Icon_mapbox_otherGroup,Icon_mapbox_fence,Icon_mapbox_selected;
	    private Icon Icon_mapbox_marker_1,Icon_mapbox_marker_2,Icon_mapbox_marker_3,Icon_mapbox_patrolpoint,Icon_mapbox_point;
	    private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<>(); //地图上记录围栏点的地方
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<>(); //地图上记录围栏点的地方
	    private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Polygon> allFencePolygon_mapbox = new ArrayList<>();      //已记录的所有围栏覆盖物
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> allFenceMarker_mapbox = new ArrayList<>();
	    private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;
	    /**
	     * Keyed by a Long id, so each id holds at most one Mapbox marker.
	     */
	    private Map<Long,com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<>();
	    private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;
	    private com.mapbox.mapboxsdk.annotations.Marker speakerMarker_mapbox;
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<>();
	    private HashMap<String,Icon> HashMap_mapbox_icon = new HashMap<>();
	    private HashMap<String,Icon> HashMap_icon_Mapbox = new HashMap<>();
	    
	    
	    private int currentMap=-1;
	    private long selectedUserId;
	    
	    /**
	     * This starts true, so track requests are allowed until something sets it to false.
	     */
	    private boolean CanGetTrack = true;

	    /**
	     * These are sixteen fixed Baidu LatLng points in order. The first and last share a
	     * latitude but differ in longitude, so the list does not close on itself.
	     */
	    private static final LatLng[] latlngs = {
	            new LatLng(40.055826,116.307917),new LatLng(40.055916,116.308455),new LatLng(40.055967,116.308549),new LatLng(40.056014,116.308574),
	            new LatLng(40.056440,116.308485),new LatLng(40.056816,116.308352),new LatLng(40.057997,116.307725),new LatLng(40.058022,116.307693),
	            new LatLng(40.058029,116.307590),new LatLng(40.057913,116.307119),new LatLng(40.057850,116.306945),new LatLng(40.057756,116.306915),
	            new LatLng(40.057225,116.307164),new LatLng(40.056134,116.307546),new LatLng(40.055879,116.307636),new LatLng(40.055826,116.307697)
	            };
	    
	    private long Track_startTime,Track_endTime;
	    private String track_startTitle,track_endTitle;
	    private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<>();
	    
	    public boolean needZoomToSpanPaddingBounds=false;
	    
	    private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;
	    private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();
			    	
				/**
				 * initData runs before initView, so the saved preferences, listeners, database
				 * manager and device width are already set when initView is called.
				 */
				public MapViewManager(MainView mainView) {
					this.mainView = mainView;
					initData();
					initView();
				}

				private void initData() {
					// This is written as true on every construction, so each new manager starts
					// with fences flagged for loading whatever value was saved before.
					AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap,true);
					myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener(); 	    
				    myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
			    	    // Google containers are created only when the Play Services dex is
			    	    // present. Without it, Marker_google_points, Marker_google_users and
			    	    // HashMap_google_bitmapDescriptor stay null, so every access to them needs
			    	    // the same check or a null test.
			    	    if(DexUtil.isGooglePlayServiceDexExist()){
			    	    	Marker_google_points=new ArrayList<>();
			    		    Marker_google_users=new HashMap<>();
			    		    sosMarkers_google=new ArrayList<>();
			    		    HashMap_google_bitmapDescriptor=new HashMap<>();
			    	    }

				    dataBaseManager=DataBaseManager.getInstance(mainView);
					
					// This falls back to 2 when no FocusOnUser value has been saved.
					fouceUserType=AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);
					
				    // This is the screen width in pixels, stored as a float.
				    deviceWidth=mainView.getDisplayMetrics().widthPixels;
				}

	/**
	 * Only the movedIndex callback does work: it passes the animation's current index to
	 * buildMarker. Position updates and the finish event are only logged. One instance is created
	 * with the manager and reused for every trace.
	 */
	private class MyTraceAnimationListener implements TraceAnimationListener{

		@Override
		public void onTraceAnimationUpdate(int movedIndex) {
			Log.i(TAG,"onTraceAnimationUpdate:"+movedIndex);
			buildMarker(movedIndex);
		}

		@Override
		public void onTraceUpdatePosition(LatLng latLng) {
			Log.i(TAG,"onTraceUpdatePosition:"+latLng);
		}

		@Override
		public void onTraceAnimationFinish() {
			Log.i(TAG,"onTraceAnimationFinish");
		}
		
	}

}
