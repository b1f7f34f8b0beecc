/*
 * Wraps the Baidu location client and geocoder for the service: one configured client is created
 * once, and its single listener turns fixes into android.location.Location objects.
 * startBaiduLocation, restartBaiduLocation and requestOnceBaiduLocation drive that client, and the
 * listener forwards fixes to the service. Fixes are forwarded only when the device's own GPS or
 * network fixes are stale, and on other results the client is stopped or system updates restarted.
 * A one-shot request is flagged in isRequestOnce so the next fix also goes to
 * service.updateOnceLocation before the client is stopped. reverseGeoCode turns WGS84 coordinates
 * into an address, falling back to the system geocoder when Baidu reports an error.
 */
package com.jaltatix.manager;

import android.location.Location;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltatix.PocService;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.listener.MyNetworkLocationListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;

public class BaiduLocationManager {
    private static BaiduLocationManager instance;

    /**
     * Used only in the radius log line of the listener; initBaiduLocation lowers it to 40 or 60
     * for some devices.
     */
    private int minRadius = 200;
    private PocService service;
    private static final String TAG = BaiduLocationManager.class.getSimpleName();

    private LocationClient locationClient;
    private LocationClientOption option;
    private int lastLocationType;
    /**
     * Static, so it is shared by every instance; it is set on each GPS, network or offline Baidu
     * fix and read through getLastBaiduLocationTime.
     */
    private static long LastBaiduLocationTime;
    /**
     * Set by requestOnceBaiduLocation and cleared by the listener on the next fix it receives.
     */
    private boolean isRequestOnce = false;

    private BaiduLocationManager(PocService service) {
        this.service = service;
    }

