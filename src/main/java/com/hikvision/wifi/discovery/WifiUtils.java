/*
 * Reads the current Wi-Fi gateway address and SSID from WifiManager and formats an integer IPv4
 * address as dotted text.
 */
package com.hikvision.wifi.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiUtils {
    public static String getGatewayIp(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return formatIpAddress(wm.getDhcpInfo().gateway);
    }
    public static String getSsid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wm.getConnectionInfo().getSSID();
        // Surrounding quotes are stripped only on API 17 and later. Example: "\"Home\"" becomes
        // Home.
        if(Build.VERSION.SDK_INT >= 17)
        {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1, ssid.length()-1);
            }
        }
        return ssid;
    }
    /**
     * The lowest byte is printed first. Example: 0x0101A8C0 gives 192.168.1.1.
     */
    public static String formatIpAddress(long ipAddress) {
        long[] ip = new long[4];
        ip[0] = ((ipAddress >> 24) & 0xFF);
        ip[1] = ((ipAddress >> 16) & 0xFF);
        ip[2] = ((ipAddress >> 8) & 0xFF);
        ip[3] = (ipAddress & 0xFF);
        return new StringBuilder()
                .append(Integer.toString((int)ip[3])).append(".")
                .append(Integer.toString((int)ip[2])).append(".")
                .append(Integer.toString((int)ip[1])).append(".")
                .append(Integer.toString((int)ip[0])).toString();
    }
}
