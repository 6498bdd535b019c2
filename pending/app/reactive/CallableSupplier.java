package app.reactive;

import functions.Supplier;

/**
 * Redeclares get from Supplier; the return type stays Object.
 */
public interface CallableSupplier extends Supplier {
    @Override
    Object get();
}
