/*
 * Central table of build and device rules for the client. A pair of build slots, VersionType and
 * ChildVersionType, is loaded from BuildConfig in the static block near the end. Every method is
 * static and combines those slots with Build.MODEL, Build.BOARD, system properties, shared
 * preferences or PocService.Self to answer a feature question or produce a volume, audio source,
 * storage folder or limit. Many predicates are built from others (IsVersionType, IsPuxingVersion,
 * IsZfyVersion, isNoScreenDevice, isSpecialScreen), so editing one family test changes every
 * answer derived from it. Answers that read preferences or the running service can change between
 * calls at runtime.
 */
package com.jaltatix.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.text.TextUtils;

import bulid.BuildConfig;

import com.jaltatix.MainView;
import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.device.handler.Freeme3288T;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Config {

	/**
	 * Two build slots. The static block at the end of the class overwrites both from BuildConfig,
	 * so the Version_Normal start value is seen only by code that runs during class initialisation
	 * before that block. IsVersionType treats the slots as equal partners, but many predicates
	 * below compare only VersionType. A type placed in ChildVersionType therefore passes only the
	 * checks that go through IsVersionType or name ChildVersionType directly.
	 */
	public static int VersionType = Config.Version_Normal, ChildVersionType;
	/**
	 * Copied from BuildConfig in the static block. isSimplePTTCarDriver needs it together with a
	 * board match; it is not used by any other method here.
	 */
	public static boolean SupportCar;
	/**
	 * Build identifiers compared against the two build slots. The list is sorted by name, not by
	 * value, and the numbers are not contiguous. A new entry needs a number that no other constant
	 * in this class uses, because IsVersionType and the direct equality tests cannot tell two
	 * builds apart when they share a number.
	 */
	public static final int VERSION_2900 = 65;
	public static final int VERSION_365PTT = 327;
	public static final int VERSION_409 = 67;
	public static final int VERSION_4GTuChuan = 324;
	public static final int VERSION_4PTT = 249;
	public static final int VERSION_AIS = 419;
	public static final int VERSION_ARC = 594;
	public static final int VERSION_ARN = 412;
	public static final int VERSION_Abell = 200;
	public static final int VERSION_Abell_Apoc_Cn = 448;
	public static final int VERSION_Abell_Apoc_En = 269;
	public static final int VERSION_Abell_En = 201;
	public static final int VERSION_Abell_Kom = 202;
	public static final int VERSION_Abell_VIPER = 388;
	public static final int VERSION_AddSecure = 392;
	public static final int VERSION_Africa = 286;
	public static final int VERSION_AlcorMicro = 428;
	public static final int VERSION_AllFleetCom = 360;
	public static final int VERSION_Anguxin = 359;
	public static final int VERSION_AnzusTechPTT = 384;
	public static final int VERSION_Apoc = 59;
	public static final int VERSION_BK2000 = 603;
	public static final int VERSION_BecorePTT = 581;
	public static final int VERSION_Bitexing_I8 = 397;
	public static final int VERSION_BlackBGNextel = 469;
	public static final int VERSION_BlackFonPTT = 593;
	public static final int VERSION_BlueTooth_Custom = 473;
	public static final int VERSION_BluetoothLoudness = 441;
	public static final int VERSION_Boxchip_A1PRO_Special = 557;
	public static final int VERSION_Boxchip_Z1 = 564;
	public static final int VERSION_BuluPTT = 422;
	public static final int VERSION_CECOM = 225;
	public static final int VERSION_CPMLink = 468;
	public static final int VERSION_CarStation = 449;
	public static final int VERSION_Celutel_POC = 617;
	public static final int VERSION_Chenyida_PR1 = 355;
	public static final int VERSION_Chenyida_PR2 = 400;
	public static final int VERSION_ClearISA = 361;
	public static final int VERSION_Cloud4PTT = 595;
	public static final int VERSION_ComJoTPTT = 575;
	public static final int VERSION_CommstarPTT = 462;
	public static final int VERSION_Corrservic = 229;
	public static final int VERSION_CosmosPTT = 282;
	public static final int VERSION_Crelosa = 50;
	public static final int VERSION_CryptoPTT = 416;
	public static final int VERSION_Ctyon_GT = 418;
	public static final int VERSION_Custom_prompt = 619;
	public static final int VERSION_DComPTT = 427;
	public static final int VERSION_DPTT = 574;
	public static final int VERSION_DTRRADIO = 407;
	public static final int VERSION_DYYJJ = 425;
	public static final int VERSION_Datang_Prison = 372;
	public static final int VERSION_Datang_T31 = 339;
	public static final int VERSION_Dencoms = 613;
	public static final int VERSION_DiaoDu = 460;
	public static final int VERSION_Diga_TalkGov = 409;
	public static final int VERSION_Digi = 189;
	public static final int VERSION_DongAng = 270;
	public static final int VERSION_Duoduiduo = 298;
	public static final int VERSION_Dynacom = 187;
	public static final int VERSION_EMIN = 337;
	public static final int VERSION_EagleEye = 393;
	public static final int VERSION_EasyPTT = 560;
	public static final int VERSION_FUXICOM = 251;
	public static final int VERSION_Fangzoushi = 343;
	public static final int VERSION_Fidanque = 58;
	public static final int VERSION_FireControl = 439;
	public static final int VERSION_FleetConnect = 191;
	public static final int VERSION_FleettalkPlus = 296;
	public static final int VERSION_Flyscale = 391;
	public static final int VERSION_FreewayPTT = 331;
	public static final int VERSION_G720A = 436;
	public static final int VERSION_GDLNG = 417;
	public static final int VERSION_GMPTT = 423;
	public static final int VERSION_GP700_SC2 = 563;
	public static final int VERSION_GRSPTT = 366;
	public static final int VERSION_GTalk = 395;
	public static final int VERSION_GZ = 306;
	public static final int VERSION_GaBr132 = 345;
	public static final int VERSION_GaoDa = 390;
	public static final int VERSION_GlobalMX = 347;
	public static final int VERSION_GlobalPTT = 478;
	public static final int VERSION_Globanet = 599;
	public static final int VERSION_GoPTT = 332;
	public static final int VERSION_GotrackPTT = 433;
	public static final int VERSION_GroupCall = 51;
	public static final int VERSION_GroupCall_LimitVoice = 103;
	public static final int VERSION_GroupNet = 466;
	public static final int VERSION_HSON = 421;
	public static final int VERSION_HandsOnPTT = 623;
	public static final int VERSION_HopMobile = 582;
	public static final int VERSION_Evdenor = 236;
	public static final int VERSION_Evdenor_PDC680 = 584;
	public static final int VERSION_IASPTT = 625;
	public static final int VERSION_ICORPPTT = 577;
	public static final int VERSION_ISLAND = 403;
	public static final int VERSION_IneltecPTT = 470;
	public static final int VERSION_Innotech = 145;
	public static final int VERSION_Inrico_T192 = 482;
	public static final int VERSION_Inrico_T196 = 184;
	public static final int VERSION_Inrico_T199 = 181;
	public static final int VERSION_Inrico_T199_Gps = 223;
	public static final int VERSION_Inrico_T522A = 234;
	public static final int VERSION_Inrico_T522A_Custom1 = 568;
	public static final int VERSION_Inrico_T522A_Custom2 = 572;
	public static final int VERSION_Inrico_T620 = 255;
	public static final int VERSION_Inrico_T620_8k = 307;
	public static final int VERSION_Inrico_T620_Mute = 264;
	public static final int VERSION_InstantCom = 78;
	public static final int VERSION_Intelcom = 75;
	public static final int VERSION_Iradio = 321;
	public static final int VERSION_JTKD = 262;
	public static final int VERSION_JX = 86;
	public static final int VERSION_Jianrui = 396;
	public static final int VERSION_JinHaiGe = 484;
	public static final int VERSION_JingDian = 642;
	public static final int VERSION_KOM = 22;
	public static final int VERSION_Keda = 357;
	public static final int VERSION_Kelixun = 95;
	public static final int VERSION_L243_Front = 261;
	public static final int VERSION_L5 = 49;
	public static final int VERSION_LPTT = 203;
	public static final int VERSION_LSmart = 408;
	public static final int VERSION_LTE = 24;
	public static final int VERSION_Lidercom = 314;
	public static final int VERSION_Lidercom_pt = 438;
	public static final int VERSION_MACM = 353;
	public static final int VERSION_MMRPTT = 320;
	public static final int VERSION_MYKPTT = 456;
	public static final int VERSION_MiniServer = 559;
	public static final int VERSION_MobileNet54 = 224;
	public static final int VERSION_Mqtt = 440;
	public static final int VERSION_Mqtt_Evdenor = 446;
	public static final int VERSION_Multiradio = 609;
	public static final int VERSION_Mytetra = 222;
	public static final int VERSION_N60 = 309;
	public static final int VERSION_NAVACOM = 231;
	public static final int VERSION_NETWORKS = 94;
	public static final int VERSION_NEXRAD = 566;
	public static final int VERSION_NHDISPATCH = 369;
	public static final int VERSION_NISPSAS = 150;
	public static final int VERSION_NPTT = 153;
	public static final int VERSION_NTXT = 319;
	public static final int VERSION_NXRPTT = 580;
	public static final int VERSION_NeuterPTT = 480;
	public static final int VERSION_NexTalkPTT = 629;
	public static final int VERSION_Normal_2sheart = 383;
	public static final int VERSION_Normal_Camera = 637;
	public static final int VERSION_Normal_CanNotExit = 364;
	public static final int VERSION_Normal_Fast = 272;
	public static final int VERSION_Normal_Home = 254;
	public static final int VERSION_Normal_NoLog = 280;
	public static final int VERSION_Normal_ShowDealearPassword = 354;
	public static final int VERSION_Normal_Speex = 604;
	public static final int VERSION_Normal_WorkFlowTEST = 638;
	public static final int VERSION_Normal_noVideo = 631;
	public static final int VERSION_Normal_test = 627;
	public static final int VERSION_NotSavePower = 198;
	public static final int VERSION_ORION = 232;
	public static final int VERSION_Omid = 591;
	public static final int VERSION_OptionTelecom = 144;
	public static final int VERSION_PKSNPP = 382;
	public static final int VERSION_POCPTT = 628;
	public static final int VERSION_PTTCar_Delay3S_Request = 562;
	public static final int VERSION_PTTCar_TianTian = 561;
	public static final int VERSION_PTT_Car = 485;
	public static final int VERSION_PTT_zfy = 137;
	public static final int VERSION_PTToC = 17;
	public static final int VERSION_PalvalPTT = 596;
	public static final int VERSION_PandaPTT = 471;
	public static final int VERSION_Pannon = 260;
	public static final int VERSION_PatrolComm = 569;
	public static final int VERSION_Patrols = 608;
	public static final int VERSION_Peak = 52;
	public static final int VERSION_Peak_8K = 240;
	public static final int VERSION_Poc = 394;
	public static final int VERSION_PocD32 = 610;
	public static final int VERSION_PocPTT = 626;
	public static final int VERSION_PushComm = 612;
	public static final int VERSION_Puxing_NotLogo = 586;
	public static final int VERSION_Q603 = 589;
	public static final int VERSION_Q8A6_NotTouch = 284;
	public static final int VERSION_Qpatch_H603 = 310;
	public static final int VERSION_RADIOCOM_POC = 467;
	public static final int VERSION_RADIOIP = 457;
	public static final int VERSION_RANTalk = 641;
	public static final int VERSION_RAUCHTALKPTT = 639;
	public static final int VERSION_RHTongXin = 483;
	public static final int VERSION_ROHI_PTT = 475;
	public static final int VERSION_ROLTE = 301;
	public static final int VERSION_RTKLocation = 590;
	public static final int VERSION_RadioTech = 634;
	public static final int VERSION_RadioTrunk = 20;
	public static final int VERSION_Rammas = 632;
	public static final int VERSION_RedPTT = 21;
	public static final int VERSION_RedPTT_NoDropLine = 209;
	public static final int VERSION_Rongqia = 19;
	public static final int VERSION_Roxtone = 256;
	public static final int VERSION_SGT = 87;
	public static final int VERSION_SIWA = 287;
	public static final int VERSION_SKY = 299;
	public static final int VERSION_SKYPTT = 606;
	public static final int VERSION_SOLIDNET = 635;
	public static final int VERSION_SORAYA = 399;
	public static final int VERSION_STARRCOPTT = 616;
	public static final int VERSION_SXYingJi = 481;
	public static final int VERSION_Sanchar = 640;
	public static final int VERSION_ScanDevice = 297;
	public static final int VERSION_Sepura = 341;
	public static final int VERSION_Serial = 344;
	public static final int VERSION_Setranse = 576;
	public static final int VERSION_SimplePTT = 402;
	public static final int VERSION_SimpleVideo = 605;
	public static final int VERSION_Simple_VP760 = 615;
	public static final int VERSION_SmarTalk = 386;
	public static final int VERSION_Spotted = 624;
	public static final int VERSION_SunCom = 212;
	public static final int VERSION_Syco = 99;
	public static final int VERSION_T292_HOME = 338;
	public static final int VERSION_T570 = 588;
	public static final int VERSION_T5T8 = 155;
	public static final int VERSION_TDM6 = 472;
	public static final int VERSION_TID_Halo = 312;
	public static final int VERSION_TKLY = 410;
	public static final int VERSION_TRANQPTT = 458;
	public static final int VERSION_TRANSTONE = 230;
	public static final int VERSION_TRIOMASS = 210;
	public static final int VERSION_TYT88 = 325;
	public static final int VERSION_TYT98 = 265;
	public static final int VERSION_TYT98_FL = 387;
	public static final int VERSION_TYT_IP66 = 558;
	public static final int VERSION_T_Hablo = 587;
	public static final int VERSION_TeamBook = 565;
	public static final int VERSION_TeamTalk = 313;
	public static final int VERSION_Team_Talk = 346;
	public static final int VERSION_Telesur = 434;
	public static final int VERSION_Teling = 435;
	public static final int VERSION_Thistle = 452;
	public static final int VERSION_TicoPTT = 447;
	public static final int VERSION_Tongliang = 600;
	public static final int VERSION_Tpoc = 597;
	public static final int VERSION_TrackQuery = 601;
	public static final int VERSION_TraksatPTT = 476;
	public static final int VERSION_UAV_AEE = 367;
	public static final int VERSION_UAV_PUZHOU = 373;
	public static final int VERSION_UAV_PUZHOU_S400PRO = 556;
	public static final int VERSION_UNIVOX = 23;
	public static final int VERSION_UNIWAF41 = 622;
	public static final int VERSION_USFTTPTT = 579;
	public static final int VERSION_Undercover = 370;
	public static final int VERSION_V128 = 47;
	public static final int VERSION_V920 = 450;
	public static final int VERSION_VIPER = 389;
	public static final int VERSION_VOXER = 336;
	public static final int VERSION_VP760 = 621;
	public static final int VERSION_VT880 = 406;
	public static final int VERSION_VTLTE = 358;
	public static final int VERSION_VeritechConnect = 271;
	public static final int VERSION_VersaNet = 424;
	public static final int VERSION_VoIPRadio = 241;
	public static final int VERSION_Vocalis = 281;
	public static final int VERSION_WGSLPTT = 636;
	public static final int VERSION_WLPcom = 315;
	public static final int VERSION_WLT = 420;
	public static final int VERSION_WYZU = 188;
	public static final int VERSION_Wayseg = 453;
	public static final int VERSION_Wirlcomm = 186;
	public static final int VERSION_XTheEverything = 567;
	public static final int VERSION_XiaTuo_K770 = 463;
	public static final int VERSION_XinSheng_C3919 = 585;
	public static final int VERSION_Xinwei = 18;
	public static final int VERSION_YAESU = 451;
	public static final int VERSION_YIXG = 405;
	public static final int VERSION_YJZHPT = 368;
	public static final int VERSION_YONI = 578;
	public static final int VERSION_YouHaoPTT = 477;
	public static final int VERSION_Yudongjianyu = 401;
	public static final int VERSION_ZEUSPOC = 633;
	public static final int VERSION_ZHGX = 426;
	public static final int VERSION_ZIVER = 342;
	public static final int VERSION_Zetcomlive = 630;
	public static final int VERSION_ZfyYiYun_Black = 607;
	public static final int VERSION_Zfy_AWM = 614;
	public static final int VERSION_Zfy_DSJF1E = 598;
	public static final int VERSION_Zfy_DSJKT9S = 611;
	public static final int VERSION_Zfy_DaHua = 592;
	public static final int VERSION_Zfy_NJXV5 = 602;
	public static final int VERSION_Zfy_TCLC8 = 571;
	public static final int VERSION_Zfy_TCLC9 = 573;
	public static final int VERSION_Zfy_TianLongL310 = 618;
	public static final int VERSION_Zfy_VT988E = 620;
	public static final int VERSION_alcon = 247;
	public static final int VERSION_alk = 154;
	public static final int VERSION_anxun = 248;
	public static final int VERSION_anxun_home = 263;
	public static final int VERSION_aoc = 132;
	public static final int VERSION_apache = 194;
	public static final int VERSION_asin = 156;
	public static final int VERSION_backcamera = 110;
	public static final int VERSION_bagscom = 197;
	public static final int VERSION_cct = 73;
	public static final int VERSION_click = 68;
	public static final int VERSION_cy = 101;
	public static final int VERSION_defender = 109;
	public static final int VERSION_delta = 89;
	public static final int VERSION_diga = 46;
	public static final int VERSION_diga_nomap = 322;
	public static final int VERSION_ds = 111;
	public static final int VERSION_dv5 = 83;
	public static final int VERSION_dzjq = 161;
	public static final int VERSION_ecar = 128;
	public static final int VERSION_ecotalk = 157;
	public static final int VERSION_emcomptt = 211;
	public static final int VERSION_fangyuan = 182;
	public static final int VERSION_fl_spddt = 293;
	public static final int VERSION_g25_land = 126;
	public static final int VERSION_ghl = 149;
	public static final int VERSION_global = 127;
	public static final int VERSION_h3 = 125;
	public static final int VERSION_h6 = 130;
	public static final int VERSION_hh = 56;
	public static final int VERSION_hjy = 61;
	public static final int VERSION_hltx = 60;
	public static final int VERSION_hnlsxx = 147;
	public static final int VERSION_huafei = 48;
	public static final int VERSION_huafei2 = 135;
	public static final int VERSION_hunet = 113;
	public static final int VERSION_iccid = 97;
	public static final int VERSION_idata = 118;
	public static final int VERSION_inrico = 134;
	public static final int VERSION_inrico_bright = 196;
	public static final int VERSION_norlano = 43;
	public static final int VERSION_izafe = 179;
	public static final int VERSION_jdld = 62;
	public static final int VERSION_jnjc = 244;
	public static final int VERSION_jnyz = 243;
	public static final int VERSION_jtzf = 159;
	public static final int VERSION_juzhen = 238;
	public static final int VERSION_jzga = 292;
	public static final int VERSION_kirisun_M50 = 214;
	public static final int VERSION_kirisun_T60 = 237;
	public static final int VERSION_ktl = 192;
	public static final int VERSION_l243_BHF_CustomVideo = 213;
	public static final int VERSION_l243_Home = 218;
	public static final int VERSION_lanyingwu = 206;
	public static final int VERSION_lau = 115;
	public static final int VERSION_lg = 80;
	public static final int VERSION_lrj = 152;
	public static final int VERSION_meineng_noscreen = 253;
	public static final int VERSION_multiradio = 123;
	public static final int VERSION_nanfeng = 84;
	public static final int VERSION_nextel = 44;
	public static final int VERSION_nion = 116;
	public static final int VERSION_normal_function = 246;
	public static final int VERSION_paracom = 91;
	public static final int VERSION_pmr = 57;
	public static final int VERSION_pocradio = 108;
	public static final int VERSION_position = 129;
	public static final int VERSION_prs = 55;
	public static final int VERSION_ptt_tech = 92;
	public static final int VERSION_puxing = 45;
	public static final int VERSION_puxing_2sheart = 304;
	public static final int VERSION_puxing_NoSpeechPrompting = 398;
	public static final int VERSION_puxing_en = 77;
	public static final int VERSION_puxing_en2_2sheart = 308;
	public static final int VERSION_puxing_en_2sheart = 303;
	public static final int VERSION_puxing_fl = 70;
	public static final int VERSION_puxing_highvolume = 432;
	public static final int VERSION_puxing_large = 290;
	public static final int VERSION_puxing_nothome = 252;
	public static final int VERSION_puxing_sos = 88;
	public static final int VERSION_puxing_sos_2sheart = 317;
	public static final int VERSION_puxing_speaker = 105;
	public static final int VERSION_puxing_yuandatong = 294;
	public static final int VERSION_qmstar = 227;
	public static final int VERSION_qpatch = 69;
	public static final int VERSION_rdt = 114;
	public static final int VERSION_shks = 90;
	public static final int VERSION_shks_3300 = 106;
	public static final int VERSION_simple_motolora = 250;
	public static final int VERSION_siyabusa_mobile = 216;
	public static final int VERSION_skypoint = 107;
	public static final int VERSION_smart = 120;
	public static final int VERSION_spender = 93;
	public static final int VERSION_starcom = 160;
	public static final int VERSION_stn = 63;
	public static final int VERSION_sy = 81;
	public static final int VERSION_t298s = 98;
	public static final int VERSION_t5 = 163;
	public static final int VERSION_t780 = 131;
	public static final int VERSION_tid = 151;
	public static final int VERSION_toooair_8k = 228;
	public static final int VERSION_toooair_nomap = 112;
	public static final int VERSION_track = 180;
	public static final int VERSION_ubtera = 323;
	public static final int VERSION_wanwei = 185;
	public static final int VERSION_watch = 104;
	public static final int VERSION_watch_position = 437;
	public static final int VERSION_wljqtx = 215;
	public static final int VERSION_xazhdd = 226;
	public static final int VERSION_yjt = 431;
	public static final int VERSION_yl = 64;
	public static final int VERSION_yl_CircularScreen = 329;
	public static final int VERSION_yl_blackwhite = 158;
	public static final int VERSION_yl_fast = 242;
	public static final int VERSION_yl_noscreen = 148;
	public static final int VERSION_yl_ntxt = 330;
	public static final int VERSION_yl_simple = 82;
	public static final int VERSION_yl_simple_mode = 133;
	public static final int VERSION_yl_tt = 102;
	public static final int VERSION_ytcs = 53;
	public static final int VERSION_ytga = 54;
	public static final int VERSION_ytt = 74;
	public static final int VERSION_ytyj = 136;
	public static final int VERSION_yuandatong = 411;
	public static final int VERSION_yx = 76;
	public static final int VERSION_zcy = 233;
	public static final int VERSION_zfy = 124;
	public static final int VERSION_zfy_BITI8A1 = 464;
	public static final int VERSION_zfy_Evdenor_SC580 = 583;
	public static final int VERSION_zfy_J1Plus = 479;
	public static final int VERSION_zfy_JYG6 = 474;
	public static final int VERSION_zfy_JYG7 = 465;
	public static final int VERSION_zfy_M520 = 459;
	public static final int VERSION_zfy_N280 = 455;
	public static final int VERSION_zfy_S8 = 461;
	public static final int VERSION_zfy_aqy = 362;
	public static final int VERSION_zfy_bitexing = 219;
	public static final int VERSION_zfy_fangyuan = 245;
	public static final int VERSION_zfy_fangyuan_ptt = 404;
	public static final int VERSION_zfy_fl = 143;
	public static final int VERSION_zfy_gaoxinxing = 430;
	public static final int VERSION_zfy_guangming = 300;
	public static final int VERSION_zfy_haixin = 413;
	public static final int VERSION_zfy_hda = 348;
	public static final int VERSION_zfy_evdenor = 162;
	public static final int VERSION_zfy_evdenor_HYTV5A1 = 335;
	public static final int VERSION_zfy_jw = 142;
	public static final int VERSION_zfy_jwM9 = 454;
	public static final int VERSION_zfy_jy = 146;
	public static final int VERSION_zfy_klx = 199;
	public static final int VERSION_zfy_klx_M9 = 205;
	public static final int VERSION_zfy_klx_M9_fl = 279;
	public static final int VERSION_zfy_klx_M9_toooair = 217;
	public static final int VERSION_zfy_nothome = 340;
	public static final int VERSION_zfy_ntdz = 363;
	public static final int VERSION_zfy_panjin = 326;
	public static final int VERSION_zfy_tianlong = 239;
	public static final int VERSION_zfy_tianlong_pure = 295;
	public static final int VERSION_zfy_vt980 = 371;
	public static final int VERSION_zfy_yiyun = 380;
	public static final int VERSION_zhgl = 328;
	public static final int VERSION_zhifatong = 381;
	public static final int VERSION_zhxx = 121;
	public static final int VERSION_zygg = 122;
	/**
	 * Same number space as the VERSION_ constants above. The predicates mix both prefixes freely,
	 * so a new Version_ entry must also avoid every number already taken under the VERSION_
	 * prefix.
	 */
	public static final int Version_3DPTT_BigScreen = 551;
	public static final int Version_3DPTT_Normal = 537;
	public static final int Version_3DPTT_TDM6 = 525;
	public static final int Version_ACPTT = 533;
	public static final int Version_ALVANETPTT = 534;
	public static final int Version_ARMOUR = 544;
	public static final int Version_Aero = 29;
	public static final int Version_AiOuDi = 505;
	public static final int Version_ArcadiaPTT = 376;
	public static final int Version_B5 = 443;
	public static final int Version_BDDS = 487;
	public static final int Version_Bdwt = 28;
	public static final int Version_CENTREX = 526;
	public static final int Version_Centroniks = 267;
	public static final int Version_CommzPTTPro = 513;
	public static final int Version_DAVICOMPTT = 377;
	public static final int Version_DJ053 = 499;
	public static final int Version_DSCX = 486;
	public static final int Version_Dispacther = 15;
	public static final int Version_EMERGENCYTECH = 535;
	public static final int Version_EPPTT = 445;
	public static final int Version_EverSatcom = 553;
	public static final int Version_FORTECOM = 33;
	public static final int Version_FSGPTT = 531;
	public static final int Version_FalconPTT = 522;
	public static final int Version_FallDetection = 375;
	public static final int Version_FixedAccount = 2;
	public static final int Version_G715 = 374;
	public static final int Version_G750 = 351;
	public static final int Version_GRS = 14;
	public static final int Version_GalaxyPTT = 9;
	public static final int Version_Gateway = 356;
	public static final int Version_H28Y_MTK = 555;
	public static final int Version_HOMTRAK = 540;
	public static final int Version_HaloPTT = 13;
	public static final int Version_HaloPTT_Home = 333;
	public static final int Version_IMEI = 488;
	public static final int Version_Inrico_T199_EM30 = 515;
	public static final int Version_Inrico_T520 = 519;
	public static final int Version_Inrico_T529A = 516;
	public static final int Version_Inrico_T710A = 541;
	public static final int Version_JTSD = 31;
	public static final int Version_JXT = 32;
	public static final int Version_L243_NotSave = 266;
	public static final int Version_Loudest = 542;
	public static final int Version_MOTOPLUS = 3;
	public static final int Version_Mega = 5;
	public static final int Version_MilsimEast = 277;
	public static final int Version_N9400 = 498;
	public static final int Version_NLFPTT = 511;
	public static final int Version_NWC = 521;
	public static final int Version_NXTPTT = 527;
	public static final int Version_Neural = 8;
	public static final int Version_New_4L = 507;
	public static final int Version_Normal = 1;
	public static final int Version_Normal_BigPTT = 545;
	public static final int Version_Normal_Home_Large = 379;
	public static final int Version_Normal_NOSOS = 138;
	public static final int Version_Normal_NoLogo = 165;
	public static final int Version_Normal_NotEditable = 349;
	public static final int Version_Normal_OnlyOne = 546;
	public static final int Version_Normal_Small = 167;
	public static final int Version_Normal_en = 164;
	public static final int Version_Nuevin = 36;
	public static final int Version_OpenPoc = 6;
	public static final int Version_P2Talk = 4;
	public static final int Version_POLICIA_NACIONAL = 520;
	public static final int Version_PTT = 16;
	public static final int Version_PTT4U = 40;
	public static final int Version_Pink = 10;
	public static final int Version_PlanetComms = 37;
	public static final int Version_Puxing_tone = 512;
	public static final int Version_Q168 = 503;
	public static final int Version_Q8A6 = 35;
	public static final int Version_QX_4L = 494;
	public static final int Version_RVONWB = 510;
	public static final int Version_Radio = 11;
	public static final int Version_RadioTone = 38;
	public static final int Version_RedPTT_car = 175;
	public static final int Version_SARTCOM = 508;
	public static final int Version_SEEBEE = 548;
	public static final int Version_SHX3300 = 497;
	public static final int Version_SHX9400 = 496;
	public static final int Version_SIGMA = 549;
	public static final int Version_SIYABUSA = 208;
	public static final int Version_SR4G = 552;
	public static final int Version_SelfPtt = 518;
	public static final int Version_Slient = 442;
	public static final int Version_SmartRadios = 543;
	public static final int Version_SwitchMap = 514;
	public static final int Version_T100 = 536;
	public static final int Version_T2y = 506;
	public static final int Version_T74v = 502;
	public static final int Version_TE590_FUN = 429;
	public static final int Version_Talkee = 26;
	public static final int Version_TaskReminder = 532;
	public static final int Version_TelmarcPTT = 554;
	public static final int Version_TomTalk = 39;
	public static final int Version_Toooair = 27;
	public static final int Version_TurkishLanguage = 523;
	public static final int Version_WG01 = 504;
	public static final int Version_X8L = 500;
	public static final int Version_XinShengPhone = 550;
	public static final int Version_Xinwh = 12;
	public static final int Version_Xinwh2 = 25;
	public static final int Version_YK = 34;
	public static final int Version_YTCX = 489;
	public static final int Version_YiLian = 501;
	public static final int Version_ZYJQGW = 378;
	public static final int Version_Zfy_MCM9 = 509;
	public static final int Version_alk_home = 173;
	public static final int Version_cd = 139;
	public static final int Version_chunk = 174;
	public static final int Version_fcg = 166;
	public static final int Version_fl_spddt_bukongqiu = 350;
	public static final int Version_fl_spddt_notautostart = 334;
	public static final int Version_hearclearPTT = 524;
	public static final int Version_hengxin = 492;
	public static final int Version_iPTT = 7;
	public static final int Version_iTalk = 517;
	public static final int Version_kks = 172;
	public static final int Version_nayuan = 274;
	public static final int Version_normal_custom1 = 276;
	public static final int Version_normal_noscreen = 278;
	public static final int Version_oubiao = 170;
	public static final int Version_oubiao_sound = 183;
	public static final int Version_puxing_en2 = 169;
	public static final int Version_puxing_g25 = 493;
	public static final int Version_puxing_noSetting = 538;
	public static final int Version_simple = 490;
	public static final int Version_sinan = 268;
	public static final int Version_sw = 178;
	public static final int Version_unipro_normal = 171;
	public static final int Version_unipro_normal_custom1 = 273;
	public static final int Version_wlt = 495;
	public static final int Version_yfobd = 177;
	public static final int Version_yl_Xinli = 491;
	public static final int Version_yl_hdl = 275;
	public static final int Version_yl_huarun = 168;
	public static final int Version_ysf = 176;
	public static final int Version_zbyj = 539;
	public static final int Version_zfy_I9 = 528;
	public static final int Version_zfy_OnlyOne = 547;
	public static final int Version_zfy_dsjA5 = 529;
	public static final int Version_zfy_vt980M = 530;
	/**
	 * Mutable capture defaults: 16-bit PCM, mono, 8000 Hz, one channel. At these values raw
	 * capture is 8000 samples × 2 bytes × 1 channel = 16000 bytes per second. The fields are
	 * public and not final, so other code can change them at runtime. getChannelCount returns
	 * ChannelCount as it stands at the moment of the call.
	 */
	public static int AudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	public static int ChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	public static int Frequency = 8000;
	public static int ChannelCount = 1;
	/**
	 * When set, EnableBaiduLocation returns false and useCameraApi2 takes its answer from the
	 * PocApi setting instead of the model list. Nothing in this class assigns it.
	 */
	public static boolean IsAAR;
	/**
	 * Starts at 1 and is replaced by SetSystemLogType with the stored "SystemLogType" preference,
	 * or with its default when nothing is stored.
	 */
	public static int SystemLogType = 1;

	public static int RECEIVER_TYPE = 2;

	/**
	 * Picks the audio folder with three tests in order: one exact model name, then the fangyuan
	 * family, then every other build. inDefaultPath true roots the folder at primary external
	 * storage or at the app's external files dir. false roots it at the storage chosen by
	 * AndroidUtil: the removable card for that one model, the save directory for the rest. The
	 * folder is created before the path is returned, so callers can write into it at once.
	 */
	public static String getAudioPath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			// Build.MODEL is matched with case-sensitive equals, so a model string that differs
			// only in case falls through to the general branches.
			if (Build.MODEL.equals("tvz580")) {
				path = Environment.getExternalStorageDirectory() + "/DCIM/Audio";
			} else {
				// Fangyuan builds use a Jaltatix-prefixed folder directly under the storage root
				// instead of a folder under the app dir, for example <external
				// storage>/JaltatixAudio.
				if (isFangyuanVersion()) {
					path = Environment.getExternalStorageDirectory() + "/JaltatixAudio";
				} else {
					// Folder under the app-specific external files dir, for example <app external
					// files>/Audio. Android removes this location when the app is uninstalled.
					path = context.getExternalFilesDir(null).getAbsolutePath() + "/Audio";
				}
			}
		} else {
			if (Build.MODEL.equals("tvz580")) {
				// On this model the non-default root is the removable SD card path. Every other
				// build in this branch uses the save directory.
				path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Audio";
			} else {
				if (isFangyuanVersion()) {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixAudio";
				} else {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/Audio";
				}
			}
		}
		// Runs on every call, so each getter also creates its folder. The chosen path is logged
		// under its own tag each time.
		CommonUtil.makeDir(path);
		Log.e("AudioPath", path);
		return path;
	}

	/**
	 * Callers without a flag get the non-default root (inDefaultPath false), that is, the
	 * AndroidUtil storage directory.
	 */
	public static String getAudioPath(Context context) {
		return getAudioPath(context, false);
	}

	/**
	 * Same three-way choice as getAudioPath, plus a fourth case: a Version_zfy_dsjA5 build in
	 * either slot stores pictures in a dated folder <root>/MEDIA/picture/<yyyy-MM-dd>.
	 */
	public static String getPicturePath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			if (Build.MODEL.equals("tvz580")) {
				path =  Environment.getExternalStorageDirectory() + "/DCIM/Photo";
			} else {
				if (isFangyuanVersion()) {
					path =  Environment.getExternalStorageDirectory() + "/JaltatixPicture";
				} else {
					// IsVersionType matches the build in either slot. The date comes from the
					// device's default time zone, so two calls on each side of local midnight
					// return different folders.
					if (IsVersionType(Version_zfy_dsjA5)) {
						// SimpleDateFormat is not thread-safe, and a fresh local instance per call
						// avoids sharing one between threads.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(new Date());
						path = Environment.getExternalStorageDirectory() + "/MEDIA" + "/picture/" + date;
					} else {
						path = context.getExternalFilesDir(null).getAbsolutePath() + "/Picture";
					}
				}
			}
		} else {
			// Non-default branch. The dated folder is built the same way but rooted at the
			// AndroidUtil save directory instead of primary external storage.
			if (Build.MODEL.equals("tvz580")) {
				path =  AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Photo";
			} else {
				if (isFangyuanVersion()) {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixPicture";
				} else {
					if (IsVersionType(Version_zfy_dsjA5)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(new Date());
						path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/MEDIA" + "/picture/" + date;
					} else {
						path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/Picture";
					}
				}
			}
		}
		// The dated folder is made on every call, so a new day's folder exists as soon as the
		// first picture path of that day is requested.
		CommonUtil.makeDir(path);
		Log.e("PicturePath", path);
		return path;
	}

	public static String getPicturePath(Context context) {
		return getPicturePath(context, false);
	}

	/**
	 * Same choice as getAudioPath with File folder names. There is no dated case, so a
	 * Version_zfy_dsjA5 build gets the plain File folder.
	 */
	public static String getFilePath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			if (Build.MODEL.equals("tvz580")) {
				path =  Environment.getExternalStorageDirectory() + "/DCIM/File";
			} else {
				if (isFangyuanVersion()) {
					path = Environment.getExternalStorageDirectory() + "/JaltatixFile";
				} else {
					path = context.getExternalFilesDir(null).getAbsolutePath() + "/File";
				}
			}
		} else {
			if (Build.MODEL.equals("tvz580")) {
				path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/File";
			} else {
				if (isFangyuanVersion()) {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixFile";
				} else {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/File";
				}
			}
		}
		CommonUtil.makeDir(path);
		Log.e("FilePath", path);
		return path;
	}

	public static String getFilePath(Context context) {
		return getFilePath(context, false);
	}

	/**
	 * Same choice as getPicturePath. The dated folder is <root>/MEDIA/Video/<yyyy-MM-dd> with a
	 * capital V, while the picture path uses lower-case picture. That difference matters on a
	 * case-sensitive file system.
	 */
	public static String getVideoPath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			if (Build.MODEL.equals("tvz580")) {
				path =  Environment.getExternalStorageDirectory() + "/DCIM/Video";
			} else {
				if (isFangyuanVersion()) {
					path =  Environment.getExternalStorageDirectory() + "/JaltatixVideo";
				} else {
					if (IsVersionType(Version_zfy_dsjA5)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(new Date());
						path = Environment.getExternalStorageDirectory() + "/MEDIA" + "/Video/" + date;
					} else {
						path =  context.getExternalFilesDir(null).getAbsolutePath() + "/Video";
					}
				}
			}
		} else {
			if (Build.MODEL.equals("tvz580")) {
				path =  AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Video";
			} else {
				if (isFangyuanVersion()) {
					path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixVideo";
				} else {
					if (IsVersionType(Version_zfy_dsjA5)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(new Date());
						path =  AndroidUtil.getSaveExternalStorageDirectory(context) + "/MEDIA" + "/Video/" + date;
					} else {
						path =   AndroidUtil.getSaveExternalStorageDirectory(context) + "/Video";
					}
				}
			}
		}
		CommonUtil.makeDir(path);
		Log.e("VideoPath", path);
		return path;
	}

	public static String getVideoPath(Context context) {
		return getVideoPath(context, false);
	}

	/**
	 * On the one model matched here, preview pictures go to the same DCIM/Photo folder that
	 * getPicturePath returns, so previews and pictures share a folder there. Other builds get a
	 * separate PreviewPicture folder.
	 */
	public static String getPreviewPicturePath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			if (Build.MODEL.equals("tvz580")) {
				path =  Environment.getExternalStorageDirectory() + "/DCIM/Photo";
			} else {
				if (isFangyuanVersion()) {
					path = Environment.getExternalStorageDirectory() + "/JaltatixPreviewPicture";
				} else {
					path = context.getExternalFilesDir(null).getAbsolutePath() + "/PreviewPicture";
				}
			}
		} else {
			if (Build.MODEL.equals("tvz580")) {
				path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Photo";
			} else {
				if (isFangyuanVersion()) {
					path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixPreviewPicture";
				} else {
					path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/PreviewPicture";
				}
			}
		}
		CommonUtil.makeDir(path);
		Log.e("PreviewPicturePath", path);
		return path;
	}

	public static String getPreviewPicturePath(Context context) {
		return getPreviewPicturePath(context, false);

	}

	/**
	 * No model or family branches: the Document folder sits under the app external files dir when
	 * inDefaultPath is true, and under the AndroidUtil save directory otherwise.
	 */
	public static String getDocumentPath(Context context, boolean inDefaultPath) {
		String path;
		if (inDefaultPath) {
			path = context.getExternalFilesDir(null).getAbsolutePath() + "/Document";
		} else {
			path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/Document";
		}
		CommonUtil.makeDir(path);
		Log.e("DocumentPath", path);
		return path;
	}

	public static String getDocumentPath(Context context) {
		return getDocumentPath(context, false);
	}

	/**
	 * 245 and 404 are VERSION_zfy_fangyuan and VERSION_zfy_fangyuan_ptt. Both go through
	 * IsVersionType, so either slot matches. This result picks the Jaltatix* folder names in every
	 * path getter below.
	 */
	public static boolean isFangyuanVersion() {
		return IsVersionType(VERSION_zfy_fangyuan) || IsVersionType(VERSION_zfy_fangyuan_ptt);
	}

	/**
	 * Most terms compare VersionType alone. Only VERSION_puxing is also accepted from
	 * ChildVersionType, and Version_H28Y_MTK and VERSION_Puxing_NotLogo are tested through
	 * IsVersionType in either slot. This predicate feeds isSimpleViewVersion, IsUniproInstall,
	 * IsUniproNormalVersion, canChangeLanguage, the volume tables and more, so adding a type here
	 * changes views, volumes and settings together.
	 */
	public static boolean IsPuxingVersion() {
		return VersionType == Config.VERSION_puxing
				|| ChildVersionType == Config.VERSION_puxing
				|| VersionType == Config.Version_puxing_noSetting
				|| VersionType == Config.VERSION_puxing_NoSpeechPrompting
				|| VersionType == Config.VERSION_puxing_highvolume
				|| VersionType == Config.VERSION_puxing_2sheart
				|| VersionType == Config.VERSION_puxing_large
				|| VersionType == Config.VERSION_puxing_yuandatong
				|| VersionType == Config.VERSION_puxing_nothome
				|| VersionType == Config.VERSION_puxing_fl
				|| VersionType == Config.VERSION_puxing_en
				|| VersionType == Config.VERSION_puxing_en_2sheart
				|| VersionType == Config.VERSION_puxing_en2_2sheart
				|| VersionType == Config.VERSION_puxing_sos
				|| VersionType == Config.VERSION_puxing_sos_2sheart
				|| VersionType == Config.VERSION_puxing_speaker
				|| VersionType == Config.Version_puxing_en2
				|| VersionType == Config.Version_B5
				|| VersionType == Config.Version_Puxing_tone
				|| IsVersionType(Version_H28Y_MTK)
				|| IsVersionType(VERSION_Puxing_NotLogo)
				;
	}

	public static boolean IsLogoLoginViewVersion() {
		return VersionType == Config.Version_JTSD;
	}

	/**
	 * True for every build except one whose main slot is Version_Xinwh2. A Version_Xinwh2 child
	 * slot does not block it.
	 */
	public static boolean CanGetAccountByIMEI() {
		return VersionType != Config.Version_Xinwh2;
	}

	/**
	 * Returns a fixed hidden .dp path at the external storage root. On the way it moves one older
	 * copy there if one exists. The old locations are checked in this order: app data dp,
	 * Android/data/dp, root dp, Android/data/.dp.
	 */
	public static String getLocalDealearPasswordFilePath(Context context) {
		String dpPath = Environment.getExternalStorageDirectory() + "/.dp";

		String appDataPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/dp";
		File appDataFile = new File(appDataPath);
		String sdDataPath = Environment.getExternalStorageDirectory() + "/Android/data/dp";
		File sdDataFile = new File(sdDataPath);
		String sdPath = Environment.getExternalStorageDirectory() + "/dp";
		File sdFile = new File(sdPath);
		String appDataDotPath = Environment.getExternalStorageDirectory() + "/Android/data/.dp";
		File appDataDotFile = new File(appDataDotPath);

		// Only the first existing old location in that order is renamed per call. If two exist,
		// the second stays in place for this call. The returned path is the same target whether or
		// not any file was moved or exists.
		if (appDataFile.exists()) {
			appDataFile.renameTo(new File(dpPath));
		} else if (sdDataFile.exists()) {
			sdDataFile.renameTo(new File(dpPath));
		} else if (sdFile.exists()) {
			sdFile.renameTo(new File(dpPath));
		} else if (appDataDotFile.exists()) {
			appDataDotFile.renameTo(new File(dpPath));
		}
		return dpPath;
	}

	/**
	 * The voice-call stream is used for VERSION_L5 in the main slot and for the two device
	 * families tested here. Every other build uses the music stream, unless the connected
	 * Bluetooth device name begins with the prefix below.
	 */
	public static int getDefaultStreamType() {
		if(VersionType == VERSION_L5 || isZfyH6A1Device() || Config.isPocD22eDevice()) {
			return AudioManager.STREAM_VOICE_CALL;
		} else {
			// Matched by prefix, so any connected device whose name starts with these characters
			// gets the alternative stream, whatever follows the prefix.
			String name = BluetoothUtil.getConnecteDeviceName();
			if (name.startsWith("WW_TB")) {
				// Bluetooth SCO stream
				return 6;
			}
			return AudioManager.STREAM_MUSIC;
		}
		
	}

	/**
	 * Exact, case-sensitive match on a lower-case model string. Other methods test the upper-case
	 * spelling of the same string separately, and that spelling does not match here.
	 */
	public static boolean isXWELLT8Devices() {
		if (Build.MODEL.equals("t8")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * VERSION_Qpatch_H603 counts only in the main slot. The model test catches the same device
	 * when the build does not carry that type.
	 */
	public static boolean isT706Device() {
		if (VERSION_Qpatch_H603 == VersionType) {
			return true;
		} else {
			if (Build.MODEL.equals("h603")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Starts at 1, and each later test overrides earlier ones, so the last matching rule wins. For
	 * example, a VERSION_PocD32 build on the model that sets 2 ends at 0.6. On the model tested by
	 * volume level, level 10 gives 0.3 and level 9 gives 0.5, because the test is strictly greater
	 * than 9. A value above 1, such as 2, is returned as it is.
	 */
	public static float getPTTStereoVolume(Context context) {
		float volumn = 1;
		if (BluetoothUtil.isBluetoothConnected(context) && Config.EnableBluetoothVolumeControl()) {
			volumn = (float) AndroidUtil.getVolumeLevel(context) / AndroidUtil.getMaxVolumeLevel(context);
		}
		if (Build.MODEL.equals("e690")) {
			volumn = 2;
		}
		if(Build.MODEL.equals("PL07")) {
			// Reads the current stream level each call, so the result follows the user's volume
			// key changes without any cached state.
			if (AndroidUtil.getVolumeLevel(context) > 9) {
				volumn = 0.3f;
			} else {
				volumn = 0.5f;
			}
		}
		
		if(IsVersionType(Config.VERSION_PocD32) || IsVersionType(Config.Version_T100)) {
			volumn = 0.6f;
		}
		
		// Needs both the VERSION_spender build in either slot and the exact board name. Either one
		// alone keeps the earlier value.
		if(Config.IsVersionType(VERSION_spender) && Build.BOARD.equals("DJ035")) {
			volumn = 0.7f;
		}
		
		Log.i("getPTTStereoVolume", "volume:" + volumn);
		
		return volumn;
	}

	/**
	 * Unlike getPTTStereoVolume, this is a first-match chain: the first branch that matches
	 * decides, and later device lists are not consulted. The start value 0.1 is kept by the branch
	 * with an empty body and by any path that assigns nothing. After the chain, a connected
	 * Bluetooth device replaces the chosen value.
	 */
	public static float getVoiceStereoVolume(Context context) {
		float volumn = 0.1f;
		
		// isYiLianVersion is tested first, so a YiLian build on any model listed further down
		// still gets 0.18.
		if (Config.isYiLianVersion()) {
			volumn = 0.18f;
		} else if(IsVersionType(Config.Version_HOMTRAK)) {
			volumn = 0.15f;
		} else if (Build.MODEL.equals("e690")) {
			// Headset state comes from the broadcast receiver's static flag, so it is only as
			// current as the last headset broadcast it handled.
			if (MyDynamicBroadcastReceiver.isHeadSetOn
					|| BluetoothUtil.isBluetoothConnected(context)) {
				volumn = 0.9f;
			} else {
				volumn = 0.6f;
			}
		} else if(Config.isTYT98Version() || Build.MODEL.equals("PL07") || Build.MODEL.equals("PoC-D22e") 
				|| IsVersionType(Config.VERSION_PocD32)) {
			// these devices keep the default volume
		} else if(Build.MODEL.equals("C6503") || IsVersionType(Config.Version_H28Y_MTK)) {
			// A wired headset raises both families to full volume 1.0. Without one, the first
			// model gets 0.5 and a Version_H28Y_MTK build keeps the 0.1 start value because its
			// branch assigns nothing.
			if(((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
				volumn = 1f;
			} else {
				if(Build.MODEL.equals("C6503")) {
					volumn = 0.5f;
				} else {
					if(IsVersionType(Config.Version_H28Y_MTK)) {
						
					} else {
						volumn = 0.3f;
					}
				}
			}
		} else if (VersionType == Config.VERSION_puxing_highvolume
				|| Build.MODEL.equals("Q878") || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("PNC460") || IsVersionType(Config.VERSION_DComPTT)) {
			volumn = 0.5f;
		} else if (IsVersionType(Config.Version_T100) 
				|| Build.MODEL.equals("T200")
				 ) {
			volumn = 0.2f;
		} else if (Config.VersionType == Config.VERSION_huafei
				|| Config.VersionType == Config.VERSION_huafei2) {
			volumn = 0.3f;
		} else if (Config.VersionType == Config.VERSION_shks) {
			volumn = 0.18f;
		} else if (Config.VersionType == Config.VERSION_t5 || Config.VersionType == Config.VERSION_shks_3300) {
			volumn = 0.05f;
		} else if (Config.VersionType == Config.VERSION_nanfeng || Build.MODEL.equals("Q-3588S") || isQ3288TDevice()) {
			volumn = 0.07f;
		} else if (Config.VersionType == Config.VERSION_alk || Config.VersionType == Config.Version_alk_home) {
			volumn = 0.07f;
		} else if (Build.BOARD.equals("DJ059") || Build.BOARD.equals("DJ062")) {
			volumn = 0.05f;
		} else if (Config.VersionType == Config.VERSION_Anguxin) {
			volumn = 0.01f;
		} else if (Config.VersionType == Config.Version_G715 || IsVersionType(Config.VERSION_G720A)
				|| IsVersionType(Config.VERSION_TYT_IP66) || Build.MODEL.equals("GP-569")) {
			volumn = 0.03f;
		} else if (Build.BOARD.equals("DJ072G") || Build.MODEL.equals("IP-3588S") || Build.MODEL.equals("GP-588")) {
			volumn = 0.02f;
		} else if (Build.BOARD.equals("DJ018") ||  Build.BOARD.equals("DJ017")) {
			// && binds tighter than ||, so the nextel exclusion applies only to the Puxing test. A
			// uniprot device, the listed model or a VERSION_Ctyon_GT main build gets 0.07 even
			// when ChildVersionType is VERSION_nextel.
			volumn = 0.03f;
		} else if (Config.IsPuxingVersion() && Config.ChildVersionType != Config.VERSION_nextel
				|| Config.isUniproDevice()
				|| Build.MODEL.equals("SHX9400") || Config.VersionType == Config.VERSION_Ctyon_GT) {
			volumn = 0.07f;
		} else {
			if(Build.MODEL.equals("T3801")) {
				volumn = 0.03f;
			} else if(Build.MODEL.equals("3288T")) {
				// That model splits by board: on the named board it gives 0.8 with a headset and
				// 0.25 without. On any other board it gives 1.0 regardless of headset.
				if(Build.BOARD.equals("Freeme")) {
					if (MyDynamicBroadcastReceiver.isHeadSetOn) {
						volumn = 0.8f;
					} else {
						volumn = 0.25f;
					}
				} else {
					volumn = 1.0f;
				}
			} else if(Config.IsVersionType(Config.VERSION_YAESU) && MyDynamicBroadcastReceiver.isHeadSetOn) {
				volumn = 0.5f;
			} else {
				if(Build.MODEL.equals("EDA52") || Build.MODEL.equals("T2S")) {
					// Values above 1.0 (3 here, 1.5 below) are returned unchanged for these
					// models.
					volumn = 3f;
				} else {
					if(Build.MODEL.equals("Neutral")) {
						volumn = 0.5f;
					} else {
						if(Build.MODEL.equals("G16-Ex") || Config.isZfyYiYunDevice() || Build.MODEL.equals("RK3568") || 
								Build.MODEL.equals("B8900")) {
							volumn = 1.5f;
						} else {
							if(Build.BOARD.equals("DJ101")) {
								volumn = 0.4f;
							} else {
								volumn = 0.3f;
							}
						}
					}
				}
			}
		}
		
		Log.i("getVoiceStereoVolume", "volume:" + volumn);
		
		// Runs after the per-device choice, so a connected Bluetooth device discards whatever the
		// chain picked. Logging before and after this step shows both values.
		if (BluetoothUtil.isBluetoothConnected(context)) {
			if(Config.EnableBluetoothVolumeControl()) {
				volumn = (float) AndroidUtil.getVolumeLevel(context) / AndroidUtil.getMaxVolumeLevel(context);
			} else {
				volumn = 1f;
			}
		}
		
		Log.i("getVoiceStereoVolume", "volume:" + volumn);
		
		return volumn;
	}

	/**
	 * The stored prompt level is cast to float before the division by 10, so level 7 gives 0.7 and
	 * not 0. With level 7 the default is 0.35, VERSION_DComPTT gives 0.49, Version_H28Y_MTK 0.14,
	 * and the model without a headset 0.56. VERSION_Custom_prompt doubles the default to 0.7.
	 * First match wins, so a Custom_prompt build that is also DComPTT gets 0.49.
	 */
	public static float getSoundPoolVolume(Context context) {
		float customVolume =(float) AndroidUtil.loadSharedPreferences(
				context, "PromptVolumeControl",
				Constant.getDefaultPromptVolume()) / 10;
		
		float volumn = 0.5f * customVolume;
		if (IsVersionType(Config.VERSION_DComPTT) || Build.MODEL.equals("GP-569")) {
			volumn = 0.7f * customVolume;
		} else if (IsVersionType(Config.Version_H28Y_MTK)) {
			volumn = 0.2f * customVolume;
		} else if (Build.MODEL.equals("3288T") && !MyDynamicBroadcastReceiver.isHeadSetOn) {
			volumn = 0.8f * customVolume;
		} else if (IsVersionType(Config.VERSION_Custom_prompt)) {
			volumn = volumn * 2;
		}
		Log.i("getSoundPoolVolume", "volume:" + volumn);

		if (BluetoothUtil.isBluetoothConnected(context)) {
			if(Config.EnableBluetoothVolumeControl()) {
				volumn = (float) AndroidUtil.getVolumeLevel(context) / AndroidUtil.getMaxVolumeLevel(context);
			} else {
				volumn = 1f;
			}
		}
		
		Log.i("getSoundPoolVolume", "volume:" + volumn);

		return volumn;
	}

	/**
	 * Same rule table as getSoundPoolVolume on a 0 to 100 style scale. Level 5 gives 50 by
	 * default, 35 for VERSION_DComPTT, 20 for Version_H28Y_MTK, 40 for the model without a
	 * headset, and 100 for VERSION_Custom_prompt. Level 10 with Custom_prompt gives 200.
	 */
	public static int getToneVolume(Context context) {
		float customVolume =(float) AndroidUtil.loadSharedPreferences(
				context, "PromptVolumeControl",
				Constant.getDefaultPromptVolume()) / 10;
		
		float volumn = 100 * customVolume;
		if (IsVersionType(Config.VERSION_DComPTT) || Build.MODEL.equals("GP-569")) {
			volumn = 70 * customVolume;
		} else if (IsVersionType(Config.Version_H28Y_MTK)) {
			volumn = 40 * customVolume;
		} else if (Build.MODEL.equals("3288T") && !MyDynamicBroadcastReceiver.isHeadSetOn) {
			volumn = 80 * customVolume;
		} else if (IsVersionType(Config.VERSION_Custom_prompt)) {
			volumn = volumn * 2;
		}
		Log.i("getToneVolume", "volume:" + volumn);

		if (BluetoothUtil.isBluetoothConnected(context)) {
			if(Config.EnableBluetoothVolumeControl()) {
				volumn = 100f * AndroidUtil.getVolumeLevel(context) / AndroidUtil.getMaxVolumeLevel(context);
			} else {
				volumn = 100f;
			}
		}

		Log.i("getToneVolume", "volume:" + volumn);

		// The int cast drops the fraction, so 49.9 becomes 49. Results are never rounded up.
		return (int) volumn;
	}

	public static boolean isForcePortrait(){
		if(Build.BOARD.equals("DJ008")) {
			return true;
		} else if(Build.BOARD.equals("DJ016")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Every IsPuxingVersion build counts as simple view, plus three main-slot types.
	 * needHideFriend, enableCallAlarm, showLastSpeaker and needShowLastSpeakerOnGroup all build on
	 * this.
	 */
	public static boolean isSimpleViewVersion() {
		if (IsPuxingVersion() || VersionType == Config.VERSION_yl_simple
				|| VersionType == Config.VERSION_simple_motolora
				|| VersionType == Config.VERSION_yl_noscreen) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isForceSensorLandScape(){
		if(Build.MODEL.equals("EV751")) {
			return true;
		} 
		else {
			return false;
		}
	}

	public static boolean isBeifengDevice() {
		if (Build.BOARD.equals("DJ011")||Build.BOARD.equals("DJ033")||Build.BOARD.equals("DJ031")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Order matters. The model test and VERSION_simple_motolora return false before the
	 * simple-view test, even though isSimpleViewVersion is true for VERSION_simple_motolora. The
	 * final switch looks only at the main slot.
	 */
	public static boolean needHideFriend() {
		if (Build.MODEL.equals("e320")) {
			return false;
		} else if (VersionType == Config.VERSION_simple_motolora) {
			return false;
		} else if (isSimpleViewVersion() || IsSimplePTTViewVersion() || VersionType == Config.VERSION_Ctyon_GT
				|| IsVersionType(Config.Version_3DPTT_TDM6) || isTDPTTVersion()) {
			return true;
		} else {
			switch (VersionType) {
			case Config.VERSION_lg:
			case Config.VERSION_izafe:
				return true;
			default:
				return false;
			}
		}
	}
	
	/**
	 * Both conditions also hide friends or titles elsewhere: isTDPTTVersion builds hide online
	 * users here and friends in needHideFriend.
	 */
	public static boolean needHideOnlineUser() {
		if(IsVersionType(Config.Version_hearclearPTT) || isTDPTTVersion()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean useICCIDAsAccount() {
		return VersionType == Config.VERSION_iccid;
	}

	/**
	 * The model tested first returns true before the exclusion list, even though
	 * isQuanShengMaxDevice includes that same model and would otherwise give false. All other
	 * builds and devices start the main activity unless they appear in the list.
	 */
	public static boolean needStartMainActivityWhenBootComplete() {
		if(Build.MODEL.equals("PoC-D22e")) {
			return true;
		}
		if(isQuanShengMaxDevice() || IsVersionType(Config.VERSION_T570) || VersionType == Config.VERSION_XiaTuo_K770 || VersionType == Config.VERSION_watch_position || VersionType == Config.VERSION_lg || VersionType == Config.VERSION_Bitexing_I8 || VersionType == Config.VERSION_YIXG || VersionType == Config.Version_zfy_vt980M) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares only the main slot, so a YiLian type placed in ChildVersionType is not recognised
	 * by this test or by anything derived from it.
	 */
	public static boolean isYiLianVersion() {
		if(VersionType == Config.VERSION_yl 
				|| VersionType == Config.VERSION_yl_simple
				|| VersionType == Config.Version_yl_hdl
				|| VersionType == Config.VERSION_yl_tt
				|| VersionType == Config.VERSION_yl_simple_mode
				|| VersionType == Config.VERSION_yl_blackwhite
				|| VersionType == Config.Version_yl_huarun
				|| VersionType == Config.VERSION_yl_fast 
				|| VersionType == Config.VERSION_yl_noscreen
				|| VersionType == Config.VERSION_yl_CircularScreen
				|| VersionType == Config.VERSION_yl_ntxt) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Mixes main-slot types, exact models and VERSION_Normal_Speex in either slot. Any single
	 * match forces Speex.
	 */
	public static boolean forceUseSpeex() {
		if (VersionType == Config.VERSION_norlano || VersionType == Config.VERSION_nanfeng || VersionType == Config.Version_SIYABUSA || VersionType == Config.VERSION_toooair_8k ||
				VersionType == Config.VERSION_Peak_8K || VersionType == Config.VERSION_Inrico_T620_8k || VersionType == Config.VERSION_bagscom || 
				Build.MODEL.equals("m1_h") || Build.MODEL.equals("HIT390B-B") || Build.MODEL.equals("JT-P02") || Build.MODEL.equals("B8900")
				|| IsVersionType(VERSION_Normal_Speex)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Every YiLian build except Version_yl_huarun is locked at once. Non-YiLian builds and
	 * yl_huarun are locked only when they match the list below. Version_Normal_NotEditable is the
	 * one type here also accepted from the child slot.
	 */
	public static boolean canNotEditAccount() {
		if (!isYiLianVersion() || VersionType==Config.Version_yl_huarun) {
			if (VersionType == Config.VERSION_shks
					|| VersionType == Config.VERSION_lg
					|| VersionType == Config.VERSION_h3
					|| VersionType == Config.VERSION_h6
					|| VersionType == Config.VERSION_lrj
					|| VersionType == Config.VERSION_alk
					|| VersionType == Config.Version_alk_home
					|| VersionType == Config.VERSION_shks_3300
					|| VersionType == Config.Version_unipro_normal_custom1
					|| VersionType == Config.Version_normal_custom1
					|| VersionType == Config.Version_nayuan
					|| VersionType == Config.Version_FixedAccount
					|| VersionType == Config.VERSION_huafei
					|| VersionType == Config.VERSION_huafei2
					|| VersionType == Config.VERSION_nanfeng
					|| VersionType == Config.VERSION_Abell
					|| VersionType == Config.VERSION_Abell_Apoc_Cn
					|| VersionType == Config.VERSION_Abell_Kom	|| Build.MODEL.equals("DATANG T31") || VersionType == Config.Version_Normal_NotEditable || ChildVersionType == Config.Version_Normal_NotEditable || VersionType == Config.VERSION_Flyscale 
					|| Build.MODEL.equals("SHX9400") || VersionType == Config.VERSION_Ctyon_GT || Build.MODEL.equals("B5-Pro")) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public static boolean isSimpleModeVersion() {
		if (Build.MODEL.equals("A780L") || VersionType == Config.VERSION_yl_simple_mode || Build.MODEL.equals("e690") || Build.MODEL.equals("e320")) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Body-camera family test. It mixes main-slot equality, IsVersionType in either slot, exact
	 * model names and other family helpers. Its result drives night vision, D-pad, language,
	 * last-speaker display and storage minimums, so extending it shifts all of these together.
	 */
	public static boolean IsZfyVersion() {
		if(IsVersionType(VERSION_zfy) || isZfyYiYun() || IsVersionType(VERSION_Zfy_AWM) || VersionType == VERSION_zfy_hda 
				|| VersionType == VERSION_zfy_nothome || isTianlongDevice() ||VersionType == VERSION_zfy_bitexing||VersionType == VERSION_PTT_zfy
				||VersionType ==VERSION_zfy_fl||VersionType ==VERSION_zfy_panjin||VersionType ==VERSION_zfy_jy||VersionType ==VERSION_zfy_evdenor 
				||VersionType==VERSION_dzjq||VersionType ==VERSION_zfy_jw||VersionType ==VERSION_zfy_haixin||VersionType ==VERSION_zfy_klx 
				|| isKlxM9Device() ||VersionType == VERSION_zfy_evdenor_HYTV5A1 || VersionType == VERSION_zfy_guangming
				|| VersionType == VERSION_zfy_aqy || VersionType == VERSION_zfy_ntdz || VersionType == VERSION_zfy_vt980 || VersionType == Version_zfy_vt980M
				|| VersionType == VERSION_zfy_gaoxinxing || VersionType == VERSION_zfy_jwM9 || VersionType == VERSION_zfy_N280 || VersionType == VERSION_zfy_M520 || VersionType == VERSION_zfy_S8  
				|| VersionType == VERSION_zfy_BITI8A1 || Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S") || VersionType == VERSION_zfy_JYG7 || VersionType == VERSION_zfy_JYG6 ||
				VersionType == VERSION_zfy_J1Plus || VersionType == Version_Zfy_MCM9 || IsVersionType(VERSION_jzga) || IsVersionType(Version_zfy_I9) || IsVersionType(VERSION_Zfy_TCLC8) || IsVersionType(VERSION_Zfy_TCLC9) || IsVersionType(VERSION_zfy_Evdenor_SC580) ||
				IsVersionType(VERSION_Zfy_DaHua) || IsVersionType(VERSION_Zfy_DSJF1E) || IsVersionType(VERSION_Zfy_DSJKT9S) || isFangyuanVersion() || IsVersionType(VERSION_Zfy_NJXV5)
				|| IsVersionType(VERSION_Zfy_TianLongL310)
				|| IsVersionType(VERSION_Zfy_VT988E)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * The stored CanSendSOS preference is checked first. When it is off, nothing else is
	 * consulted. When it is on, Version_Normal_NOSOS in the main slot and the isT910AndDirectPTT
	 * device still block SOS.
	 */
	public static boolean CanSendSOS(Context context) {
		// loadSharedPreferences returns an object here that is unboxed through the (boolean) cast.
		// The stored value and the default therefore have to be Boolean.
		if(!(boolean) AndroidUtil.loadSharedPreferences(context, Constant.CanSendSOS, Constant.getDefaultCanSendSOS())) {
			return false;
		} else {
			if (VersionType == Config.Version_Normal_NOSOS || isT910AndDirectPTT()) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	public static boolean HasNoLeftAndRightBuntton() {
		if (VersionType == Config.VERSION_tid
				|| VersionType == Config.VERSION_TID_Halo
				|| Build.MODEL.equals("L5") || Build.MODEL.equals("S10P")|| Build.MODEL.equals("VOI")		
				|| VersionType == Config.Version_sw
				|| VersionType == Config.VERSION_DongAng
				|| VersionType == Config.VERSION_alk
				|| VersionType == Config.Version_alk_home 
				|| Build.MODEL.equals("LTE-880PLUS") 
				|| Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029")){
			return true;
		} else {
			return false;
		}
	}

	public static boolean autoStartVideoPreview() {
		if(Config.VersionType == Config.VERSION_zfy_jw) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Fixed false, and the value is logged on each call.
	 */
	public static boolean handleOtherPTTKeyCode() {
		boolean flag = false;
		Log.i("handleOtherPTTKeyCode", flag + "");
		return flag;
		 
	}

	/**
	 * A uniprot device counts as unipro normal only when it is not also a Puxing build. The
	 * main-slot types and the two device helpers count unconditionally.
	 */
	public static boolean IsUniproNormalVersion() {
		if (VersionType == Config.Version_unipro_normal
				|| VersionType == Config.Version_unipro_normal_custom1
				|| isTYT88Device() 
				|| isTYT98Version() 
				) {
			return true;
		} else {
			if(isUniproDevice() && !IsPuxingVersion()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * VERSION_Abell_Apoc_En in either slot returns true before the hide list, so it wins over a
	 * YiLian or other listed type in the other slot.
	 */
	public static boolean ShowBluetoothSetting() {
		if(IsVersionType(Config.VERSION_Abell_Apoc_En)) {
			return true;
		} else {
			if (IsVersionType(Config.Version_JTSD)
					|| IsVersionType(Config.VERSION_huafei)
					|| IsVersionType(Config.VERSION_huafei2)
					|| IsVersionType(Config.VERSION_lg)
					|| IsVersionType(Config.VERSION_Tpoc)
					|| isYiLianVersion()
					|| IsVersionType(Config.VERSION_shks)
					|| IsVersionType(Config.VERSION_h6)
					|| IsVersionType(Config.VERSION_h3)
					|| Build.BOARD.equals("DJ016")
					|| IsVersionType(Config.VERSION_kirisun_M50)
					|| IsVersionType(Config.VERSION_shks_3300)
					|| IsVersionType(Config.VERSION_DongAng)
					|| Build.MODEL.equals("F2-4"))
			return false;
		else
			return true;
		}
	}

	/**
	 * Hidden for one board, one model, the q6900 product and VERSION_Ctyon_GT in the main slot.
	 * Shown everywhere else.
	 */
	public static boolean ShowCustomButtonSetting(Activity activity) {
		if (Build.BOARD.equals("DJ010") || Build.MODEL.equals("N33") || isSHX6900Devices() || VersionType == Config.VERSION_Ctyon_GT 
				) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The board test runs first, so that board shows the setting even if isUniproDevice would hide
	 * it.
	 */
	public static boolean ShowLoudnessEnhancerSetting() {
		if (Build.BOARD.equals("DJ016")) {
			return true;
		}
		if (isUniproDevice() || Build.MODEL.equals("PL07") || Build.MODEL.equals("N33") || VersionType == Config.VERSION_Anguxin) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * An installed system speech engine always wins: its presence returns false before any family
	 * test. Without it, the listed families and boards are forced to the app's own speech. The two
	 * TID main-slot types also get true, because the package was already found absent.
	 */
	public static boolean ForceUsePocTTS(Context context) {
		if (AndroidUtil.isPackageExist(context, "com.google.android.tts")) {
			return false;
		} else {
			if (IsPuxingVersion()
								|| Build.BOARD.equals("DJ006") || IsUniproNormalVersion()
								|| VersionType == Config.VERSION_DongAng 
								|| VersionType == Config.VERSION_Chenyida_PR1
								|| Build.BOARD.equals("DJ068") ) {
				return true;
			} else {
				if(VersionType == Config.VERSION_tid
						|| VersionType == Config.VERSION_TID_Halo
						) {
					if(AndroidUtil.isPackageExist(context, "com.google.android.tts")) {
						return false;
					} else {
						return true;
					}
				}
			}
			
		}
		return false;
	}


	
	public static boolean showDetailMessageBottomView() {
		if (VersionType == Config.Version_sw || Build.BOARD.equals("DJ062")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads the stored patrol type on each call. setPatrolType writes the same key, so a write is
	 * seen by the next call.
	 */
	public static boolean isTaskPatrolType(Context context) {
		int patrolType = (Integer)AndroidUtil.loadSharedPreferences(
				context, Constant.PatrolType, Constant.getDefaultPatrolType());
		if(patrolType == Constant.PatrolType_Task) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Free space under the app files dir is converted to whole megabytes by integer division, so
	 * 99.9 MB counts as 99. Below 100 MB, or on the listed boards, builds and no-screen devices,
	 * the stored count is replaced by 100. The board tested last overrides to 300 even when space
	 * is low, because that check runs after the first one.
	 */
	public static int getMaxMessageCount(Context context) {
		int count = 0;
		long MB = 1024 * 1024;
		long AvailableMemorySize_FilesDir = MemoryUtil.getAvailableMemorySize(context.getFilesDir()) / MB;
		Log.i("getMaxMessageCount", "AvailableMemorySize_FilesDir:" + AvailableMemorySize_FilesDir);


		count = AndroidUtil.loadSharedPreferences(
				context, Constant.MaxMessageCount,
				Constant.getDefaultMaxMessageCount());

		int unuseMemorySize = 100;
		if(AvailableMemorySize_FilesDir < unuseMemorySize || Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029") || VersionType == Config.VERSION_L5
				|| Build.BOARD.equals("DJ051")
				|| isNoScreenDevice()
				|| Build.MODEL.equals("SHX9400")
			) {
			count = 100;
		} 
		if (Build.BOARD.equals("DJ016")) {
			count = 300;
		}
		Log.i("getMaxMessageCount", "Count:" + count);
		return count;
	}

	/**
	 * Model list first, then VERSION_Evdenor in the main slot only.
	 */
	public static boolean isEvdenorDevice() {
		if(Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC 550") || Build.MODEL.equals("PNC370SE")
				|| Build.MODEL.equals("PNC380")
				) {
			return true;
		} else {
			if(VersionType == Config.VERSION_Evdenor) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * The stored EnableSleep value is read only when the SavePower preference is on. Otherwise the
	 * result stays false. && binds tighter than ||, so sleep is forced on either when the service
	 * instance exists and reports offline, or for a Version_T100 build, even when the service is
	 * null.
	 */
	public static boolean EnableSleep(Context context) {
		boolean enable = ((Boolean) AndroidUtil.loadSharedPreferences(
				context, "SavePower", Constant
				.getDefaultSavePower())).booleanValue();
		if(enable) {
			enable = ((Boolean) AndroidUtil.loadSharedPreferences(
					context, Constant.EnableSleep, Constant
					.getDefaultEnableSleep())).booleanValue();
		}
		
		if(PocService.Self != null && PocService.Self.isOffLine() || IsVersionType(Config.Version_T100)) {
			enable = true;
		}
		Log.i("EnableSleep", enable + "");
		return enable;
	}
	
	public static boolean useLanyingwuBlueTooth() {
		return VersionType == Config.VERSION_lanyingwu;
	}
	
	/**
	 * Only VERSION_yl_blackwhite in the main slot gets the Normal type. The VERSION_Digi branch
	 * returns the same Expand value as the default.
	 */
	public static int getSettingShowType() {
		if(VersionType == Config.VERSION_Digi) {
			return Constant.Setting_ShowType_Expand;
		} else {
			if(VersionType == Config.VERSION_yl_blackwhite) {
				return Constant.Setting_ShowType_Normal;
			} else {
				return Constant.Setting_ShowType_Expand;
			}
		}
	}
	
	/**
	 * Fixed false. The volume getters therefore never use the level ratio, and Bluetooth always
	 * gives 1.0 in getVoiceStereoVolume and getSoundPoolVolume, and 100 in getToneVolume.
	 */
	public static boolean EnableBluetoothVolumeControl() {
		return false;
	}
	
	/**
	 * Messaging is allowed only on the listed boards and models and on isGP700Device. Every other
	 * device returns false.
	 */
	public static boolean CanSendMessage() {
		if(Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029") || Build.MODEL.equals("E8909+") || Build.MODEL.equals("E8909P") || 
				isGP700Device() || Build.BOARD.equals("DJ015") || Build.MODEL.equals("H58P")) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * VERSION_RedPTT counts from either slot. VERSION_RedPTT_NoDropLine and Version_RedPTT_car
	 * count only in the main slot.
	 */
	public static boolean IsRedPTTVersion() {
		if(VersionType == Config.VERSION_RedPTT || VersionType == Config.VERSION_RedPTT_NoDropLine || ChildVersionType == Config.VERSION_RedPTT
				|| Config.VersionType == Config.Version_RedPTT_car) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Explicit lists decide first, in order: the first group returns false, Version_zfy_vt980M
	 * returns false, and then two groups return true. Only a device in none of them falls back to
	 * AndroidUtil's hardware probe.
	 */
	public static boolean isSupportSensorLight(Context context) {


		if(VersionType == Config.VERSION_zfy_bitexing || VersionType == Config.VERSION_zfy_J1Plus || Build.MODEL.equals("DSJ-T1") || Build.MODEL.equals("BSZ307")
				|| isDSJV5TDevice() || IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
			return false;
		} else if(VersionType == Config.Version_zfy_vt980M) {
			return false;
		} else	if(VersionType == Config.VERSION_zfy_ntdz || VersionType == Config.VERSION_zfy_vt980 || Build.MODEL.equals("LB01")
				|| Build.MODEL.equals("DSJ-HIKN1A1") || isTianlongDevice() || Build.MODEL.equals("N280") || Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S")) {
			return true;
		} else if (VersionType == Config.VERSION_zfy_S8 || VersionType == Config.Version_zfy_I9
				|| Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7") || Build.MODEL.equals("N9S") || Build.MODEL.equals("V1") 
				|| isKSDV2Device() || Build.MODEL.equals("P302") || Build.MODEL.equals("VT680Q") || IsVersionType(Config.VERSION_Zfy_VT988E)
				|| Build.MODEL.equals("VT980Q") || Build.MODEL.equals("H5_GB426") || Build.MODEL.equals("G1B") || isG7BDevice()
				|| Build.MODEL.equals("DSJ-AWM") || IsVersionType(Config.VERSION_Zfy_AWM) || Build.MODEL.equals("DSJ-A16")
				|| IsVersionType(Config.VERSION_Zfy_DSJKT9S) || Build.MODEL.equals("M2") || Build.MODEL.equals("M4")
				|| IsVersionType(Config.VERSION_Zfy_TianLongL310) || Build.MODEL.equals("YYZT11") || Build.MODEL.equals("PR6K8")
				|| Build.MODEL.equals("D18") || Build.MODEL.equals("DSJ-TCLC1A1") || Build.MODEL.equals("DSJ-HECH4A1") || isNJXZ2Device()
				)   {
			return true;
		} else {
			if (AndroidUtil.isSupportSensorLight(context)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Any non-Zfy build returns false through the last term. Night vision is therefore offered
	 * only to IsZfyVersion builds that are not in the exclusion list.
	 */
	public static boolean isSupportNightVision() {
		if(VersionType == Config.VERSION_zfy_fl || VersionType == Config.VERSION_zfy_klx 
				|| isFangyuanVersion() || Build.MODEL.equals("B350") || VersionType == Config.VERSION_zfy_M520
				|| Build.MODEL.equals("DSJ-ANDS8A1") || Build.MODEL.equals("3288T") || Build.MODEL.equals("ET398")
				|| isW7FlashModel() || !IsZfyVersion()) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean isQiXiangDevice() {
		return Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029") || Build.BOARD.equals("DJ036") || Build.BOARD.equals("DJ051") 
				;
	}
	
	public static boolean isTE390Device() {
		return Build.MODEL.contains("TELO_TE390") || Build.MODEL.equals("R886b") || Build.MODEL.equals("E550")
				 ;
	}
	
	public static boolean isTE590Device() {
		return Build.MODEL.contains("TELO_TE590") || Build.MODEL.startsWith("TE590")
				;     
	}

	/**
	 * Version_HaloPTT counts from either slot. The other two types count only in the main slot.
	 */
	public static boolean IsHaloPTTVersion() {
		if(VersionType == Config.Version_HaloPTT || VersionType == Config.VERSION_TID_Halo || VersionType == Config.Version_HaloPTT_Home || ChildVersionType == Config.Version_HaloPTT) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Stores the patrol type under the key that isTaskPatrolType reads.
	 */
	public static void setPatrolType(Context context, int type) {
		AndroidUtil.saveSharedPreferences(
				context, Constant.PatrolType, type);
	}

	public static boolean enableSavePowerLevel() {
		if(VersionType == Config.VERSION_kirisun_M50) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same answer as getDefaultStreamType. No per-call state is used.
	 */
	public static int getCurrentStreamType(Context context) {
		return Config.getDefaultStreamType();
	}

	/**
	 * Every YiLian build and VERSION_shks in the main slot report the LED as not controlled by the
	 * app.
	 */
	public static boolean UnControllLed() {
		if (isYiLianVersion() || VersionType == Config.VERSION_shks) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Model list plus VERSION_Inrico_T522A and VERSION_Inrico_T192 in either slot.
	 * isNoScreenDevice includes this test.
	 */
	public static boolean IsT522ADevice() {
		if(Build.MODEL.equals("T522A") || Build.MODEL.equals("E522A") || Build.MODEL.equals("T520") || Build.MODEL.equals("T526") ||
				Build.MODEL.equals("T529A")  || Build.MODEL.equals("T640A") || Build.MODEL.equals("tvh30_39t512")
				|| IsVersionType(VERSION_Inrico_T522A) || IsVersionType(VERSION_Inrico_T192)
				) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean IsPeakPTTVersion() {
		if(IsVersionType(Config.VERSION_Peak) || IsVersionType(Config.VERSION_Peak_8K)) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean isEvdenorPNCDevices() {
		if (Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC380")) {
			return true;
		} else {
			return false;
		}
	}

	
	
	/**
	 * Also feeds isNoScreenDevice and isProhibitAlertDialog, so a device listed here loses dialogs
	 * and gets the no-screen behaviour as well.
	 */
	public static boolean isSpecialScreen() {
		return isT620Device() || VersionType == VERSION_kirisun_T60 
				|| isTELOTE300Device() || Build.BOARD.equals("DJ050") || VersionType == VERSION_GaoDa;
	}

	/**
	 * The model tested first is also an isT620Device, and therefore special-screen, but it is
	 * allowed dialogs because this check runs before the others.
	 */
	public static boolean isProhibitAlertDialog() {
		if(Build.MODEL.equals("P14-EM30")) {
			return false;
		} else if(isSpecialScreen()) {
			return true;
		} else if(isNoScreenDevice()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isEcarVersion() {
		return VersionType == Config.VERSION_ecar;
	}

	public static boolean isInricoTvz805Device() {
		if(Build.MODEL.equals("tvz805")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean IsUniproInstall() {
		return Config.IsPuxingVersion() || Config.VersionType == VERSION_kirisun_T60;
	}

	public static boolean isTELOTE300Device() {
		return Build.MODEL.equals("TELO_TE300") || Build.MODEL.equals("TELO_TE300K");
	}


	/**
	 * Main-slot T620 types, Version_Inrico_T520 in either slot, and two models.
	 */
	public static boolean isT620Device() {
		return VersionType == Config.VERSION_Inrico_T620 || VersionType == Config.VERSION_Inrico_T620_Mute || VersionType == Config.VERSION_Inrico_T620_8k || Build.MODEL.equals("T620")
				|| IsVersionType(Version_Inrico_T520) ||  Build.MODEL.equals("P14-EM30") 
				;
	}

	/**
	 * Board test, then any HaloPTT build, then two main-slot types. Everything else defaults to
	 * the back camera.
	 */
	public static boolean isDefaultFrontCamera() {
		if (Build.BOARD.equals("DJ006")) {
			return true;
		} else if(IsHaloPTTVersion()) {
			return true;
		} else {
			switch (VersionType) {
				case Config.VERSION_L243_Front:
				case Config.VERSION_4GTuChuan:
					return true;
				default:
					return false;
			}
		}
	}
	
	/**
	 * True for every build except VERSION_4GTuChuan in the main slot.
	 */
	public static boolean isDefaultUVCCamera() {
		switch (VersionType) {
		case Config.VERSION_4GTuChuan:
			return false;
		default:
			return true;
		}
	}

	/**
	 * The product property default is an empty string, so a missing property cannot match. The
	 * board test is a second, independent way to qualify.
	 */
	public static boolean isUniproDevice() {
		String product = AndroidUtil.getProperties("ro.build.product", "");
		if (product.equals("UNIPRO")) {
			return true;
		}
		
		if(Build.BOARD.equals("DJ072G")) {
				return true;
		} else {
			return false;
		}
		
		
	}

	/**
	 * Covers several models plus three Inrico types in either slot. Any match also makes the
	 * device no-screen through isNoScreenDevice.
	 */
	public static boolean isT199Device() {
		return Build.MODEL.equals("T199C") || Build.MODEL.equals("T526") || Build.MODEL.equals("SOTEN_XL01A") || Build.MODEL.equals("T199-EM30")  || Build.MODEL.equals("T199")
				|| Build.MODEL.equals("TSP-2")
				|| IsVersionType(VERSION_Inrico_T199_Gps) || IsVersionType(VERSION_Inrico_T199) || isT199EM30Device()
				|| IsVersionType(Version_Inrico_T529A)
				;
	}

	public static boolean isT199EM30Device() {
		return IsVersionType(Version_Inrico_T199_EM30) || Build.MODEL.equals("T199-EM30");
	}
	
	/**
	 * The listed builds and devices are treated as non-touch whatever the hardware reports. Only
	 * the rest fall back to AndroidUtil.isSupportTouch.
	 */
	public static boolean isTouchScreenDevice(Context context) {
		if (VERSION_Q8A6_NotTouch == VersionType || isSHX6900Devices() || isEvdenorPNCDevices() || VersionType == VERSION_alk
				|| VersionType == Version_alk_home || isXWELLT8Devices() || IsVersionType(Config.VERSION_T570) || 
				Build.MODEL.equals("E8909+") || Build.MODEL.equals("E8909P") 
				|| Build.MODEL.equals("SHX9400")
				|| VersionType == Config.VERSION_Ctyon_GT 
				|| Build.MODEL.equals("e690") || Build.MODEL.equals("M16") || VersionType == Config.VERSION_FireControl
				|| Build.BOARD.equals("DJ016") || IsVersionType(Config.VERSION_VT880)
				|| isTDM6Version() || isVP760Version() || Build.MODEL.equals("VP765") || Build.MODEL.equals("T2Pro")) {
			return false;
		} else {
			return AndroidUtil.isSupportTouch(context);
		}
	}

	public static boolean isTopNavigation() {
		if(Config.VersionType == Config.VERSION_Digi || Config.VersionType == Config.VERSION_ytt) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * && binds tighter than ||, so the last line means the listed model qualifies only when the
	 * build is neither Version_Normal_NoLogo nor VERSION_BuluPTT. All the other terms qualify on
	 * their own. This test feeds many others: message limits, dialogs, notifications, SOS loop
	 * play and audio source checks.
	 */
	public static boolean isNoScreenDevice() {
		return VersionType == Config.Version_normal_noscreen
				|| isT199Device()
				|| IsT522ADevice()
				|| VersionType == Config.VERSION_ZIVER
				|| Build.BOARD.equals("DJ081")
				|| VersionType == Config.Version_G715
				|| isUnionHelmetDevice()
				|| isTELOTE300Device()
				|| isTE390Device()
				|| isSpecialScreen()
				|| isIRC590Device() 
				|| Build.MODEL.equals("E550")
				|| Build.MODEL.equals("ET3")
				|| IsVersionType(VERSION_Boxchip_Z1)
				|| Build.MODEL.equals("H1")
				|| Build.MODEL.equals("m1_h")
				|| Build.MODEL.equals("ET318") || Build.MODEL.equals("N2_V3")
				|| IsVersionType(VERSION_TYT_IP66)
				|| Build.MODEL.equals("T3801") && !IsVersionType(Version_Normal_NoLogo) && !IsVersionType(Config.VERSION_BuluPTT)
				;
	}
	
	public static boolean isKlxM9Device() {
		return VersionType == Config.VERSION_zfy_klx_M9 || VersionType == Config.VERSION_zfy_klx_M9_toooair || VersionType == Config.VERSION_zfy_klx_M9_fl;
	}

	public static boolean needShowMapDirectionButton() {
		return VersionType == Config.Version_Xinwh2 || isEvdenorPNCDevices() || isSHX6900Devices() || VersionType == Config.VERSION_Q8A6_NotTouch;
	}

	public static boolean needLockAccount() {
		if(VersionType == Config.Version_Xinwh2 || VersionType == Config.VERSION_MACM) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 2 for Version_Xinwh2 in the main slot, 1 for everything else. VERSION_MACM, the other build
	 * that needLockAccount locks, therefore gets 1.
	 */
	public static int getLockAccountType() {
		if(VersionType == Config.Version_Xinwh2) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * && binds tighter than ||, so the last model test hides the welcome view only when
	 * PocService.Self already exists. On that model the first launch still shows it.
	 */
	public static boolean showWelcomeView() {
		if(isTianlongCL200ADevice() || Config.VersionType == Config.Version_Normal_NoLogo || IsVersionType(VERSION_SKY) ||
				Config.VersionType == Config.VERSION_YIXG || Config.VersionType == Config.VERSION_FireControl || Build.MODEL.equals("e690") && PocService.Self != null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean needVoiceSelectedItemName() {
		if (isYiLianVersion()
				|| VersionType == Config.VERSION_shks
				|| VersionType == Config.VERSION_DongAng
				|| VersionType == Config.VERSION_alk
				|| VersionType == Config.Version_alk_home) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 20000 for two main-slot types, 0 for all other builds.
	 */
	public static int getAutoExitPrivateCallTime() {
		if(VersionType == Config.VERSION_lg || VersionType == Config.VERSION_yl_noscreen) {
			return 20000;
		} else {
			return 0;
		}
	}
	
	/**
	 * Main-slot types are checked by the switch. When none matches, the default branch falls back
	 * to two exact model names.
	 */
	public static boolean isTianlongDevice() {
		switch (VersionType) {
		case Config.VERSION_zfy_tianlong:
		case Config.VERSION_zfy_tianlong_pure:
			return true;
		default:
			
			if(Build.MODEL.equals("CL310A") || Build.MODEL.equals("CL200A")) {
				return true;
			} else {
				return false;
			}
		}
	}
	

	public static boolean isTianlongCL200ADevice() {
		if(Config.VersionType == Config.VERSION_zfy_tianlong_pure) {
			return true;
		} else if(Build.MODEL.equals("CL200A")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needEnlargeTextSize() {
		if(VersionType == Config.VERSION_kirisun_M50 || isEvdenorPNCDevices() || VersionType== Config.VERSION_anxun || VersionType == Config.VERSION_anxun_home
				 || VersionType == Config.VERSION_watch) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public static boolean useZfyPagerView() {
		if(Build.MODEL.equals("CL200A") || Build.MODEL.equals("SDJW-F1S") || Build.MODEL.equals("IRC380"))
			{
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Two-element array: an IPv4 literal first, a port number string second. It returns null for
	 * every build outside the listed types, so callers must handle null. VERSION_GDLNG is accepted
	 * from either slot, the other types only from the main slot.
	 */
	public static String[] getStaticGpsAddress() {
		if(VersionType == Config.VERSION_puxing_yuandatong || VersionType == Config.VERSION_yuandatong) {
			return new String[]{"203.0.113.20", "9667"};
		} else if(VersionType == Config.VERSION_GDLNG || ChildVersionType == Config.VERSION_GDLNG || VersionType == Config.VERSION_qmstar) {
			return new String[]{"203.0.113.10", "9666"};
		} else {
			return null;
		}
	}

	public static boolean needShowDealearPasswordEditText() {
		if(VersionType == Config.VERSION_Q8A6_NotTouch) {
			return true;
		} else {
			if (VersionType == Config.VERSION_Normal_ShowDealearPassword) {
				return true;
			}
			return false;
		}
	}

	/**
	 * The nested blocks are equivalent to one long OR of exact model names. Any match returns
	 * true.
	 */
	public static boolean isBoxchipDevices() {
		if (Build.MODEL.equals("S900") || Build.MODEL.equals("S900A")
				|| Build.MODEL.equals("S900B") || Build.MODEL.equals("S900_Plus")
				|| Build.MODEL.equals("S900Plus")) {
			return true;
		} else {
			if (Build.MODEL.equals("S900A_Plus")
					|| Build.MODEL.equals("S900APlus")
					|| Build.MODEL.equals("S900B_Plus")
					|| Build.MODEL.equals("S900BPlus") || Build.MODEL.equals("H600")
					|| Build.MODEL.equals("H600A") || Build.MODEL.equals("H600B")
					|| Build.MODEL.equals("I9000A-L") || Build.MODEL.equals("TVX588D")
					|| Build.MODEL.equals("RP820")
					) {
				return true;
			} else {
				if (Build.MODEL.equals("MCP5") 
					   ) {
					return true;
				} else {
					if (Build.MODEL.equals("A1") || Build.MODEL.equals("A1Pro")
							|| Build.MODEL.equals("A1Pro-A") || Build.MODEL.equals("A1Pro-C") || Build.MODEL.equals("i800")
							|| Build.MODEL.equals("A3") || Build.MODEL.equals("A3Pro") || Build.MODEL.equals("A3Pro-A") 
							|| Build.MODEL.equals("A3Pro-C") || Build.MODEL.equals("M1") || Build.MODEL.equals("M1pro")) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
	}
	
	public static boolean hideAppName() {
		return isTianlongCL200ADevice() || isEvdenorPNCDevices();
	}

	/**
	 * First match wins, top to bottom. For example, a Version_cd main build gets 50 even on a
	 * model listed in a later branch, and an AllAudioLoudnessEnhance build gets 50 only when no
	 * earlier branch matched. Devices in no list get 15.
	 */
	public static int getMaxRecordVolume() {
		if(VersionType == Config.Version_cd) {
			return 50;
		} else if(Build.MODEL.equals("EDA52")) {
			return 150;
		} else if(VersionType == Config.VERSION_TYT98 || Build.MODEL.equals("B8900")) {
			return 50;
		} else if(IsVersionType(Config.VERSION_JTKD) || Build.MODEL.equals("Q-3588S") || Build.BOARD.equals("DJ062")) {
			return 40;
		} else if(isTYT88Device() || IsVersionType(Config.VERSION_diga) || isV330Model() || isTE590Device() || Build.MODEL.equals("Q878")) {
			return 30;
		} else if(Build.MODEL.equals("L450") || IsVersionType(Config.VERSION_zfy_JYG7) || Build.MODEL.equals("e690") || IsVersionType(Config.VERSION_YAESU)
				|| Build.MODEL.equals("VT 2020") || IsVersionType(Config.VERSION_RedPTT) || Build.MODEL.equals("IP-3588S") || Build.MODEL.equals("RS815D")) {
			return 20;
		} else if(Build.MODEL.equals("RG655") || isTalkpodDevice())
		{
			return 30;
		} else if(isTianlongDevice()) {
			return 50;
		} else if(Build.MODEL.equals("HIT390B-B")) {
			return 5;
		} else if(AllAudioLoudnessEnhance()) {
			return 50;
		} else if(Build.MODEL.equals("T2S") || IsVersionType(Config.VERSION_PocD32)) {
			return 10;
		} else {
			return 15;
		}
	}
	
	
	
	
	public static boolean enablePrivateCallAlarm() {
		if(isToooairVersion() || IsVersionType(Config.VERSION_qpatch)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDSJT1Devices() {
		if (Build.MODEL.equals("DSJ-T1")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 1 for one model, 0 for all others.
	 */
	public static int getNightVisionSpinnerShowType() {
		if (Build.MODEL.equals("CL200A")) {
			return 1;
		} else {
			return 0;
		}
	}

	public static boolean needStartPTTAfterSendSOS() {
		if(isToooairVersion() || IsVersionType(Config.Version_iPTT) || VersionType == Config.VERSION_Sepura || isUnionHelmetDevice() 
				|| isMytetraDevices() || IsVersionType(Config.VERSION_qmstar) || VersionType == Config.VERSION_V920
				|| IsVersionType(Config.Version_SIGMA) || IsVersionType(Config.Version_SEEBEE)	
				) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * The parentheses make the board test apply only to HaloPTT builds. The other two conditions
	 * qualify on their own.
	 */
	public static boolean needSendVideoHandFreeAfterSendSOS() {
		if ((IsHaloPTTVersion() && Build.BOARD.equals("DJ036")) 
			|| IsVersionType(VERSION_Boxchip_A1PRO_Special) 
			|| Build.MODEL.equals("H8")) {
			return true;
		}

		return false;
	}
	
	public static boolean needSendVideoUploadAfterSendSOS() {
		if(Build.BOARD.equals("DJ081") || isNJXZ2Device() || isZfyH6A1Device() || Build.MODEL.equals("VT680Q") || Build.MODEL.equals("D18")
				|| IsVersionType(VERSION_Zfy_VT988E)
				|| IsVersionType(VERSION_Boxchip_Z1)
				|| Build.MODEL.equals("DSJ-VTK89A1")
				) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needNotifyVideoMonitorAfterSendSOS() {
		if(Build.BOARD.equals("DJ081")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads the product name through AndroidUtil.getProduct rather than Build.MODEL. Several
	 * predicates rely on this q6900 product test.
	 */
	public static boolean isSHX6900Devices() {
		if (AndroidUtil.getProduct().equals("q6900")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A VERSION_Zfy_TCLC9 build returns true before any exclusion. Next, listed devices return
	 * false, then a short list returns true. Only after all of these does the system
	 * FEATURE_CAMERA_FLASH flag decide.
	 */
	public static boolean isSupportFlash(Context context) {
		if(IsVersionType(Config.VERSION_Zfy_TCLC9)) {
			return true;
		} else if(isXWELLT8Devices()) {
			return false;
		} else if(Build.MODEL.equals("A1") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("K802") || Build.MODEL.equals("Ctyon-A3+") || VERSION_EMIN == VersionType || Build.MODEL.equals("VT-T7") || Config.VERSION_watch == VersionType || isW7FlashModel() || Build.MODEL.equals("DSJ-VTK89A1")) {
			return false;
		} else if(Build.MODEL.equals("N2") || Build.MODEL.equals("BSZ307")) {
			return false;
		} else if(IsVersionType(VERSION_zfy_S8) || IsVersionType(Version_zfy_I9) || Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECC7A1")) {
			return true;
		} else {
			boolean flag =  context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			Log.i("isSupportFlash", "FEATURE_CAMERA_FLASH:" + flag);
			if(flag) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * The stored filter type is read first, then replaced by 0 for the listed builds and devices,
	 * so their stored choice has no effect.
	 */
	public static int getFilterType(Activity activity) {
		int filterType = (int) AndroidUtil.loadSharedPreferences(activity,
				Constant.FilterType,
				Constant.getDefaultFilterType(activity));
		if(IsVersionType(Version_3DPTT_TDM6) || Build.MODEL.equals("e320") || isSOLIDNETTe320() || isTELOTE300Device()
				|| isVP760Version()) {
			return 0;
		}
		return filterType;
	}

	public static boolean isTYT98Version() {
		if(VersionType == Config.VERSION_TYT98 || VersionType == Config.VERSION_TYT98_FL) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns false for the listed builds and devices, true for all others. Several entries are
	 * device helpers, so a device added to one of those helpers is also affected here.
	 */
	public static boolean canControlScreenOnWhenCalling() {
		
		if(VersionType == Version_JTSD ||
				VersionType == VERSION_huafei ||
				VersionType == VERSION_huafei2 ||
				isYiLianVersion() || 
				VersionType == VERSION_shks ||
				VersionType == VERSION_h6 ||
				Build.MODEL.equals("L243") ||
				VersionType == VERSION_izafe ||
				VersionType == VERSION_anxun_home ||
				VersionType == VERSION_anxun ||
				isSHX6900Devices() ||
				VersionType == VERSION_Q8A6_NotTouch ||
				isTianlongDevice() ||
				Build.MODEL.equals("QM025") ||
				VersionType == Config.VERSION_Iradio ||
				Build.MODEL.equals("N33")||
				Build.MODEL.equals("E8909+")||
				Build.MODEL.equals("E8909P")||
				isN60Device() ||
				isT292() ||
						Build.MODEL.equals("ZW05") ||  
				VersionType == Config.VERSION_L5 ||
						Build.MODEL.equals("LTE-880PLUS") || 
				VersionType == Config.VERSION_Flyscale || 
				Build.MODEL.equals("n96") ||
				Build.MODEL.equals("VT-T7") ||
				isQuanShengMaxDevice() || 
				Build.MODEL.equals("X300") ||
				VersionType == Config.VERSION_Ctyon_GT ||
				Build.MODEL.equals("DSJ-HIKN1A1")  || 
				VersionType == Config.VERSION_watch || 
				Build.MODEL.equals("DSJ-A1")
				) {
			return false;
		} else {
			return true;
		}
		
	}
	
	public static boolean noNeedScreenOnWhenReceiving() {
		if(isQuanShengMaxDevice()) {
			return true;
		} else {
			return false;
		}
		
	}
	
	
	public static boolean isN60Device() {
		return Build.MODEL.equals("N60 00") || Build.MODEL.equals("N60");
	}

	public static boolean enableCallAlarm() {
		if(isSimpleViewVersion() || Build.MODEL.equals("QM025") || isTDPTTVersion()) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean EnableLoudnessEnhancer() {
		return !Config.IsVersionType(VERSION_spender);
	}
	
	public static boolean isTalkpodDevice() {
		if(Build.MODEL.equals("N50A") || Build.MODEL.equals("N56A") || Build.MODEL.equals("N57A") 
				|| Build.MODEL.equals("N58A") || Build.MODEL.equals("N59A")) {
			return true;
		} else {
			return false;
		}
		
	}

	public static boolean cannotEditAccountAfterGetAccountByIMEI() {
		if (Build.BOARD.equals("DJ036")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks MODEL and two spellings of DEVICE, because equals is case-sensitive and both
	 * spellings are expected.
	 */
	public static boolean isT292() {
		if (Build.MODEL.equals("T292_HT10") || Build.DEVICE.equals("zrk_t292") || Build.DEVICE.equals("ZRK_T292")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hideMapTitle() {
		if (Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC380") || Config.isTDPTTVersion()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads the customer build property with an empty default, so a device without the property
	 * returns false. The result is logged each call.
	 */
	public static boolean isTianHengDevice() {
		String customer = AndroidUtil.getProperties("ro.build.customer", "");
		boolean flag = customer.equals("tianheng");
		Log.i("isTianHengDevice", flag + "");
		return flag;
	}

	/**
	 * True for every device except two YiLian main types, VERSION_kirisun_M50 and one model.
	 */
	public static boolean needLimitPTTTime() {
		boolean flag = VersionType != Config.VERSION_yl && VersionType != Config.VERSION_yl_ntxt 
				&& VersionType != Config.VERSION_kirisun_M50 && !Build.MODEL.equals("SHX9400");
		Log.i("needLimitPTTTime", flag + "");
		return flag;
	}
	
	public static boolean isCtyonDevice() {
		return Build.MODEL.equals("Ctyon-A3") || Build.MODEL.equals("A1");
	}


	/**
	 * The switch checks only the main slot. From the child slot only Version_Toooair counts, so a
	 * child slot of VERSION_toooair_8k is not a Toooair build here.
	 */
	public static boolean isToooairVersion() {
			switch (Config.VersionType) {
			case Config.VERSION_toooair_nomap:
			case Config.VERSION_toooair_8k:
			case Config.VERSION_zfy_klx_M9_toooair:
			case Config.Version_Toooair:	
			{
				return true;
			}
			default:
				if(Config.ChildVersionType == Config.Version_Toooair
						) {
				return true;
				} else {
					return false;
				}
		}
	}

	/**
	 * WAV for every device except one model, which uses AAC.
	 */
	public static int getAudioRecordFormat() {
		int audiorecordformat = Constant.AudioFormat_WAV;
		if(Build.MODEL.equals("tvz580")) {
			audiorecordformat = Constant.AudioFormat_AAC;
		} 
		
		return audiorecordformat;
	}

	/**
	 * Before Android M, and on one board, the answer is a fixed 300. From M on,
	 * Version_hearclearPTT gets 500, the listed devices and silent-prompt builds get 0, and all
	 * others use the stored StartPTTIntervalTime preference.
	 */
	public static int getMinStartPTTIntervalTime(Context context) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Build.BOARD.equals("DJ072G")) { 
			if(IsVersionType(Config.Version_hearclearPTT)) {
				return 500;
			}else if (VersionType == Config.VERSION_EMIN || isT620Device() 
				|| isTianlongDevice() || Build.MODEL.equals("SHX9400") || Build.MODEL.equals("DATANG T32e") ||  
				Build.BOARD.equals("DJ006") || Build.BOARD.equals("MC525")
				|| needSilentPrompt() || isT199Device()) {
			return 0;
		} else {
			int interval = (int) AndroidUtil.loadSharedPreferences(context,
					Constant.StartPTTIntervalTime,
					Constant.getDefaultStartPTTIntervalTime());
			return interval;
		}
		} else {
			return 300;
		}
	}

	public static boolean isTYT88Device() {
		return Build.MODEL.equals("m6_h") || VersionType == Config.VERSION_TYT88 
				;
	}

	/**
	 * MIC for the listed devices and builds, VOICE_COMMUNICATION for the rest.
	 */
	public static int getBidirectionalVideoAudioSource(Context context) {
		if(isXWELLT8Devices() || Config.VersionType == Config.VERSION_Fangzoushi || IsVersionType(Config.VERSION_PocD32) 
			|| Build.MODEL.equals("PoC-D22e") || Build.MODEL.equals("C6503")) {
			return MediaRecorder.AudioSource.MIC;
		} else {
			return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}
	}

	public static boolean canControlVideoVolume() {
		if (isXWELLT8Devices() || isTYT88Device() || isTYT98Version()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Fixed MIC for every device.
	 */
	public static int getOneWayVideoAudioSource(Context context) {
		return MediaRecorder.AudioSource.MIC;
	}
	
	/**
	 * A forced device returns 1, the value of MediaRecorder.AudioSource.MIC, without reading any
	 * preference. Otherwise the stored value picks the source: 0 means MIC, or CAMCORDER on one
	 * model, and any other number means VOICE_COMMUNICATION.
	 */
	public static int getPTTAudioSource(Context context) {
		int audioSource =  1;
		if(forceUseMICPTTAduioSource()) {
			return audioSource;
		}
		
		audioSource = (int) AndroidUtil.loadSharedPreferences(context,
				"AudioSource", Constant.getDefaultAudioSource(context));
		
		// Applied after the preference is read, so a VERSION_JTKD build always takes the MIC path
		// whatever the user stored.
		if(IsVersionType(VERSION_JTKD)) {
			audioSource = 0;
		} 
		
		if(audioSource == 0) {
			if(Build.MODEL.equals("T3801")) {
				return MediaRecorder.AudioSource.CAMCORDER;
			} else {
				return MediaRecorder.AudioSource.MIC;
			}
		} else {
			return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}

	}

	/**
	 * Any match skips the stored preference in getPTTAudioSource and records from MIC.
	 */
	public static boolean forceUseMICPTTAduioSource() {
		if(isXWELLT8Devices() || 
				isTYT88Device() || isV330Model() || Config.VersionType == Config.VERSION_DongAng
				|| IsVersionType(Config.VERSION_CarStation) || Build.MODEL.equals("Q878") || Build.MODEL.equals("X100")
				|| Build.MODEL.equals("C6503") || Build.MODEL.equals("VT 2020")
				|| Build.BOARD.equals("Z7") || Build.MODEL.equals("M2") || Build.MODEL.equals("m1_h") || Build.MODEL.equals("EC800") || Build.MODEL.equals("MC525")
				|| Build.MODEL.equals("HIT390B-B") || Build.MODEL.equals("IRC380") || isTe320ADevice()
				|| isV69Device() || isTM7Device() || isTE590Device() 
				|| IsVersionType(VERSION_zfy_evdenor)
				|| IsVersionType(VERSION_Q603)
				|| IsVersionType(VERSION_Zfy_VT988E)
				|| isN61Device()
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * False for one board, one model and VERSION_PocD32 builds; true otherwise.
	 */
	public static boolean needSetNormalAudioModeWhenStartSco() {
		if (Build.BOARD.equals("DJ010") || IsVersionType(VERSION_PocD32) || 
				Build.MODEL.equals("TELOX_TE620")
				) {
			return false; 
		} else {
			return true;
		}
	}
	
	/**
	 * VERSION_zfy_evdenor counts only in the main slot. The YiYun types count from either slot
	 * through isZfyYiYun.
	 */
	public static boolean needRegisterAccSensorListener() {
		return VersionType == Config.VERSION_zfy_evdenor || isZfyYiYun();
	}

	/**
	 * Listed devices and fangyuan builds are always allowed. For the rest, the stored preference
	 * decides only when a camera app exists. When none exists, the option is forced on.
	 */
	public static boolean EnableGetPhotoOnMessage(Context context) {
		if(isXWELLT8Devices() || IsVersionType(Config.VERSION_T570) || Build.MODEL.equals("VT-T7")) {
			return true;
		} else {
			if(isFangyuanVersion() ) {
				return true;
			} else {
				// The intent is built only to ask whether any activity can handle a capture into
				// the temp picture file. It is not started here.
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,AndroidUtil.getUriFromFile(context, 
						AndroidUtil.getTmpPictureFile(context)));
				if(!AndroidUtil.hasActivity(context, captureIntent)) {
					return true;
				} else {
					return ((Boolean) AndroidUtil.loadSharedPreferences(
							context, Constant.EnableGetPhotoOnMessage,
							Constant.getDefaultEnableGetPhotoOnMessage()))
							.booleanValue();
				}
			}
			
		}
	}
	
	/**
	 * Same pattern as EnableGetPhotoOnMessage. When AndroidUtil finds no pick-picture intent, the
	 * option is forced on; otherwise the stored preference decides.
	 */
	public static boolean EnablePickPhotoOnMessage(Context context) {
		if(isXWELLT8Devices() || IsVersionType(Config.VERSION_T570)) {
			return true;
		} else {
			if(AndroidUtil.getPickPictureIntent(context) == null) {
				return true;
			} else {
				return ((Boolean) AndroidUtil.loadSharedPreferences(
						context, Constant.EnablePickPhotoOnMessage,
						Constant.getDefaultEnablePickPhotoOnMessage()))
						.booleanValue();
			}
		}
	}

	/**
	 * 1 for any Puxing build or VERSION_huafei in the main slot, 2 for every other build.
	 */
	public static int getPatrolVersion(MainView mainView) {
		int version = 1;
		if (Config.IsPuxingVersion() || Config.VersionType == Config.VERSION_huafei) {
			version = 1;
		} else {
			Config.isTouchScreenDevice(mainView);
			version = 2;
		}
		return version;
	}

	/**
	 * 2 by default; 1 for VERSION_Fangzoushi in the main slot and for one model.
	 */
	public static int getWaterMarkPosition() {
		int position = 2;
		if(Config.VersionType == Config.VERSION_Fangzoushi) {
			position = 1;
		} else if(Build.MODEL.equals("N9S")) {
			position = 1;
		}
		return position;
	}
	
	/**
	 * Any listed device returns false. Otherwise center crop is used only when currentWidth fits
	 * on screen and the frame is wider than tall. For example, width 720, screen 1080 and height
	 * 480 give true. Height 720 with width 720 gives false because height is not below width.
	 * Width 1280 on a 1080 screen gives false.
	 */
	public static boolean needSetCenterCropScaleType(int currentWidth ,int screenWidth , int currentHeight) {
		if (Build.MODEL.equals("T8") || IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("L283") || isQ3288TDevice()
				|| currentWidth > screenWidth || currentHeight >= currentWidth
				) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Depends only on whether the map library is present. The context is not consulted.
	 */
	public static boolean enableBaiduMap(Context context) {
		if(!AndroidUtil.isBaiduMapLibraryExist()) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean enableGaodeMap(Context context) {
		if(!AndroidUtil.isGaodeMapLibraryExist()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The switch checks only the main slot for three types. The default branch then accepts
	 * Version_Gateway from either slot and Version_Slient from the child slot, so Version_Slient
	 * counts in both slots and Version_oubiao only in the main slot.
	 */
	public static boolean needSilentPrompt() {
		switch (VersionType) {
		case Version_oubiao:
		case VERSION_Inrico_T620_Mute:
		case Version_Slient:
			return true;
		default:
			return IsVersionType(Version_Gateway) || ChildVersionType == Version_Slient;
		}
		
	}
	
	/**
	 * TextureView from API 21 (above KITKAT_WATCH) unless the build or device is excluded. The
	 * exclusions and older systems use SurfaceView.
	 */
	public static int GetSurfaceViewType() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH
				&& VersionType != Config.VERSION_zfy_M520 && !isZfyH6A1Device() && !Build.MODEL.equals("P326")
				&& !Build.MODEL.equals("C240") && !isDSJV5TDevice()) {
			return Constant.SurfaceViewType_TextureView;
		} else {
			return Constant.SurfaceViewType_SurfaceView;
		}
	}

	public static boolean EnableEncryptionPassword() {
		if (VersionType == Config.VERSION_DongAng) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Copies the stored preference into the static field that other code reads. It must be called
	 * again after the preference changes before the new value takes effect.
	 */
	public static void SetSystemLogType(Context context) {
		SystemLogType = (int) AndroidUtil.loadSharedPreferences(context,
				"SystemLogType", Constant.getDefaultSystemLogType());
	}
	
	/**
	 * Disabled for Peak builds, Version_hearclearPTT, the listed devices, and whenever IsAAR is
	 * set.
	 */
	public static boolean EnableBaiduLocation() {
		
		if (IsPeakPTTVersion()
				|| Build.MODEL.equals("P8700")
				|| IsVersionType(Version_hearclearPTT)
				|| isG7BDevice()
				|| IsAAR
				) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean OnlyEnUrls() {
		if(Config.VersionType == Config.VERSION_puxing_en || Config.VersionType == Config.VERSION_puxing_en_2sheart||
			 Config.VersionType == Config.Version_puxing_en2
				|| Config.VersionType == Config.VERSION_puxing_en2_2sheart
				|| Config.VersionType == Config.Version_Normal_en
		) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Prompt threshold = minimum + cache. Stored values are read only when PocService.Self exists;
	 * without the service both parts come from Constant defaults. A device whose total available
	 * storage is below 1024 gets a fixed 400 instead. The context is used only for that storage
	 * total.
	 */
	public static int getMinStoragePrompt(Context context) {
		int MinStorage = Constant.getDefaultNormalMinStorage()
				+ Constant.getDefaultNormalMinStorageCache();
		if(PocService.Self != null) {
			if(IsZfyVersion()) {
				// Both stored values are added before the cast to int, so the sum is computed in
				// the preference's own type.
				MinStorage = (int) (AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorage", Constant.getDefaultZFYMinStorage()) + 
						AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorageCache", Constant.getDefaultZFYMinStorageCache()));
			} else {
				MinStorage = (int) (AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorage", Constant.getDefaultNormalMinStorage()) +
						AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache()));
			}
		} else {
			if(IsZfyVersion()) {
				MinStorage = Constant.getDefaultZFYMinStorage() + Constant.getDefaultZFYMinStorageCache();
			} else {
				MinStorage = Constant.getDefaultNormalMinStorage() + Constant.getDefaultNormalMinStorageCache();
			}
		}

		long total = AndroidUtil.getTotalAvailableStorage(context);
		if(total < 1024) {
			MinStorage =  400;
		}

		Log.i("getMinStoragePrompt", "MinStoragePrompt:" + MinStorage);
		return MinStorage;
	}
	
	/**
	 * Same source order as getMinStoragePrompt but without the cache part. Version_zfy_vt980M is
	 * fixed at 2048 and skips the small-storage check. Other small-storage devices get 300, which
	 * keeps the prompt value 100 above this minimum.
	 */
	public static int getMinStorage(Context context) {
		int MinStorage = Constant.getDefaultNormalMinStorage();
		if(PocService.Self != null) {
			if(IsZfyVersion()) {
				MinStorage = (int) (AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorage", Constant.getDefaultZFYMinStorage()));
			} else {
				MinStorage = (int) (AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorage", Constant.getDefaultNormalMinStorage()));
			}
		} else {
			if(IsZfyVersion()) {
				MinStorage = Constant.getDefaultZFYMinStorage();
			} else {
				MinStorage = Constant.getDefaultNormalMinStorage();
			}
		}
		
		if(IsVersionType(Version_zfy_vt980M)) {
			MinStorage = 1024 * 2;
		} else {
			long total = AndroidUtil.getTotalAvailableStorage(context);
			if (total < 1024) {
				MinStorage = 300;
			}
		}
		
		Log.i("getMinStorage", "MinStorage:" + MinStorage);
		return MinStorage;
		
	}
	
	public static boolean needSaveVideoMonitorAndFun() {
		if(isFangyuanVersion()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Messaging is disabled for two main-slot types, SOLIDNET on the matching device and
	 * VERSION_YAESU builds. It is enabled for all others.
	 */
	public static boolean enableMessageFunction() {
		if(VersionType == Config.VERSION_Datang_Prison || VersionType == Config.VERSION_izafe || isSOLIDNETTe320() || IsVersionType(VERSION_YAESU)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Two UAV types are checked in each slot directly. The S400PRO type is accepted from either
	 * slot through IsVersionType.
	 */
	public static boolean isUAVVersion() {
		if(VersionType == Config.VERSION_UAV_AEE || VersionType == Config.VERSION_UAV_PUZHOU ||
				 ChildVersionType == Config.VERSION_UAV_AEE || ChildVersionType == Config.VERSION_UAV_PUZHOU ||
				 IsVersionType(VERSION_UAV_PUZHOU_S400PRO)
				) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Needs a non-null context and type, a type equal to either the SOS or the call-alarm
	 * constant, and then either the one model or a small screen. Any other type string returns
	 * false.
	 */
	public static boolean enableFullAlert(Context context, String type) {
		if(context != null && type != null && (type.equals(Constant.AlertDialogType_SOS) || type.equals(Constant.AlertDialogType_CallAlarm)) && (Build.MODEL.equals("P14-EM30") || AndroidUtil.isSmallScreen(context))
				) { 
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * False only on no-screen devices.
	 */
	public static boolean needShowExceptionDialog() {
		
		if(isNoScreenDevice()) {
			return false;
		}
		
		
		return true;
		
	}
	
	/**
	 * Fixed values for three models (-1 for one of them). Other devices use the stored
	 * LowBatteryValue preference.
	 */
	public static int getLowBatteryValue(Context context) {
		if(isW7FlashModel()) {
			return 1;
		} else if(Build.MODEL.equals("EC800")) { 
			return -1;
		} else if(Build.MODEL.equals("GP-569")) {
			return 6;
		} else {
			return (int) AndroidUtil.loadSharedPreferences(context,
					Constant.LowBatteryValue, Constant.getDefaultLowBatteryValue());
		}
		
	}

	public static boolean enableLoopPlaySOSMessage() {
		boolean flag = isNoScreenDevice();
		Log.i("enableLoopPlaySOSMessage", flag + "");
		return flag;
	}

	public static boolean isUnionHelmetDevice() {
		if (Build.MODEL.equals("t01_b_union")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * && binds tighter than ||, so the nextel and spender exclusions apply only to the Puxing
	 * term. Each later condition enables voice volume on its own.
	 */
	public static boolean enableVoiceVolume() {
		if(Config.IsPuxingVersion() && Config.ChildVersionType != Config.VERSION_nextel 
				&& !IsVersionType(VERSION_spender)
				|| VersionType == Config.VERSION_huafei
				|| VersionType == Config.VERSION_huafei2
				|| isT620Device()
				|| Build.BOARD.equals("DJ068")
				|| Build.BOARD.equals("DJ081")
				|| VersionType == Config.VERSION_Iradio
				|| VersionType == Config.VERSION_GaoDa
				|| VersionType == Config.Version_G715
				|| Build.MODEL.equals("e320") ||
				Build.MODEL.equals("H1") ||
				IsVersionType(VERSION_Boxchip_Z1)
				)
				 {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Notifications are skipped for the listed main-slot types, fangyuan builds and every
	 * no-screen device.
	 */
	public static boolean noNeedNotifyNotification() {
		return Config.VersionType == Config.VERSION_yl_blackwhite
				|| VersionType == Config.VERSION_anxun
				|| VersionType == Config.VERSION_anxun_home
				|| Config.isFangyuanVersion()
				|| VersionType == Config.VERSION_Flyscale
				|| isNoScreenDevice()
				;
	}

	public static boolean isTM7Device() {
		return Build.MODEL.equals("TM-7") || Build.MODEL.equals("TCR-200") || Build.DEVICE.equals("TM-7") 
				|| Build.MODEL.equals("TM-7P") || Build.MODEL.equals("TM-7Plus");
	}

	/**
	 * True for VERSION_Bitexing_I8 in the main slot and for every IsZfyVersion build.
	 */
	public static boolean noDpadKey() {
		if(VersionType == Config.VERSION_Bitexing_I8 
				|| IsZfyVersion()
				) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needShowEnableSleep() {
		if(isUniproDevice() || isYiLianVersion() || IsVersionType(Config.Version_T100)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Needs all version exclusions to pass and an accelerometer to be present. VERSION_qpatch is
	 * excluded from either slot, the other types only from the main slot.
	 */
	public static boolean needShowFallAlarm(Context context) {
		return VersionType != VERSION_Abell_VIPER && VersionType != VERSION_VIPER
				&& VersionType != VERSION_ZIVER && VersionType != VERSION_watch
				&& !IsVersionType(Config.VERSION_qpatch) && VersionType != VERSION_Qpatch_H603
				&& MySensorManager.hasSensor(context, Sensor.TYPE_ACCELEROMETER)
					;

	}

	public static boolean addWatermarkLocation() {
		if(VersionType == VERSION_Fangzoushi) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * VERSION_zfy_haixin is allowed first, then one model is refused. Every other build can change
	 * the location unless it is a fangyuan build.
	 */
	public static boolean canChangeStorageLocation() {
		if (VersionType == Config.VERSION_zfy_haixin) {
			return true;
		} else if (Build.MODEL.equals("DSJ-HIKN1A1") 
				) {
			return false;
		} else {
			return !isFangyuanVersion();
		}
	}
	
	public static boolean isBlockDrop() {
		if(Build.MODEL.equals("SHX9400")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Exit is refused when the app is the home app and on one model. It is allowed otherwise.
	 */
	public static boolean canExitApp(Context context) {
		if (AndroidUtil.IsHome(context) || Build.MODEL.equals("SHX9400")) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean canControlSeekBar() {
		if (Build.MODEL.equals("SHX9400")) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean IsSimware() {
		return Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2");
	}
	
	public static boolean CanSetEmptyAccountPassword() {
		return VersionType == Config.VERSION_DongAng;
	}
	
	/**
	 * The result starts true. Four exemptions skip all other tests and keep it true. Otherwise it
	 * becomes false on the listed devices and on any system at API 24 (N) or lower. On the
	 * remaining devices it stays true whatever EnableSleep returns, and EnableSleep is still
	 * called and logs.
	 */
	public static boolean EnableRequestLocationOnce(Context context) {
		boolean enable = true;
		if(!IsVersionType(VERSION_Q603) && !Build.MODEL.equals("T8") && !IsVersionType(Version_T100)
				 && !Build.MODEL.equals("F1L")) {
			if (Build.MODEL.equals("DSJ-ANDS8A1") 
					|| IsVersionType(Config.Version_H28Y_MTK) 
					|| Build.BOARD.equals("Freeme") 
					|| Build.MODEL.equals("3288T") 
					|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.N || Build.BOARD.equals("SMARTPHONE")) {
				enable = false;
			} else {
				if(EnableSleep(context) || VersionType == Config.Version_Q8A6) {
					enable = true;
				}
			}
		}
		
		Log.i("EnableRequestLocationOnce", enable + "");
		return enable;
	}

	/**
	 * VERSION_SimplePTT from either slot, VERSION_watch only from the main slot.
	 */
	public static boolean IsSimplePTTViewVersion() {
		if(VersionType == Config.VERSION_SimplePTT || VersionType == Config.VERSION_watch
				|| ChildVersionType == Config.VERSION_SimplePTT) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public static boolean enableUVCCamera() {
		if(Config.VersionType == Config.VERSION_FireControl) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both MQTT types are checked in each slot directly, which matches IsVersionType for these two
	 * values.
	 */
	public static boolean EnableMqtt() {
		
		if (VersionType == Config.VERSION_Mqtt
				|| ChildVersionType == Config.VERSION_Mqtt
				|| VersionType == Config.VERSION_Mqtt_Evdenor
				|| ChildVersionType == Config.VERSION_Mqtt_Evdenor
				) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when the type sits in either slot. For example, with main slot VERSION_VersaNet and
	 * child slot Version_T100, both IsVersionType(VERSION_VersaNet) and
	 * IsVersionType(Version_T100) are true, so isVersaPTTT100 holds.
	 */
	public static boolean IsVersionType(int version) {
		return VersionType == version
				|| ChildVersionType == version
				;
	}

	public static boolean NeedShowResolutionSetting() {
		if(Build.BOARD.equals("DJ006") || isUAVVersion()
				) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean IsTalkpodTouchScreenDevice() {
		if(Build.MODEL.equals("N56A") || Build.MODEL.equals("N57A") || Build.MODEL.equals("N58A") 
				|| Build.MODEL.equals("N59")
				|| Build.MODEL.equals("N59A")
				|| Build.MODEL.equals("S69")
				|| Build.MODEL.equals("S69A")
				) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean IsTalkpodNoScreenDevice() {
		if(Build.MODEL.equals("N50A")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The board is matched by prefix, so any board whose name starts with these characters
	 * qualifies. On such a board the voice is disabled only when Freeme3288T.getMic reports false.
	 */
	public static boolean EnableBidirectionalVideoSessionVoice() {
		if(Build.BOARD.startsWith("DJ072") && !Freeme3288T.getMic()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Several types are checked directly in each slot, and VERSION_XTheEverything through
	 * IsVersionType.
	 */
	public static boolean isNextelVersion() {
		if(VersionType == Config.VERSION_nextel || ChildVersionType == Config.VERSION_nextel
				|| VersionType == Config.VERSION_BlackBGNextel 
				|| IsVersionType(Config.VERSION_XTheEverything)
				|| ChildVersionType == Config.VERSION_BlackBGNextel) {
			return true;
		} else {
			return false;
		}
	}

	public static int getBlackBGTextColor() {
		if (Build.MODEL.equals("i615") 
				|| IsVersionType(Config.VERSION_XTheEverything)
				|| VersionType == Config.VERSION_BlackBGNextel
				)  {
			// 0xFFFFFF00 is an ARGB int: fully opaque, red and green at maximum, blue zero, which
			// is yellow.
			return 0xFFFFFF00;
		} else if (IsVersionType(Config.Version_NLFPTT)) {
			return Color.WHITE;
		} else {
			return Color.WHITE;
		}
	}

	/**
	 * isSimpleT100 is tested first, so those builds can change language even though they are also
	 * Puxing builds, which the next branch would refuse. For other builds, a fixed language code
	 * above 0 also allows the change.
	 */
	public static boolean canChangeLanguage() {
		if(isSimpleT100()) {
			return true;
		} else if(IsZfyVersion() || IsPuxingVersion()) {
			return false;
		} else {
			return Build.MODEL.equals("T3801") || isTDPTTVersion() || getFixedLanguage() > 0;
		}
	}

	public static boolean EnableSetMonitorTime() {
		if(Build.MODEL.equals("MEIZU 18") || isVPModel()) {
			return true;
		} else {
			if(IsVersionType(VERSION_normal_function)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static boolean needShowLocationExplain(Activity context) {
		return AndroidUtil.isBigScreen(context) 
				&& !AndroidUtil.isApkInDebug(context);
	}

	public static boolean isTDM6Version() {
		return Build.MODEL.equals("TD-M6") || Build.MODEL.equals("TD-M6plus") || Build.MODEL.equals("HaloM6") || Build.MODEL.equals("HaloM6Plus")
				|| IsVersionType(VERSION_TDM6);
	}

	/**
	 * 0 means no fixed language; canChangeLanguage reads it through its > 0 test. The two non-zero
	 * codes are returned as they are, and the Version_TurkishLanguage and DongAng builds share the
	 * first one.
	 */
	public static int getFixedLanguage() {
		int language;
		if(IsVersionType(VERSION_DongAng) || IsVersionType(Version_TurkishLanguage)
				) {
			language = 18;
		} else
		if(IsVersionType(Version_3DPTT_TDM6)) {
			language = 13;
		} else {
			language = 0;
		}
		Log.i("getFixedLanguage", "" + language);
		return language;
	}
	
	/**
	 * Hidden for simple-view, Zfy and small-screen devices, the last tested against the given
	 * context.
	 */
	public static boolean showLastSpeaker(Context context) {
		
		if(Config.isSimpleViewVersion() || Config.IsZfyVersion() || AndroidUtil.isSmallScreen(context) ) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean AllAudioLoudnessEnhance() {
		if(IsVersionType(Config.VERSION_JinHaiGe) || IsVersionType(Config.Version_zfy_I9) || IsVersionType(Config.Version_Loudest)
				|| Build.MODEL.equals("X100")) {   
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean showAlarmSettingView() {
		if(IsVersionType(Version_CommzPTTPro)||IsVersionType(VERSION_Syco)
				|| Build.MODEL.equals("MEIZU 18")
				|| Build.MODEL.equals("Redmi K30")
				|| IsVersionType(Config.VERSION_zfy_evdenor)
				|| IsVersionType(Config.VERSION_Telesur)
				|| IsVersionType(Config.VERSION_AnzusTechPTT)
				|| Build.MODEL.equals("DATANG M960") 
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the stored static IP preference, or its default when nothing is stored.
	 */
	public static String getStaticIp(Context context) {
		return AndroidUtil
				.loadSharedPreferences(context, Constant.StaticIp, Constant
						.getDefaultStaticIp());
	}

	public static boolean needAPPVideoPlay() {
		if(Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S") || Build.MODEL.equals("EC420")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * For the listed models the answer depends only on IsRedPTTVersion and returns early. A listed
	 * model on a VERSION_BlackFonPTT build without RedPTT therefore returns false. Other devices
	 * are single-call only when built as VERSION_BlackFonPTT.
	 */
	public static boolean isSingCallModel() {
		if (Build.MODEL.equals("T320") || IsVersionType(Config.VERSION_G720A)
				|| Build.MODEL.equals("T298S")
				|| Build.MODEL.equals("T310")
				|| Build.MODEL.equals("MEIZU 18")
				|| Build.MODEL.equals("L243") || Build.MODEL.equals("MuMu")) {
			if(IsRedPTTVersion()) {
				return true;
			} else {
				return false;
			}
		}
		
		if(IsVersionType(Config.VERSION_BlackFonPTT)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needShowLastSpeakerOnGroup() {
		if(Config.IsZfyVersion() || Config.isSimpleViewVersion()) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean needRaiseBluetoothVolume() {
		if (Build.BOARD.equals("DJ062") || Build.BOARD.equals("DJ059") || Build.BOARD.equals("DJ071")
				|| Build.BOARD.equals("DJ083")) {
			return true;
		}

		return false;
	}
	
	/**
	 * Each property defaults to "0", so a device missing both returns false. Only the exact value
	 * "1" counts; any other text, such as "true", does not.
	 */
	public static boolean isV330Model() {
		String val330 = SystemProperties.get("ro.kte.mobilephone.v330", "0");
		if("1".equals(val330)) {
			return true;
		} else {
			String val330Plus = SystemProperties.get("ro.kte.mobilephone.v330plus", "0");
			if(val330Plus != null && val330Plus.equals("1")) {
				return true;
			} else {
				return false;
			}
		}
		
	}
	
	public static int getChannelCount() {
		return ChannelCount;
	}

	public static boolean needCloseUVCCamera() {
		if (Build.MODEL.equals("N60") || isUnionHelmetDevice() || isQuanShengMaxDevice()
				) {
			return false;
		} else {
			if(IsVersionType(Config.VERSION_N60)) {
				return false;
			} else {
				return false;
			}
		}
	}
	
	public static boolean needCustomUVCCameraResolution() {
		if(Build.MODEL.equals("DSJ-FLYV5A1") || Build.MODEL.equals("MEIZU 18") || Build.MODEL.equals("3288T")
				|| Build.MODEL.equals("M6")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean needShowVoiceRecord() {
		if(Build.MODEL.equals("MEIZU 18") 
				|| IsVersionType(VERSION_JTKD)
				|| Build.MODEL.equals("PL07")
				) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * The third model qualifies only when the build flavor property contains the lower-case
	 * marker. An empty or missing flavor leaves the flag false, so that model alone does not
	 * match.
	 */
	public static boolean isT368Device() {
		String showUSBbbExternal = SystemProperties.get("ro.build.flavor", "");
		boolean isHiKeyTV = false;
		if(TextUtils.isEmpty(showUSBbbExternal)) {
			isHiKeyTV = false;
		} else {
			isHiKeyTV = showUSBbbExternal.contains("t368");
		}

		return "tvz803".equals(Build.MODEL) ||  "T368".equals(Build.MODEL) ||  (Build.MODEL.equals("T320") && isHiKeyTV);
	}

	public static boolean needconnectedUSBSetStorageMode() {
		if(Build.MODEL.equals("SDJW-S1") || Build.MODEL.equals("T6") || Build.MODEL.equals("H5_GB426") || Build.MODEL.equals("G1B") || isG7BDevice() || Build.MODEL.equals("DSJ-T1") ||
				Build.MODEL.equals("BSZ307") || IsVersionType(VERSION_Zfy_DaHua) || IsVersionType(VERSION_zfy_JYG7) || IsVersionType(VERSION_zfy_hda)
				|| IsVersionType(VERSION_zfy_JYG6)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean needMaxPictureResolutionLevel() {
		if(isW7FlashModel() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")
				|| Build.MODEL.equals("G1B")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needAppControlGPS() {
		if(Build.BOARD.equals("DJ035") || Build.BOARD.equals("DJ101")
				|| Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ061") || Build.BOARD.equals("DJ039")
				) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isVPModel() {
		if(IsVersionType(Config.VERSION_VP760)|| Build.MODEL.equals("VP765") || Build.MODEL.equals("VP880")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTDPTTVersion() {
		if(IsVersionType(Config.Version_3DPTT_Normal)
				|| IsVersionType(Config.Version_3DPTT_BigScreen)
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs VERSION_puxing_sos_2sheart in either slot together with Version_T100 in either slot or
	 * one of two models. A T100 build without that Puxing type does not qualify.
	 */
	public static boolean isSimpleT100() {
		if(IsVersionType(VERSION_puxing_sos_2sheart)&& (IsVersionType(Version_T100) || Build.MODEL.equals("T200") || Build.MODEL.equals("T200s"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * VERSION_YAESU always shows the big PTT. Other builds use the stored BigPTT preference, whose
	 * default depends on the context.
	 */
	public static boolean DisplayBigPTT(Context context) {
		if(IsVersionType(VERSION_YAESU)) {
			return true;
		} else {
			boolean isBigPTTEnable = (boolean) AndroidUtil
					.loadSharedPreferences(context, "BigPTT", Constant
							.getDefaultDisplayBigPTT(context));
			return isBigPTTEnable;
		}
	}
	
	public static boolean isKSDV2Device() {
		return Build.MODEL.equals("DSJ-V2") || Build.MODEL.equals("DSJ-X1") || Build.MODEL.equals("V2");
	}
	
	/**
	 * Needs both the board match and the SupportCar build flag.
	 */
	public static boolean isSimplePTTCarDriver() {
		return Build.BOARD.equals("DJ061") && Config.SupportCar;
	}
	
	/**
	 * The Constant default enables H.265 for every device when it is true. The other terms add
	 * H.265 only for specific builds and devices.
	 */
	public static boolean needH265Encoder() {
		
		
		boolean flag = IsVersionType(Config.VERSION_zfy_JYG7) || isNJXZ2Device() || isDSJP2CModel() ||
		Constant.getDefaultEnableH265();
		return flag;
	}

	/**
	 * True only when both types are present across the two slots. For two distinct types, one has
	 * to be the main type and the other the child type. When both arguments are the same type this
	 * is just IsVersionType.
	 */
	public static boolean isTwoVersionType(int Type1, int Type2) {
		if(IsVersionType(Type1) && IsVersionType(Type2)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean requestGPSLocationBySatelliteNum() {
		if (isSimpleT100() || Build.MODEL.equals("F2-4") 
				|| Build.MODEL.equals("L503")
				|| Build.MODEL.equals("MEIZU 18")
		) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * contains compares whole strings with equals, so a message has to match an entry exactly,
	 * including punctuation and spacing. The second list is consulted only for VERSION_BlackFonPTT
	 * builds.
	 */
	public static boolean isCallAlertMessage(String msg) {
		if (callAlertMessageList.contains(msg)) {
			return true;
		} else {
			return IsVersionType(VERSION_BlackFonPTT) && BlackCallAlertMessageList.contains(msg);
		}
	}

	/**
	 * Declared above the static block on purpose: static initialisers run in text order, so both
	 * lists already exist when the block adds to them. They are public and mutable, so other code
	 * can add or remove phrases at runtime.
	 */
	public static ArrayList<String> callAlertMessageList = new ArrayList<String>();
	public static ArrayList<String> BlackCallAlertMessageList = new ArrayList<String>();

	static {
		VersionType = BuildConfig.VersionType;
		ChildVersionType = BuildConfig.ChildVersionType;
		SupportCar = BuildConfig.SupportCar;

		// Localised forms of one fixed call-alert message. An incoming text counts as a call alert
		// only when it equals one of these strings exactly.
		callAlertMessageList.add("I would like to speak with you now, if you have the time please call me back!");
		callAlertMessageList.add("我现在想和你说话，如果你有时间请给我回话！");
		callAlertMessageList.add("我現在想和你說話，如果你有時間請給我回話！");
		callAlertMessageList.add("我現在想和你說話，如果你有時間請給我回話！");
		callAlertMessageList.add("Chtěl bych s Vámi hovořit, máte-li čas zavolejte prosím zpět!");
		callAlertMessageList.add("Ik wil nu graag met je praten, als je tijd hebt, bel me alsjeblieft terug !");
		callAlertMessageList.add("Haluan puhua kanssasi, soita minulle takaisin!");
		callAlertMessageList.add("Je voudrais parler avec vous maintenant, si vous avez le temps s'il vous plaît rappelez-moi!");
		callAlertMessageList.add("אני רוצה לדבר איתך עכשיו, אם יש לך זמן בבקשה להתקשר אלי בחזרה!");
		callAlertMessageList.add("Vorrei parlare con te adesso, se hai tempo richiamami pre favore");
		callAlertMessageList.add("지금 통화하고 싶습니다. 시간이 있으시면 회신 해주십시오!");
		callAlertMessageList.add("Chcę z Tobą porozmawiać, oddzwoń do mnie");
		callAlertMessageList.add("Eu gostaria de falar com você agora, se você tiver tempo, por favor me retorne!");
		callAlertMessageList.add("Agradeço que me contacte");
		callAlertMessageList.add("Я хочу поговорить с вами сейчас, перезвоните мне!");
		callAlertMessageList.add("Me gustaría hablar contigo ahora, si tienes tiempo, por favor, llámame.");
		callAlertMessageList.add("Jag skulle vilja prata med dig nu, om du har tid vänligen ring mig tillbaka!");
		callAlertMessageList.add("ฉันต้องการสนทนากับคุณตอนนี้ ถ้าคุณมีเวลากรุณาโทรกลับหาฉัน");
		callAlertMessageList.add("Şimdi seninle konuşmak istiyorum, eğer zamanın varsa lütfen beni geri ara!");


		// Extra alert phrases, accepted only when the build carries VERSION_BlackFonPTT.
		BlackCallAlertMessageList.add("传入警报");
		BlackCallAlertMessageList.add("Incoming alert");
		BlackCallAlertMessageList.add("alerta entrante");
	}

	/**
	 * True only for the listed devices and builds. Both the Zfy branch and the final branch return
	 * false.
	 */
	public static boolean useUITimer() {
		if(isTDM6Version() || IsVersionType(Config.VERSION_MiniServer) || Build.MODEL.equals("DSJ-VTK89A1") || Build.MODEL.equals("T100") || isSimpleT100()) {
			return true;
		} else if (Config.IsZfyVersion()) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * HaloPTT builds, VERSION_XTheEverything and VERSION_normal_function need a monitor response.
	 * No other build does.
	 */
	public static boolean needMonitorResponse() {
		if (Config.IsHaloPTTVersion() 
				|| IsVersionType(Config.VERSION_XTheEverything)
				) {
			return true;
		} else {
			if (IsVersionType(Config.VERSION_normal_function)) {
				return true;
			}
			return false;
		}
	}
	
	public static boolean needAllCall() {
		
		if (IsVersionType(Config.VERSION_XTheEverything)) {
			return true;
		} else if (IsVersionType(Config.VERSION_normal_function)) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * The exclusion list is tested first and wins. Otherwise only VERSION_normal_function and
	 * Version_SR4G builds use single-start PTT.
	 */
	public static boolean needSingleStartPTT() {
		if(Build.BOARD.equals("DJ015")|| Build.MODEL.equals("PNC 360")
				|| isEvdenorDevice() || Config.IsPuxingVersion() || isUniproDevice()
				|| isEvdenorPNCDevices() || isGP700Device()
				|| isD950Device()
				) {
			return false;
		} else {
			if(IsVersionType(Config.VERSION_normal_function)
			) {
				return true;
			} else {
				return IsVersionType(Version_SR4G);
			}
		}
	}
	
	public static boolean isMytetraDevices() {
		return IsVersionType(VERSION_Mytetra) || IsVersionType(Version_Inrico_T710A) || Build.MODEL.equals("T710A") || Build.MODEL.equals("MYT260") || Build.MODEL.equals("T260")
				;
	}
	
	public static boolean isW7FlashModel() {
		return Build.MODEL.equals("W7") || Build.MODEL.equals("W10");
	}

	/**
	 * The model tested first returns false before the model and board tests, so it never matches
	 * even with a matching board.
	 */
	public static boolean isDSJP2CModel() {
		if (Build.MODEL.equals("DSJ_BODYCAM"))
			return false;
		return Build.MODEL.equals("DSJ-P2C") || Build.BOARD.equals("dsj_p2c");
	}
	
	/**
	 * With IsAAR set, the PocApi setting decides and the model list is ignored. Otherwise Camera2
	 * is used only for the listed devices and builds.
	 */
	public static boolean useCameraApi2() {
		if (IsAAR) {
			return PocApi.getInstance().getPocSetting().isUseCameraApi2();
		} else
			return isDSJV5TDevice() || isNJXZ2Device() || Build.MODEL.equals("C510") 
			|| Build.MODEL.equals("DSJ-HECC7A1") || Build.MODEL.equals("DSJ-TCLC1A1") || Build.MODEL.equals("DSJ-HECH4A1")
			|| Build.MODEL.equals("L243") || Build.MODEL.equals("PL07") || Build.MODEL.equals("X100")
			|| Build.MODEL.equals("W33")
			|| Build.MODEL.equals("tb8168p1_64_bsp") || Build.MODEL.equals("DSJ-AWM") || IsVersionType(VERSION_Zfy_AWM) 
			|| IsVersionType(VERSION_Zfy_DSJKT9S) || Build.MODEL.equals("YT_7600") 
			|| IsVersionType(VERSION_Zfy_VT988E)
			|| isZfyYiYunDevice() || Build.MODEL.equals("DSJ-A16")
			|| Build.MODEL.equals("SDJW-F2S")
			|| IsVersionType(VERSION_zfy_J1Plus)
			|| IsVersionType(VERSION_fl_spddt)
			|| IsVersionType(VERSION_zfy_Evdenor_SC580)
			|| IsVersionType(VERSION_Zfy_DSJF1E)
			|| IsVersionType(VERSION_Zfy_TianLongL310) || Build.MODEL.equals("DSJ-VTK89A1") 
			|| Build.MODEL.equals("MEIZU 21")
			|| Build.MODEL.equals("D18");
	}

	
	public static boolean needCheckAudioSourceWhenRecording() {
		if(isNoScreenDevice()) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean needbaseStationPositioning() {
		if(isG7BDevice()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNJXZ2Device() {
		return Build.MODEL.equals("Z2") || Build.MODEL.equals("F8") 
		|| Build.MODEL.equals("DSJ-RSA1");
	}

	public static boolean isN61Device() {
		return Build.MODEL.equals("N61") || Build.MODEL.equals("RG230");
	}
	
	public static boolean isG7BDevice() {
		return Build.MODEL.equals("G7B") || Build.MODEL.equals("G6");
	}
	
	public static boolean needAutoUploadFile() {
		if (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The board test returns false first, so a listed model on that board still gets false.
	 */
	public static boolean updateAudioModeWhenRecording() {
		
		if (Build.BOARD.equals("DJ072G")) {
			return false;
		} else {
			return Build.MODEL.equals("Q-3588S") || isQ3288TDevice() || Build.BOARD.equals("DJ039") || Build.BOARD.equals("DJ061")
					|| Build.BOARD.equals("DJ062") 
					|| isTM7Device()
					|| Build.MODEL.equals("T2S")
					|| Build.MODEL.equals("yk800_lwctg62_64")
					|| Build.MODEL.equals("msm8953") 
					|| Build.MODEL.equals("B8900")
					|| Build.MODEL.equals("ST-RoIP5")
					|| IsVersionType(VERSION_BK2000)
					|| Config.isJyZfyX6()
					;
		}
	}

	public static boolean needCheckSimpleSettingPassword() {
		if(IsVersionType(Version_HOMTRAK) || IsPuxingVersion()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public static boolean needOfflineRecording() {
		if(IsVersionType(VERSION_normal_function)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Also matches by board alone, so any device on that board counts, whatever its model.
	 */
	public static boolean isGP700Device() {
		return Build.MODEL.equals("GP700") || Build.MODEL.equals("Kirisun GP700") || Build.BOARD.equals("DJ015");
	}
	
	/**
	 * Needs both the model and the board. A plain isGP700Device on another board does not qualify.
	 */
	public static boolean isGP700YModel() {
		return Build.MODEL.equals("GP700") && Build.BOARD.equals("msm8909");
	}
	
	public static boolean needAudioResample() {
		if(isJyZfyX6()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isZfyH6A1Device() {
		return Build.MODEL.equals("DSJ-HECH6A1") || Build.MODEL.equals("DSJ-HECH4A1") || Build.MODEL.equals("DSJ-FLYV5A1") || Build.MODEL.equals("DSJ-YXY16A1")
				|| Build.MODEL.equals("HDADEV");
	}
	
	public static boolean needManualBlackWhite() {
		if(isDSJV5TDevice()
				) {
			return true;
		} else {
			return true;
		}
	}
	
	public static boolean needWhiteWaterMark() {
		if (Build.MODEL.equals("ums9230_1h10_Natv")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Safe mode is on only for one model. Every other device, Zfy or not, gets false.
	 */
	public static boolean needSafeMode() {
		if(Build.MODEL.equals("DSJ-AWM")) {
			return true;
		} else if (IsZfyVersion()) {
			return false;
		} else {
			return false;
		}
	}
	
	public static boolean isV69Device() {
		return Build.MODEL.equals("V69") 
				|| Build.MODEL.equals("V8+")
				|| Build.MODEL.equals("W6")
				|| Build.MODEL.equals("W8")
				|| Build.MODEL.equals("W10")
				|| Build.MODEL.equals("S10");
	}

	public static boolean isIRC590Device() {
		return Build.MODEL.equals("IRC590") || Build.MODEL.equals("ER590");
	}
	
	public static boolean needThreadSetImei() {
		if (Build.BOARD.equals("DJ035")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isSaveAudioDatabase() {
		if(isGP700Device() || isGP700YModel() || isSimpleT100()) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * One model always qualifies. The second model qualifies only on boards other than the two
	 * named ones: on the first named board it returns false early, and on the other named board it
	 * fails the inequality. Every other model returns false.
	 */
	public static boolean isQ3288TDevice() {
		if (Build.MODEL.equals("Q-3288T")) {
			return true;
		} else {
			if (Build.MODEL.equals("3288T") && Build.BOARD.equals("k39tv1_bsp_1g")) {
				return false;
			} else if (Build.MODEL.equals("3288T") && !Build.BOARD.equals("Freeme")) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean needCustomUserName() {
		return IsVersionType(VERSION_BlackFonPTT) || IsVersionType(VERSION_NEXRAD);
	}
	
	public static boolean needStartPTTAfterManDown() {
		if(IsVersionType(Version_SEEBEE)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isZfyYiYunDevice() {
		return Build.MODEL.equals("EV688") || Build.MODEL.equals("ET398") || Build.MODEL.equals("ET318");
	}
	

	public static boolean needMirrorPreview() {
		if (Build.MODEL.equals("PR6K8")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean needReadSMS() {
		if(IsVersionType(VERSION_DComPTT)) {
			return true;
		} else {
			return false;
		}
	}

	
	
	public static boolean isDSJV5TDevice() {
		return Build.MODEL.equals("DSJ-V8") 
				|| Build.MODEL.equals("DSJ-V5") 
				|| Build.MODEL.equals("DSJ-ZWAV5A1") 
				|| IsVersionType(VERSION_Zfy_NJXV5);
	}
	
	public static boolean isTe320ADevice() {
		return Build.MODEL.equals("TELOX_TE320A") 
				|| Build.MODEL.equals("TELOX_TE320") 
				|| Build.MODEL.equals("qssi system image for arm64") 
				|| Build.BOARD.equals("bengal");
	}
	
	public static boolean isD950Device() {
		return Build.MODEL.equals("D950")
				|| Build.MODEL.equals("LTH570")
				|| Build.MODEL.equals("PX5")
				|| Build.MODEL.equals("HC950");
	}

	/**
	 * RedPTT, Peak and Version_3DPTT_Normal builds and one model use the old tone voice.
	 */
	public static boolean useOldToneVoice() {
		return IsRedPTTVersion() || IsPeakPTTVersion() || IsVersionType(Config.Version_3DPTT_Normal)
				|| Build.MODEL.equals("PoC-D22e")
				;
	}

	/**
	 * Two models are matched by prefix, so any model string starting with those characters uses
	 * the grid view.
	 */
	public static boolean useGroupGridView() {
		return IsVersionType(Config.Version_SR4G) || Build.MODEL.startsWith("AUTOID")
				|| Build.MODEL.startsWith("RK3568") 
		;
	}
	
	public static boolean isZfyYiYun() {
		return IsVersionType(VERSION_zfy_yiyun) || IsVersionType(VERSION_ZfyYiYun_Black);
	}

	public static boolean isTS821DelayDevice() {
		if(Build.MODEL.equals("TS821")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public static boolean isInricoDMRDevice() {
		return Build.MODEL.equals("IRC380") || Build.MODEL.equals("T320");
	}

	public static boolean isJyZfyX6() {
		return Build.MODEL.equals("X6") || Build.MODEL.equals("DSJ-JLYX7A1");
	}
	
	public static boolean isQuanShengMaxDevice() {
		return Build.MODEL.equals("MAX11") || Build.MODEL.equals("D22E") ||
				Build.MODEL.equals("PoC-D22e") || Build.MODEL.equals("PoC-D22e-QC")
				|| Build.MODEL.equals("PoC-D22e_QC")
				|| Build.MODEL.equals("D22e_U")
				|| Build.MODEL.equals("D22e_QC") || Build.MODEL.equals("MP70_U") || Build.MODEL.equals("MP70_QC") || Build.MODEL.equals("MP90");
	}
	
	/**
	 * Every model here is also in isQuanShengMaxDevice, so a match here implies a match there.
	 */
	public static boolean isPocD22eDevice() {
		return Build.MODEL.equals("PoC-D22e") || Build.MODEL.equals("PoC-D22e-QC") || Build.MODEL.equals("PoC-D22e_QC");
	}
	
	public static boolean isT910AndDirectPTT() {
		if(Build.MODEL.equals("T901") && IsVersionType(VERSION_BlackBGNextel)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean needAudioMonitor() {
		if(IsVersionType(VERSION_Dencoms)
		) {
			return true;
		} else {
			return true;
		}
	}
	
	public static boolean needKeyboardGroup() {
		return isVP760Version() || Build.MODEL.equals("Hisense D11 Pro");
	}

	public static boolean needVoxPTT() {

		if(IsVersionType(Config.VERSION_normal_function) || IsVersionType(Config.VERSION_Roxtone)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean canMonitorScreenOff() {
		if(Build.MODEL.equals("E966P")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One model, or VERSION_VP760 or VERSION_Simple_VP760 in either slot.
	 */
	public static boolean isVP760Version() {
		return Build.MODEL.equals("VP760") 
				|| IsVersionType(Config.VERSION_VP760)
				|| IsVersionType(Config.VERSION_Simple_VP760)
				;
	}

	/**
	 * Needs the VERSION_SOLIDNET build and the matching device family together. The two helpers
	 * below follow the same pattern with Puxing and TDPTT builds.
	 */
	public static boolean isSOLIDNETTe320() {
		return IsVersionType(VERSION_SOLIDNET) && isTe320ADevice();
	}

	
	public static boolean isSOLIDNETSimple() {
		return IsVersionType(VERSION_SOLIDNET) && IsPuxingVersion() ;
		
	}
	public static boolean isSOLIDNETTDPTT() {
		return IsVersionType(VERSION_SOLIDNET) && isTDPTTVersion();
	}
	
	public static boolean isVersaPTTT100() {
		return IsVersionType(Config.VERSION_VersaNet) && IsVersionType(Config.Version_T100)
				;
	}
	
	public static boolean needStorageControlAudio() {
		return Build.BOARD.equals("DJ062");
	}

	/**
	 * Needs VERSION_VersaNet and VERSION_Zfy_TianLongL310 across the two slots, one in each.
	 */
	public static boolean isLimitVideoTrafficVersion() {
		if(IsVersionType(Config.VERSION_VersaNet) && IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
			return true;
		} else {
			return false;
		}
		
	}

	
	
	/**
	 * Fixed false. The methods from here to the end do not read either build slot or any device
	 * property, apart from their arguments.
	 */
	public static boolean CanRefreshChat() {
		return false;
	}
	
	public static boolean EnableBuKongQiuControl() {
		return true;
	}

	public static boolean canGetAccountByICCID() {
		return false;
	}

	public static boolean enableMapboxMap(Context context) {
		return true;
	}

	public static boolean needKeedUVCCamera() {
		return true;
	}
	
	public static boolean forceUseServerDealerPassword() {
		return false;
	}
	
	public static int getSimpleLoginViewType() {
		return 0;
	}

	/**
	 * Fixed skin type 2 for every build.
	 */
	public static int getZfyVersionSkinType() {
		return 2;
	}

	public static boolean needSpeechRecognition() {
		return false;
	}
	
	public static boolean isSendSpecialSOS() {
		return false;
	}
	
	public static boolean needPlayVoiceWhenCall() {
		return true;
	}
	
	public static boolean showBrightScreenSettingSimple() {
		return true;
	}
	
	public static boolean needShowAddressOnMap() {
		return false;
	}
	
	public static boolean isSupportHighFrameRate() {
		return false;
	}
	
	public static boolean showVirtualGroup() {
		return false;
	}

	public static boolean needPlayZeroDataWhenUseCommunication() {
		return false;
	}

	public static boolean needShowSetting() {
		return true;
	}

	public static boolean needShowOpenFileManagerDialog() {
		return false;
	}

	public static boolean notNeedPrompt() {
		return false;
	}

	public static boolean showGroupUserCount() {
		return true;
	}

	public static boolean isForceReversePortrait() {
		return false;
	}

	
	/**
	 * Maps a segment option to a value: 1 gives 60, 2 gives 300, 3 gives 600. Any other option,
	 * including 0 or a negative number, gives Integer.MAX_VALUE, so that case never reaches a
	 * split point.
	 */
	public static int getVideoSegmentationStorage(int type) {
		int  storage = Integer.MAX_VALUE;
		switch (type) {
		case 1:
			storage = 60;
			break;
		case 2:
			storage = 300;
			break;
		case 3:
			storage = 600; 
			break;

		default:
			break;
		}
		return storage;
	}
	
	/**
	 * Same scheme with shorter steps: 1 gives 60, 2 gives 180, 3 gives 300, and any other value
	 * gives Integer.MAX_VALUE.
	 */
	public static int getSpecialVideoSegmentationStorage(int type) {
		int  seconds = Integer.MAX_VALUE;
		switch (type) {
		case 1:
			seconds = 60;
			break;
		case 2:
			seconds = 180;
			break;
		case 3:
			seconds = 300;
			break;

		default:
			break;
		}
		return seconds;
	}
	/**
	 * Exact landscape pairs only: 720×480, 1280×720 and 1920×1080. A rotated size such as 480×720
	 * returns false.
	 */
	public static boolean isNormalVideoSize(int width, int height) {
		boolean result = false;
		if(width == 720 && height == 480) {
			result = true;
		} else if(width == 1280 && height == 720) {
			result = true;
		} else if(width == 1920 && height == 1080) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public static boolean hasSoftKeyboard() {
		return true;
	}

	public static boolean isDynamicHeartbeat() {
		return false ;
				}

	public static boolean isForceLandScape(){ 
		 return false;
	}
}
