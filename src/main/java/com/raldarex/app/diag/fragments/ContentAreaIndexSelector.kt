/*
 * Supplies each content row's key from the bean's own index and ignores the position argument.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.app.diag.beans.DTCCombineBean

object ContentAreaIndexSelector : (Int, DTCCombineBean) -> Any {
    override fun invoke(index: Int, model: DTCCombineBean): Any = model.index
}
