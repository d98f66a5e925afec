/*
 * BaseMessage addressed to one element by user, element id, element type and command id, carrying
 * the name/value items that ParameterRules rewrites.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * 参数信息
 */
public class ParameterMessage extends BaseMessage implements Serializable {

	public String userId;

	public String eleID;

	public String eleType;

	/**命令ID**/
	public String cmdID;

	public List<ParameterItem> parameterList;

	public static class ParameterItem implements Serializable {

		public String name;
		public String value;

	}

}
