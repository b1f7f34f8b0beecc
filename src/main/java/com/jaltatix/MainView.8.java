package com.jaltatix;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.FangzoushiViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.update.UpdateFileManager;
import com.jaltatix.update.UpdateManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;

public class MainView extends FragmentActivity
{
	public  View ContentView;

	public boolean isExiting = false;
	private Handler handler = new Handler();

	// 本类中使用的上下文
	public PocService service;

	// 已显示过的View列表
	private ArrayList<View> contentViewList = new ArrayList<View>();

	// 拍照 存放照片的文件
	private File takePictureFile;

	// 欢迎界面
	private WelcomeViewManager welcomeViewManager;

	// 主界面
	private MainViewManager mainViewManager;

	// 登陆
	private LoginViewManager loginViewManager;

	// 分组
	private GroupViewManager groupViewManager;

    private TDPTTViewManager tdPTTViewManager;

	private ZfyViewManager zfyViewManager;


	// 设置界面
	private SettingViewManager settingViewManager;

	// 精简设置界面
	private SimpleSettingViewManager simpleSettingViewManager;

	// 精简登录界面
	private SimpleLoginViewManager simpleLoginViewManager;

	// Patrol界面
	private Patrol2Manager patrol2Manager;


	private FangzoushiViewManager fangzoushiViewManager;

	// 消息排序界面
	private SortMessageViewManager sortMessageViewManager;


	// 对话窗口界面
	private DetailMessageViewManager detailMessageViewManager;
	private DetailMessageViewManager detailMessageViewManager2;
	private DetailMessageViewManager detailMessageViewManager3;
	private DetailMessageViewManager detailMessageViewManager4;

	private UpdateManager updateManager;

	private UpdateFileManager updateFileManager;
	// 特殊界面
	private SpecialViewManager specialViewManager;


	// 地图
	private MapViewManager mapViewManager;

	private CarViewManager carViewManager;


