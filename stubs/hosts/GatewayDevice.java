// Stands in for the gateway device on the LAN: answers the UDP localSearch, takes the TCP "####" login, pushes device status.
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds 127.0.0.1 only: UDP on the setting gateway.broadcastPort (default 8989), TCP on gateway.port
 * (default 8990), and sets gateway.broadcast and gateway.address to 127.0.0.1, so the app's
 * NetConfig (read when it loads) searches and connects here.
 */
public class GatewayDevice {
    public final String deviceID;
    public final String name;
    public final String deviceTypeID;
    public final String gatewayType;
    /** Every JSON message received, UDP and TCP, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** Logged-in TCP sessions and the userID each logged in with. */
    public final Map<Socket, String> sessions = new ConcurrentHashMap<>();
    private DatagramSocket udp;
    private ServerSocket tcp;

    public GatewayDevice(String deviceID, String name, String deviceTypeID, String gatewayType) {
        this.deviceID = deviceID;
        this.name = name;
        this.deviceTypeID = deviceTypeID;
        this.gatewayType = gatewayType;
    }

    public GatewayDevice start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(new InetSocketAddress(local, Integer.getInteger("gateway.broadcastPort", 8989)));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(local, Integer.getInteger("gateway.port", 8990)));
        System.setProperty("gateway.broadcast", "127.0.0.1");
        System.setProperty("gateway.address", "127.0.0.1");
        thread(this::serveUdp);
        thread(this::accept);
        return this;
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
            for (Socket s : sessions.keySet()) {
                s.close();
            }
        } catch (IOException ignored) {
        }
        sessions.clear();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    /** Sends one deviceStatus frame to every logged-in session; returns how many got it. */
    public int pushStatus(String eleID, String eleType, Map<String, String> parameters) {
        int sent = 0;
        for (Map.Entry<Socket, String> session : sessions.entrySet()) {
            JsonObject frame = reply("deviceStatus", session.getValue(), "0", "");
            frame.addProperty("eleID", eleID);
            frame.addProperty("eleType", eleType);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", p.getKey());
                item.addProperty("value", p.getValue());
                list.add(item);
            }
            frame.add("parameterList", list);
            if (write(session.getKey(), frame)) {
                sent++;
            }
        }
        return sent;
    }

    private void serveUdp() {
        byte[] buffer = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                JsonObject ask = parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (ask == null || !"localSearch".equals(str(ask, "cmd"))
                        || !("*".equals(str(ask, "deviceID")) || deviceID.equals(str(ask, "deviceID")))) {
                    continue;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("errorNo", "0");
                answer.addProperty("errorMsg", "");
                answer.addProperty("cmd", "localSearch");
                answer.addProperty("ip", tcp.getInetAddress().getHostAddress());
                answer.addProperty("port", String.valueOf(tcp.getLocalPort()));
                answer.addProperty("deviceTypeID", deviceTypeID);
                answer.addProperty("name", name);
                answer.addProperty("deviceID", deviceID);
                answer.addProperty("userID", str(ask, "userID"));
                answer.addProperty("gatewayType", gatewayType);
                byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                final Socket socket = tcp.accept();
                thread(() -> serveTcp(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads "####"-led JSON frames; a piece that does not parse yet waits for more bytes. */
    private void serveTcp(Socket socket) {
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[4096];
        try (InputStream in = socket.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                String[] pieces = pending.toString().split("####", -1);
                pending.setLength(0);
                for (int i = 1; i < pieces.length; i++) {
                    JsonObject frame = parse(pieces[i]);
                    if (frame != null) {
                        onFrame(socket, frame);
                    } else if (i == pieces.length - 1) {
                        pending.append("####").append(pieces[i]);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        sessions.remove(socket);
    }

    private void onFrame(Socket socket, JsonObject frame) {
        if (!"login".equals(str(frame, "cmd"))) {
            return;
        }
        String userID = str(frame, "userID");
        boolean ok = deviceID.equals(str(frame, "deviceID")) && userID != null && str(frame, "accessToken") != null;
        if (ok) {
            sessions.put(socket, userID);
        }
        write(socket, reply("login", userID, ok ? "0" : "1", ok ? "" : "login refused"));
    }

    private JsonObject reply(String cmd, String userID, String errNo, String errMsg) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("fromType", "device");
        frame.addProperty("fromID", deviceID);
        frame.addProperty("toType", "user");
        frame.addProperty("toID", userID);
        frame.addProperty("errNo", errNo);
        frame.addProperty("errMsg", errMsg);
        return frame;
    }

    private boolean write(Socket socket, JsonObject frame) {
        try {
            synchronized (socket) {
                socket.getOutputStream().write(("####" + frame).getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private JsonObject parse(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            received.add(json);
            return json;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static void thread(Runnable work) {
        Thread t = new Thread(work, "gateway-device");
        t.setDaemon(true);
        t.start();
    }
}
