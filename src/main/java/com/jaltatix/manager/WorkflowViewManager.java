/*
 * Embeds a web-based workflow page in a WebView and connects it to the native app. loadUrl() picks
 * a server address from the build config and the country index, loads it, and is not repeated
 * until onOffline() re-arms it. Pushed messages go into page JavaScript through notifyMsg(). The
 * page calls back through the JavaInterface bridge for account data, location, screen orientation,
 * sharing and face recognition. A file request from the page is saved in mFilePathCallback by
 * onShowFileChooser and answered by onActivityResult or uploadFaceRecordVideo.
 * lastScreenOrientation and width are shared between the bridge, the back-key handling and the
 * post-layout callback.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.PictureCompressUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Built once with a MainView, which supplies the service, the layout inflater and activity calls,
 * and receives this manager's View, lifecycle and key events.
 */
public class WorkflowViewManager
{
    private final static String TAG = "WorkflowViewManager";

    /**
     * Three base addresses; loadUrl() uses the test one for the test build type, the CN one when
     * the country index is China, and otherwise the EN one. isServerUrl() compares only scheme,
     * host and port, so the missing trailing slash on the test address changes nothing there.
     */
    private static final String Url_Workfolw_EN = "http://tasks-intl.example:8899/";
    private static final String Url_Workfolw_CN = "http://tasks-cn.example:8899/";
    private static final String Url_Workfolw_TEST = "http://192.168.1.110:8899";

    private MainView mainView;

    private View view;
    private WebView webView;
    /**
     * Set by loadUrl(); while it is null, isServerUrl() is false and every link the page follows
     * is handed to another app.
     */
    private String serverUrl;
    /**
     * Pending answer for the page's file input. onShowFileChooser sets it, onActivityResult
     * answers and clears it, and uploadFaceRecordVideo answers it for the custom face-recording
     * case.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Target file for a camera capture, prepared only for image choosers and reset to null each
     * time a chooser opens. onActivityResult treats an existing non-empty file here as proof that
     * the camera was used.
     */
    public String takePhotoFilePath;
    public Uri takePhotoFileUri;

    /**
     * Both stay 0 until the post-layout runnable measures the WebView; setScreenOrientation reads
     * width > 0 as "layout finished".
     */
    private int width = 0;
    private int height = 0;
    private ImageView ImageView_back;

    /**
     * 0 for portrait, 1 for landscape, as last requested by the page; handleBackKey uses 1 to
     * leave landscape instead of sending the app to the background.
     */
    private int lastScreenOrientation = 0;

    /**
     * True at start and after onOffline(); doOnShowWorkflow loads the page only while it is true,
     * and loadUrl() clears it.
     */
    private boolean needLoad = true;

    public WorkflowViewManager(MainView mainView)
    {
        this.mainView = mainView;
        initView();
    }

