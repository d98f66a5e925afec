// Starts the served MQTT broker (moquette) in process on 127.0.0.1 and points the setting mqtt.url at it.
package hosts;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Anonymous, in memory, no telemetry, no websocket. publish() sends as the backend would.
 */
public class MqttBroker {
    private final Server server = new Server();
    public final int port;

    private MqttBroker(int port) {
        this.port = port;
    }

    /** Starts on a free port of 127.0.0.1 and sets mqtt.url. */
    public static MqttBroker start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        MqttBroker broker = new MqttBroker(port);
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("use_metrics", "false");
        config.setProperty("use_bugsnag", "false");
        broker.server.startServer(config);
        System.setProperty("mqtt.url", broker.url());
        return broker;
    }

    public String url() {
        return "tcp://127.0.0.1:" + port;
    }

    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
    }

    public void stop() {
        server.stopServer();
    }
}
