package cn.com.garsatec.electricity.model;

/**
 * <p>空白对象</p>
 *
 */

public class BlankModel {

}
