package cn.com.garsatec.electricity.protocol2;

/**
 * 网络地址与端口配置
 */
public class NetConfig {
    
    /**
     * Mutable statics; a change affects every later reader in the process. Each takes the system
     * property named beside it when the class loads (gateway.*), else keeps its default.
     */
    public static String serverAddress = System.getProperty("gateway.address", "192.168.68.1");
    public static int serverPort = Integer.getInteger("gateway.port", 8990);
    public static String broadcastAddress = System.getProperty("gateway.broadcast", "255.255.255.255");
    public static int broadcastPort = Integer.getInteger("gateway.broadcastPort", 8989);
    public static int localPort = Integer.getInteger("gateway.localPort", 4444);
}
