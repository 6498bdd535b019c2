/*
 * Lays out a DTCPhoneFragment screen as a full-size column aligned to the top and start, with the
 * fragment's content area drawn above its bottom area.
 */
package com.raldarex.app.diag.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun DTCPhoneFragmentContent(fragment: DTCPhoneFragment) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // with(fragment) makes the fragment the receiver for this call, and the order of these two
        // lines sets the vertical order of the areas.
        with(fragment) { contentArea() }
        with(fragment) { bottomArea() }
    }
}
