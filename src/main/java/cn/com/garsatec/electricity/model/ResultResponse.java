/*
 * Response model whose content wraps a result list of items, each with an id, label, type and
 * value, all as Strings, while body is an empty type.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class ResultResponse extends BaseResponse implements Serializable {

	// 消息内容
	public ResultList content;
	public ResultBody body;

	public static class ResultBody {


	}

	public static class ResultList implements Serializable {

		public List<ResultItem> result;
	}

	public static class ResultItem implements Serializable {

		public String id;
		// 名称
		public String label;
		// 类型
		public String type;
		// 值
		public String value;
	}
}
