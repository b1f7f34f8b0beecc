/*
 * Builds the logo login screen and keeps hold of it. The constructor inflates the login_logo
 * layout once and caches its image, info text and country spinner. Both Construct methods then set
 * that same view as the main view's content. The spinner gets its data only when
 * initViewNeedService runs: that method reads the country names and the saved index from
 * PocService and attaches the main view's selection listener.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class LogoLoginViewManager {

    private static final String TAG = "LogoLoginViewManager";
    public View View_Login_Logo;
    private MainView mainView;
    private TextView TextView_info_logo;
    private Spinner Spinner_country_logo;
    private ImageView ImageView_logo;
    private AdapterView.OnItemSelectedListener myAdapterViewSelectedListener;

    public LogoLoginViewManager(MainView mainView) {
        this.mainView = mainView;
        // Fetched once here, although only initViewNeedService attaches it, so spinner selections
        // go to the main view's handler.
        myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = mainView.getLayoutInflater();
        // Inflated with no parent, so the root stays detached until a Construct method makes it
        // the activity content.
        View_Login_Logo = layoutInflater.inflate(R.layout.login_logo, null);
        ImageView_logo = (ImageView) View_Login_Logo.findViewById(R.id.ImageView_logo);
        TextView_info_logo = (TextView) View_Login_Logo.findViewById(R.id.TextView_info_logo);
        Spinner_country_logo = (Spinner) View_Login_Logo.findViewById(R.id.Spinner_country_logo);

        ImageView_logo.setImageResource(getLogoId());
    }

    /**
     * Gives the login_jtsd drawable id only when Config.VersionType is Version_JTSD; for any other
     * version type the result is 0.
     */
    public int getLogoId() {
        int drawableId = 0;
        if (Config.VersionType == Config.Version_JTSD) {
            drawableId = AndroidUtil.getDrawableResourceId("login_jtsd");
        }
        return drawableId;
    }

    public void ConstructLoginView() {
        mainView.setContentView(View_Login_Logo);
        Spinner_country_logo.requestFocus();
    }

    public void setLoginInfo(Object args) {
        TextView_info_logo.setText(null);
    }

    public void ConstructLoginingView() {
        mainView.setContentView(View_Login_Logo);
        setLoginInfo(mainView.getString(R.string.logining));
        Spinner_country_logo.requestFocus();
    }

    public void initViewNeedService() {
        int countryIndex = PocService.getCountryIndex(mainView);
        SpinnerCountryAdapter spinnerCountryAdapter = new SpinnerCountryAdapter(mainView, R.layout.simple_spinner_item_default, PocService.getCountryNames(mainView));
        spinnerCountryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        Spinner_country_logo.setAdapter(spinnerCountryAdapter);
        // The index from PocService must fall within the names array for the selection to take
        // effect.
        Spinner_country_logo.setSelection(countryIndex, true);
        Spinner_country_logo.setOnItemSelectedListener(myAdapterViewSelectedListener);
        Spinner_country_logo.requestFocus();
    }


    /**
     * The constructor casts its array to String[], so callers must pass a real String array or it
     * throws ClassCastException.
     */
    class SpinnerCountryAdapter extends ArrayAdapter {
        private String[] objects;

        public SpinnerCountryAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
            this.objects = (String[]) objects;
        }

        @Override
        public int getCount() {
            // Reports one entry per country name, so every name is listed and selectable.
            return objects.length;
        }

        /**
         * Only the closed spinner's face is built here; dropdown rows use the dropdown layout set
         * in initViewNeedService. A recycled convertView is reused and must be the TextView from
         * spinner_item. For example, an area string "Area" and the name "X" show "Area:X".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                LayoutInflater layoutInflater = mainView.getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.spinner_item, null);
            }
            textView = (TextView) convertView;

            textView.setText(mainView.getString(R.string.area) + ":" + objects[position]);

            // setCompoundDrawables draws with the bounds already set, so the triangle is sized to
            // dp25 by dp25 on every call before it is attached.
            Drawable drawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("down_triangle"));
            drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
            textView.setCompoundDrawables(null, null, drawable, null);

            return convertView;
        }
    }

    public View getView() {
        return View_Login_Logo;
    }
}
