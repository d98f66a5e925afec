// Stands in for the camera SDK's stream constants
package com.videogo.constant;

public class Config {
    public static boolean enableP2p = true;
}
