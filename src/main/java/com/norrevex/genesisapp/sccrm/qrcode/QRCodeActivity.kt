/*
 * Shows a check-in QR code built from a stored code, and then moves on based on the station
 * check-in view model. onCreate closes the screen at once unless QrCodeService reports a stored
 * code within its time limit. Otherwise it attaches the view-model observer, shows any image
 * already saved in the qr_code folder, and renders a fresh QR bitmap of "qr_checkin:" plus the
 * stored code. It saves that bitmap as the folder's only PNG and displays it. The Next button asks
 * the view model to handle the active code or check-ins, and viewStateChanged turns the resulting
 * state into closing, the badge screen or error handling.
 */
package com.norrevex.genesisapp.sccrm.qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.CheckInCompleteActivity
import com.norrevex.genesisapp.sccrm.checkin.PeopleSelectActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import java.io.File
import java.io.FileOutputStream
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState
import mb.android.kits.sccrm.service.QrCodeService
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import org.threeten.bp.Instant

class QRCodeActivity: GenesisBaseActivity(), GestureDetector.OnGestureListener {

    private lateinit var viewModel: StationCheckInViewModel

    private var mDetector: GestureDetector? = null
    /**
     * Used both as the log tag in showError and as the name passed to trackScreenView.
     */
    var SCREEN_NAME = "SCCRM - Checkin QR Code"

    companion object {
        /**
         * Extra key sent as true to PeopleSelectActivity so that screen can tell it was opened
         * from here.
         */
        const val NAVIGATED_FROM_QR_CODE_SCREEN = "CAME_FROM_QR_CODE_SCREEN"

        /**
         * Appended straight onto filesDir's text with no separator added; showSampleCode and
         * saveImage must build the folder path the same way so they read and write the same place.
         */
        const val QR_CODE_IMAGE_PATH = "qr_code"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_qrcode)
        // The content view is already set, but return stops the view model, image work and
        // listeners from being set up on a screen that is closing.
        val hasValidQRCode = QrCodeService().hasStoredCodeWithinTimeLimit()
        if (!hasValidQRCode) {
            finish()
            return
        }

        setupViewModel()
        // showSampleCode fills the ImageView first; createSampleQRCode then sets the same view, so
        // the newly generated bitmap is the one left showing.
        showSampleCode()
        createSampleQRCode()

        themeUI()

