/*
 * Runs the map screen. The constructor reads settings and builds the widgets. setMap then picks
 * Baidu, Mapbox or Google from country, build and preferences, builds that engine once and swaps
 * its view into RelativeLayout_mapContent. Periodic showUsersPosition calls fetch member positions
 * in batches, and analyzeUserData parses them, runs fence checks and passes the filtered users to
 * the active engine's showUsersPosition_ method, which keeps one marker per user id. Icons come
 * from one shared state priority and are cached per engine. Track, fence, marker point and circle
 * select drawing follow toolbar toggles and map taps, and currentMap decides which engine each
 * call touches.
 */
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
import com.jaltatix.sdk.PocConstant;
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.view.MySpinner;
import android.graphics.BitmapFactory;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.jaltatix.PocService;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.ReverseResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.view.MotionEvent;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.track.TraceOptions;
import com.google.android.gms.maps.MapsInitializer;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.jaltatix.util.ArrayUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import java.util.GregorianCalendar;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.plugins.localization.MapLocale;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import java.util.Iterator;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.jaltatix.entity.BuddyPositions;
import com.jaltatix.entity.BuddyPositions.BuddyData;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;
import com.jaltatix.util.ReadKml;
import java.io.File;
import java.lang.reflect.Type;
import java.util.Set;
import android.os.Bundle;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.entity.FenceEvent;
import java.util.Date;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import com.jaltatix.listener.EditTextOnClickListener;
import com.baidu.mapapi.map.TextOptions;
import android.widget.ListView;
import android.view.LayoutInflater;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.baidu.mapapi.map.MapPoi;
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

/**
 * Manages the map view. Sets up the map layout, its widgets, drawable sizes and listeners,
 * and applies per-device tweaks.
 *
 * Owns the single map view shown in RelativeLayout_mapContent and the markers drawn on it, for
 * whichever of Baidu (2), Mapbox (1) or Google (0) is active.
 *
 * Keeps one marker per user id for each map backend and redraws markers whose style depends on
 * speaking, SOS, fell or selection state.
 *
 * Builds the Baidu and Google map views and draws a user's track on whichever one is active; the
 * init methods run at most once each.
 *
 * Draws user and own-position markers, picks their icons and z-order, moves the camera, and holds
 * the track time range, for whichever map engine is active: Google, Mapbox or Baidu.
 *
 * Draws electronic fences and patrol points on whichever map is active: Baidu, Google or Mapbox.
 * Each provider keeps its own overlay lists, so what it drew can be removed again on that
 * provider.
 */
public class MapViewManager {

	 private static final String TAG = "MapViewManager";
	 /**
	  * Activity that supplies resources, the layout inflater, the handler, the service and shared
	  * preferences. Nearly every member reads it, so the constructor stores it before initData and
	  * initView run.
	  */
	 private MainView mainView;
	 /**
	  * Screen width in pixels, read once in initData. updateTitle_Baidu uses it as the maximum
	  * width of the Baidu info window text, so long addresses wrap instead of running off screen.
	  */
	 private float deviceWidth;
	 
	 
	    private static final int Time_OperationInterval=2000;
	    /**
	     * Root view of the whole map screen, inflated in initView from one of three layouts.
	     * getView returns it so the caller can place it in its own hierarchy.
	     */
	    public View View_Map;
	    private double mapZoomFactor;
	    /**
	     * Drawable resource ids for the marker states. initView sets defaults and then may replace
	     * them for some build types. initMapTextView and the initBitmapDescriptor methods read
	     * them, so initView must assign them before those run.
	     */
	    private int drawable_id_offline,drawable_id_online,drawable_id_speaking,drawable_id_selected,drawable_id_othergroup;
	    /**
	     * Marker bitmap sizes in pixels. The plain, online and speaking sizes differ only for some
	     * build types. The usertype sizes scale the per-user-type icons built by
	     * getBaiduBitmapDescriptor, getGoogleBitmapDescriptor and getMapboxIcon.
	     */
	    private int mark_drawable_width,mark_drawable_height;
	    private int mark_drawable_online_width,mark_drawable_online_height;
	    private int mark_drawable_speaking_width,mark_drawable_speaking_height;
	    private int usertype_drawable_width,usertype_drawable_height;
	    /**
	     * Draw order values. The marker code uses matching literal numbers rather than these
	     * constants: 0 for own position, 4 for track points, and the values returned by
	     * getZIndex_AMap, from 8 for a fell user down to 1 for offline.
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
	     * showPickTimeDialog and setTime take 1 for the start time and 2 for the end time as
	     * literals, matching these constants.
	     */
	    private final static int Type_Track_StartTime=1;
	    private final static int Type_Track_EndTime=2;       //类型-轨迹结束时间
	    /**
	     * Stores the fence enter and leave events that analyzeUserPosition writes each time a user
	     * crosses a fence border.
	     */
	    private DataBaseManager dataBaseManager;
	    /**
	     * Name of the user last focused with focusOnUser. updateSpinnerUser reselects the first
	     * entry with this name after it rebuilds the adapter, so if two users share a name the
	     * first one is picked.
	     */
	    private String lastUserSpinnerSelectedUserName;
	    private Spinner Spinner_user;
	    private Spinner Spinner_showType;
	    private Spinner Spinner_mapMode;
	    /**
	     * Shown only in the zbyj build, in place of the speaker check box. Its selected position
	     * is the focus mode saved as FocusOnUser and mirrored in fouceUserType.
	     */
	    private Spinner Spinner_focusOnUser;
	    private TextView TextView_getTrack;
	    /**
	     * Row with the begin and end fields of the track time window. initView hides it on several
	     * boards, devices and build types where track queries by time are not offered.
	     */
	    private LinearLayout LinearLayout_time;

	    private ImageView ImageView_zoomin;
	    private ImageView ImageView_zoomOut;
	    private ImageView ImageView_myPos;
	    /**
	     * The fence, marker point and circle select buttons keep their on or off state as a
	     * Boolean in the view tag. The switch methods read and flip it, and clearNewFence resets
	     * the fence and marker point tags to false.
	     */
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
	    /**
	     * Clear button. updateClearMarkerVisibility shows it whenever any SOS, fell, track point
	     * or trace mark exists on any engine, and hides it otherwise.
	     */
	    private TextView TextView_clearSOSMark;
	    private RelativeLayout RelativeLayout_title;
	    private RelativeLayout RelativeLayout_mapMode;
	    private LinearLayout LinearLayout_mapMenu;
	    private RelativeLayout RelativeLayout_mapContent;
	    /**
	     * Template views for SOS and fell markers, inflated once by initMapTextView and reused for
	     * every user. The named icon builders write a user name into them and render them to a
	     * bitmap at once, so each bitmap is taken before the next name is written.
	     */
	    private View View_sos;
	    private View View_fell;
	    private HashMap<String, View> View_member;
	    
	    
	    
	    //是否需要聚焦到讲话者所在位置
	    private boolean needFocusOnSpeaker=false;
	    /**
	     * One-shot focus requests set from outside through the setters. updateSpeakerAndSOSMarker
	     * centres on the first matching SOS or fell marker and then clears the flag, so later
	     * refreshes do not move the map again.
	     */
	    private boolean needFocusOnSOS=false;
	    private boolean needFocusOnFell=false;
	    /**
	     * Time of the last accepted zoom on the DJ016 board. mapZoomIn and mapZoomOut refuse
	     * another Google or Mapbox zoom within 2000 ms of it and show a toast. Baidu zoom returns
	     * before this check and is not limited.
	     */
	    private long iLastZoomTime;
	
	  //Map相关参数
	    private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	    /**
	     * Root view of each engine, inflated once by its init method. setMap swaps the chosen one
	     * into RelativeLayout_mapContent. Views of engines not on screen stay alive with their
	     * markers.
	     */
	    public View View_BaiduMap,View_GoogleMap,View_GaodeMap,View_Mapbox;
	    /**
	     * Engine handles stay null until their engine is built. Google and Mapbox only fill theirs
	     * in their async ready callbacks, so most methods check these for null and skip work
	     * before the map is ready.
	     */
	    private BaiduMap baiduMap;
	    private GoogleMap googleMap;
	    private TextureMapView MapView_baidu;
	    private MapView MapView_mapbox;
	    private MapboxMap mapboxMap;
	    private MapFragment MapFragment_google;
	    /**
	     * Guards that make each init method build its engine at most once. The Baidu flag is set
	     * after the listeners are attached; the Google and Mapbox flags are set before their maps
	     * are ready.
	     */
	    private boolean hasInitBaiduMap=false;
	    private boolean hasInitGaodeMap=false;
	    private boolean hasInitGoogleMap=false;
	    private boolean hasInitMapboxMap=false;
	    /**
	     * Once true, the firstSetCenter method of that engine no longer moves the camera, so the
	     * first known position centres the map only once per engine.
	     */
	    private boolean HasSetCenter_google=false;
	    private boolean HasSetCenter_baidu=false;
	    private boolean HasSetCenter_gaode=false;
	    private boolean HasSetCenter_mapbox=false;

	    /**
	     * Info window views, inflated on the first marker click or the first info window request
	     * and then reused for every marker of that engine.
	     */
	    private TextView TextView_info_google,TextView_info_gaode,TextView_info_baidu,TextView_info_mapbox;
	    /**
	     * Extra lines appended to Google and Mapbox info windows. The async address and mileage
	     * lookups fill them, a map tap resets them, and updateTitle_ clears them once both have
	     * arrived.
	     */
	    private String mileage_google,address_google,mileage_mapbox,address_mapbox;
	    /**
	     * Width of track and KML lines in pixels: 4 dp normally and 2 dp on big screens. Mapbox
	     * tracks use half of this value.
	     */
	    private int polylineWidth;
	    /**
	     * Selected base map style: 0 normal, 1 satellite (hybrid on Google), 2 normal with
	     * traffic. setMap reapplies it after each engine switch so the style survives the change.
	     */
	    private int mapType=0;
	    private ReverseGeoCodeCallback reverseGeoCodeCallback;
	    /**
	     * Last Baidu centre set by setCenter_baidu. While it is null, showUsersPosition_baidu
	     * focuses the first user of the list, so a fresh map shows someone.
	     */
	    private LatLng lastCenterLatLng;
	    /**
	     * Raw JSON of the last getUsersPosition reply. A show name or show type change redraws
	     * from it without a new server request.
	     */
	    private String lastPositionData;
	    
	    //百度地图相关参数
	    private com.baidu.mapapi.map.Marker Marker_baidu_myPosition;
	    /**
	     * Marker drawn and moved only by testSetLocation.
	     */
	    private com.baidu.mapapi.map.Marker Marker_baidu_testPosition;
	    /**
	     * Own position in Baidu coordinates. LatLng_google and LatLng_mapbox hold the same
	     * position for the other engines, each in the coordinates that engine draws in.
	     */
	    private LatLng LatLng_baidu;
	    /**
	     * Bitmap descriptors built once by initBitmapDescriptor_baidu and shared by every marker
	     * of a kind, so icons are decoded and scaled only once.
	     */
	    private BitmapDescriptor BitmapDescriptor_baidu_end,BitmapDescriptor_baidu_start,BitmapDescriptor_baidu_myPosition,BitmapDescriptor_baidu_offLine,BitmapDescriptor_baidu_thisGroup,BitmapDescriptor_baidu_otherGroup,BitmapDescriptor_baidu_fence,BitmapDescriptor_baidu_selected,BitmapDescriptor_baidu_truck,BitmapDescriptor_baidu_car,BitmapDescriptor_baidu_car_offline,BitmapDescriptor_baidu_truck_offline,BitmapDescriptor_baidu_car_track,BitmapDescriptor_baidu_truck_track;
	    private BitmapDescriptor BitmapDescriptor_baidu_marker_1,BitmapDescriptor_baidu_marker_2,BitmapDescriptor_baidu_marker_3,BitmapDescriptor_baidu_station,BitmapDescriptor_baidu_point,BitmapDescriptor_baidu_patrolpoint;
	    /**
	     * Fence drawing and circle selection both append tapped points to this list. Only one of
	     * those modes can be on at a time, because the switch methods make the other buttons
	     * unclickable.
	     */
	    private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<>();  //地图上记录围栏点的地方
	    /**
	     * Entries for fences that are no longer in FenceManager's area list are dropped at the
	     * start of each analyzeUserData pass.
	     */
	    private Map<Fence,ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<>();  //用来记录当前人员越界
	    /**
	     * Marker whose info window is open. showUsersPosition_baidu closes the window when it
	     * hides that marker.
	     */
	    public com.baidu.mapapi.map.Marker showInfoWindowMarker_baidu;
	    /**
	     * Time an info window was last shown. showUsersPosition_baidu closes any open window once
	     * 10 s have passed since then.
	     */
	    private long lastBaiduMapShowInfoWindowTime;
	    private TextView gdInfoWindow = null;
	    /**
	     * Updated on every touch of the Baidu map.
	     */
	    protected long lastTouchMapTime;
	    /**
	     * Converter built lazily by other2baidu and reused for every conversion it makes.
	     */
	    private CoordinateConverter bdConverter;
	    /**
	     * Animated track of the TrackQuery build. While it is non-null a trace is on the map,
	     * which also keeps the clear button visible.
	     */
	    private TraceOverlay myTraceOverlay;
	    /**
	     * Per-point markers of the last Baidu track, removed by clearTrack.
	     */
	    private ArrayList<Marker> Marker_baidu_points = new ArrayList<>();
	    /**
	     * One marker per user id. Markers of users missing from a refresh are hidden rather than
	     * removed, so a returning user reuses the same marker.
	     */
	    private Map<Long,Marker> Marker_baidu_users = new HashMap<>();
	    /**
	     * Patrol points, replaced as a whole by setAllGpsPatrolPoint from a JSON reply.
	     */
	    private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<>();      //轨迹点
	    /**
	     * Local display format for times shown in marker texts, own position texts and fence
	     * events.
	     */
	    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    /**
	     * Format of the start and end times sent to the server in track requests.
	     */
	    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    /**
	     * Time the last marker point was added. The click listeners ignore marker point taps
	     * within 800 ms of it, so a double tap does not open two dialogs.
	     */
	    private long lastaddMarkerPointTime = 0L;
	    /**
	     * Map tap mode flags. Each click listener checks fence first, then marker point, then
	     * circle select, and only one branch runs per tap.
	     */
	    private boolean isStartFence = false;
	    private boolean isStartMarkerPoint = false;
	    private boolean isStartCircleSelect = false;
	    /**
	     * Users found inside the last circle select polygon, excluding status 1. Cleared when the
	     * call dialog is cancelled or dismissed.
	     */
	    private ArrayList<User> CircleSelectList = new ArrayList<>();
	    /**
	     * Ids to call, at most 10, kept in step with the check boxes of the circle select list.
	     */
	    private ArrayList<Long> CallUserIdList = new ArrayList<>();
	    /**
	     * Users that passed the show type filter in the last analyzeUserData pass. Circle select
	     * tests their positions against the drawn polygon.
	     */
	    private ArrayList<User> showMapUserList = new ArrayList<>();
	    /**
	     * Markers currently drawn in SOS style. updateSpeakerAndSOSMarker redraws and clears them
	     * before it computes the new set, so a user leaving SOS gets their normal icon back.
	     */
	    private ArrayList<Marker> sosMarkers_baidu = new ArrayList<>();
	    /**
	     * Markers currently drawn in speaker style, reset the same way as the SOS list.
	     */
	    private ArrayList<Marker> speakerList_baidu = new ArrayList<>();
	    /**
	     * lastStationMarker stops the station markers from being added again, Track_baidu is the
	     * plain track line, and newFencePolygon_baidu is the preview polygon of the fence being
	     * drawn.
	     */
	    private Overlay lastStationMarker,Track_baidu,newFencePolygon_baidu;
	    /**
	     * Saved fences and their labels drawn on Baidu, removed together by clearFenceShow_baidu.
	     */
	    private ArrayList<Overlay> allFenceOverlays_baidu = new ArrayList<>();
	    /**
	     * Keyed by KML file name and created on first use by showKml.
	     */
	    private Map<String, ArrayList<Overlay>> marker_baidu_kmls;         //marker对应的覆盖物
	    /**
	     * Point markers and the preview polygon of the fence or circle being drawn on Baidu,
	     * removed together by clearNewFence_baidu.
	     */
	    private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<>();
	    private Marker marker_start,marker_end;          //轨迹起点和终点
	    /**
	     * User marker drawn in selected style, reset by the next updateSpeakerAndSOSMarker.
	     */
	    private Marker selectedMarker_baidu;
	    /**
	     * Patrol point markers drawn on Baidu, removed by clearPatrolPoint_baidu.
	     */
	    private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<>();
	    private MKOfflineMap mOfflineMap = new MKOfflineMap();              //百度地图离线地图对象
	    /**
	     * Markers currently drawn in fell style, reset like the SOS list.
	     */
	    private ArrayList<Marker> fellMarkers_baidu = new ArrayList<>();
	    /**
	     * Only written to the log in updateSpeakerAndSOSMarker.
	     */
	    private Marker speakerMarker_baidu;
	    /**
	     * Filled only in the zbyj build, by initBaiduMap, and drawn once by showUsersPosition.
	     */
	    private HashMap<String,LatLng> stations = new HashMap<>();       //百度地图信号站记录
	    /**
	     * Focus mode: the position of Spinner_focusOnUser, loaded from preferences with default 2.
	     * It is compared with Constant.FocusOnUser_FocusSpeaker and
	     * Constant.FocusOnUser_FocusNewPostion.
	     */
	    private int fouceUserType=0;
	    /**
	     * Points of the last Baidu track from start to end. buildMarker places the start marker on
	     * the first point and the end marker on the last.
	     */
	    private List<LatLng> lastTrackLatLngs = new ArrayList<>();
	    /**
	     * Time text of the own position, shown in the own marker's info text.
	     */
	    private String locationTime;
	    private float accuracy,orientation;
	    /**
	     * Driving route overlay per target user id. A new route for the same user replaces the old
	     * one, and clearRouteOverlay removes some of them.
	     */
	    public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<>();
	    /**
	     * Last upload time in millis per user id. The icon and zIndex pickers unbox a long from
	     * it, so a user's id must be stored here before their marker is styled.
	     */
	    private Map<Long, Long> lastUserPositionTime = new HashMap<>();
	    /**
	     * Reply JSON of each batch of the current buddy position request. mergeBuddyPosition joins
	     * them once the last batch answers.
	     */
	    private ArrayList<String> realBuddyDatas = new ArrayList<>();
	    /**
	     * Online users of the active group, refreshed by updateSpinnerUser and used as the spinner
	     * list in the VP760 build.
	     */
	    private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<>();
	    /**
	     * Cached ShowNameOnMap setting. When true, every user marker uses a named icon instead of
	     * the plain type icon.
	     */
	    private boolean lastShowNameOnMap = false;
	    /**
	     * Track span in seconds that setTime keeps when a new span is over 12 h or not positive.
	     * resetTrackTime sets it to 3600.
	     */
	    private long lastTrackTimeDiffer;
	
	    //谷歌地图相关参数
	    private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
	    /**
	     * Own position for Google, converted from WGS84 with CoordinateUtil.wgs2ggLatLng.
	     */
	    private com.google.android.gms.maps.model.LatLng LatLng_google;
	    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end,BitmapDescriptor_google_myPosition,BitmapDescriptor_google_offLine,BitmapDescriptor_google_thisGroup,BitmapDescriptor_google_otherGroup,BitmapDescriptor_google_start,BitmapDescriptor_google_fence,BitmapDescriptor_google_selected;
	    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1,BitmapDescriptor_google_marker_2,BitmapDescriptor_google_marker_3,BitmapDescriptor_google_patrolpoint,BitmapDescriptor_google_point;
	    private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<>(); //地图上记录围栏点的地方
	    private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<>(); //地图上记录围栏点的地方
	    private Polygon newFencePolygon_google;
	    private ArrayList<Polygon> allFencePolygon_google = new ArrayList<>();      //已记录的所有围栏覆盖物
	    private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<>();
	    private HashMap<String,BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<>();
	    /**
	     * Google place link per SOS marker. The info window click listener copies it to the
	     * clipboard in the EasyPTT build.
	     */
	    private HashMap<com.google.android.gms.maps.model.Marker,String> sos_Google_placeLink = new HashMap<>();
	    private Polyline Track_google;
	    /**
	     * Created in initData only when the Google Play services dex is present, so it stays null
	     * otherwise.
	     */
	    private Map<Long,com.google.android.gms.maps.model.Marker> Marker_google_users;
	    private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
	    private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<>();
	    private com.google.android.gms.maps.model.Marker selectedMarker_google;
	    private com.google.android.gms.maps.model.Marker speakerMarker_google;
	    private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<>();
	    private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<>();
	    private HashMap<String,com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<>();
	    private HashMap<String,com.google.android.gms.maps.model.BitmapDescriptor> HashMap_google_bitmapDescriptor;
	    private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<>();
	    
	    /**
	     * Engine codes. The code mostly compares currentMap with the Constant.MAP_ values, which
	     * the comment in updateSpeakerAndSOSMarker gives as 2 Baidu, 0 Google and 1 Mapbox.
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
	    private Map<Long,com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<>();
	    private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;
	    private com.mapbox.mapboxsdk.annotations.Marker speakerMarker_mapbox;
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<>();
	    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<>();
	    private HashMap<String,Icon> HashMap_mapbox_icon = new HashMap<>();
	    /**
	     * Mapbox icon cache, keyed like the Baidu cache: plain icons by state and user type, named
	     * icons also by name.
	     */
	    private HashMap<String,Icon> HashMap_icon_Mapbox = new HashMap<>();
	    
	    
	    /**
	     * Engine on screen, -1 until setMap runs. Every per-engine method branches on it, so calls
	     * made before setMap draw nothing.
	     */
	    private int currentMap=-1;
	    /**
	     * Id of the user picked last. That user is drawn in selected style unless they are
	     * speaking, in SOS or fell. 0 means no user is selected.
	     */
	    private long selectedUserId;
	    
	    /**
	     * ViewTrack clears it and a posted runnable sets it back 2 s later, so a second track
	     * request within that time only shows a toast.
	     */
	    private boolean CanGetTrack = true;

	    /**
	     * Fixed sample points, returned only by getTraceLocation.
	     */
	    private static final LatLng[] latlngs = {
	            new LatLng(40.055826,116.307917),new LatLng(40.055916,116.308455),new LatLng(40.055967,116.308549),new LatLng(40.056014,116.308574),
	            new LatLng(40.056440,116.308485),new LatLng(40.056816,116.308352),new LatLng(40.057997,116.307725),new LatLng(40.058022,116.307693),
	            new LatLng(40.058029,116.307590),new LatLng(40.057913,116.307119),new LatLng(40.057850,116.306945),new LatLng(40.057756,116.306915),
	            new LatLng(40.057225,116.307164),new LatLng(40.056134,116.307546),new LatLng(40.055879,116.307636),new LatLng(40.055826,116.307697)
	            };
	    
	    /**
	     * Track query window in millis, set through setTime. The getTrack_ methods format it for
	     * the server.
	     */
	    private long Track_startTime,Track_endTime;
	    /**
	     * Info texts of the start and end markers that buildMarker adds while the TrackQuery trace
	     * animates.
	     */
	    private String track_startTitle,track_endTitle;
	    /**
	     * Copy of the patrol list last drawn. The show methods compare it by reference and replace
	     * it with a clone after each draw.
	     */
	    private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<>();
	    
	    /**
	     * One-shot request: when set, the next driving route result zooms the Baidu map to fit the
	     * whole route and then clears it.
	     */
	    public boolean needZoomToSpanPaddingBounds=false;
	    
	    /**
	     * Check box listener supplied by MainView, so toggling speaker focus is handled there.
	     */
	    private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;
	    private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();
			    	
				/**
				 * The order matters: initData loads the service, preferences and the spinner
				 * listener that initView attaches to the widgets.
				 */
				public MapViewManager(MainView mainView) {
					this.mainView = mainView;
					initData();
					initView();
				}

				private void initData() {
					// Marks fences as not yet drawn, so the first showFence call on a ready map
					// draws them.
					AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap,true);
					myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener(); 	    
				    myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
			    	    // The Google collections are only created when the Play services classes
			    	    // exist. Code that touches them checks for null or for the dex first.
			    	    if(DexUtil.isGooglePlayServiceDexExist()){
			    	    	Marker_google_points=new ArrayList<>();
			    		    Marker_google_users=new HashMap<>();
			    		    sosMarkers_google=new ArrayList<>();
			    		    HashMap_google_bitmapDescriptor=new HashMap<>();
			    	    }

