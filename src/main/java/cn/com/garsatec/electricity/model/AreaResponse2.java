/*
 * Response model whose content holds a list of rooms. Each room carries its location, design
 * capacity, current power and monthly load, plus its transformers. Each transformer adds its own
 * readings to the fields it inherits from ElectricityData.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class AreaResponse2 extends BaseResponse implements Serializable {

	public AreaContent content;

	public static class AreaContent implements Serializable {

		public List<AreaInfo> areaRoom;
	}

	public static class AreaInfo implements Serializable {

		public String address;
		public String companyId;
		public String contact;
		public String factor;
		// 设计容量
		public int designKw;
		// 房间ID
		public int id;
		// 纬度
		public double lat;
		// 房间层级
		public String level;
		// 经度
		public double lon;
		// 最大负荷
		public String monthMaxLoad;
		// 房间名称
		public String name;
		public String tel;
		// 当前功率
		public double currentKw;
		public String time;
		public List<TransformerInfo> transformerList;
	}

    /**
     * Because TransformerInfo extends ElectricityData, each transformer carries the per-phase
     * load, factor and energy fields as well as these summary fields.
     */
    public static class TransformerInfo extends ElectricityData implements Serializable {

        public String sampleTime;
        public String companyId;
        public int designKw;
        public List<Object> deviceList;
        public double currentKw;
        public String monthMaxLoad;
        public String monthFactor;
        public int id;
        public String roomId;
        public String name;
        public String type;
    }
}
