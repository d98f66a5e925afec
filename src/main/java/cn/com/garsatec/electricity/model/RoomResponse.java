/*
 * Room occupancy response: content.items lists name and value pairs; RoomContent and RoomItem are
 * non-static inner classes needing an enclosing RoomResponse to construct.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 根据房间号获取房间占用情况接口响应
 */

public class RoomResponse extends BaseResponse implements Serializable {
    public RoomContent content;

    public class RoomContent implements Serializable {
        public List<RoomItem> items;
    }

    public class RoomItem implements Serializable {
        public String name;

        /**
         *  0：空闲  1：占用
         */
        public String value;
    }
}
