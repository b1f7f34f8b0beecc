/*
 * Shows a branded splash screen on the main activity for about half a second, then hands control
 * to mainView.init(). showWelcomeView walks a long chain of build checks on Config, and in places
 * the application icon, screen orientation or screen size, to pick a background color, a drawable
 * logo and a scale type. It builds the view through initWelcomeView, sets it as the activity
 * content and starts a WelcomeTimeCount. When that timer finishes it clears isShowing and calls
 * mainView.init(). Other code reads the splash state through isShowing and getView.
 */
package com.jaltatix.manager;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class WelcomeViewManager {
	private static final String TAG = "WelcomeViewManager";
	private MainView mainView;
	/**
	 * True from the moment the splash becomes the activity content until the timer's onFinish
	 * runs. It is public and can also be read directly, besides through isShowing().
	 */
	public boolean isShowing = false;
	/**
	 * Holds the most recently inflated splash layout and is replaced on every initWelcomeView
	 * call. It is null until showWelcomeView has run at least once, so getView returns null before
	 * then.
	 */
	public View View_Welcome;
	/**
	 * Rebound to the new layout's image on each inflation. This is why every branch sets the scale
	 * type only after calling initWelcomeView, so the setting lands on the view actually shown.
	 */
	private ImageView ImageView_welcome;
	/**
	 * Only assigned on the 3DPTT_TDM6 layout path; on every other path it keeps whatever it held
	 * before.
	 */
	private TextView TextView_welcomeInfo;

	public WelcomeViewManager(MainView mainView) {
		this.mainView = mainView;
	}

	/**
	 * The if/else chain is evaluated top to bottom, and the first test that passes wins, so the
	 * order of branches decides the result. For example, a Puxing build whose child type is
	 * VERSION_Serial takes the puxing_serial branch and never reaches the later Puxing tests for
	 * Nextel or LSmart. Some tests compare Config.VersionType directly, others call
	 * Config.IsVersionType, and a few compare Config.ChildVersionType or the application icon id.
	 */
	public void showWelcomeView() {
		try {
			Log.e(TAG, "showWelcomeView");
			// Paints the window's decor view white before the content is replaced, independent of
			// the background color chosen for the splash layout itself.
			mainView.getWindow().getDecorView().setBackgroundColor(mainView.getResources().getColor(R.color.white));
			// The three resource colors are resolved once up front. White is the usual splash
			// background, black is used for the dark-themed builds, and the info color is used
			// only by EasyPTT; other branches pass literal ARGB ints or parsed hex strings
			// instead.
			int welcome_bgcolor = mainView.getResources().getColor(R.color.white);
			int runnung_bgcolor = mainView.getResources().getColor(R.color.black);
			int grspettk_bgcolor = mainView.getResources().getColor(R.color.info);
			// Stays null when no branch matches or when a branch deliberately leaves it empty; a
			// null value triggers the plain fallback view further down.
			View view = null;
			if (Config.VersionType == Config.VERSION_Rongqia) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("rongqia"));
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_T570)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("touming"));
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_norlano) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("norlano2"));
				view = View_Welcome;
			} else if (Config.VersionType == Config.Version_SIYABUSA) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_siyabusa"));
				view = View_Welcome;
				// Set after initWelcomeView because that call inflates a fresh ImageView; setting
				// it earlier would affect a view that is no longer shown.
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
			} else if (Config.IsVersionType(Config.VERSION_Puxing_NotLogo)) {// no logo, falls back to the plain welcome view

			} else if (Config.VersionType == Config.VERSION_409) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_409ptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_zygg) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_zygg"));
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_ytyj || Config.VersionType == Config.VERSION_jtzf || Config.VersionType == Config.VERSION_xazhdd) {
                initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_zhiyuangg"));
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_wljqtx) {
                initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_wljqtx"));
                view = View_Welcome;
                ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
            } else if (Config.VersionType == Config.VERSION_hnlsxx) {
                initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_hnlsxx"));
                view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_fl_spddt || Config.VersionType == Config.Version_fl_spddt_bukongqiu || Config.VersionType == Config.Version_fl_spddt_notautostart || Config.VersionType == Config.VERSION_puxing_fl || Config.VersionType == Config.VERSION_TYT98_FL || Config.VersionType == Config.VERSION_zfy_klx_M9_fl || Config.VersionType == Config.VERSION_zfy_fl) {
                // One branch serves seven version constants, all showing the generic
                // welcome_normal image stretched to the view bounds with FIT_XY.
                initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_normal"));
                ImageView_welcome.setScaleType(ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_zfy_fl) {
                initWelcomeView(welcome_bgcolor, 0);
                view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_Abell_Kom) {
				// Literal ARGB color: the leading ff byte makes it fully opaque.
				initWelcomeView(0xffc81c6f, AndroidUtil.getDrawableResourceId("welcome_kom"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_zbyj)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_ntxt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_NTXT) || Config.IsVersionType(Config.VERSION_yl_ntxt)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_ntxt"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_alcon) {
				int id = AndroidUtil.getDrawableResourceId("welcome_alcon");
				// In landscape the portrait image is swapped for a landscape variant before the
				// view is built; the same pattern is used for ZIVER and for the default-icon
				// branch below.
				if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
					id = AndroidUtil.getDrawableResourceId("welcome_land_alcon");
				}
				initWelcomeView(welcome_bgcolor, id);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_Duoduiduo)
			{
				// Grey opaque background with the logo pinned to the top-left via FIT_START
				// instead of centered.
				initWelcomeView(0xFFBFBFBF, AndroidUtil.getDrawableResourceId("welcome_ddd"));
				ImageView_welcome.setScaleType(ScaleType.FIT_START);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_ZIVER) {
				int id = AndroidUtil.getDrawableResourceId("welcome_ziver");
				if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
					id = AndroidUtil.getDrawableResourceId("welcome_land_ziver");
				}
				initWelcomeView(welcome_bgcolor, id);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Fangzoushi)){
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_hxts"));
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_MACM) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_macm"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_zhifatong) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_zhifatong"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_Syco) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_syco"));
				// Small screens fit the whole image inside the view; larger ones crop it with
				// CENTER_CROP to fill the view.
				if (AndroidUtil.isSmallScreen(mainView)) {
					ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				} else {
					ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				}
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_Poc) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("jzd"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsPuxingVersion() && Config.ChildVersionType == Config.VERSION_Serial) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("puxing_serial"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_DYYJJ) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("dyyjj"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_yjt) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("yjt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_TicoPTT)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("ticoptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt || Config.ChildVersionType == Config.VERSION_Lidercom || Config.ChildVersionType == Config.VERSION_Lidercom_pt) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("welcome_lidercom"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal") || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal_center") || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId
					("normal_middle") || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal_small")) {
				int id = AndroidUtil.getDrawableResourceId("welcome");
				if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
					id = AndroidUtil.getDrawableResourceId("welcome_small_land");
				}
				initWelcomeView(welcome_bgcolor, id);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_WLT && Config.ChildVersionType == Config.VERSION_nextel) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("directptt"));
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_XTheEverything)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("xtheeverything"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if ((Config.IsVersionType(Config.VERSION_BlackBGNextel) || Build.MODEL.equals("i615") || Config.IsPuxingVersion()) && Config.isNextelVersion()) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("directptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_YouHaoPTT) {
				// CENTER_INSIDE scales the image down only if it is larger than the view and never
				// enlarges it.
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("ptt_all"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.IsPuxingVersion() && Config.IsVersionType(Config.VERSION_LSmart)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("lsmart"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_zfy_M520) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("ptt_all"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_NeuterPTT) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("ptt_all"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_SXYingJi) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("yingji"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.VersionType == Config.VERSION_RHTongXin) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("rhtongxin"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_SORAYA)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("soraya"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_SARTCOM)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("sartcom"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_NWC)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("nwc_bg"));
				ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("tid_welcome"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_INSIDE);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_global)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("global"));
				ImageView_welcome.setScaleType(ScaleType.CENTER_CROP);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("homtrak"));
				// HOMTRAK, hearclear and spender all stretch the image with FIT_XY on simple-view
				// builds and keep its aspect ratio with FIT_CENTER otherwise.
				if (Config.isSimpleViewVersion()) {
					ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				} else {
					ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				}
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_hearclearPTT)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("hearclear"));
				if (Config.isSimpleViewVersion()) {
					ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				} else {
					ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				}
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_spender)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("spender"));
				if (Config.isSimpleViewVersion()) {
					ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				} else {
					ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				}
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_ClearISA)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("clearisa"));
				ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_SIGMA)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("sigma"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
				initWelcomeView(grspettk_bgcolor, AndroidUtil.getDrawableResourceId("easyptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_YAESU)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("str"));
				ImageView_welcome.setScaleType(ScaleType.FIT_XY);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_qpatch)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("qpatch"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_TeamBook)) {
				// Color.parseColor turns the "#RRGGBB" string into an opaque color int; the
				// Multiradio, Dencoms, POCPTT and Rammas branches do the same.
				initWelcomeView(Color.parseColor("#EF7C12"), AndroidUtil.getDrawableResourceId("z1"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("nexrad"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("blackfonptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.SupportCar) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("pttcar"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_GRSPTT)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("grsptt2"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			}else if (Config.IsVersionType(Config.VERSION_Serial))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("serial"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
        		}else if (Config.IsVersionType(Config.VERSION_PatrolComm))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("patrolcomm"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_ComJoTPTT))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("comjotptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Setranse))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("setranse"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_ICORPPTT))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("icorpptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_YONI))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("yoni"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_USFTTPTT))
			{
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("usfttptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_ecar)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("ecar"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Patrols)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("patrols"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Multiradio)) {
				initWelcomeView(Color.parseColor("#221E1F"), AndroidUtil.getDrawableResourceId("multiradio_609"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Dencoms)) {
				initWelcomeView(Color.parseColor("#086262"), AndroidUtil.getDrawableResourceId("dencoms"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_POCPTT)) {
				initWelcomeView(Color.parseColor("#8CF871"), AndroidUtil.getDrawableResourceId("pocptt"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Rammas)) {
				initWelcomeView(Color.parseColor("#7F0020"), AndroidUtil.getDrawableResourceId("rammas_wel"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_HandsOnPTT)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("hands"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
				// Uses the application icon itself as the splash logo instead of a dedicated
				// drawable.
				initWelcomeView(welcome_bgcolor, AndroidUtil.getApplicationIconId(mainView));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.Version_3DPTT_Normal)) { // no logo, falls back to the plain welcome view

			} else if (Config.IsVersionType(Config.VERSION_Spotted)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("spotted_welcome"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_ZEUSPOC)) {
				initWelcomeView(runnung_bgcolor, AndroidUtil.getDrawableResourceId("zeuspoc"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("poc")) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("white"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("solidnet_wel"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("dfhk")) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getDrawableResourceId("dfhk_welcome"));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			} else if (AndroidUtil.getApplicationIconId(mainView) != 0 && !Config.IsZfyVersion()) {
				initWelcomeView(welcome_bgcolor, AndroidUtil.getApplicationIconId(mainView));
				ImageView_welcome.setScaleType(ScaleType.FIT_CENTER);
				view = View_Welcome;
			}
			// Applied after the chain, so it discards whatever view was built for this version and
			// forces the fallback.
			if (Config.VersionType == Config.VERSION_zfy_klx_M9_toooair) {// this version always shows the plain welcome view
				view = null;
			}
			if (view == null) {
				// Logo id 0 makes initWelcomeView hide the image, giving a plain white splash.
				initWelcomeView(welcome_bgcolor, 0);
				view = View_Welcome;
			}
			// The splash replaces the activity's content, and the flag is raised only after that
			// succeeds.
			mainView.setContentView(view);
			isShowing = true;
			// The splash lasts 500 ms. The interval is longer than the duration, so the timer
			// serves mainly to deliver onFinish; onTick does nothing in any case.
			WelcomeTimeCount welcomeTimeCount = new WelcomeTimeCount(500, 1000);
			welcomeTimeCount.start();
			Log.e(TAG, "welcomeTimeCount start");
			// Team_Talk builds also show a tagline toast while the splash is up.
			if (Config.VersionType == Config.VERSION_Team_Talk) { //英文
				AndroidUtil.showToast(mainView, "Communicate easy and smart");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so its callbacks can write the enclosing manager's isShowing and
	 * call into its mainView.
	 */
	class WelcomeTimeCount extends CountDownTimer {

		public WelcomeTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 当倒计时结束时被调用
			Log.e(TAG, "welcomeTimeCount onFinish");
			// Cleared before init() runs, so any code reached from init that checks the splash
			// state already sees it as gone.
			isShowing = false;
			// Hands control back to the main view, which presumably replaces the splash content
			// with the real screen.
			mainView.init();
		}

		@Override
		public void onTick(long millisUntilFinished) { // 倒计时开始后，每隔时间间隔会被调用一次，millisUntilFinished 剩余的毫秒数

		}
	}

	/**
	 * Inflates a fresh splash layout on every call, discarding any previous View_Welcome and
	 * ImageView_welcome. The 3DPTT_TDM6 build uses its own layout and ignores welcome_bgcolor;
	 * every other build gets the standard layout with that color as its background. A logoId of 0
	 * hides the image with GONE, so it takes no space in the layout; any other value is loaded as
	 * an image resource.
	 */
	public void initWelcomeView(int welcome_bgcolor, int logoId) {
		Log.e(TAG, "initWelcomeView:" + logoId);
		if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
			// Inflated with a null parent, because the result is handed straight to setContentView
			// rather than attached to an existing view group.
			View_Welcome = mainView.getLayoutInflater().inflate(R.layout.welcome_tid, null);
			TextView_welcomeInfo = View_Welcome.findViewById(R.id.TextView_welcomeInfo);
			// Fixed credit text, which only this layout carries.
			TextView_welcomeInfo.setText("by " + "3DPTT" + "...");
		} else {
			View_Welcome = mainView.getLayoutInflater().inflate(R.layout.welcome, null);
			View_Welcome.setBackgroundColor(welcome_bgcolor);
		}
		// Looked up after both layout paths, so each of the two layouts is expected to provide an
		// ImageView with this id.
		ImageView_welcome = View_Welcome.findViewById(R.id.ImageView_welcome);
		if (logoId == 0) {
			ImageView_welcome.setVisibility(View.GONE);
		} else {
			ImageView_welcome.setImageResource(logoId);
		}
	}

	/**
	 * Returns the last view built by initWelcomeView, or null if the splash has never been shown.
	 */
	public View getView() {
		return View_Welcome;
	}

	/**
	 * Mirrors the public field of the same name: true while the splash timer is running.
	 */
	public boolean isShowing() {
		return this.isShowing;
	}
}
