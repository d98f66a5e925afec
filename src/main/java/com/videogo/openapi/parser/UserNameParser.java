/*
 * Reads the user name from a response after the inherited status check has passed.
 */
package com.videogo.openapi.parser;

import com.videogo.exception.VideoException;
import com.videogo.openapi.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息结果解析
 */
public class UserNameParser extends ResponseParser {

    @Override
    public Object parse(String result) throws VideoException, JSONException {
        if (checkResult(result)) {
            JSONObject response = new JSONObject(result);
            // Returns an empty string, not null, when userName is missing.
            return response.optString("userName");
        }
        return null;
    }
}
