/*
 * Discovers devices advertising the "_http._tcp." and "_smart._tcp." service types and reports
 * each one to a DiscoveryCallback as a DeviceInfo built by the base class parsers. start picks a
 * path by API level. On 4.1 and later it runs two NsdManager discoveries, one listener per type,
 * and resolves services that arrive without an address. Below that it creates a jmDns instance and
 * passes one listener per type to jmDns.a. stop tears down whichever path start set up and drops
 * the callback, after which no listener delivers events.
 */
package com.hikvision.wifi.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

@SuppressLint("NewApi")
public class BonjourManager extends BonjourServiceParser{
	
	private Context context;
	

	private DiscoveryCallback callback;
	/**
	 * Only the NSD found handler reads this, at each event, so a change takes effect at once; the
	 * jmDns listeners never check it.
	 */
	private boolean ignoreCache = false; // 忽略启动后2秒内返回的缓存结果
		
	//发现设备的容器 只有4.1以上才可以使用
	private NsdManager nsdManager;
	/**
	 * Kept so that stop can pass the same listener objects to stopServiceDiscovery.
	 */
	private NsdManager.DiscoveryListener httpDiscoveryListener;
	private NsdManager.DiscoveryListener smartDiscoveryListener;
	
	//Bonjour发现设备容器Android4.0及之前的版本用
	private javax.a.a_2 jmDns;
	/**
	 * Passed to jmDns.a in start and to jmDns.b in stop, each paired with the same service-type
	 * string.
	 */
	private javax.a.e_2 httpServiceListener;
	private javax.a.e_2 smartServiceListener;

	/**
	 * stop sets callback to null and start never sets it again, so an instance that has been
	 * stopped reports nothing even if it is started again.
	 */
	public BonjourManager(Context context, DiscoveryCallback callback) {
		this.callback = callback;
		this.context = context;
	}
	

	//启动Bonjour发现功能
	@Override
	boolean start() {
		// Only one branch runs, so only nsdManager or only jmDns becomes non-null; stop checks
		// both.
		if(isJellyBean()){	//大于4.1使用原生NSD
			nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
			// This is the only path that returns false. The jmDns branch returns true even when
			// creating the instance throws.
			if(nsdManager == null){
				Log.e("BonjorManage", "mContext.getSystemService(Context.NSD_SERVICE) failed .bonjor start failed");
				return false;
			}
		
			// Two listener objects are needed because NsdManager rejects a listener that is
			// already in use by another discovery.
			this.httpDiscoveryListener = createDiscoveryListener();
			this.smartDiscoveryListener = createDiscoveryListener();
			final String SERVICE_TYPE0 = "_http._tcp.";
			final String SERVICE_TYPE1 = "_smart._tcp.";
		
			nsdManager.discoverServices(SERVICE_TYPE0, NsdManager.PROTOCOL_DNS_SD, httpDiscoveryListener);
			nsdManager.discoverServices(SERVICE_TYPE1, NsdManager.PROTOCOL_DNS_SD, smartDiscoveryListener);
		}
		else{//小于4.1使用jm组件
			try {
				jmDns = javax.a.a_2.a();
				Log.e("BonjorManage", "bonjour find 启动bonjor成功");

			} catch (IOException e1) {
				e1.printStackTrace();
				Log.e("bonjour find", "bonjour find 启动bonjor失败 " + e1.toString());
			}
			
			if(jmDns!= null){
				httpServiceListener = createBonjourListener();
				smartServiceListener = createBonjourListener();
				final String SERVICE_TYPE0 = "_http._tcp.";
				final String SERVICE_TYPE1 = "_smart._tcp.";
				jmDns.a(SERVICE_TYPE0, httpServiceListener);
				jmDns.a(SERVICE_TYPE1, smartServiceListener);
			}
		
			
		}

		return true;
	}

	

	//停止Bonjour发现功能
	@Override
	boolean stop() {
		
		// Listeners are handed to jmDns.b before close. jmDns is then nulled, so a second stop
		// does nothing on this path.
		if(jmDns != null){
			if(httpServiceListener != null)
				jmDns.b("_http._tcp.",httpServiceListener );
			if(smartServiceListener != null)
				jmDns.b("_smart._tcp.",smartServiceListener );
			Log.e("BonjorManage", "bonjour find 停止bonjor成功");
       		try {
				jmDns.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("bonjour find", "bonjour find 停止bonjor失败 " + e.toString());
			}
			jmDns = null;
		}
		
		if(nsdManager != null){
			// stopServiceDiscovery is called only on API 19 and later. On API 16 to 18 the manager
			// reference is dropped without that call.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
				if(httpDiscoveryListener != null)
					nsdManager.stopServiceDiscovery(httpDiscoveryListener);
				if(smartDiscoveryListener != null)
					nsdManager.stopServiceDiscovery(smartDiscoveryListener);
			}
			nsdManager =null;
		}
		// Every listener checks callback for null before calling it, so events that arrive after
		// this point are discarded.
		callback = null;
	
