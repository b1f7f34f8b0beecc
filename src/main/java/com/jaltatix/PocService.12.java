package com.jaltatix;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import com.jaltatix.common.Config;

public class PocService extends Service {

    private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;
    private boolean hasRegisteDynamicBroadcastReceiver = false;

    public void registerDynamicReceiver() {
        if (!hasRegisteDynamicBroadcastReceiver) {

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction("permission check error");
            filter.addAction("permission check ok");
            filter.addAction("error_code");
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED");
            filter.addAction("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED_ACTION");
            filter.addAction("com.jaltatix.play_history");
            filter.addAction("com.jaltatix.log.focus");
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");

            filter.addAction("com.jaltatix.ptt.switch");

            filter.addAction("android.intent.action.SOS.down");
            filter.addAction("android.intent.action.SOS.longpress");
            filter.addAction("android.intent.action.SOS.up");

            filter.addAction("android.intent.action.sos.down");
            filter.addAction("android.intent.action.sos.up");

            filter.addAction("com.android.intent.sos.down");
            filter.addAction("com.android.intent.sos.up");
            filter.addAction("com.android.intent.sos.longpress");

            filter.addAction("android.intent.action.PTT.down");
            filter.addAction("android.intent.action.PTT.dowm");
            filter.addAction("android.intent.action.PTT.up");

            filter.addAction("android.intent.action.ptt.down");
            filter.addAction("android.intent.action.ptt.up");

            filter.addAction("Android.intent.action.PTT.down");
            filter.addAction("Android.intent.action.PTT.up");
            filter.addAction("Android.intent.action.PTT.dowm");
            filter.addAction("com.android.intent.ptt.down");
            filter.addAction("com.android.intent.ptt.up");

            filter.addAction("com.android.action.ptt");

            filter.addAction("android.intent.action.PTT");

            filter.addAction("android.intent.action.PPTEVEVT_ACTION_DOWN");
            filter.addAction("android.intent.action.PPTEVEVT_ACTION_UP");

            filter.addAction("com.runbo.sos.key.down");
            filter.addAction("com.runbo.poc.key.down");
            filter.addAction("com.runbo.poc.key.up");

            filter.addAction("com.tintele.knobkey.channel");
            filter.addAction("android.intent.action.limitChannelKey");
            filter.addAction("android.intent.action.SOS");
            filter.addAction("android.intent.action.button1Key");
            filter.addAction("android.intent.action.button2Key");
            filter.addAction("android.intent.action.volumeUpKey.down");
            filter.addAction("android.intent.action.volumeDownKey.down");

            filter.addAction("com.agold.hy.ptt.down");
            filter.addAction("com.agold.hy.ptt");

            filter.addAction("com.ntdj.ptt_down");
            filter.addAction("com.ntdj.ptt_up");

            filter.addAction("android.intent.action.knob.up");
            filter.addAction("android.intent.action.knob.down");
            filter.addAction("android.intent.action.key1.down");
            filter.addAction("android.intent.action.key1.up");
            filter.addAction("android.intent.action.key2.down");
            filter.addAction("android.intent.action.key2.up");
            filter.addAction("android.intent.action.key3.up");
            filter.addAction("android.intent.action.key3.down");

            filter.addAction("com.chivin.action.MEDIA_PTT_DOWN");
            filter.addAction("com.chivin.action.MEDIA_PTT_UP");
            filter.addAction("android.intent.action.conquest.SOS");

            filter.addAction("com.fm.ptt_press");
            filter.addAction("com.fm.sos_down");

            filter.addAction("android.intent.action.CHANNELUP.down");
            filter.addAction("android.intent.action.CHANNELUP.up");

            filter.addAction("android.intent.action.CHANNELDOWN.down");
            filter.addAction("android.intent.action.CHANNELDOWN.up");
            filter.addAction("android.intent.action.CHANNELUP");
            filter.addAction("android.intent.action.CHANNELDOWN");

            filter.addAction("com.yl.sos.alert");
            filter.addAction("com.yl.ptt.keydown");
            filter.addAction("com.yl.ptt.keyup");

            filter.addAction("com.yl.caution.light");

            filter.addAction("com.creator.android.KEYCODE_F7");
            filter.addAction("com.creator.android.KEYCODE_F7_UP");
            filter.addAction("com.creator.android.KEYCODE_F7_DOWN");

            filter.addAction("com.dfl.a9.camdown");
            filter.addAction("com.dfl.a9.camup");
            filter.addAction("com.android.extKey.voice.down");
            filter.addAction("com.dfl.voice.longpress");
            filter.addAction("com.android.extKey.voice.up");

            filter.addAction("com.android.extKey.one.down");
            filter.addAction("com.android.extKey.one.shortpress");
            filter.addAction("com.android.extKey.one.longpress");
            filter.addAction("com.android.extKey.one.up");
            filter.addAction("com.dfl.knob");
            filter.addAction("com.dfl.channel.left");
            filter.addAction("com.dfl.channel.right");

            filter.addAction("com.simware.ACTION_PPTUP");
            filter.addAction("com.simware.ACTION_PPTDOWN");
            filter.addAction("com.simware.ACTION_KEY_UP");
            filter.addAction("com.simware.ACTION_KEY_UP_LONG");
            filter.addAction("com.simware.ACTION_KEY_DOWN");
            filter.addAction("com.simware.ACTION_KEY_DOWN_LONG");
            filter.addAction("com.simware.ACTION_KEY_FRIEND");
            filter.addAction("com.simware.ACTION_KEY_MENU");
            filter.addAction("com.simware.ACTION_CHANNEL_LEFT");
            filter.addAction("com.simware.ACTION_CHANNEL_RIGHT");
            filter.addAction("com.simware.ACTION_UP_SINGLE_PRESS");
            filter.addAction("com.simware.ACTION_UP_LONG_PRESS");
            filter.addAction("com.simware.ACTION_DOWN_SINGLE_PRESS");
            filter.addAction("com.simware.ACTION_DOWN_LONG_PRESS");

            filter.addAction("com.simware.action.PTTDOWN");
            filter.addAction("com.simware.action.PTTUP");
            filter.addAction("com.simware.action.KEY_UP");
            filter.addAction("com.simware.action.KEY_DOWN");
            filter.addAction("com.simware.action.KEY_UP_LONGPRESS");
            filter.addAction("com.simware.action.KEY_DOWN_LONGPRESS");
            filter.addAction("com.simware.action.TORCH_SINGLE_PRESS");
            filter.addAction("com.simware.action.POWER_KEY_SINGLE_PRESS");
            filter.addAction("com.simware.action.TORCH_LONG_PRESS");
            filter.addAction("com.simware.action.POWER_KEY_LONG_PRESS");
            filter.addAction("com.simware.action.CTRL_LED");

            filter.addAction("com.simware.action.ACTON_SOS_DOWN");
            filter.addAction("com.simware.action.ACTON_SOS_UP");
            filter.addAction("com.simware.action.ACTION_SOSUP");
            filter.addAction("com.simware.action.ACTION_SOSDOWN");

            filter.addAction("com.simware.action.KEY_DOWN_F2");
            filter.addAction("com.simware.action.KEY_UP_F2");
            filter.addAction("com.simware.action.KEY_DOWN_F1");
            filter.addAction("com.simware.action.KEY_UP_F1");
            filter.addAction("com.simware.action.KEY_DOWN_F3");
            filter.addAction("com.simware.action.KEY_UP_F3");
            filter.addAction("com.simware.action.CHANNEL_LEFT");
            filter.addAction("com.simware.action.CHANNEL_RIGHT");
            filter.addAction("com.simware.action.SOS_LONG_PRESS");
            filter.addAction("com.simware.action.SOS_SINGLE_PRESS");

            filter.addAction("android.intent.action.DOWN_PTT_KEY");
            filter.addAction("android.intent.action.UP_PTT_KEY");

            filter.addAction("com.android.ctyon.PTT.KEY_DOWN");
            filter.addAction("com.android.ctyon.PTT.KEY_UP");

            filter.addAction("android.intent.action.channelKey");

            filter.addAction("android.intent.action.pocptt.down");
            filter.addAction("android.intent.action.pocptt.up");

            filter.addAction("Richtalk.dfl.a9.camdown");
            filter.addAction("Richtalk.dfl.a9.camup");

            filter.addAction("android.intent.action.pttUp.down");
            filter.addAction("android.intent.action.pttDown.down");

            filter.addAction("unipro.hotkey.ptt.down");
            filter.addAction("unipro.hotkey.ptt.up");
            filter.addAction("unipro.hotkey.sos.down");
            filter.addAction("unipro.hotkey.sos.long");
            filter.addAction("unipro.hotkey.sos.up");
            filter.addAction("unipro.hotkey.vb.down");
            filter.addAction("unipro.hotkey.vb.long");
            filter.addAction("unipro.hotkey.vb.up");
            filter.addAction("unipro.hotkey.home.down");
            filter.addAction("unipro.hotkey.home.long");
            filter.addAction("unipro.hotkey.home.up");
            filter.addAction("unipro.hotkey.p1.down");
            filter.addAction("unipro.hotkey.p2.down");
            filter.addAction("unipro.hotkey.p3.down");
            filter.addAction("unipro.hotkey.p1.long");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.p3.long");
            filter.addAction("unipro.hotkey.p1.up");
            filter.addAction("unipro.hotkey.p2.up");
            filter.addAction("unipro.hotkey.p3.up");
            filter.addAction("unipro.hotkey.menu.down");
            filter.addAction("unipro.hotkey.menu.long");
            filter.addAction("unipro.hotkey.menu.up");
            filter.addAction("unipro.hotkey.call.down");
            filter.addAction("unipro.hotkey.call.long");
            filter.addAction("unipro.hotkey.call.up");
            filter.addAction("unipro.hotkey.volume.down");
            filter.addAction("unipro.hotkey.volume.up");
            filter.addAction("unipro.hotkey.help.down");
            filter.addAction("unipro.hotkey.help.long");
            filter.addAction("unipro.hotkey.help.up");

            filter.addAction("com.jaltatix.set.v2");
            filter.addAction("com.jaltatix.set.adb");
            filter.addAction("com.jaltatix.update.app");
            filter.addAction("com.jaltatix.update.file");

            filter.addAction("com.jaltatix.set.videodispatcher");

            filter.addAction("android.com.sos");

            filter.addAction("com.android.action.record_playback");
            filter.addAction("com.jaltatix.group.toggle");
            filter.addAction("com.jaltatix.user.previous");
            filter.addAction("com.jaltatix.user.next");
            filter.addAction("com.jaltatix.user.invite");
            filter.addAction("com.jaltatix.user.invite.byname");
            filter.addAction("com.jaltatix.user.disjoin");
            filter.addAction("com.jaltatix.user.pull");
            filter.addAction("com.jaltatix.user.forceexit");
            filter.addAction("com.jaltatix.user.killself");

            filter.addAction("com.jaltatix.group.previous");
            filter.addAction("com.jaltatix.group.next");
            filter.addAction("com.jaltatix.group.monitor");
            filter.addAction("com.jaltatix.group.enter");
            filter.addAction("com.jaltatix.group.exit");

            filter.addAction("com.jaltatix.ptt.down");
            filter.addAction("com.jaltatix.ptt.up");

            filter.addAction("com.jaltatix.setting");
            filter.addAction("com.jaltatix.get.info");
            filter.addAction("com.jaltatix.login");
            filter.addAction("com.jaltatix.logout");
            filter.addAction("com.jaltatix.nfc.pushcard");
            filter.addAction("com.jaltatix.gps.pushcard");

            filter.addAction("com.jaltatix.set.key");
            filter.addAction("com.jaltatix.exit");
            filter.addAction("com.jaltatix.mode_change");

            filter.addAction("com.jaltatix.sos");
            filter.addAction("com.jaltatix.previous");
            filter.addAction("com.jaltatix.next");
            filter.addAction("com.jaltatix.restart");

            filter.addAction("android.intent.zrk.button1.down");
            filter.addAction("android.intent.zrk.button1.longpress");
            filter.addAction("android.intent.zrk.button1.up");
            filter.addAction("android.intent.zrk.button2.down");
            filter.addAction("android.intent.zrk.button2.longpress");
            filter.addAction("android.intent.zrk.button2.up");

            filter.addAction("android.intent.action.GLOBAL_BUTTON");
            filter.addAction("android.intent.action.KEY_EVENT");

            filter.addAction("com.android.action.start_group");
            filter.addAction("com.android.action.start_contacts");

            filter.addAction("com.jaltatix.set.DealerPassword");
            filter.addAction(getPackageName() + ".ACT_AT_COMMAND");

            filter.addAction("com.jaltatix.show.account");
            filter.addAction("com.jaltatix.show.area");

            filter.addAction("com.android.action.F4");
            filter.addAction("com.android.action.F5");
            filter.addAction("com.android.action.F10");
            filter.addAction("com.android.action.F9");

            filter.addAction("com.sdream.ls.SOS.down");
            filter.addAction("com.sdream.ls.SOS.up");

            filter.addAction("com.sdream.ls.PTT.down");
            filter.addAction("com.sdream.ls.PTT.up");

            filter.addAction("com.sdream.ls.OPEN.down");
            filter.addAction("com.sdream.ls.OPEN.up");

            filter.addAction("com.sdream.ls.F1.down");
            filter.addAction("com.sdream.ls.F1.UP");

            filter.addAction("com.sdream.ls.F2.down");
            filter.addAction("com.sdream.ls.F2.UP");

            filter.addAction("com.sdream.ls.F3.down");
            filter.addAction("com.sdream.ls.F3.UP");

            filter.addAction("com.android.callKey.down");
            filter.addAction("com.android.callKey.longpress");
            filter.addAction("com.android.callKey.up");

            filter.addAction("com.jaltatix.show.setting");

            filter.addAction("android.intent.action.ptyt.key");
            filter.addAction("android.app.action.SOS.key");
            filter.addAction("android.app.action.Foucs.key");
            filter.addAction("android.app.action.Laser.key");
            filter.addAction("android.app.action.Video.key");
            filter.addAction("android.app.action.Camera.key");
            filter.addAction("android.app.action.Volume.key");

            filter.addAction("unipro.hotkey.headset.ptt.down");
            filter.addAction("unipro.hotkey.headset.ptt.up");

            filter.addAction("android.intent.action.status");
            filter.addAction("android.ptt.curr.info.play");
            filter.addAction("android.ptt.curr.user");
            filter.addAction("android.ptt.curr.group");

            filter.addAction("android.intent.action.batt.level");

            filter.addAction("android.intent.action.BSOS.down");
            filter.addAction("android.intent.action.BSOS.up");

            filter.addAction("com.dfl.voice.up");
            filter.addAction("com.dfl.voice.down");
            filter.addAction("com.dfl.lowpower.level");

            filter.addAction("android.intent.action.P1.down");
            filter.addAction("android.intent.action.P1.up");
            filter.addAction("android.intent.action.P2.down");
            filter.addAction("android.intent.action.P2.up");

            filter.addAction("android.intent.action.P3.down");
            filter.addAction("android.intent.action.P3.up");
            filter.addAction("android.intent.action.P4.down");
            filter.addAction("android.intent.action.P4.up");
            filter.addAction("android.intent.action.MAP.down");
            filter.addAction("android.intent.action.MAP.up");

            filter.addAction("com.android.system.key");

            filter.addAction("com.android.cusKey.ptt.down");
            filter.addAction("com.android.cusKey.ptt.up");

            filter.addAction("com.android.cusKey.video.down");
            filter.addAction("com.android.cusKey.video.longPress");
            filter.addAction("com.android.cusKey.video.up");

            filter.addAction("com.android.cusKey.audio.down");
            filter.addAction("com.android.cusKey.audio.longPress");
            filter.addAction("com.android.cusKey.audio.up");

            filter.addAction("com.android.cusKey.capture.down");
            filter.addAction("com.android.cusKey.capture.longPress");
            filter.addAction("com.android.cusKey.capture.up");

            filter.addAction("com.android.cusKey.infrared.down");
            filter.addAction("com.android.cusKey.infrared.longPress");
            filter.addAction("com.android.cusKey.infrared.up");

            filter.addAction("android.intent.action.EXT_PTT.down");
            filter.addAction("android.intent.action.EXT_PTT.up");

            filter.addAction("com.jaltatix.voice.last");

            filter.addAction("com.zello.ptt.down");
            filter.addAction("com.zello.ptt.up");

            filter.addAction("android.intent.action.SOS_LONG");

            filter.addAction("android.intent.action.PTT_DOWN");
            filter.addAction("android.intent.action.PTT_UP");

            filter.addAction("com.jaltatix.set.account");

            filter.addAction("com.tonmx.app.key.event.Action");

            filter.addAction("android.intent.action.ACTION_PTTKEY_DOWN");
            filter.addAction("android.intent.action.ACTION_PTTKEY_UP");

            filter.addAction("android.intent.action.ACTION_RECORD_DOWN");
            filter.addAction("android.intent.action.ACTION_RECORD_UP");
            filter.addAction("android.intent.action.ACTION_RECORD_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_VIDEO_DOWN");
            filter.addAction("android.intent.action.ACTION_VIDEO_UP");
            filter.addAction("android.intent.action.ACTION_VIDEO_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_CAMERA_DOWN");
            filter.addAction("android.intent.action.ACTION_CAMERA_UP");
            filter.addAction("android.intent.action.ACTION_CAMERA_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_SOS_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_LASER_DOWN");
            filter.addAction("android.intent.action.ACTION_LASER_UP");
            filter.addAction("android.intent.action.ACTION_LASER_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_PAUSE_VIDEO_RECORD");
            filter.addAction("android.intent.action.ACTION_LOCAL_VIDEO_RECORD");

            filter.addAction("com.dfl.s02.pttDown");
            filter.addAction("com.dfl.s02.pttup");

            filter.addAction("com.pinhuan.action.PTT_DOWN");
            filter.addAction("com.pinhuan.action.PTT_UP");
            filter.addAction("com.pinhuan.action.longpressed.PERSON_DOWN");

            filter.addAction("com.pinhuan.action.longpressed.PERSON_UP");
            filter.addAction("com.pinhuan.action.pressed.PERSON");
            filter.addAction("com.pinhuan.action.longpressed.MENU_DOWN");
            filter.addAction("com.pinhuan.action.longpressed.MENU_UP");
            filter.addAction("com.pinhuan.action.pressed.MENU");
            filter.addAction("com.pinhuan.action.longpressed.GROUP_DOWN");
            filter.addAction("com.pinhuan.action.longpressed.GROUP_UP");
            filter.addAction("com.pinhuan.action.pressed.GROUP");

            filter.addAction("unipro.hotkey.back.long");
            filter.addAction("unipro.hotkey.up.dpad.long");
            filter.addAction("unipro.hotkey.down.dpad.long");
            filter.addAction("unipro.hotkey.up.dpad.down");
            filter.addAction("unipro.hotkey.down.dpad.down");
            filter.addAction("unipro.hotkey.up.dpad.up");
            filter.addAction("unipro.hotkey.down.dpad.up");

            filter.addAction("com.runbo.knobkey.channel");

            filter.addAction("unipro.hotkey.back.down");
            filter.addAction("unipro.hotkey.back.up");

            filter.addAction("android.intent.action.sos");

            filter.addAction("android.intent.action.side_key.keydown.PTT");
            filter.addAction("android.intent.action.side_key.keyup.PTT");
            filter.addAction("android.intent.action.side_key.keydown.SOS");
            filter.addAction("android.intent.action.side_key.keyup.SOS");
            filter.addAction("android.intent.action.side_key.keydown.FN");
            filter.addAction("android.intent.action.side_key.keyup.FN");

            filter.addAction("zzx_action_up_keycode_volume_up");
            filter.addAction("zzx_action_down_keycode_volume_up");

            filter.addAction("zzx_action_capture");
            filter.addAction("zzx_action_record");
            filter.addAction("zzx_action_mic");

            filter.addAction("com.android.action.F8");

            filter.addAction("android.intent.action.ext_fun.down");
            filter.addAction("android.intent.action.ext_fun.longpress");
            filter.addAction("android.intent.action.ext_fun.up");
            filter.addAction("android.intent.action.ext_p1.down");
            filter.addAction("android.intent.action.ext_p1.longpress");
            filter.addAction("android.intent.action.ext_p1.up");
            filter.addAction("android.intent.action.ext_p2.down");
            filter.addAction("android.intent.action.ext_p2.longpress");
            filter.addAction("android.intent.action.ext_p2.up");
            filter.addAction("android.intent.action.ext_p3.down");
            filter.addAction("android.intent.action.ext_p3.longpress");
            filter.addAction("android.intent.action.ext_p3.up");

            filter.addAction("android.intent.action.ext_ptt.down");
            filter.addAction("android.intent.action.ext_ptt.up");

            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.prev");
            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.next");
            filter.addAction("com.ruggear.intent.action.SOS");

            filter.addAction("android.intent.action.SOS_BUTTON");

            filter.addAction("alk.hotkey.ptt.down");
            filter.addAction("alk.hotkey.ptt.up");
            filter.addAction("alk.hotkey.p1.down");
            filter.addAction("alk.hotkey.p1.long");
            filter.addAction("alk.hotkey.p1.up");
            filter.addAction("alk.hotkey.p2.down");
            filter.addAction("alk.hotkey.p2.long");
            filter.addAction("alk.hotkey.p2.up");
            filter.addAction("alk.hotkey.p3.down");
            filter.addAction("alk.hotkey.p3.long");
            filter.addAction("alk.hotkey.p3.up");
            filter.addAction("alk.hotkey.p4.down");
            filter.addAction("alk.hotkey.p4.long");
            filter.addAction("alk.hotkey.p4.up");
            filter.addAction("alk.hotkey.ear.ptt.down");
            filter.addAction("alk.hotkey.ear.ptt.up");
            filter.addAction("alk.hotkey.sos.down");
            filter.addAction("alk.hotkey.sos.long");
            filter.addAction("alk.hotkey.sos.up");
            filter.addAction("alk.hotkey.rotary.down");
            filter.addAction("alk.hotkey.rotary.long");
            filter.addAction("alk.hotkey.rotary.up");
            filter.addAction("alk.hotkey.rotary.left");
            filter.addAction("alk.hotkey.rotary.right");

            filter.addAction("com.android.erobbing.alarm_switch");
            filter.addAction("com.android.action.selfke");
            filter.addAction("com.android.switch_predefine_up");
            filter.addAction("com.android.switch_predefine_down");
            filter.addAction("android.intent.action.ppt");

            filter.addAction("com.sdream.ls.VOLUME_DOWN.down");
            filter.addAction("com.sdream.ls.VOLUME_DOWN.up");

            filter.addAction("com.hda.sosdown");
            filter.addAction("com.hda.sosup");
            filter.addAction("com.hda.soslongpress");

            filter.addAction("com.hda.multidown");
            filter.addAction("com.hda.multiup");
            filter.addAction("com.hda.multilongpress");

            filter.addAction("com.hda.recorddown");
            filter.addAction("com.hda.recordup");
            filter.addAction("com.hda.recordlongpress");
            filter.addAction("com.hda.photodown");
            filter.addAction("com.hda.photoup");
            filter.addAction("com.hda.photolongpress");
            filter.addAction("com.hda.videodown");
            filter.addAction("com.hda.videoup");
            filter.addAction("com.hda.videolongpress");
            filter.addAction("com.hda.tagdown");
            filter.addAction("com.hda.tagup");
            filter.addAction("com.hda.taglongpress");
            filter.addAction("com.hda.powerdown");
            filter.addAction("com.hda.powerlongpress");
            filter.addAction("com.hda.powerup");

            filter.addAction("intent.action.GOSO_QUICK_ACCESS_APP");
            filter.addAction("android.intent.action.GOSOHELPER_CALL");

            filter.addAction("android.ppt.select.group");
            filter.addAction("android.ppt.select.member");
            filter.addAction("android.ptt.select.idle");

            filter.addAction("unipro.hotkey.volumedown.down");
            filter.addAction("unipro.hotkey.volumeup.down");

            filter.addAction("unipro.hotkey.volumedown.long");
            filter.addAction("unipro.hotkey.volumeup.long");

            filter.addAction("unipro.hotkey.volumedown.up");
            filter.addAction("unipro.hotkey.volumeup.up");

            filter.addAction("com.android.knob.add");
            filter.addAction("com.android.knob.sub");

            filter.addAction("com.android.action.sos");
            filter.addAction("com.android.action.SOS");
            filter.addAction("android.ptt.curr.batt.level");
            filter.addAction("android.intent.action.GROUP_NAME");
            filter.addAction("android.intent.action.GROUP.down");
            filter.addAction("android.intent.action.GROUP.up");

            filter.addAction("android.intent.action.android.SOS");
            filter.addAction("com.android.action.KEY_PTT_MAIN_DOWN");
            filter.addAction("com.android.action.KEY_PTT_MAIN_UP");

            filter.addAction("com.jaltatix.set.v2.DJ027");
            filter.addAction("com.jaltatix.set.DealerPassword.DJ027");
            filter.addAction("com.jaltatix.show.account.DJ027");

            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.prev");
            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.next");

            filter.addAction("com.sonim.intent.action.SOS_KEY_DOWN");
            filter.addAction("zzx_action_mic_long_press");

            filter.addAction("com.sonim.intent.action.SOS_KEY_UP");
            filter.addAction("zzx_action_ppt");

            filter.addAction("com.jaltatix.ptt.status");
            filter.addAction("com.jaltatix.sco.status");

            filter.addAction("android.intent.action.ACTION_ROTARY_SW");

            filter.addAction("com.jaltatix.voice_broadcast");
            filter.addAction("com.jaltatix.voice");
            filter.addAction("com.jaltatix.voice.tone");

            filter.addAction("android.intent.action.EXT_P1.shortpress");
            filter.addAction("android.intent.action.EXT_P1.longpress");
            filter.addAction("android.intent.action.EXT_P2.shortpress");
            filter.addAction("android.intent.action.EXT_P2.longpress");
            filter.addAction("android.intent.action.EXT_P3.shortpress");
            filter.addAction("android.intent.action.EXT_P3.longpress");

            filter.addAction("com.android.action.KEYCODE_FORWARD_NEW");
            filter.addAction("com.android.action.KEYCODE_BACKWARD");
            filter.addAction("com.android.action.KEYCODE_BACK");
            filter.addAction("com.android.action.START_PTT");

            filter.addAction("android.intent.action.FUNC.down");
            filter.addAction("android.intent.action.FUNC_LONG_PRESS");
            filter.addAction("com.android.action.KEYCODE_SURE");
            filter.addAction("android.intent.action.FUN.down");
            filter.addAction("android.intent.action.FUN.longpress");
            filter.addAction("android.intent.action.FUN.up");

            filter.addAction("com.android.action.wlstal.ptt");
            filter.addAction("com.android.action.wlstal.camera");

            filter.addAction("com.android.action.wlstal.button1Key");
            filter.addAction("com.android.action.wlstal.button2Key");

            filter.addAction("com.android.action.wlstal.menu");
            filter.addAction("com.android.action.wlstal.sos");

            filter.addAction("com.android.action.wlstal.videoShooting");
            filter.addAction("com.android.action.wlstal.photographUp");
            filter.addAction("com.android.action.wlstal.recordingUp");

            filter.addAction("com.android.action.wlstal.channelKey");
            filter.addAction("com.android.action.wlstal.limitChannelKey");
            filter.addAction("com.android.extKey.two.down");
            filter.addAction("com.android.extKey.two.shortpress");
            filter.addAction("com.android.extKey.two.longpress");
            filter.addAction("com.android.extKey.two.up");

            filter.addAction("com.android.extKey.three.down");
            filter.addAction("com.android.extKey.three.shortpress");
            filter.addAction("com.android.extKey.three.longpress");
            filter.addAction("com.android.extKey.three.up");

            filter.addAction("android.intent.action.SOS_CALL_RESULT");
            filter.addAction("android.intent.action.SIDE_KEY_INTENT");
            filter.addAction("android.intent.action.custom.record");
            filter.addAction("android.intent.action.custom.contacts");
            filter.addAction("android.intent.action.custom.group");
            filter.addAction("android.intent.action.custom.user");
            filter.addAction("android.intent.action.custom.battery");

            filter.addAction("qmstar.keyflag.ptt.down");
            filter.addAction("qmstar.keyflag.ptt.long");
            filter.addAction("qmstar.keyflag.ptt.up");

            filter.addAction("qmstar.keyflag.menu.down");
            filter.addAction("qmstar.keyflag.menu.long");
            filter.addAction("qmstar.keyflag.menu.up");

            filter.addAction("qmstar.keyflag.back.down");
            filter.addAction("qmstar.keyflag.back.long");
            filter.addAction("qmstar.keyflag.back.up");

            filter.addAction("cn.frontstar.OK_PTT_DOWN");
            filter.addAction("cn.frontstar.OK_PTT_LONGPRESS");
            filter.addAction("cn.frontstar.OK_PTT_UP");
            filter.addAction("cn.frontstar.OK_SHOOTING_DOWN");
            filter.addAction("cn.frontstar.OK_SHOOTING_LONGPRESS");
            filter.addAction("cn.frontstar.OK_SHOOTING_UP");
            filter.addAction("cn.frontstar.OK_RECORD_DOWN");
            filter.addAction("cn.frontstar.OK_RECORD_LONGPRESS");
            filter.addAction("cn.frontstar.OK_RECORD_UP");
            filter.addAction("cn.frontstar.OK_CAMERA_DOWN");
            filter.addAction("cn.frontstar.OK_CAMERA_LONGPRESS");
            filter.addAction("cn.frontstar.OK_CAMERA_UP");
            filter.addAction("cn.frontstar.OK_INFO_DOWN");
            filter.addAction("cn.frontstar.OK_INFO_LONGPRESS");
            filter.addAction("cn.frontstar.OK_INFO_UP");

            filter.addAction("android.intent.action.F1.down");
            filter.addAction("android.intent.action.F1.up");
            filter.addAction("android.intent.action.F2.down");
            filter.addAction("android.intent.action.F2.up");
            filter.addAction("android.intent.action.F3.down");
            filter.addAction("android.intent.action.F3.up");
            filter.addAction("android.intent.action.F4.down");
            filter.addAction("android.intent.action.F4.up");

            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_UP");
            filter.addAction("android.hardware.usb.action.USB_STATE");
            filter.addAction("com.android.SOS.ACTION_DOWN");
            filter.addAction("com.android.SOS.ACTION_UP");
            filter.addAction("com.android.GROUP.PREW");
            filter.addAction("com.android.GROUP.NEXT");
            filter.addAction("com.android.TORCH.ACTION_DOWN");
            filter.addAction("com.android.TORCH.ACTION_UP");

            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_UP");

            filter.addAction("com.yl.operate.imp");

            filter.addAction("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION");
            filter.addAction("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION_P2");

            filter.addAction("com.talkpod.ptt.down");
            filter.addAction("com.talkpod.ptt.long");
            filter.addAction("com.talkpod.ptt.up");

            filter.addAction("com.talkpod.b1.down");
            filter.addAction("com.talkpod.b1.long");
            filter.addAction("com.talkpod.b1.up");

            filter.addAction("com.talkpod.b2.down");
            filter.addAction("com.talkpod.b2.long");
            filter.addAction("com.talkpod.b2.up");

            filter.addAction("com.talkpod.channel.left");
            filter.addAction("com.talkpod.channel.right");

            filter.addAction("android.intent.action.knob.left");
            filter.addAction("android.intent.action.knob.right");

            filter.addAction("unipro.hotkey.right.dpad.down");
            filter.addAction("unipro.hotkey.right.dpad.up");

            filter.addAction("unipro.hotkey.left.dpad.down");
            filter.addAction("unipro.hotkey.left.dpad.up");

            filter.addAction("cn.frontstar.OK_IRCUT_DOWN");
            filter.addAction("cn.frontstar.OK_IRCUT_UP");

            filter.addAction("cn.frontstar.OK_IRCUT_CLOSED");
            filter.addAction("cn.frontstar.OK_IRCUT_OPENED");

            filter.addAction("com.jaltatix.ircut.on");
            filter.addAction("com.jaltatix.ircut.off");
            filter.addAction("key.intent.action.smartkey.shortdefine");
            filter.addAction("key.intent.action.smartkey.longdefine");
            filter.addAction("key.intent.action.onkeyevent");

            filter.addAction("com.sdream.ls.HEADSETHOOK.down");
            filter.addAction("com.sdream.ls.HEADSETHOOK.up");

            filter.addAction("unipro.hotkey.star.down");
            filter.addAction("unipro.hotkey.star.long");
            filter.addAction("unipro.hotkey.star.up");

            filter.addAction("android.intent.action.voicebroadcast");

            filter.addAction("android.intent.action.24PINPTT.down");
            filter.addAction("android.intent.action.24PINPTT.up");

            filter.addAction("com.unicair.POC.sos");

            filter.addAction("com.sonim.intent.action.PTT_KEY_DOWN");
            filter.addAction("com.sonim.intent.action.PTT_KEY_UP");

            filter.addAction("unipro.hotkey.p2.shortpress");
            filter.addAction("unipro.hotkey.p2.longpress");
            filter.addAction("unipro.hotkey.p3.shortpress");
            filter.addAction("unipro.hotkey.p3.longpress");

            filter.addAction("com.passion.keyevent.keycode");

            filter.addAction("com.android.keysoslp");
            filter.addAction("com.android.keysos");
            filter.addAction("com.android.keycameralp");
            filter.addAction("com.android.keycamera");

            filter.addAction("com.laorenji.sos.key");

            filter.addAction("com.jaltatix.app.login");
            filter.addAction("com.jaltatix.shareinfo");

            filter.addAction("android.intent.action.CAMERA.down");
            filter.addAction("android.intent.action.CAMERA.longpress");
            filter.addAction("android.intent.action.CAMERA.up");

            filter.addAction("com.rscja.android.KEY_DOWN");
            filter.addAction("com.rscja.android.KEY_UP");

            filter.addAction("com.aoro.ptt.key.down");
            filter.addAction("com.aoro.ptt.key.up");

            filter.addAction("com.aoro.poc.key.down");
            filter.addAction("com.aoro.poc.key.up");

            filter.addAction("com.aoro.sos.key.down");
            filter.addAction("com.aoro.sos.key.up");

            filter.addAction("com.aoro.camera.key.down");
            filter.addAction("com.aoro.camera.key.up");

            filter.addAction("com.ptt.key.down");
            filter.addAction("com.ptt.key.up");

            filter.addAction("agold.intent.action.START_PTT");

            filter.addAction("agold.intent.action.STOP_PTT");

            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_DOWN");
            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_LONG");
            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_UP");

            filter.addAction("android.intent.action.SWPOC.down");

            filter.addAction("com.jaltatix.set.mtp");

            filter.addAction("android.intent.action.POC.GROUP.down");
            filter.addAction("android.intent.action.POC.GROUP.up");

            filter.addAction("com.android.common.PTT.down");
            filter.addAction("com.android.common.PTT.up");

            filter.addAction("com.macxen.app.sos.up.Action");

            filter.addAction("unipro.hotkey.powerkey.down");

            filter.addAction("com.hebs.action.ACTION_START_PTT");

            filter.addAction("com.hebs.action.ACTION_STOP_PTT");
            filter.addAction("com.hebs.action.ACTION_SOS");
            filter.addAction("com.hebs.action.ACTION_SOS_UP");

            filter.addAction("com.hebs.action.ACTION_SHUTTER_NOW");

            filter.addAction("com.hebs.action.ACTION_START_VIDEO_RECORD");
            filter.addAction("com.hebs.action.ACTION_STOP_VIDEO_RECORD");

            filter.addAction("com.hebs.intent.action.ACTION_KNOB_PREV");
            filter.addAction("com.hebs.intent.action.ACTION_KNOB_NEXT");

            filter.addAction("android.action.PTT_PRESSED");
            filter.addAction("android.action.PTT_RELEASED");
            filter.addAction("android.action.LONG_SOS_PRESSED");
            filter.addAction("android.action.CAM_PRESSED");
            filter.addAction("android.action.LONG_CAM_PRESSED");
            filter.addAction("android.action.VEDIO_PRESSED");
            filter.addAction("android.action.LONG_VEDIO_PRESSED");
            filter.addAction("android.action.AUDIO_PRESSED");
            filter.addAction("android.action.LONG_AUDIO_PRESSED");

            filter.addAction("unipro.netmode.ret");
            filter.addAction("unipro.hotkey.power.down");
            filter.addAction("unipro.hotkey.power.long");
            filter.addAction("unipro.hotkey.power.up");
            filter.addAction("unipro.hotkey.center.dpad.down");
            filter.addAction("unipro.hotkey.center.dpad.long");
            filter.addAction("unipro.hotkey.center.dpad.up");
            filter.addAction("unipro.hotkey.down.channel.down");
            filter.addAction("unipro.hotkey.up.channel.up");
            filter.addAction("unipro.hotkey.battery.long");

            filter.addAction("android.intent.action.PTTDOWN");
            filter.addAction("android.intent.action.PTTUP");

            filter.addAction("android.intent.action.POC.upload");

            filter.addAction("com.android.ctyon.RIGHT.KEY_DOWN");
            filter.addAction("com.android.ctyon.RIGHT.KEY_UP");

            filter.addAction("com.meigsmart.meigkeyaccessibility.onkeyevent");

            filter.addAction("com.evdenor.usb.action.USB_STATUS");

            filter.addAction("android.intent.action.fn.short");
            filter.addAction("android.intent.action.fn.long");
            filter.addAction("android.intent.action.fn2.short");
            filter.addAction("android.intent.action.fn2.long");
            filter.addAction("com.kodiak.intent.action.ROTARY_KNOB");
            filter.addAction("android.intent.action.camera.down");
            filter.addAction("android.intent.action.camera.longpress");
            filter.addAction("android.intent.action.camera.up");
            filter.addAction("android.intent.action.record");

            filter.addAction("android.intent.action.select_down_button.press");
            filter.addAction("android.intent.action.select_up_button.press");
            filter.addAction("android.intent.action.sos.longpress");

            filter.addAction("com.key.broadcast");

            filter.addAction("com.creator.android.KEYCODE_F1_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F1_UP");

            filter.addAction("com.creator.android.KEYCODE_F2_DOWN");

            filter.addAction("com.creator.android.KEYCODE_F3_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F3_UP");

            filter.addAction("com.creator.android.KEYCODE_F4_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F4_UP");
            filter.addAction("com.creator.android.KEYCODE_F5_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F5_UP");
            filter.addAction("com.creator.android.KEYCODE_F6_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F6_UP");

            filter.addAction("com.agold.hy.sos.down");
            filter.addAction("com.agold.hy.sos.up");
            filter.addAction("com.agold.hy.talk.down");
            filter.addAction("com.agold.hy.talk.up");
            filter.addAction("com.agold.hy.ptt.down");
            filter.addAction("CHANG_CHANNEL");

            filter.addAction("com.jaltatix.set.edittext");

            filter.addAction("com.jaltatix.set.baseheight");

            filter.addAction("com.yeezone.action.PTT_KEY");

            filter.addAction("com.chivin.action.MEDIA_FN_DOWN");
            filter.addAction("com.chivin.action.MEDIA_FN_UP");

            filter.addAction("com.chivin.action.MEDIA_CAMERA_DOWN");
            filter.addAction("com.chivin.action.MEDIA_CAMERA_UP");

            filter.addAction("android.intent.action.FN.down");
            filter.addAction("android.intent.action.FN.up");

            filter.addAction("com.yl.sos.keydown");
            filter.addAction("com.yl.sos.keyup");

            filter.addAction("com.android.cusKey.upward.down");
            filter.addAction("com.android.cusKey.upward.up");

            filter.addAction("com.android.cusKey.downward.down");
            filter.addAction("com.android.cusKey.downward.up");

            filter.addAction("com.android.cusKey.keycodeback.down");
            filter.addAction("com.android.cusKey.keycodeback.up");

            filter.addAction("cn.ruggear.customkey.MyAction");

            filter.addAction("com.jaltatix.notify");

            filter.addAction("android.intent.action.KNOB_PLUS");
            filter.addAction("android.intent.action.KNOB_MINUS");

            filter.addAction("com.pelbevik.keyEvent");

            filter.addAction("BOPTT.privkey.ptt.down");
            filter.addAction("BOPTT.privkey.ptt.long");
            filter.addAction("BOPTT.privkey.ptt.up");
            filter.addAction("BOPTT.privkey.m1.down");
            filter.addAction("BOPTT.privkey.m1.long");
            filter.addAction("BOPTT.privkey.m1.up");
            filter.addAction("BOPTT.privkey.m2.down");
            filter.addAction("BOPTT.privkey.m2.long");
            filter.addAction("BOPTT.privkey.m2.up");
            filter.addAction("BOPTT.privkey.p1.down");
            filter.addAction("BOPTT.privkey.p1.long");
            filter.addAction("BOPTT.privkey.p1.up");

            filter.addAction("android.intent.poc.action.camera.snapshot");
            filter.addAction("android.intent.action.IMPORTANT_VIDEO_MARK");
            filter.addAction("android.intent.poc.action.camera.snapshot");
            filter.addAction("android.intent.action.OPEN_IR_LED");
            filter.addAction("android.intent.action.voice.record");
            filter.addAction("android.intent.poc.action.sos");
            filter.addAction("android.intent.action.OPEN_WHITE_LIGHT");
            filter.addAction("android.intent.poc.action.videorecord.start");
            filter.addAction("android.intent.poc.action.videorecord.stop");

            filter.addAction("com.jaltatix.code.switch");

            filter.addAction("com.evdenor.action.ACTION_KEYEVENT");

            filter.addAction("com.hua.sos.down");
            filter.addAction("com.hua.sos.longpress");
            filter.addAction("com.hua.sos.up");

            filter.addAction("com.hua.ptt.down");
            filter.addAction("com.hua.ptt.up");

            filter.addAction("com.hua.function.down");
            filter.addAction("com.hua.function.longpress");
            filter.addAction("com.hua.function.up");

            filter.addAction("zzx_action_sos");

            filter.addAction("com.android.volume.mix");
            filter.addAction("com.android.volume.max");

            filter.addAction("com.jaltatix.notify.outofrange");

            filter.addAction("com.jaltatix.test.crash");

            filter.addAction("com.ctchatpro.ptt.keydown");
            filter.addAction("com.ctchatpro.ptt.keyup");

            filter.addAction("com.interphone.sos.keydown");
            filter.addAction("com.interphone.sos.keyup");

            filter.addAction("unipro.hotkey.channelup.down");
            filter.addAction("unipro.hotkey.channelup.long");
            filter.addAction("unipro.hotkey.channelup.up");

            filter.addAction("unipro.hotkey.channeldown.down");
            filter.addAction("unipro.hotkey.channeldown.long");
            filter.addAction("unipro.hotkey.channeldown.up");

            filter.addAction("com.android.intent.SOS.down");
            filter.addAction("com.android.intent.SOS.up");
            filter.addAction("com.android.intent.SOS.longpress");

            filter.addAction("com.jaltatix.clear.voice");

            filter.addAction("com.hebs.action.ACTION_SWITCH_CHANNEL");

            filter.addAction("com.unionbroad.sos.down");
            filter.addAction("com.unionbroad.ptt.down");
            filter.addAction("com.unionbroad.ptt.longpress");
            filter.addAction("com.unionbroad.ptt.up");
            filter.addAction("com.unionbroad.ptt.doubletip");

            filter.addAction("com.android.intent.cam.down");
            filter.addAction("com.android.intent.cam.longpress");
            filter.addAction("com.android.intent.cam.up");

            filter.addAction("FLYPTT.privkey.m1.down");
            filter.addAction("FLYPTT.privkey.m1.long");
            filter.addAction("FLYPTT.privkey.m1.up");
            filter.addAction("FLYPTT.privkey.m2.down");
            filter.addAction("FLYPTT.privkey.m2.long");
            filter.addAction("FLYPTT.privkey.m2.up");
            filter.addAction("FLYPTT.privkey.p1.down");
            filter.addAction("FLYPTT.privkey.p1.long");
            filter.addAction("FLYPTT.privkey.p1.up");
            filter.addAction("FLYPTT.privkey.p2.down");
            filter.addAction("FLYPTT.privkey.p2.long");
            filter.addAction("FLYPTT.privkey.p2.up");
            filter.addAction("FLYPTT.privkey.ptt.down");
            filter.addAction("FLYPTT.privkey.ptt.long");
            filter.addAction("FLYPTT.privkey.ptt.up");
            filter.addAction("FLYPTT.privkey.flashlight.down");
            filter.addAction("FLYPTT.privkey.flashlight.long");
            filter.addAction("FLYPTT.privkey.flashlight.up");

            filter.addAction("com.jaltatix.test1");
            filter.addAction("com.jaltatix.test2");
            filter.addAction("com.jaltatix.test3");
            filter.addAction("com.jaltatix.test4");

            filter.addAction("com.jaltatix.start.main");
            filter.addAction("com.jaltatix.start.group");

            filter.addAction("com.hikvision.keyevent.PPTConn");
            filter.addAction("com.hikvision.keyevent.PPTDisConn");

            filter.addAction("com.hikvision.keyevent.ALARM");
            filter.addAction("com.hikvision.keyevent.RECORD");

            filter.addAction("com.hikvision.keyevent.CAPTURE");
            filter.addAction("com.hikvision.keyevent.AUDIO");
            filter.addAction("com.hikvision.keyevent.RECORD_LONG");
            filter.addAction("com.hikvision.keyevent.AUDIO_LONG");

            filter.addAction("android.ppt.action");
            filter.addAction("android.ppt2.action");

            filter.addAction("com.jaltatix.start.activity");

            filter.addAction("com.jaltatix.start.DevelopmentSettings");

            filter.addAction("android.intent.action.p1.down");
            filter.addAction("android.intent.action.p1.up");
            filter.addAction("android.intent.action.p2.down");
            filter.addAction("android.intent.action.p2.up");

            filter.addAction("android.intent.action.channel.left");
            filter.addAction("android.intent.action.channel.right");

            filter.addAction("android.intent.action.p1.log");
            filter.addAction("android.intent.action.p2.log");

            filter.addAction("android.intent.action.p1.long");
            filter.addAction("android.intent.action.p2.long");

            filter.addAction("android.intent.action.EXT_P2.down");
            filter.addAction("android.intent.action.EXT_P2.up");
            filter.addAction("android.intent.action.EXT_P1.down");
            filter.addAction("android.intent.action.EXT_P1.up");
            filter.addAction("android.intent.action.EXT_P3.down");
            filter.addAction("android.intent.action.EXT_P3.up");
            filter.addAction("android.intent.action.PTT_BUTTON_DOWN");
            filter.addAction("android.intent.action.PTT_BUTTON_UP");

            filter.addAction("android.intent.action.EMERGENCY_BUTTON_DOWN");
            filter.addAction("android.intent.action.EMERGENCY_BUTTON_UP");

            filter.addAction("android.intent.action.DOWN_BUTTON_DOWN");
            filter.addAction("android.intent.action.DOWN_BUTTON_UP");

            filter.addAction("android.intent.action.UP_BUTTON_DOWN");
            filter.addAction("android.intent.action.UP_BUTTON_UP");

            filter.addAction("android.intent.action.MENU_BUTTON_DOWN");
            filter.addAction("android.intent.action.MENU_BUTTON_UP");

            filter.addAction("com.ctyon.getunlock.by.dpad");
            filter.addAction("com.lamy.intent.action.GLOBAL_BUTTON");
            filter.addAction("tangwei.intent.action.key_down");
            filter.addAction("tangwei.intent.action.key_up");

            filter.addAction("com.jaltatix.write.device");

            filter.addAction("alk.hotkey.channel");

            filter.addAction("com.yeezone.action.DMO_PTT");

            filter.addAction("com.yeezone.action.PTT_KEY");

            filter.addAction("android.intent.action.ext_sos.longpress");
            filter.addAction("alk.hotkey.group.down.right");
            filter.addAction("alk.hotkey.group.down.left");

            filter.addAction("alk.hotkey.headset.ptt.down");
            filter.addAction("alk.hotkey.headset.ptt.up");

            filter.addAction("com.chainway.android.KEY_DOWN");
            filter.addAction("com.chainway.android.KEY_UP");

            filter.addAction("com.jaltatix.log.status");

            filter.addAction("com.android.SOS_KEY_HELD");
            filter.addAction("com.kodiak.intent.action.PTT_BUTTON");
            filter.addAction("android.intent.action.PRESS_SOS_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_SOS_KEY");

            filter.addAction("android.intent.action.LONG_PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_RECORD_KEY");
            filter.addAction("android.intent.action.PRESS_RECORD_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_MARK_KEY");
            filter.addAction("android.intent.action.PRESS_MARK_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_PTT_KEY");

            filter.addAction("android.intent.action.PRESS_PTT_KEY");
            filter.addAction("android.intent.action.DOWN_PTT_KEY");
            filter.addAction("android.intent.action.UP_PTT_KEY");

            filter.addAction("android.intent.action.LONG_PRESS_PIC_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED");
            filter.addAction("android.intent.action.PRESS_PIC_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_TUCHUAN_KEY");
            filter.addAction("android.intent.action.PRESS_TUCHUAN_KEY");
            filter.addAction("android.intent.action.INFRARED_CHANGE");
            filter.addAction("com.zello.intent.buttonSOS.down");
            filter.addAction("com.zello.intent.buttonSOS.up");

            filter.addAction("android.intent.action.PRESS_TRANS_IMG_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_TRANS_IMG_KEY");
            filter.addAction("android.intent.action.SOS_KEY");

            filter.addAction("com.android.cusKey.sos.down");
            filter.addAction("com.android.cusKey.sos.up");

            filter.addAction("android.intent.action.TDC_CAMERA");

            filter.addAction("unipro.hotkey.sos.down");
            filter.addAction("unipro.hotkey.sos.long");
            filter.addAction("unipro.hotkey.sos.up");

            filter.addAction("unipro.hotkey.ptt.down");
            filter.addAction("unipro.hotkey.ptt.up");
            filter.addAction("unipro.hotkey.ptt.long");

            filter.addAction("unipro.hotkey.f6.down");
            filter.addAction("unipro.hotkey.f7.down");
            filter.addAction("unipro.hotkey.f8.down");

            filter.addAction("unipro.hotkey.f6.up");
            filter.addAction("unipro.hotkey.f7.up");
            filter.addAction("unipro.hotkey.f8.up");

            filter.addAction("unipro.hotkey.f6.long");
            filter.addAction("unipro.hotkey.f7.long");
            filter.addAction("unipro.hotkey.f8.long");

            filter.addAction("unipro.hotkey.help.down");
            filter.addAction("unipro.hotkey.p2.down");
            filter.addAction("unipro.hotkey.help.up");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.help.up");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.tid.up");

            filter.addAction("com.et921.police.r.led.open");
            filter.addAction("com.et921.police.r.led.close");

            filter.addAction("com.selvelix.app.key.event.Action");

            filter.addAction("android.intent.action.POWER.down");
            filter.addAction("android.intent.action.POWER.up");

            filter.addAction("android.intent.action.LONG_PRESS_ADAPTOR_KEY");
            filter.addAction("android.intent.action.PRESS_ADAPTOR_KEY");

            filter.addAction("android.intent.action.ACTION_LASER_DOWN");
            filter.addAction("android.intent.action.ACTION_LASER_UP");
            filter.addAction("android.intent.action.ACTION_LASER_LONGPRESS");

            filter.addAction("android.intent.action.ACTION_RECORD_DOWN");
            filter.addAction("android.intent.action.ACTION_VIDEO_DOWN");
            filter.addAction("android.intent.action.ACTION_CAMERA_DOWN");
            filter.addAction("android.intent.action.ACTION_RECORD_UP");

            filter.addAction("com.sunmi.ptt.key.down");
            filter.addAction("com.sunmi.ptt.key.up");

            filter.addAction("com.altania.action.KEYEVENT_PTT_UP");
            filter.addAction("com.altania.action.KEYEVENT_PTT_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_PTT_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_PTT_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_UP");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_UP");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_IMP_UP");
            filter.addAction("com.altania.action.KEYEVENT_IMP_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_IMP_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_IMP_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_UP");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_CAMERA_UP");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_LONG_PRESS");

            filter.addAction("android.intent.ACTION_RMK1_PRESS");
            filter.addAction("android.intent.ACTION_RMK1_RELEASE");

            filter.addAction("android.intent.ACTION_RMK2_PRESS");
            filter.addAction("android.intent.ACTION_RMK2_RELEASE");

            filter.addAction("android.intent.ACTION_RMK3_PRESS");
            filter.addAction("android.intent.ACTION_RMK3_RELEASE");

            filter.addAction("android.intent.ACTION_RMK4_PRESS");
            filter.addAction("android.intent.ACTION_RMK4_RELEASE");

            filter.addAction("android.intent.ACTION_RMK5_PRESS");
            filter.addAction("android.intent.ACTION_RMK5_RELEASE");

            filter.addAction("android.intent.ACTION_RMK6_PRESS");
            filter.addAction("android.intent.ACTION_RMK6_RELEASE");

            filter.addAction("android.intent.ACTION_RMK7_PRESS");
            filter.addAction("android.intent.ACTION_RMK7_RELEASE");

            filter.addAction("android.intent.ACTION_RMK8_PRESS");
            filter.addAction("android.intent.ACTION_RMK8_RELEASE");

            filter.addAction("android.intent.ACTION_RMK9_PRESS");
            filter.addAction("android.intent.ACTION_RMK9_RELEASE");

            filter.addAction("android.intent.ACTION_RMKPWR_PRESS");
            filter.addAction("android.intent.ACTION_RMKPWR_RELEASE");

            filter.addAction("android.intent.action_RMLUX_LOW");
            filter.addAction("android.intent.action_RMLUX_HIGH");

            filter.addAction("android.intent.action.PTTEVENT_ACTION_DOWN");
            filter.addAction("android.intent.action.PTTEVENT_ACTION_UP");

            filter.addAction("BROADCAST_MSG_KEY_PRESS_UP");
            filter.addAction("BROADCAST_MSG_KEY_PRESS_DOWN");
            filter.addAction("android.intent.action.KEYCODE_25_UP");
            filter.addAction("android.intent.action.KEYCODE_25_DOWN");
            filter.addAction("android.intent.action.KEYCODE_21_UP");
            filter.addAction("android.intent.action.KEYCODE_21_DOWN");
            filter.addAction("android.intent.action.KEYCODE_24_UP");
            filter.addAction("android.intent.action.KEYCODE_24_DOWN");
            filter.addAction("android.intent.action.POWER_ACTION_UP");
            filter.addAction("android.intent.action.POWER_ACTION_DOWN");

            filter.addAction("com.hm.poc.action.sos");
            filter.addAction("com.hm.poc.end.sos");

            filter.addAction("com.android.intent.video.call.down");
            filter.addAction("com.android.intent.video.call.longpress");
            filter.addAction("com.android.intent.video.call.up");

            filter.addAction("com.hm.poc.action.camera.pic");
            filter.addAction("com.hm.poc.action.camera.video.start");

            filter.addAction("com.example.administrator.shxn60.ptt.playing");
            filter.addAction("com.example.administrator.shxn60.ptt.stopplay");

            filter.addAction("com.android.SOS_KEY_DOWN");
            filter.addAction("com.android.SOS_KEY_UP");

            filter.addAction("antaiui.intent.action.SMARTOPR");
            filter.addAction("antaiui.intent.action.SMARTOPR.up");
            filter.addAction("antaiui.intent.action.SMARTOPR.down");

            filter.addAction("com.jaltatix.android.playnextvideo");
            filter.addAction("com.jaltatix.android.playpreviousvideo");

            filter.addAction("android.action.PTT_LONG_PRESSED");
            filter.addAction("android.action.PTT_RELEASED");
            filter.addAction("android.action.CAMERA_LONG_PRESSED");
            filter.addAction("android.action.CAMERA_PRESSED");
            filter.addAction("android.action.VIDEO_PRESSED");
            filter.addAction("android.action.VIDEO_LONG_PRESSED");
            filter.addAction("android.action.AUDIO_PRESSED");
            filter.addAction("android.action.AUDIO_LONG_PRESSED");
            filter.addAction("android.action.SOS_PRESSED");
            filter.addAction("android.action.SOS_LONG_PRESSED");
            filter.addAction("android.intent.action.ACTION_FILE_IMP");

            filter.addAction("android.intent.action.ACTION_SOS_DOWN");
            filter.addAction("android.intent.action.ACTION_SOS_UP");
            filter.addAction("android.intent.action.PTT.down.android.intent.action.PTT.up");
            filter.addAction("android.intent.action.ppt.down");
            filter.addAction("android.intent.action.ppt.up");
            filter.addAction("android.intent.action.audio.down");
            filter.addAction("android.intent.action.audio.up");
            filter.addAction("android.intent.action.video.down");
            filter.addAction("android.intent.action.video.up");
            filter.addAction("android.intent.action.back.down");
            filter.addAction("android.intent.action.back.up");
            filter.addAction("com.android.sos.key.down");
            filter.addAction("com.android.sos.key.up");
            filter.addAction("com.android.ptt.key.down");
            filter.addAction("com.android.ptt.key.up");
            filter.addAction("com.yxt.action.MEDIA_PTT_DOWN");
            filter.addAction("com.yxt.action.MEDIA_PTT_UP");

            filter.addAction("com.smart.action.SMART_PTT_DOWN");
            filter.addAction("com.smart.action.SMART_PTT_UP");
            filter.addAction("com.smart.action.SMART_SOS_DOWN");
            filter.addAction("com.smart.action.SMART_SOS_UP");
            filter.addAction("android.intent.action.main.ptt.down");
            filter.addAction("android.intent.action.main.ptt.up");

            filter.addAction("com.android.cusKey.F1.down");
            filter.addAction("com.android.cusKey.F1.up");
            filter.addAction("com.android.cusKey.F1.longPress");

            filter.addAction("com.android.cusKey.F2.down");
            filter.addAction("com.android.cusKey.F2.up");
            filter.addAction("com.android.cusKey.F2.longPress");

            filter.addAction("com.android.cusKey.F3.down");
            filter.addAction("com.android.cusKey.F3.up");
            filter.addAction("com.android.cusKey.F3.longPress");

            filter.addAction("com.android.cusKey.F4.down");
            filter.addAction("com.android.cusKey.F4.up");
            filter.addAction("com.android.cusKey.F4.longPress");

            filter.addAction("com.android.cusKey.F6.down");
            filter.addAction("com.android.cusKey.F6.up");
            filter.addAction("com.android.cusKey.F6.longPress");

            filter.addAction("com.android.cusKey.camera.down");
            filter.addAction("com.android.cusKey.camera.up");
            filter.addAction("com.android.cusKey.camera.longPress");

            filter.addAction("pelbevik.ptt.down");
            filter.addAction("pelbevik.ptt.up");

            filter.addAction("pelbevik.sos.down");
            filter.addAction("pelbevik.sos.up");

            filter.addAction("pelbevik.video.down");
            filter.addAction("pelbevik.video.up");

            filter.addAction("pelbevik.volume.down");
            filter.addAction("pelbevik.volume.up");

            filter.addAction("pelbevik.switch.group.down");
            filter.addAction("pelbevik.switch.group.up");

            filter.addAction("pelbevik.take.picture.down");
            filter.addAction("pelbevik.take.picture.up");
            filter.addAction("pelbevik.light.down");
            filter.addAction("pelbevik.light.up");

            filter.addAction("com.android.cusKey.camera.down");
            filter.addAction("com.android.cusKey.camera.up");
            filter.addAction("com.android.cusKey.camera.longPress");

            filter.addAction("com.selvelix.service.action.lightValue.value");
            filter.addAction("com.selvelix.service.action.lightValue.startRead");
            filter.addAction("com.selvelix.service.action.screenOn");
            filter.addAction("com.selvelix.service.action.screenOff");

            filter.addAction("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_NEXT");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_SOS");

            filter.addAction("com.motorolasolutions.buttons.pb1_short");
            filter.addAction("com.motorolasolutions.buttons.pb1_long");
            filter.addAction("com.motorolasolutions.buttons.pb2_short");
            filter.addAction("com.motorolasolutions.buttons.pb2_long");
            filter.addAction("com.motorolasolutions.buttons.pb3_long");
            filter.addAction("com.motorolasolutions.buttons.pb3_short");
            filter.addAction("com.android.POC.PHOTO.CLICK");
            filter.addAction("com.android.POC.PHOTO.LONGPRESS");
            filter.addAction("com.android.POC.AUDIO.CLICK");
            filter.addAction("com.android.POC.AUDIO.LONGPRESS");
            filter.addAction("com.android.POC.VIDEO.CLICK");
            filter.addAction("com.android.POC.VIDEO.LONGPRESS");
            filter.addAction("com.android.POC.TIP.CLICK");
            filter.addAction("com.android.POC.TIP.LONGPRESS");
            filter.addAction("com.android.POC.SOS.CLICK");
            filter.addAction("com.android.POC.SOS.LONGPRESS");

            filter.addAction("com.hebs.action.ACTION_FLASH_LAMP_DOWN");
            filter.addAction("com.hebs.action.ACTION_FLASH_LAMP_UP");
            filter.addAction("com.corgetwl001.test");

            filter.addAction("android.intent.action.ACTION_ROTATE_LEFT");
            filter.addAction("android.intent.action.ACTION_ROTATE_RIGHT");
            filter.addAction("android.intent.action.FN1");
            filter.addAction("android.intent.action.SOS");
            filter.addAction("android.intent.action.FN2");

            filter.addAction("com.caltta.echat.hotkey.ptt.down");
            filter.addAction("com.caltta.echat.hotkey.ptt.up");

            filter.addAction("com.caltta.echat.hotkey.sos.down");
            filter.addAction("com.caltta.echat.hotkey.sos.up");
            filter.addAction("com.caltta.echat.hotkey.sos.long");

            filter.addAction("com.jaltatix.ptt.sendSOS");

            filter.addAction("android.intent.action.menu.down");
            filter.addAction("android.intent.action.menu.up");

            filter.addAction("BOPTT.privkey.fun2.down");
            filter.addAction("BOPTT.privkey.fun2.long");
            filter.addAction("BOPTT.privkey.fun2.up");

            filter.addAction("BOPTT.privkey.camera.down");
            filter.addAction("BOPTT.privkey.camera.long");
            filter.addAction("BOPTT.privkey.camera.up");

            filter.addAction("BOPTT.privkey.record.down");
            filter.addAction("BOPTT.privkey.record.long");
            filter.addAction("BOPTT.privkey.record.up");

            filter.addAction("BOPTT.privkey.video.down");
            filter.addAction("BOPTT.privkey.video.long");
            filter.addAction("BOPTT.privkey.video.up");

            filter.addAction("BOPTT.privkey.sos.down");
            filter.addAction("BOPTT.privkey.sos.long");
            filter.addAction("BOPTT.privkey.sos.up");

            filter.addAction("com.yt.action.fn_down");
            filter.addAction("com.yt.action.fn_up");

            filter.addAction("com.selvelix.jyservice.action.rev_make_usb_dusk");
            filter.addAction("com.selvelix.jyservice.action.rev_exit_usb");

            filter.addAction("com.samsung.android.knox.intent.action.HARD_KEY_REPORT");

            filter.addAction("com.android.knobkey.channel");
            filter.addAction("unipro.hotkey.vedio.down");
            filter.addAction("unipro.hotkey.vedio.up");
            filter.addAction("unipro.hotkey.vedio.long");

            filter.addAction("com.yl.sensor.lighttrig");

            filter.addAction("com.eliteai.action.ppt_intercom_down");
            filter.addAction("com.eliteai.action.ppt_intercom_up");
            filter.addAction("com.eliteai.action.video_down");
            filter.addAction("com.eliteai.action.video_up");
            filter.addAction("com.eliteai.action.flashlight_down");
            filter.addAction("com.eliteai.action.flashlight_up");
            filter.addAction("com.eliteai.action.group_down");
            filter.addAction("com.eliteai.action.group_up");

            filter.addAction("unipro.gps.set");

            filter.addAction("com.android.ptt.StartRecord");
            filter.addAction("com.android.ptt.StopRecord");

            filter.addAction("android.intent.action.photo.down");
            filter.addAction("android.intent.action.photo.up");

            filter.addAction("action.com.android.button.keycode");
            filter.addAction("android.intent.action.headset.down");
            filter.addAction("android.intent.action.headset.up");
            filter.addAction("android.intent.action.switch.innerudisk");

            filter.addAction("action.keycode.ptt");

            filter.addAction("android.intent.action.f1.down");
            filter.addAction("android.intent.action.f1.up");
            filter.addAction("android.intent.action.f2.down");
            filter.addAction("android.intent.action.f2.up");
            filter.addAction("android.intent.action.f3.down");
            filter.addAction("android.intent.action.f3.up");

            filter.addAction("com.runbo.mark.key.down");
            filter.addAction("com.runbo.mark.key.up");
            filter.addAction("com.runbo.flashlight.key.down");
            filter.addAction("com.runbo.flashlight.key.up");
            filter.addAction("com.runbo.audio.key.down");
            filter.addAction("com.runbo.audio.key.up");
            filter.addAction("com.runbo.video.key.down");
            filter.addAction("com.runbo.video.key.up");
            filter.addAction("com.runbo.camera.key.down");
            filter.addAction("com.runbo.camera.key.up");

            filter.addAction("action.keycode.ptt.down");
            filter.addAction("action.keycode.ptt.up");

            filter.addAction("android.intent.action.LONG_PRESS_LIGHT_KEY");
            filter.addAction("android.intent.action.PRESS_LIGHT_KEY");
            filter.addAction("android.intent.action.sos.long");

            filter.addAction("android.intent.ptt.channelUp");
            filter.addAction("android.intent.ptt.channelDown");

            filter.addAction("android.intent.action.ok.longpress");

            filter.addAction("unipro.hotkey.side2.down");
            filter.addAction("unipro.hotkey.side2.long");
            filter.addAction("unipro.hotkey.side2.up");

            filter.addAction("unipro.hotkey.side3.down");
            filter.addAction("unipro.hotkey.side3.long");
            filter.addAction("unipro.hotkey.side3.up");

            filter.addAction("unipro.hotkey.vox.down");
            filter.addAction("unipro.hotkey.vox.up");

            filter.addAction("unipro.hotkey.left.down");
            filter.addAction("unipro.hotkey.right.down");

            filter.addAction("android.intent.action.ACTION_SHUTDOWN");
            filter.addAction("android.intent.action.REBOOT");

            filter.addAction("com.zello.intent.channelDown");
            filter.addAction("com.zello.intent.channelUP");
            filter.addAction("com.zello.intent.channelUp");

            filter.addAction("com.tdc.pttdown");
            filter.addAction("com.tdc.pttup");
            filter.addAction("com.tdc.sosdown");
            filter.addAction("com.tdc.sosup");
            filter.addAction("com.tdc.fn1down");
            filter.addAction("com.tdc.fn1up");
            filter.addAction("com.tdc.fn2down");
            filter.addAction("com.tdc.fn2up");
            filter.addAction("com.tdc.fn3down");
            filter.addAction("com.tdc.fn3up");
            filter.addAction("com.tdc.fn4down");
            filter.addAction("com.tdc.fn4up");
            filter.addAction("com.tdc.fn5down");
            filter.addAction("com.tdc.fn5up");
            filter.addAction("com.tdc.fn6down");
            filter.addAction("com.tdc.fn6up");

            filter.addAction("android.intent.action.volume.up");
            filter.addAction("android.intent.action.volume.down");
            filter.addAction("android.intent.action.group.up");
            filter.addAction("android.intent.action.group.down");
            filter.addAction("android.intent.action.volume.up");
            filter.addAction("android.intent.action.volume.down");
            filter.addAction("android.intent.action.CHANNEL_DOWN");
            filter.addAction("android.intent.action.CHANNEL_UP");
            filter.addAction("android.intent.action.CAMERA_BUTTON");

            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.camera.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.camera.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.sos.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.sos.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.power.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.power.down");

            filter.addAction("com.eliteai.action.f3_down");
            filter.addAction("com.eliteai.action.f3_up");
            filter.addAction("com.eliteai.action.f6_down");
            filter.addAction("com.eliteai.action.f6_up");
            filter.addAction("com.eliteai.action.f7_down");
            filter.addAction("com.eliteai.action.f7_up");

            filter.addAction("com.interphone.ptt.down");
            filter.addAction("com.interphone.ptt.up");

            filter.addAction("unipro.vox.set");

            filter.addAction("dream.action.KEYEVENT_NOTIFY_TO_KEYGUARD");

            filter.addAction("com.yl.f1.keyup");
            filter.addAction("com.yl.f1.keydown");

            filter.addAction("com.voffon.poc.key.up");
            filter.addAction("com.voffon.poc.key.down");

            filter.addAction("android.intent.action.P1volume.down");
            filter.addAction("android.intent.action.P1volume.up");

            filter.addAction("com.android.intent.action.F8");
            filter.addAction("com.android.intent.action.F8.down");
            filter.addAction("com.android.intent.action.F8.up");

            filter.addAction("com.android.action.camera.down");
            filter.addAction("com.android.action.camera.up");

            filter.addAction("android.intent.action.SHOOT.down");
            filter.addAction("android.intent.action.SHOOT.up");
            filter.addAction("android.intent.action.SHOOT.long");

            filter.addAction("com.tcl.c2.MUSIC_DOWN");
            filter.addAction("com.tcl.c2.RECORD_DOWN");
            filter.addAction("com.tcl.c2.RECORD_UP");
            filter.addAction("com.tcl.c2.FOCUS_DOWN_3S");
            filter.addAction("com.tcl.c2.SOS_DOWN");
            filter.addAction("com.tcl.c2.SOS_UP");
            filter.addAction("com.tcl.c2.PTT_DOWN");
            filter.addAction("com.tcl.c2.PTT_UP");
            filter.addAction("com.tcl.c2.PHOTO_DOWN");
            filter.addAction("com.tcl.c2.PHOTO_UP");
            filter.addAction("com.tcl.c7.C7_IMP_DOWN");
            filter.addAction("com.tcl.c7.C7_IMP_UP");

            filter.addAction("android.intent.action.PTT_KEYDOWN");
            filter.addAction("android.intent.action.PTT_KEYUP");

            filter.addAction("tyd.action.show.vox");

            filter.addAction("comkv.bro.ptt.down");
            filter.addAction("comkv.bro.ptt.long");
            filter.addAction("comkv.bro.ptt.up");
            filter.addAction("comkv.bro.sos.down");
            filter.addAction("comkv.bro.sos.long");
            filter.addAction("comkv.bro.sos.up");
            filter.addAction("comkv.bro.p1.down");
            filter.addAction("comkv.bro.p1.long");
            filter.addAction("comkv.bro.p1.up");
            filter.addAction("comkv.bro.p2.down");
            filter.addAction("comkv.bro.p2.long");
            filter.addAction("comkv.bro.p2.up");
            filter.addCategory("android.bluetooth.headset.intent.category.companyid.85");
            filter.addAction("comkv.bro.p2.up");

            filter.addAction("com.tyd.recordIntent");
            filter.addAction("com.tyd.videoIntent");
            filter.addAction("com.tyd.cameraIntent");

            filter.addAction("com.honeywell.intent.action.SCAN_BUTTON");
            filter.addAction("com.flyscale.send.action.PTT_HOST");

            filter.addAction("com.android.cusKey.f1.down");
            filter.addAction("com.android.cusKey.f1.up");
            filter.addAction("com.android.cusKey.f1.longPress");

            filter.addAction("com.android.cusKey.f2.down");
            filter.addAction("com.android.cusKey.f2.up");
            filter.addAction("com.android.cusKey.f2.longPress");

            filter.addAction("com.android.cusKey.f3.down");
            filter.addAction("com.android.cusKey.f3.up");
            filter.addAction("com.android.cusKey.f3.longPress");

            filter.addAction("com.android.cusKey.f5.down");
            filter.addAction("com.android.cusKey.f5.up");
            filter.addAction("com.android.cusKey.f5.longPress");

            filter.addAction("com.android.cusKey.f8.down");
            filter.addAction("com.android.cusKey.f8.up");
            filter.addAction("com.android.cusKey.f8.longPress");

            filter.addAction("com.android.cusKey.f9.down");
            filter.addAction("com.android.cusKey.f9.up");
            filter.addAction("com.android.cusKey.f9.longPress");

            filter.addAction("com.android.cusKey.f10.down");
            filter.addAction("com.android.cusKey.f10.up");
            filter.addAction("com.android.cusKey.f10.longPress");

            filter.addAction("android.intent.action.FNEX.down");
            filter.addAction("android.intent.action.FNEX.up");

            filter.addAction("com.jaltatix.talker");
            filter.addAction("com.jaltatix.map.downoffline");

            filter.addAction("com.dream.action.ens.current_mode");
            filter.addAction("com.dream.action.common_black_network_enable");

            filter.addAction("android.intent.action.DROPBOX_ENTRY_ADDED");

            filter.addAction("android.phone.press_down");
            filter.addAction("android.phone.press_up");
            filter.addAction("android.camera.press_down");
            filter.addAction("android.camera.press_up");
            filter.addAction("com.jaltatix.audio.checkmemory");

            filter.addAction("android.provider.Telephony.SMS_RECEIVED");

            filter.addAction("com.y5.sdk.externkey");
            filter.addAction("android.intent.action.LONG_PRESS_FN_KEY");
            filter.addAction("android.intent.action.PRESS_FN_KEY");

            filter.addAction("com.jaltatix.send.groupdata");
            filter.addAction("com.jaltatix.send.userdata");
            filter.addAction("android.intent.action.keyevent");

            filter.addAction("com.jaltatix.update.name");
            filter.addAction("com.jaltatix.update.name.result");

            filter.addAction("com.intuito.action.DOCK_BUTTON_EVENT");

            filter.addAction("unipro.hotkey.p4.down");
            filter.addAction("unipro.hotkey.p4.long");
            filter.addAction("unipro.hotkey.p4.up");
            filter.addAction("unipro.hotkey.p5.down");
            filter.addAction("unipro.hotkey.p5.long");
            filter.addAction("unipro.hotkey.p5.up");
            filter.addAction("unipro.hotkey.p6.down");
            filter.addAction("unipro.hotkey.p6.long");
            filter.addAction("unipro.hotkey.p6.up");

            filter.addAction("qmstar.keyflag.ptt.down");
            filter.addAction("qmstar.keyflag.ptt.up");

            filter.addAction("android.intent.action.poc.ptt.down");
            filter.addAction("android.intent.action.poc.ptt.up");

            filter.addAction("android.intent.action.clockwise.down");
            filter.addAction("android.intent.action.clockwise.up");
            filter.addAction("android.intent.action.counterclockwise.down");
            filter.addAction("android.intent.action.counterclockwise.up");

            filter.addAction("com.ok.ptt.action.down");
            filter.addAction("com.ok.ptt.action.STOP");

            filter.addAction("android.action.FILE_RELEASED");
            filter.addAction("android.action.FIlE_LONG_PRESSED");
            filter.addAction("android.action.MODE_RELEASED");
            filter.addAction("android.action.MODE_LONG_PRESSED");

            filter.addAction("android.intent.action.ACTION_PTTKEY_SHOTDOWN");

            filter.addAction("com.jaltatix.show.audio");

            filter.addAction("android.intent.action.F41.rightrotate");
            filter.addAction("android.intent.action.F41.leftrotate");
            filter.addAction("android.intent.action.F41.SOS");

            filter.addAction("android.intent.action.m6.down");
            filter.addAction("android.intent.action.m6.up");
            filter.addAction("com.idatachina.SCANKEYEVENT");

            filter.addAction("com.android.ptt.down");
            filter.addAction("com.android.ptt.up");
            filter.addAction("com.jaltatix.ptt.group");

            filter.addAction("android.dahua.action.KEY_PRESS");
            filter.addAction("android.intent.action.ACTION_HF_KEYCODE");
            filter.addAction("com.cyrus.intent.action.PTT_BUTTON");
            filter.addAction("com.cyrus.intent.action.PTT_BUTTON_RELEASE");
            filter.addAction("flyscale.hotkey.ptt.down");
            filter.addAction("flyscale.hotkey.ptt.up");
            filter.addAction("flyscale.hotkey.sos.down");
            filter.addAction("flyscale.hotkey.sos.long");
            filter.addAction("flyscale.hotkey.sos.up");
            filter.addAction("flyscale.hotkey.up.down");
            filter.addAction("flyscale.hotkey.up.long");
            filter.addAction("flyscale.hotkey.up.up");
            filter.addAction("flyscale.hotkey.down.down");
            filter.addAction("flyscale.hotkey.down.long");
            filter.addAction("flyscale.hotkey.down.up");
            filter.addAction("flyscale.hotkey.menu.down");
            filter.addAction("flyscale.hotkey.menu.long");
            filter.addAction("flyscale.hotkey.menu.up");
            filter.addAction("flyscale.hotkey.dpadcenter.down");
            filter.addAction("flyscale.hotkey.dpadcenter.long");
            filter.addAction("flyscale.hotkey.dpadcenter.up");
            filter.addAction("flyscale.hotkey.power.down");
            filter.addAction("flyscale.hotkey.power.long");
            filter.addAction("flyscale.hotkey.power.up");

            filter.addAction("com.android.F1.ACTION_DOWN");
            filter.addAction("com.android.F1.ACTION_LONGPRESS");
            filter.addAction("com.android.F1.ACTION_UP");
            filter.addAction("com.android.F2.ACTION_DOWN");
            filter.addAction("com.android.F2.ACTION_LONGPRESS");
            filter.addAction("com.android.F2.ACTION_UP");
            filter.addAction("com.android.F3.ACTION_DOWN");
            filter.addAction("com.android.F3.ACTION_LONGPRESS");
            filter.addAction("com.android.F3.ACTION_UP");
            filter.addAction("com.android.F5.ACTION_DOWN");
            filter.addAction("com.android.F5.ACTION_LONGPRESS");
            filter.addAction("com.android.F5.ACTION_UP");
            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_LONGPRESS");
            filter.addAction("com.android.PTT.ACTION_UP");
            filter.addAction("com.android.SOS.ACTION_DOWN");
            filter.addAction("com.android.SOS.ACTION_LONGPRESS");
            filter.addAction("com.android.SOS.ACTION_UP");
            filter.addAction("com.android.ENTER.ACTION_DOWN");
            filter.addAction("com.android.ENTER.ACTION_LONGPRESS");
            filter.addAction("com.android.ENTER.ACTION_UP");
            filter.addAction("com.android.DPAD_UP.ACTION_DOWN");
            filter.addAction("com.android.DPAD_UP.ACTION_LONGPRESS");
            filter.addAction("com.android.DPAD_UP.ACTION_UP");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_DOWN");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_LONGPRESS");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_UP");
            filter.addAction("com.android.DPAD_DOWN.ACTION_DOWN");
            filter.addAction("com.android.DPAD_DOWN.ACTION_LONGPRESS");
            filter.addAction("com.android.DPAD_DOWN.ACTION_UP");
            filter.addAction("com.android.F11.ACTION_DOWN");
            filter.addAction("com.android.F11.ACTION_LONGPRESS");
            filter.addAction("com.android.F11.ACTION_UP");

            filter.addAction("dmr.play.SEND_START");
            filter.addAction("dmr.play.SEND_END");
            filter.addAction("dmr.relay.dmr.ACTION");
            filter.addAction("dmr.relay.app.ACTION");

            filter.addAction("dmr.play.DMR_REVC_START");
            filter.addAction("dmr.play.DMR_REVC_END");

            filter.addAction("android.intent.action.SURE.down");
            filter.addAction("android.intent.action.SURE.up");

            filter.addAction("com.android.action.KEYCODE_SELECT");

            filter.addAction("android.intent.action.PTT.down1");
            filter.addAction("android.intent.action.PTT.up1");
            filter.addAction("com.android.extKey.modeChange.down");
            filter.addAction("com.android.extKey.modeChange.longpress");
            filter.addAction("com.android.extKey.modeChange.up");

            filter.addAction("com.zallalio.ptt.START_IN");
            filter.addAction("com.zallalio.ptt.END_IN");

            filter.addAction("com.android.KEYCODE_PTT_MIC_down");

            filter.addAction("com.android.extKey.sos.down");
            filter.addAction("com.android.extKey.sos.up");
            filter.addAction("com.android.extKey.sos.longpress");

            filter.addAction("unipro.hotkey.confirm.down");
            filter.addAction("unipro.hotkey.top.left.down");
            filter.addAction("unipro.hotkey.top.right.down");
            filter.addAction("unipro.hotkey.top.left.long");
            filter.addAction("unipro.hotkey.top.right.long");

            filter.addAction("unipro.hotkey.900.groupDown");
            filter.addAction("unipro.hotkey.900.groupUp");

            filter.addAction("KeyEvent.ACTION_DOWN");
            filter.addAction("KeyEvent.ACTION_UP");

            filter.addAction("com.jaltatix.startPTT.result");
            filter.addAction("com.jaltatix.phonestate.level");
            filter.addAction("com.youdo.show.poweroff");
            filter.addAction("android.ptt.recv.start");
            filter.addAction("android.ptt.recv.over");
            filter.addAction("android.ptt.send.over");
            filter.addAction("android.ptt.offline");
            filter.addAction("android.ptt.online");
            filter.addAction("com.android.poc.down");
            filter.addAction("com.android.poc.up");
            filter.addAction("com.android.poc.key.down");
            filter.addAction("com.android.poc.key.up");

            filter.addAction("pelbevik.video1.down");
            filter.addAction("pelbevik.video1.up");
            filter.addAction("pelbevik.audio.down");
            filter.addAction("pelbevik.audio.up");
            filter.addAction("android.intent.action.CHANGEDDOWN");
            filter.addAction("android.intent.action.CHANGEUP");

            filter.addAction("com.jaltatix.enter.settingview");

            filter.addAction("android.intent.action.START_CHANNEL");
            filter.addAction("android.intent.action.CHANNEL.longpress");

            filter.addAction("android.intent.action.START_CHANNEL");

            filter.addAction("com.kodiak.intent.action.PTT_BUTTON");
            filter.addAction("com.kyocera.android.intent.action.PTT_BUTTON");

            filter.addAction("android.intent.action.ch.plus.down");
            filter.addAction("android.intent.action.ch.plus.up");
            filter.addAction("android.intent.action.ch.minus.down");
            filter.addAction("android.intent.action.ch.minus.up");

            filter.addAction("com.jaltatix.bk2000.stopPocActivity");
            filter.addAction("com.jaltatix.bk2000.unregisterPermission");
            filter.addAction("com.system.key_f1");
            filter.addAction("com.android.action,keyevent .KEYCODE_KEYCODE_SCAN_F_UP");

            filter.addAction("android.intent.action.PTTL.down");
            filter.addAction("android.intent.action.PTTL.longpress");
            filter.addAction("android.intent.action.PTTL.up");
            filter.addAction("android.intent.action.PTTR.down");
            filter.addAction("android.intent.action.PTTR.longpress");
            filter.addAction("android.intent.action.PTTR.up");
            filter.addAction("android.intent.action.POC.down");
            filter.addAction("android.intent.action.POC.up");

            filter.addAction("android.intent.action.DOWN_SOS_KEY");
            filter.addAction("com.android.zello.key.camera_short_up");
            filter.addAction("com.android.zello.key.camera_long");
            filter.addAction("com.android.action.CHANGE_PTT_CHANNEL");
            filter.addAction("com.android.extKey.MENU.down");
            filter.addAction("com.android.extKey.MENU.up");
            filter.addAction("com.android.extKey.MENU.longpress");
            filter.addAction("com.android.extKey.Telephone.down");
            filter.addAction("com.android.extKey.Telephone.up");
            filter.addAction("com.android.extKey.Telephone.longpress");

            filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_SHUTDOWN);

            filter.addAction("com.jaltatix.test.install");
            filter.addAction("android.intent.action.IncallMode");
            filter.addAction("android.intent.action.INCALL_KEY.down");
            filter.addAction("android.intent.action.ENDCALL_KEY.down");

            filter.addAction("flyscale.hotkey.back.down");
            filter.addAction("flyscale.hotkey.back.long");
            filter.addAction("flyscale.hotkey.back.up");

            filter.setPriority(Integer.MAX_VALUE);
            myDynamicBroadcastReceiver = new MyDynamicBroadcastReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myDynamicBroadcastReceiver, filter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myDynamicBroadcastReceiver, filter);
            }

            hasRegisteDynamicBroadcastReceiver = true;
            registeDynamicBroadcastReceiverTime = System.currentTimeMillis();
        }
    }

    private long registeDynamicBroadcastReceiverTime;
}