    /**
     * Lazy singleton: the service passed on the first call is kept, and later arguments are
     * ignored.
     */
    public static BaiduLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BaiduLocationManager(service);
        }
        return instance;
    }

    /**
     * Builds the client only while locationClient is null, so repeated calls reuse the first
     * option object, which later methods keep mutating.
     */
    public void initBaiduLocation() {
        try {
            if (Config.EnableBaiduLocation()) {
                LocationClient.setAgreePrivacy(true);
                if (locationClient == null) {
                    option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setCoorType("bd09ll");
                    // 1440*60*1000 = 86,400,000 ms, one day between periodic scans, so fixes come
                    // mostly from explicit start or requestLocation calls.
                    option.setScanSpan(1440*60*1000);

                    option.setIsNeedAddress(false);
                    option.setOpenGps(true);

                    option.setLocationNotify(false);
                    option.setIsNeedLocationDescribe(false);
                    option.setIsNeedLocationPoiList(false);
                    option.setIgnoreKillProcess(false);
                    option.SetIgnoreCacheException(false)	;
                    option.setEnableSimulateGps(false);
                    option.setNeedNewVersionRgc(false);

                    locationClient = new LocationClient(service);
                    locationClient.setLocOption(option);
                    locationClient.registerLocationListener(new MyBaiduLocationListener());//注册监听函数
                }
                Log.i(TAG,"initBaiduLocation:"+locationClient+":"+option);
            }
            // Runs whether or not Baidu location is enabled, so minRadius is adjusted even without
            // a client.
            if (Build.MODEL.equals("F2-4")) {
                minRadius = 40;
            } else {
                if (Config.IsVersionType(Config.VERSION_TYT_IP66))
                    minRadius = 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether Baidu location should run: the mode must be base, Baidu or mixed, and the
     * service online with Baidu enabled. Baidu mode and the listed models or boards always start
     * it; otherwise it starts only if no network fix was ever seen or there is no "network"
     * provider, and GPS is stale.
     */
    private boolean neendStartBaiduLocation() {
        int locationMode = AndroidUtil.loadSharedPreferences(service,Constant.LocationMode,Constant.getDefaultLocationMode());
        boolean needStart = false;
        if((locationMode==Constant.LocationMode_Base || locationMode==Constant.LocationMode_Baidu) || locationMode==Constant.LocationMode_Mixed){
            if(!service.isOffLine() && Config.EnableBaiduLocation()) {
                if(locationMode==Constant.LocationMode_Baidu || Build.MODEL.equals("F2-4")
                        || Build.BOARD.equals("DJ035") || Build.BOARD.equals("DJ058") || Build.BOARD.equals("SMARTPHONE"))
                    needStart =  true;
                else
                    if (MyNetworkLocationListener.getLastLocationTime() == 0
                            || !service.getLocationManager().getAllProviders().contains("network")) {
                        long time = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
                        Log.i(TAG,"neendStartBaiduLocation:Interval:"+time);
                        // With a GPS interval of 30 s, GPS counts as stale after 30*1000 + 60000 =
                        // 90,000 ms without a fix, or when the service has no GPS time yet.
                        if (time > service.GetGpsInterval() * 1000 + 60000 || service.getLastGpsTime() == 0) {
                            needStart =  true;
                        }
                    }
            }
        }
        Log.i(TAG,"neendStartBaiduLocation:"+needStart);
        return needStart;
    }
    /**
     * Does nothing until initBaiduLocation has created the client; the same call starts a stopped
     * client or asks a running one for a fresh fix.
     */
    public void startBaiduLocation() {
        if(Config.isTELOTE300Device())
            return;
        if(locationClient!=null) {
            if (neendStartBaiduLocation()) {
                // High accuracy is used only when uploads are not GPS-only and GPS has been silent
                // for the interval plus 30 s (60,000 ms for a 30 s interval); otherwise device
                // sensors only.
                if (!AndroidUtil.loadSharedPreferences(service,"UploadGPSOnly",Constant.getDefaultUploadGPSOnly())
                        && (System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime()) >= service.GetGpsInterval() * 1000 + 30000) {
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                } else {
                    option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                }
                // The mode change on the shared option object takes effect only once it is set on
                // the client again.
                locationClient.setLocOption(option);

                if (!locationClient.isStarted()) {
                    locationClient.start();
                    Log.i("startBaiduLocation", "start:" + locationClient.getLocOption());
                } else {
                    locationClient.requestLocation();
                    Log.i("startBaiduLocation", "requestLocation");
                }
            }
        }
    }

    /**
     * Also requires system location to be enabled, and unlike startBaiduLocation it leaves the
     * location mode unchanged.
     */
    public void restartBaiduLocation(){
        if(Config.isTELOTE300Device())
            return;
        if(!AndroidUtil.isLocationEnabled(service))
            return;
        if(locationClient!=null) {
            if (neendStartBaiduLocation()) {
                locationClient.restart();
                Log.i("restartBaiduLocation", "restart");
            }
        }
    }

    public void stopBaiduLocation(){
        if(locationClient!=null) {
            locationClient.stop();
            Log.i(TAG,"stopBaiduLocation");
        }
    }

    /**
     * Picks the provider from the Baidu fix type: "network" for network fixes, "gps" for GPS and
     * every other type, offline fixes included. Coordinates are used as is when getLocationWhere()
     * is 0, otherwise converted with bd2wgs. Either way they are narrowed to float before being
     * stored.
     */
    private Location BDLocation2DefaultLocation(BDLocation location){
        Location defaultLocation = null;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            defaultLocation = new Location("network");
        } else if (location.getLocType() == BDLocation.TypeGpsLocation) {
            defaultLocation = new Location("gps");
        }
        if(defaultLocation==null)
            defaultLocation = new Location("gps");
        float latitude;
        float longitude;
        if(location.getLocationWhere()== 0){
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
        }else{
            double[] location4326 = CoordinateUtil.bd2wgs(location.getLatitude(),location.getLongitude());
            latitude = (float) (location4326[0]);
            longitude = (float) (location4326[1]);
        }
        defaultLocation.setLatitude(latitude);
        defaultLocation.setLongitude(longitude);
        defaultLocation.setAccuracy(location.getRadius());
        defaultLocation.setBearing(location.getDirection());
        defaultLocation.setSpeed(location.getSpeed());
        defaultLocation.setAltitude(location.getAltitude());
        return defaultLocation;
    }

    /**
     * Single listener registered on the client; all results, including those of one-shot requests,
     * arrive here.
     */
    public class MyBaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                Log.e(TAG, "onReceiveLocation");
                if (location != null) {
                    double altitude = location.getAltitude();
                    float direction = location.getDirection();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    float speed = location.getSpeed();

                    float radius = location.getRadius();
                    Log.e(TAG,"Altitude："+altitude);
                    Log.e(TAG,"Direction："+direction);
                    Log.e(TAG,"Latitude："+latitude);
                    Log.e(TAG,"Longitude："+longitude);
                    Log.e(TAG,"Speed："+speed);
                    Log.e(TAG,"Describe："+location.getLocationDescribe());
                    Log.e(TAG,"AddrStr："+location.getAddrStr());
                    Log.e(TAG,"LocType:"+location.getLocType());
                    Log.e(TAG,"District:"+location.getDistrict());
                    Log.e(TAG,"StreetNumber:"+location.getStreetNumber());
                    Log.e(TAG,"radius:"+radius);
                    Boolean UploadGPSOnly = AndroidUtil.loadSharedPreferences(service,"UploadGPSOnly",Constant.getDefaultUploadGPSOnly());
                    Log.e(TAG,"UploadGPSOnly:"+UploadGPSOnly);

                    // Only on that version type, each fix is appended with a timestamp to
                    // LocationTest.txt in the package directory.
                    if(Config.IsVersionType(Config.VERSION_TYT_IP66)){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String contents = "Latitude："+latitude+"Longitude："+longitude+"LocType:"+location.getLocType()+"radius:"+radius + "--" + UploadGPSOnly + "--" + sdf.format(System.currentTimeMillis());
                        CommonUtil.writeFileContent(AndroidUtil.getPackageDir(service)+"LocationTest.txt",contents,true);
                    }


                    // Handles the one-shot request first: usable types are converted and passed
                    // on, anything else reports null. The client is then stopped, but the normal
                    // handling below still runs for the same fix.
                    if(isRequestOnce){
                        isRequestOnce = false;
                        if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                                || location.getLocType() == BDLocation.TypeNetWorkLocation){
                            Location defaultLocation = BDLocation2DefaultLocation(location);
                            service.updateOnceLocation(defaultLocation);
                        }else{
                            service.updateOnceLocation(null);
                        }
                        stopBaiduLocation();
                    }

                    lastLocationType = location.getLocType();
                    Log.i(TAG,"onReceiveLocation:"+radius+":"+(radius <= minRadius));
                    // A Baidu GPS fix is forwarded only if the own GPS listener has been silent
                    // longer than one GPS interval, or the mode is Baidu.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        LastBaiduLocationTime = System.currentTimeMillis();
                        Location defaultLocation = BDLocation2DefaultLocation(location);

                        int locationMode = AndroidUtil.loadSharedPreferences(service,Constant.LocationMode,Constant.getDefaultLocationMode());
                        // On RTK builds the stored mode is first mapped through RTKLocationMaps
                        // before being compared.
                        if(Config.IsVersionType(Config.VERSION_RTKLocation))
                            locationMode = Constant.RTKLocationMaps.get(locationMode);
                        if ((System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime()) > service.GetGpsInterval() * 1000 || locationMode == Constant.LocationMode_Baidu)
                            service.onReceiveLocation(defaultLocation);
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        LastBaiduLocationTime = System.currentTimeMillis();
                        float networkLatitude;
                        float networkLongitude;
                        if(location.getLocationWhere()== 0){
                            networkLatitude = (float) location.getLatitude();
                            networkLongitude = (float) location.getLongitude();
                        }else{
                            double[] location4326 = CoordinateUtil.bd2wgs(location.getLatitude(),location.getLongitude());
                            networkLatitude = (float) (location4326[0]);
                            networkLongitude = (float) (location4326[1]);
                        }
                        // The network position is handed to the service for every network or
                        // offline fix, even when it is not forwarded as a location below.
                        service.setNetworkLocation(networkLatitude, networkLongitude);

                        // With GPS-only uploads the fix stops here, and the client keeps running.
                        if(UploadGPSOnly)
                            return;

                        int interval = service.GetGpsInterval();
                        // Staleness limit is the interval plus 60 s, capped at 180 s: an interval
                        // of 30 gives 90,000 ms, while 120 or more gives 180,000 ms.
                        int maxInterval = interval < 120 ? 60000 + interval * 1000 : 180000;
                        if (System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime() > maxInterval || service.getLastGpsTime() == 0) {
                            Location defaultLocation = BDLocation2DefaultLocation(location);
                            // On that model a fix with a radius of exactly 100 is dropped without
                            // stopping the client.
                            if(Build.MODEL.equals("DSJ-ANDS8A1")){
                                if(radius==100.f)
                                    return;
                            }
                            service.onReceiveLocation(defaultLocation);
                        }else {
                            // GPS is recent enough, so Baidu location is not needed and the client
                            // is stopped.
                            stopBaiduLocation();
                        }
                    }else if(location.getLocType() == BDLocation.TypeCriteriaException
                            || location.getLocType() == 65
                            || location.getLocType() == BDLocation.TypeNetWorkException){
                        // These error types restart the system location updates instead of
                        // stopping Baidu.
                        service.getLocationManager().reStartRequestLocationUpdates();
                    }else{
                        stopBaiduLocation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public int getLastLocationType() {
        return lastLocationType;
    }

    /**
     * Returns the static timestamp, 0 until a GPS, network or offline Baidu fix has arrived.
     */
    public long getLastBaiduLocationTime() {
        return LastBaiduLocationTime;
    }

    /**
     * Forces high accuracy for the one-shot fix and skips the checks in neendStartBaiduLocation;
     * the listener stops the client after the result.
     */
    public void requestOnceBaiduLocation(){
        if(locationClient!=null) {
            isRequestOnce = true;
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(option);
            if (!locationClient.isStarted()) {
                locationClient.start();
                Log.i("startBaiduLocation", "start:" + locationClient.getLocOption());
            } else {
                locationClient.requestLocation();
                Log.i("startBaiduLocation", "requestLocation");
            }
        }
    }
    /**
     * Returns false without querying when the GeoCoder class, the Baidu map dex or its native
     * library is missing, so the caller must find the address another way. On true, the callback
     * is invoked later from the listener.
     */
    public boolean reverseGeoCode(float latitude,float longitude,ReverseGeoCodeCallback reverseGeoCodeCallback){
        if(CommonUtil.isPresent("com.baidu.mapapi.search.geocode.GeoCoder") && DexUtil.isBaiduMapDexExist() && AndroidUtil.isBaiduMapLibraryExist()){
            // The Baidu map is initialised through the main view when one exists, before a
            // GeoCoder is created.
            if(service.getMainView()!=null)
                service.getMainView().getMapManager().initBaiduMap();
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener(latitude,longitude,reverseGeoCodeCallback));
            // The WGS84 input is converted to Baidu coordinates because the geocoder is queried in
            // that system.
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(CoordinateUtil.wgs2bdLatLng(latitude,longitude));
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            return true;
        }
        return false;
    }
    class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener{
        ReverseGeoCodeCallback reverseGeoCodeCallback;
        /**
         * The original WGS84 coordinates are kept so the system-geocoder fallback can be given
         * them unchanged.
         */
        float latitude,longitude;
        public MyGetGeoCoderResultListener(float latitude, float longitude,ReverseGeoCodeCallback reverseGeoCodeCallback) {
            this.reverseGeoCodeCallback = reverseGeoCodeCallback;
            this.latitude = latitude;
            this.longitude = longitude;

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            try {
                Log.e(TAG, "onGetReverseGeoCodeResult:result:" + result);
                Log.e(TAG, "onGetReverseGeoCodeResult:result.error:" + (result != null ? result.error : null));
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                    Log.e(TAG, "onGetReverseGeoCodeResult:addressComponent:" + addressComponent);
                    if (addressComponent != null) {
                        String description;
                        List<PoiInfo> poiList = result.getPoiList();
                        Log.e(TAG, "onGetReverseGeoCodeResult:poiList:" + poiList);
                        // The first POI name is preferred as the address; with no POIs the
                        // semantic description is used instead.
                        if (poiList != null && poiList.size() > 0) {
                            description = poiList.get(0).name;
                            Log.e(TAG, "onGetReverseGeoCodeResult:poiList.size:" + poiList.size());
                        } else {
                            description = result.getSematicDescription();
                        }
                        Log.e(TAG, "onGetReverseGeoCodeResult:address:" + description);
                        reverseGeoCodeCallback.setAddress(description);
                    }else{
                        reverseGeoCodeCallback.setAddress(null);
                    }
                } else {
                    // A null result or any Baidu error code delegates to the system geocoder with
                    // the same callback.
                    service.getLocationManager().getAddressUseSystemApi(latitude, longitude, reverseGeoCodeCallback);
                }
            } catch (Exception ex) {
                Log.e(TAG, "onGetReverseGeoCodeResult:exception:" + ex.toString());
                ex.printStackTrace();
                // Any exception still completes the callback, with a null address.
                reverseGeoCodeCallback.setAddress(null);
            }
        }
    }
}
