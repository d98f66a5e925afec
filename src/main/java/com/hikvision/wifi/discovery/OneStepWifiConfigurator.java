/*
 * Starts a device configuration send and runs Bonjour discovery. startSendConfigData checks the
 * SSID, defaults the password to the SSID, and calls UdpClient.config on a new thread with all
 * timing values; stopSendConfigData stops the client. Discovery keeps at most one BonjourManager,
 * clearing the old one before each start.
 */
package com.hikvision.wifi.discovery;

import android.content.Context;
import android.util.Log;

import com.hikvision.wifi.UdpClient.UdpClient;

public class OneStepWifiConfigurator {
	private Context context = null;
	private String targetAddress = null;
	private UdpClient udpClient = null;
	/**
	 * Inverted flag: true means no send is running. It is set false when a send thread starts and
	 * true again by stopSendConfigData.
	 */
	private boolean sending = true;
	private BonjourManager bonjourManager;


	public OneStepWifiConfigurator(Context context,String targetAddress){
		this.context = context;
		this.targetAddress = targetAddress;
	}

	//只有当WIFI.SSID不为NULL或空时，默认密码为WIFI.SSID
	public int startSendConfigData(final String ssid, final String key,
							  final int repeat,
							  final int resetTime,
							  final int voiceTime0,
							  final int voiceTime1,
							  final int voiceTime2,
							  final int voiceTime3,
							  final int step0,
							  final int step1,
							  final int step2,
							  final int step3,
							  final int step4){
		// A send that is already running is stopped before a new thread is started.
		if(!sending){
			stopSendConfigData();
		}
		Log.d("OneStepWifiConfigurationManager", "startSendConfigData : ssidStr:"+ssid);

		// A null or empty SSID returns 3 and starts no send.
		if(ssid == null || ssid.length() <= 0){
			return 3;
		}

		if(udpClient == null){
			udpClient = UdpClient.getInstance();
		}
		// Example: key "" and ssid "Home" give the password "Home".
		final String finalPassword = key == null || key.isEmpty() ? new String(ssid) : key;
		// Cleared before the thread starts, so a stop called straight after sees a running send.
		sending = false;
		Runnable sendRunnable = new Runnable() {
			@Override
			public void run() {
				udpClient.config(targetAddress
						,15000
						,ssid
						,finalPassword
						,repeat
						,resetTime
						,voiceTime0
						,voiceTime1
						,voiceTime2
						,voiceTime3
						,step0
						,step1
						,step2
						,step3
						,step4
						);

			}
		};
		// Returns 2 once the thread is started, without waiting for config to finish.
		new Thread(sendRunnable).start();
		return 2;
	}

	public int startWifiConfig(String ssidStr, String keyStr){
		// Fixed values: repeat 5, resetTime 200, voiceTime0 to 3 = 0, 10, 20, 10, and step0 to 4 =
		// 20, 200, 1000, 200, 1000.
		return startSendConfigData(ssidStr, keyStr, 5, 200, 0,10,20,10,20,200,1000,200,1000);
	}
	public synchronized void stopSendConfigData(){
		Log.d("OneStepWifiConfigurationManager", "stopSendConfigData");
		if(sending){
			return;
		}
		sending = true;
		if(udpClient != null){
			udpClient.stop();
		}
	}

	public void startBonjourDiscovery(DiscoveryCallback callback){
		startBonjour(callback, true);
	}

	public void stopDiscovery(){
		clearBonjourManager();
	}

	public void clearBonjourManager(){
		if(bonjourManager != null){
			bonjourManager.stop();
			bonjourManager = null;
		}
	}

	/**
	 * The previous manager is stopped first so that two discoveries never deliver to callbacks at
	 * once.
	 */
	private void startBonjour(DiscoveryCallback callback, boolean ignoreCache){
		clearBonjourManager();
		bonjourManager = new BonjourManager(context,callback);
		bonjourManager.setIgnoreCache(ignoreCache);
		bonjourManager.start();
	}
}
