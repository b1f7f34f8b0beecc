package com.jaltatix.manager;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;

public class MapViewManager {
    private static final String TAG = MapViewManager.class.getSimpleName();

    private MainView mainView;
    private BaiduMap baiduMap;
    private ImageView ImageView_fence;
    private ImageView ImageView_markerPoint;
    private ImageView ImageView_circleSelect;
    private CoordinateConverter bdConverter;
    private GoogleMap googleMap;
    private MapboxMap mapboxMap;

    private BitmapDescriptor BitmapDescriptor_baidu_fence;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_patrolpoint;
    private Icon Icon_mapbox_fence;
    private Icon Icon_mapbox_patrolpoint;

    /**
     * -1 matches no map branch, so fence and map-type methods do nothing until a map is chosen.
     */
    private int currentMap = -1;
    //百度
    private Overlay newFencePolygon_baidu;
    private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<LatLng>();
    private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<Overlay>();

    private boolean isStartCircleSelect = false;
    private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
    private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();

    private Polygon newFencePolygon_google;

    private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
    private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
    private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<GpsPatrolPoint>();
    private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<Overlay>();
    private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

    private ArrayList<User> CircleSelectList = new ArrayList<User>();
    private ArrayList<Long> CallUserIdList = new ArrayList<Long>();

    private ArrayList<User> showMapUserList = new ArrayList<User>();
    private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<GpsPatrolPoint>();

    private int mapType = 0;//0代表二维,1代表卫星,2代表实时交通

