package com.jaltatix.manager;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws electronic fences and patrol points on whichever map is active: Baidu, Google or Mapbox.
 * Each provider keeps its own overlay lists, so what it drew can be removed again on that
 * provider.
 */
public class MapViewManager {
    private static final String TAG;
    private MainView mainView;
    /**
     * Active provider. 0 is Google, 1 is Mapbox and 2 is Baidu, as used in showPatrolPoint. The
     * starting value -1 matches none, so nothing is drawn until it is set.
     */
    private int currentMap = -1;
    private com.baidu.mapapi.map.BaiduMap baiduMap;                            //百度地图
    private BitmapDescriptor BitmapDescriptor_baidu_marker_1, BitmapDescriptor_baidu_marker_2, BitmapDescriptor_baidu_marker_3;
    private BitmapDescriptor BitmapDescriptor_baidu_patrolpoint;
    private com.google.android.gms.maps.GoogleMap googleMap;                   //谷歌地图
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1, BitmapDescriptor_google_marker_2, BitmapDescriptor_google_marker_3;
    private com.mapbox.mapboxsdk.maps.MapboxMap mapboxMap;                     //mapbox地图
    private Icon Icon_mapbox_marker_1, Icon_mapbox_marker_2, Icon_mapbox_marker_3;
    private ArrayList<com.baidu.mapapi.map.Overlay> allFenceOverlays_baidu = new ArrayList<com.baidu.mapapi.map.Overlay>();
    private ArrayList<com.google.android.gms.maps.model.Polygon> allFencePolygon_google = new ArrayList<com.google.android.gms.maps.model.Polygon>();
    private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Polygon> allFencePolygon_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Polygon>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> allFenceMarker_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
    private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<GpsPatrolPoint>();//巡更点
    private ArrayList<com.baidu.mapapi.map.Overlay> gpsPatrolLatLngs_baidu = new ArrayList<com.baidu.mapapi.map.Overlay>();//百度地图显示巡更点集合
    private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<GpsPatrolPoint>();//上次巡更点

