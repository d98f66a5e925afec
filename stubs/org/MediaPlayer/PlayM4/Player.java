// Stands in for the PlayM4 native decoder: ports fed with JPEG frames (from a stream, or a file after its 40-byte header) that keep the latest frame
package org.MediaPlayer.PlayM4;

import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Keeps state for each of 16 ports in a fixed table. Bytes given to inputData, or read from a file
 * on a separate thread once play starts, are scanned for complete JPEG images. The newest image is
 * kept for capture and also handed to the display callback. The native PlayM4 decoder decodes the
 * video stream and renders it to the given surface; this stub only stores the surface and never
 * draws on it.
 */
public class Player {
    /** Size of a captured picture. */
    public static class a_2 {
        public int a;
    }

    /** Overlay drawn over the picture. */
    public static class b_2 {
    }

    /** Play time: year, month, day, hour, minute, second, millisecond. */
    public static class c_2 {
        public int a, b, c, d, e, f, g;
    }

    /** Error codes of d(port). */
    public static final int ERR_PORT = 1, ERR_OPEN_FILE = 2;
    private static final Player instance = new Player();
    private final Port[] ports = new Port[16];

    private static class Port {
        String file;
        volatile boolean playing, paused;
        int error, newFrames;
        byte[] frame;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        org.MediaPlayer.PlayM4.a_2.a_3 display;
        org.MediaPlayer.PlayM4.a_2.b_2 fileEnd;
        Object surface;
        b_2 overlay;
    }

    public static Player a() {
        return instance;
    }

    private synchronized Port port(int port) {
        return port >= 0 && port < ports.length ? ports[port] : null;
    }

