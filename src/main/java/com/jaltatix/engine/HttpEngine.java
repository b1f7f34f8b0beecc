package com.jaltatix.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.MyX509TrustManager;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpEngine {

    private static HttpEngine instance;
    private static final String TAG = HttpEngine.class.getSimpleName();
    private static final String ENCODETYPE = "UTF-8";
    private int lastprogress = -1;
    private static final int TIMEOUT = 10000;

    private HttpURLConnection getConnection(String url, String method, Map<String, String> headers, int timeout) {
        HttpURLConnection conn = null;
        try {
            Log.i(TAG, "getConnection: " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (timeout < 0)
                timeout = TIMEOUT;
            conn.setRequestMethod(method);
            if (method.toLowerCase().equals("post")) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
            }
            conn.setUseCaches(false);
            conn.setReadTimeout(TIMEOUT);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("contentType", ENCODETYPE);
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Response-Type", "json");
            if (headers != null) {
                for (String key : headers.keySet()) {
                    try {
                        if (!TextUtils.isEmpty(key))
                            conn.setRequestProperty(key, headers.get(key));
                    } catch (Exception e) {
                        Log.i(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "Exception: " + e.getMessage());
        }
        return conn;
    }

    public static HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    public HttpEngine() {
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hnv);
    }

    public String requestHttp(String[] urlList, String method, Map<String, String> headers, byte[] body, int contentLength) {
        return requestHttp(urlList, method, headers, body, contentLength, TIMEOUT);
    }

    public String requestHttp(String[] urlList, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout) {
        return requestHttp(urlList, method, headers, body, contentLength, timeout,-1);
    }

    public String requestHttp(String[] urlList, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout,long taskId) {
        String result = null;
        for (int i = 0; i < urlList.length; i++) {
            result = requestHttp(urlList[i], method, headers, body, contentLength, timeout, taskId);
            if (result != null)
                break;
        }
        return result;
    }

    public String requestHttp(String url, String method, Map<String, String> headers, byte[] body, int contentLength) {
        return requestHttp(url, method, headers, body, contentLength, TIMEOUT);
    }

    public String requestHttp(String url, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout) {
        return requestHttp(url, method, headers, body, contentLength, timeout,-1);
    }

    public String requestHttp(String url, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout,long taskId) {
        byte[] bytes = requestHttpReturnBytes(url, method, headers, body, contentLength, timeout,taskId);
        if(bytes != null){
            try {
                String resultString = new String(bytes, ENCODETYPE);
                Log.i(TAG, "resultString:" + resultString);
                return resultString;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public byte[] requestHttpReturnBytes(String[] urlList, String method, Map<String, String> headers, byte[] body, int contentLength) {
        byte[] bytes = null;
        for (int i = 0; i < urlList.length; i++) {
            bytes = requestHttpReturnBytes(urlList[i], method, headers, body, contentLength);
            if (bytes != null)
                break;
        }
        return bytes;
    }

    public byte[] requestHttpReturnBytes(String url, String method, Map<String, String> headers, byte[] body, int contentLength) {
        return requestHttpReturnBytes(url, method, headers, body, contentLength, TIMEOUT);
    }

    public byte[] requestHttpReturnBytes(String url, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout) {
        return requestHttpReturnBytes(url, method, headers, body, contentLength, timeout, -1);
    }
    public byte[] requestHttpReturnBytes(String url, String method, Map<String, String> headers, byte[] body, int contentLength, int timeout,long taskId) {
        Pair<Map<String, List<String>>, byte[]> result = requestHttp(url, method, headers, body, contentLength,null, timeout,taskId);
        byte[] bytes = null;
        if (result != null)
            bytes = result.second;
        return bytes;
    }

    public String uploadFile(String url, String method, Map<String, String> headers,File file,long taskId){
        Pair<Map<String, List<String>>, byte[]> result = requestHttp(url, method, headers, null, 0,file,TIMEOUT,taskId);
        String resultString = null;
        if(result != null){
            try {
                resultString = new String(result.second, ENCODETYPE);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Exception:" + CommonUtil.getStackTrace(e));
            }
        }
        return resultString;
    }

    public Pair<Map<String, List<String>>, byte[]> requestHttp(String[] urlList, String method, Map<String, String> headers, byte[] body, int contentLength,File file) {
        Pair<Map<String, List<String>>, byte[]> result = null;
        for (int i = 0; i < urlList.length; i++) {
            result = requestHttp(urlList[i], method, headers, body, contentLength,file);
            if (result != null)
                break;
        }
        return result;
    }

    public Pair<Map<String, List<String>>, byte[]> requestHttp(String url, String method, Map<String, String> headers, byte[] body, int contentLength,File file) {
        return requestHttp(url,method,headers,body,contentLength,file,TIMEOUT,-1);
    }

    private final static int bufferSize = 1024;

    public Pair<Map<String, List<String>>, byte[]> requestHttp(String url, String method, Map<String, String> headers, byte[] body, int contentLength,File file,int timeout,long taskId) {
        // With a configured static IP, requests are routed through that server
        if(Config.getStaticIp(PocService.Self) != null) {
            Uri uri = Uri.parse(url);
            Log.i(TAG, "hostAndPort:uri:" + uri);
            if (Config.getStaticIp(PocService.Self).equals("203.0.113.13") && !uri.getHost().equals("203.0.113.13")) {
                Log.i(TAG, "hostAndPort:Port:" + uri.getPort());
                String hostAndPort = uri.getHost();
                if (uri.getPort() > 0) {
                    hostAndPort = uri.getHost() + ":" + uri.getPort();
                }
                Log.i(TAG, "hostAndPort:" + hostAndPort);
                url = url.replace(hostAndPort, "203.0.113.13:8081/" + hostAndPort);
            }


            if (CommonUtil.isInternalIp(Config.getStaticIp(PocService.Self))) {
                url = url.replace("www.talk-alpha.example", Config.getStaticIp(PocService.Self) + ":2222");
                url = url.replace("www.talk-beta.example", Config.getStaticIp(PocService.Self) + ":2222");
                url = url.replace("www.vendor-home.example", Config.getStaticIp(PocService.Self) + ":2222");
                url = url.replace("update.talk-beta.example", Config.getStaticIp(PocService.Self) + ":2222");
            }
        }
        lastprogress = -1;
        Log.i(TAG, url);
        Pair<Map<String, List<String>>, byte[]> result = null;
        HttpURLConnection conn = null;
        try {
            Log.i(TAG, "Url: " + url);
            conn = getConnection(url, method, headers,timeout);

            long length = 0;
            if(contentLength > 0){
                length = contentLength;
                conn.setRequestProperty("Content-Length", String.valueOf(length));
            }else if(file != null){
                length = file.length();
                conn.setRequestProperty("Content-Length", String.valueOf(length));
                conn.setFixedLengthStreamingMode(length);
            }

            if (url.contains("https://")) {
                // 创建SSLContext
                SSLContext sslContext = SSLContext.getInstance("SSL");
                TrustManager tm = new MyX509TrustManager();
                TrustManager[] tmlist = {tm};
                sslContext.init(null, tmlist, new SecureRandom());
                // 从上述SSLContext对象中得到SSLSocketFactory对象
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssf);
                Log.i(TAG, "Protocol: " + sslContext.getProtocol());
            }

            conn.connect();
            long startt = System.currentTimeMillis();
            if (contentLength > 0) {
                OutputStream outputStream = conn.getOutputStream();
                int count = contentLength / bufferSize;
                int remain = contentLength % bufferSize;
                int index = 0;
                int progress = 0;
                Log.i(TAG, "count: " + count);
                for (; index < count; index++) {
                    outputStream.write(body, index * bufferSize, bufferSize);
                    progress += bufferSize;
                    int value = (int) (((float) progress / (float) contentLength) * 100);
                    Log.i(TAG, "progress: " + value);
                    if ((System.currentTimeMillis() - startt) > 1000) {
                        startt = System.currentTimeMillis();
                        if (PocService.Self != null && value != lastprogress)
                            PocService.Self.updateUploadFileProcess(taskId,value);
                        lastprogress = value;
                    }
                }
                if (remain > 0) {
                    outputStream.write(body, index * bufferSize, remain);
                }
                outputStream.flush();
                outputStream.close();
            }else if(file != null) {
                OutputStream outputStream = conn.getOutputStream();
                FileInputStream fis = new FileInputStream(file);
                try {
                    byte[] bufferArray = new byte[1024];
                    int ret;
                    int progress = 0;
                    while ((ret = fis.read(bufferArray)) != -1) {
                        progress += ret;
                        // never write more than the announced length
                        if(progress > length){
                            ret = (int) (ret - (progress - length));
                        }

                        int value = (int) (((float) progress / (float) file.length()) * 100);
                        Log.i(TAG, "write: " + ret);
                        Log.i(TAG, "progress: " + value);
                        outputStream.write(bufferArray, 0, ret);
                        if ((System.currentTimeMillis() - startt) > 1000) {
                            startt = System.currentTimeMillis();
                            if (PocService.Self != null) {
                                PocService.Self.updateUploadFileProcess(taskId,value);
                            }
                        }
                        if(progress > length){
                            break;
                        }
                    }
                }catch (Exception ex) {
                    Log.i(TAG, "write: " + CommonUtil.getStackTrace(ex));
                }
                Log.i(TAG, "write finish");
                fis.close();
                outputStream.flush();
                outputStream.close();
                Log.i(TAG, "file name:" + file.getName());
                if(file.getName().endsWith(Constant.Suffix_SendTmp_Picture)){
                    Log.i(TAG, "delete tmp file");
                    file.delete();
                }
            }
            Log.i(TAG, "getResponseCode:start");
            if (conn.getResponseCode() == 200) {
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                Log.i(TAG, "headers: " + headerFields);
                InputStream inputStream = conn.getInputStream();
                Log.i(TAG, "ContentLength: " + conn.getContentLength());
                Log.i(TAG, "Result: " + headerFields.get("Result"));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int len;
                while ((len = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, len);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                Log.i(TAG, "body size: " + byteArrayOutputStream.size());
                byte[] bodys = byteArrayOutputStream.toByteArray();
                result = new Pair<>(headerFields, bodys);
            } else if (conn.getResponseCode() == 301) {
                Log.i(TAG, "ResponseCode: 301");
                result = requestHttp(conn.getHeaderField("Location"), method, headers, body, contentLength,file);
            } else if (conn.getResponseCode() == 302) {
                Log.i(TAG, "ResponseCode: 302");
                result = requestHttp(conn.getHeaderField("Location"), method, headers, body, contentLength,file);
            } else if (conn.getResponseCode() == 401) {
                Log.i(TAG, "ResponseCode: 401 , Rand = " + conn.getHeaderField("Rand"));
            } else {
                Log.i(TAG, "ResponseCode: " + conn.getResponseCode());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + CommonUtil.getStackTrace(e));
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }
}
