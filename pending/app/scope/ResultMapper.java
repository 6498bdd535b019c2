package app.scope;

import yh.h_2;

/**
 * Maps the last value of a lifecycle to the value at which the scope ends.
 */
public interface ResultMapper extends h_2 {

	/**
	 * May throw LifecycleEndedException, which resolveScope hands to the plugin handler only when
	 * skipOnEnd is set.
	 */
	@Override
	Object apply(final Object value);
}
