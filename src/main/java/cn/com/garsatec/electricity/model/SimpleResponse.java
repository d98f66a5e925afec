/*
 * Adds no members; it only declares Serializable on top of BaseResponse.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

public class SimpleResponse extends BaseResponse implements Serializable {

}
