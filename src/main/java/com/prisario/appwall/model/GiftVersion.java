/*
 * Mutable holder for a version string, two interval values and a list of ClassifyInterval entries.
 * It is filled through setters and addClassifyInterval and read through getters, and toString
 * prints all four.
 */
package com.prisario.appwall.model;

import com.prisario.adv.request.ClassifyInterval;

import java.util.ArrayList;
import java.util.List;

public class GiftVersion {
	/**
	 * Final and created up front, so getClassifyIntervalList never returns null. It returns this
	 * same list, so changes made through it show up here.
	 */
	private final List<ClassifyInterval> classifyIntervalList = new ArrayList<ClassifyInterval>();
	private String version;
	private long interval;
	private long subInterval;

	public List<ClassifyInterval> getClassifyIntervalList() {
		return classifyIntervalList;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void addClassifyInterval(ClassifyInterval classifyInterval) {
		classifyIntervalList.add(classifyInterval);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getInterval() {
		return interval;
	}

	public void setSubInterval(long subInterval) {
		this.subInterval = subInterval;
	}

	public long getSubInterval() {
		return subInterval;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "GiftVersion{" + "version='" + version + '\'' + ", interval=" + interval + ", subInterval=" + subInterval + ", mClassifyIntervalList=" + classifyIntervalList + '}';
	}
}
