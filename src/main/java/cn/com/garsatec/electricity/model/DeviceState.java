/*
 * Mutable holder for a device's state while a device or scene is being set up; status starts as
 * "0" (off), switchPosition as 0 and the booleans as false until set.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * Description:保存创建设备、创建场景时候所需要的状态信息
 */
public class DeviceState implements Serializable {

    public String roomName;
    public String modID;
    public String eleID;
    public String eleType;
    public String name;
    public boolean success;
    public String photo;


    /** 默认值，未设置之前状态未知 0:关 1：开*/
    public String status = "0";

    /** 三态开关的状态 0：关 1：开 2：无状态或则已经选择条件2状态的时候则设置为圆点的位置 */
    public int switchPosition;



    /** 是否是子设备 */
    public boolean isDevice;
}
