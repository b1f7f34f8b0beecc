package com.jaltatix.manager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.ReverseResult;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapViewManager {
    private final static String TAG;

    private MainView mainView;
    private BaiduMap baiduMap;
    private BitmapDescriptor BitmapDescriptor_baidu_start;
    private BitmapDescriptor BitmapDescriptor_baidu_end;
    private MapboxMap mapboxMap;

    private LinearLayout LinearLayout_mapMenu;
    private Marker marker_start;
    private Marker marker_end;

    private TextView TextView_info_baidu;
    private String address_google;
    private String mileage_google;
    private String address_mapbox;
    private String mileage_mapbox;
    private TextView TextView_info_google;
    private TextView TextView_info_mapbox;
    private MapView MapView_mapbox;
    private long lastBaiduMapShowInfoWindowTime;
    private boolean needFocusOnFell = false;

    /**
     * Signed-area (shoelace) centroid with latitude as x and longitude as y. The index i % size
     * wraps the last edge back to the first point, closing the ring. Clockwise and
     * counter-clockwise input give the same point, because the sign of area cancels in the final
     * division. For the square (0,0),(0,2),(2,2),(2,0) the result is (1,1). With an empty list or
     * collinear points area stays 0 and the result is NaN.
     */
    public LatLng getCenterOfGravityPoint_baidu(List<LatLng> mPoints) {// 求质心
        double area = 0.0;// Acreage
        double x = 0.0, y = 0.0;
        for (int i = 1; i <= mPoints.size(); i++) {
            double x1 = mPoints.get(i % mPoints.size()).latitude;
            double y1 = mPoints.get(i % mPoints.size()).longitude;

            double x2 = mPoints.get(i - 1).latitude;
            double y2 = mPoints.get(i - 1).longitude;

            double fTotal = (x1 * y2 - x2 * y1) / 2.0;
            area += fTotal;
            x += fTotal * (x1 + x2) / 3.0;
            y += fTotal * (y1 + y2) / 3.0;
        }
        x = x / area;
        y = y / area;
        LatLng centerOfGravityPoint = new LatLng(x, y);
        return centerOfGravityPoint;
    }

    /**
     * Plain arithmetic mean of latitudes and longitudes. The radian conversion cancels out, so
     * (10,20) and (20,40) give (15,30). An empty list divides 0 by 0 and yields NaN.
     */
    public com.google.android.gms.maps.model.LatLng getCenterOfGravityPoint_google(List<com.google.android.gms.maps.model.LatLng> points) {
        double x = 0;
        double y = 0;
        for (com.google.android.gms.maps.model.LatLng point : points) {
            //将经纬度转为弧度
            x += point.latitude * Math.PI / 180;
            y += point.longitude * Math.PI / 180;
        }
        int total = points.size();
        // average of the points in radians
        x = x / total;
        y = y / total;
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(x * 180 / Math.PI, y * 180 / Math.PI);
        return latLng;
    }

    public boolean isNeedFocusOnFell() {
        return needFocusOnFell;
    }

    public void setNeedFocusOnFell(boolean needFocusOnFell) {
        this.needFocusOnFell = needFocusOnFell;
    }

    private int fouceUserType = 0;

    public int getFouceUserType() {
        return fouceUserType;
    }

    public void setFouceUserType(int fouceUserType) {
        this.fouceUserType = fouceUserType;
    }

    public LinearLayout getLinearLayout_mapMenu() {
        return LinearLayout_mapMenu;
    }

    public void getAddress(double latitude, double longitude, Marker marker) {
        // Baidu marker positions are BD-09. The geocoder is given WGS-84, narrowed to float.
        double[] wgs84 = CoordinateUtil.bd2wgs(latitude, longitude);
        mainView.getService().getLocationManager()
                .reverseGeoCode((float) wgs84[0], (float) wgs84[1],
                        new ReverseGeoCodeCallback() {
                            @Override
                            public void setMileage(String mileage) {
                            }

                            @Override
                            public void setAddress(String address) {
                                Log.i(TAG, "setAddress:" + address.length());
                                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + address;
                                if (address != null && address.length() == 0) {
                                    content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                                }
                                updateTitle_Baidu(content, marker);
                            }
                        });
    }

    private float deviceWidth;
    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public void getTrackMileage(long id, ReverseGeoCodeCallback reverseGeoCodeCallback) {
        long timeMillis = System.currentTimeMillis();
        String date = trackDateFormat.format(timeMillis);
        // Outside China the query date is shifted by the server time-zone offset stored in
        // preferences, so the server receives its own local date rather than the device's.
        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
            int offset = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            Calendar calendar = CommonUtil.transTimeInMillis(offset, timeMillis, -1);
            date = trackDateFormat.format(calendar.getTime());
        }
        AppAction.getInstance(mainView).GetTrack(id, null,
                date, new ActionCallbackListener<String>() {

                    @Override
                    public void onSuccess(String response) {
                        Log.i("getTrack_baidu", response);
                        double distance = 0;
                        // The response is "lat,lng;lat,lng;...". A reply without ';' (a single
                        // point or empty) leaves the mileage at 0.
                        if (response.contains(";")) {
                            List<LatLng> list = new ArrayList<LatLng>();
                            String[] positions = response.split(";");
                            double latitude = 0;
                            double longitude = 0;
                            for (int i = 0; i < positions.length; i++) {
                                String[] cor = positions[i].split(",");
                                latitude = Double.parseDouble(cor[0]);
                                longitude = Double.parseDouble(cor[1]);
                                // Outside China the server points are WGS-84 and are converted to
                                // BD-09, since LatLng and DistanceUtil here are Baidu's.
                                if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                                    int offset = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
                                    double[] bd = CoordinateUtil.wgs2bd(latitude, longitude);
                                    latitude = bd[0];
                                    longitude = bd[1];
                                }

                                list.add(new LatLng(latitude, longitude));
                                // Every position is appended, so list index i matches positions
                                // index i. Each segment adds its length in metres.
                                if (i > 0) {
                                    distance += DistanceUtil.getDistance(list.get(i - 1), list.get(i));
                                }
                            }
                        }
                        // Metres become kilometres with no rounding: 1234.5 m is sent as "1.2345".
                        // A failed request reports "0.00" instead.
                        reverseGeoCodeCallback.setMileage(distance / 1000 + "");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        reverseGeoCodeCallback.setMileage("0.00");
                    }
                });
    }

    public void getTrackMileage_Baidu(long id, Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                updateTitle_Baidu(content, marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    public void getTrackMileage_Google(long id, com.google.android.gms.maps.model.Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                mileage_google = content;
                updateTitle_Google(marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    public void getTrackMileage_MapBox(long id, com.mapbox.mapboxsdk.annotations.Marker marker) {
        getTrackMileage(id, new ReverseGeoCodeCallback() {
            @Override
            public void setMileage(String mileage) {
                String content = "\n" + mainView.getString(R.string.Mileage) + ":" + mileage + "km";
                Log.i(TAG, "getTrackMileage:" + mileage);
                mileage_mapbox = content;
                updateTitle_MapBox(marker);
            }

            @Override
            public void setAddress(String address) {
            }
        });
    }

    private void updateTitle_Baidu(String content, Marker marker) {
        // Text is appended, not replaced, so the address and mileage callbacks accumulate in one
        // window in whatever order they arrive.
        TextView_info_baidu.setText(TextView_info_baidu.getText() + content);
        TextView_info_baidu.setMaxWidth((int) deviceWidth);
        // A negative offset of the icon height places the window above the marker icon rather than
        // over it.
        int y = -marker.getIcon().getBitmap().getHeight();
        InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, marker.getPosition(), y);
        /** 利用InfoWindow在地图上显示View */
        baiduMap.showInfoWindow(infoWindow);
        lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
    }

    private void updateTitle_Google(com.google.android.gms.maps.model.Marker marker) {
        if (TextView_info_google == null) {
            TextView_info_google = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
        }
        // Hiding and then showing again makes the map redraw the info window with the newly
        // arrived address or mileage.
        marker.hideInfoWindow();
        marker.showInfoWindow();
        // Both parts are cleared only after both have arrived, so the next click starts from
        // empty.
        if (address_google != null && mileage_google != null) {
            address_google = null;
            mileage_google = null;
        }
    }

    private void updateTitle_MapBox(com.mapbox.mapboxsdk.annotations.Marker marker) {
        if (TextView_info_mapbox == null) {
            TextView_info_mapbox = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
        }
        marker.hideInfoWindow();
        marker.showInfoWindow(mapboxMap, MapView_mapbox);
        // Both parts are cleared only after both have arrived, so the next click starts from
        // empty.
        if (address_mapbox != null && mileage_mapbox != null) {
            address_mapbox = null;
            mileage_mapbox = null;
        }
    }

    public void getAddressByGoogle(com.google.android.gms.maps.model.Marker marker) {
        com.google.android.gms.maps.model.LatLng position = marker.getPosition();
        String parameter = position.latitude + "," + position.longitude;
        AppAction.getInstance(mainView).getAddressByGoogle(parameter, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getAddressByGoogle:" + response);
                Gson gson = new Gson();
                GoogleGeoReverse reverse = gson.fromJson(response, new TypeToken<GoogleGeoReverse>() {
                }.getType());
                Log.i(TAG, "getAddressByGoogle:state:" + reverse.getStatus());
                ArrayList<ReverseResult> results = reverse.getResults();
                // Only the first result is shown. An empty result list leaves the window
                // unchanged.
                if (results != null && results.size() > 0) {
                    String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + results.get(0).getFormatted_address();
                    address_google = content;
                    updateTitle_Google(marker);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                address_google = content;
                updateTitle_Google(marker);
            }
        });
    }

    public void getAddressByMapBox(com.mapbox.mapboxsdk.annotations.Marker marker) {
        com.mapbox.mapboxsdk.geometry.LatLng position = marker.getPosition();
        String parameter = position.getLatitude() + "," + position.getLongitude();
        // MapBox markers use the same reverse-geocode request and response format as the Google
        // path.
        AppAction.getInstance(mainView).getAddressByGoogle(parameter, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getAddressByGoogle:" + response);
                Gson gson = new Gson();
                GoogleGeoReverse reverse = gson.fromJson(response, new TypeToken<GoogleGeoReverse>() {
                }.getType());
                Log.i(TAG, "getAddressByGoogle:state:" + reverse.getStatus());
                ArrayList<ReverseResult> results = reverse.getResults();
                if (results != null && results.size() > 0) {
                    String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":" + results.get(0).getFormatted_address();
                    address_mapbox = content;
                    updateTitle_MapBox(marker);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                String content = "\n" + mainView.getString(R.string.GeographicLocation) + ":";
                address_mapbox = content;
                updateTitle_MapBox(marker);
            }
        });
    }

    private MKOfflineMap mOfflineMap = new MKOfflineMap();

    public void initOfflineMap() {
        // The offline map must be initialised before searchCity, start, update or remove are
        // called.
        mOfflineMap.init(new BaiduOfflineMapListener());
        int id = AndroidUtil.getApplicationIconId(mainView);
        if (id == AndroidUtil.getDrawableResourceId("wkdd_blue")) {
            downloadOfflineMap("苏州");
        }
    }

    public void downloadOfflineMap(String city) {
        if (mOfflineMap != null) {
            int cityId = searchCityId(city);
            Log.i(TAG, "searchCityId:cityName:" + city + "-cityId:" + cityId);
            boolean isDownloading = mOfflineMap.start(cityId);
            Log.i(TAG, "downloadOfflineMap:" + isDownloading);
            // The toasts appear only for builds whose application icon matches this drawable.
            if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("wkdd_blue")) {
                if (isDownloading) {
                    AndroidUtil.showToast(mainView, "离线地图正在下载");
                } else {
                    AndroidUtil.showToast(mainView, "离线地图初始化完成");
                }
            }
        }
    }

    public int searchCityId(String city) {
        int cityId = 0;
        ArrayList<MKOLSearchRecord> arrayList = mOfflineMap.searchCity(city);
        // Only an exact single match is accepted. No match or several matches return 0.
        if (arrayList != null && arrayList.size() == 1) {
            cityId = arrayList.get(0).cityID;
        }
        return cityId;
    }

    public void updateOfflineMap(int cityId) {
        mOfflineMap.update(cityId);
    }

    public void removeOfflineMapByCity(int cityId) {
        mOfflineMap.remove(cityId);
    }

    public void buildMarker(int index) {
        try {
            MarkerOptions options = new MarkerOptions().zIndex(9);
            // Progress 0 and 100 from onTraceAnimationUpdate mark the start and end of the trace
            // animation. Each marker is added only while its field is null, so repeated progress
            // callbacks do not stack markers. lastTrackLatLngs must be non-empty. Otherwise get()
            // throws, and the catch below swallows it.
            if (index == 0) {
                options =
                        options.icon(BitmapDescriptor_baidu_start)
                                .position(lastTrackLatLngs.get(0)).title("开始");
                if (marker_start == null) {
                    marker_start = (Marker) baiduMap.addOverlay(options);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f);
                    scaleAnimation.setDuration(1500);
                    if (marker_start != null) {
                        marker_start.setAnimation(scaleAnimation);
                        marker_start.startAnimation();
                        // The fixed title set in the options is replaced with the track's start
                        // title once the marker exists.
                        marker_start.setTitle(track_startTitle);
                    }
                }
            } else if (index == 100) {
                options
                        =
                        options.icon(BitmapDescriptor_baidu_end).position(
                                lastTrackLatLngs.get(lastTrackLatLngs.size() - 1)).title("结束");
                if (marker_end == null) {
                    marker_end = (Marker) baiduMap.addOverlay(options);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f);
                    scaleAnimation.setDuration(1500);
                    if (marker_end != null) {
                        marker_end.setAnimation(scaleAnimation);
                        marker_end.startAnimation();
                        marker_end.setTitle(track_endTitle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyTraceAnimationListener implements TraceAnimationListener {
        /**
         * 轨迹动画更新事件
         *
         * @param num 动画进度
         */
        @Override
        public void onTraceAnimationUpdate(int num) {
            Log.i(TAG, "onTraceAnimationUpdate:" + num);
            buildMarker(num);
        }

        /**
         * 轨迹动画位移更新事件
         *
         * @param latLng 动画位移点
         */
        @Override
        public void onTraceUpdatePosition(LatLng latLng) {
            Log.i(TAG, "onTraceUpdatePosition:" + latLng);
        }

        /**
         * 轨迹动画结束事件
         */
        @Override
        public void onTraceAnimationFinish() {
            Log.i(TAG, "onTraceAnimationFinish");
        }
    }

    class BaiduOfflineMapListener implements MKOfflineMapListener {
        @Override
        public void onGetOfflineMapState(int type, int state) {
            Log.i(TAG, "onGetOfflineMapState:" + type + ":" + state);
        }
    }

    /**
     * The first half of the colours is green and the rest red. With length 5 (5/2 = 2), indices 0
     * and 1 are green and 2 to 4 are red.
     */
    private int[] getTrackColor(int length) {
        int[] colors = new int[length];
        for (int i = 0; i < colors.length; i++) {
            if (i < length / 2) {
                colors[i] = Color.GREEN;
                continue;
            }
            colors[i] = Color.RED;
        }
        return colors;
    }

    private ArrayList<User> CircleSelectList = new ArrayList<>();
    private ArrayList<Long> CallUserIdList = new ArrayList<>();

    private class CircleSelectUserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CircleSelectList.size();
        }

        @Override
        public Object getItem(int i) {
            return CircleSelectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                view = inflater.inflate(R.layout.fence_user_item, null);
            }

            ImageView ImageView_fenceuser = (ImageView) view.findViewById(R.id.ImageView_fenceuser);
            MarqueeTextViewInterface TextView = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_onefenceuser);
            CheckBox CheckBox_fenceusercheck = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);

            AndroidUtil.setViewMargin(ImageView_fenceuser, AndroidUtil.getDp(mainView, R.dimen.dp20), 0, 0, 0);

            TextView.setText(CircleSelectList.get(i).getName());
            CheckBox_fenceusercheck.setVisibility(View.VISIBLE);

            // The row position is stored on the checkbox so the shared listener can find the user
            // in CircleSelectList.
            CheckBox_fenceusercheck.setTag(i);
            // Only the first 10 rows start checked, matching the selection cap in
            // CheckedChangeListener.
            if (i < 10) {
                CheckBox_fenceusercheck.setChecked(true);
            }
            CheckBox_fenceusercheck.setOnCheckedChangeListener(new CheckedChangeListener());

            view.setTag(CircleSelectList.get(i));
            return view;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
            // At most 10 users can be selected. Once the list holds 10, any change unchecks the
            // box and shows the limit toast. An uncheck also removes the user first, which frees a
            // slot.
            if (CallUserIdList.size() >= 10) {
                if (!isChecked) {
                    CallUserIdList.remove(CircleSelectList.get(position).getId());
                }
                buttonView.setChecked(false);
                AndroidUtil.showToast(mainView, mainView.getString(R.string.SingleCallSelectNoMornThan));
            } else {
                if (isChecked) {
                    CallUserIdList.add(CircleSelectList.get(position).getId());
                } else {
                    CallUserIdList.remove(CircleSelectList.get(position).getId());
                }
            }
        }
    }

    private class CircleSelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            CheckBox CheckBox_fenceusercheck = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);
            // Toggling the checkbox fires CheckedChangeListener, so row clicks obey the same
            // 10-user cap.
            if (CheckBox_fenceusercheck.isChecked()) {
                CheckBox_fenceusercheck.setChecked(false);
            } else {
                CheckBox_fenceusercheck.setChecked(true);
            }
        }
    }

    private List<LatLng> lastTrackLatLngs = new ArrayList<>();
    private String track_startTitle;
    private String track_endTitle;

    public class GoogleOnMarkerClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
            Log.i(TAG, "marker.getTitle:" + marker.getTitle());
            // Markers without a title are not users. Returning true consumes the click, so the map
            // shows no info window for them.
            if (marker.getTitle() == null || marker.getTitle().equals("")) {
                marker.hideInfoWindow();
                return true;
            }
            if (Config.needShowAddressOnMap()) {
                // The title must be a numeric user id. Otherwise Long.valueOf throws
                // NumberFormatException.
                getTrackMileage_Google(Long.valueOf(marker.getTitle()), marker);
                getAddressByGoogle(marker);
            }
            // Returning false lets the map apply its default click handling, which shows the
            // marker's info window.
            return false;
        }
    }
}