				    dataBaseManager=DataBaseManager.getInstance(mainView);
					
					// Focus mode defaults to 2 when no preference is saved.
					fouceUserType=AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);
					
				    // Read once; a later rotation does not update it.
				    deviceWidth=mainView.getDisplayMetrics().widthPixels;
				}

	/**
	 * Receives progress of the TrackQuery trace animation. onTraceAnimationUpdate passes the moved
	 * index to buildMarker, which draws the start marker at 0 and the end marker at 100.
	 */
	private class MyTraceAnimationListener implements TraceAnimationListener{

		/**
		 * 轨迹动画更新事件
		 *
		 * @param num 动画进度
		 */
		@Override
		public void onTraceAnimationUpdate(int movedIndex) {
			Log.i(TAG,"onTraceAnimationUpdate:"+movedIndex);
			// Start and end markers appear as the animation passes those progress values rather
			// than all at once.
			buildMarker(movedIndex);
		}

		/**
		 * 轨迹动画位移更新事件
		 *
		 * @param latLng 动画位移点
		 */
		@Override
		public void onTraceUpdatePosition(LatLng latLng) {
			Log.i(TAG,"onTraceUpdatePosition:"+latLng);
		}

		/**
		 * 轨迹动画结束事件
		 */
		@Override
		public void onTraceAnimationFinish() {
			Log.i(TAG,"onTraceAnimationFinish");
		}
		
	}

	/**
	 * Initializes the map view, loading and configuring all UI components. This method
	 * picks the marker drawables and sizes for the version type, inflates the appropriate
	 * map layout, initializes the spinners for map mode, focus and show type selection,
	 * sets up their listeners, and hides or resizes UI elements based on privileges,
	 * device model and version type.
	 */
	public void initView() {

		// Default icons and 25 dp sizes. The build checks below may replace them, and
		// initMapTextView and the descriptor builders read them afterwards.
		drawable_id_online = AndroidUtil.getDrawableResourceId("insession");
		drawable_id_offline = AndroidUtil.getDrawableResourceId("offline");
		drawable_id_othergroup = AndroidUtil.getDrawableResourceId("online");
		drawable_id_speaking = AndroidUtil.getDrawableResourceId("insession_spk");
		drawable_id_selected = AndroidUtil.getDrawableResourceId("insession_selected");
		mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		// This group of builds uses its own icon set and larger 30 dp markers, with the same image
		// for online, other group, speaking and selected.
		if (Config.VersionType == Config.VERSION_fl_spddt || Config.VersionType == Config.Version_fl_spddt_notautostart || Config.VersionType == Config.VERSION_TYT98_FL
				|| Config.VersionType == Config.VERSION_zfy_fl || Config.VersionType == Config.VERSION_puxing_fl || Config.VersionType == Config.VERSION_zfy_klx_M9_fl) {
			drawable_id_online = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_offline = AndroidUtil.getDrawableResourceId("jingcha_offline");
			drawable_id_othergroup = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_speaking = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_selected = AndroidUtil.getDrawableResourceId("jingcha_online");
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		} else if (Config.VersionType == Config.Version_fl_spddt_bukongqiu) {
			drawable_id_online = AndroidUtil.getDrawableResourceId("wujing_online");
			drawable_id_offline = AndroidUtil.getDrawableResourceId("wujing_offline");
			drawable_id_othergroup = AndroidUtil.getDrawableResourceId("wujing_othergroup");
			drawable_id_speaking = AndroidUtil.getDrawableResourceId("wujing_speaking");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("wujing_speaking");
			mark_drawable_width = DimenUtil.dip2px(mainView, 20);
			mark_drawable_height = DimenUtil.dip2px(mainView, 34);
			mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp40);
			mark_drawable_speaking_width = DimenUtil.dip2px(mainView, 30);
			mark_drawable_speaking_height = DimenUtil.dip2px(mainView, 40);
		} else if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
			usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		}
		// Runs after the drawable ids and sizes are final, because it sizes the SOS and fell
		// templates from them.
		initMapTextView();

		// Three layouts: the TDPTT one, a big-button one for two device models, and the default.
		// Each must contain every id looked up below.
		if (Config.isTDPTTVersion()) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_3dptt, null);
		} else if (android.os.Build.MODEL.equals("MEIZU 18") || android.os.Build.MODEL.equals("S200")) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_bigbutton, null);
		} else {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map, null);
		}
		Spinner_showType = (Spinner) View_Map.findViewById(R.id.Spinner_showType);
		// In the TDPTT build the user spinner and the time fields live in a separate popup menu
		// layout, exposed through getLinearLayout_mapMenu.
		if (Config.isTDPTTVersion()) {
			LinearLayout_mapMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_map_menu_3dptt,
					null);
			Spinner_user = LinearLayout_mapMenu.findViewById(R.id.Spinner_user);
			TextView_begin = LinearLayout_mapMenu.findViewById(R.id.TextView_begin);
			TextView_end = LinearLayout_mapMenu.findViewById(R.id.TextView_end);
			RelativeLayout_mapMode = View_Map.findViewById(R.id.RelativeLayout_mapMode);
		} else {
			Spinner_user = (Spinner) View_Map.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) View_Map.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) View_Map.findViewById(R.id.TextView_end);
		}
		CheckBox_focusOnSpeaker = (CheckBox) View_Map.findViewById(R.id.CheckBox_focusOnSpeaker);

		RelativeLayout_mapContent = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapContent);
		Spinner_mapMode = (Spinner) View_Map.findViewById(R.id.Spinner_mapMode);
		Spinner_focusOnUser = (Spinner) View_Map.findViewById(R.id.Spinner_focusOnUser);
		TextView_clearSOSMark = (TextView) View_Map.findViewById(R.id.TextView_clearSOS);
		LinearLayout_time = (LinearLayout) View_Map.findViewById(R.id.LinearLayout_time);
		TextView_getTrack = (TextView) View_Map.findViewById(R.id.TextView_getTrack);

		ImageView_up = (ImageView) View_Map.findViewById(R.id.ImageView_up);
		ImageView_down = (ImageView) View_Map.findViewById(R.id.ImageView_down);
		ImageView_left = (ImageView) View_Map.findViewById(R.id.ImageView_left);
		ImageView_right = (ImageView) View_Map.findViewById(R.id.ImageView_right);
		RelativeLayout_title = View_Map.findViewById(R.id.RelativeLayout_title);
		ImageView_mapBack = (ImageView) View_Map.findViewById(R.id.ImageView_mapBack);
		ImageView_fence = (ImageView) View_Map.findViewById(R.id.ImageView_fence);
		ImageView_markerPoint = (ImageView) View_Map.findViewById(R.id.ImageView_markerPoint);
		ImageView_zoomin = (ImageView) View_Map.findViewById(R.id.ImageView_zoomin);
		ImageView_zoomOut = (ImageView) View_Map.findViewById(R.id.ImageView_zoomOut);
		ImageView_myPos = (ImageView) View_Map.findViewById(R.id.ImageView_myPos);
		ImageView_circleSelect = (ImageView) View_Map.findViewById(R.id.ImageView_circleSelect);
		// The fence tools need the fence setting, privilege bit 4194304 (the 2 << 21 used in
		// updateMapImageView) and a build other than TrackQuery. Marker point and circle select
		// also need a large screen.
		boolean isFenceEnabled = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence,
				Constant.getDefaultEnableFence(mainView));
		if (isFenceEnabled && mainView.getService().hasPrivilege(4194304)
				&& !Config.IsVersionType(Config.VERSION_TrackQuery)) {
			AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
			if (AndroidUtil.isLargeBigScreen(mainView)) {
				AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
				AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
			}
		}
		// Several boards and build types hide the time row, so no custom track window can be
		// chosen there.
		if (Build.BOARD.equals("DJ016")) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == Config.VERSION_kirisun_M50) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == Config.VERSION_nanfeng) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		// Pan arrows are shown only where the build asks for them; mapScrollBy serves them.
		if (Config.needShowMapDirectionButton()) {
			ImageView_up.setVisibility(View.VISIBLE);
			ImageView_down.setVisibility(View.VISIBLE);
			ImageView_left.setVisibility(View.VISIBLE);
			ImageView_right.setVisibility(View.VISIBLE);
		}
		if (Config.IsSimplePTTViewVersion() || android.os.Build.MODEL.equals("DSJ-ANDS8A1")) {
			ImageView_mapBack.setVisibility(View.VISIBLE);
		}
		// This build hides own position and zoom buttons.
		if (Config.IsVersionType(Config.VERSION_T570)) {
			AndroidUtil.setViewVisibility(ImageView_myPos, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomin, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomOut, View.GONE);
		}
		// Speaking icon shown to the right of the speaker focus check box, sized 30 dp square.
		Drawable drawable = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("status_speaking"));
		// 这一步必须要做,否则不会显示.
		int markWidth = AndroidUtil.getDp(mainView, R.dimen.dp30);
		int markHeight = AndroidUtil.getDp(mainView, R.dimen.dp30);
		drawable.setBounds(0, 0, markWidth, markHeight);
		CheckBox_focusOnSpeaker.setCompoundDrawables(null, null, drawable, null);
		// The listener is attached before the saved value is applied, so setChecked may fire it
		// when the saved value differs from the default unchecked state.
		CheckBox_focusOnSpeaker.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean focusOnSpeaker_bool = AndroidUtil.loadSharedPreferences(mainView, "FocusOnSpeaker", false);
		CheckBox_focusOnSpeaker.setChecked(focusOnSpeaker_bool);
		Drawable drawable1 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("clean"));
		drawable1.setBounds(0, 0, markWidth, markHeight);
		TextView_clearSOSMark.setCompoundDrawables(null, drawable1, null, null);
		// Map mode entries; their positions are passed straight to setMapType as 0 normal, 1
		// satellite and 2 traffic.
		ArrayAdapter<String> mapMode_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				mainView.getResources().getStringArray(R.array.mapMode));
		// 设置样式
		mapMode_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_mapMode.setAdapter(mapMode_ArrayAdapter);
		// 监听事件
		Spinner_mapMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// 设置重复监听
		((MySpinner) Spinner_user).setRepeatMonitor(true);
		// One listener object serves all four spinners and tells them apart by view id.
		Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// Entry order gives the stored focus mode: 0 manual centring, 1 focus on speaker, 2 focus
		// on the latest user.
		ArrayAdapter<String> focusOnUser_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				new String[] { mainView.getString(R.string.CenterManually),
						mainView.getString(R.string.focusOnSpeaker), mainView.getString(R.string.focusOnLatestUser) });
		// 设置样式
		focusOnUser_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_focusOnUser.setAdapter(focusOnUser_ArrayAdapter);
		// 监听事件
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// 设置重复监听
		((MySpinner) Spinner_focusOnUser).setRepeatMonitor(true);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		String[] showType = mainView.getResources().getStringArray(R.array.showType);
		ArrayAdapter<String> showType_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				showType);
		// 设置样式
		showType_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_showType.setAdapter(showType_ArrayAdapter);
		// 监听事件
		Spinner_showType.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// Clamps a stored show type that is past the end of the array and saves the clamped value
		// back. For example, a stored 4 with three entries becomes 2.
		int showType_usable = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
		if (showType_usable >= showType.length) {
			showType_usable = showType.length - 1;
			AndroidUtil.saveSharedPreferences(mainView, "ShowType", showType_usable);
		}
		// Passing true animates the selection; the change fires the show type listener once the
		// spinner lays out.
		Spinner_showType.setSelection(showType_usable, true);
		if (Constant.isSTDevice()) {
			LinearLayout_time.setVisibility(View.GONE);
			TextView_getTrack.setVisibility(View.GONE);
		}
		// In these builds the begin and end fields sit side by side at a fixed 70 dp width, with a
		// border background, green start text and red end text, and 5 dp margins between them.
		if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
			LinearLayout_time.setOrientation(LinearLayout.HORIZONTAL);
			TextView_begin.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_end.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_begin.setCompoundDrawables(null, null, null, null);
			TextView_end.setCompoundDrawables(null, null, null, null);
			TextView_begin.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_end.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_begin.setTextColor(Color.GREEN);
			TextView_end.setTextColor(Color.RED);
			ViewGroup.MarginLayoutParams beginParams = (ViewGroup.MarginLayoutParams) TextView_begin.getLayoutParams();
			beginParams.rightMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			beginParams.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			beginParams.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setLayoutParams(beginParams);
			ViewGroup.MarginLayoutParams endParams = (ViewGroup.MarginLayoutParams) TextView_end.getLayoutParams();
			endParams.leftMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			endParams.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			endParams.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_end.setLayoutParams(endParams);
		}
		// Some builds hide the title row.
		if (Config.hideMapTitle()) {
			RelativeLayout_title.setVisibility(View.GONE);
		}
		// Larger text, padding and margins for the track controls on the S200 model.
		if (android.os.Build.MODEL.equals("S200")) {
			int paddingSize = AndroidUtil.getDp(mainView, R.dimen.dp15);
			int marginSize = AndroidUtil.getDp(mainView, R.dimen.dp10);
			int textSize = AndroidUtil.getDp(mainView, R.dimen.dp17);
			int padding = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setTextSize(textSize);
			TextView_begin.setPadding(padding, paddingSize, padding, paddingSize);
			TextView_end.setPadding(padding, paddingSize, padding, paddingSize);
			TextView_end.setTextSize(textSize);
			TextView_getTrack.setTextSize(textSize);
			TextView_getTrack.setPadding(padding, padding, padding, padding);
			Spinner_user.setPadding(padding, padding, padding, padding);
			ViewGroup.MarginLayoutParams getTrackParams = (ViewGroup.MarginLayoutParams) TextView_getTrack.getLayoutParams();
			getTrackParams.topMargin = marginSize;
			getTrackParams.bottomMargin = marginSize;
			TextView_getTrack.setLayoutParams(getTrackParams);
			ViewGroup.MarginLayoutParams userSpinnerParams = (ViewGroup.MarginLayoutParams) Spinner_user.getLayoutParams();
			userSpinnerParams.topMargin = marginSize;
			userSpinnerParams.bottomMargin = marginSize;
			Spinner_user.setLayoutParams(userSpinnerParams);
		}
		// Smaller 25 dp pan arrows on two device models.
		if (android.os.Build.MODEL.equals("PNC 370") || android.os.Build.MODEL.equals("PNC380")) {
			int size = AndroidUtil.getDp(mainView, R.dimen.dp25);
			AndroidUtil.updateViewSize(ImageView_up, size, size);
			AndroidUtil.updateViewSize(ImageView_down, size, size);
			AndroidUtil.updateViewSize(ImageView_left, size, size);
			AndroidUtil.updateViewSize(ImageView_right, size, size);
		}
		// The map mode spinner is hidden in the TDPTT build and a tap on the mode button toggles
		// the style: 0 goes to 1, and 1 or 2 goes to 0.
		if (Config.isTDPTTVersion()) {
			Spinner_showType.setVisibility(View.GONE);
			Spinner_mapMode.setVisibility(View.GONE);
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
			RelativeLayout_mapMode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mapType == 0) {
						setMapType(1);
					} else {
						setMapType(0);
					}
				}
			});
		}
		if(Config.isVP760Version()) {
			Spinner_showType.setVisibility(View.GONE);
		}
		if(Config.IsVersionType(Config.VERSION_TrackQuery)) {
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
		}
		// Track line width: 4 dp normally, 2 dp on big screens.
		polylineWidth = DimenUtil.dip2px(mainView, 4);
		if (AndroidUtil.isBigScreen(mainView)) {
			polylineWidth = DimenUtil.dip2px(mainView, 2);
		}
		// On this model the time row stays only when the system touch UI setting reads "1".
		if (android.os.Build.MODEL.equals("SHX9400")) {
			if(!AndroidUtil.getSyatemTouchUI().equals("1")) {
				LinearLayout_time.setVisibility(View.GONE);
			}
		}
		if(Config.VersionType == Config.VERSION_Ctyon_GT) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		
		// Only the zbyj build shows the focus mode spinner, preselected with the saved mode; the
		// others hide it.
		if(Config.IsVersionType(Config.Version_zbyj)){
			AndroidUtil.setViewVisibility(CheckBox_focusOnSpeaker,View.GONE);
			AndroidUtil.setViewVisibility(Spinner_focusOnUser,View.VISIBLE);
			int focusOnUser_usable = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);
			Spinner_focusOnUser.setSelection(focusOnUser_usable,true);
		}else{
			AndroidUtil.setViewVisibility(Spinner_focusOnUser,View.GONE);
		}
		// Sets the default one-hour window ending now and fills the begin and end fields.
		resetTrackTime();
	}

	/**
	 * Inflates the SOS and fell templates used by the named icon builders and puts the online icon
	 * in each. The SOS badge is 1.5 times the online marker width, so 30 dp gives 45 dp, while the
	 * fell badge keeps the online width.
	 */
	public void initMapTextView()
	{
		View_sos = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_sos, null);
		View_fell = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_fell, null);
		ImageView ImageView_icon=(ImageView)View_sos.findViewById(R.id.ImageView_icon);
		ImageView ImageView_sos=(ImageView)View_sos.findViewById(R.id.ImageView_sos);
		ImageView ImageView_fellIcon=(ImageView)View_fell.findViewById(R.id.ImageView_fellIcon);
		ImageView ImageView_fell=(ImageView)View_fell.findViewById(R.id.ImageView_fell);
		ImageView_icon.setImageResource(drawable_id_online);
		ImageView_fellIcon.setImageResource(drawable_id_online);
		int sos_width=mark_drawable_online_width*3/2;
		int sos_height=sos_width;
		AndroidUtil.updateViewSize(ImageView_sos, sos_width, sos_height);
		AndroidUtil.updateViewSize(ImageView_fell, mark_drawable_online_width, mark_drawable_online_width);
	}

	/**
	 * Decodes and scales every fixed Baidu icon once. initBaiduMap calls it after the SDK setup.
	 * Track start and end pins are 25 x 35 dp and track points 10 dp.
	 */
	public void initBitmapDescriptor_baidu() {
		BitmapDescriptor_baidu_point = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView, R.dimen.dp10), AndroidUtil.getDp(mainView, R.dimen.dp10)));
		BitmapDescriptor_baidu_start = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_baidu_end = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_baidu_myPosition = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
		// The this-group icon uses the fixed normal_online image at online size, while Google and
		// Mapbox use drawable_id_online.
		BitmapDescriptor_baidu_thisGroup = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("normal_online")), mark_drawable_online_width, mark_drawable_online_height));
		BitmapDescriptor_baidu_otherGroup = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_offLine = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_selected = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_fence = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_patrolpoint = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")), mark_drawable_width, mark_drawable_height));
		
		BitmapDescriptor_baidu_station = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("station")), mark_drawable_width, mark_drawable_height));

		// Vehicle icons for the TrackQuery build: truck for user type 8 and car otherwise, each
		// with online, offline and track variants.
		BitmapDescriptor_baidu_truck = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_blue")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_truck_offline = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_offline")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_truck_track = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_track_blue")), mark_drawable_width, mark_drawable_height));

		BitmapDescriptor_baidu_car = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_red")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_car_offline = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_offline")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_car_track = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_track_red")), mark_drawable_width, mark_drawable_height));

		// Icons for the three marker point choices, picked by a mark fence's extra data 1 to 3.
		BitmapDescriptor_baidu_marker_1 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_marker_2 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")), mark_drawable_width, mark_drawable_height));
		BitmapDescriptor_baidu_marker_3 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")), mark_drawable_width, mark_drawable_height));
	}

	/**
	 * Returns without building anything when Play services are not available, so the Google
	 * descriptors stay null.
	 */
	public void initBitmapDescriptor_google() {
		if (!AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
			return;
		}
		BitmapDescriptor_google_point = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView, R.dimen.dp10), AndroidUtil.getDp(mainView, R.dimen.dp10)));
		BitmapDescriptor_google_start = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_google_end = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
		BitmapDescriptor_google_myPosition = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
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

	/**
	 * Picks the engine and swaps its view in only when it differs from currentMap, so repeated
	 * calls leave the screen as it is. Devices without a screen return at once.
	 */
	public void setMap() {
		if (Config.isNoScreenDevice()) {
			return;
		}
		// Login mode defaults to 1 when none is saved.
		int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
		int map;
		// The TDPTT build always uses Google.
		if (Config.isTDPTTVersion()) {
			map = Constant.MAP_GOOGLE;
		} else {
			// Inside China, outside the switch-map build and not in custom login mode, the engine
			// is forced to Baidu whatever InternalMap holds.
			if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap) && loginMode != Constant.LoginMode_Custom) {
				map = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
				if (map != Constant.MAP_BAIDU) {
					map = Constant.MAP_BAIDU;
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
			// Baidu needs both the enable check and the choice. Any other value that is not 0 and
			// not above 1 goes to Mapbox, and the rest, including a Baidu choice while Baidu is
			// disabled, goes to Google.
			if (Config.enableBaiduMap(mainView.getApplicationContext()) && map == Constant.MAP_BAIDU) {
				// 百度地图
				if (currentMap != Constant.MAP_BAIDU) {
					// initBaiduMap does nothing after its first call, so switching back reuses the
					// same view and markers.
					initBaiduMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_BaiduMap, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					// Set before the focus steps below, so focusOnUser acts on the Baidu markers.
					currentMap = Constant.MAP_BAIDU;
					// 设置我的位置
					if (LatLng_baidu == null) {
						float lastLat = mainView.getService().getLastLat();
						float lastLng = mainView.getService().getLastLng();
						long lastGpsTime = mainView.getService().getLastGpsTime();
						if (lastLat != -1 && lastLng != -1) {
							LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lastLat, lastLng);
							locationTime = dateFormat.format(lastGpsTime);
						}
					}
					setMyLocationData_baidu();
					// With no own position, the map centres on the first user of the list and
					// marks them selected instead.
					if (LatLng_baidu != null) {
						// 设置地图中心点
						firstSetCenter_baidu();
					} else {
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
				if (map == Constant.MAP_MAPBOX && currentMap != Constant.MAP_MAPBOX && AndroidUtil.isPresentMapbox(mainView)) {
					initMapboxMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_Mapbox, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					currentMap = Constant.MAP_MAPBOX;
					setMyLocationData_mapbox();
				}
			} else {
				// 谷歌地图
				if (currentMap != Constant.MAP_GOOGLE && DexUtil.isGooglePlayServiceDexExist()) {
					initGoogleMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_GoogleMap, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					currentMap = Constant.MAP_GOOGLE;
					setMyLocationData_google();
				}
			}
			// Reapplies the saved style to whichever engine is now on screen.
			setMapType(mapType);
			// Speaker, SOS and selection icons are refreshed again 3 s later, once the new engine
			// may have drawn its user markers.
			mainView.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					updateSpeakerAndSOSMarker();
				}
			}, 3000);
		} catch (Exception e) {
			Log.e("initGoogleMap", CommonUtil.getStackTrace(e));
		}
	}

	/**
	 * Shows the clear button while any SOS, fell, track point or trace mark exists on any engine.
	 * Marker_google_points is null when Play services are absent, so it is checked first.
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
		existTrackMark = myTraceOverlay != null;
		if (existSOSMark || existFellMark || existArrivedMark || existTrackMark) {
			TextView_clearSOSMark.setVisibility(View.VISIBLE);
		} else {
			TextView_clearSOSMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Works in two phases. First every marker drawn in a special style last time is redrawn from
	 * current service state and its list is emptied. Then, for the engine on screen only, speaker,
	 * SOS, fell and selected users are restyled and recorded so the next call can undo them.
	 */
	public void updateSpeakerAndSOSMarker(){
		Log.i(TAG, "updateSpeakerAndSOSMarker");
		Log.i(TAG, "updateSpeakerAndSOSMarker:speakerMarker_baidu:"+speakerMarker_baidu);
		// The service's speaker, SOS and fell id sets are the source of truth, so this must run
		// after they change.
		ArrayList<Long> speakerIds = mainView.getService().getSpeakerIds();
		// The redraw uses the current sets, so a user who stopped speaking goes back to their
		// normal icon.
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



		// The selected marker is reset the same way, and the new one is picked again below.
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
		if(currentMap == Constant.MAP_BAIDU) {
			Log.i(TAG, "updateSpeakerAndSOSMarker:speakerIds:" + speakerIds);
			// Each speaker marker is restyled. With speaker focus requested, the map centres at
			// zoom 20 (18 on DJ016) on the first speaker that is not oneself. zbyj instead
			// requires speaker focus mode and does not skip one's own id.
			if (speakerIds.size() > 0) {
				for (long speakerId : speakerIds) {
					Marker marker_speaker = Marker_baidu_users.get(speakerId);
					Log.i(TAG, "updateSpeakerAndSOSMarker:marker_speaker:" + marker_speaker);
					if (marker_speaker != null) {
						updateBaiDuMarker(marker_speaker);
						if (Config.IsVersionType(Config.Version_zbyj)) {
							if (fouceUserType == Constant.FocusOnUser_FocusSpeaker) {
								if (needFocusOnSpeaker) {
									setCenter_baidu(marker_speaker.getPosition(), 20.0F);
									needFocusOnSpeaker = false;
								}
							}
						} else {
							if (needFocusOnSpeaker) {
								if (speakerId != mainView.getService().getId()) {
									if (Build.BOARD.equals("DJ016")) {
										setCenter_baidu(marker_speaker.getPosition(), 18.0F);
									} else {
										setCenter_baidu(marker_speaker.getPosition(), 20.0F);
									}
									needFocusOnSpeaker = false;
								}
							}
						}
						// Remembered so the next call restores this marker's normal icon.
						speakerList_baidu.add(marker_speaker);
					}
				}
			}

			// SOS users who are also speaking keep the speaker style and are not recorded as SOS
			// markers.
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

			// Fell users who are speaking keep the speaker style. On the D950 model the focus
			// keeps the current zoom.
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

			// The selected user is restyled only when neither speaking nor in SOS, since those
			// styles take precedence in the icon pickers. selectedMarker_baidu remembers it for
			// the reset phase.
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

		} else if(currentMap == Constant.MAP_GOOGLE) {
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
		}else if(currentMap == Constant.MAP_MAPBOX) {
			// Same flow on the Mapbox markers, run only when the Mapbox classes are present.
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
		// The clear button depends on the SOS and fell lists just rebuilt.
		updateClearMarkerVisibility();
	}

	/**
	 * Reverse-geocodes the marker position through the Google address service and stores a maps
	 * search link that includes the first result's place id. Nothing is stored when there are no
	 * results or the request fails.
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
					// The comma between latitude and longitude is sent URL-encoded as %2C.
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

	/**
	 * Restyles one user marker from the userId kept in its extra info. The user type is copied
	 * from PocService.UserMap onto the active-group user, then the icon and zIndex are recomputed.
	 * Markers whose extra info has no userId are left alone.
	 */
	public void updateBaiDuMarker(Marker marker){
		if(marker!=null){
			Long userId = (Long) marker.getExtraInfo().get("userId");
			if(userId!=null){
				User user = mainView.getService().getActiveGroupUser(userId);
				int userType = PocService.UserMap.get(userId).getUserType();
				if(user!=null) {
					user.setUserType(userType);
					Log.i(TAG, "updateBaiDuMarker:"+user.getName());
					marker.setIcon(getBitmapDescriptor_baidu(user));
					marker.setZIndex(getZIndex_AMap(user));
				}
			}
		}
	}

	/**
	 * Google markers carry the user id as their title, so it is parsed back here; a non-numeric
	 * title throws NumberFormatException. Only the icon changes, because Google markers take no
	 * zIndex in this class.
	 */
	public void updateGoogleMarker(com.google.android.gms.maps.model.Marker marker){
		if(marker!=null){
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

	/**
	 * Same as the Google path. The changed icon is pushed to the map with mapboxMap.updateMarker,
	 * so mapboxMap must already be ready.
	 */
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

	/**
	 * Maps the user spinner position onto PocService.UserList by index. Out-of-range positions,
	 * including an empty list, do nothing.
	 */
	public void getTrack(){
		int position = Spinner_user.getSelectedItemPosition();
		if(position>=0&&position<PocService.UserList.size()){
			ViewTrack(PocService.UserList.get(position).getId());
		}
	}

	/**
	 * Checks the view-position privilege and the 2 s throttle, then asks the engine on screen for
	 * the track. Ids of 0 or less do nothing and do not start the throttle.
	 */
	public void ViewTrack(final long userId){
		if(!mainView.getService().hasPrivilege(PocConstant.Privilege_ViewPosition)) {
			AndroidUtil.showToast(mainView, mainView.getString(R.string.noPrivilege));
			return;
		}
		if(!CanGetTrack){
			AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
			return;
		}
		if(userId>0) {
			// On the DJ016 board the query always covers the 12 h before the chosen end, so an end
			// of 18:00 gives a start of 06:00.
			if(Build.BOARD.equals("DJ016")){
				Track_startTime = Track_endTime-12*3600*1000;
			}
			if(currentMap == Constant.MAP_BAIDU) {
				getTrack_baidu(userId);
			} else if(currentMap == Constant.MAP_GOOGLE) {
				if(AndroidUtil.GooglePlayServicesAvailable(mainView,true)){
					getTrack_google(userId);
				}
			}else if(currentMap == Constant.MAP_MAPBOX) {
				getTrack_mapbox(userId);
			}
			// The throttle starts even if the engine check above sent no request.
			CanGetTrack = false;
			mainView.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CanGetTrack = true;
				}
			},2*1000);
		}
	}

	/**
	 * Rebuilds the user spinner from the service's show names. The listener is removed while the
	 * adapter is replaced and the last focused name is reselected, then reattached in a posted
	 * runnable, so the programmatic selection does not count as a pick.
	 */
	public void updateSpinnerUser() {
		Spinner_user.setOnItemSelectedListener(null);

		ActiveGroupOnlineUsers = mainView.getService().getActiveGroupOnlineUsers();

		String[] names =  getShowUserNames();
		if (names == null) {
			// A single placeholder entry when the service gives no names.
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
		// The last focused user stays selected across rebuilds when their name is still listed.
		if (lastUserSpinnerSelectedUserName != null) {
			for (int i = 0; i < names.length; i++) {
				if (lastUserSpinnerSelectedUserName.equals(names[i])) {
					Log.i("updateSpinnerUser", "setSelection:" + lastUserSpinnerSelectedUserName);
					Spinner_user.setSelection(i, true);
					break;
				}
			}
		}

		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
			}
		});


	}

	/**
	 * The VP760 build lists only online users of the active group; the others use the service's
	 * show list.
	 */
	private String[] getShowUserNames() {
		if (Config.isVP760Version()) {
			return mainView.getService().getActiveGroupOnlineUserNames();
		}
		return mainView.getService().getShowUserNames();
	}

	/**
	 * Builds the Baidu engine once: SDK setup if needed, offline map listener, icons, view, click
	 * and touch listeners, and in the zbyj build a fixed list of base stations.
	 */
	public void initBaiduMap() {
		if (hasInitBaiduMap) {
			return;
		}
		// SDK setup runs only once per process; a later build reuses it.
		if (!SDKInitializer.isInitialized()) {
			SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);
			SDKInitializer.initialize(mainView.getApplicationContext());
		}

		// Registers the offline map listener and, for one app icon, starts an offline download.
		initOfflineMap();

		initBitmapDescriptor_baidu();

		View_BaiduMap = mainView.getLayoutInflater().inflate(R.layout.baidumap, null);

		MapView_baidu = (TextureMapView) View_BaiduMap.findViewById(R.id.bmapView);

		baiduMap = MapView_baidu.getMap();

		// The app draws its own zoom buttons, so the built-in controls are hidden.
		MapView_baidu.showZoomControls(false);


		// Built-in own-location layer is turned on, while the own marker itself is drawn by
		// setMyLocationData_baidu.
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
		baiduMap.setOnPolylineClickListener(new BaiduPolylineClickListener());

		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				lastTouchMapTime = System.currentTimeMillis();
			}
		});

		// Set before the remaining setup, so a failure further down does not cause a second full
		// build.
		hasInitBaiduMap = true;
		baiduMap.setOnMapClickListener(new BaiduMapClickListener());

		// Rotation is off, so the map stays north-up.
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);

		// Fixed station positions for the zbyj build, drawn once by showUsersPosition.
		if(Config.IsVersionType(Config.Version_zbyj)){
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

	/**
	 * Requests the track of one user between Track_startTime and Track_endTime and draws it. The
	 * reply is a ';'-separated list of "lat,lng,time" entries, newest first.
	 */
	public void getTrack_baidu(final long userId) {
		if (baiduMap == null) {
			return;
		}

		// Default case: local times are sent as they are.
		String startTime = trackDateFormat.format(Track_startTime);
		String endTime = trackDateFormat.format(Track_endTime);

		// Outside China the window is shifted to the server time zone before sending, and the
		// returned times and WGS84 points are converted back, because Baidu draws in its own
		// coordinates.
		if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
			int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
			Calendar cStartTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_startTime, -1);
			startTime = trackDateFormat.format(cStartTime.getTime());

			Calendar cEndTime = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_endTime, -1);
			endTime = trackDateFormat.format(cEndTime.getTime());
		}

		AppAction.getInstance(mainView).GetTrack(userId, startTime, endTime, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String track) {
				// Any earlier track on every engine is removed first, so only one track is shown
				// at a time.
				clearTrack();
				Log.i("getTrack_baidu", track);
				// A reply without ';' holds no points and shows the no-track toast.
				if (track.contains(";")) {
					String[] aryTrack = track.split(";");
					List<LatLng> points = new ArrayList<LatLng>();
					for (int i = 0; i < aryTrack.length; i++) {
						// Entries of 10 characters or fewer are skipped, but they still count in
						// the index i used for the start and end choices below.
						if (aryTrack[i].length() > 10) {
							String[] lngLat = aryTrack[i].split(",");
							double lat = Double.parseDouble(lngLat[0]);
							double lng = Double.parseDouble(lngLat[1]);
							String Time = lngLat[2];
							if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
								int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
								Calendar c = CommonUtil.transTime(ServerTimeZoneEn, Time, 1);
								if (c != null)
									Time = dateFormat.format(c.getTime());

								double[] bdouble = CoordinateUtil.wgs2bd(lat, lng);
								lat = bdouble[0];
								lng = bdouble[1];
							}
							LatLng latlng = new LatLng(lat, lng);
							points.add(latlng);
							// TrackQuery draws no per-point markers. It only keeps texts for the
							// start and end markers that buildMarker adds during the animation.
							if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
								// The response is newest first, so index 0 is the end of the
								// track and the last index its start.
								if (i == 0) {
									track_endTitle = mainView.getString(R.string.Lng) + ":" + lng + "\n"
											+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
											+ mainView.getString(R.string.Time) + ":" + Time;
								} else if ((i == (aryTrack.length - 1)) && (i > 0)) {
									track_startTitle = mainView.getString(R.string.Lng) + ":" + lng + "\n"
											+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
											+ mainView.getString(R.string.Time) + ":" + Time;
								}
							} else {
								// The first entry, the newest, gets the end icon and centres the
								// map. The entry at index length - 2 gets the start icon, and all
								// other entries get the small point icon.
								BitmapDescriptor markerColor = BitmapDescriptor_baidu_point;
								String LatLngInfo = null;
								if (i == 0) {
									markerColor = BitmapDescriptor_baidu_end;
									setCenter_baidu(latlng, null);
								} else if ((i == (aryTrack.length - 2)) && (i>0)) {
									markerColor = BitmapDescriptor_baidu_start;
								}
								LatLngInfo = mainView.getString(R.string.Lng) + ":" + lng + "\n"
										+ mainView.getString(R.string.Lat) + ":" + lat + "\n"
										+ mainView.getString(R.string.Time) + ":" + Time;
								// The text goes in the title, which MyOnMarkerClickListener shows
								// in the info window.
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


					// Reversed to oldest first, so the line and the animation run from start to
					// end and lastTrackLatLngs.get(0) is the start point.
					Collections.reverse(points);
					//create track polyline
					if (points.size() >= 2) {
						if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
							// 覆盖物动画
							TraceOptions mMoveOptions = new TraceOptions();
							// 传入点集合数据
							mMoveOptions.animationTime(points.size() > 10 ? 15000 : 5000); // 设置动画总时间
							mMoveOptions.animate(true); // 开启动画
							mMoveOptions.useColorArray(true); // 不开启使用多彩线，colorArray不生效
							mMoveOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear); // 绘制全程动画
							// One colour per point: the first half green and the rest red (see
							// getTrackColor).
							mMoveOptions.colors(getTrackColor(points.size()));
							int width = 10;
							mMoveOptions.width(width); // 设置线宽
							mMoveOptions.points(points); // 设置点坐标
							// User type 8 moves a truck along the trace and any other type a car.
							User user = PocService.UserMap.get(userId);
							int userType = user.getUserType();
							Log.i(TAG, "UserType:"+userType);
							// 设置覆盖物
							if (userType == 8) {
								mMoveOptions.icon(BitmapDescriptor_baidu_truck_track).setPointMove(true);
							} else {
								mMoveOptions.icon(BitmapDescriptor_baidu_car_track).setPointMove(true);
							}
							// Passing the listener lets buildMarker add the start and end markers
							// as the animation passes them.
							myTraceOverlay = baiduMap.addTraceOverlay(mMoveOptions, myTraceAnimationListener);

							// Centres on the start of the trace at zoom 18.
							setCenter_baidu(points.get(0), 18f);
						} else {
							// Other builds draw a textured line in the primary colour at zIndex 4.
							PolylineOptions mTrackOption = new PolylineOptions()
									.width(DimenUtil.dip2px(mainView, 6.0F))
									.customTexture(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png"))
									.color(mainView.getResources().getColor(R.color.primary)).points(points)
									.zIndex(4);
							Track_baidu = baiduMap.addOverlay(mTrackOption);
						}
						// Kept for buildMarker, which reads the first and last points.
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

	/**
	 * Returns the fixed sample points in a new list, so callers can change it without touching
	 * latlngs.
	 */
	private List<LatLng> getTraceLocation() {
		List<LatLng> list = new ArrayList<LatLng>();
		for (int i = 0; i < latlngs.length; i++) {
			list.add(latlngs[i]);
		}
		return list;
	}
	/**
	 * Builds the Google engine once. The map arrives later in MyGoogleMapReadyCallback, so
	 * googleMap stays null until then and the Google methods skip work.
	 */
	public void initGoogleMap() throws Exception {
		if (hasInitGoogleMap) {
			return;
		}

		try {
				// An initialisation failure is only logged; the view is still built.
				MapsInitializer.initialize(mainView.getApplicationContext());
		} catch (Exception e) {
			Log.e(TAG, "initGoogleMap:" + e.getMessage());
		}

		// This Portuguese build sets Portuguese as the default locale for the whole process.
		if (Config.VersionType == Config.VERSION_Lidercom_pt) {
			Locale locale = new Locale("pt");
			Locale.setDefault(locale);
		}

		initBitmapDescriptor_google();
		// An inflate failure goes up to setMap, which logs it. hasInitGoogleMap then stays false,
		// so the next setMap tries again.
		try {
			View_GoogleMap = (RelativeLayout) mainView.getLayoutInflater().inflate(
					R.layout.googlemap, null);
		} catch (Exception e) {
			throw e;
		}

		// The fragment is found by id through the activity's fragment manager, so the googlemap
		// layout inflated above must declare it.
		MapFragment_google = (MapFragment) mainView.getFragmentManager().findFragmentById(R.id.gmapView);

		MapFragment_google.getMapAsync(new MyGoogleMapReadyCallback());

		hasInitGoogleMap = true;
	}

	/**
	 * Same request and reply format as the Baidu track. Times are always shifted to the server
	 * zone whatever the country, and points are drawn as sent, without coordinate conversion.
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
							if (c != null)
								Time = dateFormat.format(c.getTime());
							com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(
									lat, lng);
							points.add(latlng);
							// The newest point centres the map without changing zoom.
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

							// Every track point takes one's own user id as title, so a tap on any
							// point looks up one's own mileage in GoogleOnMarkerClickListener.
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

						// The line sits at zIndex 4 in the primary colour, with the width chosen
						// in initView.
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
	 * Removes track markers, lines, the trace and the start and end markers on all three engines,
	 * then updates the clear button. It works with nothing drawn.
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
			// Mapbox markers have their info window closed and icon dropped before removal.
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
	 * Only logs polyline taps; returning false leaves the tap to the map.
	 */
	class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener {
		@Override
		public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
			Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
			return false;
		}
	}

	/**
	 * Adds the own marker on the first call, then only moves it and updates its text. Does nothing
	 * until both a position and the map exist.
	 */
	public void setMyLocationData_baidu() {
		if (LatLng_baidu != null && baiduMap != null) {
			String snippet = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n"
						   + mainView.getString(R.string.Lng)  + ":" + LatLng_baidu.longitude + "\n"
						   + mainView.getString(R.string.Lat)  + ":" + LatLng_baidu.latitude  + "\n"
						   + mainView.getString(R.string.Time) + ":" + locationTime;
			// The marker is made once and reused, so the own position never stacks duplicate
			// markers.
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

	/**
	 * The title carries one's own id so marker taps can look up mileage. The visible text goes in
	 * the snippet, which MyGoogleInfoWindowAdapter shows.
	 */
	public void setMyLocationData_google() {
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
	 * A position counts as recent when at most 5 minutes old, for example 299 s ago is online and
	 * 301 s ago is not. Times in the future also count as online.
	 */
	protected boolean isOnlinePosition(long lastPositionTime) {
		//如果时间间隔超过5分钟,定义为不在线
		return System.currentTimeMillis() - lastPositionTime > 5 * 60 * 1000L
				? false
				: true;
	}
	
	/**
	 * Closes the Baidu info window and forgets its marker, so later refreshes do not try to close
	 * it again.
	 */
	public void hideBaiduInfoWindow(){
		if (baiduMap != null) {
			Log.i(TAG, "hideBaiduInfoWindow");
			baiduMap.hideInfoWindow();
			showInfoWindowMarker_baidu=null;
		}
	}

	/**
	 * Picks a state item in priority order: 4 speaking, 5 SOS, 6 fell, 3 selected, 1 for status 3,
	 * 2 for status 2 or a position within 5 minutes, else 0 offline. Speaking and SOS always get a
	 * named icon; the rest only when names are shown.
	 */
	public com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor_google(User user){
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
		Log.i(TAG, "saveName:"+saveName);
		Log.i(TAG, "item:"+item);
		// Here fell (6) gets the plain icon unless names are shown, while Baidu and Mapbox always
		// name it.
		if (item==5||item==4||lastShowNameOnMap) {
			return getGoogleBitmapDescriptorWithName(user, item);	
		}else {
			return getGoogleBitmapDescriptor(item, mapUserType);		
		}
	}

	/**
	 * Same state order as the Google picker. TrackQuery turns status 1 users into offline (0)
	 * after the choice, and fell (6) also gets a named icon.
	 */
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
		// Applied after the state choice, so in TrackQuery a status 1 user draws offline even when
		// speaking or in SOS.
		if(Config.IsVersionType(Config.VERSION_TrackQuery)&&user.getStatus()==1){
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

	/**
	 * Caches plain icons under "item_userType", so an online user of type 8 uses key "2_8" and
	 * each pair is decoded and scaled once. TrackQuery replaces the image with truck or car art,
	 * offline for item 0 and online otherwise.
	 */
	private  BitmapDescriptor getBaiduBitmapDescriptor(int item, int mapUsertype) {
		BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_baidu.get(item + "_" + mapUsertype);
		if (bitmapDescriptor==null) {
			// ArrayUtil supplies the drawable for this user type and state.
			int key_drawable = ArrayUtil.getMapUserTypeIcon(mapUsertype, item);
			if (Config.IsVersionType(Config.VERSION_TrackQuery)){
				if (mapUsertype==8){
					key_drawable=(item==0)?AndroidUtil.getDrawableResourceId("truck_map_offline"):AndroidUtil.getDrawableResourceId("truck_map_blue");
				}else{
					key_drawable=(item==0)?AndroidUtil.getDrawableResourceId("car_offline"):AndroidUtil.getDrawableResourceId("car_red");
				}
			}
			Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), key_drawable);
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(bitmap, usertype_drawable_width, usertype_drawable_height));
			HashMap_bitmapDescriptor_baidu.put(item + "_" + mapUsertype, bitmapDescriptor);
		}
		return bitmapDescriptor;
	}
	
	/**
	 * Caches named icons under "item_userType_name". TrackQuery always returns a prebuilt vehicle
	 * icon without a name. Otherwise the SOS or fell template, or a fresh map_mark view, gets the
	 * name and is rendered to a bitmap.
	 */
	private  BitmapDescriptor getBaiduBitmapDescriptorWithName(User user, int item) {
		BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_baidu.get(item + "_" + user.getUserType() + "_" +user.getName());
		if(Config.IsVersionType(Config.VERSION_TrackQuery)){
			if (user.getUserType()==8){
				bitmapDescriptor=(item==0)?BitmapDescriptor_baidu_truck_offline:BitmapDescriptor_baidu_truck;
			}else {
				bitmapDescriptor=(item==0)?BitmapDescriptor_baidu_car_offline:BitmapDescriptor_baidu_car;
			}
		}
		Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
		if (bitmapDescriptor==null) {
			View customView;
			// The SOS and fell templates are shared views, so the name written below replaces the
			// previous one and the bitmap is taken right after.
			if (item==5) {
				customView=View_sos;
			}else if (item==6) {
				customView=View_fell;
			}else {
				customView = (LinearLayout)mainView.getLayoutInflater().inflate(R.layout.map_mark, null);
				ImageView ImageView_icon=(ImageView)customView.findViewById(R.id.ImageView_icon);
				if(Config.IsVersionType(Config.VERSION_TrackQuery)){
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("truck_blue"));
				}else{
					ImageView_icon.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
				}
			}
			TextView TextView_name=(TextView) customView.findViewById(R.id.TextView_name);
			TextView_name.setText(user.getName());
			// Rendering the view turns the layout into a fixed image, so later changes to the view
			// do not affect markers already drawn.
			Bitmap bm=AndroidUtil.convertViewToBitmap(customView);
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
			HashMap_bitmapDescriptor_baidu.put(item + "_" + user.getUserType() + "_" +user.getName(), bitmapDescriptor);
		}
		return bitmapDescriptor;
	}

	/**
	 * Google counterpart of the Baidu plain icon cache, with the same key format.
	 */
	private com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptor(int item, int mapUsertype) {
		com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor=HashMap_bitmapDescriptor_google.get(item + "_" + mapUsertype);
		if (bitmapDescriptor==null) {
			Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(mapUsertype, item));
			bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.zoomBitmap(bitmap, usertype_drawable_width, usertype_drawable_height));
			HashMap_bitmapDescriptor_google.put(item + "_" + mapUsertype, bitmapDescriptor);		
		}
		return bitmapDescriptor;
	}

	/**
	 * Google counterpart of the Baidu named icon builder, without the TrackQuery vehicle case.
	 */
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
	
	/**
	 * Checks speaking, SOS, fell, selected and then status, returning 7, 6, 8, 5, 3, 2 or 1, so a
	 * fell user draws above speakers. Only the Baidu code uses it.
	 */
	public int getZIndex_AMap(User user){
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
	
	/**
	 * Opens the picker for the start time (type 1).
	 */
	public void selectBegin() {
		showPickTimeDialog(1);
	}
	
	/**
	 * Opens the picker for the end time (type 2).
	 */
	public void selectEnd() {
		showPickTimeDialog(2);
	}

	/**
	 * Opens a date and time picker preset to the current start (type 1) or end (any other type).
	 * OK passes the choice to setTime; cancel keeps the old window.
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
		// 24-hour entry, so no AM or PM choice is needed.
		TimePicker_selecttime.setIs24HourView(true);

		// Some device families lay the pickers side by side and shrink them.
		if (Config.isCtyonDevice()) {
			((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
			AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 0);
			AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 0);
		}
        if (Config.VersionType==Config.VERSION_anxun_home||Config.VersionType==Config.VERSION_anxun){
            ((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 5);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 5);
        }
		// Picker margins are zeroed so both fit in the dialog.
		AndroidUtil.setPikcerMargin(DatePicker_selecttime, 0, 0, 0, 0);
		AndroidUtil.setPikcerMargin(TimePicker_selecttime, 0, 0, 0, 0);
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
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog, false);
		// The number pickers and both buttons get chained left and right focus and border
		// backgrounds, so the dialog can be used with keys.
		ArrayList<View> list = AndroidUtil.findNumberPicker((ViewGroup) view);
		list.add(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		list.add(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		AndroidUtil.refreshNextFocusLeftRightId(list);
		for (View item : list) {
			item.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_border"));
		}
	}
	
	/**
	 * Sets one end of the track window and moves the other to keep the span. With start 07:00 and
	 * end 08:00, picking start 07:30 gives a 1800 s span and end stays 08:00. Picking start 09:00
	 * gives a negative span, so the kept 3600 s applies and end becomes 10:00.
	 */
	public void setTime(int type, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        Calendar calendar = CommonUtil.getCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
        String timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
        if (type==1) {
            TextView_begin.setText(timeString);
            Track_startTime=calendar.getTimeInMillis();
            long differtime;
            try {
                // Span in whole seconds between the current end and the new start.
                differtime = Track_endTime/1000-Track_startTime/1000;
                // Spans over 12 h or not positive fall back to the last kept span.
                if (differtime>12*60*60) {
                    differtime=lastTrackTimeDiffer;
                }else	if (differtime<=0) {
                    differtime=lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer=differtime;
                // The cast to int holds, since the span is at most 43200 s.
                calendar.add(Calendar.SECOND, (int) differtime);
                timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_end.setText(timeString);
                Track_endTime=calendar.getTimeInMillis();
            } catch (Exception e) {}
        }else {
            // End time chosen: the start moves back by the kept span.
            TextView_end.setText(timeString);
            Track_endTime=calendar.getTimeInMillis();
            long differtime;
            try {
                // Same span check as the start branch, applied backwards from the new end.
                differtime = Track_endTime/1000-Track_startTime/1000;
                if (differtime>12*60*60) {
                    differtime=lastTrackTimeDiffer;
                }else	if (differtime<=0) {
                    differtime=lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer=differtime;
                calendar.add(Calendar.SECOND, -(int) differtime);
                timeString = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_begin.setText(timeString);
                Track_startTime=calendar.getTimeInMillis();
            } catch (Exception e) {}
        }
    }
	
	/**
	 * Animates to the point and keeps the zoom when zoom is null. Does nothing without a point or
	 * a map. The centre is recorded so showUsersPosition_baidu knows a centre was set.
	 */
	public void setCenter_baidu(LatLng LatLng_center, Float zoom) {
		if (LatLng_center != null && baiduMap != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(LatLng_center);
			if (zoom!=null) {
				builder.zoom(zoom);
			}
			try {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			} catch (Exception e) {
				Log.e("toPosition_baidu", e.getMessage());
			}
			lastCenterLatLng=LatLng_center;
		}
	}
	
	/**
	 * Google counterpart of setCenter_baidu. The zoom stays when zoom is null, and no centre is
	 * recorded.
	 */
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

	/**
	 * Pans the engine on screen by the given pixels, used by the pan arrows.
	 */
	public void mapScrollBy(int x, int y) {
		if (currentMap == Constant.MAP_BAIDU && baiduMap != null) {
			try {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(x, y));
			} catch (Exception e) {
				Log.e("toPosition_baidu", e.getMessage());
			}
		}else if (currentMap == Constant.MAP_GOOGLE && googleMap != null) {
			try {
				CameraUpdate newCameraPosition = CameraUpdateFactory.scrollBy(x, y);
				googleMap.animateCamera(newCameraPosition);
			} catch (Exception e) {
				Log.e("toPosition_google", e.getMessage());
			}
		}else if (currentMap == Constant.MAP_MAPBOX && mapboxMap != null) {
			try {
				mapboxMap.scrollBy(x, y);
			} catch (Exception e) {
				Log.e("toPosition_mapbox", e.getMessage());
			}
		}
	}

    /**
     * With address display on, a tap starts the async mileage and address lookups. The info window
     * adapter adds their text when updateTitle_MapBox reopens the window.
     */
    public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
            Log.i(TAG, "marker.getTitle:" + marker.getTitle());
            // A marker with no title consumes the click by returning true, so no info window
            // opens. Only a numeric title is a user id with a mileage to look up.
            if (marker.getTitle() == null || marker.getTitle().equals("")) {
                return true;
            } else {
                if (Config.needShowAddressOnMap()) {
                    if (TextUtils.isDigitsOnly(marker.getTitle())) {
                        getTrackMileage_MapBox(Long.valueOf(marker.getTitle()), marker);
                    }
                    getAddressByMapBox(marker);
                }
            }
            return false;
        }

    }

    /**
     * Routes map taps to the active drawing mode. Returning true consumes the tap.
     */
    private class MapboxClickListener implements MapboxMap.OnMapClickListener {
        private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
            // Gap since the last marker point; taps within 800 ms of one add no new point.
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            // A tap drops pending address and mileage text, so the next info window starts without
            // them.
            address_mapbox = null;
            mileage_mapbox = null;
            if (isStartFence) {
                addFenceOverlay_mapbox(point);
            } else if (isStartMarkerPoint && sum > 800) {
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_mapbox(point);
            } else if (isStartCircleSelect) {
                addCircleSelect_mapbox(point);
            }
            return true;
        }
	    	
	    	public MapboxClickListener(){
	    		sum = System.currentTimeMillis() - lastaddMarkerPointTime;
	    	}
    }

    /**
     * Baidu zoom returns early and skips the 2 s DJ016 throttle that applies to Google and Mapbox.
     */
    public void mapZoomIn() {
        if (currentMap == Constant.MAP_BAIDU && baiduMap != null) {
            try {
                MapStatusUpdate status = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(status);
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage());
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            if (System.currentTimeMillis() - iLastZoomTime > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == Constant.MAP_GOOGLE && googleMap != null) {
            try {
                CameraUpdate status = CameraUpdateFactory.zoomIn();
                googleMap.animateCamera(status);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage());
            }
        }
        if (currentMap == Constant.MAP_MAPBOX && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate position = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomIn();
                mapboxMap.animateCamera(position);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage());
            }
        }
    }

    /**
     * Same rules as mapZoomIn, zooming out.
     */
    public void mapZoomOut() {
        if (currentMap == Constant.MAP_BAIDU && baiduMap != null) {
            try {
                MapStatusUpdate status = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(status);
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage());
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            if (System.currentTimeMillis() - iLastZoomTime > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == Constant.MAP_GOOGLE && googleMap != null) {
            try {
                CameraUpdate status = CameraUpdateFactory.zoomOut();
                googleMap.animateCamera(status);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage());
            }
        }
        if (currentMap == Constant.MAP_MAPBOX && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate position = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomOut();
                mapboxMap.animateCamera(position);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage());
            }
        }
    }

    /**
     * Centres on one's own position without changing zoom. Does nothing before the first position
     * arrives.
     */
    public void toMyPosition() {
        if (currentMap == Constant.MAP_BAIDU) {
            setCenter_baidu(LatLng_baidu, null);
        } else if (currentMap == Constant.MAP_GOOGLE) {
            setCenter_google(LatLng_google, null);
        } else if (currentMap == Constant.MAP_MAPBOX) {
            if (AndroidUtil.isPresentMapbox(mainView)) {
                setCenter_mapbox(LatLng_mapbox, null);
            }
        }
    }

    /**
     * Centres on the user's marker on the engine on screen, if one exists. The name is remembered
     * for updateSpinnerUser even when no marker is found.
     */
    public void focusOnUser(User user) {
        if (currentMap == Constant.MAP_BAIDU) {
            Marker marker = Marker_baidu_users.get(user.getId());
            Log.i(TAG, "focusOnUser:" + marker);
            if (marker != null) {
                setCenter_baidu(marker.getPosition(), null);
            }
        } else if (currentMap == Constant.MAP_GOOGLE) {
            com.google.android.gms.maps.model.Marker marker = Marker_google_users.get(user.getId());
            if (marker != null) {
                if (Config.VersionType == Config.Version_3DPTT_Normal) {
                    //该版本点击联系人时放大地图
                    setCenter_google(marker.getPosition(), 17f);
                } else {
                    setCenter_google(marker.getPosition(), null);
                }
            }
        } else if (currentMap == Constant.MAP_MAPBOX) {
            if (AndroidUtil.isPresentMapbox(mainView)) {
                com.mapbox.mapboxsdk.annotations.Marker marker = Marker_mapbox_users.get(user.getId());
                if (marker != null) {
                    setCenter_mapbox(marker.getPosition(), null);
                }
            }
        }
        lastUserSpinnerSelectedUserName = user.getName();
    }

    /**
     * On OK, clears every SOS id in the service and every track, then redraws markers so former
     * SOS users lose the SOS style.
     */
    public void showCancelSOSMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.prompt));
        builder.setMessage(mainView.getString(R.string.cancelSOSMark));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mainView.getService().getSOSUserIds().clear();
                mainView.getMapManager().clearTrack();
                updateSpeakerAndSOSMarker();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * Sets the end to now and then the start to one hour earlier, with seconds set to zero. A call
     * at 14:25 gives 13:25 to 14:25.
     */
    public void resetTrackTime() {
        // setTime keeps this span when the first call finds the old window invalid.
        lastTrackTimeDiffer = 3600;

        GregorianCalendar earlyCalendar = new GregorianCalendar();
        int year2 = earlyCalendar.get(Calendar.YEAR);
        int monthOfYear2 = earlyCalendar.get(Calendar.MONTH);
        int dayOfMonth2 = earlyCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay2 = earlyCalendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = earlyCalendar.get(Calendar.MINUTE);
        setTime(2, year2, monthOfYear2, dayOfMonth2, hourOfDay2, minute2);

        earlyCalendar.add(Calendar.HOUR_OF_DAY, -1);
        int year1 = earlyCalendar.get(Calendar.YEAR);
        int monthOfYear1 = earlyCalendar.get(Calendar.MONTH);
        int dayOfMonth1 = earlyCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay1 = earlyCalendar.get(Calendar.HOUR_OF_DAY);
        int minute1 = earlyCalendar.get(Calendar.MINUTE);
        // setTime with type 1 keeps the 3600 s span, so the end stays at now.
        setTime(1, year1, monthOfYear1, dayOfMonth1, hourOfDay1, minute1);
    }

    /**
     * Mapbox counterparts of the fixed Baidu icons. The this-group icon uses drawable_id_online.
     */
    public void initBitmapDescriptor_mapbox() {
        IconFactory iconFactory = IconFactory.getInstance(mainView);
        Icon_mapbox_point = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView,R.dimen.dp10), AndroidUtil.getDp(mainView,R.dimen.dp10)));

        Icon_mapbox_start = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp35)));

        Icon_mapbox_end = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp35)));
        Icon_mapbox_myPosition = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp25)));

        Icon_mapbox_thisGroup = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_online), mark_drawable_online_width, mark_drawable_online_height));
        Icon_mapbox_otherGroup = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_offline = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_selected = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_fence = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_patrolpoint = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_1 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_2 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_3 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")), mark_drawable_width, mark_drawable_height));
    }

    // 获取目标的轨迹信息
    public void getTrack_mapbox(long UserId) {
        // Same request and drawing as the Google track, with Mapbox icons, and the line is half
        // the usual width. A time that cannot be converted is shown as sent.
        if (mapboxMap == null) {
            return;
        }
        int date_index = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn,
                Constant.getDefaultServerTimeZoneEn());
        Calendar startTime = CommonUtil.transTimeInMillis(date_index, Track_startTime, -1);
        String st = trackDateFormat.format(startTime.getTime());

        Calendar endTime = CommonUtil.transTimeInMillis(date_index, Track_endTime, -1);
        String et = trackDateFormat.format(endTime.getTime());

        AppAction.getInstance(mainView).GetTrack(UserId, st, et, new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(final String s) {
                clearTrack();
                Log.i("getTrack_mapbox", s);
                if (s.contains(";")) {
                    final List<com.mapbox.mapboxsdk.geometry.LatLng> points = new ArrayList<>();
                    String[] ss = s.split(";");
                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].length() > 10) {
                            String[] sss = ss[i].split(",");
                            double lat = Double.parseDouble(sss[0]);
                            double lng = Double.parseDouble(sss[1]);
                            String ddd = sss[2];
                            Calendar time = CommonUtil.transTime(date_index, ddd, 1);
                            String dd = time == null ? ddd : dateFormat.format(time.getTime());
                            com.mapbox.mapboxsdk.geometry.LatLng point = new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng);
                            points.add(point);
                            Icon ico = Icon_mapbox_point;
                            if (i == 0) {
                                ico = Icon_mapbox_end;
                                // The newest point centres the map without changing zoom.
                                setCenter_mapbox(point, null);
                            } else if (i == ss.length - 2 && i > 0)
                                ico = Icon_mapbox_start;
                            String snippet = mainView.getString(R.string.Lng) + ":" + lng + "\n" + mainView.getString(R.string.Lat) + ":" + lat + "\n" + mainView.getString(R.string.Time) + ":"
                                    + dd;
                            // 绘制出单个点的marker
                            com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                                    .position(point).title(mainView.getService().getId() + "").snippet(snippet).icon(ico);
                            // Point markers take one's own id as title, like the Google track
                            // points.
                            Marker_mapbox_points.add(mapboxMap.addMarker(markerOptions));
                        }

                    }
                    if (points.size() >= 2) {
                        com.mapbox.mapboxsdk.annotations.PolylineOptions polylineOptions = new com.mapbox.mapboxsdk.annotations.PolylineOptions().width(
                                polylineWidth / 2).color(mainView.getResources().getColor(R.color.primary)).addAll(points);
                        Track_mapbox = mapboxMap.addPolyline(polylineOptions);
                    } else {
                        Marker_mapbox_points.clear();
                    }
                    updateClearMarkerVisibility();
                } else {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                AndroidUtil.showToast(mainView, errorEvent);
            }

        });
    }

    /**
     * Builds the Mapbox engine once. Everything that needs the map runs in onMapReady, which also
     * draws fences and patrol points.
     */
    public void initMapboxMap() throws Exception {
        if (hasInitMapboxMap) {
            return;
        }
        // Mapbox.getInstance must run before the map view is inflated.
        Mapbox.getInstance(mainView.getApplicationContext(),
                "YOUR_MAPBOX_ACCESS_TOKEN");
        initBitmapDescriptor_mapbox();
        View_Mapbox = mainView.getLayoutInflater().inflate(R.layout.mapbox, null);// layout文件转换view
        MapView_mapbox = (MapView) View_Mapbox.findViewById(R.id.mapboxView);
        MapView_mapbox.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap m) {
                mapboxMap = m;
                // Info windows show the snippet plus any address and mileage lines gathered so
                // far, in one reused text view.
                mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(com.mapbox.mapboxsdk.annotations.Marker marker) {
                        if (TextView_info_mapbox == null)
                            TextView_info_mapbox = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
                        String info = marker.getSnippet();
                        if (address_mapbox != null) {
                            info += address_mapbox;
                        }
                        if (mileage_mapbox != null) {
                            info += mileage_mapbox;
                        }
                        TextView_info_mapbox.setText(info);
                        return TextView_info_mapbox;
                    }
                });
                mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
                mapboxMap.addOnMapClickListener(new MapboxClickListener());
                mapboxMap.setOnMarkerClickListener(new MapboxOnMarkerClickListener());
                // Centres on one's own position at zoom 7 if it is already known.
                firstSetCenter_mapbox();
                // The map language follows the device, or is Portuguese in the Portuguese build.
                // Plugin errors are only logged.
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {
                        LocalizationPlugin localizationPlugin = new LocalizationPlugin(MapView_mapbox, mapboxMap, style);

                        try {
                            if (Config.VersionType == Config.VERSION_Lidercom_pt) {
                                //葡语版本地图使用葡萄牙语
                                localizationPlugin.setMapLanguage(MapLocale.PORTUGAL);
                            } else {
                                localizationPlugin.matchMapLanguageWithDeviceDefault();
                            }
                        } catch (RuntimeException exception) {
                            Log.d(TAG, exception.toString());
                        }
                    }
                });
                // Fences and patrol points are drawn here because the show methods skip work while
                // mapboxMap is null.
                showFence();
                updateShowPatrolPoint();
            }
        });
        // Set before the map is ready, so a second call returns even if the ready callback has not
        // run yet.
        hasInitMapboxMap = true;
    }

	/**
	 * Adds the own Mapbox marker on the first call, then moves it and updates its snippet. Does
	 * nothing until a position, the map and the service exist.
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

	/**
	 * Same state order as the Baidu picker, with fell also getting a named icon.
	 */
	public Icon getIcon_mapbox(User user) {
		IconFactory iconFactory = IconFactory.getInstance(mainView);
		String saveName = user.getName();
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
		if (item == 5 || item == 4 || item == 6 || lastShowNameOnMap) {
			return getMapboxIconWithName(user, item);
		} else {
			return getMapboxIcon(item, userType);
		}
	}

	/**
	 * Mapbox plain icon cache, keyed "item_userType" like Baidu, scaled to the usertype size.
	 */
	private Icon getMapboxIcon(int item, int userType) {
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

	/**
	 * Mapbox named icon builder, reusing the shared SOS and fell templates like the Baidu one.
	 */
	private Icon getMapboxIconWithName(User user, int item) {
		String saveName = item + "_" + user.getUserType() + "_" + user.getName();
		Icon icon = HashMap_icon_Mapbox.get(saveName);
		Log.i(TAG, "getMapboxIconWithName" + icon);
		if (icon == null) {
			View view;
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
	 * Mapbox counterpart of setCenter_google; a null zoom keeps the current zoom.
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
	 * Forwards pause to every engine built so far. Each call is guarded, so one failure does not
	 * stop the others.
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

	/**
	 * Forwards destroy to every engine built so far; only the Google call is guarded.
	 */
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
	 * Forwards resume to every engine built so far, ignoring failures.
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

	/**
	 * Spinner positions index this list: online active-group users in the VP760 build, otherwise
	 * the full user list.
	 */
	private List<User> getSpinnerUsers() {
		return (Config.IsVersionType(Config.VERSION_VP760) ? ActiveGroupOnlineUsers : PocService.UserList);
	}

	/**
	 * Takes a WGS84 position and converts it only for the engine on screen. Baidu gets its own
	 * coordinates, Google its conversion and Mapbox the raw values, while the other engines keep
	 * their old own position.
	 */
	public void onReceiveLocation(float lat, float lng, float radius) {
		Log.i(TAG, "onReceiveLocation:" + lat + ",lng:" + lng);//wgs84
		locationTime = dateFormat.format(System.currentTimeMillis());
		// Radius of the position, kept as accuracy.
		accuracy = radius;
		if (currentMap == Constant.MAP_BAIDU) {
			LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lat, lng);
			Log.i(TAG, "onReceiveLocation:Baidu:lat:" + LatLng_baidu.latitude + ",lng:" + LatLng_baidu.longitude);//baidu
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap == Constant.MAP_GOOGLE) {
			LatLng_google = CoordinateUtil.wgs2ggLatLng(lat, lng);
		} else if (currentMap == Constant.MAP_MAPBOX) {
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng);
		}
		setMyLocation();
	}

	public void onReceiveBaiduLocation(BDLocation bdLocation) {
		int locType = bdLocation.getLocationWhere();
		accuracy = bdLocation.getRadius();
		// location type 0: coordinates are WGS84 and are converted for Baidu
		if (locType == 0) {
			double[] latlng = CoordinateUtil.wgs2bd(bdLocation.getLatitude(), bdLocation.getLongitude());
			LatLng_baidu = new LatLng(latlng[0], latlng[1]);
			if (DexUtil.isGooglePlayServiceDexExist()) {
				LatLng_google = CoordinateUtil.wgs2ggLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			}
			if (AndroidUtil.isPresentMapbox(mainView)) {
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			}
		} else {
			// Other types are already Baidu coordinates, so WGS84 is derived from them for the
			// other engines.
			LatLng_baidu = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			double[] latlng = CoordinateUtil.bd2wgs(bdLocation.getLatitude(), bdLocation.getLongitude());
			if (DexUtil.isGooglePlayServiceDexExist()) {
				LatLng_google = CoordinateUtil.wgs2ggLatLng(latlng[0], latlng[1]);
			}
			if (AndroidUtil.isPresentMapbox(mainView)) {
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(latlng[0], latlng[1]);
			}
		}
		// Stamped with the phone's time, not the time inside the location.
		locationTime = dateFormat.format(System.currentTimeMillis());
		setMyLocation();
	}

	/**
	 * Draws or moves a marker at a Baidu location, labelled with its radius and using the fence
	 * point icon.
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
	 * Refreshes the own marker and the first-time centring on the engine on screen.
	 */
	private void setMyLocation() {
		if (currentMap == Constant.MAP_BAIDU) {
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap == Constant.MAP_GOOGLE) {
			setMyLocationData_google();
			firstSetCenter_google();
		} else if (currentMap == Constant.MAP_MAPBOX) {
			setMyLocationData_mapbox();
			firstSetCenter_mapbox();
		}
	}

	/**
	 * The zbyj build always starts at a fixed view at zoom 11. Others wait for their own position
	 * and use zoom 12.
	 */
	public void firstSetCenter_baidu() {
		if (!HasSetCenter_baidu) {
			if (baiduMap != null) {
				if (Config.IsVersionType(Config.Version_zbyj)) {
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
	 * Centres at zoom 7 once the map exists, and only once.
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
		if (currentMap == Constant.MAP_BAIDU) {
			firstSetCenter_baidu();
		} else if (currentMap == Constant.MAP_GOOGLE) {
			firstSetCenter_google();
		} else if (currentMap == Constant.MAP_MAPBOX) {
			firstSetCenter_mapbox();
		}
	}

	private boolean currentUseBaiduMap() {
		return getSelectUseMap() == Constant.MAP_BAIDU;
	}

	/**
	 * Reads the engine choice from preferences without forcing it. Inside China and outside the
	 * switch-map build, InternalMap counts only when it is 2 or more, else Baidu; elsewhere the
	 * Map preference applies.
	 */
	private int getSelectUseMap() {
		int checkMap = Constant.MAP_BAIDU;
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap)) {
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
	 * True inside China outside the switch-map build, or wherever Baidu is the chosen map.
	 */
	private boolean currentUseChinaMap() {
		int checkMap = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		return (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap)) || (checkMap == Constant.MAP_BAIDU);
	}

	/**
	 * Mapbox counterpart of firstSetCenter_google, also at zoom 7.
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
	 * Selects the user in the spinner when listed, then requests their track.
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

	/**
	 * Selecting a new position fires the show type listener, which saves it and redraws.
	 */
	public void updateShowType(int position) {
		Spinner_showType.setSelection(position);
	}

	/**
	 * Starts an async Baidu driving route search. The listener draws the result and destroys the
	 * search.
	 */
	public void drivingSearch(final long users_id, LatLng from, LatLng to) {
		try {
			Log.i(TAG, "routePlanSearch");
			// 1.创建 检索实例
			RoutePlanSearch search = RoutePlanSearch.newInstance();
			//得到结果监听器，并在地图上绘制路线
			search.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(users_id, 0, search));
			// 2.创建 检索参数实例
			PlanNode stNode = PlanNode.withLocation(from);
			PlanNode enNode = PlanNode.withLocation(to);

			// 3.发起检索
			search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:" + e.getMessage());
		}
	}

	/**
	 * Walking counterpart of drivingSearch; the route type is passed to the listener.
	 */
	public void walkingSearch(final long users_id, int routType, LatLng from, LatLng to) {
		try {
			Log.i(TAG, "routePlanSearch");
			// 1.创建 检索实例
			RoutePlanSearch search = RoutePlanSearch.newInstance();
			//得到结果监听器，并在地图上绘制路线
			search.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(users_id, routType, search));
			// 2.创建 检索参数实例
			PlanNode stNode = PlanNode.withLocation(from);
			PlanNode enNode = PlanNode.withLocation(to);

			// 3.发起检索
			search.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:" + e.getMessage());
		}
	}

	/**
	 * Plans a driving route from one's own marker to the user's marker when Baidu is the
	 * configured engine and both markers exist.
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

	/**
	 * Removes the user's stored route, then refreshes the own marker with setMyLocation.
	 */
	private void removeRouteOverlay_baidu(long userId) {
		try {
			Log.i(TAG, "removeRouteOverlay_baidu:" + userId);
			if (drivingRouteOverlayMap != null) {
				DrivingRouteOverlay drivingRouteOverlay = drivingRouteOverlayMap.get(userId);
				if (drivingRouteOverlay != null) {
					Log.i(TAG, "removeFromMap:" + userId);
					drivingRouteOverlay.removeFromMap();
				}
				drivingRouteOverlayMap.remove(userId);
				Log.i(TAG, "removeRouteOverlay");
			}
			setMyLocation();
		} catch (Exception e) {
			Log.i(TAG, "removeRouteOverlay:" + e.getMessage());
		}
	}

	/**
	 * Removes only routes whose key is 10 or more; routes with smaller keys stay.
	 */
	public void clearRouteOverlay() {
		try {
			if (drivingRouteOverlayMap != null) {
				for (Iterator<Map.Entry<Long, DrivingRouteOverlay>> iterator = drivingRouteOverlayMap.entrySet().iterator(); iterator
						.hasNext(); ) {
					Map.Entry<Long, DrivingRouteOverlay> entry = iterator.next();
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
	 * Fits all points into view with 50 px padding on each side. An empty list does nothing.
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

    /**
     * Parses a KML file and draws its points, polygons and lines on Baidu after converting WGS84
     * to Baidu coordinates, keeping the overlays under the file name. Needs the Baidu map built.
     */
    public void showKml(String path) {
        Log.i(TAG, "showKml:" + path);
        File file = new File(path);
        if (!file.exists())
            return;
        if (marker_baidu_kmls == null)
            marker_baidu_kmls = new HashMap<>();

        ArrayList<Overlay> overlays = new ArrayList<>();
        Log.i(TAG, "showKml:parseKml");
        ArrayList<Placemark> placemarks = ReadKml.parseKml(path);
        Log.i(TAG, "showKml:placemarks:" + placemarks.size());
        if (placemarks == null)
            return;
        for (Placemark placemark : placemarks) {
            ArrayList<PlacemarkPoint> placemarkPoints = placemark.getPlacemarkPoints();
            for (PlacemarkPoint placemarkPoint : placemarkPoints) {
                // The title is set twice; the second value wins, using the point's name or the
                // placemark's when the point has none.
                OverlayOptions option = new MarkerOptions().position(CoordinateUtil.wgs2bdLatLng(placemarkPoint.getLat(), placemarkPoint.getLng())).title(placemarkPoint.getName()).icon(BitmapDescriptor_baidu_point).title(placemarkPoint.getName() == null ? placemark.getName() : placemarkPoint.getName()).zIndex(4);
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
            ArrayList<PlacemarkPolygon> placemarkPolygons = placemark.getPlacemarkPolygons();
            for (PlacemarkPolygon placemarkPolygon : placemarkPolygons) {
                Log.i(TAG, "showKml:polygons:" + placemarkPolygon.getName());

                List<LatLng> latLngs = new ArrayList<>();
                for (com.jaltatix.entity.LatLng latlng : placemarkPolygon.getLatLngs())
                    latLngs.add(CoordinateUtil.wgs2bdLatLng(latlng.getLat(), latlng.getLng()));
                OverlayOptions option = new PolygonOptions()
                        .fillColor(0xaaFFFF00)
                        .stroke(new Stroke(5, 0xaa00FF00))
                        .zIndex(4)
                        .points(latLngs);
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
            ArrayList<PlacemarkLineString> LineStrings = placemark.getPlacemarkLineStrings();
            for (PlacemarkLineString placemarkLineString : LineStrings) {
                Log.i(TAG, "showKml:lineString:" + placemarkLineString.getName());
                List<LatLng> latLngs = new ArrayList<>();
                for (com.jaltatix.entity.LatLng latlng : placemarkLineString.getLatLngs())
                    latLngs.add(CoordinateUtil.wgs2bdLatLng(latlng.getLat(), latlng.getLng()));
                OverlayOptions option = new PolylineOptions().
                        points(latLngs).
                        zIndex(4).width(this.polylineWidth)
                        .color(mainView.getResources().getColor(R.color.primary));
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
        }
        // Stored so the overlays of this file can be found by name later.
        marker_baidu_kmls.put(file.getName(), overlays);
    }

    /**
     * Throttled refresh: at most every 10 s (20 s in VP760) since the service's last request time.
     * When due and online it draws the stations once, checks the view privilege and requests group
     * or buddy positions. Between requests it only redraws if the show-name setting changed.
     */
    public void showUsersPosition() {
        int time = Config.isVP760Version() ? 20000 : 10000;
        if (System.currentTimeMillis() - mainView.getService().getLastGetUserLocationTime() > time) {
            if (mainView.getCurrentStatus() == MainView.Status_Online) {
                if (Config.IsVersionType(Config.Version_zbyj) && lastStationMarker == null) {
                    for (String key : stations.keySet()) {
                        LatLng stationLatLng = stations.get(key);
                        String userInfo = mainView.getString(R.string.name) + ":" + key + "\n" + mainView.getString(R.string.Lng) + ":" + stationLatLng.longitude + "\n" + mainView.getString(R.string.Lat) + ":" + stationLatLng.latitude;
                        MarkerOptions option = new MarkerOptions().position(stationLatLng).title(userInfo).icon(BitmapDescriptor_baidu_station);
                        // Adds one marker per station, and lastStationMarker keeps only the last one.
                        // Being non-null stops the stations from being added again. With no stations
                        // it stays null and the loop runs again next time.
                        lastStationMarker = (Marker) baiduMap.addOverlay(option);
                    }
                }

                // Without the view-position privilege no positions are requested and the request
                // time is not stamped.
                if (!mainView.getService().hasPrivilege(PocConstant.Privilege_ViewPosition))
                    return;
                lastShowNameOnMap = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                // The request time is stamped before the async call, so the throttle counts from
                // the request.
                mainView.getService().setLastGetUserLocationTime();
                // The group view uses one call, or batched online users in VP760. The buddy view,
                // or no group, uses batched buddy requests.
                if (PocService.ShowType != PocService.ShowBuddy && mainView.getService().isInGroup()) {
                    if (Config.isVP760Version())
                        getOnLineUsersPosition();
                    else getUsersPosition();
                } else getBuddysPosition();
            }
        } else {
            boolean newName = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
            // A changed show-name setting redraws from cached data so icons switch between plain
            // and named.
            if (newName != lastShowNameOnMap) {
                lastShowNameOnMap = newName;
                updatePositionState();
            }
        }
    }

    /**
     * Redraws from cached data: the last group reply, or the last merged buddy batches.
     */
    private void updatePositionState() {
        if (mainView.getCurrentStatus() == MainView.Status_Online) {
            if (!mainView.getService().hasPrivilege(PocConstant.Privilege_ViewPosition))
                return;
            if (PocService.ShowType != PocService.ShowBuddy && mainView.getService().isInGroup() && !Config.isVP760Version())
                analyzeUserData(lastPositionData, false);
            else mergeBuddyPosition();
        }
    }

    /**
     * Requests positions of the whole group. Empty replies and failures keep the old markers.
     */
    private void getUsersPosition() {
        AppAction.getInstance(mainView).getUsersPosition(mainView.getService().getId(), "0", new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "getUsersPosition:" + data);
                if (data.length() == 0)
                    return;
                lastPositionData = data;
                analyzeUserData(data, false);
            }

            @Override
            public void onFailure(String errorEvent) {

            }
        });
    }

    /**
     * Requests positions of online active-group users in batches of 100 ids. Replies are collected
     * in realBuddyDatas and merged when the reply for the last batch index arrives.
     */
    private void getOnLineUsersPosition() {
        int num = 100;

        ArrayList<Long> OnLineUserIds = mainView.getService().getActiveGroupOnlineUserIds();
        // Number of batches, rounding up: 250 ids give 2 full batches plus 1 for the remaining 50,
        // so 3.
        int ListSum = OnLineUserIds.size() / num + (OnLineUserIds.size() % num > 0 ? 1 : 0);
        Log.i(TAG, "ListSum:" + ListSum + ":" + OnLineUserIds.size());
        realBuddyDatas.clear();
        if (OnLineUserIds.size() > 0) {
            for (int i = 0; i < ListSum; i++) {
                ArrayList<Long> submitIds = getBuddysByIndex(OnLineUserIds, i, num);
                Log.i(TAG, "BuddysPosition" + i + ":" + submitIds.size());
                final int j = i;
                AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), submitIds, "0", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "getUsersPosition:" + data);
                        if (data.length() == 0)
                            return;
                        realBuddyDatas.add(data);
                        // j is the batch index captured for this callback, and only the last index
                        // triggers the merge.
                        if (j == ListSum - 1) {
                            mergeBuddyPosition();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {

                    }
                });
            }
        }
    }

    /**
     * 批量获取成员像对接口
     */
    private void getBuddysPosition() {
        // Same batching over all ids of group 0 from the service.
        int num = 100;

        PocService service = mainView.getService();
        ArrayList<Long> activeGroupIds = service.getGroupUserIds(0);

        int ListSum = activeGroupIds.size() / num + (activeGroupIds.size() % num > 0 ? 1 : 0);
        Log.i(TAG, "ListSum:" + ListSum + ":" + activeGroupIds.size());
        realBuddyDatas.clear();
        if (activeGroupIds.size() > 0) {
            for (int i = 0; i < ListSum; i++) {
                ArrayList<Long> submitIds = getBuddysByIndex(activeGroupIds, i, num);
                Log.i(TAG, "BuddysPosition" + i + ":" + submitIds.size());
                final int j = i;
                AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), submitIds, "0", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "getUsersPosition:" + data);
                        if (data.length() == 0)
                            return;
                        realBuddyDatas.add(data);
                        if (j == ListSum - 1) {
                            mergeBuddyPosition();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {

                    }
                });
            }
        }
    }

    /**
     * Joins the data arrays of all collected batch replies and passes them on as one JSON list.
     */
    private void mergeBuddyPosition() {
        ArrayList<BuddyData> buddyDatas = new ArrayList<>();
        Gson gson = new Gson();

        Type objectType = new TypeToken<BuddyPositions>() {
        }.getType();
        for (String buddyData : realBuddyDatas) {
            BuddyPositions buddyPositions = gson.fromJson(buddyData, objectType);
            buddyDatas.addAll(buddyPositions.getData());
        }
        Log.i(TAG, "mergeBuddyPosition:" + buddyDatas);
        analyzeUserData(gson.toJson(buddyDatas, ArrayList.class), true);
    }

    //返回第Index组(每组Count个)的数据
    public ArrayList<Long> getBuddysByIndex(ArrayList<Long> buddyIds, int Index, int Count) {
        ArrayList<Long> buddyIds_new = new ArrayList<>();
        for (int i = Count * Index; i < (Index + 1) * Count && i < buddyIds.size(); i++) {
            buddyIds_new.add(buddyIds.get(i));
        }
        return buddyIds_new;
    }

    /**
     * Parses positions, either buddy batches or the plain position list, and stores each user's
     * position and time. It filters by show type and checks fences, then draws on the engine on
     * screen if the map is showing and raises one combined fence alert. Any exception ends the
     * whole pass and is logged.
     */
    @SuppressWarnings("unchecked")
    private void analyzeUserData(String data, boolean isBuddyPosition) {
        try {

            Map<Fence, ArrayList<String>> outFenceUserIdList = new HashMap<>();
            Map<Fence, ArrayList<String>> inFenceUserIdList = new HashMap<>();
            Set<Map.Entry<Fence, ArrayList<Long>>> alreadyFenceAlarmUserEntrys = alreadyFenceAlarmUserMap.entrySet();
            // Drops the alarm state of fences that were deleted.
            for (Iterator<Map.Entry<Fence, ArrayList<Long>>> alreadyFenceAlarmUserEntry = alreadyFenceAlarmUserEntrys.iterator(); alreadyFenceAlarmUserEntry.hasNext(); ) {
                Map.Entry<Fence, ArrayList<Long>> entry = alreadyFenceAlarmUserEntry.next();
                if (!FenceManager.getInstance(mainView).getFenceAreaList().contains(entry.getKey())) {
                    alreadyFenceAlarmUserEntry.remove();
                } else {
                    Log.i(TAG, "showUsersPosition:alreadyFenceAlarmUserMap:" + entry.getKey().getName() + ":" + entry.getValue());
                }
            }

            // Show type filter: 0 shows all, 1 only status 1 users without a recent position, 2
            // hides those, and 3 only positions within 15 minutes. VP760 always shows all.
            int ShowType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
            if (Config.isVP760Version())
                ShowType = 0;

            ArrayList<User> userList = new ArrayList<>();

            // The server time zone setting differs for China and other countries.
            int serverTimeZone = CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) ? (int) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneCn, Constant.getDefaultServerTimeZoneCn()) : (int) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            if (isBuddyPosition) {
                Gson gson = new Gson();
                Type objectType = new TypeToken<ArrayList<BuddyData>>() {
                }.getType();
                ArrayList<BuddyData> buddyDatas = gson.fromJson(data, objectType);
                Log.i(TAG, "buddyDatas:" + buddyDatas);

                for (BuddyData buddyData : buddyDatas) {

                    // The position info is "uploadSeconds,lat,lng"; entries with fewer parts are
                    // skipped.
                    String[] info = buddyData.getPositionInfo().split(",");
                    if (info.length < 3)
                        continue;

                    long userId = buddyData.getId();
                    String uploadTime = info[0];
                    String lat = info[1];
                    String lng = info[2];
                    // The upload time in seconds is formatted locally and passed to
                    // CommonUtil.transTime with direction 1, the same call used for times in track
                    // replies.
                    Calendar calendar = CommonUtil.transTime(serverTimeZone, dateFormat.format(Long.parseLong(uploadTime) * 1000), 1);
                    String time = dateFormat.format(calendar.getTime());
                    lastUserPositionTime.put(userId, calendar.getTimeInMillis());
                    User user = mainView.getService().getActiveGroupUser(userId);
                    Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
                    Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
                    if (user != null) {
                        user.setLatitude(lat);
                        user.setLongitude(lng);
                        user.setTime(time);
                    }
                    // The outside map is passed where analyzeUserPosition names
                    // enterFenceUserNames and the inside map where it names leaveFenceUserNames,
                    // so that method puts users who went outside into outFenceUserIdList.
                    analyzeUserPosition(user, serverTimeZone, ShowType, calendar, userList, outFenceUserIdList, inFenceUserIdList);
                }
            } else {
                Gson gson = new Gson();
                Type objectType = new TypeToken<ArrayList<MyPosition>>() {
                }.getType();
                ArrayList<MyPosition> myPositionList = new ArrayList<>();
                myPositionList = gson.fromJson(data, objectType);
                // The plain list is also handed to the service.
                mainView.getService().setMyPositionList(myPositionList);
                Log.i(TAG, "myPositionList:" + myPositionList);

                for (MyPosition myPosition : myPositionList) {
                    String lat = "" + myPosition.getLat();
                    String lng = "" + myPosition.getLng();
                    long userId = myPosition.getUserId();
                    String uploadTime = myPosition.getUploadTime();
                    String speed = "" + myPosition.getSpeed();
                    double getDirection = myPosition.getDirection();
                    Log.i(TAG, "direction:" + userId + ":" + getDirection);
                    // Entries whose upload time cannot be converted are skipped.
                    Calendar calendar = CommonUtil.transTime(serverTimeZone, uploadTime, 1);
                    if (calendar == null)
                        continue;
                    String time = dateFormat.format(calendar.getTime());
                    lastUserPositionTime.put(userId, calendar.getTimeInMillis());
                    User user = mainView.getService().getActiveGroupUser(userId);
                    Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
                    Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
                    if (user != null) {
                        user.setLatitude(lat);
                        user.setLongitude(lng);
                        user.setTime(time);
                        user.setSpeed(speed);
                        user.setBearing(getDirection);
                    }
                    analyzeUserPosition(user, serverTimeZone, ShowType, calendar, userList, outFenceUserIdList, inFenceUserIdList);
                }
            }
            // Markers are only drawn while the map is visible, but the fence checks above run
            // either way.
            if (mainView.isShowingMap()) {
                if (currentMap == Constant.MAP_BAIDU)
                    showUsersPosition_baidu(userList);
                else if (currentMap == Constant.MAP_GOOGLE) {
                    if (AndroidUtil.GooglePlayServicesAvailable(mainView, false))
                        showUsersPosition_google(userList);
                } else if (currentMap == Constant.MAP_MAPBOX)
                    showUsersPosition_mapbox(userList);
                updateClearMarkerVisibility();
                Log.i(TAG, "currentMap" + currentMap);
            }
            // Kept for circle select, which tests these positions.
            showMapUserList = userList;
            String alarmString = "";
            // Re-entries are listed only for fences with the in-alert option; exits are always
            // listed.
            for (Iterator<Map.Entry<Fence, ArrayList<String>>> entries = inFenceUserIdList.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry<Fence, ArrayList<String>> entry = entries.next();
                if (entry.getKey().getIn_alert()) {
                    if (alarmString != "")
                        alarmString += "\n";
                    alarmString += mainView.getString(R.string.Fence) + ":" + entry.getKey().getName() + "\n";
                    alarmString += mainView.getString(R.string.EnterTheFence) + ":" + entry.getValue().toString() + "\n";
                }
            }
            for (Iterator<Map.Entry<Fence, ArrayList<String>>> entries = outFenceUserIdList.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry<Fence, ArrayList<String>> entry = entries.next();
                if (alarmString != "")
                    alarmString += "\n";
                alarmString += mainView.getString(R.string.Fence) + ":" + entry.getKey().getName() + "\n";
                alarmString += mainView.getString(R.string.BeyondFence) + ":" + entry.getValue().toString() + "\n";
            }
            Log.i(TAG, "showUsersPosition:alarmString:" + alarmString);
            // One sound and one dialog cover all fence changes of this pass.
            if (alarmString != "") {
                mainView.getService().getSoundPlayManager().play(6, 4);
                AndroidUtil.alert(mainView, mainView.getString(R.string.FenceAlerts), alarmString, R.string.ok, null, 0, null, 0, null, null);
            }
        } catch (Exception ex) {
            Log.i(TAG, "showUsersPosition:Exception:" + CommonUtil.getStackTrace(ex));
        }
    }

	/**
	 * Adds the user to the shown list by filter. For a position within 5 minutes it then tests
	 * each of the user's fences active at this time of day. A user outside a fence who is not yet
	 * alarmed is alarmed and logged as event 1; an alarmed user back inside is logged as event 0
	 * and released. Null users are ignored.
	 */
	private void analyzeUserPosition(User userItem, int showType, int filterType, Calendar calendar, ArrayList<User> userListNew,Map<Fence,ArrayList<String>> enterFenceUserNames,Map<Fence,ArrayList<String>> leaveFenceUserNames) {
		if (userItem == null) {
			return;
		}
		// PocService.UserMap must hold the id, because the user type is read from it.
		User onlineUser = PocService.UserMap.get(userItem.getId());
		int userType = onlineUser.getUserType();
		userItem.setUserType(userType);
		Log.i(TAG, "showUsersPosition:userItem:" + userItem.getStatus() + ":" + userItem.getName() + ":" + userType);
		boolean needShow = false;
		// Filter values are as described where analyzeUserData reads ShowType.
		if (filterType == 3) {
			// 定位超过15分钟视为过期
			boolean isExpired = System.currentTimeMillis() - calendar.getTimeInMillis() > 900000L;
			Log.i(TAG, "showUsersPosition:outOfTime:" + isExpired);
			needShow = isExpired ? false : true;
		} else {
			if (filterType == 2 && userItem.getStatus() == 1 && !isOnlinePosition(calendar.getTimeInMillis())) {
				needShow = false;
			} else if (filterType == 1 && (userItem.getStatus() != 1 || isOnlinePosition(calendar.getTimeInMillis()))) {
				needShow = false;
			} else {
				needShow = true;
			}
		}
		Log.i(TAG, "showUsersPosition:needShow:" + needShow);
		if (needShow) {
			userListNew.add(userItem);
		}
		// 围栏检查报警
		if (isOnlinePosition(calendar.getTimeInMillis())) {
			Log.i(TAG, "showUsersPosition:checkFence begin");
			ArrayList<Fence> fences = FenceManager.getInstance(mainView).getUserFence("" + userItem.getId());
			Date date = new Date();
			// Time of day as hhmm, so 14:05 gives 1405, for the fence's time limit check.
			int currentTime = date.getHours() * 100 + date.getMinutes();
			for (Fence fence : fences) {
				if (fence.nowIsTimeLimit(currentTime)) {
					LatLng user_latLng = new LatLng(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
					ArrayList<LatLng> fence_latLngs = new ArrayList<>();
					for (com.jaltatix.entity.LatLng ll : fence.getPath()) {
						fence_latLngs.add(new LatLng(ll.getLat(), ll.getLng()));
					}
					// The test uses the stored position strings against the fence path as saved.
					boolean userIsInFence = SpatialRelationUtil.isPolygonContainsPoint(fence_latLngs, user_latLng);
					Log.i(TAG, "userIsInFence:" + userIsInFence);
					// 已报警用户在范围内
					if (alreadyFenceAlarmUserMap.get(fence) != null && alreadyFenceAlarmUserMap.get(fence).contains(userItem.getId())) {
						// Back inside after an alarm: event 0 is logged and the user leaves the
						// alarm list, so a later exit alarms again.
						if (userIsInFence) {
							// 新增事件报警
							FenceEvent fenceEvent = new FenceEvent();
							fenceEvent.setEvent(0);
							fenceEvent.setFenceUserId(mainView.getService().getId());
							fenceEvent.setFenceName(fence.getName());
							fenceEvent.setWarnUserName(userItem.getName());
							fenceEvent.setPositionTime(dateFormat.format(new Date()));
							dataBaseManager.addFenceEvent(fenceEvent);
							// 移出报警名单
							alreadyFenceAlarmUserMap.get(fence).remove(Long.valueOf(userItem.getId()));
							// 围栏进出声音提醒
							if (fence.getIn_alert()) {
								if (!leaveFenceUserNames.containsKey(fence)) {
									leaveFenceUserNames.put(fence, new ArrayList<>());
								}
								leaveFenceUserNames.get(fence).add(userItem.getName());
							}
						}
					}
					// 未报警用户不在范围内
					else if (!(alreadyFenceAlarmUserMap.get(fence) != null && alreadyFenceAlarmUserMap.get(fence).contains(userItem.getId())) && !userIsInFence) {
						// Outside without an earlier alarm: the user is added, so the same exit is
						// not reported again on the next pass.
						if (alreadyFenceAlarmUserMap.get(fence) == null) {
							alreadyFenceAlarmUserMap.put(fence, new ArrayList<>());
						}
						// 加入报警名单
						alreadyFenceAlarmUserMap.get(fence).add(Long.valueOf(userItem.getId()));
						if (!enterFenceUserNames.containsKey(fence)) {
							enterFenceUserNames.put(fence, new ArrayList<>());
						}
						enterFenceUserNames.get(fence).add(userItem.getName());
						// 新增事件报警
						FenceEvent fenceEvent = new FenceEvent();
						fenceEvent.setEvent(1);
						fenceEvent.setFenceUserId(mainView.getService().getId());
						fenceEvent.setFenceName(fence.getName());
						fenceEvent.setWarnUserName(userItem.getName());
						fenceEvent.setPositionTime(dateFormat.format(new Date()));
						dataBaseManager.addFenceEvent(fenceEvent);
					}
				}
			}
			Log.i(TAG, "showUsersPosition:checkFence end");
		}
	}

	/**
	 * Updates or adds one marker per listed user and hides markers of users not listed. Markers
	 * are never removed, so a returning user reuses their marker. Exceptions are swallowed.
	 */
	public void showUsersPosition_google(ArrayList<User> users) {
		if (googleMap != null) {
			try {
				Map<Long, com.google.android.gms.maps.model.Marker> removeMarkers = new HashMap<>();
				// Starts as all known markers; every user drawn below is taken out, and what
				// remains is hidden.
				removeMarkers.putAll(Marker_google_users);
				for (User user : users) {
					com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = getBitmapDescriptor_google(user);
					String snippet = "" + mainView.getString(R.string.name) + ":" + user.getName() + "\n" + mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n" + mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n" + mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n" + mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n" + mainView.getString(R.string.Time) + ":" + user.getTime();
					com.google.android.gms.maps.model.Marker theMarker = Marker_google_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setIcon(bitmapDescriptor);
						theMarker.setPosition(latLng);
						theMarker.setTitle("" + user.getId());
						theMarker.setSnippet(snippet);
						theMarker.setVisible(true);
						Log.i("showUsersPosition_google", "setVisible:" + user.getId());

						removeMarkers.remove(Long.valueOf(user.getId()));
					} else {
						com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title("" + user.getId()).snippet(snippet).icon(bitmapDescriptor);
						theMarker = googleMap.addMarker(markerOptions);
						Marker_google_users.put(user.getId(), theMarker);
						Log.i("showUsersPosition_google", "addMarker:" + user.getId());

					}
				}
				// 隐藏多余的标记
				Log.i("showUsersPosition_google", "hideMarkers:" + removeMarkers.size());
				for(com.google.android.gms.maps.model.Marker marker : removeMarkers.values()){
					marker.setVisible(false);
				}
				Log.i("showUsersPosition_google", ""+Marker_google_users.size());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same pattern for Baidu, plus zIndex and a userId extra, closing the info window after 10 s,
	 * focus on the newest position in zbyj, and first-time focus on the first user when no centre
	 * has been set.
	 */
	public void showUsersPosition_baidu(ArrayList<User> users) {
		if (baiduMap != null) {
			try {
				// 处理消息窗
				if (System.currentTimeMillis() - lastBaiduMapShowInfoWindowTime > 1000 * 10) {
					hideBaiduInfoWindow();
				}

				// 处理覆盖物
				Map<Long, Marker> removeMarkers = new HashMap<>();
				removeMarkers.putAll(Marker_baidu_users);
				long the_lastPositionTime = 0;
				LatLng the_lastPositionLatLng = null;
				// Read here only for the zbyj focus rule below.
				int showType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0).intValue();
				if (Config.isVP760Version()) {
					showType = 0;
				}
				for (User user : users) {
					// Outside China positions are WGS84 and are converted in place on the user
					// object, so these User fields hold Baidu coordinates until the next
					// analyzeUserData pass.
					if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
						double[] ce = CoordinateUtil.wgs2bd(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
						user.setLatitude(""+ce[0]);
						user.setLongitude(""+ce[1]);
					}
					LatLng latLng = new LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					BitmapDescriptor bitmapDescriptor = getBitmapDescriptor_baidu(user);
					int zIndex = getZIndex_AMap(user);
					// The userId extra is what updateBaiDuMarker and the marker click mileage
					// lookup read.
					Bundle extraInfo = new Bundle();
					extraInfo.putLong("userId", user.getId());
					String title =
							"" + mainView.getString(R.string.name) + ":" + user.getName() + "\n"
									+ mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n"
									+ mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n"
									+ mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n"
									+ mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n"
									+ mainView.getString(R.string.Time) + ":" + user.getTime();
					Marker theMarker = null;
					// In zbyj, with a show type other than 1 and newest-position focus, this
					// tracks the latest position among users not of status 1.
					if (Config.IsVersionType(Config.Version_zbyj) && showType != 1) {
						if (user.getStatus() != 1) {
							// 定位数据聚焦
							if (fouceUserType == Constant.FocusOnUser_FocusNewPostion) {
								// A time that cannot be parsed throws and ends this drawing pass
								// in the catch below.
								long current_positionTime = dateFormat.parse(user.getTime()).getTime();
								if (current_positionTime > the_lastPositionTime) {
									the_lastPositionTime = current_positionTime;
									the_lastPositionLatLng = latLng;
								}
							}
						}
					}
					theMarker = Marker_baidu_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setIcon(bitmapDescriptor);
						theMarker.setPosition(latLng);
						theMarker.setTitle(title);
						theMarker.setExtraInfo(extraInfo);
						theMarker.setZIndex(zIndex);
						theMarker.setVisible(true);
						// TrackQuery turns vehicle icons to the user's bearing.
						if(Config.IsVersionType(Config.VERSION_TrackQuery)){
							theMarker.setRotate((float)user.getBearing());
						}
						removeMarkers.remove(Long.valueOf(user.getId()));
						Log.i(TAG, "showUsersPosition_baidu:updateMarker:" + user.getId());
					} else {
						MarkerOptions ooA = new MarkerOptions().position(latLng).title(title).extraInfo(extraInfo).icon(bitmapDescriptor).zIndex(zIndex);
						theMarker = (Marker) baiduMap.addOverlay(ooA);
						Marker_baidu_users.put(user.getId(), theMarker);
						Log.i(TAG, "showUsersPosition_baidu:addOverlay:" + user.getId());
					}
				}

				// 聚焦最后一个位置
				if (the_lastPositionLatLng != null && fouceUserType == Constant.FocusOnUser_FocusNewPostion) {
					setCenter_baidu(the_lastPositionLatLng, null);
				} else {
					if (lastCenterLatLng == null) {
						if (PocService.UserList.size() > 0) {
							User user = PocService.UserList.get(0);
							Log.i("showUsersPosition", "lastCenterLatLng:" + lastCenterLatLng);
							if (user != null) {
								focusOnUser(user);
								selectedUserId = user.getId();
								Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
								updateSpeakerAndSOSMarker();
							}
						}
					}
				}
				// 处理多余的消息窗
				Log.i("showUsersPosition", "hideMarkers:" + removeMarkers.keySet());
				// A hidden marker also closes the open info window if it belongs to that marker.
				for (Marker marker : removeMarkers.values()) {
					marker.setVisible(false);
					if(marker == showInfoWindowMarker_baidu){
						hideBaiduInfoWindow();
					}
				}

				Log.i(TAG, "showUsersPosition_baidu:Marker_baidu_users:" + Marker_baidu_users.size());
			} catch (Exception e) {
				Log.i(TAG, "showUsersPosition_baidu:Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Unlike the other engines, markers of users no longer listed are removed from the map and
	 * from Marker_mapbox_users, so they are rebuilt if the user returns.
	 */
	public void showUsersPosition_mapbox(ArrayList<User> users) {
		if (mapboxMap != null) {
			try {
				Map<Long, com.mapbox.mapboxsdk.annotations.Marker> removeMarkers = new HashMap<>();
				removeMarkers.putAll(Marker_mapbox_users);
				for (User user : users) {
					com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
					Icon icon = getIcon_mapbox(user);
					String snippet =
							"" + mainView.getString(R.string.name) + ":" + user.getName() + "\n"
									+ mainView.getString(R.string.Lng) + ":" + user.getLongitude() + "\n"
									+ mainView.getString(R.string.Lat) + ":" + user.getLatitude() + "\n"
									+ mainView.getString(R.string.Status) + ":" + user.getStatusName(mainView) + "\n"
									+ mainView.getString(R.string.MovingSpeed) + ":" + user.getSpeed() + "m/s\n"
									+ mainView.getString(R.string.Time) + ":" + user.getTime();

					com.mapbox.mapboxsdk.annotations.Marker theMarker = Marker_mapbox_users.get(user.getId());
					if (theMarker != null) {
						theMarker.setPosition(latLng);
						theMarker.setTitle("" + user.getId());
						theMarker.setSnippet(snippet);
						theMarker.setIcon(icon);
						mapboxMap.updateMarker(theMarker);
						removeMarkers.remove(Long.valueOf(user.getId()));
						Log.i("showUsersPosition_mapbox", "updateMarker:" + user.getId());
					} else {
						com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).title("" + user.getId()).snippet(snippet).icon(icon);
						theMarker = mapboxMap.addMarker(markerOptions);
						Marker_mapbox_users.put(user.getId(), theMarker);
						Log.i("showUsersPosition_mapbox", "addMarker:" + user.getId());
					}
				}
				Log.i("showUsersPosition_mapbox", "hideMarkers:" + removeMarkers.size());
				for (Iterator<Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker>> it = removeMarkers.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker> entry = it.next();
					Marker_mapbox_users.remove(entry.getKey());
					mapboxMap.removeMarker(entry.getValue());
					entry.getValue().hideInfoWindow();
					entry.getValue().setIcon(null);
					entry.getValue().remove();
					it.remove();
				}
			} catch (Exception e) {
				Log.i("showUsersPosition_mapbox", "Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Adds a point marker. From the third point on, the preview polygon is removed and rebuilt
	 * over all points, so four points give one four-cornered polygon.
	 */
	public void addFenceOverlay_baidu(LatLng latLng) {
		newFencePoints_baidu.add(latLng);
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
		Overlay theMarker = baiduMap.addOverlay(ooA);
		newFenceOverlays_baidu.add(theMarker);
		if (newFencePoints_baidu.size() > 2) {
			if (newFencePolygon_baidu != null) {
				newFencePolygon_baidu.remove();
				newFenceOverlays_baidu.remove(newFencePolygon_baidu);
				newFencePolygon_baidu = null;
			}
			PolygonOptions polygonOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
			newFencePolygon_baidu = baiduMap.addOverlay(polygonOptions);
			newFenceOverlays_baidu.add(newFencePolygon_baidu);
		}
		Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
	}

	/**
	 * Google keeps point markers and the preview polygon separate; clearNewFence_google removes
	 * both.
	 */
	public void addFenceOverlay_google(com.google.android.gms.maps.model.LatLng latLng) {
		newFencePoints_google.add(latLng);
		com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
		com.google.android.gms.maps.model.Marker theMarker = googleMap.addMarker(markerOption);
		newFenceOverMarkerslist_google.add(theMarker);
		Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());
		if (newFencePoints_google.size() > 2) {
			if (newFencePolygon_google != null) {
				newFencePolygon_google.remove();
				newFencePolygon_google = null;
			}
			com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions();
			polygonOptions.addAll(newFencePoints_google);
			polygonOptions.fillColor(0xAAFFFF00);
			polygonOptions.strokeColor(0xAAFFFF00);
			polygonOptions.strokeWidth(2);
			newFencePolygon_google = googleMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}

	/**
	 * Mapbox counterpart of addFenceOverlay_google.
	 */
	public void addFenceOverlay_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
		newFencePoints_mapbox.add(latLng);
		com.mapbox.mapboxsdk.annotations.MarkerOptions markerOption = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
		com.mapbox.mapboxsdk.annotations.Marker theMarker = mapboxMap.addMarker(markerOption);
		newFenceOverMarkerslist_mapbox.add(theMarker);
		if (newFencePoints_mapbox.size() > 2) {
			if (newFencePolygon_mapbox != null) {
				newFencePolygon_mapbox.remove();
				newFencePolygon_mapbox = null;
			}
			com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions();
			polygonOptions.addAll(newFencePoints_mapbox);
			polygonOptions.fillColor(0xAAFFFF00);
			polygonOptions.strokeColor(0xAAFFFF00);
			newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}

	/**
	 * Shows the fence point icon, then opens the marker point dialog. The dialog call returns at
	 * once, so the temporary marker is removed while the dialog is still open; a saved point is
	 * drawn by showFence.
	 */
	public void addMarkerPoint_baidu(LatLng latLng) {
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
		Overlay theMarker = baiduMap.addOverlay(ooA);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude);
		overAddMarkerPoint(ll,Constant.MAP_BAIDU);
		theMarker.remove();
	}

	/**
	 * Google counterpart of addMarkerPoint_baidu.
	 */
	public void addMarkerPoint_google(com.google.android.gms.maps.model.LatLng latLng) {
		com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
		com.google.android.gms.maps.model.Marker theMarker = googleMap.addMarker(markerOption);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude);
		overAddMarkerPoint(ll,Constant.MAP_GOOGLE);
		theMarker.remove();
	}

	/**
	 * Mapbox counterpart of addMarkerPoint_baidu.
	 */
	public void addMarkerPoint_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
		com.mapbox.mapboxsdk.annotations.MarkerOptions markerOption = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
		com.mapbox.mapboxsdk.annotations.Marker theMarker = mapboxMap.addMarker(markerOption);
		com.jaltatix.entity.LatLng ll = new com.jaltatix.entity.LatLng(latLng.getLatitude(), latLng.getLongitude());
		overAddMarkerPoint(ll,Constant.MAP_MAPBOX);
		theMarker.remove();
	}

	/**
	 * Lists FenceManager's fence colours as blank swatches; positions index getFenceColorList.
	 */
	private class FenceColorAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return FenceManager.getInstance(mainView).getFenceColorList().size();
		}

		@Override
		public Object getItem(int position) {
			return FenceManager.getInstance(mainView).getFenceColorList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		//1.为每个条目加载布局
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item,null);
			}
			((TextView)convertView).setText("   ");
			((TextView)convertView).setTextColor(Color.WHITE);
			((TextView)convertView).setBackgroundColor(FenceManager.getInstance(mainView).getFenceColorList().get(position));

			return convertView;
		}
	}

	/**
	 * 弹出是否创建标注点对话框
	 */
	public void overAddMarkerPoint(final com.jaltatix.entity.LatLng latLngPoint, final int mapType){
		MarkerIconAdapter markerIconAdapter = new MarkerIconAdapter();
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.AddMarkerPoint));

		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);
		builder.setView(view);
		builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));

		// The OK handler is attached after show through getButton, so the dialog stays open when
		// validation fails.
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});

		final EditText EditText_fenceName = view.findViewById(R.id.EditText_fenceName);
		final TextView TextView_fenceNameRepeat = view.findViewById(R.id.TextView_fenceNameRepeat);
		final Spinner Spinner_markerIconselect = view.findViewById(R.id.Spinner_markerIconselect);
		LinearLayout LinearLayout_markerIcon = view.findViewById(R.id.LinearLayout_markerIcon);
		mainView.getSettingManager().setVisibility(LinearLayout_markerIcon, View.VISIBLE);

		// The name is prefilled with FenceManager's next mark name, with the cursor at its end.
		EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseMarkName());
		EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseMarkName().length());
		EditText_fenceName.setOnClickListener(new EditTextOnClickListener(mainView));
		Spinner_markerIconselect.setAdapter(markerIconAdapter);
		// The tag holds the chosen icon index, starting at 0.
		Spinner_markerIconselect.setTag(0);
		Spinner_markerIconselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner_markerIconselect.setTag(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Duplicate check on the prefilled name; the text watcher repeats it on each edit.
		for(int i=0;i<FenceManager.getInstance(mainView).getFenceMarkList().size();i++){
			if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())){
				TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
			}
		}
		EditText_fenceName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stops at the first match. With no match the hint ends hidden, and with no marks
				// it is left as it was.
				for(int i=0;i<FenceManager.getInstance(mainView).getFenceMarkList().size();i++){
					if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())){
						TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
						return;
					}else{
						TextView_fenceNameRepeat.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newFenceNameString = EditText_fenceName.getText().toString();
				if(TextUtils.isEmpty(newFenceNameString)){//名字为空，名字为“未命名”
					newFenceNameString = mainView.getString(R.string.Unnamed);
				}
				// Rejected while the duplicate hint is showing.
				if(TextView_fenceNameRepeat.getVisibility()==View.VISIBLE){
					return;
				}
				ArrayList<com.jaltatix.entity.LatLng> pointslistarraylist = new ArrayList<com.jaltatix.entity.LatLng>();
				if(mapType==Constant.MAP_BAIDU){
					// Baidu points outside China are stored as WGS84; inside China they are stored
					// as Baidu coordinates, and showFence_baidu reads them back the same way.
					if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
						pointslistarraylist.add(latLngPoint);
					}else{
						double[] wgsdata = CoordinateUtil.bd2wgs(latLngPoint.getLat(), latLngPoint.getLng());
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(wgsdata[0], wgsdata[1]));
					}
				}else if(mapType==Constant.MAP_GOOGLE){
					pointslistarraylist.add(latLngPoint);
				}else if(mapType==Constant.MAP_MAPBOX){
					pointslistarraylist.add(latLngPoint);
				}

				Fence newFence = new Fence();
				newFence.setName(newFenceNameString);
				newFence.setPath(pointslistarraylist);
				newFence.setType("Mark");
				newFence.setAll_alert(true);
				// Icon choices 0 to 2 are stored as 1 to 3, matching the marker_1 to marker_3
				// icons in the showFence methods.
				newFence.setExtra_data((int)Spinner_markerIconselect.getTag()+1);
				newFence.setInuse(true);
				FenceManager.getInstance(mainView).getFenceMarkList().add(newFence);
				FenceManager.getInstance(mainView).getInuseFenceMarkList().add(newFence);
				FenceManager.getInstance(mainView).saveFence();
				AndroidUtil.dismissDialog(alertDialog);

				showFence();
			}
		});
		Log.i(TAG, "addFenceOverlaysize:"+newFenceOverlays_baidu.size());

	}

	/**
	 * Toggles fence drawing through the image tag. Starting makes the marker point and circle
	 * buttons unclickable; ending makes them clickable and opens the save step through overFence.
	 */
	public void switchFence(){
		if(ImageView_fence.getTag()!=null && (Boolean)ImageView_fence.getTag()==true){
			ImageView_fence.setTag(false);
			ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
			ImageView_markerPoint.setClickable(true);
			ImageView_circleSelect.setClickable(true);
			overFence();
		}else{
			AndroidUtil.showToast(mainView, mainView.getString(R.string.StartDrawFence));
			ImageView_fence.setTag(true);
			ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence_blue"));
			ImageView_markerPoint.setClickable(false);
			ImageView_circleSelect.setClickable(false);
			startFence();
		}
	}
	/**
	 * Toggles marker point mode the same way; the next map taps open the marker point dialog.
	 */
	public void switchMarkerPoint(){
		if(ImageView_markerPoint.getTag()!=null && (Boolean)ImageView_markerPoint.getTag()==true){
			ImageView_markerPoint.setTag(false);
			ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
			ImageView_fence.setClickable(true);
			ImageView_circleSelect.setClickable(true);
			isStartMarkerPoint = false;
		}else{
			ImageView_markerPoint.setTag(true);
			ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
			ImageView_fence.setClickable(false);
			ImageView_circleSelect.setClickable(false);
			isStartMarkerPoint = true;
		}
	}
	/**
	 * 开始（绘制）围栏
	 */
	private void startFence(){
		isStartFence = true;
	}

	/**
	 * 结束（绘制）围栏
	 */
	public void overFence(){
		// Ends drawing and hands the points of the engine on screen to that engine's save step.
		isStartFence = false;
		if(currentMap==Constant.MAP_BAIDU&&Config.enableBaiduMap(mainView.getApplicationContext())){
			//百度地图
			overFence_baidu();
		}else if(currentMap==Constant.MAP_GOOGLE){
			//google地图
			if(AndroidUtil.GooglePlayServicesAvailable(mainView, false)){
				overFence_google();
			}
		}else if(currentMap==Constant.MAP_MAPBOX){
			overFence_mapbox();
		}
	}

	/**
	 * Removes the markers and preview polygon of the fence in progress and empties its points.
	 */
	public void clearNewFence_baidu(){
		for(Overlay overlay : newFenceOverlays_baidu){
			overlay.remove();
		}
		newFenceOverlays_baidu.clear();
		newFencePoints_baidu.clear();
	}

	/**
	 * Removes the Google point markers and the preview polygon of the fence in progress.
	 */
	public void clearNewFence_google(){
		for(com.google.android.gms.maps.model.Marker marker : newFenceOverMarkerslist_google){
			marker.remove();
		}
		newFenceOverMarkerslist_google.clear();
		newFencePoints_google.clear();
		if(newFencePolygon_google!=null){
			newFencePolygon_google.remove();
		}
	}


	/**
	 * Mapbox counterpart of clearNewFence_google.
	 */
	public void clearNewFence_mapbox(){
		for(com.mapbox.mapboxsdk.annotations.Marker marker : newFenceOverMarkerslist_mapbox){
			marker.remove();
		}
		newFenceOverMarkerslist_mapbox.clear();
		newFencePoints_mapbox.clear();
		if(newFencePolygon_mapbox!=null){
			newFencePolygon_mapbox.remove();
		}
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_baidu(){
		if(baiduMap==null){
			return;
		}
		// With fewer than 3 points a warning shows and the drawing is discarded; otherwise the
		// save dialog opens with engine code 2.
		if(newFencePoints_baidu.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_baidu();
			return;
		}
		overDrawFence(2);
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_google(){
		if(googleMap==null){
			return;
		}

		// Same 3-point rule, then the dialog with engine code 0.
		if(newFencePoints_google.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_google();
			return;
		}

		overDrawFence(0);
	}

	/**
	 * 弹出是否创建围栏对话框
	 */
	public void overFence_mapbox(){
		if(mapboxMap==null){
			return;
		}

		// Same 3-point rule, then the dialog with engine code 1.
		if(newFencePoints_mapbox.size()<3){//小于3个点
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
			clearNewFence_mapbox();
			return;
		}

		overDrawFence(1);
	}

	/**
	 * 弹出创建围栏对话框
	 */
	public void overDrawFence(final int maptype){
		// Shows name, colour and enter-alert options for the drawn fence. OK saves an "Area" fence
		// with the points converted per engine and redraws fences. Cancel or any dismissal,
		// including after OK, clears the drawing.
		FenceColorAdapter fenceColorAdapter = new FenceColorAdapter();
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.CreateFence));

		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);
		builder.setView(view);
		builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));

		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				clearNewFence();
			}
		});
		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);

		// Dismissal after OK also clears the drawing; the saved fence is then drawn by showFence.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				clearNewFence();
			}
		});

		final EditText EditText_fenceName = view.findViewById(R.id.EditText_fenceName);
		final TextView TextView_fenceNameRepeat = view.findViewById(R.id.TextView_fenceNameRepeat);
		final Spinner Spinner_fenceColorselect = view.findViewById(R.id.Spinner_fenceColorselect);
		final CheckBox Check_InAlert = view.findViewById(R.id.Check_InAlert);

		LinearLayout LinearLayout_fenceColor = view.findViewById(R.id.LinearLayout_fenceColor);
		// The colour and name parts are filled only when the engine on screen has at least 3
		// points.
		if(getNewFencePointSize()>=3){
			mainView.getSettingManager().setVisibility(LinearLayout_fenceColor, View.VISIBLE);
			Spinner_fenceColorselect.setAdapter(fenceColorAdapter);
			Spinner_fenceColorselect.setTag(0);
			Spinner_fenceColorselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					Spinner_fenceColorselect.setTag(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseFenceName());
			EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseFenceName().length());
			for(int i=0;i<FenceManager.getInstance(mainView).getFenceAreaList().size();i++){
				if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())){
					TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
				}
			}
		}
		EditText_fenceName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				for(int i=0;i<FenceManager.getInstance(mainView).getFenceAreaList().size();i++){
					if(EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())){
						TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
						return;
					}else{
						TextView_fenceNameRepeat.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newFenceNameString = EditText_fenceName.getText().toString();
				if(TextUtils.isEmpty(newFenceNameString)){//名字为空，名字为“未命名”
					newFenceNameString = mainView.getString(R.string.Unnamed);
				}
				if(TextView_fenceNameRepeat.getVisibility()==View.VISIBLE){
					return;
				}
				ArrayList<com.jaltatix.entity.LatLng> pointslistarraylist = new ArrayList<com.jaltatix.entity.LatLng>();
				if(maptype==2) {
					// Same China rule as marker points: Baidu coordinates inside China, WGS84
					// elsewhere.
					for (LatLng Point : newFencePoints_baidu) {
						if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
							pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.latitude, Point.longitude));
						} else {
							double[] wgsdata = CoordinateUtil.bd2wgs(Point.latitude, Point.longitude);
							pointslistarraylist.add(new com.jaltatix.entity.LatLng(wgsdata[0], wgsdata[1]));
						}
					}
				}else if(maptype==0){
					for (com.google.android.gms.maps.model.LatLng Point : newFencePoints_google) {
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.latitude, Point.longitude));
					}
				}else if(maptype==1){
					for (com.mapbox.mapboxsdk.geometry.LatLng Point : newFencePoints_mapbox) {
						pointslistarraylist.add(new com.jaltatix.entity.LatLng(Point.getLatitude(), Point.getLongitude()));
					}
				}

				Fence newFence = new Fence();
				newFence.setName(newFenceNameString);
				newFence.setPath(pointslistarraylist);
				newFence.setType("Area");
				newFence.setAll_alert(true);
				newFence.setExtra_data(null);
				newFence.setInuse(true);
				newFence.setIn_alert(Check_InAlert.isChecked());
				// Stored as "#RRGGBB" from the chosen swatch with alpha removed, so 0xFF3366CC
				// gives "#3366CC".
				newFence.setColor(String.format("#%06X", (0xFFFFFF & FenceManager.getInstance(mainView).getFenceColorList().get((int) Spinner_fenceColorselect.getTag()))));
				FenceManager.getInstance(mainView).getFenceAreaList().add(newFence);
				FenceManager.getInstance(mainView).getInuseFenceAreaList().add(newFence);
				// FenceManager updates its combined list before saving.
				FenceManager.getInstance(mainView).updateAllfenceAreaList();
				FenceManager.getInstance(mainView).saveFence();
				AndroidUtil.dismissDialog(alertDialog);

				showFence();
			}
		});

	}



	/**
	 * 检查用户位置的显示情况（检查围栏报警或有进出围栏的情况）
	 */
	public void checkShowUsersPosition(){
		// Positions are still fetched with the map hidden while fences are in use, so fence alarms
		// keep working.
		if(mainView.isShowingMap()||FenceManager.getInstance(mainView).getInuseFenceAreaList().size()>0){
			Log.e(TAG, "checkShowUsersPosition");
			showUsersPosition();
		}
	}

	/**
	 * Clears the fence in progress on all engines and resets the fence and marker point buttons to
	 * off.
	 */
	public void clearNewFence(){
		clearNewFence_baidu();
		clearNewFence_google();
		clearNewFence_mapbox();
		ImageView_fence.setTag(false);
		ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
		ImageView_markerPoint.setTag(false);
		ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
	}

	/**
	 * Draws saved fences once per need. NeedLoadFenceOnMap is set true at start and by
	 * clearFenceShow, and false after a draw succeeds, so repeated calls skip until then. While
	 * the map is not ready the draw fails and a later call retries.
	 */
	public void showFence(){
		boolean needLoadFenceOnMap = AndroidUtil.loadSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
		Log.i(TAG, "needLoadFenceOnMap:"+needLoadFenceOnMap);
		boolean success = false;
		if(needLoadFenceOnMap){
			// Same privilege bit as the fence tools in initView.
			if(mainView.getService().hasPrivilege(4194304)){
				if(Config.enableBaiduMap(mainView.getApplicationContext())&&currentMap==Constant.MAP_BAIDU){
					//百度地图
					Log.i(TAG, "showFence:baidumap");
					success = showFence_baidu();
				}else if(currentMap==Constant.MAP_GOOGLE){
					//google地图
					if(AndroidUtil.GooglePlayServicesAvailable(mainView, false)){
						Log.i(TAG, "showFence:googlemap");
						success = showFence_google();
					}
				}else if(currentMap==Constant.MAP_MAPBOX){
					//mapbox地图
					Log.i(TAG, "showFence:mapboxmap");
					success = showFence_mapbox();
				}
			}
		}

		if(success){
			AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, false);
		}
	}

    /**
     * Clears earlier Mapbox fences, then draws each in-use area as a polygon with a name label at
     * FenceManager's centre of gravity, and each mark as a marker at its first point with icon 1
     * to 3.
     */
    private boolean showFence_mapbox() {
        clearFenceShow_mapbox();
        if (mapboxMap == null) {
            return false;
        }

        Log.i(TAG, "showFence_mapbox:getInuseFenceAreaList:" + FenceManager.getInstance(mainView).getInuseFenceAreaList().size());
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();
            List<com.mapbox.mapboxsdk.geometry.LatLng> aLatLngList = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
            String color = null;
            for (com.jaltatix.entity.LatLng latLng : path) {
                com.mapbox.mapboxsdk.geometry.LatLng aLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng());
                aLatLngList.add(aLatLng);
            }
            Log.i(TAG, "showFence_mapbox:aLatLngList:" + aLatLngList.size());
            color = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
            // Fences saved without a colour use the colour preference.
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            if (aLatLngList.size() > 0) {
                // Alpha is inserted after '#', so "#3366CC" becomes "#8C3366CC" for the fill and
                // "#B33366CC" for the stroke.
                com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .strokeColor(Color.parseColor(new StringBuffer(color).insert(1, "B3").toString()));
                com.mapbox.mapboxsdk.annotations.Polygon polygon = mapboxMap.addPolygon(polygonOptions);
                allFencePolygon_mapbox.add(polygon);
                com.jaltatix.entity.LatLng centerOfGravityPoint = FenceManager.getInstance(mainView).getCenterOfGravityPoint(path);
                com.mapbox.mapboxsdk.geometry.LatLng centerLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(centerOfGravityPoint.getLat(), centerOfGravityPoint.getLng());
                IconFactory iconFactory = IconFactory.getInstance(mainView);
                View view = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
                TextView textView = (TextView) view.findViewById(R.id.TextView_fencename);
                textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
                Icon icon = iconFactory.fromBitmap(AndroidUtil.convertViewToBitmap(view));
                com.mapbox.mapboxsdk.annotations.MarkerOptions MarkerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(centerLatLng).icon(icon);
                com.mapbox.mapboxsdk.annotations.Marker parentMarker = mapboxMap.addMarker(MarkerOptions);
                allFenceMarker_mapbox.add(parentMarker);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            Icon icon = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            // A missing or unknown icon choice is reset to 1 on the fence object itself.
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                icon = Icon_mapbox_marker_1;
            } else if (extra_data == 1) {
                icon = Icon_mapbox_marker_1;
            } else if (extra_data == 2) {
                icon = Icon_mapbox_marker_2;
            } else if (extra_data == 3) {
                icon = Icon_mapbox_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                icon = Icon_mapbox_marker_1;
            }
            if (path.size() > 0) {
                com.mapbox.mapboxsdk.geometry.LatLng aLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(path.get(0).getLat(), path.get(0).getLng());
                com.mapbox.mapboxsdk.annotations.MarkerOptions MarkerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                    .position(aLatLng)
                    .title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
                    .snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.getLongitude() + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.getLatitude())
                    .icon(icon)
                    ;
                com.mapbox.mapboxsdk.annotations.Marker parentMarker = mapboxMap.addMarker(MarkerOptions);
                allFenceMarker_mapbox.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Google counterpart of showFence_mapbox; the label sits at the plain average of the corners
     * from getCenterOfGravityPoint_google.
     */
    private boolean showFence_google() {
        clearFenceShow_google();
        if (googleMap == null) {
            return false;
        }

        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();
            List<com.google.android.gms.maps.model.LatLng> aLatLngList = new ArrayList<com.google.android.gms.maps.model.LatLng>();
            for (com.jaltatix.entity.LatLng latLng : path) {
                com.google.android.gms.maps.model.LatLng aLatLng = new com.google.android.gms.maps.model.LatLng(latLng.getLat(), latLng.getLng());
                aLatLngList.add(aLatLng);
            }
            String color = null;
            color = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            Log.i(TAG, "showFence_google:aLatLngList:" + aLatLngList.size());
            if (aLatLngList.size() > 0) {
                com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .strokeColor(Color.parseColor(new StringBuffer(color).insert(1, "B3").toString()))
                    .strokeWidth(4);
                com.google.android.gms.maps.model.Polygon polygon = googleMap.addPolygon(polygonOptions);
                allFencePolygon_google.add(polygon);
                com.google.android.gms.maps.model.LatLng centerLatLng = getCenterOfGravityPoint_google(aLatLngList);
                View view = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
                TextView textView = (TextView) view.findViewById(R.id.TextView_fencename);
                textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
                com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(view));
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(centerLatLng).icon(BitmapDescriptor);
                com.google.android.gms.maps.model.Marker parentMarker = googleMap.addMarker(markerOptions);
                allFenceMarker_google.add(parentMarker);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            } else if (extra_data == 1) {
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            } else if (extra_data == 2) {
                BitmapDescriptor = BitmapDescriptor_google_marker_2;
            } else if (extra_data == 3) {
                BitmapDescriptor = BitmapDescriptor_google_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            }
            if (path.size() > 0) {
                com.google.android.gms.maps.model.LatLng aLatLng = new com.google.android.gms.maps.model.LatLng(path.get(0).getLat(), path.get(0).getLng());
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(aLatLng)
                    .title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
                    .snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.longitude + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.latitude)
                    .icon(BitmapDescriptor)
                    ;
                com.google.android.gms.maps.model.Marker parentMarker = googleMap.addMarker(markerOptions);
                allFenceMarker_google.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Baidu counterpart. The label is a text overlay at the polygon centroid. Inside China stored
     * points are drawn as they are; elsewhere they are converted from WGS84.
     */
    public boolean showFence_baidu() {
        clearFenceShow_baidu();
        if (baiduMap == null) {
            return false;
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            Fence fence = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i);
            List<com.jaltatix.entity.LatLng> path = fence.getPath();
            List<LatLng> aLatLngList = new ArrayList<LatLng>();
            for (com.jaltatix.entity.LatLng latLng : path) {
                if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
                    LatLng aLatLng = new LatLng(latLng.getLat(), latLng.getLng());
                    aLatLngList.add(aLatLng);
                } else {
                    double[] latLng_baidu = CoordinateUtil.wgs2bd(latLng.getLat(), latLng.getLng());
                    LatLng aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
                    aLatLngList.add(aLatLng);
                }
            }
            String color = null;
            color = fence.getColor();
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            Log.i(TAG, "showFence_baidu:aLatLngList:" + aLatLngList.size());
            if (aLatLngList.size() > 0) {
                com.baidu.mapapi.map.PolygonOptions ooPolygon = new com.baidu.mapapi.map.PolygonOptions().points(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .stroke(new Stroke(4, Color.parseColor(new StringBuffer(color).insert(1, "B3").toString())));
                com.baidu.mapapi.map.Overlay polygon = (com.baidu.mapapi.map.Overlay) baiduMap.addOverlay(ooPolygon);

                LatLng centerOfGravityPoint_baidu = getCenterOfGravityPoint_baidu(aLatLngList);
                TextOptions textOptions = new TextOptions()
                    .text(fence.getName())
                    .fontSize(24)
                    .fontColor(mainView.getResources().getColor(R.color.black))
                    .position(centerOfGravityPoint_baidu);
                Overlay parentMarker = baiduMap.addOverlay(textOptions);
                allFenceOverlays_baidu.add(parentMarker);
                allFenceOverlays_baidu.add(polygon);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            com.baidu.mapapi.map.BitmapDescriptor BitmapDescriptor = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            } else if (extra_data == 1) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            } else if (extra_data == 2) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_2;
            } else if (extra_data == 3) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            }
            if (path.size() > 0) {
                LatLng aLatLng;
                if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
                    aLatLng = new LatLng(path.get(0).getLat(), path.get(0).getLng());
                } else {
                    double[] latLng_baidu = CoordinateUtil.wgs2bd(path.get(0).getLat(), path.get(0).getLng());
                    aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
                }
                com.baidu.mapapi.map.MarkerOptions OverlayOptions = new com.baidu.mapapi.map.MarkerOptions()
                    .position(aLatLng)
                    .title(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.longitude + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.latitude)
                    .icon(BitmapDescriptor)
                    ;
                com.baidu.mapapi.map.Overlay parentMarker = baiduMap.addOverlay(OverlayOptions);
                allFenceOverlays_baidu.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Removes all Baidu fence overlays and labels drawn by showFence_baidu.
     */
    public void clearFenceShow_baidu(){
        if (allFenceOverlays_baidu.size() > 0) {
            for (Overlay overlay : allFenceOverlays_baidu) {
                overlay.remove();
            }
            allFenceOverlays_baidu.clear();
        }
    }

    public void clearFenceShow_google(){
        if (allFencePolygon_google.size() > 0) {
            for (com.google.android.gms.maps.model.Polygon polygon : allFencePolygon_google) {
                polygon.remove();
            }
            allFencePolygon_google.clear();
            for (com.google.android.gms.maps.model.Marker marker : allFenceMarker_google) {
                marker.remove();
            }
            allFenceMarker_google.clear();
        }
    }

    public void clearFenceShow_mapbox(){
        if (allFencePolygon_mapbox.size() > 0) {
            for (com.mapbox.mapboxsdk.annotations.Polygon polygon : allFencePolygon_mapbox) {
                polygon.remove();
            }
            allFencePolygon_mapbox.clear();
            for (com.mapbox.mapboxsdk.annotations.Marker marker : allFenceMarker_mapbox) {
                marker.remove();
            }
            allFenceMarker_mapbox.clear();
        }
    }

    /**
     * Clears both the fence in progress and all drawn fences, and marks fences for reloading.
     */
    public void clearFence(){
        clearNewFence();
        clearFenceShow();
    }

    /**
     * Sets NeedLoadFenceOnMap so the next showFence draws again.
     */
    private void clearFenceShow(){
        clearFenceShow_baidu();
        clearFenceShow_google();
        clearFenceShow_mapbox();
        AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
    }

    /**
     * Patrol points are shown only when the ShowPatrolPoint setting is on and the service grants
     * privilege 32. Otherwise any drawn points are cleared. Points drawn before are cleared before
     * they are drawn again, so repeated calls do not stack markers.
     */
    public void updateShowPatrolPoint(){
        boolean show = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
        Log.i(TAG, "ShowPatrolPoint:" + show);
        if(show && mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)){
            // clearPatrolPointLatlng(false) keeps the data but empties lastGpsPatrolPoints and
            // removes drawn markers, so the show call redraws once.
            clearPatrolPointLatlng(false);
            showPatrolPoint();
        } else {
            Log.i(TAG, "updateShowPatrolPoint:clearPatrolPointLatlng");
            clearPatrolPointLatlng(false);
        }
    }

    /**
     * The TDPTT build never shows patrol points.
     */
    public void showPatrolPoint(){
        if(Config.isTDPTTVersion()) return;
        if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == Constant.MAP_BAIDU) {
            Log.i(TAG, "showPatrolPointMarking:baidumap");
            showPatrolPoint_baidu();
        } else if(currentMap == Constant.MAP_GOOGLE){
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                Log.i(TAG, "showPatrolPointMarking:googlemap");
                showPatrolPoint_google();
            }
        } else if(currentMap == Constant.MAP_MAPBOX){
            Log.i(TAG, "showPatrolPointMarking:mapboxmap");
            showPatrolPoint_mapbox();
        }
    }

    /**
     * Draws each patrol point after converting it from WGS84 to Baidu coordinates, then stores a
     * copy in lastGpsPatrolPoints. Callers clear earlier markers first.
     */
    public void showPatrolPoint_baidu(){
        Log.i(TAG, "lastGpsPatrolPoints:" + lastGpsPatrolPoints + ":" + gpsPatrolPoints);
        if(baiduMap == null) return;
        if(lastGpsPatrolPoints == gpsPatrolPoints){
            return;
        }
        for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
            Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
            String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
            double[] latLng_baidu = CoordinateUtil.wgs2bd(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
            LatLng aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
            MarkerOptions OverlayOptions = new MarkerOptions()
                    .position(aLatLng)
                    .title(text)
                    .icon(BitmapDescriptor_baidu_patrolpoint)
                    ;
            Overlay parentMarker = baiduMap.addOverlay(OverlayOptions);
            gpsPatrolLatLngs_baidu.add(parentMarker);
        }
        lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
    }

    /**
     * Google counterpart; points are drawn as WGS84 without conversion.
     */
    public void showPatrolPoint_google() {
        if (googleMap != null) {
            if (lastGpsPatrolPoints != gpsPatrolPoints) {
                for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
                    Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
                    String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                            + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                            + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
                    com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
                    com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(text);
                    markerOptions.snippet(text);
                    markerOptions.icon(BitmapDescriptor_google_patrolpoint);
                    com.google.android.gms.maps.model.Marker gpsPatrolMap = googleMap.addMarker(markerOptions);
                    gpsPatrolLatLngs_google.add(gpsPatrolMap);
                }
                lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
            }
        }
    }

    /**
     * Mapbox counterpart; points are drawn as WGS84 without conversion.
     */
    public void showPatrolPoint_mapbox() {
        if (mapboxMap != null) {
            if (lastGpsPatrolPoints != gpsPatrolPoints) {
                for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
                    Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
                    String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                            + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                            + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
                    com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
                    com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(text);
                    markerOptions.snippet(text);
                    markerOptions.icon(Icon_mapbox_patrolpoint);
                    com.mapbox.mapboxsdk.annotations.Marker gpsPatrolMap = mapboxMap.addMarker(markerOptions);
                    gpsPatrolLatLngs_mapbox.add(gpsPatrolMap);
                }
                lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
            }
        }
    }

    /**
     * 清除巡逻点位数据
     */
    public void clearPatrolPointLatlng(boolean closeMap) {
        // Only a map close drops the patrol data itself; otherwise only the drawn markers go.
        if (closeMap) {
            gpsPatrolPoints.clear();
        }
        lastGpsPatrolPoints.clear();
        clearPatrolPoint_baidu();
        clearPatrolPoint_google();
        clearPatrolPoint_mapbox();
    }

    private void clearPatrolPoint_mapbox() {
        if (gpsPatrolLatLngs_mapbox.size() > 0) {
            for (com.mapbox.mapboxsdk.annotations.Marker overlay : gpsPatrolLatLngs_mapbox) {
                overlay.remove();
            }
            gpsPatrolLatLngs_mapbox.clear();
        }
    }

    private void clearPatrolPoint_google() {
        if (gpsPatrolLatLngs_google.size() > 0) {
            for (com.google.android.gms.maps.model.Marker marker : gpsPatrolLatLngs_google) {
                marker.remove();
            }
            gpsPatrolLatLngs_google.clear();
        }
    }

    private void clearPatrolPoint_baidu() {
        Log.i(TAG, "clearPatrolPoint_baidu:" + gpsPatrolLatLngs_baidu.size());
        if (gpsPatrolLatLngs_baidu.size() > 0) {
            for (Overlay overlay : gpsPatrolLatLngs_baidu) {
                overlay.remove();
            }
            gpsPatrolLatLngs_baidu.clear();
        }
    }


    /**
     * Parses the patrol list from JSON. An empty list clears the data and returns; otherwise a
     * copy is kept and redrawn.
     */
    public void setAllGpsPatrolPoint(String jsonString) {
        ArrayList<GpsPatrolPoint> gpsPatrolPoints = new Gson().fromJson(jsonString, new TypeToken<ArrayList<GpsPatrolPoint>>() {
        }.getType());
        if (gpsPatrolPoints.size() == 0) {
            this.gpsPatrolPoints.clear();
            return;
        }
        this.gpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
        updateShowPatrolPoint();
    }


    /**
     * Points of the fence in progress on the engine on screen, 0 when none applies.
     */
    private int getNewFencePointSize() {
        if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == Constant.MAP_BAIDU) {
            return newFencePoints_baidu.size();
        }
        if (currentMap == Constant.MAP_GOOGLE) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                return newFencePoints_google.size();
            }
        } else if (currentMap == Constant.MAP_MAPBOX) {
            return newFencePoints_mapbox.size();
        }
        return 0;
    }

    /**
     * 切换圆圈选人
     */
    public void switchCircleSelect() {
        if (ImageView_circleSelect.getTag() != null && (boolean) ImageView_circleSelect.getTag()) {
            ImageView_circleSelect.setTag(false);
            ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect"));
            ImageView_fence.setClickable(true);
            ImageView_markerPoint.setClickable(true);
            isStartCircleSelect = false;
            overCircleSelect();
        } else {
            ImageView_circleSelect.setTag(true);
            ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect_blue"));
            ImageView_fence.setClickable(false);
            ImageView_markerPoint.setClickable(false);
            isStartCircleSelect = true;
        }
    }

    /**
     * Shares the fence point lists, so the circle is previewed exactly like a fence.
     */
    public void addCircleSelect_baidu(LatLng latLng) {
        newFencePoints_baidu.add(latLng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
        Overlay fenceOverlay = baiduMap.addOverlay(markerOptions);
        newFenceOverlays_baidu.add(fenceOverlay);
        if (newFencePoints_baidu.size() > 2) {
            if (newFencePolygon_baidu != null) {
                newFencePolygon_baidu.remove();
                newFenceOverlays_baidu.remove(newFencePolygon_baidu);
                newFencePolygon_baidu = null;
            }
            PolygonOptions polygonOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
            newFencePolygon_baidu = baiduMap.addOverlay(polygonOptions);
            newFenceOverlays_baidu.add(newFencePolygon_baidu);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }


    /**
     * Google counterpart of addCircleSelect_baidu.
     */
    public void addCircleSelect_google(com.google.android.gms.maps.model.LatLng latLng) {
        newFencePoints_google.add(latLng);
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
        com.google.android.gms.maps.model.Marker fenceOverlay = googleMap.addMarker(markerOptions);
        newFenceOverMarkerslist_google.add(fenceOverlay);
        Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());
        if (newFencePoints_google.size() > 2) {
            if (newFencePolygon_google != null) {
                newFencePolygon_google.remove();
                newFencePolygon_google = null;
            }
            com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(newFencePoints_google).
                    fillColor(0xAAFFFF00).
                    strokeColor(0xAAFFFF00).
                    strokeWidth(2);
            newFencePolygon_google = googleMap.addPolygon(polygonOptions);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverMarkerslist_google.size());
    }

    /**
     * Mapbox counterpart of addCircleSelect_baidu.
     */
    public void addCircleSelect_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        newFencePoints_mapbox.add(latLng);
        com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
        com.mapbox.mapboxsdk.annotations.Marker fenceOverlay = mapboxMap.addMarker(markerOptions);
        newFenceOverMarkerslist_mapbox.add(fenceOverlay);
        if (newFencePoints_mapbox.size() > 2) {
            if (newFencePolygon_mapbox != null) {
                newFencePolygon_mapbox.remove();
                newFencePolygon_google = null;
            }
            com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(newFencePoints_mapbox).
                    fillColor(0xAAFFFF00).
                    strokeColor(0xAAFFFF00);
            newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
        }
        Log.i(TAG, "addFenceOverlay:success");
    }

    /**
     * 圈人结束
     */
    public void overCircleSelect() {
        //新的围栏多边形
        if (currentMap == Constant.MAP_BAIDU && Config.enableBaiduMap(mainView.getApplicationContext())) {
            if (baiduMap == null) {
                return;
            }
            Log.i(TAG, "newFencePoints_baidu:" + newFencePoints_baidu.size());
            // With fewer than 3 points Baidu shows an alert dialog; Google and Mapbox show a
            // toast.
            if (newFencePoints_baidu.size() < 3) {
                clearNewFence_baidu();
                AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
                return;
            }
            startSelectCallUser(2);
        } else if (currentMap == Constant.MAP_GOOGLE) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                if (googleMap == null) {
                    return;
                }
                if (newFencePoints_google.size() < 3) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
                    clearNewFence_google();
                    return;
                }
                startSelectCallUser(0);
            }
        } else if (currentMap == Constant.MAP_MAPBOX) {
            if (mapboxMap == null) {
                return;
            }

            if (newFencePoints_mapbox.size() < 3) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
                clearNewFence_mapbox();
                return;
            }
            startSelectCallUser(1);
        }
    }


    /**
     * Collects shown users inside the drawn polygon, except status 1, preselects the first 10 for
     * calling and shows a check list. OK calls the selected ids. Engine codes are 2 Baidu, 0
     * Google and 1 Mapbox.
     */
    public void startSelectCallUser(int map) {
        ArrayList<LatLng> newList = new ArrayList<>();
        if (map == 2) {
            // For Baidu the point list itself is used, not a copy.
            newList = newFencePoints_baidu;
        } else if (map == 0) {
            for (com.google.android.gms.maps.model.LatLng latLng : newFencePoints_google) {
                newList.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        } else if (map == 1) {
            for (com.mapbox.mapboxsdk.geometry.LatLng latLng : newFencePoints_mapbox) {
                newList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
        }
        //在view中显示的的指挥机列表
        for (User user : showMapUserList) {
            // Each user's stored coordinates are tested against the polygon as drawn.
            if (SpatialRelationUtil.isPolygonContainsPoint(newList, new LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude())))) {
                if (user.getStatus() != 1) {
                    CircleSelectList.add(user);
                }
            }
        }
        Log.i(TAG, "CircleSelectList:" + CircleSelectList.size());
        CallUserIdList.clear();
        if (CircleSelectList.size() == 0) {
            clearNewFence();
            AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
            return;
        }
        //选定的圈
        for (int i = 0; i < CircleSelectList.size(); i++) {
            // At most 10 are preselected, so 14 users inside give 10 ids.
            if (i < 10) {
                CallUserIdList.add(CircleSelectList.get(i).getId());
            }
        }
        Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.CircleSelectSingleCall));
        View alertDialog_layout = mainView.getLayoutInflater().inflate(R.layout.dialog_listview, null);
        AndroidUtil.setViewMargin(alertDialog_layout, AndroidUtil.getDp(mainView, R.dimen.dp10), 0, AndroidUtil.getDp(mainView, R.dimen.dp10), 0);
        builder.setView(alertDialog_layout);
        builder.setIcon(AndroidUtil.getDrawableResourceId("circleselect_blue"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearNewFence();
                CircleSelectList.clear();
            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog,false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearNewFence();
                CircleSelectList.clear();
            }
        });
        ListView ListView_content = (ListView) alertDialog_layout.findViewById(R.id.ListView_content);
        ListView_content.setAdapter(new CircleSelectUserAdapter());
        ListView_content.setOnItemClickListener(new CircleSelectItemClickListener());
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CircleSelectCallUser:" + String.valueOf(CallUserIdList));
                AndroidUtil.dismissDialog(alertDialog);
                // The service places the call to the checked ids.
                mainView.getService().CircleSelectCallUser(CallUserIdList);
            }
        });
    }

    /**
     * A tap on a row toggles its check box, which fires CheckedChangeListener.
     */
    private class CircleSelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox CheckBox_fenceusercheck = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);
            if (CheckBox_fenceusercheck.isChecked()) {
                CheckBox_fenceusercheck.setChecked(false);
            } else {
                CheckBox_fenceusercheck.setChecked(true);
            }
        }
    }


    /**
     * 更新当前地图
     */
    public void updateMapImageView() {
        // Same visibility rule as initView, with 2 << 21 equal to 4194304, and also hidden in the
        // TDPTT build. Losing it hides the tools and clears all fences.
        if (AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence, Constant.getDefaultEnableFence(mainView)) && mainView.getService().hasPrivilege(2 << 21) && !Config.isTDPTTVersion() && !Config.IsVersionType(Config.VERSION_TrackQuery)) {
            AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
            if (AndroidUtil.isLargeBigScreen(mainView)) {
                AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
            }
        } else {
            AndroidUtil.setViewVisibility(ImageView_fence, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_markerPoint, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_circleSelect, View.GONE);
            //取消围栏
            clearFence();
        }
    }

    /**
     * Converts from the given system with one lazily built converter.
     */
    private LatLng other2baidu(CoordinateConverter.CoordType tp, double latitude, double longitude) {
        if (bdConverter == null) {
            bdConverter = new CoordinateConverter();
        }
        bdConverter.from(tp);
        bdConverter.coord(new LatLng(latitude, longitude));
        return bdConverter.convert();
    }

    /**
     * 设置地图类型
     *
     * @param mapType 0代表二维,1代表卫星,2代表实时交通
     */
    private void setMapType(int mapType) {
        // Stored first, so a later engine switch reapplies it.
        this.mapType = mapType;
        if (currentMap == Constant.MAP_BAIDU) {
            if (mapType == 0) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setTrafficEnabled(false);
            } else if (mapType == 1) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                baiduMap.setTrafficEnabled(false);
            } else if (mapType == 2) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setTrafficEnabled(true);
            }
        } else if (currentMap == Constant.MAP_GOOGLE) {
            if (googleMap != null && AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                if (mapType == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(false);
                } else if (mapType == 1) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    googleMap.setTrafficEnabled(false);
                } else if (mapType == 2) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(true);
                }
            }
        } else if (currentMap == Constant.MAP_MAPBOX) {
            if (mapboxMap != null) {
                if (mapType == 0) {
                    mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11");
                } else if (mapType == 1) {
                    mapboxMap.setStyle("mapbox://styles/mapbox/satellite-v9");
                } else if (mapType == 2) {
                    mapboxMap.setStyle("mapbox://styles/mapbox/traffic-day-v2");
                }
            }
        }
    }

    /**
     * Polygon centroid by the shoelace formula, using latitude and longitude as plane x and y and
     * joining the last point to the first. The square (0,0),(0,2),(2,2),(2,0) gives (1,1). Zero
     * area, as with collinear points, divides by zero and gives NaN.
     */
    public LatLng getCenterOfGravityPoint_baidu(List<LatLng> mPoints) {// 求质心
        double area = 0.0;// Acreage
        double x = 0.0, y = 0.0;
        for (int i = 1; i <= mPoints.size(); i++) {
            double x1 = mPoints.get(i % mPoints.size()).latitude;
            double y1 = mPoints.get(i % mPoints.size()).longitude;

            double x2 = mPoints.get(i - 1).latitude;
            double y2 = mPoints.get(i - 1).longitude;

            double fTotal = (x1 * y2 - x2 * y1) / 2.0;
            area += fTotal;
            x += fTotal * (x1 + x2) / 3.0;
            y += fTotal * (y1 + y2) / 3.0;
        }
        x = x / area;
        y = y / area;
        return new LatLng(x, y);
    }

    /**
     * Plain average of the corners; the radian conversion cancels out, so (0,0),(0,2),(2,2),(2,0)
     * gives (1,1). An empty list gives NaN.
     */
    public com.google.android.gms.maps.model.LatLng getCenterOfGravityPoint_google(List<com.google.android.gms.maps.model.LatLng> points) {
        double x = 0;
        double y = 0;
        for (com.google.android.gms.maps.model.LatLng point : points) {
            //将经纬度转为弧度
            x += point.latitude * Math.PI / 180;
            y += point.longitude * Math.PI / 180;
        }
        int total = points.size();
        // average of the points in radians
        x = x / total;
        y = y / total;
        return new com.google.android.gms.maps.model.LatLng(x * 180 / Math.PI, y * 180 / Math.PI);
    }

    public boolean isNeedFocusOnFell() {
        return needFocusOnFell;
    }

    public void setNeedFocusOnFell(boolean needFocusOnFell) {
        this.needFocusOnFell = needFocusOnFell;
    }

    public int getFouceUserType() {
        return fouceUserType;
    }

    public void setFouceUserType(int fouceUserType) {
        this.fouceUserType = fouceUserType;
    }

    public LinearLayout getLinearLayout_mapMenu() {
        return LinearLayout_mapMenu;
    }

    /**
     * Converts the Baidu point to WGS84 for the service's reverse geocoder and appends the address
     * line to the open Baidu info window. An empty address gives an empty label.
     */
    public void getAddress(double latitude, double longitude, Marker marker) {
        double[] wgs84 = CoordinateUtil.bd2wgs(latitude, longitude);
        mainView.getService().getLocationManager()
                .reverseGeoCode((float) wgs84[0], (float) wgs84[1],
                        new ReverseGeoCodeCallback() {
                            @Override
                            public void setMileage(String mileage) {
                            }

                            @Override
                            public void setAddress(String address) {
                                Log.i(TAG, "setAddress:" + address.length());
                                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + address;
                                if (address != null && address.length() == 0) {
                                    content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                                }
                                updateTitle_Baidu(content, marker);
                            }
                        });
    }

    /**
     * Requests the track from no start up to now and sums straight-line distances between
     * consecutive points in metres, reporting kilometres, so 1500 m gives "1.5". A failure reports
     * "0.00".
     */
    public void getTrackMileage(long id, ReverseGeoCodeCallback reverseGeoCodeCallback) {
        long timeMillis = System.currentTimeMillis();
        String date = trackDateFormat.format(timeMillis);
        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
            int offset = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            Calendar calendar = CommonUtil.transTimeInMillis(offset, timeMillis, -1);
            date = trackDateFormat.format(calendar.getTime());
        }
        AppAction.getInstance(mainView).GetTrack(id, null,
                date, new ActionCallbackListener<String>() {

                    @Override
                    public void onSuccess(String response) {
                        Log.i("getTrack_baidu", response);
                        double distance = 0;
                        if (response.contains(";")) {
                            List<LatLng> list = new ArrayList<LatLng>();
                            String[] positions = response.split(";");
                            double latitude = 0;
                            double longitude = 0;
                            for (int i = 0; i < positions.length; i++) {
                                String[] cor = positions[i].split(",");
                                latitude = Double.parseDouble(cor[0]);
                                longitude = Double.parseDouble(cor[1]);
                                if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                                    int offset = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
                                    double[] bd = CoordinateUtil.wgs2bd(latitude, longitude);
                                    latitude = bd[0];
                                    longitude = bd[1];
                                }

                                list.add(new LatLng(latitude, longitude));
                                if (i > 0) {
                                    distance += DistanceUtil.getDistance(list.get(i - 1), list.get(i));
                                }
                            }
                        }
                        // Also reports 0 km when the reply holds no ';'.
                        reverseGeoCodeCallback.setMileage(distance / 1000 + "");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        reverseGeoCodeCallback.setMileage("0.00");
                    }
                });
    }

    /**
     * Appends the mileage line to the open Baidu info window.
     */
    public void getTrackMileage_Baidu(long id, Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                updateTitle_Baidu(content, marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    /**
     * Stores the mileage line and reopens the Google info window so the adapter shows it.
     */
    public void getTrackMileage_Google(long id, com.google.android.gms.maps.model.Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                mileage_google = content;
                updateTitle_Google(marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    /**
     * Mapbox counterpart of getTrackMileage_Google.
     */
    public void getTrackMileage_MapBox(long id, com.mapbox.mapboxsdk.annotations.Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                mileage_mapbox = content;
                updateTitle_MapBox(marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    /**
     * Appends to the text already in the info view and reshows the window just above the marker
     * icon. Address and mileage may arrive in either order.
     */
    private void updateTitle_Baidu(String content, Marker marker) {
        TextView_info_baidu.setText(TextView_info_baidu.getText() + content);
        TextView_info_baidu.setMaxWidth((int) deviceWidth);
        int y = -marker.getIcon().getBitmap().getHeight();
        InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, marker.getPosition(), y);
        /** 利用InfoWindow在地图上显示View */
        baiduMap.showInfoWindow(infoWindow);
        lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
    }

    /**
     * Reopening the info window makes the adapter rebuild its text with whatever has arrived. Once
     * both address and mileage are set they are cleared for the next tap.
     */
    private void updateTitle_Google(com.google.android.gms.maps.model.Marker marker) {
        if (TextView_info_google == null) {
            TextView_info_google = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
        }
        marker.hideInfoWindow();
        marker.showInfoWindow();
        if (address_google != null && mileage_google != null) {
            address_google = null;
            mileage_google = null;
        }
    }

    /**
     * Mapbox counterpart of updateTitle_Google.
     */
    private void updateTitle_MapBox(com.mapbox.mapboxsdk.annotations.Marker marker) {
        if (TextView_info_mapbox == null) {
            TextView_info_mapbox = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
        }
        marker.hideInfoWindow();
        marker.showInfoWindow(mapboxMap, MapView_mapbox);
        if (address_mapbox != null && mileage_mapbox != null) {
            address_mapbox = null;
            mileage_mapbox = null;
        }
    }

    /**
     * Uses the first formatted address. No results change nothing, and a failure shows an empty
     * label.
     */
    public void getAddressByGoogle(com.google.android.gms.maps.model.Marker marker) {
        com.google.android.gms.maps.model.LatLng position = marker.getPosition();
        String parameter = position.latitude + "," + position.longitude;
        AppAction.getInstance(mainView).getAddressByGoogle(parameter, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getAddressByGoogle:" + response);
                Gson gson = new Gson();
                GoogleGeoReverse reverse = gson.fromJson(response, new TypeToken<GoogleGeoReverse>() {
                }.getType());
                Log.i(TAG, "getAddressByGoogle:state:" + reverse.getStatus());
                ArrayList<ReverseResult> results = reverse.getResults();
                if (results != null && results.size() > 0) {
                    String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + results.get(0).getFormatted_address();
                    address_google = content;
                    updateTitle_Google(marker);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                address_google = content;
                updateTitle_Google(marker);
            }
        });
    }

    /**
     * Reverse geocoding for Mapbox markers also goes through the Google address service.
     */
    public void getAddressByMapBox(com.mapbox.mapboxsdk.annotations.Marker marker) {
        com.mapbox.mapboxsdk.geometry.LatLng position = marker.getPosition();
        String parameter = position.getLatitude() + "," + position.getLongitude();
        AppAction.getInstance(mainView).getAddressByGoogle(parameter, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getAddressByGoogle:" + response);
                Gson gson = new Gson();
                GoogleGeoReverse reverse = gson.fromJson(response, new TypeToken<GoogleGeoReverse>() {
                }.getType());
                Log.i(TAG, "getAddressByGoogle:state:" + reverse.getStatus());
                ArrayList<ReverseResult> results = reverse.getResults();
                if (results != null && results.size() > 0) {
                    String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + results.get(0).getFormatted_address();
                    address_mapbox = content;
                    updateTitle_MapBox(marker);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                address_mapbox = content;
                updateTitle_MapBox(marker);
            }
        });
    }

    /**
     * Registers the offline map listener; one app icon variant also starts a fixed city download.
     */
    public void initOfflineMap() {
        mOfflineMap.init(new BaiduOfflineMapListener());
        int id = AndroidUtil.getApplicationIconId(mainView);
        if (id == AndroidUtil.getDrawableResourceId("wkdd_blue")) {
            downloadOfflineMap("苏州");
        }
    }

    /**
     * A city id of 0 results when the search finds no match or several.
     */
    public void downloadOfflineMap(String city) {
        if (mOfflineMap != null) {
            int cityId = searchCityId(city);
            Log.i(TAG, "searchCityId:cityName:" + city + "-cityId:" + cityId);
            boolean isDownloading = mOfflineMap.start(cityId);
            Log.i(TAG, "downloadOfflineMap:" + isDownloading);
            if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("wkdd_blue")) {
                if (isDownloading) {
                    AndroidUtil.showToast(mainView, "离线地图正在下载");
                } else {
                    AndroidUtil.showToast(mainView, "离线地图初始化完成");
                }
            }
        }
    }

    /**
     * Only a single hit yields an id; otherwise the result is 0.
     */
    public int searchCityId(String city) {
        int cityId = 0;
        ArrayList<MKOLSearchRecord> arrayList = mOfflineMap.searchCity(city);
        if (arrayList != null && arrayList.size() == 1) {
            cityId = arrayList.get(0).cityID;
        }
        return cityId;
    }

    public void updateOfflineMap(int cityId) {
        mOfflineMap.update(cityId);
    }

    public void removeOfflineMapByCity(int cityId) {
        mOfflineMap.remove(cityId);
    }

    /**
     * Adds the animated start marker at progress 0 and the end marker at 100, each once per track
     * since clearTrack resets them, at zIndex 9. Their texts come from getTrack_baidu.
     */
    public void buildMarker(int index) {
        try {
            MarkerOptions options = new MarkerOptions().zIndex(9);
            if (index == 0) {
                options =
                        options.icon(BitmapDescriptor_baidu_start)
                                .position(lastTrackLatLngs.get(0)).title("开始");
                if (marker_start == null) {
                    marker_start = (Marker) baiduMap.addOverlay(options);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f);
                    scaleAnimation.setDuration(1500);
                    if (marker_start != null) {
                        marker_start.setAnimation(scaleAnimation);
                        marker_start.startAnimation();
                        marker_start.setTitle(track_startTitle);
                    }
                }
            } else if (index == 100) {
                options
                        =
                        options.icon(BitmapDescriptor_baidu_end).position(
                                lastTrackLatLngs.get(lastTrackLatLngs.size() - 1)).title("结束");
                if (marker_end == null) {
                    marker_end = (Marker) baiduMap.addOverlay(options);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f);
                    scaleAnimation.setDuration(1500);
                    if (marker_end != null) {
                        marker_end.setAnimation(scaleAnimation);
                        marker_end.startAnimation();
                        marker_end.setTitle(track_endTitle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class BaiduOfflineMapListener implements MKOfflineMapListener {
        @Override
        public void onGetOfflineMapState(int type, int state) {
            Log.i(TAG, "onGetOfflineMapState:" + type + ":" + state);
        }
    }

    /**
     * One colour per point. For 5 points, 5 / 2 is 2, giving green, green, red, red, red.
     */
    private int[] getTrackColor(int length) {
        int[] colors = new int[length];
        for (int i = 0; i < colors.length; i++) {
            if (i < length / 2) {
                colors[i] = Color.GREEN;
                continue;
            }
            colors[i] = Color.RED;
        }
        return colors;
    }

    /**
     * Rows show a name and a check box tagged with the row index; the first 10 rows start checked.
     */
    private class CircleSelectUserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CircleSelectList.size();
        }

        @Override
        public Object getItem(int i) {
            return CircleSelectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                view = inflater.inflate(R.layout.fence_user_item, null);
            }

            ImageView ImageView_fenceuser = (ImageView) view.findViewById(R.id.ImageView_fenceuser);
            MarqueeTextViewInterface TextView = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_onefenceuser);
            CheckBox CheckBox_fenceusercheck = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);

            AndroidUtil.setViewMargin(ImageView_fenceuser, AndroidUtil.getDp(mainView, R.dimen.dp20), 0, 0, 0);

            TextView.setText(CircleSelectList.get(i).getName());
            CheckBox_fenceusercheck.setVisibility(View.VISIBLE);

            CheckBox_fenceusercheck.setTag(i);
            if (i < 10) {
                CheckBox_fenceusercheck.setChecked(true);
            }
            CheckBox_fenceusercheck.setOnCheckedChangeListener(new CheckedChangeListener());

            view.setTag(CircleSelectList.get(i));
            return view;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Keeps CallUserIdList in step with the check boxes and caps it at 10. At the cap, unchecking
     * removes the id, the box is forced off and a limit toast shows. Below the cap ids are added
     * or removed to match.
     */
    private class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
            if (CallUserIdList.size() >= 10) {
                if (!isChecked) {
                    // getId returns a long, so this is remove(Object) on the boxed id, not removal
                    // by index.
                    CallUserIdList.remove(CircleSelectList.get(position).getId());
                }
                buttonView.setChecked(false);
                AndroidUtil.showToast(mainView, mainView.getString(R.string.SingleCallSelectNoMornThan));
            } else {
                if (isChecked) {
                    CallUserIdList.add(CircleSelectList.get(position).getId());
                } else {
                    CallUserIdList.remove(CircleSelectList.get(position).getId());
                }
            }
        }
    }

    /**
     * Markers with an empty title, such as fence points and labels, take the tap without an info
     * window. Others start the lookups and let the info window open.
     */
    public class GoogleOnMarkerClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
            Log.i(TAG, "marker.getTitle:" + marker.getTitle());
            if (marker.getTitle() == null || marker.getTitle().equals("")) {
                marker.hideInfoWindow();
                return true;
            }
            if (Config.needShowAddressOnMap()) {
                // Only user markers carry a numeric user id as title; fence marks and patrol points
                // carry a name, which has no mileage.
                if (TextUtils.isDigitsOnly(marker.getTitle())) {
                    getTrackMileage_Google(Long.valueOf(marker.getTitle()), marker);
                }
                getAddressByGoogle(marker);
            }
            return false;
        }
    }

	/**
	 * Replaces the whole info window with one reused text view: snippet, then mileage, then
	 * address, plus a copy-link hint on SOS markers in the EasyPTT build.
	 */
	class MyGoogleInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
		@Override
		public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
			
			if(TextView_info_google==null){
				TextView_info_google = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
			}
			String text = marker.getSnippet();
			  
		    if(mileage_google!=null){
		    	text = text + mileage_google;
		    }		    
		    if(address_google!=null ){
		    	 text = text + address_google;
		    }
		    
		    if(Config.IsVersionType(Config.VERSION_EasyPTT) && sosMarkers_google.contains(marker)) {
		    	text = text + "\n" + mainView.getString(R.string.Link) + ":" + mainView.getString(R.string.ClickTextTip);
		    }
		    
			TextView_info_google.setText(text);
			// Returning the view containing InfoWindow contents
			return TextView_info_google;				
		}

		@Override
		public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
			return null;
		}
		
	}
	
	/**
	 * In the EasyPTT build a tap on an SOS marker's window copies its place link, if one was
	 * fetched.
	 */
	class MyGoogleInfoWindowClickAdapter implements GoogleMap.OnInfoWindowClickListener{

		@Override
		public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
			if(Config.IsVersionType(Config.VERSION_EasyPTT) && sosMarkers_google.contains(marker)){
				if(sos_Google_placeLink.containsKey(marker)){
					AndroidUtil.copyToClipboard(mainView, sos_Google_placeLink.get(marker));
				}
			}
		}
		
	}
	 
	/**
	 * Three fixed icon rows for the marker point choices; the position is stored as the mark's
	 * icon choice.
	 */
	private class MarkerIconAdapter extends BaseAdapter {

		public  Object getItem(int position) {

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
	 
	 /**
	  * Google counterpart of MapboxClickListener.
	  */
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
	
    /**
     * Taps on points of interest act like plain map taps at the POI position.
     */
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
	/**
	 * Draws the first route of a search result. A driving route replaces the user's previous route
	 * and is stored for later removal.
	 */
	class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
		private long userId;
		// Released once its result is in: a search destroyed before then never answers.
		private RoutePlanSearch search;
		public BaiduOnGetRoutePlanResultListener(long _userId, int _type, RoutePlanSearch _search){
			this.userId = _userId;
			this.type = _type;
			this.search = _search;
		}
		public static final int TYPE_START = 1;
		public static final int TYPE_END = 2;
		private int type;
		
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
			//获取步行线路规划结果
			search.destroy();
			try {
				Log.i(TAG, "onGetWalkingRouteResult");
				if (baiduMap != null) {
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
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
			search.destroy();
			try {
				Log.i(TAG, "onGetDrivingRouteResult");

				if (baiduMap == null) {
					return;
				}
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
				if (result.getRouteLines().size() > 0) {
					
					// The old route is removed only once a new one exists, so an empty result
					// keeps the previous route.
					removeRouteOverlay_baidu(this.userId);
					
					DrivingRouteLine drivingRouteLine = (DrivingRouteLine) result.getRouteLines().get(0);
					overlay.setData(drivingRouteLine);
					overlay.addToMap();
					drivingRouteOverlayMap.put(this.userId, overlay);
					
					// One-shot zoom that fits the whole route.
					if(needZoomToSpanPaddingBounds){
						needZoomToSpanPaddingBounds = false;
						if(drivingRouteLine.getAllStep()!=null && drivingRouteLine.getAllStep().size() > 0){
							List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
							int size = allStep.size();
							// Adjacent steps share their boundary point, so drop the last point of every step but the final one
							List<LatLng> allLatLng = new ArrayList<LatLng>();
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
					// Redraws the own marker after the route overlay is added.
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
	
	/**
	 * Shows the tapped marker's title in the shared info view just above its icon. Hidden or
	 * untitled markers are ignored. Returning false lets the map handle the tap too.
	 */
	class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			Log.i(TAG, "onMarkerClick:" + marker.isVisible() + ":" + marker.getTitle());
			if (marker.isVisible() && marker.getTitle() != null) {
				// The info view is made once, and a tap on it closes the window.
				if (TextView_info_baidu == null) {
					TextView_info_baidu = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
					TextView_info_baidu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							hideBaiduInfoWindow();
						}
					});
				}
				String title = marker.getTitle();
				LatLng position = marker.getPosition();
				// The text is reset to the title before the async address and mileage lines are
				// appended.
				TextView_info_baidu.setText(title);
				if (Config.needShowAddressOnMap()) {
					getAddress(position.latitude, position.longitude, marker);
					// Only user markers carry a long "userId" in their extra info for the mileage
					// lookup.
					if (marker.getExtraInfo() != null) {
						getTrackMileage_Baidu(marker.getExtraInfo().getLong("userId"), marker);
					}
				}
				// Place the info window just above the marker icon
				InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, position, -marker.getIcon().getBitmap().getHeight());
				Log.i(TAG, "onMarkerClick:infoWindow_baidu:" + infoWindow);
				baiduMap.showInfoWindow(infoWindow);
				lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
				showInfoWindowMarker_baidu = marker;
			}
			return false;
		}
	}
	
	/**
	 * Stores the map and sets its listeners. Fences and patrol points are drawn here because the
	 * show methods skip work before the map exists.
	 */
	class MyGoogleMapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback  {

		@Override
		public void onMapReady(GoogleMap googleMapParam) {
			googleMap = googleMapParam;
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.setMyLocationEnabled(false); // 显示"我的位置"图层
			googleMap.getUiSettings().setMapToolbarEnabled(false); // 制图工具栏
			googleMap.getUiSettings().setZoomControlsEnabled(false); // 缩放按钮
			googleMap.setInfoWindowAdapter(new MyGoogleInfoWindowAdapter());
			googleMap.setOnMapClickListener(new GoogleMapClickListener());
			googleMap.setOnMarkerClickListener(new GoogleOnMarkerClickListener());
			googleMap.setOnInfoWindowClickListener(new MyGoogleInfoWindowClickAdapter());
			showFence();//显示电子围栏
			updateShowPatrolPoint();
		}
		
	}
	
	/**
	 * One listener for four spinners, told apart by view id.
	 */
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
				// Acts only while spinner.isDropDownMenuShown() is true and resets it afterwards.
				if(spinner.isDropDownMenuShown()){
					// The position indexes getSpinnerUsers.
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
			// A show type change redraws from the last reply when there is one, else asks MainView
			// for a fresh check.
			if (parent.getId() == R.id.Spinner_showType) {
				AndroidUtil.saveSharedPreferences(mainView, "ShowType", position);
				if (mainView.getService() != null && mainView.getService().isTaskRun()) {
					if (lastPositionData != null) {
						analyzeUserData(lastPositionData, false);
					} else {
						mainView.checkShowUsersPosition();
					}
				}
			}
			if (parent.getId() == R.id.Spinner_focusOnUser) {// 聚焦
				AndroidUtil.saveSharedPreferences(mainView, Constant.FocusOnUser, position);
				fouceUserType = position;
				// Speaker focus (1) also saves FocusOnSpeaker and focuses the user at list index
				// 1. A list with fewer than two users throws, and the exception is logged.
				if (position == 1) {
					try {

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
