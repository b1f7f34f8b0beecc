/*
 * Builds and drives the chat detail screen for one conversation, which is either a group or a
 * single user and is identified by a MessageTag stored as the root view's tag. The constructor
 * inflates a layout chosen by skin and version. After that, notifyOpenView stores the tag, loads
 * rows from DataBaseManager into the shared detailMessageList, and sets up the bottom bar, title
 * and focus chain. The inner adapter renders each MyMessage by direction (type 0 on the other
 * side, anything else on the own side) and by content type. Item click and long-click listeners
 * route taps into audio playback, full-screen viewing, link opening or confirmation dialogs that
 * call the service. Sending stores the message in the database first, hands its row id to the
 * service, then reloads the list on the main handler through updateListView.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.ListViewItem;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.listener.InputEditTextKeyListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a reference to every widget it toggles. initView calls methods on most looked-up views
 * immediately, so each of those ids has to be present in whichever layout the skin and version
 * select.
 */
public class DetailMessageViewManager {
	private static final String TAG = "DetailMessageViewManager";
	private static DetailMessageViewManager instance;
	private ListView detailMessageListView;
	private EditText EditText_detailMessage;
	private Button Button_detailSendMessage;
	private ImageView ImageView_detailSendMessage;
	private ImageView ImageView_moreFunctions;
	private ImageView ImageView_filming,ImageView_file,ImageView_personal_card;
	private RelativeLayout RelativeLayout_messageBottom;
	private ImageView ImageView_closeFunctions;
	private ImageView ImageView_detailMessageback;
	private ImageView ImageView_pick;
	private RelativeLayout RelativeLayout_detail_message_title;
	private TextView TextView_clearDetailMessage;
	private MarqueeTextViewInterface TextView_detailMessageTitle;
	private TextView TextView_title;
	private Drawable Drawable_voiceLeft;
	private Drawable Drawable_voiceRight;
	private Drawable Drawable_videocall_start;
	private Drawable Drawable_videocall_end;
	private RelativeLayout RelativeLayout_updateBottom;
	
	private MainView mainView;
	/**
	 * Backing list for the adapter. DataBaseManager.getGroupMessages and getUserMessages are
	 * handed this same list, and the adapter is notified after each call, so the rows are whatever
	 * those calls leave in it.
	 */
	private ArrayList<MyMessage> detailMessageList = new ArrayList<MyMessage>();
	private DetailMessageListViewAdapter detailMessageListViewAdapter;
	private View View_detailMessage;
	private DataBaseManager dataBaseManager;
	private DetailMessageListItemLongClickListener detailMessageListItemLongClickListener = new DetailMessageListItemLongClickListener();
	private DetailMessageLongClickListener detailMessageLongClickListener = new DetailMessageLongClickListener();
	private int dp100,dp35;
	private float deviceWidth;
	private RelativeLayout RelativeLayout_fullPicture;
	private PhotoView ImageView_fullPicture;
	private int deviceHeight = 0;
	/**
	 * Parses stored message times for the SOS age check. It uses the same pattern sendMessage
	 * writes with, so times created here parse back; a time that fails to parse skips the cancel
	 * offer.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Wall-clock milliseconds of the last list selection change. It is written by
	 * MessageListItemSelectedListener and read through getLastSelectItemTime.
	 */
	private long lastSelectItemTime;
	/**
	 * Read from preferences only for the SIGMA version type in notifyOpenView. A positive value
	 * limits the voice rows shown; zero or less hides content type 2 rows altogether.
	 */
	private int LimitShowVoiceMessageCount = 0;
	/**
	 * SQL fragment appended to every message query here; the empty default adds no filter.
	 * notifyOpenView assigns it only in some branches, so it otherwise keeps the value from the
	 * previous conversation.
	 */
	private String extraSqlData = "";
	/**
	 * Screen size is read before initView so that later sizing has values: half-width captions in
	 * getView and the bottom spacer in updateLayoutHeight.
	 */
	public DetailMessageViewManager(MainView mainView) {
		this.mainView = mainView;
		dataBaseManager = DataBaseManager.getInstance(mainView);
		this.deviceWidth = AndroidUtil.getScreenWidthPixels(mainView);
		deviceHeight = AndroidUtil.getScreenHeightPixels(mainView);
		Log.i(TAG, "deviceWidth:"+this.deviceWidth+":"+deviceHeight);
		initView();
	}

