package app.scope;

import autodispose2.l_2;

@SuppressWarnings("rawtypes")
public interface ScopeProvider extends l_2 {

	wh.l_2 getLifecycle();

	/**
	 * Null means the lifecycle has not started, and resolveScope then throws
	 * LifecycleNotStartedException.
	 */
	Object getLastValue();

	ResultMapper getMapper();
}
