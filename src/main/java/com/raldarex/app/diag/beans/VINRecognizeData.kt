package com.raldarex.app.diag.beans

import androidx.compose.runtime.MutableState
import com.raldarex.diag.datas.VINRecognitionDiagData

/**
 * Pairs a Compose input state with the input info it edits; the state's value type is left open.
 */
data class VINRecognizeData(
    var input: MutableState<*>,
    var item: VINRecognitionDiagData.InputInfo
)
