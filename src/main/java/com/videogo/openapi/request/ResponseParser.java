/*
 * Base for response parsers. checkResult reads the status code from a JSON response and either
 * returns true or throws VideoException; parse is the subclass hook, and it usually calls
 * checkResult first. resultCode keeps the last code seen, so the parser holds state between calls.
 */
package com.videogo.openapi.request;

import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.VideoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求返回结果解析类
 */
public abstract class ResponseParser {

	protected int resultCode;

	public ResponseParser() {
		// Starts as 200 until a response is checked.
		resultCode = 200;
	}

	/**
	 * 检查返回结果，如果把流程有问题，则会抛出VideoException.
	 */
	public boolean checkResult(String result) throws VideoException,
			JSONException {
		JSONObject res = new JSONObject(result);
		
		// A missing resultCode is treated as 400030, so {} raises the IO error below.
		resultCode = res.optInt("resultCode", 400030);
		String resultMsg = res.optString("resultDesc", "Resp Error:" + resultCode);
		if (resultCode == 200) {
			return true;
		} else if (resultCode == 400030) {//网络错误
			ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, 400030);
			// The error is looked up with category 2; 400030 never reaches the branch that uses
			// category 1.
			throw new VideoException("IO Error", errorInfo.errorCode, errorInfo);
		} else {
			ErrorInfo errorInfo = ErrorCodes.getErrorInfo(1, resultCode);
			// For example {"resultCode":10002,"resultDesc":"x"}: if the looked-up description is
			// empty, it is set to "x" on the returned ErrorInfo.
			if (errorInfo.errorDesc.length() == 0) {
				errorInfo.errorDesc = resultMsg;
			}
			throw new VideoException(resultMsg, errorInfo.errorCode, errorInfo);
		}
	}

	/**
	 * 解析结果，返回实体
	 */
	public abstract Object parse(String result) throws VideoException,
			JSONException;

}
