/*
 * The provider future starts only when the LiveData first becomes active. Its result is set as the
 * value on the main executor, so later observers get the provider already held.
 */
package com.fensaza.scanner_library.viewmodel

import android.app.Application
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Holds the CameraX provider; it is requested when first observed and delivered on the main thread. */
class CameraXViewModel(application: Application) : AndroidViewModel(application) {
    val processCameraProvider: LiveData<ProcessCameraProvider> = object : MutableLiveData<ProcessCameraProvider>() {
        private var requested = false

        override fun onActive() {
            // The flag is set before the request, so a failure to get the provider is only logged
            // and never retried, and the value stays unset.
            if (requested) return
            requested = true
            val future = ProcessCameraProvider.getInstance(getApplication())
            future.addListener({
                try {
                    value = future.get()
                } catch (e: Exception) {
                    Log.e("CameraXViewModel", "No camera provider", e)
                }
            }, ContextCompat.getMainExecutor(getApplication()))
        }
    }
}
