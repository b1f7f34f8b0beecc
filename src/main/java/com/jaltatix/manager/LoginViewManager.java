/*
 * Builds and runs the login screen for the main activity. The constructor inflates one of several
 * layouts, chosen by Config.VersionType and the saved skin, then looks up the widgets and applies
 * per-version text, size and visibility changes. OnLogin checks the fields and an optional dealer
 * password, whose SHA-1 value is kept in a local file. It then writes the credentials to shared
 * preferences and hands off to the service. initViewNeedService has to run once the service
 * exists: it fills the area spinner and then attaches the listener that switches between preset
 * areas and three custom IP slots. A popup list backed by the "LoginAccountList" JSON preference
 * lets the user pick or delete saved accounts.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.ChangePasswordActivity;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.listener.InputEditTextKeyListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvelix.jysdk.sdk.JyHardware;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 登录界面管理类
 *
 */
public class LoginViewManager {
    private final static String TAG = "LoginViewManager";
    /**
     * Host activity that supplies the inflater, service, handler, display metrics and the context
     * for every preference read or write in this class.
     */
    private MainView mainView;

    /**
     * Root of the inflated login layout, returned by getView. Every call to initView assigns a
     * fresh tree here, and all widget fields below are looked up again from it.
     */
    public View View_Login;
    private EditText EditText_account;
    private EditText EditText_password;
    /**
     * May be null, because findViewById returns null when the chosen layout has no such id; the
     * setup code checks for that before wiring listeners.
     */
    private EditText EditText_dealearPassword;
    /**
     * Shows the selected area name in preset mode, where it is not focusable and a click opens the
     * spinner, or the custom server IP in custom mode, where it is editable.
     */
    private EditText EditText_country;
    private TextView TextView_info;
    private TextView TextView_Remarks;
    private TextView TextView_appname;
    private TextView TextView_login_area;
    private TextView TextView_login_account;
    private TextView TextView_login_password;
    private TextView TextView_DeviceIdentifier;
    private TextView TextView_account;
    private TextView TextView_password;
    private TextView TextView_area;
    private TextView TextView_changePassword;
    private TextView TextView_OtherTips;

    /**
     * Its positions line up with PocService.getCountryNames, and three of them are the custom IP
     * slots that CountryMap reports as getCustom1 to getCustom3.
     */
    private Spinner Spinner_country;
    private Button Button_login;
    private Button LinkBtn2;
    private Button LinkBtn3;
    private ImageView ImageButton_clearAccount;
    private ImageView ImageButton_clearPassword;
    private ImageView ImageButton_dealearPassword;
    private ImageView ImageView_SystemSetting;
    private ImageView ImageView_selectAccount;
    private ImageView ImageView_watermarkLogo;

    private RelativeLayout RelativeLayout_area;
    private RelativeLayout RelativeLayout_login;
    private RelativeLayout RelativeLayout_account;
    private RelativeLayout RelativeLayout_password;
    private RelativeLayout RelativeLayout_dealearPassword;
    private RelativeLayout RelativeLayout_bottom;

    /**
     * One shared listener instance. It is attached only at the end of initViewNeedService, after
     * the spinner's initial selection has been set.
     */
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();

    /**
     * Time in milliseconds of the last back press that showed the "press again" toast. It starts
     * at zero, so the first press always shows the toast.
     */
    private long exitTime;
    /**
     * Set by lockAccount and cleared by unLockAccount. While it is true, clearAccount,
     * clearPassword and selectAccount go through checkNeedAuth instead of changing the fields.
     */
    private boolean isLockAccount = false;
    /**
     * Keeps checkNeedAuth from starting a second password lookup while one is still pending. It is
     * reset when a lookup answers or is skipped.
     */
    private boolean hasCheckNeedAuth = false;
    /**
     * Created on the first editDealearPassword call and reused afterwards, so repeated requests
     * never stack two dialogs.
     */
    private AlertDialog AlertDialog_editDealearPassword;

    private PopupWindow PopupWindow_account;
    private ListView ListView_account;
    private View LinearLayout_account;
    private AccountListAdapter accountListAdapter;
    /**
     * Maps each saved account name to its stored password. LinkedHashMap keeps the order from the
     * saved JSON, so the popup lists accounts in that order.
     */
    private LinkedHashMap<String, String> accountMap = new LinkedHashMap<String, String>();
    /**
     * Snapshot of accountMap's keys that the adapter and the click listeners index by position.
     * updateAccountMap rebuilds it, which keeps positions matching the map.
     */
    private ArrayList<String> accountList = new ArrayList<String>();
    private Gson gson = new Gson();
    /**
     * A single listener is shared by every row's delete icon; the row's account name travels in
     * the view tag.
     */
    private AccountListDeleteClickListener accountListDeleteClickListener = new AccountListDeleteClickListener();

    private DataBaseManager dataBaseManager;

    /**
     * Only the view is built here. The area spinner is left empty until initViewNeedService is
     * called.
     */
    public LoginViewManager(MainView mainView) {
        this.mainView = mainView;
        this.dataBaseManager = DataBaseManager.getInstance(mainView);
        initView();
    }

