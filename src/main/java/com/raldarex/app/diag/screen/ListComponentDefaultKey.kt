package com.raldarex.app.diag.screen

// Default content type for the items of ListComponent: always null.
object ListComponentDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        // Returning null gives every item the same content type, so any item can reuse any other's
        // composition.
        return null
    }
}
