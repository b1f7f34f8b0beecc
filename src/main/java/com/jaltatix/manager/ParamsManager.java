package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import org.json.JSONObject;

import java.io.File;

public class ParamsManager {
    private static final String TAG = "ParamsManager";
    private static final String FILE_NAME = "params.json";
    private static ParamsManager instance;
    private Context context;
    private JSONObject params = new JSONObject();

    private ParamsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ParamsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParamsManager(context);
        }
        return instance;
    }

    public void init() {
        readParams();
    }

    private String getFilePath() {
        String dir = AndroidUtil.getPackageDir(context);
        return dir.endsWith("/") ? dir + FILE_NAME : dir + "/" + FILE_NAME;
    }

    public synchronized void readParams() {
        try {
            String path = getFilePath();
            if (new File(path).isFile()) {
                String content = CommonUtil.readFileContent(path);
                if (content != null && !content.isEmpty()) {
                    params = new JSONObject(content);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "readParams:" + e.getMessage());
        }
    }

    private void writeParams() {
        CommonUtil.writeFileContent(getFilePath(), params.toString());
    }

    public synchronized void save(String key, Object value) {
        try {
            params.put(key, value);
            writeParams();
        } catch (Exception e) {
            Log.e(TAG, "save:" + e.getMessage());
        }
    }

    public synchronized void del(String key) {
        params.remove(key);
        writeParams();
    }

    public synchronized void clear() {
        params = new JSONObject();
        writeParams();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(String key, T defaultValue) {
        Object value = params.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(String.valueOf(value));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(((Number) value).intValue());
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(((Number) value).longValue());
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(((Number) value).floatValue());
            } else if (defaultValue == null || defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
        } catch (Exception e) {
            Log.e(TAG, "getValue:" + key + ":" + e.getMessage());
        }
        return defaultValue;
    }
}
