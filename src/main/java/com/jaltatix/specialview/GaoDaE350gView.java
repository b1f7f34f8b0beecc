/*
 * Draws a two-row status screen on a small LCD through a system display service, and handles key
 * events that change volume or move through groups and users. updateContentView is the single
 * redraw path: it resets the display mode, fills the row 2 icon and text with the group or
 * selection state, fills row 3 with the SOS, talk or user state, and then calls updateLCDDisplay
 * last. Every picture and string goes through iLcdDisplayService inside a rectangle built from the
 * fixed layout constants. The static knob mode is toggled by one key and decides whether the
 * volume keys change the volume or walk through groups and users.
 */
package com.jaltatix.specialview;

import android.app.lcddisplay.ILcdDisplayService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class GaoDaE350gView extends View {
	
	/**
	 * Row 2 starts at y=14 and row 3 one Height_Line lower, at y=31. Each icon is a 17x17 square
	 * at x=5, and text starts at x=5+17+5=27 and runs to SCREEN_WIDTH (128).
	 */
	private static final int Top=14;
	private static final int Height_Line=17;
	private static final int Height_Icon=17;
	private static final int Width_Icon=17;
	private static final int Left_Icon=5;
	private static final int Left_Text=5;
	protected ILcdDisplayService iLcdDisplayService;
	private static final int SCREEN_WIDTH=128;
	private static String TAG="GaoDaE350gView";
	private MainView mainView;
	public static final int KnobFunction_ChangeVolume=1;
	public static final int KnobFunction_Custom=2;
	/**
	 * This is static, so the mode is shared by every instance and survives a new view being built;
	 * getCurrentKnobFunction exposes it to other code.
	 */
	private static int CurrentKnobFunction=KnobFunction_ChangeVolume;
	
	public GaoDaE350gView(MainView mainView) {
		super(mainView);
		this.mainView=mainView;
		// The service handle is looked up once here; every drawing and refresh call below goes
		// through it.
		iLcdDisplayService=(ILcdDisplayService) mainView.getService().getSystemService("lcddisplay");
	}
	
	
	/**
	 * Nothing is drawn when the service is missing. updateLCDDisplay runs only after both rows
	 * have been set.
	 */
	public void updateContentView(String oldstatusinfo) {
		Log.d(TAG, "updateContentView："+oldstatusinfo);
		if(mainView.getService()!=null){
			initDisplayMode();
			drawIcon2(AndroidUtil.getDrawableResourceId("group_black"));
			doDrawText2();
			doDrawText3(oldstatusinfo);
			updateLCDDisplay();
		}
	}
	
	public void initDisplayMode() {
		try {
			iLcdDisplayService.initDisplayMode(1, 0);
		} catch (RemoteException e) {
			Log.i(TAG, "initDisplayMode:"+e.getMessage());
		}
	}
	
	public void updateLCDDisplay(){
		try {
			iLcdDisplayService.updateLCDDisplay();
		} catch (RemoteException e) {
			Log.i(TAG, "updateLCDDisplay:"+e.getMessage());
		}
	}

	
	/**
	 * Shows the active group name in group display mode or when a temporary group exists.
	 * Otherwise it shows the select-user prompt, with any filter appended; for example, a filter
	 * of "ab" gives the prompt followed by "(ab)". Offline or out of a group, it falls back to
	 * notInGroup.
	 */
	private void doDrawText2() {
		PocService localService=mainView.getService();
        if (localService.isOnLine()) {
			if (PocService.ShowType==PocService.ShowGroup || localService.HasTmpGroup()) {
				if(localService.isInGroup()){
					drawText2(localService.GetActiveGroupName());
				}else{
					drawText2(localService.getString(R.string.notInGroup));
				}
			} else if (localService.isInGroup()) {
				if(localService.getUserFilter().length()>0){
					drawText2(localService.getString(R.string.PleaseSelectUser)+"("+localService.getUserFilter()+")");
				}else{
					drawText2(localService.getString(R.string.PleaseSelectUser));
				}
			}
			else{
				drawText2(localService.getString(R.string.notInGroup));
			}
        }
        else{
        	drawText2(localService.getString(R.string.notInGroup));
        }
	}
	private void doDrawText3(String oldstatusinfo) {
		PocService localService=mainView.getService();
		// The mic icon is drawn first as a default. The SOS, info and search branches draw into
		// the same rectangle afterwards, so their icon replaces it.
		drawIcon3(AndroidUtil.getDrawableResourceId("mic_black"));
		// A pending SOS message takes priority over the offline, talk and user states.
		String firstinfo=localService.getMessageManager().getFirstSOSMessage();
		if(firstinfo!=null){
			drawIcon3(AndroidUtil.getDrawableResourceId("sos_black"));
			drawText3(firstinfo);
		}
		else{
			if (!localService.isOnLine()) {
				if(oldstatusinfo!=null){
					drawIcon3(AndroidUtil.getDrawableResourceId("info_black"));
					drawText3(oldstatusinfo);
				}
				else{
					drawText3(localService.getString(R.string.FreeRightOfSpeech));
				}
			}
			else{
				if(localService.getTalkInfo()!=null){
					drawText3(localService.getTalkInfo());
				}
				else{
					if (PocService.ShowType==PocService.ShowGroup || localService.HasTmpGroup()) {
						drawText3(localService.getString(R.string.FreeRightOfSpeech));
					} else{
						// Counts only online users of the shown group. With none online it shows
						// NoOnlineUser, and with a selected user that can be resolved it shows
						// that user's name.
						if(localService.getOnlineUserCount(localService.getShowGroupIdx())>0){
							if(localService.getSelectedUserId()>0){
								User user=localService.getUser(localService.getSelectedUserId());
								if(user!=null){
									drawIcon3(AndroidUtil.getDrawableResourceId("search_black"));
									drawText3(user.getName());
								}
								else{
									drawText3(localService.getString(R.string.FreeRightOfSpeech));
								}
							}
							else{
								drawText3(localService.getString(R.string.FreeRightOfSpeech));
							}
						}
						else{
							drawIcon3(AndroidUtil.getDrawableResourceId("search_black"));
							drawText3(localService.getString(R.string.NoOnlineUser));
						}
					}
				}
				
			}
		}
	}
	private void drawIcon2(int resID) {
		Log.i(TAG, "drawIcon2");
		// Gives rect (5,14)-(22,31), the row 2 icon square.
		Rect rect=new Rect(Left_Icon, Top, Left_Icon+Width_Icon, Top+Height_Icon);
		setDisplayPicture(resID,rect);
	}
	private void drawIcon3(int resID) {
		Log.i(TAG, "drawIcon3");
		// Gives rect (5,31)-(22,48), the same square moved down one row.
		Rect rect=new Rect(Left_Icon, Top+Height_Line, Left_Icon+Width_Icon, Top+Height_Icon+Height_Line);
		setDisplayPicture(resID,rect);
	}
	public void setDisplayPicture(int resID,Rect rect){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Turning off scaling decodes the bitmap at its stored pixel size instead of scaling it to
		// the screen density, so it fits the 17x17 rectangle.
		opts.inScaled = false;
		Bitmap bmp=BitmapFactory.decodeResource(mainView.getResources(),resID, opts);
		try {
			iLcdDisplayService.setDisplayPicture(bmp,rect);
		} catch (RemoteException e) {
			Log.i(TAG, "setDisplayPicture:"+e.getMessage());
		}
	}
	private void drawText2(String text) {
		Log.i(TAG, "drawText2:"+text);
		// Gives rect (27,14)-(128,31), from just right of the icon to the right edge of the
		// screen.
		Rect rect=new Rect(Left_Icon+Width_Icon+Left_Text, Top, SCREEN_WIDTH, Height_Line+Top);
		setDisplayString(text,rect);
	}

	private void drawText3(String text) {
		Log.i(TAG, "drawText3:"+text);
		// Gives rect (27,31)-(128,48), the text area of row 3.
		Rect rect=new Rect(Left_Icon+Width_Icon+Left_Text, Top+Height_Line, SCREEN_WIDTH, Height_Line*2+Top);
		setDisplayString(text,rect);
	}

	public  void setDisplayString(String text,Rect rect) {
		try {
			iLcdDisplayService.setDisplayString(text,rect);
		} catch (RemoteException e) {
			Log.i(TAG, "setDisplayString:"+e.getMessage());
		}
	}

	public void onKeyDown(int keyCode) {
		Log.i(TAG, "onKeyDown:keyCode:"+keyCode);
	}
	
	/**
	 * A long press of key 282 switches single-call mode.
	 */
	public void onKeyLong(int keyCode){
		Log.i(TAG, "onKeyLong:keyCode:"+keyCode);
		PocService localService=mainView.getService();
		if(keyCode==282){
			localService.switchSingleCallMode();
		}
	}
	public void onKeyUp(int keyCode) {
		Log.i(TAG, "onKeyUp:keyCode:"+keyCode);
		PocService localService=mainView.getService();
		// Key handling is skipped while the service is not available.
		if(localService==null){
			return;
		}
		// In custom knob mode, volume down selects the next user in single-call mode without a
		// temporary group, or otherwise enters the next group. In volume mode it lowers the volume
		// and posts the volume-change voice callback.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			if(CurrentKnobFunction==KnobFunction_Custom){
				if (localService.isSingleCallMode() && !localService.HasTmpGroup()) {
					localService.selectNextUser();
				} else {
					localService.enterNextGroup();
				}
			}
			else{
				AndroidUtil.LowerVolume(mainView);
				mainView.getService().postPlayVolumeChangeVoiceCallBack();
			}
		}
		else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			if(CurrentKnobFunction==KnobFunction_Custom){
				if (localService.isSingleCallMode() && !localService.HasTmpGroup()) {
					localService.selectPreviousUser();
				} else {
					localService.enterPreviousGroup();
				}
			}
			else{
				AndroidUtil.RaiseVolume(mainView);
				mainView.getService().postPlayVolumeChangeVoiceCallBack();
			}
		}
		else if(keyCode==283){
			// toggles the knob between volume and group/user selection
			if(CurrentKnobFunction==KnobFunction_Custom){
				CurrentKnobFunction=KnobFunction_ChangeVolume;
			}
			else if(CurrentKnobFunction==KnobFunction_ChangeVolume){
				CurrentKnobFunction=KnobFunction_Custom;
			}
			// After the toggle, the LED state is refreshed and the "turn" sound is played as
			// feedback.
			localService.getLedManager().setGaoDaLed();
			localService.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("turn"));
		}
		else if(keyCode==282){
			localService.voiceNameAndGroup(true);
			localService.voiceBattery(false);
		}
	}

	public static int getCurrentKnobFunction() {
		return CurrentKnobFunction;
	}
	
}
