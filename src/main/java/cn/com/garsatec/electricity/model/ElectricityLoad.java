/*
 * Read-only holder for one load and power-quality sample: load fields, total factor, harmonic
 * distortion rates, apparent power and per-phase voltage and current, all kept as strings. The
 * class has getters only and no setters or constructor, so outside this class its private fields
 * can only be filled by reflection or deserialization.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * 柱状图
 */

public class ElectricityLoad implements Serializable {

    private String loadTime;
    private String totalLoad;// 总负载30%
    private String zygt;// 负载80%
    private String zygt1;// 负载60%
    private String zygt2;// 负载40%
    private String zygt3;// 负载20%
    private String zygt4;// 总负载80%
    private String totalFactor;
    private String thdva;// A相电压总谐波畸变率
    private String thdvb;// B相电压总谐波畸变率
    private String thdvc;// C相电压总谐波畸变率
    private String thdia;// A相电流总谐波畸变率
    private String thdib;// B相电流总谐波畸变率
    private String thdic;// C相电流总谐波畸变率
    /**
     * time and loadTime are separate fields with separate getters; nothing here keeps them in
     * step.
     */
    private String time;
    private String s;// 视在功率
    private String va;// A相电压
    private String vb;// B相电压
    private String vc;// C相电压
    private String ia;// A相电流
    private String ib;// B相电流
    private String ic;// C向电流

    /**
     * Getter names do not always match field names: getApparentPower reads s, and the harmonic
     * getters read thdva to thdic, so trace a field through its getter name.
     */
    public String getApparentPower() {
        return s;
    }

    public String getThdVa() {
        return thdva;
    }

    public String getThdVb() {
        return thdvb;
    }

    public String getThdVc() {
        return thdvc;
    }

    public String getThdIa() {
        return thdia;
    }

    public String getThdIb() {
        return thdib;
    }

    public String getThdIc() {
        return thdic;
    }

    public String getTotalLoad() {
        return totalLoad;
    }

    public String getZygt() {
        return zygt;
    }

    public String getZygt1() {
        return zygt1;
    }

    public String getZygt2() {
        return zygt2;
    }

    public String getZygt3() {
        return zygt3;
    }

    public String getZygt4() {
        return zygt4;
    }

    public String getTime() {
        return time;
    }

    public String getTotalFactor() {
        return totalFactor;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getVa() {
        return va;
    }

    public String getVb() {
        return vb;
    }

    public String getVc() {
        return vc;
    }

    public String getIa() {
        return ia;
    }

    public String getIb() {
        return ib;
    }

    public String getIc() {
        return ic;
    }
}
