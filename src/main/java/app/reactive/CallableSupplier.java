/*
 * Redeclares RxJava's Supplier get without a throws clause.
 */
package app.reactive;

import io.reactivex.rxjava3.functions.Supplier;

public interface CallableSupplier extends Supplier {
    @Override
    Object get();
}
