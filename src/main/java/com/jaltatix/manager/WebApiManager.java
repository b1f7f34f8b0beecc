/*
 * Talks to a remote HTTP API on one of two base URLs, chosen by the service's country index, and
 * keeps a session id between calls. request sends each POST synchronously through HttpEngine and
 * fills the saved session id into any ";jsessionid=" slot in the URL. When the server answers with
 * code 1001, request logs in and then re-sends the same URL once. login first asks the "random"
 * endpoint for a sessionId, stores it in saveSessionId, and then posts the account credentials;
 * getOrgFence is one caller that builds on this path. hmacSha1 and sha1 are standalone helpers
 * that return hex digests.
 */
package com.jaltatix.manager;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.engine.HttpEngine;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WebApiManager {
    private final static String URL_CN = "https://www.api-cn.example/ptt/";
    private final static String URL_EN="https://www.api-intl.example/ptt/";
    interface ApiCallBack {
        void onResult(String result);
    }
    private static final String TAG = WebApiManager.class.getSimpleName();

    /**
     * Single shared instance; getInstance creates it on the first call only, so a service passed
     * on any later call is ignored.
     */
    private static WebApiManager instance = null;
    private PocService service;

    private WebApiManager(PocService service) {
        super();
        this.service = service;
    }

    public static WebApiManager getInstance(PocService service) {
        if (instance == null) {
            instance = new WebApiManager(service);
        }
        return instance;
    }

    /**
     * Session id from the last successful "random" call. It stays null until login has run, and
     * until then request leaves the ";jsessionid=" slot empty.
     */
    String saveSessionId;

    public void getOrgFence(ActionCallbackListener<String> listener) {
        String url = "";
        // China indexes use URL_CN and all others use URL_EN; login picks its base URL the same
        // way.
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(service))) {
            url=URL_CN;
        }else {
            url=URL_EN;
        }
        url = url + "orgMap;jsessionid=?method=getOrgMap&limit=1000&page=0";
        request(url, listener,true);
    }

    /**
     * Runs on the calling thread. A 1001 code with isNeedReLogin set starts a login, and the
     * login's success re-sends the original url with isNeedReLogin false, so a second 1001 goes to
     * onSuccess instead of looping. Every other parsed response, including non-zero codes, goes to
     * onSuccess, so callers must check the code themselves. A null response goes to onFailure with
     * null.
     */
    public void request(final String url, final ActionCallbackListener<String> listener, final boolean isNeedReLogin) {
        // the login password must not reach the log
        Log.i(TAG, "request:url:" + url.replaceAll("pwd=[^&]*", "pwd=***"));
        String url2 = url;
        if (saveSessionId != null) {
            // String.replace appends the id after every ";jsessionid=" occurrence; for example,
            // with id ABC, "orgMap;jsessionid=?method=..." becomes
            // "orgMap;jsessionid=ABC?method=...".
            url2 = url.replace(";jsessionid=", ";jsessionid=" + saveSessionId);
        }
        String result = HttpEngine.getInstance().requestHttp(url2, "POST", null, null, 0);
        Log.i(TAG, "request:result:" + result);
        if (result != null) {
            JSONObject json = JSONObject.parseObject(result);
            int code = json.getIntValue("code");
            Log.i(TAG, "request:code:" + code);
            if (code == 1001 && isNeedReLogin) {
                login(new ActionCallbackListener<String>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        listener.onFailure(errorMessage);
                    }
                    public void onSuccess(String data) {
                        // The retry reuses the unmodified url, so the session id that login just
                        // stored gets filled in; false prevents a further re-login.
                        request(url,listener,false);
                    }
                });
            } else if (code == 0) {
                listener.onSuccess(result);
            } else {
                listener.onSuccess(result);
            }
        } else {
            listener.onFailure(result);
        }

    }


    private void login(final ActionCallbackListener<String> listener) {
        Log.i(TAG, "login");
        // When the service is offline, no request is made and the listener gets the localized
        // not-logged-in message.
        if (service.isOnLine()) {
            String url = "";
            if (CountryMap.getCountry().isChina(PocService.getCountryIndex(service))) {
                url=URL_CN;
            }else {
                url=URL_EN;
            }
            final String finalUrl = url;
            // The "random" URL has no jsessionid slot, so no old session id is sent with it.
            // Passing false keeps a 1001 from this request from re-entering login.
            url = url + "random";
            request(url, new ActionCallbackListener<String>() {
                @Override
                public void onFailure(String errorMessage) {
                    listener.onFailure(errorMessage);
                }

                public void onSuccess(String data) {
                    JSONObject json = JSONObject.parseObject(data);
                    JSONObject dataObj = json.getJSONObject("data");
                    // Without a data object, the raw response becomes the failure message.
                    if (dataObj == null) {
                        listener.onFailure(data);
                        return;
                    }
                    String sessionId = dataObj.getString("sessionId");
                    Log.i(TAG, "login:sessionId:" + sessionId);
                    // The id is stored before the credential request so that request fills it into
                    // that request's jsessionid slot.
                    saveSessionId = sessionId;
                    String account=service.GetAccount();
                    String pwd=service.GetPassword();
                    long userId=service.getId();
                    // Integer division by 65536 keeps only the bits above the low 16; for example,
                    // userId 196613 gives orgId 3.
                    long orgId=userId/65536;
                    Log.i(TAG, "login:account:" + account);
                    Log.i(TAG, "login:userId:" + userId);
                    Log.i(TAG, "login:orgId:" + orgId);
                    // The login response goes straight to the caller's listener; when that caller
                    // is request, its onSuccess then re-sends the original call.
                    request(finalUrl + "organization;jsessionid=?method=login&account=" + encodeQueryValue(account) + "&pwd=" + encodeQueryValue(pwd) + "&operation=pc"+"&orgId="+orgId+"&timeZoneOffset=-480", listener, false);
                }
            }, false);
        } else {
            listener.onFailure(service.getString(R.string.nowIsNotLogged));
        }

    }

    private static String encodeQueryValue(String value) {
        // String.valueOf turns null into the text "null", so a missing value is sent as that word.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is rejected, the raw text is used unencoded.
            return text;
        }
    }

    /**
     * Uses value's bytes as the HMAC key and key's bytes as the message, both in the platform
     * default charset, and returns the MAC as hex through ByteUtil. Any exception yields null.
     */
    public static String hmacSha1(String value, String key) {
        try {
            // Get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(value.getBytes(), "HmacSHA1");

            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(key.getBytes());

            return ByteUtil.bytesToHex(rawHmac);

        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Returns the SHA-1 of key's default-charset bytes as 40 lowercase hex digits; for example,
     * byte 0x0a becomes "0a". On failure it prints the stack trace and returns null.
     */
    public static String sha1(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] result = sha1.digest(key.getBytes());
            String shaKey="";
            StringBuilder sb = new StringBuilder();

            for (byte b : result) {
                sb.append(String.format("%02x", b));
            }
            shaKey=sb.toString();
            return shaKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
