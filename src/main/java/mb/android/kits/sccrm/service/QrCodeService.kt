package mb.android.kits.sccrm.service

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

/**
 * context is only usable after init has run the injection.
 */
class QrCodeService {

    @set:Inject
    lateinit var context: Application

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * Generate the QrCodeImage and store it.
     * File storage operations are a blocking operation.
     * */
    fun createAndStoreQrCodeImage(qrCodeMessage: String): Bitmap {
        // 400x400 pixels; the image is written to disk as PNG, where the quality value of 100 has
        // no effect.
        val qrCodeBitmap = QRCode.from(qrCodeMessage)
            .to(ImageType.JPG)
            .withSize(400, 400)
            .bitmap()

        saveImage(qrCodeBitmap)
        return qrCodeBitmap
    }

    /**
     * Save the QrCode( Bitmap ) to local file storage
     * in a file named after the unix epochTimeSeconds, for culling on retrieval.
     * Blocking operation.
     * */
    private fun saveImage(qrCodeImage: Bitmap) {
        // qr_code folder appended to the files directory path
        val mFolderPath = context.filesDir.toString() + QR_CODE_IMAGE_PATH
        val epochSecondsNow = Instant.now().epochSecond
        val folder = File(mFolderPath)
        // mkdir creates only the last level, and does nothing if the folder already exists.
        folder.mkdir()
        // add a file named after the stored epochsecond in the folder
        val qrCodeImageTimerFile = File(mFolderPath, epochSecondsNow.toString())
        val stream: OutputStream = FileOutputStream(qrCodeImageTimerFile)
        stream.use {
            qrCodeImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
        }
    }

    /**
     * The first stored QrCodeImage stored less than 90 minutes ago, or null.
     * Older images met on the way are deleted.
     * */
    fun getQrCodeImageCodeOrNull(): Bitmap? {
        val folder = getFolder()
        if (folder.isDirectory) {
            // listFiles gives no fixed order, so "first" is not necessarily the newest or the
            // oldest image.
            val files = folder.listFiles()
            for (child: File in files) {
                // files are named after the epoch second they were stored at
                if (Instant.ofEpochSecond(child.name.toLong())
                        .plus(90, ChronoUnit.MINUTES)
                        .compareTo(Instant.now()) > 0
                ) {
                    return BitmapFactory.decodeFile(child.path)
                }
                // Expired files are deleted only if they come before the first valid one.
                deleteAnyPreexistingImages(child)
            }
        }
        return null
    }

    private fun getFolder(): File {
        val mFolderPath = context.filesDir.toString() + QR_CODE_IMAGE_PATH
        return File(mFolderPath)
    }

    /**
     * Delete all images and sub folders here.
     * */
    fun deleteAnyPreexistingImages(file: File = getFolder()) {
        // check if it's a directory, if it is navigate inside it and do the same.
        if (file.isDirectory) {
            val files = file.listFiles()
            // go inside this directory and do the same.
            for (child: File in files) {

                deleteAnyPreexistingImages(child)
            }
        }
        // delete this file or emptied directory
        file.delete()
    }

    /**
     * With no time stored, the default 0 plus 90 minutes is long past, so this is false.
     */
    fun hasStoredCodeWithinTimeLimit() = Instant.ofEpochSecond(getTimeStoredFromSharedPrefs())
        .plus(90, ChronoUnit.MINUTES)
        .compareTo(Instant.now()) > 0

    fun hasStoredCode() = getCodeFromSharedPrefs().isNotEmpty()

    fun getCodeFromSharedPrefs(): String {
        return if (hasStoredCodeWithinTimeLimit()) {
            val sharedPreferences: SharedPreferences = context
                .getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE)
            sharedPreferences.getString("PREF_CODE", "") ?: ""
        } else {
            // Expiry wipes the whole preferences file, so reading, including through
            // hasStoredCode, also deletes.
            clearCodeSharedPrefs()
            ""
        }
    }

    fun getTimeStoredFromSharedPrefs(): Long {
        val sharedPreferences: SharedPreferences = context
            .getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE)
        return sharedPreferences.getLong("PREF_TIME_STORED", 0)
    }

    fun saveCodeToSharedPrefs(code: String) {
        val sharedPreferences: SharedPreferences = context
            .getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE)
        // Time and code go in one edit, so they are stored together; commit blocks until written.
        sharedPreferences.edit()
            .putLong("PREF_TIME_STORED", Instant.now().epochSecond)
            .putString("PREF_CODE", code)
            .commit()
    }

    fun clearCodeSharedPrefs() {
        val sharedPreferences: SharedPreferences = context
            .getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE)
        // apply writes in the background, unlike the commit used when saving.
        sharedPreferences.edit().clear().apply()
    }


    companion object {
        const val QR_CODE_IMAGE_PATH = "qr_code"
    }

}
