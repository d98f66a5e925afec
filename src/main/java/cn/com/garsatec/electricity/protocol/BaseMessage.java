package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

/**
 * 通讯基础协议对象
 */
public class BaseMessage implements Serializable {

	/**命令码**/
	public String cmd;

	/**目标类型**/
	public String toType = "device";

	/**目标ID(网关ID)**/
	public String toID;

	/**来源类型**/
	public String fromType = "user";

	/**来源ID(用户ID)**/
	public String fromID;

}