    public void showPatrolPoint_google() {
        if (googleMap != null) {
            // This compares list identity, not contents. The snapshot stored at the end of the
            // loop is a separate clone, so the two fields match only when they name the same list.
            if (lastGpsPatrolPoints != gpsPatrolPoints) {
                for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
                    Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
                    String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                            + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                            + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
                    com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
                    com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(text);
                    markerOptions.snippet(text);
                    markerOptions.icon(BitmapDescriptor_google_patrolpoint);
                    com.google.android.gms.maps.model.Marker gpsPatrolMap = googleMap.addMarker(markerOptions);
                    // Markers are kept so clearPatrolPoint_google can remove them from the map
                    // later.
                    gpsPatrolLatLngs_google.add(gpsPatrolMap);
                }
                // A shallow clone: the snapshot is a new list that holds the same GpsPatrolPoint
                // objects.
                lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
            }
        }
    }

    public void showPatrolPoint_mapbox() {
        if (mapboxMap != null) {
            if (lastGpsPatrolPoints != gpsPatrolPoints) {
                for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
                    Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
                    String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                            + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                            + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
                    com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
                    com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(text);
                    markerOptions.snippet(text);
                    markerOptions.icon(Icon_mapbox_patrolpoint);
                    com.mapbox.mapboxsdk.annotations.Marker gpsPatrolMap = mapboxMap.addMarker(markerOptions);
                    gpsPatrolLatLngs_mapbox.add(gpsPatrolMap);
                }
                lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
            }
        }
    }

    /**
     * 清除巡逻点位数据
     */
    public void clearPatrolPointLatlng(boolean closeMap) {
        // Only a closing map drops the loaded points. Otherwise the markers and snapshot are
        // cleared, and the points stay so they can be drawn again.
        if (closeMap) {
            gpsPatrolPoints.clear();
        }
        // Emptying the snapshot makes the next show call redraw all points.
        lastGpsPatrolPoints.clear();
        clearPatrolPoint_baidu();
        clearPatrolPoint_google();
        clearPatrolPoint_mapbox();
    }

    private void clearPatrolPoint_mapbox() {
        // Markers are removed first and the list is cleared after the loop, so the list is never
        // changed while it is being iterated.
        if (gpsPatrolLatLngs_mapbox.size() > 0) {
            for (com.mapbox.mapboxsdk.annotations.Marker overlay : gpsPatrolLatLngs_mapbox) {
                overlay.remove();
            }
            gpsPatrolLatLngs_mapbox.clear();
        }
    }

    private void clearPatrolPoint_google() {
        if (gpsPatrolLatLngs_google.size() > 0) {
            for (com.google.android.gms.maps.model.Marker marker : gpsPatrolLatLngs_google) {
                marker.remove();
            }
            gpsPatrolLatLngs_google.clear();
        }
    }

    private void clearPatrolPoint_baidu() {
        Log.i(TAG, "clearPatrolPoint_baidu:" + gpsPatrolLatLngs_baidu.size());
        if (gpsPatrolLatLngs_baidu.size() > 0) {
            for (Overlay overlay : gpsPatrolLatLngs_baidu) {
                overlay.remove();
            }
            gpsPatrolLatLngs_baidu.clear();
        }
    }


    public void setAllGpsPatrolPoint(String jsonString) {
        ArrayList<GpsPatrolPoint> gpsPatrolPoints = new Gson().fromJson(jsonString, new TypeToken<ArrayList<GpsPatrolPoint>>() {
        }.getType());
        // An empty list clears the stored points and returns without redrawing.
        if (gpsPatrolPoints.size() == 0) {
            this.gpsPatrolPoints.clear();
            return;
        }
        // The field gets its own copy of the parsed list before the display is refreshed.
        this.gpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
        updateShowPatrolPoint();
    }


    /**
     * currentMap 2 counts Baidu points only when Baidu is enabled, 0 counts Google points only
     * when Play Services is available, and 1 counts Mapbox points. Any other case, including the
     * initial -1, gives 0.
     */
    private int getNewFencePointSize() {
        if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == 2) {
            return newFencePoints_baidu.size();
        }
        if (currentMap == 0) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                return newFencePoints_google.size();
            }
        } else if (currentMap == 1) {
            return newFencePoints_mapbox.size();
        }
        return 0;
    }

    /**
     * 切换圆圈选人
     */
    public void switchCircleSelect() {
        // The button's tag holds the toggle state; a null tag counts as off.
        if (ImageView_circleSelect.getTag() != null && (boolean) ImageView_circleSelect.getTag()) {
            ImageView_circleSelect.setTag(false);
            ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect"));
            ImageView_fence.setClickable(true);
            ImageView_markerPoint.setClickable(true);
            isStartCircleSelect = false;
            // Turning the mode off ends the selection and evaluates the drawn polygon.
            overCircleSelect();
        } else {
            ImageView_circleSelect.setTag(true);
            ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect_blue"));
            // The fence and marker buttons are disabled while selecting, so the two modes cannot
            // run at once.
            ImageView_fence.setClickable(false);
            ImageView_markerPoint.setClickable(false);
            isStartCircleSelect = true;
        }
    }

    public void addCircleSelect_baidu(LatLng latLng) {
        newFencePoints_baidu.add(latLng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptor_baidu_fence);
        Overlay fenceOverlay = baiduMap.addOverlay(markerOptions);
        newFenceOverlays_baidu.add(fenceOverlay);
        // A polygon needs at least 3 vertices. Each later tap removes the old polygon and draws a
        // new one over all points, so the third tap draws a triangle and the fourth replaces it
        // with a quadrilateral.
        if (newFencePoints_baidu.size() > 2) {
            if (newFencePolygon_baidu != null) {
                newFencePolygon_baidu.remove();
                // Also drop the removed polygon from the overlay list, so the list holds only
                // overlays still on the map.
                newFenceOverlays_baidu.remove(newFencePolygon_baidu);
                newFencePolygon_baidu = null;
            }
            // 0xAAFFFF00 is ARGB: alpha 0xAA = 170 of 255 (about 67% opaque) over yellow.
            PolygonOptions polygonOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
            newFencePolygon_baidu = baiduMap.addOverlay(polygonOptions);
            newFenceOverlays_baidu.add(newFencePolygon_baidu);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }


    public void addCircleSelect_google(com.google.android.gms.maps.model.LatLng latLng) {
        newFencePoints_google.add(latLng);
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
        com.google.android.gms.maps.model.Marker fenceOverlay = googleMap.addMarker(markerOptions);
        newFenceOverMarkerslist_google.add(fenceOverlay);
        Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());
        // The Google polygon is redrawn on the same 3-point rule as Baidu. Its vertex markers stay
        // in newFenceOverMarkerslist_google.
        if (newFencePoints_google.size() > 2) {
            if (newFencePolygon_google != null) {
                newFencePolygon_google.remove();
                newFencePolygon_google = null;
            }
            com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(newFencePoints_google).
                    fillColor(0xAAFFFF00).
                    strokeColor(0xAAFFFF00).
                    strokeWidth(2);
            newFencePolygon_google = googleMap.addPolygon(polygonOptions);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverMarkerslist_google.size());
    }

    public void addCircleSelect_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        newFencePoints_mapbox.add(latLng);
        com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
        com.mapbox.mapboxsdk.annotations.Marker fenceOverlay = mapboxMap.addMarker(markerOptions);
        newFenceOverMarkerslist_mapbox.add(fenceOverlay);
        // Same rule for Mapbox: a polygon appears only from the third point on, rebuilt from the
        // full point list each time.
        if (newFencePoints_mapbox.size() > 2) {
            if (newFencePolygon_mapbox != null) {
                newFencePolygon_mapbox.remove();
                newFencePolygon_google = null;
            }
            com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(newFencePoints_mapbox).
                    fillColor(0xAAFFFF00).
                    strokeColor(0xAAFFFF00);
            newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
        }
        Log.i(TAG, "addFenceOverlay:success");
    }

    /**
     * 圈人结束
     */
    public void overCircleSelect() {
        //新的围栏多边形
        if (currentMap == 2 && Config.enableBaiduMap(mainView.getApplicationContext())) {
            if (baiduMap == null) {
                return;
            }
            Log.i(TAG, "newFencePoints_baidu:" + newFencePoints_baidu.size());
            // Fewer than 3 points cannot enclose an area, so the partial fence is cleared and the
            // user is told no one was selected.
            if (newFencePoints_baidu.size() < 3) {
                clearNewFence_baidu();
                AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
                return;
            }
            // The argument picks the point list to test: 2 for Baidu, 0 for Google, 1 for Mapbox.
            startSelectCallUser(2);
        } else if (currentMap == 0) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                if (googleMap == null) {
                    return;
                }
                if (newFencePoints_google.size() < 3) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
                    clearNewFence_google();
                    return;
                }
                startSelectCallUser(0);
            }
        } else if (currentMap == 1) {
            if (mapboxMap == null) {
                return;
            }

            if (newFencePoints_mapbox.size() < 3) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
                clearNewFence_mapbox();
                return;
            }
            startSelectCallUser(1);
        }
    }


    public void startSelectCallUser(int map) {
        // For Baidu the fence list itself is used, not copied. Google and Mapbox points are
        // rebuilt as Baidu LatLng so one containment test serves all three maps.
        ArrayList<LatLng> newList = new ArrayList<>();
        if (map == 2) {
            newList = newFencePoints_baidu;
        } else if (map == 0) {
            for (com.google.android.gms.maps.model.LatLng latLng : newFencePoints_google) {
                newList.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        } else if (map == 1) {
            for (com.mapbox.mapboxsdk.geometry.LatLng latLng : newFencePoints_mapbox) {
                newList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
        }
        //在view中显示的的指挥机列表
        for (User user : showMapUserList) {
            if (SpatialRelationUtil.isPolygonContainsPoint(newList, new LatLng(Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude())))) {
                // Users with status 1 are left out even when they are inside the polygon.
                if (user.getStatus() != 1) {
                    // CircleSelectList is not emptied here. Only the cancel and dismiss handlers
                    // below clear it, so matches accumulate across calls unless the previous
                    // dialog was closed.
                    CircleSelectList.add(user);
                }
            }
        }
        Log.i(TAG, "CircleSelectList:" + CircleSelectList.size());
        // The id list is rebuilt on every selection, so ids from an earlier circle never carry
        // over.
        CallUserIdList.clear();
        if (CircleSelectList.size() == 0) {
            clearNewFence();
            AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
            return;
        }
        //选定的圈
        for (int i = 0; i < CircleSelectList.size(); i++) {
            // At most the first 10 matched users are called. For example, 14 users inside the
            // polygon give 10 ids, and the remaining 4 are listed but not sent.
            if (i < 10) {
                CallUserIdList.add(CircleSelectList.get(i).getId());
            }
        }
        Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.CircleSelectSingleCall));
        View alertDialog_layout = mainView.getLayoutInflater().inflate(R.layout.dialog_listview, null);
        AndroidUtil.setViewMargin(alertDialog_layout, AndroidUtil.getDp(mainView, R.dimen.dp10), 0, AndroidUtil.getDp(mainView, R.dimen.dp10), 0);
        builder.setView(alertDialog_layout);
        builder.setIcon(AndroidUtil.getDrawableResourceId("circleselect_blue"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also triggers the dismiss handler, so this cleanup runs twice; both steps
                // tolerate empty lists.
                clearNewFence();
                CircleSelectList.clear();
            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog,false);
        // This runs on every close, including OK and cancel, so the drawn fence never outlives the
        // dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearNewFence();
                CircleSelectList.clear();
            }
        });
        ListView ListView_content = (ListView) alertDialog_layout.findViewById(R.id.ListView_content);
        ListView_content.setAdapter(new CircleSelectUserAdapter());
        ListView_content.setOnItemClickListener(new CircleSelectItemClickListener());
        // getButton only returns the button after show(). Replacing its click listener here means
        // the dialog closes only through the explicit dismiss below.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CircleSelectCallUser:" + String.valueOf(CallUserIdList));
                // Dismissing runs the dismiss handler, which empties the fence and
                // CircleSelectList but not CallUserIdList, so the ids passed next are still
                // intact.
                AndroidUtil.dismissDialog(alertDialog);
                mainView.getService().CircleSelectCallUser(CallUserIdList);
            }
        });
    }

    private class CircleSelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox CheckBox_fenceusercheck = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);
            if (CheckBox_fenceusercheck.isChecked()) {
                CheckBox_fenceusercheck.setChecked(false);
            } else {
                CheckBox_fenceusercheck.setChecked(true);
            }
        }
    }


    /**
     * 更新当前地图
     */
    public void updateMapImageView() {
        // All four checks must pass for the fence tools to show. 2 << 21 equals 1 << 22 = 4194304,
        // a single privilege bit.
        if (AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence, Constant.getDefaultEnableFence(mainView)) && mainView.getService().hasPrivilege(2 << 21) && !Config.isTDPTTVersion() && !Config.IsVersionType(601)) {
            AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
            // The marker and circle buttons appear only on large screens, but every branch that
            // hides the tools hides all three.
            if (AndroidUtil.isLargeBigScreen(mainView)) {
                AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
            }
        } else {
            AndroidUtil.setViewVisibility(ImageView_fence, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_markerPoint, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_circleSelect, View.GONE);
            //取消围栏
            clearFence();
        }
    }

    /**
     * The converter is created once and reused, so the source type and coordinate must be set
     * again before each convert.
     */
    private LatLng other2baidu(CoordinateConverter.CoordType tp, double latitude, double longitude) {
        if (bdConverter == null) {
            bdConverter = new CoordinateConverter();
        }
        bdConverter.from(tp);
        bdConverter.coord(new LatLng(latitude, longitude));
        return bdConverter.convert();
    }

    /**
     * 设置地图类型
     *
     * @param mapType 0代表二维,1代表卫星,2代表实时交通
     */
    private void setMapType(int mapType) {
        // The requested type is stored before the map check, so it is kept even when no map is
        // updated.
        this.mapType = mapType;
        if (currentMap == 2) {
            if (mapType == 0) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setTrafficEnabled(false);
            } else if (mapType == 1) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                baiduMap.setTrafficEnabled(false);
            } else if (mapType == 2) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setTrafficEnabled(true);
            }
        } else if (currentMap == 0) {
            if (googleMap != null && AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                if (mapType == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(false);
                } else if (mapType == 1) {
                    // For Google, satellite uses the hybrid type, which adds labels over the
                    // imagery.
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    googleMap.setTrafficEnabled(false);
                } else if (mapType == 2) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(true);
                }
            }
        } else if (currentMap == 1) {
            if (mapboxMap != null) {
                if (mapType == 0) {
                    // Mapbox has no separate traffic switch here; each mode loads a whole style,
                    // and traffic is its own style.
                    mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11");
                } else if (mapType == 1) {
                    mapboxMap.setStyle("mapbox://styles/mapbox/satellite-v9");
                } else if (mapType == 2) {
                    mapboxMap.setStyle("mapbox://styles/mapbox/traffic-day-v2");
                }
            }
        }
    }
}
