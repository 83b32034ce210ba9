/*
 * Holds two integer ad counts for one classify, which AdvConfigManager saves under classify-based
 * keys. Both are 0 until set.
 */
package com.prisario.adv.request;

/**
 * The ad_num element of the gift config: the main and extra ad counts of a classify.
 */
public class AdNumConfig extends ClassifyInterval {

	private int mainNum;
	private int extraNum;

	public int getMainNum() {
		return mainNum;
	}

	public void setMainNum(int mainNum) {
		this.mainNum = mainNum;
	}

	public int getExtraNum() {
		return extraNum;
	}

	public void setExtraNum(int extraNum) {
		this.extraNum = extraNum;
	}
}
