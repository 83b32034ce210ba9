/*
 * Matches an ActivityCountListener only when its runtime class is exactly the given class;
 * subclasses do not match.
 */
package com.lb.library;

class ExactClassPredicate implements ItemPredicate {

	final Class clazz;

	ExactClassPredicate(final Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public boolean matches(final Object object) {
		return ((ActivityCountListener) object).getClass() == clazz;
	}

}
