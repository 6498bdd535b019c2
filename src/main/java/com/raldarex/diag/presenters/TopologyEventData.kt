/*
 * Carries one topology screen state, optionally with a fault count and an id.
 */
package com.raldarex.diag.presenters

data class TopologyEventData(
    val id: String? = null,
    val dtcCount: Int? = null,
    val state: TopologyUIState
)
