// Stands in for a camera: its stream (live view, cloud records) and CAS storage calls on one TCP port, one-step Wi-Fi config on UDP, on 127.0.0.1
package hosts;

import android.net.nsd.NsdServiceInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Speaks the request lines of the stand-ins com.oblatix.stream.Stream (LIVE, PLAYBACK, RECORD, URL:
 * "0 state", a 40-byte header, JPEG frames) and com.hik.CASClient.CASClient (OPCODE, FORMAT,
 * STORAGE). Start sets videogo.streamHost and videogo.streamPort to this host.
 */
public class Camera {
    /** The CAS error for an operation code the camera no longer accepts. */
    public static final int ERR_OPCODE = 380042;
    public static final int LIVE_FRAMES = 250, RECORD_FRAMES = 25, FRAME_MS = 40;
    /** Every request line received, and the text of every Wi-Fi config packet. */
    public final List<String> requests = new CopyOnWriteArrayList<>(), wifi = new CopyOnWriteArrayList<>();
    /** Disks by serial, formatted by index: {diskSerial, channel, status, type}; status "0" normal, "2" unformatted. */
    public final Map<String, List<String[]>> disks = new ConcurrentHashMap<>();
    /** Stream error codes the camera answers for a serial instead of its stream. */
    public final Map<String, Integer> refusals = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<byte[]> frames = new ArrayList<>();
    private int issued;
    private ServerSocket tcp;
    private DatagramSocket udp;

    public Camera start() throws IOException {
        for (Color c : new Color[]{Color.RED, Color.GREEN, Color.BLUE}) {
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 160, 120);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            frames.add(jpeg.toByteArray());
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(0, 50, local);
        udp = new DatagramSocket(0, local);
        System.setProperty("videogo.streamHost", "127.0.0.1");
        System.setProperty("videogo.streamPort", String.valueOf(tcp.getLocalPort()));
        thread(this::accept);
        thread(this::receiveWifi);
        return this;
    }

    public void stop() throws IOException {
        tcp.close();
        udp.close();
    }

    public int port() {
        return tcp.getLocalPort();
    }

    /** Where OneStepWifiConfigurator sends to: "host:port". */
    public String wifiTarget() {
        return "127.0.0.1:" + udp.getLocalPort();
    }

    /** What the camera announces over mDNS: "x&model&serial&wifi" at this host. */
    public NsdServiceInfo service(String model, String serial) throws IOException {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("cam&" + model + "&" + serial + "&wifi");
        info.setServiceType("_http._tcp.");
        info.setHost(InetAddress.getByName("127.0.0.1"));
        info.setPort(port());
        return info;
    }

    /** Operation codes handed out so far stop being accepted. */
    public void expireCodes() {
        codes.clear();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = tcp.accept();
                thread(() -> serve(s));
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s; OutputStream out = s.getOutputStream()) {
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            requests.add(line);
            String[] f = line.split("\t", -1);
            StringBuilder reply = new StringBuilder();
            switch (f[0]) {
                case "OPCODE":
                    reply.append("0\n");
                    for (String serial : f[3].split(",")) {
                        String code = "op" + (++issued);
                        codes.put(serial, code);
                        reply.append(serial).append('\t').append(code).append("\tkey").append(issued).append("\t1\n");
                    }
                    break;
                case "FORMAT":
                case "STORAGE":
                    if (!f[3].equals(codes.get(f[2]))) {
                        reply.append(ERR_OPCODE).append('\n');
                        break;
                    }
                    reply.append("0\n");
                    List<String[]> list = disks.getOrDefault(f[2], new ArrayList<>());
                    if (f[0].equals("FORMAT")) list.get(Integer.parseInt(f[4]))[2] = "0";
                    else for (String[] d : list) reply.append(String.join("\t", d[0], "", d[1], d[2], d[3])).append('\n');
                    break;
                default:
                    if (refusals.containsKey(f[1])) {
                        reply.append(refusals.get(f[1])).append('\n');
                        break;
                    }
                    stream(out, f[0].equals("LIVE") ? LIVE_FRAMES : RECORD_FRAMES);
                    return;
            }
            out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | InterruptedException e) {
            // the client closed the stream
        }
    }

    /** Bytes 12/13 mark a header the recorder keeps whole. */
    private void stream(OutputStream out, int count) throws IOException, InterruptedException {
        byte[] header = new byte[40];
        System.arraycopy("CAMS".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 4);
        header[12] = 1;
        header[13] = 32;
        out.write("0 0\n".getBytes(StandardCharsets.UTF_8));
        out.write(header);
        for (int i = 0; i < count; i++) {
            out.write(frames.get(i % frames.size()));
            out.flush();
            Thread.sleep(FRAME_MS);
        }
    }

    private void receiveWifi() {
        byte[] buf = new byte[512];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udp.receive(packet);
                wifi.add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "camera");
        t.setDaemon(true);
        t.start();
    }
}
