/*
 * Builds and drives a compact status screen. It inflates one of three layouts chosen by the saved
 * skin and a config flag, then sizes text, icons and margins from the screen height. After that it
 * updates three marquee rows (own name, active group, current speaker) as the service reports
 * changes. The constructor runs initView, so every other method relies on View_Login_Simple and
 * its child views already existing. On one configured version, digit keys typed while this screen
 * has focus are collected into a group index and used when confirmed.
 */
package com.jaltatix.manager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

public class SimpleLoginViewManager {
    private static final String TAG = SimpleLoginViewManager.class.getSimpleName();
    private MainView mainView;
    public View View_Login_Simple;
    private MarqueeTextViewInterface TextView_name_simple;
    private TextView TextView_userName_simple;
    private MarqueeTextViewInterface TextView_group_simple;
    private MarqueeTextViewInterface TextView_speech_simple;

    private RelativeLayout RelativeLayout_EnterGroup_simple;
    private TextView TextView_EnterGroup_simple;

    private TextView TextView_setting;
    private TextView TextView_system_setting;
    private TextView TextView_groupName_simple;
    private TextView TextView_menu;

    /**
     * Digits typed so far for direct group entry; empty means no entry in progress. It shrinks
     * only through Back and is cleared by dismissEnterGroupView.
     */
    private String enterGroupNumberString = "";

