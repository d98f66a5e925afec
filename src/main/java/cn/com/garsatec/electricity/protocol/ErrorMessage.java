package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

/**
 * 错误提示
 */
public class ErrorMessage implements Serializable {

	/**命令码**/
	public String cmd;

	/**来源类型**/
	public String fromType;

	/**来源ID(用户ID)**/
	public String fromID;

	/**目标类型**/
	public String toType;

	/**目标ID(网关ID)**/
	public String toID;

	/**错误码**/
	public String errNo;

	/**错误提示**/
	public String errMsg;


}
