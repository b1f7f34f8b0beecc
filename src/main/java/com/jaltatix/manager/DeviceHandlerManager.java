/*
 * Chooses one device-specific DeviceHandler for the hardware the app runs on, and turns raw key
 * events from several other models into service actions such as push-to-talk, SOS, photo and
 * video. A single shared instance is built on the first getInstance call, and its constructor runs
 * InitDeviceHandler. That method walks a long else-if chain of Config version checks, Build.MODEL
 * and Build.BOARD tests, and the first test that matches decides the handler class.
 * handleOtherDeviceKeyEvent is a separate path: it picks one model branch in the same first-match
 * way and returns whether it consumed the event. Long presses are timed by posting a
 * LongClickCallback on the service's Handler, and the callback talks to the key branches through
 * the isShortPress flag and the press counters kept on this object.
 */
package com.jaltatix.manager;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.device.handler.AN380;
import com.jaltatix.device.handler.AlpsH1;
import com.jaltatix.device.handler.AlpsH8;
import com.jaltatix.device.handler.AoYouM5;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.B0XCHIPM1Pro;
import com.jaltatix.device.handler.B0XCHIPZ1;
import com.jaltatix.device.handler.B5;
import com.jaltatix.device.handler.BK2000;
import com.jaltatix.device.handler.BaoJie;
import com.jaltatix.device.handler.C3919;
import com.jaltatix.device.handler.CH41;
import com.jaltatix.device.handler.CtyonGT;
import com.jaltatix.device.handler.D03;
import com.jaltatix.device.handler.DJ010;
import com.jaltatix.device.handler.DJ015;
import com.jaltatix.device.handler.DJ035;
import com.jaltatix.device.handler.DJ062;
import com.jaltatix.device.handler.DJ079G;
import com.jaltatix.device.handler.DJ081;
import com.jaltatix.device.handler.DJ083;
import com.jaltatix.device.handler.DJ089G;
import com.jaltatix.device.handler.DJ101;
import com.jaltatix.device.handler.DS4000;
import com.jaltatix.device.handler.DSJSphear;
import com.jaltatix.device.handler.DaTangT27;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.device.handler.E690;
import com.jaltatix.device.handler.EC800;
import com.jaltatix.device.handler.F1L;
import com.jaltatix.device.handler.F2_4;
import com.jaltatix.device.handler.F41;
import com.jaltatix.device.handler.FireControl;
import com.jaltatix.device.handler.Freeme3288T;
import com.jaltatix.device.handler.Freeme3588S;
import com.jaltatix.device.handler.G715;
import com.jaltatix.device.handler.G720A;
import com.jaltatix.device.handler.G750;
import com.jaltatix.device.handler.GP569;
import com.jaltatix.device.handler.GP588;
import com.jaltatix.device.handler.GP700_SC2;
import com.jaltatix.device.handler.GaoDaE320;
import com.jaltatix.device.handler.H28YMTK;
import com.jaltatix.device.handler.H58P;
import com.jaltatix.device.handler.IRC380;
import com.jaltatix.device.handler.IRC590;
import com.jaltatix.device.handler.InricoTvz805;
import com.jaltatix.device.handler.JJCCN96;
import com.jaltatix.device.handler.K59;
import com.jaltatix.device.handler.L283;
import com.jaltatix.device.handler.LB01;
import com.jaltatix.device.handler.LTH570;
import com.jaltatix.device.handler.M1H;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.device.handler.MD7500;
import com.jaltatix.device.handler.MNC360;
import com.jaltatix.device.handler.MPT320;
import com.jaltatix.device.handler.MTKQ878;
import com.jaltatix.device.handler.MTKW7;
import com.jaltatix.device.handler.MYT260;
import com.jaltatix.device.handler.N2V3;
import com.jaltatix.device.handler.NFT10;
import com.jaltatix.device.handler.OuBiao;
import com.jaltatix.device.handler.PL07;
import com.jaltatix.device.handler.PTTCarB5Pro;
import com.jaltatix.device.handler.PTTCarG21;
import com.jaltatix.device.handler.PocD32;
import com.jaltatix.device.handler.Q3288T;
import com.jaltatix.device.handler.S3711;
import com.jaltatix.device.handler.S962A;
import com.jaltatix.device.handler.T100;
import com.jaltatix.device.handler.T10X9;
import com.jaltatix.device.handler.T199EM30;
import com.jaltatix.device.handler.T200;
import com.jaltatix.device.handler.T260;
import com.jaltatix.device.handler.T3;
import com.jaltatix.device.handler.T3801;
import com.jaltatix.device.handler.T5;
import com.jaltatix.device.handler.T520;
import com.jaltatix.device.handler.T522A;
import com.jaltatix.device.handler.T60;
import com.jaltatix.device.handler.T640A;
import com.jaltatix.device.handler.T710A;
import com.jaltatix.device.handler.T780;
import com.jaltatix.device.handler.T910;
import com.jaltatix.device.handler.TDM6;
import com.jaltatix.device.handler.TH588;
import com.jaltatix.device.handler.TM9000;
import com.jaltatix.device.handler.TP7661;
import com.jaltatix.device.handler.TS821;
import com.jaltatix.device.handler.TalkpodNoScreenDevice;
import com.jaltatix.device.handler.TalkpodTouchScreenDevice;
import com.jaltatix.device.handler.Tid;
import com.jaltatix.device.handler.Tid715;
import com.jaltatix.device.handler.Tid730;
import com.jaltatix.device.handler.Tid750;
import com.jaltatix.device.handler.TieTong_T8;
import com.jaltatix.device.handler.TytIP66;
import com.jaltatix.device.handler.UnionHelmet;
import com.jaltatix.device.handler.V920;
import com.jaltatix.device.handler.VP760;
import com.jaltatix.device.handler.W5;
import com.jaltatix.device.handler.WLTQ6000;
import com.jaltatix.device.handler.XiaTuoK770;
import com.jaltatix.device.handler.YT7600;
import com.jaltatix.device.handler.YT760A;
import com.jaltatix.device.handler.ZfyA19S;
import com.jaltatix.device.handler.ZfyB350;
import com.jaltatix.device.handler.ZfyBITI8A1;
import com.jaltatix.device.handler.ZfyBSZ307;
import com.jaltatix.device.handler.ZfyBitexing;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.device.handler.ZfyC8Q;
import com.jaltatix.device.handler.ZfyD18;
import com.jaltatix.device.handler.ZfyDSJ5GK;
import com.jaltatix.device.handler.ZfyDSJA1;
import com.jaltatix.device.handler.ZfyDSJAWM;
import com.jaltatix.device.handler.ZfyDSJBodyCam;
import com.jaltatix.device.handler.ZfyDSJF1S;
import com.jaltatix.device.handler.ZfyDSJHIS60A1;
import com.jaltatix.device.handler.ZfyDSJKT9S;
import com.jaltatix.device.handler.ZfyDSJN1;
import com.jaltatix.device.handler.ZfyDSJP2c;
import com.jaltatix.device.handler.ZfyDSJS1A1;
import com.jaltatix.device.handler.ZfyDSJT1;
import com.jaltatix.device.handler.ZfyDSJTCLC1A1;
import com.jaltatix.device.handler.ZfyDSJTSP26A1;
import com.jaltatix.device.handler.ZfyDSJV1;
import com.jaltatix.device.handler.ZfyDsjF1E;
import com.jaltatix.device.handler.ZfyDsjP2;
import com.jaltatix.device.handler.ZfyDsjP3;
import com.jaltatix.device.handler.ZfyDsjS8A1;
import com.jaltatix.device.handler.ZfyDsjV8;
import com.jaltatix.device.handler.ZfyEC520;
import com.jaltatix.device.handler.ZfyEV688;
import com.jaltatix.device.handler.ZfyF1P;
import com.jaltatix.device.handler.ZfyH5GB426;
import com.jaltatix.device.handler.ZfyHECH6A1;
import com.jaltatix.device.handler.ZfyHIKN1A1;
import com.jaltatix.device.handler.ZfyHuadean;
import com.jaltatix.device.handler.ZfyI9;
import com.jaltatix.device.handler.ZfyJ1Plus;
import com.jaltatix.device.handler.ZfyJWm9;
import com.jaltatix.device.handler.ZfyJYG7;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.device.handler.ZfyJYX7;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.device.handler.ZfyKLXM9;
import com.jaltatix.device.handler.ZfyL310;
import com.jaltatix.device.handler.ZfyM4;
import com.jaltatix.device.handler.ZfyM520;
import com.jaltatix.device.handler.ZfyMcm9;
import com.jaltatix.device.handler.ZfyN280;
import com.jaltatix.device.handler.ZfyP302;
import com.jaltatix.device.handler.ZfyPR6K8;
import com.jaltatix.device.handler.ZfyRunboZF1;
import com.jaltatix.device.handler.ZfyS8;
import com.jaltatix.device.handler.ZfySDJWF1S;
import com.jaltatix.device.handler.ZfySDJWF2;
import com.jaltatix.device.handler.ZfySDJWF2S;
import com.jaltatix.device.handler.ZfySDJWF3;
import com.jaltatix.device.handler.ZfySDJWS1;
import com.jaltatix.device.handler.ZfyT11;
import com.jaltatix.device.handler.ZfyT20;
import com.jaltatix.device.handler.ZfyT6H;
import com.jaltatix.device.handler.ZfyTCLC7;
import com.jaltatix.device.handler.ZfyTCLC8;
import com.jaltatix.device.handler.ZfyTCLC9;
import com.jaltatix.device.handler.ZfyTianlongshiji;
import com.jaltatix.device.handler.ZfyV5A1;
import com.jaltatix.device.handler.ZfyVT680Q;
import com.jaltatix.device.handler.ZfyVT980;
import com.jaltatix.device.handler.ZfyVT980Q;
import com.jaltatix.device.handler.ZfyVT988E;
import com.jaltatix.device.handler.ZfyVTM2;
import com.jaltatix.device.handler.ZfyX300;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.device.handler.ZfyY801;
import com.jaltatix.device.handler.ZfyZ20;
import com.jaltatix.device.handler.ZfyZ6FF;
import com.jaltatix.device.handler.ZfyZXAN9;
import com.jaltatix.device.handler.ZfynjxK89;
import com.jaltatix.device.handler.ZfynjxZ2;
import com.jaltatix.device.handler.Ziver;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class DeviceHandlerManager {
    private static final String TAG = "DeviceHandlerManager";
    /**
     * Handler picked by InitDeviceHandler. It stays null when Config.IsAAR is set or when no
     * branch of the chain matches, so code that reads it through getDeviceHandler has to allow for
     * null.
     */
    private DeviceHandler deviceHandler;
    /**
     * The one shared manager. getInstance creates it on first use and hands the same object to
     * every later caller.
     */
    private static DeviceHandlerManager instance;
    private PocService service;
    /**
     * Counts ACTION_DOWN events, auto-repeats included, while an SOS key is held: F2 on YAX
     * boards, F3 on ET3. The 26th down event without a release sends SOS and resets the count to
     * 0, and any ACTION_UP of that key also resets it. Both models share this one counter.
     */
    private int sosClickTimes = 0;
    /**
     * Set to true when a timed key goes down. LongClickCallback clears it once a hold outlasts its
     * delay, and the release handlers read it to decide whether to run the short-press action.
     * Every model branch shares this one flag, and it starts as false when the object is built.
     */
    private boolean isShortPress = false;
    /**
     * RG190 only: true means the next ACTION_DOWN on KEYCODE_F5 is a press, false a release.
     */
    private boolean isDown = true;
    /**
     * The only pending long-press runnable. postDelayedLongClick replaces it, and
     * removeLongClickCallback cancels whichever one it holds at that moment. This means at most
     * one long-press timer is ever pending.
     */
    private LongClickCallback longClickCallback;
    /**
     * Key-down events counted for the UVC camera volume keys, shared by volume up and volume down.
     * The release handlers compare it with 8, and LongClickCallback checks it against 8 and then
     * resets it to 0.
     */
    private int videoKeyRepetCount = 0;

    /**
     * Config and Build are read here only once. Later calls to InitDeviceHandler skip the chain
     * while deviceHandler is set, so a change to Config after construction does not choose a
     * different handler.
     */
    private DeviceHandlerManager(PocService service) {
        this.service = service;
        InitDeviceHandler();
    }

    /**
     * Only the service passed on the very first call is stored. Later calls return the existing
     * manager and ignore their argument. The null check and the assignment have no synchronization
     * around them.
     */
    public static DeviceHandlerManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DeviceHandlerManager(service);
        }
        return instance;
    }

    /**
     * Public and safe to call repeatedly: once a handler is set it does nothing. While
     * deviceHandler is still null (no branch matched), each call runs the whole chain again
     * against the same Config and Build values.
     */
    public void InitDeviceHandler() {

    	// An AAR build never picks a handler, so deviceHandler stays null for the life of the
    	// manager.
    	if(Config.IsAAR){
    		return;
    	}

        // This guard keeps the first chosen handler for the life of the manager, so it is never
        // replaced even if this method is called again.
        if (deviceHandler == null) {

            Log.e(TAG, "InitDeviceHandler");

            // Order settles overlaps: a device that passes two tests gets the handler of the
            // earlier one. For example, a GP700 device whose Build.MODEL is "T520" gets DJ015
            // rather than T520, because this test comes first.
            if(Config.isGP700Device()) {
                deviceHandler = new DJ015(service);
            } else if (Config.IsVersionType(Config.Version_Inrico_T520) || Build.MODEL.equals("T520")) {
                deviceHandler = new T520(service);
            } else if (Build.BOARD.equals("DJ035")) {
                deviceHandler = new DJ035(service);
            } else if (Config.VersionType == Config.VERSION_tid) {
                deviceHandler = new Tid(service);
            } else if (Config.VersionType == Config.VERSION_TID_Halo) {
                deviceHandler = new Tid(service);
            } else if (Config.VersionType == Config.VERSION_yl_noscreen) {
                deviceHandler = new BaoJie(service);
            } else if (Build.BOARD.equals("DJ010")) {
                deviceHandler = new DJ010(service);
            } else if (Build.MODEL.equals("D03")) {   // D03
                deviceHandler = new D03(service);
            } else if (Config.VersionType == Config.VERSION_t5) {
                deviceHandler = new T5(service);
            } else if (Config.VersionType == Config.Version_oubiao) {
                deviceHandler = new OuBiao(service);
            } else if (Config.VersionType == Config.Version_oubiao_sound) {
                deviceHandler = new OuBiao(service);
            } else if (Config.IsTalkpodTouchScreenDevice()) {
                deviceHandler = new TalkpodTouchScreenDevice(service);
            } else if (Config.IsTalkpodNoScreenDevice()) {
                deviceHandler = new TalkpodNoScreenDevice(service);
            } else if (Config.isUnionHelmetDevice()) {   // union helmet
                deviceHandler = new UnionHelmet(service);
            } else if (Build.MODEL.equals("n96")) {   // n96
                deviceHandler = new JJCCN96(service);
            } else if (Build.MODEL.equals("n98")) {   // n98
                deviceHandler = new JJCCN96(service);
            } else if (Build.MODEL.equals("e320")) {   // e320
                deviceHandler = new GaoDaE320(service);
            } else if (Build.MODEL.equals("X300")) {   // X300 zfy
                deviceHandler = new ZfyX300(service);
            } else if (Config.VersionType == Config.VERSION_zfy_bitexing) {
                deviceHandler = new ZfyBitexing(service);
            } else if (Config.VersionType == Config.Version_G715) {
                deviceHandler = new G715(service);
            } else if (Config.IsVersionType(Config.VERSION_G720A)) {
                deviceHandler = new G720A(service);
            } else if (Build.MODEL.equals("B350")) {
                deviceHandler = new ZfyB350(service);
            } else if (Build.MODEL.equals("tvz580")) {
                deviceHandler = new ZfyV5A1(service);
            } else if (Config.VersionType == Config.VERSION_kirisun_T60) {
                deviceHandler = new T60(service);
            } else if (Config.isTianlongDevice()) {
                deviceHandler = new ZfyTianlongshiji(service);
            } else if (Config.isQuanShengMaxDevice()) {   // Max11
                deviceHandler = new MAX11(service);
            } else if (Config.VersionType == Config.VERSION_zfy_vt980) {    // VT980
                deviceHandler = new ZfyVT980(service);
            } else if (Config.VersionType == Config.Version_zfy_vt980M) {
                deviceHandler = new ZfyVT980(service);
            } else if (Config.VersionType == Config.Version_G750) {
                deviceHandler = new G750(service);
            } else if (Config.VersionType == Config.VERSION_Ctyon_GT) {
                deviceHandler = new CtyonGT(service);
            } else if (Config.VersionType == Config.VERSION_zfy_hda) {
                deviceHandler = new ZfyHuadean(service);
            } else if (Build.MODEL.equals("MPT320")) {
                deviceHandler = new MPT320(service);
            } else if (Build.MODEL.equals("T11")) {
                deviceHandler = new ZfyT11(service);
            } else if (Config.isKlxM9Device()) {
                deviceHandler = new ZfyKLXM9(service);
            } else if (Config.VersionType == Config.VERSION_WLT) {
                deviceHandler = new WLTQ6000(service);
            } else if (Build.MODEL.equals("SC2")) {
                deviceHandler = new WLTQ6000(service);
            } else if (Build.MODEL.equals("T3801")) {   // t3801
                deviceHandler = new T3801(service);
            } else if (Build.MODEL.equals("DSJ-HIKN1A1")) {
                deviceHandler = new ZfyHIKN1A1(service);
            } else if (Build.MODEL.equals("e690")) {   //E690
                deviceHandler = new E690(service);
            } else if (Config.VersionType == Config.VERSION_ZIVER) {
                deviceHandler = new Ziver(service);
            } else if (Build.MODEL.equals("LB01")) {
                deviceHandler = new LB01(service);
            } else if (Build.MODEL.equals("M5")) {
                deviceHandler = new AoYouM5(service);
            } else if (Build.BOARD.equals("DJ083")) {
                deviceHandler = new DJ083(service);
            } else if (Build.MODEL.equals("dsj_p2")) {  //dsj_p2
                deviceHandler = new ZfyDsjP2(service);
            } else if (Build.MODEL.equals("DSJ-BWC")) {  //dsj_p2
                deviceHandler = new ZfyDsjP2(service);
            } else if (Build.MODEL.equals("3288T") && Build.BOARD.equals("Freeme")) {   //Freeme3288T
                deviceHandler = new Freeme3288T(service);
            } else if (Config.VersionType == Config.VERSION_FireControl) {   //Fire-control
                deviceHandler = new FireControl(service);
            } else if (Build.MODEL.equals("NFT10")) {   //NFT10
                deviceHandler = new NFT10(service);
            } else if (Config.VersionType == Config.Version_B5) {   //B5
                deviceHandler = new B5(service);
            } else if (Build.BOARD.equals("DJ081")) {
                deviceHandler = new DJ081(service);
            } else if (Build.MODEL.equals("LST968")) {
                deviceHandler = new S962A(service);
            } else if (Build.MODEL.equals("tvz805")) {
                deviceHandler = new InricoTvz805(service);
            } else if (Build.MODEL.equals("DSJ-A1")) {
                deviceHandler = new ZfyDSJA1(service);
            } else if (Build.MODEL.equals("T20")) {
                deviceHandler = new ZfyT20(service);
            } else if (Build.MODEL.equals("V920") || Build.MODEL.equals("V120")) {  //for V920
                deviceHandler = new V920(service);
            } else if (Config.VersionType == Config.VERSION_V920) {
                deviceHandler = new V920(service);
            } else if (Build.MODEL.equals("JJCC_q699") || Build.MODEL.equals("q699")) {
                deviceHandler = new JJCCN96(service);
            } else if (Build.MODEL.equals("TD-M6") || Build.MODEL.equals("TD-M6plus") || Build.MODEL.equals("HaloM6") || Build.MODEL.equals("HaloM6Plus")) {  //for TD-M6
                deviceHandler = new TDM6(service);
            } else if (Config.IsVersionType(Config.VERSION_TDM6)) {
                deviceHandler = new TDM6(service);
            } else if (Build.MODEL.equals("SDJW-F3")) {
                deviceHandler = new ZfySDJWF3(service);
            } else if (Build.MODEL.equals("N280")) {   //N280
                deviceHandler = new ZfyN280(service);
            } else if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
                deviceHandler = new B04(service);
            } else if (Config.VersionType == Config.VERSION_zfy_jwM9) {
                deviceHandler = new ZfyJWm9(service);
            } else if (Build.MODEL.equals("T780")) {   //T780
                deviceHandler = new T780(service);
            } else if (Build.MODEL.equals("dsj_p3")) {
                deviceHandler = new ZfyDsjP3(service);
            } else if (Config.VersionType == Config.VERSION_zfy_M520) {   //M520
                deviceHandler = new ZfyM520(service);
            } else if (Config.VersionType == Config.VERSION_zfy_S8) {   //S8
                deviceHandler = new ZfyS8(service);
            } else if (Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S") || Build.MODEL.equals("EC420")) {
                deviceHandler = new ZfyEC520(service);
            } else if (Config.VERSION_XiaTuo_K770 == Config.VersionType) {   // K770
                deviceHandler = new XiaTuoK770(service);
            } else if (Config.VERSION_zfy_BITI8A1 == Config.VersionType) {
                deviceHandler = new ZfyBITI8A1(service);
            } else if (Build.MODEL.equals("DQSD-F2")) {
                deviceHandler = new ZfySDJWF2(service);
            } else if (Build.MODEL.equals("t6h")) {
                deviceHandler = new ZfyT6H(service);
            } else if (Config.IsVersionType(Config.VERSION_zfy_JYG7) || Config.IsVersionType(Config.VERSION_zfy_JYG6)) {
                deviceHandler = new ZfyJYG7(service);
            } else if (Build.MODEL.equals("T6")) {
                deviceHandler = new ZfyJYG7(service);
            } else if (Build.MODEL.equals("S3711")) {
                deviceHandler = new  S3711(service);
            } else if (Config.VersionType == Config.VERSION_zfy_J1Plus) {
                deviceHandler = new  ZfyJ1Plus(service);
            } else if (Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7")) {
                deviceHandler = new ZfyZ20(service);
            } else if (Config.IsVersionType(Config.Version_Zfy_MCM9)) {
                deviceHandler = new ZfyMcm9(service);
            } else if (Build.MODEL.equals("IP-3588S") || Build.BOARD.equals("DJ089G")) {
                deviceHandler = new  DJ089G(service);
            } else if (Build.MODEL.equals("T901")) {
                deviceHandler = new  T910(service);
            }else if (Build.MODEL.equals("GP-588") || Build.BOARD.equals("DJ039")) {
                deviceHandler = new  GP588(service);
            } else if (Build.MODEL.equals("Z6FF")) {
                deviceHandler = new ZfyZ6FF(service);
            } else if (Build.MODEL.equals("N9S")) {
                deviceHandler = new ZfyZXAN9(service);
            } else if (Config.isT199EM30Device()) {
                deviceHandler = new  T199EM30(service);
            } else if (Build.MODEL.equals("V1") || Config.isKSDV2Device()) {
                deviceHandler = new ZfyDSJV1(service);
            } else if (Config.IsVersionType(Config.Version_Inrico_T710A) || Build.MODEL.equals("T710A")) {
                deviceHandler = new  T710A(service);
            } else if (Build.MODEL.equals("MYT260")) {
                deviceHandler = new  MYT260(service);
            } else if (Build.MODEL.equals("T260")) {
                deviceHandler = new  T260(service);
            } else if (Config.isZfyH6A1Device() || Build.MODEL.equals("DSJ-HECC7A1") || Build.MODEL.equals("C510")) {
                deviceHandler = new  ZfyHECH6A1(service);
            } else if (Config.VersionType == Config.Version_zfy_I9) {
                deviceHandler = new  ZfyI9(service);
            } else if (Build.MODEL.equals("DSJ-ANDS1A1")) {
                deviceHandler = new ZfyDSJS1A1(service);
            } else if (Build.MODEL.equals("SDJW-F1S")) {
                deviceHandler = new ZfySDJWF1S(service);
            } else if (Build.MODEL.equals("SDJW-F2S")) {
                deviceHandler = new ZfySDJWF2S(service);
            } else if (Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T100")) {
                deviceHandler = new  T100(service);
            } else if (Build.MODEL.equals("Q-3588S")) {
                deviceHandler = new Freeme3588S(service);
            } else if (Build.MODEL.equals("DSJ-ANDS8A1")) {   // ZfyDsjS8A1
                deviceHandler = new ZfyDsjS8A1(service);
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {   // A19S
                deviceHandler = new ZfyA19S(service);
            } else if (Build.MODEL.equals("P302") || Build.MODEL.equals("P326")) {   // P302
                deviceHandler = new ZfyP302(service);
            } else if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {   //et922_lwctg_bsp1g
                deviceHandler = new ZfyF1P(service);
            } else if (Build.BOARD.equals("DJ079G") || Build.BOARD.equals("DJ097G")) {
                deviceHandler = new DJ079G(service);
            } else if (Build.MODEL.equals("VT680Q")) {
                deviceHandler = new ZfyVT680Q(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                deviceHandler = new ZfyVT988E(service);
            } else if (Build.MODEL.equals("DSJ_Sphere")) {   //球机
                deviceHandler = new  DSJSphear(service);
            } else if (Config.isW7FlashModel()) {    //W7
                deviceHandler = new MTKW7(service);
            } else if (Build.MODEL.equals("SDJW-S1")) {
                deviceHandler = new ZfySDJWS1(service);
            } else if (Build.MODEL.equals("Q878")) {
                deviceHandler = new MTKQ878(service);
            } else if (Build.MODEL.equals("TH588")) {
                deviceHandler = new TH588(service);
            } else if (Config.isVP760Version() || Build.MODEL.equals("VP765")) {
                deviceHandler = new VP760(service);
            } else if (Build.MODEL.equals("RunboC5")) {
                deviceHandler = new ZfyRunboZF1(service);
            } else if (Build.MODEL.equals("T200") || Build.MODEL.equals("T200s")) {
                deviceHandler = new  T200(service);
            } else if (Config.isDSJP2CModel()) {
                deviceHandler = new ZfyDSJP2c(service);
            } else if (Build.MODEL.equals("H5_GB426")) {   //H5_GB426
                deviceHandler = new ZfyH5GB426(service);
            } else if (Build.MODEL.equals("G1B")) {
                deviceHandler = new  ZfyJyG1B(service);
            } else if (Build.MODEL.equals("DSJ-T1")) {
                deviceHandler = new  ZfyDSJT1(service);
            } else if (Config.IsVersionType(Config.Version_H28Y_MTK)) {
                deviceHandler = new  H28YMTK(service);
            } else if (Build.MODEL.equals("PL07")) {   // PL07
                deviceHandler = new PL07(service);
            } else if (Config.IsVersionType(Config.VERSION_TYT_IP66)) {
                deviceHandler = new TytIP66(service);
            } else if (Config.isDSJV5TDevice()) {   // DSJ-V5T
                deviceHandler = new ZfyDsjV8(service);
            } else if (Build.MODEL.equals("DSJ-TSP26A1")) {
                deviceHandler = new  ZfyDSJTSP26A1(service);
            } else if (Config.IsVersionType(Config.VERSION_Boxchip_Z1)) {    // B0XCHIP-Z1
                deviceHandler = new B0XCHIPZ1(service);
            } else if (Config.isNJXZ2Device()) {
                deviceHandler = new ZfynjxZ2(service);
            } else if (Build.MODEL.equals("H1")) {  // AlpsH1
                deviceHandler = new AlpsH1(service);
            } else if (Build.MODEL.equals("H8")) {   // AlpsH8
                deviceHandler = new AlpsH8(service);
            } else if (Config.IsVersionType(Config.Version_puxing_g25)) {   // PTTCarG21
                deviceHandler = new PTTCarG21(service);
            } else if (Config.IsVersionType(Config.VERSION_GP700_SC2)) {    //GP700_SC2
                deviceHandler = new GP700_SC2(service);
            } else if (Config.isD950Device()) {   // D950
                deviceHandler = new LTH570(service);
            } else if (Build.MODEL.equals("K89") || Build.MODEL.equals("DSJ-VTK89A1")) {   // K89
                deviceHandler = new ZfynjxK89(service);
            } else if (Build.MODEL.equals("YT_7600")) {   // YT7600
                deviceHandler = new YT7600(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TCLC8)) {   // TCLC8
                deviceHandler = new ZfyTCLC8(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TCLC9)) {
                deviceHandler = new ZfyTCLC9(service);
            } else if (Build.MODEL.equals("BSZ307")) {
                deviceHandler = new  ZfyBSZ307(service);
            } else if (Build.MODEL.equals("B5-Pro")) {   //PTT-B5Pro
                deviceHandler = new  PTTCarB5Pro(service);
            } else if (Build.MODEL.equals("F2-4")) {   //F2-4
                deviceHandler = new  F2_4(service);
            } else if (Build.MODEL.equals("M2")) {
                deviceHandler = new ZfyVTM2(service);
            } else if (Build.MODEL.equals("VT980Q")) {   //VT980Q
                deviceHandler = new  ZfyVT980Q(service);
            } else if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.VERSION_Q603)) {    //T8
                deviceHandler = new  TieTong_T8(service);
            } else if (Build.MODEL.equals("TCLC7")) {    //TCLC7
                deviceHandler = new  ZfyTCLC7(service);
            } else if (Build.MODEL.equals("H58P")) {    //H58P
                deviceHandler = new  H58P(service);
            } else if (Config.isJyZfyX6() || Config.isG7BDevice()) {
                deviceHandler = new ZfyJYX6(service);
            } else if (Build.MODEL.equals("C8") || Build.MODEL.equals("c8")) {   // C8
                deviceHandler = new  ZfyC8Q(service);
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {    //ums9230_1h10_Natv
                deviceHandler = new ZfyC08(service);
            } else if (Build.BOARD.equals("DJ062")) {
                deviceHandler = new DJ062(service);
            } else if (Build.BOARD.equals("M1pro")) {   // M1Pro
                deviceHandler = new B0XCHIPM1Pro(service);
            } else if (Build.MODEL.equals("TM9000")) {   // TM9000
                deviceHandler = new  TM9000(service);
            } else if (Config.IsVersionType(Config.VERSION_XinSheng_C3919)) {
                deviceHandler = new  C3919(service);
            } else if (Build.MODEL.equals("M4")) {   // M4
                deviceHandler = new  ZfyM4(service);
            } else if (Build.MODEL.equals("DSJ-AWM") || Build.MODEL.equals("DSJ-A16") || Config.IsVersionType(Config.VERSION_Zfy_AWM)) {
                deviceHandler = new  ZfyDSJAWM(service);
            } else if (Build.MODEL.equals("T3")) {
                deviceHandler = new T3(service);
            } else if (Config.isIRC590Device()) {
                deviceHandler = new IRC590(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DaHua)) {     // Y5
                deviceHandler = new  ZfyY5(service);
            } else if (Config.isQ3288TDevice()) {  //Q3288T
                deviceHandler = new Q3288T(service);
            } else if (Build.MODEL.equals("MNC360")) {  //MNC360
                deviceHandler = new MNC360(service);
            } else if (Build.MODEL.equals("N1")) {
                deviceHandler = new  ZfyDSJN1(service);
            } else if (Config.isZfyYiYunDevice()) {  //ZfyEV688
                deviceHandler = new ZfyEV688(service);
            } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                deviceHandler = new ZfyDSJF1S(service);
            } else if (Build.MODEL.equals("DS4000")) {   //DS4000
                deviceHandler = new DS4000(service);
            } else if (Build.MODEL.equals("PR6K8")) {   //PR6K8
                deviceHandler = new ZfyPR6K8(service);
            } else if (Build.MODEL.equals("DSJ-HIS60A1") || Build.MODEL.equals("DSJ-HIS50A1")) {   //HIS60-A1
                deviceHandler = new ZfyDSJHIS60A1(service);
            } else if (Build.MODEL.equals("m1_h")) {
                deviceHandler = new M1H(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
                deviceHandler = new ZfyDsjF1E(service);
            } else if (Config.IsVersionType(Config.VERSION_UNIWAF41)) {
                deviceHandler = new F41(service);
            } else if (Build.MODEL.equals("N2_V3")) {   //N2V3
                deviceHandler = new N2V3(service);
            } else if (Build.MODEL.equals("YYZT11")) {
                deviceHandler = new ZfyY801(service);
            } else if (Build.MODEL.equals("DS06") || Build.MODEL.equals("CH41")) {   //DS06
                deviceHandler = new CH41(service);
            } else if (Build.MODEL.equals("T72") || Build.MODEL.equals("T30")) {   //T72
                deviceHandler = new DaTangT27(service);
            } else if (Build.MODEL.equals("T10-X9")) {   //T10X9
                deviceHandler = new T10X9(service);
            } else if (Build.MODEL.equals("F1L")) {   //F1L
                deviceHandler = new  F1L(service);
            } else if (Config.isTS821DelayDevice()) {   //TS821Delay
                deviceHandler = new TS821(service);
            } else if (Build.MODEL.equals("IRC380")) {    //IRC380
                deviceHandler = new IRC380(service);
            } else if (Build.MODEL.equals("DSJ_BODYCAM")) {   //DSJ_BODYCAM
                deviceHandler = new ZfyDSJBodyCam(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
                deviceHandler = new ZfyL310(service);
            } else if (Build.MODEL.equals("EC800")) {    //EC800
                deviceHandler = new EC800(service);
            } else if (Config.IsVersionType(Config.VERSION_PocD32)) {
                deviceHandler = new PocD32(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJKT9S)) {    //ZfyDSJKT9S
                deviceHandler = new ZfyDSJKT9S(service);
            } else if (Build.MODEL.equals("TID715") || Build.MODEL.equals("TID910")) {
                deviceHandler = new Tid715(service);
            } else if (Build.MODEL.equals("TID750") || Build.MODEL.equals("TIDG10") || Build.MODEL.equals("TIDG11")) {
                deviceHandler = new Tid750(service);
            } else if (Build.MODEL.equals("TID730") || Build.MODEL.equals("TID930") || Build.MODEL.equals("TID950")) {
                deviceHandler = new Tid730(service);
            } else if (Build.MODEL.equals("K59")) {   //K59
                deviceHandler = new K59(service);
            } else if (Build.MODEL.equals("MD7500")) {   //MD7500
                deviceHandler = new MD7500(service);
            } else if (Build.MODEL.equals("DSJ-TCLC1A1")) {
                deviceHandler = new ZfyDSJTCLC1A1(service);
            } else if (Build.MODEL.equals("T640A")) {    //T640A
                deviceHandler = new T640A(service);
            } else if (Build.MODEL.equals("VT-760A")) {    //VT-760A
                deviceHandler = new YT760A(service);
            } else if (Build.BOARD.equals("DJ101")) {    //DJ101
                deviceHandler = new DJ101(service);
            } else if (Config.IsVersionType(Config.VERSION_BK2000)) {   // BK2000
                deviceHandler = new BK2000(service);
            } else if (Build.MODEL.equals("L283")) {
                deviceHandler = new L283(service);
            } else if (Build.MODEL.startsWith("ioutdoor")) {
                deviceHandler = new W5(service);
            } else if (Build.MODEL.startsWith("X7")) {   // X7
                deviceHandler = new ZfyJYX7(service);
            } else if (Build.MODEL.equals("TP7661")) {   // TP7661
                deviceHandler = new TP7661(service);
            }else if (Build.MODEL.equals("GP-569")) {   // GP-569
                deviceHandler = new GP569(service);
            }else if (Build.MODEL.equals("D18")) {
                deviceHandler = new ZfyD18(service);
            } else if (Build.MODEL.equals("AN380")) {
                deviceHandler = new AN380(service);
            } else if (Build.MODEL.equals("DSJ-5GK")) {
                deviceHandler = new ZfyDSJ5GK(service);
            } else if (Config.IsT522ADevice()) {   //T522A
                deviceHandler = new T522A(service);
            }
        }

    }

    /**
     * Returns null for AAR builds and for devices that no branch of InitDeviceHandler recognises.
     */
    public DeviceHandler getDeviceHandler() {
        return deviceHandler;
    }


    /**
     * Returns true when the event was consumed. The caller should pass it on when false comes
     * back. Only the first model branch whose test matches is examined. If that branch does not
     * handle the key, the method returns false without trying any later branch, even one whose
     * test would also match.
     */
    public boolean handleOtherDeviceKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // This is 0 for the first ACTION_DOWN of a press and rises with each auto-repeated
        // ACTION_DOWN while the key is held. Several branches compare it with 0 or 30.
        int repeatCount = event.getRepeatCount();

        // Key code 299 is compared as a raw number. The L2s and L2H branches below do the same
        // push-to-talk job with named keys, KEYCODE_F11 and KEYCODE_F10.
        if (Build.MODEL.equals("L2Ks")) {
            if (keyCode == 299) {
                if (action == KeyEvent.ACTION_UP) {
                    // Down starts talking and up stops it. Auto-repeated downs call OnStartPtt
                    // again, and the event is consumed whatever the action.
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN)
                    service.OnStartPtt();
                return true;
            }
        } else if (Build.MODEL.equals("L2s")) {
            if (keyCode == KeyEvent.KEYCODE_F11) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN)
                    service.OnStartPtt();
                return true;
            }
        } else if (Build.BOARD.equals("YAX")) {
            if (keyCode == KeyEvent.KEYCODE_F1) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (action == KeyEvent.ACTION_UP) {
                    sosClickTimes = 0;
                } else if (action == KeyEvent.ACTION_DOWN) {
                    sosClickTimes++;
                    if (sosClickTimes > 25) {
                        service.sendSOSData();
                        sosClickTimes = 0;
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("L2H")) {
            if (keyCode == KeyEvent.KEYCODE_F10) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            }
        } else if (Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T100")) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                // repeatCount == 0 keeps auto-repeat events from re-posting the timer, so the 1500
                // ms count starts from the first down.
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode, action);
                } else if (action == KeyEvent.ACTION_UP) {
                    // Cancelling on release stops LongClickCallback from clearing isShortPress
                    // after the key is already up.
                    removeLongClickCallback();
                    // Without a main view there is nothing to page or replay, so a short press is
                    // dropped; the event is still consumed.
                    if (isShortPress && service.getMainView() != null) {
                        if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                            // Under this version the search key replays an earlier voice message
                            // and does not change page.
                            service.playPreviousVoiceInNumber(20);
                        } else {
                            service.getMainView().getMainViewManager().changeCurrentNextPage();
                        }
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F1) {
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode, action);
                } else if (action == KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress && service.getMainView() != null) {
                        // The inner if-else belongs to this version test. Without that version a
                        // short F1 press does nothing, but it is still consumed.
                        if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart))
                            if (PocService.ShowType != PocService.ShowUser) {
                                service.changeShowType(PocService.ShowUser);
                            } else {
                                service.changeShowType(PocService.ShowBuddy);
                            }
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("ET3")) {
            // No timer is posted here, and nothing on this path clears isShortPress. Each down
            // sets it, so each release that follows a down calls takePhoto(true, 180000L).
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                } else if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress)
                        service.takePhoto(true, 180000L);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F3) {
                if (action == KeyEvent.ACTION_DOWN) {
                    sosClickTimes++;
                    if (sosClickTimes > 25) {
                        service.sendSOSData();
                        sosClickTimes = 0;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    sosClickTimes = 0;
                }
                return true;
            }
        } else if (Config.isD950Device()) {
            // Only the release acts. With video privilege it toggles video upload, and otherwise
            // it opens the system camera if a main view exists. The down event is consumed too.
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_UP) {
                    if (service.hasPrivilege(PocConstant.Privilege_Video)) {
                        service.switchUploadVideo();
                    } else {
                        if (service.getMainView() != null) {
                            AndroidUtil.openSystemCamera(service.getMainView());
                        }
                    }
                }
                return true;
            }
        } else if (service.getUVCCameraManager().isConnected() && (service.getUVCCameraManager().getManufacturerName().equals("JSK") || service.getUVCCameraManager().getManufacturerName().startsWith("TTGK"))) {
            // Each down, repeats included, adds to videoKeyRepetCount and restarts the 500 ms
            // timer. Tap: the count is 1, so the release does nothing and the timer later calls
            // takePhoto. Hold until the release arrives with the count at exactly 8: endTakePhoto
            // runs, and the timer then sees 8, does nothing and resets the count.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {  //单拍
                if (action == KeyEvent.ACTION_DOWN) {
                    videoKeyRepetCount++;
                    postDelayedLongClick(keyCode, action, 500);
                } else if (action == KeyEvent.ACTION_UP) {
                    // This is an exact match. If the key is held past the 8th down, neither this
                    // test nor the timer's count-below-8 test acts, and the timer only resets the
                    // count.
                    if (videoKeyRepetCount == 8) {
                        service.endTakePhoto();
                    }
                    isShortPress = false;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {  //录像
                if (action == KeyEvent.ACTION_DOWN) {
                    videoKeyRepetCount++;
                    postDelayedLongClick(keyCode, action, 500);
                } else if (action == KeyEvent.ACTION_UP) {
                    if (videoKeyRepetCount == 8) {
                        service.switchUploadVideo();
                    }
                    isShortPress = false;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {    //ptt
                if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                return true;
            }
        } else if (Config.IsVersionType(Config.VERSION_T570)) {
            // Only the auto-repeat with repeatCount exactly 30 acts, so one long hold toggles
            // video upload once. It does so only with video privilege and at least one camera
            // present.
            if (keyCode == KeyEvent.KEYCODE_5) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (repeatCount == 30) {
                        if (service.hasPrivilege(PocConstant.Privilege_Video) && CameraUtil.getNumberOfCameras() > 0) {
                            service.switchUploadVideo();
                        }
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("tb8168p1_64_bsp")) {
            // A down with repeatCount above 30 ends the photo on every further repeat. A release
            // takes a photo only if isShortPress is true; otherwise it sets the flag so the next
            // tap shoots. Because the field starts false, the first release after construction and
            // the release after a long hold only set the flag.
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (repeatCount > 30) {
                        isShortPress = false;
                        service.endTakePhoto();
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        service.takePhoto();
                    } else {
                        isShortPress = true;
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("Hisense D11 Pro")) {
            // With no main view this branch consumes nothing and the method returns false.
            if (service.getMainView() != null) {
                View currentView = service.getMainView().getCurrentFocus();

                // While a text field has focus, digits are left for typing, so they never trigger
                // group switching.
                if (currentView != null && currentView instanceof EditText) {
                    return false;
                }

                // Only digit keys are handled. Other keys on this model return false.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // A group switch needs a long hold: the action runs at the 30th
                        // auto-repeat and only once per hold.
                        if (repeatCount == 30) {
                            // Example: KEYCODE_3 gives idx 3, and the group saved under
                            // "QuickGroupIndex-3" is looked up, with 0 when nothing is saved.
                            int idx = keyCode - KeyEvent.KEYCODE_0;
                            if (Config.needKeyboardGroup()) {
                                long groupId = AndroidUtil.loadSharedPreferences(service, "QuickGroupIndex-" + idx, 0l);
                                // A saved id counts only if it is positive and getGroupIdx finds
                                // it. The list selection uses getGroupIdx minus 1, so that index
                                // is taken as 1-based.
                                if (groupId > 0 && service.getGroupIdx(groupId) > 0) {
                                    service.EnterGroup(groupId, false);
                                    service.getMainView().getGroupViewManager().setGroupListSelection(service.getGroupIdx(groupId) - 1);
                                } else {
                                    // Falls back to entering a group by position idx when no
                                    // usable saved group exists.
                                    service.EnterRealGroup(idx);
                                }
                            }
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        // Only this release sets isShortPress on this model; nothing in the branch
                        // reads it back.
                        isShortPress = true;
                    }
                    return true;
                }
            }
        } else if (Build.MODEL.equals("RG190")) {
            // Keys on this model are handled only while the group view is showing. Otherwise the
            // method returns false and isDown is left unchanged.
            if (service.getMainView() != null && service.getMainView().isShowingGroupView()) {
                // The centre key is consumed with no action, both on down and on up.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    // Only ACTION_DOWN events drive the F5 logic, and isDown alternates on each
                    // one. Press then release within 800 ms sends ENTER. A longer hold lets the
                    // timer clear isShortPress and open the group menu, so the release sends
                    // nothing. ACTION_UP is consumed without effect.
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (isDown) {
                            isShortPress = true;
                            postDelayedLongClick(keyCode, action, 800);
                        } else {
                            removeLongClickCallback();

                            // This injects a synthetic ENTER key down and up;
                            // AndroidUtil.sendKeyDownUpSync handles the injection.
                            if (isShortPress)
                                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                        }
                        // Flipped after both paths so the next down is read as the opposite half
                        // of the press.
                        isDown = !isDown;
                    }
                    return true;
                }
            }
        } else if (Build.MODEL.startsWith("ioutdoor")) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                // repeatCount == 0 makes push-to-talk start once per press, even though the key
                // auto-repeats; the repeats are still consumed.
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                return true;
            }
        }

        // Reached when no model branch matched, or when the matched branch did not handle this key
        // code.
        return false;
    }

    /**
     * Uses a 1500 ms long-press delay. T100 uses this default, while the UVC keys and RG190 pass
     * their own delays of 500 ms and 800 ms.
     */
    public void postDelayedLongClick(int keyCode, int action) {
        postDelayedLongClick(keyCode, action, 1500);
    }

    /**
     * Cancels any pending callback first, so only the latest key's timer can fire. For the UVC
     * keys this restarts the delay on every auto-repeat, so the callback runs only once no down
     * has arrived for the whole delay.
     */
    public void postDelayedLongClick(int keyCode, int action, long time) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(keyCode, action);
        // The callback runs on the thread of the service's Handler, and from there it changes
        // isShortPress and videoKeyRepetCount.
        service.getHandler().postDelayed(longClickCallback, time);
    }

    /**
     * This cancels only the runnable currently stored in longClickCallback. An earlier one was
     * already removed when it was replaced.
     */
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Holds the key code and the action that armed the timer. run() decides what the expired hold
     * does and always clears isShortPress, which tells the release handler that the press was
     * long.
     */
    class LongClickCallback implements Runnable {
        private int keyCode;
        private int event;

        public LongClickCallback(int keyCode, int event) {
            this.keyCode = keyCode;
            this.event = event;
        }

        @Override
        public void run() {

            isShortPress = false;

            // Every post in handleOtherDeviceKeyEvent passes ACTION_DOWN, so this test passes for
            // all of them. A callback armed with any other action only clears isShortPress.
            if (event == KeyEvent.ACTION_DOWN) {
                // On RG190 only KEYCODE_F5 has a long-press action, opening the group menu.
                if (Build.MODEL.equals("RG190")) {
                    if (keyCode == KeyEvent.KEYCODE_F5) {
                        service.getMainView().getGroupViewManager().showMenu();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.sendSOSData();
                } else {
                    // Only the UVC camera volume keys act here. Any other key reaching this point
                    // (search, KEYCODE_F1) only gets isShortPress cleared, which is how a long hold
                    // suppresses its short-press action.
                    if (videoKeyRepetCount < 8) {  //单拍或录像
                        Log.i(TAG, "LongClickCallback:" + videoKeyRepetCount);
                        // Volume up and volume down share the count, so a tap on either key with
                        // the count still below 8 runs its own action here.
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            service.takePhoto();
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            service.switchRecordVideo();
                        }
                    }
                }

                // Resetting the count after each callback on a down event starts the next UVC key
                // press from zero. This happens for every key code, even those that did nothing
                // above.
                videoKeyRepetCount = 0;
            }
        }
    }

}
