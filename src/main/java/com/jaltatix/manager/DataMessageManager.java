/*
 * Parses semicolon-separated "type:...;" text commands sent by a user and acts on each one. It
 * raises or clears an out-of-range alert with looping voice, answers or changes stored
 * preferences, sets the volume, and forwards heart-rate, altitude, SOS-cancel and fall events to
 * the service. handleMessage compares the whole string or its prefix in a fixed order and returns
 * true only when a branch matched and ran without throwing. Branches that show dialogs or play
 * sound post that work to the service handler. The out-of-range dialog reference is shared by
 * handleMessage, the dialog callback and clearAlertDialog, so one alert can later be dismissed or
 * replaced.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;

import java.util.Calendar;

public class DataMessageManager {
	/**
	 * Single shared instance; the PocService passed on the first getInstance call is kept, and
	 * arguments on later calls are ignored.
	 */
	private static DataMessageManager instance;
    private static final String TAG = "DataMessageManager";
    private PocService service;
    /**
     * Currently shown out-of-range dialog, or null after its callback ran or clearAlertDialog was
     * called.
     */
    private MyAlertDialog outOfRangeAlertDialog;
	private Gson gson = new Gson();
    private DataMessageManager(PocService service){
        this.service = service;
    }

    public static DataMessageManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DataMessageManager(service);
        }
        return instance;
    }

    /**
     * msg is the command text and user is the sender id that replies and service calls are
     * addressed to; message is not read here. Any exception while parsing, such as too few fields
     * or a bad number, is logged and returns false, just like an unknown command.
     */
    public boolean handleMessage(String msg, final long user,String message) {
    	try{
    		Log.i(TAG,"handleMessage:"+msg);
            // Exact matches compare the whole string including the trailing semicolon, so
            // "type:fenceout;status:1" without it falls through to the final else.
            if (msg.equals("type:fenceout;status:1;")) {
            	service.getHandler().post(new Runnable() {
    				public void run() {
    					// Dismissing the previous alert first means repeated fence-out commands
    					// leave only one dialog on screen.
    					AndroidUtil.dismissMyAlertDialog(outOfRangeAlertDialog);
    					Log.e(TAG,"NotifyData:fenceout:alert");
    					// The callback stops the looping voice and clears the field when the user
    					// answers the dialog.
    					outOfRangeAlertDialog = AndroidUtil.alert(
    							service.getMainView(),
    							service.getString(R.string.Warning),
    							service.getString(R.string.OutOfRange),  
    							service.getResources().getColor(R.color.danger),
    							new OutOfRangeAlertCallBack(), null, true, true, null);
    					AndroidUtil.ScreenOn(service);
    					service.voice(AndroidUtil.getZhName(service, service.getString(R.string.OutOfRange)), false);
    					Log.e(TAG,"NotifyData:fenceout:startMainActivity");
    					AndroidUtil.startMainActivity(service, service.getPackageName());
    					Log.e(TAG,"NotifyData:fenceout:loopPlay");
    					service.getSoundPlayManager().loopPlay(6, "LoopVoice_OutOfRange");
    				};
    			});
            } else if (msg.equals("type:fenceout;status:0;")) {
            	// Runs on the calling thread, not through the handler; stopping with the same
            	// arguments as the loopPlay above ends that loop.
            	AndroidUtil.dismissMyAlertDialog(outOfRangeAlertDialog);
    			service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_OutOfRange");
            }else if(msg.equals("type:getheartrate;")){   //查询心率
                service.getHeartrate(user);
            }else if(msg.equals("type:getheartrate;")){
                service.getHeartrate(user);
            }else if(msg.equals("type:canclesos;")){   //取消急救
               service.cancelSOSAlarm(user);
            }else if(msg.equals("type:getaltitude;")){  //查询海拔
                service.getAltitude(user);
            }else if(msg.startsWith("type:setaltitude;")){  //设置海拔
                // The second field holds "name:value", e.g. "type:setaltitude;h:12.5;" gives
                // fields[1] = "h:12.5" and baseHeight 12.5; the name part is not checked.
                String [] fields = msg.split(";");
                String [] pair1 = fields[1].split(":");
                float baseHeight= Float.valueOf(pair1[1]);
                Log.i(TAG,"type:setaltitude:"+ baseHeight);
                AndroidUtil.saveSharedPreferences(service,Constant.BaseHeight,baseHeight);
                service.voice(service.getString(R.string.SuccessfulSetup));
            }else if(msg.startsWith("type:getkey;")){
                // Expects "type:getkey;key:NAME;keytype:N;"; the reply echoes the key and type and
                // appends the stored value, read with that type's default.
                String[] fields = msg.split(";");
                String [] pair1 = fields[1].split(":");
                String key = pair1[1];    //key

                String [] pair2 = fields[2].split(":");
                int keyType= Integer.valueOf(pair2[1]);  //类型1:int 2:string 3:bool 4:float 5:long

                Log.i(TAG,"type:getkey:key:"+ key);
                Log.i(TAG,"type:getkey:keyType:"+ keyType);

                if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(key)){
                    // A keyType outside 1 to 5 leaves value null, which string concatenation turns
                    // into the text "null" in the reply.
                    String value = null;
                    if(keyType==1){
                        // For keyType 1 a missing preference yields "0", so an absent key and a
                        // stored zero give the same reply.
                        value= AndroidUtil.loadSharedPreferences(service,key,0)+"";
                    }else if(keyType==2){
                        value= AndroidUtil.loadSharedPreferences(service,key,(String)null);
                    }else if(keyType==3){
                        value= AndroidUtil.loadSharedPreferences(service,key,false)+"";
                    }else if(keyType==4){
                        value= AndroidUtil.loadSharedPreferences(service,key,0f)+"";
                    }else if(keyType==5){
                        value= AndroidUtil.loadSharedPreferences(service,key,0l)+"";
                    }
                    String dataMsg = "type:getkey;"+"key:"+key+";keytype:"+keyType+";value:"+value+";";
                    Log.i(TAG,"type:getkey:"+ dataMsg);
                    // The reply goes back to the requesting user as UTF-8 bytes.
                    service.SendUserData(user,dataMsg.getBytes("utf-8"));
                }

            }else if(msg.startsWith("type:VideoChatObject;")){  //设置 视频聊天目标
                String [] fields = msg.split(";");
                String [] pair1 = fields[1].split(":");
                // Long.valueOf throws on a non-numeric id, which the catch turns into a false
                // return before anything is saved.
                long VideoChatObject= Long.valueOf(pair1[1]);
                Log.i(TAG,"type:VideoChatObject:"+ VideoChatObject);
                AndroidUtil.saveSharedPreferences(service,"VideoChatObject",VideoChatObject);
                // The spinner refresh runs after the save, so if getMainView returns null the new
                // value is kept but the method returns false.
                service.getMainView().getSettingManager().updateVideoSpinner();
                service.voice(service.getString(R.string.SuccessfulSetup));
            }else if(msg.startsWith("type:VideoDispatcher;")){  //设置视频，调度联系人
                String [] fields = msg.split(";");
                String [] pair1 = fields[1].split(":");
                // Same parsing as VideoChatObject, but the value is stored under the
                // VideoDispatcher preference.
                long VideoChatObject= Long.valueOf(pair1[1]);
                Log.i(TAG,"type:VideoDispatcher:"+ VideoChatObject);
                AndroidUtil.saveSharedPreferences(service,"VideoDispatcher",VideoChatObject);
                service.getMainView().getSettingManager().updateVideoSpinner();
                service.voice(service.getString(R.string.SuccessfulSetup));
            }else if(msg.startsWith("type:SetSystemVolume;")){  //设置系统音量
                String [] fields = msg.split(";");
                String [] pair1 = fields[1].split(":");
                double value = Double.valueOf(pair1[1]); //0-100
                // The percentage is scaled to the stream's level range and truncated: 50 with a
                // maximum level of 15 gives 0.5 * 15 = 7.5, which is set as 7.
                value /=100d;
                int maxLevel = AndroidUtil.getMaxVolumeLevel(service);
                int realValue = (int)(value*maxLevel);
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(),realValue,0);
            }else if(msg.startsWith("type:setkey;")){
                // Expects "type:setkey;key:NAME;keytype:N;value:V;"; the value is passed on as
                // text together with keyType for the service to store. Only the text between the
                // first and second colon of the value field is kept, and "value:;" throws and
                // returns false.
                String[] fields = msg.split(";");

                String [] pair1 = fields[1].split(":");
                String key = pair1[1];    //key

                String [] pair2 = fields[2].split(":");
                int keyType= Integer.parseInt(pair2[1]);  //类型1:int  2:string 3:bool 4:float 5:long

                String [] pair3 = fields[3].split(":");
                String value = pair3[1];

                Log.i(TAG,"key:"+ key);
                Log.i(TAG,"keytype:"+ keyType);
                Log.i(TAG,"value:"+ value);
                if(!TextUtils.isEmpty(key)){
                    service.saveSharedPreferences(key,value,keyType,true);
                }
            }else if (msg.equals("type:remindspeak;")) {  //提示讲话
            	// Posted to the service handler; the alert is skipped when there is no main view,
            	// but the sound still plays.
            	service.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(service.getMainView()!=null){
							AndroidUtil.alert(service.getMainView(), service.getMainView().getString(R.string.MonitorTimeNotSpeaker));
						}
		                service.getSoundPlayManager().play(6, 4);
					}
				});
            }else if(msg.startsWith("type:fell;")){  //后台摔倒了
				String[] messages = msg.split(";");
				String [] subMessages = messages[1].split(":");
				// key is final so the posted runnable can capture it; the raw second-field text
				// goes to handleUserManDown unchanged.
				final String key = subMessages[1];
				service.getHandler().post(new Runnable() {
					@Override
					public void run() {
						service.handleUserManDown(user,key);
					}
				});
			}else if(msg.startsWith("type:abg3;")){ //调度回复巡检
				String[] messages = msg.split(";");
				String [] subMessages = messages[1].split(":");
				final String key = subMessages[1];
				service.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// Only the value "1" shows the reply alert, stamped with the local time of
						// receipt; any other value is accepted silently and still returns true.
						if(key.equals("1")){
							String sentTime = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
							String msg = service.getString(R.string.BusSweepInfo)+service.getString(R.string.Time)+":"+sentTime;
							if(service.getMainView()!=null){
								AndroidUtil.alert(service.getMainView(),
										service.getString(R.string.DispatcherReply), msg,
										service.getResources().getColor(R.color.success),
										null, null);
							}
						}
					}
				});
			}
            else {
            	return false;
            }
    	}catch(Exception e){
    		Log.e(TAG, "NotifyData:" + e.getMessage());
    		return false;
    	}
        return true;
    }
    
    /**
     * Drops the reference without dismissing, so a later fence-out will not try to close the old
     * dialog.
     */
    public void clearAlertDialog(){
    	outOfRangeAlertDialog = null;
    }
	
    /**
     * Inner class so it can reset the enclosing manager's dialog field when the alert is answered.
     */
    class OutOfRangeAlertCallBack implements AndroidUtil.AlertCallBack{
		public void Callback() {
			Log.e(TAG,"OutOfRangeAlertCallBack");
			service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_OutOfRange");
			outOfRangeAlertDialog = null;
		}
    }
}
