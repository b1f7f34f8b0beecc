/*
 * Shows the saved orders with status 8 for the account stored under "LastAccount", and lets the
 * user play an order's voice data, complain about an order, delete one order or clear them all.
 * init reads the orders from CarDataBaseManager into robbedOrders, which backs the list adapter.
 * Each row is filled in two steps: setOrderViewData sets the shared order layout, then getView
 * adjusts it for this screen. Playback callbacks find an order by the id inside its "OrderId:<id>"
 * play tag, update its play status and remaining seconds, and refresh the adapter. Row buttons get
 * their Order from the view tag.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Order;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.ArrayList;

/**
 * The public methods that take a single View and return void have the shape that android:onClick
 * handlers need, and each reads its Order or phone number from that view's tag.
 */
public class RobbedOrderActivity extends BaseActivity{
	private static final String TAG = "RobbedOrderActivity";
	private RobbedOrdersListViewAdapter robbedOrdersListViewAdapter;
	private TextView TextView_clear,TextView_info;
	private ListView ListView_robbedOrders;
	private CarDataBaseManager dataBaseManager;
	/**
	 * Starts as an empty list and is replaced in init by the database result. It is then changed
	 * in place by the delete and clear listeners and by the playback callbacks, and the adapter
	 * always reads from it.
	 */
	private ArrayList<Order> robbedOrders = new ArrayList<Order>();
	private PassengerPhoneClickListener passengerPhoneClickListener = new PassengerPhoneClickListener();
	/**
	 * Set only by openOrderMenu. playOrder and callOrder pass it to dismissMyAlertDialog even when
	 * no menu has been opened, in which case it is still null.
	 */
	private MyAlertDialog openOrderMenuDialog;
	private RelativeLayout RelativeLayout_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_robbed);
		init();
		// On API levels above Gingerbread, the thread policy is replaced with one that permits all
		// operations. This takes effect only after init has already run.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {  
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
		    StrictMode.setThreadPolicy(policy);    
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Logs which view has focus on every key event, then hands the event to the normal
		// dispatch unchanged.
		Log.i(TAG, "dispatchKeyEvent:focusView:"+this.getCurrentFocus());
		return super.dispatchKeyEvent(event);
	}
	
	private void stopPlay(){
		// Playback is stopped only if some order in the list is marked as playing. The tag passed
		// to ttsStop is TAG plus ":onDestroy", whichever path called this.
		Order playingOrder = getPlayingOrder();
		if(playingOrder!=null){
			PocService.Self.ttsStop(TAG+":onDestroy",true);
		}
	}
	
	/**
	 * Scans in list order and returns the first order whose play status is 1. It returns null when
	 * none is playing or the list is empty.
	 */
	public Order getPlayingOrder(){
		for (int i = 0; i < robbedOrders.size(); i++) {
			if(robbedOrders.get(i).getPlayStatus()== 1){
				return robbedOrders.get(i);
			}
		}
		return null;
	}

	private void init() {
		// The account is the one saved under the "LastAccount" preference, with null as the
		// fallback when nothing is stored.
		String account = AndroidUtil.loadSharedPreferences(RobbedOrderActivity.this,"LastAccount",null);
		dataBaseManager = CarDataBaseManager.getInstance(this);
		// Only orders with status 8 for that account are loaded, and this happens only here. The
		// list is not reloaded on resume, so later database changes appear only through this
		// activity's own edits.
		robbedOrders = dataBaseManager.getOrdersByStatus(account,8);
		Log.i(TAG, "robbedOrderssize:"+robbedOrders.size());
		RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
		ListView_robbedOrders = (ListView) findViewById(R.id.ListView_robbedOrders);
		TextView_clear = (TextView) findViewById(R.id.TextView_clear);
		TextView_info = (TextView) findViewById(R.id.TextView_info);
		ListView_robbedOrders.setOnItemClickListener(new RobbedOrdersListViewItemClickListener());
		// Making the list focusable in touch mode lets key-driven navigation, which
		// dispatchKeyEvent traces, land on the list itself.
		ListView_robbedOrders.setFocusable(true);
		ListView_robbedOrders.setFocusableInTouchMode(true);
		robbedOrdersListViewAdapter = new RobbedOrdersListViewAdapter();
		ListView_robbedOrders.setAdapter(robbedOrdersListViewAdapter);
		// The clear button and the list appear only when at least one order was loaded. Otherwise
		// the info text is shown in their place.
		if (robbedOrders.size() > 0) {
			TextView_clear.setVisibility(View.VISIBLE);
			ListView_robbedOrders.setVisibility(View.VISIBLE);
			TextView_info.setVisibility(View.GONE);
			for (Order robbedOrder : robbedOrders) {
				Log.i(TAG, "robbedOrdersid:"+robbedOrder.getId());
				Log.i(TAG, "robbedOrdersStatus:"+robbedOrder.getStatus());
			}
		} else {
			TextView_clear.setVisibility(View.GONE);
			ListView_robbedOrders.setVisibility(View.GONE);
			TextView_info.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A row click plays that row's order. The Order comes from the row's tag, which getView sets
	 * last.
	 */
	public class RobbedOrdersListViewItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Log.i(TAG, "onItemClick:"+position);
			playOrder((Order) view.getTag());
		}

	}

	class PassengerPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the phone string that setOrderViewData stores on the tel layout. A row
			// with no phone has a null tag, so the click does nothing.
			String tel = (String) v.getTag();
			if (tel != null) {
				AndroidUtil.callPhone(RobbedOrderActivity.this, tel);
			}
		}
	}

	/**
	 * The menu opens only if the order has a phone number or voice data. With neither, no dialog
	 * appears and openOrderMenuDialog keeps its old value.
	 */
	public void openOrderMenu(Order order) {
		if (order.getTel() != null || order.getData() != null) {
			View view = getLayoutInflater().inflate(
					R.layout.dialog_order_menu, null);
			View telView = view
					.findViewById(R.id.LinearLayout_order_tel);
			View playView = view
					.findViewById(R.id.LinearLayout_order_play);
			View lineView = view.findViewById(R.id.View_line);
			// The tel entry is always hidden here, even when a phone number exists. The play entry
			// shows only when there is voice data.
			AndroidUtil.setViewVisibility(telView, View.GONE);
			if (order.getData() != null) {
				AndroidUtil.setViewVisibility(playView, View.VISIBLE);
			} else {
				AndroidUtil.setViewVisibility(playView, View.GONE);
			}

			// The divider is shown only when AndroidUtil reports both entries visible, so it
			// follows the tel entry being hidden above.
			if (AndroidUtil.isVisible(telView)
					&& AndroidUtil.isVisible(playView)) {
				AndroidUtil.setViewVisibility(lineView, View.VISIBLE);
			} else {
				AndroidUtil.setViewVisibility(lineView, View.GONE);
			}

			// Both entries carry the Order so that callOrder and playOrder(View) can read it back
			// from the clicked view.
			telView.setTag(order);
			playView.setTag(order);
			openOrderMenuDialog = AndroidUtil.alert(this,
					view);
		}
	}
	
	/**
	 * Fills the shared car_order row layout from one order. Type 1 shows source and destination
	 * text; any other type shows the voice block. It hides the tel, request and finish sections
	 * and tags the action views with the Order. It leaves the row's own tag alone, which getView
	 * relies on.
	 */
	public void setOrderViewData(View convertView,Order order){
		Log.i(TAG, "setOrderViewData:"+order.getId());
		LinearLayout LinearLayout_order_src = (LinearLayout) convertView
				.findViewById(R.id.LinearLayout_order_src);
		LinearLayout LinearLayout_order_des = (LinearLayout) convertView
				.findViewById(R.id.LinearLayout_order_des);
		LinearLayout LinearLayout_order_tel = (LinearLayout) convertView
				.findViewById(R.id.LinearLayout_order_tel);
		RelativeLayout RelativeLayout_order_voice = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_order_voice);
		RelativeLayout relativeLayout_order_request = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_order_request);
		RelativeLayout relativeLayout_order_finish = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_order_finish);

		TextView TextView_order_type = (TextView) convertView
				.findViewById(R.id.TextView_order_type);
		TextView TextView_order_time = (TextView) convertView
				.findViewById(R.id.TextView_order_time);
		MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) convertView
				.findViewById(R.id.TextView_order_src);
		MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) convertView
				.findViewById(R.id.TextView_order_des);
		TextView TextView_order_tel = (TextView) convertView
				.findViewById(R.id.TextView_order_tel);
		TextView TextView_order_voice_time = (TextView) convertView
				.findViewById(R.id.TextView_order_voice_time);
		TextView TextView_order_voice_status = (TextView) convertView
				.findViewById(R.id.TextView_order_voice_status);
		ImageView ImageView_order_request = (ImageView) convertView
				.findViewById(R.id.ImageView_order_request);
		ImageView ImageView_order_request_small = (ImageView) convertView
				.findViewById(R.id.ImageView_order_request_small);
		ImageView ImageView_order_finish = (ImageView) convertView
				.findViewById(R.id.ImageView_order_finish);
		ImageView ImageView_order_finish_small = (ImageView) convertView
				.findViewById(R.id.ImageView_order_finish_small);
		ImageView ImageView_order_voice = (ImageView) convertView
				.findViewById(R.id.ImageView_order_voice);
		TextView TextView_order_request = (TextView) convertView
				.findViewById(R.id.TextView_order_request);
		TextView TextView_order_request_small = (TextView) convertView
				.findViewById(R.id.TextView_order_request_small);
		TextView TextView_order_finish = (TextView) convertView
				.findViewById(R.id.TextView_order_finish);
		TextView TextView_order_finish_small = (TextView) convertView
				.findViewById(R.id.TextView_order_finish_small);
		TextView TextView_order_countdown = (TextView) convertView
				.findViewById(R.id.TextView_order_countdown);
		TextView TextView_order_passenger = (TextView) convertView
				.findViewById(R.id.TextView_order_passenger);
		LinearLayout LinearLayout_order_passenger = (LinearLayout) convertView
				.findViewById(R.id.LinearLayout_order_passenger);
		
		RelativeLayout RelativeLayout_order_speak = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_order_speak);
		ImageView ImageView_order_speak = (ImageView) convertView
				.findViewById(R.id.ImageView_order_speak);
		RelativeLayout RelativeLayout_order_complain = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_order_complain);
		ImageView ImageView_order_delete = (ImageView) convertView
				.findViewById(R.id.ImageView_order_delete);

		if (order.getType() == 1) {
			LinearLayout_order_src.setVisibility(View.VISIBLE);
			LinearLayout_order_des.setVisibility(View.VISIBLE);
			RelativeLayout_order_voice.setVisibility(View.GONE);
			TextView_order_type.setText(getString(R.string.TextOrder));
			TextView_order_src.setText(order.getSrc());
			TextView_order_des.setText(order.getDes());
		} else {
			LinearLayout_order_src.setVisibility(View.GONE);
			LinearLayout_order_des.setVisibility(View.GONE);
			RelativeLayout_order_voice.setVisibility(View.VISIBLE);
			TextView_order_type.setText(getString(R.string.VoiceOrder));
			// Voice duration and status are shown only when the data array exists and is
			// non-empty. A null or zero-length array shows NoData and hides the status.
			if (order.getData()!=null&&order.getData().length != 0){
				int seconds = 0;
				// While an order plays and a progress callback has stored a positive remaining
				// time, that countdown is shown. Otherwise CommonUtil turns the data length into a
				// full duration, so a play that has just started shows the full length until the
				// first progress update.
				if(order.getPlayStatus() == 1&&order.getPlayRemainTime()>0){
					seconds = order.getPlayRemainTime();
				}else{
					seconds = CommonUtil.getVoiceSecond(order.getData().length);
				}
				TextView_order_voice_time.setText(String.format(getString(R.string.Second), seconds));
				//设置voice
				if(order.getStatus() !=0&&order.getStatus()!=6){
					TextView_order_voice_status.setVisibility(View.VISIBLE);
					if(order.getPlayStatus() == 1){
							TextView_order_voice_status.setText("("+getString(R.string.Playing)+")");
							TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
					}else{
						TextView_order_voice_status.setVisibility(View.GONE);
					}
				}else{
					TextView_order_voice_status.setVisibility(View.VISIBLE);
					//计算播放状态
					if(order.getPlayStatus() == 1){
					    TextView_order_voice_status.setText("("+getString(R.string.Playing)+")");
					    TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
					}else{
						if(order.isAlreadyPlayed()){
							TextView_order_voice_status.setText("("+getString(R.string.Played)+")");
							TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_success));
						}else{
							TextView_order_voice_status.setText("("+getString(R.string.NotPlayed)+")");
							TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_black));
						}
					}
				}
			} else {
				TextView_order_voice_time.setText(getString(R.string.NoData));
				TextView_order_voice_status.setVisibility(View.GONE);
			}
		}

		// These sections are hidden for every order, and getView hides the request and finish
		// parts again for this screen.
		LinearLayout_order_tel.setVisibility(View.GONE);
		relativeLayout_order_request.setVisibility(View.GONE);
		relativeLayout_order_finish.setVisibility(View.GONE);
		// A negative call count hides the passenger line. Zero or more shows it, with both counts
		// wrapped in colored font tags that Html.fromHtml renders.
		if (order.getPassenger().getCall_car_count() >= 0) {
			LinearLayout_order_passenger.setVisibility(View.VISIBLE);
			TextView_order_passenger.setText(Html
					.fromHtml("打车<font color='#a94442'>"
							+ order.getPassenger().getCall_car_count()
							+ "</font>次，被投诉<font color='#a94442'>"
							+ order.getPassenger().getComplain_count()
							+ "</font>次"));
		} else {
			LinearLayout_order_passenger.setVisibility(View.GONE);
		}
		
		TextView_order_time.setText(order.getTime());
		
	
		// The listener reads the phone number from the tag, so the tag must be set alongside it. A
		// row reused for another order gets that order's number here.
		LinearLayout_order_tel.setOnClickListener(passengerPhoneClickListener);
		LinearLayout_order_tel.setTag(order.getTel());

		// Each action view gets the current Order as its tag on every bind, so recycled rows never
		// keep a previous order.
		ImageView_order_request.setTag(order);
		ImageView_order_request_small.setTag(order);
		ImageView_order_finish.setTag(order);
		ImageView_order_finish_small.setTag(order);
		ImageView_order_voice.setTag(order);
		RelativeLayout_order_voice.setTag(order);
		ImageView_order_speak.setTag(order);
		
	}
	

	/**
	 * The adapter has no state of its own: count, items and ids all come straight from
	 * robbedOrders, so notifyDataSetChanged after any change to that list redraws the rows.
	 */
	private class RobbedOrdersListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return robbedOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return robbedOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id. Ids change for later rows when an order is
			// removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is given. A recycled view has had
			// all its sections shown or hidden again by the calls below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.car_order, null);
			}
			Order order = (Order) robbedOrders.get(position);
			//设置其公共View部分
			setOrderViewData(convertView,order);
			RelativeLayout RelativeLayout_order_request_small = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_request_small);
			RelativeLayout RelativeLayout_order_request = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_request);
			RelativeLayout RelativeLayout_order_finish = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_finish);
			RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_finish_small);
			RelativeLayout RelativeLayout_order_content = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_content);

			RelativeLayout RelativeLayout_order_speak = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_speak);
			RelativeLayout RelativeLayout_order_status = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_status);
			TextView TextView_order_status = (TextView) convertView
					.findViewById(R.id.TextView_order_status);
			ImageView ImageView_order_delete = (ImageView) convertView
					.findViewById(R.id.ImageView_order_delete);
			RelativeLayout RelativeLayout_order_complain = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_complain);
			TextView TextView_order_complain = (TextView) convertView
					.findViewById(R.id.TextView_order_complain);
			
			
			//取出其它的一些子对象
			RelativeLayout RelativeLayout_order_right = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_order_right);
			LinearLayout LinearLayout_order_left = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_order_left);
			LinearLayout LinearLayout_order_passenger = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_order_passenger);
			MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) convertView
					.findViewById(R.id.TextView_order_src);
			MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) convertView
					.findViewById(R.id.TextView_order_des);
			LinearLayout LinearLayout_order_type = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_order_type);
			TextView TextView_order_type = (TextView) convertView
					.findViewById(R.id.TextView_order_type);
			LinearLayout LinearLayout_order_tel = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_order_tel);
			
			
			LinearLayout LinearLayout_order_robbedDriver = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_order_robbedDriver);
			TextView TextView_order_robbedDriver = (TextView) convertView
					.findViewById(R.id.TextView_order_robbedDriver);
			
			// The row tag marks whether the layout listener was already attached. It is null only
			// on a freshly inflated row, and it is replaced by the Order at the end of this
			// method, so each row view gets exactly one listener.
			if(convertView.getTag()==null){
				ViewTreeObserver vto2 = convertView.getViewTreeObserver();
				MyGlobalLayoutListener layoutListener = new MyGlobalLayoutListener(convertView);
				vto2.addOnGlobalLayoutListener(layoutListener); 
				convertView.setTag(layoutListener);
			}	
			
			RelativeLayout_order_content.setBackgroundResource(R.drawable.selector_order);
			// The background is reset to the selector and made to match the row's selection state,
			// because recycled rows may carry another row's state.
			RelativeLayout_order_content.setSelected(convertView.isSelected());
			RelativeLayout_order_finish.setVisibility(View.GONE);
			RelativeLayout_order_request.setVisibility(View.GONE);
			RelativeLayout_order_speak.setVisibility(View.GONE);
			RelativeLayout_order_request_small.setVisibility(View.GONE);
			RelativeLayout_order_finish_small.setVisibility(View.GONE);
			RelativeLayout_order_status.setVisibility(View.VISIBLE);
			RelativeLayout_order_complain.setVisibility(View.VISIBLE);
			// On this screen, status, complain, robbed-driver and delete are shown and the other
			// action areas are hidden. The small-screen branch below overrides part of this.
			LinearLayout_order_robbedDriver.setVisibility(View.VISIBLE);
			ImageView_order_delete.setVisibility(View.VISIBLE);
			LinearLayout_order_tel.setVisibility(View.GONE);
			//设置数据
			TextView_order_status
					.setText(getString(R.string.RobbedOrderState));
			TextView_order_status.setTextColor(getResources().getColor(R.color.text_danger));
			
			Log.i(TAG, "RobbedDriverInfo:"+order.getRobbedDriverInfo());
			if(order.getRobbedDriverInfo()!=null){
				// The driver info is split on semicolons and needs at least four fields. Only the
				// first and fourth are shown, joined by a comma, so "a;b;c;d" shows "a,d". Fewer
				// fields, or no info at all, shows NoData.
				String[] info = order.getRobbedDriverInfo().split(";");
				if(info.length>=4){
					String id = info[0];
					String name = info[1];
					String tel = info[2];
					String company = info[3];
					TextView_order_robbedDriver.setText(id+","+company);
				}else{
					TextView_order_robbedDriver.setText(getString(R.string.NoData));
				}
				
			}else{
				TextView_order_robbedDriver.setText(getString(R.string.NoData));
			}
			// Whether the order was complained about is read from the database on every bind. That
			// is why refreshing the adapter after the complain screen returns updates the label
			// and background.
			if (dataBaseManager.isComplained(order.getId())) {
				TextView_order_complain.setText(getString(R.string.Complained));
				RelativeLayout_order_complain
						.setBackgroundResource(R.drawable.shape_danger);
			} else {
				TextView_order_complain.setText(getString(R.string.Complain));
				RelativeLayout_order_complain
						.setBackgroundResource(R.drawable.shape_yellow);
			}
			
			// On small screens, the passenger, complain, delete and status areas give way to the
			// type label. Source and destination become single-line marquees, and a repeat limit
			// of -1 scrolls them indefinitely.
			if(AndroidUtil.isSmallScreen(RobbedOrderActivity.this)){
				LinearLayout_order_passenger.setVisibility(View.GONE);
				TextView srcTextView = (TextView) TextView_order_src;
				srcTextView.setSingleLine(true);
				srcTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
				srcTextView.setMarqueeRepeatLimit(-1);
				TextView_order_src.setIsFocused(true);
				TextView desTextView = (TextView) TextView_order_des;
				desTextView.setSingleLine(true);
				desTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
				desTextView.setMarqueeRepeatLimit(-1);
				TextView_order_des.setIsFocused(true);
				
				RelativeLayout_order_complain.setVisibility(View.GONE);
				ImageView_order_delete.setVisibility(View.GONE);
				LinearLayout_order_type.setVisibility(View.VISIBLE);
				RelativeLayout_order_status.setVisibility(View.GONE);
			}
			
			ViewGroup viewGroup = (ViewGroup)convertView;
			// Child views are kept from taking focus so the row itself receives focus and list
			// item clicks.
			viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			
			ImageView_order_delete.setTag(order);
			RelativeLayout_order_complain.setTag(order);
			// The Order is set as the row tag last, overwriting the layout-listener marker.
			// onItemClick reads it, and its being non-null stops another listener from being added
			// when the row is reused.
			convertView.setTag(order);

			return convertView;
		}

	}
	
	/**
	 * Holds one row view and, after each layout pass of that row, positions the complain area
	 * using the heights of two children.
	 */
	class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		private View view;
		public MyGlobalLayoutListener(View view){
			this.view = view;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			LinearLayout LinearLayout_order_left = (LinearLayout) view.findViewById(R.id.LinearLayout_order_left);
			RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
			// The left column's height minus the complain area's height is passed as the second
			// margin argument. For example, heights of 120 and 40 give 80. The listener is never
			// removed, so this runs on every layout pass of the row.
			AndroidUtil.setViewMargin(RelativeLayout_order_complain,0,LinearLayout_order_left.getHeight()-RelativeLayout_order_complain.getHeight(),0,0);
		}
		
	};


	/**
	 * Default back handling runs first, then any order still playing is stopped. onBackPressed
	 * does the same.
	 */
	public void onHistoryOrderBack(View view){
		super.onBackPressed();
		stopPlay();
	}
	
	/**
	 * Called from a list click. Playback is requested only when voice data exists. The play tag
	 * "OrderId:" plus the id is what the voice callbacks below parse to find the order again. The
	 * menu dialog is dismissed in every case.
	 */
	public void playOrder(Order order) {
		if (order.getData() != null) {
			PocService.Self.playEncodedData(order.getData(), 1, false, true,
					true, "OrderId:" + order.getId());
		}
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}

	/**
	 * Same as the Order overload, but the Order is read from the clicked view's tag, as set by
	 * openOrderMenu.
	 */
	public void playOrder(View v) {
		Order order = (Order) v.getTag();
		if (order.getData() != null) {
			PocService.Self.playEncodedData(order.getData(),
					1, false, true, true, "OrderId:"
							+ order.getId());
		}
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}

	/**
	 * Dials only when the tagged order has a phone number, and dismisses the menu either way.
	 */
	public void callOrder(View v) {
		Order order = (Order) v.getTag();
		if (order.getTel() != null) {
			AndroidUtil.callPhone(this, order.getTel());
		}
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}
	
	public void onVoicePlayStart(String playTag) {
		if (playTag != null && playTag.startsWith("OrderId:")) {
			// The text after the first colon is parsed as the id, so "OrderId:42" finds the order
			// with id 42. Text that is not a number makes Long.parseLong throw
			// NumberFormatException. An id that is not in this list is ignored.
			String orderStr = playTag.split(":")[1];
			Order order = getOrder(Long.parseLong(orderStr));
			if (order != null) {
				Log.i(TAG, "onVoicePlayStart:"+order.getId());
				// Marking the order as playing with zero remaining time makes setOrderViewData
				// show the full duration together with the Playing label.
				order.setPlayStatus(1);
				order.setPlayRemainTime(0);
				robbedOrdersListViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//使用TTS的广褒
	public void onPlayTTSEnd(String playTag) {
		// Handles the end of playback the same way as onVoiceRealPlayEnd: the order's playing mark
		// and countdown are cleared, so its row shows the full duration again.
		if (playTag != null && playTag.startsWith("OrderId:")) {
			String orderStr = playTag.split(":")[1];
			Order order = getOrder(Long.parseLong(orderStr));
			if (order != null) {
				Log.i(TAG, "onPlayTTSEnd:"+order.getId());
				order.setPlayStatus(0);
				order.setPlayRemainTime(0);
				robbedOrdersListViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onVoiceRealPlayEnd(String playTag) {
		if (playTag != null && playTag.startsWith("OrderId:")) {
			String orderStr = playTag.split(":")[1];
			Order order = getOrder(Long.parseLong(orderStr));
			if (order != null) {
				Log.i(TAG, "onVoiceRealPlayEnd:"+order.getId());
				order.setPlayStatus(0);
				order.setPlayRemainTime(0);
				robbedOrdersListViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onVoicePlayProgress(String playTag,int currentPosition){
		// The remaining byte count is the data length minus the current position, and CommonUtil
		// turns it into seconds. Only a positive result is stored and redrawn, so the last stored
		// countdown stays until an end callback resets it.
		if (playTag.startsWith("OrderId:")) {
			String orderStr = playTag.split(":")[1];
			Order order = getOrder(Long.parseLong(orderStr));
			if (order != null) {
				Log.i(TAG, "onVoicePlayProgress:"+order.getId());
				//设置播放时间
				int remainSecond = CommonUtil.getVoiceSecond(order.getData().length - currentPosition);
				if (remainSecond > 0) {
					order.setPlayRemainTime(remainSecond);
					robbedOrdersListViewAdapter.notifyDataSetChanged();
				}

			}
		}
	}
	
	/**
	 * A linear search by id that returns the first match, or null if the id is not among the
	 * loaded orders.
	 */
	private Order getOrder(long orderId) {
		for (int i = 0; i < robbedOrders.size(); i++) {
			if (robbedOrders.get(i).getId()==orderId) {
				return robbedOrders.get(i);
			}
		}
		return null;
	}
	
	/**
	 * A confirmation dialog is shown before deleting. A view with no Order tag does nothing.
	 */
	public void deleteHistoryOrder(View v){
		Order order = (Order) v.getTag();
		if(order!=null){
			AndroidUtil.alert(this, getString(R.string.prompt),
					getString(R.string.SureDeleteOrder), R.string.ok,
					new DeleteHistoryOrderClickListener(order), 0, null,
					R.string.cancel, null, null);
		}
		
	}
	
	class DeleteHistoryOrderClickListener implements DialogInterface.OnClickListener {
		private Order order;
		public DeleteHistoryOrderClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The order is removed from both the in-memory list and the database before the
			// redraw, so the list and the stored data stay in step.
			robbedOrders.remove(order);
			dataBaseManager.deleteOrder(order.getId());
			robbedOrdersListViewAdapter.notifyDataSetChanged();
		}
	}
	
	public void complainOrder(View v) {
		Order order = (Order) v.getTag();
		if(order!=null){
			// The complain screen opens only if the order has not been complained about yet. The
			// order id goes in the "OrderId" extra, and request code 0 leads back to
			// onActivityResult.
			if(!dataBaseManager.isComplained(order.getId())){//未投诉
				Intent i = new Intent();
				i.putExtra("OrderId", order.getId());
				i.setClass(this, ComplainOrderActivity.class);
				this.startActivityForResult(i, 0);
			}
		}	
	}

	public void clearRoobbedOrder(View v) {
		// Clearing is offered only while PocService.Status_Current equals 3. For any other value,
		// a toast is shown and nothing is deleted.
		if(PocService.Status_Current == 3){
			AndroidUtil.alert(this, getString(R.string.prompt),
					getString(R.string.SureDeleteAllOrders), R.string.ok,
					new ClearRobbedOrderClickListener(), 0, null,
					R.string.cancel, null, null);
		}else{
			AndroidUtil.showToast(RobbedOrderActivity.this,getString(R.string.nowIsNotLogged));
		}

	}

	class ClearRobbedOrderClickListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String account = AndroidUtil.loadSharedPreferences(RobbedOrderActivity.this,"LastAccount",null);
			// The in-memory list and the stored orders for the account are both cleared, then the
			// activity finishes.
			robbedOrders.clear();
			dataBaseManager.deleteRobbedOrdes(account);
			robbedOrdersListViewAdapter.notifyDataSetChanged();
			TextView_clear.setVisibility(View.GONE);
			stopPlay();
			RobbedOrderActivity.this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		robbedOrdersListViewAdapter.notifyDataSetChanged();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopPlay();
	}
	
	
}
