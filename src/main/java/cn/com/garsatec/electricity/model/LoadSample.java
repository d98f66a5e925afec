/*
 * Load sample of a rate string and an int time slot; only loadTime has a getter.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

public class LoadSample implements Serializable {

    private String loadRate; // 进度

    private int loadTime; // 时间段

    public int getLoadTime() {
        return loadTime;
    }
}
