package com.norrevex.fmskit.list

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norrevex.FmsApplication
import com.norrevex.fmskit.network.CallState
import com.norrevex.fmskit.services.FormServices
import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent
import java.io.ByteArrayOutputStream

/**
 * Shared by a form's signature fields and SignatureFragment (activity scope): carries a drawn
 * signature back from the dialog and uploads signatures as PNG to the form's upload URL.
 */
internal class SignatureViewModel : ViewModel() {

    private var uploadUrl = ""
    private val mutableItemSelectedEvent = SingleObserverTransientLiveEvent<Bitmap>()
    private val mutableUploadEvent = SingleObserverTransientLiveEvent<CallState<String>>()

    fun initialize(uploadUrl: String) {
        this.uploadUrl = uploadUrl
    }

    fun selectSignature(signature: Bitmap) {
        mutableItemSelectedEvent.value = signature
    }

    /**
     * Emits Loading, then Success with the stored file's URL (the answer's data), or Error.
     */
    fun uploadBitmap(signature: Bitmap) {
        mutableUploadEvent.value = CallState.Loading
        val png = ByteArrayOutputStream().also { signature.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        FormServices.uploadFile(uploadUrl, png, "image/png", { response ->
            val fileUrl = response[Constants.dataParam] as? String
            mutableUploadEvent.value = if (response[Constants.successParam] == true && fileUrl != null) {
                CallState.Success(fileUrl)
            } else {
                CallState.Error(response[Constants.messageParam] as? String ?: "")
            }
        }, FmsApplication.INSTANCE.volleyRequestQueue)
    }

    /**
     * Drops the dialog's observer, so the next dialog attaches a fresh one.
     */
    fun onDismiss() {
        mutableItemSelectedEvent.removeObserver()
    }

    val itemSelectedEvent: LiveData<Bitmap>
        get() = mutableItemSelectedEvent

    val uploadEvent: LiveData<CallState<String>>
        get() = mutableUploadEvent
}
