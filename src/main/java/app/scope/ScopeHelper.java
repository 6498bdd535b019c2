package app.scope;

import autodispose2.AutoDisposePlugins;
import autodispose2.lifecycle.LifecycleEndedException;
import autodispose2.lifecycle.LifecycleNotStartedException;

import java.util.Comparator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class ScopeHelper {

	// Comparing two values of different Comparable types throws ClassCastException.
	public static final Comparator NATURAL_ORDER = (Comparator<Comparable>) Comparable::compareTo;

	public static boolean isGreaterOrEqual(final Comparator comparator,
	                                       final Object value,
	                                       final Object next) {
		// True when next sorts at or after value, so any later lifecycle value also ends the
		// scope.
		return comparator.compare(next, value) >= 0;
	}

	public static boolean isEqual(final Object value, final Object next) {
		// Calls equals on next, so a null next throws NullPointerException.
		return next.equals(value);
	}

	public static CompletableSource awaitValue(final Observable lifecycle, final Object value) {
		// Comparable values end the scope at or after the target; other values need an exact
		// equals match.
		return awaitValueWith(lifecycle, value, value instanceof Comparable ? NATURAL_ORDER : null);
	}

	public static CompletableSource awaitValueWith(final Observable lifecycle, final Object value,
	                                 final Comparator comparator) {
		final Predicate predicate = comparator != null
			? next -> isGreaterOrEqual(comparator, value, next)
			: next -> isEqual(value, next);
		return lifecycle.skip(1L)
		               .takeUntil(predicate)
		               .ignoreElements();
	}

	public static CompletableSource requestScope(final ScopeProvider scopeProvider) {
		// Always passes skipOnEnd as true.
		return resolveScope(scopeProvider, true);
	}

	/**
	 * Completes once the lifecycle reaches the value that the mapper gives for its last value.
	 * With skipOnEnd, an already ended lifecycle is passed to the plugin handler when one is set.
	 */
	public static CompletableSource resolveScope(final ScopeProvider scopeProvider, final boolean skipOnEnd) {
		final Object value = scopeProvider.getLastValue();
		final ResultMapper mapper = scopeProvider.getMapper();

		// This check comes before the mapper, so the mapper never receives null.
		if (value == null) {
			throw new LifecycleNotStartedException();
		}

		final Object next;
		try {
			next = mapper.apply(value);
		}
		catch (final Exception e) {
			// A LifecycleEndedException is rethrown when no handler is set; with a handler,
			// handler errors become Completable.error and success returns Completable.complete(). Other
			// exceptions, or any exception when skipOnEnd is false, go to Completable.error.
			if (skipOnEnd && e instanceof LifecycleEndedException) {
				final Consumer handler = AutoDisposePlugins.getOutsideScopeHandler();
				if (handler == null) {
					throw e;
				}
				try {
					handler.accept((LifecycleEndedException) e);
					return Completable.complete();
				}
				catch (final Throwable handlerError) {
					return Completable.error(handlerError);
				}
			}
			return Completable.error(e);
		}

		return awaitValue(scopeProvider.getLifecycle(), next);
	}
}
