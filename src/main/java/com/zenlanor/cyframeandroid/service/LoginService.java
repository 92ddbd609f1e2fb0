/*
 * Turns a login response JSON string into a map by handing it to a new LoginParser on each call;
 * getData does not use the stored Context.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.LoginParser;

import java.util.Map;

/**
 * 登陆业务接口类
 * 
 */
public class LoginService {
    private Context mContext;

    public LoginService(Context context) {
        this.mContext = context;
    }

    /**
     * 获取用户信息
     * 
     * @param jsonStr
     */
    public Map<String,Object> getData(String jsonStr) {
        LoginParser parser = new LoginParser();
        return parser.parseJSON(jsonStr);
    }

}
