package com.raldarex.app.diag.beans

import androidx.compose.runtime.MutableState
import com.raldarex.diag.datas.VINRecognitionDiagData

/**
 * Pairs a Compose input state with the input info it edits; the text typed or scanned into it.
 */
data class VINRecognizeData(
    var input: MutableState<String>,
    var item: VINRecognitionDiagData.InputInfo
)
