// Stands in for the one-step Wi-Fi config sender: UDP packets carrying the SSID and key to the target "host:port"
package com.hikvision.wifi.UdpClient;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
    private static final UdpClient instance = new UdpClient();
    private volatile boolean stopped;

    public static UdpClient getInstance() {
        return instance;
    }

    /**
     * Sends "ssid\nkey" repeat times, resetTime ms apart, until timeoutMs has passed or stop is
     * called. The voice and step timings belong to the sound-wave channel, which has no use here.
     */
    public void config(String target, int timeoutMs, String ssid, String key, int repeat, int resetTime,
                       int voiceTime0, int voiceTime1, int voiceTime2, int voiceTime3,
                       int step0, int step1, int step2, int step3, int step4) {
        stopped = false;
        int colon = target.lastIndexOf(':');
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress host = InetAddress.getByName(target.substring(0, colon));
            int port = Integer.parseInt(target.substring(colon + 1));
            byte[] data = (ssid + "\n" + key).getBytes("UTF-8");
            long end = System.currentTimeMillis() + timeoutMs;
            for (int i = 0; i < repeat && !stopped && System.currentTimeMillis() < end; i++) {
                socket.send(new DatagramPacket(data, data.length, host, port));
                Thread.sleep(resetTime);
            }
        } catch (Exception e) {
            Log.w("UdpClient", "config failed: " + e);
        }
    }

    public void stop() {
        stopped = true;
    }
}
