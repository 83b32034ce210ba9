/*
 * Filter callback passed to Utils.removeMatching; it receives untyped list items.
 */
package com.lb.library;

/**
 * Tells whether a list item matches; used to remove matching items.
 */
public interface ItemPredicate {

	boolean matches(Object object);

}
