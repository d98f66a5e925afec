/*
 * Floor list response built as a three-level tree: content lists AreaItem entries, each holding a
 * buildingList of BuildingItem, each holding a floorList of FloorItem. Ids are strings at every
 * level, and unfilled lists stay null.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>楼层列表</p>
 *
 */

public class FloorListResponse extends BaseResponse implements Serializable {

    public static class FloorItem implements Serializable {
        public String floorId;

        public String floorName;
    }

    public static class BuildingItem implements Serializable {
        public String buildingId;

        public String buildingName;

        public List<FloorItem> floorList;
    }

    public static class AreaItem implements Serializable {
        public String areaId;

        public String name;

        public List<BuildingItem> buildingList;
    }

    public List<AreaItem> content;

}
