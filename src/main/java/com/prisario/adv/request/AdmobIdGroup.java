/*
 * Immutable holder for one parsed config group; RequestBuilder builds it, and AdManager reads its
 * first item for rewarded video.
 */
package com.prisario.adv.request;

import java.util.List;

/**
 * One ad key of adv_config.json: its name, its type (BaseAd.INFO_*) and its ad unit ids in the
 * order they are tried.
 */
public class AdmobIdGroup {

	private final String name;
	private final int type;
	/**
	 * The list is stored as passed, so later changes the caller makes to it show through here.
	 */
	private final List items;

	public AdmobIdGroup(String name, int type, List items) {
		this.name = name;
		this.type = type;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public List getItems() {
		return items;
	}
}
