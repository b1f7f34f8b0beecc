package com.jaltatix.manager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.BuddyPositions;
import com.jaltatix.entity.BuddyPositions.BuddyData;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.ReadKml;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapViewManager {

    private static final String TAG = "MapViewManager";
    private Map<String, ArrayList<Overlay>> marker_baidu_kmls;
    private MainView mainView;
    private int currentMap = -1;
    private BitmapDescriptor BitmapDescriptor_baidu_point;
    private BitmapDescriptor BitmapDescriptor_baidu_station;
    private BaiduMap baiduMap;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * User id to the time of that user's last reported position, in milliseconds.
     */
    private Map<Long, Long> lastUserPositionTime = new HashMap<>();
    private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<>();
    private ArrayList<User> showMapUserList = new ArrayList<>();
    private HashMap<String, LatLng> stations = new HashMap<>();
    private Overlay station1;
    /**
     * Raw JSON of each batch reply collected in the current polling round.
     */
    private ArrayList<String> realBuddyDatas = new ArrayList<>();
    private boolean lastShowNameOnMap = false;
    /**
     * Raw JSON of the last non-empty group position reply, reused when only the display settings
     * change.
     */
    private String lastPositionData;  
    private int polylineWidth;

    public void showKml(String path) {
        Log.i(TAG, "showKml:" + path);
        File file = new File(path);
        if (!file.exists())
            return;
        if (marker_baidu_kmls == null)
            marker_baidu_kmls = new HashMap<>();

        ArrayList<Overlay> overlays = new ArrayList<>();
        Log.i(TAG, "showKml:parseKml");
        ArrayList<Placemark> placemarks = ReadKml.parseKml(path);
        Log.i(TAG, "showKml:placemarks:" + placemarks.size());
        if (placemarks == null)
            return;
        for (Placemark placemark : placemarks) {
            ArrayList<PlacemarkPoint> placemarkPoints = placemark.getPlacemarkPoints();
            for (PlacemarkPoint placemarkPoint : placemarkPoints) {
                // The second title call replaces the first, so a point without a name shows its
                // placemark's name.
                OverlayOptions option = new MarkerOptions().position(CoordinateUtil.wgs2bdLatLng(placemarkPoint.getLat(), placemarkPoint.getLng())).title(placemarkPoint.getName()).icon(BitmapDescriptor_baidu_point).title(placemarkPoint.getName() == null ? placemark.getName() : placemarkPoint.getName()).zIndex(4);
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
            ArrayList<PlacemarkPolygon> placemarkPolygons = placemark.getPlacemarkPolygons();
            for (PlacemarkPolygon placemarkPolygon : placemarkPolygons) {
                Log.i(TAG, "showKml:polygons:" + placemarkPolygon.getName());

                List<LatLng> latLngs = new ArrayList<>();
                // Points are converted with wgs2bdLatLng before being handed to the Baidu map.
                for (com.jaltatix.entity.LatLng latlng : placemarkPolygon.getLatLngs())
                    latLngs.add(CoordinateUtil.wgs2bdLatLng(latlng.getLat(), latlng.getLng()));
                OverlayOptions option = new PolygonOptions()
                        .fillColor(0xaaFFFF00)
                        .stroke(new Stroke(5, 0xaa00FF00))
                        .zIndex(4)
                        .points(latLngs);
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
            ArrayList<PlacemarkLineString> LineStrings = placemark.getPlacemarkLineStrings();
            for (PlacemarkLineString placemarkLineString : LineStrings) {
                Log.i(TAG, "showKml:lineString:" + placemarkLineString.getName());
                List<LatLng> latLngs = new ArrayList<>();
                for (com.jaltatix.entity.LatLng latlng : placemarkLineString.getLatLngs())
                    latLngs.add(CoordinateUtil.wgs2bdLatLng(latlng.getLat(), latlng.getLng()));
                OverlayOptions option = new PolylineOptions().
                        points(latLngs).
                        zIndex(4).width(this.polylineWidth)
                        .color(mainView.getResources().getColor(R.color.primary));
                Overlay overlay = baiduMap.addOverlay(option);
                overlays.add(overlay);
            }
        }
        // Keyed by the bare file name, so loading another file with the same name replaces the
        // stored list.
        marker_baidu_kmls.put(file.getName(), overlays);
    }

    public void showUsersPosition() {
        int time = Config.isVP760Version() ? 20000 : 10000;
        // Polls at most once per interval: 20 s on VP760 and 10 s elsewhere. Between polls, only a
        // change to the ShowNameOnMap setting causes a redraw.
        if (System.currentTimeMillis() - mainView.getService().getLastGetUserLocationTime() > time) {
            if (mainView.getCurrentStatus() == 2) {
                if (Config.IsVersionType(539) && station1 == null) {
                    for (String key : stations.keySet()) {
                        LatLng temp = stations.get(key);
                        String userInfo = mainView.getString(R.string.name) + ":" + key + "\n" + mainView.getString(R.string.Lng) + ":" + temp.longitude + "\n" + mainView.getString(R.string.Lat) + ":" + temp.latitude;
                        MarkerOptions option = new MarkerOptions().position(temp).title(userInfo).icon(BitmapDescriptor_baidu_station);
                        // Adds one marker per station, and station1 keeps only the last one. Being
                        // non-null stops the stations from being added again. With no stations it
                        // stays null and the loop runs again next time.
                        station1 = (Marker) baiduMap.addOverlay(option);
                    }
                }

                if (!mainView.getService().hasPrivilege(4096))
                    return;
                lastShowNameOnMap = (boolean) AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                // The timestamp is set only after the privilege check passes, so without privilege
                // 4096 every call rechecks.
                mainView.getService().setLastGetUserLocationTime();
                if (PocService.ShowType != 3 && mainView.getService().isInGroup()) {
                    if (Config.isVP760Version())
                        getOnLineUsersPosition();
                    else getUsersPosition();
                } else getBuddysPosition();
            }
        } else {
            // Re-renders from the cached data instead of making a request, so a changed name
            // setting shows before the next poll.
            boolean newName = (boolean) AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
            if (newName != lastShowNameOnMap) {
                lastShowNameOnMap = newName;
                updatePositionState();
            }
        }
    }

    /**
     * Chooses the cached source the same way showUsersPosition chooses the request: the group
     * reply (lastPositionData) when in a group and not VP760, otherwise the buddy batches.
     */
    private void updatePositionState() {
        if (mainView.getCurrentStatus() == 2) {
            if (!mainView.getService().hasPrivilege(4096))
                return;
            if (PocService.ShowType != 3 && mainView.getService().isInGroup() && !Config.isVP760Version())
                analyzeUserData(lastPositionData, false);
            else mergeBuddyPosition();
        }
    }

    private void getUsersPosition() {
        AppAction.getInstance(mainView).getUsersPosition(mainView.getService().getId(), "0", new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "getUsersPosition:" + data);
                if (data.length() == 0)
                    return;
                // Kept only for non-empty replies, so an empty reply leaves the previous data for
                // updatePositionState.
                lastPositionData = data;
                analyzeUserData(data, false);
            }

            @Override
            public void onFailure(String errorEvent) {

            }
        });
    }

    private void getOnLineUsersPosition() {
        int num = 100;

        ArrayList<Long> OnLineUserIds = mainView.getService().getActiveGroupOnlineUserIds();
        // The number of batches is the ceiling of size / num. For 250 ids that is 2 + 1 = 3
        // batches of 100, 100 and 50.
        int ListSum = OnLineUserIds.size() / num + (OnLineUserIds.size() % num > 0 ? 1 : 0);
        Log.i(TAG, "ListSum:" + ListSum + ":" + OnLineUserIds.size());
        // Cleared before the requests go out, so the merge sees only replies collected in this
        // round.
        realBuddyDatas.clear();
        if (OnLineUserIds.size() > 0) {
            for (int i = 0; i < ListSum; i++) {
                ArrayList<Long> submitIds = getBuddysByIndex(OnLineUserIds, i, num);
                Log.i(TAG, "BuddysPosition" + i + ":" + submitIds.size());
                final int j = i;
                AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), submitIds, "0", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "getUsersPosition:" + data);
                        if (data.length() == 0)
                            return;
                        realBuddyDatas.add(data);
                        // The merge runs only when the last batch's reply succeeds with data. It
                        // merges whatever batches have arrived by then, so a failed or empty last
                        // batch means no merge this round.
                        if (j == ListSum - 1) {
                            mergeBuddyPosition();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {

                    }
                });
            }
        }
    }

    /**
     * 批量获取成员像对接口
     */
    private void getBuddysPosition() {
        int num = 100;

        PocService service = mainView.getService();
        ArrayList<Long> activeGroupIds = service.getGroupUserIds(0);

        // Same batching as getOnLineUsersPosition: for 250 ids, 3 requests of 100, 100 and 50 ids.
        int ListSum = activeGroupIds.size() / num + (activeGroupIds.size() % num > 0 ? 1 : 0);
        Log.i(TAG, "ListSum:" + ListSum + ":" + activeGroupIds.size());
        realBuddyDatas.clear();
        if (activeGroupIds.size() > 0) {
            for (int i = 0; i < ListSum; i++) {
                ArrayList<Long> submitIds = getBuddysByIndex(activeGroupIds, i, num);
                Log.i(TAG, "BuddysPosition" + i + ":" + submitIds.size());
                final int j = i;
                AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), submitIds, "0", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "getUsersPosition:" + data);
                        if (data.length() == 0)
                            return;
                        realBuddyDatas.add(data);
                        // As with the online batches, only a non-empty reply to the last batch
                        // triggers the merge.
                        if (j == ListSum - 1) {
                            mergeBuddyPosition();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {

                    }
                });
            }
        }
    }

    /**
     * Flattens every batch reply collected in realBuddyDatas into one JSON array, the form
     * analyzeUserData expects when isBuddyPosition is true.
     */
    private void mergeBuddyPosition() {
        ArrayList<BuddyData> buddyDatas = new ArrayList<>();
        Gson gson = new Gson();

        Type objectType = new TypeToken<BuddyPositions>() {
        }.getType();
        for (String buddyData : realBuddyDatas) {
            BuddyPositions buddyPositions = gson.fromJson(buddyData, objectType);
            buddyDatas.addAll(buddyPositions.getData());
        }
        Log.i(TAG, "mergeBuddyPosition:" + buddyDatas);
        // Re-serialized so both position sources reach analyzeUserData as a JSON string.
        analyzeUserData(gson.toJson(buddyDatas, ArrayList.class), true);
    }

    //返回第Index组(每组Count个)的数据
    public ArrayList<Long> getBuddysByIndex(ArrayList<Long> buddyIds, int Index, int Count) {
        ArrayList<Long> buddyIds_new = new ArrayList<>();
        // The index range is [Count*Index, min((Index+1)*Count, size)). With 250 ids, Index 2 and
        // Count 100, it takes ids 200..249, which is 50 ids. An Index past the end gives an empty
        // list.
        for (int i = Count * Index; i < (Index + 1) * Count && i < buddyIds.size(); i++) {
            buddyIds_new.add(buddyIds.get(i));
        }
        return buddyIds_new;
    }

    @SuppressWarnings("unchecked")
    private void analyzeUserData(String data, boolean isBuddyPosition) {
        try {

            Map<Fence, ArrayList<String>> outFenceUserIdList = new HashMap<>();
            Map<Fence, ArrayList<String>> inFenceUserIdList = new HashMap<>();
            Set<Map.Entry<Fence, ArrayList<Long>>> alreadyFenceAlarmUserEntrys = alreadyFenceAlarmUserMap.entrySet();
            // Drops alarm state for fences no longer in FenceManager's list. Removal goes through
            // the iterator so the map can change while it is walked.
            for (Iterator<Map.Entry<Fence, ArrayList<Long>>> alreadyFenceAlarmUserEntry = alreadyFenceAlarmUserEntrys.iterator(); alreadyFenceAlarmUserEntry.hasNext(); ) {
                Map.Entry<Fence, ArrayList<Long>> entry = alreadyFenceAlarmUserEntry.next();
                if (!FenceManager.getInstance(mainView).getFenceAreaList().contains(entry.getKey())) {
                    alreadyFenceAlarmUserEntry.remove();
                } else {
                    Log.i(TAG, "showUsersPosition:alreadyFenceAlarmUserMap:" + entry.getKey().getName() + ":" + entry.getValue());
                }
            }

            int ShowType = (int) AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
            // VP760 ignores the stored ShowType preference.
            if (Config.isVP760Version())
                ShowType = 0;

            ArrayList<User> userList = new ArrayList<>();

            // Server time zone: the China setting when the country index is China, otherwise the
            // other setting.
            int serverTimeZone = CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) ? (int) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneCn, Constant.getDefaultServerTimeZoneCn()) : (int) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            if (isBuddyPosition) {
                Gson gson = new Gson();
                Type objectType = new TypeToken<ArrayList<BuddyData>>() {
                }.getType();
                ArrayList<BuddyData> buddyDatas = gson.fromJson(data, objectType);
                Log.i(TAG, "buddyDatas:" + buddyDatas);

                for (BuddyData buddyData : buddyDatas) {

                    // positionInfo is "uploadTime,lat,lng". Entries with fewer than three fields
                    // are skipped.
                    String[] info = buddyData.getPositionInfo().split(",");
                    if (info.length < 3)
                        continue;

                    long userId = buddyData.getId();
                    String uploadTime = info[0];
                    String lat = info[1];
                    String lng = info[2];
                    // uploadTime is in epoch seconds, hence *1000. It is formatted to a string
                    // first so it goes through the same transTime call as the string time in the
                    // MyPosition path.
                    Calendar calendar = CommonUtil.transTime(serverTimeZone, dateFormat.format(Long.parseLong(uploadTime) * 1000), 1);
                    String time = dateFormat.format(calendar.getTime());
                    // Recorded even when the user is not in the active group.
                    lastUserPositionTime.put(userId, calendar.getTimeInMillis());
                    User user = mainView.getService().getActiveGroupUser(userId);
                    Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
                    Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
                    if (user != null) {
                        user.setLatitude(lat);
                        user.setLongitude(lng);
                        user.setTime(time);
                    }
                    // user may be null here when the id is not in the active group.
                    analyzeUserPosition(user, serverTimeZone, ShowType, calendar, userList, outFenceUserIdList, inFenceUserIdList);
                }
            } else {
                Gson gson = new Gson();
                Type objectType = new TypeToken<ArrayList<MyPosition>>() {
                }.getType();
                ArrayList<MyPosition> myPositionList = new ArrayList<>();
                myPositionList = gson.fromJson(data, objectType);
                mainView.getService().setMyPositionList(myPositionList);
                Log.i(TAG, "myPositionList:" + myPositionList);

                for (MyPosition myPosition : myPositionList) {
                    String lat = "" + myPosition.getLat();
                    String lng = "" + myPosition.getLng();
                    long userId = myPosition.getUserId();
                    String uploadTime = myPosition.getUploadTime();
                    String speed = "" + myPosition.getSpeed();
                    double getDirection = myPosition.getDirection();
                    Log.i(TAG, "direction:" + userId + ":" + getDirection);
                    Calendar calendar = CommonUtil.transTime(serverTimeZone, uploadTime, 1);
                    String time = dateFormat.format(calendar.getTime());
                    lastUserPositionTime.put(userId, calendar.getTimeInMillis());
                    User user = mainView.getService().getActiveGroupUser(userId);
                    Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
                    Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
                    // Unlike the buddy path, this path also sets speed and bearing.
                    if (user != null) {
                        user.setLatitude(lat);
                        user.setLongitude(lng);
                        user.setTime(time);
                        user.setSpeed(speed);
                        user.setBearing(getDirection);
                    }
                    analyzeUserPosition(user, serverTimeZone, ShowType, calendar, userList, outFenceUserIdList, inFenceUserIdList);
                }
            }
            // Draws only on the provider in use: 2 Baidu, 0 Google (only when Play services are
            // available), 1 Mapbox. While currentMap is still -1, nothing is drawn.
            if (mainView.isShowingMap()) {
                if (currentMap == 2)
                    showUsersPosition_baidu(userList);
                else if (currentMap == 0) {
                    if (AndroidUtil.GooglePlayServicesAvailable(mainView, false))
                        showUsersPosition_google(userList);
                } else if (currentMap == 1)
                    showUsersPosition_mapbox(userList);
                updateClearMarkerVisibility();
                Log.i(TAG, "currentMap" + currentMap);
            }
            // Updated even when the map is not showing.
            showMapUserList = userList;
            String alarmString = "";
            for (Iterator<Map.Entry<Fence, ArrayList<String>>> entries = inFenceUserIdList.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry<Fence, ArrayList<String>> entry = entries.next();
                // Entering a fence is reported only for fences with in_alert set. Leaving a fence
                // is always reported.
                if (entry.getKey().getIn_alert()) {
                    if (alarmString != "")
                        alarmString += "\n";
                    alarmString += mainView.getString(R.string.Fence) + ":" + entry.getKey().getName() + "\n";
                    alarmString += mainView.getString(R.string.EnterTheFence) + ":" + entry.getValue().toString() + "\n";
                }
            }
            for (Iterator<Map.Entry<Fence, ArrayList<String>>> entries = outFenceUserIdList.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry<Fence, ArrayList<String>> entry = entries.next();
                if (alarmString != "")
                    alarmString += "\n";
                alarmString += mainView.getString(R.string.Fence) + ":" + entry.getKey().getName() + "\n";
                alarmString += mainView.getString(R.string.BeyondFence) + ":" + entry.getValue().toString() + "\n";
            }
            Log.i(TAG, "showUsersPosition:alarmString:" + alarmString);
            // The sound plays before the dialog, and only when at least one fence event was
            // collected.
            if (alarmString != "") {
                mainView.getService().getSoundPlayManager().play(6, 4);
                AndroidUtil.alert(mainView, mainView.getString(R.string.FenceAlerts), alarmString, R.string.ok, null, 0, null, 0, null, null);
            }
        } catch (Exception ex) {
            Log.i(TAG, "showUsersPosition:Exception:" + CommonUtil.getStackTrace(ex));
        }
    }

}