    /**
     * Layout choice is first-match: for example, a VERSION_SORAYA build without a "login_soraya"
     * resource falls through to the later checks. The black skin applies only if no
     * version-specific layout matched before it.
     */
    public void initView() {
        // The skin preference falls back to Constant.getDefaultSkinType when nothing has been
        // saved; it is used both for the layout choice and later for the spinner background.
        int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        // getLayoutResourceId looks a layout up by name and gives null when the resource is
        // absent, so these layouts are optional.
        if (Config.VersionType == Config.VERSION_SORAYA && AndroidUtil.getLayoutResourceId("login_soraya") != null) {
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_soraya"), null);
        } else if (Config.VersionType == Config.Version_NWC && AndroidUtil.getLayoutResourceId("login_nwc2") != null) {
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_nwc2"), null);
        } else if (Config.VersionType == Config.VERSION_YONI && AndroidUtil.getLayoutResourceId("login_yoni") != null) {
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_yoni"), null);
        } else if (Config.IsVersionType(Config.Version_3DPTT_Normal)) {
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_3dptt, null);
        } else if (Config.VersionType == Config.Version_3DPTT_TDM6) {
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_tid"), null);
        } else if (SkinType == Constant.SkinType_Black) {
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_black, null);
        } else if (Config.VersionType == Config.VERSION_yl_blackwhite) {
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_blackwhite, null);
        } else {
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login, null);
        }
        // All layout variants share these ids. Any that a variant lacks come back null, which is
        // why several fields are null-checked further down.
        TextView_appname = View_Login.findViewById(R.id.TextView_appname);
        TextView_login_area = View_Login.findViewById(R.id.TextView_area);
        TextView_login_account = View_Login.findViewById(R.id.TextView_account);
        TextView_login_password = View_Login.findViewById(R.id.TextView_password);

        Button_login = View_Login.findViewById(R.id.LoginBtn);
        LinkBtn2 = View_Login.findViewById(R.id.LinkBtn2);
        LinkBtn3 = View_Login.findViewById(R.id.LinkBtn3);
        EditText_account = View_Login.findViewById(R.id.EditText_account);
        EditText_password = View_Login.findViewById(R.id.EditText_password);
        EditText_dealearPassword = View_Login.findViewById(R.id.EditText_dealearPassword);
        TextView_info = View_Login.findViewById(R.id.TextView_Info);
        TextView_Remarks = View_Login.findViewById(R.id.TextView_Remarks);

        EditText_country = View_Login.findViewById(R.id.EditText_country);
        Spinner_country = View_Login.findViewById(R.id.Spinner_country);
        ImageButton_clearAccount = View_Login.findViewById(R.id.ImageButton_clearAccount);
        ImageButton_clearPassword = View_Login.findViewById(R.id.ImageButton_clearPassword);
        ImageButton_dealearPassword = View_Login.findViewById(R.id.ImageButton_dealearPassword);
        RelativeLayout_area = View_Login.findViewById(R.id.RelativeLayout_area);
        RelativeLayout_login = View_Login.findViewById(R.id.RelativeLayout_login);
        RelativeLayout_password = View_Login.findViewById(R.id.RelativeLayout_password);
        RelativeLayout_dealearPassword = View_Login.findViewById(R.id.RelativeLayout_dealearPassword);
        RelativeLayout_bottom = View_Login.findViewById(R.id.RelativeLayout_bottom);
        TextView_DeviceIdentifier = View_Login.findViewById(R.id.TextView_DeviceIdentifier);
        ImageView_SystemSetting = View_Login.findViewById(R.id.ImageView_SystemSetting);
        TextView_account = View_Login.findViewById(R.id.TextView_account);
        TextView_password = View_Login.findViewById(R.id.TextView_password);
        TextView_area = View_Login.findViewById(R.id.TextView_area);
        RelativeLayout_account = View_Login.findViewById(R.id.RelativeLayout_account);
        TextView_changePassword = View_Login.findViewById(R.id.TextView_changePassword);
        TextView_OtherTips = View_Login.findViewById(R.id.TextView_OtherTips);

        ImageView_selectAccount = View_Login.findViewById(R.id.ImageButton_selectAccount);
        // The popup's content is inflated on its own and is not part of View_Login.
        LinearLayout_account = mainView.getLayoutInflater().inflate(R.layout.popup_account, null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. Making the popup focusable lets its list take
        // key focus while it is showing.
        PopupWindow_account = new PopupWindow(LinearLayout_account, -2, -2);
        PopupWindow_account.setFocusable(true);

        ListView_account = LinearLayout_account.findViewById(R.id.ListView_account);
        // Caps the account list at a third of the display height; for example, a 1920-pixel-tall
        // screen gives a 640-pixel list.
        int height = mainView.getDisplayMetrics().heightPixels / 3;
        AndroidUtil.updateViewSize(ListView_account, -2, height);
        accountListAdapter = new AccountListAdapter();
        ListView_account.setAdapter(accountListAdapter);
        // Must run after the adapter and the clear and select icons are set up, because
        // updateAccountMap notifies the adapter and switches those icons.
        updateAccountMap();
        ListView_account.setOnItemClickListener(new AccountListItemClickListener());
        ListView_account.setOnItemLongClickListener(new AccountListItemLongClickListener());
        if (TextView_changePassword != null) {
            TextView_changePassword.setOnClickListener(new ChangePasswordOnClickListener());
            // A saved preference decides whether the change-password link shows, with a Constant
            // default when nothing has been saved.
            boolean EnableChangePassword = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableChangePassword, Constant.getDefaultEnableChangePassword());
            if (EnableChangePassword) {
                TextView_changePassword.setVisibility(View.VISIBLE);
            } else {
                TextView_changePassword.setVisibility(View.GONE);
            }
        }
        if (ImageView_SystemSetting != null) {
            // The settings shortcut appears only when this app is the home launcher and the build
            // is a Zfy version.
            if (AndroidUtil.IsHome(mainView) && Config.IsZfyVersion()) {
                ImageView_SystemSetting.setVisibility(View.VISIBLE);
            } else {
                ImageView_SystemSetting.setVisibility(View.GONE);
            }
        }
        // A dealer-password file that is missing or empty leaves the edit button INVISIBLE, which
        // keeps its layout space; any stored value makes it visible.
        String dealerPassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));
        if (ImageButton_dealearPassword != null) {
            if (TextUtils.isEmpty(dealerPassword)) {
                ImageButton_dealearPassword.setVisibility(View.INVISIBLE);
            } else {
                ImageButton_dealearPassword.setVisibility(View.VISIBLE);
            }
        }

        Log.i(TAG, "SetDeviceIdentifier:" + TextView_DeviceIdentifier);
        // Fills the device label from the service's IMEI list, so the service has to be available
        // at this point.
        updateDeviceIdentifier();

        EditText_country.addTextChangedListener(new IPTextWatcher());
        EditText_account.addTextChangedListener(new AccountTextWatcher());
        EditText_password.addTextChangedListener(new PasswordTextWatcher());
        // Masks the typed characters with dots.
        EditText_password.setTransformationMethod(new PasswordTransformationMethod());
        EditText_country.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        EditText_account.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        EditText_password.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        // On this board only, a tap on the account or password field gets EditTextOnClickListener.
        if (Build.BOARD.equals("DJ015")) {
            EditText_account.setOnClickListener(new EditTextOnClickListener(mainView));
            EditText_password.setOnClickListener(new EditTextOnClickListener(mainView));
        }
        if (EditText_dealearPassword != null) {
            EditText_dealearPassword.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
            EditText_dealearPassword.setOnClickListener(new EditTextOnClickListener(mainView));
        }
        // Clicking the area field opens the spinner only while the field is not focusable, meaning
        // preset mode.
        EditText_country.setOnClickListener(new CountryEditTextOnClickListener());

        Button_login.setOnClickListener(new LoginClickEvent());
        // The two link buttons exist only in some layouts. They are wired and shown for
        // BlackFonPTT builds and hidden for all others.
        if (LinkBtn2 != null && LinkBtn3 != null) {
            if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                LinkBtn2.setOnClickListener(new LinkButton1ClickEvent());
                LinkBtn3.setOnClickListener(new LinkButton2ClickEvent());
                AndroidUtil.setViewVisibility(LinkBtn2, View.VISIBLE);
                AndroidUtil.setViewVisibility(LinkBtn3, View.VISIBLE);
            } else {
                AndroidUtil.setViewVisibility(LinkBtn2, View.GONE);
                AndroidUtil.setViewVisibility(LinkBtn3, View.GONE);
            }
        }

        // Builds configured with fixed credentials lock both fields and hide the password row.
        if (Config.canNotEditAccount()) {
            setCannotEditAccount();
        }
        // The area row is hidden for these versions, and also whenever a default static IP is
        // configured, because no server choice is needed.
        if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA || Constant.getDefaultStaticIp() != null || Config.VersionType == Config.VERSION_aoc || Config.VersionType == Config.VERSION_izafe || Config.VersionType == Config.VERSION_Team_Talk || Config.VersionType == Config.VERSION_YAESU) {
            RelativeLayout_area.setVisibility(View.GONE);
        }
        // DongAng builds route hardware key presses in the three input fields through
        // InputEditTextKeyListener.
        if (Config.VersionType == Config.VERSION_DongAng) {
            View.OnKeyListener keyListener = new InputEditTextKeyListener(mainView);
            EditText_account.setOnKeyListener(keyListener);
            EditText_password.setOnKeyListener(keyListener);
            EditText_country.setOnKeyListener(keyListener);
        }

        if (Config.VersionType == Config.VERSION_zygg) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams layoutParams = TextView_appname.getLayoutParams();
            layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(layoutParams);
            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_zygg"));
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }

        if (Config.VersionType == Config.VERSION_AddSecure) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams layoutParams = TextView_appname.getLayoutParams();
            layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(layoutParams);
            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_addsecure"));
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }

        if (Config.VersionType == Config.VERSION_ytyj) {
            // These versions show a fixed title text in place of the layout's app name.
            TextView_appname.setText("示例机构甲");
        }

        if (Config.VersionType == Config.VERSION_hnlsxx) {
            TextView_appname.setText("示例企业乙");
            TextView_appname.setTextSize(20);
        }

        if (Config.VersionType == Config.VERSION_jtzf) {
            TextView_appname.setText("示例机构丙");
        }

        if (Config.VersionType == Config.VERSION_dzjq) {
            TextView_appname.setText("ChatLink");
        }

        if (Config.VersionType == Config.VERSION_zhifatong) {
            TextView_appname.setText("示例平台丁");
        }

        // Enlarges the title font for these two versions; the title text itself is kept.
        if (Config.VersionType == Config.VERSION_jnjc || Config.VersionType == Config.VERSION_jnyz) {
            TextView_appname.setTextSize(25);
        }

        if (Config.VersionType == Config.VERSION_DiaoDu) {
            TextView_appname.setText("指挥调度");
        }

        if (Config.IsVersionType(Config.Version_iPTT)) {
            TextView_appname.setText("iPTT");
        }

        if (Config.VersionType == Config.VERSION_SORAYA) {
            TextView_appname.setText("Talk in Community");
        }

        // yl_tt uses a black background, so the labels and input text are turned white to stay
        // readable.
        if (Config.VersionType == Config.VERSION_yl_tt) {
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.black));
            TextView_login_area.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_country.setTextColor(mainView.getResources().getColor(R.color.white));
            TextView_login_account.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_account.setTextColor(mainView.getResources().getColor(R.color.white));
            TextView_login_password.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_password.setTextColor(mainView.getResources().getColor(R.color.white));
        }

        if (Config.VersionType == Config.VERSION_izafe) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams layoutParams = TextView_appname.getLayoutParams();
            layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(layoutParams);
            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("izafe_title"));
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }

        if (Config.VersionType == Config.VERSION_CryptoPTT) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams layoutParams = TextView_appname.getLayoutParams();
            layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp250);
            layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(layoutParams);
            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_cryptoptt"));
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }

        // The dealer-password row and field are shown only when Config asks for them; OnLogin
        // checks the same flag before reading that field.
        if (RelativeLayout_dealearPassword != null) {
            if (Config.needShowDealearPasswordEditText()) {
                RelativeLayout_dealearPassword.setVisibility(View.VISIBLE);
                EditText_dealearPassword.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout_dealearPassword.setVisibility(View.GONE);
                EditText_dealearPassword.setVisibility(View.GONE);
            }
        }
        if (Config.hideAppName()) {
            TextView_appname.setVisibility(View.GONE);
        }
        // On the black skin, the spinner gets a white drop-down arrow drawable.
        if (SkinType == Constant.SkinType_Black) {
            Spinner_country.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_down_white"));
        }
        // Only the YJZHPT version fills and shows the remarks line; for all others it keeps its
        // layout visibility.
        if (TextView_Remarks != null) {
            if (Config.VersionType == Config.VERSION_YJZHPT) {
                TextView_Remarks.setText("示例企业戊");
                TextView_Remarks.setVisibility(View.VISIBLE);
            }
        }
        // MACM hides both clear icons; clearAccount and clearPassword also ignore MACM while the
        // account is locked.
        if (Config.VersionType == Config.VERSION_MACM) {
            ImageButton_clearAccount.setVisibility(View.INVISIBLE);
            ImageButton_clearPassword.setVisibility(View.INVISIBLE);
        }
        // Weights of 4 and 6 give each label 40 percent of the row and each input 60 percent.
        if (Config.VersionType == Config.VERSION_Ctyon_GT) {
            AndroidUtil.updateViewWeight(TextView_account, 4f);
            AndroidUtil.updateViewWeight(TextView_password, 4f);
            AndroidUtil.updateViewWeight(TextView_area, 4f);

            AndroidUtil.updateViewWeight(EditText_account, 6f);
            AndroidUtil.updateViewWeight(EditText_password, 6f);
            AndroidUtil.updateViewWeight(EditText_country, 6f);
        }

        // The watch layout tightens the bottom margins and uses 35 dp clear icons.
        if (Config.VersionType == Config.VERSION_watch) {
            AndroidUtil.setViewMargin(RelativeLayout_area, 0, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp10));
            AndroidUtil.setViewMargin(RelativeLayout_account, 0, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp10));

            AndroidUtil.updateViewSize(ImageButton_clearAccount, AndroidUtil.getDp(mainView, R.dimen.dp35), AndroidUtil.getDp(mainView, R.dimen.dp35));
            AndroidUtil.updateViewSize(ImageButton_clearPassword, AndroidUtil.getDp(mainView, R.dimen.dp35), AndroidUtil.getDp(mainView, R.dimen.dp35));
        }
        // Width greater than or equal to height counts as landscape, so square screens also get
        // the 4 to 6 label-to-input split.
        if (AndroidUtil.getScreenWidthPixels(mainView) >= AndroidUtil.getScreenHeightPixels(mainView)) {//横屏时调整标签与输入框的权重
            AndroidUtil.setViewWeight(TextView_area, 4f);
            AndroidUtil.setViewWeight(TextView_account, 4f);
            AndroidUtil.setViewWeight(TextView_password, 4f);
            AndroidUtil.setViewWeight(EditText_country, 6f);
            AndroidUtil.setViewWeight(EditText_account, 6f);
            AndroidUtil.setViewWeight(EditText_password, 6f);
        }

        // Wrapped in a try because the watermark and tips views may be absent from the chosen
        // layout; the resulting exception is printed and setup carries on.
        try {
            ImageView_watermarkLogo = View_Login.findViewById(R.id.ImageView_watermarkLogo);
            if (Config.IsVersionType(Config.VERSION_BecorePTT)) {
                ImageView_watermarkLogo.setImageResource(AndroidUtil.getDrawableResourceId("dazong"));
                ImageView_watermarkLogo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ImageView_watermarkLogo.getLayoutParams();
                layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp300);
                layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp150);
                ImageView_watermarkLogo.setLayoutParams(layoutParams);
                AndroidUtil.setViewMargin(ImageView_watermarkLogo, 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top), 0, 0);
                TextView_appname.setVisibility(View.GONE);

                TextView_OtherTips.setText(mainView.getString(R.string.DZTips));
                TextView_OtherTips.setTextColor(Color.parseColor("#aeaeae"));
                TextView_OtherTips.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only acts while the password clear icon is visible: with saved accounts the select arrow
        // replaces the account clear icon, otherwise the clear icon stays.
        if (AndroidUtil.isVisible(ImageButton_clearPassword)) {
            if (accountMap.size() > 0 && ImageView_selectAccount != null) {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.GONE);
            } else {
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);
            }
        }

        if (Config.isSOLIDNETTe320()) {
            TextView_appname.setTextColor(mainView.getColor(R.color.black));
            Button_login.setBackgroundColor(Color.parseColor("#daa521"));
        }
        // Resets the area label to its string resource. initViewNeedService later relabels it IP1
        // to IP3 in custom mode.
        setLoginViewText();
        // Focus order is worked out after the visibility changes above, posted so it runs once
        // they are applied.
        refreshLoginNextFocusUpDownId();
    }

    /**
     * Makes both credential fields unfocusable and hides the clear and select icons. Because the
     * password clear icon becomes invisible, updateAccountMap stops switching the account icons
     * afterwards.
     */
    public void setCannotEditAccount() {
        EditText_account.setFocusable(false);
        EditText_password.setFocusable(false);
        EditText_account.setFocusableInTouchMode(false);
        EditText_password.setFocusableInTouchMode(false);
        ImageButton_clearAccount.setVisibility(View.INVISIBLE);
        ImageButton_clearPassword.setVisibility(View.INVISIBLE);
        AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);
        // Ctyon_GT keeps the password row visible even when editing is locked.
        if (Config.VersionType != Config.VERSION_Ctyon_GT) {
            RelativeLayout_password.setVisibility(View.GONE);
        }
        refreshLoginNextFocusUpDownId();
    }

    /**
     * Reloads both fields from the saved credentials; a missing preference gives null, which
     * empties the field.
     */
    public void updateAccountPwdTextView() {
        EditText_account.setText((String) AndroidUtil.loadSharedPreferences(mainView, "Account", null));
        EditText_password.setText((String) AndroidUtil.loadSharedPreferences(mainView, "Password", null));
    }

    /**
     * Sorts the screen into three cases. Small screens, the DSJ-ANDS8A1 model and TDM6 hide the
     * label. Other screens show "model-IMEI"; for example, model "M1" with IMEI "860" shows
     * "M1-860". On big screens, a VT680Q shows the IMEI alone.
     */
    public void updateDeviceIdentifier() {
        if (TextView_DeviceIdentifier != null) {
            // Only the first entry of the IMEI array is used. When it is empty, the label keeps
            // its earlier text.
            String[] imei = mainView.getService().getIMEI();
            String model = Build.MODEL;
            Log.i(TAG, "SetDeviceIdentifier:" + model);
            // The type value is only written to the log.
            int type = 1;
            if (AndroidUtil.isSmallScreen(mainView) || Build.MODEL.equals("DSJ-ANDS8A1") || Config.IsVersionType(Config.VERSION_TDM6)) {//手机
                TextView_DeviceIdentifier.setVisibility(View.GONE);
                type = 1;
            } else if (AndroidUtil.isBigScreen(mainView)) {//Pad
                TextView_DeviceIdentifier.setVisibility(View.VISIBLE);
                type = 2;
                if (!TextUtils.isEmpty(imei[0])) {
                    if (Build.MODEL.equals("VT680Q")) {
                        TextView_DeviceIdentifier.setText(imei[0]);
                    } else {
                        TextView_DeviceIdentifier.setText(model + "-" + imei[0]);
                    }
                }
            } else {
                TextView_DeviceIdentifier.setVisibility(View.VISIBLE);
                type = 3;
                if (!TextUtils.isEmpty(imei[0])) {
                    TextView_DeviceIdentifier.setText(model + "-" + imei[0]);
                }
            }
            Log.i(TAG, "SetDeviceIdentifier:type:" + type + ":" + TextView_DeviceIdentifier.getVisibility());
        }
    }

    public void requestFocus() {
        // Gives the login button focus, so a key press on a device without touch can start a login
        // right away.
        Button_login.requestFocus();
    }

    public View getView() {
        return View_Login;
    }

    /**
     * The info line exists only in some layouts, so a null view silently drops the message.
     */
    public void setLoginInfo(String content) {
        if (TextView_info != null)
            TextView_info.setText(content);
    }

    /**
     * Called from the login button. It validates the fields, enforces the dealer password when
     * configured, persists the credentials and then starts the service login.
     */
    public void OnLogin() {
        String account = EditText_account.getText().toString();
        String password = EditText_password.getText().toString();
        Log.i(TAG, "isEmpty:" + TextUtils.isEmpty(account.trim()));
        // A blank account or password becomes a single space, so a non-empty value is always
        // stored. The space later also tells the hashing step that no password was entered.
        if (TextUtils.isEmpty(account.trim())) {
            account = " ";
        }

        if (TextUtils.isEmpty(password.trim())) {
            password = " ";
        }
        // Custom login mode requires a valid IP address in the area field; preset mode, which is
        // the default LoginMode 1, skips this check.
        if ((int) AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1) == Constant.LoginMode_Custom && !AndroidUtil.IsIpAddress(EditText_country.getText().toString())) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.IPError));
            return;
        }
        if (Config.needShowDealearPasswordEditText()) {
            String oldAccount = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
            Log.i("OnLogin", "save_account:" + oldAccount);
            String dealerPassword_save = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));
            Log.i("OnLogin", "save_dealerPassword isEmpty:" + TextUtils.isEmpty(dealerPassword_save));
            String dealerPassword = EditText_dealearPassword.getText().toString();
            Log.i("OnLogin", "dealerPassword isEmpty:" + TextUtils.isEmpty(dealerPassword));
            // Login continues if no account was saved before, the account is unchanged, no dealer
            // password is stored, or the typed one hashes to the stored value. For example, with
            // saved account "a1" and a stored hash, typing account "b2" needs the matching dealer
            // password.
            if (TextUtils.isEmpty(oldAccount) || oldAccount.equals(account) || TextUtils.isEmpty(dealerPassword_save) || dealerPassword_save.equals(AndroidUtil.getSha1(dealerPassword))) {
                // The first time a dealer password is typed while none is stored, its hash is
                // written to the file and becomes the guard for later account changes.
                if (TextUtils.isEmpty(dealerPassword_save) && !TextUtils.isEmpty(dealerPassword)) {
                    boolean result = CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(mainView), AndroidUtil.getSha1(dealerPassword));
                    if (result) {
                        ImageButton_dealearPassword.setVisibility(View.VISIBLE);
                        refreshLoginNextFocusUpDownId();
                    }
                    Log.i("OnLogin", "write dealerPassword:" + result);
                }
            } else {
                // On a wrong dealer password the error is spoken and shown as a toast, and nothing
                // is saved.
                mainView.getService().voice(mainView.getString(R.string.DealearPasswordError), true);
                AndroidUtil.showToast(mainView, mainView.getString(R.string.DealearPasswordError));
                return;
            }
            // The typed dealer password is cleared once it has passed the check.
            EditText_dealearPassword.setText(null);
        }
        AndroidUtil.saveSharedPreferences(mainView, "Account", account);
        // When encryption is enabled, the SHA-1 of the password is stored. A 40-character entry,
        // the length of a hex SHA-1 digest, and the single-space placeholder are stored unchanged
        // so they are not hashed twice.
        if (Config.EnableEncryptionPassword() && password.length() != 40 && !password.equals(" ")) {
            AndroidUtil.saveSharedPreferences(mainView, "Password", AndroidUtil.getSha1(password));
        } else {
            AndroidUtil.saveSharedPreferences(mainView, "Password", password);
        }
        // Hands off to the service only after the account and password preferences have been
        // written.
        mainView.getService().OnLogin(true);
    }

    /**
     * Fills the area spinner from PocService and restores the saved mode and area, so it needs the
     * service to be running.
     */
    public void initViewNeedService() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, R.layout.simple_spinner_item_default, PocService.getCountryNames(mainView));
        if (Config.VersionType == Config.VERSION_yl_blackwhite) {
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_blackwhite);
        } else {
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        }
        // Runs after the general choice above, so yl_tt's drop-down layout replaces whichever one
        // was just set.
        if (Config.VersionType == Config.VERSION_yl_tt) {
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
        }
        Spinner_country.setAdapter(adapter);
        int loginmode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
        int country = PocService.getCountryIndex(mainView);
        // Preset mode locks the area field and shows the name at the saved index.
        if (loginmode == Constant.LoginMode_County) {
            Spinner_country.setSelection(country, true);
            EditText_country.setFocusable(false);
            EditText_country.setText(PocService.getCountryNames(mainView)[country]);
            setLoginViewText();
        } else {
            // In custom mode the saved index is matched against the three custom slots, and each
            // slot has its own IP preference and label. An index that matches none selects that
            // position and leaves ip null, which empties the field.
            String ip = null;
            if (country == CountryMap.getCountry().getCustom1()) {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom1(), true);
                ip = AndroidUtil.loadSharedPreferences(mainView, "Ip1", null);
                TextView_login_area.setText("IP1");
            } else if (country == CountryMap.getCountry().getCustom2()) {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom2(), true);
                ip = AndroidUtil.loadSharedPreferences(mainView, "Ip2", null);
                TextView_login_area.setText("IP2");
            } else if (country == CountryMap.getCountry().getCustom3()) {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom3(), true);
                ip = AndroidUtil.loadSharedPreferences(mainView, "Ip3", null);
                TextView_login_area.setText("IP3");
            } else {
                Spinner_country.setSelection(country, true);
            }
            EditText_country.setFocusable(true);
            EditText_country.setFocusableInTouchMode(true);
            EditText_country.setText(ip);
        }
        // Attached only after the initial selection is set; the listener itself also ignores
        // events until the service task is running.
        Spinner_country.setOnItemSelectedListener(myAdapterViewSelectedListener);
        AndroidUtil.setDropDownWidth(mainView, Spinner_country, PocService.getCountryNames(mainView));
    }

    /**
     * When locked, a click starts the unlock check instead of clearing; MACM builds ignore the
     * click.
     */
    public void clearAccount() {
        if (isLockAccount) {
            if (Config.VersionType == Config.VERSION_MACM) {
                return;
            }
            checkNeedAuth(EditText_account);
        } else {
            EditText_account.setText(null);
        }
    }

    /**
     * Same rule as clearAccount, but for the password field.
     */
    public void clearPassword() {
        if (isLockAccount) {
            if (Config.VersionType == Config.VERSION_MACM) {
                return;
            }
            checkNeedAuth(EditText_password);
        } else {
            EditText_password.setText(null);
        }
    }

    /**
     * Looks up the unlock password asynchronously and then unlocks or asks for it. Lock type 1
     * looks it up with the device sign, and a null sign unlocks at once. Lock type 2 looks it up
     * with the saved account. An empty answer unlocks without a prompt. Other lock types send no
     * request.
     */
    public void checkNeedAuth(final View view) {
        if (hasCheckNeedAuth) {
            return;
        }
        hasCheckNeedAuth = true;
        if (Config.getLockAccountType() == 1) {
            final String onlySign = AndroidUtil.getOnlySign(mainView);
            if (onlySign == null) {
                unLockAccount(view);
                hasCheckNeedAuth = false;
                return;
            }
            AppAction.getInstance(mainView).getDealearPassword(onlySign, new ActionCallbackListener<String>() {

                @Override
                public void onSuccess(String correctPassword) {
                    hasCheckNeedAuth = false;
                    if (TextUtils.isEmpty(correctPassword)) {
                        unLockAccount(view);
                    } else {
                        showCheckAuthDialog(view, correctPassword);
                    }
                }

                @Override
                public void onFailure(String errorEvent) {
                    hasCheckNeedAuth = false;
                    AndroidUtil.showToast(mainView, errorEvent);
                }
            });
        } else if (Config.getLockAccountType() == 2) {
            String ist_account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
            AppAction.getInstance(mainView).getAuth(ist_account, new ActionCallbackListener<String>() {

                @Override
                public void onSuccess(String correctPassword) {
                    hasCheckNeedAuth = false;
                    if (TextUtils.isEmpty(correctPassword)) {
                        unLockAccount(view);
                    } else {
                        showCheckAuthDialog(view, correctPassword);
                    }
                }

                @Override
                public void onFailure(String errorEvent) {
                    hasCheckNeedAuth = false;
                    AndroidUtil.showToast(mainView, errorEvent);
                }
            });
        }
    }

    /**
     * Prompts for the unlock password and compares the SHA-1 of the input with correctPassword.
     * Builder buttons close the dialog on click, so after an empty or wrong entry only an alert
     * shows and the user has to start the check again.
     */
    public void showCheckAuthDialog(final View view, final String correctPassword) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.InputPassword));
        final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
        builder.setView(dialog_checkAuth);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = ((EditText) dialog_checkAuth.findViewById(R.id.EditText_auth)).getText().toString();
                if (TextUtils.isEmpty(password)) {
                    AndroidUtil.alert(mainView, null, mainView.getString(R.string.InputPassword), mainView.getResources().getColor(R.color.info), null, null);
                    return;
                }
                if (Config.VersionType == Config.Version_Xinwh2 && password.equals("<unlock-code>")) {
                    unLockAccount(view);
                    return;
                }
                // correctPassword is compared as a hash, so the server value has to be in the same
                // form that getSha1 produces.
                if (AndroidUtil.getSha1(password).equals(correctPassword)) {
                    unLockAccount(view);
                } else {
                    AndroidUtil.alert(mainView, null, mainView.getString(R.string.IncorrectPassword), mainView.getResources().getColor(R.color.info), null, null);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(dialog);
        dialog.show();
        // Button styling is applied after show, because the dialog's buttons exist only once it
        // has been shown.
        AndroidUtil.setAlertDialogButton(dialog, false);
    }

    /**
     * Selecting an area this way may trigger MyAdapterViewSelectedListener, which persists the
     * mode and area when the service task is running.
     */
    public void setArea(int area) {
        Spinner_country.setSelection(area);
    }

    /**
     * The address is written first and custom slot 1 is selected after. IPTextWatcher saves the
     * text under whatever custom slot is selected at the moment the text changes.
     */
    public void setIP(String ip) {
        EditText_country.setText(ip);
        Spinner_country.setSelection(CountryMap.getCountry().getCustom1());
    }

    /**
     * Makes both fields editable again and moves focus to the view whose action started the check,
     * for example the account field after clearAccount.
     */
    public void unLockAccount(View view) {
        EditText_account.setFocusable(true);
        EditText_password.setFocusable(true);
        EditText_account.setFocusableInTouchMode(true);
        EditText_password.setFocusableInTouchMode(true);
        isLockAccount = false;
        view.requestFocus();
    }

    /**
     * Makes both fields unfocusable without hiding anything; the clear and select actions then go
     * through checkNeedAuth.
     */
    public void lockAccount() {
        EditText_account.setFocusable(false);
        EditText_password.setFocusable(false);
        EditText_account.setFocusableInTouchMode(false);
        EditText_password.setFocusableInTouchMode(false);
        isLockAccount = true;
    }

    /**
     * Resets the area label to its string resource. The ytyj, hnlsxx and wljqtx versions use fixed
     * English labels, and wljqtx also uses a lower-case login button.
     */
    public void setLoginViewText() {
        TextView_login_area.setText(mainView.getString(R.string.area));
        if (Config.VersionType == Config.VERSION_ytyj || Config.VersionType == Config.VERSION_hnlsxx || Config.VersionType == Config.VERSION_wljqtx) {
            TextView_login_area.setText("area");
            TextView_login_account.setText("Account");
            TextView_login_password.setText("Password");
        }
        if (Config.VersionType == Config.VERSION_wljqtx) {
            Button_login.setText("login");
            Button_login.setAllCaps(false);
        }
    }

    /**
     * Posted to the handler so the focus chain is rebuilt after pending visibility changes take
     * effect. The same run also reloads the saved accounts.
     */
    public void refreshLoginNextFocusUpDownId() {
        mainView.getHandler().post(new Runnable() {

            @Override
            public void run() {
                AndroidUtil.refreshNextFocusUpDownId(AndroidUtil.findFocusableView(RelativeLayout_login));
                updateAccountMap();
            }
        });
    }

    /**
     * The button labels are swapped: the positive button cancels and the negative button confirms.
     * The confirm listener is set on the button after show, which keeps the dialog open after a
     * wrong old password, unlike a builder listener.
     */
    public void editDealearPassword() {
        if (AlertDialog_editDealearPassword == null) {
            final View dialog_editdealearpassword = mainView.getLayoutInflater().inflate(R.layout.dialog_editdealearpassword, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(mainView.getString(R.string.ChangePassword));
            builder.setView(dialog_editdealearpassword);
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton(R.string.ok, null);
            AlertDialog_editDealearPassword = builder.create();
            AndroidUtil.setAlertDialogWindow(AlertDialog_editDealearPassword);
        }
        if (AlertDialog_editDealearPassword.isShowing()) {
            return;
        }
        AlertDialog_editDealearPassword.show();
        AndroidUtil.setAlertDialogButton(AlertDialog_editDealearPassword, false);
        AndroidUtil.setAlertDialogTextSize(AlertDialog_editDealearPassword);

        // A new listener is attached each time the dialog is shown and replaces the one from the
        // last showing.
        AlertDialog_editDealearPassword.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText editText_oldPassword = AlertDialog_editDealearPassword.findViewById(R.id.EditText_oldPassword);
                EditText editText_newPassword = AlertDialog_editDealearPassword.findViewById(R.id.EditText_newPassword);
                String oldPassword = editText_oldPassword.getText().toString();
                String newPassword = editText_newPassword.getText().toString();
                String savePassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));
                // When no password file exists, the read gives null and any old password is
                // accepted.
                if (savePassword != null && !savePassword.equals(AndroidUtil.getSha1(oldPassword))) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                    mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                } else {
                    // A non-empty new password is stored as its SHA-1. An empty one writes an
                    // empty file, which removes the dealer-password requirement from OnLogin.
                    if (!TextUtils.isEmpty(newPassword)) {
                        newPassword = AndroidUtil.getSha1(newPassword);
                    } else {
                        if (newPassword == null) {
                            newPassword = "";
                        }
                    }
                    if (CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(mainView), newPassword)) {
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.changePasswordSuccessfully));
                        mainView.getService().voice(mainView.getString(R.string.changePasswordSuccessfully));
                        EditText_dealearPassword.setText(null);
                        editText_oldPassword.setText(null);
                        editText_newPassword.setText(null);
                        // After the password is cleared, the edit button is hidden and the focus
                        // chain is rebuilt without it.
                        if (TextUtils.isEmpty(newPassword)) {
                            ImageButton_dealearPassword.setVisibility(View.INVISIBLE);
                            refreshLoginNextFocusUpDownId();
                        }
                    }
                    // The dialog closes after any write attempt, including one that failed, but
                    // stays open while the old password is wrong.
                    AndroidUtil.dismissDialog(AlertDialog_editDealearPassword);
                }
            }
        });
    }

    /**
     * A back press while an EditText has focus in non-touch (key) mode is ignored. SHX9400 devices
     * move the task to the background, and all others use the double-press exit.
     */
    public void handleBackKeyOnLoginView() {
        View view = mainView.getCurrentFocus();
        if (view != null && view instanceof EditText && !view.isInTouchMode()) {
            return;
        }
        if (Build.MODEL.equals("SHX9400")) {
            mainView.moveTaskToBack();
        } else {
            doubleClickExit();
        }
    }

    /**
     * 退出程序
     */
    public void doubleClickExit() {
        // Exits on a second press within 2000 ms. For example, a press at 10000 shows the toast
        // and records 10000; a press at 11500 (1500 ms later) exits, while one at 12500 would only
        // show the toast again.
        Log.i("poc", "OnExit()");
        if (!AndroidUtil.IsHome(mainView) && Config.VersionType != Config.VERSION_Normal_CanNotExit) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                AndroidUtil.showToast(mainView, mainView.getResources().getString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                mainView.exit();
            }
        } else {//login界面按返回键需要锁屏的
            // When this app is the home launcher or the build may not exit, back does not close
            // it. On the JY X6 and G7B devices it turns the screen off and records that state in
            // ZfyJYX6.
            if (Config.isJyZfyX6() || Config.isG7BDevice()) {
                ZfyJYX6.isScreenOn = false;
                JyHardware.closeScreen();
            }
        }
    }

    /**
     * Reloads the saved account map from its JSON preference, rebuilds the position list,
     * refreshes the popup and chooses between the account clear icon and the select icon.
     */
    public void updateAccountMap() {
        String account = AndroidUtil.loadSharedPreferences(mainView, "LoginAccountList", null);
        if (account != null) {
            // TypeToken keeps the generic LinkedHashMap<String, String> type, so Gson builds
            // string keys and values in their saved order.
            Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            accountMap = gson.fromJson(account, type);
        }
        // Gson can return null, for example for the JSON text "null". An empty map is then used,
        // and accountList keeps its earlier contents.
        if (accountMap == null) {
            accountMap = new LinkedHashMap<String, String>();
        } else {
            accountList = new ArrayList<String>(accountMap.keySet());
        }
        accountListAdapter.notifyDataSetChanged();
        // The icon switch applies only while the password clear icon is visible, matching the same
        // check in initView.
        if (AndroidUtil.isVisible(ImageButton_clearPassword)) {
            if (accountMap.size() > 0 && ImageView_selectAccount != null) {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.GONE);
            } else {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.VISIBLE);
            }
        }
    }

    /**
     * When locked, this starts the unlock check (ignored on MACM); otherwise it opens the
     * saved-account popup centred on the screen.
     */
    public void selectAccount() {
        if (isLockAccount) {
            if (Config.VersionType == Config.VERSION_MACM) {
                return;
            }
            checkNeedAuth(EditText_account);
        } else {
            AndroidUtil.showAtLocation(mainView, PopupWindow_account, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Lets a click on the read-only area field in preset mode open the spinner.
     */
    class CountryEditTextOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.i(TAG, "CountryEditTextOnClickListener:isFocusable:" + v.isFocusable());
            if (!v.isFocusable()) {
                Spinner_country.performClick();
            }
        }
    }

    /**
     * Opens the first vendor web page in an external viewer. FLAG_ACTIVITY_NEW_TASK starts it as
     * its own task.
     */
    class LinkButton1ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse("https://portal.vendor.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainView.startActivity(intent);
        }
    }

    /**
     * Same as the first link button, with a second page.
     */
    class LinkButton2ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse("https://vendor.example/sim");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainView.startActivity(intent);
        }
    }

    class LoginClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            OnLogin();
        }
    }

    /**
     * Clears any password made only of whitespace. The setText(null) call fires the watcher again
     * with length 0, which fails the length check, so there is no loop.
     */
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "EditText_password length:" + s.length());
            // Both conditions are needed: trim-empty text with length above zero means whitespace
            // only, while truly empty text is left alone.
            if (TextUtils.isEmpty(s.toString().trim()) && s.length() > 0) {
                EditText_password.setText(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Applies the same whitespace-only rule to the account field.
     */
    class AccountTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "EditText_account:" + s);
            if (TextUtils.isEmpty(s.toString().trim()) && s.length() > 0) {
                EditText_account.setText(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class IPTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * In custom mode, each valid IPv4 address, or an emptied field, is saved under the IP
         * preference of the selected custom slot. Partly typed addresses are not saved.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int loginmode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
            if (loginmode == Constant.LoginMode_Custom) {//需要记住修改后的ip地址
                String editTextValue = s.toString();
                if (editTextValue.matches("((?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d))") || editTextValue == null || editTextValue.equals("")) {
                    // The slot comes from the spinner position; a position that is none of the
                    // three custom slots saves nothing.
                    int country = Spinner_country.getSelectedItemPosition();
                    if (country == CountryMap.getCountry().getCustom1()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip1", s.toString());
                    } else if (country == CountryMap.getCountry().getCustom2()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip2", s.toString());
                    } else if (country == CountryMap.getCountry().getCustom3()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip3", s.toString());
                    }
                }
            }
        }
    }

    /**
     * Handles area changes made from the spinner. It persists the mode and index and either loads
     * a custom IP or switches the service URL to a preset area.
     */
    class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.i("onItemSelected", "id:" + parent.getId());
            if (parent.getId() == R.id.Spinner_country) {
                Log.i("onItemSelected", "Spinner_country:" + position);
                // Selections made before the service task runs are ignored, so the spinner's setup
                // in initViewNeedService cannot overwrite saved state.
                if (mainView.getService() == null || !mainView.getService().isTaskRun()) {
                    return;
                }
                // A custom slot sets LoginMode 2, makes the area field editable and loads that
                // slot's saved IP and label; the next login then requires a valid IP.
                if (CountryMap.getCountry().isUserDefined(position)) {
                    AndroidUtil.saveSharedPreferences(mainView, "LoginMode", 2);
                    EditText_country.setFocusable(true);
                    EditText_country.setFocusableInTouchMode(true);
                    if (position == CountryMap.getCountry().getCustom1()) {
                        String ip = AndroidUtil.loadSharedPreferences(mainView, "Ip1", null);
                        EditText_country.setText(ip);
                        TextView_login_area.setText("IP1");
                    } else if (position == CountryMap.getCountry().getCustom2()) {
                        String ip = AndroidUtil.loadSharedPreferences(mainView, "Ip2", null);
                        EditText_country.setText(ip);
                        TextView_login_area.setText("IP2");
                    } else if (position == CountryMap.getCountry().getCustom3()) {
                        String ip = AndroidUtil.loadSharedPreferences(mainView, "Ip3", null);
                        EditText_country.setText(ip);
                        TextView_login_area.setText("IP3");
                    }
                    AndroidUtil.saveSharedPreferences(mainView, "CountryIndex", position);
                } else {
                    // A preset area sets LoginMode 1, locks the field to the area name, marks the
                    // area as manually chosen and broadcasts the index as a string.
                    AndroidUtil.saveSharedPreferences(mainView, "LoginMode", 1);
                    EditText_country.setFocusable(false);
                    EditText_country.setText(PocService.getCountryNames(mainView)[position]);
                    AndroidUtil.saveSharedPreferences(mainView, "CountryIndex", position);
                    AndroidUtil.saveSharedPreferences(mainView, "HasManualSetCountry", true);
                    CCTManager.LocationToLauncherBrocast(mainView, position + "");
                    // The URL array is indexed by the same position as the name array, so both
                    // lists must stay aligned.
                    mainView.getService().SetUrl(PocService.getCountryUrls(mainView)[position]);
                    setLoginViewText();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * 选择历史登录账号
     *
     *
     */
    public class AccountListItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Fills both fields from the tapped row and closes the popup. The row position indexes
         * accountList, which updateAccountMap keeps matching the map's keys.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String selectedAccount = accountList.get(position);
            String selectedPwd = accountMap.get(selectedAccount);
            EditText_account.setText(selectedAccount);
            EditText_password.setText(selectedPwd);
            AndroidUtil.dismissPopupWindow(PopupWindow_account);
        }

    }

    /**
     * A long press asks for confirmation and then deletes the account. Returning true consumes the
     * press, so the normal click does not also fill the fields.
     */
    public class AccountListItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final String selectAccount = accountList.get(position);
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.AccountDeletion)
                    .setMessage(mainView.getString(R.string.WantDelete) + "?")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // After the confirmation, the map is serialised back to the preference and
                        // reloaded. The popup closes once no accounts remain.
                        public void onClick(DialogInterface dialog, int which) {
                            //移除
                            accountMap.remove(selectAccount);
                            //保存
                            String accountMapToJson = gson.toJson(accountMap, LinkedHashMap.class);
                            AndroidUtil.saveSharedPreferences(mainView, "LoginAccountList", accountMapToJson);
                            updateAccountMap();
                            if (accountMap.size() == 0) {
                                AndroidUtil.dismissPopupWindow(PopupWindow_account);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
    }

    /**
     * Delete handler for each row's icon. The account name comes from the tag that getView set.
     */
    public class AccountListDeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final String selectedAccount = (String) v.getTag();
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.AccountDeletion)
                    .setMessage(mainView.getString(R.string.WantDelete) + "?")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // containsKey keeps a stale row, whose account has already been deleted,
                        // from rewriting the preference.
                        public void onClick(DialogInterface dialog, int which) {
                            //移除
                            if (accountMap.containsKey(selectedAccount)) {
                                accountMap.remove(selectedAccount);
                                //保存
                                String accountMapToJson = gson.toJson(accountMap, LinkedHashMap.class);
                                AndroidUtil.saveSharedPreferences(mainView, "LoginAccountList", accountMapToJson);

                                updateAccountMap();
                                if (accountMap.size() == 0) {
                                    AndroidUtil.dismissPopupWindow(PopupWindow_account);
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Reads accountList directly, so notifyDataSetChanged in updateAccountMap is what brings the
     * list up to date.
     */
    private class AccountListAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }

        @Override
        public int getCount() {
            return accountList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given and inflates a new one only otherwise.
                convertView = mainView.getLayoutInflater().inflate(R.layout.accountlist_item, null);
            }
            MarqueeTextViewInterface TextView_account = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_listAccount);
            TextView_account.setText(accountList.get(position));

            ImageView Button_delete = convertView.findViewById(R.id.ImageView_listDelete);
            // The delete icon carries its row's account name, because the shared listener has no
            // position.
            Button_delete.setTag(accountList.get(position));
            Button_delete.setOnClickListener(accountListDeleteClickListener);
            return convertView;
        }
    }

    /**
     * 修改密码
     */
    class ChangePasswordOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes the account currently typed, including an empty one, to the change-password
            // screen.
            Intent intent = new Intent(mainView, ChangePasswordActivity.class);
            intent.putExtra("account", EditText_account.getText().toString());
            mainView.startActivity(intent);
        }

    }

}