    /**
     * When inflation throws, a plain LinearLayout with a message becomes the view and webView
     * stays null. Every public method checks webView for null, so all of them then do nothing.
     */
    private void initView()
    {
        Log.i(TAG,"initView");
        try
        {
            view =  mainView.getLayoutInflater().inflate(R.layout.workflow, null);
        }
        catch (Exception e)
        {
            Log.i(TAG,"initView:Exception:"+e.getMessage());
            view = new LinearLayout(mainView);
            TextView TextView = new TextView(mainView);
            TextView.setText("You device is not supported!");
            ((LinearLayout)view).addView(TextView);
            return;
        }
        webView = (WebView) view.findViewById(R.id.WebView_content);
        ImageView_back = (ImageView) view.findViewById(R.id.ImageView_back);
        // A layout without the WebView id also leaves webView null, with the same no-op effect.
        if(webView == null)
        {
            return;
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // An exception here skips only the remaining settings in this block; the clients, the
        // bridge and the listeners below are still installed.
        try
        {
            webView.getSettings().setDomStorageEnabled(true);
            // setMixedContentMode exists only from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            //启用域对文件的访问
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            //启用域的跨源访问
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            //启用js的执行，默认为关闭状态
            webView.getSettings().setJavaScriptEnabled(true);

            //启用WebView的内容调试(不然Chrome里看不到H5)
            WebView.setWebContentsDebuggingEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // The page reaches this object as window.JavaInterface, and only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new JavaInterface(), "JavaInterface");

        // Detects a two-finger pinch by comparing finger distance when the second finger goes down
        // and when it lifts, then calls the page's zoom(1) or zoom(0). It returns false, so the
        // WebView still handles every event itself.
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            private float oldDistance = 0;
            // Distance change in pixels. Example: 300 px at second-finger-down and 750 px at lift
            // gives +450, above 400, so zoom(1) runs; 600 to 250 gives -350, which is within the
            // threshold, so nothing runs.
            private static final float ZOOM_THRESHOLD = 400;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 判断多点触摸
                final int action = event.getAction();
                // Masking is needed because pointer down and up events carry the pointer index in
                // the upper bits of the action.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)
                {
                    oldDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：第二个手指按下：oldDistance：" + oldDistance);
                }
                else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
                {
                    Log.i(TAG, "手势：第二个手指抬起");
                    // 如果连续两次距离差大于ZOOM_THRESHOLD，那么约束其为缩放事件
                    float newDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：手指移动：newDistance：" + newDistance);
                    // 0 means no second-finger-down was recorded. Resetting to 0 after each lift
                    // keeps a later lift from being compared with an old distance.
                    if (oldDistance > 0)
                    {
                        if (newDistance - oldDistance > ZOOM_THRESHOLD)
                        {
                            Log.i(TAG, "手势：放大");
                            webView.loadUrl("javascript:zoom(1)");
                        }
                        else if (newDistance - oldDistance < -ZOOM_THRESHOLD)
                        {
                            Log.i(TAG, "手势：缩小");
                            webView.loadUrl("javascript:zoom(0)");
                        }
                    }
                    oldDistance = 0;
                }
                else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2)
                {
                    float newDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：手指移动：newDistance：" + newDistance);
                }
                // Every final finger lift counts as the user looking at the workflow. It cancels
                // notification 3, clears the red-dot flag and redraws the tabs. The unmasked
                // compare works because ACTION_UP carries no pointer index.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    Log.i(TAG, "手势：点击");
                    MyNotificationManager.getInstance(mainView.getService()).CancelNotification(mainView, 3);
                    AndroidUtil.saveSharedPreferences(mainView, "NeedShowWorkflowRedDot", false);
                    mainView.getMainViewManager().resetTabView();
                }
                return false;
            }

