/*
 * Runs the patrol check-in screen: it turns NFC, GPS and Bluetooth check-ins into service
 * requests, and turns the replies into a checklist, a set of attachments and an upload log. A
 * check-in starts in pushCard, which goes to CheckNFC, CheckGPS or checkBluetoothPatrol. The
 * service's reply arrives in handlePatrolRequestResult, which fills showSite, looks up the
 * matching PatrolRule from handlePatrolList, and calls showPatrolView to build the event list from
 * the rule's event JSON. When OK is pressed, uploadPatrol queues the checked results, the note and
 * any attached files in patrolUploadList. A worker thread then sends them one at a time.
 * HandlePatrolEvent reports each result back, which unblocks the next send and marks the newest
 * row of updateResultsList. When more than one GPS site is inside its time window,
 * CheckGPSBySiteID works through them one site per server reply.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MqttMessage;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.manager.mqtt.MqttManager;
import com.jaltatix.patrol2.PatrolEvent;
import com.jaltatix.patrol2.PatrolNotify;
import com.jaltatix.patrol2.PatrolResult;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.patrol2.PatrolSite;
import com.jaltatix.patrol2.PatrolUpload;
import com.jaltatix.patrol2.PatrolUploadResult;
import com.jaltatix.patrol2.PatrolUploadResultMsg;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.UriToFilePath;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Patrol2Manager {
	private static final String TAG = Patrol2Manager.class.getSimpleName();
	private MainView mainView;
	/**
	 * Kept for code that needs it; SHOWVIEW_REQUEST and SHOWVIEW_RESULT select which of the two
	 * screens showPatrolView builds.
	 */
	public static final int SHOWTYPE = 2;
	public static final int SHOWVIEW_REQUEST = 0;
	public static final int SHOWVIEW_RESULT = 1;
	private AppAction appAction;
	private DataBaseManager dataBaseManager;
	private ArrayList<PatrolRule> rules = new ArrayList<PatrolRule>();
	/**
	 * Static, so every instance of this class shares it; PatrolListAdapter, the OK button and
	 * isShowingRequestView all branch on it.
	 */
	private static int currentShowViewType;
	/**
	 * ShowType_EventList, ShowType_ResultList and ShowType_Patrol_Result decide what
	 * PatrolListAdapter lists: the site's events, the results of one chosen event, or the upload
	 * log.
	 */
	private static final int ShowType_EventList = 1;
	private static final int ShowType_ResultList = 2;
	private static final int ShowType_Patrol_Result = 3;
	private int currentShowType = ShowType_EventList;
	private Gson gson = new Gson();
	/**
	 * Site from the last successful check-in reply; read by the adapter, the upload thread and the
	 * success alerts, so most methods below expect it to be non-null.
	 */
	private PatrolSite showSite;
	private PopupWindow pop;
	private List<PatrolEvent> EventList;
	private List<PatrolResult> ResultList;
	/**
	 * Shared empty result list given to emptyEvent, so a placeholder row reports zero results and
	 * shows the gray icon.
	 */
	private List<PatrolResult> emptyResultList = new ArrayList<PatrolResult>();
	/**
	 * Placeholder row with an empty event name; PatrolListAdapter.getCount inserts it when
	 * EventList is empty, so the list never has zero rows on the request screen.
	 */
	private PatrolEvent emptyEvent;
	private PatrolEvent showEvent;
	/**
	 * Raw JSON of the last rule list; kept only so getRule and the reply handler can log it.
	 */
	private String lastPatrolListInfo;
	/**
	 * lastPushCardData and lastPushCardMode hold the most recent pushCard arguments, so a
	 * timed-out request can be sent again unchanged.
	 */
	private String lastPushCardData;
	private int lastPushCardMode;
	/**
	 * Set when a check-in is sent; canPushCard refuses a new one within 2000 ms of it.
	 */
	private long lastPushCardTime;
	/**
	 * Count of consecutive -97 replies; any other code resets it to zero.
	 */
	private int requestServerTimeout;
	/**
	 * Last GPS fix passed to CheckGPSBySiteID; reused when later queue steps are called with null
	 * coordinates.
	 */
	private String lastLat;
	private String lastLng;
	/**
	 * Card id of the last NFC check-in; sent as the NFC id in the MQTT message after a successful
	 * reply.
	 */
	private String lastCardId;
	/**
	 * Upload log for the result screen, newest entry last; updateProgress, uploadSuccess and
	 * uploadFailed always change its last element.
	 */
	private List<PatrolUploadResult> updateResultsList;
	/**
	 * Built by the upload thread for each item it sends, then appended to updateResultsList by
	 * showPatrolView(SHOWVIEW_RESULT) on the UI thread.
	 */
	private PatrolUploadResult updateEventResult;
	private PatrolListAdapter checkListAdapter;
	private PatrolUploadFileListAdapter patrolUploadFileListAdapter;
	private File takePictureFile;
	/**
	 * patrolListMeasureView and fileListMeasureView are unattached rows, inflated once, that serve
	 * as templates for the first height estimate of each list.
	 */
	private View View_Check,patrolListMeasureView,fileListMeasureView;
	private TextView TextView_title;
	private TextView TextView_time;
	private RelativeLayout RelativeLayout_title;
	private ListView ListView_patrol;
	private TextView TextView_cancel;
	private TextView TextView_ok;
	private TextView TextView_back;
	private LinearLayout LinearLayout_event;
	private EditText EditText_checkText;
	private Button Button_checkPicture;
	private Button Button_checkAudio;
	private Button Button_checkVideo;
	private Button Button_checkLocalFile;
	private ListView ListView_file;
	private RelativeLayout RelativeLayout_fullPicture;
	private PhotoView ImageView_fullPicture;
	private Drawable Drawable_title_patrol,Drawable_title_patrol_gray;
	
	/**
	 * Items waiting to be uploaded: type 1 is a checked event result in JSON, 2 is the free-text
	 * note, and 3, 4 and 5 are picture, audio and video file paths.
	 */
	private List<PatrolUpload> patrolUploadList = new ArrayList<PatrolUpload>();
	/**
	 * Gate between the upload thread and HandlePatrolEvent: set false when an item is sent and
	 * true again when its reply arrives, so only one upload is in flight.
	 */
	private boolean patrolCanUpload = true;
	/**
	 * A single shared Runnable, so removeCallbacks can cancel a pending re-measure before a new
	 * one is posted and several requests collapse into one.
	 */
	private UpdateEventListViewHeightAfterLayoutCallBack updateEventListViewHeightAfterLayoutCallBack = new UpdateEventListViewHeightAfterLayoutCallBack();
	/**
	 * Re-measures the patrol list from the heights of its laid-out rows.
	 */
	class UpdateEventListViewHeightAfterLayoutCallBack implements Runnable {

		@Override
		public void run() {
			updateListViewHeightBasedOnChildren(ListView_patrol);
		}
	};

	/**
	 * File-list counterpart of the callback above, shared for the same reason.
	 */
	private UpdateFileListViewHeightAfterLayoutCallBack updateFileListViewHeightAfterLayoutCallBack = new UpdateFileListViewHeightAfterLayoutCallBack();
	/**
	 * Re-measures the attachment list from the heights of its laid-out rows.
	 */
	class UpdateFileListViewHeightAfterLayoutCallBack implements Runnable {

		@Override
		public void run() {
			updateListViewHeightBasedOnChildren(ListView_file);
		}
	};
	
	/**
	 * Site ids of GPS-type rules whose time window contains the current time, with no duplicates;
	 * CheckGPSBySiteID removes the head of this list on each step.
	 */
	private ArrayList<Long> patrolIdWithinTimeList = new ArrayList<Long>();
	/**
	 * Number of matching rules, not unique sites, from the last UpdatePatrolPointInTime; the
	 * site-by-site GPS walk only runs while this is above 1.
	 */
	private int lastPatrolIdWithinTimeListSize = 0;
	private ArrayList<PatrolRule> gpsPatrolRules = new ArrayList<PatrolRule>();
	/**
	 * Date-only pattern that withinTimePeriod puts in front of time-only rule bounds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set whenever a patrol list row becomes selected; callers can read it to judge recent key
	 * navigation.
	 */
	private long lastSelectItemTime;

	public long getLastSelectItemTime() {
		return lastSelectItemTime;
	}

	public ListView getListView() {
		return ListView_patrol;
	}
	
	/**
	 * Moves focus to whichever view is configured as the patrol list's next-focus-down target; if
	 * there is none, focus stays where it is.
	 */
	public void requestBottomFocus(){
		View bottomView=View_Check.findViewById(ListView_patrol.getNextFocusDownId());
		if(bottomView!=null){
			bottomView.requestFocus();
			Log.i(TAG, bottomView.getId()+" requestFocus");
		}
	}
	
	public View getView() {
		return View_Check;	
	}

	/**
	 * Inflates the check-in layout once and reuses it for every patrol shown. It wires all buttons
	 * and both lists, and prepares the title icons at a fixed 20dp size so setCompoundDrawables
	 * can use them directly.
	 */
	public Patrol2Manager(final MainView mainView) {
		this.mainView = mainView;
		this.appAction = AppAction.getInstance(mainView);
		dataBaseManager = DataBaseManager.getInstance(mainView);

		LayoutInflater Inflater_checkpoint = mainView.getLayoutInflater();
		View_Check = Inflater_checkpoint.inflate(R.layout.view_checkpoint,
				null);
		TextView_title = (TextView) View_Check
				.findViewById(R.id.TextView_main);
		TextView_time = (TextView) View_Check
				.findViewById(R.id.TextView_time);
		ListView_patrol = (ListView) View_Check
				.findViewById(R.id.ListView_check);
		TextView_cancel = (TextView) View_Check
				.findViewById(R.id.TextView_cancel);
		TextView_ok = (TextView) View_Check.findViewById(R.id.TextView_ok);
		TextView_back = (TextView) View_Check
				.findViewById(R.id.TextView_back);
		LinearLayout_event = (LinearLayout) View_Check
				.findViewById(R.id.LinearLayout_event);
		EditText_checkText=(EditText)View_Check.findViewById(R.id.EditText_checkText);
		Button_checkPicture=(Button)View_Check.findViewById(R.id.Button_checkPicture);
		Button_checkAudio=(Button)View_Check.findViewById(R.id.Button_checkAudio);
		Button_checkVideo=(Button)View_Check.findViewById(R.id.Button_checkVideo);
		Button_checkLocalFile=(Button)View_Check.findViewById(R.id.Button_checkLocalFile);
		ListView_file = (ListView) View_Check
				.findViewById(R.id.ListView_file);
		
		RelativeLayout_fullPicture=(RelativeLayout)View_Check.findViewById(R.id.RelativeLayout_fullPicture);
		ImageView_fullPicture=(PhotoView)View_Check.findViewById(R.id.ImageView_fullPicture);
		RelativeLayout_title=(RelativeLayout)View_Check.findViewById(R.id.RelativeLayout_title);
		
		ImageView_fullPicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissFullScreenPicture();
			}
		});
		
		((MarqueeTextView) TextView_title).setIsFocused(true);
		
		// Cancel closes the screen without uploading, then moves on to the next site in the
		// multi-site GPS queue, if there is one.
		TextView_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "cancel:removeTopContentView");
				mainView.resetContentView();
				mainView.removeTopContentView();
				
				CheckGPSBySiteID(null,null);
			}
		});
		
		// OK does one of two things. On the request screen it queues and uploads the checked
		// results. On the result screen it shows a final success alert, adding the punch location
		// only when latlng looks like an address rather than raw coordinates.
		TextView_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "ok:removeTopContentView:"+currentShowViewType);
				mainView.removeTopContentView();
				if (currentShowViewType == Patrol2Manager.SHOWVIEW_REQUEST) {
					uploadPatrol();
					mainView.getService().playVoice(28);
				}else if (currentShowViewType == Patrol2Manager.SHOWVIEW_RESULT) {
					String msg = mainView.getService().getString(R.string.checkInSuccess);
					String addr = "";
					// Coordinates are detected by removing the dots and matching digits, one
					// non-space character, then digits: for example "113.9,22.5" becomes
					// "1139,225" and matches, so it is not shown. An address from reverse
					// geocoding normally does not match.
					if (showSite.getLatlng()!=null&&showSite.getLatlng().length()>5&&!showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
						addr = mainView.getService().getString(R.string.PunchLocation)+":"+showSite.getLatlng();
						msg +="\n"+addr;
					}
					AndroidUtil.alert(mainView, showSite.getName(), 
							msg, mainView.getResources()
									.getColor(R.color.info), null, null);
				}
				CheckGPSBySiteID(null, null);
			}
		});
		
		// Back returns from one event's result list to the event list; on the event list it only
		// hides itself and refreshes.
		TextView_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (currentShowType == ShowType_ResultList) {
					currentShowType = ShowType_EventList;
					TextView_back.setVisibility(View.INVISIBLE);
					notifyPatrolListDataSetChanged();
				}else if (currentShowType == ShowType_EventList) {
					TextView_back.setVisibility(View.INVISIBLE);
					notifyPatrolListDataSetChanged();
				}
				updateBottomButtonWeight();
			}
		});
		
		// The empty header and footer shift adapter positions by one, which is why both click
		// listeners read the row's tag instead of using the position.
		ListView_patrol.addHeaderView(new View(mainView));
		ListView_patrol.addFooterView(new View(mainView));
		ListView_patrol.setFocusable(true);
		ListView_patrol.setFocusableInTouchMode(true);
		checkListAdapter = new PatrolListAdapter();
		ListView_patrol.setAdapter(checkListAdapter);
		ListView_patrol.setOnItemClickListener(new PatrolListItemClickListener());
		ListView_patrol.setOnItemSelectedListener(new ListItemSelectedListener());
		
		ListView_file.addHeaderView(new View(mainView));
		ListView_file.addFooterView(new View(mainView));
		ListView_file.setFocusable(true);
		ListView_file.setFocusableInTouchMode(true);
		patrolUploadFileListAdapter = new PatrolUploadFileListAdapter();
		ListView_file.setAdapter(patrolUploadFileListAdapter);
		ListView_file.setOnItemClickListener(new PatrolUploadFileListItemClickListener());
		ListView_file.setOnItemLongClickListener(new PatrolUploadFileListItemLongClickListener());
		
		emptyEvent = new PatrolEvent();
		emptyEvent.setEvent("");
		emptyEvent.setResult(emptyResultList);
		
		final int size = mainView.getResources().getDimensionPixelOffset(
				R.dimen.dp20);
		Drawable_title_patrol = mainView.getResources().getDrawable(
				AndroidUtil.getDrawableResourceId("patrol"));
		Drawable_title_patrol.setBounds(0, 0, size, size);
		Drawable_title_patrol_gray = mainView.getResources().getDrawable(
				AndroidUtil.getDrawableResourceId("patrol_gray"));
		Drawable_title_patrol_gray.setBounds(0, 0, size, size);
		
		// The circular-screen build gets a fixed side and bottom padding of 15 pixels.
		if (Config.VersionType == Config.VERSION_yl_CircularScreen) {
			View_Check.setPadding(15, View_Check.getPaddingTop(), 15, 15);
		}
		
		Button_checkPicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkPicture();
			}
		});
		Button_checkAudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkAudio();
			}
		});
		Button_checkVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkVideo();
			}
		});
		// On the T570 build this button uses the app's file manager or the gallery instead of the
		// picture/audio/video chooser. A preference picks one of two file types for the file
		// manager.
		Button_checkLocalFile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Config.IsVersionType(Config.VERSION_T570)){
					try {
						if(Config.EnablePickPhotoOnMessage(mainView)){
							Boolean enableSendFile = AndroidUtil.loadSharedPreferences(mainView,Constant.EnableSendFile,Boolean.valueOf(Constant.getDefaultEnableSendFile()));
							int fileType = enableSendFile?7:2;
							mainView.getFileManager().showView(true, 1, fileType, false, false);
						}else{
							Intent intent=AndroidUtil.getPickPictureIntent(mainView);
							if(intent!=null)
								mainView.startActivityForResult(intent, MainView.GALLERY_REQUEST_CODE);
						}
					} catch (Exception e) {
						Log.e(TAG, "OnMessageMoreFunctionsPhoto:" + e.getMessage());
					}
				}else{
					checkLocalFile();					
				}
			}
		});
		// The local-file button is only shown when at least one of the picture, audio or video
		// pick intents can be created.
		Intent pickPictureIntent=AndroidUtil.getPickPictureIntent(mainView);
		Intent pickAudioIntent=AndroidUtil.getPickAudioIntent(mainView);
		Intent pickVideoIntent=AndroidUtil.getPickVideoIntent(mainView);
		if (pickPictureIntent!=null||pickAudioIntent!=null||pickVideoIntent!=null) {
			Button_checkLocalFile.setVisibility(View.VISIBLE);
		}else{
			Button_checkLocalFile.setVisibility(View.GONE);
		}
		Button_checkPicture.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkAudio.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkLocalFile.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkVideo.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
	}
	
	/**
	 * Opens the bottom chooser. Each option starts the matching pick activity with its own request
	 * code, and onActivityResult later turns the result into an upload of type 3, 4 or 5. The
	 * popup is dismissed after any tap, Cancel included.
	 */
	protected void checkLocalFile() {
		Log.i(TAG, "checkLocalFile");
		initBottomDialog(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.TextView_Bottom_One: {
					Intent intent=AndroidUtil.getPickPictureIntent(mainView);
					if(intent!=null)
						mainView.startActivityForResult(intent, MainView.CHECK_PICTURE_REQUEST_CODE);
				}
					break;
				case R.id.TextView_Bottom_Two: {
					Intent intent=AndroidUtil.getPickAudioIntent(mainView);
					if(intent!=null)
						mainView.startActivityForResult(intent, MainView.CHECK_AUDIO_REQUEST_CODE);
				}
					break;
				case R.id.TextView_Bottom_Three: {
					Intent intent=AndroidUtil.getPickVideoIntent(mainView);
					if(intent!=null)
						mainView.startActivityForResult(intent, MainView.CHECK_VIDEO_REQUEST_CODE);
				}
					break;
				default:
					break;
				}
				AndroidUtil.dismissPopupWindow(pop);
			}
		});
	}

	/**
	 * Lists events, results or the upload log, depending on currentShowViewType and
	 * currentShowType. Building rows also updates the shared title and time views of the screen.
	 */
	class PatrolListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// On the request screen a non-null but empty EventList gets emptyEvent added here, so
			// the count is at least 1 from then on. Any state not covered below counts as zero
			// rows.
			if (currentShowViewType == SHOWVIEW_REQUEST&&showSite!=null) {
				if (currentShowType == ShowType_EventList&&EventList!=null) {
					if(EventList.size()==0){
						EventList.add(emptyEvent);
					}
					return EventList.size();
				}
				else if (currentShowType == ShowType_ResultList&&ResultList!=null) {
					return ResultList.size();
				}
			}else if (currentShowViewType == SHOWVIEW_RESULT&&updateResultsList!=null) {
				return updateResultsList.size();
			}
			return 0;
		}

		/**
		 * Chooses the backing list by currentShowType alone and returns null if that list has not
		 * been set.
		 */
		@Override
		public Object getItem(int position) {
			if (currentShowType == ShowType_EventList) {
				if (EventList!=null) {
					return EventList.get(position);
				}
			}else if (currentShowType == ShowType_ResultList) {
				if (ResultList!=null) {
					return ResultList.get(position);
				}
			}else if (currentShowType == ShowType_Patrol_Result) {
				if (updateResultsList!=null) {
					return updateResultsList.get(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_checkpoint,
						parent, false);
			}
			ImageView ImageView_icon = (ImageView) convertView
					.findViewById(R.id.ImageView_icon);
			TextView TextView_name = (TextView) convertView
					.findViewById(R.id.TextView_name);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checker);
			ImageView ImageView_success = (ImageView) convertView
					.findViewById(R.id.ImageView_success);
			TextView TextView_progress = (TextView) convertView
					.findViewById(R.id.TextView_progress);
			
			ImageView_success.setVisibility(View.GONE);
			TextView_progress.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			String name=null;
			
			// The title icon tells whether the site has any events, and the row icon whether this
			// event has any results to drill into.
			if (currentShowType == ShowType_EventList) {
				TextView_title.setVisibility(View.VISIBLE);
				TextView_title.setText(showSite.getName());
				setTimevisibility(View.VISIBLE);
				TextView_time.setText(showSite.getTime());
				name = EventList.get(position).getEvent();
				
				if (showSite.getEventList().size()>0) {
					TextView_title.setCompoundDrawables(Drawable_title_patrol,
							null, null, null);
				}else{
					TextView_title.setCompoundDrawables(Drawable_title_patrol_gray,
							null, null, null);
				}
				if (EventList.get(position).getResult().size()>0) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("event"));
				}else{
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("event_gray"));
				}
				
				Log.i("PatrolListAdapter", "name:"+name);
				convertView.setTag(EventList.get(position));
			}else if (currentShowType == ShowType_ResultList) {
				checkBox.setVisibility(View.VISIBLE);
				TextView_title.setVisibility(View.VISIBLE);
				TextView_title.setText(showSite.getName());
				TextView_title.setCompoundDrawables(Drawable_title_patrol,
						null, null, null);
				setTimevisibility(View.VISIBLE);
				TextView_time.setText(showSite.getTime());
				ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("result"));
				PatrolResult result = ResultList.get(position);
				if (result.getStatus()==1) {
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
				name = result.getContent();
				convertView.setTag(result);
			}else if (currentShowType == ShowType_Patrol_Result) {
				TextView_title.setVisibility(View.VISIBLE);
				
				setEventViewVisibility(View.GONE);
				
				PatrolUploadResult updateResult = updateResultsList.get(position);
				if (updateResult.getMsg_type()==3) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_picture"));
				}else if (updateResult.getMsg_type()==4) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_audio"));
				}else if (updateResult.getMsg_type()==5) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_video"));
				}else{
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("result"));
				}
				if (updateResult.getMsg_type()==1) {
					Type patrolUploadResult = new TypeToken<PatrolUploadResultMsg>(){}.getType();
					PatrolUploadResultMsg msg = gson.fromJson(updateResult.getMsg(), patrolUploadResult);
					name = msg.getEvent()+" -> "+msg.getResult();
				}else if (updateResult.getMsg_type()==2) {
					name = updateResult.getMsg();
				}else{
					name = updateResult.getMsg();
					TextView_progress.setText(updateResult.getProgress()+"%");
				}
				// State order: success shows the tick, failure shows the failure text where the
				// progress would be, and while in flight only file uploads (type above 2) show
				// their percentage.
				if (updateResult.isSuccess()) {
					TextView_progress.setVisibility(View.GONE);
					ImageView_success.setVisibility(View.VISIBLE);
				}else if(updateResult.isFailed()){
					ImageView_success.setVisibility(View.GONE);
					TextView_progress.setVisibility(View.VISIBLE);
					TextView_progress.setText(updateResult.getFailedInfo());
				}else {
					ImageView_success.setVisibility(View.GONE);
					if (updateResult.getMsg_type()>2) {
						TextView_progress.setVisibility(View.VISIBLE);
					}
				}
			}
			
			TextView_name.setText(name);
			// Each bound row schedules a re-measure after its next layout, so the list height
			// follows rows whose height was not known when they were bound.
			UpdateEventListViewHeightAfterLayout(convertView);
			convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
			return convertView;
		}
		
	}
	
	/**
	 * On the event list, a tap opens that event's results, but only if it has any; on the result
	 * list, a tap toggles the result's status between 1 and 0, which uploadPatrol later uses to
	 * choose what to send. Errors are only logged.
	 */
	public class PatrolListItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				if (currentShowType == ShowType_EventList) {
					showEvent = (PatrolEvent) view.getTag();
					ResultList = showEvent.getResult();
					if (ResultList!=null&&ResultList.size()>0) {
						TextView_back.setVisibility(View.VISIBLE);
						currentShowType = ShowType_ResultList;
						notifyPatrolListDataSetChanged();
					}
				}else if (currentShowType == ShowType_ResultList) {
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.checker);
					PatrolResult result = (PatrolResult) view.getTag();
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						result.setStatus(0);
					}else{
						checkBox.setChecked(true);
						result.setStatus(1);
					}
				}
				updateBottomButtonWeight();
			} catch (Exception e) {
				Log.e(TAG, "PatrolListItemClickListener"+e.getMessage());
			}
		}
		
	}
	
	/**
	 * Only records when the selection last changed.
	 */
	class ListItemSelectedListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			lastSelectItemTime = System.currentTimeMillis();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}
	
	/**
	 * Sizes the list in two passes: first an estimate from a template row times the item count,
	 * then a re-measure of the real rows 500 ms later. Removing the pending callback first means
	 * back-to-back calls cause only one re-measure.
	 */
	protected void notifyPatrolListDataSetChanged() {
		Log.i(TAG, "notifyPatrolListDataSetChanged");
		checkListAdapter.notifyDataSetChanged();
		if (patrolListMeasureView == null) {
			patrolListMeasureView = mainView.getLayoutInflater().inflate(
					R.layout.item_checkpoint, null);
		}
		int layoutHeight = mainView.getResources().getDimensionPixelOffset(
				R.dimen.dp20);
		AndroidUtil.setListViewHeight(ListView_patrol, checkListAdapter.getCount(), Integer.MAX_VALUE,patrolListMeasureView, layoutHeight);
		
		mainView.getHandler().removeCallbacks(
				updateEventListViewHeightAfterLayoutCallBack);
		mainView.getHandler().postDelayed(updateEventListViewHeightAfterLayoutCallBack,500);
	}
	
	/**
	 * Adds a one-shot layout listener to a row. It removes itself on its first call and pushes the
	 * shared 500 ms re-measure back, so a burst of row layouts causes a single pass after they
	 * settle.
	 */
	public void UpdateEventListViewHeightAfterLayout(View view) {
		final View view2 = view;
		 view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {  
		            @Override  
		            public void onGlobalLayout() {
		            	view2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		            	mainView.getHandler().removeCallbacks(
		        				updateEventListViewHeightAfterLayoutCallBack);
		        		mainView.getHandler().postDelayed(updateEventListViewHeightAfterLayoutCallBack,500);
		            }
		 });  
	}
	
	/**
	 * Same one-shot, delayed re-measure as above, for the attachment list.
	 */
	public void UpdateFileListViewHeightAfterLayout(View view) {
		final View view2 = view;
		 view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {  
		            @Override  
		            public void onGlobalLayout() {
		            	view2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		            	mainView.getHandler().removeCallbacks(
		        				updateFileListViewHeightAfterLayoutCallBack);
		        		mainView.getHandler().postDelayed(updateFileListViewHeightAfterLayoutCallBack,500);
		            }
		 });  
	}

	/**
	 * Adds the heights of the rows currently laid out, plus the dividers between them and the
	 * vertical padding, and uses the total as the list's fixed height. For example, three 40-pixel
	 * rows with 2-pixel dividers and no padding give 124. The cast requires the list's parent to
	 * be a LinearLayout.
	 */
	public void updateListViewHeightBasedOnChildren(ListView listView) {
		Log.i(TAG, "updateListViewHeightBasedOnChildren,now Height:"+ListView_patrol.getHeight());
        int totalHeight = 0;
        for (int i = 0,len = listView.getChildCount(); i < len;i++){
            View listItem = listView.getChildAt(i);
            totalHeight += listItem.getHeight();
            Log.i(TAG, "updateListViewHeightBasedOnChildren,getHeight:"+listItem.getHeight());
        }
        Log.i(TAG, "updateListViewHeightBasedOnChildren,totalHeight:"+totalHeight);
        totalHeight += listView.getDividerHeight()*(listView.getChildCount()-1)+listView.getPaddingTop()+listView.getPaddingBottom();
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
	
	/**
	 * Takes a timestamp in seconds, multiplies it by 1000 and formats it as local date and time;
	 * returns an empty string if the text is not a number.
	 */
	private String formatTimestamp(String eventDate){
		String date="";
		try {
			long time=Long.valueOf(eventDate)*1000;
			SimpleDateFormat  formatter  =  new  SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
			date = formatter.format(time); 
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return date;
	}
	
	/**
	 * When the patrol version setting is 1 the event area stays hidden whatever is asked. Focus
	 * order is rebuilt either way, because the set of visible controls may have changed.
	 */
	public void setEventViewVisibility(int visibility) {
		Log.i(TAG, "setEventViewVisibility:"+visibility);
		int version = Config.getPatrolVersion(mainView);
		if (version == 1) {
			LinearLayout_event.setVisibility(View.GONE);
		}else{
			LinearLayout_event.setVisibility(visibility);
		}
		refreshNextFocusUpDownId();
	}
	
	/**
	 * Gives every bottom button the same weight, worked out from how many of them are not GONE,
	 * which includes INVISIBLE ones. round/100 is integer division, so with three buttons 3.0/3
	 * gives 100 and then 1, and with two, 1.5 gives 150 and then 1.
	 */
	private void updateBottomButtonWeight(){
		Log.i(TAG, "updateBottomButtonWeight");

		refreshNextFocusUpDownId();
		
		int count = 0;
		if (TextView_back.getVisibility()!=View.GONE) {
			count++;
		}
		if (TextView_ok.getVisibility()!=View.GONE) {
			count++;
		}
		if (TextView_cancel.getVisibility()!=View.GONE) {
			count++;
		}
		float weight = (float) (3.0/count);
		int round = Math.round(weight*100);
		weight = round/100;
		Log.i("updateBottomButtonWeight", "weight:"+weight);
		LinearLayout.LayoutParams cancelParam = (LinearLayout.LayoutParams) TextView_cancel.getLayoutParams();
		cancelParam.weight = weight;
		TextView_cancel.setLayoutParams(cancelParam);
		LinearLayout.LayoutParams okParam = (LinearLayout.LayoutParams) TextView_ok.getLayoutParams();
		okParam.weight = weight;
		TextView_ok.setLayoutParams(okParam);
		LinearLayout.LayoutParams backParam = (LinearLayout.LayoutParams) TextView_back.getLayoutParams();
		backParam.weight = weight;
		TextView_back.setLayoutParams(backParam);
	}

	/**
	 * Builds the top-to-bottom key-focus chain from the views that are visible now. The file list
	 * joins it only when there are file attachments, and the note and media buttons only when the
	 * event area is visible.
	 */
	public void refreshNextFocusUpDownId(){
		Log.i(TAG, "refreshNextFocusUpDownId");
		ArrayList<View> viewList=new ArrayList<View>();
		viewList.add(ListView_patrol);
		if(getPatrolUploadFileCount()>0)
			viewList.add(ListView_file);
		if(LinearLayout_event.getVisibility()==View.VISIBLE){
			if(EditText_checkText.getVisibility()==View.VISIBLE)
				viewList.add(EditText_checkText);
			if(Button_checkPicture.getVisibility()==View.VISIBLE)
				viewList.add(Button_checkPicture);
			if(Button_checkVideo.getVisibility()==View.VISIBLE)
				viewList.add(Button_checkVideo);
			if(Button_checkAudio.getVisibility()==View.VISIBLE)
				viewList.add(Button_checkAudio);
			if(Button_checkLocalFile.getVisibility()==View.VISIBLE)
				viewList.add(Button_checkLocalFile);
		}
		if(TextView_back.getVisibility()==View.VISIBLE)
			viewList.add(TextView_back);
		if(TextView_ok.getVisibility()==View.VISIBLE)
			viewList.add(TextView_ok);
		if(TextView_cancel.getVisibility()==View.VISIBLE)
			viewList.add(TextView_cancel);
		
		AndroidUtil.refreshNextFocusUpDownId(viewList);
	}

	/**
	 * For the request screen, it needs showSite and a rule for the site's id, otherwise it only
	 * refreshes the list. It parses the rule's event JSON into EventList. If there are no events,
	 * it announces success at once and moves on in the GPS queue. Otherwise it resets the note and
	 * attachments and shows the checklist. For the result screen, it appends the current upload
	 * entry to the log.
	 */
	public void showPatrolView(int showViewType) {
		Log.i(TAG, "showPatrolView:"+showViewType);
		currentShowViewType = showViewType;
		if (showViewType == SHOWVIEW_REQUEST) {
			Log.i(TAG, "showPatrolView:showSite:"+showSite);
			if (showSite==null) {
				notifyPatrolListDataSetChanged();
				return;
			}
			PatrolRule patrolRule = getRule(showSite.getSite_id());
			Log.i(TAG, "showPatrolView:rule:"+patrolRule);
			if (patrolRule == null) {
				notifyPatrolListDataSetChanged();
				return;
			}
			String eventJson = patrolRule.getEvent_json();
			Log.i(TAG, "巡更事件:" + eventJson);
			Type type = new TypeToken<List<PatrolEvent>>() {
			}.getType();
			EventList = gson.fromJson(eventJson, type);
			showSite.setEventList(EventList);
			Log.i(TAG, "巡更事件数:"+(showSite.getEventList()==null?"null":showSite.getEventList().size()));
			if (showSite.getEventList()==null||showSite.getEventList().size()==0) {
				String str = mainView.getString(R.string.checkInSuccess)+","+mainView.getString(R.string.patrolPoint)+":"+showSite.getName();
				mainView.getService().voice(str, false);
				AndroidUtil.showToast(mainView, str);
				
				CheckGPSBySiteID(null,null);
				
				return;
			}
			
			TextView_title.setVisibility(View.VISIBLE);
			TextView_time.setText(showSite.getTime());
			
			TextView_title.setText(patrolRule.getRule_name()+"("
					+patrolRule.getSite_name()+")");
			setEventViewVisibility(View.VISIBLE);
			EditText_checkText.setText("");
			
			Button_checkPicture.setText(mainView.getString(R.string.TakePhoto));
			Button_checkAudio.setText(mainView.getString(R.string.RecordAudio));
			Button_checkVideo.setText(mainView.getString(R.string.RecordVideo));
			Button_checkLocalFile.setText(mainView.getString(R.string.FileSelect));
			
			currentShowType = ShowType_EventList;
			showPatrolPopupWindow();
			mainView.getService().playVoice(28);
			patrolUploadList.clear();
			notifyDataSetChangedPatrolUploadFileList();
			AndroidUtil.setSelection(ListView_patrol, 0);
			AndroidUtil.requestFocusAfterLayout(ListView_patrol);
			
			// The take-photo and record-video buttons are only offered when the service reports a
			// camera; audio and local file stay as they are.
			if(mainView.getService().HasCamera()){
				Button_checkPicture.setVisibility(View.VISIBLE);
				Button_checkVideo.setVisibility(View.VISIBLE);				
			}else{
				Button_checkPicture.setVisibility(View.GONE);
				Button_checkVideo.setVisibility(View.GONE);				
			}
			refreshNextFocusUpDownId();
		} else if (showViewType == SHOWVIEW_RESULT) {
			// updateResultsList is set to null at the start of every uploadPatrol, so the first
			// result view of a batch starts a new log.
			if (updateResultsList == null) {
				updateResultsList = new ArrayList<PatrolUploadResult>();
			}
			updateResultsList.add(updateEventResult);
			currentShowType = ShowType_Patrol_Result;
			showPatrolPopupWindow();
			
			AndroidUtil.requestFocusAfterLayout(TextView_ok);
		}
		notifyPatrolListDataSetChanged();
		mainView.notifyPatrolViewChanged();
		AndroidUtil.ScreenOn(mainView);
	}
	
	/**
	 * Puts the check-in view on screen. It announces success only when switching to the view from
	 * another one in result mode, so later uploads in the same batch do not repeat it. Cancel is
	 * hidden, but keeps its space, on the result screen.
	 */
	public void showPatrolPopupWindow(){
		Log.i(TAG, "showPatrolPopupWindow");
		if (mainView.getContentView()!=View_Check) {
			if (currentShowViewType == SHOWVIEW_RESULT) {
				String str = mainView.getService().getString(R.string.checkInSuccess)+","+mainView.getService().getString(R.string.patrolPoint)+":"+showSite.getName();
				mainView.getService().voice(str, true);
			}
		}
		mainView.setContentView(View_Check);
		
		TextView_back.setText(mainView.getService().getString(R.string.Return));
		TextView_back.setVisibility(View.INVISIBLE);
		
		if (currentShowViewType == SHOWVIEW_RESULT) {
			TextView_cancel.setVisibility(View.INVISIBLE);
		}else{
			TextView_cancel.setVisibility(View.VISIBLE);
		}
		updateBottomButtonWeight();
	}

	/**
	 * On small screens the time line is never shown; requests for GONE or INVISIBLE pass through
	 * unchanged.
	 */
	public void setTimevisibility(int visibility) {
		Log.i(TAG, "setTimevisibility:"+visibility);
		if (visibility == View.VISIBLE&&AndroidUtil.isSmallScreen(mainView)) {
			visibility = View.GONE;
		}
		TextView_time.setVisibility(visibility);
	}
	
	/**
	 * Sends the card id as an NFC check-in (mode 0) and remembers it for the MQTT message sent
	 * after a successful reply.
	 */
	public void CheckNFC(String mac, String id) {
		Log.i(TAG, "CheckNFC:" + id);
		mainView.getService().patrol(id, 0);
		this.lastCardId = id;
	}

	/**
	 * First rebuilds the list of GPS sites inside their time window. If more than one site
	 * qualifies, it checks them one at a time by id; otherwise it sends a single GPS check-in with
	 * "lat;lng" as the data.
	 */
	public void CheckGPS(String Lat, String Lng) {
		Log.i(TAG, "CheckGPS:"+Lat+";"+Lng);
		UpdatePatrolPointInTime();
		Log.i(TAG, "CheckGPS:patrolIdWithinTimeList:"+patrolIdWithinTimeList);
		if (patrolIdWithinTimeList.size()>1) {
			CheckGPSBySiteID(Lat, Lng);
		}else{
			mainView.getService().patrol(Lat + ";" + Lng, 1);
		}
	}

	/**
	 * One step of the multi-site GPS walk: it takes the first remaining site id off
	 * patrolIdWithinTimeList and asks the server to check it with the saved fix. Because the id is
	 * a long, remove(id) removes by value, not by index. It does nothing unless more than one rule
	 * matched, which makes the calls from Cancel, OK and failed replies harmless for single-site
	 * patrols.
	 */
	public void CheckGPSBySiteID(String Lat,String Lng) {	
		if (Lat!=null&&Lng!=null) {
			this.lastLat=Lat;
			this.lastLng=Lng;
		}
		try {
			if (patrolIdWithinTimeList.size()>0&&lastPatrolIdWithinTimeListSize>1) {
				long id = patrolIdWithinTimeList.get(0);
				Log.i(TAG, "CheckGPSBySiteID:"+id+":"+lastLat+";"+lastLng);
				patrolIdWithinTimeList.remove(id);
				mainView.getService().patrolSite(id, lastLat + ";" + lastLng, 1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkBluetoothPatrol(String id) {
		Log.i(TAG, "CheckBluetoothPatrol:" + id);
		mainView.getService().patrol(id, 2);
	}

	/**
	 * Handles the server reply to a check-in. Code 0 parses the site, shows the checklist or a
	 * success message, publishes MQTT when enabled, and stores a patrol record. Any other code
	 * either continues the multi-site GPS walk or reports the text from parsePatrolCode. For
	 * example, a first -97 raises the counter to 1 and resends; a second -97 raises it to 2 and
	 * falls through to an error.
	 */
	public void handlePatrolRequestResult(int code, String jsonResult) {
		Log.i(TAG, "handlePatrolRequestResult:code:"+code+",data:"+jsonResult);
		// a server timeout is retried once with the last card data
		if (code==-97) {
			requestServerTimeout++;
			if(requestServerTimeout==1){
				pushCard(lastPushCardData, lastPushCardMode);
				return;
			}
		}else{
			requestServerTimeout=0;
		}
		
		if (code==0) {
			try {
				if (mainView!=null) {
					Log.i(TAG, "handlePatrolRequestResult:data:"+jsonResult);
					Type type = new TypeToken<PatrolSite>() {
					}.getType();
					showSite = gson.fromJson(jsonResult, type);
					Log.i(TAG, "handlePatrolRequestResult:"+lastPatrolListInfo+":"+rules);
					Log.i(TAG, "handlePatrolRequestResult:showSite:"+(showSite==null?"null":showSite.getName()));
					// The checklist screen is used only for task patrol type with at least one
					// loaded rule; otherwise success is only spoken and shown as a toast.
					if (Config.isTaskPatrolType(mainView)&&rules!=null&&rules.size()>0) {
						showPatrolView(SHOWVIEW_REQUEST);
					}else{
						if (showSite!=null) {
							String str = mainView.getString(R.string.checkInSuccess)+","+mainView.getString(R.string.patrolPoint)+":"+showSite.getName();
							mainView.getService().voice(str, false);
							AndroidUtil.showToast(mainView, str);
						}
					}
					if (Config.EnableMqtt()) {
						String LastAccount = AndroidUtil.loadSharedPreferences(mainView,"LastAccount", null);
						String LastName = AndroidUtil.loadSharedPreferences(mainView, Constant.LastName, null);
						MqttMessage mqttMessage = new MqttMessage();
						mqttMessage.setName(LastName);
						mqttMessage.setTime(System.currentTimeMillis());
						mqttMessage.setNfcId(lastCardId);
						mqttMessage.setNfcName(showSite.getName());
						mqttMessage.setImei(mainView.getService().getIMEI()[0]);
						mqttMessage.setAccount(LastAccount);
						String jsonMessage = gson.toJson(mqttMessage);
						MqttManager mqttManager = MqttManager.getInstance(mainView);
						mqttManager.publish("com/jaltatix/mqtt/topic/nfc", jsonMessage);
					}
					
					// latlng is read as "lng,lat": the second field is the latitude. Fields equal
					// to -1 skip reverse geocoding. The record is always added, right away or from
					// the geocode callback, and in the callback it uses the address in place of
					// the coordinates when one is returned.
					String addr = showSite.getLatlng();
					Log.i(TAG, "addAddr:"+addr);
					if (addr!=null&&addr.contains(",")) {
						String[] split = addr.split(",");
						float lat = Float.parseFloat(split[1]);
						float lnt = Float.parseFloat(split[0]);
						Log.i(TAG, "addAddr:float"+lat+"/"+lnt);
						if (lat!=-1&&lnt!=-1) {
							mainView.getService().getLocationManager().reverseGeoCode(lat, lnt, new ReverseGeoCodeCallback() {
								
								@Override
								public void setMileage(String mileage) {
									
								}
								
								@Override
								public void setAddress(String address) {
									if (address!=null) {
										showSite.setLatlng(address);
									}
									addPatrolRecord();
								}
							});
						}else{
							addPatrolRecord();
						}
					}else{
						addPatrolRecord();
					}
					
				}
			} catch (Exception e) {
				Log.e(TAG, "handlePatrolRequestResult: "+e.getMessage());
			}
		}else {
			Log.i(TAG, "lastPatrolIdWithinTimeListSize: "+lastPatrolIdWithinTimeListSize);
			if (lastPatrolIdWithinTimeListSize>1) {
				CheckGPSBySiteID(null,null);
				return;
			}
			
			String error=parsePatrolCode(code);
			// On the Peak build a no-privilege reply is dropped silently; canPushCard treats that
			// build the same way.
			if(Config.IsVersionType(Config.VERSION_Peak)&&error.equals(mainView.getString(R.string.patrolErrorNoPrivilege))){
				return;
			}
			mainView.getService().alert(error);
			mainView.getService().voice(error, true);
		}
	}

	/**
	 * Writes one record for the site's main rule and one for each id in the comma-separated
	 * rule_otherid. A non-numeric id throws NumberFormatException and stops the records after it.
	 */
	private void addPatrolRecord() {
		addPatrolRecordByRuleId(showSite.getRule_id());
		if (showSite.getRule_otherid()!=null) {
			String[] rule_otherid = showSite.getRule_otherid().split(",");
			for (int i = 0; i < rule_otherid.length; i++) {
				addPatrolRecordByRuleId(Integer.parseInt(rule_otherid[i]));
			}
		}
	}
	
	/**
	 * The content is filled only when latlng does not look like raw coordinates (the same digits,
	 * separator, digits test as the OK button), so it holds an address or stays empty. Event type
	 * -1 marks a plain check-in, while uploads store their item type.
	 */
	private void addPatrolRecordByRuleId(int ruleId) {
		PatrolRecord patrolRecord = new PatrolRecord();
		patrolRecord.setUserId(mainView.getService().getId());
		patrolRecord.setPatrolPointId(showSite.getSite_id());
		patrolRecord.setPatrolPointName(showSite.getName());
		if (showSite.getLatlng()!=null&&!showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
			patrolRecord.setContent(showSite.getLatlng());
		}
		patrolRecord.setEventTime(showSite.getTime());
		patrolRecord.setEventType(-1);
		patrolRecord.setRuleId(ruleId);
		dataBaseManager.addPatrolEvent(patrolRecord);
	}

	/**
	 * Posts to the UI handler, so it can be called from any thread. A null info or a negative mode
	 * shows the generic check-in failure text instead of info.
	 */
	public void handlePushCard(final String info, final int mode) {
		Log.e(TAG, "handlePushCard:"+info+",mode:"+mode);

		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				String str = (info == null || mode < 0) ? mainView.getService().getString(R.string.CheckInFailed) : info;
				Log.i("handlePushCard", "mode:"+mode+" "+"info:"+str);
				mainView.getService().alert(str);
				mainView.getService().voice(str, true);									
			}
		});

	}

	/**
	 * Parses the site JSON only for its name and announces a successful check-in there.
	 */
	public void NotifyPointInfo(String name) {
		Log.e(TAG, "NotifyPointInfo:" + name);
		Type type = new TypeToken<PatrolSite>() {
		}.getType();
		PatrolSite site = gson.fromJson(name, type);
		String text = mainView.getString(R.string.checkInSuccess)+","+mainView.getString(R.string.patrolPoint)+":"+site.getName();
		mainView.getService().voice(text, false);
		AndroidUtil.showToast(mainView, text);
	}

	/**
	 * Runs on the UI thread and only while the service is online, the reminder preference is on
	 * and the user has the check-in privilege. Task patrol type also shows a dialog: a plain alert
	 * on small screens, otherwise one whose "no longer remind" button cancels the alarm for the
	 * rule. Parse errors are caught and logged.
	 */
	public void NotifyTimeToPatrol(final String result) {
		Log.e(TAG, "NotifyTimeToPatrol:" + result);
		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mainView.getService().GetCurrentState()==PocService.OnLine) {
					Boolean patrolReminder = AndroidUtil.loadSharedPreferences(mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
					Log.i(TAG, "patrolReminder:"+patrolReminder);
					try {
						if(patrolReminder&&mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)){
							Type patrolNotifytype = new TypeToken<PatrolNotify>(){}.getType();
							final PatrolNotify patrolNotify = gson.fromJson(result, patrolNotifytype);
							String str = mainView.getString(R.string.patrolPoint)+":"+patrolNotify.getName()+","+mainView.getString(R.string.TimeToPatrol);
							if (Config.isTaskPatrolType(mainView)) {
								if (mainView != null) {
									if (mainView.isSmallScreen()) {
										AndroidUtil.alert(mainView, null, str, mainView.getResources().getColor(R.color.info),null, null, true);
									} else {
										AndroidUtil.alert(mainView, mainView.getString(R.string.PatrolReminder), str, R.string.NoLongerRemind,new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0,int arg1) {
														mainView.getService().PatrolAlarmCancel(patrolNotify.getRule_id());
													}
												}, R.string.ok, null, 0,
												null, null);
									}
								}
								AndroidUtil.ScreenOn(mainView);
							}
							voiceTimeToPatrolCallBack(str);
						}
					} catch (Exception e) {
						Log.e(TAG, "NotifyTimeToPatrol"+e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Always adds the text to the must-play voice list, and only speaks it now when neither TTS
	 * nor other audio is playing.
	 */
	public void voiceTimeToPatrolCallBack(String str) {
		Log.i(TAG, "voiceTime:"+str);
		mainView.getService().getMustPlayVoiceManager().getVoiceList().add(str);
		if (mainView.getService().isMyTTSPlaying()||mainView.getService().isAudioPlaying()) {
			// already queued above, played once the current playback ends
		} else {
			mainView.getService().voice(str, true);
		}
	}

	/**
	 * Returns true only with the check-in privilege and when more than 2000 ms have passed since
	 * the last pushCard. Without the privilege it warns, and for NFC (mode 0) also speaks the
	 * warning, except on the Peak build, which returns false silently.
	 */
	public boolean canPushCard(int mode) {
		if (mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)) {
			if (System.currentTimeMillis()-lastPushCardTime<=2000) {
				AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
				return false;
			}
			return true;
		}else{
			if(Config.IsVersionType(Config.VERSION_Peak)){
				return false;
			}
			AndroidUtil.showToast(mainView, mainView.getString(R.string.checkIn)
							+ ":"
							+ mainView.getString(R.string.noPrivilege));
			if (mode==0) {
				mainView.getService().voice(mainView.getString(R.string.noPrivilege), true);
			}
		}
		return false;
	}

	/**
	 * Mode 0 is NFC, 1 GPS and 2 Bluetooth; null data is ignored. For GPS it uses the last GPS fix
	 * if it is within the PatrolGpsTime preference, in milliseconds, and falls back to the network
	 * fix under the same limit. For example, with a limit of 30000, a GPS fix 10 s old is used,
	 * while a GPS fix 40 s old and a network fix 50 s old make the check-in fail.
	 */
	public void pushCard(String data, int mode) {
		Log.e(TAG, "pushCard:"+data+",mode:"+mode);
		if (data == null) {
			return;
		}
		lastPushCardData = data;
		lastPushCardMode = mode;
		Log.i(TAG, "pushCard :" + data+" mode:"+mode);
		float Lat = 0;
		float Lng = 0;
		
		if (mode==1) {
			int patrolGpsTime = AndroidUtil.loadSharedPreferences(mainView, Constant.PatrolGpsTime,Constant.getDefaultPatrolGpsTime());
			Log.i(TAG, "pushCard:PatrolGpsTime :" + patrolGpsTime);
			Log.i(TAG, "pushCard:LastGpsTime :" + mainView.getService().getLastGpsTime());
			Log.i(TAG, "pushCard:LastNetworkLocationTime :" + mainView.getService().getLastNetworkLocationTime());
			long spaceTime = System.currentTimeMillis()-mainView.getService().getLastGpsTime();
			if (spaceTime<=patrolGpsTime) {
				Lat = mainView.getService().getLastLat();
				Lng = mainView.getService().getLastLng();
			}else{
				spaceTime = System.currentTimeMillis()-mainView.getService().getLastNetworkLocationTime();
				if (spaceTime>patrolGpsTime) {
					String str = mainView.getString(R.string.CheckInFailed)+","+mainView.getString(R.string.NoLatestPositioning);
					mainView.getService().voice(str, true);
					mainView.getService().alert(str);
					return;
				}else{
					Lat = mainView.getService().getLastNetworkLocationLat();
					Lng = mainView.getService().getLastNetworkLocationLng();
				}
			}
		}
		
		AndroidUtil.showToast(mainView, mainView.getString(R.string.checkIn)+"...");
		
		// The time is stamped only after the location checks pass, so a GPS failure does not start
		// the 2000 ms lockout in canPushCard.
		lastPushCardTime = System.currentTimeMillis();
		AndroidUtil.startMainActivity(mainView, mainView.getPackageName());
		if (mainView != null) {
			mainView.getService().playVoice(28);
			if (mode == 1) {
				CheckGPS(String.valueOf(Lat), String.valueOf(Lng));
			} else if (mode == 0) {
				// NFC data is "id-mac": for "A1-B2" the card id is "A1". Data without a "-" throws
				// ArrayIndexOutOfBoundsException here.
				String[] temp = data.split("-");
				CheckNFC(temp[1], temp[0]);
			} else if (mode == 2) {
				checkBluetoothPatrol(data);
			}
		}
	}

	/**
	 * Queues one type 1 item for each result with status 1, as JSON built by string concatenation.
	 * For example, event "Door" with result "Locked" and flag 0 gives {"event":"Door",
	 * "result":"Locked", "flag":0}. Then it hands over to uploadPatrolEvent, which adds the note
	 * and starts sending.
	 */
	public void uploadPatrol() {
		Log.e(TAG, "uploadPatrol");
		updateResultsList = null;
		
		for (int i = 0; i < EventList.size(); i++) {
			List<PatrolResult> list = EventList.get(i).getResult();
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getStatus()==1) {
					addPatrolUpload(1, "{\"event\":\""+EventList.get(i).getEvent()+"\", \"result\":\""+list.get(j).getContent()+"\", \"flag\":"+list.get(j).getRemind_flag()+"}");
				}
			}
		}
		uploadPatrolEvent();
	}
	
	/**
	 * Appends to the queue and refreshes the file list, which shows only items with type above 2.
	 */
	public void addPatrolUpload(int type,String data){
		Log.e(TAG, "addPatrolUpload:type:"+type+",data:"+data);
		patrolUploadList.add(new PatrolUpload(type, data));
		notifyDataSetChangedPatrolUploadFileList();
	}
	
	/**
	 * When there are file items, it sizes the list by estimate and then re-measures after 500 ms;
	 * with none, it collapses the list to zero height.
	 */
	public void notifyDataSetChangedPatrolUploadFileList(){
		Log.e(TAG, "notifyDataSetChangedPatrolUploadFileList");
		patrolUploadFileListAdapter.notifyDataSetChanged();
		if (patrolUploadFileListAdapter.getCount() > 0) {
			if (fileListMeasureView == null) {
				fileListMeasureView = mainView.getLayoutInflater().inflate(
						R.layout.item_file, null);
			}
			int layoutHeight = mainView.getResources().getDimensionPixelOffset(
					R.dimen.dp20);
			AndroidUtil.setListViewHeight(ListView_file, patrolUploadFileListAdapter.getCount(),
					Integer.MAX_VALUE, fileListMeasureView, layoutHeight);
			mainView.getHandler().removeCallbacks(updateFileListViewHeightAfterLayoutCallBack);
			mainView.getHandler().postDelayed(updateFileListViewHeightAfterLayoutCallBack,500);
		}else{	
			AndroidUtil.updateViewSize(ListView_file, -1, 0);
		}
		updateBottomButtonWeight();
	}

	/**
	 * Adds the note as a type 2 item only if it is not blank after CommonUtil.replaceEnter. With
	 * nothing queued, the check-in is only confirmed to the user. Otherwise a worker thread sends
	 * the items in queue order.
	 */
	public void uploadPatrolEvent() {
		Log.e(TAG, "uploadPatrolEvent");
		String str = CommonUtil.replaceEnter(EditText_checkText.getText().toString());
		if(!TextUtils.isEmpty(str.trim())){
			addPatrolUpload(2, str);
		}
		if (patrolUploadList.size()==0) {
			String text = mainView.getService().getString(R.string.checkInSuccess)+","+mainView.getService().getString(R.string.patrolPoint)+":"+showSite.getName();
			mainView.getService().voice(text,true);
			String msg = mainView.getService().getString(R.string.checkInSuccess);
			if (showSite.getLatlng()!=null&&showSite.getLatlng().length()>5&&!showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
				msg+="\n"+mainView.getService().getString(R.string.PunchLocation)+":"+showSite.getLatlng();
			}
			AndroidUtil.alert(mainView, showSite.getName(), 
					msg, mainView.getResources()
							.getColor(R.color.info), null, null);
			return;
		}
		// uploads one item at a time; HandlePatrolEvent re-enables patrolCanUpload
		Thread patrolUploadThread = new Thread(new Runnable() {
			
			// The item count is fixed at start. Each send waits 1000 ms, sends, builds the log
			// entry and posts showPatrolView(SHOWVIEW_RESULT) to the UI thread. For file items the
			// entry's message is the name after the last "/", and the full path is kept for
			// progress matching.
			@Override
			public void run() {
				int sendCount = 0;
				int patrolUploadCount = patrolUploadList.size();
				while (sendCount<patrolUploadCount) {
					if (patrolCanUpload) {
						CommonUtil.sleep(1000);
						if (sendCount<patrolUploadList.size()) {
							PatrolUpload patrolUpload = patrolUploadList.get(sendCount++);
							patrolCanUpload=false;
							mainView.getService().patrolEvent(patrolUpload.getData(), patrolUpload.getType());
							updateEventResult = new PatrolUploadResult();
							updateEventResult.setName(showSite.getName());
							updateEventResult.setTime(showSite.getTime());
							if(patrolUpload.getType()>2){
								String fileName = patrolUpload.getData().substring(patrolUpload.getData().lastIndexOf("/")+1);
								updateEventResult.setMsg(fileName);
								updateEventResult.setFilePath(patrolUpload.getData());
							}else{
								updateEventResult.setMsg(patrolUpload.getData());
							}
							updateEventResult.setMsg_type(patrolUpload.getType());
							mainView.getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									showPatrolView(SHOWVIEW_RESULT);
								}
							});
						}
					}
				}
				// Once every item has been sent, the queue and file list are cleared on the UI
				// thread.
				mainView.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						patrolUploadList.clear();
						notifyDataSetChangedPatrolUploadFileList();
					}
				});
			}
		});
		patrolUploadThread.setPriority(Thread.MAX_PRIORITY);
		patrolUploadThread.start();		
	}

	/**
	 * Only the newest log entry is updated, and only when its file path equals the reported uri.
	 * Text entries have no path, so the resulting exception is caught and logged.
	 */
	public void updateProgress(String uri, int progress) {
		Log.e(TAG, "updateProgress:filename:"+uri+",progress:"+progress);
		if (updateResultsList!=null&&updateResultsList.size()>0) {
			PatrolUploadResult result = updateResultsList.get(updateResultsList.size()-1);
			try {
				if (result.getFilePath().equals(uri)) {
					result.setProgress(progress);
					notifyPatrolListDataSetChanged();
				}
			} catch (Exception e) {
				Log.e(TAG, "updateProgress:"+e.getMessage());
			}
		}
	}

	/**
	 * Reopens the upload gate before anything else, so the worker thread can send its next item
	 * whether this one succeeded or failed.
	 */
	public void HandlePatrolEvent(int errorCode, String errorMsg) {
		Log.e(TAG, "HandlePatrolEvent:code:"+errorCode+",data:"+errorMsg);
		patrolCanUpload = true;
		if (errorCode == 0) {
			uploadSuccess();
			mainView.getService().playVoice(28);
		} else {
			String error=parsePatrolCode(errorCode);
			uploadFailed(error);
			mainView.getService().alert(error);
			mainView.getService().voice(error, true);
		}
	}
	/**
	 * Marks the newest log entry as sent and saves it as a patrol record with a new record id.
	 * Text items (types 1 and 2) store their message; file items store their path.
	 */
	public void uploadSuccess() {
		Log.e(TAG, "uploadSuccess");
		if (updateResultsList!=null) {
			PatrolUploadResult result = updateResultsList.get(updateResultsList.size()-1);
			result.setSuccess(true);
			notifyPatrolListDataSetChanged();
			long userId = mainView.getService().getId();
			int recordId=dataBaseManager.getNewPatrolRecordId(userId);
			PatrolRecord patrolRecord = new PatrolRecord();
			patrolRecord.setUserId(mainView.getService().getId());
			patrolRecord.setEventType(result.getMsg_type());
			patrolRecord.setEventTime(result.getTime());
			patrolRecord.setPatrolPointId(result.getSite_id());
			patrolRecord.setPatrolPointName(result.getName());
			patrolRecord.setRecordId(recordId);
			Log.i(TAG, "setRecordId"+recordId);
			if (result.getMsg_type()==1||result.getMsg_type()==2) {
				patrolRecord.setContent(result.getMsg());
			}else{
				patrolRecord.setContent(result.getFilePath());
			}
			dataBaseManager.addPatrolEvent(patrolRecord);
		}
	}

	/**
	 * Marks the newest log entry as failed, with the text from parsePatrolCode that the adapter
	 * shows in its progress field.
	 */
	public void uploadFailed(String error) {
		Log.e(TAG, "uploadFailed:"+error);
		if (updateResultsList!=null) {
			PatrolUploadResult result = updateResultsList.get(updateResultsList.size()-1);
			result.setFailed(true);
			result.setFailedInfo(error);
			notifyPatrolListDataSetChanged();
		}
	}

	/**
	 * Maps a server or SDK result code to a localized message; codes not listed give the generic
	 * patrol error text.
	 */
	public String parsePatrolCode(int errorCode) {
		String error=mainView.getService().getString(R.string.patrolError);
		switch (errorCode) {
		case -91:
			error = mainView.getService().getString(R.string.patrolErrorNoServerResponseStatus);
			break;
		case -19:
			error = mainView.getService().getString(R.string.patrolErrorNoPrivilege);
			break;
		case -100:
			error = mainView.getService().getString(R.string.patrolErrorUnknown);
			break;
		case -99:
			error = mainView.getService().getString(R.string.patrolErrorPrivilege);
			break;
		case -98:
			error = mainView.getService().getString(R.string.patrolErrorCurrentRequestBusy);
			break;
		case -97:
			error = mainView.getService().getString(R.string.patrolErrorRequestServerTimeout);
			break;
		case -96:
			error = mainView.getService().getString(R.string.patrolErrorNoServerResponse);
			break;
		case -89:
			error = mainView.getService().getString(R.string.patrolErrorDataFormat);
			break;
		case -88:
			error = mainView.getService().getString(R.string.patrolErrorUploadOffline);
			break;
		case -87:
			error = mainView.getService().getString(R.string.patrolErrorEventType);
			break;
		case -86:
			error = mainView.getService().getString(R.string.patrolErrorWriteFileFailed);
			break;
		case -85:
			error = mainView.getService().getString(R.string.patrolErrorFileNotExist);
			break;
		case -84:
			error = mainView.getService().getString(R.string.patrolErrorApplyMemoryFailed);
			break;
		case -83:
			error = mainView.getService().getString(R.string.patrolErrorOpenFileFailed);
			break;
		case -82:
			error = mainView.getService().getString(R.string.patrolErrorUploadEventTimeout);
			break;
		case -81:
			error = mainView.getService().getString(R.string.patrolErrorExistNullData);
			break;
		case -80:
			error = mainView.getService().getString(R.string.patrolErrorParseJson);
			break;
		case -79:
			error = mainView.getService().getString(R.string.patrolErrorOutOfSchedule);
			break;
		case -16:
			error = mainView.getService().getString(R.string.patrolErrorTokenExpired);
			break;
		case -15:
			error = mainView.getService().getString(R.string.patrolErrorAccountExpired);
			break;
		case -14:
			error = mainView.getService().getString(R.string.patrolErrorTokenInvalid);
			break;
		case -13:
			error = mainView.getService().getString(R.string.patrolErrorSystem);
			break;
		case -12:
			error = mainView.getService().getString(R.string.patrolErrorPatrolTimeExpired);
			break;
		case -11:
			error = mainView.getService().getString(R.string.patrolErrorHeaderOrgIdNotMatchBodyOrgId);
			break;
		case -10:
			error = mainView.getService().getString(R.string.patrolErrorDataNotExist);
			break;
		case -9:
			error = mainView.getService().getString(R.string.patrolErrorGetVersion);
			break;
		case -8:
			error = mainView.getService().getString(R.string.patrolErrorCreateToken);
			break;
		case -7:
			error = mainView.getService().getString(R.string.patrolErrorPasswordIncorrect);
			break;
		case -6:
			error = mainView.getService().getString(R.string.patrolErrorAccountNotExist);
			break;
		case -5:
			error = mainView.getService().getString(R.string.patrolErrorSiteIdOrgIdNotMatched);
			break;
		case -4:
			error = mainView.getService().getString(R.string.patrolErrorSiteNotExist);
			break;
		case -3:
			error = mainView.getService().getString(R.string.patrolErrorGPSOutRange);
			break;
		case -2:
			error = mainView.getService().getString(R.string.patrolErrorCardIdNotMatched);
			break;
		case -1:
			error = mainView.getService().getString(R.string.patrolErrorProtocol);
			break;
		default:
			break;
		}
		return error;
	}

	/**
	 * Replaces the rule list with the parsed JSON; null or empty input leaves an empty list. Rules
	 * with site type 2 or 5, the same types UpdatePatrolPointInTime filters on, are also copied
	 * into gpsPatrolRules.
	 */
	public void handlePatrolList(String jsonResult) {
		Type type = new TypeToken<ArrayList<PatrolRule>>() {
		}.getType();
		Log.i(TAG, "handlePatrolList:" + jsonResult);
		lastPatrolListInfo = jsonResult;
		rules = gson.fromJson(jsonResult, type);
		if (rules == null || rules.size() == 0) {
			rules = new ArrayList<PatrolRule>();
			return;
		}
		gpsPatrolRules.clear();
		for (int i = 0; i < rules.size(); i++) {
			if (rules.get(i).getSite_type() == 2 || rules.get(i).getSite_type() == 5 ) {
				gpsPatrolRules.add(rules.get(i));
				Log.i(TAG,"handlePatrolList:Rule_name:"+rules.get(i).getRule_name());
				Log.i(TAG,"handlePatrolList:Site_value:"+rules.get(i).getSite_value());
			}
		}
	}

	/**
	 * Linear search that returns the first rule for the site, skips null entries, and returns null
	 * when none matches.
	 */
	public PatrolRule getRule(int site_id) {
		Log.i(TAG, "getRule:siteId:" + site_id);
		Log.i(TAG, "getRule:lastPatrolListInfo:"+ lastPatrolListInfo);
		for (PatrolRule rule : rules) {
			if (rule!=null&&rule.getSite_id() == site_id) {
				return rule;
			}
		}
		return null;
	}
	
	/**
	 * Shows a bottom popup and dims the window to half opacity until it is dismissed. Options
	 * whose pick intent is unavailable are hidden, and all four entries share the caller's
	 * listener, which tells them apart by view id.
	 */
	public void initBottomDialog(int mode,OnClickListener onClickListener) {
		Log.i(TAG, "initBottomDialog");
		View bottomDialogView = View.inflate(mainView, R.layout.dialog_bottom,
				null);
		TextView One = (TextView) bottomDialogView
				.findViewById(R.id.TextView_Bottom_One);
		TextView Two = (TextView) bottomDialogView
				.findViewById(R.id.TextView_Bottom_Two);
		TextView Three = (TextView) bottomDialogView
				.findViewById(R.id.TextView_Bottom_Three);
		TextView Cancel = (TextView) bottomDialogView
				.findViewById(R.id.TextView_Bottom_Cancel);

		pop = new PopupWindow(bottomDialogView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		WindowManager.LayoutParams lp = mainView.getWindow().getAttributes();
		lp.alpha = 0.5f;
		mainView.getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mainView.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mainView.getWindow().setAttributes(lp);
			}
		});
		pop.showAtLocation(mainView.getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);

		One.setText(mainView.getString(R.string.Picture));
		Two.setText(mainView.getString(R.string.Audio));
		Three.setText(mainView.getString(R.string.Video));
		Three.setVisibility(View.VISIBLE);

		if(AndroidUtil.getPickPictureIntent(mainView)==null)
			One.setVisibility(View.GONE);
		if(AndroidUtil.getPickAudioIntent(mainView)==null)
			Two.setVisibility(View.GONE);
		if(AndroidUtil.getPickVideoIntent(mainView)==null)
			Three.setVisibility(View.GONE);

		One.setOnClickListener(onClickListener);
		Two.setOnClickListener(onClickListener);
		Three.setOnClickListener(onClickListener);
		Cancel.setOnClickListener(onClickListener);
		
		One.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Two.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Three.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Cancel.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		
		AndroidUtil.requestFocusAfterLayout(One);
		
		ArrayList<View> viewList=new ArrayList<View>();
		viewList.add(One);
		viewList.add(Two);
		viewList.add(Three);
		viewList.add(Cancel);
		AndroidUtil.refreshNextFocusUpDownId(viewList);
	}
	
	public void checkPicture(){
		Log.i(TAG,"checkPicture");
		mainView.getPhoto(VideoSession.SceneType_Patrol);
	}
	
	public void checkAudio(){
		Log.i(TAG, "checkAudio");
		mainView.getService().getVideoSessionManager().startPatrolAudio();
	}
	
	public void checkVideo(){
		Log.i(TAG, "checkVideo");		
		mainView.getService().getVideoSessionManager().startPatrolVideo();
	}

	/**
	 * Turns a finished pick or capture into an upload: 3 for pictures, 4 for audio, 5 for video.
	 * Cancelled results and paths that UriToFilePath cannot resolve add nothing. The "2" variants
	 * take the path from takePictureFile or the temporary video file instead of the intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		Uri uri=null;
		switch (requestCode) {
		case MainView.CHECK_PICTURE_REQUEST_CODE:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data!=null) {
				uri = data.getData();
				Log.i(TAG, "CHECK_REQUEST_CODE,uri:"+uri);
				path = UriToFilePath.getPath(mainView, uri);
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(3, path);
				}
			}
			break;
		case MainView.CHECK_PICTURE_REQUEST_CODE2:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (takePictureFile!=null&&takePictureFile.exists()) {
				path = takePictureFile.getPath();
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(3, path);
				}
			}
			break;
		case MainView.CHECK_AUDIO_REQUEST_CODE:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data!=null) {
				uri = data.getData();
				Log.i(TAG, "CHECK_REQUEST_CODE,uri:"+uri);
				path = UriToFilePath.getPath(mainView, uri);
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(4, path);
				}
			}
			break;
		case MainView.CHECK_AUDIO_REQUEST_CODE2:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data!=null) {
				uri = data.getData();
				Log.i(TAG, "CHECK_REQUEST_CODE,uri:"+uri);
				path = UriToFilePath.getPath(mainView, uri);
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(4, path);
				}
			}
			break;
		case MainView.CHECK_VIDEO_REQUEST_CODE:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data!=null) {
				uri = data.getData();
				Log.i(TAG, "CHECK_REQUEST_CODE,uri:"+uri);
				path = UriToFilePath.getPath(mainView, uri);
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(5, path);
				}
			}
			break;
		case MainView.CHECK_VIDEO_REQUEST_CODE2:
			if (resultCode != Activity.RESULT_OK) {
				return;
			} 
			
			if (AndroidUtil.getTmpVideoFile(mainView)!=null) {
				path = AndroidUtil.getTmpVideoFile(mainView).getPath();
				Log.i(TAG, "CHECK_REQUEST_CODE,path:"+path);
				if (path != null) {
					addPatrolUpload(5, path);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the full-screen viewer for an existing local file, with 720 and 1280 passed as bitmap
	 * bounds; tapping the picture closes it again.
	 */
	public void showFullPhoto(String uri) {
		Log.i(TAG, "showFullPhoto:"+uri);
		File file = new File(uri);
		if (!file.exists()) {
			AndroidUtil.showToast(mainView, mainView.getString(R.string.FileNotExist));
			return;
		}
		RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
		Bitmap bitmap = AndroidUtil.getBitmap(uri, 720, 1280);
		ImageView_fullPicture.setImageBitmap(bitmap);
	}
	
	/**
	 * Counts only file items (type above 2); text and result items are never listed.
	 */
	public int getPatrolUploadFileCount(){
		int count = 0;
		for (PatrolUpload patrolUpload : patrolUploadList) {
			if (patrolUpload.getType()>2) {
				count++;
			}
		}
		Log.i(TAG, "getPatrolUploadFileCount:"+count);
		return count;
	}
	
	/**
	 * Maps a file-list position to the queue by counting file items only. For example, with the
	 * queue [type 1, type 3 a, type 2, type 5 b], position 1 returns b. Out-of-range positions
	 * return null.
	 */
	public PatrolUpload getPatrolUploadFile(int position){
		Log.i(TAG, "getPatrolUploadFile size:"+patrolUploadList.size());
		Log.i(TAG, "getPatrolUploadFile:"+position);
		PatrolUpload patrolUpload = null;
		int p = 0;
		for (PatrolUpload patrolUpload2 : patrolUploadList) {
			if (patrolUpload2.getType()>2) {
				if (position==p) {
					patrolUpload = patrolUpload2;
					break;
				}
				p++;
			}
		}
		Log.i(TAG, "getPatrolUploadFile:"+patrolUpload);
		return patrolUpload;
	}
	
	/**
	 * Adapter over the file items only; the row and its remove icon are tagged with the queued
	 * item, so removal works on the object rather than an index.
	 */
	class PatrolUploadFileListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return getPatrolUploadFileCount();
		}

		@Override
		public Object getItem(int position) {
			return getPatrolUploadFile(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 if(convertView==null)
				 convertView = mainView.getLayoutInflater().inflate(R.layout.item_file,
						parent, false);
			
			 ImageView icon=(ImageView)convertView.findViewById(R.id.ImageView_icon);
			 TextView name=(TextView)convertView.findViewById(R.id.TextView_name);
			 ImageView remove=(ImageView)convertView.findViewById(R.id.ImageView_remove);
			 
			 PatrolUpload patrolUpload = getPatrolUploadFile(position);
			 if (patrolUpload.getType()==3) {
				 icon.setImageResource(AndroidUtil.getDrawableResourceId("type_picture"));
			 }else if (patrolUpload.getType()==4) {
				 icon.setImageResource(AndroidUtil.getDrawableResourceId("type_audio"));
			 }else if (patrolUpload.getType()==5) {
				 icon.setImageResource(AndroidUtil.getDrawableResourceId("type_video"));
			 }
			 remove.setTag(patrolUpload);
			 Log.i(TAG, "PatrolUploadFileListAdapter:Data:"+patrolUpload.getData());
			 if(patrolUpload.getData()!=null){
				 name.setText(patrolUpload.getData().substring(patrolUpload.getData().lastIndexOf("/")+1));				 
			 }
			 
			 UpdateFileListViewHeightAfterLayout(convertView); 
			 convertView.setTag(patrolUpload);
			 convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
			 return convertView;
		}
		

    }
	
	/**
	 * A tap previews the attachment: pictures in the built-in viewer, audio and video through
	 * AndroidUtil players.
	 */
	public class PatrolUploadFileListItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
			Log.i(TAG, "PatrolUploadFileListItemClickListener:patrolUpload:"+patrolUpload);
			if (patrolUpload!=null) {
				Log.i(TAG, "PatrolUploadFileListItemClickListener:patrolUpload:url:"+patrolUpload.getData());
				if (patrolUpload.getType()==3) {
					showFullPhoto(patrolUpload.getData());
				}else if (patrolUpload.getType()==4) {
					AndroidUtil.playAudio(mainView, new File(patrolUpload.getData()));
				}else if (patrolUpload.getType()==5) {
					File file = new File(patrolUpload.getData());
		        	AndroidUtil.playVideo(mainView, file);
				}
			}
		}
		
	}

	/**
	 * A long press removes the attachment from the queue and consumes the event.
	 */
	public class PatrolUploadFileListItemLongClickListener implements OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
			Log.i(TAG, "removePatrolUploadFile:"+patrolUpload);
			if (patrolUpload!=null) {
				patrolUploadList.remove(patrolUpload);
				notifyDataSetChangedPatrolUploadFileList();
			}
			return true;
		}
		
	}
	
	/**
	 * isShown also checks the parent views. Setting resource 0 drops the displayed bitmap. Returns
	 * true only when the picture was showing, so back-key handling can stop there.
	 */
	public boolean dismissFullScreenPicture(){
		Log.i(TAG, "dismissFullScreenPicture");
		if(RelativeLayout_fullPicture.isShown()){
			ImageView_fullPicture.setImageResource(0);
			RelativeLayout_fullPicture.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Back first closes a full-screen picture, and only when none is showing closes the check-in
	 * screen.
	 */
	public void handleBackKeyOnPatrol2Manager() {
		if(dismissFullScreenPicture()){
		}else{
			Log.i(TAG, "handleBackKey:removeTopContentView");
			mainView.removeTopContentView();
		}
	}
	
	/**
	 * Handler for the row's remove icon; its tag holds the queued item set by the file adapter.
	 */
	public void removePatrolUploadFile(View view){
		PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
		Log.i(TAG, "removePatrolUploadFile:"+patrolUpload);
		if (patrolUpload!=null) {
			patrolUploadList.remove(patrolUpload);
			notifyDataSetChangedPatrolUploadFileList();
		}
	}

	public boolean isShowingRequestView() {
		boolean isShowingRequestView = currentShowViewType==SHOWVIEW_REQUEST;
		Log.i(TAG, "isShowingRequestView:"+isShowingRequestView);
		return isShowingRequestView;
	}
	

	/**
	 * Same checks and display as NotifyTimeToPatrol, for advance notice. time is in milliseconds,
	 * and only notices up to 15 minutes ahead are announced. Below 15 the minute count is
	 * increased by one: 300000 ms gives 5, announced as 6, while 900000 ms stays at 15.
	 */
	public void NotifyAheadTimeToPatrol(final String result, final Integer time) {
		Log.e(TAG, "NotifyAheadTimeToPatrol:" + result+":"+time);
		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mainView.getService().GetCurrentState()==PocService.OnLine) {
					Boolean patrolReminder = AndroidUtil.loadSharedPreferences(mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
					Log.i(TAG, "patrolReminder:"+patrolReminder);
					try {
						int AheadTime = time/60000;
						Log.i(TAG, "AheadTime:"+AheadTime+":"+mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn));
						if(patrolReminder&&mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn) && AheadTime <= 15){
							if (AheadTime<15) {
								AheadTime++;
							}
							Type patrolNotifytype = new TypeToken<PatrolNotify>(){}.getType();
							final PatrolNotify patrolNotify = gson.fromJson(result, patrolNotifytype);
							String str = mainView.getString(R.string.patrolPoint)+":"+patrolNotify.getName()+","+String.format(mainView.getString(R.string.AheadPatrol), AheadTime);
							if (Config.isTaskPatrolType(mainView)) {
								if (mainView != null) {
									if (mainView.isSmallScreen()) {
										AndroidUtil.alert(mainView, null, str, mainView.getResources().getColor(R.color.info),null, null, true);
									} else {
										AndroidUtil.alert(mainView, mainView.getString(R.string.PatrolReminder), str, R.string.NoLongerRemind,new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0,int arg1) {
														mainView.getService().PatrolAlarmCancel(patrolNotify.getRule_id());
													}
												}, R.string.ok, null, 0,
												null, null);
									}
								}
								AndroidUtil.ScreenOn(mainView);
							}
							voiceTimeToPatrolCallBack(str);
						}
					} catch (Exception e) {
						Log.e(TAG, "NotifyAheadTimeToPatrol"+e.getMessage());
					}
				}
			}
		});
	}

	public ArrayList<PatrolRule> getRules() {
		return rules;
	}

	public void setRules(ArrayList<PatrolRule> rules) {
		this.rules = rules;
	}
	
	/**
	 * Rebuilds the in-window GPS site list from scratch. Rules sharing a site add one id but each
	 * adds to the count, so two matching rules for one site give a count of 2 and a list of one
	 * id.
	 */
	public void UpdatePatrolPointInTime() {
		lastPatrolIdWithinTimeListSize = 0;
		patrolIdWithinTimeList = new ArrayList<Long>(); 
		for (int i = 0; i < rules.size(); i++) {
			
			if (withinTimePeriod(rules.get(i).getStart_time(), rules.get(i).getEnd_time()) && (rules.get(i).getSite_type() == 2 || rules.get(i).getSite_type() == 5 )){
				lastPatrolIdWithinTimeListSize++;
				
				if (!patrolIdWithinTimeList.contains((long) rules.get(i).getSite_id())) {
					patrolIdWithinTimeList.add((long) rules.get(i).getSite_id());
				}
			}
		}
	}
	
	/**
	 * Compares the current time with a rule's start and end. Bounds shorter than 10 characters are
	 * treated as times of day and given today's date. Unparsable input returns false. The
	 * comparison is strict, so a time equal to a bound is outside.
	 */
	public boolean withinTimePeriod(String startTime,String endTime) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date nowDate=new java.util.Date();
			java.util.Date sDate=new java.util.Date();
			java.util.Date eDate=new java.util.Date();
			java.util.Date date=new java.util.Date();
			
			String now=dateFormat.format(nowDate);
			
			if(startTime.length()<10){
				startTime=now+" "+startTime;
			}
			
			if(endTime.length()<10){
				endTime=now+" "+endTime;
			}
			
			sDate.setTime(format.parse(startTime).getTime());
			eDate.setTime(format.parse(endTime).getTime());
			Log.i(TAG,"withinTimePeriod1:"+format.format(sDate)+":"+format.format(eDate));
			// a period crossing midnight is shifted by one day
			if (sDate.after(eDate)) {
				// With a window from 22:00:00 to 06:00:00: at 23:00 the time is after the end, so
				// the end moves to 06:00 tomorrow. At 03:00 it is not, so the start moves to 22:00
				// yesterday. Both cases are then inside the window.
				if (date.after(eDate)) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(eDate);
					cal.add(Calendar.DATE, 1);
					eDate=cal.getTime();
				}else{
					Calendar cal = Calendar.getInstance();
					cal.setTime(sDate);
					cal.add(Calendar.DATE, -1);
					sDate=cal.getTime();
				}
			}
			Log.i(TAG,"withinTimePeriod2:"+format.format(date)+":"+format.format(sDate)+":"+format.format(eDate));
			if (date.after(sDate)&&date.before(eDate)) {
				Log.i(TAG,"withinTimePeriod:true");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
