/*
 * Wraps the one LocationClient made in the constructor. Listener, option, start and stop calls go
 * straight to it. The two option factories build a fresh LocationClientOption per call that
 * differs only in scan span, and it takes effect only once passed to setLocationOption.
 */
package cn.com.garsatec.electricity.service.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.b_2;

/**
 * The app's one location client. The single-shot option stops after the first fix, the
 * continuous one reports every 3 s until stop(). The second names are kept for their callers.
 */
public class DataManager {
    private final LocationClient client;

    public DataManager(Context context) {
        client = new LocationClient(context);
    }

    /**
     * The listener type is the library's b_2 and is passed on unchanged.
     */
    public void registerListener(b_2 listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(b_2 listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public LocationClientOption getDefaultLocationOption() {
        return option(0);
    }

    public LocationClientOption getAlternateLocationOption() {
        return option(3000);
    }

    /**
     * Builds a new option on each call, so changing one returned option does not affect the next.
     * Only the scan span is set: 0 for a single fix, 3000 ms for repeats; everything else keeps
     * the library defaults.
     */
    private static LocationClientOption option(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(scanSpan);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    /**
     * These aliases only delegate to the methods above, so any change in behaviour belongs there.
     */
    public void addListener(b_2 listener) { registerListener(listener); }
    public void removeListener(b_2 listener) { unregisterListener(listener); }
    public void setOption(LocationClientOption option) { setLocationOption(option); }
    public LocationClientOption getSingleOption() { return getDefaultLocationOption(); }
    public LocationClientOption getContinuousOption() { return getAlternateLocationOption(); }
}