		return true;
	}
	
	//解析发现到的服务
	public boolean resolve(NsdServiceInfo si){
		Log.i("BonjorManage", "start resolve");
		// After stop, nsdManager is null, so any resolve started by a late found event returns
		// false.
		if(nsdManager == null || si == null || TextUtils.isEmpty(si.getServiceName()) || TextUtils.isEmpty(si.getServiceType()) ){
			return false ;
		}
		final NsdServiceInfo _si = si;
		// A new ResolveListener is created for each call because NsdManager refuses to reuse a
		// listener that is still pending.
		nsdManager.resolveService(_si, createResolveListener());
		
		return true;
	}
	
	private NsdManager.ResolveListener createResolveListener() {
		return new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.d("BonjorManage", "Resolve failed:" + errorCode + ", serviceInfo = " + serviceInfo);
            }
            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
            	Log.d("BonjorManage", "onServiceResolved serviceInfo = " + serviceInfo);
                // The resolved info normally carries a host, so the same device is reported a
                // second time, now with its IP.
                DeviceInfo deviceInfo = parseNsdServiceInfo(serviceInfo);

                if (deviceInfo != null && callback != null) {
                	callback.onDeviceFound(deviceInfo);
                }
            }
		};
	}
	
	private NsdManager.DiscoveryListener createDiscoveryListener() {
		return new NsdManager.DiscoveryListener() {
			// Each listener keeps its own start time, set when its discovery starts, so the two
			// service types are timed separately.
			long startTime = 0;
			@Override
			public void onDiscoveryStarted(String serviceType) {
				Log.d("BonjorManage", "NSD Service discovery started……");
				startTime = System.currentTimeMillis();

			}
			@Override
			public void onServiceFound(NsdServiceInfo serviceInfo) {
				Log.d("BonjorManage", "NSD 找到新的设备！" + "name:"+serviceInfo.getServiceName());
				// Example: discovery started at t=1000 ms. A service found at 2500 ms is 1500 ms
				// in, which is within 2000, so it is dropped. One found at 3100 ms is 2100 ms in
				// and is reported.
				if(ignoreCache && (System.currentTimeMillis() - startTime <= 2000 )){
					Log.d("BonjorManage", "抛弃缓存数据" + " (" + (System.currentTimeMillis() - startTime) +"ms):" + serviceInfo.getServiceName());
					return;
				}

					DeviceInfo deviceInfo = parseNsdServiceInfo(serviceInfo);
					if (deviceInfo != null && callback != null) {
						callback.onDeviceFound(deviceInfo);
					}
					// The device is reported first without an IP. It is then resolved so that
					// onServiceResolved can report it again with the address.
					if(deviceInfo != null && TextUtils.isEmpty(deviceInfo.getIp())){
						resolve(serviceInfo);
					}
			}
			@Override
			public void onServiceLost(NsdServiceInfo serviceInfo) {
				Log.d("BonjorManage", "NSD 设备已注销 " + "name:"+serviceInfo.getServiceName() + "设备已注销！");
				// When host is null the lost device carries only the port and the fields split
				// from the service name.
				DeviceInfo deviceInfo = parseNsdServiceInfo(serviceInfo);
				if (deviceInfo != null && callback != null) {
					callback.onDeviceLost(deviceInfo);
				}
			}
			@Override
			public void onDiscoveryStopped(String serviceType) {
				Log.d("BonjorManage", "NSD Discovery stopped: " + serviceType);
			}
			@Override
			public void onStartDiscoveryFailed(String serviceType, int errorCode) {
				Log.d("BonjorManage", "NSD onStartDiscoveryFailed." + errorCode);
				if(callback != null) {
					callback.onError("NSD onStartDiscoveryFailed.", errorCode);
				}
			}
			@Override
			public void onStopDiscoveryFailed(String serviceType, int errorCode) {
				Log.d("BonjorManage", "NSD Discovery failed: Error code:" + errorCode);
				if(callback != null) {
					callback.onError("NSD onStopDiscoveryFailed.", errorCode);
				}
			}
		};
	}
	
	private javax.a.e_2 createBonjourListener() {
		return new javax.a.e_2() {
		
			@Override
			public void a(javax.a.c_2 event) {
				Log.e("BonjorManage", "bonjour find 收到消息 serviceAdded ");
				//需要调用Resolve Service，才会向设备发送服务查询，才会触发Resolved方法
				jmDns.a(event.b(), event.c(), 100L);
				DeviceInfo deviceInfo = parseBonjourService(event);
				if(deviceInfo != null && TextUtils.isEmpty(deviceInfo.getIp())){
					javax.a.d_2 info = jmDns.a(event.b(), event.c());
					Log.i("BonjorManage", "getServiceInfo: " + info.toString());
					fillAddresses(info,deviceInfo);
				}
				// parseBonjourService never returns null, so only the callback is checked. This
				// path applies no ignoreCache filter.
				if(callback != null){
					callback.onDeviceFound(deviceInfo);
				}
			}
	
			@Override
			public void b(javax.a.c_2 event) {
				Log.e("BonjorManage", "bonjour find 收到消息 Removed ");
				DeviceInfo deviceInfo = parseBonjourService(event);
				if(callback != null){
					callback.onDeviceLost(deviceInfo);
				}
				
			}
			@Override
			public void c(javax.a.c_2 event) {
				Log.e("BonjorManage", "bonjour find 收到消息 Resolved ");
				DeviceInfo deviceInfo = parseBonjourService(event);
				if(callback != null){
					callback.onDeviceFound(deviceInfo);
				}
			}		
				
			
		};
	}
	
	/**
	 * Takes effect for NSD found events only.
	 */
	public void setIgnoreCache(boolean ignoreCache) {
		this.ignoreCache = ignoreCache;
	}


}