            // Needs at least two pointers; it is called only on pointer-down, on pointer-up (where
            // the lifting finger is still counted) and on two-pointer moves.
            private float getFingerDistance(MotionEvent event)
            {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }
        });

        //在页面布局完成之后获取控件的尺寸
        AndroidUtil.postAfterLayout(webView, new Runnable()
        {
            @Override
            public void run()
            {
                width = webView.getWidth();
                height = webView.getHeight();
                Log.i(TAG, "width:" + width);
                Log.i(TAG, "height:" + height);
            }
        });
    }

    /**
     * Forwards the host's pause to the WebView so page timers and media can pause with the
     * activity.
     */
    public void onPause()
    {
        Log.i(TAG, "onPause");
        if (webView != null)
        {
            webView.onPause();
        }
    }

    public void onResume()
    {
        Log.i(TAG, "onResume");
        if (webView != null)
        {
            webView.onResume();
        }
    }

    /**
     * Destroys the WebView; call it last, since the other methods still reach the same field
     * afterwards.
     */
    public void onDestroy()
    {
        Log.i(TAG, "onDestroy");
        if(webView !=null)
        {
            webView.destroy();
        }
    }

    /**
     * Moves focus to the back image, then starts the first load, or a reload after onOffline(),
     * only while needLoad is set.
     */
    public void doOnShowWorkflow()
    {
        Log.i(TAG, "doOnShowWorkflow");
        if(webView ==null)
        {
            return;
        }

        ImageView_back.setFocusable(true);
        ImageView_back.setFocusableInTouchMode(true);
        ImageView_back.requestFocus();
        ImageView_back.requestFocusFromTouch();

        if (needLoad)
        {
            loadUrl();
        }
    }

    public View getView()
    {
        return view;
    }

    /**
     * Inserts an empty MediaStore image row on external storage when it is mounted, otherwise on
     * internal storage, and returns the row's URI; ContentResolver.insert may return null.
     */
    private Uri createImageUri()
    {
        Uri uri;
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            uri = mainView.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        else
        {
            uri = mainView.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return uri;
    }

    public void loadUrl(String url)
    {
        if(webView ==null)
        {
            return;
        }
        Log.i(TAG,"loadUrl:"+url);
        webView.loadUrl(url);
    }

    /**
     * Handles only the file-chooser request. results stays null on cancel or on an OK with no
     * usable data, and WebView reads null as "nothing chosen".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.i(TAG, "onActivityResult");
        switch (requestCode)
        {
            case MainView.WEBVIEW_FILE_REQUEST_CODE:
                Log.i(TAG, "onActivityResult:mFilePathCallback:" + mFilePathCallback);
                if (mFilePathCallback != null)
                {
                    Uri[] results = null;
                    Log.i(TAG, "onActivityResult:RESULT_OK:" + Activity.RESULT_OK);//-1
                    Log.i(TAG, "onActivityResult:resultCode:" + resultCode);
                    Log.i(TAG, "onActivityResult:intent:" + intent);
                    // Check that the response is a good one
                    if (resultCode == Activity.RESULT_OK)
                    {
                        Log.i(TAG, "onActivityResult:takePhotoFileUri:" + takePhotoFileUri);
                        File takePhotoFile = null;
                        if (takePhotoFilePath != null)
                        {
                            takePhotoFile = new File(takePhotoFilePath);
                        }
                        Log.i(TAG, "onActivityResult:takePhotoFile:" + takePhotoFile);
                        // With EXTRA_OUTPUT the camera writes into the prepared file, so a
                        // non-empty file there means a capture rather than a gallery pick.
                        if (takePhotoFile != null && takePhotoFile.exists() && takePhotoFile.length() > 0)
                        {
                            //用相机拍摄
                            try
                            {
                                File compressPhotoFile = AndroidUtil.getTakePictureFile(mainView);
                                Log.i(TAG, "onActivityResult:compressPhotoFile:" + compressPhotoFile.getAbsolutePath());
                                Uri compressPhotoFileUri = AndroidUtil.getUriFromFile(mainView, compressPhotoFile);
                                // Compresses into a second file, passing 1080 and 1920 as the size
                                // limits. If getting the file or compressing throws IOException,
                                // takePhotoFileUri keeps the original capture URI, so the
                                // uncompressed photo is returned.
                                PictureCompressUtil.compressBySampleSize(takePhotoFile.getAbsolutePath(), compressPhotoFile.getAbsolutePath(), 1080, 1920f, true);
                                Log.i(TAG, "onActivityResult:compressPhotoFileUri:" + compressPhotoFileUri);
                                takePhotoFileUri = compressPhotoFileUri;
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            results = new Uri[]{takePhotoFileUri};
                        }
                        else
                        {
                            if (intent != null)
                            {
                                Log.i(TAG, "onActivityResult:Action:" + intent.getAction());
                                String dataString = intent.getDataString();
                                Log.i(TAG, "onActivityResult:dataString:" + dataString);
                                ClipData clipData = intent.getClipData();
                                if (clipData != null)
                                {
                                    // Multi-select results arrive as ClipData; each item's URI is
                                    // copied in order.
                                    results = new Uri[clipData.getItemCount()];//需要将多个拍摄来的Uri返回
                                    Log.i(TAG, "onActivityResult:clipData.getItemCount:" + clipData.getItemCount());
                                    for (int i = 0; i < clipData.getItemCount(); i++)
                                    {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        Log.i(TAG, "onActivityResult:item.getUri:" + item.getUri());
                                        results[i] = item.getUri();
                                    }
                                }
                                // A data string replaces any ClipData list, so an intent carrying
                                // both returns only that one URI.
                                if (dataString != null)
                                {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }
                        }
                    }
                    Log.i(TAG, "onActivityResult:onReceiveValue");
                    // Answered and cleared so the next file input can register a fresh callback.
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
                break;
        }
    }

    /**
     * Steps back through WebView history first. With no history left, a landscape page goes back
     * to portrait with the bottom bar shown; otherwise the task moves to the background instead of
     * finishing.
     */
    public void handleBackKey()
    {
        if (webView == null)
        {
            return;
        }
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            if(lastScreenOrientation == 1)
            {
                AndroidUtil.setOrientation(mainView, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mainView.getMainViewManager().hideBottom(false);
                lastScreenOrientation = 0;
            }
            else
            {
                mainView.moveTaskToBack();
            }
        }
    }

    /**
     * The map SDK starts only for China with the map enabled in config, and only after the page
     * load has been started.
     */
    public void loadUrl()
    {
        if(webView ==null)
        {
            return;
        }
        String url;
        if(Config.IsVersionType(Config.VERSION_Normal_WorkFlowTEST))
        {
            url = Url_Workfolw_TEST;
        }
        else if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)))
        {
            url = Url_Workfolw_CN;
        }
        else
        {
            url = Url_Workfolw_EN;
        }
        serverUrl = url;
        loadUrl(url);
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && Config.enableBaiduMap(mainView.getApplicationContext()))
        {
            // The privacy consent is set before initialize, in that order.
            SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);//百度地图
            SDKInitializer.initialize(mainView.getApplicationContext());//百度地图
        }
        needLoad = false;
    }

    /**
     * Passes the raw message to the page's notifyMsg() as a single-quoted JS string. Backslashes
     * are escaped before quotes, so the backslashes added for quotes are not doubled again.
     * Example: it's a\b becomes it\'s a\\b.
     */
    public void notifyMsg(String data)
    {
        if(webView ==null)
        {
            return;
        }
        Log.i(TAG, "notifyMsg:" + data);
        // 转义反斜杠和单引号，使其在JS字符串字面量中保持原样
        String escapedData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:notifyMsg('" + escapedData + "')");
        JSONObject msgJson = JSONObject.parseObject(data);
        Log.i(TAG, "notifyMsg:msgJson：" + msgJson);
        if (msgJson != null)
        {
            //{"type":2,"id":106002}
            //{"type":1,"id":"1066183184561082368"}
            int type = msgJson.getIntValue("type");
            Log.i(TAG, "type:" + type);
            if(type != 2)//未读的工作流消息才需要显示小红点
            {
                MyNotificationManager.getInstance(mainView.getService()).notifyWorkFlowNotification();
                AndroidUtil.saveSharedPreferences(mainView, "NeedShowWorkflowRedDot", true);
                mainView.getMainViewManager().resetTabView();
            }
        }
    }

    /**
     * Only re-arms the load; the page reloads on the next doOnShowWorkflow.
     */
    public void onOffline()
    {
        needLoad = true;
    }

    /**
     * Same origin means scheme and host equal ignoring case, and ports equal; the path is ignored.
     * A port not written in a URI is -1, so a link to the same host without ":8899" does not match
     * an address that has it.
     */
    private boolean isServerUrl(Uri uri)
    {
        if (serverUrl == null || uri == null)
        {
            return false;
        }
        Uri server = Uri.parse(serverUrl);
        return server.getScheme() != null && server.getScheme().equalsIgnoreCase(uri.getScheme())
                && server.getHost() != null && server.getHost().equalsIgnoreCase(uri.getHost())
                && server.getPort() == uri.getPort();
    }

    /**
     * Answers the pending chooser with the given URIs, such as a face recording. The callback is
     * cleared only when needNotifyResult is true; after a false call it stays set for a later
     * call.
     */
    public void uploadFaceRecordVideo(boolean needNotifyResult, Uri[] uri)
    {
        if(mFilePathCallback !=null)
        {
            mFilePathCallback.onReceiveValue(uri);
            if(needNotifyResult)
            {
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Bridge calls arrive on a WebView background thread, so methods that touch views or the
     * WebView post to the UI thread.
     */
    public class JavaInterface
    {
        @JavascriptInterface//在对应的Android方法上，必须加注解才可以被JavaScript调用，否则JS方法执行时是未定义的，alert(window.JavaInterface);
        public String getAccount()
        {
            // Returns the service's account to the page unchanged; the next bridge getters for
            // password, id and name work the same way.
            String account = mainView.getService().GetAccount();
            Log.i(TAG, "GetAccount:" + account);
            return account;
        }

        @JavascriptInterface//在对应的Android方法上，必须加注解才可以被JavaScript调用，否则JS方法执行时是未定义的，alert(window.JavaInterface);
        public String getPassword()
        {
            String password = mainView.getService().GetPassword();
            Log.i(TAG, "GetPassword");
            return password;
        }

        @JavascriptInterface//在对应的Android方法上，必须加注解才可以被JavaScript调用，否则JS方法执行时是未定义的，alert(window.JavaInterface);
        public long getId()
        {
            long id = mainView.getService().getId();
            Log.i(TAG, "getId:" + id);
            return id;
        }

        @JavascriptInterface//在对应的Android方法上，必须加注解才可以被JavaScript调用，否则JS方法执行时是未定义的，alert(window.JavaInterface);
        public String getName()
        {
            String name = mainView.getService().GetSelfName();
            Log.i(TAG, "GetSelfName:" + name);
            return name;
        }

        /**
         * Returns "" at once; the real answer reaches the page later through its notifyLocation()
         * function, after a reverse geocode.
         */
        @JavascriptInterface
        public String getLocation()
        {
            {
                mainView.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mainView.getService().reverseGeoCode(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A fix newer than 60 seconds is reported as code 0 with latitude,
                                // longitude and address. Otherwise the page gets code -1 when
                                // location is off, or, when it is on, a single new location
                                // request is made with no notifyLocation call here.
                                if (System.currentTimeMillis() - mainView.getService().getLastGpsTime() < 60000L)
                                {
                                    String address = mainView.getService().getAddressLine();
                                    if (address == null)
                                    {
                                        address = "";
                                    }
                                    // 先按JSON字符串转义，再按JS单引号字符串转义
                                    address = address.replace("\\", "\\\\").replace("\"", "\\\"");
                                    address = address.replace("\\", "\\\\").replace("'", "\\'");
                                    webView.loadUrl("javascript:notifyLocation('{\"code\":0,\"lat\":"+mainView.getService().getLastLat()+",\"lng\":"+mainView.getService().getLastLng()+",\"address\":\""+address+"\"}')");
                                }
                                else
                                {
                                    if (!AndroidUtil.isLocationEnabled(mainView))
                                    {
                                        webView.loadUrl("javascript:notifyLocation('{\"code\":-1}')");
                                        AndroidUtil.alert(mainView, mainView.getString(R.string.LocationIsNotEnabled));
                                    }
                                    else
                                    {
                                        BaiduLocationManager.getInstance(mainView.getService()).requestOnceBaiduLocation();
                                    }
                                }
                            }
                        });
                    }
                });
            }
            return "";
        }

        @JavascriptInterface
        public void setScreenOrientation(int orientation)
        {
            Log.i(TAG, "setScreenOrientation:" + orientation);
            mainView.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 0 requests portrait and 1 landscape; other values are ignored. A repeat of
                    // the current value does nothing.
                    if (orientation == 0)
                    {
                        if (lastScreenOrientation != 0)//收到重复设置竖屏无需处理
                        {
                            // The new state is recorded even while width is still 0, but the
                            // rotation and the bottom-bar change are applied only after layout.
                            if(width>0)//view初始化完成再处理
                            {
                                AndroidUtil.setOrientation(mainView, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                mainView.getMainViewManager().hideBottom(false);
                            }
                            // Updated here so a repeated request is ignored and handleBackKey
                            // knows which orientation is active.
                            lastScreenOrientation = 0;
                        }
                    }
                    else if (orientation == 1)
                    {
                        if (lastScreenOrientation != 1)//收到重复设置横屏无需处理
                        {
                            if(width>0)//view初始化完成再处理
                            {
                                AndroidUtil.setOrientation(mainView, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                mainView.getMainViewManager().hideBottom(true);
                            }
                            lastScreenOrientation = 1;
                        }
                    }
                }
            });
        }

        /**
         * Opens a chooser for sending the data as plain text. Every app that can VIEW the data as
         * a URI is also added to the chooser as an extra entry.
         */
        @JavascriptInterface
        public void share(String data)
        {
            //====使用系统自带分享，该分享支持多个系统应用程序
            Intent targetIntent = new Intent();
            targetIntent.setAction(Intent.ACTION_SEND);
            targetIntent.putExtra(Intent.EXTRA_TEXT, data);
            targetIntent.setType("text/plain");
            Intent chooserIntent = Intent.createChooser(targetIntent, null);
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ArrayList<Intent> targetedIntents = new ArrayList<Intent>(); //target intent list
            List<ResolveInfo> installList = mainView.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(data)), 0); //browser list
            for (ResolveInfo resolveInfo : installList)
            {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                intent.setPackage(packageName);
                targetedIntents.add(intent);
            }
            Intent[] intentArray = targetedIntents.toArray(new Intent[targetedIntents.size()]); //turn into intentarray
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            mainView.startActivity(chooserIntent);
        }

        /**
         * The first app that can VIEW the link becomes the chooser's base intent, and the rest
         * become extra entries. Example: three browsers A, B, C give base A and extras [B, C].
         * With no match it returns without starting anything.
         */
        @JavascriptInterface
        public void browser(String data)
        {
            ArrayList<Intent> targetedIntents = new ArrayList<Intent>(); //target intent list
            List<ResolveInfo> installList = mainView.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(data)), 0); //browser list
            Intent chooserIntent = null;
            for (ResolveInfo resolveInfo : installList)
            {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                intent.setPackage(packageName);
                if (chooserIntent == null)
                {
                    chooserIntent = Intent.createChooser(intent, null);
                }
                else
                {
                    targetedIntents.add(intent);
                }
            }
            if (chooserIntent == null)//没有可以打开该链接的应用
            {
                return;
            }
            Intent[] intentArray = targetedIntents.toArray(new Intent[targetedIntents.size()]); //turn into intentarray
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainView.startActivity(chooserIntent);
        }

        @JavascriptInterface
        public void voiceBroadcastInfo(String content, boolean attention)
        {
            Log.i(TAG, "voiceBroadcastInfo:" + content);
            mainView.getService().mustPlayInfo(content);
        }

        @JavascriptInterface
        public void faceVerify(String arg)
        {
            Log.i(TAG, "faceVerify:" + arg);
            FaceRecognitionManager.getInstance(mainView.getService()).startFaceRecognition(arg);
        }

        @JavascriptInterface
        public void NotifyAllUserEigenvalues(String arg)
        {
            Log.i(TAG, "NotifyAllUserEigenvalues:" + arg);
            FaceRecognitionManager.getInstance(mainView.getService()).updateAllUserEigenvalues(arg);
        }

        /**
         * Tells the face-recognition screen to end, with result -1.
         */
        @JavascriptInterface
        public void faceVerifyTimeout()
        {
            AndroidUtil.sendBroadcast(mainView, "com.jaltatix.endface", "result", -1);
        }

        @JavascriptInterface
        public void deleteUserEigenvalue(long userId, long length)
        {
            Log.i(TAG, "deleteUserEigenvalue:" + userId + ":" + length);
        }

        /**
         * Cuts the locale string to at most 5 characters: zh_CN_#Hans gives zh_CN, and en stays
         * en.
         */
        @JavascriptInterface
        public String getAppLanguage()
        {
            String languageStr = AndroidUtil.getLocale(mainView).toString();
            if(languageStr.length()>5)
            {
                languageStr = languageStr.substring(0, 5);
            }
            Log.i(TAG, "getAppLanguage:" + languageStr);
            return languageStr;
        }
    }

    /**
     * Sends page console output to the app log and runs the page's file inputs through system
     * choosers.
     */
    public class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            Log.i(TAG, "WebView:log:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        //Android sdk 版本必须 >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
            Log.i(TAG, "onShowFileChooser");
            // register new message handler from the callback
            mFilePathCallback = filePathCallback;

            // Cleared so onActivityResult cannot mistake an earlier capture file for a new one.
            takePhotoFileUri = null;
            takePhotoFilePath = null;

            boolean isVideo = false;
            boolean isAudio = false;
            boolean isImage = false;
            boolean isCustom = false;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for(String acceptType:acceptTypes)
            {
                Log.i(TAG, "onShowFileChooser:acceptType:" + acceptType);
                if(acceptType.equals("video/*"))
                {
                    isVideo = true;
                }
                else if(acceptType.equals("audio/*"))
                {
                    isAudio = true;
                }
                else if(acceptType.equals("image/*"))
                {
                    isImage = true;
                }
                else if(acceptType.equals("custom/*"))
                {
                    isCustom = true;
                }
            }
            if (isCustom)
            {
                FaceRecognitionManager.getInstance(mainView.getService()).startFaceRecordRecognition();
                return true;
            }
            {
                Intent mainIntent = fileChooserParams.createIntent();
                //====同时显示相机和图库
                ArrayList<Intent> cameraList = new ArrayList<Intent>();
                if (isVideo)
                {
                    cameraList.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
                }
                else if (isAudio)
                {
                    cameraList.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
                }
                else if (isImage)
                {
                    // If the output file cannot be prepared, the chooser shows only the page's
                    // picker and takePhotoFilePath stays null.
                    try
                    {
                        File takePhotoFile = AndroidUtil.getTakePictureFile(mainView);
                        Log.i(TAG, "onShowFileChooser:takePhotoFilePath:" + takePhotoFile.getAbsolutePath());
                        takePhotoFileUri = AndroidUtil.getUriFromFile(mainView, takePhotoFile);
                        takePhotoFilePath = takePhotoFile.getAbsolutePath();
                        Log.i(TAG, "onShowFileChooser:takePhotoFileUri:" + takePhotoFileUri);
                        Intent fileIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoFileUri);
                        cameraList.add(fileIntent);
                    }
                    catch (Exception e)
                    {
                        Log.i(TAG, "onShowFileChooser:Exception:" + e.getMessage());
                    }
                }
                Intent chooserIntent = Intent.createChooser(mainIntent, null);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraList.toArray(new Intent[cameraList.size()]));
                try
                {
                    // Returning true promises an answer later through mFilePathCallback.
                    mainView.startActivityForResult(chooserIntent, MainView.WEBVIEW_FILE_REQUEST_CODE);
                    return true;
                }
                catch (Exception e)
                {
                    Log.i(TAG, "onShowFileChooser:Exception:" + e.getMessage());
                    // When the chooser cannot start, the callback is dropped and the default
                    // handling runs, which declines the request.
                    mFilePathCallback = null;
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        }
    }

    /**
     * Keeps navigation to the workflow server inside the WebView and hands any other link to an
     * outside app.
     */
    public class MyWebViewClient extends WebViewClient
    {
        //==WebViewClient()和WebcChomeClient()区别
        //WebChromeClient帮助WebView处理JavaScript的对话框、网站图标、网站标题，网页加载进度等
        //WebViewClient帮助WebView处理各种请求通知的事件

        //拦截WebView加载的url，来进行对应的跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            Log.i(TAG, "shouldOverrideUrlLoading");
            Uri target = request.getUrl();
            if (isServerUrl(target))
            {
                // The server page is loaded explicitly, and the method returns true in every case,
                // so the WebView never loads a URL on its own.
                view.loadUrl(target.toString());
            }
            else
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, target);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK starts the outside app in its own task; a failure, such as no app
                    // for the link, is only logged and the page stays where it is.
                    mainView.startActivity(intent);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "shouldOverrideUrlLoading:Exception:" + e.getMessage());
                }
            }
            return true;
        }
    }
}
