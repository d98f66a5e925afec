package cn.com.garsatec.electricity.model;

/**
 * <p>等待被替换的数据内容</p>
 * 为了解决没有确定数据结构，需要创建新类，而后再修改数据结构类型的问题。
 * 暂时将数据替换为此占位类。
 *
 */

public class PlaceholderModel {
}