	/**
	 * Layout choice: the black skin picks one of two layouts by device, the 3D PTT build gets its
	 * own, and everything else uses the default. The 3D PTT layout is looked up for an ImageView
	 * send control and the others for a Button, so only one of ImageView_detailSendMessage and
	 * Button_detailSendMessage is assigned. Every later use branches on Config.isTDPTTVersion()
	 * the same way.
	 */
	public void initView(){

		int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

		Drawable_voiceLeft = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("voice_left"));
		// Bounds are set explicitly because these drawables are later passed to
		// setCompoundDrawables, which draws each drawable at its existing bounds. The voice icons
		// are dp20 square and the call icons dp40 square.
		Drawable_voiceLeft.setBounds(0, 0, AndroidUtil.getDp(mainView,R.dimen.dp20), AndroidUtil.getDp(mainView,R.dimen.dp20));
		Drawable_voiceRight = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("voice_right"));
		Drawable_voiceRight.setBounds(0, 0, AndroidUtil.getDp(mainView,R.dimen.dp20), AndroidUtil.getDp(mainView,R.dimen.dp20));
		Drawable_videocall_start = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("video_session_accept"));
		Drawable_videocall_start.setBounds(0, 0, AndroidUtil.getDp(mainView,R.dimen.dp40), AndroidUtil.getDp(mainView,R.dimen.dp40));
		Drawable_videocall_end = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("video_end2"));
		Drawable_videocall_end.setBounds(0, 0, AndroidUtil.getDp(mainView,R.dimen.dp40), AndroidUtil.getDp(mainView,R.dimen.dp40));
		
		if (skinType == Constant.SkinType_Black) {
			if (Config.isQiXiangDevice()){
				View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_qixiang, null);
			} else {
				View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_black, null);
			}
		} else if (Config.isTDPTTVersion()) {
			View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_3dptt, null);
			Log.i(TAG, "View_detailMessage:"+View_detailMessage);
		} else {
			View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message, null);
		}
		
		detailMessageListView = (ListView) View_detailMessage.findViewById(R.id.ListView_detailMessageList);
		TextView_detailMessageTitle = (MarqueeTextViewInterface) View_detailMessage.findViewById(R.id.TextView_title);
		EditText_detailMessage = (EditText) View_detailMessage.findViewById(R.id.EditText_message);


		// This branch must match the one in notifyOpenView, the text watcher and
		// refreshDetailMessageNextFocusId; otherwise they would call into the field that stayed
		// null.
		if (Config.isTDPTTVersion()) {
			ImageView_detailSendMessage = (ImageView) View_detailMessage.findViewById(R.id.ImageView_sendMessage);
		} else {
			Button_detailSendMessage = (Button) View_detailMessage.findViewById(R.id.Button_sendMessage);
		}
		ImageView_moreFunctions = (ImageView) View_detailMessage.findViewById(R.id.ImageView_moreFunctions);
		ImageView_filming = (ImageView) View_detailMessage.findViewById(R.id.ImageView_filming);
		RelativeLayout_messageBottom = (RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_messageBottom);
		ImageView_closeFunctions = (ImageView) View_detailMessage.findViewById(R.id.ImageView_closeFunctions);
		ImageView_detailMessageback = (ImageView) View_detailMessage.findViewById(R.id.ImageView_messageback);
		ImageView_pick = (ImageView) View_detailMessage.findViewById(R.id.ImageView_photo);
		RelativeLayout_detail_message_title = (RelativeLayout) View_detailMessage
				.findViewById(R.id.RelativeLayout_title);

		TextView_clearDetailMessage = (TextView) View_detailMessage
				.findViewById(R.id.TextView_clear);
		ImageView_file = (ImageView) View_detailMessage.findViewById(R.id.ImageView_file);
		ImageView_personal_card = (ImageView) View_detailMessage.findViewById(R.id.ImageView_personal_card);
		// The same view id is fetched a second time as a plain TextView, so colors can be set on
		// it. Title text always goes through the MarqueeTextViewInterface reference.
		TextView_title = (TextView) View_detailMessage.findViewById(R.id.TextView_title);
		RelativeLayout_updateBottom = (RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_updateBottom);
		TextView_detailMessageTitle.setIsFocused(true);
		detailMessageListViewAdapter = new DetailMessageListViewAdapter();
		detailMessageListView.setAdapter(detailMessageListViewAdapter);
		detailMessageListView
				.setOnItemClickListener(new DetailMessageListItemClickListener());
		detailMessageListView.setOnItemLongClickListener(detailMessageListItemLongClickListener);
		detailMessageListView.setFocusable(true);
		detailMessageListView.setClickable(true);
		detailMessageListView.setFocusableInTouchMode(true);
		detailMessageListView.setOnItemSelectedListener(new MessageListItemSelectedListener());
		// Each function button carries this manager as its tag, so whatever handles those clicks
		// can get the manager back from the clicked view alone.
		ImageView_closeFunctions.setTag(this);
		ImageView_moreFunctions.setTag(this);
		ImageView_filming.setTag(this);
		ImageView_pick.setTag(this);
		ImageView_file.setTag(this);
		ImageView_personal_card.setTag(this);

		EditText_detailMessage.addTextChangedListener(new DetailMessageTextWatcher());
		EditText_detailMessage.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
		EditText_detailMessage.setOnClickListener(new EditTextOnClickListener(mainView));
		RelativeLayout_fullPicture = (RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_fullPicture);
		ImageView_fullPicture = (PhotoView) View_detailMessage.findViewById(R.id.ImageView_fullPicture);
		
		// Tapping the enlarged picture closes it. The back key reaches the same method through
		// handleBackKeyOnMainView.
		ImageView_fullPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissFullScreenPicture();
			}
		});

		if (Config.isSimpleViewVersion()) {
			ImageView_detailMessageback.setVisibility(View.GONE);
		}

		if (Config.VersionType == Config.VERSION_DongAng) {
			InputEditTextKeyListener inputEditTextKeyListener = new InputEditTextKeyListener(mainView);
			EditText_detailMessage.setOnKeyListener(inputEditTextKeyListener);
		}
		
		if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
	        AndroidUtil.setViewBGColor(RelativeLayout_detail_message_title, Color.WHITE);
			TextView_title.setTextColor(Color.BLACK);
			TextView_clearDetailMessage.setTextColor(Color.BLACK);
			ImageView_detailMessageback.setVisibility(View.GONE);
		}

		// Cached pixel sizes. dp35 is the top margin updateMessageTop applies in full-screen mode.
		dp35 = AndroidUtil.getDp(mainView, R.dimen.dp35);
		dp100 = AndroidUtil.getDp(mainView, R.dimen.dp100);
	}
	
	/**
	 * Returns true only when the full-picture overlay was showing and has now been hidden, which
	 * lets handleBackKeyOnMainView treat the back press as consumed. setImageResource(0) clears
	 * the displayed image before the overlay is hidden.
	 */
	public boolean dismissFullScreenPicture() {
		if (RelativeLayout_fullPicture.isShown()) {
			ImageView_fullPicture.setImageResource(0);
			RelativeLayout_fullPicture.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the text after the last slash. For example, "/sdcard/pic/a.jpg" gives "a.jpg", and a
	 * string with no slash comes back whole. String.split drops trailing empty parts, so "x/y/"
	 * gives "y". getView uses this as a fallback caption when no file name was found.
	 */
	private String getUriStringFileName(String uriString) {
		if (uriString != null) {
			String[] strings = uriString.split("/");
			return strings[strings.length - 1];
		} else {
			return null;
		}
	}
	
	/**
	 * Shows a confirmation dialog. On OK it sends the fixed command text to the conversation in
	 * the current tag: to the group for tag type 1, or as UTF-8 bytes to the user for type 0. It
	 * then deletes the local row and updates the main message list. Any other tag type skips the
	 * send but still deletes. The styling helpers run after show(), when an AlertDialog's buttons
	 * are available.
	 */
	public void cancleSelfSOSAlarm(final MyMessage message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			builder.setTitle(mainView.getString(R.string.CancelAlarm));
			builder.setMessage(mainView.getString(R.string.CancelSend));
			builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
			
			builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MessageTag tag = getMessageTag();
					if (tag.getType() == 1) {
						mainView.getService().sendDataToGroup("type:canclesos;");
					} else if (tag.getType() == 0) {
						try {
							byte[] data = "type:canclesos;".getBytes("utf-8");
							mainView.getService().SendUserData(tag.getId(), data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mainView.getService().getDataBaseManager().deleteMessage(message.getId());
					mainView.updateMessageList(message,false);
				}
			});
			
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			AlertDialog alertDialog = builder.create();
			AndroidUtil.setAlertDialogWindow(alertDialog);
			alertDialog.show();
			AndroidUtil.setAlertDialogButton(alertDialog);
			AndroidUtil.setAlertDialogTextSize(alertDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Content type 2 ignores long presses. A text message (type 1) that AndroidUtil.isUrl accepts
	 * opens in an ACTION_VIEW activity, and a failure to start it is only logged. All other
	 * content types do nothing here.
	 */
	public void longClickMessage(final MyMessage message) {
		if (message.getContentType() == 2) {
			return;
		}else if (message.getContentType() == 1) {
			if (AndroidUtil.isUrl(message.getMessage())) {
				try {
					Uri uri = Uri.parse(message.getMessage());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mainView.startActivity(intent);
				} catch (Exception e) {
					Log.i(TAG, "Exception:"+e.getMessage());
				}
			}  
		}

	}
	/**
	 * A null path does nothing and a missing file shows a toast. The overlay becomes visible
	 * before decoding, and AndroidUtil.getBitmap is asked for a 720x1280 target rather than the
	 * file's full size.
	 */
	public void showFullPhoto(MyMessage message) {
		if (message.getUriString() != null) {
			File file = new File(message.getUriString());
			if (!file.exists()) {
				AndroidUtil.showToast(mainView,mainView.getString(R.string.FileNotExist));
				return;
			} 
			RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
			Bitmap bitmap = AndroidUtil.getBitmap(message.getUriString(), 720, 1280);
			ImageView_fullPicture.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Confirms resending a failed upload. The database message id is captured as final for the OK
	 * callback, which passes it to the message manager's retrySendFile. Cancel only closes the
	 * dialog. The same dialog pattern repeats in the four methods below.
	 */
	public void onRetrySendFile(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Resend));
		builder.setMessage(mainView.getString(R.string.sureResend));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));

		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.getService().getMessageManager().retrySendFile(id);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}
	
	/**
	 * OK passes the id to the message manager's cancelSendFile. The item click listener calls this
	 * for own voice, video and file rows in state 6 whose other id is 1.
	 */
	public void onCancelSendFile(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.CancelUpload));
		builder.setMessage(mainView.getString(R.string.sureOper));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.getService().getMessageManager().cancelSendFile(id);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}
	
	/**
	 * OK queues the id on the send message manager for another send attempt. It is offered for own
	 * text rows in failure state 4 under the new protocol.
	 */
	public void onRetrySendMessage(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Resend));
		builder.setMessage(mainView.getString(R.string.sureResend));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.getService().getSendMessageManager().addSendMsgId(id);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}
	
	/**
	 * OK passes the id to the message manager's cancelSendFile. It is offered for own rows in
	 * waiting state 6 that are not in the id-1 conversation, and for text rows in state 6.
	 */
	public void onCancelSendMessage(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.CancelSend));
		builder.setMessage(mainView.getString(R.string.sureOper));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.getService().getMessageManager().cancelSendFile(id);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}
	
	/**
	 * OK hands the id to the service's retrySendPhoto. It is offered only for own picture rows in
	 * failure state 4.
	 */
	public void onRetrySendPhoto(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Resend));
		builder.setMessage(mainView.getString(R.string.sureResend));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.getService().retrySendPhoto(id);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog);
		AndroidUtil.setAlertDialogTextSize(alertDialog);
	}
	
	public View getView() {
		return View_detailMessage;
	}

	/**
	 * Entry point for opening a conversation. The tag is stored on the root view first because
	 * updateTitle, getMessageTag, resetUnreadMessageCount and updateListView all read it back from
	 * there. hasMoreMessageFunction reads visibilities that notifyShowView sets, so whether
	 * notifyShowView has run changes whether the more-functions button appears.
	 */
	public void notifyOpenView(MessageTag messageTag) {
		View_detailMessage.setTag(messageTag);
		// SIGMA filter, worked through: with a limit of 20, getVoiceMessagesLimitCountId returns a
		// cut-off row id N. The query then keeps voice rows (content type 2) with id at least N,
		// plus every non-voice row. If N is not positive, extraSqlData is left as it was.
		if (Config.IsVersionType(Config.Version_SIGMA)) {
			LimitShowVoiceMessageCount = AndroidUtil.loadSharedPreferences(mainView, 
					"LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
			if (LimitShowVoiceMessageCount > 0) {
				int limitShowVoiceMessageId = dataBaseManager.getVoiceMessagesLimitCountId(mainView.getService().
						getId(), LimitShowVoiceMessageCount);
				if (limitShowVoiceMessageId > 0) {
					extraSqlData = " and id in (select id from tab_message where (id >="+limitShowVoiceMessageId+" and " +
							"contentType=2) or contentType<>2)";
				}
			} else {
				extraSqlData = " and contentType<>2";
			}
		}
		if (messageTag.getType() == 1) {
			updateTitle();
			dataBaseManager.getGroupMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
			detailMessageListViewAdapter.notifyDataSetChanged();
			
			if (hasMoreMessageFunction()) {
			          ImageView_moreFunctions.setVisibility(View.VISIBLE);
			} else {
			     ImageView_moreFunctions.setVisibility(View.GONE);
			}
			
			// A group the service has no index for (getGroupIdx returns 0) is shown read-only,
			// with no input bar.
			if (mainView.getService().getGroupIdx(messageTag.getId()) == 0) {
				setMessageBottomVisibility(View.GONE);
			} else {
				setMessageBottomVisibility(View.VISIBLE);
			}
		} else {
			updateTitle();
			// These ids are the special conversations that updateTitle labels with fixed strings
			// (system, my uploads, monitor records, call records), and none of them gets an input
			// bar. setMessageBottomVisibility can still force GONE when Config disables the bottom
			// view.
			if (messageTag.getId() == -1L || messageTag.getId() == 4294967295L) {
				setMessageBottomVisibility(View.GONE);
			} else if (messageTag.getId() == 1L || messageTag.getId() == 2L 
					|| messageTag.getId() == 7L) {
				setMessageBottomVisibility(View.GONE);
			} else {
				setMessageBottomVisibility(View.VISIBLE);
			}
			dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
			detailMessageListViewAdapter.notifyDataSetChanged();
			
			if (hasMoreMessageFunction()) {
		         ImageView_moreFunctions.setVisibility(View.VISIBLE);
			} else {
			     ImageView_moreFunctions.setVisibility(View.GONE);
			}
		}
		// For the T570 version type, the id-1 conversation gets its bar back without the
		// close-functions button, and the file picker is always hidden.
		if (Config.IsVersionType(Config.VERSION_T570)) {
			if (messageTag.getId() == 1L) {
				setMessageBottomVisibility(View.VISIBLE);
				ImageView_closeFunctions.setVisibility(View.GONE);
			} else {
				ImageView_closeFunctions.setVisibility(View.VISIBLE);
			}
			ImageView_file.setVisibility(View.GONE);
		}
		// The list takes focus and its selection moves to the last row, so the newest message is
		// in view. For an empty list the index passed is -1.
		detailMessageListView.requestFocusFromTouch();
		AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
		refreshDetailMessageNextFocusId();

		// Tags differ by layout. The 3D PTT send image carries this manager and the clear text
		// carries the MessageTag, while the Button form carries the MessageTag itself.
		if (Config.isTDPTTVersion()) {
			ImageView_detailSendMessage.setTag(this);
			TextView_clearDetailMessage.setTag(messageTag);
			setDetaulMessageViewTop(AndroidUtil.getDp(mainView, R.dimen.dp25));
		} else {
			Button_detailSendMessage.setTag(messageTag);
		}
		
		// Some devices open straight into the function strip instead of the text input, and the
		// TDM6 version hides the bottom bar entirely, overriding the choices made above.
		if(Config.isXWELLT8Devices() || Config.IsVersionType(Config.VERSION_T570)){
			OnMessageMoreFunctions();
		} else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
			setMessageBottomVisibility(View.GONE);
		}
			
		if (Config.IsVersionType(Config.VERSION_BecorePTT)) {
			if (mainView.getLastNameWatermarkBitmap() != null) {
				Bitmap nameBitmap = mainView.getLastNameWatermarkBitmap();
				
				// Crops the stored name watermark by twice dp40 from its bottom. For example, a
				// 1000-pixel-tall bitmap with dp40 equal to 120 px becomes 760 px tall.
				// Bitmap.createBitmap throws if the resulting height is not positive.
				Bitmap watermarkingBitmap = Bitmap.createBitmap(nameBitmap, 0, 0, nameBitmap.getWidth(), nameBitmap.getHeight()
						- AndroidUtil.getDp(mainView, R.dimen.dp40) * 2);
				BitmapDrawable drawable = new BitmapDrawable(watermarkingBitmap);
				detailMessageListView.setBackground(drawable);
			}
		}
		
		// Runs after the rows are loaded, so opening a conversation also marks it as read.
		resetUnreadMessageCount();
		AndroidUtil.requestFocusAfterLayout(detailMessageListView);
	}
	
	/**
	 * Unread counts are stored in shared preferences under "message_group_" or "message_user_"
	 * followed by the tag id. Opening a conversation writes 0, and the write is skipped when the
	 * stored value is already zero or negative.
	 */
	public void resetUnreadMessageCount() {
		MessageTag tag = getMessageTag();
        if (tag != null) {
        	if (tag.getType() == 1) {
        		int unreadMessageCount = AndroidUtil.loadSharedPreferences(mainView, "message_group_"+tag.getId(), 0);
				if (unreadMessageCount > 0) {
					AndroidUtil.saveSharedPreferences(mainView, "message_group_"+tag.getId(), 0);
				}
			} else {
        		int unreadMessageCount = AndroidUtil.loadSharedPreferences(mainView, "message_user_"+tag.getId(), 0);
				if (unreadMessageCount > 0) {
					AndroidUtil.saveSharedPreferences(mainView, "message_user_"+tag.getId(), 0);
				}
			}
        }
	}
	
	/**
	 * Sends the input text to the conversation in the given tag. It stops silently without a
	 * network, and empty input does nothing. The message row is stored before the service call,
	 * because the service is given the database row id narrowed to int.
	 */
	public void sendMessage(MessageTag tag) {
		boolean sucess = false;
		if (!mainView.getService().checkNetWork(true)) {
			return;
		}
		String messageValue = EditText_detailMessage.getText().toString();
		if (messageValue.length() > 0) {
			int byteCount = 0;
			try {
				byteCount = messageValue.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "sendMessage:byteCount:"+byteCount);
			// The limit counts UTF-8 bytes, not characters. For example, 40 ASCII letters take 40
			// bytes and pass, while 43 CJK characters at 3 bytes each take 129 bytes and are
			// refused with a toast. If encoding were to fail, byteCount stays 0 and the check
			// passes.
			boolean isTooLong = byteCount > 127;
			if (isTooLong) {
				AndroidUtil.showToast(mainView, mainView.getString(R.string.msgTooLong));
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				MyMessage message = new MyMessage();
				message.setMyId(mainView.getService().getId());
				message.setMessage(messageValue);
				message.setTime(dateFormat.format(System.currentTimeMillis()));
				message.setType(1);
				message.setData(null);

				// Under the new protocol the row starts in state 6, which getView draws with the
				// wait icon and which a click offers to cancel. Otherwise it starts at 0, the
				// success state, whose status strip stays hidden.
				boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(mainView, 
						Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
				if (enableNewMessageProtocol) {
					message.setState(6);
				} else {
					message.setState(0);
				}
				message.setContentType(1);
				long messageId;
				// A group must resolve to a nonzero index. Otherwise nothing is stored or sent,
				// sucess stays false, and the input text is kept.
				if (tag.getType() == 1) {
					int groupIdx = mainView.getService().getGroupIdx(tag.getId());
					if (groupIdx > 0) {
						message.setGroupId(tag.getId());
						message.setOtherId(0);
						message.setGroupName(mainView.getService().GetGroupName(groupIdx));
						messageId = dataBaseManager.addMessage(message);
						// Under the old protocol, one delivery record is added per group member at
						// send time. A single MessageRecord object is reused, with its receiver
						// fields overwritten on each pass. getView later asks for a not-received
						// count by message id under the same protocol setting.
						if (!enableNewMessageProtocol) {
							List<User> users = mainView.getService().getGroupUsers(groupIdx);
							MessageRecord messageRecord = new MessageRecord();
							messageRecord.setMsgId(messageId);
							for (int j = 0; j < users.size(); j++) {
								messageRecord.setReceiveId(users.get(j).getId());
								messageRecord.setReceiveName(users.get(j).getName());
								dataBaseManager.addGroupMessageRecord(messageRecord);
							}
						}
						mainView.getService().SendGroupMsg((int)messageId, tag.getId(), messageValue); 
						sucess = true;
					}
				} else {
					long id = tag.getId();
					User user  = mainView.getService().getUser(id);
					if (user != null) {
						// An offline peer (status 1) blocks sending only under the old protocol.
						// An unknown user id sends nothing and shows no toast.
						if (user.getStatus() == 1 && !enableNewMessageProtocol) {
							AndroidUtil.showToast(mainView, mainView.getString(R.string.CanNotSendMessage));
						} else {
							message.setGroupId(0);
							message.setOtherId(id);
							message.setOtherName(user.getName());
							messageId = dataBaseManager.addMessage(message);
							mainView.getService().SendUserMsg((int)messageId, id, messageValue);
							sucess = true;
						}
					}
				}
				
				// Only a real send clears the input, plays the send sound and reloads the list
				// scrolled to the bottom. The keyboard is hidden in every case past the length
				// check, through both of MainView's hide calls.
				if (sucess) {
					EditText_detailMessage.setText(null);
					if (Config.VersionType == Config.VERSION_Undercover) {
						mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("begin_undercover"), false);
					} else {
						mainView.getService().playVoice(5);
					}
					updateListView(tag,true);
				}
				mainView.hideSoftInputFromWindow();
				mainView.hideSoftInputFromWindow(View_detailMessage.getWindowToken());
			}
		}
	}


	public void updateCurrentListView(){
		updateListView(getMessageTag(),true);
	}
	/**
	 * Posts the reload to the main handler, so callers on other threads can use it. It does
	 * nothing unless the detail view is showing and the given tag names the open conversation.
	 */
	public void updateListView(final MessageTag messageTag,final boolean toBottem) {
		mainView.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(mainView.isShowingDetailMessageView()){
					Log.i(TAG,"updateMessageByMessageTag:DetailMessage");
					// Matching: group tags need the same type and id. Ids 2 and 7 match on id
					// alone and reload without extraSqlData. Other user tags need type 0 on both
					// sides. Anything else returns before notifying the adapter.
					if (messageTag.getType() == 1 && getMessageTag().getType() == 1 && messageTag.getId() == getMessageTag().getId()) {
						dataBaseManager.getGroupMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
					} else if (messageTag.getId() == 2L && messageTag.getId() == getMessageTag().getId()) {
						dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), 2L, "");
					} else if (messageTag.getId() == 7L && messageTag.getId() == getMessageTag().getId()) {
						dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), 7L, "");
					} else if (messageTag.getType() == 0 && getMessageTag().getType() == 0 && messageTag.getId() == getMessageTag().getId()) {
						dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
					} else {
						return;
					}
					detailMessageListViewAdapter.notifyDataSetChanged();
					// When scrolling to the bottom, focus moves to the list only if no EditText
					// holds it, so the user's typing is not interrupted. The selection is set once
					// more when the list already reports reaching its bottom edge.
					if(toBottem) {
						if (mainView.getCurrentFocus()==null||!(mainView.getCurrentFocus() instanceof EditText)) {
							detailMessageListView.requestFocusFromTouch();
						}
						AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
						if (AndroidUtil.isListViewReachBottomEdge(detailMessageListView)) {
							AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
						}
					}
					
				}
			}
		});
	}	
	
	/**
	 * Binds rows straight from detailMessageList at draw time. Because views are recycled, every
	 * bind first resets the visibilities, layout rules, tags and card containers that a previous
	 * row may have changed.
	 */
	private class DetailMessageListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return detailMessageList.size();
		}

		@Override
		public Object getItem(int i) {
			return detailMessageList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View itemView = convertView;

			// 设置Item
			if (itemView == null) {
				// Skin and version are checked only when inflating a new row, so recycled rows
				// keep the layout they were created with.
				int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
				if (skinType == Constant.SkinType_Black) {
					if (Config.isQiXiangDevice()){
						itemView = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_qixiang, null);
					} else {
						itemView = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_black, null);
					}
				} else if (Config.isTDPTTVersion()) {
					itemView = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_3dptt, null);
				} else {
					itemView = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage, null);
				}
			}
			ViewGroup itemViewGroup = (ViewGroup) itemView;
			// Reset on every bind because URL text rows switch their row to
			// FOCUS_BLOCK_DESCENDANTS further down.
			itemViewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			
			if (Config.IsVersionType(Config.VERSION_BecorePTT)) {
				itemView.setBackgroundColor(Color.TRANSPARENT);
			}

			TextView TextView_time = (TextView) itemView.findViewById(R.id.TextView_time);
			RelativeLayout RelativeLayout_other = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_other);
			RelativeLayout RelativeLayout_my = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_my);
			TextView TextView_othername = (TextView) itemView.findViewById(R.id.TextView_othername);
			TextView TextView_othermessage = (TextView) itemView.findViewById(R.id.TextView_othermessage);
			TextView TextView_mymessage = (TextView) itemView.findViewById(R.id.TextView_mymessage);
			ImageView ImageView_myPicture = (ImageView) itemView.findViewById(R.id.ImageView_myPicture);
			ImageView ImageView_otherPicture = (ImageView) itemView.findViewById(R.id.ImageView_otherPicture);
			ImageView ImageView_otherRecvState = (ImageView) itemView.findViewById(R.id.ImageView_otherRecvState);
			ImageView ImageView_mySendState = (ImageView) itemView.findViewById(R.id.ImageView_mySendState);
			LinearLayout LinearLayout_mySendState = (LinearLayout) itemView.findViewById(R.id.LinearLayout_mySendState);
			TextView TextView_process = (TextView) itemView.findViewById(R.id.TextView_process);
			TextView TextView_info = (TextView) itemView.findViewById(R.id.TextView_info);
			TextView TextView_size = (TextView) itemView.findViewById(R.id.TextView_size);
			ImageView ImageView_otherhead = (ImageView) itemView.findViewById(R.id.ImageView_otherhead);
			ImageView ImageView_myhead = (ImageView)  itemView.findViewById(R.id.ImageView_myhead);
			// Progress, file name and size captions start hidden and are shown again only by the
			// branches below that fill them.
			AndroidUtil.setViewVisibility(TextView_process, View.GONE);
			AndroidUtil.setViewVisibility(TextView_info, View.GONE);
			AndroidUtil.setViewVisibility(TextView_size, View.GONE);
			
			
			//bindView
			MyMessage message = detailMessageList.get(position);
			// The date header is shown only when the formatted time differs from the previous
			// row's formatted time. For example, two messages that format to the same string in
			// sequence show the header once, above the first. The 3D PTT layout compares format 3
			// and also writes format 4 beside the bubble of the matching side.
			String messageTime = AndroidUtil.getMessageTime(message.getTime(),2);
			Log.i(TAG, "TextView_time1:"+message.getTime()+":"+AndroidUtil.getMessageTime(message.getTime(),4));
			if (Config.isTDPTTVersion()) {
				TextView_time.setVisibility(View.VISIBLE);
				TextView_time.setText(AndroidUtil.getMessageTime(message.getTime(),3));
				TextView TextView_time1 = (TextView) itemView.findViewById(R.id.TextView_time1);
				TextView TextView_time2 = (TextView) itemView.findViewById(R.id.TextView_time2);
				if (message.getType() == 0) {	
					TextView_time2.setText(AndroidUtil.getMessageTime(message.getTime(),4));
				} else {
					TextView_time1.setText(AndroidUtil.getMessageTime(message.getTime(),4));
				}
				if(position > 0 && AndroidUtil.getMessageTime(detailMessageList.get(position - 1).getTime(),3).equals(AndroidUtil.getMessageTime(message.getTime(),3))) {
					TextView_time.setVisibility(View.GONE);
				} 
			} else {
				TextView_time.setVisibility(View.VISIBLE);
				TextView_time.setText(messageTime);
				if(position > 0 && AndroidUtil.getMessageTime(detailMessageList.get(position - 1).getTime(),2).equals(messageTime)) {
					TextView_time.setVisibility(View.GONE);
				} 
			} 

			TextView_mymessage.setOnLongClickListener(detailMessageLongClickListener);
			TextView_othermessage.setOnLongClickListener(detailMessageLongClickListener);
			if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
				ImageView_otherhead.setVisibility(View.INVISIBLE);
				ImageView_myhead.setVisibility(View.INVISIBLE);
			}

			// Read on each bind, so a preference change shows up on the next redraw without
			// reopening the conversation.
			boolean enableNewMessageProtocol= AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, 
					Constant.getDefaultEnableNewMessageProtocol());

			long size = message.getSize();
			Log.i(TAG, "size:"+size);
			//bind message type tag
			ArrayList<Object> objects = new ArrayList<Object>();
			objects.add(DetailMessageViewManager.this);
			objects.add(message);
			String info = "";
			String sizeString = "";
			if (message.getType() == 0) {
				RelativeLayout_other.setVisibility(View.VISIBLE);
				RelativeLayout_my.setVisibility(View.GONE);
				TextView_othermessage.setVisibility(View.VISIBLE);
				
				// The card container may be absent from some item layouts, hence the null check.
				// When present, it is emptied so that a recycled row does not keep another
				// message's card.
				FrameLayout otherCardContainer= itemView.findViewById(R.id.cardOtherMessageContainer);

				if ( otherCardContainer != null){
					otherCardContainer.setVisibility(View.GONE);
					otherCardContainer.removeAllViews();
				}

				if (Config.needCustomUserName() && 
						mainView.getService().getCustomNames().containsKey(message.getOtherId())) {
					TextView_othername.setText(mainView.getService().getCustomNames().get(message.getOtherId()));
				} else {
					TextView_othername.setText(message.getOtherName());
				}
				ImageView_otherPicture.setVisibility(View.GONE);
				ImageView_otherRecvState.setVisibility(View.GONE);
				
				TextView_othermessage.setTextIsSelectable(false);

				// On the other side, the file name sits at the parent's left and the size to its
				// right. The own-side branch sets the mirror rules, and each branch removes the
				// opposite rule first because recycled params keep both sides' earlier rules.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextView_info.getLayoutParams();
				layoutParams.removeRule(RelativeLayout.LEFT_OF);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				layoutParams = (RelativeLayout.LayoutParams)TextView_size.getLayoutParams();
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.RIGHT_OF, TextView_info.getId());

				// For received pictures, an existing local file forces state 0 on this in-memory
				// message only, so the thumbnail is decoded at dp100 square. Otherwise the
				// placeholder picture icon stays.
				if (message.getContentType() == 3) {
					TextView_othermessage.setVisibility(View.GONE);
					
					Log.d("picture", "UriString:" + message.getUriString());
					if (AndroidUtil.isFileExists(message.getUriString())) {
						message.setState(0);
					}
					ImageView_otherPicture.setVisibility(View.VISIBLE);
					ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("picture"));
					ImageView_otherPicture.setTag(objects);
					// 获取图片缩略图
					if (message.getState() == 0 && message.getUriString() != null
							&& new File(message.getUriString()).exists()) {
						Bitmap bitmap = AndroidUtil.getBitmap(message.getUriString(), 
								AndroidUtil.getDp(mainView, R.dimen.dp100), AndroidUtil.getDp(mainView, R.dimen.dp100));
						if (bitmap != null) {
							ImageView_otherPicture.setImageBitmap(bitmap);
						}
					}
				} else if (message.getContentType() == 1) {
					// Rows whose other id is 7 are call records. Process values 5 and 3 show the
					// call-start icon, any other value shows the end icon, and the text comes from
					// the service's getVideoCallMessage.
					if (message.getOtherId() == 7L) {
						if (message.getProcess() == 5 || message.getProcess() == 3) {
							TextView_othermessage.setCompoundDrawables(Drawable_videocall_start, null, null, null);
						} else {
							TextView_othermessage.setCompoundDrawables(Drawable_videocall_end, null, null, null);
						}
						TextView_othermessage.setText(mainView.getService().getVideoCallMessage(message));
					} else {
						// A shared-contact message carries JSON after the fixed prefix, with
						// userName and userId. It is drawn as a card instead of text. Tapping the
						// card offers to add that user only when they are neither already a buddy
						// nor this account itself.
						if (message.getMessage().startsWith("pttcmd:ShareFriend:")) {
							// 解析JSON数据
							String jsonContent = message.getMessage().replaceFirst("pttcmd:ShareFriend:", "").trim();
							try {
								JSONObject userJson = new JSONObject(jsonContent);
								final String userName = userJson.getString("userName");
								final String userId = userJson.getString("userId");

								TextView_othermessage.setVisibility(View.GONE);

								otherCardContainer.setVisibility(View.VISIBLE);
								View cardView = LayoutInflater.from(mainView)
										.inflate(R.layout.personal_card, otherCardContainer, false);
								ImageView avatarImage = cardView.findViewById(R.id.avatar_image);
								TextView usernameText = cardView.findViewById(R.id.username_text);
								usernameText.setText(userName);

								avatarImage.setImageResource(R.drawable.personal_user_card);
								// 设置点击监听器
								cardView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!mainView.checkBuddyAdded(Long.parseLong(userId)) && Long.parseLong(userId) != mainView.getService().getId()) {
											new AlertDialog.Builder(mainView)
													.setTitle(R.string.AddBuddy)
													.setMessage(String.format(mainView.getString(R.string.AddAsFriend), userName))
													.setPositiveButton(R.string.Add, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															mainView.addBuddyById(Long.parseLong(userId));
														}
													})
													.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													})
													.show();
										}
									}
								});

								otherCardContainer.addView(cardView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							TextView_othermessage.setVisibility(View.VISIBLE);
							TextView_othermessage.setText(message.getMessage());
							TextView_othermessage.setCompoundDrawables(null, null, null, null);
						}
					}
					// Text rows are selectable. A row that AndroidUtil.isUrl accepts turns blue
					// and blocks child focus, so the row, not the text, receives clicks and
					// long-presses.
					TextView_othermessage.setTextIsSelectable(true);
					if (AndroidUtil.isUrl(message.getMessage())) {
						TextView_othermessage.setTextColor(mainView.getResources().getColor(R.color.text_message_blue));
						itemViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					}
				} else if (message.getContentType() == 5) {
					// file 类型
					TextView_othermessage.setVisibility(View.GONE);
					ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("file"));
					ImageView_otherPicture.setVisibility(View.VISIBLE);
					Log.d("picture", "UriString:" + message.getUriString());
					if (AndroidUtil.isFileExists(message.getUriString())) {
						message.setState(0);
						// The icon is picked from the text after the last dot, compared in upper
						// case. For example, "report.final.pdf" gives "PDF". A path ending in a
						// dot, or with no dot at all, keeps the generic file icon. Audio files are
						// recognised through MediaFile when no listed extension matches.
						int index = message.getUriString().lastIndexOf('.');
						if (index >= 0 && index < message.getUriString().length() - 1) {
							String end = message.getUriString().substring(index + 1).toUpperCase();
							if ("DOC".equals(end) || "DOCX".equals(end)) {
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("word"));
							} else if ("XLS".equals(end) || "XLSX".equals(end)) {
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("excel"));
							} else if ("PPT".equals(end) || "PPTX".equals(end)) {
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("ppt"));
							} else if ("PDF".equals(end)) {
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("pdf"));
							} else if ("APK".equals(end)) {
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("apk"));
							} else if (MediaFile.isAudioFileType(message.getUriString())){
								ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("mp3"));
							}
						}
					}

					// The stored size is preferred. When it is not positive the current file
					// length is used instead, which File.length reports as 0 for a missing file.
					File file = new File(message.getUriString());
					info = file.getName();
					sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
					ImageView_otherPicture.setTag(objects);
				} else if (message.getContentType() != 4) {
					// voice, and any other content type that is not video
					String audioLengthString = "";
					// A numeric message text is used as the length directly, and non-numeric text
					// falls back to "1". Otherwise the length is derived from raw data: 8000 bytes
					// gives 16 in format 1 and 8 in format 0. An existing file overrides both with
					// its length divided by 16000; for example, 48000 bytes gives 3, and anything
					// under 16000 gives 0, which is raised to 1.
					if (message.getMessage() != null) {
						try {
							int lengthValue = Integer.valueOf(message.getMessage());
							audioLengthString = AndroidUtil.formatAudioTime(lengthValue);
						} catch (Exception e) {
							e.printStackTrace();
							audioLengthString = "1";
						}
					} else if (message.getData() != null) {
						int format = message.getFormat();
						if (format == 1) {
							audioLengthString = AndroidUtil.formatAudioTime(message.getData().length / 500);
						} else if (format == 0) {
							audioLengthString = AndroidUtil.formatAudioTime(message.getData().length / 1000);
						}
					}
					
					if (message.getUriString() != null) {
						File file = new File(message.getUriString());
						if (file.exists()) {
							info = file.getName();
							sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
							long length = file.length() / 16000;
							audioLengthString = AndroidUtil.formatAudioTime(length == 0 ? 1 : length);
						}
					}
					
					if (audioLengthString.length() > 0) {
						TextView_othermessage.setText(audioLengthString);
					} else {
						TextView_othermessage.setText(null);
					}

					// 设置播放语音icon
					TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
				} else {
					TextView_othermessage.setVisibility(View.GONE);
					ImageView_otherPicture.setVisibility(View.VISIBLE);
					Log.d("picture", "UriString:" + message.getUriString());
					File file = new File(message.getUriString());
					if (file.exists()) {
						info = file.getName();
						sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
					}
					// Video rows overlay a play icon (layer 1) on a preview image (layer 0). The
					// preview falls back to the generic video drawable when no preview path exists
					// or the file cannot be opened. The stream is closed right after
					// BitmapDrawable has read it.
					Drawable[] drawables = new Drawable[2];
					String previewPicturePath = AndroidUtil.getPreviewPicturePath(mainView,message.getUriString());
					if (previewPicturePath != null) {
						try {
							FileInputStream previewStream = new FileInputStream(previewPicturePath);
							BitmapDrawable bd = new BitmapDrawable(previewStream);
							drawables[0] = bd;
							try {
								previewStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							drawables[0] = mainView.getResources().
									 getDrawable(AndroidUtil.getDrawableResourceId("video"));
							
						}
					} else {
						drawables[0] = mainView.getResources().
								 getDrawable(AndroidUtil.getDrawableResourceId("video"));
					}
					drawables[1] = mainView.getResources().
							 getDrawable(AndroidUtil.getDrawableResourceId("begin"));
					
					LayerDrawable layerDrawable = new LayerDrawable(drawables);
					
					// Worked example with a 300x300 preview. From API level M onward, the play
					// icon is sized 100x100 and centered. Before that, insets of 100 on the left
					// and right and 150-50=100 on the top and bottom give the same centered
					// 100x100 box.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						layerDrawable.setLayerWidth(1,drawables[0].getIntrinsicHeight()/3);
						layerDrawable.setLayerHeight(1,drawables[0].getIntrinsicHeight()/3);
						layerDrawable.setLayerGravity(1, Gravity.CENTER);
					} else {
						layerDrawable.setLayerInset(1, drawables[0].getIntrinsicWidth()/3,drawables[0].getIntrinsicHeight()/2-drawables[0].getIntrinsicWidth()/6,
								drawables[0].getIntrinsicWidth()/3,drawables[0].getIntrinsicHeight()/2-drawables[0].getIntrinsicWidth()/6);
					}
					ImageView_otherPicture.setImageDrawable(layerDrawable);
					ImageView_otherPicture.setTag(objects);
				}
			} else {
				RelativeLayout_other.setVisibility(View.GONE);
				RelativeLayout_my.setVisibility(View.VISIBLE);
				TextView_mymessage.setVisibility(View.VISIBLE);
				LinearLayout_mySendState.setVisibility(View.GONE);
				ImageView_myPicture.setVisibility(View.GONE);
				TextView_mymessage.setTextIsSelectable(false);

				FrameLayout myCardContainer = itemView.findViewById(R.id.cardMyMessageContainer);

				if(myCardContainer != null){
					myCardContainer.setVisibility(View.GONE);
					myCardContainer.removeAllViews();
				}

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextView_info.getLayoutParams();
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.LEFT_OF, TextView_size.getId());
				
				layoutParams = (RelativeLayout.LayoutParams)TextView_size.getLayoutParams();
				layoutParams.removeRule(RelativeLayout.RIGHT_OF); 
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// For own pictures, a missing file keeps the placeholder icon. An existing file
				// shows a dp100 thumbnail and a caption in the form "(size)", or "(size,text)"
				// when the message carries text. In the second case the size view is capped at
				// half the screen width and set to marquee.
				if (message.getContentType() == 3) {
					TextView_mymessage.setVisibility(View.GONE);
					ImageView_myPicture.setVisibility(View.VISIBLE);
					Log.d("picture", "UriString:" + message.getUriString());
					File file = new File(message.getUriString());
					if (!file.exists()) {
						ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("picture"));
					} else {
						// 获取图片缩略图
						Bitmap bitmap = AndroidUtil.getBitmap(message.getUriString(), 
								AndroidUtil.getDp(mainView, R.dimen.dp100), AndroidUtil.getDp(mainView, R.dimen.dp100));
						if (bitmap != null) {
							ImageView_myPicture.setImageBitmap(bitmap);
						}
						
						info = file.getName();
						sizeString = "("+AndroidUtil.formatFileSize(size > 0 ? size : file.length());
						String msg = message.getMessage();
						if (msg != null && !msg.equals("")) {
							((MarqueeTextViewInterface) TextView_size).setIsFocused(true);
							sizeString +=","+msg;
							TextView_size.setMaxWidth((int)(deviceWidth/2));
						}
						sizeString +=")";
					}
					ImageView_myPicture.setTag(objects);
				}  else if (message.getContentType() == 5) {
					TextView_mymessage.setVisibility(View.GONE);
					ImageView_myPicture.setVisibility(View.VISIBLE);
					Log.d("File", "UriString:" + message.getUriString());
					ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("file"));
					int index = message.getUriString().lastIndexOf('.');
					if (index >= 0 && index < message.getUriString().length() - 1) {
						String end = message.getUriString().substring(index + 1).toUpperCase();
						if ("DOC".equals(end) || "DOCX".equals(end)) {
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("word"));
						} else if ("XLS".equals(end) || "XLSX".equals(end)) {
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("excel"));
						} else if ("PPT".equals(end) || "PPTX".equals(end)) {
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("ppt"));
						} else if ("PDF".equals(end)) {
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("pdf"));
						} else if ("APK".equals(end)) {
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("apk"));
						} else if (MediaFile.isAudioFileType(message.getUriString())){
							ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("mp3"));
						}
					}
					File file = new File(message.getUriString());
					info = file.getName();
					sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
					ImageView_myPicture.setTag(objects);
				}else if (message.getContentType() == 1) {
					// Own call-record rows put the peer name on the first line above the service's
					// call description.
					if (message.getOtherId() == 7L) {
						if (message.getProcess() == 5 || message.getProcess() == 3) {
							TextView_mymessage.setCompoundDrawables(Drawable_videocall_start, null, null, null);
						} else {
							TextView_mymessage.setCompoundDrawables(Drawable_videocall_end, null, null, null);
						}
						String videoCallMessage = message.getOtherName() + "\n" + mainView.getService().getVideoCallMessage(message);
						TextView_mymessage.setText(videoCallMessage);
					} else {
						if (message.getMessage().startsWith("pttcmd:ShareFriend:")) {
							// 解析JSON数据
							String jsonContent = message.getMessage().replaceFirst("pttcmd:ShareFriend:", "").trim();
							try {
								JSONObject userJson = new JSONObject(jsonContent);
								String userName = userJson.getString("userName");
								String userid = userJson.getString("userId");

								FrameLayout otherMessageContainer= itemView.findViewById(R.id.myMessageContainer);

								TextView_mymessage.setVisibility(View.GONE);

								// Unlike the received side, the own card has no click handler.
								myCardContainer.setVisibility(View.VISIBLE);
								View cardView = LayoutInflater.from(mainView)
										.inflate(R.layout.personal_card, myCardContainer, false);
								ImageView avatarImage = cardView.findViewById(R.id.avatar_image);
								TextView usernameText = cardView.findViewById(R.id.username_text);
								usernameText.setText(userName);

								avatarImage.setImageResource(R.drawable.personal_user_card);

								myCardContainer.addView(cardView);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}else{
							TextView_mymessage.setVisibility(View.VISIBLE);
							TextView_mymessage.setText(message.getMessage());
							TextView_mymessage.setCompoundDrawables(null, null, null, null);
						}
					}
					// This per-protocol choice is overridden further down, where every content
					// type 1 row is made selectable.
					if (enableNewMessageProtocol) {
						TextView_mymessage.setTextIsSelectable(true);
					} else {
						TextView_mymessage.setTextIsSelectable(false);
					}
					if (AndroidUtil.isUrl(message.getMessage())) {
						TextView_mymessage.setTextColor(mainView.getResources().getColor(R.color.text_message_blue));
					}
					// Under the old protocol, own text rows show a not-received count from the
					// database when it is positive. An empty size caption is made visible to keep
					// the info and size layout paired.
					if (!enableNewMessageProtocol) {
						int count = mainView.getService().getDataBaseManager().
								getNotReceivedMessageCount(message.getId());
						if (count > 0) {
							TextView_info.setText(mainView.getString(R.string.NotReceived)+":"+count);
							TextView_info.setVisibility(View.VISIBLE);
							TextView_size.setText("");
							TextView_size.setVisibility(View.VISIBLE);
						}
					}
				} else if (message.getContentType() == 2) {
					// Same length derivation as the received voice branch, but the voice icon goes
					// on the right to match the own-side bubble.
					String audioLengthString = "";
					if (message.getMessage() != null) {
						try {
							int lengthValue = Integer.valueOf(message.getMessage());
							audioLengthString = AndroidUtil.formatAudioTime(lengthValue);
						} catch (Exception e) {
							e.printStackTrace();
							audioLengthString = "1";
						}
					} else if (message.getData() != null) {
						int format = message.getFormat();
						if (format == 1) {
							audioLengthString = AndroidUtil.formatAudioTime(message.getData().length / 500);
						} else if (format == 0) {
							audioLengthString = AndroidUtil.formatAudioTime(message.getData().length / 1000);
						}
					}
					
					if (message.getUriString() != null) {
						File file = new File(message.getUriString());
						if (file.exists()) {
							info = file.getName();
							sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
							long length = file.length() / 16000;
							audioLengthString = AndroidUtil.formatAudioTime(length == 0 ? 1 : length);
						}
					}
					
					if (audioLengthString.length() > 0) {
						TextView_mymessage.setText(audioLengthString);
					} else {
						TextView_mymessage.setText(null);
					}
					TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
				} else if (message.getContentType() == 4) {
					TextView_mymessage.setVisibility(View.GONE);
					ImageView_myPicture.setVisibility(View.VISIBLE);
					Log.d("picture", "UriString:" + message.getUriString());
					File file = new File(message.getUriString());
					if (file.exists()) {
						info = file.getName();
						sizeString = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
					}
					Drawable[] drawables = new Drawable[2];
					String previewPicturePath = AndroidUtil.getPreviewPicturePath(mainView,message.getUriString());
					if (previewPicturePath != null) {
						try {
							FileInputStream previewStream = new FileInputStream(previewPicturePath);
							BitmapDrawable bd = new BitmapDrawable(previewStream);
							drawables[0] = bd;
							try {
								previewStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							drawables[0] = mainView.getResources().
									 getDrawable(AndroidUtil.getDrawableResourceId("video"));
							
						}
					} else {
						drawables[0] = mainView.getResources().
								 getDrawable(AndroidUtil.getDrawableResourceId("video"));
					}
					drawables[1] = mainView.getResources().
							 getDrawable(AndroidUtil.getDrawableResourceId("begin"));
					
					LayerDrawable layerDrawable = new LayerDrawable(drawables);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						layerDrawable.setLayerWidth(1,drawables[0].getIntrinsicHeight()/3);
						layerDrawable.setLayerHeight(1,drawables[0].getIntrinsicHeight()/3);
						layerDrawable.setLayerGravity(1, Gravity.CENTER);
					} else {
						layerDrawable.setLayerInset(1, drawables[0].getIntrinsicWidth()/3,drawables[0].getIntrinsicHeight()/2-drawables[0].getIntrinsicWidth()/6,
								drawables[0].getIntrinsicWidth()/3,drawables[0].getIntrinsicHeight()/2-drawables[0].getIntrinsicWidth()/6);
					}
					ImageView_myPicture.setImageDrawable(layerDrawable);
					ImageView_myPicture.setTag(objects);
				}
			}
			
			// Operator precedence matters here: && binds tighter than ||. Captions therefore show
			// for every file, video or picture row, and for any row while the id-1 conversation is
			// the open one.
			if (mainView.isShowingDetailMessageView() && getMessageTag().getId() == 1L 
					|| (message.getContentType() == 5) || (message.getContentType() == 4) ||
						(message.getContentType() == 3)) {
				Log.i(TAG, "info:"+info);
				Log.i(TAG, "size:"+size);
				// When no existing file supplied a name, the last segment of the stored path is
				// shown instead, with an "Unknown" size.
				if (info.length() == 0) {
					String fileName = getUriStringFileName(message.getUriString());
					if (fileName != null) {
						info = fileName;
						sizeString = " ("+mainView.getString(R.string.Unknown)+")";
					}
				}
				
				if (info.length() > 0) {
					TextView_info.setText(info);
					TextView_info.setVisibility(View.VISIBLE);
				}
				if (sizeString.length() > 0) {
					TextView_size.setText(sizeString);
					TextView_size.setVisibility(View.VISIBLE);
				}
				// Caps the name caption at the screen width minus the measured size caption, so
				// the two fit on one line.
				TextView_info.setMaxWidth(AndroidUtil.getScreenWidthPixels(mainView)-AndroidUtil.getMeasuredSize(TextView_size)[0]);
				
			}
		
			// The send-state strip applies to text, picture, video and file rows, and to voice
			// rows only in the id-1 conversation. States map to the drawables named here: 1
			// uploading with percent progress, 2 no_permission, 3 timeout, 4 failure, 6 wait.
			// States 0 and 5 hide the strip.
			if (message.getContentType() == 3 || message.getContentType() == 4
					|| message.getContentType() == 1 || message.getContentType() == 5
					|| (message.getContentType() == 2 && mainView.isShowingDetailMessageView() && getMessageTag().getId() == 1L)) {
				if (message.getState() == 1) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("uploading"));
					LinearLayout_mySendState.setVisibility(View.VISIBLE);
					if (message.getContentType() == 3
							|| message.getContentType() == 4 || message.getContentType() == 5
							|| message.getContentType() == 2) {
						if (message.getProcess() > 0) {
							TextView_process.setText("(" + message.getProcess() + "%)");
							TextView_process.setVisibility(View.VISIBLE);
						}
					}
				} else if (message.getState() == 2) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("no_permission"));
					LinearLayout_mySendState.setVisibility(View.VISIBLE);
				} else if (message.getState() == 3) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("timeout"));
					LinearLayout_mySendState.setVisibility(View.VISIBLE);
				} else if (message.getState() == 4) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("failure"));
					LinearLayout_mySendState.setVisibility(View.VISIBLE);
				} else if (message.getState() == 0) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("success"));
					LinearLayout_mySendState.setVisibility(View.GONE);
				} else if (message.getState() == 5) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("uploaded"));
					LinearLayout_mySendState.setVisibility(View.GONE);
				} else if (message.getState() == 6) {
					ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("wait"));
					LinearLayout_mySendState.setVisibility(View.VISIBLE);
				} 
			}

			// The row view's tag is the MyMessage, which the item click and long-click listeners
			// read. The text bubbles instead carry a ListViewItem with position and manager, which
			// DetailMessageLongClickListener and clickDetailTextMessage read.
			itemView.setTag(message);
			ListViewItem item = new ListViewItem();
			item.contentView = itemView;
			item.position = position;
			item.tag = message;
			item.detailMessageViewManager = DetailMessageViewManager.this;
			TextView_mymessage.setTag(item);
			TextView_othermessage.setTag(item);
			
			if (message.getContentType() == 1) {
				TextView_mymessage.setTextIsSelectable(true);
				TextView_othermessage.setTextIsSelectable(true);
			}
			
			return itemView;
		}
	}
	
	/**
	 * Makes the attachment buttons reflect what the device offers. The file button appears only
	 * when AndroidUtil can build a pick intent, and the filming button only when the service
	 * reports a camera. Call it before notifyOpenView so hasMoreMessageFunction sees these states.
	 */
	public void notifyShowView() {
		ImageView_pick.setVisibility(View.VISIBLE);
		Intent intent = AndroidUtil.getPickFileIntent(mainView);
		if (intent != null) {
			ImageView_file.setVisibility(View.VISIBLE);
		} else {
			ImageView_file.setVisibility(View.GONE);
		}
		ImageView_personal_card.setVisibility(View.VISIBLE);
		if (mainView.getService().HasCamera()) {
			ImageView_filming.setVisibility(View.VISIBLE);
		} else {
			ImageView_filming.setVisibility(View.GONE);
		}
		
		if (Config.IsVersionType(Config.VERSION_T570)) {
			ImageView_file.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Swaps the text-input strip for the function strip and moves focus onto its buttons. The
	 * focus chain is rebuilt after the swap because the set of visible views has changed.
	 */
	public void OnMessageMoreFunctions() {
		((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage)).setVisibility(View.GONE);
		((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_moreFunctions)).setVisibility(View.VISIBLE);
		ImageView_closeFunctions.requestFocus();
		refreshDetailMessageNextFocusId();
		if(Config.isXWELLT8Devices() || Config.IsVersionType(Config.VERSION_T570)){
			ImageView_pick.setFocusable(true);
			ImageView_pick.requestFocus();
		}
		mainView.hideSoftInputFromWindow();
	}

	/**
	 * Reverse of OnMessageMoreFunctions: the input strip comes back and focus returns to the
	 * more-functions button.
	 */
	public void OnMessageCloseFunctions() {
		((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_moreFunctions)).setVisibility(View.GONE);
		((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage)).setVisibility(View.VISIBLE);
		ImageView_moreFunctions.requestFocus();
		refreshDetailMessageNextFocusId();
	}
	
	/**
	 * Opens a row's media by content type: pictures in the in-app overlay, videos and other files
	 * through AndroidUtil. Other content types are ignored.
	 */
	public void onShowMessageFullPicture(MyMessage message) {
		if (message.getContentType() == 3) {
			showFullPhoto(message);
		} else if (message.getContentType() == 4) {
			File file = new File(message.getUriString());
			AndroidUtil.playVideo(mainView,file);
		} else if (message.getContentType() == 5) {
			File file = new File(message.getUriString());
			AndroidUtil.openFile(mainView,file);
		}
	}
	
	/**
	 * A request for VISIBLE is downgraded to GONE when Config disables the bottom view, so callers
	 * can always ask for VISIBLE.
	 */
	public void setMessageBottomVisibility(int visibility) {
		if ((visibility == View.VISIBLE) && !Config.showDetailMessageBottomView()) {
			visibility = View.GONE;
		}
        RelativeLayout_messageBottom.setVisibility(visibility);
	}

	
	/**
	 * False when all four attachment buttons are GONE, or for the VIPER version types. Because it
	 * reads current visibilities, its result depends on notifyShowView having run.
	 */
	public boolean hasMoreMessageFunction() {
		if (ImageView_pick.getVisibility() == View.GONE && ImageView_filming.getVisibility() == View.GONE &&
				ImageView_file.getVisibility() == View.GONE && ImageView_personal_card.getVisibility() == View.GONE) {
			return false;
		}
		if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER) {
			return false;
		}
		return true;
	}
	
	/**
	 * Posted to the main handler so that isShown reflects visibility changes made just before. It
	 * builds an ordered chain (back, clear, list, then either the input strip or the function
	 * strip) and links neighbours for both left/right and up/down key navigation.
	 */
	public void refreshDetailMessageNextFocusId() {
		mainView.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<View> views = new ArrayList<View>();
				if (ImageView_detailMessageback.isShown()) {
					views.add(ImageView_detailMessageback);
				}
				
				if (TextView_clearDetailMessage.isShown()) {
					views.add(TextView_clearDetailMessage);
				}
				
				if (detailMessageListView.isShown()) {
					views.add(detailMessageListView);
				}
				
				RelativeLayout RelativeLayout_sendMessage = 
						(RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage);
				RelativeLayout RelativeLayout_moreFunctions = 
						(RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_moreFunctions);
				if (RelativeLayout_sendMessage.isShown()) {
					if (ImageView_moreFunctions.isShown()) {
						views.add(ImageView_moreFunctions);
					}
					if (EditText_detailMessage.isShown()) {
						views.add(EditText_detailMessage);
					}
					
					if (Config.isTDPTTVersion()) {
						if (ImageView_detailSendMessage.isShown()) {
							views.add(ImageView_detailSendMessage);
						}
					} else {
						if (Button_detailSendMessage.isShown()) {
							views.add(Button_detailSendMessage);
						}
					}
				} else if (RelativeLayout_moreFunctions.isShown()) {
					if (ImageView_closeFunctions.isShown()) {
						views.add(ImageView_closeFunctions);
					}

					if (ImageView_pick.isShown()) {
						views.add(ImageView_pick);
					}

					if (ImageView_filming.isShown()) {
						views.add(ImageView_filming);
					}

					if (ImageView_file.isShown()) {
						views.add(ImageView_file);
					}

					if (ImageView_personal_card.isShown()){
						views.add(ImageView_personal_card);
					}
				}
				
				AndroidUtil.refreshNextFocusLeftRightId(views);
            	AndroidUtil.refreshNextFocusUpDownId(views);
			}
		});
	}

	/**
	 * Handles taps on a text bubble through its ListViewItem tag. Unlike the row click, voice
	 * playback here does not require state 0. Any exception is logged and swallowed.
	 */
	public void clickDetailTextMessage(ListViewItem listViewItem) {
		// 点击语音消息处理
		try {
			MyMessage message = (MyMessage) listViewItem.tag;
			boolean enableNewMessageProtocol= AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, 
					Constant.getDefaultEnableNewMessageProtocol());
			if (message != null) {
				if (message.getContentType() == 2 ) {
					// stopPlayMessageData returning true means nothing new starts, so a second tap
					// toggles playback off. Raw data plays through the encoded-data path, rows
					// with other id 1 play the stored file as audio, and any other row reads the
					// file itself.
					if (!mainView.getService().stopPlayMessageData(message.getId())) {
						if ( message.getData() != null) {
							byte[] data = message.getData();
							int format = message.getFormat();
							mainView.getService().    playEncodedData(data, format, true,
									"" + message.getId());
						} else if (message.getOtherId() == 1L) {
							AndroidUtil.playAudio(mainView, new File(message.getUriString()));
						} else {
							// The first 44 bytes of the file are dropped before playback. For
							// example, a 1044-byte file plays 1000 bytes, and files of 44 bytes or
							// fewer play nothing.
							byte[] speexData = CommonUtil.File2Bytes(message.getUriString());
							if (speexData != null && speexData.length > 44) {
								byte[] audioData = new byte[speexData.length - 44];
								System.arraycopy(speexData, 44, audioData, 0, audioData.length);
								mainView.getService().PlayData(audioData, true, true,
										"" + message.getId());
							}
						}
					}
				} else if (message.getContentType() == 1 && message.getType() == 1) {
					if (!enableNewMessageProtocol) {
						int messageId = message.getId();
						if (mainView.getService().getDataBaseManager().getMessageRecord(messageId).size() > 0) {
							MessageReceiveStatusDialogManager.getInstance(mainView).showSearchBluetoothDeviceDialog(messageId);
						}
					} else {
						if (message.getState() == 4) {
							onRetrySendMessage(message.getId());
						} else if (message.getState() == 6) {
							onCancelSendMessage(message.getId());
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "clickDetailTextMessage:"+e.getMessage());
		}
	}
	
	/**
	 * Keeps the send control enabled only while the input has text, which is the same empty check
	 * sendMessage relies on.
	 */
	class DetailMessageTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			if (editable.toString().length() > 0) {
				if (Config.isTDPTTVersion()) {
					ImageView_detailSendMessage.setEnabled(true);
				} else {
					Button_detailSendMessage.setEnabled(true);
				} 
			} else {
				if (Config.isTDPTTVersion()) {
					ImageView_detailSendMessage.setEnabled(false);
				} else {
					Button_detailSendMessage.setEnabled(false);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Row taps, dispatched by content type and then state. State 0 opens or plays the content. Own
	 * rows (type 1) in state 4 offer a retry and in state 6 offer to cancel, choosing the file or
	 * message cancel dialog by whether the other id is 1.
	 */
	public class DetailMessageListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			MyMessage message = (MyMessage) view.getTag();
			boolean enableNewMessageProtocol= AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, 
					Constant.getDefaultEnableNewMessageProtocol());
			if (message != null) {
				if (message.getContentType() == 2 ) {
					Log.i(TAG, "onItemClick:State:"+message.getState());
					if (message.getState() == 0) {
						Log.i(TAG, "onItemClick:data:"+message.getData());
						if (!mainView.getService().stopPlayMessageData(message.getId())) {
							if ( message.getData() != null) {
								byte[] data = message.getData();
								int format = message.getFormat();
								mainView.getService().   playEncodedData(data, format, true,
										"" + message.getId());
							} else if (message.getOtherId() == 1L) {
								AndroidUtil.playAudio(mainView, new File(message.getUriString()));
							} else {
								byte[] speexData = CommonUtil.File2Bytes(message.getUriString());
								if (speexData != null && speexData.length > 44) {
									byte[] audioData = new byte[speexData.length - 44];
									System.arraycopy(speexData, 44, audioData, 0, audioData.length);
									Log.i(TAG, "onItemClick:Uri:"+message.getUriString());
									mainView.getService().PlayData(audioData, true, true,
											"" + message.getId());
								}
							}
						}
					} else if (message.getType() == 1){
						if (message.getState() == 4) {
							onRetrySendFile(message.getId());
						} else if (message.getState() == 6) {
							if (message.getOtherId() == 1) {
								onCancelSendFile(message.getId());
							} else {
								onCancelSendMessage(message.getId());
							}
						}
					}
				} else if (message.getContentType() == 3) {
					if (message.getState() == 0) {
						showFullPhoto(message);
					} else if (message.getType() == 1) {
						if (message.getState() == 4) {
							onRetrySendPhoto(message.getId());
						} else  if (message.getState() == 6 && message.getOtherId() == 1) {
							onCancelSendFile(message.getId());
						}
					} else if (message.getType() == 0) {
						if (message.getState() == 4) {
							// A received picture in failure state 4 is downloaded again. Its data
							// bytes hold the remote picture id, and its text holds the target
							// path. The substring keeps the leading slash; for example,
							// "/dcim/a.jpg" gives "/dcim"-less "/a.jpg".
							long recvPictureId = ByteUtil.bytes2Long(message.getData());
							String picturePath = message.getMessage();
							String information = picturePath.substring(picturePath.lastIndexOf("/"));
							mainView.getService().getMessageManager().downloadPicture(message.getId(),recvPictureId,message.getOtherId(),
									information, picturePath, message.getGroupId());
						}
					}
				} else if (message.getContentType() == 4) {
					if (message.getState() == 0) {
						File file = new File(message.getUriString());
						AndroidUtil.playVideo(mainView,file);
					} else if (message.getType() == 1) {
						if (message.getState() == 4) {
							onRetrySendFile(message.getId());
						} else if (message.getState() == 6) {
							if (message.getOtherId() == 1) {
								onCancelSendFile(message.getId());
							} else {
								onCancelSendMessage(message.getId());
							}
						}
					}
				} else if (message.getContentType() == 5) {
					if (message.getState() == 0) {
						File file = new File(message.getUriString());
						AndroidUtil.openFile(mainView,file);
					} else if (message.getType() == 1) {
						if (message.getState() == 4) {
							onRetrySendFile(message.getId());
						} else if (message.getState() == 6) {
							if (message.getOtherId() == 1) {
								onCancelSendFile(message.getId());
							} else {
								onCancelSendMessage(message.getId());
							}
						}
					}
				} else if (message.getContentType() == 1) {
					if (message.getType() == 1) {
						if (!enableNewMessageProtocol) {
							int messageId = message.getId();
							if (mainView.getService().getDataBaseManager().getMessageRecord(messageId).size() > 0) {
								MessageReceiveStatusDialogManager.getInstance(mainView).showSearchBluetoothDeviceDialog(messageId);
							}
						} else {
							if (message.getState() == 4) {
								onRetrySendMessage(message.getId());
							} else if (message.getState() == 6) {
								onCancelSendMessage(message.getId());
							} else if (message.getMessage().toUpperCase().startsWith("SOS")) {
								try {
									long currentTime = System.currentTimeMillis();
									long messageTime = timeFormat.parse(message.getTime()).getTime();
									long offsetTime = currentTime - messageTime;
									if (offsetTime < 120*1000) {
										cancleSelfSOSAlarm(message);
									}
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Empties the list in memory only; the database is not touched here.
	 */
	public void notifyClearMessage() {
		detailMessageList.clear();
		detailMessageListViewAdapter.notifyDataSetChanged();
	}
	
	public ListView getListView() {
		return detailMessageListView;
	}
	
	/**
	 * Returns true even when the row has no message tag, so a long press never falls through to a
	 * click.
	 */
	public class DetailMessageListItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			MyMessage message = (MyMessage) view.getTag();
			if (message != null) {
				longClickMessage(message);
			}
			return true;
		}
	}
	
	class MessageListItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			lastSelectItemTime = System.currentTimeMillis();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	
	/**
	 * Long-press handler for the text bubbles. It reads the ListViewItem that getView sets as
	 * their tag.
	 */
	class DetailMessageLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			ListViewItem item = (ListViewItem) v.getTag();
			longClickMessage((MyMessage)item.tag);
			return true;
		}
	}

	public long getLastSelectItemTime() {
		return lastSelectItemTime;
	}

	/**
	 * Moves focus to whatever refreshDetailMessageNextFocusId linked below the list. Nothing
	 * happens when no view has that id.
	 */
	public void requestBottomFocus() {
		View nextFocusView = View_detailMessage.findViewById(detailMessageListView.getNextFocusDownId());
		if (nextFocusView != null) {
			nextFocusView.requestFocus();
		}
	}

	/**
	 * Never returns null. Before the first notifyOpenView, callers get a fresh MessageTag(0, 0),
	 * which the type checks treat as a user conversation.
	 */
	public MessageTag getMessageTag() {
		MessageTag messageTag = (MessageTag) View_detailMessage.getTag();
		if (messageTag == null) {
			messageTag = new MessageTag(0, 0);
		}
		return messageTag;
	}
	
	/**
	 * On devices without left/right keys, the first back press only moves focus to the clear
	 * button. After that, a showing picture is closed first. Otherwise playback stops, the
	 * keyboard hides, the function strip closes and the view is removed.
	 */
	public void handleBackKeyOnMainView() {
		if (Config.HasNoLeftAndRightBuntton() && !TextView_clearDetailMessage.hasFocus()) {
			TextView_clearDetailMessage.requestFocus();
			return;
		}
		
		if (!dismissFullScreenPicture()) {
			mainView.getService().stopPlayMessageData();
			mainView.hideSoftInputFromWindow();
			OnMessageCloseFunctions();
			mainView.removeTopContentView();
		}
	}
	
	/**
	 * For user conversations, the fixed ids get fixed titles. Other users get their custom name if
	 * one is configured, then the online or offline state. For example, a user with status 1, or
	 * one unknown to the service, shows as "name(offline)".
	 */
	public void updateTitle() {
		MessageTag messageTag = getMessageTag();
		if (messageTag.getType() == 0) {
			long otherId = messageTag.getId();
			User otherUser = mainView.getService().getUser(otherId);
			String otherStatus = mainView.getString(R.string.online);
			if (otherUser == null || otherUser.getStatus() == 1) {
				otherStatus = mainView.getString(R.string.offline);
			}

			if (messageTag.getId() == -1L || messageTag.getId() == 4294967295L) {
				 TextView_detailMessageTitle.setText(mainView.getString(R.string.system));
			} else if (messageTag.getId() == 1L) {
				TextView_detailMessageTitle.setText(mainView.getString(R.string.MyUpload));
			} else if (messageTag.getId() == 2L) {
				TextView_detailMessageTitle.setText(mainView.getString(R.string.MonitorRecord));
			} else if (messageTag.getId() == 7L) {
				TextView_detailMessageTitle.setText(mainView.getString(R.string.CallRecord));
			} else {
				if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					TextView_detailMessageTitle.setText(messageTag.getName());
				} else {
                    String name = messageTag.getName();   
					if (Config.needCustomUserName() && 
							mainView.getService().getCustomNames().containsKey(messageTag.getId())) {
						name = mainView.getService().getCustomNames().get(messageTag.getId());
					}
					TextView_detailMessageTitle.setText(name+"("+otherStatus+")");
				}
			}
		} else {
			// Group suffix: when there is no group index, the title reads "(temporary group)" if
			// the id equals 4294967295 or this account's id, and otherwise "( Id:123)" for id 123.
			// A known index gets the temporary suffix only when the service flags it. A name equal
			// to the friend-list string is replaced by "ID:<id>(temporary group)".
			int groupIdx = mainView.getService().getGroupIdx(messageTag.getId());
			String tempGroup = "";
			if (groupIdx == 0) {
				if (messageTag.getId() == 4294967295L || messageTag.getId() == mainView.getService().getId()) {
					tempGroup = "("+mainView.getString(R.string.temporaryGroup)+")";
				} else {
					tempGroup = "( Id:"+messageTag.getId()+")";
				}
			} else {
				if (mainView.getService().IsTmpGroup(groupIdx) == 1) {
					tempGroup = "("+mainView.getString(R.string.temporaryGroup)+")";
				}
			}
			
			if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
				TextView_detailMessageTitle.setText(messageTag.getName());
			} else {
				if (messageTag.getName() != null) {
					if (messageTag.getName().equals(mainView.getString(R.string.FriendList))) {
						TextView_detailMessageTitle.setText("ID:"+messageTag.getId()+"("+mainView.getString(R.string.temporaryGroup)+")");
					} else {
						TextView_detailMessageTitle.setText(messageTag.getName()+tempGroup);
					}
				} else {
					TextView_detailMessageTitle.setText("Id:"+messageTag.getId());
				}
			}
		}
	}
	
	/**
	 * Full-screen mode hides the back arrow and pushes the whole view down by dp35. Normal mode
	 * restores both.
	 */
	public void updateMessageTop(boolean fullScreen) {
		if (fullScreen) {
			AndroidUtil.setViewVisibility(ImageView_detailMessageback, View.GONE);
			AndroidUtil.setViewMargin(View_detailMessage, 0, dp35, 0, 0);
		} else {
			AndroidUtil.setViewVisibility(ImageView_detailMessageback, View.VISIBLE);
			AndroidUtil.setViewMargin(View_detailMessage, 0, 0, 0, 0);
		}
	}

	/**
	 * 设置聊天界面Top
	 * */
	public void
	setDetaulMessageViewTop(int top) {
		// The back arrow is hidden when the 3D PTT main view is the current content, because the
		// chat is then shown inside it. updateLayoutHeight applies the same test in reverse.
		if (mainView.getTdPTTViewManager() != null && mainView.getContentView() == mainView.getTdPTTViewManager().getMainView()) {
			ImageView_detailMessageback.setVisibility(View.GONE);
		} else {
			ImageView_detailMessageback.setVisibility(View.VISIBLE);
		}
		updateLayoutHeight(top);

	}
	/**
	 * Outside the 3D PTT main view, the top offset is forced to 0 and the input bar is shown.
	 * Inside it, the bar hides and the title is pushed down by top. A positive top also sizes the
	 * bottom spacer to a seventh of the screen height; for example, 1920 px gives 274 px.
	 */
	public void updateLayoutHeight(int top){
		if (mainView.getTdPTTViewManager() != null && mainView.getContentView() != mainView.getTdPTTViewManager().getMainView()) {
			RelativeLayout_messageBottom.setVisibility(View.VISIBLE);
			top = 0;
		} else {
			RelativeLayout_messageBottom.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout_detail_message_title.getLayoutParams());
		params.setMargins(0,top,0,0);
		RelativeLayout_detail_message_title.setLayoutParams(params);
		if (top > 0) {
			RelativeLayout_updateBottom.getLayoutParams().height = deviceHeight / 7;
		} else {
			RelativeLayout_updateBottom.getLayoutParams().height = 0;
		}
	}
	
}
