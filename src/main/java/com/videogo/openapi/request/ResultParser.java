/*
 * Response parser for replies that nest their status inside a "result" object, reading code and
 * msg there instead of top-level resultCode and resultDesc. Apart from the location, the branching
 * matches the base: 200 returns true, a missing or 400030 code throws the IO error, and any other
 * code throws with the looked-up error info.
 */
package com.videogo.openapi.request;

import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.VideoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析result节点中的结果
 */
public class ResultParser extends ResponseParser {

    @Override
    public boolean checkResult(String result) throws VideoException, JSONException {
        // getJSONObject throws JSONException when the "result" object is absent, before any code
        // is read.
        JSONObject res = new JSONObject(result).getJSONObject("result");
        // For example {"result":{"msg":"m"}} has no code, so 400030 is used and the IO error is
        // thrown.
        resultCode = res.optInt("code", 400030);
        String resultMsg = res.optString("msg", "Resp Error:" + resultCode);
        if (resultCode == 200) {
            return true;
        } else if (resultCode == 400030) {//网络错误
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, 400030);
            throw new VideoException("IO Error", errorInfo.errorCode, errorInfo);
        } else {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(1, resultCode);
            if (errorInfo.errorDesc.length() == 0) {
                errorInfo.errorDesc = resultMsg;
            }
            throw new VideoException(resultMsg, errorInfo.errorCode, errorInfo);
        }
    }

    @Override
    public Object parse(String result) throws VideoException, JSONException {
        // The boxed boolean from checkResult is the whole parse result.
        return checkResult(result);
    }
}
