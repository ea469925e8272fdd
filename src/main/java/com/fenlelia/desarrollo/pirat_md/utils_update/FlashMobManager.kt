package com.fenlelia.desarrollo.pirat_md.utils_update

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

object FlashMobManager {

    /**
     * Turns the torch of the first camera on or off; a phone without a camera does nothing.
     */
    fun lightOnOff(activity: AppCompatActivity, isOn: Boolean) {
        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = cameraManager.cameraIdList.firstOrNull() ?: return
        try {
            cameraManager.setTorchMode(cameraId, isOn)
        } catch (e: CameraAccessException) {
            Log.i("FlashMobManager", "Torch not available: ${e.message}")
        }
    }
}
