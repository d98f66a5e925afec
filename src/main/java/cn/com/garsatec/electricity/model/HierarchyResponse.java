/*
 * Response model for a three-level tree in which levels contain groups and groups contain items,
 * each node with a name and a String code.
 */
package cn.com.garsatec.electricity.model;

import java.util.List;

/**
 * 分层信息
 */
public class HierarchyResponse extends BaseResponse {
	public List<HierarchyLevel> content;

	public static class HierarchyLevel {
		/**
		 * Levels, groups and items all start at "-2", which is not one of the row values "-1", "0"
		 * or "1", so an untouched node can be told apart from a chosen one.
		 */
		public String code = "-2";
		public String id;
		public String name;
		public List<HierarchyGroup> groups;
	}

	public static class HierarchyGroup {
		public String code = "-2";
		public String name;
		public List<HierarchyItem> items;
	}

	public static class HierarchyItem {
		public String id;
		public String name;
		public String type;
		public String value;
		/** Grant level chosen on the row ("-1", "0", "1"); state follows a group-wide choice. */
		public String code = "-2";
		public String state;
	}
}