        demoAppSetup()

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            viewModel.handleActiveQRCodeOrActiveCheckedIns()
        }

        findViewById<TextView>(R.id.editSelections).setOnClickListener{
            showPeopleSelectCheckin()
        }
    }

    private fun showPeopleSelectCheckin() {
        val intent = Intent(this, PeopleSelectActivity::class.java)
        intent.putExtra(NAVIGATED_FROM_QR_CODE_SCREEN, true)
        val station = CurrentCheckinManager.getStation()
        if (station != null){
            intent.putExtra("com.norrevex.genesisapp.sccrm.Station", station)
            startActivityForResult(intent, checkInRequestCode)
        }
        // finish runs whether or not a station exists; with no station, no activity is started and
        // the screen just closes.
        finish()
    }

    private fun themeUI() {
        // A light theme forces a white background, while any other theme uses the configured
        // background colour.
        if (Config.appearance.isLightTheme) {
            findViewById<ConstraintLayout>(R.id.layout_parent).setBackgroundColor(Color.WHITE)
        } else {
            findViewById<ConstraintLayout>(R.id.layout_parent).setBackgroundColor(Config.appearance.backgroundColor)
        }

        findViewById<TextView>(R.id.qrtitle).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.qrdescription).setTextColor(Config.appearance.secondaryTextColor)
        findViewById<Button>(R.id.nextBtn).setTextColor(Config.appearance.textColor)
        findViewById<TextView>(R.id.editSelections).setTextColor(Config.appearance.actionColor)
    }

    private fun setupViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, and observing with
        // this ties updates to the activity's lifecycle.
        viewModel = ViewModelProviders.of(this).get(StationCheckInViewModel::class.java)
        viewModel.getStationsViewState().observe(this, Observer {
            viewStateChanged(it)
        })
    }

    private fun showError(message: String, unAuthenticated: Boolean) {
        Log.d(SCREEN_NAME, "Error in response")
        Logging.i("Error message: $message")
        // The auth-failure flag from the error state is passed through unchanged.
        handleAuthenticatedResponse(unAuthenticated)
    }

    protected fun showBadgeScreen(){
        val checkInCompleteIntent = Intent(this, CheckInCompleteActivity::class.java)
        startActivity(checkInCompleteIntent)
        finish()
        return
    }

    /**
     * StationsRetrieveInProgress and StationsReturned are ignored. LoadQRCodeScreen just closes
     * this screen, LoadBadgeScreen opens CheckInCompleteActivity, and any other state finishes.
     */
    private fun viewStateChanged(newState: StationsViewState) {
        when (newState) {
            is StationsViewState.ShowError -> {
                showError(newState.message, newState.authFailure)
                return
            }
            is StationsViewState.StationsRetrieveInProgress -> {
                return
            }
            is StationsViewState.StationsReturned -> {
                return
            }
            is StationsViewState.LoadQRCodeScreen -> {
                closeScreen()
                return
            }
            is StationsViewState.LoadBadgeScreen -> {
                showBadgeScreen()
                return
            }
            else ->{
                finish()
                return
            }
        }
    }

    private fun closeScreen(){
        finish()
    }

    private fun showSampleCode(){
        val loadPath = this.filesDir.toString() + QR_CODE_IMAGE_PATH
        val directory: File = File(loadPath)
        // get each file from the directory
        if (directory.isDirectory()) {
            val files: Array<out File?>? = directory.listFiles()
            // Each listed file is decoded into the same ImageView in turn, so the last file listed
            // is the one shown.
            for (qrCodeImage in files!!) {
                // image file path
                val qrCodeBitmap = BitmapFactory.decodeFile(qrCodeImage!!.getPath())
                findViewById<ImageView>(R.id.qrCodeImage).setImageBitmap(qrCodeBitmap)
            }
        }
    }

    private fun createSampleQRCode() {
        // QRGen encodes the text and renders a 700 by 700 pixel bitmap.
        val qrCode: Bitmap = QRCode.from(scannableCode()).to(ImageType.JPG).withSize(700, 700).bitmap()

        saveImage(qrCode)
        findViewById<ImageView>(R.id.qrCodeImage).setImageBitmap(qrCode)
    }

    private fun scannableCode(): String {
        val qrCodeService = QrCodeService()
        // For example, a stored code ABC gives the payload qr_checkin:ABC.
        val scannableString: String = "qr_checkin:" + qrCodeService.getCodeFromSharedPrefs()
        return scannableString
    }

    private fun saveImage(qrCodeImage: Bitmap) {
//        Due to only allowing one image in the directory attempt to clean up images
//        saved in previous sessions
        val loadPath = this.filesDir.toString() + QR_CODE_IMAGE_PATH
        val directory: File = File(loadPath)
        // get each file from the directory
        if (directory.isDirectory()) {
            // Every entry in the folder is removed, recursively for subfolders, so only the image
            // written below remains.
            val files: Array<out File?>? = directory.listFiles()
            for (qrCodeImage in files!!) {
                // image file path
                deleteAnyPreexistingImages(qrCodeImage!!)
            }
        }

        // create a File path for the png image
        val instant1: Long = Instant.now().getEpochSecond()
        // The file is named by the current epoch second count with no extension.
        val filePath = instant1.toString()
        val f: File = File(loadPath)
        // Recreates the folder when none exists yet; the cleanup above leaves the folder itself in
        // place.
        f.mkdir()

        val file = File(loadPath, filePath)
        var fOut: FileOutputStream? = null
        fOut = FileOutputStream(file)

        // create a FileOutputStream from the File path
        // that has to be outputted

        // compress the givem bitmap as PNG
        // and pass the FileOutputStream
        fOut.use {
            // The bitmap is re-encoded as PNG here regardless of the JPG type used to generate it;
            // PNG is lossless, so the quality value of 100 is ignored, and use closes the stream
            // afterwards.
            qrCodeImage.compress(
                Bitmap.CompressFormat.PNG,
                100,
                fOut//compress to the output stream
            )

            fOut.flush()
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     */
    private fun deleteAnyPreexistingImages(file: File) {
        if(file.isDirectory()){
            val files: Array<out File?>? = file.listFiles()
            for (qrCodeImage in files!!) {
                // image file path
                deleteAnyPreexistingImages(qrCodeImage!!)
            }
        }
        file.delete()
    }

    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen(){
        // Analytics failures are caught and only logged, so a reporting error never stops the
        // screen from resuming.
        try{
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_QRCODE)
            trackScreenView(SCREEN_NAME)
        }catch (ex: Exception){
            Logging.logException(ex)
        }
    }


    /**
     * None of the gesture callbacks consume events: each Boolean callback returns false and the
     * others do nothing.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
        // Pass
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
        // Pass
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    //region DemoApp code
    internal fun demoAppSetup() {
    }
    //endregion
}
