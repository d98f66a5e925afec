// Stands in for the stream library's stream: one request line to the camera host (settings videogo.streamHost / videogo.streamPort), or a local file
package com.oblatix.stream;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.MediaPlayer.PlayM4.Player;

/**
 * The host answers a tab-separated request line (LIVE serial channel flags, PLAYBACK serial channel
 * flags start, RECORD start recordId end, URL name) with "code [state]\n"; code 0 is followed by
 * the stream: a 40-byte header, then data. A file holds the same header and data.
 */
public class Stream {
    /** No connection to the host: EZMediaPlayer reconnects. */
    public static final int ERR_CONNECT = 11;
    private StreamInfo info;
    private final String url;
    private StreamListener listener;
    private volatile int playPort = -1, state;
    private Object[] request;
    private Socket socket;
    private InputStream in;

    Stream(StreamInfo info, String url) {
        this.info = info;
        this.url = url;
    }

    public int openLive() {
        return url != null ? open("URL", url) : open("LIVE", info.deviceSn, info.channelNo, info.flags);
    }

    public int openPlayback(PlaybackInfo playback) {
        return open("PLAYBACK", info.deviceSn, info.channelNo, info.flags, playback.startTime);
    }

    public int openPlaybackUrl(String startTime, String recordId, String endTime) {
        return open("RECORD", startTime, recordId, endTime);
    }

    public void stopLive() { stop(); }
    public void stopPlayback() { stop(); }
    public void stopPlaybackUrl() { stop(); }

    /** Reopens an open stream with the new parameters (e.g. flags). */
    public int restartStream(StreamInfo info) {
        this.info = info;
        if (request == null) return 0;
        if ("LIVE".equals(request[0]) || "PLAYBACK".equals(request[0])) {
            request[1] = info.deviceSn;
            request[2] = info.channelNo;
            request[3] = info.flags;
        }
        return open(request);
    }

    public void setPlayPort(int port) { playPort = port; }
    public void setListener(StreamListener listener) { this.listener = listener; }
    public int getState() { return state; }

    /** The device's CAS identity; its keys come with the device's operation code. */
    public com.hik.CASClient.a_2 getCasInfo(boolean refresh) {
        com.hik.CASClient.a_2 cas = new com.hik.CASClient.a_2();
        cas.a = info != null ? info.deviceSn : null;
        return cas;
    }

    public void close() {
        stop();
        request = null;
        listener = null;
    }

    private synchronized int open(Object... fields) {
        stop();
        request = fields;
        try {
            if (url != null && new File(url).isFile()) {
                in = new FileInputStream(url);
            } else {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(System.getProperty("videogo.streamHost", "stream.example"),
                        Integer.parseInt(System.getProperty("videogo.streamPort", "32723"))), info != null && info.timeout > 0 ? info.timeout : 10000);
                s.getOutputStream().write((TextUtils.join("\t", fields) + "\n").getBytes("UTF-8"));
                String[] reply = readLine(s.getInputStream()).trim().split(" ");
                int code = Integer.parseInt(reply[0]);
                if (code != 0) {
                    s.close();
                    return code;
                }
                state = reply.length > 1 ? Integer.parseInt(reply[1]) : 0;
                socket = s;
                in = s.getInputStream();
            }
        } catch (IOException | RuntimeException e) {
            return ERR_CONNECT;
        }
        final InputStream input = in;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(input);
            }
        }, "stream").start();
        return 0;
    }

    private void read(InputStream input) {
        try {
            byte[] header = new byte[40];
            int n = 0;
            for (int r; n < header.length && (r = input.read(header, n, header.length - n)) > 0; ) n += r;
            deliver(1, header, n);
            byte[] buf = new byte[8192];
            while ((n = input.read(buf)) > 0) deliver(2, buf, n);
        } catch (IOException e) {
            // closed by stop
        }
        deliver(3, new byte[0], 0);
    }

    private void deliver(int type, byte[] data, int len) {
        StreamListener l = listener;
        if (l != null) l.onData(type, data, len);
        if (type == 2 && playPort >= 0) Player.a().inputData(playPort, data, len);
    }

    private synchronized void stop() {
        try {
            if (in != null) in.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already closed
        }
        in = null;
        socket = null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) line.write(c);
        return line.toString("UTF-8");
    }
}
