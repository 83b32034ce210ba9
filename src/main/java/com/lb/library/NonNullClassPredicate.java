/*
 * Works like exact-class matching on ActivityCountListener entries, except that a null entry
 * simply does not match.
 */
package com.lb.library;

class NonNullClassPredicate implements ItemPredicate {

	final Class clazz;

	NonNullClassPredicate(final Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public boolean matches(final Object object) {
		return object != null && ((ActivityCountListener) object).getClass() == clazz;
	}

}