    public SimpleLoginViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    public void initView() {
        AndroidUtil.getDp(mainView, R.dimen.dp25);
        AndroidUtil.getDp(mainView, R.dimen.dp30);
        AndroidUtil.getDp(mainView, R.dimen.dp100);

        // The skin is read from shared preferences under "SkinType". The black skin always takes
        // its own layout, whatever the layout-type flag says.
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        if (skinType == Constant.SkinType_Black) {
            View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple_black, null);
        } else {
            if(Config.getSimpleLoginViewType() == 0){
                View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple, null);
            } else if(Config.getSimpleLoginViewType() == 1){
                View_Login_Simple = mainView.getLayoutInflater().inflate(R.layout.login_simple_new, null);
            }
        }
        // These ids are cast to MarqueeTextViewInterface here and to TextView further down, so the
        // views in every layout must be TextView subclasses implementing that interface.
        TextView_name_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_name_simple);
        TextView_group_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_group_simple);
        TextView_speech_simple = (MarqueeTextViewInterface) View_Login_Simple.findViewById(R.id.TextView_speech_simple);
        TextView_setting = (TextView) View_Login_Simple.findViewById(R.id.TextView_setting);

        TextView_userName_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_userName);
        TextView_groupName_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_groupName);
        TextView_system_setting = (TextView) View_Login_Simple.findViewById(R.id.TextView_system_setting);
        Log.i(TAG, "getTextDp:" + DimenUtil.px2sp(mainView, TextView_setting.getTextSize()) + ":" + TextView_setting.getTextSize());
        TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        TextView_name_simple.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));

        RelativeLayout_EnterGroup_simple = (RelativeLayout) View_Login_Simple.findViewById(R.id.RelativeLayout_EnterGroup_simple);
        TextView_EnterGroup_simple = (TextView) View_Login_Simple.findViewById(R.id.TextView_EnterGroup_simple);
        TextView_menu = (TextView) View_Login_Simple.findViewById(R.id.TextView_menu);

        // The group-number entry box and the menu row start hidden. Digit keys reveal the entry
        // box, and the VP760 version reveals the menu row below.
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);

        AndroidUtil.setViewVisibility(TextView_menu, View.GONE);

        // On these boards and models the system-setting row becomes visible, which also adds one
        // row to showCount below.
        if (Build.BOARD.equals("DJ027") || Build.MODEL.equals("T200") || Build.BOARD.equals("DJ059") || Build.MODEL.equals("PoC-C35") || Build.MODEL.equals("F1L") || Config.isGP700YModel() || Build.MODEL.equals("T200s")) {
            TextView_system_setting.setVisibility(View.VISIBLE);
        }
        // number of rows the screen height is divided into
        int showCount = 4;
        int topMargin = 0;
        int bottomMargin = 0;
        // Row count by case: black skin or layout type 1 keeps 4 rows but adds 2 top and 3 bottom
        // margin; F1L uses 5; any other device uses 6, unless it is SOLIDNET simple, which keeps
        // 4.
        if (skinType == Constant.SkinType_Black || Config.getSimpleLoginViewType() == 1) {
            topMargin = 2;
            bottomMargin = 3;
        } else if (Build.MODEL.equals("F1L")) {
            showCount = 5;
        } else {
            if (!Config.isSOLIDNETSimple()) {
                showCount = 6;
            }
        }

        if (AndroidUtil.isVisible(TextView_system_setting)) {
            showCount++;
        }

        Log.i(TAG, "showCount:" + showCount);
        // Free height is split evenly with integer division. Example: 800 px screen minus a 40 px
        // status bar with showCount 6 gives 760/6 = 126, minus zero margins, which is then capped
        // to 25 below.
        int height = (AndroidUtil.getScreenHeightPixels(mainView) - AndroidUtil.getStatusBarHeight(mainView)) / showCount;
        Log.i(TAG, "ScreenHeight:" + AndroidUtil.getScreenHeightPixels(mainView));
        Log.i(TAG, "StatusBarHeight:" + AndroidUtil.getStatusBarHeight(mainView));
        height = height - bottomMargin - topMargin;
        Log.i(TAG, "line height:" + height);
        // The caps and floors run in this order, and a later one overrides an earlier one. DJ059
        // with layout type 0 is forced to 21 whatever came before. The DJ101 and GP-569
        // adjustments come after every clamp, so they can pass them; for example, 25 becomes 30 on
        // GP-569.
        if (height > 25)
            height = 25;
        if (Build.BOARD.equals("DJ071") && height < 21)
            height = 21;
        if (Config.isGP700YModel() && height > 15)
            height = 15;
        if (Build.BOARD.equals("DJ059") && Config.getSimpleLoginViewType() == 0){
            height = 21;
        }
        if ((Build.MODEL.equals("T100") || Config.IsVersionType(Config.Version_T100)) && height < 21)
            height = 21;
        if (Build.MODEL.equals("PoC-C35") && height < 17) {
            height = 17;
        }
        if (Config.IsVersionType(Config.VERSION_GP700_SC2) && height > 14) {
            height = 14;
        }
        if (Config.IsVersionType(Config.VERSION_Simple_VP760) && height < 30){
            height = 30;
        }

        if (Build.BOARD.equals("DJ101") ){
            height = height - 1;
        }

        if (Build.MODEL.equals("GP-569") ) {
            height = height + 5;
        }

        // VP760 replaces the settings row with the menu row; the device check further down may
        // hide the settings row for other versions.
        if (Config.IsVersionType(Config.VERSION_Simple_VP760)){
            TextView_setting.setVisibility(View.GONE);

            TextView_menu.setVisibility(View.VISIBLE);
        }

        // Icons are attached only for the black skin or layout type 1. Their bounds are height by
        // height pixels, while setTextSize(float) treats the same number as scaled pixels, so icon
        // and text track the same value in different units.
        if (skinType == Constant.SkinType_Black || Config.getSimpleLoginViewType() == 1) {
            Drawable drawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
            drawable.setBounds(0, 0, height, height);
            ((TextView) TextView_name_simple).setCompoundDrawables(drawable, null, null, null);
            Drawable drawable2 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_group"));
            drawable2.setBounds(0, 0, height, height);
            ((TextView) TextView_group_simple).setCompoundDrawables(drawable2, null, null, null);
            Drawable drawable3 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_microphone"));
            drawable3.setBounds(0, 0, height, height);
            ((TextView) TextView_speech_simple).setCompoundDrawables(drawable3, null, null, null);
            Drawable drawable4 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_app_setting"));
            drawable4.setBounds(0, 0, height, height);
            TextView_setting.setCompoundDrawables(drawable4, null, null, null);
            Drawable drawable5 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("icon_set"));
            drawable5.setBounds(0, 0, height, height);
            TextView_system_setting.setCompoundDrawables(drawable5, null, null, null);
        }

        ((TextView) TextView_name_simple).setTextSize(height);
        // Every row gets the topMargin and bottomMargin chosen above, which are non-zero only in
        // the black-skin or layout-type-1 case.
        AndroidUtil.setViewMargin((TextView) TextView_name_simple, 0, topMargin, 0, bottomMargin);
        ((TextView) TextView_group_simple).setTextSize(height);
        AndroidUtil.setViewMargin((TextView) TextView_group_simple, 0, topMargin, 0, bottomMargin);
        ((TextView) TextView_speech_simple).setTextSize(height);
        if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
            // On VP760 the speech row's top margin equals the computed row height, which opens a
            // one-row gap above it.
            AndroidUtil.setViewMargin((TextView) TextView_speech_simple, 0, height, 0, bottomMargin);
        } else {
            AndroidUtil.setViewMargin((TextView) TextView_speech_simple, 0, topMargin, 0, bottomMargin);
        }
        TextView_setting.setTextSize(height);
        AndroidUtil.setViewMargin(TextView_setting, 0, topMargin, 0, bottomMargin);
        TextView_system_setting.setTextSize(height);
        AndroidUtil.setViewMargin(TextView_system_setting, 0, topMargin, 0, bottomMargin);
        TextView_userName_simple.setTextSize(height);
        AndroidUtil.setViewMargin(TextView_userName_simple, 0, topMargin, 0, bottomMargin);
        TextView_groupName_simple.setTextSize(height);
        AndroidUtil.setViewMargin(TextView_groupName_simple, 0, topMargin, 0, bottomMargin);

        TextView_menu.setTextSize(height);

        // Each marquee row is flagged focused here; doOnShowSimpleLoginView sets the same flag
        // again when the screen is shown.
        TextView_group_simple.setIsFocused(true);
        TextView_name_simple.setIsFocused(true);
        TextView_speech_simple.setIsFocused(true);
        // These devices and versions drop the settings row entirely, which overrides the VP760
        // handling above.
        if (Build.BOARD.equals("DJ057") || Build.MODEL.equals("n96") || Config.IsVersionType(Config.Version_puxing_noSetting) || Config.IsVersionType(Config.VERSION_SOLIDNET)) {
            TextView_setting.setVisibility(View.GONE);
        }

        // SOLIDNET relabels the user and group rows with a lighter orange background, colours the
        // group row darker, and hides the speech row; setTalker also blanks the speaker text for
        // this version.
        if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
            int groupColor = Color.parseColor("#f3ca7e");
            int memberColor = Color.parseColor("#f0ad4e");
            TextView_userName_simple.setBackgroundColor(groupColor);
            TextView_groupName_simple.setBackgroundColor(groupColor);
            TextView_userName_simple.setText(mainView.getString(R.string.UserName));
            TextView_groupName_simple.setText(mainView.getString(R.string.group));

            ((TextView) TextView_group_simple).setBackgroundColor(memberColor);

            ((TextView) TextView_speech_simple).setVisibility(View.GONE);
        }
    }

    /**
     * 构造登录界面
     */
    public void ConstructLoginView() {
        // The login view replaces the content only when nothing, or the welcome view, is shown.
        // Otherwise the rows are still reset but stay off screen. Resetting the speech colour to
        // white undoes the danger colour set by setLoginInfo.
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView()) {
            mainView.setContentView((View_Login_Simple));
        }
        TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        TextView_name_simple.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));
        ((TextView) TextView_speech_simple).setTextColor(mainView.getResources().getColor(R.color.white));
    }

    /**
     * Shows the service's own-user name in the name row; the null check skips the update if the
     * row was never found in the inflated layout.
     */
    public void UpdateName() {
        if (TextView_name_simple != null) {
            String TextView_name_simpleString = mainView.getService().GetSelfName();
            TextView_name_simple.setText(TextView_name_simpleString);
        }
    }

    /**
     * Sets each row's current text again and re-flags it focused. Any exception is printed and
     * swallowed, so a failure here does not reach the caller.
     */
    public void doOnShowSimpleLoginView() {
        try {
            TextView_name_simple.setText(TextView_name_simple.getText().toString());
            TextView_group_simple.setText(TextView_group_simple.getText().toString());
            TextView_speech_simple.setText(TextView_speech_simple.getText().toString());
            TextView_group_simple.setIsFocused(true);
            TextView_name_simple.setIsFocused(true);
            TextView_speech_simple.setIsFocused(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the speech row as a status line in the danger colour; ConstructLoginView or
     * ConstructMainView restore the normal colour.
     */
    public void setLoginInfo(String loginInfo) {
        TextView_speech_simple.setText(loginInfo);
        ((TextView) TextView_speech_simple).setTextColor(mainView.getResources().getColor(R.color.danger));
    }

    /**
     * Returns the root view inflated by initView; the Construct methods compare the current
     * content against it.
     */
    public View getView() {
        return View_Login_Simple;
    }

    /**
     * 构造主界面
     */
    public void ConstructMainView() {
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView()) {
            mainView.setContentView((View_Login_Simple));
        }
        String TextView_name_simpleString = mainView.getService().GetSelfName();
        TextView_name_simple.setText(TextView_name_simpleString);
        setTalker(null);
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Integer.valueOf(Constant.getDefaultSkinType()));
        if (skinType == Constant.SkinType_Black)
            ((TextView) TextView_speech_simple).setTextColor(Color.WHITE);
        else
            ((TextView) TextView_speech_simple).setTextColor(Color.BLACK);
    }

    /**
     * A null talker means nobody holds the floor. The sos_2sheart version then shows the last
     * other speaker if the service knows one, SOLIDNET blanks the row and returns early, and any
     * other version shows the free-speech string. A non-null talker is shown as given.
     */
    public void setTalker(String talker) {
        Log.i(TAG, "SetTalker:TextView_speech_simple:" + talker);
        if (talker == null) {
            if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart) && mainView.getService().getLastOtherSpeakUserName() != null) {//自由讲话的时候显示其他人的姓名
                TextView_speech_simple.setText(mainView.getService().getLastOtherSpeakUserName());
            } else {
                if (Config.IsVersionType(Config.VERSION_SOLIDNET)){
                    TextView_speech_simple.setText("");

                    return;
                }
                TextView_speech_simple.setText(mainView.getString(R.string.FreeRightOfSpeech));
            }
        } else
            TextView_speech_simple.setText(talker);
    }

    /**
     * The group row shows the active group name followed by the service's user-count string for
     * the active group id, or the not-in-group string when the service reports no group.
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        if (mainView.getService().isNotInGroup()) {
            TextView_group_simple.setText(mainView.getString(R.string.notInGroup));
        } else {
            TextView_group_simple.setText(groupName + mainView.getService().getUserCountString(mainView.getService().GetActiveGroupId()));
        }
    }

    /**
     * Puts the view on screen under the same rule as the other Construct methods, then shows the
     * logging-in message in the danger colour through setLoginInfo.
     */
    public void ConstructLoginingView() {
        if (mainView.getContentView() == null || mainView.getContentView() == mainView.getWelcomeViewManager().getView())
            mainView.setContentView(getView());
        setLoginInfo(mainView.getString(R.string.logining));
    }

    /**
     * Returns true when the key is consumed. It passes the key on when there is a temporary group,
     * a single call is showing, the version is not VP760, the window lacks focus, another view is
     * the content, filter type 1 is set, or an EditText has focus.
     */
    public boolean checkNumberKeyEnterGroup(int keyCode, int action) {
        Log.i(TAG, "checkNumberKeyEnterGroup:" + keyCode + ":" + action + ":" + mainView.isShowingGroupView() + ":" + PocService.ShowType);
        View focusView = mainView.getCurrentFocus();
        if (mainView.getService().HasTmpGroup() || PocService.ShowType == PocService.ShowSingleCall) {
            return false;
        }

        if (!Config.IsVersionType(Config.VERSION_Simple_VP760)){
            return false;
        }

        if (mainView.hasWindowFocus() == false || mainView.getContentView() != View_Login_Simple || Config.getFilterType(mainView) == 1 || TextView_EnterGroup_simple == null) {
            return false;
        }
        if (focusView != null && focusView instanceof EditText) {
            return false;
        }

        // Confirm keys with digits pending act only on ACTION_UP but consume both actions. With no
        // digits pending, showSimpleSetting is called for whichever action arrives, not only
        // ACTION_UP.
        if (keyCode == android.view.KeyEvent.KEYCODE_ENTER || keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_CALL) {
            if (enterGroupNumberString.length() > 0) {
                if (action == android.view.KeyEvent.ACTION_UP) {
                    checkNumberKeyEnterGroup();
                }
            } else {
                mainView.showSimpleSetting(null);
            }
            return true;
        }

        // KEYCODE_0 to KEYCODE_9 are contiguous, so the subtraction yields the digit. Pressing 1
        // then 2 builds "12". Digits are appended on ACTION_UP only, while ACTION_DOWN is still
        // consumed.
        if (keyCode >= android.view.KeyEvent.KEYCODE_0 && keyCode <= android.view.KeyEvent.KEYCODE_9) {
            if (action == android.view.KeyEvent.ACTION_UP) {
                enterGroupNumberString += (keyCode - android.view.KeyEvent.KEYCODE_0);
                AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.VISIBLE);
                TextView_EnterGroup_simple.setText(enterGroupNumberString);
            }
            return true;
        }

        // Back deletes the last digit and hides the entry box once it is empty. With no digits
        // pending, Back is not consumed and reaches other handlers.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && enterGroupNumberString.length() > 0) {
            if (action == android.view.KeyEvent.ACTION_UP) {
                enterGroupNumberString = enterGroupNumberString.substring(0, enterGroupNumberString.length() - 1);
                TextView_EnterGroup_simple.setText(enterGroupNumberString);
                if (enterGroupNumberString.length() == 0) {
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Parses the typed digits as a zero-based group index. Example: "12" with 10 groups fails the
     * check, so a toast and a spoken notice report no group and the digits stay for editing. "03"
     * parses as 3. A string too long for int throws, which is only logged, and the digits are
     * kept.
     */
    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int groupCount = mainView.getService().GroupCount();//from 0
            int inputGroupIndex = Integer.parseInt(enterGroupNumberString);//from 0
            if (inputGroupIndex < groupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + inputGroupIndex);
                if (Config.needKeyboardGroup()) {
                    // When keyboard groups are enabled, a saved group id under "QuickGroupIndex-"
                    // plus the index is preferred. The default 0 means nothing is saved, so the
                    // code falls back to entering the group at that index. The group list
                    // selection is set to getGroupIdx minus one.
                    long groupId = AndroidUtil.loadSharedPreferences(mainView, "QuickGroupIndex-" + inputGroupIndex, 0L);
                    if (groupId > 0) {
                        mainView.getService().EnterGroup(groupId, false);
                        if (mainView != null) {
                            mainView.getGroupViewManager().setGroupListSelection(mainView.getService().getGroupIdx(groupId) - 1);
                        }
                    } else {
                        mainView.getService().EnterRealGroup(inputGroupIndex);
                    }
                } else {
                    mainView.getService().EnterRealGroup(inputGroupIndex);
                }

                // Clearing happens only after a successful entry request; a failed lookup leaves
                // the digits on screen.
                dismissEnterGroupView();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + e.getMessage());
        }
    }

    /**
     * Empties the typed digits and hides the entry box, so the next digit key starts a fresh
     * number.
     */
    public void dismissEnterGroupView() {
        enterGroupNumberString = "";
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup_simple, View.GONE);
    }
}
