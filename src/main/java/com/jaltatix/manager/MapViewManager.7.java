package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.plugins.localization.MapLocale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewManager {
    private static final String TAG;
    private MainView mainView;
    private BaiduMap baiduMap;
    private GoogleMap googleMap;
    private MapboxMap mapboxMap;
    private MapView MapView_mapbox;
    public View View_Mapbox;
    private boolean hasInitMapboxMap = false;
    private int polylineWidth;
    private TextView TextView_info_mapbox;

    private int currentMap = -1;// 0:GoogleMap 1:Mapbox 2:BaiduMap
    private Map<Long, Marker> Marker_baidu_users = new HashMap<>();// Baidu用户Marker
    private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;// GOOGLE用户
    private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();// MapBox用户

    private Icon Icon_mapbox_thisGroup;
    private Icon Icon_mapbox_otherGroup;
    private Icon Icon_mapbox_offline;
    private Icon Icon_mapbox_selected;
    private Icon Icon_mapbox_fence;
    private Icon Icon_mapbox_patrolpoint;
    private Icon Icon_mapbox_start;
    private Icon Icon_mapbox_end;
    private Icon Icon_mapbox_myPosition;
    private Icon Icon_mapbox_marker_1;
    private Icon Icon_mapbox_marker_2;
    private Icon Icon_mapbox_marker_3;
    private int drawable_id_online;
    private int drawable_id_offline;
    private int drawable_id_selected;
    private int drawable_id_othergroup;
    private int mark_drawable_width;
    private int mark_drawable_height;
    private int mark_drawable_online_width;
    private int mark_drawable_online_height;
    private Icon Icon_mapbox_point;
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();// MapBox轨迹点
    private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;// MapBox轨迹线

    private long lastTrackTimeDiffer;// 记住最后查询轨迹的时间差

    private String address_mapbox;

    private String mileage_mapbox;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private long Track_startTime;

    private long Track_endTime;

    private com.google.android.gms.maps.model.LatLng LatLng_google;
    private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;
    private LatLng LatLng_baidu;

    private long iLastZoomTime;// 当前缩放的时间

    private String lastUserSpinnerSelectedUserName;

    public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
            Log.i(TAG, "marker.getTitle:" + marker.getTitle());
            // A marker with no title consumes the click by returning true, so no info window
            // opens. Any non-empty title must be numeric, or Long.valueOf throws.
            if (marker.getTitle() == null || marker.getTitle().equals("")) {
                return true;
            } else {
                if (Config.needShowAddressOnMap()) {
                    getTrackMileage_MapBox(Long.valueOf(marker.getTitle()), marker);
                    getAddressByMapBox(marker);
                }
            }
            // Returning false lets Mapbox open the info window, which the adapter builds from the
            // snippet plus any address and mileage already fetched.
            return false;
        }

    }

    private class MapboxClickListener implements MapboxMap.OnMapClickListener {
        private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            // Address and mileage are reset on every map click so the next info window does not
            // show values from an earlier marker.
            address_mapbox = null;
            mileage_mapbox = null;
            // Fence mode wins over marker-point mode, and circle select runs only when neither is
            // on. Marker points are throttled to one per 800 ms.
            if (isStartFence) {
                addFenceOverlay_mapbox(point);
            } else if (isStartMarkerPoint && sum > 800) {
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_mapbox(point);
            } else if (isStartCircleSelect) {
                addCircleSelect_mapbox(point);
            }
            // The click is always consumed, whichever mode is active.
            return true;
        }
    }

    public void mapZoomIn() {
        // Baidu zoom returns before the DJ016 throttle, so the 2-second limit applies only to
        // Google and Mapbox.
        if (currentMap == 2 && baiduMap != null) {
            try {
                MapStatusUpdate status = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(status);
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage());
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            // On DJ016 boards zooming is allowed once per 2000 ms. A rejected attempt does not
            // reset the timer, and zoom in and zoom out share iLastZoomTime.
            if (System.currentTimeMillis() - iLastZoomTime > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == 0 && googleMap != null) {
            try {
                CameraUpdate status = CameraUpdateFactory.zoomIn();
                googleMap.animateCamera(status);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage());
            }
        }
        if (currentMap == 1 && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate position = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomIn();
                mapboxMap.animateCamera(position);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage());
            }
        }
    }

    public void mapZoomOut() {
        if (currentMap == 2 && baiduMap != null) {
            try {
                MapStatusUpdate status = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(status);
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage());
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            if (System.currentTimeMillis() - iLastZoomTime > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == 0 && googleMap != null) {
            try {
                CameraUpdate status = CameraUpdateFactory.zoomOut();
                googleMap.animateCamera(status);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage());
            }
        }
        if (currentMap == 1 && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate position = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomOut();
                mapboxMap.animateCamera(position);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage());
            }
        }
    }

    public void toMyPosition() {
        if (currentMap == 2) {
            setCenter_baidu(LatLng_baidu, null);
        } else if (currentMap == 0) {
            setCenter_google(LatLng_google, null);
        } else if (currentMap == 1) {
            // Mapbox centering is skipped unless AndroidUtil.isPresentMapbox reports the Mapbox
            // SDK is present.
            if (AndroidUtil.isPresentMapbox(mainView)) {
                setCenter_mapbox(LatLng_mapbox, null);
            }
        }
    }

    public void focusOnUser(User user) {
        if (currentMap == 2) {
            Marker marker = Marker_baidu_users.get(user.getId());
            Log.i(TAG, "focusOnUser:" + marker);
            if (marker != null) {
                setCenter_baidu(marker.getPosition(), null);
            }
        } else if (currentMap == 0) {
            com.google.android.gms.maps.model.Marker marker = Marker_google_users.get(user.getId());
            if (marker != null) {
                // Version 537 zooms to level 17 when focusing a contact; other versions pass no
                // zoom.
                if (Config.VersionType == 537) {
                    //该版本点击联系人时放大地图
                    setCenter_google(marker.getPosition(), 17f);
                } else {
                    setCenter_google(marker.getPosition(), null);
                }
            }
        } else if (currentMap == 1) {
            if (AndroidUtil.isPresentMapbox(mainView)) {
                com.mapbox.mapboxsdk.annotations.Marker marker = Marker_mapbox_users.get(user.getId());
                if (marker != null) {
                    setCenter_mapbox(marker.getPosition(), null);
                }
            }
        }
        // The name is stored even when no marker exists for the user on the current map.
        lastUserSpinnerSelectedUserName = user.getName();
    }

    public void showCancelSOSMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.prompt));
        builder.setMessage(mainView.getString(R.string.cancelSOSMark));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // SOS ids are cleared before the markers are refreshed, so
                // updateSpeakerAndSOSMarker redraws without the SOS state.
                mainView.getService().getSOSUserIds().clear();
                mainView.getMapManager().clearTrack();
                updateSpeakerAndSOSMarker();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        // Button and text styling comes after show() because an AlertDialog creates its buttons
        // only when it is shown.
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    public void resetTrackTime() {
        // 3600 seconds matches the one-hour window set below.
        lastTrackTimeDiffer = 3600;

        GregorianCalendar earlyCalendar = new GregorianCalendar();
        int year2 = earlyCalendar.get(Calendar.YEAR);
        int monthOfYear2 = earlyCalendar.get(Calendar.MONTH);
        int dayOfMonth2 = earlyCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay2 = earlyCalendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = earlyCalendar.get(Calendar.MINUTE);
        // Index 2 gets the current time. Calendar.MONTH is 0-based and is passed on unchanged.
        setTime(2, year2, monthOfYear2, dayOfMonth2, hourOfDay2, minute2);

        // Calendar.add rolls over day, month and year, e.g. 00:30 on Jan 1 becomes 23:30 on Dec 31
        // of the year before.
        earlyCalendar.add(Calendar.HOUR_OF_DAY, -1);
        int year1 = earlyCalendar.get(Calendar.YEAR);
        int monthOfYear1 = earlyCalendar.get(Calendar.MONTH);
        int dayOfMonth1 = earlyCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay1 = earlyCalendar.get(Calendar.HOUR_OF_DAY);
        int minute1 = earlyCalendar.get(Calendar.MINUTE);
        setTime(1, year1, monthOfYear1, dayOfMonth1, hourOfDay1, minute1);
    }

    /**
     * Relies on drawable_id_* and the mark_drawable_* sizes being set first. This-group markers
     * use the online sizes, the others the common sizes.
     */
    public void initBitmapDescriptor_mapbox() {
        IconFactory iconFactory = IconFactory.getInstance(mainView);
        // Track points are 10x10 dp, start and end 25x35 dp, and my position 25x25 dp.
        Icon_mapbox_point = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("startpoint")), AndroidUtil.getDp(mainView,R.dimen.dp10), AndroidUtil.getDp(mainView,R.dimen.dp10)));

        Icon_mapbox_start = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp35)));

        Icon_mapbox_end = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp35)));
        Icon_mapbox_myPosition = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")), AndroidUtil.getDp(mainView,R.dimen.dp25), AndroidUtil.getDp(mainView,R.dimen.dp25)));

        Icon_mapbox_thisGroup = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_online), mark_drawable_online_width, mark_drawable_online_height));
        Icon_mapbox_otherGroup = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_offline = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_selected = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_fence = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_patrolpoint = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_1 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_2 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")), mark_drawable_width, mark_drawable_height));
        Icon_mapbox_marker_3 = iconFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")), mark_drawable_width, mark_drawable_height));
    }

    // 获取目标的轨迹信息
    public void getTrack_mapbox(long UserId) {
        if (mapboxMap == null) {
            return;
        }
        int date_index = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn,
                Constant.getDefaultServerTimeZoneEn());
        // The query bounds are converted with direction -1 and each returned point time with
        // direction 1, both using the stored server time-zone index, so the times shown match the
        // times asked for.
        Calendar startTime = CommonUtil.transTimeInMillis(date_index, Track_startTime, -1);
        String st = trackDateFormat.format(startTime.getTime());

        Calendar endTime = CommonUtil.transTimeInMillis(date_index, Track_endTime, -1);
        String et = trackDateFormat.format(endTime.getTime());

        AppAction.getInstance(mainView).GetTrack(UserId, st, et, new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(final String s) {
                // Earlier track markers and the line are removed before drawing, so repeated
                // queries do not stack on the map.
                clearTrack();
                Log.i("getTrack_mapbox", s);
                // Each ';'-separated entry is read as "lat,lng,time"; entries of 10 characters or
                // fewer are skipped, and a response with no ';' at all is treated as having no
                // track.
                if (s.contains(";")) {
                    final List<com.mapbox.mapboxsdk.geometry.LatLng> points = new ArrayList<>();
                    String[] ss = s.split(";");
                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].length() > 10) {
                            String[] sss = ss[i].split(",");
                            double lat = Double.parseDouble(sss[0]);
                            double lng = Double.parseDouble(sss[1]);
                            String ddd = sss[2];
                            Calendar time = CommonUtil.transTime(date_index, ddd, 1);
                            String dd = dateFormat.format(time.getTime());
                            com.mapbox.mapboxsdk.geometry.LatLng point = new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng);
                            points.add(point);
                            Icon ico = Icon_mapbox_point;
                            // Entry 0 gets the end icon and the camera, so the first record
                            // returned is drawn as the end of the track. The start icon goes on
                            // index ss.length - 2, and only when that index is not 0.
                            if (i == 0) {
                                ico = Icon_mapbox_end;
                                setCenter_mapbox(point, null);
                            } else if (i == ss.length - 2 && i > 0)
                                ico = Icon_mapbox_start;
                            String snippet = mainView.getString(R.string.Lng) + ":" + lng + "\n" + mainView.getString(R.string.Lat) + ":" + lat + "\n" + mainView.getString(R.string.Time) + ":"
                                    + dd;
                            // 绘制出单个点的marker
                            com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                                    .position(point).title(mainView.getService().getId() + "").snippet(snippet).icon(ico);
                            Marker_mapbox_points.add(mapboxMap.addMarker(markerOptions));
                        }

                    }
                    // A polyline needs at least two points, so a single point gets no line and the
                    // marker list is emptied.
                    if (points.size() >= 2) {
                        com.mapbox.mapboxsdk.annotations.PolylineOptions polylineOptions = new com.mapbox.mapboxsdk.annotations.PolylineOptions().width(
                                polylineWidth / 2).color(mainView.getResources().getColor(R.color.primary)).addAll(points);
                        Track_mapbox = mapboxMap.addPolyline(polylineOptions);
                    } else {
                        Marker_mapbox_points.clear();
                    }
                    updateClearMarkerVisibility();
                } else {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                AndroidUtil.showToast(mainView, errorEvent);
            }

        });
    }

    public void initMapboxMap() throws Exception {
        // Guards against creating the map view and listeners twice.
        if (hasInitMapboxMap) {
            return;
        }
        // Mapbox must be initialised before the layout holding the MapView is inflated.
        Mapbox.getInstance(mainView.getApplicationContext(),
                "YOUR_MAPBOX_ACCESS_TOKEN");
        // Icons are built before the map is ready so track and user markers can use them as soon
        // as mapboxMap is set.
        initBitmapDescriptor_mapbox();
        View_Mapbox = mainView.getLayoutInflater().inflate(R.layout.mapbox, null);// layout文件转换view
        MapView_mapbox = (MapView) View_Mapbox.findViewById(R.id.mapboxView);
        MapView_mapbox.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap m) {
                // mapboxMap stays null until this callback runs, which is why callers such as
                // getTrack_mapbox check for null.
                mapboxMap = m;
                mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(com.mapbox.mapboxsdk.annotations.Marker marker) {
                        // One TextView is inflated lazily and reused for every info window.
                        if (TextView_info_mapbox == null)
                            TextView_info_mapbox = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
                        String info = marker.getSnippet();
                        if (address_mapbox != null) {
                            info += address_mapbox;
                        }
                        if (mileage_mapbox != null) {
                            info += mileage_mapbox;
                        }
                        TextView_info_mapbox.setText(info);
                        return TextView_info_mapbox;
                    }
                });
                // Rotation is turned off so the map stays north-up.
                mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
                mapboxMap.addOnMapClickListener(new MapboxClickListener());
                mapboxMap.setOnMarkerClickListener(new MapboxOnMarkerClickListener());
                firstSetCenter_mapbox();
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {
                        // The localization plugin needs the loaded style, so it is created only in
                        // this callback.
                        LocalizationPlugin localizationPlugin = new LocalizationPlugin(MapView_mapbox, mapboxMap, style);

                        try {
                            // Version 438 shows map labels in Portuguese; all others follow the
                            // device language.
                            if (Config.VersionType == 438) {
                                //葡语版本地图使用葡萄牙语
                                localizationPlugin.setMapLanguage(MapLocale.PORTUGAL);
                            } else {
                                localizationPlugin.matchMapLanguageWithDeviceDefault();
                            }
                        } catch (RuntimeException exception) {
                            Log.d(TAG, exception.toString());
                        }
                    }
                });
                // Fences and patrol points are drawn once the map object exists, without waiting
                // for the style to load.
                showFence();
                updateShowPatrolPoint();
            }
        });
        // Set when getMapAsync returns, before onMapReady has run, so a second call is ignored
        // even if the map is not yet ready.
        hasInitMapboxMap = true;
    }
}
