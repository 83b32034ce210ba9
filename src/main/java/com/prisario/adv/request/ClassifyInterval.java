/*
 * Base type for gift config settings; it carries only the classify name that subclasses are keyed
 * by.
 */
package com.prisario.adv.request;

/**
 * A setting of the gift config, named by its classify.
 */
public class ClassifyInterval {

	private String classify;

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}
}
