/*
 * Monthly energy comparison: this month's and last month's quantities as Strings, with an integer
 * progress value for each.
 */
package cn.com.garsatec.electricity.model;

/**
 * 月度电量对比信息
 */
public class MonthlyStats extends BaseResponse {

	public String quantityCurrent;
	public String quantityLast;

	public String elename;
	public String lastMonth;
	// 上月进度
	public int progressLast;
	// 本月进度
	public int progress;

	public String month;

}