	private void setFullScreen()
	{
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	private void cancelFullScreen()
	{
		// The mask is FLAG_FULLSCREEN, so only that bit is changed and this call clears full
		// screen.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}


	/**
	 * 用于满足特殊显示类型的view，目前是用于P14-EM30
	 * @param v 要显示的view
	 * @param ignoreSpecialScreen 是否无视特殊显示类型
	 */
	public void setContentView(View v, boolean ignoreSpecialScreen)
	{
	    // Any exception is logged and the remaining steps are skipped, so ContentView may already
	    // point to the new view.
	    try
		{
			Log.i("MainView", "EntershowMap:" + true);
	        if (v != null)
	        {
	        	// Switching to the main view is ignored while the patrol view is showing, unless
	        	// the service state is 2.
	        	if(mainViewManager != null && patrol2Manager != null && v==mainViewManager.getView())
	    		{
	        		if(ContentView==patrol2Manager.getView() && service.GetCurrentState()!=2)
	        		{
	        			return;	
	        		}	        		
	    		}
	        	
	        	// For version 343, every view except settings and login is replaced by the
	        	// fangzoushi view once that manager exists.
	        	if(Config.VersionType == 343)
	        	{
					if(settingViewManager != null&&v == settingViewManager.getView())
					{
						// 设置界面保持不变
					}else if(loginViewManager != null&&v == loginViewManager.getView())
					{
						// 登录界面保持不变
					}else if(fangzoushiViewManager!=null)
					{
						v = fangzoushiViewManager.getView();	
					}
	        	}

		        if(Config.VersionType == 202)
		        {
			        if(loginViewManager != null)
			        {
						if(v == loginViewManager.getView())
						{
				       		v = welcomeViewManager.getView();
				       	}
		    		}
		        }
	        	
	        	// The simple login view is shown only for simple-view versions, version 615, or
	        	// when ignoreSpecialScreen is set; in any other case this whole call does nothing.
	        	if(simpleLoginViewManager == null ||v != simpleLoginViewManager.getView() || Config.isSimpleViewVersion() || Config.IsVersionType(615) || ignoreSpecialScreen)
		        {
					// A View can have only one parent, so it is detached from its old parent
					// first; otherwise setContentView throws IllegalStateException when a cached
					// view is shown again.
					ViewGroup vg = (ViewGroup) v.getParent();
					Log.e("MainView", "setContentView:parent:" + vg);
		            if(vg != null)
		            {
		            	vg.removeView(v);
		            }
		            if(v == welcomeViewManager.getView())
		    		{
		            	Log.e("MainView", "setContentView:setFullScreen");
		            	setFullScreen();
		    		}
		            else
		            {
		            	Log.e("MainView", "setContentView:cancelFullScreen");
		            	cancelFullScreen();
		            }
		    		
		            // Checks run in priority order, so landscape wins over the later checks. If
		            // none match, the orientation is left as it was.
		            if(Config.isForceLandScape())
		            {
		            	AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            }
		            else if(Config.isForcePortrait())
		            {
						AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		            }
		            else if(Config.isForceSensorLandScape())
		            {
						AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		            }
		            else if(Config.isForceReversePortrait())
			        {
				        AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			        }


		            // On special screens the chosen view is swapped for the special view and full
		            // screen is set again, overriding cancelFullScreen above. The settings view on
		            // P14-EM30 is not swapped.
		            if (Config.isSpecialScreen() && !ignoreSpecialScreen)
		            {
		            	if (specialViewManager != null)
						{
							setFullScreen();

							if (v == settingViewManager.getView() && Build.MODEL.equals("P14-EM30"))
							{
								//不处理
							}
							else
							{
								v = specialViewManager.getView();
							}
						}
					}


		            Log.e("MainView", "setContentView:saveFocus");
		            // saveFocus must run before super.setContentView and before ContentView and
		            // the list change, because it reads the last list entry, which is still the
		            // outgoing view at this point.
		            saveFocus();

	            	Log.e("MainView", "setContentView:" + v);
		            super.setContentView(v);
	            	ContentView = v;
	            	// A view is appended only if it differs from the last entry, so showing the
	            	// same view twice in a row adds one entry. Entries are never removed here, so
	            	// a view can still appear more than once.
	            	if(	contentViewList.size()==0 || contentViewList.get(contentViewList.size()-1)   != ContentView)
	            	{
	            		contentViewList.add(ContentView);
		
		            	for(int i=0; i < contentViewList.size(); ++i)
		                {
		            		Log.i("MainView", "contentViewList:" + i + ":" + contentViewList.get(i));
		                }
	            	}
		    		
	            	// Leaving the detail message view ends any mode-25 photo capture in the
	            	// message scene. Leaving the patrol view ends patrol photo capture and any
	            	// mode-27 or mode-28 session.
	            	if(v != detailMessageViewManager.getView())
					{
						if(service!=null)
						{		
							VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(25);
							if(videoSession!=null && videoSession.getSceneType()==VideoSession.SceneType_Message)
							{
								service.getVideoSessionManager().endGetPhoto();
							}					
						}
			        }
	            	
	            	if(v != patrol2Manager.getView())
					{
						if(service!=null)
						{
							VideoSession videoSession_Camera = service.getVideoSessionManager().getVideoSessionByMode(25);
							if(videoSession_Camera!=null && videoSession_Camera.getSceneType()==VideoSession.SceneType_Patrol)
							{
								service.getVideoSessionManager().endGetPhoto();						}
							
							VideoSession videoSession_Video_Receive = service.getVideoSessionManager().getVideoSessionByMode(27);
							if(videoSession_Video_Receive!=null)
							{
								service.getVideoSessionManager().endVideoSession(videoSession_Video_Receive,true,true);
							}
							
							VideoSession videoSession_Video_Send = service.getVideoSessionManager().getVideoSessionByMode(28);
							if(videoSession_Video_Send!=null)
							{
								service.getVideoSessionManager().endVideoSession(videoSession_Video_Send,true,true);
							}
						}
			        }
		            
		    		if(zfyViewManager != null && v == zfyViewManager.getView())
		    		{
		    			AndroidUtil.requestFocusAfterLayout(zfyViewManager.getGridView());
		    		}	
		    		else if(loginViewManager != null && v == loginViewManager.getView())
		    		{
		    			loginViewManager.refreshLoginNextFocusUpDownId();
		    		}	
		    		else if(mainViewManager != null && v == mainViewManager.getView())
		    		{
		    			mainViewManager.refreshMainNextFocusLeftRightId();
		    			// The main view can host the sort message view, so message refresh also
		    			// runs here.
		    			if(isShowingSortMessageView())
						{
		    				doOnShowMessage();
						}
		    		}		    		
		    		else if(groupViewManager != null && v == groupViewManager.getView())
		    		{
		    			doOnShowGroup();
		    		}
		    		else if(sortMessageViewManager != null && v == sortMessageViewManager.getView())
		    		{
		    			doOnShowMessage();
		    		}
		    		else if(detailMessageViewManager != null && v == detailMessageViewManager.getView())
		    		{
		    			detailMessageViewManager.notifyShowView();
		    		}
		    		else if(settingViewManager != null && v == settingViewManager.getView())
		    		{
		    			doOnShowSetting();
		    		}
		            else if(simpleLoginViewManager != null && v == simpleLoginViewManager.getView())
		    		{
		    			if(Config.IsVersionType(615))
						{
							service.getFloatWindowManager().removeSpeakerView();
		    			}

		    			simpleLoginViewManager.doOnShowSimpleLoginView();
		    		}

		    		
		    		// The map resumes only while online. When it is hidden it is paused, and it
		    		// stays paused while offline.
		    		if(isShowingMap())
		            {
		            	if(service.isOnLine())
						{
		            		doOnShowMap();
			    		}
		            }
		    		else
		    		{
		    			if(mapViewManager != null)
			    		{
	    					mapViewManager.pauseMap();
			    		}
		    		}
		    		
		    		if(isShowingCarView())
					{
						doOnShowCar();
					}
					else
					{
						// The anonymous class exists only to get the name of the enclosing method,
						// "setContentView", which is passed to pauseMap as the caller name.
						carViewManager.pauseMap(new Object(){}.getClass().getEnclosingMethod().getName());
					}
		    		
		    		if(getGroupViewManager()!=null)
		    		{
		    			getGroupViewManager().checkResetNumberKeyEnterGroup();
		    		}		    		

		        }
	        }
        }
        catch (Exception e)
        {
        	Log.e("setContentView", e.getMessage());
        }
	}


	// 保存焦点
	public void saveFocus()
	{
		if(contentViewList.size() > 0)
		{
			View lastView = contentViewList.get(contentViewList.size()-1);
			View findFocus = lastView.findFocus();
			Log.i("MainView", "LastView" + " setTag:" + findFocus);
			if(findFocus != null)
			{
				// The focused child is stored on the view itself under R.id.tag1. If nothing has
				// focus, any earlier tag is kept.
				lastView.setTag(R.id.tag1, findFocus);
			}
		}
	}
	
	// 获取当前View个数
	public int getContentViewListSize()
	{
		return contentViewList.size();
	}

	// 退出组
	public void leaveGroup(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		// Popups are dismissed even when the user is not in a group.
		if(service.isNotInGroup())
		{
			return;
		}
		else
		{
			service.LeaveGroup();
		}
	}


	// 退出程序
	public void closeApplication(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		isExiting = true;
		logout(null);
		// exit() runs 3000 ms later on this activity's handler. isExiting is already true and the
		// logout view is built first.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				exit();
			}
		}, 3 * 1000);		
	}


	public void logout(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		ConstructLogoutingView();
	}
	
	// 发起视频,目标id由当前所在视频窗口设定
	public void InviteVideo(View target)
	{
		if(target.getTag() != null)
		{
			// The tag must be a Long member id; any other type throws ClassCastException.
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);
			service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,10, true);
		}
	}	

	
	// 发起对讲,目标id由当前所在视频窗口设定
	public void InviteAudioAutoChat(View target)
	{
		if(target.getTag() != null)
		{
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);
			service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,16, true);
		}
	}
	
	
	// 发起对讲,目标id由当前所在视频窗口设定
	public void InviteAudio(View target)
	{
		// The FEC preference is applied to the service even when the tag is null and no call is
		// made.
		Boolean B = AndroidUtil.loadSharedPreferences(this, Constant.VoiceCallFec, Constant.getDefaultVoiceCallFec());
		if(B)
		{
			service.setVoiceCallFec(true);
		}
		else
		{
			service.setVoiceCallFec(false);
		}
		if(target.getTag() != null)
		{
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);			
			
			// The protocol preference chooses between call modes 26 and 11.
			B = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewAudioProtocol, Constant.getDefaultEnableNewAudioProtocol());
			if(B)
			{
				service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,26, true);	
			}
			else
			{
				service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,11, true);
			}
		}
	}

	
	// 语音广播功能
	public void voiceBroadcast(String content,boolean isEnd)
	{
		Log.i("MainView", "voiceBroadcast:" + content);
		if(service != null)
		{
			service.voice(content,isEnd);
		}
		return;
	}

	public void onNetworkConnectedChanged(boolean isConnected)
	{
		if(isConnected)
		{

			// On reconnect, only update checks that have not yet succeeded are retried.
			if(!updateManager.isCheckUpdateSuccess())
			{
				checkUpdate(true);
			}

			if(!updateFileManager.isCheckUpdateSuccess())
			{
				checkFileUpdate(true);
			}
		}
		if(isConnected==false)
		{
			if(Config.VersionType == 342)
			{
				// For version 342, losing the network starts recording unless a mode-21 session
				// already exists, so repeated disconnects do not start a second recording.
				VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(21);
				if(videoSession==null)
				{
					service.getVideoSessionManager().recordVideo();
				}
			}
		}
	}


    public void showSimpleSetting(View view)
    {
    	if(Config.needCheckSimpleSettingPassword() && simpleSettingViewManager != null)
		{
    		// A true result from checkAppPassword stops the settings view from being shown.
    		if(checkAppPassword())
			{
				return;
			}
		}
	    // Version 615 shows the main view instead of the simple settings view.
	    if(Config.IsVersionType(615))
	    {
		    setContentView(mainViewManager.getView());
	    }
	    else
	    {
		    setContentView(simpleSettingViewManager.getView());
	    }
    }


	public void setCurrentBackMode(int mode)
	{
		mainViewManager.setCurrentBackMode(mode);
	}


	// 选择图片发送
	public void OnMessageMoreFunctionsPhoto(View target)
	{
		if (!checkClickTime())
		{
			return;
		}

		try
		{
			if (Config.EnablePickPhotoOnMessage(this))
			{
				int maxSelectFileCount = 1;

				int type = 2;
				// One file at most. Type 7 replaces type 2 when file sending is enabled.
				if(AndroidUtil.loadSharedPreferences(this, Constant.EnableSendFile, Constant.getDefaultEnableSendFile()))
				{
					type = 7;
				}
				getFileManager().showView(true, maxSelectFileCount, type, false, false);
			}
			else
			{
				Intent intent = AndroidUtil.getPickPictureIntent(this);


				// The "view" extra, 1 to 4, records which message panel asked. If the tag matches
				// none of them, no extra is added.
				if (isMultiPTTShowMessage())
				{
					if (target.getTag() == detailMessageViewManager)
					{
						intent.putExtra("view", 1);
					}
					else if (target.getTag() == detailMessageViewManager2)
					{
						intent.putExtra("view", 2);
					}
					else if (target.getTag() == detailMessageViewManager3)
					{
						intent.putExtra("view", 3);
					}
					else if (target.getTag() == detailMessageViewManager4)
					{
						intent.putExtra("view", 4);
					}
				}
				if (intent != null)
				{
					// Request code 1002 marks a picked picture, and 1001 below marks a camera
					// shot.
					startActivityForResult(intent, 1002);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("MainView", "OnMessageMoreFunctionsPhoto" + ":" + e.getMessage());
		}
		return;
	}

	// 拍照
	public void OnMessageMoreFunctionsfilming(View target)
	{
		if (!checkClickTime())
		{
			return;
		}
		try
		{
			if (Config.EnableGetPhotoOnMessage(this))
			{
				getPhoto(VideoSession.SceneType_Message);
			}
			else
			{
				// The file is kept in a field so the result can be matched to it, and EXTRA_OUTPUT
				// has the camera write the photo there.
				takePictureFile = AndroidUtil.getTakePictureFile(this);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

				intent.putExtra(MediaStore.EXTRA_OUTPUT, AndroidUtil.getUriFromFile(this, takePictureFile));
				if (isMultiPTTShowMessage())
				{
					if (target.getTag() == detailMessageViewManager)
					{
						intent.putExtra("view", 1);
					}
					else if (target.getTag() == detailMessageViewManager2)
					{
						intent.putExtra("view", 2);
					}
					else if (target.getTag() == detailMessageViewManager3)
					{
						intent.putExtra("view", 3);
					}
					else if (target.getTag() == detailMessageViewManager4)
					{
						intent.putExtra("view", 4);
					}
				}
				startActivityForResult(intent, 1001);
			}
		}
		catch (Exception e)
		{
			Log.e("MainView", "OnMessageMoreFunctionsfilming：" + e.getMessage());
		}
		return;
	}

	public void onShowMessageFullPicture(View v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<Object> arrayList = (ArrayList<Object>) (v.getTag());

		DetailMessageViewManager manager = (DetailMessageViewManager) arrayList.get(0);
		MyMessage myMessage = (MyMessage) arrayList.get(1);
		// The tagged manager is used only in multi-PTT mode; otherwise the first detail manager
		// shows the picture.
		if(manager!=null && isMultiPTTShowMessage())
		{
			manager.onShowMessageFullPicture(myMessage);	
		}
		else
		{
			detailMessageViewManager.onShowMessageFullPicture(myMessage);
		}

	}	
}
