/*
 * Status-only response parser: parse returns the boxed boolean from the inherited checkResult, so
 * callers learn success or get its exception.
 */
package com.videogo.openapi.parser;

import com.videogo.exception.VideoException;
import com.videogo.openapi.request.BooleanResultParser;

import org.json.JSONException;

/**
 * 返回结果状态解析
 */
public class ResultStatusParser extends BooleanResultParser {
    @Override
    public Object parse(String result) throws VideoException, JSONException {
        return checkResult(result);
    }
}
