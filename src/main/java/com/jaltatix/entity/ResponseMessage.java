/*
 * Builds a reply from a fixed code and message plus a mutable data map. A static factory picks the
 * code and text, and chained putDataValue calls add entries. The constructor is private, so
 * instances come only from the factories. Code and message are final and don't change afterwards.
 */
package com.jaltatix.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ResponseMessage {
    private final int code;
    private final String msg;
    private final Map<String,Object> data = new HashMap<>();

    private ResponseMessage (int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public Map<String,Object> getData() {
        return data;
    }

    /**
     * Returns this so calls can chain. For example, success().putDataValue("a", 1) gives code 0
     * with data {a=1}. Repeating a key replaces the earlier value.
     */
    public ResponseMessage putDataValue(String key, Object value){
        this.data.put(key,value);
        return this;
    }

    /**
     * Copies every entry of the fastjson JSONObject, which is a Map, and overwrites keys already
     * present.
     */
    public ResponseMessage putDataValue(JSONObject value){
        this.data.putAll(value);
        return this;
    }

    public static ResponseMessage success(){
        return new ResponseMessage(0, "success");
    }

    public static ResponseMessage logoutSuccess(){
        return new ResponseMessage(2, "logout success");
    }

    /**
     * Every failure shares code 1, so only the message tells failures apart.
     */
    public static ResponseMessage failed(String msg){
        return new ResponseMessage(1, msg);
    }

    public static ResponseMessage notLoggedIn(){
        return new ResponseMessage(1001, "notLoggedIn");
    }

    public static ResponseMessage noRight(){
        return new ResponseMessage(1002, "noRight");
    }

    public static ResponseMessage parameterError(){
        return new ResponseMessage(1003, "parameterError");
    }

    public static ResponseMessage noMethod(){
        return new ResponseMessage(1004, "noMethod");
    }
}
