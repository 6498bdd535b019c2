package app.scope;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps the last value of a lifecycle to the value at which the scope ends.
 */
public interface ResultMapper extends Function {

	/**
	 * May throw LifecycleEndedException, which resolveScope hands to the plugin handler only when
	 * skipOnEnd is set.
	 */
	@Override
	Object apply(final Object value);
}
