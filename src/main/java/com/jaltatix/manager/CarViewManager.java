/*
 * Runs the driver's order screen. It keeps the in-memory list allOrders in step with the local
 * CarDataBaseManager tables and with the server calls made through AppAction, and it draws each
 * Order into a ViewPager page and into a row of the all-orders ListView. Orders come in through
 * incomeOrder, notifyUnfinishedOrder and handleWaitingOrder, and they leave through removeOrder
 * and realRemoveOrder; between those points, the integer status on each Order decides which
 * buttons, voice prompts and map overlays appear. A one-second Timer posts its checks onto the
 * main view's handler: auto-play, the countdown that rotates to the next unseen order, expiry of
 * map markers, the nearby-driver refresh and the driver-info fetch. The map part shows the
 * driver's position, the passenger marker and a driving route on a Baidu TextureMapView once
 * setMap has initialised it. Most public entry points catch Exception and only log it, so a
 * failure partway through leaves state partly updated instead of crashing.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaltatix.HistoryOrderActivity;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.car.audio.Vocoder;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Voice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 司机界面控制类
 */
public class CarViewManager {
	private static final String TAG = CarViewManager.class.getSimpleName();

	/**
	 * parseOrder reads the order id from the byte just after this one leading command byte. Its
	 * type tests compare that byte with the literal values 112, 114 and 117, which equal the
	 * TEXT_APP, VOICE_APP and VOICE_PHONE constants below; the constant names themselves are not
	 * referenced there.
	 */
	private static final int COMMAND_LENGTH                 = 1;
	private static final int COMMAND_ORDER_TEXT_APP         = 112;
	private static final int COMMAND_ORDER_VOICE_APP        = 114;
	private static final int COMMAND_ORDER_CANCEL           = 113;
	private static final int COMMAND_MSG                    = 115;
	private static final int COMMAND_ORDER_TEXT_PHONE       = 116;
	private static final int COMMAND_ORDER_VOICE_PHONE      = 117;
	
	/**
	 * Stacking levels passed to MarkerOptions.zIndex. Nearby-driver markers sit lowest, the
	 * passenger marker sits above them, and markers for drivers who took an order are drawn on
	 * top.
	 */
	private static final int zIndex_Driver = 11;
	private static final int zIndex_Passenger = 12;
	private static final int zIndex_ReceivedOrderDriver = 13;
	
	public 	View                View_Car;
	private TextView            TextView_driver_name;
	private TextView            TextView_driver_unit;
	private TextView            TextView_todayReceiveOrderNumber;
	private TextView            TextView_monthReceiveOrderNumber;
	private TextView            TextView_finishOrderNumber;
	private TextView            TextView_remainReceiveOrderNumber;
	private LinearLayout        LinearLayout_order;
	private LinearLayout        LinearLayout_driver_top;
	private RelativeLayout   	RelativeLayout_title;
	private RelativeLayout   	RelativeLayout_mapContent;
	private ImageView           ImageView_expandMap;
	private ImageView           ImageView_back;
	private LinearLayout        LinearLayout_title_left;
	private TextView            TextView_title;
	/**
	 * Held as a TextView, which matches the cast in initView. Only its text, visibility and focus
	 * are changed here.
	 */
	private TextView            Button_switchReceiveOrder;
	private ImageView           ImageView_myCarPos;
	private LinearLayout        LinearLayout_HistoryOrderView;
	private LinearLayout        LinearLayout_RobbedOrderView;
	/**
	 * One instance of each listener is shared by every order view that setOrderViewData binds. The
	 * listeners recover the order or phone number from the view's tag, not from their own state.
	 */
	private PassengerPhoneClickListener passengerPhoneClickListener = new PassengerPhoneClickListener();
	private SpeakTouchListener  speakTouchListener = new SpeakTouchListener();
	private SpeakKeyListener    speakKeyListener = new SpeakKeyListener();
	private LinearLayout        LinearLayout_todayReceiveOrderNumber;
	private LinearLayout        LinearLayout_monthReceiveOrderNumber;
	private LinearLayout        LinearLayout_remainReceiveOrderNumber;
	private ImageView           ImageView_driver_head;
	private LinearLayout        LinearLayout_promoteAPP;
	private LinearLayout        LinearLayout_aboveMap;
	private ImageView           ImageView_allOrder;
	private TextView            TextView_allOrderSize;
	private RelativeLayout      RelativeLayout_allOrder;
	private ListView            ListView_allOrders;
	
	private int					todayReceiveOrderNumber;
	private int					monthReceiveOrderNumber;
	private int					remainReceiveOrderNumber;
	private int					finishOrderNumber;
	/**
	 * Starts true. When false, incomeOrder does not bring the app forward, checkPlayCurrentOrder
	 * and checkSwitchCurrentOrder stay idle, and updateOrderView hides the order panel.
	 */
	private boolean             isRecevingOrder = true;
	/**
	 * The order shown on the pager, compared by identity (==) throughout. It can be null, for
	 * example after the last order is removed in realRemoveOrder.
	 */
	private Order               currentOrder;
	/**
	 * Insertion order is kept. Index i in this list is pager page i, orderViewList view i and
	 * all-orders list row i, so any reordering here must be matched in those three places.
	 */
	private ArrayList<Order>    allOrders = new ArrayList<Order>();
	/**
	 * Three-state mode flag: null before the first toCurrentOrder, false for single-order pager
	 * mode and true for all-orders list mode. The constructor's call to toCurrentOrder moves it
	 * from null to false.
	 */
	private Boolean             showAllOrders = null;
	/**
	 * Inflated once in initView. It is attached to LinearLayout_order by toAllOrder and detached
	 * by toCurrentOrder; it is not a permanent child.
	 */
	private View                allOrderView;
	private boolean             isRecording = false;
	/**
	 * Collects the vocoder output for one push-to-talk recording. startRecord resets it,
	 * handlePCMData appends 10 bytes per 320-byte PCM frame, and stopRecord sends its contents.
	 */
	private ByteArrayOutputStream codeDataStream = new ByteArrayOutputStream();
	/**
	 * Set true when a passenger message starts playing. onPlayTTSEnd sets it back to false once
	 * isPlayingPassengerVoice finds no audio flagged OrderId:-2.
	 */
	private boolean             isPlayingPassengerVoice = false;
	/**
	 * Makes handleWaitingOrder load the database's waiting orders once per instance. onOffline
	 * does not clear it.
	 */
	private boolean             hasHandleWaitingOrder = false;
	/**
	 * Set when the unfinished-order query has been answered, and cleared by onOffline so the query
	 * runs again after reconnecting. checkPlayCurrentOrder waits for it so that auto-play cannot
	 * start before a resumed order is known.
	 */
	private boolean             hasGetUnFinishedOrder = false;
	/**
	 * Guards initBaiduMap so the SDK and the map view are set up only once.
	 */
	private boolean             hasInitBaiduMap = false;
	
	/**
	 * Markers already placed on the map for drivers who took an order. Each marker's extra-info
	 * Bundle carries a "time" stamp and a "license" string, which drive expiry and de-duplication.
	 */
	private ArrayList<Marker> receivedOrderDriverMarkerList = new ArrayList<Marker>();
	/**
	 * Marker options created while baiduMap was still null. initBaiduMap adds them to the map
	 * later, and checkRemoveReceiveOrderDriverMarker expires them on the same timer as placed
	 * markers.
	 */
	private ArrayList<MarkerOptions> receivedOrderDriverMarkerOptions = new ArrayList<MarkerOptions>();		
    /**
     * Nearby-driver markers keyed by the driver id written as a decimal string.
     */
    private HashMap<String, Marker> nearbyDriverMarkerMap = new HashMap<String, Marker>();
    /**
     * Scratch list for checkGetNearbyDriver's mark-and-sweep. It is filled with every known key
     * before a query, and each driver id that comes back is removed from it.
     */
    private ArrayList<String> needRemoveDriverMarkerList = new ArrayList<String>();
			
	private TextureMapView      MapView_baidu;
	private BaiduMap            baiduMap;
	
	private BitmapDescriptor    BitmapDescriptor_baidu_passenger;

	private Marker              Marker_baidu_passenger;
	public Marker              showInfoWindowMarker_baidu;
	
	/**
	 * Last position of this device in Baidu coordinates. It is null until the first fix, and the
	 * code that centres the map, draws routes or queries nearby drivers checks for null before
	 * using it.
	 */
	private	LatLng	LatLng_baidu;
	/**
	 * Makes checkFirstSetCenter_baidu zoom to the first fix once and then leave the zoom to the
	 * user.
	 */
	private	boolean	HasSetCenter_baidu = false;
	/**
	 * When true, the next driving route that arrives is framed on screen; onGetDrivingRouteResult
	 * then sets it back to false. It is set after an order is received or resumed.
	 */
	public boolean  needZoomToSpanPaddingBounds = false;

	DrivingRouteOverlay drivingRouteOverlay;
	
	/**
	 * The same pattern is used to stamp locationTime and to parse Order.getTime() in
	 * deleteOrderByTimeOut. An order time in any other format throws there and is skipped.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String locationTime;
	private float accuracy;
	private float orientation;
	
	/**
	 * False while a received order is waiting for the driver to reach the pickup point.
	 * checkArrivedStartAddress sets it true once the distance is 50 m or less, after which no more
	 * routes are requested for that order.
	 */
	private boolean hasArriverAddress = true;
	
	private RoutePlanSearch mSearch;	//路径规划搜索接口
	private DrivingRoutePlanOption drivingRoutePlanOption;
	
	/**
	 * Ten pre-inflated car_order views, one per pager position. The pager adapter and
	 * updateOrderView index this list with the same index as allOrders.
	 */
	private ArrayList<View> orderViewList = new ArrayList<View>();

	private MyAlertDialog openOrderMenuDialog;
	private MyAlertDialog openNaviAppDialog;

	/**
	 * Id of the voice order to play as soon as its audio download finishes; 0 means none.
	 * playOrder sets it when the data is missing, and a successful play, a request or a failed
	 * download clears it.
	 */
	private long playOrderIdAfterDownload;	
	/**
	 * Cache of rendered car-marker icons keyed by driver name, so drivers with the same name share
	 * one BitmapDescriptor.
	 */
	private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_car = new HashMap<String, BitmapDescriptor>();

	/**
	 * Time in milliseconds of the last nearby-driver query. The query repeats only after the
	 * service's GPS interval has passed.
	 */
	private long lastGetNearbyDriverTime = 0;
	private CarDataBaseManager dataBaseManager;
	/**
	 * Throttle for getDriverInfoAndUnFinishOrder. The timer calls it every second, but it issues
	 * requests at most once every five seconds.
	 */
	private long lastGetDriverInfoAndUnFinishorderTime = 0;
	
	/**
	 * Set in the getDriverInfo success callback and cleared by onOffline, so driver info is
	 * fetched once per online session.
	 */
	private boolean hasGetDriverInfoSuccessfull = false;
	private MyViewPager ViewPager_carOrder;
	private OrderPagerAdapter orderPagerAdapter;
	private MyOnAttachStateChangeListener myOnAttachStateChangeListener;
	private boolean isMapExpended = false;	
	private TextView TextView_SwitchGroup;
	/**
	 * Id of an order received or resumed while in all-orders mode. When that order finishes,
	 * handleFinishOrderResult goes back to the all-orders list.
	 */
	private long needShowAllOrdersAfterFinishOrderId;

	/**
	 * Time in milliseconds of the last accepted orientation update, used to throttle
	 * setOrientation to one update per 300 ms.
	 */
	private long lastSetOrientationTime;
	private Timer timer;
	/**
	 * Updated on every map touch. updateMyLocation re-centres on the driver only after
	 * AutoToMyPositionTime seconds have passed without a touch.
	 */
	public long lastTouchMapTime;
	private MainView mainView;
	/**
	 * Countdown state for rotating to the next order: -1 means idle, a positive value is the
	 * seconds left, and 0 means the countdown has expired. Its default is 0, so incomeOrder's test
	 * (value <= 0) lets the first order become current before any countdown runs.
	 */
	private int switchCurrentOrderCountDownTime;
	/**
	 * Number of orders not yet marked alreadyShowAsCurrentOrder, recomputed from scratch by
	 * updateNotAlreadyShowAsCurrentOrderCount. A non-zero value keeps the order panel visible in
	 * updateOrderView.
	 */
	private int notAlreadyShowAsCurrentOrderCount = 0;
	private AllOrdersListViewAdapter allOrdersListViewAdapter;

	/**
	 * 构造函数
	 * @param mainView
	 */
	public CarViewManager(MainView mainView) {
		// The views must exist before toCurrentOrder and updateOrderView run, because both touch
		// them directly.
		this.mainView = mainView;
		
		//初始化界面
		initView();

		//初始化数据库
		dataBaseManager = CarDataBaseManager.getInstance(mainView);
		
		// With car support on, toCurrentOrder moves showAllOrders from null to false before
		// updateOrderView unboxes it. The timer then starts the one-second polling loop.
		if(Config.SupportCar){
			try {
				//进入当前订单
				toCurrentOrder();

				//更新订单显示
				updateOrderView("init");

				//开启定时器
				startTimer();
			} catch (Exception e) {
				Log.i(TAG, "init" + e.getMessage());
			}
			
		}
	}	

	/**
	 * 加载数据库中等待中的订单，只处理一次
	 */
	private void handleWaitingOrder() {
		// Runs once per instance. Each waiting order found in the database is added unless an
		// order with the same id is already in allOrders, so an unfinished order resumed just
		// before is not added a second time.
		if(!hasHandleWaitingOrder){
			hasHandleWaitingOrder = true;
			for (Order order : dataBaseManager.getWaitingOrders()) {
				if(getOrder(order.getId()) == null){
					addOrder(order);
				}
			}
		}
	}
	
