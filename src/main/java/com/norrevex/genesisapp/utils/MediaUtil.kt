package com.norrevex.genesisapp.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

object MediaUtil {

    /**
     * A chooser offering every camera app and every image picker. Camera intents write to
     * outputFileUri when one is given (the caller reads it back when the result has no data Uri);
     * picker results come back as the result's data Uri.
     */
    fun getPickImageChooserIntent(context: Context, outputFileUri: Uri?): Intent {
        val packageManager = context.packageManager
        val cameraIntents = ArrayList<Intent>()

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        for (info in packageManager.queryIntentActivities(captureIntent, 0)) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
            intent.setPackage(info.activityInfo.packageName)
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                // The camera app needs write access to a FileProvider Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            cameraIntents.add(intent)
        }

        val pickIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val chooser = Intent.createChooser(pickIntent, "Select source")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())
        return chooser
    }
}