    /**
     * Redraws every in-use fence area and fence mark on Mapbox. Returns false only when no map
     * exists; an empty fence list still returns true.
     */
    private boolean showFence_mapbox() {
        // Old annotations are cleared before the null check, so the lists are emptied even when
        // there is no map to draw on.
        clearFenceShow_mapbox();
        if (mapboxMap == null) {
            return false;
        }

        Log.i(TAG, "showFence_mapbox:getInuseFenceAreaList:" + FenceManager.getInstance(mainView).getInuseFenceAreaList().size());
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();
            List<com.mapbox.mapboxsdk.geometry.LatLng> aLatLngList = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
            String color = null;
            for (com.jaltatix.entity.LatLng latLng : path) {
                com.mapbox.mapboxsdk.geometry.LatLng aLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng());
                aLatLngList.add(aLatLng);
            }
            Log.i(TAG, "showFence_mapbox:aLatLngList:" + aLatLngList.size());
            color = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            // An area with an empty path draws neither a polygon nor a name label, so the centre
            // point is never computed for an empty path.
            if (aLatLngList.size() > 0) {
                com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .strokeColor(Color.parseColor(new StringBuffer(color).insert(1, "B3").toString()));
                com.mapbox.mapboxsdk.annotations.Polygon polygon = mapboxMap.addPolygon(polygonOptions);
                allFencePolygon_mapbox.add(polygon);
                // The label sits at the centre of gravity of the raw fence path, not of the
                // converted list.
                com.jaltatix.entity.LatLng centerOfGravityPoint = FenceManager.getInstance(mainView).getCenterOfGravityPoint(path);
                com.mapbox.mapboxsdk.geometry.LatLng latLng1 = new com.mapbox.mapboxsdk.geometry.LatLng(centerOfGravityPoint.getLat(), centerOfGravityPoint.getLng());
                IconFactory iconFactory = IconFactory.getInstance(mainView);
                // The fence name is drawn through a layout rendered to a bitmap, because a marker
                // can only show an icon.
                View view = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
                TextView textView = (TextView) view.findViewById(R.id.TextView_fencename);
                textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
                Icon icon = iconFactory.fromBitmap(AndroidUtil.convertViewToBitmap(view));
                com.mapbox.mapboxsdk.annotations.MarkerOptions MarkerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng1).icon(icon);
                com.mapbox.mapboxsdk.annotations.Marker parentMarker = mapboxMap.addMarker(MarkerOptions);
                allFenceMarker_mapbox.add(parentMarker);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            Icon icon = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            // Marks with no icon index, or one outside 1..3, are set to 1 on the shared fence
            // object itself. Later draws on any provider then see 1.
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                icon = Icon_mapbox_marker_1;
            } else if (extra_data == 1) {
                icon = Icon_mapbox_marker_1;
            } else if (extra_data == 2) {
                icon = Icon_mapbox_marker_2;
            } else if (extra_data == 3) {
                icon = Icon_mapbox_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                icon = Icon_mapbox_marker_1;
            }
            // Only the first point of a mark's path is used. A mark with an empty path is skipped,
            // but it is still normalised above.
            if (path.size() > 0) {
                com.mapbox.mapboxsdk.geometry.LatLng aLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(path.get(0).getLat(), path.get(0).getLng());
                com.mapbox.mapboxsdk.annotations.MarkerOptions MarkerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                    .position(aLatLng)
                    .title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
                    .snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.getLongitude() + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.getLatitude())
                    .icon(icon)
                    ;
                com.mapbox.mapboxsdk.annotations.Marker parentMarker = mapboxMap.addMarker(MarkerOptions);
                allFenceMarker_mapbox.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Same drawing as showFence_mapbox, but for Google. Here the label centre is computed from the
     * converted Google points.
     */
    private boolean showFence_google() {
        clearFenceShow_google();
        if (googleMap == null) {
            return false;
        }

        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();
            List<com.google.android.gms.maps.model.LatLng> aLatLngList = new ArrayList<com.google.android.gms.maps.model.LatLng>();
            for (com.jaltatix.entity.LatLng latLng : path) {
                com.google.android.gms.maps.model.LatLng aLatLng = new com.google.android.gms.maps.model.LatLng(latLng.getLat(), latLng.getLng());
                aLatLngList.add(aLatLng);
            }
            String color = null;
            color = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            Log.i(TAG, "showFence_google:aLatLngList:" + aLatLngList.size());
            // The alpha prefixes 8C for fill and B3 for stroke need a "#RRGGBB" colour, as in the
            // Mapbox version.
            if (aLatLngList.size() > 0) {
                com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .strokeColor(Color.parseColor(new StringBuffer(color).insert(1, "B3").toString()))
                    .strokeWidth(4);
                com.google.android.gms.maps.model.Polygon polygon = googleMap.addPolygon(polygonOptions);
                allFencePolygon_google.add(polygon);
                com.google.android.gms.maps.model.LatLng latLng0 = getCenterOfGravityPoint_google(aLatLngList);
                View view = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
                TextView textView = (TextView) view.findViewById(R.id.TextView_fencename);
                textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
                com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(view));
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng0).icon(BitmapDescriptor);
                com.google.android.gms.maps.model.Marker parentMarker = googleMap.addMarker(markerOptions);
                allFenceMarker_google.add(parentMarker);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            } else if (extra_data == 1) {
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            } else if (extra_data == 2) {
                BitmapDescriptor = BitmapDescriptor_google_marker_2;
            } else if (extra_data == 3) {
                BitmapDescriptor = BitmapDescriptor_google_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_google_marker_1;
            }
            if (path.size() > 0) {
                com.google.android.gms.maps.model.LatLng aLatLng = new com.google.android.gms.maps.model.LatLng(path.get(0).getLat(), path.get(0).getLng());
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(aLatLng)
                    .title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
                    .snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.longitude + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.latitude)
                    .icon(BitmapDescriptor)
                    ;
                com.google.android.gms.maps.model.Marker parentMarker = googleMap.addMarker(markerOptions);
                allFenceMarker_google.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Draws fences on Baidu. Outside China the stored coordinates are treated as WGS-84 and
     * converted to Baidu coordinates. In China they are used as stored.
     */
    public boolean showFence_baidu() {
        clearFenceShow_baidu();
        if (baiduMap == null) {
            return false;
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++) {
            Fence fence = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i);
            List<com.jaltatix.entity.LatLng> path = fence.getPath();
            List<LatLng> aLatLngList = new ArrayList<LatLng>();
            for (com.jaltatix.entity.LatLng latLng : path) {
                // The country check is repeated for each point. Every point of one fence gets the
                // same treatment, so the polygon never mixes coordinate systems.
                if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
                    LatLng aLatLng = new LatLng(latLng.getLat(), latLng.getLng());
                    aLatLngList.add(aLatLng);
                } else {
                    double[] latLng_baidu = CoordinateUtil.wgs2bd(latLng.getLat(), latLng.getLng());
                    LatLng aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
                    aLatLngList.add(aLatLng);
                }
            }
            String color = null;
            color = fence.getColor();
            if(color == null){
                color = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());
            }
            Log.i(TAG, "showFence_baidu:aLatLngList:" + aLatLngList.size());
            if (aLatLngList.size() > 0) {
                com.baidu.mapapi.map.PolygonOptions ooPolygon = new com.baidu.mapapi.map.PolygonOptions().points(aLatLngList)
                    .fillColor(Color.parseColor(new StringBuffer(color).insert(1, "8C").toString()))
                    .stroke(new Stroke(4, Color.parseColor(new StringBuffer(color).insert(1, "B3").toString())));
                com.baidu.mapapi.map.Overlay polygon = (com.baidu.mapapi.map.Overlay) baiduMap.addOverlay(ooPolygon);

                // The centre is taken from the converted list, so the label lands in the same
                // coordinate system as the polygon.
                LatLng centerOfGravityPoint_baidu = getCenterOfGravityPoint_baidu(aLatLngList);
                // Baidu shows the name as a text overlay instead of a rendered bitmap marker.
                TextOptions textOptions = new TextOptions()
                    .text(fence.getName())
                    .fontSize(24)
                    .fontColor(mainView.getResources().getColor(R.color.black))
                    .position(centerOfGravityPoint_baidu);
                Overlay parentMarker = baiduMap.addOverlay(textOptions);
                // The label and the polygon both go into the one list, so clearFenceShow_baidu
                // removes them together.
                allFenceOverlays_baidu.add(parentMarker);
                allFenceOverlays_baidu.add(polygon);
            }
        }
        for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++) {
            List<com.jaltatix.entity.LatLng> path = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
            com.baidu.mapapi.map.BitmapDescriptor BitmapDescriptor = null;
            Integer extra_data = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
            if (extra_data == null) {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            } else if (extra_data == 1) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            } else if (extra_data == 2) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_2;
            } else if (extra_data == 3) {
                BitmapDescriptor = BitmapDescriptor_baidu_marker_3;
            } else {
                FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
                BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
            }
            // Mark positions follow the same China versus converted rule as the area points above.
            if (path.size() > 0) {
                LatLng aLatLng;
                if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))){
                    aLatLng = new LatLng(path.get(0).getLat(), path.get(0).getLng());
                } else {
                    double[] latLng_baidu = CoordinateUtil.wgs2bd(path.get(0).getLat(), path.get(0).getLng());
                    aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
                }
                com.baidu.mapapi.map.MarkerOptions OverlayOptions = new com.baidu.mapapi.map.MarkerOptions()
                    .position(aLatLng)
                    .title(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + aLatLng.longitude + "\n"
                        + mainView.getString(R.string.Lat) + ":" + aLatLng.latitude)
                    .icon(BitmapDescriptor)
                    ;
                com.baidu.mapapi.map.Overlay parentMarker = baiduMap.addOverlay(OverlayOptions);
                allFenceOverlays_baidu.add(parentMarker);
            }
        }
        return true;
    }

    /**
     * Removes every Baidu fence overlay: polygons, name labels and mark markers.
     */
    public void clearFenceShow_baidu(){
        if (allFenceOverlays_baidu.size() > 0) {
            for (Overlay overlay : allFenceOverlays_baidu) {
                overlay.remove();
            }
            allFenceOverlays_baidu.clear();
        }
    }

    public void clearFenceShow_google(){
        // The markers are removed only inside this branch. They are cleared only when at least one
        // polygon was recorded.
        if (allFencePolygon_google.size() > 0) {
            for (com.google.android.gms.maps.model.Polygon polygon : allFencePolygon_google) {
                polygon.remove();
            }
            allFencePolygon_google.clear();
            for (com.google.android.gms.maps.model.Marker marker : allFenceMarker_google) {
                marker.remove();
            }
            allFenceMarker_google.clear();
        }
    }

    public void clearFenceShow_mapbox(){
        if (allFencePolygon_mapbox.size() > 0) {
            for (com.mapbox.mapboxsdk.annotations.Polygon polygon : allFencePolygon_mapbox) {
                polygon.remove();
            }
            allFencePolygon_mapbox.clear();
            for (com.mapbox.mapboxsdk.annotations.Marker marker : allFenceMarker_mapbox) {
                marker.remove();
            }
            allFenceMarker_mapbox.clear();
        }
    }

    /**
     * Order: clearNewFence runs first, then every provider's displayed fences are cleared.
     */
    public void clearFence(){
        clearNewFence();
        clearFenceShow();
    }

    /**
     * All three providers are cleared, not just the current one, because overlays may remain on
     * any of them.
     */
    private void clearFenceShow(){
        clearFenceShow_baidu();
        clearFenceShow_google();
        clearFenceShow_mapbox();
        // After the overlays are removed, the NeedLoadFenceOnMap preference is set to true.
        AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
    }

    /**
     * Patrol points are shown only when the ShowPatrolPoint setting is on and the service grants
     * privilege 32. Otherwise any drawn points are cleared.
     */
    public void updateShowPatrolPoint(){
        boolean show = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
        Log.i(TAG, "ShowPatrolPoint:" + show);
        if(show && mainView.getService().hasPrivilege(32)){
            showPatrolPoint();
        } else {
            Log.i(TAG, "updateShowPatrolPoint:clearPatrolPointLatlng");
            clearPatrolPointLatlng(false);
        }
    }

    /**
     * Nothing is drawn when Config.isTDPTTVersion() is true. Baidu is used only when it is enabled
     * and selected. Google is used only when Play Services are available.
     */
    public void showPatrolPoint(){
        if(Config.isTDPTTVersion()) return;
        if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == 2) {
            Log.i(TAG, "showPatrolPointMarking:baidumap");
            showPatrolPoint_baidu();
        } else if(currentMap == 0){
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                Log.i(TAG, "showPatrolPointMarking:googlemap");
                showPatrolPoint_google();
            }
        } else if(currentMap == 1){
            Log.i(TAG, "showPatrolPointMarking:mapboxmap");
            showPatrolPoint_mapbox();
        }
    }

    /**
     * Adds one Baidu marker per patrol point, then keeps a copy of the list that was drawn.
     */
    public void showPatrolPoint_baidu(){
        Log.i(TAG, "lastGpsPatrolPoints:" + lastGpsPatrolPoints + ":" + gpsPatrolPoints);
        if(baiduMap == null) return;
        if(lastGpsPatrolPoints == gpsPatrolPoints){
            return;
        }
        for (GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints) {
            Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
            // The marker text shows the stored WGS-84 longitude and latitude, not the converted
            // position where the marker is placed.
            String text = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n"
                + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n"
                + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
            // Patrol points are always converted from WGS-84 to Baidu coordinates. Unlike fences,
            // there is no country check.
            double[] latLng_baidu = CoordinateUtil.wgs2bd(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
            LatLng aLatLng = new LatLng(latLng_baidu[0], latLng_baidu[1]);
            MarkerOptions OverlayOptions = new MarkerOptions()
                    .position(aLatLng)
                    .title(text)
                    .icon(BitmapDescriptor_baidu_patrolpoint)
                    ;
            Overlay parentMarker = baiduMap.addOverlay(OverlayOptions);
            gpsPatrolLatLngs_baidu.add(parentMarker);
        }
        // A clone is stored, so later changes to gpsPatrolPoints do not alter the record of what
        // was drawn.
        lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
    }

}
