/*
 * Chooses the scanner's camera provider; camera2Enable always returns true, so getCameraProvider
 * always builds an ApiCamera2Provider with the context, cast unchecked to ICameraProvider<Any>.
 */
package com.raldarex.ocrmodule.tesseract.scanner

import android.content.Context
import com.raldarex.ocrmodule.tesseract.scanner.feature.ApiCamera2Provider
import com.raldarex.ocrmodule.tesseract.scanner.feature.ApiLowCameraProvider
import com.raldarex.ocrmodule.tesseract.scanner.impl.ICameraProvider

class CameraProvideFactory(val context: Context) {

    fun getCameraProvider(): ICameraProvider<Any> {
        return if (camera2Enable()){
            ApiCamera2Provider(context) as ICameraProvider<Any>
        }else{
            ApiLowCameraProvider() as ICameraProvider<Any>
        }
    }

    private fun camera2Enable() :Boolean{
        return true
    }
}
