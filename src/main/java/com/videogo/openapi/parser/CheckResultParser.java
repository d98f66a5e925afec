/*
 * Parser for interfaces whose only outcome is success or failure: parse passes the raw response to
 * the inherited checkResult and returns that boolean, boxed.
 */
package com.videogo.openapi.parser;

import com.videogo.exception.VideoException;
import com.videogo.openapi.request.BooleanResultParser;

import org.json.JSONException;

/**
 * 用于解析返回结果为布尔型的接口
 */
public class CheckResultParser  extends BooleanResultParser{
    @Override
    public Object parse(String result) throws VideoException, JSONException {
        return checkResult(result);
    }
}
