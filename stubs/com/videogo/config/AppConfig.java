// Stands in for the camera SDK's build flags
package com.videogo.config;

public class AppConfig {
    public static boolean DEBUG = false;
    public static boolean internalBuild = false;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean isMobileVersion = true;
}
