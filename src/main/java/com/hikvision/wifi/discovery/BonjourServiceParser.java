/*
 * Turns discovery results into DeviceInfo objects for both discovery paths and declares the start
 * and stop that BonjourManager implements. Both parse methods split the service name on "&" and
 * read the model, serial and link state from its second to fourth parts. The NSD method takes the
 * IP and port from NsdServiceInfo; the other copies an address through fillAddresses. isJellyBean
 * is the API test BonjourManager uses to choose its path.
 */
package com.hikvision.wifi.discovery;

import android.annotation.SuppressLint;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

@SuppressLint("NewApi")
public abstract class BonjourServiceParser {
	
	abstract boolean start();
	abstract boolean stop();
	
	/**
	 * Android4.1以上获取NSD服务信息
	 */
	protected  DeviceInfo parseNsdServiceInfo(NsdServiceInfo serviceInfo){
		Log.d("BonjorBase", "parseServiceEvent NsdServiceInfo:" + serviceInfo.toString());
		// Null is returned only for an empty name, so callers must null-check the result.
		if(TextUtils.isEmpty(serviceInfo.getServiceName())){//名称为空不处理
			return null;
		}
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setName(serviceInfo.getServiceName());
		deviceInfo.setPort(serviceInfo.getPort());
		
		InetAddress host = serviceInfo.getHost();
		if(host != null){
			deviceInfo.setIp(host.getHostAddress());
			Log.d("BonjorBase", "parseServiceEvent setIp:" + host.getHostAddress());
		}
		
		// Example: name "cam&M1&S9&wifi" gives model "M1", serial "S9" and state WIFI. The whole
		// string stays as the name.
		String[] properties = serviceInfo.getServiceName().split("&");
		// Parts that are absent leave their fields null, so state is null unless there are at
		// least four parts.
		if(properties.length >= 2){
		   deviceInfo.setModel(properties[1]);
		}
		if(properties.length >= 3){
		   deviceInfo.setSerial(properties[2]);
		 }
		if(properties.length >= 4){
		   deviceInfo.setState(parseLinkState(properties[3]));
		}	
		return deviceInfo; 
	}

	/**
	 * Android4.0及之前的版本获取Bonjour服务的info信息
	 */
	protected  DeviceInfo parseBonjourService(javax.a.c_2 event){
		javax.a.d_2 serviceInfo = event.d();
		
		Log.i("BonjorBase", "bonjour find" +event.c()+"\n"+
				  serviceInfo.s()+"\n"+
				  serviceInfo.q()+"\n"+
				  serviceInfo.o()+"\n"+
				  serviceInfo.k()+"\n"+
				  serviceInfo.l()+"\n"+
				  serviceInfo.r()+"\n"+
				  serviceInfo.d()+"\n"+
				  new String(serviceInfo.n())+"\n");
		
		DeviceInfo deviceInfo = new DeviceInfo();
		// fillAddresses later replaces this name with serviceInfo.k() when serviceInfo is
		// non-null. The split below still uses event.c().
		deviceInfo.setName(event.c());
		fillAddresses(serviceInfo,deviceInfo);

		String[] properties = event.c().split("&");
		if(properties.length >= 2){
		   deviceInfo.setModel(properties[1]);
		}
		if(properties.length >= 3){
		   deviceInfo.setSerial(properties[2]);
		 }
		if(properties.length >= 4){
		   deviceInfo.setState(parseLinkState(properties[3]));
		}	
		return deviceInfo; 
	}

	/**
	 * Returns without change if either argument is null. Otherwise it overwrites the name and sets
	 * at most one IP.
	 */
	protected void fillAddresses(javax.a.d_2 serviceInfo,DeviceInfo deviceInfo){
		if(serviceInfo == null || deviceInfo == null){
			return;
		}

		deviceInfo.setName(serviceInfo.k());

	
		InetAddress address = serviceInfo.f();
		InetAddress inetAddress = serviceInfo.g();
		InetAddress[] inetAddresses = serviceInfo.h();
		Inet4Address[] inet4Address = serviceInfo.i();
		Inet6Address[] inet6Address = serviceInfo.j();
		// Precedence: the first Inet4Address, then the first Inet6Address, then the first
		// InetAddress of the array, then g(), then f(). If all are empty, ip is left as it was.
		if(inet4Address != null && inet4Address.length > 0){
			deviceInfo.setIp(inet4Address[0].getHostAddress());
			Log.i("BonjorBase", "inet4Address:" + inet4Address[0].getHostAddress());
		}
		else if(inet6Address != null && inet6Address.length > 0){
			deviceInfo.setIp(inet6Address[0].getHostAddress());
			Log.i("BonjorBase", "inet6Address:" + inet6Address[0].getHostAddress());
		}
		else if(inetAddresses != null && inetAddresses.length > 0){
			deviceInfo.setIp(inetAddresses[0].getHostAddress());
			Log.i("BonjorBase", "inetAddresses:" + inetAddresses[0].getHostAddress());
		}
		else if(inetAddress != null){
			deviceInfo.setIp(inetAddress.getHostAddress());
			Log.i("BonjorBase", "inetAddress:" + inetAddress.getHostAddress());
		}else if(address != null){
			deviceInfo.setIp(address.getHostAddress());
			Log.i("BonjorBase", "address:" + address.getHostAddress());
		}else{
			return;
		}
	}




	/**
	 * Matching is case-insensitive and defaults to NOTH. The checks cannot overlap, so their order
	 * does not matter.
	 */
	private DeviceInfo.LinkState parseLinkState(String linkState) {
		DeviceInfo.LinkState linkState1 = DeviceInfo.LinkState.NOTH;
		if (linkState.equalsIgnoreCase(DeviceInfo.LinkState.NOTH.toString())) {
			linkState1 = DeviceInfo.LinkState.NOTH;
		}
		if (linkState.equalsIgnoreCase(DeviceInfo.LinkState.WIFI.toString())) {
			linkState1 = DeviceInfo.LinkState.WIFI;
		}
		if (linkState.equalsIgnoreCase(DeviceInfo.LinkState.PLAT.toString())) {
			linkState1 = DeviceInfo.LinkState.PLAT;
		}
		// Only "ALARMREPORT" maps to REPORT; the text "REPORT" falls back to NOTH.
		if (linkState.equalsIgnoreCase("ALARMREPORT")) {
			linkState1 = DeviceInfo.LinkState.REPORT;
		}
		return linkState1;
	}
	
	/**
	 * 是否大于Android4.1
	 */
	protected boolean isJellyBean(){
		// JELLY_BEAN is API 16, which is Android 4.1.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}else{
			return false;
		}
	}
}
