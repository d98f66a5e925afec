/*
 * Holds a process-wide instance that init creates once from the Application's context, a helper
 * that encodes form fields as a UTF-8 body, and two hostname verifiers. Both verifiers pass the
 * call to HttpsURLConnection's default verifier, so they accept exactly what it accepts.
 */
package com.videogo.util;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类
 *
 */
public class HttpUtils {

    private static HttpUtils instance;
    
    private Context context = null;
    
    private static int timeout = 20000;   
    
    /**
     * Returns whatever the platform's default hostname verifier decides for this host and session.
     */
    public static final HostnameVerifier ALLOW_ALL_VERIFIER=new HostnameVerifier(){

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
    	
    };

    private HttpUtils(Application app) {
        context = app.getApplicationContext();
    }
    
    /**
     * Only the first call creates the instance; later calls leave the first Application's context
     * in place.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new HttpUtils(application);
        }
    }
    
	/**
	 * Encodes pairs as an application/x-www-form-urlencoded UTF-8 body; for example [a=1, b="x y"]
	 * becomes the bytes of "a=1&b=x+y". Returns null if encoding or reading fails.
	 */
	public static byte[] toEncodedBytes(List<NameValuePair> params) {
		UrlEncodedFormEntity entity;
		String body;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		try {
			body = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		byte[] result = EncodingUtils.getBytes(body, "UTF-8");
		return result;
	}

    /**
     * Per-instance verifier with the same delegation as the static one.
     */
    HostnameVerifier hostnameVerifier =new HostnameVerifier() {
		
		@Override
		public boolean verify(String hostname, SSLSession session) {			
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
}
