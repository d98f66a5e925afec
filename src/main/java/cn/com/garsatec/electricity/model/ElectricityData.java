/*
 * Serializable snapshot of power metering readings: per-phase load, power factor, harmonic,
 * current and voltage values, energy totals split by tariff period with previous-period figures,
 * monthly peak demand, and LoadSample and ElectricityLoad curve series. Every field is private,
 * and the class has no setters or constructor arguments, so values can only be written from
 * outside by reflection. The getters hand back the stored values unchanged. Every reading is a
 * String, so callers parse it before doing arithmetic.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class ElectricityData implements Serializable {

	// A相负荷
	private String loadA;
	// B相负荷
	private String loadB;
	// C相负荷
	private String loadC;
	// A相功率因数
	private String factorA;
	// B相功率因数
	private String factorB;
	// C相功率因数
	private String factorC;

	// 谐波
	private String THDIa;  // a相电流谐波
	private String THDIb;   // b相电流谐波
	private String THDIc;   // c相电流谐波
	private String THDVa;  // a相电压谐波
	private String THDVb;  // b相电压谐波
	private String THDVc;   // c相电压谐波


	// 平均功率因数
	private String totalFactor;
	// 上期平均功率因数
	private String totalFactorLast;

	// 总电量
	private String quantityCurrent;
	// 上一个总电量
	private String quantityLast;
	// 尖电量
	private String quantityCurrentT1;
	// 峰电量
	private String quantityCurrentT2;
	// 平电量
	private String quantityCurrentT3;
	// 谷电量
	private String quantityCurrentT4;

	private String quantityCurrentZWG;
	// 上期尖电量
	private String quantityCurrentT1Last;
	// 上期谷电量
	private String quantityCurrentT4Last;
	private String ZYGT1;
	private String ZYGT2;
	private String ZYGT3;
	private String ZYGT4;
	private String ZYGT;

	// 上一次最大负荷
	private String maxDemandForMonthLast;
	// 最大负载
	private String maxDemandForMonth;
	// 总负荷
	private String totalLoad;
	private String loadTime;
	// 当前时间
	private String time;
	// 月份
	private String month;
	// 天
	private String day;
	// 小时
	private String hour;

	// 变压器负载率数据
	private List<LoadSample> transforLoadRates;
	// 上期变压器负载率数据
	private List<LoadSample> transforLoadRatesLast;

	// 当天负载曲线数据
	private List<ElectricityLoad> today;
	// 昨天负载曲线数据
	private String yesterdayTotalLoad;
	private List<ElectricityLoad> yesterday;
	//本年与上一年数据
	private String quantityLastYear;
	private List<ElectricityLoad> quantityList;

	private List<ElectricityLoad> thdlist;

	//三相电流与电压
	private String ia;
	private String ib;
	private String ic;
	private String va;
	private String vb;
	private String vc;

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes show up in this
	 * object; the result is null if the list was never filled.
	 */
	public List<ElectricityLoad> getThdList() {
		return thdlist;
	}

	/**
	 * Returns the raw text. A caller doing Double.parseDouble(getLoadA()) gets a
	 * NullPointerException when the value is absent and a NumberFormatException on non-numeric
	 * text, while "12.5" parses to 12.5.
	 */
	public String getLoadA() {
		return loadA;
	}

	public String getLoadB() {
		return loadB;
	}

	public String getLoadC() {
		return loadC;
	}



	public String getFactorA() {
		return factorA;
	}

	public String getFactorB() {
		return factorB;
	}

	public String getFactorC() {
		return factorC;
	}

	/**
	 * Current and previous average factors come back as separate Strings; a change from "0.88" to
	 * "0.92" becomes 0.04 only after both are parsed.
	 */
	public String getTotalFactor() {
		return totalFactor;
	}

	public String getTotalFactorLast() {
		return totalFactorLast;
	}

	public String getTime() {
		return time;
	}

	public List<ElectricityLoad> getToday() {
		return today;
	}

	public List<ElectricityLoad> getYesterday() {
		return yesterday;
	}

	public List<ElectricityLoad> getQuantityList() {
		return quantityList;
	}

	public String getMaxDemandForMonth() {
		return maxDemandForMonth;
	}

	public String getMaxDemandForMonthLast() {
		return maxDemandForMonthLast;
	}

	/**
	 * Both load-rate getters return the stored LoadSample lists directly, and give null when they
	 * were not set.
	 */
	public List<LoadSample> getTransforLoadRates() {
		return transforLoadRates;
	}

	public List<LoadSample> getTransforLoadRatesLast() {
		return transforLoadRatesLast;
	}

	public String getQuantityCurrent() {
		return quantityCurrent;
	}

	public String getQuantityLast() {
		return quantityLast;
	}

	/**
	 * T1 to T4 are the four tariff periods, in the order of the field comments (尖, 峰, 平, 谷); only
	 * T1 and T4 have previous-period fields.
	 */
	public String getQuantityCurrentT1() {
		return quantityCurrentT1;
	}

	public String getQuantityCurrentT2() {
		return quantityCurrentT2;
	}

	public String getQuantityCurrentT3() {
		return quantityCurrentT3;
	}

	public String getQuantityCurrentT4() {
		return quantityCurrentT4;
	}
	public String getQuantityCurrentT1Last() {
		return quantityCurrentT1Last;
	}

	public String getQuantityCurrentT4Last() {
		return quantityCurrentT4Last;
	}
}
