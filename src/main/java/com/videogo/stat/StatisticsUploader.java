/*
 * Posts a statistics request as a form-encoded body. upload first fills the common fields: app
 * key, hardware code, client type, versions, platform address and timestamp. buildQuery then turns
 * the request into key=value pairs through toParamMap, and readStream reads the reply. Failures
 * are printed and return null instead of throwing, so a non-null result is the only sign of
 * success.
 */
package com.videogo.stat;

import android.text.TextUtils;

import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.JsonFieldMapper;
import com.videogo.openapi.annotation.FieldName;
import com.videogo.net.params.BaseRequest;
import com.videogo.util.AppConfig;
import com.videogo.util.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StatisticsUploader {
    private static final String UPLOAD_URL = "https://log.example/statistics.do";

    /**
     * 补全公共参数后以post的方式上报， 并将所有参数放到请求实体中
     * 
     * @param request 请求参数
     * @return 服务端返回值
     */
    public static String upload(BaseRequest request) {
        String result = null;
        // A null request returns null without any network work.
        if (request == null) {
            return result;
        }
        request.setAppId(ApiUrls.getInstance().getAppKey());
        request.setMacId(AppConfig.getInstance().getHardwareCode());
        request.setCltType(13);
        request.setVer("v4.5.1.20170721");
        request.setPlatAddr(AppConfig.getInstance().getPlatformAddress());
        request.setExterVer(ApiUrls.getInstance().getSdkVersion());
        // The start time is taken at upload, which overwrites any value set earlier, and is
        // formatted to milliseconds.
        request.setStartTime(DateUtil.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss.SSS"));
        StringBuffer params = buildQuery(request);
        byte[] data = params.toString().getBytes();
        HttpURLConnection httpURLConnection = null;
        try {

            // The system property videogo.statUrl, when set, replaces the default endpoint.
            URL url = new URL(System.getProperty("videogo.statUrl", UPLOAD_URL));
            httpURLConnection = (HttpURLConnection) url
                    .openConnection();

            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");

            httpURLConnection.setUseCaches(false);

            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length is the byte count of the encoded body written below, so the two must
            // come from the same array.
            httpURLConnection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));

            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }

            // Only status 200 returns a body; any other status falls through to return null. The
            // finally block disconnects on every path.
            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    return readStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * 将post请求参数转换成键值对
     * 
     * @param request 请求参数
     * @return 拼接后的参数
     */
    public static StringBuffer buildQuery(BaseRequest request) {
        StringBuffer paramBuffer = new StringBuffer();
        Map<String, String> map = toParamMap(request);
        if (map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Keys are appended unchanged while values are URL-encoded. For example,
                    // {os=7.0, type=A B} gives os=7.0&type=A+B, though the order of HashMap
                    // entries is not fixed.
                    paramBuffer.append(entry.getKey()).append("=");
                    paramBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    paramBuffer.append("&");
                }
                // Removes the trailing '&'. This step runs only for a non-empty map, so a request
                // with no fields yields an empty body.
                paramBuffer.deleteCharAt(paramBuffer.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramBuffer;
    }
    
    /**
     * Reads, by reflection, each field that JsonFieldMapper lists for the object's class and that
     * has a non-empty FieldName annotation. The annotation value is the key and String.valueOf
     * gives the value. Null fields and fields that fail to read are left out.
     */
    public static Map<String, String> toParamMap(Object obj){
        Map<String, String> map = new HashMap<String, String>();
		for (Field field : JsonFieldMapper.getClassFields(obj.getClass()).fields) {
			FieldName fieldName = field.getAnnotation(FieldName.class);
			if(fieldName == null || TextUtils.isEmpty(fieldName.value())){
				continue;
			}
			String name = fieldName.value();
			field.setAccessible(true);
			try {
				Object fObj = field.get(obj);
				if(fObj != null){
					map.put(name, String.valueOf(fObj));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
        return map;
    }

    /**
     * 读取输入流中的数据
     * 
     * @param inputStream 输入流
     * @return 从输入流中读取出来的字符串
     */
    public static String readStream(InputStream inputStream) {
        // Reads in 1024-byte chunks until the end of the stream. On an IOException, the bytes read
        // so far are still returned, decoded with the platform's default charset.
        byte[] buf = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(outputStream.toByteArray());
    }

}
