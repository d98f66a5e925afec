/*
 * Class with no fields or methods, so an instance holds no data at all.
 */
package cn.com.garsatec.electricity.model;

public class EmptyResponse {

}