    /** A free port, -1 when all are taken. */
    public synchronized int b() {
        for (int i = 0; i < ports.length; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean a(int port) {
        if (port(port) == null) return false;
        ports[port] = null;
        return true;
    }

    /** Opens a file to play. */
    public boolean a(int port, String path) {
        Port p = port(port);
        if (p == null) return false;
        if (!new java.io.File(path).canRead()) {
            p.error = ERR_OPEN_FILE;
            return false;
        }
        p.file = path;
        return true;
    }

    /** Closes the file. */
    public boolean b(int port) {
        Port p = port(port);
        if (p == null) return false;
        p.file = null;
        p.playing = false;
        return true;
    }

    /** Closes the stream, dropping what it buffered. */
    public boolean e(int port) {
        Port p = port(port);
        if (p == null) return false;
        synchronized (p) {
            p.pending.reset();
            p.frame = null;
        }
        return true;
    }

    public boolean a(int port, org.MediaPlayer.PlayM4.a_2.a_3 displayCallback) {
        Port p = port(port);
        if (p != null) p.display = displayCallback;
        return p != null;
    }

    public boolean a(int port, org.MediaPlayer.PlayM4.a_2.b_2 fileEndCallback) {
        Port p = port(port);
        if (p != null) p.fileEnd = fileEndCallback;
        return p != null;
    }

    /** Stream mode (1: file or real-time stream); every mode decodes the same here. */
    public boolean c(int port, int mode) {
        return port(port) != null;
    }

    public boolean a(int port, SurfaceHolder holder) {
        return play(port, holder);
    }

    public boolean a(int port, SurfaceTexture texture) {
        return play(port, texture);
    }

    /** Sets the display of a region; region 0 is the whole picture. */
    public boolean a(int port, int region, SurfaceHolder holder) {
        Port p = port(port);
        if (p != null) p.surface = holder;
        return p != null;
    }

    public boolean a(int port, int region, SurfaceTexture texture) {
        Port p = port(port);
        if (p != null) p.surface = texture;
        return p != null;
    }

    /** Stops playing. */
    public boolean c(int port) {
        Port p = port(port);
        if (p != null) p.playing = false;
        return p != null;
    }

    /** Drops the data buffered for decoding. */
    public boolean a(int port, int type) {
        Port p = port(port);
        if (p == null) return false;
        synchronized (p) {
            p.pending.reset();
        }
        return true;
    }

    public int d(int port) {
        Port p = port(port);
        return p != null ? p.error : ERR_PORT;
    }

    /** Frames decoded since the last call. */
    public int d(int port, int type) {
        Port p = port(port);
        if (p == null) return 0;
        synchronized (p) {
            int n = p.newFrames;
            p.newFrames = 0;
            return n;
        }
    }

    /** Pauses decoding. */
    public boolean f(int port) {
        Port p = port(port);
        if (p != null) p.paused = true;
        return p != null;
    }

    /** Resumes decoding on every port. */
    public synchronized boolean c() {
        for (Port p : ports) {
            if (p != null) p.paused = false;
        }
        return true;
    }

    /** pause 1 pauses, 0 resumes. */
    public boolean b(int port, int pause) {
        Port p = port(port);
        if (p != null) p.paused = pause == 1;
        return p != null;
    }

    /** Error correction: JPEG frames need none. */
    public boolean g(int port) {
        return port(port) != null;
    }

    /** Copies the latest frame (a JPEG) into buf. */
    public boolean a(int port, byte[] buf, int size, a_2 picture) {
        Port p = port(port);
        if (p == null) return false;
        synchronized (p) {
            if (p.frame == null || p.frame.length > size) return false;
            System.arraycopy(p.frame, 0, buf, 0, p.frame.length);
            picture.a = p.frame.length;
        }
        return true;
    }

    public boolean a(int port, int region, b_2 overlay, SurfaceHolder holder, int flag) {
        Port p = port(port);
        if (p != null) p.overlay = overlay;
        return p != null;
    }

    /** The play time is the decoder's clock while playing. */
    public boolean a(int port, c_2 time) {
        Port p = port(port);
        if (p == null || !p.playing) return false;
        // This fills the time from the device's clock. The library instead reports the time
        // carried in the stream being played.
        Calendar c = Calendar.getInstance();
        time.a = c.get(Calendar.YEAR);
        time.b = c.get(Calendar.MONTH) + 1;
        time.c = c.get(Calendar.DAY_OF_MONTH);
        time.d = c.get(Calendar.HOUR_OF_DAY);
        time.e = c.get(Calendar.MINUTE);
        time.f = c.get(Calendar.SECOND);
        time.g = c.get(Calendar.MILLISECOND);
        return true;
    }

    /** Stream data for the port; each complete JPEG (FFD8..FFD9) becomes the latest frame. */
    public boolean inputData(int port, byte[] data, int length) {
        Port p = port(port);
        if (p == null || p.paused) return false;
        byte[] frame = null;
        synchronized (p) {
            p.pending.write(data, 0, length);
            byte[] buf = p.pending.toByteArray();
            int start = -1, used = 0;
            for (int i = 0; i + 1 < buf.length; i++) {
                if (buf[i] != (byte) 0xFF) continue;
                if (buf[i + 1] == (byte) 0xD8 && start < 0) {
                    start = i;
                } else if (buf[i + 1] == (byte) 0xD9 && start >= 0) {
                    frame = p.frame = Arrays.copyOfRange(buf, start, i + 2);
                    p.newFrames++;
                    used = i + 2;
                    start = -1;
                }
            }
            p.pending.reset();
            p.pending.write(buf, used, buf.length - used);
        }
        org.MediaPlayer.PlayM4.a_2.a_3 display = p.display;
        if (frame != null && display != null) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(frame, 0, frame.length, size);
            display.a(port, frame, frame.length, size.outWidth, size.outHeight);
        }
        return true;
    }

    private boolean play(final int port, Object surface) {
        final Port p = port(port);
        if (p == null) return false;
        p.surface = surface;
        p.playing = true;
        if (p.file != null) {
            final String file = p.file;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buf = new byte[8192];
                        in.skip(40);
                        for (int n; p.playing && (n = in.read(buf)) > 0; ) {
                            while (p.paused && p.playing) Thread.sleep(20);
                            inputData(port, buf, n);
                        }
                    } catch (IOException | InterruptedException e) {
                        p.error = ERR_OPEN_FILE;
                    }
                    if (p.fileEnd != null) p.fileEnd.a(port);
                }
            }, "PlayM4-file").start();
        }
        return true;
    }
}
