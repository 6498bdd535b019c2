/*
 * Supplies the lifecycle, its last value and the end-value mapper that ScopeHelper reads.
 */
package app.scope;

import io.reactivex.rxjava3.core.Observable;

@SuppressWarnings("rawtypes")
public interface ScopeProvider extends autodispose2.ScopeProvider {

	Observable getLifecycle();

	Object getLastValue();

	ResultMapper getMapper();
}
