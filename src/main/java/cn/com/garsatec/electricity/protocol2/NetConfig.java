package cn.com.garsatec.electricity.protocol2;

/**
 * 网络地址与端口配置
 */
public class NetConfig {
    
    /**
     * Mutable statics; a change affects every later reader in the process.
     */
    public static String serverAddress = "192.168.68.1";
    public static int serverPort = 8990;
    public static String broadcastAddress = "255.255.255.255";
    public static int broadcastPort = 8989;
    public static int localPort = 4444;
}