	/**
	 * 初始化司机界面
	 */
	public void initView(){
		// Inflates the car layout and caches its child views. It then applies device and version
		// specific visibility, builds the all-orders list and sets up the ten-page order pager.
		// The constructor calls it before anything else reads the fields.
		View_Car = mainView.getLayoutInflater().inflate(R.layout.car, null);

		TextView_driver_name = (TextView) View_Car.findViewById(R.id.TextView_driver_name);
		TextView_driver_unit = (TextView) View_Car.findViewById(R.id.TextView_driver_unit);
		TextView_todayReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_todayReceiveOrderNumber);
		TextView_monthReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_monthReceiveOrderNumber);
		TextView_finishOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_finishOrderNumber);

		Button_switchReceiveOrder = (TextView) View_Car.findViewById(R.id.Button_switchReceiveOrder);
		TextView_remainReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_remainReceiveOrderNumber);
		LinearLayout_order = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_order);
		LinearLayout_driver_top = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_driver_top);
		RelativeLayout_title = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_title);

		TextView_title = (TextView) View_Car.findViewById(R.id.TextView_title);
		LinearLayout_todayReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_todayReceiveOrderNumber);
		LinearLayout_monthReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_monthReceiveOrderNumber);
		LinearLayout_remainReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_remainReceiveOrderNumber);
		RelativeLayout_mapContent = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_mapContent);

		LinearLayout_RobbedOrderView = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_RobbedOrderView);
		
		ImageView_driver_head = (ImageView) View_Car.findViewById(R.id.ImageView_driver_head);
		LinearLayout_promoteAPP = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_promoteAPP);
		ImageView_myCarPos = (ImageView) View_Car.findViewById(R.id.ImageView_myCarPos);
		LinearLayout_HistoryOrderView = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_HistoryOrderView);
		
		ImageView_expandMap = (ImageView) View_Car.findViewById(R.id.ImageView_expandMap);

		LinearLayout_aboveMap = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_aboveMap);
		
		RelativeLayout_allOrder = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_allOrder);
		ImageView_allOrder = (ImageView) View_Car.findViewById(R.id.ImageView_allOrder);
		TextView_allOrderSize = (TextView) View_Car.findViewById(R.id.TextView_allOrderSize);

		ImageView_back = (ImageView) View_Car.findViewById(R.id.ImageView_back);
		LinearLayout_title_left = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_title_left);
	
		// The back arrow in the title bar is shown in all-orders mode and returns to single-order
		// pager mode.
		ImageView_back.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				toCurrentOrder();
			}
		});

		// Created before the all-orders list below registers it, so that it can select the current
		// order's row whenever the list is attached.
		myOnAttachStateChangeListener = new MyOnAttachStateChangeListener();

		ImageView_expandMap.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				switchExpendUpMap();
			}
		});
		

		// On small screens, in the simple driver mode, or on one particular device model, the map,
		// title, robbed-order entry, head image, unit name, promotion strip and locate button are
		// removed.
		if(AndroidUtil.isSmallScreen(mainView) || Config.isSimplePTTCarDriver() || Build.MODEL.equals("B5-Pro")){
			RelativeLayout_title.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_mapContent, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_expandMap, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_RobbedOrderView, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_driver_head, View.GONE);
			AndroidUtil.setViewVisibility(TextView_driver_unit, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_myCarPos, View.GONE);
		}

		// The daily and monthly counters are dropped only for small screens and the simple mode,
		// not for the device model matched in the block above.
		if(AndroidUtil.isSmallScreen(mainView) || Config.isSimplePTTCarDriver()){
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.GONE);
			LinearLayout_monthReceiveOrderNumber.setVisibility(View.GONE);
		}

		if(Config.IsVersionType(Config.VERSION_PTTCar_TianTian)){
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
		}
		
		// For this version type, the daily count is shown instead of the remaining count, and the
		// title bar is shrunk to 30 dp with its left group hidden.
		if(Config.IsVersionType(Config.Version_puxing_g25)){
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.VISIBLE);
			LinearLayout_remainReceiveOrderNumber.setVisibility(View.GONE);
			TextView_title.setTextSize(16);
			AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, mainView.getResources().getDimensionPixelOffset(R.dimen.dp30));
			LinearLayout_title_left.setVisibility(View.GONE);
		}
		
		// Another device model string: it keeps the daily count and hides the map and its related
		// controls, much like the small-screen case.
		if(Build.MODEL.equals("T200")){
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.VISIBLE);
			LinearLayout_remainReceiveOrderNumber.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(ImageView_expandMap, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_RobbedOrderView, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_mapContent, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_myCarPos, View.GONE);
		}
			
		Button_switchReceiveOrder.setText(mainView.getString(R.string.ReceivingOrder));
		
		// The list lives in a separate layout and is not in the view tree until toAllOrder adds
		// it. For that reason, selection is reapplied from onViewAttachedToWindow.
		allOrderView = mainView.getLayoutInflater().inflate(R.layout.car_all_order, null);
		ListView_allOrders = (ListView) allOrderView.findViewById(R.id.ListView_allOrders);
		ListView_allOrders.setOnItemClickListener(new AllOrdersListViewItemClickListener());
		ListView_allOrders.setOnItemSelectedListener(new AllOrdersListViewItemSelectedListener());
		ListView_allOrders.setOnItemLongClickListener(new AllOrdersListViewItemLongClickListener());
		ListView_allOrders.setFocusable(true);
		ListView_allOrders.setFocusableInTouchMode(true);
		ListView_allOrders.setOnTouchListener(new AllOrdersListViewTouchListener());		
		ListView_allOrders.addOnAttachStateChangeListener(myOnAttachStateChangeListener);		
		allOrdersListViewAdapter = new AllOrdersListViewAdapter();
		ListView_allOrders.setAdapter(allOrdersListViewAdapter);
		
		TextView_SwitchGroup = (TextView) View_Car.findViewById(R.id.TextView_SwitchGroup);

        // The pager is given auto height and cannot be swiped. Its pages change only through
        // setCurrentItem, which setCurrentOrder calls.
        ViewPager_carOrder = (MyViewPager) View_Car.findViewById(R.id.ViewPager_carOrder);

        ViewPager_carOrder.setAutoHeight(true);
        ViewPager_carOrder.setFocusable(false);
        ViewPager_carOrder.setCanScroll(false);
        
		// The pager never creates views. It borrows these ten, so each order shown on the pager
		// needs a view at the same index.
		orderViewList.clear();
        for(int i = 0; i < 10; i++)
		{
			orderViewList.add(mainView.getLayoutInflater().inflate(R.layout.car_order, null));
		}
		
        orderPagerAdapter = new OrderPagerAdapter();
        ViewPager_carOrder.setAdapter(orderPagerAdapter);
 		orderPagerAdapter.notifyDataSetChanged();
        
		MyOrderPageChangeListener listener = new MyOrderPageChangeListener();
		ViewPager_carOrder.addOnPageChangeListener(listener);
	}
	
	/**
	 * 订单翻页监听器
	 */
	class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Resizes the pager to the selected page and makes the order at that index current, so a
		 * page change and an explicit selection lead to the same state.
		 */
		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected:" + position);
			try{				
				ViewPager_carOrder.resetHeight(position);
				
				Order order = allOrders.get(position);
				setCurrentOrder(order);
			}catch(Exception ex){
				Log.i(TAG, "onPageSelected:" + ex.getMessage());
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	/**
	 * Does nothing when there is no current order or the order has no phone number yet.
	 */
	public void callCurrentOrder() {
		if(currentOrder != null && currentOrder.getTel() != null){
			AndroidUtil.callPhone(mainView, currentOrder.getTel());
		}
	}
	
	/**
	 * View观察者
	 */
	class MyOnAttachStateChangeListener implements View.OnAttachStateChangeListener{

		@Override
		public void onViewAttachedToWindow(View v) {
			Log.i(TAG, "onViewAttachedToWindow:"+v);
			// Only the all-orders list is handled. Once attached, the list scrolls to and selects
			// the current order's row, as the pager would show it.
			if(v == CarViewManager.this.ListView_allOrders && CarViewManager.this.currentOrder != null){
				int index = getIndexForAllOrder(currentOrder);   
                setAllOrdersListViewSelection(index);
			}
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			Log.i(TAG, "onViewDetachedFromWindow:"+v);
		}
	}

	/**
	 * 订单ViewPager的Adapter
	 */
	public class OrderPagerAdapter extends PagerAdapter {
		/**
		 * Page count follows allOrders. The page views are taken from orderViewList by position,
		 * so adding a page only means adding to allOrders and notifying.
		 */
		@Override
	    public int getCount() {
	        return allOrders.size();  
	    }  
		
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
			View noteView = orderViewList.get(position);
			Log.i(TAG, "OrderPagerAdapter:noteView:"+noteView);
			ViewPager_carOrder.setViewForPosition(noteView, position);
	        container.addView(noteView);  
	        Log.i(TAG, "OrderPagerAdapter:instantiateItem:" + position);
	          
	        return noteView;  
	    }  
	          
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) {  
	        container.removeView(orderViewList.get(position));  
	        Log.i(TAG, "OrderPagerAdapter:destroyItem:" + position);
	    }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager that every page may have changed. notifyDataSetChanged
			// then removes and re-adds the pages, which keeps pages in step after an order is
			// removed from the middle of the list.
			return POSITION_NONE;//取消复用
		}

	}
	
	/**
	 * 呼叫乘客
	 */
	class PassengerPhoneClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag is the order's phone number, set in setOrderViewData; it is null when the
			// order has no number, and then a tap does nothing.
			String tel = (String) v.getTag();

			Log.i(TAG, "PassengerPhoneClickListener:tel："+tel);
			if(tel != null){
				//简洁模式，只播报电话号码，不呼叫乘客
				if(Config.isSimplePTTCarDriver()){
					voiceBroadcast("号码："+tel, false);
				}else{
					AndroidUtil.callPhone(mainView, tel);
				}
			}			
		}
	}
		
	
	/**
	 * 获取View
	 */
	public View getView() {
		return View_Car;
	}
	
	/**
	 * 上线事件回调
	 */
	public void onOnline() {
		// Stale waiting orders are deleted from the database first, so the waiting ids sent to the
		// server and the waiting orders loaded later do not include them. After that, the
		// finished-order count is refreshed.
		try{
			deleteOrderByTimeOut();
			
			getDriverInfoAndUnFinishOrder();
			
			updateFinishOrderNumber();
		}catch(Exception ex){
			Log.i(TAG, "onOnline"+ex.getMessage());
		}
	}

	/**
	 * 到时间获取司机信息和未完成的订单信息
	 */
	private void getDriverInfoAndUnFinishOrder() {
		// Throttled to once every five seconds. For example, timer ticks at 1 s, 2 s and 3 s after
		// a call do nothing, and the tick at 6 s issues the requests again.
		if(System.currentTimeMillis() - lastGetDriverInfoAndUnFinishorderTime > 5 * 1000){
			lastGetDriverInfoAndUnFinishorderTime = System.currentTimeMillis();

			Log.i(TAG, "getDriverInfoAndUnFinishOrder:hasGetDriverInfoSuccessfull:"+hasGetDriverInfoSuccessfull);
			// The waiting order ids are read from the database before the request, as a
			// comma-separated string.
			if(!hasGetDriverInfoSuccessfull){
				//获取服务端待接乘客ID
				String waitingOrderIds = getWaitingOrderIds();
				AppAction.getInstance(mainView).getDriverInfo(mainView.getAccount(), waitingOrderIds, new ActionCallbackListener<Driver>(){
		
					@Override
					public void onSuccess(Driver driver) {
						// A request can still be in flight when the next throttled attempt sends
						// another one, so the flag is checked again here and only the first answer
						// is applied.
						if(!hasGetDriverInfoSuccessfull){
							hasGetDriverInfoSuccessfull = true;
							if(driver != null){
								TextView_driver_name.setText(driver.getName());
								TextView_driver_unit.setText(driver.getService_unit());
								todayReceiveOrderNumber = driver.getTodayOrderCount();
								monthReceiveOrderNumber = driver.getMonthOrderCount();
								remainReceiveOrderNumber = driver.getReceiveNumber();
								
								updateDriverInfoView();
								
								// The server returns some of the ids that were sent. cancelOrder
								// with null info skips the voice and marker steps and removes the
								// order from memory, and then the database row is deleted as well.
								if(driver.getOrderIds() != null){
									//删除服务端已抢订单本地数据
									for (long id : driver.getOrderIds()) {
										cancelOrder(id, null, null);
										dataBaseManager.deleteOrder(id);
									}
								}
								
								//缓存司机电话
								AndroidUtil.saveSharedPreferences(mainView, Constant.DriverTel, driver.getTel());
							}						
						}
					}
					
					@Override
					public void onFailure(String error) {
					}
				});
			}
			
			Log.i(TAG, "getDriverInfoAndUnFinishOrder:hasGetUnFinishedOrder:"+hasGetUnFinishedOrder);
			// The unfinished order arrives as raw bytes in data.second and is decoded by
			// parseOrder; the header map in data.first is not read here.
			if(!hasGetUnFinishedOrder){
				AppAction.getInstance(mainView).getUnFinishedOrder(mainView.getService().getId(), new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>(){
					
					@Override
					public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
						Log.i(TAG, "getUnFinishedOrder:first:"+data.first);
						Log.i(TAG, "getUnFinishedOrder:second:"+(data.second == null ? "null" : data.second.length));

						if(!hasGetUnFinishedOrder){
							hasGetUnFinishedOrder = true;

							//获取订单信息
							Order order = parseOrder(data.second);
							Log.i(TAG, "getDriverInfoAndUnFinishOrder:order:"+order);
							if(order != null){										
								// An order already in allOrders is not resumed again.
								// handleWaitingOrder runs after this check either way, so waiting
								// orders load after any resumed order.
								if(getOrder(order.getId()) == null){
									//通知未完成订单
									notifyUnfinishedOrder(order);
								}
							}
							
							handleWaitingOrder();
						}
					}
					
					@Override
					public void onFailure(String error) {
					}
				});
			}
		}
	}

	/**
	 * Counts every database order stored for the account saved under "LastAccount". This method
	 * does not filter by status. When no account is stored, a null account is passed to the
	 * database query.
	 */
	public void updateFinishOrderNumber() {
		String lastAccount = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
		
		//获取数据库最近订单
		ArrayList<Order> drivers = dataBaseManager.getAllOrders(lastAccount);
		finishOrderNumber = drivers.size();

		TextView_finishOrderNumber.setText(""+finishOrderNumber);
	}

	/**
	 * 获取等待响应和等待完成订单
	 * @return
	 */
	private String getWaitingOrderIds() {
		//获取数据库等待响应和等待完成订单
		ArrayList<Order> orders = dataBaseManager.getWaitingOrders();
		StringBuffer stringBuffer = new StringBuffer("");
		for (int i = 0; i < orders.size(); i++) {
			if(i > 0){
				stringBuffer.append(",");
			}
			stringBuffer.append(orders.get(i).getId());
		}
		
		return stringBuffer.toString();
	}

	/**
	 * 从字节数组解析订单
	 * @param orderData
	 * @return
	 */
    public Order parseOrder(byte[] orderData) {
        // Layout: one command byte at offset 0, an 8-byte id at offset 1, a 2-byte mile at offset
        // 9 and a 2-byte fee at offset 11. After them come time, src, des, url and tel as strings
        // starting at offset 13. Input of null or shorter than 32 bytes gives null.
        if(orderData == null){
        	return null;
        }
        if(orderData.length < 32){
        	return null;
        }
    	// The command byte is widened to short. Voice orders (type 2) are those whose command byte
    	// is 114 or 117, and messaging is supported for 112 or 114.
    	short type = orderData[0];
    	int orderType = (114 == type || 117 == type) ? 2 : 1;
    	int supportMsg = (114 == type || 112 == type) ? 1 : 0;
    	long id = ByteUtil.bytes2Long(orderData, COMMAND_LENGTH);
    	short mile = ByteUtil.bytes2Short(orderData, COMMAND_LENGTH + 8);
    	short fee = ByteUtil.bytes2Short(orderData, COMMAND_LENGTH + 10);
    	String time = ByteUtil.getStringData(orderData, orderData.length, COMMAND_LENGTH + 12);
    	
    	// Each string's start is the previous start plus its encoded byte length plus one
    	// separator byte; a null string advances by one byte. For example, a 19-byte time puts src
    	// at 13 + 20 = 33.
    	int srcIndex = 0;
    	if(time == null){
    		srcIndex = COMMAND_LENGTH + 12 + 1;
    	}else{
    		srcIndex = COMMAND_LENGTH + 12 + (time.getBytes().length + 1);
    	}
    	String src = ByteUtil.getStringData(orderData, orderData.length, srcIndex);
    	
    	int desIndex = 0;
    	if(src == null){
    		desIndex = srcIndex + 1;
    	}else{
    		desIndex = srcIndex + (src.getBytes().length + 1);
    	}
    	String des = ByteUtil.getStringData(orderData, orderData.length, desIndex);
    	
    	int urlIndex = 0;
    	if(des == null){
    		urlIndex = desIndex + 1;
    	}else{
    		urlIndex = desIndex + (des.getBytes().length + 1);
    	}
    	String url = ByteUtil.getStringData(orderData, orderData.length, urlIndex);
    	
    	int telIndex = 0;
    	if(url == null){
    		telIndex = urlIndex + 1;
    	}else{
    		telIndex = urlIndex + (url.getBytes().length + 1);
    	}
    	String tel = ByteUtil.getStringData(orderData, orderData.length, telIndex);
		
		Order order = new Order();
		order.setDes(des);
		order.setFee(fee);
		order.setId(id);
		order.setMile(mile);
		order.setSrc(src);
		order.setSupportMsg(supportMsg);
		order.setTel(tel);
		order.setTime(time);
		order.setType(orderType);
		order.setUrl(url);
		return order;
	}
	
	/**
	 * 更新司机信息显示
	 */
	protected void updateDriverInfoView() {	
		// Writes the three counters to the screen and colours the remaining count red when it is
		// at or below the stored warning threshold. For example, with a threshold of 3, a
		// remaining count of 3 turns red and 4 stays black.
		Log.i(TAG, "updateDriverInfoView");

		TextView_todayReceiveOrderNumber.setText(""+todayReceiveOrderNumber);
		TextView_monthReceiveOrderNumber.setText(""+monthReceiveOrderNumber);
		TextView_remainReceiveOrderNumber.setText(""+remainReceiveOrderNumber);
		
		//提醒接单数量
		int WarnReceiveOrderNumber = AndroidUtil.loadSharedPreferences(mainView, Constant.WarnReceiveOrderNumber, Constant.getDefaultWarnReceiveOrderNumber());
		//剩余接单数量小于报警数量，显示红色
		if(remainReceiveOrderNumber <= WarnReceiveOrderNumber){
			TextView_remainReceiveOrderNumber.setTextColor(mainView.getResources().getColor(R.color.text_danger));
		}else{
			TextView_remainReceiveOrderNumber.setTextColor(mainView.getResources().getColor(R.color.black));
		}
	}

	/**
	 * 切换接单状态
	 */
	public void switchReceiveOrder(){
		// Speech is stopped first. While an order is received, switching off is refused with a
		// spoken notice. Switching back on replays the current order if it is waiting and not yet
		// played.
		try{
			mainView.getService().ttsStop("switchReceiveOrder", true);
			
			//当前正在接单
			if(isRecevingOrder){
				//存在已接订单
				if(getReceivedOrder() != null){
					voiceBroadcast(mainView.getString(R.string.HasUnfinishedOrder), true);
					return;
				}
				
				Log.i(TAG, "switchReceiveOrder:false");

				//设置不在接单
				isRecevingOrder = false;
				
				//更新停止接单按钮显示
				Button_switchReceiveOrder.setText(mainView.getString(R.string.StartReceiveOrder));
				
				//播报停止接单
				voiceBroadcast(mainView.getString(R.string.StopReceiveOrder), true);
			}else{
				Log.i(TAG, "switchReceiveOrder:true");

				//开始接单
				isRecevingOrder = true;
				
				//更新开始接单按钮显示
				Button_switchReceiveOrder.setText(mainView.getString(R.string.ReceivingOrder));
				
				//播报开始接单
				voiceBroadcast(mainView.getString(R.string.StartReceiveOrder), true);
				
				//播放当前订单
				if(currentOrder != null && currentOrder.getStatus() == 0 && !currentOrder.isAlreadyPlayed()){
					playOrder(currentOrder, "switchReceiveOrder");
				}
			}
			
			//进入当前订单
			toCurrentOrder();

			//更新订单界面
			updateOrderView("switchReceiveOrder");
		}catch(Exception ex){
			Log.i(TAG, "switchReceiveOrder"+ex.getMessage());
		}
	}

	/**
	 * 新订单到来
	 * @param id
	 */
	public void incomeOrder(long id) {
		// Handles a new order notified by id from the engine. The order is built from the engine's
		// note, stored in the database, then added in memory. It becomes current only when nothing
		// is playing and no order is received. Optionally, the app is then brought to the front on
		// page 4.
		try{
			Log.i(TAG, "incomeOrder:id:"+id);
	
			//如果存在已接订单则返回
			if(getReceivedOrder() != null){
				return;
			}
	
			if(getOrder(id) != null){
				return;
			}
	
			Log.i(TAG, "incomeOrder:1");
			
			//判断订单是否达到最大数量，是，则删除未播放的旧订单
			int MaxOrderCount = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderCount, Constant.getDefaultMaxOrderCount());
			// At the limit, the first waiting (status 0) order that is not current is evicted. For
			// example, with a maximum of 5 and five orders held, one is removed before the new
			// order is added, giving five again.
			if(allOrders.size() >= MaxOrderCount){
				Order order = getFirstRemoveOrder();
				removeOrder(order.getId(), null);
			}
	
			Log.i(TAG, "incomeOrder:2");
			
			//获取订单
			Order order = getNewOrder(id);
			
			Log.i(TAG, "incomeOrder:3");
			
			//更新数据库
			addOrderToDataBase(order);
			
			Log.i(TAG, "incomeOrder:4");
			
			//添加订单
			addOrder(order);
	
			//是否在全部订单模式
			if(showAllOrders){
				if(!isPlaying() && getReceivedOrder() == null){
					Log.i(TAG, "incomeOrder:5");
					
					//设置当前订单
					setCurrentOrder(order);
				}
			}else{
				if(!isPlaying() && getReceivedOrder() == null && switchCurrentOrderCountDownTime <= 0){
					Log.i(TAG, "incomeOrder:5");
					
					//设置当前订单
					setCurrentOrder(order);
				}
			}
			
			boolean toFrontWhenIncomeOrder = AndroidUtil.loadSharedPreferences(mainView, Constant.ToFrontWhenIncomeOrder, Constant.getDefaultToFrontWhenIncomeOrder());
			if(isRecevingOrder && toFrontWhenIncomeOrder){
				AndroidUtil.startMainActivity(mainView.getApplicationContext(), mainView.getPackageName());
				mainView.getMainViewManager().setCurrentPage(4);
			}
		}catch(Exception ex){
			Log.i(TAG, "incomeOrder"+ex.getMessage());
		}
	}

	/**
	 * 获取新订单
	 * @param id
	 * @return
	 */
	private Order getNewOrder(long id){
		// Looks up the engine note by id and copies its fields into a new Order. A note type of 1
		// stays a text order and any other value becomes a voice order (2). The income time is
		// stamped locally, and requestOrder's delay is measured from it. Returns null when no note
		// has this id.
		int index = getOrderPocIndex(id);
		if(index >= 0){
			Order order = new Order();
			int type = mainView.getService().getPocEngine().GetNoteType(index);
			String imcomeTime = mainView.getService().getPocEngine().GetNoteDatetime(index);
			String src = mainView.getService().getPocEngine().GetNoteSrc(index);
			String des = mainView.getService().getPocEngine().GetNoteDes(index);
			String tel = mainView.getService().getPocEngine().GetNoteTel(index);
			String url = mainView.getService().getPocEngine().GetNoteUrl(index);
			byte[] data = mainView.getService().getPocEngine().GetNoteData(index);
			int supportMsg = mainView.getService().getPocEngine().GetNoteSupportMsg(index);
			
			Log.i(TAG, "getNewOrder:id:"+id);
			Log.i(TAG, "getNewOrder:type:"+type);
			Log.i(TAG, "getNewOrder:time:"+imcomeTime);
			Log.i(TAG, "getNewOrder:src:"+src);
			Log.i(TAG, "getNewOrder:url:"+url);
			Log.i(TAG, "getNewOrder:des:"+des);
			Log.i(TAG, "getNewOrder:tel:"+tel);
			Log.i(TAG, "getNewOrder:supportMsg:"+supportMsg);
			Log.i(TAG, "getNewOrder:data:"+(data == null ? "null" : data.length));
				
			order.setId(id);
			order.setDes(des);
			order.setSrc(src);
			order.setUrl(url);
			order.setImcomeTime(System.currentTimeMillis());
			if(type == 1){
				order.setType(1);
			}else{
				order.setType(2);
			}
			order.setTime(imcomeTime);
			order.setTel(tel);
			order.setSupportMsg(supportMsg);
			return order;
		}
		else{
			return null;
		}
	}

	/**
	 * 添加新Order
	 * @param order
	 */
	public void addOrder(Order order) {
		// Appends the order and refreshes the pager. It becomes current when nothing is current or
		// when it is already received (status 1). A zero passenger latitude means the position is
		// unknown, so the passenger info is fetched. Voice orders without audio data start a
		// download.
		if(order != null){
			allOrders.add(order);
			
			updateNotAlreadyShowAsCurrentOrderCount();
			
			//更新订单显示
			Log.i(TAG, "addOrder：updateOrderView");
			updateOrderView("addOrder", true);
			
			Log.i(TAG, "addOrder：currentOrder："+currentOrder);
			if(currentOrder == null || order.getStatus() == 1){
				Log.i(TAG, "addOrder：setCurrentOrder");
				setCurrentOrder(order);
			}
			
			//获取乘客信息
			Log.i(TAG, "addOrder：Passenger Lat："+order.getPassenger().getLat());
			if(order.getPassenger().getLat() == 0){
				Log.i(TAG, "addOrder：getPassengerInfo");
				getPassengerInfo(order);
			}
			
			//下载订单声音
			if(order.getType() == 2 && order.getData() == null){
				Log.i(TAG, "addOrder：getOrderVoice");
				getOrderVoice(order);
			}
		}
	}

	/**
	 * 获取乘客信息
	 * @param order
	 */
	public void getPassengerInfo(Order order) {
		// The callback looks the order up again by id, because it may have been removed while the
		// request was in flight. Latitude and longitude are applied in memory only for text
		// orders, although the database row always receives them. The passenger marker is drawn
		// only for the received order.
		if(order != null){
			final long id = order.getId();
			//从服务器获取乘客信息
            AppAction.getInstance(mainView).getPassengerInfo(order.getUrl(), order.getId(), new ActionCallbackListener<Passenger>(){
            
				@Override
				public void onSuccess(Passenger passenger) {
					Order order = getOrder(id);
					if(order != null){
						order.getPassenger().setCall_car_count(passenger.getCall_car_count());
						order.getPassenger().setComplain_count(passenger.getComplain_count());
						if(order.getType() == 1){
							order.getPassenger().setLat(passenger.getLat());
							order.getPassenger().setLng(passenger.getLng());
						}
									
						//更新数据库
						dataBaseManager.updateOrderPassengerInfo(id, passenger.getCall_car_count(), passenger.getComplain_count(), passenger.getLat(), passenger.getLng());
						
						updateOrderView("getPassengerInfo");
						
						if(order == getReceivedOrder()){
							showPassengerLocation();
						}
					}
				}

				@Override
				public void onFailure(String error) {
				}
			});
		}
	}

	/**
	 * 获取订单声音
	 * @param order
	 */
	private void getOrderVoice(Order order) {
		// downloadStatus 1 marks a request in flight, which stops duplicate requests from the
		// timer. Both callbacks reset it to 0, so a failure or an empty reply lets the timer's
		// current-order check try again on the next tick.
		try{
			//正在下载则返回
			if(order.getDownloadStatus() == 1){
				return;
			}
			
			final long id = order.getId();
			//设置下载状态
			order.setDownloadStatus(1);
			
			Log.i(TAG, "getOrderVoice:begin");
			//从服务器获取订单声音
			AppAction.getInstance(mainView).getOrderVoice(mainView.getService().getId(), order.getId(), order.getUrl(), getOrderAuth(order.getId()), new ActionCallbackListener<byte[]>(){
		
				@Override
				public void onSuccess(byte[] data) {
					
					Log.i(TAG, "getOrderVoice:onSuccess");
					Order order = getOrder(id);
					if(order != null){
						//标记下载完成
						order.setDownloadStatus(0);					
						
						if(data != null){
							if(data.length > 0){
								order.setData(data);

								//更新数据库
								dataBaseManager.updateOrderData(id, data);
								
								updateOrderView("getOrderVoice");

								//播放订单
								if(playOrderIdAfterDownload == order.getId()){
									if(!isPlaying()){
										playOrder(order, "getOrderVoice");
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onFailure(String error) {
					Log.i(TAG, "getOrderVoice:onFailure");
					Order order = getOrder(id);
					if(order != null){
						order.setDownloadStatus(0);

						// A failed download clears the pending auto-play so a later download does
						// not start playback unexpectedly.
						if(playOrderIdAfterDownload == order.getId()){
							playOrderIdAfterDownload = 0;
						}
					}
				}
			});
		}catch(Exception ex){
			Log.i(TAG, "getOrderVoice"+ex.getMessage());
		}
	}

	/**
	 * Refreshes content without telling the pager that pages were added or removed. Callers that
	 * change the size of allOrders use the two-argument form with true.
	 */
	private void updateOrderView(String where) {
		this.updateOrderView(where, false);
	}
	
	/**
	 * 更新订单显示
	 */
	private void updateOrderView(String where, boolean update) {
		try {
			Log.i(TAG, "updateOrderView:tag:"+  where);
			Log.i(TAG, "updateOrderView:ReceivedOrder:"+  getReceivedOrder());
			Log.i(TAG, "updateOrderView:notifyDataSetChanged:"+  update);
			
			//如果有订单，显示左侧全部订单
			if(allOrders.size() > 0 && isRecevingOrder){
				RelativeLayout_allOrder.setVisibility(View.VISIBLE);
				TextView_allOrderSize.setText(""+allOrders.size());
			}else{
				RelativeLayout_allOrder.setVisibility(View.GONE);
			}
			
			Log.i(TAG, "updateOrderView:allOrders.size:"+  allOrders.size());
			Log.i(TAG, "updateOrderView:notAlreadyShowAsCurrentOrderCount:"+  notAlreadyShowAsCurrentOrderCount);
			
			//有正在接单或待接单
			if((notAlreadyShowAsCurrentOrderCount > 0 || getReceivedOrder() != null || showAllOrders) && isRecevingOrder){
				//显示订单界面
				LinearLayout_order.setVisibility(View.VISIBLE);
				LinearLayout_driver_top.setVisibility(View.GONE);
				
				//如果是全部订单，则显示全部订单标题
				if(showAllOrders){
					RelativeLayout_title.setVisibility(View.VISIBLE);
					TextView_title.setText(mainView.getString(R.string.AllOrder)+"("+allOrders.size()+")");
				}else{
					RelativeLayout_title.setVisibility(View.GONE);
				}
			}else{
				//隐藏订单界面
				LinearLayout_order.setVisibility(View.GONE);
				LinearLayout_driver_top.setVisibility(View.VISIBLE);
				RelativeLayout_title.setVisibility(View.GONE);
			}
			
			// Page i is rebound to order i, and the order is stored as the page's tag.
			for(int i = 0 ; i < allOrders.size() ; i++)
			{
				Order order = allOrders.get(i);
				View noteView = orderViewList.get(i);
				if(order != null){
					setOrderViewData(noteView, order);
					noteView.setTag(order);
				}
			}
			
			allOrdersListViewAdapter.notifyDataSetChanged();
			
			updateSwitchReceiveOrderButtonVisibility();
			refreshNextFocusId();	

			Log.i(TAG, "updateOrderView:notifyDataSetChanged:" + update);
			if(update){
				orderPagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.i(TAG, ""+ e.getMessage());
		}
	}
	
	/**
	 * 获取订单在所有订单列表的Index，方便跳转翻页使用
	 * @param order
	 * @return
	 */
	private int getIndexForAllOrder(Order order){
		// Compares by identity. A missing or null order maps to 0, so callers cannot tell "first
		// order" apart from "not found".
		for(int i = 0; i < allOrders.size(); i++){
			if(order == allOrders.get(i)){
				Log.i(TAG, "getIndexForAllOrder:" + i);
				return i;
			}
		}
		Log.i(TAG, "getIndexForAllOrder:" + 0);
		return 0;
	}

	/**
	 * 设置当前Order
	 * @param order
	 */
	private void setCurrentOrder(Order order) {
		try{
			if(getReceivedOrder() == null || order == getReceivedOrder()){
				if(this.currentOrder != order){
					int index = getIndexForAllOrder(order);
					ViewPager_carOrder.setCurrentItem(index);
	                setAllOrdersListViewSelection(getIndexForAllOrder(order));
	                
					//当前订单正在播报，则停止
					if(this.currentOrder != null && isPlayingOrder(this.currentOrder.getId())){
						mainView.getService().ttsStop("setCurrentOrder", true);
					}
					
					if(this.currentOrder != null){
						Log.i(TAG, "setCurrentOrder:currentOrder:" + this.currentOrder.getId());

						// The previous order counts as seen only if its playback had started
						// (hasPlay is set by onVoicePlayStart). An order left before playing stays
						// eligible for getNextCurrentOrder.
						if(this.currentOrder.isHasPlay()){
							this.currentOrder.setAlreadyShowAsCurrentOrder(true);
							updateNotAlreadyShowAsCurrentOrderCount();
						}
					}
					
					if(order != null){
						Log.i(TAG, "setCurrentOrder:target:"+order.getId());
						Log.i(TAG, "setCurrentOrder:target:index:"+getIndexForAllOrder(order));
						
						// Resets the countdown to idle so checkSwitchCurrentOrder starts a fresh
						// countdown for the newly shown order.
						switchCurrentOrderCountDownTime = -1;
						
						// Auto-play needs a waiting, unplayed order, receiving switched on, the
						// order not already playing, and the service online.
						if(order.getStatus() == 0 && !order.isAlreadyPlayed() && isRecevingOrder && !isPlayingOrder(order.getId()) 
								&& mainView.getService().isOnLine()){
							playOrder(order, "setCurrentOrder");
						}
					}
					
					// In pager mode, focus moves to the new page's request button so that a D-pad
					// centre press acts on the visible order.
					if(!showAllOrders){
						int orderIndex = getOrderIndex(order.getId());
						if(orderIndex >= 0){
							AndroidUtil.requestFocusAfterLayout(orderViewList.get(orderIndex).findViewById(R.id.ImageView_order_request));
						}
					}
				}
				
				currentOrder = order;			
			}else{
				Log.i(TAG, "setCurrentOrder:has Received Order");
			}
		}catch(Exception ex){
			Log.i(TAG, ""+ex.getMessage());
		}
	}

	/**
	 * 设置订单视图
	 * @param noteView
	 * @param order
	 */
	public void setOrderViewData(View noteView, Order order) {
		try{
			Log.i(TAG, "setOrderViewData:"+order.getId());	
			
			Log.i(TAG, "setOrderViewData:1");	
			LinearLayout LinearLayout_order_src        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_src);
			LinearLayout LinearLayout_order_des        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_des);
			LinearLayout LinearLayout_order_tel        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_tel);
			LinearLayout LinearLayout_order_type       = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_type);
			RelativeLayout RelativeLayout_order_voice  = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_voice);
			
			RelativeLayout RelativeLayout_order_request  = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_request);
			RelativeLayout RelativeLayout_order_finish  = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_finish);
			
			TextView TextView_order_type                = (TextView) noteView.findViewById(R.id.TextView_order_type);
			
			TextView TextView_order_time                = (TextView) noteView.findViewById(R.id.TextView_order_time);
			MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) noteView.findViewById(R.id.TextView_order_src);
			MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) noteView.findViewById(R.id.TextView_order_des);
			TextView TextView_order_tel                 = (TextView) noteView.findViewById(R.id.TextView_order_tel);
			TextView TextView_order_voice_time          = (TextView) noteView.findViewById(R.id.TextView_order_voice_time);
			TextView TextView_order_voice_status        = (TextView) noteView.findViewById(R.id.TextView_order_voice_status);
			ImageView ImageView_order_request           = (ImageView) noteView.findViewById(R.id.ImageView_order_request);
			ImageView ImageView_order_request_small     = (ImageView) noteView.findViewById(R.id.ImageView_order_request_small);
			ImageView ImageView_order_finish            = (ImageView) noteView.findViewById(R.id.ImageView_order_finish);
			ImageView ImageView_order_finish_small      = (ImageView) noteView.findViewById(R.id.ImageView_order_finish_small);
			ImageView ImageView_order_voice             = (ImageView) noteView.findViewById(R.id.ImageView_order_voice);
			TextView TextView_order_request             = (TextView) noteView.findViewById(R.id.TextView_order_request);
			TextView TextView_order_request_small       = (TextView) noteView.findViewById(R.id.TextView_order_request_small);
			TextView TextView_order_finish              = (TextView) noteView.findViewById(R.id.TextView_order_finish);
			TextView TextView_order_finish_small        = (TextView) noteView.findViewById(R.id.TextView_order_finish_small);
			TextView TextView_order_countdown           = (TextView) noteView.findViewById(R.id.TextView_order_countdown);
			TextView TextView_order_countdown_small           = (TextView) noteView.findViewById(R.id.TextView_order_countdown_small);
			TextView TextView_order_passenger           = (TextView) noteView.findViewById(R.id.TextView_order_passenger);
			LinearLayout LinearLayout_order_passenger   = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_passenger);
			RelativeLayout RelativeLayout_order_speak   = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_speak);
			ImageView ImageView_order_speak             = (ImageView) noteView.findViewById(R.id.ImageView_order_speak);
			ImageView ImageView_order_next              = (ImageView) noteView.findViewById(R.id.ImageView_order_next);
			ImageView ImageView_order_pre               = (ImageView) noteView.findViewById(R.id.ImageView_order_pre);
			LinearLayout LinearLayout_order_time        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_time);
			RelativeLayout RelativeLayout_order_content = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_content);
			LinearLayout LinearLayout_order_left        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_left);
			
			RelativeLayout RelativeLayout_openNaviApp = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_openNaviApp);
			RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_finish_small);
			
			if(order.getType() == 1){
				LinearLayout_order_src.setVisibility(View.VISIBLE);
				LinearLayout_order_des.setVisibility(View.VISIBLE);
				RelativeLayout_order_voice.setVisibility(View.GONE);
				
				TextView_order_type.setText(mainView.getString(R.string.TextOrder));
				
				//如果src不同则重置
				if(!((TextView) TextView_order_src).getText().toString().equals(order.getSrc())){
					TextView_order_src.setText(order.getSrc());
					Log.i(TAG, "setOrderViewData:2");	

					//小型车机开启跑马灯
					if(AndroidUtil.isSmallScreen(mainView)){
						((TextView) TextView_order_src).setSingleLine(true);
						((TextView) TextView_order_src).setEllipsize(TextUtils.TruncateAt.MARQUEE);
						((TextView) TextView_order_src).setMarqueeRepeatLimit(-1);
						TextView_order_src.setIsFocused(true);
					}
				}

				//如果des不同则重置
				if(!((TextView) TextView_order_des).getText().toString().equals(order.getDes())){
					TextView_order_des.setText(order.getDes());
					Log.i(TAG, "setOrderViewData:3");	

					//小型车机开启跑马灯
					if(AndroidUtil.isSmallScreen(mainView)){
						((TextView) TextView_order_des).setSingleLine(true);
						((TextView) TextView_order_des).setEllipsize(TextUtils.TruncateAt.MARQUEE);
						((TextView) TextView_order_des).setMarqueeRepeatLimit(-1);
						TextView_order_des.setIsFocused(true);
					}
				}
				Log.i(TAG, "setOrderViewData:4");	

				
				// The navigation entry appears only on received (status 1) text orders and is
				// suppressed in simple mode and on small screens.
				if(RelativeLayout_openNaviApp != null && order.getStatus() == 1){
					if(Config.isSimplePTTCarDriver() || AndroidUtil.isSmallScreen(mainView)){
						RelativeLayout_openNaviApp.setVisibility(View.GONE);
					}else{
						RelativeLayout_openNaviApp.setVisibility(View.VISIBLE);
					}
				}else{
					RelativeLayout_openNaviApp.setVisibility(View.GONE);
				}
			}else{
				LinearLayout_order_src.setVisibility(View.GONE);
				LinearLayout_order_des.setVisibility(View.GONE);
				RelativeLayout_order_voice.setVisibility(View.VISIBLE);
				
				TextView_order_type.setText(mainView.getString(R.string.VoiceOrder));
				
				if(order.getData() != null && order.getData().length != 0){
					//正在播放且剩余时间大于0，则显示剩余播放时间
					int realTime = isPlayingOrder(order.getId()) && order.getPlayRemainTime() > 0 ? order.getPlayRemainTime() : CommonUtil.getVoiceSecond(order.getData().length);
					TextView_order_voice_time.setText(String.format(mainView.getString(R.string.Second), realTime));
					
					//未接单， 显示播放状态
					if(order.getStatus() == 0 || order.getStatus() == 6){
						TextView_order_voice_status.setVisibility(View.VISIBLE);
						
						if(isPlayingOrder(order.getId())){
							TextView_order_voice_status.setText("("+mainView.getString(R.string.Playing)+")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_danger));
						}else if(order.isAlreadyPlayed()){
							TextView_order_voice_status.setText("("+mainView.getString(R.string.Played)+")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_success));
						}else{
							TextView_order_voice_status.setText("("+mainView.getString(R.string.NotPlayed)+")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_black));
						}
					}else{
						if(isPlayingOrder(order.getId())){
							TextView_order_voice_status.setVisibility(View.VISIBLE);
							TextView_order_voice_status.setText("("+mainView.getString(R.string.Playing)+")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_danger));
						}else{
							TextView_order_voice_status.setVisibility(View.GONE);
						}
					}				
				}else{
					TextView_order_voice_time.setText(mainView.getString(R.string.NoData));
					TextView_order_voice_status.setVisibility(View.GONE);
				}	

				
				if(RelativeLayout_openNaviApp != null){
					RelativeLayout_openNaviApp.setVisibility(View.GONE);
				}
			}
			Log.i(TAG, "setOrderViewData:5");	

			
			// The phone row appears once the order has a number, such as the one returned by a
			// successful request.
			if(order.getTel() != null){
				LinearLayout_order_tel.setVisibility(View.VISIBLE);
				TextView_order_tel.setText(order.getTel());
				//接单状态
				TextView_order_tel.setTextColor(mainView.getResources().getColor(R.color.text_success));
			}else{
				LinearLayout_order_tel.setVisibility(View.GONE);
			}
			
			//小型车机
			if(AndroidUtil.isSmallScreen(mainView)){
				setImageResource(ImageView_order_request, AndroidUtil.getDrawableResourceId("selector_success"));
				setImageResource(ImageView_order_finish, AndroidUtil.getDrawableResourceId("selector_danger"));
				AndroidUtil.updateViewSize(ImageView_order_request, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp40));
				AndroidUtil.updateViewSize(ImageView_order_finish, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp40));
			}else{
				setImageResource(ImageView_order_request, AndroidUtil.getDrawableResourceId("selector_oval_success"));
				setImageResource(ImageView_order_request_small, AndroidUtil.getDrawableResourceId("selector_oval_success"));
			}
			Log.i(TAG, "setOrderViewData:6");	

			
			// While another order is received, the request button becomes INVISIBLE rather than
			// GONE, so the row keeps its layout.
			if(order.getStatus() == 0 || order.getStatus() == 6){
				if(getReceivedOrder() == null){
					RelativeLayout_order_request.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_order_request.setVisibility(View.INVISIBLE);
				}
				RelativeLayout_order_finish.setVisibility(View.GONE);
				RelativeLayout_order_speak.setVisibility(View.GONE);
			}else{
				RelativeLayout_order_request.setVisibility(View.GONE);
				RelativeLayout_order_finish.setVisibility(View.VISIBLE);
				
				if(order.getSupportMsg() == 1){
					RelativeLayout_order_speak.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_order_speak.setVisibility(View.GONE);
				}
			}
			Log.i(TAG, "setOrderViewData:7");	

			
			// Button label: status 6 shows requesting, an order with a phone number shows call,
			// and any other order shows request.
			if(order.getStatus() == 6){
				TextView_order_request.setText(mainView.getString(R.string.RequestingOrder));
				TextView_order_request_small.setText(mainView.getString(R.string.RequestingOrder));
			}else{
				if(order.getTel() != null){
					TextView_order_request.setText(mainView.getString(R.string.Call));
					TextView_order_request_small.setText(mainView.getString(R.string.Call));
				}else{
					TextView_order_request.setText(mainView.getString(R.string.RequestOrder));
					TextView_order_request_small.setText(mainView.getString(R.string.RequestOrder));
				}
			}

			
			// The type row is hidden by default. For one version type it is shown on received
			// orders in place of the finish button, labelled as an APP or a phone order from
			// supportMsg.
			AndroidUtil.setViewVisibility(LinearLayout_order_type, View.GONE);
			//显示订单类型
			if(Config.IsVersionType(Config.Version_puxing_g25)){
				if(order.getStatus() == 1){
					AndroidUtil.setViewVisibility(LinearLayout_order_type, View.VISIBLE);
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish, View.GONE);
					
					if(order.supportMsg()){
						TextView_order_type.setText("APP订单");
					}else{
						TextView_order_type.setText("电话订单");
					}
				}
			}else if(Build.MODEL.equals("T200")){
				AndroidUtil.setViewVisibility(RelativeLayout_order_finish, View.GONE);
					
				if(order.getStatus() == 1){
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish_small, View.VISIBLE);
				}else{
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish_small, View.GONE);
				}
			}
			Log.i(TAG, "setOrderViewData:8");	

			Log.i(TAG, "setOrderViewData:switchCurrentOrderCountDownTime:"+switchCurrentOrderCountDownTime);
			Log.i(TAG, "setOrderViewData:NextCurrentOrder:"+getNextCurrentOrder());
			// The countdown is drawn only on the current order while it is counting. On small
			// screens it is also appended to the request label, for example "RequestOrder(3)". The
			// label was reset earlier in this call, so the suffix is not added twice.
			if(order == getCurrentOrder() && switchCurrentOrderCountDownTime > 0){
				TextView_order_countdown.setText(""+switchCurrentOrderCountDownTime);	
				TextView_order_countdown_small.setText(""+switchCurrentOrderCountDownTime);	

				//小型车机在抢单按钮上显示倒计时
				if(TextView_order_request.getText().toString().equals(mainView.getString(R.string.RequestOrder)))
				{
					if(AndroidUtil.isSmallScreen(mainView)){
						TextView_order_request.setText(mainView.getString(R.string.RequestOrder)+"("+switchCurrentOrderCountDownTime+")");
					}					
				}							
			}else{
				TextView_order_countdown.setText("");
				TextView_order_countdown_small.setText("");
			}
			
			// Status 7 is set by finishOrder while its server call is pending, and the button then
			// reads finishing.
			if(order.getStatus() == 7){
				TextView_order_finish.setText(mainView.getString(R.string.FinishingOrder));
				TextView_order_finish_small.setText(mainView.getString(R.string.FinishingOrder));
			}else{
				TextView_order_finish.setText(mainView.getString(R.string.Finish));	
				TextView_order_finish_small.setText(mainView.getString(R.string.Finish));	
			}
			
			if(order.getPassenger().getCall_car_count() >= 0){
				LinearLayout_order_passenger.setVisibility(View.VISIBLE);
				TextView_order_passenger.setText(Html.fromHtml("打车<font color='#a94442'>"+order.getPassenger().getCall_car_count()+"</font>次，被投诉<font color='#a94442'>"+
				  order.getPassenger().getComplain_count()+"</font>次"));
			}else{
				LinearLayout_order_passenger.setVisibility(View.GONE);
			}
			
			ImageView_order_next.setVisibility(View.INVISIBLE);
			ImageView_order_pre.setVisibility(View.INVISIBLE);
			
			if(allOrders.size() > 1 && getReceivedOrder() == null){
				getNextOrder(order);
				getPreOrder(order);
			}			
			Log.i(TAG, "setOrderViewData:9");	
			
			// The tags let the click handlers (requestOrder, finishOrder, playOrder and the phone
			// listener) recover the order from the view that was tapped.
			ImageView_order_speak.setOnTouchListener(speakTouchListener);
			ImageView_order_speak.setOnKeyListener(speakKeyListener);
			
			TextView_order_time.setText(order.getTime());
			LinearLayout_order_tel.setOnClickListener(passengerPhoneClickListener);
			Log.i(TAG, "setOrderViewData:10");	

			LinearLayout_order_tel.setTag(order.getTel());
			setImageViewTag(ImageView_order_request, order);
			setImageViewTag(ImageView_order_request_small, order);
			setImageViewTag(ImageView_order_finish, order);
			setImageViewTag(ImageView_order_finish_small, order);
			setImageViewTag(ImageView_order_voice, order);
			RelativeLayout_order_voice.setTag(order);
			ImageView_order_speak.setTag(order);
			
			// Compact layout for small screens. The passenger stats, countdown and speak button
			// are hidden, and fixed sizes and margins are applied. The voice-order margins differ
			// from the text-order ones.
			if(AndroidUtil.isSmallScreen(mainView)){
				LinearLayout_order_passenger.setVisibility(View.GONE);
				TextView_order_countdown.setVisibility(View.GONE);
				ImageView_order_speak.setVisibility(View.GONE);
				Log.i(TAG, "setOrderViewData:11");	

				if(order.getType() == 2){
					AndroidUtil.setViewMargin(RelativeLayout_order_finish, 5, 10, 5, 0);
					AndroidUtil.setViewMargin(LinearLayout_order_left, 10, 0, 0, 0);
				}else{
					AndroidUtil.setViewMargin(RelativeLayout_order_finish, 5, 0, 5, 0);
					AndroidUtil.setViewMargin(LinearLayout_order_left, 0, 0, 0, 0);
				}	

				Log.i(TAG, "setOrderViewData:12");	
				AndroidUtil.setViewMargin(RelativeLayout_order_content, 0, 0, 0, 0);
				RelativeLayout_order_content.setPadding(0, 0, 0, 0);
				AndroidUtil.setViewMargin(RelativeLayout_order_request, 0, 10, 5, 0);
				AndroidUtil.updateViewSize(RelativeLayout_order_request, 90, 23);
				AndroidUtil.updateViewSize(ImageView_order_request, 90, 23);
				AndroidUtil.updateViewSize(ImageView_order_finish, 90, 23);
				
				AndroidUtil.setViewMargin(ImageView_order_pre, 0, 12, 0, 0);
				AndroidUtil.setViewMargin(ImageView_order_next, 0, 12, 0, 0);
				AndroidUtil.updateViewSize(ImageView_order_pre, 23, 28);
				AndroidUtil.updateViewSize(ImageView_order_next, 23, 28);
				
				ImageView_order_pre.setFocusable(false);
				ImageView_order_next.setFocusable(false);
				Log.i(TAG, "setOrderViewData:13");	
			}
			
			// Focusability here depends on the current order, not the bound order. Every bound
			// view's voice row is focusable only while the current order is received.
			if(currentOrder != null && currentOrder.getStatus() == 1){
				RelativeLayout_order_voice.setFocusable(true);
			}else{
				RelativeLayout_order_voice.setFocusable(false);
			}
			Log.i(TAG, "setOrderViewData:14");	
			
			// The D-pad focus chain is built from the visible controls in the order phone, voice,
			// request, finish.
			ArrayList<View> viewList = new ArrayList<View>();
			if(AndroidUtil.isVisible(LinearLayout_order_tel)){
				viewList.add(LinearLayout_order_tel);
			}
			if(AndroidUtil.isVisible(RelativeLayout_order_voice)){
				viewList.add(RelativeLayout_order_voice);
			}
			if(AndroidUtil.isVisible(RelativeLayout_order_request)){
				viewList.add(ImageView_order_request);
			}
			if(AndroidUtil.isVisible(RelativeLayout_order_finish)){
				viewList.add(ImageView_order_finish);
			}
			AndroidUtil.refreshNextFocusUpDownId(viewList);		
			AndroidUtil.refreshNextFocusLeftRightId(viewList);		
			Log.i(TAG, "setOrderViewData:15");	

		}catch(Exception ex){
			Log.i(TAG, "setOrderViewData"+ex.getMessage());
		}
	}

	private void setImageResource(ImageView imageView, int resource) {
		Log.i(TAG, "setImageResource:begin");
		imageView.setImageResource(resource);
		Log.i(TAG, "setImageResource:end");
	}

	/**
	 * 给View设置Order TAG
	 * @param imageView
	 * @param order
	 */
	private void setImageViewTag(ImageView imageView, Order order) {
		imageView.setTag(order);
	}

	/**
	 * 开始录音，发送给乘客
	 */
	public void startRecord() {
		// A second call during a recording is ignored. The stream is reset so that the previous
		// recording's bytes are not sent again, and a short sound marks the start.
		if(!isRecording){
			codeDataStream.reset();
    		AudioRecordManager.getInstance(mainView.getService()).StartRecord("Car", 0);
    		mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice11"), false);
    		isRecording = true;

    		updateWarningView();
		}
	}
		
	/**
	 * 停止录音，发送给乘客
	 */
	public void stopRecord() {
		// Stops recording, plays the same sound, and sends the encoded bytes to the current
		// order's host. Fewer than 500 encoded bytes (50 frames, which is 16000 PCM bytes) only
		// shows a too-short toast. With no current order nothing is sent.
		try{
	        AudioRecordManager.getInstance(mainView.getService()).StopRecord("Car");
	        mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice11"), false);
	        isRecording = false;
	        
	        updateWarningView();
	        
	        byte[] data = codeDataStream.toByteArray();
			Log.i(TAG, "stopRecord:size:"+codeDataStream.size());
			Log.i(TAG, "stopRecord:data:"+data.length);
			
			if(data.length < 500){
				AndroidUtil.showToast(mainView, "讲话时长太短啦！");
			}else{
		        if(currentOrder != null){		        	
		        	String host = currentOrder.getUrl();
			        long sessionId = mainView.getService().getId();
					long orderId = currentOrder.getId();

					AppAction.getInstance(mainView).sendMsgToPassenger(sessionId, orderId, host, getOrderAuth(currentOrder.getId()), data, new ActionCallbackListener<String>() {				
						@Override
						public void onSuccess(String data) {
					
						}
							
						@Override
						public void onFailure(String error) {
							// 显示失败信息
							AndroidUtil.showToast(mainView, mainView.getString(R.string.SendVoiceFailed));
								
						}
					});
				}
			}
		}catch(Exception ex){
			Log.i(TAG, ""+ex.getMessage());
		}
	}
		
	/**
	 * 按键监听器，点击按键开始或停止发送
	 */
	public class SpeakKeyListener implements View.OnKeyListener{
			
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the D-pad centre key is consumed. The repeat-count check keeps the key repeats
			// of a held key from restarting the recording.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
		        	if(event.getRepeatCount() == 0){
		        		startRecord();
		        	}
		        } else if (event.getAction() == KeyEvent.ACTION_UP) {
		        	stopRecord();
	    		}
				return true;
			}
			return false;
		}
	};
		
	/**
	 * 按钮触摸监听器，触摸按钮开始或停止发送
	 */
	public class SpeakTouchListener implements View.OnTouchListener {
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {	   		
	   		// Returns false, so the view still gets its normal touch handling. ACTION_CANCEL also
	   		// stops the recording, so a touch taken by a parent does not leave the microphone
	   		// open.
	   		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	   			startRecord();
	       	}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	       		stopRecord();
	    	}	  
	   		
	   		return false;
		}
			
	};
	
	/**
	 * 获取订单在Poc引擎中的索引
	 * @param id		订单ID
	 */
	public int getOrderPocIndex(long id){
		// Linear search of the engine's notes by id; returns -1 when no note matches.
		int count = mainView.getService().getPocEngine().GetNoteCount();
		for(int i = 0 ; i < count ; i++)
		{
			if(mainView.getService().getPocEngine().GetNoteId(i) == id)
				return i; 
		}
		return -1;
	}

	/**
	 * 切换订单模式
	 */
	public void switchOrderMode() {
		// Toggles between the two modes. Small screens cannot open the list while an order is
		// received.
		if(showAllOrders){
			toCurrentOrder();
		}else{
			//小型车机当有正在接单时不能进入全部订单模式
			if(AndroidUtil.isSmallScreen(mainView) && getReceivedOrder() != null){
				return;
			}
			
			toAllOrder();
		}
		
		updateOrderView("switchOrderMode");
	}								
	
	/**
	 * 进入当前订单模式
	 */
	public void toCurrentOrder(){
		// Runs when the mode is unset (null) or the list is showing. Removing allOrderView when it
		// is not attached has no effect, so the first call from the constructor works without it.
		try{
			if(showAllOrders == null || showAllOrders){
				Log.i(TAG, "toCurrentOrder");

				showAllOrders = false;
				
				LinearLayout_order.removeView(allOrderView);
				ViewPager_carOrder.setVisibility(View.VISIBLE);
				Log.i(TAG, "toCurrentOrder:ViewPager_carOrder:VISIBLE");
	
				updateOrderView("toAllOrder");
			}
		}catch(Exception ex){
			Log.i(TAG, "toCurrentOrder"+ex.getMessage());
		}
	}
	
	/**
	 * 进入全部订单模式
	 */
	public void toAllOrder() {
		// Needs at least one order. For one version type, every played flag is cleared and the
		// first order is selected, so the list plays again from the top.
		try{
			if(!showAllOrders && allOrders.size() > 0){
				
				Log.i(TAG, "toAllOrder");
			
				showAllOrders = true;
									   
				ViewPager_carOrder.setVisibility(View.GONE);
				Log.i(TAG, "toAllOrder:ViewPager_carOrder:GONE");
				
				LinearLayout_order.addView(allOrderView);
				
				if(Config.IsVersionType(Config.Version_puxing_g25)){
					resetAllOrderNotPlay();					
					if(allOrders.size() > 0){
						setCurrentOrder(allOrders.get(0));
					}
				}
				
				updateOrderView("toAllOrder");
			}
		}catch(Exception ex){
			Log.i(TAG, "toAllOrder"+ex.getMessage());
		}
	}

	/**
	 * 更新接单按钮显示
	 */
	public void updateSwitchReceiveOrderButtonVisibility() {
		// With a received order the button is hidden. When receiving on anything but a big screen
		// (or on one device model), the button shows only while the order panel is hidden;
		// otherwise it is visible.
		if(getReceivedOrder() != null){
			Button_switchReceiveOrder.setVisibility(View.GONE);
			Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:GONE");
		}else{
			if(isRecevingOrder && (!AndroidUtil.isBigScreen(mainView) || Build.MODEL.equals("T200"))){
				//订单界面隐藏时才显示
				if(LinearLayout_order.getVisibility() == View.GONE){
					Button_switchReceiveOrder.setVisibility(View.VISIBLE);
				}else{
					Button_switchReceiveOrder.setVisibility(View.GONE);
					Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:GONE");
				}				
			}else{
				Button_switchReceiveOrder.setVisibility(View.VISIBLE);	
				Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:VISIBLE");
			}
		}
	}	
	
	/**
	 * 取消订单
	 * @param id			订单ID
	 * @param info			抢单司机信息
	 * @param location  	抢单司机所在位置名称
	 */
	public void cancelOrder(long id, String info, String location) {
		// info has the form name;lat;lng;license, for example "name;30.5;114.3;plate". It needs at
		// least four fields. The announcement and the marker depend on two stored settings and on
		// receiving being on. A non-empty location adds the "at location" wording. Parse errors
		// are caught and logged.
		try{
			if(info != null){
				Log.i(TAG, "cancelOrder:info:" + info);
				String[] infoList = info.split(";");
				if(infoList.length >= 4){
					String driverName = infoList[0];
					String latString = infoList[1];
					String lngString = infoList[2];
					String license = infoList[3];
					
					boolean VoiceReceivedOrderDriver = AndroidUtil.loadSharedPreferences(mainView, Constant.VoiceReceivedOrderDriver, Constant.getDefaultVoiceReceivedOrderDriver());
					boolean VoiceReceivedOrderDriverAddress = AndroidUtil.loadSharedPreferences(mainView, Constant.VoiceReceivedOrderDriverAddress, Constant.getDefaultVoiceReceivedOrderDriverAddress());
		     		
					//播放司机信息
					if(VoiceReceivedOrderDriver && !TextUtils.isEmpty(driverName) && isRecevingOrder){
						//播放位置信息
						if(VoiceReceivedOrderDriverAddress && !TextUtils.isEmpty(location)){
							mustPlayCarInfo(driverName+"在"+location+"接单成功");
						}else{
							mustPlayCarInfo(driverName+"接单成功");
						}
			
						if(!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lngString)){
							double lat = Double.parseDouble(latString);
							double lng = Double.parseDouble(lngString);

							// The marker is drawn when either coordinate lies strictly inside its
							// nonzero range, so a 0,0 pair is skipped.
							if(Math.abs(lat) < 90 && Math.abs(lat) > 0 || Math.abs(lng) < 180 && Math.abs(lng) > 0){
								showReceiveOrderDriverMarker(driverName, license, lat, lng);			
							}
						}
					}
				}
			}
			
			//删除订单
			removeOrder(id, info);	
		}catch(Exception ex){
			Log.i(TAG, "cancelOrder"+ex.getMessage());
		}
	}

	/**
	 * 播放司机信息
	 * @param content
	 */
	public void mustPlayCarInfo(String content) {
		// The text is queued in the must-play list and spoken immediately only when neither TTS
		// nor other audio is playing.
		Log.i(TAG, "mustPlayCarInfo:" + content);
		mainView.getService().getMustPlayVoiceManager().getVoiceList().add(content);
		if(!mainView.getService().isMyTTSPlaying() && !mainView.getService().isAudioPlaying()){
			mainView.getService().voice(content, true);
		}
	}

	/**
	 * 删除订单
	 * @param id					要删除的订单ID
	 * @param robbedDriverInfo		抢单司机信息 不为null时为被抢单
	 *                              格式：司机;纬度;经度;车牌
	 */
	public void removeOrder(long id, String robbedDriverInfo) {
		// Received or finishing orders (status 1, 7 or 3) are written to the database as status 3,
		// and the finished count is refreshed. A non-null driver info marks the order as taken by
		// another driver (status 8) both in the database and in memory. Playback is then stopped
		// and a received order's cancellation is announced.
		try{
			Order order = getOrder(id);
			
			Log.i(TAG, "removeOrder:"+id+":"+robbedDriverInfo);
			
			if(order != null){
				if(order.getStatus() == 1 || order.getStatus() == 7 || order.getStatus() == 3){
					dataBaseManager.updateOrderStatus(id, 3);
					
					updateFinishOrderNumber();
				}
				
				//被抢订单
				if(robbedDriverInfo != null){
					//更新数据库被抢司机信息
					dataBaseManager.updateOrderRobbedDriver(id, robbedDriverInfo);
					//更新数据库订单状态为被抢
					dataBaseManager.updateOrderStatus(id, 8);
					//更新订单状态为被抢
					order.setStatus(8);
				}

				Log.i(TAG, "cancelOrder:"+order);
				//停止播放订单
				if(isPlayingOrder(order.getId())){
					mainView.getService().ttsStop("cancelOrder", true);
				}
				
				//正在接单，播报订单被取消
				if(order == getReceivedOrder()){
					voiceBroadcast(mainView.getString(R.string.ReceivedOrderCanceled), true);
				}
				
				realRemoveOrder(order);
			}
		}catch(Exception ex){
			Log.i(TAG, ""+ex.getMessage());
		}
	}

	/**
	 * 删除订单
	 * @param order
	 */
	private void realRemoveOrder(Order order) {
		// For the received order, the passenger marker and route are cleared and the map is
		// re-centred. The pager is refreshed after removal. Only waiting or requesting (0 or 6)
		// rows are deleted from the database, so received, finished and taken orders stay for the
		// history screens.
		try{
			Log.i(TAG, "realRemoveOrder:order:"+order);
			if(order != null){
				//删除正在接单订单
				if(order == getReceivedOrder()){
					Log.i(TAG, "realRemoveOrder:removePassenger");
					//清除订单相关信息
					removePassenger();
					//重置地图
					updateMyLocation();
				}
							
				allOrders.remove(order);
				
				updateNotAlreadyShowAsCurrentOrderCount();
				
				//更新订单界面
				updateOrderView("realRemoveOrder", true);
				
				// currentOrder is set to null first, so setCurrentOrder treats any target as a
				// change and runs its full switch. The next unseen order is preferred, then the
				// first order; an empty list returns to pager mode.
				if(order == currentOrder){
					currentOrder = null;
					//有订单则设置下一个订单为当前显示订单
					if(allOrders.size() > 0){
						Order targetOrder = getNextCurrentOrder();
						if(targetOrder != null){
							setCurrentOrder(targetOrder);
						}else{
							setCurrentOrder(allOrders.get(0));
						}
					}else{//没有订单，回到当前订单模式
						toCurrentOrder();
					}
				}
				
				if(order.getStatus() == 6 || order.getStatus() == 0){
					//删除数据库
					dataBaseManager.deleteOrder(order.getId());
					
					Log.i(TAG, "dataBase delete order:"+order.getId());
				}
			}
		}catch(Exception ex){
			Log.i(TAG, "realRemoveOrder"+ex.getMessage());
		}
	}
	
	/**
	 * 按ID获取订单
	 * @param id
	 * @return
	 */
	private Order getOrder(long id) {
		// Linear lookup by id; returns null when absent.
		for(int i = 0	; i < allOrders.size() ; i++)
		{
			if(allOrders.get(i).getId() == id)
			{
				return allOrders.get(i);
			}
		}
		return null;
	}

	/**
	 * 通知未完成订单
	 * @param order
	 */
	public void notifyUnfinishedOrder(Order order) {
		// Resumes an order the server still counts as received. Missing audio is restored from the
		// stored row. Status 1 is set before addOrder, so addOrder makes the order current. The
		// arrival check and the route framing are re-armed, and focus moves to the finish button.
		try{
			if(order.getData() == null){
				Order storedOrder = dataBaseManager.getOrder(order.getId());
				if(storedOrder != null){
					order.setData(storedOrder.getData());
				}
			}
	
			voiceBroadcast(mainView.getString(R.string.HasUnfinishedOrder), false);
						
			order.setStatus(1);
			
			//添加订单
			addOrder(order);
			
			//设置未到达起点地址
			hasArriverAddress = false;
			
			// When resumed from the list, finishing the order later returns to the list.
			if(showAllOrders){
				needShowAllOrdersAfterFinishOrderId = order.getId();
			}
			
			toCurrentOrder();
			
			//重置地图
			setNeedZoomToSpanPaddingBounds(true);
			
			int index = getOrderIndex(currentOrder.getId());
			if(index >= 0){
				AndroidUtil.requestFocusAfterLayout(orderViewList.get(index).findViewById(R.id.ImageView_order_finish));
			}
		}catch(Exception ex){
			Log.i(TAG, "notifyUnfinishedOrder"+ex.getMessage());
		}
	}

	/**
	 * 完成订单
	 * @param view
	 */
	public void finishOrder(View view){
		// The order comes from the view's tag, set in setOrderViewData.
		Order order = (Order) view.getTag();
		finishOrderWhenAlert(order);
	}

	/**
	 * 完成订单弹出确认框
	 * @param order
	 */
	public void finishOrderWhenAlert(final Order order) {
		//弹出确认框，用户点击确认完成订单
		AndroidUtil.alert(mainView, mainView.getString(R.string.prompt), mainView.getString(R.string.SureFinishOrder), R.string.cancel, null, 0, null, R.string.ok, new FinishOrderClickListener(order), null);
	}


	/**
	 * Only driving results are used. The other route callbacks are required by the interface and
	 * do nothing here.
	 */
	class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener{

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try{
				Log.i(TAG, "onGetDrivingRouteResult");
				if(baiduMap != null){
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
					// The old route is removed only when a new line exists, so a result without
					// lines keeps the previous route on the map.
					if(result.getRouteLines().size() > 0){
						removeRouteOverlay_baidu();
		
						DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
						overlay.setData(drivingRouteLine);
						overlay.addToMap();
						drivingRouteOverlay = overlay;
						
						if(needZoomToSpanPaddingBounds){
							needZoomToSpanPaddingBounds = false;
							
							if(drivingRouteLine.getAllStep() != null && drivingRouteLine.getAllStep().size() > 0){
								List<DrivingRouteLine.DrivingStep> list = drivingRouteLine.getAllStep();
								int step_num = list.size();

								List<LatLng> points = new ArrayList<LatLng>();
							
								//相邻路段首尾点重复，除最后一段外去掉末点
								for(int i =0; i< step_num ; i++)
								{
									if(i == step_num - 1){
										points.addAll(list.get(i).getWayPoints());
									}else{
										points.addAll(list.get(i).getWayPoints().subList(0, list.get(i).getWayPoints().size() - 1));
									}																	
								}

								zoomToSpanPaddingBounds_baidu(points);
							
							}					
						}
					}
				}
			}catch(Exception ex){
				Log.i(TAG, "onGetDrivingRouteResult:"+ex.getMessage());
			}

		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
		}

	};

	/**
	 * 完成订单确认的监听器
	 */
	class FinishOrderClickListener implements DialogInterface.OnClickListener
	{
		private Order order;

		public FinishOrderClickListener(Order order)
		{
			this.order = order;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			//完成订单
			finishOrder(order);
		
		}
	};
	
	/**
	 * 完成订单
	 * @param order
	 */
	public void finishOrder(final Order order) {
		// Acts only on received (status 1) orders. Status 7 is set before the request, and
		// handleFinishOrderResult ignores orders in any other status, so a duplicate tap or a late
		// callback has no effect.
		if (order != null) {
			try {
				Log.i(TAG, "finishOrder:" + order.getId());
				if (order.getStatus() == 1) {
					mainView.getService().ttsStop("finishOrder", true);
					voiceBroadcast(mainView.getString(R.string.Finish), true);				
					mainView.showLoadingDialog(mainView.getString(R.string.PleaseWait));
					
					order.setStatus(7);
					
					final long id  = order.getId();
					AppAction.getInstance(mainView).finishOrder(mainView.getService().getId(), order.getId(),
							order.getUrl(), getOrderAuth(order.getId()),
							new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>() {

								@Override
								public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {

									mainView.dismissLoadingDialog();

									Order order = getOrder(id);
									if (order != null) {
										List<String> HeaderField_Result = data.first.get("Result");

										Log.e(TAG, "finishOrder:HeaderField_Result:" + HeaderField_Result);

										if (HeaderField_Result != null) {

											// A first Result header value greater than 0 counts as
											// success. A missing header, a removed order or a
											// network failure are treated as failure.
											if (Integer.valueOf(HeaderField_Result.get(0)) > 0) {
												handleFinishOrderResult(id, 0);
											} else {
												handleFinishOrderResult(id, -1);
											}

										} else {
											handleFinishOrderResult(id, -1);
										}

									} else {
										handleFinishOrderResult(id, -1);
									}
								}

								@Override
								public void onFailure(String error) {
									mainView.dismissLoadingDialog();

									handleFinishOrderResult(id, -1);
								}
							});
				}
			} catch (Exception ex) {
				Log.i(TAG, "finishOrder" + ex.getMessage());
			}
		}
	}
		
	/**
	 * 完成当前订单
	 */
	public void finishCurrentOrder(){
		finishOrder(currentOrder);
	}
	
	/**
	 * 抢单
	 */
	public void requestOrder(View view){
		Order order = (Order)view.getTag();
		if(order != null){
			requestOrder(order);
		}
	}

	/**
	 * 抢单
	 * @param order
	 */
	public void requestOrder(final Order order){
		// Makes the order current. It then leaves it waiting or requests it from the server, and
		// the reply is handled by handleRequestOrderResult. Only a waiting order with no other
		// request in flight (status 6) can be requested.
		if(order != null){
			try{
				Log.i(TAG, "requestOrder:" + order.getId());

				if(currentOrder != order){
					Log.i(TAG, "requestOrder:setCurrentOrder");
					setCurrentOrder(order);
				}
				
				Log.i(TAG, "requestOrder:1");
				if(order.getStatus() == 0 && getRequestingOrder() == null){
					boolean requestDelay = AndroidUtil.loadSharedPreferences(mainView, Constant.RequestOrderDelay, Constant.getDefaultRequestOrderDelay());

					// A voice order must have been played to the end (onVoiceRealPlayEnd) before
					// it can be requested; otherwise playback starts and a toast explains this.
					if(order.getType() == 2){
						if(!order.isAlreadyPlayed()){
							if(!isPlayingOrder(order.getId())){
								playOrder(order, "requestOrder");
							}
							
							AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseRequestOrderAfterPlay));
							return;
						}
					}else if(order.getType() == 1 && requestDelay){
						//文本订单抢单延时
						if(System.currentTimeMillis() - order.getImcomeTime() < 3 * 1000){
							return;
						}
					}
					
					// An order that already has a number is called instead of requested again.
					if(order.getTel() != null){
						AndroidUtil.callPhone(mainView, order.getTel());
					}else{
					
						final long id = order.getId();					
						
						Log.i(TAG, "requestOrder:3");
						//抢单
						AppAction.getInstance(mainView).requestOrder(mainView.getService().getId(), order.getId(), order.getUrl(), 
								getOrderAuth(order.getId()), new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>(){
						
							@Override
							public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
								
								mainView.dismissLoadingDialog();
								
								List<String> HeaderField_Result = data.first.get("Result");
								List<String> HeaderField_NoteTel = data.first.get("NoteTel");
								List<String> HeaderField_reason = data.first.get("reason");
								Log.e(TAG, "requestOrder:headerField:" + data.first);
								Log.e(TAG, "requestOrder:HeaderField_Result:" + HeaderField_Result);
								Log.e(TAG, "requestOrder:HeaderField_NoteTel:" + HeaderField_NoteTel);
								Log.e(TAG, "requestOrder:headerField_reason:" + HeaderField_reason);
									
								int reason = 0;//无结果
								if(HeaderField_reason != null){
									reason = Integer.valueOf(HeaderField_reason.get(0));
								}
								int result = -1;//抢单失败
								// Success needs both the Result and the NoteTel headers and a
								// non-null number. The Result count is passed on as the remaining
								// count.
								if(HeaderField_Result != null && HeaderField_NoteTel != null){
									int count = Integer.valueOf(HeaderField_Result.get(0));
									String tel = HeaderField_NoteTel.get(0);
									if(tel != null){
										//抢单成功
										result = 0;
										handleRequestOrderResult(id, 0, tel, count, reason);
									}else{
										handleRequestOrderResult(id, -1, null, count, reason);
									}
								}else{
									handleRequestOrderResult(id, -1, null, 0, reason);
								}
								
								//失败语音提醒		
								if(result == -1){
									String info = null;
									if(reason == 1){
										info = mainView.getString(R.string.NoReceiveOrderNumber);
									}else if(reason == 2){
										info = mainView.getString(R.string.OtherDriverReceivedOrder);
										//删除订单
										removeOrder(id, null);
									}else if(reason == 3){
										info = mainView.getString(R.string.OrderCanceled);
										//删除订单
										removeOrder(id, null);
									}else{
										info = mainView.getString(R.string.RequestOrderFailed);
									}
									voiceBroadcast(info, false);					
								}
								
							}
							
							@Override
							public void onFailure(String error) {
								mainView.dismissLoadingDialog();
								
								handleRequestOrderResult(id, -1, null, 0, 0);
							}
						});

						// This runs right after the request is issued, before any reply. Status 6
						// blocks further requests through getRequestingOrder, and setOrderViewData
						// labels the button as requesting.
						mainView.getService().ttsStop("requestOrder", true);
						
						playOrderIdAfterDownload = 0;
						
						order.setStatus(6);
						
						updateOrderView("requestOrder");
						
						mainView.showLoadingDialog(mainView.getString(R.string.PleaseWait));
						//抢单语音提醒
						voiceBroadcast(mainView.getString(R.string.RequestOrder), false);				
					}
				}
			}catch(Exception ex){
				Log.i(TAG, "requestOrder"+ex.getMessage());
			}
		}
	}

	/**
	 * 播放当前订单
	 */
	public void playCurrentOrder() {
		playOrder(currentOrder, "playCurrentOrder");
	}
	
	/**
	 * 抢当前订单
	 */
	public void requestCurrentOrder() {
		requestOrder(currentOrder);
	}
	
	/**
	 * 抢单结果回调
	 * @param id
	 * @param result
	 * @param tel
	 */
	public void handleRequestOrderResult(long id, int result, final String tel, int receiveNumber, int reason) {
		// Applies the request outcome to the order if it still exists. On success the order gets
		// its phone number and status 1, becomes current, and the counters, database, map and
		// focus are updated. On failure it goes back to waiting (status 0).
		try{
			Order order = getOrder(id);		
			if(order != null){
				Log.i(TAG, "handleRequestOrderResult:" + order.getId());

				if(result == 0){
					voiceBroadcast(mainView.getString(R.string.RequestOrderSuccess), false);
					
					order.setTel(tel);
					
					//设置当前订单
					order.setStatus(1);
					setCurrentOrder(order);				
					
					//设置未到达起点地址
					hasArriverAddress = false;

					//更新接单数量
					if(receiveNumber > 0){
						// The server count includes this order. For example, a count of 5 leaves 4
						// remaining, and a count of 0 leaves the old value unchanged.
						remainReceiveOrderNumber = receiveNumber - 1;
					}
					
					//更新接单数量
					todayReceiveOrderNumber++;
					monthReceiveOrderNumber++;
					
					updateDriverInfoView();
					
					if(showAllOrders){
						needShowAllOrdersAfterFinishOrderId = order.getId();
					}
					// Pager mode is forced for the received order. The id saved just above brings
					// the list back after the order finishes.
					toCurrentOrder();					

					//更新数据库
					dataBaseManager.updateOrderStatus(id, 1);
					dataBaseManager.updateOrderTel(id, tel);
				
					//更新数据库
					String LastAccount = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
					dataBaseManager.updateOrderAccount(id, LastAccount);
					
					//重置地图
					setNeedZoomToSpanPaddingBounds(true);
					
					boolean AutoCallAfterReceiveOrder = AndroidUtil.loadSharedPreferences(mainView, Constant.AutoCallAfterReceiveOrder, Constant.getDefaultAutoCallAfterReceiveOrder());
					if(AutoCallAfterReceiveOrder){
						AndroidUtil.showToast(mainView, "即将拨号");
						// The automatic call is delayed by 2 s, after the success announcement has
						// started.
						mainView.getHandler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mainView.callPhone(tel);
							}
						}, 2000);
					}
					
					//显示乘客位置
					showPassengerLocation();
					//显示司机位置
					updateMyLocation();	
					
					//焦点移到完成订单按钮
					int index = getOrderIndex(currentOrder.getId());
					if(index >= 0){
						AndroidUtil.requestFocusAfterLayout(orderViewList.get(index).findViewById(R.id.ImageView_order_finish));
					}
				}else{
					//抢单失败，将订单重置为未抢单状态
					order.setStatus(0);
				}

				updateOrderView("handleRequestOrderResult");
			}
		}catch(Exception ex){
			Log.i(TAG, "handleRequestOrderResult"+ex.getMessage());
		}
			
	}

	/**
	 * 添加订单到数据库
	 * @param order
	 */
	protected void addOrderToDataBase(Order order) {
		//添加订单到数据库
		dataBaseManager.addOrder(order);
		
		//获取记录配置大小
		int MaxOrderRecordCount = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderRecordCount, Constant.getDefaultMaxOrderRecordCount());
		
		String lastAccount = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
		int count = dataBaseManager.getOrderCount(lastAccount);
		Log.i(TAG, "addOrder:count:"+count);
		//超过配置大小，删除数据库最初订单
		if(count > MaxOrderRecordCount)
		{
			long id = dataBaseManager.getFirstOrderId(lastAccount);
			
			Log.i(TAG, "addOrder:id:"+id);
			dataBaseManager.deleteOrder(id);
		}
	}

	/**
	 * 完成订单结果回调
	 * @param id
	 * @param result
	 */
	public void handleFinishOrderResult(final long id, int result) {
		// Acts only on an order still in status 7, the one finishOrder set. Success sets status 5
		// in memory and in the database and clears the map. Failure restores status 1 so the
		// driver can try again.
		try{
			Order order = getOrder(id);
			if(order == null || order.getStatus() != 7){
				return;
			}
			
			Log.i(TAG, "handleFinishOrderResult:" + order.getId());
			if(result == 0){
				order.setStatus(5);
				
				if(needShowAllOrdersAfterFinishOrderId == id){
					toAllOrder();
				}
				
				//清除订单相关信息
				removePassenger();
				
				//完成订单后更新地图
				updateMyLocation();
				
				//更新数据库
				dataBaseManager.updateOrderStatus(id, 5);
					
				voiceBroadcast(mainView.getString(R.string.FinishOrderSuccess), false);
				
				// The order is removed after 2 s. removeOrder leaves a status 5 row unchanged,
				// because only 1, 7 and 3 are rewritten and only 0 and 6 are deleted, so the
				// finished order stays in the history.
				mainView.getHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//完成订单，删除订单
						removeOrder(id, null);
						
						updateFinishOrderNumber();
					}
				}, 2000);
			}else{
				order.setStatus(1);
				
				voiceBroadcast(mainView.getString(R.string.FinishOrderFailed), false);
	
				updateOrderView("handleFinishOrderResult");
			}
		}catch(Exception ex){
			Log.i(TAG, ""+ex.getMessage());
		}
	}
	
	
	/**
	 * Spoken prompts carry the flag "OrderId:-1". That id matches no order in getOrder, but
	 * isPlaying still sees the "OrderId:" prefix.
	 */
	private void voiceBroadcast(String content, boolean waiting){
		mainView.getService().voice(content, waiting, false, true, false, "OrderId:-1");	
	}
	
	/**
	 * 获取订单验证密钥
	 * @param id
	 * @return
	 */
	public String getOrderAuth(long id){
		//密码
		String password = AndroidUtil.loadSharedPreferences(mainView, "Password", null);
		//密钥
		return AndroidUtil.getSha1(password + id);
	}
	
	/**
	 * 播放指定订单
	 * @param order
	 */
	public void playOrder(Order order, String reason){
		// While an order is received, no other order can play. Text orders are spoken by local
		// TTS. Voice orders play their encoded data, or start a download and play it when the
		// download finishes. Each playback is tagged "OrderId:" plus the id, so the audio
		// callbacks can find the order again.
		if(order != null){	
			if(getReceivedOrder() != null && order != getReceivedOrder()){
				return;
			}
			
			Log.i(TAG, "playOrder:tag:"+reason);
			Log.i(TAG, "playOrder:"+order.getId());
			// The TTS input packs the speed and the text, for example "speed:1.0;content:<text>;".
			if(order.getType() == 1){	
				String text = "信息:" + order.getSrc() + mainView.getString(R.string.To) + order.getDes();
				
				float PlayOrderSpeed = AndroidUtil.loadSharedPreferences(mainView, Constant.PlayOrderSpeed, Constant.getDefaultPlayOrderSpeed());
				
				//文字订单，直接使用本地TTS合成
				String stringBuffer = "speed:" + PlayOrderSpeed + ";content:" + text + ";";
				mainView.getService().TTSSpeak(stringBuffer, true, false, true, "OrderId:"+order.getId());
				
				updateOrderView("playOrder");
				
				playOrderIdAfterDownload = 0;
			}else{			
				if(order.getData() != null){
					playOrderIdAfterDownload = 0;
					
					mainView.getService().playEncodedData(order.getData(), 1, false, true, true, "OrderId:"+order.getId());
					
					order.setPlayRemainTime(0);

					updateOrderView("playOrder");
				}else{	
					playOrderIdAfterDownload = order.getId();
					
					//下载订单声音
					getOrderVoice(order);
				}
			}
		}
	}	
	
	/**
	 * Playback of a tagged order ended, so its remaining-time display is cleared. Afterwards, if
	 * no passenger audio is still queued, the passenger-playing flag and the warning bar are
	 * cleared.
	 */
	public void onPlayTTSEnd(String flag) {
		if(flag.startsWith("OrderId:")){
			Order order = getOrder(Long.valueOf(flag.split(":")[1]));
			if(order != null){
				Log.i(TAG, "onPlayTTSEnd:" + order.getId());
				
				order.setPlayRemainTime(0);
				
				updateOrderView("onPlayTTSEnd");
			}
		}

		if(!isPlayingPassengerVoice()){
			//设置正在播放乘客消息，false
			isPlayingPassengerVoice = false;
			
			//更新提醒界面
			updateWarningView();
		}
	}	

	/**
	 * Unlike onPlayTTSEnd, this marks the order as fully played and stores that in the database.
	 * This is what lets a voice order be requested and lets checkSwitchCurrentOrder start its
	 * countdown.
	 */
	public void onVoiceRealPlayEnd(String flag) {
		if(flag.startsWith("OrderId:")){
			Order order = getOrder(Long.valueOf(flag.split(":")[1]));
			if(order != null){
				Log.i(TAG, "onVoiceRealPlayEnd:" + order.getId());
				
				order.setAlreadyPlayed(true);
				
				order.setPlayRemainTime(0);	

				//更新数据库
				dataBaseManager.updateOrderAlreadyPlayed(order.getId(), true);
				
				updateOrderView("onVoiceRealPlayEnd");
			}
		}
	}
	
    /**
	 * 开启定时器
	 */
	public void startTimer() {
    	// Starts the timer if it is not running yet. It fires at once and then every 1000 ms, and
    	// each tick posts its work onto the main view's handler, so the checks do not run on the
    	// Timer thread. stopTimer cancels it and allows a new start.
    	Log.i(TAG, "startTimer");

		if(timer == null){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					mainView.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							checkSwitchCurrentOrder();
							
							checkPlayCurrentOrder();
							
							checkRemoveReceiveOrderDriverMarker();

							checkGetNearbyDriver();

							//下载当前语音订单的声音
							if(currentOrder != null && currentOrder.getType() == 2 && currentOrder.getDownloadStatus() == 0 && currentOrder.getData() == null){
								getOrderVoice(currentOrder);
							}

							if(mainView.getService().isOnLine()){
								getDriverInfoAndUnFinishOrder();
							}
						}
					});
				}
			}, 0, 1 * 1000);
		}
    }
    
    /**
     * 关闭定时器
     */
	public void stopTimer() {
    	Log.i(TAG, "stopTimer");

		if(timer != null){
			timer.cancel();
			timer = null;
		}
    }

	/**
	 * 判断是否播放当前订单
	 */
	private void checkPlayCurrentOrder(){
		// Auto-play needs all of these: a waiting, unplayed current order, receiving on, nothing
		// playing, online, the unfinished-order check answered, and the order panel on screen.
		if(currentOrder != null && currentOrder.getStatus() == 0 && !currentOrder.isAlreadyPlayed() && isRecevingOrder 
				&& !isPlaying() && mainView.getService().isOnLine() && hasGetUnFinishedOrder && LinearLayout_order.isShown()){
			Log.i(TAG, "checkPlayCurrentOrder:"+isRecevingOrder);
			playOrder(currentOrder, "checkPlayCurrentOrder");
		}
	}

	/**
	 * Selects the tapped order first so that the audio and the visible page match, then closes the
	 * order menu dialog if it is open.
	 */
	public void playOrder(View v) {
		Order order = (Order) v.getTag();
		
		if(currentOrder != order){
			setCurrentOrder(order);
		}
		
		playOrder(order, "playOrder");
		
		//关闭菜单对话框
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}

	public void callOrder(View v) {
		Order order = (Order) v.getTag();
		
		if(order.getTel() != null){
			AndroidUtil.callPhone(mainView, order.getTel());
		}
		
		//关闭菜单对话框
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}


	/**
	 * 切换下一个订单
	 */
	protected void checkSwitchCurrentOrder() {
		// Runs once per timer tick. When the current order is waiting, idle and fully presented,
		// it counts down and then moves to the next unseen order. Otherwise the countdown is reset
		// to idle (-1).
		if(isRecevingOrder && allOrders.size() > 0 &&  
        		currentOrder != null && currentOrder.getStatus() == 0 && 
        		!isPlayingOrder(currentOrder.getId()) && (currentOrder.getType() == 1 || currentOrder.isAlreadyPlayed()) &&
        		LinearLayout_order.isShown()){
			// A new countdown uses the order's saved value. An unset value (-1) gives the maximum,
			// and a value below the minimum gives the minimum. For example, with a minimum of 5, a
			// saved 3 becomes 5.
			if(switchCurrentOrderCountDownTime == -1){	
				//最大倒计时订单时间间隔（秒）
				int MaxOrderCountDownTime = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderCountDownTime, Constant.getDefaultMaxOrderCountDownTime());
				//最小倒计时订单时间间隔（秒）
				int MinOrderCountDownTime = AndroidUtil.loadSharedPreferences(mainView, Constant.MinOrderCountDownTime, Constant.getDefaultMinOrderCountDownTime());
				if(currentOrder.getCountDownTime() == -1){
					switchCurrentOrderCountDownTime = MaxOrderCountDownTime;
				}else if(currentOrder.getCountDownTime() < MinOrderCountDownTime){
					switchCurrentOrderCountDownTime = MinOrderCountDownTime;
				}else{
					switchCurrentOrderCountDownTime = currentOrder.getCountDownTime();			
				}
	
				updateOrderView("checkSwitchCurrentOrder");
			}else if(switchCurrentOrderCountDownTime > 0){
				switchCurrentOrderCountDownTime--;
				
				if(switchCurrentOrderCountDownTime == 0){
					currentOrder.setCountdownEnded(true);
				}
				updateOrderView("checkSwitchCurrentOrder");
			}
			// The value is saved back on the order, so a partly counted order that is shown again
			// resumes from where it stopped.
			currentOrder.setCountDownTime(switchCurrentOrderCountDownTime);
			Log.i(TAG, "switchCurrentOrder:"+switchCurrentOrderCountDownTime);
			// With a single order, or no unseen order left, the countdown stays at 0 and nothing
			// changes.
			if(switchCurrentOrderCountDownTime == 0 && allOrders.size() > 1){		
				Order order = getNextCurrentOrder();
				if(order != null){
					setCurrentOrder(order);
				}				
			}
		}else{
			if(switchCurrentOrderCountDownTime != -1){				
				switchCurrentOrderCountDownTime = -1;
				updateOrderView("checkSwitchCurrentOrder");
			}
		}
	}
	
	/**
	 * 获取下个订单
	 * @param order
	 * @return
	 */
    private Order getNextOrder(Order order) {
		// Returns the order after the given one, without wrapping. For example, with three orders
		// and the given order at index 2, it returns null.
		Order nextOrder = null;
		if(allOrders.size() > 1){
			int index = getOrderIndex(order.getId());	
			int nextIndex = index + 1;		
			if(nextIndex == allOrders.size()){
				return null;
			}

			nextOrder = allOrders.get(nextIndex);
		}
	    return nextOrder;
	}

	/**
     * 获取上个订单
     * @param order
     * @return
     */
	private Order getPreOrder(Order order) {
		// Returns the order before the given one, without wrapping; index 0 gives null.
		Order preOrder = null;
		if(allOrders.size() > 1){
			int index = getOrderIndex(order.getId());
			
			int preIndex = index - 1;
			
			if(preIndex < 0){
				return null;
			}
			
			preOrder = allOrders.get(preIndex);
		}
	    return preOrder;
	}
	
	/**
	 * 获取下一个当前订单（未作为当前订单显示过的订单）
	 * @return
	 */
	private Order getNextCurrentOrder() {
		// Picks the first order in list order that is neither current nor already shown as
		// current.
		for(int i = 0; i < allOrders.size(); i++){
			if(allOrders.get(i) != currentOrder && !allOrders.get(i).isAlreadyShowAsCurrentOrder()){
				return allOrders.get(i);
			}
		}
		return null;
	}

	public int getOrderIndex(long id){
		for(int i = 0 ; i < allOrders.size(); i++)
		{
			if(allOrders.get(i).getId() == id)
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 获取正在接单订单
	 * @return
	 */
	public Order getReceivedOrder(){
		// Returns the first order in status 1 or 7, meaning received or finishing. Most of the
		// gating in this class treats a non-null result as "busy with a passenger".
		for(int i = 0 ; i < allOrders.size()	; i++)
		{
			if(allOrders.get(i).getStatus() == 1 || allOrders.get(i).getStatus() == 7)
			{
				return allOrders.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 获取正在抢单订单
	 * @return
	 */
	private Order getRequestingOrder(){
		// Status 6 is set by requestOrder while a request is in flight.
		for(int i = 0 ; i < allOrders.size()	; i++)
		{
			if(allOrders.get(i).getStatus() == 6)
			{
				return allOrders.get(i);
			}
		}
		return null;
	}

	/**
	 * hasPlay marks that playback began, which setCurrentOrder uses to decide whether the order
	 * counts as seen.
	 */
	public void onVoicePlayStart(String flag) {
		if(flag.startsWith("OrderId:")){
			Order order = getOrder(Long.valueOf(flag.split(":")[1]));
			if(order != null){
				Log.i(TAG, "onVoicePlayStart:" + order.getId());

				order.setHasPlay(true);
			}
		}
	}
			
	/**
	 * 获取欲移除的第一个订单
	 * @return
	 */
	private Order getFirstRemoveOrder() {
		// Eviction candidate for incomeOrder: the first waiting order that is not current. Returns
		// null when there is none.
		for(int i = 0 ; i < allOrders.size(); i++)
		{
			if(allOrders.get(i) != currentOrder && allOrders.get(i).getStatus() == 0)
			{
				return allOrders.get(i);
			}
		}
		return null;
	}

	/**
	 * 接收乘客位置信息
	 * @param id
	 * @param param
	 */
	public void notifyPassageLocation(long id, String param) {

		Order order = getOrder(id);
		if(order != null){
			Log.i(TAG, "notifyPassageLocation:" + order.getId());
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * Encodes the PCM in 320-byte frames into 10-byte vocoder frames and appends them. A trailing
	 * partial frame is dropped; for example, 1000 bytes give 3 frames, 30 code bytes, and the last
	 * 40 bytes are ignored.
	 */
	public void handlePCMData(byte[] data) {
		Log.i(TAG, "handlePCMData:"+data.length);
		
		int bufferSize = 320 * 1;
		byte[] PCMData = new byte[bufferSize];
		int codeBufferSize = 10 * 1;
		byte[] codeData = new byte[codeBufferSize];
		int length = data.length / bufferSize;
		for(int i = 0; i < length; i++){
			System.arraycopy(data, i * bufferSize, PCMData, 0, bufferSize);
			
			Vocoder.Encode(PCMData, codeData);
			
			try {
				codeDataStream.write(codeData);
				Log.i(TAG, "handlePCMData:write:"+codeBufferSize);
			} catch (IOException e) {
				Log.i(TAG, "handlePCMData:Exception:"+e.getMessage());
			}
		}		
	}

	/**
	 * Fetches and plays one passenger message, tagged "OrderId:-2" so isPlayingPassengerVoice can
	 * find it. When the Remain header is above 0, the next message is fetched the same way. For
	 * example, Remain 2 starts another fetch.
	 */
	public void notifyPassengerMsg(final long id) {

		Log.i(TAG, "notifyPassengerMsg:" + id);
		
		Order order = getOrder(id);
		if(order != null){
			final String url = order.getUrl();
	        AppAction.getInstance(mainView).getPassengerMsg(mainView.getService().getId(), order.getId(), url, getOrderAuth(order.getId()), new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>(){
				@Override
				public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
					//设置正在播放乘客消息，true
					isPlayingPassengerVoice = true;
		        	
					Log.i(TAG, "getPassengerMsg:data:"+data.second.length);

					mainView.getService().playEncodedData(data.second, 1, false, true, false, "OrderId:-2");
					
					//更新提醒界面
					updateWarningView();

					List<String> HeaderField_Remain = data.first.get("Remain");
					Log.i(TAG, "getPassengerMsg:headerField_Remain:" + HeaderField_Remain);
					if(HeaderField_Remain != null){
						int remain = Integer.valueOf(HeaderField_Remain.get(0));
						Log.i(TAG, "getPassengerMsg:remain:" + remain);
						if(remain > 0){
							notifyPassengerMsg(id);
						}
					}
				}
									
				@Override
				public void onFailure(String param) {
				
				}
	        });
		}		
	}
	
	/**
	 * 更新提醒界面
	 */
	protected void updateWarningView() {
		// Passenger playback takes precedence over recording in the warning bar; with neither, the
		// bar is hidden.
		if(isPlayingPassengerVoice){
			mainView.getMainViewManager().updateWarningView(View.VISIBLE, AndroidUtil.getDrawableResourceId("order_play"), mainView.getString(R.string.PlayingPassengerVoice));
		}else{
			if(isRecording){
				mainView.getMainViewManager().updateWarningView(View.VISIBLE, AndroidUtil.getDrawableResourceId("order_record"), mainView.getString(R.string.RecordingVoice));
			}else{
				mainView.getMainViewManager().updateWarningView(View.GONE, 0, null);
			}
		}
	}


	public void doOnShowCar() {
		setMap();
		resumeMap();
	}

	/**
	 * 设置地图
	 */
	public void setMap(){
		// The map is skipped on devices without a screen, on small screens and on one model
		// string. Otherwise the map view is set up on first use and re-attached to the map
		// container each time.
		if(Config.isNoScreenDevice() || mainView.isSmallScreen() || Build.MODEL.equals("B5-Pro")){
			return;
		}
		
		Log.i(TAG, "enableBaiduMap:"+Config.enableBaiduMap(mainView.getApplicationContext()));

		try{
			if(Config.enableBaiduMap(mainView.getApplicationContext())){
				initBaiduMap();

				RelativeLayout_mapContent.removeAllViews();
				RelativeLayout_mapContent.addView(View_BaiduMap);
				updateMyLocation();
			}
		}catch(Exception ex){
			Log.i(TAG, "setMap:"+ex.getMessage());
		}
	}

    public View View_BaiduMap;
    /**
     * Sets up the map SDK and view once. It then places any received-order driver markers that
     * were queued while the map did not exist; a queued option whose license already has a marker
     * is skipped.
     */
    public void initBaiduMap() {
    	if(!hasInitBaiduMap){
    		SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);  
    		SDKInitializer.initialize(mainView.getApplicationContext());
        		
    		initBitmapDescriptor_baidu();

        	View_BaiduMap = mainView.getLayoutInflater().inflate(R.layout.baidumap_car, null);
    		
    		MapView_baidu = (TextureMapView) View_BaiduMap.findViewById(R.id.bmapView);
    		
    		baiduMap = MapView_baidu.getMap();
    		
    		MapView_baidu.showZoomControls(true);
    		baiduMap.setMyLocationEnabled(true);
    		baiduMap.setOnMapTouchListener(new MyOnMapTouchListener());
    		
    		hasInitBaiduMap = true;
    		
    		baiduMap.getUiSettings().setRotateGesturesEnabled(false);

    		//处理已添加的接单司机
            for (MarkerOptions markerOptions: receivedOrderDriverMarkerOptions) {
            	Marker marker = getReceivedOrderDriverMarker(markerOptions.getExtraInfo().getString("license"));
            	if (marker == null) {
        			marker = (Marker) baiduMap.addOverlay(markerOptions);
        			receivedOrderDriverMarkerList.add(marker);
        			
                    Log.e(TAG, "add ReceiveOrderDriverMarker:" + marker);
            	}
            }
    	}
    }

    /**
     * 地图触摸事件
     */
    class MyOnMapTouchListener implements BaiduMap.OnMapTouchListener{

		@Override
		public void onTouch(MotionEvent event) {
			Log.i(TAG, "map onTouch");
			
			// This time decides how long updateMyLocation waits before re-centring automatically.
			lastTouchMapTime = System.currentTimeMillis();
		}
    	
    }
    
    /**
     * Pushes the last fix, accuracy and heading to the location layer. Compass mode is used when
     * the setting is on and the received order has a known passenger position; normal mode also
     * resets rotation and overlook to 0.
     */
    public void setMyLocationData_baidu() {
    	if(LatLng_baidu != null && baiduMap != null){
    		//显示定位蓝点
			MyLocationData locationData = new MyLocationData.Builder()  
				.accuracy(accuracy)//设置定位数据的精度信息，单位：米
	            .latitude(LatLng_baidu.latitude)  
	            .longitude(LatLng_baidu.longitude)
	            .direction(orientation)
	            .build(); 
			baiduMap.setMyLocationData(locationData);
			MyLocationConfiguration.LocationMode  locationMode = MyLocationConfiguration.LocationMode.NORMAL;
			boolean CompassModeAfterReceiveOrder = AndroidUtil.loadSharedPreferences(mainView, Constant.CompassModeAfterReceiveOrder, Constant.getDefaultCompassModeAfterReceiveOrder());
			if(CompassModeAfterReceiveOrder && getReceivedOrder() != null && getReceivedOrder().getPassenger().getLat() != 0){
				locationMode = MyLocationConfiguration.LocationMode.COMPASS;
			}else{
				locationMode = MyLocationConfiguration.LocationMode.NORMAL;
			}
			MyLocationConfiguration config = new MyLocationConfiguration(locationMode, 
					true, null/*定位图标，使用系统*/);
			baiduMap.setMyLocationConfiguration(config);
			
			Log.i(TAG, "setMyLocationData_baidu");
			
			if(locationMode == MyLocationConfiguration.LocationMode.NORMAL){
				MapStatus mapStatus = new MapStatus.Builder(baiduMap.getMapStatus())
		                .rotate(0)
		                .overlook(0).build();
		        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		        baiduMap.setMapStatus(mapStatusUpdate);
			}
    	}
    }
    
    /**
     * The first fix after the map exists is centred at zoom level 20, once.
     */
    public void checkFirstSetCenter_baidu() {
    	if(!HasSetCenter_baidu && baiduMap != null){
    		//重置地图
			setCenter_baidu(LatLng_baidu, 20f);

			HasSetCenter_baidu = true;
    	}
    }

    /**
     * The passenger icon is scaled to 25 by 35 dp once, and the descriptor is reused for the
     * passenger marker.
     */
    public void initBitmapDescriptor_baidu() {
        Bitmap bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position_passenger"));
        Bitmap zoomedBitmap = AndroidUtil.zoomBitmap(bitmap, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35));
        BitmapDescriptor_baidu_passenger = BitmapDescriptorFactory.fromBitmap(zoomedBitmap);
	}
    
    private Marker getReceivedOrderDriverMarker(String license) {
        for (Marker marker: receivedOrderDriverMarkerList) {
            if (marker.getExtraInfo().getString("license").equals(license)) {
                return marker;
            }
        }

        return null;
    }

    /**
     * Needs a received order with a known (non-zero) passenger latitude. The arrival check runs
     * after the marker is drawn, so the route is requested at once.
     */
    public void showPassengerLocation() {
        if (getReceivedOrder() == null) {
            return;
        }

        if (getReceivedOrder().getPassenger().getLat() == 0) {
            return;
        }

        showPassengerLocation_baidu(getReceivedOrder().getPassenger().getLat(), getReceivedOrder().getPassenger().getLng());
        
        checkArrivedStartAddress();        
    }

	public void showPassengerLocation_baidu(double distLat, double distLng) 
	{
		if(baiduMap != null){
			// The passenger marker is created on first use and moved afterwards. removePassenger
			// sets it to null so that the next order creates it again.
			if(Marker_baidu_passenger == null){
				//添加乘客标记
				MarkerOptions overlayOptions = new MarkerOptions()  
						.position(new LatLng(distLat, distLng))
						.zIndex(zIndex_Passenger)
						.icon(BitmapDescriptor_baidu_passenger);  
				Marker_baidu_passenger = (Marker) baiduMap.addOverlay(overlayOptions);  
			}else{
				Marker_baidu_passenger.setPosition(new LatLng(distLat, distLng));
			}
	
			Log.i(TAG, "showPassengerLocation_baidu");
		}
	}
	
	/**
	 * The route search object is created on first use, with the result listener attached. Results
	 * arrive asynchronously in onGetDrivingRouteResult.
	 */
	public void updateRouteOverlay_baidu(LatLng fromPosition, LatLng destPosition)
	{
		try{
			if(baiduMap != null){
				Log.i(TAG, "passengerDrivingSearch_baidu");
		            
	            if (mSearch == null) {
	                mSearch = RoutePlanSearch.newInstance();
	                mSearch.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener());
	                drivingRoutePlanOption = new DrivingRoutePlanOption();
	            }
	    		PlanNode stNode = PlanNode.withLocation(fromPosition);
	    		PlanNode enNode = PlanNode.withLocation(destPosition);
				drivingRoutePlanOption.from(stNode).to(enNode);
				mSearch.drivingSearch(drivingRoutePlanOption);
			}
		}catch(Exception ex){
			Log.i(TAG, "passengerDrivingSearch_baidu:"+ex.getMessage());
		}
	}

	public void removePassenger() {
		Log.i(TAG, "removePassenger");
		
		if(Marker_baidu_passenger != null){
			Marker_baidu_passenger.remove();
			Marker_baidu_passenger = null;
		}				
		
		removeRouteOverlay_baidu();
	}

	/**
	 * 根据参数自动更新地图位置
	 */
	private void updateMyLocation(){
		// Always updates the location layer. Re-centring happens only when the map has not been
		// touched for AutoToMyPositionTime seconds; for example, with 10 s, a touch 6 s ago stops
		// the move.
		setMyLocationData_baidu();

		int AutoToMyPositionTime = AndroidUtil.loadSharedPreferences(mainView, Constant.AutoToMyPositionTime, Constant.getDefaultAutoToMyPositionTime());
		
		if(System.currentTimeMillis() - lastTouchMapTime > AutoToMyPositionTime * 1000){			
			if(LatLng_baidu != null){
			    //重置地图
				setCenter_baidu(LatLng_baidu, null);
			}			
		}
	}
  
	private void removeRouteOverlay_baidu()
	{
		try{
			Log.i(TAG, "removeRouteOverlay_baidu");

			if(drivingRouteOverlay != null){
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay = null;
			}
		}catch(Exception ex){
			Log.i(TAG, "removeRouteOverlay:"+ex.getMessage());
		}
	}
	
	/**
	 * A null zoom keeps the current zoom and only moves the centre.
	 */
	public void setCenter_baidu(LatLng target, Float zoom) {
		if(target != null && baiduMap != null)
		{
			MapStatus.Builder builder = new MapStatus.Builder();		
			builder.target(target);

			if(zoom != null){
				builder.zoom(zoom);
			}

			try{
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}catch(Exception ex){
				Log.e("toPosition_baidu", ex.getMessage());
			}
		}
	}
	
	/**
	 * Frames all points with 50-pixel padding on every side; an empty list leaves the map as it
	 * is.
	 */
	public void zoomToSpanPaddingBounds_baidu(List<LatLng> points) {
		try {
			if (baiduMap == null) {
				return;
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (points.size() > 0) {
				LatLng l;
				for (int i = 0; i < points.size(); i++) {
					l = points.get(i);
					builder.include(l);
				}
				
				LatLngBounds llb = builder.build();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(llb, 50, 50, 50, 50));
				Log.i(TAG, "zoomToSpanPaddingBounds_baidu");
			}
		} catch (Exception e) {
			Log.i(TAG, "zoomToSpanPaddingBounds_baidu:"+e.getMessage());
		}
	}

	/**
	 * Markers and pending options older than ShowReceiveOrderDriverTime seconds are dropped. For
	 * example, with 30 s, a marker stamped 31 s ago is removed from the map and from the list.
	 */
	public void checkRemoveReceiveOrderDriverMarker() {
		int ShowReceiveOrderDriverTime = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowReceiveOrderDriverTime, Constant.getDefaultShowReceiveOrderDriverTime(mainView));

        ArrayList<Marker> removeMarkerList = new ArrayList<Marker>();
        for (Marker marker: receivedOrderDriverMarkerList) {
        	long time = marker.getExtraInfo().getLong("time");
        	if(System.currentTimeMillis() - time > ShowReceiveOrderDriverTime * 1000){
        		marker.remove();
        		removeMarkerList.add(marker);
        		
        		Log.e(TAG, "removeReceiveOrderDriverMarker:marker:" + marker);
        	}        	
        }
        
        receivedOrderDriverMarkerList.removeAll(removeMarkerList);

        ArrayList<MarkerOptions> removeMarkerOptions = new ArrayList<MarkerOptions>();
        for (MarkerOptions markerOptions: receivedOrderDriverMarkerOptions) {
        	long time = markerOptions.getExtraInfo().getLong("time");
        	if(System.currentTimeMillis() - time > ShowReceiveOrderDriverTime * 1000){
        		removeMarkerOptions.add(markerOptions);
        		
        		Log.e(TAG, "removeReceiveOrderDriverMarker:markerOption:" + markerOptions);
        	}        	
        }
        
        receivedOrderDriverMarkerOptions.removeAll(removeMarkerOptions);
	}
	
	/**
	 * Does nothing if a marker with this license already exists. Otherwise a text-label marker is
	 * built, placed when the map exists or queued when it does not, and the map is centred on it.
	 */
	public void showReceiveOrderDriverMarker(String title, String license, double distLat, double distLng) {
		//已经存在则返回，否则添加接单司机标记
		Marker marker = getReceivedOrderDriverMarker(license);
		if(marker != null){
			Log.e(TAG, "showReceiveOrderDriverMarker already exist");
			return;
		}else{
			TextView textView = (TextView)mainView.getLayoutInflater().inflate(R.layout.received_order_driver, null);
			textView.setText(title + license);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(textView));
			
			LatLng latLng = new LatLng(distLat, distLng);
			Bundle bundle = new Bundle();
			bundle.putLong("time", System.currentTimeMillis());
			bundle.putString("license", license);
			MarkerOptions markerOptions = new MarkerOptions().position(latLng)
			.extraInfo(bundle)
			.zIndex(zIndex_ReceivedOrderDriver)
			.icon(bitmapDescriptor);
			if(baiduMap != null){
				marker = (Marker) baiduMap.addOverlay(markerOptions);
                receivedOrderDriverMarkerList.add(marker);
			}else{
				receivedOrderDriverMarkerOptions.add(markerOptions);
			}
			setCenter_baidu(latLng, null);
			
			Log.e(TAG, "showReceiveOrderDriverMarker:lat:" + distLat + ",lng:" + distLng);
		}
	}

	public void setNeedZoomToSpanPaddingBounds(boolean needZoomToSpanPaddingBounds) {
		this.needZoomToSpanPaddingBounds = needZoomToSpanPaddingBounds;
	}
	
	/**
	 * 接收BD GPS定位信息
	 * @param bdLocation
	 */
	public void onReceiveBaiduLocation(BDLocation bdLocation) {
		// Coordinates from the WGS84 source are converted, and the rest are used as given. The
		// stored fix then drives the location layer, the first centring and the arrival check, in
		// that order.
		float accuracy = bdLocation.getRadius();
		double latitude = 0, longitude = 0;
		//locationWhere为0时，将WGS84坐标转换为百度坐标
	    if (bdLocation.getLocationWhere() == 0)
	    {
	        double[] coo = CoordinateUtil.wgs2bd(bdLocation.getLatitude(), bdLocation.getLongitude());
			latitude = coo[0];
			longitude = coo[1];
	    } 
	    else
	    {
	    	latitude = bdLocation.getLatitude();
	    	longitude = bdLocation.getLongitude();
	    }

		Log.i(TAG, "onReceiveBaiduLocation:lat:"+latitude+",lng:"+longitude);

		locationTime = dateFormat.format(System.currentTimeMillis());
		this.accuracy = accuracy;

		LatLng_baidu = new LatLng(latitude, longitude);

		updateMyLocation();

		checkFirstSetCenter_baidu();

		checkArrivedStartAddress();
	}
	
	/**
	 * 接收GPS定位信息
	 * @param latitude
	 * @param longitude
	 * @param accuracy
	 */
	public void onReceiveLocation(float latitude, float longitude, float accuracy) {
		// The float coordinates are always treated as WGS84 and converted to Baidu coordinates
		// before use.
		Log.i(TAG, "onReceiveLocation:"+latitude+",lng:"+longitude);

		locationTime = dateFormat.format(System.currentTimeMillis());
		this.accuracy = accuracy;
		
		LatLng_baidu = CoordinateUtil.wgs2bdLatLng(latitude, longitude);
		
		Log.i(TAG, "onReceiveLocation:lat:"+LatLng_baidu.latitude+",lng:"+LatLng_baidu.longitude);
		
		updateMyLocation();
		
		checkFirstSetCenter_baidu();
		
		checkArrivedStartAddress();
	}
	
	/**
	 * 移动到我的位置
	 */
	public void toMyPosition() {
		setCenter_baidu(LatLng_baidu, null);
	}

	/**
	 * The orientation sensor is registered even when the map view does not exist.
	 */
	public void resumeMap() {
		Log.i(TAG, "resumeMap");

		try{
			if(MapView_baidu != null){
				MapView_baidu.onResume();
			}
		}catch(Exception ex){
			
		}
		
		MySensorManager.getInstance(mainView.getService()).registerOrientationSensorListener(Constant.SensorFlag_Car);
	}

	/**
	 * 设置界面方向，更新地图显示
	 * @param orientation
	 */
	public void setOrientation(float orientation) {
		// Throttled to one update per 300 ms. For example, readings 100 ms apart are mostly
		// ignored, and only one gets through every 300 ms.
		if(System.currentTimeMillis() - lastSetOrientationTime > 300){
			Log.i(TAG, "setOrientation:"+orientation);
			
			lastSetOrientationTime = System.currentTimeMillis();
			
			this.orientation = orientation;
			
			updateMyLocation();
		}
	}

	public void pauseMap(String flag) {
		Log.i(TAG, "pauseMap:"+flag);

		try{
			if(MapView_baidu != null){
				MapView_baidu.onPause();
			}
			
			MySensorManager.getInstance(mainView.getService()).unregisterOrientationSensorListener(Constant.SensorFlag_Car);
		}catch(Exception ex){
			Log.i(TAG, "pauseMap:"+ex.getMessage());
		}
	}

	public void destroyMap() {
		Log.i(TAG, "destroyMap");

		if(MapView_baidu != null){
			MapView_baidu.onDestroy();
		}
		
		MySensorManager.getInstance(mainView.getService()).unregisterOrientationSensorListener(Constant.SensorFlag_Car);
	}

	/**
	 * Polls the server for nearby drivers at the GPS interval, while the car view is showing, the
	 * setting is on, the service is online and a fix exists. Markers are updated by
	 * mark-and-sweep: every known id is marked for removal, and each driver returned unmarks its
	 * own id.
	 */
	public void checkGetNearbyDriver() {
		final Boolean ShowNearbyDriver = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowNearbyDriver, Constant.getDefaultShowNearbyDriver());

		if (System.currentTimeMillis() - lastGetNearbyDriverTime > mainView.getService().GetGpsInterval() * 1000
				&& mainView.isShowingCarView() && ShowNearbyDriver && mainView.getService().isOnLine() && LatLng_baidu != null) {

			lastGetNearbyDriverTime = System.currentTimeMillis();

			needRemoveDriverMarkerList.clear();
			Iterator<String> iterator = nearbyDriverMarkerMap.keySet().iterator();
			while (iterator.hasNext()) {
				String driverId = iterator.next();
				needRemoveDriverMarkerList.add(driverId);
			}

			AppAction.getInstance(mainView).getNearByOrgDrivers((float)LatLng_baidu.latitude, (float)LatLng_baidu.longitude, mainView.getService().getId(), new ActionCallbackListener<List<Driver>>(){

				@Override
				public void onSuccess(List<Driver> drivera) {

					Log.i(TAG, "checkGetNearbyDriver:Size:" + drivera.size());
					for (Driver driver : drivera) {
						// The service's own id is skipped, so this device never gets a
						// nearby-driver marker.
						if (driver.getId() != mainView.getService().getId()) {
							Log.i(TAG, "checkGetNearbyDriver:Name:" + driver.getName());

							LatLng driverPosition = new LatLng(driver.getLat(), driver.getLng());

							Marker marker = nearbyDriverMarkerMap.get("" + driver.getId());

							// 已存在，则更新Marker位置，否则添加Marker
							if (marker != null) {
								marker.setPosition(driverPosition);

								Log.i(TAG, "checkGetNearbyDriver:already exist");
							} else {
								Log.i(TAG, "checkGetNearbyDriver:create");

								BitmapDescriptor bitmapDescriptorCar = getBaiduBitmapDescriptorWithName(driver.getName());										
								MarkerOptions markerOptions = new MarkerOptions().position(driverPosition).icon(bitmapDescriptorCar).zIndex(zIndex_Driver);
								// With no map, the marker is not stored, so the next poll tries to
								// create it again.
								if (baiduMap != null) {									
									marker = (Marker) baiduMap.addOverlay(markerOptions);
									nearbyDriverMarkerMap.put("" + driver.getId(), marker);
								}
							}

							needRemoveDriverMarkerList.remove("" + driver.getId());
						}
					}

					// 删除离线司机
					for (String driverId : needRemoveDriverMarkerList) {
						Marker marker = nearbyDriverMarkerMap.get(driverId);
						if (marker != null) {
							marker.remove();
						}

						nearbyDriverMarkerMap.remove(driverId);
						Log.i(TAG, "checkGetNearbyDriver:remove:" + driverId);
					}

					needRemoveDriverMarkerList.clear();
				}

				@Override
				public void onFailure(String error) {
				}
			});
		}
	}

	/**
	 * 清除所有司机Marker
	 */
	public void removeAllDriverMarkers() {
		// Removes every nearby-driver marker from the map and empties the map of ids.
		Iterator<Marker> iterator = nearbyDriverMarkerMap.values().iterator();
		while (iterator.hasNext()) {
			Marker marker = iterator.next();
			marker.remove();
		}

		nearbyDriverMarkerMap.clear();
	}

    /**
     * The icon layout with the driver's name is rendered to a bitmap once per name and cached.
     */
    private BitmapDescriptor getBaiduBitmapDescriptorWithName(String title) {
    	BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_car.get(title);
    	Log.i(TAG, "bitmapDescriptor"+bitmapDescriptor);

    	if(bitmapDescriptor == null){
    		LinearLayout layout = (LinearLayout)mainView.getLayoutInflater().inflate(R.layout.map_mark_car, null);
    		ImageView ImageView_icon = (ImageView) layout.findViewById(R.id.ImageView_icon);
    		setImageResource(ImageView_icon, AndroidUtil.getDrawableResourceId("icon_car"));
    		TextView TextView_name = (TextView) layout.findViewById(R.id.TextView_name);
    		TextView_name.setText(title);
    		BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(layout));
    		HashMap_bitmapDescriptor_car.put(title, bitmapDescriptor1);
    		return bitmapDescriptor1;
    	}else{
    		return bitmapDescriptor;
    	}
        
    }

	/**
	 * 检查是否到达上车点，并播放提醒
	 */
	public void checkArrivedStartAddress() {
		// Runs only while a received order is waiting for pickup and both positions are known.
		// Within 50 m the arrival is announced once and the route removed; farther away, a new
		// driving route from the current position is requested.
		if(!hasArriverAddress && getReceivedOrder() != null && LatLng_baidu != null 
				&& getReceivedOrder().getPassenger().getLat() != 0){
			final double latitude = getReceivedOrder().getPassenger().getLat();
			final double longitude = getReceivedOrder().getPassenger().getLng();
			Double dist = DistanceUtil.getDistance(new LatLng(LatLng_baidu.latitude, LatLng_baidu.longitude), 
					new LatLng(latitude, longitude));
			
			Log.i(TAG, "checkArrivedStartAddress:dist："+dist);
			//到达上车点
			if(dist <= 50){
				voiceBroadcast("已经到达乘车点", false);
				hasArriverAddress = true;

				removeRouteOverlay_baidu();
			}else{
				updateRouteOverlay_baidu(LatLng_baidu, new LatLng(latitude, longitude));
			}
		}
	}
	
	/**
	 * 进入历史订单界面
	 * @param v	
	 */
	public void openHistoryOrderView(View v){
		// Opens the history screen with type 1, unless it is already in front; openRobbedOrderView
		// uses type 2 for taken orders.
		if(!AndroidUtil.getFrontActivityName(mainView).equals(HistoryOrderActivity.class.getName())){
			Intent intent = new Intent();
			intent.setClass(mainView, HistoryOrderActivity.class);
			intent.putExtra("type", 1);
			mainView.startActivity(intent);
		}
	}

	/**
	 * 进入被抢订单界面
	 * @param v	
	 */
	public void openRobbedOrderView(View v){
		//判断当前页面不是历史订单界面
		if(!AndroidUtil.getFrontActivityName(mainView).equals(HistoryOrderActivity.class.getName())){
			Intent intent = new Intent();
			intent.setClass(mainView, HistoryOrderActivity.class);
			intent.putExtra("type", 2);
			mainView.startActivity(intent);
		}
	}

	/**
	 * Moves one order forward without wrapping and redraws; nothing happens with fewer than two
	 * orders.
	 */
	public void nextOrder() {
		Log.i(TAG, "nextOrder:allOrders:" + allOrders.size());

		if(currentOrder != null && allOrders.size() > 1){
			Order order = getNextOrder(currentOrder);
			Log.i(TAG, "nextOrder:getNextOrder:" + order);
			
			if(order != null){
				setCurrentOrder(order);
				
				updateOrderView("nextOrder");
			}
		}
	}

	public void preOrder() {
		Log.i(TAG, "preOrder:allOrders:" + allOrders.size());

		if(currentOrder != null && allOrders.size() > 1){
			Order order = getPreOrder(currentOrder);
			Log.i(TAG, "preOrder:getPreOrder:" + order);

			if(order != null){
				setCurrentOrder(order);
				
				updateOrderView("preOrder");
			}
		}
	}

	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying() {
		// True when the current voice or any queued voice has a flag starting with "OrderId:".
		// This includes the -1 and -2 tags used for prompts and passenger messages, so a spoken
		// prompt also counts as playing.
		Voice voice = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean playing = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		
		if(voice != null && playing){
			if(voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")){
				return true;
			}
		}
		for(Voice data : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()){
			if(data != null && data.getFlag() != null){
				if(data.getFlag().startsWith("OrderId:")){
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlayingOrder(long id) {
		// Same scan as isPlaying, but the text after the colon is parsed and compared with the id.
		// For example, "OrderId:42" matches 42 only.
		Voice voice = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean playing = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		
		if(voice != null && playing){
			if(voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")){
				if(Long.valueOf(voice.getFlag().split(":")[1]) == id){
					return true;
				}
			}
		}
		for(Voice data : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()){
			if(data != null && data.getFlag() != null){
				if(data.getFlag().startsWith("OrderId:")){
					if(Long.valueOf(data.getFlag().split(":")[1]) == id){
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Matches the "OrderId:-2" tag that notifyPassengerMsg gives passenger messages.
	 */
	public boolean isPlayingPassengerVoice() {
		Voice voice = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean playing = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		
		if(voice != null && playing){
			if(voice.getFlag() != null && voice.getFlag().startsWith("OrderId:-2")){
				return true;
			}
		}
		for(Voice data : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()){
			if(data != null && data.getFlag() != null){
				if(data.getFlag().startsWith("OrderId:-2")){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新订单剩余播放时间
	 * @param flag
	 * @param playPosition
	 */
	public void onVoicePlayProgress(String flag, int playPosition) {
		// Converts the bytes not yet played into seconds for the countdown label. A result of 0 is
		// not stored, so the label keeps its last positive value until onPlayTTSEnd clears it.
		if(flag.startsWith("OrderId:")){
			Order order = getOrder(Long.valueOf(flag.split(":")[1]));
			if(order != null){
				Log.i(TAG, "onVoicePlayProgress:" + order.getId()+",playPosition:"+playPosition);

				int realTime = CommonUtil.getVoiceSecond(order.getData().length - playPosition);
				
				if(realTime > 0){
					order.setPlayRemainTime(realTime);

					updateOrderView("onVoicePlayProgress");
				}
			}
		}
	}


	/**
	 * From the list, back returns to the pager. When idle and receiving, it asks whether to stop
	 * receiving. When not receiving, focus goes to the switch button. With a received order it
	 * does nothing.
	 */
	public void handleBackKey() {
		//是否在全部订单界面
		if(isRecevingOrder && showAllOrders && allOrders.size() > 0){
			toCurrentOrder();
		}else{
			if(getReceivedOrder() == null){
				if(isRecevingOrder){
					// 不存在正在接单订单，弹出对话框，是否停止接单
					AndroidUtil.alert(mainView, mainView.getString(R.string.prompt), mainView.getString(R.string.SureStopReceiveOrder), R.string.ok,
							new StopReceiveOrderClickListener(), 0, null, R.string.cancel, null, null);
				}else{
					AndroidUtil.requestFocusAfterLayout(Button_switchReceiveOrder);
				}
			}
		}
	}
	

	class StopReceiveOrderClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switchReceiveOrder();
		}
	}

	/**
	 * Opens a menu for the current order, showing only the actions it supports (call, play). The
	 * divider appears only when both are present.
	 */
	public void openOrderMenu() {
		
		if(currentOrder != null && (currentOrder.getTel() != null || currentOrder.getData() != null)){
			
			View inflate = mainView.getLayoutInflater().inflate(R.layout.dialog_order_menu, null);
			
			final View LinearLayout_order_tel = inflate.findViewById(R.id.LinearLayout_order_tel);
			final View LinearLayout_order_play = inflate.findViewById(R.id.LinearLayout_order_play);
			final View View_line = inflate.findViewById(R.id.View_line);
			
			if(currentOrder.getTel() != null){
				AndroidUtil.setViewVisibility(LinearLayout_order_tel, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(LinearLayout_order_tel, View.GONE);
			}
			
			if(currentOrder.getData() != null){
				AndroidUtil.setViewVisibility(LinearLayout_order_play, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(LinearLayout_order_play, View.GONE);
			}
			
			if(AndroidUtil.isVisible(LinearLayout_order_tel) && AndroidUtil.isVisible(LinearLayout_order_play)){
				AndroidUtil.setViewVisibility(View_line, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(View_line, View.GONE);
			}
			
			LinearLayout_order_tel.setTag(currentOrder);
			LinearLayout_order_play.setTag(currentOrder);
			
			openOrderMenuDialog = AndroidUtil.alert(mainView, inflate);
		}
		
	}

	/**
	 * Acts only when online, the order panel is shown and no order is received. Left or up moves
	 * back and right or down moves forward; both act on key-up but consume key-down too. A centre
	 * key-up requests a waiting current order. Returns true when the key was consumed.
	 */
	public boolean dispatchKeyEvent(int keyCode, int actionType) {
		Log.i(TAG, "dispatchKeyEvent:"+keyCode+","+actionType);
		Log.i(TAG, "dispatchKeyEvent:CurrentFocus:"+mainView.getCurrentFocus());

		/*在线状态、正在显示订单界面且无正在接单订单时才可上一个下一个订单*/
		if(mainView.getService().isOnLine() && LinearLayout_order.isShown() && getReceivedOrder() == null){
		
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				//当前无正在接单的订单
				if(getReceivedOrder() == null){
					if(actionType == KeyEvent.ACTION_UP){
						Log.i(TAG, "dispatchKeyEvent:preOrder");

						preOrder();
					}
					return true;
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				//当前无正在接单的订单
				if(getReceivedOrder() == null){
					if(actionType == KeyEvent.ACTION_UP){
						Log.i(TAG, "dispatchKeyEvent:nextOrder");

						nextOrder();
					}
					return true;
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
				//当前无正在接单的订单
				if(getReceivedOrder() == null){
					if(actionType == KeyEvent.ACTION_UP){
						Log.i(TAG, "dispatchKeyEvent:preOrder");

						preOrder();
					}
					return true;
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				//当前无正在接单的订单
				if(getReceivedOrder() == null){
					if(actionType == KeyEvent.ACTION_UP){
						Log.i(TAG, "dispatchKeyEvent:nextOrder");

						nextOrder();
					}
					return true;
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){		
				/*订单界面回车快速抢单*/
				if(actionType == KeyEvent.ACTION_UP){
					if(currentOrder.getStatus() == 0){
						requestCurrentOrder();
						Log.i(TAG, "dispatchKeyEvent:requestCurrentOrder");
					}
				}
				
				return true;
			}
		}

		return false;
	}

	public Order getCurrentOrder() {
		return currentOrder;
	}

	public boolean isReceivingOrder() {
		return isRecevingOrder;
	}

	/**
	 * 监听离线消息的回调
	 */
	public void onOffline() {
		Log.i(TAG, "onOffline");
		
		Log.i(TAG, "onOffline：order size:" + allOrders.size());
		Log.i(TAG, "onOffline：getReceivedOrder："+getReceivedOrder());
		//删除正在接单的订单
		if(getReceivedOrder() != null){
			realRemoveOrder(getReceivedOrder());
		}
		
		hasGetUnFinishedOrder = false;
		hasGetDriverInfoSuccessfull = false;
	}
	
	/**
	 * 监听登出回调
	 */
	public void onLogout() {
	}

	/**
	 * The leave label is shown for a positive group id other than the single excluded constant;
	 * otherwise the enter label.
	 */
	public void updateGroupButton() {
		long groupId = mainView.getService().GetActiveGroupId();
		Log.i(TAG, "updateGroupButton:"+groupId);
		if(groupId > 0 && groupId != 4294967295L){
			TextView_SwitchGroup.setText(mainView.getString(R.string.leaveGroup));
		}else{
			TextView_SwitchGroup.setText(mainView.getString(R.string.enterGroup));
		}
	}
	
	
	/**
	 * Deletes waiting database orders older than the OrderTimeout setting, in minutes. For
	 * example, with 30, an order parsed as 40 minutes old is deleted. An order whose time fails to
	 * parse is only logged and kept.
	 */
	private void deleteOrderByTimeOut() {
		//获取数据库等待响应和等待完成订单
		ArrayList<Order> orders = dataBaseManager.getWaitingOrders();
		
		long now = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		
		for (Order order : orders) {						
			try {
				calendar.setTime(dateFormat.parse(order.getTime()));
				//超时则删除订单
				if(now - calendar.getTimeInMillis() >= AndroidUtil.loadSharedPreferences(mainView, Constant.OrderTimeout, Constant.getDefaultOrderTimeout()) * 60 * 1000){
					Log.i(TAG, "deleteOrderByTimeOut:" + order.getId());
					dataBaseManager.deleteOrder(order.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Counts the orders whose countdown has not yet reached zero.
	 */
	public int getNotCountdownEndedOrderCount() {
		int count = 0;
		for (Order order : allOrders) {
			if(!order.isCountdownEnded()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Clears the played flag in memory only; the database's played flag is not changed here.
	 */
	public void resetAllOrderNotPlay() {
		for (Order order : allOrders) {
			order.setAlreadyPlayed(false);
		}
	}
	
	/**
	 * Rebuilds the D-pad focus chain from the visible controls of the summary area.
	 */
	public void refreshNextFocusId() {
		ArrayList<View> viewList = new ArrayList<View>();
		if(AndroidUtil.isVisible(TextView_SwitchGroup)){
			viewList.add(TextView_SwitchGroup);
		}
		if(AndroidUtil.isVisible(LinearLayout_HistoryOrderView)){
			viewList.add(LinearLayout_HistoryOrderView);
		}
		if(AndroidUtil.isVisible(LinearLayout_RobbedOrderView)){
			viewList.add(LinearLayout_RobbedOrderView);
		}
		if(AndroidUtil.isVisible(Button_switchReceiveOrder)){
			viewList.add(Button_switchReceiveOrder);
		}
		AndroidUtil.refreshNextFocusUpDownId(viewList);		
		AndroidUtil.refreshNextFocusLeftRightId(viewList);		
	}
	
	/**
	 * Needs a current order. The car view is set as content if it is not already showing, then the
	 * list opens.
	 */
	public void toAllOrderView() {
		if(currentOrder != null && allOrders.size() > 0){
			if(!mainView.isShowingCarView()){
				mainView.setContentView(getView());
			}
			toAllOrder();
		}
	}

	
	/**
	 * Only for a received text order. The destination row and its divider are hidden when the
	 * destination is null or equals one of the two placeholder strings checked below.
	 */
	public void openNaviApp() {
		View view = mainView.getLayoutInflater().inflate(R.layout.dialog_selectnavi, null);
		
		if(getReceivedOrder() != null && getReceivedOrder().getType() == 1){
			if(getReceivedOrder().getDes() != null){
				String des = getReceivedOrder().getDes();
				if(des.equals("未知") || des.equals("目的地")){
					View LinearLayout_order_des = view.findViewById(R.id.LinearLayout_order_des);
					View View_line = view.findViewById(R.id.View_line);
					AndroidUtil.setViewVisibility(LinearLayout_order_des, View.GONE);
					AndroidUtil.setViewVisibility(View_line, View.GONE);
				}
			}else{
				View LinearLayout_order_des = view.findViewById(R.id.LinearLayout_order_des);
				View View_line = view.findViewById(R.id.View_line);
				AndroidUtil.setViewVisibility(LinearLayout_order_des, View.GONE);
				AndroidUtil.setViewVisibility(View_line, View.GONE);
			}
			openNaviAppDialog = AndroidUtil.alert(mainView, view);
		}else{
			return;
		}
	}
	
	/**
	 * Starts navigation to the received order's pickup text and closes the navigation dialog.
	 */
	public void naviToSrc() {
		if(getReceivedOrder() != null && getReceivedOrder().getSrc() != null){
			String name = getReceivedOrder().getSrc();
        	AndroidUtil.naviToAddress(mainView, null, null, name);
        	AndroidUtil.dismissMyAlertDialog(openNaviAppDialog);
		}

	}

	public void naviToDes() {
		if(getReceivedOrder() != null && getReceivedOrder().getDes() != null){
			String name = getReceivedOrder().getDes();
        	AndroidUtil.naviToAddress(mainView, null, null, name);
        	AndroidUtil.dismissMyAlertDialog(openNaviAppDialog);
		}

	}
	
	/**
	 * Toggles between showing and hiding the area above the map, and swaps the arrow icon to
	 * match.
	 */
	public void switchExpendUpMap() {
		if(isMapExpended){
			isMapExpended = false;
			setImageResource(ImageView_expandMap, R.drawable.expand_up);
			LinearLayout_aboveMap.setVisibility(View.VISIBLE);
		}else{
			isMapExpended = true;
			setImageResource(ImageView_expandMap, R.drawable.expand_down);
			LinearLayout_aboveMap.setVisibility(View.GONE);
		}
	}
    

	/**
     * 设置全部订单列表选择项
     * @param index
     */
    public void setAllOrdersListViewSelection(final int index){
    	ListView_allOrders.setFocusableInTouchMode(true);
    	ListView_allOrders.requestFocusFromTouch();
    	//等待Layout完成
    	ListView_allOrders.post(new Runnable() {
			
			@Override
			public void run() {
				AndroidUtil.setSelection(ListView_allOrders, index);
			}
		});
    }
    
    /**
     * Recomputes the count from scratch. Callers run it after any change to the list or to a
     * shown-as-current flag.
     */
    void updateNotAlreadyShowAsCurrentOrderCount() {
		Log.i(TAG, "updateNotAlreadyShowAsCurrentOrderCount");

    	notAlreadyShowAsCurrentOrderCount = 0;
		for(int i = 0; i < allOrders.size(); i++){
			if(!allOrders.get(i).isAlreadyShowAsCurrentOrder()){
				notAlreadyShowAsCurrentOrderCount++;
			}
		}
	}
    
	/**
	 * 全部订单列表按触摸事件监听器
	 */
	public class AllOrdersListViewTouchListener implements View.OnTouchListener{

		/**
		 * Returns false, so the list keeps its normal touch and scroll handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    		return false;	
		}

	}    

	/**
	 * 全部订单列表项选中事件监听器
	 */
	public class AllOrdersListViewItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "AllOrdersListViewItemSelectedListener:"+position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
    /**
     * 全部订单列表项长按事件监听器
     */
    public class AllOrdersListViewItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return false;
		}

    }
	
	/**
	 * 全部订单列表项点击事件监听器
	 */
	public class AllOrdersListViewItemClickListener implements AdapterView.OnItemClickListener{

		/**
		 * Position maps straight to allOrders. The tapped order becomes current, unless another
		 * order is received.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "AllOrdersListViewItemClickListener:"+position);
			try{
				Order order = allOrders.get(position);
				setCurrentOrder(order);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

	}
	
	/**
	 * 全部订单列表Adapter
	 */
	private class AllOrdersListViewAdapter extends BaseAdapter{
		
		public AllOrdersListViewAdapter() {

		}

		@Override
		public int getCount() {
			return allOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return allOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View noteView, ViewGroup parent) {
			// Recycled rows are rebound completely, so no state from another order remains.
			if(noteView == null){
				 noteView = mainView.getLayoutInflater().inflate(R.layout.car_order, null);
			}
			
			Order order = allOrders.get(position);
			
			if(order != null){
				setOrderViewData(noteView, order);
				
				RelativeLayout RelativeLayout_order_request_small       = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_request_small);
				RelativeLayout RelativeLayout_order_request       = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_request);
				RelativeLayout RelativeLayout_order_finish       = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_finish);
				RelativeLayout RelativeLayout_order_finish_small      = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_finish_small);
				RelativeLayout RelativeLayout_order_content      = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_content);
				RelativeLayout RelativeLayout_order_speak      = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_speak);
				ImageView ImageView_order_next         = (ImageView) noteView.findViewById(R.id.ImageView_order_next);
				ImageView ImageView_order_pre          = (ImageView) noteView.findViewById(R.id.ImageView_order_pre);
				LinearLayout LinearLayout_order_robbedDriver        = (LinearLayout) noteView.findViewById(R.id.LinearLayout_order_robbedDriver);
				RelativeLayout RelativeLayout_order_right = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_order_right);		
				ImageView ImageView_order_request_small = (ImageView) noteView.findViewById(R.id.ImageView_order_request_small);
				RelativeLayout RelativeLayout_openNaviApp = (RelativeLayout) noteView.findViewById(R.id.RelativeLayout_openNaviApp);

				// Rows get the light background, and the current order's row the stronger one.
				RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow_light"));				
				
				if(order.getType() == 2){
					order.isAlreadyPlayed();
				}			
				if(order == CarViewManager.this.currentOrder)
				{
					RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow"));
				}
	
				RelativeLayout_order_finish.setVisibility(View.GONE);
				RelativeLayout_order_request.setVisibility(View.GONE);
				RelativeLayout_order_speak.setVisibility(View.GONE);
				ImageView_order_next.setVisibility(View.GONE);
				ImageView_order_pre.setVisibility(View.GONE);
				RelativeLayout_openNaviApp.setVisibility(View.GONE);
				LinearLayout_order_robbedDriver.setVisibility(View.GONE);
				
				// A waiting or requesting order shows the small request button, INVISIBLE while
				// another order is received. Received and later orders show the small finish
				// button instead.
				if(order.getStatus() == 0 || order.getStatus() == 6){
					if(CarViewManager.this.getReceivedOrder() == null){
						RelativeLayout_order_request_small.setVisibility(View.VISIBLE);
					}else{
						RelativeLayout_order_request_small.setVisibility(View.INVISIBLE);
					}
					RelativeLayout_order_finish_small.setVisibility(View.GONE);
				}else{
					RelativeLayout_order_request_small.setVisibility(View.GONE);
					RelativeLayout_order_finish_small.setVisibility(View.VISIBLE);
				}
				
				// Small screens hide both small buttons, so the rows there are read-only.
				if(mainView.isSmallScreen()){
					RelativeLayout_order_request_small.setVisibility(View.GONE);
					RelativeLayout_order_finish_small.setVisibility(View.GONE);
				}
			}
			return noteView;
		}

	}

}
