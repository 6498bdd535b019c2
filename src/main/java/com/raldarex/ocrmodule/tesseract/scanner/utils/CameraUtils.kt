/*
 * Asks the platform CameraManager whether the device lists a front-facing camera, a back-facing
 * camera, or any camera at all. The two facing checks scan camera ids in list order and stop at
 * the first match, letting CameraAccessException propagate to the caller. isCameraCanUse instead
 * catches every exception and reports false.
 */
package com.raldarex.ocrmodule.tesseract.scanner.utils

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

object CameraUtils {
    @JvmStatic
    @Throws(CameraAccessException::class)
    fun hasFrontFacingCamera(context: Context): Boolean {
        // Each camera's lens facing is read from its characteristics.
        val cManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIds = cManager.cameraIdList
        for (id in cameraIds) {
            // Returns true only when a camera faces front; an empty list gives false.
            if (cManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as hasFrontFacingCamera but against the back-facing constant; a device whose
     * cameras report only another facing, such as external, yields false.
     */
    @JvmStatic
    @Throws(CameraAccessException::class)
    fun hasBackFacingCamera(context: Context): Boolean {
        val cManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIds = cManager.cameraIdList
        for (id in cameraIds) {
            // Returns true only when a camera faces back; an empty list gives
            // false.
            if (cManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                return true
            }
        }
        return false
    }

    /**
     * Only checks that at least one camera id is listed; it never opens a camera, so true does not
     * mean a camera is free to use.
     */
    @JvmStatic
    fun isCameraCanUse(context: Context): Boolean {
        var canUse = true
        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIdList = cameraManager.cameraIdList
            if (null == cameraIdList || cameraIdList.isEmpty()) {
                canUse = false
            }
        } catch (e: Exception) {
            // Any failure lands here and becomes false, including CameraAccessException and the
            // exception the cast throws if the service lookup returns null.
            canUse = false
        }
        return canUse
    }
}
